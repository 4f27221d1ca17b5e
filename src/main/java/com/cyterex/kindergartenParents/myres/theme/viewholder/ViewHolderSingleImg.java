/*
 * Binds one entry of a theme feed to a reusable list row: the author header, the message text, a
 * single picture, a video cover or a rotating group of pictures, a line of likers, and a list of
 * inflated comment rows. fillData(position) is the entry point. It reads the entry from the shared
 * dataList, runs the setters in a fixed order, then compares the entry with the one above it to
 * decide whether to show a date divider. Tapping a comment writes positions into static fields of
 * ThemeActivity. If the comment is the user's own, it offers deletion through MessageCGI.
 * Otherwise it prepares the activity's reply box and posts a MessageEvent on EventBus. A
 * successful deletion posts another MessageEvent for subscribers to react to.
 */
package com.cyterex.kindergartenParents.myres.theme.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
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
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.theme.ThemeActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;
import com.cyterex.kindergartenParents.utils.TextViewUtils;
import com.cyterex.kindergartenParents.view.RotateViewGroup;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each bind overwrites mBean and isHasSelf, so both describe only the position bound most
 * recently. Every setter sets visibility in all of its branches, because a reused row would
 * otherwise keep views from its previous entry.
 */
public class ViewHolderSingleImg extends BaseViewHolder {

    private Context mContext;
    /**
     * Assigned in fillData. setDataForComment reads this field in its no-comment branch instead of
     * its own parameter, so fillData must assign it before that call.
     */
    private ThemeDetailBean.ResultListEntity mBean;
    /**
     * Held by reference from the caller. compareTopData also reads the entry before the bound one,
     * so positions must match this list's indexes.
     */
    private List<ThemeDetailBean.ResultListEntity> dataList;
    /**
     * Recomputed by setDataForZan on every bind. It is true only when the current user's id
     * appears among the likers.
     */
    private boolean isHasSelf = false;
    private LinearLayout ral_top_date;
    private TextView tv_top_date;
    public ImageView iv_round_head_pic;
    public TextView tv_author_name;
    public TextView tv_day;
    public TextView tv_time;
    public LinearLayout ll_content;
    public TextView tv_theme_msgContent;
    public RelativeLayout ral_zan_content;
    public TextView tv_theme_zan_content;
    public View v_theme_id_praise_line;
    public LinearLayout ll_commentbox_content;
    private RelativeLayout ral_comment_zan;
    public TextView tv_look_num;
    public ImageView iv_theme_zan;
    public ImageView iv_theme_comment;
    public LinearLayout ll_zan_coment_bg;
    public RelativeLayout ral_preview;
    public ImageView iv_moreimg_bg;
    public ImageView iv_singleImg;
    public RotateViewGroup rotateVg;
    public ImageView iv_play;
    public RelativeLayout ral_img_count;
    public TextView tv_img_count;

    /**
     * Looks up every child view once, so later binds avoid repeated findViewById calls. Each id
     * must exist in the inflated layout, and each view must have the cast type. A missing id
     * leaves a null field that fails later, and a mismatched type fails here with
     * ClassCastException.
     */
    public ViewHolderSingleImg(View itemView, List<ThemeDetailBean.ResultListEntity> dataList, Context context, ThemeDataSvc themeDataSvc) {
        super(itemView, themeDataSvc);
        this.mContext = context;
        this.dataList= dataList;
        ral_top_date = (LinearLayout) itemView.findViewById(R.id.ral_top_date);
        tv_top_date = (TextView) itemView.findViewById(R.id.tv_top_date);
        iv_round_head_pic = (ImageView) itemView.findViewById(R.id.round_head_pic);
        tv_author_name = (TextView) itemView.findViewById(R.id.author_name);
        tv_day = (TextView) itemView.findViewById(R.id.tv_day);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        tv_theme_msgContent = (TextView) itemView.findViewById(R.id.theme_msgContent);
        ral_zan_content = (RelativeLayout) itemView.findViewById(R.id.ral_zan_content);
        tv_theme_zan_content = (TextView) itemView.findViewById(R.id.tv_theme_zan_content);
        v_theme_id_praise_line = itemView.findViewById(R.id.v_theme_id_praise_line);
        ll_commentbox_content = (LinearLayout) itemView.findViewById(R.id.ll_commentbox_content);
        ral_comment_zan = (RelativeLayout) itemView.findViewById(R.id.ral_comment_zan);
        tv_look_num = (TextView) itemView.findViewById(R.id.tv_look_num);
        iv_theme_zan = (ImageView) itemView.findViewById(R.id.iv_theme_zan);
        iv_theme_comment = (ImageView) itemView.findViewById(R.id.iv_theme_comment);
        ll_zan_coment_bg = (LinearLayout) itemView.findViewById(R.id.ll_zan_coment_bg);
        ral_preview = (RelativeLayout) itemView.findViewById(R.id.ral_preview);
        iv_moreimg_bg = (ImageView) itemView.findViewById(R.id.iv_moreimg_bg);
        iv_singleImg = (ImageView) itemView.findViewById(R.id.iv_singleImg);
        rotateVg = (RotateViewGroup) itemView.findViewById(R.id.rotateVg);
        iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
        ral_img_count = (RelativeLayout) itemView.findViewById(R.id.ral_img_count);
        tv_img_count = (TextView) itemView.findViewById(R.id.tv_img_count);
    }

