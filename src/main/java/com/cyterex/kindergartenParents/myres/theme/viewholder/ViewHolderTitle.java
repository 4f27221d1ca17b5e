/*
 * Binds one entry of a theme detail list to a card with an author header, a title area, a row of
 * likers' names and a box of comment rows. fillData takes the entry at the given index from the
 * shared list, hides the shared like/comment background, then fills the header, title, likes and
 * comments in that order. Only setCommentBgColor shows that background again, so the card shows it
 * only when there are likes or comments. Tapping your own comment row asks to confirm deletion,
 * which goes through MessageCGI and, on success, posts a MessageEvent on EventBus. Tapping anyone
 * else's row writes static fields on ThemeActivity and focuses its reply input.
 */
package com.cyterex.kindergartenParents.myres.theme.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.theme.ThemeActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态标题ViewHolder
 */
public class ViewHolderTitle extends BaseViewHolder implements View.OnClickListener {

    /**
     * The list the adapter positions index into; fillData reads one entry and compareTopData reads
     * the entry before it.
     */
    private List<ThemeDetailBean.ResultListEntity> dataList;
    private Context mContext;
    /**
     * The entry bound by the latest fillData. setHeadContent, setTitleData and the empty-comments
     * branch of setDataForComment read this field rather than their parameter, so fillData must
     * assign it before calling them.
     */
    private ThemeDetailBean.ResultListEntity mBean;
    /**
     * First material of the current entry, or null when it has none; setTitleData resets it on
     * every bind so a recycled card never keeps the previous entry's picture.
     */
    private ThemeDetailBean.MaterialBean materialBean;

    /**
     * True when the signed-in user's id is among the current entry's likers; setDataForZan
     * recomputes it on every bind and it picks the liked or unliked icon.
     */
    private boolean isHasSelf = false;

    private LinearLayout ral_top_date;
    private final LinearLayout ll_comment_top_date;
    private TextView tv_top_date;

    public ImageView iv_round_head_pic;
    public RelativeLayout ral_content;
    public TextView tv_author_name;
    public TextView tv_day;
    public TextView tv_time;
    public TextView tv_theme_title;
    public TextView tv_theme_msgContent;
    public ImageView iv_titlepic;
    /**
     * Container around the likes row and the comment box; fillData hides it and setCommentBgColor
     * is the only call that shows it.
     */
    public LinearLayout ll_zan_coment_bg;
    public RelativeLayout ral_zan_content;
    public TextView tv_theme_zan_content;

    /**
     * Divider between the likes row and the comments, shown only when the entry has at least one
     * comment.
     */
    public View v_theme_id_praise_line;

    public LinearLayout ll_commentbox_content;
    private RelativeLayout ral_comment_zan;

    public TextView tv_look_num;
    public ImageView iv_theme_zan;
    public ImageView iv_theme_comment;

