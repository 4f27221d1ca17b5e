/*
 * Binds one video post in the channel detail list to its row: the first material's first-frame
 * image, the text with an optional topic prefix, author line, badges, thumbs state and a comment
 * block that is either collapsed to the last three comments or fully expanded. fillData is the
 * entry point, and setDetailBean must be called before it because setContentData and the menu
 * button read the channel-level detailBean. Button taps are forwarded to the adapter's
 * onRecyclerViewListener with the bound position. The menu callbacks onDelete, onEdit and onGrow
 * forward the same way. The user's own comments can be deleted through MessageCGI, and tapping
 * anyone else's comment opens AddCommentActivity to reply.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.grow.CommentPop;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPopuMenuListener so the shared ChannelDetailMenuWindow can call back into this
 * holder for the row whose menu button was tapped.
 */
public class VideoViewHolder extends BaseViewHolder implements OnPopuMenuListener {
    /**
     * Used for inflating comment rows, loading images and showing toasts. It is also cast to
     * Activity when opening the reply screen, so it must be an Activity.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    public ImageView iv_pic;
    public ImageView iv_video_play;
    public View v_bot_line;
    public EmojiTextView tv_content;

    /**
     * May be null; every forwarding click handler checks it before calling, so a null listener
     * turns those taps into no-ops.
     */
    private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;

    /**
     * Adapter position from the latest fillData; the concern badge and the menu callbacks read it
     * instead of a captured value.
     */
    private int mPosition;
    /**
     * Popup supplied by the constructor; this holder registers itself as its listener only when
     * its own menu button is tapped.
     */
    private ChannelDetailMenuWindow detailMenuWindow;
    /** 数据bean */
    private ThemeDetailBean.ResultListEntity mBean;
    /**
     * Channel-level data from setDetailBean; its channel id and edit type drive the menu label,
     * the topic prefix and the tv_edit label.
     */
    ThemeDetailBean detailBean;
    /**
     * Finds only the video-specific views. The other views used below, such as v_top_blank and the
     * comment widgets, are inherited from BaseViewHolder.
     */
    public VideoViewHolder(Context context, View view, ThemeDataSvc listener, ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener, ChannelDetailMenuWindow menuWindow) {
        super(view,listener);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        this.iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
        this.v_bot_line = view.findViewById(R.id.v_bot_line);
        this.tv_content = (EmojiTextView) view.findViewById(R.id.tv_content);
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;

        detailMenuWindow = menuWindow;
    }


