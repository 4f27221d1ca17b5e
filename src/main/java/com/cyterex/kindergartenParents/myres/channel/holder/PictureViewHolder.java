/*
 * Binds one picture post into a list row: fillData keeps the entry and its position, then builds
 * the pictures, fills the text, author and badges, renders the comments collapsed or expanded, and
 * sets the like icon. When opened from ClassDetailActivity the pictures form a grid of up to nine
 * cells in the flow layout; from any other screen they show as a single large cover image with a
 * picture count. Taps, swipes and popup-menu choices are forwarded to the adapter's
 * onRecyclerViewListener with the row position. setDetailBean must run before fillData, because
 * setContentData and the menu button read the detail's channel id and edit type. Comment deletion
 * goes through MessageCGI, and on success a MessageEvent is posted on EventBus.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailAdapter;
import com.cyterex.kindergartenParents.myres.channel.listener.OnPopuMenuListener;
import com.cyterex.kindergartenParents.myres.channel.popup.ChannelDetailMenuWindow;
import com.cyterex.kindergartenParents.myres.channel.widget.EmojiTextView;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.grow.CommentPop;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片类型
 */

public class PictureViewHolder extends BaseViewHolder implements OnPopuMenuListener {
    public ImageView iv_arrow;
    public EmojiTextView tv_content;            //文本内容
    public LinearLayout ll_content;             //放九宫格的空布局

    /**
     * Holds the grid of thumbnails built by showMorePic. It is hidden whenever the single-picture
     * layout in ll_content is in use.
     */
    public FlowLayout flowlayout;
    public ViewPager vp_pic;            //存放九宫格的viewpager

    /**
     * Divider under the comment block. setPartCommentData shows it only when there are comments;
     * setAllCommentData never changes it.
     */
    public View v_bot_line;
    /**
     * Entry from the latest fillData call. The relation click, the comment toggle and the reply
     * path read it from here.
     */
    private ThemeDetailBean.ResultListEntity mBean;
    /**
     * Page-level detail given through setDetailBean. Its channel id decides whether the content
     * gets a topic prefix and which label the menu shows; its edit type sets the tv_edit label.
     */
    ThemeDetailBean detailBean;
    private int height;
    /**
     * Adapter position of the current binding. The concern click and the delete, edit and grow
     * menu callbacks report it.
     */
    private int mPosition;
    /**
     * Set to true by setAllCommentData and to false by setPartCommentData. onClick reads it to
     * decide which of the two to call next.
     */
    private boolean isOpen = false;         //评论是展开还是打开
    private LinearLayout ral_content_root;

    /**
     * Popup menu shared with the owner. This holder registers itself as the menu's listener just
     * before showing it, so the holder clicked last receives onDelete, onEdit or onGrow.
     */
    private ChannelDetailMenuWindow detailMenuWindow;
    /**
     * Receives the row's taps, swipes and menu actions, each with a position. Every use is
     * null-checked, so a null listener turns those actions into no-ops.
     */
    private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;

    private LayoutInflater mInflater;

    /**
     * Whether the current user's id appears in the thumbs list. setDataForZan recomputes it on
     * every bind.
     */
    private boolean isHasSelf = false;

    private String fromAct = "";     //标记是从哪个页面进入到ChannelDetailActivity的

    private Context mContext;
    /**
     * viewpager的适配器
     */
    class PicViewPagerAdapter extends PagerAdapter {

