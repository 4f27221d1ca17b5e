/*
 * Header row of a channel detail list, showing the channel title, emoji, author and introduction.
 * setDetailBean binds the whole header from a ThemeDetailBean. It uses the edit type, whether the
 * current user owns the channel, and the channel id to decide which parts show and whether they
 * react to clicks. Clicks on the edit icon or the header root go through onClick to the adapter
 * listener given at construction, which receives this holder.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailAdapter;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

public class ProfileViewHolder extends BaseViewHolder {

    public RelativeLayout ral_author;
    public TextView tv_title;




    public TextView tv_emojidetail;
    /**
     * Hides the base class field of the same name; both are looked up by the same id in the same
     * itemView.
     */
    public TextView tv_author;
    public LinearLayout ll_content_container;
    public TextView tv_profile_content;
    /**
     * Original text colors of the introduction, saved so a binding can undo the grey prompt color
     * left by an earlier binding of this recycled row.
     */
    private ColorStateList profileContentColors;

    public ImageView iv_channel_edit;
    /**
     * May be null; onClick then does nothing.
     */
    private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;

    public RelativeLayout ral_profile_root;
    private ThemeDetailBean detailBean;
    private View v_rectangle;


    public ProfileViewHolder(View itemView, ThemeDataSvc themeDataSvc, ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewListener) {
        super(itemView, themeDataSvc);
        v_rectangle = itemView.findViewById(R.id.v_rectangle);
        ral_profile_root = (RelativeLayout) itemView.findViewById(R.id.ral_profile_root);
        ral_author = (RelativeLayout) itemView.findViewById(R.id.ral_author);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_emojidetail = (TextView) itemView.findViewById(R.id.tv_emojidetail);
        tv_author = (TextView) itemView.findViewById(R.id.tv_author);
        ll_content_container = (LinearLayout) itemView.findViewById(R.id.ll_content_container);
        tv_profile_content = (TextView) itemView.findViewById(R.id.tv_profile_content);
        profileContentColors = tv_profile_content.getTextColors();
        iv_channel_edit = (ImageView) itemView.findViewById(R.id.iv_channel_edit);
        // The icon is registered here already, so it reacts to clicks whenever it is visible;
        // setDetailBean registers it again for owners.
        itemView.findViewById(R.id.iv_channel_edit).setOnClickListener(this);
        onRecyclerViewClickListener = onRecyclerViewListener;
    }

    /**
     * A null bean leaves all views as they were.
     */
    public void setDetailBean(ThemeDetailBean bean) {
        this.detailBean = bean;
        if (detailBean != null) {
            String editType = detailBean.getEditType();
            detailBean.getChannelType();  //频道类型
            String userId = "";
            if (detailBean.getChannelUserId() != null) {
                userId = detailBean.getChannelUserId();
            }
            String introduce = detailBean.getIntroduce();

            // Edit types "6" and "7" hide the profile block, content, author area and title; the
            // other branch shows the title again, so a recycled row recovers.
            if ("6".equals(editType)
                    || "7".equals(editType)) {
                ral_profile_root.setVisibility(View.GONE);
                ll_content_container.setVisibility(View.GONE);

                ral_author.setVisibility(View.GONE);
                tv_title.setVisibility(View.GONE);

            } else {
                v_rectangle.setVisibility(View.VISIBLE);
                ll_content_container.setVisibility(View.VISIBLE);
                ral_profile_root.setVisibility(View.VISIBLE);
                // Restores the saved colors first, since the owner branch may switch the text to
                // grey.
                tv_profile_content.setTextColor(profileContentColors);

                // Ownership is a plain string match of the channel's user id against User.userId;
                // a missing channel user id becomes "" and counts as not owned unless User.userId
                // is also "".
                if (userId != null && userId.equals(User.userId)) {// 判断频道拥有权
                        // For an owner, an empty introduction shows a grey prompt to add one
                        // instead of hiding the text.
                        if (Common.isEmpty(introduce)) {
                            tv_profile_content.setTextColor(0xff8E939B);
                            tv_profile_content.setText("添加简介");   //显示 添  加  简  介
                        }else {
                            tv_profile_content.setText(introduce);
                        }
                        ral_profile_root.setOnClickListener(this);
                        ral_profile_root.setClickable(true);
                        //设置编辑图标的显示
                        iv_channel_edit.setOnClickListener(this);
                        iv_channel_edit.setVisibility(View.VISIBLE);
                        tv_profile_content.setVisibility(View.VISIBLE);

                } else {
                    // Other users see the introduction only when it is non-empty, and the header
                    // root stops being clickable.
                    if (Common.isEmpty(introduce)){
                        tv_profile_content.setVisibility(View.GONE);
                    }else {
                        tv_profile_content.setVisibility(View.VISIBLE);
                        tv_profile_content.setText(introduce);
                    }

                    ral_profile_root.setClickable(false);
                    iv_channel_edit.setVisibility(View.GONE);
                }

                // Channel id "0" hides the edit icon even for the owner, and hides an empty
                // introduction, overriding the owner's prompt.
                if ("0".equals(detailBean.getChannelId())){
                    iv_channel_edit.setVisibility(View.GONE);
                    if (Common.isEmpty(introduce)){
                        tv_profile_content.setVisibility(View.GONE);
                    }
                }

                //设置频道标题
                String channelName = detailBean.getChannelName();
                tv_title.setText(channelName == null ? "" : channelName);
                tv_title.setVisibility(View.VISIBLE);

                // 设置频道类型表情
                String emojiStr = detailBean.getEmojiDetail();
                // Empty emoji text leaves tv_emojidetail unchanged.
                if (emojiStr != null && !Common.isEmpty(emojiStr)) {
                    tv_emojidetail.setText(emojiStr);
                }

                // 填充频道作者
                String userDuty = detailBean.getUserDuty();
                userDuty = userDuty == null ? "" : userDuty;
                String nickName = detailBean.getUserNick();
                nickName = nickName == null ? "" : nickName;

                nickName = Common.isEmpty(nickName) ? "" : nickName;
                userDuty = Common.isEmpty(userDuty) ? "" : userDuty;

                // Nickname and duty are joined with no separator; a null part counts as empty.
                tv_author.setText(nickName + userDuty);

            }
        }
    }

    @Override
    public void onClick(View v) {
        // The edit icon and the header root share one case, so both send the same edit event
        // through the adapter listener.
        int id = v.getId();
        switch (id) {
            case R.id.iv_channel_edit:
            case R.id.ral_profile_root:
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewEditProfile(v, this);
                }
                break;
        }
    }
}
