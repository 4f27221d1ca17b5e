/*
 * Binds a text section of a detail list into a recycled row. The owner stores the shared item list
 * with setData and the DetailBean with setHeadData; fillData hands the adapter position to
 * updateData, which reads the item at position - 1. For content type "8", the text moves into a
 * sender header with an avatar, name plus duty, and a delete icon shown only when the author is
 * the current user. Other types hide that header and show the text in the body view. Finally the
 * root background is chosen from the DetailBean's activity type.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @Title: DetailTextViewHolder.java
 * @Package com.cyterex.kindergartenParents.myres.act.adapter
 * @Description: 详情话题小节--文本
 */
public class DetailTextViewHolder extends BaseDetailViewHolder {

    private Context mContext;
    /**
     * Shared body list; updateData indexes it with position - 1, so it must be set before fillData
     * runs.
     */
    private List<DetailItemBean> mData;
    private TextView tv_content;
    // 话题detail
    private DetailBean detailBean;
    private RelativeLayout ral_root_item_bg, common_parent;

    // 群发消息--发送人信息
    public TextView tv_head_realname;
    public CircleImageView iv_head_img;
    public ImageView iv_head_delelte;
    public TextView tv_head_content;
    public ImageView iv_claim;

    /**
     * 构造函数
     *
     * @param context
     * @param view
     */
    public DetailTextViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        // 实例化
        ral_root_item_bg = (RelativeLayout) view.findViewById(R.id.ral_root_item_bg);
        common_parent = (RelativeLayout) view.findViewById(R.id.common_parent);
        tv_head_realname = (TextView) view.findViewById(R.id.tv_head_realname);
        iv_head_img = (CircleImageView) view.findViewById(R.id.iv_head_img);
        iv_head_delelte = (ImageView) view.findViewById(R.id.iv_head_delelte);
        tv_head_content = (TextView) view.findViewById(R.id.tv_head_content);
        tv_content = (TextView) view.findViewById(R.id.detail_id_detailContent_text);
    }

    @Override
    public void fillData(int position) {
        // All binding happens in updateData, which can also be called directly to refresh one row.
        updateData(position);
    }

    /**
     * @param position
     * @Title: updateData
     * @Description: 刷新数据
     */
    public void updateData(int position) {
        // Position must be at least 1, because position 1 maps to index 0.
        DetailItemBean detailItemBean = mData.get(position - 1);
        String detailContent = detailItemBean.getDetailContent();
        // Same content as detailContent. For type "8" it is shown in the header area instead of the body.
        String headContent = detailItemBean.getDetailContent();
        // An empty string clears the view's text.
        if (!"".equals(detailContent)) {
            // 设置值
            tv_content.setText(detailContent);
        } else {
            tv_content.setText("");
        }

        // 判断消息类型
        if ("8".equals(detailItemBean.getContentType())) {
            // 文本消息--发送人信息
            {
                // Every view in this branch is set in both of its states, so a recycled holder
                // that last showed another type does not keep a stale header or icon.
                common_parent.setVisibility(View.VISIBLE);
                // 设置头像
                if (!Common.isEmpty(detailItemBean.getAuthorHeadImage())) {
                    // 设置一寸照头像
                    ImageLoaderUtils
                            .getInstance()
                            .loadHeadImageFromUrl(mContext,
                                    detailItemBean.getAuthorHeadImage(), iv_head_img);
                } else {
                    // 设置一寸照头像
                    iv_head_img
                            .setImageResource(R.drawable.common_drawable_pictures_no_head);
                }
                // 设置名称
                String authorName = detailItemBean.getAuthorName();
                // 设置Duty
                String authorDuty = detailItemBean.getAuthorDuty();
                // Compared with the static User.userId below to decide whether the delete icon
                // appears.
                String authorId = detailItemBean.getAuthorId();
                // Name and duty are joined with no separator. When there is no name, the label is
                // cleared.
                if (!Common.isEmpty(authorName)) {
                    // 设置文本内容
                    tv_head_realname.setText(authorName + authorDuty);
                } else {
                    tv_head_realname.setText("");
                }
                // The delete icon is visible only when the item has an author id and it matches
                // User.userId; a missing id or another user hides it.
                if (!Common.isEmpty(authorId)) {
                    if (User.userId.equals(authorId)) {
                        // 设置可删除图标
                        iv_head_delelte.setVisibility(View.VISIBLE);
                    } else {
                        iv_head_delelte.setVisibility(View.GONE);
                    }
                } else {
                    // No author id means no one owns the item, so the icon stays hidden.
                    iv_head_delelte.setVisibility(View.GONE);
                }
                // 设置内容
                tv_head_content.setText(headContent);
                // 显示Head内容
                tv_head_content.setVisibility(View.VISIBLE);
                // 隐藏body内容
                tv_content.setVisibility(View.GONE);
            }
        } else {
            // 普通文本消息
            common_parent.setVisibility(View.GONE);
            // Other content types hide the sender header and its text and show tv_content.
            tv_head_content.setVisibility(View.GONE);
            // tv_content must be made visible again here because the type "8" branch hides it, and
            // a reused holder would otherwise keep it hidden.
            tv_content.setVisibility(View.VISIBLE);
        }

        // 获取话题类型
        String activityType = detailBean.getActivityType();
        // 判断
        if ("20".equals(activityType)
                || "6".equals(activityType)) {
            // 详情
            setBgColorFromNet(ral_root_item_bg, tv_content, detailBean);
        } else {
            // Only activity types "20" and "6" call setBgColorFromNet with the root and
            // tv_content; every other type, including a null type, gets a plain white root.
            ral_root_item_bg.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * @param detailBean
     * @Title: setHeadData
     * @Description: Head
     */
    public void setHeadData(DetailBean detailBean) {
        // Must be set before fillData, since updateData reads the activity type from it without a
        // null check.
        this.detailBean = detailBean;
    }

    /**
     * @param mData
     * @Title: setData
     * @Description: Body
     */
    public void setData(List<DetailItemBean> mData) {
        this.mData = mData;
    }

    @Override
    public void onClick(View v) {
    }
}
