/*
 * Binds the first post of a channel detail list, together with its media and comments, into the
 * views of a recycled RecyclerView row. fillData is the entry point: it builds the media grid,
 * fills the author and title area, lays out either every comment or only the last three, and wires
 * clicks that go back to the adapter's onRecyclerViewListener. The holder keeps the bound entity,
 * its position and the comment open/closed flag as shared state. These fields are read later by
 * click handlers, the popup menu callbacks and setMusicStatus. Comment deletion goes to the server
 * through MessageCGI, and success is announced over EventBus.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.grow.CommentPop;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionHeadViewHolder extends BaseViewHolder implements OnPopuMenuListener {


    /**
     * Adapter callback that receives concern, picture, delete, grow and edit actions; every use
     * checks it for null first, so a holder built without one shows data but forwards no actions.
     */
    private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;

    public FlowLayout channel_fl_item_morePic;
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageView iv_audio_play;
    private ImageView iv_mid_pic;
    private ChannelDetailMenuWindow detailMenuWindow;
    /**
     * True while every comment is shown. The setAllCommentData and setPartCommentData methods set
     * it, and onClick reads it to decide which way to toggle.
     */
    private boolean isOpen = false;
    /**
     * Adapter position from the latest fillData call, so click handlers created earlier report the
     * row's current position.
     */
    private int mPosition;
    public TextView tv_title;
    public RelativeLayout ral_emoji_bot_cotainer;
    public TextView tv_emojidetail;
    /**
     * Entity from the latest non-null fillData call, read by the click handlers, the comment
     * builders and setMusicStatus.
     */
    private ThemeDetailBean.ResultListEntity mBean;


    private boolean isHasSelf = false;
    /**
     * Whole-channel data used only for the title fallback and the emoji text of the row at
     * position 1; setDetailBean fills it.
     */
    ThemeDetailBean detailBean;
    public View v_bot_line;

    /**
     * Looks up the views this holder adds; the remaining views it uses are inherited from
     * BaseViewHolder, which also receives the data service. The shared popup menu is stored so
     * every row can attach itself as its listener.
     */
    public QuestionHeadViewHolder(Context context, View itemView, ThemeDataSvc myViewSvc, ChannelDetailAdapter.onRecyclerViewListener listener,ChannelDetailMenuWindow detailMenuWindow) {
        super(itemView, myViewSvc);
        this.mContext = context;
        this.onRecyclerViewClickListener = listener;
        mInflater = LayoutInflater.from(mContext);
        channel_fl_item_morePic = (FlowLayout) itemView.findViewById(R.id.channel_fl_item_morePic);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        ral_emoji_bot_cotainer = (RelativeLayout) itemView.findViewById(R.id.ral_emoji_bot_cotainer);
        tv_emojidetail = (TextView) itemView.findViewById(R.id.tv_emojidetail);
        v_bot_line = itemView.findViewById(R.id.v_bot_line);
        this.detailMenuWindow = detailMenuWindow;
    }


    /**
     * Binds one row. The position is stored and the top blank hidden before the null check, so a
     * null bean leaves the rest of the row showing the previously bound data.
     */
    @Override
    public void fillData(ThemeDetailBean.ResultListEntity bean, final int position) {
        mPosition = position;
        v_top_blank.setVisibility(View.GONE);
        if (bean == null)
            return;
        mBean = bean;
        setFlowLayout(channel_fl_item_morePic);
        setContentData(mBean, position);
        // The entity's commentShow flag outlives this holder, so a list the user expanded stays
        // expanded after the row is recycled and bound again.
        if (mBean.isCommentShow()) {
            setAllCommentData(position);
        } else {
            setPartCommentData(position);
        }

        //删除
        ral_delete_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is shared between rows, so the listener is set to this holder on every
                // click; otherwise onDelete, onGrow or onEdit would reach whichever row registered
                // last. The background is dimmed to 0.5 while the menu is open and restored to 1
                // when an action dismisses it.
                if (detailMenuWindow != null) {
                    detailMenuWindow.setOnPopuMenuListener(QuestionHeadViewHolder.this);
                    detailMenuWindow.showAsDropDown(ral_delete_content);
                    backgroundAlpha(0.5f);
                }
            }
        });
        //关注
        iv_item_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecyclerViewClickListener != null) {
                    onRecyclerViewClickListener.onRecyclerViewItemConcern(v, mPosition, QuestionHeadViewHolder.this);
                }
            }
        });
        iv_relation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only relation type "2" reacts to a tap, and only when the post carries a
                // non-empty school name; type "3" shows an icon but does nothing when tapped.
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
     * Rebuilds the media grid from the entity's materials: type "1" is a square picture, "2" an
     * audio bar and "3" a full-width video cover. Each item is tagged with its index and, when
     * tapped, reports row, index, entity and type to the adapter.
     */
    private void setFlowLayout(FlowLayout channel_fl_morePic) {
        // Rows are recycled, so the old children must go, or the previous post's media would stay
        // in front of the new ones.
        channel_fl_morePic.removeAllViews();
        List<ThemeDetailBean.MaterialBean> materialList = mBean.getMaterials();
        int end = 0;
        if (materialList != null)
            end = materialList.size();
        float density = 1f;
        if (mContext != null) {
            Resources resources = mContext.getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }
        //主题图片
        if (materialList != null && materialList.size() > 0) {
            // Caps the grid at nine items: with 12 materials end becomes 9, while with 5 it stays
            // 5.
            if (end > 8) {
                end = 9;
            }
            for (int j = 0; j < end; j++) {
                final ThemeDetailBean.MaterialBean materialBean = materialList.get(j);
                final int index = j;
                final String materialType = materialBean.getMaterialType();
                RelativeLayout fl_pic_lay = null;
                //图片处理
                if ("1".equals(materialType)) {
                    //边框图片
                    int width = (MainActivity.screenWidth - Common.dp2px(50)) / 3;
                    fl_pic_lay = (RelativeLayout) mInflater.inflate(R.layout.channel_fl_item_pic, null);
                    // Three square tiles fit per line. With a 1080-pixel screen and dp2px(50)
                    // returning 150, each tile is (1080 - 150) / 3 = 310 pixels wide and high, and
                    // the inner image is given the same size on the next lines.
                    FlowLayout.LayoutParams params1 = new FlowLayout.LayoutParams(width, width);
                    // Margins are raw pixels (top 0, right 9, bottom 9, left 0), so the gap does
                    // not scale with density.
                    params1.setMargins(0, 9, 9, 0);
                    fl_pic_lay.setLayoutParams(params1);
                    ImageView iv_pic = (ImageView) fl_pic_lay.findViewById(R.id.iv_pic);
                    //修改layout的layoutparem
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_pic.getLayoutParams();
                    params.width = width;
                    params.height = width;
                    iv_pic.setLayoutParams(params);

                    String materialPic = "";
                    if (materialBean.getMaterialPic() != null)
                        materialPic = materialBean.getMaterialPic();
                    //显示大图
                    if (materialPic.contains("small")) {
                        materialPic = materialPic.replace("small", "big");
                    }
                    ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, materialBean.getMaterialId(), iv_pic);
                } else if ("2".equals(materialType)) {
                    //音频处理
                    fl_pic_lay = (RelativeLayout) mInflater.inflate(R.layout.view_item_audio, null);
                    RelativeLayout ll_audio = (RelativeLayout) fl_pic_lay.findViewById(R.id.ral_audio_cotainer);
                    FlowLayout.LayoutParams params3 = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    ll_audio.setLayoutParams(params3);
                    // These two views are kept in fields so setMusicStatus can reach them. When a
                    // post holds several audio items, each one overwrites them, so only the last
                    // audio item follows the play state.
                    iv_audio_play = (ImageView) fl_pic_lay.findViewById(R.id.iv_audio_play);
                    iv_mid_pic = (ImageView) fl_pic_lay.findViewById(R.id.iv_mid_pic);
                    TextView tv_auido_time = (TextView) fl_pic_lay.findViewById(R.id.tv_audio_time);
                    //判断播放停止和播放的状态
                    setMusicStatus();
                } else if ("3".equals(materialType)) {
                    //视频处理
                    fl_pic_lay = (RelativeLayout) mInflater.inflate(R.layout.view_item_video, null);
                    ImageView img = (ImageView) fl_pic_lay.findViewById(R.id.iv_pic);
                    ImageView iv_video_play = (ImageView) fl_pic_lay.findViewById(R.id.iv_video_play);
                    // Video covers take the full width of the grid, so a video sits on its own
                    // line instead of beside picture tiles.
                    FlowLayout.LayoutParams params2 = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.MATCH_PARENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                    fl_pic_lay.setLayoutParams(params2);
                    String materialPic = "";
                    if (materialBean.getMaterialPic() != null)
                        materialPic = materialBean.getMaterialPic();
                    //显示大图
                    if (materialPic.contains("small"))
                        materialPic = materialPic.replace("small", "big");
                    ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, materialBean.getMaterialId(), img);

                }
                fl_pic_lay.setTag(j);
                fl_pic_lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onRecyclerViewClickListener != null) {
                            // index and materialType are final copies captured per item, so each
                            // tile reports its own values. mPosition is read when the tap happens,
                            // not when the tile is built.
                            onRecyclerViewClickListener.onReyclerViewItemPicLook(mPosition, index, mBean, materialType);
                        }
                    }
                });
                channel_fl_morePic.addView(fl_pic_lay);
            }
        }
    }

    /**
     * Shows the play state of the bound entity's isPlaying flag. It needs iv_audio_play and
     * iv_mid_pic to be set, which happens only after an audio material has been bound. Being
     * public, it can be called again to refresh the icon without rebinding the row.
     */
    public void setMusicStatus() {
        iv_audio_play.setImageResource(mBean.isPlaying ? R.drawable.grow_drawable_icon_stop : R.drawable.grow_drawable_icon_play);
        if (mBean.isPlaying) {
            // While playing, the GIF is loaded as an animation with its source data cached on
            // disk, so it restarts without decoding the resource again.
            Glide.with(mContext).load(R.drawable.grow_drawable_audio_playing_gif).asGif().placeholder(R.drawable.grow_drawable_audio_playing_gif).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_mid_pic);

        } else {
            // When stopped, the same GIF resource is loaded as a bitmap, which in Glide shows its
            // first frame as a still image.
            Glide.with(mContext).load(R.drawable.grow_drawable_audio_playing_gif).asBitmap().into(iv_mid_pic);
        }
    }

    /**
     * 设置头部信息
     *
     * @param bean
     * @param position
     */
    private void setContentData(ThemeDetailBean.ResultListEntity bean, int position) {
        if (bean != null) {
            // Only position 1 shows the title and emoji bar, and it reads detailBean, so
            // setDetailBean must have been called before that row is bound.
            if (position == 1) {
                if (!Common.isEmpty(bean.getMsgTitle())) {
                    tv_title.setText(bean.getMsgTitle());
                } else {
                    tv_title.setText(detailBean.getChannelName());
                }
                tv_title.setVisibility(View.VISIBLE);
                ral_emoji_bot_cotainer.setVisibility(View.VISIBLE);
                tv_emojidetail.setText(detailBean.getEmojiDetail());
            } else {
                tv_title.setVisibility(View.GONE);
                ral_emoji_bot_cotainer.setVisibility(View.GONE);
            }
            if (!Common.isEmpty(bean.getMsgContent())) {
                tv_content.setVisibility(View.VISIBLE);
                String content = bean.getMsgContent() == null ? "" : bean.getMsgContent();
                tv_content.setText(content);
            } else {
                tv_content.setVisibility(View.GONE);
            }
            String imageUrl = bean.getHeadPic();
            ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, imageUrl, round_head_pic, R.drawable.common_drawable_pictures_no_head);
            String authorDuty = bean.getCuserDuty() == null ? "" : bean.getCuserDuty();
            String authorName = bean.getCuserNick() == null ? "" : bean.getCuserNick();
            authorName = Common.isEmpty(authorName) ? "" : authorName;
            authorDuty = Common.isEmpty(authorDuty) ? "" : authorDuty;
            // Name and duty are joined with no separator, and a null or empty part becomes "", so
            // a missing duty shows the name alone.
            tv_author.setText(authorName + authorDuty);
            setTimeShow(this, bean.getCreateTime());
            // Own post, meaning the creator id equals the logged-in User.userId: the delete menu
            // is offered and the concern and relation badges are hidden. A null creator id counts
            // as someone else's post.
            if (bean.getCuserId() != null && bean.getCuserId().equals(User.userId)) {
                ral_delete_content.setVisibility(View.VISIBLE);
                iv_item_concern.setVisibility(View.GONE);
                iv_relation.setVisibility(View.GONE);
            } else {
                //是他人 显示关注或发消息
                ral_delete_content.setVisibility(View.GONE);
                // For other users' posts, hasInterest "1" shows the follow icon, "3" shows the
                // already-followed icon, and any other value hides it. The relation badge below
                // works the same way: "2" is schoolmate and "3" is friend.
                if ("1".equals(bean.getHasInterest())) {
                    //单位可以关注
                    iv_item_concern.setVisibility(View.VISIBLE);
                    iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concern);
                } else if ("3".equals(bean.getHasInterest())) {
                    //已经被关注
                    iv_item_concern.setVisibility(View.VISIBLE);
                    iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concerned);
                } else {
                    iv_item_concern.setVisibility(View.GONE);
                }
                //关系
                if ("2".equals(bean.getRelationType())) {
                    //校友
                    iv_relation.setVisibility(View.VISIBLE);
                    iv_relation.setImageResource(R.drawable.channel_drawable_shchoolmate);

                } else if ("3".equals(bean.getRelationType())) {
                    //好友
                    iv_relation.setVisibility(View.VISIBLE);
                    iv_relation.setImageResource(R.drawable.channel_drawable_friend);
                } else {
                    iv_relation.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Handles only the comment toggle. Its tag holds the row position set when the comments were
     * last built, and the new state is written back to the entity so a later rebind keeps it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ral_comment_icon://收起或者展开
                //展开则全部显示
                if (!isOpen) {
                    setAllCommentData((int) v.getTag());
                    mBean.setCommentShow(true);
                } else {
                    setPartCommentData((int) v.getTag());
                    mBean.setCommentShow(false);
                }
                break;
        }
    }

    /**
     * Forwards to the adapter first, then closes the shared menu and restores the full background
     * alpha. onGrow and onEdit below follow the same order.
     */
    @Override
    public void onDelete() {
        //删除
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemDelete(itemView, mPosition);
        }
        if (detailMenuWindow != null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Same flow as onDelete, reported to the adapter as a grow action.
     */
    @Override
    public void onGrow() {
        //加入成长
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemGrow(itemView, mPosition);
        }
        if (detailMenuWindow != null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Same flow as onDelete, reported to the adapter as an edit action.
     */
    @Override
    public void onEdit() {
        //编辑
        if (onRecyclerViewClickListener != null) {
            onRecyclerViewClickListener.onRecyclerViewItemEdit(itemView, mPosition);
        }
        if (detailMenuWindow != null) {
            detailMenuWindow.dismiss();
            backgroundAlpha(1f);
        }
    }

    /**
     * Must be called before the row at position 1 is bound, because setContentData reads the title
     * and emoji text from it there.
     */
    public void setDetailBean(ThemeDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    /**
     * Collapsed view of the comments: at most three are shown, together with a toggle that expands
     * them. With no comments, the whole comment area and the bottom line are hidden.
     */
    private void setPartCommentData(int pos) {
        isOpen = false;
        // Comment views are created fresh on each call, so the old ones are removed first to avoid
        // duplicates.
        ll_comment_container.removeAllViews();
        if (mBean.getCommentList() != null && mBean.getCommentList().size() > 0) {
            ral_comment_content.setVisibility(View.VISIBLE);
            v_bot_line.setVisibility(View.VISIBLE);
            List<ThemeDetailBean.CommentBean> commentList = mBean.getCommentList();
            int size = mBean.getCommentList().size();
            boolean isMore = false;
            // Only more than three comments need the toggle. For 5 comments the label reads
            // "所有5条评论" with a down arrow; for 3 or fewer the toggle is hidden.
            if (size > 3) {
                isMore = true;
                ral_comment_icon.setVisibility(View.VISIBLE);
                tv_comment_count.setText("所有" + size + "条评论");
                tv_comment_count.setVisibility(View.VISIBLE);
                iv_comment_icon.setVisibility(View.VISIBLE);
                iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_down);
            } else {
                isMore = false;
                ral_comment_icon.setVisibility(View.GONE);
            }
            if (isMore) {//大于三条评论,显示最后三条
                // Shows the newest tail of the list. With size 5, the indices 2, 3 and 4 are
                // built.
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
        // Tag and listener are set even when there are no comments, so onClick can always cast the
        // tag to an int.
        ral_comment_icon.setTag(pos);
        ral_comment_icon.setOnClickListener(this);
    }

    /**
     * Inflates one comment line for commentList[i] and adds it to the container, so callers decide
     * the order and range. A long press on one's own comment offers deletion; a tap on someone
     * else's comment opens the reply screen.
     */
    private void setCommentItem(int pos, List<ThemeDetailBean.CommentBean> commentList, int i) {
        final int index = i;
        final int position = pos;
        final ThemeDetailBean.CommentBean commentBean = commentList.get(index);
        RelativeLayout itemView = (RelativeLayout) mInflater.inflate(R.layout.view_item_comment, null);
        itemView.setTag(index);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Row and comment index are stored in static fields of ChannelDetailActivity
                // before any action, so the screen that handles the result can find which comment
                // was acted on.
                ChannelDetailActivity.click_pos = position;
                ChannelDetailActivity.comment_pos = index;
                // Only the author of the comment gets the delete popup. A null author id shows
                // nothing.
                if (commentBean.getFromUserId() != null && commentBean.getFromUserId().equals(User.userId)) {
                    CommentPop pop = new CommentPop(mContext, v);
                    pop.setText("删除");
                    pop.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int btnId) {
                            deleteComment(commentBean, position);
                        }
                    });
                }

                // Returning false leaves the long press unconsumed, so the tap listener may also
                // run on release. For one's own comment that listener does nothing, because it
                // handles only other users' comments.
                return false;
            }

        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelDetailActivity.click_pos = position;
                ChannelDetailActivity.comment_pos = index;
                try {
                    // Users do not reply to themselves, so own comments and comments with a null
                    // author id are ignored. Any exception from opening the reply screen is
                    // printed and the tap is dropped.
                    if (commentBean.getFromUserId() != null && !commentBean.getFromUserId().equals(User.userId)) {
                        clickToAddComment(commentBean, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView tv_comment_text = (TextView) itemView.findViewById(R.id.tv_comment_text);
        // User text is HTML-escaped before it is placed in the markup below, so characters such as
        // < in a name or comment show as text instead of tags. String.valueOf turns a null field
        // into the text "null".
        String fromName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentfromRealName()));

        String fromId = commentBean.getFromUserId();

        String content = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentContent()));
        String type = commentBean.getCommentboxType();
        String toName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommenttoRealName()));
        String addContent = "";
        // Box type "1" is a plain comment, "name: content"; type "3" is a reply, "name 回复 target:
        // content". Any other type leaves the string empty, and the line shows blank.
        if ("1".equals(type)) {
            addContent = "<font color=\"#141414\">" + fromName + ":</font>" + "&nbsp;&nbsp;<font color=\"#555555\">" + content + "</font>";
        } else if ("3".equals(type)) {
            //FromName回复||toName
            addContent = "<font color=\"#141414\">" + fromName + "</font>" + "<font color='#666'>回复</font>" + "<font color=\"#141414\">" + toName + ":</font>" + "&nbsp;&nbsp;<font color=\"#555555\">" + content + "</font>";
        }
        // Html.fromHtml turns the font tags into colored spans and &nbsp; into spaces.
        tv_comment_text.setText(Html.fromHtml(addContent));
        ll_comment_container.addView(itemView);
    }


    /**
     * Opens the comment editor as a reply to the author of the tapped comment, passing the post
     * ids from the bound entity and the row position as strings in a Bundle.
     */
    private void clickToAddComment(ThemeDetailBean.CommentBean commentBean, int other_position) {
        String fromUserName = commentBean.getFromRealName() == null ? "" : commentBean.getFromRealName();
        String titleText = "回复" + fromUserName;
        String fromUserId = commentBean.getFromUserId() == null ? "" : commentBean.getFromUserId();
        String type = commentBean.getType() == null ? "" : commentBean.getType();
        String activityId = mBean.getActivityId();
        String msgId = mBean.getMsgId();
        String subjectId = mBean.getSubjectId();
        Bundle b = new Bundle();
        b.putString("titleText", "" + titleText);
        b.putString("activityId", "" + activityId);
        b.putString("subjectId", "" + subjectId);
        // The reply goes to whoever wrote the tapped comment, so that comment's author becomes the
        // target user.
        b.putString("toUserId", "" + fromUserId);//谁评论谁的Id
        b.putString("toUserName", "" + fromUserName);//谁评论谁
        b.putString("type", "" + type);
        b.putString("msgId", "" + msgId);
        // activityId and subjectId are written a second time with the same values, which replaces
        // the earlier entries and leaves the bundle unchanged. Because of the "" + prefix, null
        // ids arrive as the text "null".
        b.putString("activityId", "" + activityId);
        b.putString("subjectId", "" + subjectId);
        b.putString("commentOtherPosition", "" + other_position);
        b.putString("from", "ChannelDetailActivity");
        // mContext is cast to Activity, so this holder must be built with an Activity context or a
        // tap on a comment throws. That exception is caught and printed by the caller.
        Common.openActToUp((Activity) mContext, AddCommentActivity.class, b);


    }

    /**
     * Expanded view of the comments: every comment is built in list order, and the toggle label
     * changes to collapse. Unlike the collapsed view, it leaves the bottom line and the toggle's
     * visibility as they were.
     */
    private void setAllCommentData(int pos) {
        isOpen = true;
        ll_comment_container.removeAllViews();
        if (mBean.getCommentList() != null && mBean.getCommentList().size() > 0) {
            ral_comment_content.setVisibility(View.VISIBLE);

            List<ThemeDetailBean.CommentBean> commentList = mBean.getCommentList();
            int size = mBean.getCommentList().size();
            // For 5 comments the label reads "收起5条评论", and the arrow points up.
            tv_comment_count.setText("收起" + size + "条评论");
            iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_up);
            for (int i = 0; i < size; i++) {
                setCommentItem(pos, commentList, i);
            }
        } else {
            ral_comment_content.setVisibility(View.GONE);
        }
        ral_comment_icon.setTag(pos);
        ral_comment_icon.setOnClickListener(this);
    }

    /**
     * Sends a delete request for one comment, with ids taken from the comment itself rather than
     * from the post. A null id is sent as the text "null".
     */
    private void deleteComment(ThemeDetailBean.CommentBean bean, int pos) {
        String commentID = bean.getCommentId();
        String msgId = bean.getMsgId();
        String subjectId = bean.getSubjectId();
        String activityId = bean.getActivityId();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("msgId", msgId + "");                                      //消息ID
        paramMap.put("subjectId", subjectId + "");                              //通道ID
        paramMap.put("activityId", activityId + "");                            //活动ID
        paramMap.put("commentId", commentID + "");                                    //回复ID
        // The request runs asynchronously; the callbacks below show the outcome later and do not
        // change this row directly.
        MessageCGI.deleteComment(paramMap, deleteCommentSucListener(pos), deleteCommentErrListener());
    }

    /**
     * Reads errCode from the server reply; the pos argument is kept in the closure but not used.
     */
    private Callback deleteCommentSucListener(final int pos) {

        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    // errCode 0 means the delete worked: the confirm dialog is closed and the list
                    // is refreshed through an event, not by editing the row here.
                    if (errCode == 0) {
                        UI.closeConfirm();
                        // Subscribers to MessageEvent with code 3 and "notifyCommentMsg" are
                        // expected to reload the comment data.
                        EventBus.getDefault().post(new MessageEvent(3, "notifyCommentMsg"));

                    } else {
                        // Any non-zero errCode shows a failure toast.
                        UI.showToast(mContext, "删除失败");
                    }
                } catch (JSONException e) {
                    // A reply without an integer errCode lands here: the trace is printed and the
                    // user sees no message.
                    e.printStackTrace();
                }
            }

        };
    }

    /**
     * Handles Volley failures such as network errors or HTTP error replies.
     */
    private Callback deleteCommentErrListener() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError volleyError) {
                // All request errors show the same generic server error toast.
                UI.showToast(mContext, "服务器异常");
            }

        };
    }



}
