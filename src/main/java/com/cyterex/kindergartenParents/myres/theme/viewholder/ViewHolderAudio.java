/*
 * Binds one audio-type post in a list to its row views, fed by the shared data list and the
 * position the adapter passes in. fillData stores the entry in mBean and then fills the message
 * text, the author header, the likes line and the comment rows. The comment rows carry click
 * handlers that either open a delete confirmation or start a reply through static fields on
 * ThemeActivity. A confirmed delete goes to the server, and on success the result is broadcast on
 * EventBus. Two Html.ImageGetter factories turn numeric img sources into inline drawables sized to
 * the text height.
 */
package com.cyterex.kindergartenParents.myres.theme.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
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
import com.cyterex.kindergartenParents.myres.theme.ThemeActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;
import com.cyterex.kindergartenParents.utils.TextViewUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up once in the constructor and reused each time the holder is rebound to a
 * different position.
 */
public class ViewHolderAudio extends BaseViewHolder {

    public ImageView iv_round_head_pic;
    public LinearLayout ll_content;
    public TextView tv_author_name;
    public TextView tv_day;
    public TextView tv_time;
    public TextView tv_theme_msgContent;
    public RelativeLayout ral_zan_content;
    public TextView tv_theme_zan_content;
    public View v_theme_id_praise_line;
    public LinearLayout ll_commentbox_content;
    public LinearLayout ll_zan_coment_bg;
    public ImageView iv_audio_paly;
    public TextView tv_audio_time;
    private RelativeLayout ral_comment_zan;
    public TextView tv_look_num;
    public ImageView iv_theme_zan;
    public ImageView iv_theme_comment;
    /**
     * Entry bound by the last fillData call; setDataForComment reads it in its no-comments branch.
     */
    private ThemeDetailBean.ResultListEntity mBean;

    /**
     * Whether the current user is among the likers of the bound entry; it is reset on every bind.
     */
    private boolean isHasSelf = false;
    /**
     * The same list the adapter indexes by position, not a copy, so fillData reflects the list's
     * current contents.
     */
    private List<ThemeDetailBean.ResultListEntity> dataList;
    private Context mContext;
    private LinearLayout ral_top_date;

    private final LinearLayout ll_comment_top_date;
    private final TextView tv_top_date;