    /**
     * Does nothing. Clicks are handled by the listeners attached to each comment row and to
     * iv_play during binding.
     */
    @Override
    public void onClick(View v) {

    }


    @Override
    public void fillData(final int position) {
        // Stores the adapter position as a tag on the like and comment icons, so a listener
        // attached to them can map a tap back to the entry.
        iv_theme_zan.setTag(position);
        iv_theme_comment.setTag(position);
        mBean = dataList.get(position);
        setSingleImgData(mBean,position);
        setHeadContent(mBean);
        // The like setup must run before setDataForComment. Both touch ll_zan_coment_bg and
        // ral_zan_content, and a non-empty comment list turns the shared background back on even
        // when the like step hid it.
        setDataForZan(mBean);
        setDataForComment(mBean,position);
        compareTopData(mBean,dataList,position);
        showUserRole(Long.valueOf(mBean.getCuserId()));
    }

    /**
     * Shows a weekday/time divider above this row only when the entry before it was updated more
     * than a day later. Example: a previous lastUpdateTime minus the current one of 90,000,000 ms
     * gives 90,000 s, which exceeds 86,400, so the divider shows. A difference of 80,000,000 ms
     * gives 80,000 s, so it hides. A negative difference (a newer entry below an older one) also
     * hides it.
     */
    private void compareTopData(ThemeDetailBean.ResultListEntity mBean, List<ThemeDetailBean.ResultListEntity> dataList,int position) {
        LogUtil.Log_I("singleVh","position"+position+"position:"+position);
        // Position 0 has no predecessor, so the first row never shows a divider.
        if ((position-1)>=0){
            if (dataList.get(position-1)!=null){
                long lastTime = dataList.get(position - 1).getLastUpdateTime();
                long currentTime = mBean.getLastUpdateTime();
                long time = lastTime - currentTime;
                LogUtil.Log_I("singleVh","time"+position+"time:"+time);
                // time/1000 is integer division, so a gap of 86,400,999 ms becomes exactly 86,400
                // and does not pass the strict greater-than test.
                if (time>0&&time/1000>3600*24){
                    // The pattern produces a short weekday, the AM/PM marker and a 24-hour time in
                    // the default locale. currentTime is boxed to a Long, which
                    // DateFormat.format(Object) accepts as milliseconds.
                    SimpleDateFormat sdf=new SimpleDateFormat("EE aa HH:mm");
                    String s = sdf.format(currentTime);
                    // Swaps the marker for the Chinese words for morning and afternoon. This only
                    // has an effect when the locale prints the markers as AM or PM; otherwise the
                    // string is left as formatted.
                    if (s.contains("AM")){
                        s=s.replace("AM","上午");
                    }else if(s.contains("PM")){
                        s=s.replace("PM","下午");
                    }
                    ral_top_date.setVisibility(View.VISIBLE);
                    tv_top_date.setText(s);
                }else{
                    ral_top_date.setVisibility(View.GONE);
                }
            }else {
                ral_top_date.setVisibility(View.GONE);
            }
        }else {
            // Every path that does not show the divider hides it explicitly, so a reused row never
            // keeps a divider from an earlier entry.
            ral_top_date.setVisibility(View.GONE);
        }
    }

