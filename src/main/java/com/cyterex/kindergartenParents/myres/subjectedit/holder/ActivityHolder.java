/*
 * Renders one activity row in the subject edit list. fillData first lets AddAndDeleteHolder store
 * the bean and lay out the add button. It then sets a shadow overlay chosen by activity type,
 * loads the small picture of the bean's material as background, shows the title or a placeholder,
 * toggles the status label and shows the sub content as the time line. Tapping the row reports its
 * content position to the listener's clickToItem.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

public class ActivityHolder extends AddAndDeleteHolder implements View.OnClickListener {

    private ImageView mForeground;
    private ImageView mBackground;
    private TextView mTitle;
    private TextView mStatus;
    private TextView mTime;

    public ActivityHolder(View itemView, SubjectEditListener listener) {
        super(itemView, listener);
        mForeground = itemView.findViewById(R.id.activity_subject_edit_item_activity_foreground);
        mBackground = itemView.findViewById(R.id.activity_subject_edit_item_activity_background);
        mTitle = itemView.findViewById(R.id.activity_subject_edit_item_activity_title);
        mStatus = itemView.findViewById(R.id.activity_subject_edit_item_activity_status);
        mTime = itemView.findViewById(R.id.activity_subject_edit_item_activity_time);
    }

    @Override
    public void fillData(ActEditBean actEditBean) {
        // Must run first: every later step reads mActEditBean, which the base class stores.
        super.fillData(actEditBean);
        setGround();
        setTitle();
        setStatus();
        setTime();
        itemView.setOnClickListener(this);
    }

    private void setGround() {
        String activityType = mActEditBean.getActivityType();
        // The overlay is the shadow variant picked from the type string, so it also changes when a
        // recycled holder is bound to another activity type.
        mForeground.setImageResource(getDefaultShadowForeground(activityType));
        ImageLoaderUtils.getInstance().loadImage(itemView.getContext(),
                mActEditBean.getDetailMaterialId(), MaterialUtils.PicType.small
                , mBackground, R.drawable.attention_drawable_icon_u_default);
    }

    private void setTitle() {
        // TextUtils.isEmpty treats both null and "" as empty, so either shows the "未命名标题"
        // (untitled) placeholder.
        if (TextUtils.isEmpty(mActEditBean.getDetailContent())) {
            mTitle.setText("未命名标题");
        } else {
            mTitle.setText(mActEditBean.getDetailContent());
        }
    }

    private void setStatus() {
        // Only the exact string "1" shows the label. A null or any other state hides it with GONE,
        // so it takes no room.
        if ("1".equals(mActEditBean.getState())) {
            mStatus.setVisibility(View.VISIBLE);
        } else {
            mStatus.setVisibility(View.GONE);
        }
    }

    private void setTime() {
        mTime.setText(mActEditBean.getSubContent());
    }

    @Override
    public void onClick(View view) {
        if (mSubjectEditListener == null) return;
        // getRealPosition subtracts the two leading rows, so the listener receives an index into
        // the content items rather than into the adapter.
        mSubjectEditListener.clickToItem(getRealPosition());
    }

    /**
     * Compares the type string against fixed codes. "8" and "9" share one drawable, so "9" gives
     * the look shadow. A null or unmatched type, such as "3", falls through to the generic
     * activity shadow.
     */
    public int getDefaultShadowForeground(String activityType) {
        if ("6".equals(activityType))
            return R.drawable.photo_my_production_notify_shadow;
        if ("7".equals(activityType))
            return R.drawable.photo_my_production_teacher_shadow;
        if ("8".equals(activityType) || "9".equals(activityType))
            return R.drawable.photo_my_production_look_shadow;
        if ("10".equals(activityType))
            return R.drawable.photo_my_production_study_shadow;
        if ("15".equals(activityType))
            return R.drawable.photo_my_production_subject_shadow;
        if ("20".equals(activityType))
            return R.drawable.photo_my_production_invite_shadow;
        if ("21".equals(activityType))
            return R.drawable.photo_my_production_entry_shadow;
        if ("22".equals(activityType))
            return R.drawable.photo_my_production_question_shadow;
        if ("23".equals(activityType))
            return R.drawable.photo_my_production_recipe_shadow;
        return R.drawable.photo_my_production_activity_shadow;
    }
    /**
     * Uses the same code-to-drawable table as getDefaultShadowForeground, but returns the
     * drawables without the shadow.
     */
    public int getDefaultForeground(String activityType) {
        if ("6".equals(activityType))
            return R.drawable.photo_my_production_notify;
        if ("7".equals(activityType))
            return R.drawable.photo_my_production_teacher;
        if ("8".equals(activityType) || "9".equals(activityType))
            return R.drawable.photo_my_production_look;
        if ("10".equals(activityType))
            return R.drawable.photo_my_production_study;
        if ("15".equals(activityType))
            return R.drawable.photo_my_production_subject;
        if ("20".equals(activityType))
            return R.drawable.photo_my_production_invite;
        if ("21".equals(activityType))
            return R.drawable.photo_my_production_entry;
        if ("22".equals(activityType))
            return R.drawable.photo_my_production_question;
        if ("23".equals(activityType))
            return R.drawable.photo_my_production_recipe;
        return R.drawable.photo_my_production_activity;
    }
}