    /**
     * Fills the row in a fixed order: video, text and author, comments, thumbs icon. It then
     * re-attaches every click listener, so a recycled holder never reports a stale position.
     */
    @Override public void fillData(final ThemeDetailBean.ResultListEntity bean, final int position) {
        mPosition = position;
        // Runs before the null check, so even a null bean leaves the top spacer visible and
        // mPosition updated while the previous mBean stays in place.
        v_top_blank.setVisibility(View.VISIBLE);
        if(bean == null){
            return;
        }
        mBean = bean;

        setVideoData(mBean,position);

        setContentData(mBean,position);

        // The expanded or collapsed choice is stored on the bean by onClick, so a rebind after
        // scrolling restores what the user last chose.
        if(mBean.isCommentShow()){
            setAllCommentData(position);
        }else {
            setPartCommentData(position);
        }
        setDataForZan(mBean);
        //赞按钮
        iv_rig_thumps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewClickListener != null) {
                    // The third argument tells the listener which button fired: 1 for thumbs here,
                    // 2 for the comment button and 3 for share below.
                    onRecyclerViewClickListener.onRecyclerViewCommentThumbsClick(view, position,1);
                }
            }
        });
        //评论按钮
        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewCommentThumbsClick(view, position,2);
                }
            }
        });
        //分享按钮
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewCommentThumbsClick(view, position,3);
                }
            }
        });

        //点击删除按钮，弹出操作菜单
        ral_delete_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The menu label depends on the channel id. A non-empty id other than "0" shows
                // the sync-to-growth text, and an empty, "0" or null id shows the share text.
                if (onRecyclerViewClickListener != null) {
                    //根據信息類別，判斷顯示 分享到溜娃，同步成長
                    if (!"".equals(detailBean.getChannelId())
                            && !"0".equals(detailBean.getChannelId())
                            && detailBean.getChannelId() != null) {
                        detailMenuWindow.setShowText("同步到成长");
                    } else {
                        detailMenuWindow.setShowText("分享到溜娃");
                    }
                    // The popup is attached below the menu button and the background is set to 0.5
                    // alpha. The onDelete, onEdit and onGrow handlers dismiss it and restore alpha
                    // 1.
                    detailMenuWindow.setOnPopuMenuListener(VideoViewHolder.this);
                    detailMenuWindow.showAsDropDown(ral_delete_content);
                    backgroundAlpha(0.5f);
                }
            }
        });

        ll_left_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewClickListener != null) {
                    // Tapping the left content area asks the listener to open the item.
                    onRecyclerViewClickListener.onRecyclerViewItemLook(view, position);
                }
            }
        });

        iv_item_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecyclerViewClickListener != null) {
                    // Passes the holder itself so the listener can update this row's concern badge
                    // directly.
                    onRecyclerViewClickListener.onRecyclerViewItemConcern(view, mPosition,VideoViewHolder.this);
                }
            }
        });

        //关系徽章点击，显示学校名称
        iv_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the schoolmate relation, type "2", shows a school name, and only when the
                // bean has a non-empty one.
                if ("2".equals(mBean.getRelationType())) {
                    String schoolName = mBean.getSchoolName();
                    if (schoolName != null && !Common.isEmpty(schoolName)) {
                        showSchool(mContext,schoolName);
                    }
                }
            }
        });
    }

    /**
     * Uses only the first material. An empty or null material list leaves the image, its tag and
     * its click listener as they were from the previous bind.
     */
    private void setVideoData(final ThemeDetailBean.ResultListEntity mBean,final int position) {
        List<ThemeDetailBean.MaterialBean> materialList = mBean.getMaterials();
        if(materialList != null && materialList.size() > 0) {
            final ThemeDetailBean.MaterialBean materialBean = materialList.get(0);
            String videoPic = materialBean.getVideoMaterialPic();
            String videoPath = materialBean.getVideoMaterialJo();
            //根据图片的宽高比，设置图片高度
            if (materialBean.getPicWidth() != 0) {
                // Sets the height from the aspect ratio. For example, 1280x720 gives 0.5625 (<1),
                // so height = screenWidth*0.68, which is 734 px at 1080; 720x1280 gives 1.78, so
                // height = screenWidth*1.06, which is 1144 px.
                float ratio = (materialBean.getPicHeight() * 1.0f) / materialBean.getPicWidth();
                if (ratio < 1) {
                    ViewGroup.LayoutParams layoutp = iv_pic.getLayoutParams();
                    layoutp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutp.height = (int) (MainActivity.screenWidth * 0.68f);
                    iv_pic.setLayoutParams(layoutp);
                } else {
                    ViewGroup.LayoutParams layoutp = iv_pic.getLayoutParams();
                    layoutp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutp.height = (int) (MainActivity.screenWidth * 1.06f);
                    iv_pic.setLayoutParams(layoutp);
                }
            } else {
                // A zero width would make the ratio divide by zero, so it falls back to the taller
                // 1.06 height.
                ViewGroup.LayoutParams layoutp = iv_pic.getLayoutParams();
                layoutp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutp.height = (int) (MainActivity.screenWidth * 1.06f);
                iv_pic.setLayoutParams(layoutp);
            }

            //显示视频首帧
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext,
                    materialBean.getMaterialId(), iv_pic, MaterialUtils.PicType.big);
            // The video path travels as the view tag, and the clicked view itself is handed to
            // VideoUtil.playVideo.
            iv_pic.setTag(videoPath);
            iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoUtil.getInstance().playVideo(v);
                }
            });
        }
    }

    /**
     * Opens the video screen for a path through VideoUtil.
     */
    private void playVideo(String videoPath) {
        VideoUtil.getInstance().startVideoActivity(videoPath,mContext);
    }

    /**
     * Builds the text, counters, author line and badges. It reads detailBean without a null check,
     * so setDetailBean must have been called first.
     */
    private void setContentData(final ThemeDetailBean.ResultListEntity dataBean, int position) {
        if(dataBean == null){
            return;
        }
        ThemeDetailBean.ResultListEntity mBean = dataBean;
        if(!Common.isEmpty(mBean.getMsgContent())) {
            tv_content.setVisibility(View.VISIBLE);
            // Null topic ids default to "0" and a null topic name to an empty prefix. A name such
            // as abc becomes "#abc#" ahead of the message.
            String includId = mBean.getIncludId() == null ? "0" : mBean.getIncludId();
            String includDetailId =
                    mBean.getIncludDetailId() == null ? "0" : mBean.getIncludDetailId();
            String includName =
                    mBean.getIncludName() == null ? "" : "#" + mBean.getIncludName() + "#";
            String content = mBean.getMsgContent() == null ? "" : mBean.getMsgContent();
            // When the topic id equals the channel id, the plain text is shown with no prefix and
            // no ids.
            if (detailBean.getChannelId() != null
                    && detailBean.getChannelId().equals(includId)) {
                //话题属于当前频道时不显示话题名
                tv_content.setText(content);
            } else {
                // The three-argument EmojiTextView.setText receives the prefixed text together
                // with both topic ids.
                tv_content.setText(includName + content, includId, includDetailId);
            }
        }else{
            tv_content.setVisibility(View.GONE);
        }


        //判断data的结构
        if(mBean.getThumbsList() != null && mBean.getThumbsList().size() > 0){
            int size = mBean.getThumbsList().size();
            // The thumbs count is the size of the thumbs list, so three entries show "3". A null
            // or empty list shows "0".
            tv_zanCount.setText(size + "");
        }else{
            tv_zanCount.setText("0");
        }

        // A null view count is shown as "0".
        String llCount = mBean.getLlCount() != null ? mBean.getLlCount() : "0";
        tv_llCount.setText(llCount);

        ImageLoaderUtils.getInstance()
                .loadImageFromUrl(mContext, mBean.getHeadPic(), round_head_pic,
                        R.drawable.common_drawable_pictures_no_head);
        String duty = mBean.getCuserDuty()==null?"":mBean.getCuserDuty();
        String name = mBean.getCuserNick() != null ? mBean.getCuserNick() : "";
        // The duty text is appended directly after the nickname, with null parts treated as empty.
        tv_author.setText(name+duty);
        setTimeShow(this, mBean.getCreateTime());
        //显示隐藏删除，驴儿、兴趣徽章
        String authorId = mBean.getCuserId();
        // The author sees the delete/menu button and no badges. Other users see badges that depend
        // on interest and relation codes.
        if(authorId != null && authorId.equals(User.userId)){
            ral_delete_content.setVisibility(View.VISIBLE);
            iv_item_concern.setVisibility(View.GONE);
            iv_relation.setVisibility(View.GONE);
        }else{
            ral_delete_content.setVisibility(View.GONE);
            //判断兴趣徽章
            if("1".equals(mBean.getHasInterest())) {
                // hasInterest "1" and "3" pick two different concern drawables. Any other value
                // hides the badge.
                iv_item_concern.setVisibility(View.VISIBLE);
                iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concern);
            }else if("3".equals(mBean.getHasInterest())) {
                iv_item_concern.setVisibility(View.VISIBLE);
                iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concerned);
            }else {
                iv_item_concern.setVisibility(View.GONE);
            }
            //判断关系徽章
            if ("2".equals(mBean.getRelationType())){
                // relationType "2" shows the schoolmate badge and "3" the friend badge. Other
                // values hide it.
                iv_relation.setVisibility(View.VISIBLE);
                iv_relation.setImageResource(R.drawable.channel_drawable_shchoolmate);
            }else if ("3".equals(mBean.getRelationType())){
                iv_relation.setVisibility(View.VISIBLE);
                iv_relation.setImageResource(R.drawable.channel_drawable_friend);
            }else {
                iv_relation.setVisibility(View.GONE);
            }
        }

        // Only edit types "7" and "5" change tv_edit. Any other value leaves whatever text the
        // view already had.
        if("7".equals(detailBean.getEditType())){
            tv_edit.setText("回答");
        }else if("5".equals(detailBean.getEditType())){
            tv_edit.setText("晒出");
        }
    }

    /**
     * True while every comment is listed; onClick flips between the two comment layouts based on
     * it.
     */
    private boolean isOpen = false;
    /**
     * 默认显示，当评论条数超过3条的时候。只显示最后三条评论
     * @param position
     */
    private void setPartCommentData(int position) {
        // Clears the container first, because the same LinearLayout is rebuilt on every bind and
        // every toggle.
        isOpen = false;
        ll_comment_container.removeAllViews();
        if(mBean.getCommentList() != null && mBean.getCommentList().size() > 0){
            ral_comment_content.setVisibility(View.VISIBLE);
            v_bot_line.setVisibility(View.VISIBLE);
            boolean hasBottomBar = false;
            List<ThemeDetailBean.CommentBean> commentBeanList = mBean.getCommentList();
            int defaultSize = mBean.getCommentList().size();
            // The toggle bar with the total count and a down arrow appears only when there are
            // more than three comments.
            if(defaultSize > 3){
                ral_comment_icon.setVisibility(View.VISIBLE);
                hasBottomBar = true;
                tv_comment_count.setText("所有"+mBean.getCommentList().size()+"条评论");
                tv_comment_count.setVisibility(View.VISIBLE);
                iv_comment_icon.setVisibility(View.VISIBLE);
                iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_down);
            }else{
                ral_comment_icon.setVisibility(View.GONE);
            }

            if(hasBottomBar){
                // Shows the last three comments. With 5 comments, j runs 2, 3, 4, so the newest
                // three at the end of the list are the ones kept.
                for(int j = defaultSize -3; j < defaultSize;j++){
                    setCommentItem(position,commentBeanList,j);
                }
            }else{
                for(int j = 0; j < defaultSize;j++){
                    setCommentItem(position,commentBeanList,j);
                }
            }
        }else{
            ral_comment_content.setVisibility(View.GONE);
            v_bot_line.setVisibility(View.GONE);
        }

        // The position is stored as the bar's tag because onClick(View) has no other way to learn
        // which row to rebuild.
        ral_comment_icon.setTag(position);
        ral_comment_icon.setOnClickListener(this);
    }

    /**
     * Whether the current user appears in the thumbs list; recomputed on each setDataForZan call.
     */
    private boolean isHasSelf = false;
    /**
     * Chooses the filled or outline thumbs icon depending on whether the logged-in user is in the
     * thumbs list.
     */
    private void setDataForZan(final ThemeDetailBean.ResultListEntity mBean) {
        if(mBean.getThumbsList() != null && mBean.getThumbsList().size() > 0){
            int size = mBean.getThumbsList().size();
            String thumbNames = "";
            for(int i = 0; i < size; i++){
                if(mBean.getThumbsList().size() == 1){
                    thumbNames += mBean.getThumbsList().get(i).getRealName();
                }else{
                    thumbNames += mBean.getThumbsList().get(i).getRealName() + ",";
                }
            }
            // A null User.userId becomes 0. Otherwise the string id is parsed to int to compare
            // with each entry's numeric userId.
            int userId = 0;
            if(User.userId == null){
                userId = 0;
            }else{
                userId = Integer.valueOf(User.userId);
            }
            LogUtil.Log_I("singleVh","userId" + userId);
            isHasSelf = false;
            // Stops at the first match. For example, with entries for users 5 and 12 and
            // User.userId "12", the loop breaks at index 1 and sets isHasSelf.
            for(int j = 0; j < size; j++){
                if(mBean.getThumbsList().get(j).getUserId() == userId){
                    isHasSelf = true;
                    break;
                }
            }

            if(thumbNames.contains(",")){
                thumbNames = thumbNames.substring(0,thumbNames.length()-1);
            }
            if(isHasSelf){
                iv_rig_thumps.setImageResource(R.drawable.channel_drawable_zaned);
            }else{
                iv_rig_thumps.setImageResource(R.drawable.channel_drawable_thumps);

            }
        }else{
            iv_rig_thumps.setImageResource(R.drawable.channel_drawable_thumps);
            isHasSelf = false;
        }
    }

    /**
     * Lists every comment and shows the comment area, bottom line and collapse bar.
     */
    private void setAllCommentData(int position) {
        // Sets isOpen before rebuilding. When the comment list is null or empty, the comment
        // area's visibility is left as it was.
        isOpen = true;
        ll_comment_container.removeAllViews();
        if(mBean.getCommentList() != null && mBean.getCommentList().size() > 0){
            List<ThemeDetailBean.CommentBean> commentBeanList = mBean.getCommentList();
            int defaultSize = mBean.getCommentList().size();
            ral_comment_content.setVisibility(View.VISIBLE);
            v_bot_line.setVisibility(View.VISIBLE);
            ral_comment_icon.setVisibility(View.VISIBLE);
            tv_comment_count.setVisibility(View.VISIBLE);
            iv_comment_icon.setVisibility(View.VISIBLE);
            tv_comment_count.setText("收起"+mBean.getCommentList().size()+"条评论");
            iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_up);

            for(int j = 0; j < defaultSize;j++){
                setCommentItem(position,commentBeanList,j);
            }
        }
        // Same tag and listener as the collapsed view, so the bar keeps toggling in both
        // directions.
        ral_comment_icon.setTag(position);
        ral_comment_icon.setOnClickListener(this);
    }

    /**
     * Handles only the comment toggle bar. It swaps layouts and records the choice on mBean so
     * fillData can restore it later.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        //全部评论的点击事件
        if(id == R.id.ral_comment_icon){
            if(!isOpen){
                setAllCommentData((Integer) v.getTag());
                mBean.setCommentShow(true);
            }else{
                setPartCommentData((Integer) v.getTag());
                mBean.setCommentShow(false);
            }
        }
    }


    /**
     * 设置评论统一接口
     */
    private void setCommentItem(final int position, List<ThemeDetailBean.CommentBean> commentBeanList, final int commentPosition) {
        // Inflates one comment row and appends it to the container, so callers control which
        // indexes appear and in what order.
        final ThemeDetailBean.CommentBean commentBean = commentBeanList.get(commentPosition);
        RelativeLayout itemView = (RelativeLayout) mInflater.inflate(R.layout.view_item_comment, null);

        // The comment index is kept as the row's tag.
        itemView.setTag(commentPosition);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both handlers write the row and comment indexes into static fields shared with
                // ChannelDetailActivity before doing anything else.
                ChannelDetailActivity.click_pos = position;
                ChannelDetailActivity.comment_pos = commentPosition;
                // Only the comment's own author gets the delete popup; for other users the long
                // press does nothing beyond recording indexes.
                if (commentBean.getFromUserId()!=null&&commentBean.getFromUserId().equals(User.userId)) {
                    CommentPop commentPop = new CommentPop(mContext, v);
                    commentPop.setText("删除");
                    commentPop.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            deleteComment(commentBean, position);
                        }
                    });
                }

                // Returning false does not mark the long press as consumed.
                return false;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelDetailActivity.click_pos = position;
                ChannelDetailActivity.comment_pos = commentPosition;
                try {
                    // A tap opens the reply screen only for comments written by someone else;
                    // tapping your own comment does nothing more.
                    if (commentBean.getFromUserId()!=null&&!commentBean.getFromUserId().equals(User.userId)) {
                        clickToAddComment(commentBean,position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        TextView textView = (TextView) itemView.findViewById(R.id.tv_comment_text);
        // Names and content are HTML-escaped before being placed inside font tags, so their
        // characters are not parsed as markup by Html.fromHtml.
        String fromUserName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentfromRealName()));
        String fromUserId = commentBean.getFromUserId();
        String commentContent = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentContent()));
        String commentType = commentBean.getCommentboxType();
        String commenttoRealName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommenttoRealName()));
        String separator = "";

        String text = "";

        // Type "1" renders "name: content" and type "3" renders "from, reply text, to: content".
        // Type "2" and unknown types render empty text but still add the row.
        if("1".equals(commentType)){
            separator = ":";
            text = "<font color=\"#141414\">"+fromUserName+separator+"</font>&nbsp;&nbsp;"+
                    "<font color=\"#555555\">"+commentContent+"</font>";
        }else if("2".equals(commentType)){
            text = "";
        }else if("3".equals(commentType)){
            separator = "回复";
            text = "<font color=\"#141414\">"+fromUserName+"</font>"+"<font color='#666'>"+separator+"</font>"+
                    "<font color=\"#141414\">"+commenttoRealName+":"+"</font>&nbsp;&nbsp;"+
                    "<font color=\"#555555\">"+commentContent+"</font>";
        }
        // The built markup is parsed by Html.fromHtml for display, and the row is appended to the
        // comment container.
        textView.setText(Html.fromHtml(text));
        ll_comment_container.addView(itemView);
    }


    /**
     * 删除评论
     */
    private void deleteComment(ThemeDetailBean.CommentBean commentBean, int position) {
        // Sends all four identifiers as strings; the comment id picks the comment, and the
        // message, subject and activity ids come from the same comment bean.
        String commentId = commentBean.getCommentId();
        String msgId = commentBean.getMsgId();
        String subjectId = commentBean.getSubjectId();
        String activityId = commentBean.getActivityId();

        Map<String, String> map = new HashMap<String, String>();
        map.put("msgId", ""+msgId);
        map.put("subjectId", ""+subjectId);
        map.put("activityId", ""+activityId);
        map.put("commentId", ""+commentId);
        // The request is asynchronous; the result arrives in one of the two callbacks built below.
        MessageCGI.deleteComment(map,deleteCommentSucListener(position),deleteCommentErrListener());
    }

    /**
     * On success the UI is not changed here. Instead, a MessageEvent(3, "notifyCommentMsg") is
     * posted on the default EventBus for subscribers to refresh the list.
     */
    private Callback<JSONObject> deleteCommentSucListener(final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // errCode 0 means deleted. Any other code shows a failure toast, and a
                    // response without errCode throws JSONException, which is only printed.
                    if (response.getInt("errCode")==0) {
                        UI.closeConfirm();
                        EventBus.getDefault().post(new MessageEvent(3,"notifyCommentMsg"));
                    }else {
                        UI.showToast(mContext,"删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A network or server error from Volley only shows a toast; nothing is retried.
     */
    private Callback<VolleyError> deleteCommentErrListener() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(mContext,"服务器异常");
            }
        };
    }

    /**
     * Menu callback: forwards the delete with this row's mPosition, then dismisses the popup and
     * restores the background alpha.
     */
    @Override
    public void onDelete() {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemDelete(itemView, mPosition);
        }
        if (detailMenuWindow!=null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Same pattern for edit: forward first, then dismiss and restore alpha.
     */
    @Override
    public void onEdit() {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemEdit(itemView, mPosition);
        }
        if (detailMenuWindow!=null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Same pattern for the growth-sync option.
     */
    @Override
    public void onGrow() {
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemGrow(itemView, mPosition);
        }
        if (detailMenuWindow!=null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Must run before fillData, because setContentData and the menu click dereference this bean.
     */
    public void setDetailBean(ThemeDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    //评论点击跳转
    private void clickToAddComment(ThemeDetailBean.CommentBean commentBean, int position) {
        // The reply title is the reply prefix plus the original commenter's name, with a null name
        // treated as empty.
        String toUserName = commentBean.getFromRealName()==null?"":commentBean.getFromRealName();
        String titleText = "回复"+toUserName;
        String toUserId = commentBean.getFromUserId()==null?"":commentBean.getFromUserId();
        String type = commentBean.getType()==null?"":commentBean.getType();
        String activityId = this.mBean.getActivityId();
        String msgId = this.mBean.getMsgId();
        String subjectId = this.mBean.getSubjectId();
        Bundle bundle = new Bundle();
        bundle.putString("titleText", ""+titleText);
        bundle.putString("activityId", ""+activityId);
        bundle.putString("subjectId", ""+subjectId);
        bundle.putString("toUserId", ""+toUserId);
        bundle.putString("toUserName",""+toUserName);
        bundle.putString("type", ""+type);
        bundle.putString("msgId",""+msgId);
        bundle.putString("activityId",""+activityId);
        bundle.putString("subjectId",""+subjectId);
        bundle.putString("commentOtherPosition",""+position);
        bundle.putString("from","ChannelDetailActivity");
        // Requires mContext to be an Activity, since the cast throws ClassCastException otherwise.
        // The row position goes along as commentOtherPosition.
        Common.openActToUp((Activity) mContext, AddCommentActivity.class, bundle);
    }


}