    /**
     * 设置zan数据
     * @param resultBean
     */
    private void setDataForZan(ThemeDetailBean.ResultListEntity resultBean) {
        // Joins the likers' names with commas. For likers A and B the loop builds "A,B,", and the
        // trailing comma is cut later, giving "A,B".
        if (resultBean.getThumbsList()!=null&&resultBean.getThumbsList().size()>0){
            String zanNames = "";
            int len = resultBean.getThumbsList().size();
            for (int i = 0; i <len ; i++) {
                // This is true only when the list has one entry, so the loop runs once. A lone
                // liker with a null name becomes "", which later hides the like area.
                if (resultBean.getThumbsList().size()==1){
                    String realName=resultBean.getThumbsList().get(i).getRealName();
                    zanNames=realName==null?"":realName;
                }else {
                    zanNames=zanNames+resultBean.getThumbsList().get(i).getRealName()+",";
                }
            }
            int userId = 0;
            // A null user id maps to 0, which matches no liker unless a liker's id is 0.
            if (User.userId==null){
                userId=0;
            }else {
                userId = Integer.valueOf(User.userId);
            }
            LogUtil.Log_I("singleVh","userId"+userId);
            // Reset before the scan so a reused row does not keep the previous entry's flag. The
            // scan stops at the first liker whose id matches.
            isHasSelf=false;
            for (int j = 0; j <len ; j++) {
                if (resultBean.getThumbsList().get(j).getUserId()==userId){
                    isHasSelf=true;
                    break;
                }
            }
            // Only the multi-name path appends commas, so the last character is removed only when
            // there was more than one liker.
            if (len>1){
                zanNames = zanNames.substring(0,zanNames.length()-1);
            }
            LogUtil.Log_I("singleVh","userId"+isHasSelf);
            if (isHasSelf){
                iv_theme_zan.setImageResource(R.drawable.theme_icon_zaned);
            }else{
                iv_theme_zan.setImageResource(R.drawable.theme_drawable_zan);
            }
            if (!zanNames.equals("")){
                // The img source is a drawable resource id that getImageGetterInstanceForZan
                // parses as an int. The names are HTML-encoded so that markup inside a name shows
                // as plain text instead of being parsed.
                setTextAndImageView(tv_theme_zan_content, "<img src=\"2130838786\"/>&nbsp;&nbsp;" + htmlEncode(zanNames));
                setCommentBgColor();
                ral_zan_content.setVisibility(View.VISIBLE);
            }else {
                ll_zan_coment_bg.setVisibility(View.GONE);
                ral_zan_content.setVisibility(View.GONE);
            }
        }else {
            ll_zan_coment_bg.setVisibility(View.GONE);
            ral_zan_content.setVisibility(View.GONE);
            iv_theme_zan.setImageResource(R.drawable.theme_drawable_zan);
            isHasSelf=false;
        }
        // The line between likes and comments appears only when there are comments to separate.
        if (resultBean.getCommentList()!=null&&resultBean.getCommentList().size()>0){
            v_theme_id_praise_line.setVisibility(View.VISIBLE);
        }else {
            v_theme_id_praise_line.setVisibility(View.GONE);
        }
    }
    /**
     * Keeps null as null instead of passing it on. TextUtils.htmlEncode escapes angle brackets,
     * ampersands and quotes, and leaves newlines as they are.
     */
    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Only ever turns the shared background on. Each caller hides it in its own branches.
     */
    private void setCommentBgColor(){
        ll_zan_coment_bg.setVisibility(View.VISIBLE);
        ll_zan_coment_bg.setBackgroundResource(R.drawable.theme_drawablecomment_bg);
    }