    /**
     * Looks up every child view once, so fillData only writes to them; themeDataSvc is handed to
     * BaseViewHolder unchanged.
     */
    public ViewHolderTitle(View itemView, List<ThemeDetailBean.ResultListEntity> dataList, Context mContext, ThemeDataSvc themeDataSvc) {
        super(itemView, themeDataSvc);

        //初始化数据
        this.dataList = dataList;
        this.mContext = mContext;


        //初始化View
        ral_top_date = (LinearLayout) itemView.findViewById(R.id.ral_top_date);
        ll_comment_top_date = (LinearLayout) itemView.findViewById(R.id.ll_comment_top_date);
        tv_top_date = (TextView) itemView.findViewById(R.id.tv_top_date);

        iv_round_head_pic = (ImageView) itemView.findViewById(R.id.round_head_pic);
        ral_content = (RelativeLayout) itemView.findViewById(R.id.ral_content);
        tv_author_name = (TextView) itemView.findViewById(R.id.author_name);
        tv_day = (TextView) itemView.findViewById(R.id.tv_day);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_theme_title = (TextView) itemView.findViewById(R.id.theme_title);
        tv_theme_msgContent = (TextView) itemView.findViewById(R.id.theme_msgContent);
        iv_titlepic = (ImageView) itemView.findViewById(R.id.iv_titlepic);


        ll_zan_coment_bg = (LinearLayout) itemView.findViewById(R.id.ll_zan_coment_bg);
        ral_zan_content = (RelativeLayout) itemView.findViewById(R.id.ral_zan_content);
        tv_theme_zan_content = (TextView) itemView.findViewById(R.id.tv_theme_zan_content);

        v_theme_id_praise_line = itemView.findViewById(R.id.v_theme_id_praise_line);

        ll_commentbox_content = (LinearLayout) itemView.findViewById(R.id.ll_commentbox_content);
        ral_comment_zan = (RelativeLayout) itemView.findViewById(R.id.ral_comment_zan);

        tv_look_num = (TextView) itemView.findViewById(R.id.tv_look_num);
        iv_theme_zan = (ImageView) itemView.findViewById(R.id.iv_theme_zan);
        iv_theme_comment = (ImageView) itemView.findViewById(R.id.iv_theme_comment);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void fillData(final int position) {
        //为两个按钮付tag
        iv_theme_zan.setTag(position);
        iv_theme_comment.setTag(position);

        //拿到bean
        mBean = dataList.get(position);

        //隐藏赞和评论的背景
        ll_zan_coment_bg.setVisibility(View.GONE);

        setHeadContent(mBean);
        setTitleData(mBean);
        // Likes run before comments: setDataForComment's empty branch relies on the likes row
        // state this call leaves, and both may show the shared background.
        setDataForZan(mBean);
        setDataForComment(mBean, position);
        showUserRole(Long.valueOf(mBean.getCuserId()));
    }


    //赞
    private void setDataForZan(ThemeDetailBean.ResultListEntity resultBean) {

        if (resultBean.getThumbsList() != null && resultBean.getThumbsList().size() > 0) {
            String zanNames = "";
            int len = resultBean.getThumbsList().size();
            for (int i = 0; i < len; i++) {
                if (resultBean.getThumbsList().size() == 1) {
                    String realName = escapeHtml(resultBean.getThumbsList().get(i).getRealName());
                    zanNames = realName == null ? "" : realName;
                } else {
                    zanNames += escapeHtml(resultBean.getThumbsList().get(i).getRealName()) + ",";
                }
            }
            if (len > 1) {
                zanNames = zanNames.substring(0, zanNames.length() - 1);
            }

            isHasSelf = false;
            // User.userId is a string and is parsed to an int here; when it is null, 0 is used, so
            // no liker matches unless a liker's id is 0.
            int userId = User.userId == null ? 0 : Integer.valueOf(User.userId);
            for (int j = 0; j < len; j++) {

                if (resultBean.getThumbsList().get(j).getUserId() == userId) {
                    isHasSelf = true;
                    break;
                }
            }
            if (isHasSelf) {
                iv_theme_zan.setImageResource(R.drawable.theme_icon_zaned);
            } else {
                iv_theme_zan.setImageResource(R.drawable.theme_drawable_zan);
            }
            if (!zanNames.equals("")) {
                // The img source is read as a drawable resource id by
                // getImageGetterInstanceForZan, and the two non-breaking spaces keep a gap between
                // that icon and the names.
                setTextAndImageView(tv_theme_zan_content, "<img src=\"2130838786\"/>&nbsp;&nbsp;" + zanNames);
                setCommentBgColor();
                ral_zan_content.setVisibility(View.VISIBLE);
            } else {
                // Reached only with one liker whose name is null: nothing is shown, but the icon
                // still reflects whether that liker is you.
                ll_zan_coment_bg.setVisibility(View.GONE);
                ral_zan_content.setVisibility(View.GONE);
            }

        } else {
            ll_zan_coment_bg.setVisibility(View.GONE);
            ral_zan_content.setVisibility(View.GONE);
            iv_theme_zan.setImageResource(R.drawable.theme_drawable_zan);
            isHasSelf = false;
        }
        // The divider depends on comments, not likes, because it separates the likes row from the
        // comment box below it.
        if (resultBean.getCommentList() != null && resultBean.getCommentList().size() > 0) {
            v_theme_id_praise_line.setVisibility(View.VISIBLE);
        } else {
            v_theme_id_praise_line.setVisibility(View.GONE);
        }
    }

    //评论区
    private void setDataForComment(ThemeDetailBean.ResultListEntity resultBean, final int position) {
        // Rows are rebuilt from scratch on each bind; without clearing, a recycled card would keep
        // the previous entry's comment rows.
        ll_commentbox_content.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        if (resultBean.getCommentList() != null && resultBean.getCommentList().size() > 0) {
            ll_commentbox_content.setVisibility(View.VISIBLE);
            setCommentBgColor();
            try {
                int length = resultBean.getCommentList().size();
                if (length > 0) {
                    final List<ThemeDetailBean.CommentBean> commentList = resultBean.getCommentList();
                    for (int i = 0; i < length; i++) {
                        final ThemeDetailBean.CommentBean commentBean = commentList.get(i);
                        RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.comment_item_layout, null);
                        item.setTag(i);
                        // The anonymous listener can only capture final locals, so the loop index
                        // is copied to give each row its own comment index.
                        final int finalI = i;
                        item.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Both indexes are stored before either branch runs, so the delete
                                // and the reply paths both leave ThemeActivity knowing which entry
                                // and comment were tapped.
                                ThemeActivity.click_pos = position;
                                ThemeActivity.comment_pos = finalI;
                                try {
                                    // Ownership is a string comparison between the comment's
                                    // sender id and User.userId; a null sender id is treated as
                                    // someone else's comment, which opens reply mode.
                                    if (commentBean.getFromUserId() != null && commentBean.getFromUserId().equals(User.userId)) {
                                        UI.ConfirmOptions options = new UI.ConfirmOptions();
                                        options.content = "确定删除此条的评论";
                                        // The yes button deletes first and then closes the dialog;
                                        // an exception from deleteComment is only printed, so the
                                        // dialog still closes.
                                        options.btnYesClick = new Callback() {

                                            @Override
                                            public void run() {
                                                try {
                                                    deleteComment(commentBean, position);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                UI.closeConfirm();
                                            }
                                        };
                                        UI.showConfirm(options);
                                    } else {
                                        // Reply mode: the shared input's hint names the sender,
                                        // the input takes focus, the soft keyboard is requested
                                        // for it, and isCommentOther is set so the activity sends
                                        // a reply instead of a new comment.
                                        ThemeActivity.edit_comment.setHint("回复:" + commentBean.getFromRealName());
                                        ThemeActivity.edit_comment.requestFocus();
                                        InputMethodManager imm = (InputMethodManager) ThemeActivity.edit_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.showSoftInput(ThemeActivity.edit_comment, 0);
                                        ThemeActivity.isCommentOther = true;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        TextView tv_realname = (TextView) item.findViewById(R.id.tv_realname);
                        TextView tv_comment_content = (TextView) item.findViewById(R.id.tv_comment_content);
                        ImageView iv_userImg = (CircleImageView) item.findViewById(R.id.iv_comment_pic);
                        // The sender name is set as plain text with setText, so unlike the
                        // HTML-built content it needs no escaping.
                        String name = commentBean.getCommentfromRealName();
                        String fromUserImageId = commentBean.getFromUserImageId();
                        String fromUserImgUrl = "";
                        // The avatar URL is the "small" entry of the material path map; when the
                        // image id is empty or no map is returned, an empty URL goes to the image
                        // loader.
                        if (!Common.isEmpty(fromUserImageId)) {
                            Map<String, String> userHeadPath = Common.getMaterialPath(1, fromUserImageId);
                            if (userHeadPath != null) {
                                fromUserImgUrl = userHeadPath.get("small");
                            } else {
                                fromUserImgUrl = "";
                            }
                        }

                        // The reply target and the content are escaped because they are spliced
                        // into HTML for Html.fromHtml; without this a "<" in a comment would be
                        // read as markup.
                        String toname = escapeHtml(commentBean.getCommenttoRealName());
                        String type = commentBean.getCommentboxType();
                        String content = commentBean.getCommentContent() == null ? "" : escapeHtml(commentBean.getCommentContent());
                        // HTML collapses line breaks, so each newline becomes a br tag to keep the
                        // author's lines: "hi\nthere" renders on two lines.
                        if (content.contains("\n")) {
                            content = content.replaceAll("\n", "<br />");
                        }
                        LogUtil.Log_I("single", "type:" + type + "fromUserImgUrl" + fromUserImgUrl);
                        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, fromUserImgUrl, iv_userImg);
                        // The comment type picks the markup. "1" shows the content alone, "2" puts
                        // an icon before ": content", "3" shows 回复 with the target's name in blue,
                        // then the content, and "5" puts the same icon before that reply form. For
                        // any other type, or null, the row keeps its layout's default texts.
                        if (type != null && "1".equals(type)) {
                            final String str = content;
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(mContext), null));
                        } else if (type != null && "2".equals(type)) {
                            final String str = "<img src=\"2130838028\"/>&nbsp;"
                                    + "<font color=\"#333333\">:&nbsp;" + content + "</font>";
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(mContext), null));
                        } else if (type != null && "3".equals(type)) {
                            final String str = "<font color=\"#333333\">回复</font><font color=\"#7a9cba\">" + toname + "</font>"
                                    + "<font color=\"#333333\">:" + content + "</font>";
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(mContext), null));
                        } else if (type != null && "5".equals(type)) {
                            final String str = "<img src=\"2130838028\"/>&nbsp;"
                                    + "<font color=\"#333333\">回复</font>&nbsp;"
                                    + "<font color=\"#7a9cba\">" + toname + "</font>"
                                    + "<font color=\"#333333\">:" + content + "</font>";
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(mContext), null));
                        }
                        // Every comment gets a row, whatever its type, so the row count always
                        // matches the list size unless an exception stops the loop.
                        ll_commentbox_content.addView(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no comments the likes row is shown only if there are likes; otherwise the
            // shared background and the likes row are both hidden.
            if (mBean.getThumbsList() != null && mBean.getThumbsList().size() > 0) {
                ral_zan_content.setVisibility(View.VISIBLE);
            } else {
                ll_zan_coment_bg.setVisibility(View.GONE);
                ral_zan_content.setVisibility(View.GONE);
            }
            ll_commentbox_content.setVisibility(View.GONE);
        }
    }

    /**
     * Null passes through as null; any other text goes through TextUtils.htmlEncode, so "a<b&c"
     * becomes "a&lt;b&amp;c".
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * The only place that shows the shared like/comment background; it runs for a non-empty likes
     * row and for a non-empty comment list.
     */
    private void setCommentBgColor() {
        ll_zan_coment_bg.setVisibility(View.VISIBLE);
        ll_zan_coment_bg.setBackgroundResource(R.drawable.theme_drawablecomment_bg);
    }


    /**
     * 设置标题的数据
     *
     * @param resultBean
     */
    private void setTitleData(ThemeDetailBean.ResultListEntity resultBean) {
        // Only the first material is used for the picture, and further materials are ignored.
        List<ThemeDetailBean.MaterialBean> mMaterialList = resultBean.getMaterials();
        materialBean = null;
        if (mMaterialList != null && mMaterialList.size() > 0) {
            materialBean = mMaterialList.get(0);
        }

        // The && operators bind tighter than ||, so this test means msgType is "2" or "1". Types
        // "1"/"2", "10", "53", "54", "55" and every other type each pick their own fallback
        // picture and their own default title.
        if (mBean.getMsgType() != null && mBean.getMsgType().equals("2")
                || mBean.getMsgType() != null && mBean.getMsgType().equals("1")) {
            if (materialBean != null && materialBean.getMaterialPic() != null) {
                String activityPic1 = materialBean.getMaterialPic();
                if (!Common.trim(activityPic1).equals("")) {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, activityPic1, iv_titlepic);
                } else {
                    iv_titlepic.setImageResource(R.drawable.grow_drawable_link_url);
                }
            } else {
                iv_titlepic.setImageResource(R.drawable.grow_drawable_link_url);
            }
            String title = mBean.getActivityTitle();
            String msgContent = mBean.getMsgContent();
            if (!Common.isEmpty(title)) {
                tv_theme_title.setText(title);
            } else {
                tv_theme_title.setText("未命名专题");
            }
            if (!Common.isEmpty(msgContent)) {
                tv_theme_msgContent.setText(msgContent);
                tv_theme_msgContent.setVisibility(View.VISIBLE);
            } else {
                tv_theme_msgContent.setVisibility(View.GONE);
            }
        } else if (mBean.getMsgType() != null && mBean.getMsgType().equals("10")) {
            if (materialBean != null && materialBean.getMaterialPic() != null) {
                // String.replace swaps every occurrence of "big", so ".../big/a.jpg" loads
                // ".../small/a.jpg". A URL that has "big" anywhere else is changed there too.
                String subjectPic = materialBean.getMaterialPic().replace("big", "small");
                if (!Common.trim(subjectPic).equals("")) {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, subjectPic, iv_titlepic);
                } else {
                    iv_titlepic.setImageResource(R.drawable.grow_drawable_link_url);
                }
            } else {
                iv_titlepic.setImageResource(R.drawable.grow_drawable_link_url);

            }
            String title = mBean.getActivityTitle();
            String msgContent = mBean.getMsgContent();
            if (!Common.isEmpty(title)) {
                tv_theme_title.setText(title);
            } else {
                tv_theme_title.setText("未命名活动");
            }
            if (!Common.isEmpty(msgContent)) {
                tv_theme_msgContent.setText(msgContent);
                tv_theme_msgContent.setVisibility(View.VISIBLE);
            } else {
                tv_theme_msgContent.setVisibility(View.GONE);
            }
        } else if (mBean.getMsgType() != null && mBean.getMsgType().equals("53")) {
            if (materialBean != null && materialBean.getMaterialPic() != null) {
                String musicurl = materialBean.getMaterialPic();

                // Music entries use their own default picture both when the URL is blank and when
                // no material exists.
                if (Common.trim(musicurl).equals("")) {
                    iv_titlepic.setImageResource(R.drawable.theme_drawable_music_default_pic);
                } else {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, musicurl, iv_titlepic);
                }

            } else {
                iv_titlepic.setImageResource(R.drawable.theme_drawable_music_default_pic);
            }
            String title = mBean.getActivityTitle();
            String msgContent = mBean.getMsgContent();

            if (!Common.isEmpty(title)) {
                tv_theme_title.setText(title);
            } else {
                tv_theme_title.setText("未命名相册");
            }
            if (!Common.isEmpty(msgContent)) {
                tv_theme_msgContent.setText(msgContent);
                tv_theme_msgContent.setVisibility(View.VISIBLE);
            } else {
                tv_theme_msgContent.setVisibility(View.GONE);
            }
        } else if (mBean.getMsgType() != null && mBean.getMsgType().equals("54")) {
            if (materialBean != null && materialBean.getMaterialPic() != null) {
                String messageMusicPic = materialBean.getMaterialPic();

                if (Common.trim(messageMusicPic).equals("")) {
                    iv_titlepic.setImageResource(R.drawable.theme_drawable_icon_u_default);
                } else {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, messageMusicPic, iv_titlepic);
                }
            } else {
                iv_titlepic.setImageResource(R.drawable.theme_drawable_icon_u_default);
            }
            String title = mBean.getActivityTitle();
            String msgContent = mBean.getMsgContent();

            if (!Common.isEmpty(title)) {
                tv_theme_title.setText(title);
            } else {
                tv_theme_title.setText("未命名悠课");
            }
            if (!Common.isEmpty(msgContent)) {
                tv_theme_msgContent.setText(msgContent);
                tv_theme_msgContent.setVisibility(View.VISIBLE);
            } else {
                tv_theme_msgContent.setVisibility(View.GONE);
            }
        } else if (mBean.getMsgType() != null && "55".equals(mBean.getMsgType())) {
            if (materialBean != null && materialBean.getMaterialPic() != null) {
                String messageMusicPic = materialBean.getMaterialPic();
                if (Common.trim(messageMusicPic).equals("")) {
                    iv_titlepic.setImageResource(R.drawable.theme_drawable_icon_u_default);
                } else {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, messageMusicPic, iv_titlepic);
                }
            } else {
                iv_titlepic.setImageResource(R.drawable.theme_drawable_icon_u_default);
            }
            String title = mBean.getActivityTitle();
            String msgContent = mBean.getMsgContent();

            if (!Common.isEmpty(title)) {
                tv_theme_title.setText(title);
            } else {
                tv_theme_title.setText("未命名成长手册");
            }
            if (!Common.isEmpty(msgContent)) {
                tv_theme_msgContent.setText(msgContent);
                tv_theme_msgContent.setVisibility(View.VISIBLE);
            } else {
                tv_theme_msgContent.setVisibility(View.GONE);
            }
        } else {
            if (materialBean != null && materialBean.getMaterialPic() != null) {
                String activityPicurl = materialBean.getMaterialPic();
                if (!Common.trim(activityPicurl).equals("")) {

                    // The fallback branch also asks for the small image, but only after checking
                    // that the URL is not blank.
                    activityPicurl = activityPicurl.replace("big", "small");
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, activityPicurl, iv_titlepic);
                } else {
                    // Only this branch sets the picture view visible.
                    iv_titlepic.setVisibility(View.VISIBLE);
                    iv_titlepic.setImageResource(R.drawable.theme_drawable_icon_titlepic_default);
                }
            } else {
                iv_titlepic.setVisibility(View.VISIBLE);
                iv_titlepic.setImageResource(R.drawable.theme_drawable_icon_titlepic_default);
            }
            String title = mBean.getActivityTitle();
            String msgContent = mBean.getMsgContent();
            if (!Common.isEmpty(title)) {
                tv_theme_title.setText(title);
            } else {
                tv_theme_title.setText("未命名活动");
            }
            if (!Common.isEmpty(msgContent)) {
                tv_theme_msgContent.setText(msgContent);
                tv_theme_msgContent.setVisibility(View.VISIBLE);
            } else {
                tv_theme_msgContent.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 设置发表内容的head
     *
     * @param resultBean
     */
    private void setHeadContent(ThemeDetailBean.ResultListEntity resultBean) {
        // The author line joins the real name and the duty with no separator. If the name is blank
        // after trimming, 匿名用户 is shown instead and the duty is dropped.
        String headPicUrl = resultBean.getHeadPic();
        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, headPicUrl, iv_round_head_pic);
        String duty = resultBean.getCuserDuty();
        String crealName = resultBean.getCrealName();
        if (!Common.trim(crealName).equals("")) {
            tv_author_name.setText(crealName + duty);
        } else {
            tv_author_name.setText("匿名用户");
        }
        // The day and time are only written when the day is not blank. Otherwise both views are
        // cleared.
        if (!Common.trim(mBean.getDay()).equals("")) {
            tv_day.setText(mBean.getDay());
            tv_time.setText(mBean.getTime());
        } else {
            tv_day.setText("");
            tv_time.setText("");
        }
        if (!Common.isEmpty(mBean.getLlCount())) {
            tv_look_num.setText(mBean.getLlCount());
        }
        // Whatever the check above wrote is overwritten here, so the view count ends up as the
        // entry's count, or empty text when it is empty.
        if (!Common.isEmpty(resultBean.getLlCount())) {
            tv_look_num.setText(resultBean.getLlCount());
        } else {
            tv_look_num.setText("");
        }

    }


    /**
     * Writes the entry's last-update time into the top date label with the pattern "EE aa HH:mm"
     * and swaps AM/PM for 上午/下午. Example: a Monday 14:05 under an English locale formats as "Mon
     * PM 14:05" and becomes "Mon 下午 14:05". Both branches produce the same text, whether or not a
     * previous entry exists.
     */
    private void compareTopData(ThemeDetailBean.ResultListEntity mBean, List<ThemeDetailBean.ResultListEntity> dataList, int position) {
        if (position - 1 >= 0 && dataList.get(position - 1) != null) {
            long lastTime = dataList.get(position - 1).getLastUpdateTime();
            long currentTime = mBean.getLastUpdateTime();
            long l = currentTime - lastTime;
            // SimpleDateFormat uses the device's default locale and time zone, and
            // DateFormat.format accepts the long as epoch milliseconds. Under a locale whose am/pm
            // markers are not "AM"/"PM", neither replacement applies.
            SimpleDateFormat sdf = new SimpleDateFormat("EE aa HH:mm");
            String s = sdf.format(currentTime);
            if (s.contains("AM")) {
                s = s.replace("AM", "上午");
            } else if (s.contains("PM")) {
                s = s.replace("PM", "下午");
            }
            tv_top_date.setText(s);

        } else {
            long currentTime = mBean.getLastUpdateTime();
            SimpleDateFormat sdf = new SimpleDateFormat("EE aa HH:mm");
            String s = sdf.format(currentTime);
            if (s.contains("AM")) {
                s = s.replace("AM", "上午");
            } else if (s.contains("PM")) {
                s = s.replace("PM", "下午");
            }
            tv_top_date.setText(s);
        }
    }


    /**
     * 删除自己评论的内容
     *
     * @param commentBean
     */
    private void deleteComment(ThemeDetailBean.CommentBean commentBean, int position) {
        // Sends the comment's message, subject, activity and comment ids to
        // MessageCGI.deleteComment. Each value is concatenated with "", so a null id is sent as
        // the text "null".
        String commentId = commentBean.getCommentId();
        String msgId = commentBean.getMsgId();
        String subjectId = commentBean.getSubjectId();
        String activityId = commentBean.getActivityId();
        Map<String, String> param = new HashMap<>();

        param.put("msgId", "" + msgId);
        param.put("subjectId", "" + subjectId);
        param.put("activityId", "" + activityId);
        param.put("commentId", "" + commentId);
        MessageCGI.deleteComment(param, deleteCommentSucListener(position), deleteCommentErrListener());
    }

    /**
     * The response's errCode decides the outcome: 0 closes the confirm dialog, shows 删除成功 and
     * posts MessageEvent(3, "删除") on the default EventBus for subscribers to react to. Any other
     * code shows 删除失败. A response without errCode throws JSONException, which is only printed.
     */
    private Callback deleteCommentSucListener(int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        UI.closeConfirm();
                        UI.showToast(mContext, "删除成功");
                        EventBus.getDefault().post(new MessageEvent(3, "删除"));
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
     * Any network error from the delete request only shows 服务器异常; the comment list stays as it is.
     */
    private Callback deleteCommentErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError args) {
                UI.showToast(mContext, "服务器异常");
            }
        };
    }

    /**
     * 始终为TextView设置Spanned，而不是普通文本
     */
    private void setTextAndImageView(TextView textView, String msgContext) {
        // Html.fromHtml builds the text and asks getImageGetterInstanceForZan for each img tag's
        // drawable.
        Spanned spanned = Html.fromHtml(msgContext, getImageGetterInstanceForZan(), null);
        // Each ImageSpan is swapped for a baseline-aligned one over the same range, because a
        // plain ImageSpan aligns to the line's bottom and the icon would sit lower than the names.
        // The swap only happens when the result is a SpannableStringBuilder, since only that type
        // allows spans to be changed.
        if (spanned instanceof SpannableStringBuilder) { // 将 Html.fromHtml(source) 生成的 ImageSpan 替换为基线对齐的 ImageSpan
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan is : imageSpans) {
                int start = spanned.getSpanStart(is);
                int end = spanned.getSpanEnd(is);

                Drawable d = is.getDrawable();

                // 转换，并使设置生效
                ImageSpan newImageSpan = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
                ((SpannableStringBuilder) spanned).setSpan(newImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) spanned).removeSpan(is);
            }
        }
        textView.setText(spanned);
    }

    /**
     * Treats each img source as a decimal drawable resource id, loads that drawable and scales it
     * to a height of Common.dp2px(12), keeping its aspect ratio. A source that is not a number
     * makes Integer.parseInt throw NumberFormatException.
     */
    public Html.ImageGetter getImageGetterInstanceForZan() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int fontH=Common.dp2px(12);
                // 图片资源的 id
                int id = Integer.parseInt(source);
                // Drawble 对象
                Drawable d = mContext.getResources().getDrawable(id);
                //设置的目标尺寸
                int height = fontH;
                // Example: a 48x32 intrinsic drawable with fontH of 36 gets width 48 / 32 × 36 =
                // 54, so its bounds are 54 by 36. A computed width of 0 falls back to the
                // intrinsic width.
                int old_height = d.getIntrinsicHeight();
                //原始尺寸
                int old_width = d.getIntrinsicWidth();

                //计算目标尺寸，宽
                int width = (int) (old_width / (float) old_height * fontH);

                //缩放到目标大小
                if (width == 0)
                    width = d.getIntrinsicWidth();
                // Bounds must be set here because Html.fromHtml places the drawable using its
                // bounds, and a drawable without bounds would not show.
                d.setBounds(0, 0, width, height);

                return d;
            }
        };
        return imgGetter;
    }
}
