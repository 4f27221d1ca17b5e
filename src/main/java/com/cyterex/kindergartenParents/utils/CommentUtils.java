/*
 * Renders one comment into a TextView as a single styled line. The line holds an optional private
 * icon, the author's nickname, an optional " 回复 " with the target nickname, a full-width colon,
 * the content and an optional material icon. Colors and icon resources are instance settings that
 * the setters change and each setComment call reads.
 */
package com.cyterex.kindergartenParents.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.myres.classes.bean.CenterImageSpan;

public class CommentUtils {
    /**
     * Colors are ARGB ints. All three default to the same near-black, so names and separators look
     * alike until a setter changes them.
     */
    private int mFromNameColor = 0xff141414;
    private int mToNameColor = 0xff141414;
    private int mOtherTextColor = 0xff141414;
    private int mDrawablePrivateIcon = R.drawable.dynamic_drawable_icon_private_rating;

    private Drawable mPrivateIcon;

    private boolean isNeedMaterialIcon = true;
    private int mDrawableMaterialIcon = R.drawable.photo_class_detail_material_small;
    private Drawable mMaterialIcon;

    public void setComment(CommentBean commentBean, TextView tv) {

        // A null view or bean leaves the TextView untouched.
        if (tv != null && commentBean != null) {
            Context context = tv.getContext();
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Types 2 and 10 get the private icon. The image span draws over the placeholder "P",
            // and the trailing space keeps the icon apart from the nickname.
            if (commentBean.type == 2 || commentBean.type == 10) { // 私密
                SpannableString privateRatingStr = new SpannableString("P" + " ");
                privateRatingStr.setSpan(new CenterImageSpan(getPrivateIcon(context, tv)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(privateRatingStr);
            }
            SpannableString tvUserName = new SpannableString(commentBean.getFromUserNick());
            int rUserNameColorEnd = commentBean.getFromUserNick().length();
            tvUserName.setSpan(new ForegroundColorSpan(mFromNameColor),
                    0, rUserNameColorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tvUserName);
            // The reply part is skipped for type 2 and when toUserId is empty or "0". For example,
            // type 10 with toUserId "5" renders icon then "A 回复 B：text". Type 2 with the same id
            // renders icon then "A：text".
            if (commentBean.type == 2 || TextUtils.isEmpty(commentBean.toUserId) || "0".equals(commentBean.toUserId)) {
            } else {
                SpannableString tvStr = new SpannableString(" 回复 ");
                // The span end 4 covers the whole of " 回复 ", both spaces included.
                tvStr.setSpan(new ForegroundColorSpan(mOtherTextColor),
                        0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(tvStr);

                SpannableString tvToUserName = new SpannableString(commentBean.getToUserNick());
                int rToUserNameColorEnd = commentBean.getToUserNick().length();
                tvToUserName.setSpan(new ForegroundColorSpan(mToNameColor),
                        0, rToUserNameColorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(tvToUserName);
            }

            SpannableString tvStr = new SpannableString("：");
            tvStr.setSpan(new ForegroundColorSpan(mOtherTextColor),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(tvStr);

            // The content gets no color span, so it keeps the TextView's own text color.
            builder.append(commentBean.getCommentContent());
            if (isNeedMaterialIcon && commentBean.materials != null && commentBean.materials.size() > 0) { // 小素材
                SpannableString materialStr = new SpannableString("P");
                materialStr.setSpan(new CenterImageSpan(getMaterialIcon(context)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(materialStr);
            }

            tv.setText(builder);
        }

    }

    public void setFromNameColor(int color) {
        mFromNameColor = color;
    }

    public void setToNameColor(int color) {
        mToNameColor = color;
    }

    public void setOtherTextColor(int color) {
        mOtherTextColor = color;
    }

    public void setDrawablePrivateIcon(int icon) {
        mDrawablePrivateIcon = icon;
    }

    private Drawable getPrivateIcon(Context context,TextView tv) {
        // The drawable is loaded again on each call, so a resource set through
        // setDrawablePrivateIcon applies from the next comment.
        mPrivateIcon = context.getResources().getDrawable(mDrawablePrivateIcon);
        int w = mPrivateIcon.getIntrinsicWidth();
        int h = mPrivateIcon.getIntrinsicHeight();
        // Trims a tenth from the top and bottom and a fifth from the right. A 40x40 icon gets
        // bounds (0, 4, 32, 36): a 32x32 box shifted down by 4.
        mPrivateIcon.setBounds(0, h / 10, w * 8 / 10, h * 9 / 10);
        return mPrivateIcon;
    }

    public void setDrawableMaterialIcon(int icon) {
        mDrawableMaterialIcon = icon;
    }

    // 获取小素材图标
    private Drawable getMaterialIcon(Context context) {
        mMaterialIcon = context.getResources().getDrawable(mDrawableMaterialIcon);
        int w = mMaterialIcon.getIntrinsicWidth();
        int h = mMaterialIcon.getIntrinsicHeight();
        // The material icon keeps its full intrinsic size, unlike the shrunk private icon.
        mMaterialIcon.setBounds(0, 0, w, h);
        return mMaterialIcon;
    }
}