        private List<ImageView> mIvList;
        public PicViewPagerAdapter(List<ImageView> ivList) {
            mIvList = ivList;
        }
        @Override
        public int getCount() {
            // A null list gives an empty pager instead of throwing.
            return mIvList == null ? 0 : mIvList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view can have only one parent, and addView throws if the view is already attached.
            // So the view is first detached from any earlier container, including the layout it
            // was inflated into.
            ViewParent parent = mIvList.get(position).getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(mIvList.get(position));
            }
            container.addView(mIvList.get(position));
            return mIvList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mIvList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Looks up the picture-specific views. Shared views such as v_top_blank, the footer icons and
     * the comment container are inherited from BaseViewHolder. The listener and menu window are
     * kept for the handlers that fillData wires.
     */
    public PictureViewHolder(Context context, View view, ThemeDataSvc themeDataSvc, ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener, ChannelDetailMenuWindow detailMenuWindow, String fromAct) {
        super(view, themeDataSvc);
        mContext = context;
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;
        this.fromAct = fromAct;
        mInflater = LayoutInflater.from(mContext);
        ral_content_root = (LinearLayout) view.findViewById(R.id.ral_content_root);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

        flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        v_bot_line = view.findViewById(R.id.v_bot_line);
        tv_content = (EmojiTextView) view.findViewById(R.id.tv_content);
        this.detailMenuWindow = detailMenuWindow;
    }

