/*
 * Binds one audio post of a channel detail list to its row views. fillData stores the entity and
 * row position, then fills the text, author, counters and badges, rebuilds the comment block
 * (collapsed or expanded), sets the thumbs icon, wires the click listeners and finally refreshes
 * the play button and duration through setMusicStatus. Most taps are forwarded to the adapter's
 * onRecyclerViewListener with the row position. The shared menu window calls back onDelete, onEdit
 * or onGrow on whichever holder last registered itself. setDetailBean must run before fillData,
 * because binding and the menu read the channel id and edit type from it.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views used here but not declared in this class, such as iv_rig_thumps, ll_comment_container and
 * v_top_blank, are fields inherited from BaseViewHolder.
 */
public class AudioViewHolder extends BaseViewHolder implements OnPopuMenuListener {

    //ui
    public RelativeLayout ral_audio_cotainer;
    public ImageView iv_audio_play, iv_mid_pic;
    public TextView tv_audio_time;
    public EmojiTextView tv_content;
    public View v_bot_line;
    private LayoutInflater mInflater;

    /**
     * Page-level data for the whole channel; its channel id and edit type decide the topic prefix,
     * the menu label and the action text.
     */
    ThemeDetailBean detailBean;
    /**
     * One menu window shared by all holders; each holder sets itself as its listener just before
     * showing it.
     */
    private ChannelDetailMenuWindow detailMenuWindow;

    private Context mContext;
    /**
     * Refreshed on every bind and used by the concern click and the menu callbacks, which run
     * after binding.
     */
    private int mPosition;
    private ThemeDetailBean.ResultListEntity mBean;
    private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;
    boolean isOpen = false; //评论列表是否全开
    /**
     * Whether the current user is in the thumbs list; recomputed on every bind because the holder
     * is reused for other posts.
     */
    private boolean isHasSelf = false;

    /**
     * View lookups happen once per holder; later binds only change the content and listeners of
     * these cached views.
     */
    public AudioViewHolder(Context context, View itemView, ThemeDataSvc themeDataSvc, ChannelDetailAdapter.onRecyclerViewListener listener, ChannelDetailMenuWindow detailMenuWindow) {
        super(itemView, themeDataSvc);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        onRecyclerViewClickListener = listener;
        ral_audio_cotainer = (RelativeLayout) itemView.findViewById(R.id.ral_audio_cotainer);
        iv_audio_play = (ImageView) itemView.findViewById(R.id.iv_audio_play);
        iv_mid_pic = (ImageView) itemView.findViewById(R.id.iv_mid_pic);
        tv_audio_time = (TextView) itemView.findViewById(R.id.tv_audio_time);
        v_bot_line = itemView.findViewById(R.id.v_bot_line);
        tv_content = (EmojiTextView) itemView.findViewById(R.id.tv_content);
        this.detailMenuWindow = detailMenuWindow;
    }