    /**
     * 设置评论数据
     * @param resultBean
     */
    private void setDataForComment(final ThemeDetailBean.ResultListEntity resultBean, final int position) {
        // Clears rows left from the previous bind of this reused holder; without this, comments
        // would pile up across binds.
        ll_commentbox_content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (resultBean.getCommentList()!=null&&resultBean.getCommentList().size()>0) {
            ll_commentbox_content.setVisibility(View.VISIBLE);
            setCommentBgColor();
            try {
                int length = resultBean.getCommentList().size();
                if (length > 0) {
                    final List<ThemeDetailBean.CommentBean> commentList = resultBean.getCommentList();
                    for (int i = 0; i < length; i++) {
                        final ThemeDetailBean.CommentBean commentBean = commentList.get(i);
                        // Inflating with a null parent means the layout_ attributes on the item
                        // layout's root are not applied until addView assigns default parameters.
                        RelativeLayout item= (RelativeLayout) inflater.inflate(R.layout.comment_item_layout, null);
                        item.setTag(i);
                        // A final copy of the loop index, so each row's listener records its own
                        // comment position.
                        final int finalI = i;
                        item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 给页面完成定位
                                ThemeActivity.click_pos = position;
                                // 文章内部评论
                                ThemeActivity.comment_pos = finalI;
                                //判断是否是自己发送的，有删除自己评论的权限
                                try{
                                    // A comment counts as the user's own when its sender id equals
                                    // User.userId. Only then is deletion offered; every other
                                    // comment starts a reply.
                                    if (commentBean.getFromUserId()!=null&&commentBean.getFromUserId().equals(User.userId)){
                                        //说明是自己发送的
                                        UI.ConfirmOptions options = new UI.ConfirmOptions();
                                        options.content = "确定删除此条的评论";
                                        options.btnYesClick = new Callback() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Runs inside its own try, so a failure while
                                                    // building the request still lets the confirm dialog
                                                    // close. The success callback also closes it.
                                                    deleteComment(commentBean, position);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                UI.closeConfirm();
                                            }
                                        };
                                        UI.showConfirm(options);
                                    }else{
                                        // Prefixes the hint with the Chinese word for reply and
                                        // the sender's name. This relies on ThemeActivity's static
                                        // views already existing; if they are null, the exception
                                        // is caught below and the tap does nothing.
                                        ThemeActivity.edit_comment.setHint("回复:"+commentBean.getFromRealName());
                                        EventBus.getDefault().post(new MessageEvent("ViewHolderSingleImg2ThemeActivity"));
                                        // Reads the per-thumb isHasSelf flag from the data.
                                        // setDataForZan instead compares liker ids with
                                        // User.userId.
                                        boolean isHasZan = isHasZaned(resultBean);
                                        if (isHasZan){
                                            ThemeActivity.iv_comment_add.setImageResource(R.drawable.actedit_drawable_bot_zaned);
                                        }else {
                                            ThemeActivity.iv_comment_add.setImageResource(R.drawable.theme_icon_bot_zan);
                                        }
                                        //设置焦点准备弹出软键盘
                                        ThemeActivity.edit_comment.requestFocus();
                                        ((InputMethodManager) ThemeActivity.edit_comment.getContext()
                                                .getSystemService(Context.INPUT_METHOD_SERVICE))
                                                .showSoftInput(ThemeActivity.edit_comment, 0);
                                        // Set after the keyboard request, so the activity treats
                                        // its next send as a reply to this comment.
                                        ThemeActivity.isCommentOther = true;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                        TextView tv_realname = (TextView) item.findViewById(R.id.tv_realname);
                        TextView tv_comment_content = (TextView) item.findViewById(R.id.tv_comment_content);
                        ImageView iv_userImg = (CircleImageView) item.findViewById(R.id.iv_comment_pic);
                        // The sender's head image URL comes from the "small" entry of
                        // Common.getMaterialPath(1, id). An empty id or a null map leaves "",
                        // which is still passed to the loader.
                        String name = commentBean.getCommentfromRealName();
                        String fromUserImageId = commentBean.getFromUserImageId();
                        String fromUserImgUrl = "";
                        if (!Common.isEmpty(fromUserImageId)) {
                            Map<String, String> userHeadPath = Common.getMaterialPath(1, fromUserImageId);
                            if (userHeadPath != null) {
                                fromUserImgUrl = userHeadPath.get("small");
                            } else {
                                fromUserImgUrl = "";
                            }
                        }
                        // The recipient name and the content are HTML-encoded before being placed
                        // inside the markup strings, so user text cannot add tags of its own.
                        String toname = htmlEncode(commentBean.getCommenttoRealName());
                        String type = commentBean.getCommentboxType();
                        String content = commentBean.getCommentContent() == null ? "" : htmlEncode(commentBean.getCommentContent());
                        Log.d("ThemeActivityLog", "setDataForComment,type: " + type + " , content: " + content);
                        // Html.fromHtml collapses raw newlines, so each one is turned into a br
                        // tag to keep the comment's line breaks.
                        if (content.contains("\n")){
                            content=content.replaceAll("\n","<br />");
                        }
                        LogUtil.Log_I("single", "type:" + type + "fromUserImgUrl" + fromUserImgUrl);
                        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, fromUserImgUrl, iv_userImg);
                        // The comment type selects the markup. "1" shows the content alone. "2"
                        // puts a resource image and a colon before it. "3" shows the reply word,
                        // then the recipient, then the content. "5" is "3" with the image in
                        // front. Any other type, including null, leaves both text views as
                        // inflated, but the row is still added.
                        if (type != null && "1".equals(type)) {
                            String str = content;
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(), null));
                        } else if (type != null && "2".equals(type)) {
                            String str = "<img src=\"2130838028\"/>&nbsp;" + "<font color=\"#333333\">" + ":&nbsp;" + content + "</font>";
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(), null));
                        } else if (type != null && "3".equals(type)) {
                            String str = "<font color=\"#333333\">" + "回复" + "</font>"+ "<font color=\"#7a9cba\">" + toname + "</font>"+ "<font color=\"#333333\">" + ":" + content + "</font>";
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(), null));
                        } else if (type != null && "5".equals(type)) {
                            String str = "<img src=\"2130838028\"/>&nbsp;" + "<font color=\"#333333\">" + "回复" + "</font>"+"&nbsp;" + "<font color=\"#7a9cba\">" + toname + "</font>"+ "<font color=\"#333333\">" + ":" + content + "</font>";
                            tv_realname.setText(name);
                            tv_comment_content.setText(Html.fromHtml(str, getImageGetterInstance(), null));
                        }
                        ll_commentbox_content.addView(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // With no comments, the like area is shown again only if there are likers. The
            // background keeps whatever setDataForZan decided for it.
            if (mBean.getThumbsList()!=null&&mBean.getThumbsList().size()>0){
                ral_zan_content.setVisibility(View.VISIBLE);
            }else {
                ll_zan_coment_bg.setVisibility(View.GONE);
                ral_zan_content.setVisibility(View.GONE);
            }
            ll_commentbox_content.setVisibility(View.GONE);
        }
    }
    /**
     * 删除评论
     */
    private void deleteComment(ThemeDetailBean.CommentBean commentBean, int position) {
        // Sends the comment's message, subject, activity and comment ids as strings. String
        // concatenation turns a null id into the text "null".
        String commentId = commentBean.getCommentId();
        String msgId = commentBean.getMsgId();
        String subjectId = commentBean.getSubjectId();
        String activityId = commentBean.getActivityId();
        Map<String, String> param = new HashMap<String, String>();
        param.put("msgId",""+msgId);
        param.put("subjectId",""+subjectId);
        param.put("activityId",""+activityId);
        param.put("commentId",""+commentId);
        MessageCGI.deleteComment(param,deleteCommentSucListener(position),deleteCommentErrListener());
    }
    /**
     * errCode 0 closes the confirm dialog, shows a success toast and posts MessageEvent(3, ...)
     * for subscribers; the row itself is not removed here. Any other code shows a failure toast. A
     * response without errCode throws JSONException, which is caught, so nothing is shown.
     */
    private Callback<JSONObject> deleteCommentSucListener(final int position){
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode==0){
                        UI.closeConfirm();
                        UI.showToast(mContext, "删除成功");
                        EventBus.getDefault().post(new MessageEvent(3,"删除"));
                    }else{
                        UI.showToast(mContext, "删除失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Any Volley error shows the same server-error toast, whatever its cause.
     */
    private Callback<VolleyError> deleteCommentErrListener(){
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(mContext, "服务器异常");
            }
        };
    }


    /**
     * Chooses the media layout by the number of materials: exactly one, more than one, or none
     * (including a null list). With one material, type "1" is a picture, "3" is a video, and any
     * other type is shown as a picture without resizing.
     */
    private void setSingleImgData(ThemeDetailBean.ResultListEntity resultBean, int postion){
        List<ThemeDetailBean.MaterialBean> materialBeenList = resultBean.getMaterials();
        if (materialBeenList!=null&&materialBeenList.size()==1){
            ThemeDetailBean.MaterialBean materialBean = materialBeenList.get(0);
            String materialType  = materialBean.getMaterialType();
            if ("1".equals(materialType)){
                //单张图片
                String url = materialBean.getMaterialPic();
                materialBean.getHasCollected();
                // A blank URL hides both the picture and its preview container, so no empty frame
                // is left.
                if (Common.trim(url).equals("")){
                    iv_singleImg.setVisibility(View.GONE);
                    ral_preview.setVisibility(View.GONE);
                }else{
                    ral_preview.setVisibility(View.VISIBLE);
                    iv_singleImg.setVisibility(View.VISIBLE);
                    // The preview height is width / 1.55. Example: screen 1080 px and 90 dp = 270
                    // px at density 3 give width 810 and height 522.
                    final float width=MainActivity.screenWidth-Common.dp2px(90);
                    float height=width/1.55f;
                    RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) iv_singleImg.getLayoutParams();
                    params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.height= (int) height;
                    iv_singleImg.setLayoutParams(params);
                    LogUtil.Log_I("singleVh","width:"+width+"height:"+height);
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,url,iv_singleImg);
                }
                iv_play.setVisibility(View.GONE);
                ral_img_count.setVisibility(View.GONE);
                iv_moreimg_bg.setVisibility(View.GONE);
            }else if("3".equals(materialType)){
                //视屏
                String url=materialBean.getVideoMaterialPic();
                String play_url=materialBean.getVideoMaterialJo();
                LogUtil.Log_I("singVh","video_url:"+url);
                LogUtil.Log_I("singVh","video_play_url:"+play_url);
                ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,url,iv_singleImg);
                float width=MainActivity.screenWidth-Common.dp2px(90);
                float height=width/1.55f;
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) iv_singleImg.getLayoutParams();
                params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
                params.height= (int) height;
                iv_singleImg.setLayoutParams(params);
                // The play URL travels as the button's tag, and playVideo reads it from the
                // clicked view. The listener is replaced on every bind, so it always plays this
                // entry's video.
                iv_play.setTag(play_url);
                //播放视屏
                iv_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(v);
                    }
                });
                iv_play.setVisibility(View.VISIBLE);
                ral_preview.setVisibility(View.VISIBLE);
                ral_img_count.setVisibility(View.GONE);
                iv_singleImg.setVisibility(View.VISIBLE);
            }else{
                // This branch does not reset the layout parameters, so the picture keeps the
                // height set by this row's previous bind, or the layout's height if there was
                // none.
                String url = materialBean.getMaterialPic();
                materialBean.getHasCollected();
                if (Common.trim(url).equals("")){
                    iv_singleImg.setVisibility(View.GONE);
                    ral_preview.setVisibility(View.GONE);
                }else{
                    iv_singleImg.setVisibility(View.VISIBLE);
                    ral_preview.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,url,iv_singleImg);
                }
                iv_play.setVisibility(View.GONE);
            }
            // With a single material, the counter and the rotating group are always hidden,
            // because the single picture view carries the media.
            ral_img_count.setVisibility(View.GONE);
            ral_comment_zan.setVisibility(View.VISIBLE);
            rotateVg.setVisibility(View.GONE);
        }else if (materialBeenList!=null&&materialBeenList.size()>1){
            // Counts only type "1" materials and collects their URLs for the rotating group.
            // Example: types [1, 3, 1] give count 2, two URLs and the text "+2".
            int count=0;
            //多张图片
            List<String> pathUrlList = new ArrayList<>();
            for (int i = 0; i <materialBeenList.size() ; i++) {
                if ("1".equals(materialBeenList.get(i).getMaterialType())){
                    count++;
                    String pathUrl = materialBeenList.get(i).getMaterialPic();
                    pathUrlList.add(pathUrl);
                }
            }
            rotateVg.setImagePath(pathUrlList,mContext);
            rotateVg.setVisibility(View.VISIBLE);
            String url = materialBeenList.get(0).getMaterialPic().replace("small","big");
            iv_singleImg.setVisibility(View.GONE);
            final float width=MainActivity.screenWidth-Common.dp2px(90);
            float height=width/1.55f;
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) iv_singleImg.getLayoutParams();
            params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height= (int) height;
            iv_singleImg.setLayoutParams(params);
            LogUtil.Log_I("singleVh","width:"+width+"height:"+height);
            RelativeLayout.LayoutParams params2=
                    (RelativeLayout.LayoutParams)iv_moreimg_bg.getLayoutParams();
            params2.width=RelativeLayout.LayoutParams.MATCH_PARENT;
            // The margins are raw pixels, while the extra height goes through dp2px. With a 522 px
            // preview at density 3, the background becomes 522 + 60 = 582 px tall.
            params2.setMargins(8, 20, 0, 0);
            params2.height= (int) height+Common.dp2px(20);
            iv_moreimg_bg.setLayoutParams(params2);
            LogUtil.Log_I("singleVh","width:"+width+"height:"+height);
            ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,url,iv_singleImg);
            iv_play.setVisibility(View.GONE);
            ral_preview.setVisibility(View.VISIBLE);
            ral_img_count.setVisibility(View.GONE);
            tv_img_count.setText("+"+count);
            ral_comment_zan.setVisibility(View.VISIBLE);
            iv_moreimg_bg.setVisibility(View.GONE);
        }else {
            //如果没有图片
            ral_preview.setVisibility(View.GONE);
            ral_comment_zan.setVisibility(View.GONE);
            // The picture's height is still set even though its container is hidden, so a later
            // bind that shows it starts from the computed size.
            final float width=MainActivity.screenWidth-Common.dp2px(90);
            float height=width/1.55f;
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) iv_singleImg.getLayoutParams();
            params.width=RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height= (int) height;
            iv_singleImg.setLayoutParams(params);
        }
        String msgText = resultBean.getMsgContent();
        if (!Common.isEmpty(msgText)){
            // The item view's context is cast to Activity, so the row must be inflated with an
            // Activity context or this line throws ClassCastException.
            TextViewUtils.identifyURLToWebView((Activity)itemView.getContext(), tv_theme_msgContent,msgText);
            tv_theme_msgContent.setVisibility(View.VISIBLE);
        }else{
            tv_theme_msgContent.setVisibility(View.GONE);
        }
        // Overrides the settings made in each branch above. The bar is hidden only for a non-null
        // empty list, so a null list ends with the bar visible.
        if (materialBeenList!=null&&materialBeenList.size()<1) {
            ral_comment_zan.setVisibility(View.GONE);
        }else {
            ral_comment_zan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置头部信息
     * @param resutlBean
     */
    private void setHeadContent(ThemeDetailBean.ResultListEntity resutlBean){
        //头像
        String headPicUrl = resutlBean.getHeadPic();
        // The head image is loaded whatever its URL; handling of an empty URL is left to the
        // loader.
        Log.d("themeheadpic","头像url： "+headPicUrl);
        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext,headPicUrl,iv_round_head_pic);
        //姓名+职务
        String duty=resutlBean.getCuserDuty();
        String crealName = resutlBean.getCrealName();
        if (!Common.trim(crealName).equals("")){
            // The name and duty are joined with no separator. A blank name shows the Chinese text
            // for anonymous user instead, without the duty.
            tv_author_name.setText(crealName+duty);
        }else {
            tv_author_name.setText("匿名用户");
        }
        // When day is blank, day and time are cleared. The same holds
        // for the view count.
        if (!Common.trim(resutlBean.getDay()).equals("")){
            tv_day.setText(resutlBean.getDay());
            tv_time.setText(resutlBean.getTime());
        }else {
            tv_day.setText("");
            tv_time.setText("");
        }
        //浏览数量
        if (!Common.isEmpty(resutlBean.getLlCount())){
            tv_look_num.setText(resutlBean.getLlCount());
        }else {
            tv_look_num.setText("");
        }
    }

    /**
     * 设置赞的labels
     * @param textView
     * @param msgContext
     */
    private void setTextAndImageView(TextView textView,String msgContext){
        // Html.fromHtml builds a SpannableStringBuilder, so the instanceof check normally passes
        // and its spans can be edited in place.
        Spanned spanned = Html.fromHtml(msgContext, getImageGetterInstanceForZan(), null);
        if (spanned instanceof SpannableStringBuilder){
            ImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan imageSpan : imageSpans) {
                int start = spanned.getSpanStart(imageSpan);
                int end = spanned.getSpanEnd(imageSpan);
                Drawable d = imageSpan.getDrawable();
                // Replaces each image span with one aligned to the text baseline (ImageSpan's
                // default is ALIGN_BOTTOM), so the icon sits level with the liker names.
                ImageSpan newImageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                ((SpannableStringBuilder)spanned).setSpan(newImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);// 插入新的
                ((SpannableStringBuilder)spanned).removeSpan(imageSpan);// 删除原来的
            }
        }
        textView.setText(spanned);
    }

    /**
     * Scales each referenced drawable to 12 dp high and keeps its aspect ratio. Example: a 48x36
     * intrinsic drawable with i = 36 px gets width 48 / 36 * 36 = 48. The source must parse as an
     * int, or NumberFormatException propagates out of Html.fromHtml.
     */
    public Html.ImageGetter getImageGetterInstanceForZan() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int i=Common.dp2px(12);
                Drawable d = null;
                int id = Integer.parseInt(source);
                d = mContext.getResources().getDrawable(id);
                int width = (int) ((float) d.getIntrinsicWidth() / d.getIntrinsicHeight()*i);
                // The width falls back to the intrinsic width when the scaled width truncates to
                // 0, for example when the intrinsic width is 0.
                if (width == 0){
                    width = d.getIntrinsicWidth();
                }
                int height = i;
                d.setBounds(0, 0, width, height);
                return d;

            }
        };
        return imgGetter;
    }
    /**
     * Same scaling as the like getter but 14 dp high, converted with density and +0.5 rounding. At
     * density 3 that is 42.5, truncated to 42; at density 2 it is 28.5, giving 28.
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                float scale = mContext.getResources().getDisplayMetrics().density;
                int i = (int) (14 * scale + 0.5f);
                Drawable d = null;
                int id = Integer.parseInt(source);
                d = mContext.getResources().getDrawable(id);
                int width = (int) ((float) d.getIntrinsicWidth() / d.getIntrinsicHeight()*i);
                if (width == 0){
                    width = d.getIntrinsicWidth();
                }
                int height = i;
                d.setBounds(0, 0, width, height);
                return d;

            }
        };
        return imgGetter;
    }

    /**
     * 播放视频
     * @param v
     */
    private void playVideo(View v) {
        //跳转到视屏显示界面
        String videoUrl = v.getTag().toString();
        // Reads the URL stored in the tag by setSingleImgData, so it must only be called from the
        // video play button.
        VideoUtil.getInstance().startVideoActivity(videoUrl,mContext);
    }
    /**
     * Returns true at the first thumb flagged as the user's own. A null or empty list returns
     * false.
     */
    private boolean isHasZaned(ThemeDetailBean.ResultListEntity resultBean){
        if (resultBean.getThumbsList()!=null&&resultBean.getThumbsList().size()>0){
            for (int i = 0; i <resultBean.getThumbsList().size() ; i++) {
                ThemeDetailBean.ThumbsBean thumbsBean = resultBean.getThumbsList().get(i);
                if (thumbsBean.isHasSelf()){
                    return true;
                }
            }
        }
        return false;
    }
}