    /**
     * Rebinds the whole row for one entry. The order is: pictures, then text and header, then
     * comments, then like icon, then fresh click handlers. The handlers capture this call's
     * position, so a recycled row reports its new position.
     */
    @Override
    public void fillData(final ThemeDetailBean.ResultListEntity bean, final int position) {
        mPosition = position;
        // Runs before the null check, so even a null entry leaves the top gap visible.
        v_top_blank.setVisibility(View.VISIBLE);
        // A null entry returns here, and every other view keeps what the previous binding set.
        if (bean == null) return;
        mBean = bean;
        //首先设置内容
        if (mBean.getMaterials() == null || mBean.getMaterials().size() <= 0) {
            ll_content.setVisibility(View.GONE);
            flowlayout.setVisibility(View.GONE);
        } else {
            // Only the class-detail screen gets the grid of up to nine cells. Every other value of
            // fromAct, including the empty default, gets the single cover image.
            if ("ClassDetailActivity".equals(fromAct)) {
                showMorePic(position);
            } else {
                showPartPic(position);
            }
        }
        setContentData(mBean,position);

        //设置部分评论
        if (mBean.isCommentShow()) {
            setAllCommentData(position);
        } else {
            setPartCommentData(position);
        }
        //设置赞
        setDataForZan(mBean);

        // Action codes 1, 2 and 3 tell the listener which footer icon was tapped: thumbs, comment
        // or share.
        iv_rig_thumps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewCommentThumbsClick(v, position, 1);
                }
            }
        });
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewCommentThumbsClick(v, position, 2);
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewCommentThumbsClick(v, position, 3);
                }
            }
        });


        // The menu label depends on the detail's channel id: one label when the id is neither
        // empty nor "0", the other label otherwise. The background is dimmed to 0.5 here, and each
        // menu callback restores it to 1.0.
        ral_delete_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailMenuWindow != null) {
                    if (!"".equals(detailBean.getChannelId()) && !"0".equals(detailBean.getChannelId()) && detailBean.getChannelId() != null) {
                        detailMenuWindow.setShowText("同步到成长");
                    } else {
                        detailMenuWindow.setShowText("分享到溜娃");
                    }
                    detailMenuWindow.setOnPopuMenuListener(PictureViewHolder.this);
                    detailMenuWindow.showAsDropDown(ral_delete_content);
                    backgroundAlpha(0.5f);
                }
            }
        });

        ll_left_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewItemLook(v, position);
                }
            }
        });

        // Unlike the other handlers, this one reads mPosition at click time and also passes the
        // holder itself to the listener.
        iv_item_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewItemConcern(v, mPosition, PictureViewHolder.this);
                }
            }
        });

        // Only relation type "2" reacts. It shows the school name when one is present; other
        // relation badges do nothing when tapped.
        iv_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(mBean.getRelationType())) {
                    String schoolName = mBean.getSchoolName();
                    if (schoolName != null && !Common.isEmpty(schoolName)) {
                        showSchool(mContext, schoolName);
                    }
                }
            }
        });
    }

    /**
     * Fills the content text, like and message counts, avatar, author line and time, then shows
     * the menu button or the follow and relation badges depending on whether the post is the
     * current user's own. When content is non-empty, detailBean must be set, because its channel
     * id is compared here.
     */
    private void setContentData(ThemeDetailBean.ResultListEntity mBean, int position) {
        if(mBean == null) return;
        //设置内容
        if (!Common.isEmpty(mBean.getMsgContent())) {
            tv_content.setVisibility(View.VISIBLE);
            // Missing topic ids default to "0". So an entry without a topic id on a page whose
            // channel id is "0" shows plain content.
            String includId = mBean.getIncludId() == null ? "0" : mBean.getIncludId();
            String includDetailId = mBean.getIncludDetailId() == null ? "0" : mBean.getIncludDetailId();
            // A null topic name gives an empty prefix, not "##".
            String name = mBean.getIncludName() == null ? "" : "#" + mBean.getIncludName() + "#";
            String content = mBean.getMsgContent() == null ? "" : mBean.getMsgContent();
            // On the topic's own channel the prefix is dropped. Elsewhere the content is prefixed
            // with the topic name and passed to EmojiTextView's three-argument setText together
            // with both ids. For example, topic "A" on another channel gives "#A#" followed by the
            // content.
            if (detailBean.getChannelId() != null && detailBean.getChannelId().equals(includId)) {
                tv_content.setText(content);
            } else {
                tv_content.setText(name + content, includId, includDetailId);
            }
        } else {
            tv_content.setVisibility(View.GONE);
        }

        //设置赞
        if (mBean.getThumbsList() != null && mBean.getThumbsList().size() > 0) {
            // The count shown is the size of the thumbs list, not a separate total; a null or
            // empty list shows "0".
            int thumbsCount = mBean.getThumbsList().size();
            tv_zanCount.setText(thumbsCount + "");
        } else {
            tv_zanCount.setText("0");
        }

        //设置留言
        String llCount = mBean.getLlCount() == null ? "0" : mBean.getLlCount();
        tv_llCount.setText(llCount);

        //设置头像
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, mBean.getHeadPic(), round_head_pic, R.drawable.common_drawable_pictures_no_head);

        //设置姓名
        String duty = mBean.getCuserDuty() == null ? "" : mBean.getCuserDuty();
        String nick = mBean.getCuserNick() == null ? "" : mBean.getCuserNick();
        if (Common.isEmpty(nick)) {
            nick = "";
        }
        if (Common.isEmpty(duty)) {
            duty = "";
        }
        // Nick and duty are joined without a separator; for example, nick "A" and duty "B" give
        // "AB".
        tv_author.setText(nick + duty);

        //设置时间
        setTimeShow(PictureViewHolder.this, mBean.getCreateTime());

        //判断如果不是自己，点赞和关注可点击
        if (mBean.getCuserId() != null && mBean.getCuserId().equals(User.userId)) {
            ral_delete_content.setVisibility(View.VISIBLE);
            iv_item_concern.setVisibility(View.GONE);
            iv_relation.setVisibility(View.GONE);
        } else {
            ral_delete_content.setVisibility(View.GONE);
            //设置是否关注
            if ("1".equals(mBean.getHasInterest())) {
                //还没关注
                iv_item_concern.setVisibility(View.VISIBLE);
                iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concern);
            } else if ("3".equals(mBean.getHasInterest())) {
                //已经关注
                iv_item_concern.setVisibility(View.VISIBLE);
                iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concerned);
            } else {
                //隐藏
                iv_item_concern.setVisibility(View.GONE);
            }

            //设置我和他人 同学 好友 关系（除自己的以外）
            if ("2".equals(mBean.getRelationType())) {
                iv_relation.setVisibility(View.VISIBLE);
                iv_relation.setImageResource(R.drawable.channel_drawable_shchoolmate);
            } else if ("3".equals(mBean.getRelationType())) {
                iv_relation.setVisibility(View.VISIBLE);
                iv_relation.setImageResource(R.drawable.channel_drawable_friend);
            } else {
                iv_relation.setVisibility(View.GONE);
            }
        }

        //设置编辑方式
        if ("7".equals(detailBean.getEditType())) {
            tv_edit.setText("回答");
        } else if ("5".equals(detailBean.getEditType())) {
            tv_edit.setText("晒出");
        }
    }

    /**
     * Chooses the like icon by checking whether the signed-in user's id is among the likers, and
     * stores the answer in isHasSelf. A null or empty list resets both the icon and the flag.
     */
    private void setDataForZan(ThemeDetailBean.ResultListEntity mBean) {
        if (mBean.getThumbsList() != null && mBean.getThumbsList().size() > 0) {
            int thumbsCount = mBean.getThumbsList().size();
            StringBuilder sb = new StringBuilder();
            String zanNickNames = "";
            for (int i = 0; i < thumbsCount; i++) {
                if (mBean.getThumbsList().size() == 1) {
                    zanNickNames = mBean.getThumbsList().get(i).getRealName();
                } else {
                    sb.append(mBean.getThumbsList().get(i).getRealName() + ",");
                    zanNickNames = sb.toString();
                }
            }
            //判断是改变心形图标
            int userID;
            // A null user id becomes 0 so the comparison still runs. A non-numeric id makes
            // Integer.valueOf throw NumberFormatException.
            if (User.userId == null) {
                userID = 0;
            } else {
                userID = Integer.valueOf(User.userId);
            }
            LogUtil.Log_I("singleVh", "userId" + userID);
            isHasSelf = false;
            // Stops at the first match. For example, user 42 with likers 7, 42 and 9 sets
            // isHasSelf on the second check.
            for (int i = 0; i < thumbsCount; i++) {
                ThemeDetailBean.ThumbsBean thumbsBean = mBean.getThumbsList().get(i);
                if (thumbsBean.getUserId() == userID) {
                    isHasSelf = true;
                    break;
                }
            }
            if (zanNickNames.contains(",")) {
                zanNickNames = zanNickNames.substring(0, zanNickNames.length() - 1);
            }

            if (isHasSelf) {
                iv_rig_thumps.setImageResource(R.drawable.channel_drawable_zaned);
            } else {
                iv_rig_thumps.setImageResource(R.drawable.channel_drawable_thumps);
            }
        } else {
            iv_rig_thumps.setImageResource(R.drawable.channel_drawable_thumps);
            isHasSelf = false;
        }
    }

    /**
     * Collapsed view: shows at most the last three comments in list order. When there are more
     * than three, it also shows an expand bar with the total.
     */
    private void setPartCommentData(final int position) {
        isOpen = false;
        // The container is reused across bindings and toggles, so earlier rows are cleared first.
        ll_comment_container.removeAllViews();
        //设置展开的评论
        if (mBean.getCommentList() != null && mBean.getCommentList().size() > 0) {
            ral_comment_content.setVisibility(View.VISIBLE);
            v_bot_line.setVisibility(View.VISIBLE);
            int commentSize = mBean.getCommentList().size();
            final List<ThemeDetailBean.CommentBean> commentBeanList = mBean.getCommentList();
            boolean isTruncated = false;
            // Set only when there are more than three comments.
            if (commentSize > 3) {
                ral_comment_icon.setVisibility(View.VISIBLE);
                tv_comment_count.setText("所有" + commentSize + "条评论");
                tv_comment_count.setVisibility(View.VISIBLE);
                iv_comment_icon.setVisibility(View.VISIBLE);
                iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_down);
                isTruncated = true;
            } else {
                ral_comment_icon.setVisibility(View.GONE);
            }

            if (isTruncated) {
                // For example, five comments give a startPos of 2, so indexes 2, 3 and 4 are
                // shown. setCommentItem receives the real list index, so later taps refer to the
                // right comment.
                int startPos = commentSize - 3;
                for (int i = startPos; i < commentSize; i++) {
                    setCommentItem(position, commentBeanList, i);
                }
            } else {
                for (int i = 0; i < commentSize; i++) {
                    setCommentItem(position, commentBeanList, i);
                }
            }
        } else {
            ral_comment_content.setVisibility(View.GONE);
            v_bot_line.setVisibility(View.GONE);
        }

        // The position travels in the tag, so onClick can rebuild the block for this row. The
        // holder itself is the bar's click listener.
        ral_comment_icon.setTag(position);
        ral_comment_icon.setOnClickListener(this);
    }

    /**
     * Inflates one comment row, adds delete-on-long-press for the user's own comments and
     * reply-on-tap for others, renders the row as coloured HTML, and appends it to
     * ll_comment_container.
     */
    private void setCommentItem(final int position, final List<ThemeDetailBean.CommentBean> commentBeanList, final int commentIndex) {
        final ThemeDetailBean.CommentBean commentBean = commentBeanList.get(commentIndex);
        RelativeLayout item;
        // The row is inflated without a parent, so the layout parameters of its XML root are not
        // kept. addView gives it the container's defaults.
        item = (RelativeLayout) mInflater.inflate(R.layout.view_item_comment, null);
        item.setTag(commentIndex);

        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both handlers first record the row and comment index in static fields of
                // ChannelDetailActivity, then act on the comment.
                ChannelDetailActivity.click_pos = position;
                ChannelDetailActivity.comment_pos = commentIndex;
                // Only the comment's author gets the delete popup. The handler returns false, so
                // the long press is not marked as consumed.
                if (commentBean.getFromUserId() != null && commentBean.getFromUserId().equals(User.userId)) {
                    //自己的评论可以删除
                    CommentPop pop = new CommentPop(mContext, v);
                    pop.setText("删除");
                    pop.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            deleteComment(commentBean, position);
                        }
                    });
                }
                return false;
            }
        });

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelDetailActivity.click_pos = position;
                ChannelDetailActivity.comment_pos = commentIndex;
                try {
                    //判断是不是本人的 如果是自己的直接不能点
                    if (commentBean.getFromUserId() != null && !commentBean.getFromUserId().equals(User.userId)) {
                        clickToAddComment(commentBean, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv_text = (TextView) item.findViewById(R.id.tv_comment_text);
        // String.valueOf turns a null name or null content into the text "null" before escaping.
        String fromName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentfromRealName()));
        String fromContent = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentContent()));
        String type = commentBean.getCommentboxType();
        String toName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommenttoRealName()));
        String send_content = "";
        // Type "1" renders as "sender: content". Type "3" renders as the sender, 回复, the
        // recipient, a colon, then the content. Type "2" and any other type render an empty line.
        if ("1".equals(type)) {
            //这里是评论
            send_content = "<font color=\"#141414\">" + fromName + ":</font>" + "&nbsp;&nbsp;<font color=\"#555555\">" + fromContent + "</font>";
        } else if ("2".equals(type)) {
            //这里是申请加好友
            send_content = "";
        } else if ("3".equals(type)) {
            //这里是回复
            send_content = "<font color=\"#141414\">" + fromName + "</font>"+ "<font color='#666'>回复</font>" +"<font color=\"#141414\">" + toName + ":</font>" + "&nbsp;&nbsp;<font color=\"#555555\">" + fromContent + "</font>";
        }

        // Names and content are escaped before they go inside the markup.
        tv_text.setText(Html.fromHtml(send_content));
        ll_comment_container.addView(item);
    }

    /**
     * Opens AddCommentActivity as a reply to the comment's sender. It passes the entry's ids and
     * the row position as strings in a Bundle. mContext must be an Activity, because it is cast to
     * one.
     */
    private void clickToAddComment(ThemeDetailBean.CommentBean commentBean, int position) {

        String fromname = commentBean.getFromRealName() == null ? "" : commentBean.getFromRealName();

        // For example, sender "A" gives the title "回复A"; a null name gives just "回复".
        String value = "回复" + fromname;
        String toUserId = commentBean.getFromUserId() == null ? "" : commentBean.getFromUserId();    //评论人id
        String type = commentBean.getType() == null ? "" : commentBean.getType();
        String msgid = mBean.getMsgId();     //动态id
        String subjectId = mBean.getSubjectId();           //主题id
        String activityId = mBean.getActivityId();         //活动id


        Bundle bundle = new Bundle();
        // Appending "" turns a null value into the string "null" rather than leaving the key out.
        bundle.putString("titleText", value + "");          //回复谁
        bundle.putString("activityId", activityId + "");
        bundle.putString("subjectId", subjectId + "");
        bundle.putString("toUserId", toUserId + "");        //发送给谁（即：回复的谁）
        bundle.putString("toUserName", fromname + "");      //发送给谁的名字（即：回复的名字）
        bundle.putString("type", type + "");                //1：评论，2：添加好友，3：回复
        bundle.putString("msgId", msgid + "");
        bundle.putString("activityId", activityId + "");
        bundle.putString("subjectId", subjectId + "");
        bundle.putString("commentOtherPosition", position + "");   //回复评论的position（点击评论哪条进行回复）

        bundle.putString("from", "ChannelDetailActivity");
        Common.openActToUp((Activity) mContext, AddCommentActivity.class, bundle);
    }

    /**
     * Expanded view: shows every comment plus a collapse bar labelled with the total; for example,
     * five comments show 收起5条评论 with the up arrow.
     */
    private void setAllCommentData(final int position) {
        isOpen = true;
        ll_comment_container.removeAllViews();
        //设置展开的评论
        if (mBean.getCommentList() != null && mBean.getCommentList().size() > 0) {
            ral_comment_content.setVisibility(View.VISIBLE);
            int commentSize = mBean.getCommentList().size();
            final List<ThemeDetailBean.CommentBean> commentBeanList = mBean.getCommentList();
            // The bar is shown even for three or fewer comments. For example, tapping it on a
            // two-comment row calls setPartCommentData, which hides the bar again.
            ral_comment_icon.setVisibility(View.VISIBLE);
            tv_comment_count.setText("收起" + commentSize + "条评论");
            tv_comment_count.setVisibility(View.VISIBLE);
            iv_comment_icon.setVisibility(View.VISIBLE);
            iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_up);
            for (int i = 0; i < commentSize; i++) {
                setCommentItem(position, commentBeanList, i);
            }
        } else {
            ral_comment_content.setVisibility(View.GONE);
        }
        ral_comment_icon.setTag(position);
        ral_comment_icon.setOnClickListener(this);
    }

    //显示部分图片
    private void showPartPic(final int position) {
        ll_content.removeAllViews();

        final List<ThemeDetailBean.MaterialBean> materials = mBean.getMaterials();
        if (materials == null || materials.size() <= 0) {
            ll_content.setVisibility(View.GONE);
            flowlayout.setVisibility(View.GONE);
            return;
        } else {
            ll_content.setVisibility(View.VISIBLE);
            flowlayout.setVisibility(View.GONE);
        }

        int materialsSize = materials.size();

        for (int i = 0; i < 1; i++) {
            final int materialIndex = i;
            ThemeDetailBean.MaterialBean material = materials.get(i);
            RelativeLayout item = (RelativeLayout) mInflater.inflate(R.layout.view_item_pic, ll_content, false);
            ImageView iv_photo = (ImageView) item.findViewById(R.id.iv_pic);
            TextView tv_photo_count = (TextView) item.findViewById(R.id.tv_pic_count);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewClickListener != null) {
                        onRecyclerViewClickListener.onReycylerViewLayoutClick(v, position, materialIndex);
                    }
                }
            });

            // The swipe detector is added only when there is more than one picture. With a single
            // picture, the row reacts to taps alone.
            if (materialsSize > 1) {
                item.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                // The start point and the current point are both reset on
                                // ACTION_DOWN. So an ACTION_UP with no ACTION_MOVE measures zero
                                // and falls through to a normal tap.
                                mPosX = event.getX();
                                mPosY = event.getY();
                                mCurPosX = mPosX;
                                mCurPosY = mPosY;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                mCurPosX = event.getX();
                                mCurPosY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                LogUtil.Log_I("PicVH", "----mCurPosX--:" + mCurPosX + "-----mPosX---:" + mPosX);
                                // A rightward drag longer than 25 pixels reports false, and a
                                // leftward one reports true. For example, down at 100 and up at
                                // 140 is +40, so false is reported. Returning true consumes the up
                                // event, so the tap handler does not fire; shorter drags return
                                // false and still count as a tap.
                                if ((mCurPosX - mPosX) > 0.0f && (Math.abs(mCurPosX - mPosX) > 25)) {
                                    if (onRecyclerViewClickListener != null) {
                                        onRecyclerViewClickListener.onReycylerViewLayoutClick(v, position, materialIndex, false);
                                    }
                                    return true;
                                } else if ((mCurPosX - mPosX) < 0.0f && (Math.abs(mCurPosX - mPosX) > 25)) {
                                    LogUtil.Log_I("PicVH", "----mCurPosX--:" + mCurPosX + "-----mPosX---:" + mPosX);
                                    if (onRecyclerViewClickListener != null) {
                                        onRecyclerViewClickListener.onReycylerViewLayoutClick(v, position, materialIndex, true);
                                    }
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
            }


            int width = material.getPicWidth();
            int height = material.getPicHeight();
            // A zero width skips resizing. Otherwise, a landscape picture gets a height of 0.68 of
            // the screen width, and a square or portrait picture gets 1.06. For example, a
            // 1080×720 picture on a 1080-pixel screen has a ratio of 0.67, so the height is 734.
            if (width != 0) {
                float ratio = (height * 1.0f) / width;

                if (ratio < 1) { //横图
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_photo.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) (MainActivity.screenWidth * 0.68f);
                    iv_photo.setLayoutParams(layoutParams);
                } else { //竖图
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_photo.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = (int) (MainActivity.screenWidth * 1.06f);
                    iv_photo.setLayoutParams(layoutParams);
                }
            }

            // 只有一张图片时不显示张数
            if (materialsSize == 1) {
                tv_photo_count.setVisibility(View.GONE);
            } else {
                tv_photo_count.setVisibility(View.VISIBLE);
            }
            // The count text is set even when hidden, so the label is already correct if the view
            // becomes visible.
            tv_photo_count.setText("共" + materialsSize + "张");
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, material.getMaterialId(), iv_photo, MaterialUtils.PicType.big);
            ll_content.addView(item);
        }
    }

    //显示多张
    private void showMorePic(final int position) {
        flowlayout.removeAllViews();
        final List<ThemeDetailBean.MaterialBean> materials = mBean.getMaterials();
        float density = mContext.getResources().getDisplayMetrics().density;
        if (materials == null || materials.size() <= 0) {
            flowlayout.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            return;
        } else {
            ll_content.setVisibility(View.GONE);
            flowlayout.setVisibility(View.VISIBLE);
        }
        int materialsSize = materials.size();
        // Caps the grid at nine cells; for example, twelve pictures still build only nine cells.
        int maxImageCount = (materialsSize > 9 ? 9 : materialsSize);
        for (int i = 0; i < maxImageCount; i++) {

            final int materialIndex = i;
            ThemeDetailBean.MaterialBean material = materials.get(i);
            RelativeLayout convertView = (RelativeLayout) mInflater.inflate(R.layout.view_fl_item_pic, flowlayout, false);

            // Three cells share the screen width after subtracting Common.Dp2Px(mContext, 22). For
            // example, if that call returns 66 on a 1080-pixel screen, each cell is 338 pixels
            // square.
            int itemWidth = (MainActivity.screenWidth - Common.Dp2Px(mContext, 22)) / 3;
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemWidth, itemWidth);
            // These margins are raw pixels: 4 on the top, right and bottom, and none on the left.
            layoutParams.setMargins(0, 4, 4, 4);

            convertView.setLayoutParams(layoutParams);

            ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_pic);
            final TextView tvPicCount = (TextView) convertView.findViewById(R.id.tv_pic_count);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRecyclerViewClickListener != null) {
                        onRecyclerViewClickListener.onReycylerViewLayoutClick(v, position, materialIndex);
                    }
                }
            });

            // Only the last cell shows a count, and only when there are more than nine pictures.
            // For example, twelve pictures put 12张 on the ninth cell.
            if (i == maxImageCount - 1 && materials.size() > 9) {
                tvPicCount.setVisibility(View.VISIBLE);
                tvPicCount.setText(String.format("%d张", materials.size()));
            } else {
                tvPicCount.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams imLayoutParams = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
            imLayoutParams.width = itemWidth;
            imLayoutParams.height = itemWidth;
            ivImg.setLayoutParams(imLayoutParams);
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, material.getMaterialId(), ivImg);
            flowlayout.addView(convertView);
        }
    }

    /**
     * Toggles the comment block between all comments and the collapsed list, then writes the new
     * state back to the entry so a rebind keeps it. Clicks from any other view id are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ral_comment_icon) {
            if (!isOpen) {
                //展开
                setAllCommentData((Integer) v.getTag());
                mBean.setCommentShow(true);
            } else {
                setPartCommentData((Integer) v.getTag());
                mBean.setCommentShow(false);
            }
        }
    }

    /**
     * Sends the comment's own msg, subject, activity and comment ids, not the entry's. A null id
     * is sent as the text "null" because of the + "" concatenation.
     */
    private void deleteComment(ThemeDetailBean.CommentBean bean, final int position) {
        final String mCommentId = bean.getCommentId();
        String mMsgId = bean.getMsgId();
        String mSubjectId = bean.getSubjectId();
        String mActivityId = bean.getActivityId();
        Map<String, String> map = new HashMap<>();
        map.put("msgId", mMsgId + "");
        map.put("subjectId", mSubjectId + "");
        map.put("activityId", mActivityId + "");
        map.put("commentId", mCommentId + "");
        MessageCGI.deleteComment(map, deleteCommentSucListener(position), deleteCommentErrListener());
    }

    /**
     * An errCode of 0 closes the confirm dialog and posts MessageEvent(3, "notifyCommentMsg") on
     * the default EventBus. A non-zero code shows 删除失败. A response without errCode only prints the
     * stack trace.
     */
    private Callback deleteCommentSucListener(final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        UI.closeConfirm();
                        EventBus.getDefault().post(new MessageEvent(3, "notifyCommentMsg"));
                    } else {
                        UI.showToast("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Any network or server error shows the same toast.
     */
    private Callback deleteCommentErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast("服务器异常");
            }
        };
    }


    /***
     * 以下是菜单选择删除、编辑、显示和隐藏
     */

    @Override
    public void onDelete() {
        // Forwards the action with itemView and mPosition, then dismisses the menu and undoes the
        // 0.5 dim applied when the menu opened. onEdit and onGrow follow the same pattern.
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemDelete(itemView, mPosition);
        }
        if (detailMenuWindow != null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1.0f);
        }
    }

    @Override
    public void onEdit() {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemEdit(itemView, mPosition);
        }
        if (detailMenuWindow != null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1.0f);
        }
    }

    @Override
    public void onGrow() {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemGrow(itemView, mPosition);
        }
        if (detailMenuWindow != null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1.0f);
        }
    }

    /**
     * The bean is kept until it is replaced, so every later fillData on this holder uses it.
     */
    public void setDetailBean(ThemeDetailBean bean) {
        detailBean = bean;
    }

    /**
     * Coordinates for the swipe detector in showPartPic. They are fields, so they persist between
     * gestures until the next ACTION_DOWN resets them.
     */
    float mPosX = 0;
    float mPosY = 0;
    float mCurPosX = 0;
    float mCurPosY = 0;

    /**
     * 为vp设置数据
     */
    private void setVpData(ThemeDetailBean.ResultListEntity bean) {
        if (bean.getMaterials() == null) {
            return;
        }
        List<ImageView> ivList = new ArrayList<>();
        ThemeDetailBean.MaterialBean material = null;
        ImageView iv_photo;
        for (int i = 0; i < bean.getMaterials().size(); i++) {
            material = bean.getMaterials().get(i);
            RelativeLayout item = (RelativeLayout) mInflater.inflate(R.layout.view_item_pic, vp_pic, false);
            iv_photo = (ImageView) item.findViewById(R.id.iv_pic);
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, material.getMaterialId(), iv_photo, MaterialUtils.PicType.big);
            // Only the ImageView is kept. Its inflated wrapper stays as its parent until
            // instantiateItem detaches it.
            ivList.add(iv_photo);
        }
        vp_pic.setAdapter(new PicViewPagerAdapter(ivList));
    }
}