    @Override
    public void fillData(final ThemeDetailBean.ResultListEntity bean, final int position) {
        mPosition = position;
        // Runs before the null check, so a null bean still shows the top blank but leaves every
        // other view as the previous binding set it.
        v_top_blank.setVisibility(View.VISIBLE);
        if (bean == null) {
            return;
        }
        mBean = bean;
        //set info
        setContentData(mBean, position);
        // The expanded or collapsed choice is read from the entity, so a recycled row shows the
        // comment state the user last picked for that post.
        if (mBean.isCommentShow()) {
            setAllCommentData(position);
        } else {
            setPartCommentData(position);
        }
        setDataForZan(mBean);
        //click
        ral_audio_cotainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onReycylerViewAudioLayoutClick(v, position, AudioViewHolder.this);
                }
            }
        });

        //点赞按钮
        iv_rig_thumps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    // The third argument tells the adapter which action was tapped: 1 for thumbs,
                    // 2 for comment, 3 for share.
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

        //删除编辑
        ral_delete_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailMenuWindow != null) {
                    // A channel id that is non-null, non-empty and not "0" selects the first
                    // label; a null, empty or "0" id selects the second. For example, "12" picks
                    // the first label and "0" picks the second.
                    if (!("").equals(detailBean.getChannelId()) && !("0").equals(detailBean.getChannelId()) && detailBean.getChannelId() != null) {
                        detailMenuWindow.setShowText("同步到成长");
                    } else {
                        detailMenuWindow.setShowText("分享到溜娃");
                    }
                    detailMenuWindow.setOnPopuMenuListener(AudioViewHolder.this);
                    detailMenuWindow.showAsDropDown(ral_delete_content);
                    // Dims the window while the menu is open; each menu callback restores the
                    // alpha to 1.0 after dismissing.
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

        iv_item_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewItemConcern(v, mPosition, AudioViewHolder.this);
                }
            }
        });

        iv_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only relation type "2" responds to a tap, and only when the post carries a
                // non-empty school name.
                if ("2".equals(mBean.getRelationType())) {
                    String schoolName = mBean.getSchoolName();
                    if (schoolName != null && !Common.isEmpty(schoolName)) {
                        showSchool(mContext, schoolName);
                    }
                }
            }
        });


        // Called last so the play state reflects the entity that was just bound.
        setMusicStatus();
    }

    /**
     * Public so other classes can refresh the play state after toggling isPlaying; it reads mBean,
     * so it needs a previous fillData with a non-null bean.
     */
    public void setMusicStatus() {
        int stopId = R.drawable.grow_drawable_icon_stop;
        int playId = R.drawable.grow_drawable_icon_play;
        // While playing, the button shows the stop icon, so tapping it again stops playback.
        iv_audio_play.setImageResource(mBean.isPlaying ? stopId : playId);
        if (mBean.isPlaying) {
            // Only the playing state loads the animated resource through Glide; the idle state
            // sets the same drawable directly on the view.
            Glide.with(mContext).load(R.drawable.grow_drawable_audio_playing_gif).asGif().placeholder(R.drawable.grow_drawable_audio_playing_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_mid_pic);
        } else {
            iv_mid_pic.setImageResource(R.drawable.grow_drawable_audio_playing_gif);
        }

        List<ThemeDetailBean.MaterialBean> materials = mBean.getMaterials();
        // Only the first material's duration is shown. With no materials, tv_audio_time keeps
        // whatever the previous binding set.
        if (materials != null && materials.size() > 0) {
            ThemeDetailBean.MaterialBean materialBean = materials.get(0);
            if (materialBean.getDuration() == 0) {
                tv_audio_time.setVisibility(View.GONE);
            } else {
                tv_audio_time.setVisibility(View.VISIBLE);
                long times = materialBean.getDuration();
                // The duration is in milliseconds, and integer division drops the remainder. For
                // example, 125000 ms becomes 125 s and is shown as minutes 2 and seconds 5.
                times = times / 1000;
                tv_audio_time.setText(String.format("%02d:%02d”", times / 60, times % 60));
            }
        }
    }

    /**
     * Chooses the filled or empty thumbs icon depending on whether the current user's id appears
     * in the post's thumbs list.
     */
    private void setDataForZan(ThemeDetailBean.ResultListEntity bean) {
        if (bean.getThumbsList() != null && bean.getThumbsList().size() > 0) {
            int thumbsCount = bean.getThumbsList().size();
            String thumbsList = "";
            // Joins the names with a trailing comma, which is trimmed below. A single name is
            // stored with no comma. For example, A and B give "A,B," and then "A,B".
            for (int i = 0; i < thumbsCount; i++) {
                if (bean.getThumbsList().size() == 1) {
                    thumbsList = bean.getThumbsList().get(i).getRealName();
                } else {
                    thumbsList += bean.getThumbsList().get(i).getRealName() + ",";
                }
            }
            int userId;
            // A missing user id is treated as 0, so no thumbs entry can match unless its user id
            // is 0. A non-numeric id would make Integer.valueOf throw.
            if (User.userId == null) {
                userId = 0;
            } else {
                userId = Integer.valueOf(User.userId);
            }

            LogUtil.Log_I("singleVh", "userId" + userId);
            // Reset before scanning, so that a match found for a previous post bound to this
            // holder does not carry over.
            isHasSelf = false;
            for (int i = 0; i < thumbsCount; i++) {

                if (bean.getThumbsList().get(i).getUserId() == userId) {
                    isHasSelf = true;
                    break;
                }

            }
            if (thumbsList.contains(",")) {
                thumbsList = thumbsList.substring(0, thumbsList.length() - 1);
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
     * Collapsed view. When there are more than three comments, only the last three are added and
     * the toggle header shows the total. For example, with 5 comments, indices 2, 3 and 4 are
     * shown and the header reads 5.
     */
    private void setPartCommentData(int pos) {
        isOpen = false;
        // Comment rows are added dynamically, so the container is cleared first; otherwise a
        // recycled row would add to the old post's comments.
        ll_comment_container.removeAllViews();
        if (mBean.getCommentList() != null && mBean.getCommentList().size() > 0) {
            ral_comment_content.setVisibility(View.VISIBLE);
            v_bot_line.setVisibility(View.VISIBLE);
            boolean isShowMore = false;
            final List<ThemeDetailBean.CommentBean> commentList = mBean.getCommentList();
            int size = mBean.getCommentList().size();
            if (size > 3) {
                isShowMore = true;
                ral_comment_icon.setVisibility(View.VISIBLE);
                tv_comment_count.setText("所有" + size + "条评论");
                tv_comment_count.setVisibility(View.VISIBLE);
                iv_comment_icon.setVisibility(View.VISIBLE);
                iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_down);
            } else {
                ral_comment_icon.setVisibility(View.GONE);
            }

            if (isShowMore) {
                // Starting at size - 3 keeps the newest three, given that the list is ordered
                // oldest first.
                for (int i = size - 3; i < size; i++) {
                    setCommentItem(pos, commentList, i);
                }
            } else {
                for (int i = 0; i < size; i++) {
                    setCommentItem(pos, commentList, i);
                }
            }
        } else {
            ral_comment_content.setVisibility(View.GONE);
            v_bot_line.setVisibility(View.GONE);
        }

        // The position is stored as an Integer tag because onClick casts the tag back to Integer
        // to rebuild the list.
        ral_comment_icon.setTag(Integer.valueOf(pos));
        ral_comment_icon.setOnClickListener(this);
    }

    /**
     * Expanded view showing every comment. The toggle header stays visible only when the count is
     * above three, so short lists have nothing to collapse.
     */
    private void setAllCommentData(int pos) {
        isOpen = true;
        ll_comment_container.removeAllViews();
        // With an empty list, the container is cleared but the comment area and bottom line keep
        // their previous visibility, unlike the collapsed path, which hides them.
        if (mBean.getCommentList() != null && mBean.getCommentList().size() > 0) {
            final List<ThemeDetailBean.CommentBean> commentList = mBean.getCommentList();
            int size = mBean.getCommentList().size();
            ral_comment_content.setVisibility(View.VISIBLE);
            v_bot_line.setVisibility(View.VISIBLE);
            ral_comment_icon.setVisibility(size > 3 ? View.VISIBLE : View.GONE);
            tv_comment_count.setVisibility(View.VISIBLE);
            iv_comment_icon.setVisibility(View.VISIBLE);
            tv_comment_count.setText("收起" + size + "条评论");
            iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_up);
            for (int i = 0; i < size; i++) {
                setCommentItem(pos, commentList, i);
            }
        }
        ral_comment_icon.setTag(Integer.valueOf(pos));
        ral_comment_icon.setOnClickListener(this);
    }

    /**
     * Fills the post body, counters, author line, owner or relation badges and the action label.
     */
    private void setContentData(final ThemeDetailBean.ResultListEntity bean, int position) {
        if (bean == null) {
            return;
        }
        //content
        if (!Common.isEmpty(bean.getMsgContent())) {
            tv_content.setVisibility(View.VISIBLE);
            // Missing topic ids default to "0" so that the comparison and the EmojiTextView call
            // always receive a string.
            String topicId = bean.getIncludId() == null ? "0" : bean.getIncludId();
            String topicDetailId = bean.getIncludDetailId() == null ? "0" : bean.getIncludDetailId();
            String topicName = bean.getIncludName() == null ? "" : "#" + bean.getIncludName() + "#";
            String content = bean.getMsgContent() == null ? "" : bean.getMsgContent();
            // A post whose topic is the channel being viewed shows plain text. Any other topic is
            // prefixed with #name# and its ids are passed to EmojiTextView. For example, channel
            // "5" with includId "5" shows no prefix.
            if (detailBean.getChannelId() != null && detailBean.getChannelId().equals(topicId)) {
                tv_content.setText(content);
            } else {
                tv_content.setText(topicName + content, topicId, topicDetailId);
            }
        } else {
            tv_content.setVisibility(View.GONE);
        }

        //zan count
        String zanCount = "0";
        if (bean.getThumbsList() != null && bean.getThumbsList().size() > 0) {
            // The thumbs count is the size of the thumbs list, not a separate server counter.
            zanCount = bean.getThumbsList().size() + "";
            tv_zanCount.setText(zanCount);
        } else {
            tv_zanCount.setText("0");
        }

        //阅读量
        String thumbsCount = bean.getLlCount() == null ? "0" : bean.getLlCount();
        tv_llCount.setText(thumbsCount);

        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, bean.getHeadPic(), round_head_pic, R.drawable.common_drawable_pictures_no_head);
        String dutyName = bean.getCuserDuty() == null ? "" : bean.getCuserDuty();
        String username = bean.getCuserNick() == null ? "" : bean.getCuserNick();
        tv_author.setText(username + dutyName);
        setTimeShow(this,bean.getCreateTime());

        // The author of the post gets the delete and edit menu button instead of the follow and
        // relation badges.
        if (bean.getCuserId() != null && bean.getCuserId().equals(User.userId)) {
            ral_delete_content.setVisibility(View.VISIBLE);
            iv_item_concern.setVisibility(View.GONE);
            iv_relation.setVisibility(View.GONE);
        } else {
            ral_delete_content.setVisibility(View.GONE);
            // Interest "1" and "3" show two different follow images; any other value hides the
            // follow button.
            if ("1".equals(bean.getHasInterest())) {
                iv_item_concern.setVisibility(View.VISIBLE);
                iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concern);
            } else if ("3".equals(bean.getHasInterest())) {
                iv_item_concern.setVisibility(View.VISIBLE);
                iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concerned);
            } else {
                iv_item_concern.setVisibility(View.GONE);
            }

            // Relation "2" shows the schoolmate badge, which is also the only badge that opens the
            // school view on tap. Relation "3" shows the friend badge.
            if ("2".equals(bean.getRelationType())) {
                iv_relation.setVisibility(View.VISIBLE);
                iv_relation.setImageResource(R.drawable.channel_drawable_shchoolmate);
            } else if ("3".equals(bean.getRelationType())) {
                iv_relation.setVisibility(View.VISIBLE);
                iv_relation.setImageResource(R.drawable.channel_drawable_friend);
            } else {
                iv_relation.setVisibility(View.GONE);
            }
        }
        //操作
        if ("7".equals(detailBean.getEditType())) {
            tv_edit.setText("回答");
        } else if ("5".equals(detailBean.getEditType())) {
            tv_edit.setText("晒出");
        }

    }

    /**
     * Handles the comment toggle header. The new state is written back to mBean so that a rebind
     * of this post restores it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ral_comment_icon:
                //折叠和全开
                if (!isOpen) {
                    // The tag holds the row position set when the comment list was last built.
                    setAllCommentData((Integer) v.getTag());
                    mBean.setCommentShow(true);
                } else {
                    setPartCommentData((Integer) v.getTag());
                    mBean.setCommentShow(false);
                }
                break;
        }
    }

    /**
     * Sends the comment's own message, subject, activity and comment ids to the delete endpoint.
     * Each id is turned into a string by concatenation before it goes into the map.
     */
    private void deleteComment(ThemeDetailBean.CommentBean commentBean, final int pos) {
        String commentId = commentBean.getCommentId();
        String msgId = commentBean.getMsgId();
        String subjectId = commentBean.getSubjectId();
        String activityId = commentBean.getActivityId();

        Map<String, String> map = new HashMap<String, String>();
        map.put("msgId", "" + msgId);
        map.put("subjectId", "" + subjectId);
        map.put("activityId", "" + activityId);
        map.put("commentId", "" + commentId);

        MessageCGI.deleteComment(map, deleteCommentSucListener(pos), deleteCommentErrListener());
    }

    private Callback deleteCommentSucListener(final int pos) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // A response with errCode 0 closes the confirmation dialog and posts event 3
                    // "notifyCommentMsg" on EventBus so that subscribers reload comments. Any
                    // other code shows a failure toast. A response without errCode only prints the
                    // exception.
                    int errcode = response.getInt("errCode");
                    if (errcode == 0) {
                        UI.closeConfirm();
                        EventBus.getDefault().post(new MessageEvent(3, "notifyCommentMsg"));
                    } else {
                        UI.showToast(mContext, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Network or server failures from Volley only show a toast; nothing is retried.
     */
    private Callback deleteCommentErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError a) {
                UI.showToast(mContext, "服务器异常");
            }
        };
    }

    //删除
    @Override
    public void onDelete() {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemDelete(itemView, mPosition);
        }

        if (detailMenuWindow != null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1.0f);
        }
    }

    //编辑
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

    //成长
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
     * Must be set before fillData, because setContentData and the menu click read the channel id
     * and edit type from this bean.
     */
    public void setDetailBean(ThemeDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    /**
     * Inflates one comment row and appends it to the container. The row tag is i, the index in the
     * full comment list, not the visible order. Both listeners write the post and comment
     * positions into static fields of ChannelDetailActivity before acting, so the activity knows
     * which comment was touched.
     */
    private void setCommentItem(final int position, final List<ThemeDetailBean.CommentBean> commentList, final int i) {
        final ThemeDetailBean.CommentBean commentBean = commentList.get(i);
        RelativeLayout ral_commentItem = (RelativeLayout) mInflater.inflate(R.layout.view_item_comment, null);
        ral_commentItem.setTag(i);
        ral_commentItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ChannelDetailActivity.click_pos=position;
                ChannelDetailActivity.comment_pos=i;
                //only the author of a comment may delete it
                if (commentBean.getFromUserId() != null && commentBean.getFromUserId().equals(User.userId)) {
                    CommentPop commentPop = new CommentPop(mContext,v);
                    commentPop.setText("删除");
                    commentPop.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int item) {
                            deleteComment(commentBean, position);
                        }
                    });
                }


                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });

        ral_commentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelDetailActivity.click_pos=position;
                ChannelDetailActivity.comment_pos=i;
                try {
                    // Tapping another user's comment opens a reply to that user. Tapping your own
                    // comment, or one without an author id, does nothing.
                    if (commentBean.getFromUserId() != null && !commentBean.getFromUserId().equals(User.userId)) {

                        clickToAddComment(commentBean, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        TextView tv_comment_text = (TextView) ral_commentItem.findViewById(R.id.tv_comment_text);
        // Names and content are HTML-escaped before they are put into font markup, so characters
        // such as < or & in user text appear as written and do not change the markup.
        String fromRealName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentfromRealName()));
        String fromUserId = commentBean.getFromUserId();
        String commentContent = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentContent()));
        String commentboxType = commentBean.getCommentboxType();
        String toRealName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommenttoRealName()));
        String tx = "";
        // Box type "1" renders "name: content" and box type "3" renders a reply as "from, reply
        // label, to: content". Any other type leaves tx empty, so the row shows no text.
        if ("1".equals(commentboxType)) {
            tx = "<font color=\"#141414\">" + fromRealName + ":</font>&nbsp;&nbsp;<font color=\"#555555\">" + commentContent + "</font>";
        } else if ("3".equals(commentboxType)) {
            tx = "<font color=\"#141414\">" + fromRealName + "</font><font color='#666'>回复</font><font color=\"#141414\">" + toRealName + ":</font>&nbsp;&nbsp;<font color=\"#555555\">" + commentContent + "</font>";

        }
        tv_comment_text.setText(Html.fromHtml(tx));
        ll_comment_container.addView(ral_commentItem);


    }

    /**
     * Opens AddCommentActivity as a reply to the comment's author. The bundle carries the post
     * ids, the reply target, the post position and the source screen. mContext must be an
     * Activity, because it is cast before the call.
     */
    private void clickToAddComment(ThemeDetailBean.CommentBean commentBean, int position) {
        String fromName = commentBean.getFromRealName() == null ? "" : commentBean.getFromRealName();
        String titleText = "回复" + fromName;
        String toUserId = commentBean.getFromUserId() == null ? "" : commentBean.getFromUserId();
        String oldType = commentBean.getType() == null ? "" : commentBean.getType();
        String activityId = mBean.getActivityId();
        String msgId = mBean.getMsgId();
        String subjectId = mBean.getSubjectId();

        Bundle bundle = new Bundle();
        bundle.putString("titleText", titleText + "");
        bundle.putString("activityId", activityId + "");
        bundle.putString("subjectId", subjectId + "");
        bundle.putString("toUserId", toUserId + "");
        bundle.putString("toUserName", fromName + "");
        bundle.putString("type", oldType + "");
        bundle.putString("msgId", msgId + "");
        bundle.putString("activityId", activityId + "");
        bundle.putString("subjectId", subjectId + "");
        bundle.putString("commentOtherPosition", position + "");
        bundle.putString("from", "ChannelDetailActivity");
        Common.openActToUp((Activity) mContext, AddCommentActivity.class, bundle);
    }
}