    public ViewHolderAudio(View itemView, List<ThemeDetailBean.ResultListEntity> dataList, Context mContext, ThemeDataSvc mThemeDataSvc) {
        super(itemView,mThemeDataSvc);
        this.dataList = dataList;
        this.mContext = mContext;

        ral_top_date = (LinearLayout) itemView.findViewById(R.id.ral_top_date);
        ll_comment_top_date = (LinearLayout) itemView.findViewById(R.id.ll_comment_top_date);
        tv_top_date = (TextView) itemView.findViewById(R.id.tv_top_date);

        iv_round_head_pic = (ImageView) itemView.findViewById(R.id.round_head_pic);
        ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        tv_author_name = (TextView) itemView.findViewById(R.id.author_name);
        tv_day = (TextView) itemView.findViewById(R.id.tv_day);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        tv_theme_msgContent = (TextView) itemView.findViewById(R.id.theme_msgContent);
        ral_zan_content = (RelativeLayout) itemView.findViewById(R.id.ral_zan_content);
        tv_theme_zan_content = (TextView) itemView.findViewById(R.id.tv_theme_zan_content);
        v_theme_id_praise_line = itemView.findViewById(R.id.v_theme_id_praise_line);
        ll_commentbox_content = (LinearLayout) itemView.findViewById(R.id.ll_commentbox_content);
        ll_zan_coment_bg = (LinearLayout) itemView.findViewById(R.id.ll_zan_coment_bg);
        iv_audio_paly = (ImageView) itemView.findViewById(R.id.iv_audio_paly);
        tv_audio_time = (TextView) itemView.findViewById(R.id.tv_audio_time);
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
        iv_theme_zan.setTag(position);
        iv_theme_comment.setTag(position);
        mBean = dataList.get(position);
        setAudioData(mBean);
        setHeadContent(mBean);
        setDataForZan(mBean);
        setDataForComment(mBean, position);
        showUserRole(Long.valueOf(mBean.getCuserId()));
    }
    /**
     * Builds the comma-joined liker names, picks the liked or unliked icon, and decides whether
     * the likes area shows. For example, likers "A" and "B" build "A,B," and the trailing comma is
     * cut, giving "A,B". A single liker with a null name gives "", which hides the background and
     * the likes row.
     */
    private void setDataForZan(ThemeDetailBean.ResultListEntity resultBean) {
        if (resultBean.getThumbsList() != null && resultBean.getThumbsList().size() > 0) {
            String zanNames = "";
            int len = resultBean.getThumbsList().size();
            for (int i = 0; i < len; i++) {
                if (resultBean.getThumbsList().size() == 1) {
                    String realName = resultBean.getThumbsList().get(i).getRealName();
                    zanNames = realName == null ? "" : realName;
                } else {
                    zanNames += resultBean.getThumbsList().get(i).getRealName() + ",";
                }
            }
            // Only the multi-liker branch appends a trailing comma, so only that case is trimmed.
            if (len > 1) {
                zanNames = zanNames.substring(0, zanNames.length() - 1);
            }
            // Reset first, because a recycled holder may still hold the value from the previous
            // entry.
            isHasSelf = false;
            int userId;
            // With no logged-in id, 0 is compared against the liker ids.
            if (User.userId == null) {
                userId = 0;
            } else {
                userId = Integer.valueOf(User.userId);
            }
            for ( int j = 0; j < len; j++) {
                if ( resultBean.getThumbsList().get(j).getUserId() == userId) {
                    isHasSelf=true;
                    break;
                }
            }
            if (isHasSelf) {
                iv_theme_zan.setImageResource(R.drawable.theme_icon_zaned);
            }  else {
                iv_theme_zan.setImageResource(R.drawable.theme_drawable_zan);
            }
            // The names are HTML-encoded before being placed after the img tag, so markup in a
            // name shows as text. The src number is parsed as a drawable resource id by
            // getImageGetterInstanceForZan.
            if (!zanNames.equals("")) {
                setTextAndImageView(tv_theme_zan_content, "<img src=\"2130838786\"/>&nbsp;&nbsp;" + TextUtils.htmlEncode(zanNames));
                setCommentBgColor();
                ral_zan_content.setVisibility(View.VISIBLE);
            } else {
                ll_zan_coment_bg.setVisibility(View.GONE);
                ral_zan_content.setVisibility(View.GONE);
            }
        } else {
            ll_zan_coment_bg.setVisibility(View.GONE);
            ral_zan_content.setVisibility(View.GONE);
            iv_theme_zan.setImageResource(R.drawable.theme_drawable_zan);
            isHasSelf = false;
        }
        // The divider line appears only when there are comments below the likes.
        if (resultBean.getCommentList() != null && resultBean.getCommentList().size() > 0) {
            v_theme_id_praise_line.setVisibility(View.VISIBLE);
        }else {
            v_theme_id_praise_line.setVisibility(View.GONE);
        }

    }
    private void setCommentBgColor() {
        ll_zan_coment_bg.setVisibility(View.VISIBLE);
        ll_zan_coment_bg.setBackgroundResource(R.drawable.theme_drawablecomment_bg);
    }

