/*
 * Binds one feed post to a RecyclerView row: author header, follow buttons, text, like count and
 * state, liked-by names, comment rows, and helpers that build picture grids, video, audio and link
 * tiles. The constructor finds the shared views and wires one click listener that forwards like,
 * comment, share and follow taps to the adapter's callback. Each bind clears old comment rows,
 * fills the header, then rebuilds the likes and comments layer and sets its visibility. Audio uses
 * one static MediaPlayer shared by every holder; play state lives on each MaterialsBean and is
 * pushed back through the adapter as an item-change payload. Tapping a picture opens a pager
 * activity over all of the post's pictures.
 */
package com.cyterex.kindergartenParents.myres.homepage.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.homepage.adapter.HotRecommendAdapter;
import com.cyterex.kindergartenParents.myres.homepage.bean.CommentBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.HotRecommendBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.MaterialsBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.ThumbsBean;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.theme.ThemePageActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;
import com.cyterex.kindergartenParents.utils.DateUtils;
import com.cyterex.kindergartenParents.utils.ScreenUtils;
import com.cyterex.kindergartenParents.utils.TextViewUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Subclasses add their own content views, usually through the protected create*View helpers, and
 * may override initView or initLayer. Any override of initView must still call this one, because
 * initListener reads views found here.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected int mWidth, mHeight;
    protected HotRecommendBean.ResultBean mResultBean;
    protected View mAddHeaderConcern;
    protected View mHeaderConcern;
    protected View mCommended;
    protected View mCommendShare;
    protected TextView mCommendNumber;
    protected ImageView mCommendZan;
    protected ImageView mHeaderIcon;
    protected TextView mHeaderDate;
    protected TextView mContent;
    protected TextView mHeaderAuthorName;
    protected int mPosition;
    protected HotRecommendAdapter.OnHotRecommendAdapterListener mOnHotRecommendAdapterListener;
    protected TextView mHeaderSchool;
    protected TextView mThumbsView;
    protected View mThumbLayer;
    protected ViewGroup mCommendLayer;
    /**
     * Top margin in pixels given to every media tile after the first one in its container, so the
     * first tile sits flush.
     */
    protected int LAYER_ITEM_TOP;
    protected View mLine;
    protected View mThumbAndCommendLayer;
    protected HotRecommendAdapter mAdapter;
    /**
     * One listener is shared by the four header and footer buttons and dispatches on view id. The
     * current mResultBean and this holder are passed along so the callback can update the row
     * later.
     */
    private View.OnClickListener mBaseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With no adapter callback every tap is ignored, including share, which would
            // otherwise call the callback without a check.
            if (mOnHotRecommendAdapterListener == null) {
                return;
            }

            switch (v.getId()) {
                case R.id.iv_attention_icon_zan:
                    mOnHotRecommendAdapterListener.onZan(mResultBean,BaseViewHolder.this);
                    break;

                case R.id.attention_icon_comment:
                    mOnHotRecommendAdapterListener.onCommend(mResultBean,BaseViewHolder.this);
                    break;

                case R.id.attention_icon_share:
                    onShare();
                    break;

                case R.id.tv_recommend_can_concern:
                    mOnHotRecommendAdapterListener.onConcern(mResultBean,BaseViewHolder.this);

                    break;

            }
        }
    };

    /**
     * Static, so a single player is shared across all rows and holders. Starting audio in one row
     * releases whatever another row was playing.
     */
    public static MediaPlayer mMediaPlayer;
    /**
     * The item and adapter position last tapped for audio, which stopMusic uses to reset the old
     * row's playing flag before a new track starts.
     */
    protected static MaterialsBean mLastMusicBean;
    protected static int mLastMusicPosition;
    /**
     * Set false when a new player is created and true in onPrepared, so a paused player that never
     * finished preparing is rebuilt instead of being resumed.
     */
    private static boolean mMediaPrepared;

    public BaseViewHolder(Context context, View itemView, HotRecommendAdapter.OnHotRecommendAdapterListener onHotRecommendAdapterListener) {
        super(itemView);
        mContext = context;
        mOnHotRecommendAdapterListener = onHotRecommendAdapterListener;
        // Read once per holder; the screen size read below is the base for every picture size
        // worked out in dealImageLayer.
        LAYER_ITEM_TOP = mContext.getResources().getDimensionPixelSize(R.dimen.recommend_item_layer_item_margin_top);
        mWidth = ScreenUtils.getScreenWidth(mContext);
        mHeight = ScreenUtils.getScreenHeight(mContext);
        // initView must run before initListener, which sets listeners on views it found. An
        // override of initView runs here, before the subclass constructor body, so it cannot
        // depend on fields that body sets.
        initView();
        initListener();
    }

    /**
     * 初始化界面
     */
    protected void initView() {
        //头像信息
        mHeaderIcon = (ImageView) itemView.findViewById(R.id.iv_recommend_headPic);
        mHeaderAuthorName = (TextView) itemView.findViewById(R.id.tv_recommend_authorName);
        mHeaderSchool = (TextView) itemView.findViewById(R.id.tv_author_school);
        mHeaderDate = (TextView) itemView.findViewById(R.id.tv_recommend_day);
        mAddHeaderConcern = itemView.findViewById(R.id.tv_recommend_can_concern);
        mHeaderConcern = itemView.findViewById(R.id.tv_recommend_concerned);
        mContent = (TextView) itemView.findViewById(R.id.tv_recommend_msgContent);

        //评论信息
        mCommendNumber = (TextView) itemView.findViewById(R.id.tv_look_num);
        mCommendZan = (ImageView) itemView.findViewById(R.id.iv_attention_icon_zan);
        mCommended = itemView.findViewById(R.id.attention_icon_comment);
        mCommendShare = itemView.findViewById(R.id.attention_icon_share);

        mThumbAndCommendLayer = itemView.findViewById(R.id.recommend_item_layer_comment);
        mLine = itemView.findViewById(R.id.recommend_item_layer_comment_line);
        mCommendLayer = (ViewGroup) itemView.findViewById(R.id.recommend_item_layer_comment_comment);
        mThumbLayer = itemView.findViewById(R.id.recommend_item_layer_thumbs_layer);
        mThumbsView = (TextView) itemView.findViewById(R.id.recommend_item_layer_comment_thumbs);
    }

    private void initListener() {
        // Only these four views get the shared listener; the followed badge mHeaderConcern has no
        // click handling here.
        mAddHeaderConcern.setOnClickListener(mBaseOnClickListener);
        mCommendZan.setOnClickListener(mBaseOnClickListener);
        mCommended.setOnClickListener(mBaseOnClickListener);
        mCommendShare.setOnClickListener(mBaseOnClickListener);
    }

    /**
     * 绑定数据
     *
     * @param hotRecommendAdapter
     * @param hotRecommendBean
     */
    public void onBindViewHolder(HotRecommendAdapter hotRecommendAdapter, HotRecommendBean.ResultBean hotRecommendBean, int position) {
        // The adapter is stored so setPlayingStatus can notify it, and the position is stored for
        // audio taps from tiles built later.
        mAdapter = hotRecommendAdapter;
        mPosition = position;
        // Comment rows are cleared before the null check, so a recycled row never keeps the
        // previous post's comments, even when the new item is null.
        clearAllLayer();

        if (hotRecommendBean == null) {
            return;
        }
        // mResultBean keeps the last non-null item; a null bind returns early and leaves the old
        // bean and header text in place.
        mResultBean = hotRecommendBean;

        //文本信息
        String msgContent = hotRecommendBean.msgContent == null ? "" : hotRecommendBean.msgContent;
        //处理是否html 以及url跳转问题
        TextViewUtils.identifyURLToWebView((Activity) mContext, mContent, msgContent);

        mContent.setVisibility(Common.isEmpty(msgContent) ? View.GONE : View.VISIBLE);

        //头像信息
        requestHeadImgByMatericalId(hotRecommendBean.cuserImageId, mHeaderIcon);
        String cuserDuty = hotRecommendBean.cuserDuty;
        cuserDuty = cuserDuty == null ? "" : cuserDuty;

        // Because of operator precedence the duty is appended only when a name exists: name "Li"
        // with duty "Teacher" shows "LiTeacher", while a null name shows an empty string and no
        // duty.
        mHeaderAuthorName.setText(hotRecommendBean.crealName == null ? "" : hotRecommendBean.crealName + cuserDuty);
        mHeaderSchool.setText(hotRecommendBean.schoolName == null ? "" : hotRecommendBean.schoolName);
        mHeaderSchool.setVisibility(Common.isEmpty(hotRecommendBean.schoolName) ? View.GONE : View.VISIBLE);
        mHeaderDate.setText(DateUtils.longToMM_dd_HHmm(hotRecommendBean.createTime));
        // A createTime of 0 hides the date view, though its text is still set from the formatter.
        mHeaderDate.setVisibility(hotRecommendBean.createTime == 0 ? View.GONE : View.VISIBLE);

        //是否可以关注
        if (hotRecommendBean.isInterest == 2 && !User.userId.equals(hotRecommendBean.cuserId)) {
            if (hotRecommendBean.hasInterest == HotRecommendAdapter.IDENTIFY_CONCERN) {
                mAddHeaderConcern.setVisibility(View.GONE);
                mHeaderConcern.setVisibility(View.VISIBLE);
            } else {
                mAddHeaderConcern.setVisibility(View.VISIBLE);
                mHeaderConcern.setVisibility(View.GONE);
            }
        } else {
            mAddHeaderConcern.setVisibility(View.GONE);
            mHeaderConcern.setVisibility(View.GONE);
        }

        //评论信息
        mCommendNumber.setText(hotRecommendBean.llCount == null ? "0" : hotRecommendBean.llCount);
        // Only thumbsUpFlag 1 counts as liked; any other value shows the empty icon.
        setZan(hotRecommendBean.thumbsUpFlag == 1 ? true : false);

        initLayer(mResultBean, position);
    }

    protected void initLayer(HotRecommendBean.ResultBean hotRecommendBean, int position) {
        if (hotRecommendBean != null) {
            // createZanView sets mThumbLayer visibility, and setLayerVisible below reads it, so
            // this call must come first.
            createZanView(mThumbsView, hotRecommendBean.thumbsList);
            List<CommentBean> commentList = hotRecommendBean.commentList;
            // The size check always passes, so in effect only a null list skips the loop; an empty
            // list adds nothing.
            if (null != commentList && commentList.size() >= 0) {
                for (CommentBean commentBean : commentList) {
                    createCommendView(mCommendLayer, commentBean);
                }
            }
        }
        // Runs even for a null bean, so the layer is hidden once the cleared comment container is
        // left empty.
        setLayerVisible();
    }

    protected void setLayerVisible() {
        // Four cases follow. With no comments and no likes the whole layer is hidden. Likes only
        // show the layer without the divider. Comments only show it without the divider. Both show
        // the divider between them.
        mCommendLayer.setVisibility(mCommendLayer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        if (mCommendLayer.getVisibility() == View.GONE) {
            if (mThumbLayer.getVisibility() == View.GONE) {
                mThumbAndCommendLayer.setVisibility(View.GONE);
            } else {
                mThumbAndCommendLayer.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.GONE);
            }
        } else {
            mThumbAndCommendLayer.setVisibility(View.VISIBLE);
            if (mThumbLayer.getVisibility() == View.GONE) {
                mLine.setVisibility(View.GONE);
            } else {
                mLine.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void clearAllLayer() {
        // Only comment rows are removed; the liked-by text is replaced on the next createZanView
        // call, or its layer is hidden.
        mCommendLayer.removeAllViews();
    }

    private void onShare() {
        mOnHotRecommendAdapterListener.onShare(mResultBean);
    }

    protected void setZan(boolean isZan){
        mCommendZan.setImageResource(isZan ? R.drawable.recommend_icon_zan : R.drawable.recommend_icon_no_zan);

    }

    protected String getUrlByMatericalId(String id) {
        // Kind 1 is the path map this class uses for every picture, including avatars and video
        // thumbnails. The "big" entry is the URL used; a null map gives an empty URL, which the
        // loader receives as is.
        Map<String, String> materialPath = Common.getMaterialPath(1, id);
        return materialPath!=null?materialPath.get("big"):"";
    }

    protected void requestImgByUrl(String url, ImageView iv) {
        // recommend_no_pic_bg is the placeholder for content pictures; avatars use a different
        // one.
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, url, iv, R.drawable.recommend_no_pic_bg);
    }

    protected void requestHeadImgByMatericalId(String id, ImageView iv) {
        // A null id becomes an empty string before the lookup, so the path map never sees null
        // from here.
        id = id == null ? "" : id;
        String url = getUrlByMatericalId(id);
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, url, iv, R.drawable.common_drawable_pictures_no_head);
    }


    protected void requestByMatericalId(String id, ImageView iv) {
        id = id == null ? "" : id;
        String url = getUrlByMatericalId(id);
        requestImgByUrl(url, iv);
    }

    protected void playVideo(String url) {
        // Any audio is stopped and released before the video activity starts, even when the URL is
        // empty and no video opens.
        stopMusic();
        if (!Common.isEmpty(url)) {
            VideoUtil.getInstance().startVideoActivity(url, mContext);
        }
    }

    /**
     * 对兴趣界面的处理
     *
     * @param materialsBean
     */
    private void playVoiceForInterest(final MaterialsBean materialsBean, int position, String path) {

        // Tap handling for one audio item. With no player, start it. Playing and same item: pause.
        // Playing and another item: start the new one. Paused and same item: resume once prepared,
        // otherwise start it again. Paused and
        // another item: start the new one. The tapped item is recorded as last in every case.
        if (mMediaPlayer == null) {
            // A null player means nothing has been started, or stopMusic already released the last
            // one.
            playMusic(materialsBean, path, position);
        } else if (mMediaPlayer.isPlaying()) {
            if (materialsBean.equals(mLastMusicBean)) {
                //暂停
                mMediaPlayer.pause();
                setPlayingStatus(materialsBean, false, position);

            } else {
                //播放新的数据
                playMusic(materialsBean, path, position);
            }
        } else {
            //接著播放
            if (materialsBean.equals(mLastMusicBean) && mMediaPrepared) {
                mMediaPlayer.start();
                setPlayingStatus(materialsBean, true, position);

            } else {
                //播放新的数据
                playMusic(materialsBean, path, position);
            }

        }
        // Recorded after every branch, so the next tap compares against this item whether it
        // paused, resumed or started.
        mLastMusicBean = materialsBean;
        mLastMusicPosition = position;

    }


    protected void playMusic(final MaterialsBean materialsBean, final String url, final int position) {
        try {
            //关闭动画，停止播放
            stopMusic();
            // The new row is marked playing before preparation finishes, so its animation starts
            // at once; onPrepared marks it again once playback begins.
            setPlayingStatus(materialsBean, true, position);
            mMediaPlayer = new MediaPlayer();
            mMediaPrepared = false;
            mMediaPlayer.setDataSource(url);
            // Preparation is asynchronous; playback starts in the prepared listener, not here. A
            // bad data source raises IOException and the catch resets the row to not playing.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnCompletionListener(getOnCompletionListener(materialsBean, position));
            mMediaPlayer.setOnPreparedListener(getOnPreparedListener(materialsBean, position));
        } catch (IOException e) {
            setPlayingStatus(materialsBean, false, position);
        }
    }

    /**
     * 播放完成自动调用
     *
     * @param materialsBean
     * @return
     */
    private MediaPlayer.OnCompletionListener getOnCompletionListener(final MaterialsBean materialsBean, final int position) {
        return new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On natural completion only the row flag is cleared; the player is kept and
                // mMediaPrepared stays true, so tapping the same item again calls start on the
                // finished player.
                setPlayingStatus(materialsBean, false, position);
            }
        };
    }

    /**
     * 准备好播放的监听器
     *
     * @param materialsBean
     * @param position
     * @return
     */
    private MediaPlayer.OnPreparedListener getOnPreparedListener(final MaterialsBean materialsBean, final int position) {
        return new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Marks the player as resumable for playVoiceForInterest's paused branch.
                mMediaPrepared = true;
                mp.start();
                // The duration label is filled in only once, from the prepared player, when the
                // bean came without one; the closing quote mark is appended to the number.
                if (Common.isEmpty(materialsBean.duration)) {
                    materialsBean.duration = getDuationTime(mp.getDuration()) + "”";
                }
                setPlayingStatus(materialsBean, true, position);
            }
        };
    }

    /**
     * 获取时间
     *
     * @param ms 毫秒
     * @return
     */
    private String getDuationTime(int ms) {
        // Integer division drops the milliseconds. For example 45000 ms gives "45", 125000 ms
        // gives 125 seconds and "2:05", and 3725000 ms gives "1:02:05".
        int second = (ms / 1000);
        if (second < 60) {
            return String.valueOf(second);
        } else if (second < 60 * 60) {
            return String.format("%d:%02d", second / 60, second % 60);
        }
        return String.format("%d:%02d:%02d", second / (60 * 60), second % (60 * 60) / 60, second % 60);
    }

    /**
     * 停止音乐
     */
    public void stopMusic() {
        // The last row's flag is reset even when the player is already gone, so the row's
        // animation always stops.
        if (mLastMusicBean != null) {
            setPlayingStatus(mLastMusicBean, false, mLastMusicPosition);
        }


        // Pausing first and then releasing means stop is never reached by a paused player in
        // releaseMediaPlayer; release alone frees it.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }

        releaseMediaPlayer();
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            // Clearing the static reference lets playVoiceForInterest treat the next tap as a
            // fresh start.
            mMediaPlayer = null;
        }
    }

    public void setVoiceStatus(ImageView voice, boolean isPlaying) {
        if (isPlaying) {
            voice.setImageResource(R.drawable.recommend_drawable_music_animation);
            // The cast assumes recommend_drawable_music_animation is an animation-list; it must be
            // started by hand or it stays on its first frame.
            AnimationDrawable animation = (AnimationDrawable) voice.getDrawable();
            animation.start();
        } else {
            voice.setImageResource(R.drawable.recommend_drawable_music3);
        }

    }

    private void setPlayingStatus(MaterialsBean materialsBean, boolean isPlaying, int position) {
        // The flag is written onto the bean itself, so any tile later built from the same bean by
        // createMusicView shows the right icon.
        materialsBean.isPlaying = isPlaying;
        if (mAdapter != null) {
            // The bean is passed as a change payload rather than a plain notify, so the adapter
            // receives which item changed. Without an adapter the flag changes but no row
            // refreshes until it is bound again.
            mAdapter.notifyItemChanged(position, materialsBean);
        }
    }


    /**
     * Does nothing here; subclasses may override it to react to music changes for one row.
     */
    public void notifyMusic(BaseViewHolder baseViewHolder, int position, MaterialsBean materialsBean) {

    }

    protected void createZanView(TextView textView, List<ThumbsBean> thumbsList) {
        if (thumbsList == null || thumbsList.size() == 0) {
            mThumbLayer.setVisibility(View.GONE);
            return;
        }
        mThumbLayer.setVisibility(View.VISIBLE);

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < thumbsList.size(); i++) {
            ThumbsBean thumbsBean = thumbsList.get(i);
            // Names are joined with a full-width comma and no trailing separator, so likes by A, B
            // and C read "A，B，C".
            sb.append((i == 0 ? "" : "，") + thumbsBean.realName);
        }
        textView.setText(sb.toString());
    }

    protected void createCommendView(ViewGroup viewGroup, final CommentBean commentBean) {
        // Inflated against the container for its layout params but not attached; it is added at
        // the end only if the visibility rules below allow it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_comment, viewGroup, false);
        ImageView icon = (ImageView) inflate.findViewById(R.id.recommend_item_comment_icon);
        TextView name = (TextView) inflate.findViewById(R.id.recommend_item_comment_name);
        final TextView content = (TextView) inflate.findViewById(R.id.recommend_item_comment_content);

        requestHeadImgByMatericalId(commentBean.fromUserImageId, icon);
        name.setText(commentBean.fromRealName == null ? "" : commentBean.fromRealName);
        // Any type other than 1, 2 or 10 keeps this plain content, with no reply prefix or icon.
        content.setText(commentBean.commentContent == null ? "" : commentBean.commentContent);

        String fromRealName = commentBean.fromRealName;
        String toRealName = commentBean.toRealName;
        String contentMsg = commentBean.commentContent == null ? "" : commentBean.commentContent;
        // 1: 普通评论, 2: 私密评论, 10: 私密回复
        if (commentBean.type == 1) {
            // A public comment with no addressee shows plain text. With one, it reads "回复 name:
            // content", with the name and text in two colours. Both values are HTML-escaped first.
            if (toRealName == null || "".equals(toRealName)) {
                content.setText(commentBean.commentContent == null ? "" : commentBean.commentContent);
            } else {
                String str = String.format("回复 <font color=\"#7a9cba\">%s</font></font>" +
                        "<font color=\"#333333\">: %s</font>", encodeHtml(toRealName), encodeHtml(contentMsg));
                content.setText(Html.fromHtml(str, getImageGetterInstance(), null));
            }
        } else if (commentBean.type == 2) {
            // A private comment is shown only to its sender and to the post author, whom it
            // addresses. Returning here skips addView, so no row is added at all.
            if (User.userId == null || !User.userId.equals(commentBean.fromUserId) && !User.userId.equals(mResultBean.cuserId)) {
                return;
            }

            // The drawable's resource id is written as the img source; getImageGetterInstance
            // parses it back to an int to load the icon ahead of the text.
            String str = String.format("<img src = \"%d\" /> " +
                    "<font color=\"#333333\">%s</font>", R.drawable.grow_drawable_icon_private_rating, encodeHtml(contentMsg));
            setTextAndImageView(content, str, getImageGetterInstance());

        } else if (commentBean.type == 10) {
            // A private reply is shown only to its sender and its addressee.
            if (User.userId == null || !User.userId.equals(commentBean.fromUserId) && !User.userId.equals(commentBean.toUserId)) {
                return;
            }

            // Unlike type 1, this line shows the sender's name rather than the addressee's after
            // the reply label.
            String str = String.format("<img src = \"%d\" /> 回复 <font color='#7a9cba'>&nbsp;%s</font>" +
                    "<font color=\"#333333\">:%s</font>", R.drawable.grow_drawable_icon_private_rating, encodeHtml(fromRealName), encodeHtml(contentMsg));
            setTextAndImageView(content, str, getImageGetterInstance());

        }

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnHotRecommendAdapterListener != null) {
                    // Tapping your own comment asks to delete it; tapping anyone else's starts a
                    // reply. The comparison runs on fromUserId, so that field must be set.
                    if (commentBean.fromUserId.equals(User.userId)) {
                        mOnHotRecommendAdapterListener.onDeleteCommend(mResultBean, commentBean,BaseViewHolder.this);
                    } else {
                        mOnHotRecommendAdapterListener.onReplyCommend(mResultBean, commentBean,BaseViewHolder.this);
                    }
                }
            }
        });

        viewGroup.addView(inflate);
    }

    protected void createPicView(ViewGroup layout, List<MaterialsBean> picList, final HotRecommendBean.ResultBean bean) {
        // An empty list adds nothing. One to three pictures get a fixed layout each; four or more
        // use a vertical or horizontal layout chosen by whether the first picture is taller than
        // it is wide.
        final int count = picList.size();
        if (count == 0) {
            return;
        }

        View inflate = null;
        int type = 1;
        if (count == 1) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_img_one, layout, false);
            type = 1;
        } else if (count == 2) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_img_two, layout, false);
            type = 2;
        } else if (count == 3) {
            inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_img_three, layout, false);
            type = 3;
        } else {
            int width = picList.get(0).width;
            int height = picList.get(0).height;
            if (height > width) {
                inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_img_four_vertical, layout, false);
                type = 4;
            } else {
                inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_img_four_horizontal, layout, false);
                type = 5;
            }
        }
        // Added before sizing; dealImageLayer only changes the child image views' layout params.
        layout.addView(inflate);
        dealImageLayer(inflate, picList, type, bean);

    }

    private void dealImageLayer(View inflate, final List<MaterialsBean> picList, int type, final HotRecommendBean.ResultBean bean) {
        // Four slots are looked up whatever the layout; layouts with fewer pictures leave the
        // extra slots unused, since the loops below stop at the picture count.
        final ImageView[] imgs = new ImageView[4];
        imgs[0] = (ImageView) inflate.findViewById(R.id.recommend_item_img_1);
        imgs[1] = (ImageView) inflate.findViewById(R.id.recommend_item_img_2);
        imgs[2] = (ImageView) inflate.findViewById(R.id.recommend_item_img_3);
        imgs[3] = (ImageView) inflate.findViewById(R.id.recommend_item_img_4);


        TextView lid = (TextView) inflate.findViewById(R.id.recommend_item_img_lid);

        int innerGap = mContext.getResources().getDimensionPixelSize(R.dimen.recommend_img_inside_gap);
        int outerGap = mContext.getResources().getDimensionPixelSize(R.dimen.recommend_img_outside_gap);
        int outerHeight = mContext.getResources().getDimensionPixelSize(R.dimen.recommend_img_max_img_height);


        // Only the first picture's size shapes the layout, both in picking type 4 or 5 and in
        // scaling the wide first image of types 1 and 5.
        int oneWidth = picList.get(0).width;
        int oneHeight = picList.get(0).height;

        if (type == 1) {
            // Single picture: full width minus both outer gaps, height scaled by the picture's
            // ratio and capped. With a 1080 px screen, 30 px gaps and an 800x600 picture, the
            // width is 1020 and the height is 765 unless the cap is smaller.
            int imgWidth = mWidth - (outerGap * 2);
            int imgHeight = imgWidth * oneHeight / oneWidth;

            ViewGroup.LayoutParams layoutParams = imgs[0].getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight <= outerHeight ? imgHeight : outerHeight;
            imgs[0].setLayoutParams(layoutParams);
        } else if (type == 2) {
            // Two equal squares with one inner gap between them. With 1080 px, 30 outer and 10
            // inner, each is (1080-10-60)/2 = 505 px.
            int imgWidth = ((mWidth - innerGap - (outerGap * 2)) / 2);
            for (int i = 0; i < 2; i++) {
                ViewGroup.LayoutParams layoutParams = imgs[i].getLayoutParams();
                layoutParams.height = layoutParams.width = imgWidth;
                imgs[i].setLayoutParams(layoutParams);
            }
        } else if (type == 3) {
            //第一个
            int oneImgWidth = ((mWidth - innerGap * 2 - outerGap * 2) * 2) / 3;
            ViewGroup.LayoutParams layoutParams = imgs[0].getLayoutParams();
            layoutParams.height = layoutParams.width = oneImgWidth + innerGap;
            imgs[0].setLayoutParams(layoutParams);


            for (int i = 1; i < 3; i++) {
                layoutParams = imgs[i].getLayoutParams();
                layoutParams.height = layoutParams.width = oneImgWidth / 2;
                imgs[i].setLayoutParams(layoutParams);
            }

        } else if (type == 4) {
            // Tall layout: a large image two columns wide and three rows high beside three small
            // squares. With 1080, 30 and 10, the unit is 1010/3 = 336, so the first image is 672
            // by 1008+20 = 1028 px.
            int imgWidth = (mWidth - outerGap * 2 - innerGap) / 3;

            int firstImgWidth = imgWidth * 2;
            int firstImgHeight = imgWidth * 3 + innerGap * 2;
            ViewGroup.LayoutParams layoutParams = imgs[0].getLayoutParams();
            layoutParams.width = firstImgWidth;
            layoutParams.height = firstImgHeight;
            imgs[0].setLayoutParams(layoutParams);


            for (int i = 1; i < 4; i++) {
                layoutParams = imgs[i].getLayoutParams();
                layoutParams.height = layoutParams.width = imgWidth;
                imgs[i].setLayoutParams(layoutParams);
            }

            if (picList.size() > 4) {
                lid.setVisibility(View.VISIBLE);
                // The overlay shows the total picture count, not the hidden count: seven pictures
                // show "+7". It is sized to one small square.
                lid.setText(String.format("+%d", picList.size()));
                layoutParams = lid.getLayoutParams();
                layoutParams.height = layoutParams.width = imgWidth;
                lid.setLayoutParams(layoutParams);
            } else {
                lid.setVisibility(View.GONE);
            }

        } else if (type == 5) {
            // Wide layout: a full-width first image scaled and capped as in type 1, with three
            // small squares below. With 1080, 30 and 10, each square is (1080-60-20)/3 = 333 px.
            int imgWidth = mWidth - (outerGap * 2);
            int imgHeight = imgWidth * oneHeight / oneWidth;

            ViewGroup.LayoutParams layoutParams = imgs[0].getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight <= outerHeight ? imgHeight : outerHeight;
            imgs[0].setLayoutParams(layoutParams);

            int smallImgWidth = (mWidth - (outerGap * 2) - (innerGap * 2)) / 3;


            for (int i = 1; i < 4; i++) {
                layoutParams = imgs[i].getLayoutParams();
                layoutParams.height = layoutParams.width = smallImgWidth;
                imgs[i].setLayoutParams(layoutParams);
            }

            if (picList.size() > 4) {
                lid.setVisibility(View.VISIBLE);
                lid.setText(String.format("+%d", picList.size()));
                layoutParams = lid.getLayoutParams();
                layoutParams.height = layoutParams.width = smallImgWidth;
                lid.setLayoutParams(layoutParams);
            } else {
                lid.setVisibility(View.GONE);
            }
        }

        int count = picList.size();

        // At most four thumbnails load and get click handlers, but each handler passes the full
        // list so the pager can reach every picture.
        if (picList.size() > 4) {
            count = 4;
        }

        for (int i = 0; i < count; i++) {
            requestByMatericalId(picList.get(i).materialId, imgs[i]);
        }

        for (int i = 0; i < count; i++) {
            final int finalI = i;
            imgs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finalI is the tapped slot, used as the pager's starting index.
                    openReview(bean, picList, finalI);
                }
            });
        }
    }

    private void openReview(HotRecommendBean.ResultBean resultBean, List<MaterialsBean> materialsBean, int index) {

        ArrayList<ThemePagerBean> themePagerBeens = new ArrayList<>();

        //判断是否有赞
        boolean isHaself = false;
        // Checks whether the current user is among the likers; the one result is then copied onto
        // every page.
        if (resultBean.thumbsList != null && resultBean.thumbsList.size() > 0) {
            for (int i = 0; i < resultBean.thumbsList.size(); i++) {
                if (User.userId.equals(resultBean.thumbsList.get(i).userId)) {
                    isHaself = true;
                    break;
                }
            }
        }

        // One page bean per picture in the post, each carrying the post ids, the picture URL and
        // the post's comment and like counts.
        for (int i = 0; i < materialsBean.size(); i++) {
            ThemePagerBean bean = new ThemePagerBean();
            bean.setActivityId(resultBean.activityId);
            bean.setMsgId(resultBean.msgId);
            bean.setSubjectId(resultBean.subjectId);
            bean.setMaterialId(materialsBean.get(i).materialId);
            bean.setDetailId("");
            bean.setFromAct("HotRecommendFragment");
            Log.i("XXX", materialsBean.get(i).materialId + "," + getUrlByMatericalId(materialsBean.get(i).materialId) + "," + i);
            bean.setUrl(getUrlByMatericalId(materialsBean.get(i).materialId));

            bean.setCommentNum(resultBean.commentList == null ? "0" : resultBean.commentList.size() + "");
            bean.setThumbsNum(resultBean.thumbsList == null ? "0" : resultBean.thumbsList.size() + "");
            bean.setHasSelf(isHaself);

            themePagerBeens.add(bean);
        }
        Intent intent = new Intent(mContext, ThemePageActivity.class);
        intent.putExtra("image_pager", themePagerBeens);
        // Results come back to the hosting activity's onActivityResult under request code 1000;
        // the extra keys must match what the pager reads.
        intent.putExtra("image_index", index);
        ((Activity) mContext).startActivityForResult(intent, 1000);
        ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void createVideoView(ViewGroup layout, final MaterialsBean bean) {


        final String materialId = bean.materialId;
        if (Common.isEmpty(materialId)) {
            return;
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_video, layout, false);
        ImageView mVideoImg = (ImageView) inflate.findViewById(R.id.recommend_video_item_videoImg);
        // The thumbnail is the kind 1 "big" path with every "mp4" replaced by "jpg". This assumes
        // the kind 1 map is non-null here, unlike getUrlByMatericalId, which guards against null.
        String url = Common.getMaterialPath(1, materialId).get("big");
        url = url.replace("mp4", "jpg");

        requestImgByUrl(url, mVideoImg);

        // The playable URL comes from a separate kind 3 map, looked up once at build time and read
        // on each tap.
        final Map<String, String> videoPath = Common.getMaterialPath(3, materialId);
        ImageView playVideo = (ImageView) inflate.findViewById(R.id.recommend_video_item_videoBtn);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(videoPath.get("url"));
            }
        });
        layout.addView(inflate);
        // The cast relies on the container being a FlowLayout. Margins are set after addView, so a
        // child count of 1 means this tile is first and gets no top gap.
        FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) inflate.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, layout.getChildCount() == 1 ? 0 : LAYER_ITEM_TOP, 0, 0);
        }
    }

    protected void createMusicView(ViewGroup layout, final MaterialsBean bean) {
        String id = bean.materialId;
        if (Common.isEmpty(id)) {
            return;
        }
        final MaterialsBean materialsBean = bean;

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_audio, layout, false);
        final ImageView voice = (ImageView) inflate.findViewById(R.id.recommend_audio_icon);
        TextView time = (TextView) inflate.findViewById(R.id.recommend_item_audio_time);
        // The audio URL is resolved once when the tile is built. Taps pass the holder's current
        // mPosition, so a rebound holder reports its new position.
        final String path = Common.getMaterialPath(2, id).get("url");

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoiceForInterest(materialsBean, mPosition, path);
            }
        });
        time.setText(bean.duration == null ? "" : bean.duration);

        //设置voice的动画状态
        setVoiceStatus(voice, materialsBean.isPlaying);

        layout.addView(inflate);
        FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) inflate.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, layout.getChildCount() == 1 ? 0 : LAYER_ITEM_TOP, 0, 0);
        }
    }

    /**
     * 创建链接
     *
     * @param layout
     * @param bean
     */
    protected void createLinkView(ViewGroup layout, final MaterialsBean bean) {
        String id = bean.materialId;
        if (Common.isEmpty(id)) {
            return;
        }
        final String materialId = bean.materialId;
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_link, layout, false);
        ImageView iconView = (ImageView) inflate.findViewById(R.id.recommend_layout_link_icon);
        TextView textView = (TextView) inflate.findViewById(R.id.recommend_layout_link_title);

        // The link's icon is loaded as a picture from the same material id.
        requestByMatericalId(id, iconView);
        textView.setText(bean.materialName == null ? "" : bean.materialName);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle param = new Bundle();
                // The material id itself, not a resolved path, is passed as the "url" extra to
                // WebViewActivity.
                param.putString("url", materialId);
                Common.locationActivity((Activity) mContext, WebViewActivity.class, param);
            }
        });
        layout.addView(inflate);
        FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) inflate.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.setMargins(0, layout.getChildCount() == 1 ? 0 : LAYER_ITEM_TOP, 0, 0);
        }
    }

    public Html.ImageGetter getImageGetterInstance() {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Icons are drawn 14 dp high, rounded to pixels, with the width kept in ratio. At
                // density 3.0 the height is 42 px; a 48x32 drawable becomes 63x42. A computed
                // width of 0 falls back to the intrinsic width.
                float density = mContext.getResources().getDisplayMetrics().density;
                int textHeight = (int) (14 * density + 0.5f);
                // Expects a numeric resource id as the source, as produced by the %d img tags in
                // createCommendView; any other source text throws NumberFormatException.
                int resId = Integer.parseInt(source);
                Drawable d = mContext.getResources().getDrawable(resId);
                int height = textHeight;
                int width = (int) (((float) d.getIntrinsicWidth() / d.getIntrinsicHeight()) * textHeight);
                width = width == 0 ? d.getIntrinsicWidth() : width;
                d.setBounds(0, 0, width, height);
                return d;
            }
        };
    }

    private static String encodeHtml(String text) {
        // String.valueOf turns null into the text "null" before escaping, so a null name or
        // message never throws here.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private void setTextAndImageView(TextView textView, String msgContext, Html.ImageGetter imageGetter) {
        Spanned spanned = Html.fromHtml(msgContext, imageGetter, null);
        // Html.fromHtml builds image spans aligned to the bottom. Each one is swapped for a
        // baseline-aligned span over the same range, so the private icon lines up with the text.
        // Other Spanned types are shown unchanged.
        if (spanned instanceof SpannableStringBuilder) {
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan imageSpan : imageSpans) {
                int start = spanned.getSpanStart(imageSpan);
                int end = spanned.getSpanEnd(imageSpan);
                Drawable d = imageSpan.getDrawable();
                ImageSpan newImageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                ((SpannableStringBuilder) spanned).setSpan(newImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) spanned).removeSpan(imageSpan);
            }
        }
        textView.setText(spanned);
    }

    public void notifyConcernChange() {
        //是否可以关注
        if (mResultBean.isInterest == 2 && !User.userId.equals(mResultBean.cuserId)) {
            if (mResultBean.hasInterest == HotRecommendAdapter.IDENTIFY_CONCERN) {
                mAddHeaderConcern.setVisibility(View.GONE);
                mHeaderConcern.setVisibility(View.VISIBLE);
            } else {
                mAddHeaderConcern.setVisibility(View.VISIBLE);
                mHeaderConcern.setVisibility(View.GONE);
            }
        }
    }


}