    /**
     * Rebuilds the comment rows from scratch each bind; removeAllViews keeps rows from a recycled
     * entry from piling up. Each comment inflates one item whose layout depends on the comment
     * type string. Any exception inside the loop stops the remaining rows from being added.
     */
    private void setDataForComment(ThemeDetailBean.ResultListEntity resultBean, final int position) {
        ll_commentbox_content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (resultBean.getCommentList() != null && resultBean.getCommentList().size() > 0) {

            ll_commentbox_content.setVisibility(View.VISIBLE);
            try {
                int length = resultBean.getCommentList().size();
                if (length > 0) {
                    List<ThemeDetailBean.CommentBean> commentList = resultBean.getCommentList();
                    for (int i = 0; i < length; i++) {
                        final ThemeDetailBean.CommentBean commentBean = commentList.get(i);
                            final RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.comment_item_layout, null);
                            // finalI and position are captured so the click handler knows which
                            // comment of which entry was tapped.
                            item.setTag(i);
                            final int finalI = i;
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // These statics hand the tapped entry and comment to
                                    // ThemeActivity for the later send or refresh.
                                    ThemeActivity.click_pos = position;
                                    ThemeActivity.comment_pos = finalI;
                                    try {
                                        // Only the comment's own author gets the delete dialog;
                                        // anyone else tapping the comment starts a reply to its
                                        // author.
                                        if (commentBean.getFromUserId() != null && commentBean.getFromUserId().equals(User.userId)) {
                                            UI.ConfirmOptions options = new UI.ConfirmOptions();
                                            options.content = "确定删除此条的评论";
                                            options.btnYesClick = new Callback() {
                                                @Override
                                                public void run() {
                                                    // The dialog is closed even if building the delete
                                                    // request throws.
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
                                            // Sets the reply hint, focuses the shared input field
                                            // and raises the soft keyboard on it. isCommentOther
                                            // tells ThemeActivity that the next send is a reply.
                                            ThemeActivity.edit_comment.setHint("回复:" + commentBean.getFromRealName());
                                            ThemeActivity.edit_comment.requestFocus();
                                            ((InputMethodManager) ThemeActivity.edit_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(ThemeActivity.edit_comment, 0);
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
                            String name = commentBean.getCommentfromRealName();
                            String fromUserImageId = commentBean.getFromUserImageId();
                            String fromUserImgUrl = "";
                            // The avatar URL is the "big" entry of the map Common.getMaterialPath
                            // returns for the image id; if there is no id or no map, the URL stays
                            // empty and no avatar is loaded.
                            if (!Common.isEmpty(fromUserImageId)) {
                                Map<String, String> userHeadPath = Common.getMaterialPath(1, fromUserImageId);
                                if (userHeadPath != null) {
                                    fromUserImgUrl = userHeadPath.get("big");
                                } else {
                                    fromUserImgUrl = "";
                                }
                            }
                            String toname = commentBean.getToRealName() == null ? null : TextUtils.htmlEncode(commentBean.getToRealName());
                            String type = commentBean.getCommentboxType();
                            // The text is encoded first so user text cannot inject markup.
                            // Newlines then become <br />, since Html.fromHtml would otherwise
                            // fold them into spaces.
                            String content = commentBean.getCommentContent() == null ? "" : TextUtils.htmlEncode(commentBean.getCommentContent());
                            if (content.contains("\n")) {
                                content = content.replaceAll("\n", "<br />");
                            }
                            // Type "1" shows the bare content. "2" puts an inline resource image
                            // before ":content". "3" adds "回复" plus the colored target name. "5"
                            // combines the image and the reply form. Any other type leaves the
                            // inflated item's default text and still adds it.
                            if ("1".equals(type)) {
                                if (!Common.isEmpty(fromUserImgUrl)) {
                                    ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, fromUserImgUrl, iv_userImg);
                                }
                                tv_realname.setText(name);
                                tv_comment_content.setText(Html.fromHtml(content, getImageGetterInstance(), null));
                            } else if ("2".equals(type)) {
                                String s = "<img src=\"2130838028\"/><font color=\"#333333\">:" + content + "</font>";
                                if (!Common.isEmpty(fromUserImgUrl)) {
                                    ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, fromUserImgUrl, iv_userImg);
                                }
                                tv_realname.setText(name);
                                tv_comment_content.setText(Html.fromHtml(s, getImageGetterInstance(), null));
                            } else if ("3".equals(type)) {
                                String s = "<font color=\"#333333\">回复</font><font color=\"#7a9cba\">" + toname + "</font><font color=\"#333333\">:" + content + "</font>";
                                if (!Common.isEmpty(fromUserImgUrl)) {
                                    ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, fromUserImgUrl, iv_userImg);
                                }
                                tv_realname.setText(name);
                                tv_comment_content.setText(Html.fromHtml(s, getImageGetterInstance(), null));
                            } else if ("5".equals(type)) {
                                String s = "<img src=\"2130838028\"/><font color=\"#333333\">回复</font><font color=\"#7a9cba\">" + toname + "</font><font color=\"#333333\">:" + content + "</font>";
                                if (!Common.isEmpty(fromUserImgUrl)) {
                                    ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, fromUserImgUrl, iv_userImg);
                                }
                                tv_realname.setText(name);
                                tv_comment_content.setText(Html.fromHtml(s, getImageGetterInstance(), null));
                            }
                            ll_commentbox_content.addView(item);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no comments, the shared background stays only if likes are showing.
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
     * Formats the entry's update time as weekday, AM/PM marker and 24-hour time, and swaps the
     * English marker for 上午 or 下午. For example, a Monday 09:05 in an English locale gives "Mon AM
     * 09:05", then "Mon 上午 09:05". Both branches write the same text.
     */
    private void compareTopData(ThemeDetailBean.ResultListEntity mBean, List<ThemeDetailBean.ResultListEntity> dataList, int position) {
        if ((position - 1 >= 0) && dataList.get(position - 1) != null) {
            long lastTime = dataList.get(position - 1).getLastUpdateTime();
            long currentTime = mBean.getLastUpdateTime();
            long l = currentTime - lastTime;
            SimpleDateFormat sdf = new SimpleDateFormat("EE aa HH:mm");
            String s = sdf.format(currentTime);
            if (s.contains("AM")) {
                s = s.replace("AM", "上午");
            } else if (s.contains("PM")) {
                s = s.replace("PM", "下午");
            }
            tv_top_date.setText(s);
        }else {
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
     * Sends the comment's message, subject, activity and comment ids to MessageCGI.deleteComment.
     * The position goes to the success callback.
     */
    private void deleteComment(ThemeDetailBean.CommentBean commentBean, int position) {
        String commentId = commentBean.getCommentId();
        String msgId = commentBean.getMsgId();
        String subjectId = commentBean.getSubjectId();
        String activityId = commentBean.getActivityId();
        Map<String, String> param = new HashMap<>();
        param.put("msgId", msgId + "");
        param.put("subjectId", subjectId + "");
        param.put("activityId", activityId + "");
        param.put("commentId", commentId + "");
        MessageCGI.deleteComment(param, deleteCommentSucListener(position), deleteCommentErrListener());

    }

    /**
     * On errCode 0 it closes the dialog, shows a toast and posts a MessageEvent with code 3, so
     * other subscribers can react to the deletion. A nonzero code only shows a failure toast, and
     * a response without errCode is only logged.
     */
    private Callback deleteCommentSucListener(final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // errCode 0 means success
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
     * Any Volley error shows a server-error toast; nothing else is rolled back or retried.
     */
    private Callback deleteCommentErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(mContext, "服务器异常");
            }
        };
    }



    /**
     * Fills only the message text. TextViewUtils.identifyURLToWebView needs the item view's
     * context to be an Activity, since it is cast here. Empty text hides the view.
     */
    private void setAudioData(ThemeDetailBean.ResultListEntity resultBean) {
        String msgText = resultBean.getMsgContent();
        if (!Common.isEmpty(msgText)) {
            TextViewUtils.identifyURLToWebView((Activity) itemView.getContext(),tv_theme_msgContent, msgText);
            tv_theme_msgContent.setVisibility(View.VISIBLE);
        } else {
            tv_theme_msgContent.setVisibility(View.GONE);
        }
    }

    /**
     * The name is shown as real name followed by duty, or "匿名用户" when the trimmed real name is
     * empty. Day, time and view count are set to "" rather than left alone, so a recycled row does
     * not keep the previous entry's values.
     */
    private void setHeadContent(ThemeDetailBean.ResultListEntity resultBean) {
        String headPicUrl = resultBean.getHeadPic();
        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext,headPicUrl,iv_round_head_pic);
        String duty = resultBean.getCuserDuty();
        String crealName = resultBean.getCrealName();
        if(!Common.trim(crealName).equals("")){//实名存在才显示
            tv_author_name.setText(crealName+duty);
        }else {
            tv_author_name.setText("匿名用户");
        }
        if (!Common.trim(resultBean.getDay()).equals("")) {
            tv_day.setText(resultBean.getDay());
            tv_time.setText(resultBean.getTime());
        } else {
            tv_day.setText("");
            tv_time.setText("");
        }
        if (!Common.isEmpty(resultBean.getLlCount())) {
            tv_look_num.setText(resultBean.getLlCount());
        } else {
            tv_look_num.setText("");
        }
    }


    /**赞 名字逗号隔开的*/
    private void setTextAndImageView(TextView textView, String msgContext) {
        Spanned spanned = Html.fromHtml(msgContext, getImageGetterInstanceForZan(), null);

        if (spanned instanceof SpannableStringBuilder) {
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan is : imageSpans) {
                int start = spanned.getSpanStart(is);
                int end = spanned.getSpanEnd(is);
                Drawable d = is.getDrawable();
                ImageSpan newImageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                ((SpannableStringBuilder) spanned).setSpan(newImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) spanned).removeSpan(is);
            }
        }
        textView.setText(spanned);
    }
    /**
     * Each img src is parsed as an int resource id; a non-numeric src throws
     * NumberFormatException. The drawable is given a height of 12dp and a width that keeps its
     * aspect ratio. For example, an intrinsic 48x32 drawable with a 36px height becomes 54x36. If
     * that width rounds down to 0, the intrinsic width is used instead.
     */
    public Html.ImageGetter getImageGetterInstanceForZan() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                int fontH = Common.dp2px(12);
                int height;
                int width;
                int id = Integer.parseInt(source);
                Drawable d = mContext.getResources().getDrawable(id);
                height = fontH;//取和字体大小相同
                width = (int) (((float)d.getIntrinsicWidth() / (float)d.getIntrinsicHeight()) * fontH);
                if(width==0){
                    width = d.getIntrinsicWidth();
                }
                d.setBounds(0, 0, width, height);
                return d;
            };
        };

        return imgGetter;
    }

    /**
     * Same sizing as the likes version, but the height is 14dp, computed from display density with
     * +0.5f rounding. For example, density 3 gives 42.5, then 42px.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                final float scale = mContext.getResources().getDisplayMetrics().density;
                int fontH = (int) (14 * scale + 0.5f);
                int height;
                int width;
                int id = Integer.parseInt(source);
                Drawable d = mContext.getResources().getDrawable(id);
                height = fontH;//取和字体大小相同
                width = (int) (((float)d.getIntrinsicWidth() / (float)d.getIntrinsicHeight()) * fontH);
                if(width==0){
                    width = d.getIntrinsicWidth();
                }
                d.setBounds(0, 0, width, height);
                return d;
            };
        };
        return imgGetter;
    }

}
