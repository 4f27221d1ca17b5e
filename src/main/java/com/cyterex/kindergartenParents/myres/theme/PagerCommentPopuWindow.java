/*
 * Shows a full-screen popup that lists who gave a thumbs-up to a message and its comments, and
 * lets the current user add a thumbs-up, post a comment, reply to one, or delete their own. The
 * constructor keeps the caller's lists and ids, builds the views, then draws both lists. Each user
 * action changes the list first and then sends a request through MessageCGI. On failure the
 * callbacks undo that change; on success they redraw and post an EventBus MessageEvent to the
 * opener named by fromAct. The fields ishasThumbs, isCommentOther and commentOrOhter_pos carry
 * state between taps and callbacks, so a reply is sent only after a 回复 tap has set them.
 */
package com.cyterex.kindergartenParents.myres.theme;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.OnFrameAnimationListener;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.KeyboardChangeListener;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageView;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the two thumbs-up images and the send button, and onClick
 * tells them apart by view id.
 */
public class PagerCommentPopuWindow extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private FlowLayout pager_ll_thumbs_content;//赞
    private LinearLayout pager_ll_comment_content;//评论
    private ImageView iv_pager_thumbs;//头赞
    private ImageView pager_id_zanBtn;//尾赞
    private Button pager_id_sendComment;//发送
    private ScrollView mScrollView;
    private LinearLayout linearLayout;
    private LayoutInflater inflater;
    private TextView tv_thumbsup_count;
    private TextView tv_pager_thumbsup_text;
    private TextView tv_comment_count;

    /**
     * Works with commentOrOhter_pos: sendComment reads that index only while this flag is true,
     * then clears the flag, so each reply needs its own 回复 tap.
     */
    private boolean isCommentOther = false;//false 评论者，true 回复别人 
    private String activityId;
    private String subjectId;
    private String msgId;
    private String fromAct;

    private String commentContent;
    private int commentOrOhter_pos = -1;//点击评论时，被点击的评论项的位置
    private LinearLayout ll_editBox;

    private Context mContext;
    private EditText edittext_id_commentText;
    /**
     * Blocks a second thumbs-up from this popup; it is cleared again only when a thumbs-up request
     * fails.
     */
    private boolean ishasThumbs = false;
    /**
     * The caller's list reference is kept without a copy, so the adds and removes done here change
     * the caller's list too. If null is passed, a new list is made on first use and is no longer
     * shared with the caller.
     */
    private ArrayList<ThemeDetailBean.CommentBean> commentList;
    private ArrayList<ThemeDetailBean.ThumbsBean> thumbsList;
    /**
     * Passed unchanged in the "singleVHRefresList" events so that the GrowFragment opener knows
     * which row to refresh.
     */
    private int update_pos = -1;

    /**
     * fromAct decides which opener is notified: "ThemeActivity" and "GrowFragment" get events, and
     * any other value gets none.
     */
    public PagerCommentPopuWindow(Context mContext, ArrayList<ThemeDetailBean.CommentBean> commentList, ArrayList<ThemeDetailBean.ThumbsBean> thumbsList, String activityId, String subjectId, String msgId, String fromAct, int update_pos) {
        super(mContext);
        this.mContext = mContext;
        this.commentList = commentList;
        this.thumbsList = thumbsList;
        inflater = LayoutInflater.from(this.mContext);
        this.activityId = activityId;
        this.subjectId = subjectId;
        this.msgId = msgId;
        this.fromAct = fromAct;
        this.update_pos = update_pos;
        // ADJUST_RESIZE is set on the current activity's window so that the layout shrinks when
        // the soft keyboard opens, and the comment box stays visible.
        Application.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pager_layout_popu, null);
        mScrollView = (ScrollView) mMenuView.findViewById(R.id.scroll_view);
        linearLayout = (LinearLayout) mMenuView.findViewById(R.id.ll_pager_content);
        ll_editBox = (LinearLayout) mMenuView.findViewById(R.id.pager_id_bottomCommentLayout);
        pager_ll_thumbs_content = (FlowLayout) mMenuView.findViewById(R.id.pager_ll_thumbs_content);
        pager_ll_comment_content = (LinearLayout) mMenuView.findViewById(R.id.pager_ll_comment_content);

        tv_thumbsup_count = (TextView) mMenuView.findViewById(R.id.tv_thumbsup_count);
        tv_pager_thumbsup_text = (TextView) mMenuView.findViewById(R.id.tv_pager_thumbsup_text);
        tv_comment_count = (TextView) mMenuView.findViewById(R.id.tv_comment_count);
        iv_pager_thumbs = (ImageView) mMenuView.findViewById(R.id.iv_pager_thumbs);
        pager_id_zanBtn = (ImageView) mMenuView.findViewById(R.id.pager_id_zanBtn);
        edittext_id_commentText = (EditText) mMenuView.findViewById(R.id.edittext_id_commentText);
        pager_id_sendComment = (Button) mMenuView.findViewById(R.id.pager_id_sendComment);
        iv_pager_thumbs.setOnClickListener(this);
        pager_id_zanBtn.setOnClickListener(this);
        pager_id_sendComment.setOnClickListener(this);
        // Handles touches that no child has consumed. On finger lift it closes the popup, but only
        // while linearLayout's top edge is at 0, and then posts an event so that the opener learns
        // the popup is gone.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int top = linearLayout.getTop();//获取linearLayout的顶部位置
                int left = linearLayout.getLeft();//获取linearLayout的左侧位置
                int y = (int) event.getY();//手指点击的y坐标
                int x = (int) event.getX();//手指点击的x坐标
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (top == 0) {
                        dismiss();
                        EventBus.getDefault().post(new MessageEvent("PagerCommentPopuWindow2ThemePageActivity"));//通知popu窗口已销毁
                    }
                }
                // Returning true consumes the whole gesture, so the ACTION_UP of that gesture
                // reaches this listener.
                return true;
            }
        });
        // 隐藏软键盘
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) Application.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the tapped view's window token, so a tap on the content area closes the
                // keyboard opened for the comment box.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        ll_editBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch on the edit box stops it from bubbling up to the root
                // listener, so taps around the input field never close the popup.
                return true;
            }
        });
        // 设置PopupWindow的View
        this.setOutsideTouchable(true);
        // Setting the popup focusable lets the EditText take keyboard input, and the background
        // drawable lets touches outside the popup be handled.
        this.setContentView(mMenuView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popuStyle);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.mindmap_pop_bg));
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        Log.d("test", "初始化，高度：" + mScrollView.getHeight());
        KeyboardChangeListener kbc = new KeyboardChangeListener(Application.getActivity());
        // Moves the list up to the top when the keyboard opens and back down when it closes, so
        // the comments stay in view above the input box.
        kbc.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                Log.d("onKeyboardChange", " isShow: " + isShow);
                if (isShow) {//显示键盘
                    // The cast requires the scroll view's parent in pager_layout_popu to be a
                    // RelativeLayout, or this line throws.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
                    layoutParams.topMargin = 0;
                    mScrollView.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();
                    // Common.dp2px(220) turns the 220 dp resting gap into pixels for the current
                    // screen density.
                    layoutParams.topMargin = Common.dp2px(220);
                    mScrollView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void initData() {
        setThumb();
        setThumbsData();
        setCommentData();

    }

    /**
     * ishasThumbs is set to true here and when a thumbs-up starts. The user id is an int in the bean, so it is
     * compared as a String, and User.userId must not be null.
     */
    private void setThumb() {
        if (thumbsList != null && thumbsList.size() > 0) {//有赞的人
            for (int i = 0; i < thumbsList.size(); i++) {//看当前用户是否已经点过赞
                if (User.userId.equals(String.valueOf(thumbsList.get(i).getUserId()))) {
                    this.ishasThumbs = true;
                    break;
                }
            }
        }
        // Picks still images that match the state: the images for frames 38 and 18 for "already
        // liked", and frame 01 otherwise.
        if (ishasThumbs) {
            this.iv_pager_thumbs.setImageResource(R.drawable.pager_drawable_zan_big_38);
            this.pager_id_zanBtn.setImageResource(R.drawable.pager_drawable_thumbup_gif_small_18);
        } else {
            this.iv_pager_thumbs.setImageResource(R.drawable.pager_drawable_zan_big_01);
            this.pager_id_zanBtn.setImageResource(R.drawable.pager_drawable_thumbup_gif_small_01);
        }
    }


    public void onClick(View v) {
        // Both thumbs-up images lead to the same request and differ only in which view plays its
        // animation.
        switch (v.getId()) {
            case R.id.iv_pager_thumbs:
                loadAnimationThumbs(1);
                break;
            case R.id.pager_id_zanBtn:
                loadAnimationThumbs(2);
                break;
            case R.id.pager_id_sendComment://发送
                sendComment();
                break;
            default:
                break;
        }
    }

    private void loadAnimationThumbs(final int btnid) {
        // Later taps, including taps made while the animation is still playing, only show a toast
        // because of this check.
        if (ishasThumbs) {
            UI.showToast(mContext, "已赞");
            return;
        }
        // The flag is set before the animation starts, because the request is sent only in onEnd
        // after the delay. Setting it late would let two quick taps send two thumbs-up requests.
        ishasThumbs = true;
        int animatorId = 0;
        ImageView ivThumbs = iv_pager_thumbs;
        // btnid 1 animates the large header image, and any other value animates the small footer
        // button.
        if (btnid == 1) {
            //头部表情
            animatorId = R.drawable.pager_drawable_head_thumbup_animation_list;
            ivThumbs = iv_pager_thumbs;
        } else {
            //底部表情
            animatorId = R.drawable.pager_drawable_foot_thumbup_animation_list;
            ivThumbs = pager_id_zanBtn;
        }
        loadAnimation(ivThumbs, animatorId, new OnFrameAnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                // The request is sent only after the full frame sequence has played.
                zan();
            }
        });
    }

    private void zan() {
        //已经赞过的情况在loadAnimationThumbs()中已经处理，此时不用再判断
        //设置点赞参数
        final ThemeDetailBean.ThumbsBean thumbsBean = new ThemeDetailBean.ThumbsBean();
        // Integer.parseInt throws if User.userId is not a decimal number, because the bean stores
        // the id as an int.
        thumbsBean.setUserId(Integer.parseInt(User.userId));
        thumbsBean.setRealName(User.realName);
        if (thumbsList == null) {
            thumbsList = new ArrayList<>();
        }
        // The entry is added before the server replies, and the callbacks remove this same object
        // again if the request fails.
        thumbsList.add(thumbsBean);

        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("subjectId", subjectId);
        params.put("msgId", msgId);
        // Both callbacks hold a reference to the same bean, so a failure removes exactly the entry
        // that was added here.
        MessageCGI.thumbsUp(params, zanSuc(thumbsBean), zanErr(thumbsBean));
        DefaultHttpClient httpclient = new DefaultHttpClient();
//		设置不重复请求，如果有未获取到则马上失败
        httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
    }

    private Callback zanSuc(final ThemeDetailBean.ThumbsBean thumbsBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                try {
                    if (result.getInt("errCode") == 0) {
                        UI.showToast(mContext, "点赞成功");
                        JSONObject josnData = result.optJSONObject("data");
                        // If "data" has no upId, the id falls back to 0. The id is stored on the
                        // bean, not sent anywhere here.
                        int upId = josnData.optInt("upId", 0);
                        if (thumbsBean != null) {
                            thumbsBean.setThumbsupId(upId);
                        }

                        // The ThemeActivity opener gets a type-1 "notifyCommentMsg" event, and
                        // GrowFragment gets a type-2 refresh for update_pos.
                        if ("ThemeActivity".equals(fromAct)) {
                            EventBus.getDefault().post(new MessageEvent(1, "notifyCommentMsg"));
                        } else if ("GrowFragment".equals(fromAct)) {
                            EventBus.getDefault().post(new MessageEvent(2, "singleVHRefresList", update_pos));
                        }
                        //更新赞，切换为已赞
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // These are the same "already liked" frames that setThumb uses,
                                // shown after the animation has ended.
                                iv_pager_thumbs.setImageResource(R.drawable.pager_drawable_zan_big_38);
                                pager_id_zanBtn.setImageResource(R.drawable.pager_drawable_thumbup_gif_small_18);
                            }
                        });
                        if (thumbsList == null) {
                            thumbsList = new ArrayList<>();
                        }
                        // Redraws the names and the count from thumbsList, which already holds the
                        // optimistic entry.
                        setThumbsData();
                        for (int i = 0; i < thumbsList.size(); i++) {
                            if (User.userId.equals(String.valueOf(thumbsList.get(i).getUserId()))) {
                                return;
                            }
                        }
                        ThemeDetailBean.ThumbsBean thumbsBean = new ThemeDetailBean.ThumbsBean();
                        thumbsList.add(thumbsBean);
                    } else {
                        // A non-zero errCode undoes the optimistic add and clears the flag, so the
                        // user can try again.
                        thumbsList.remove(thumbsBean);
                        ishasThumbs = false;
                        UI.showToast(mContext, "点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    private Callback zanErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(mContext, "网络不给力，请检查网络");
            }
        };
    }

    /**
     * Wraps the plain network-error toast with cleanup: it removes the optimistic entry and resets
     * the flag, then shows the toast.
     */
    private Callback zanErr(final ThemeDetailBean.ThumbsBean thumbsBean) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                thumbsList.remove(thumbsBean);
                ishasThumbs = false;
                zanErr().run(error);
            }
        };
    }


    /*发送评论*/
    private void sendComment() {
        //如果没有数据，则创建list
        if (commentList == null) {
            // Lets a first comment be added to a message that was opened without a comment list.
            commentList = new ArrayList<>();
        }
        Map<String, String> params = new HashMap<>();
        ArrayList<String> filePathList = new ArrayList<>();
        commentContent = edittext_id_commentText.getText().toString();
        // Returning here leaves isCommentOther set, so reply mode survives an empty send attempt.
        if (Common.isEmpty(commentContent)) {
            UI.showToast(mContext, "评论内容不能为空");
            return;
        }
        //定义评论人的Bean
        ThemeDetailBean.CommentBean commentBean = new ThemeDetailBean.CommentBean();
        commentBean.setFromUserId(User.userId);
        commentBean.setCommentfromRealName(User.realName);
        commentBean.setCommentTime(System.currentTimeMillis());
        //如果是回复评论
        if (isCommentOther) {
            // The reply target is read by the index saved in the last 回复 tap. That index matches
            // the list as it was at its last redraw.
            ThemeDetailBean.CommentBean _commentBean = commentList.get(commentOrOhter_pos);
            commentBean.setToUserId(_commentBean.getFromUserId());
            commentBean.setCommenttoRealName(_commentBean.getFromRealName());
            //回复对象的ID
            params.put("toUserId", _commentBean.getFromUserId());
            params.put("toUserName", _commentBean.getFromRealName());
            // Only replies send the target user fields and "source" "1". A plain comment leaves
            // all three out.
            params.put("source", "1");
            isCommentOther = false;
        }
        commentBean.setCommentContent(commentContent);
        // The comment is kept in the list before the request. It is drawn only on success, when
        // setCommentData runs, and the error callbacks remove it.
        commentList.add(commentBean);

        // Only '&' is encoded, and only after the bean took the raw text. The list and the
        // ThemeActivity event show the typed text, while the request carries the encoded form. For
        // example, "a&b" becomes "a%26b".
        commentContent = commentContent.replace("&", "%26");
        params.put("activityId", this.activityId);
        params.put("subjectId", this.subjectId);
        params.put("msgId", this.msgId);

        params.put("commentContent", "" + commentContent);
        params.put("type", "1");//文字评论
        // filePathList stays empty because this popup sends only text comments of type "1".
        MessageCGI.sendComment(params, filePathList, sendCommentSuc(commentBean), sendCommentErr(commentBean));
        DefaultHttpClient httpclient = new DefaultHttpClient();
//		设置不重复请求，如果有未获取到则马上失败
        httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        edittext_id_commentText.setHint("");
        // 切换软键盘
        InputMethodManager imm = (InputMethodManager) edittext_id_commentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state instead of forcing it closed, and
        // HIDE_NOT_ALWAYS lets the system keep a keyboard the user opened explicitly.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * errCode -1 shows the server's own "msg" text when one is present. Any other non-zero code
     * shows a generic message. Both remove the optimistic entry and keep the typed text in the
     * box.
     */
    private Callback sendCommentSuc(final ThemeDetailBean.CommentBean commentBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                try {
                    int errCode = result.getInt("errCode");
                    if (errCode == -1) {
                        commentList.remove(commentBean);
                        if (result.has("msg")) {
                            UI.showToast(mContext, result.getString("msg"));
                        }
                    } else if (errCode != 0) {//异常错误
                        commentList.remove(commentBean);
                        UI.showToast(mContext, "评论失败");
                    } else {//成功
                        //发送评论通知，更新列表
                        JSONObject josnData = result.optJSONObject("data");
                        // If "data" has no commentId, the id falls back to the empty string.
                        String commentId = josnData.optString("commentId", "");
                        if ("ThemeActivity".equals(fromAct)) {
                            // The event type is 2 for a plain comment, where toUserId is null, and
                            // 4 for a reply. It carries the new id, the reply target and the raw
                            // typed content.
                            EventBus.getDefault().post(new MessageEvent(commentBean.getToUserId() == null ? 2 : 4, "notifyCommentMsg", commentId, commentBean.getCommenttoRealName(), commentBean.getToUserId(), commentBean.getCommentContent()));//通知ThemeActivity
                        } else if ("GrowFragment".equals(fromAct)) {
                            EventBus.getDefault().post(new MessageEvent(1, "singleVHRefresList", update_pos));//通知GrowFragment
                        }
                        if (commentBean != null) {
                            // Storing the server id on the bean lets a later delete of this entry
                            // send the correct commentId.
                            commentBean.setCommentId(commentId);
                        }
                        // The box is cleared only on success, so a failed comment can be sent
                        // again without retyping it.
                        edittext_id_commentText.setText("");
                        setCommentData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    private Callback sendCommentErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(mContext, "服务器异常");
            }
        };
    }

    /**
     * Removes the optimistic comment, then shows the plain server-error toast.
     */
    private Callback sendCommentErr(final ThemeDetailBean.CommentBean commentBean) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                commentList.remove(commentBean);
                sendCommentErr().run(error);
            }
        };
    }


    /**
     * 删除评论
     *
     * @param commentBean
     * @param pos
     */
    private void deleteComment(ThemeDetailBean.CommentBean commentBean, int pos) {
        // The comment id comes from the bean; the message ids are this popup's own, as the
        // pager's comment beans do not carry them.
        String commentId = commentBean.getCommentId();
        Map<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns a null value into the text "null" instead of throwing.
        params.put("msgId", "" + msgId);
        params.put("subjectId", "" + subjectId);
        params.put("activityId", "" + activityId);
        params.put("commentId", "" + commentId);
        // The success callback gets both the bean, so it can remove that exact object, and the
        // index, so it can report the position.
        MessageCGI.deleteComment(params, deleteCommentSucListener(commentBean, pos), deleteCommentErrListener());
    }

    private Callback deleteCommentSucListener(final ThemeDetailBean.CommentBean commentBean, final int pos) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                // A repeated tap's reply finds the entry gone and leaves the list and the opener alone.
                if (result.optInt("errCode", -1) == 0 && !commentList.remove(commentBean)) {
                    return;
                }
                // Every other outcome reaches the shared handler, including a first success and
                // any non-zero errCode.
                deleteCommentSucListener(pos).run(result);
            }
        };
    }

    /**
     * 删除评论成功监听
     */
    private Callback deleteCommentSucListener(final int pos) {
        // Runs after the outer callback has already removed the entry on success. A non-zero
        // errCode only shows a toast.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                try {
                    int errCode = result.getInt("errCode");
                    if (errCode == 0) {//成功
                        // Closes the confirm dialog before the toast and redraw.
                        UI.closeConfirm();
                        UI.showToast(mContext, "删除成功");
                        if ("ThemeActivity".equals(fromAct)) {
                            // The index is stored in the static field first and the event is
                            // posted after it. Only the ThemeActivity opener is told about
                            // deletes.
                            ChannelDetailActivity.comment_pos = pos;
                            EventBus.getDefault().post(new MessageEvent(3, "notifyCommentMsg"));//通知ThemeActivity
                        }
                        // The entry was already removed from commentList on success, so this
                        // redraw leaves it out.
                        setCommentData();
                    } else {//异常错误
                        // On failure the list is left untouched and no confirm dialog is closed.
                        UI.showToast(mContext, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 删除评论错误监听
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
     * 设置点赞的成员
     */
    private void setThumbsData() {
        // Rebuilds the row from scratch each time, so calling it again after adding an entry
        // cannot leave duplicate name views.
        pager_ll_thumbs_content.removeAllViews();
        if (thumbsList != null && thumbsList.size() > 0) {
            //设置赞的个数
            tv_thumbsup_count.setText(thumbsList.size() + "");
            //赋值控件对象
            for (int i = 0; i < thumbsList.size(); i++) {
                ThemeDetailBean.ThumbsBean bean = thumbsList.get(i);
                RelativeLayout thumupObject = (RelativeLayout) inflater.inflate(R.layout.pager_item_thumbs, null);
                TextView tvName = (TextView) thumupObject.findViewById(R.id.tv_pager_thumbsup_name);
                ImageView ivThumbsup = (ImageView) thumupObject.findViewById(R.id.iv_pager_thumbsup_img);
                //判断是否是最后一个人
                if (i == thumbsList.size() - 1) {//是最后一个
                    tvName.setText(bean.getRealName());
                } else {//不是最后一个
                    // Every name except the last gets a " ， " separator, and the icon is shown on
                    // the first row. For [A, B, C] the rows read "A ， " with the icon, then "B ，
                    // ", then "C". With one name, i == 0 is also the last index, so this branch is
                    // not reached.
                    if (i == 0) {
                        ivThumbsup.setVisibility(View.VISIBLE);
                        tvName.setText(bean.getRealName() + " ， ");
                    } else {
                        tvName.setText(bean.getRealName() + " ， ");
                    }
                }
                thumupObject.setVerticalGravity(Gravity.CENTER_VERTICAL);
                pager_ll_thumbs_content.addView(thumupObject);
            }
        }
    }

    /**
     * 设置评论的成员
     */
    private void setCommentData() {
        pager_ll_comment_content.removeAllViews();
        if (commentList != null && commentList.size() > 0) {
            // Shows the total count, pending comments included. An empty or null list shows "0" in
            // the else branch.
            tv_comment_count.setText(commentList.size() + "");
            //赋值控件对象
            for (int i = 0; i < commentList.size(); i++) {
                ThemeDetailBean.CommentBean bean = commentList.get(i);
                // Null ids become "", so the later equals check for the owner works on comments
                // without a sender id.
                String headImg = bean.getFromUserImageId() == null ? "" : bean.getFromUserImageId();
                String userId = bean.getFromUserId() == null ? "" : bean.getFromUserId();
                RelativeLayout headObject = (RelativeLayout) inflater.inflate(R.layout.pager_item_comment, null);
                RoundImageView pic = (RoundImageView) headObject.findViewById(R.id.pager_roundpic);//头像
                TextView tvName = (TextView) headObject.findViewById(R.id.pager_id_fromRealName);//评论人姓名
                TextView tvTime = (TextView) headObject.findViewById(R.id.pager_item_time);//评论时间
                TextView tvContent = (TextView) headObject.findViewById(R.id.pager_item_content);//评论内容
                TextView tvOperate = (TextView) headObject.findViewById(R.id.pager_id_comOperate);//操作

                //判断是否有头像
                if (!Common.isEmpty(bean.getFromUserImageId())) {
                    Map<String, String> map = Common.getMaterialPath(1, headImg);
                    // If getMaterialPath returns null, the image loader gets an empty path.
                    String bigpath = map != null ? map.get("big") : "";
                    ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, bigpath, pic);
                } else {
                    pic.setImageResource(R.drawable.common_drawable_pictures_no_head);
                }
                //获取名称
                String nameTVstr = bean.getCommentfromRealName();
                String replyNamestr = bean.getCommenttoRealName();
                String commenttoUserId = bean.getToUserId();
                //判断是否是评论别人
                if (!Common.isEmpty(replyNamestr) && !Common.isEmpty(commenttoUserId)) {
                    // A reply is shown as "sender 回复 target", with 回复 in gray. Both the target's
                    // name and id must be non-empty, otherwise only the sender is shown.
                    tvName.setText(Html.fromHtml(nameTVstr + "<font color='" + "#333333" + "'>&nbsp;回复</font>" + replyNamestr));
                } else {
                    tvName.setText(nameTVstr);
                }
                //设置评论时间
                if (bean.getCommentTime() != 0) {
                    // A time of 0 leaves the time view at its layout default.
                    tvTime.setText(DateUtils.longToMM_dd_HHmm(bean.getCommentTime()));
                }
                //设置评论内容
                tvContent.setText(bean.getCommentContent());
                //当前用户的某条评论
                if (userId.equals(User.userId)) {
                    // The user's own comments get 删除 and all others get 回复. That same ownership
                    // test decides what the tap does.
                    tvOperate.setText("删除");
                } else {
                    tvOperate.setText("回复");
                }
                // The row index is stored in the tag and read back on the tap. It stays valid only
                // until the list changes without a redraw.
                tvOperate.setTag(i);
                tvOperate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // The index is saved for deletes as well, but sendComment reads it only
                        // after a reply tap has set isCommentOther.
                        commentOrOhter_pos = position;
                        ThemeDetailBean.CommentBean commentMember = commentList.get(position);
                        // The user's own comment is removed locally once the delete request
                        // succeeds.
                        if (User.userId.equals(commentMember.getFromUserId())) {
                            //如果评论人是当前用户，删除该评论
                            deleteComment(commentMember, position);
                        } else {//回复别人
                            // Turns on reply mode, focuses the box and opens the keyboard. The
                            // next send is then built as a reply to this comment's author.
                            isCommentOther = true;
                            edittext_id_commentText.requestFocus();
                            edittext_id_commentText.setHint("回复" + commentMember.getFromRealName());
                            ((InputMethodManager) edittext_id_commentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edittext_id_commentText, 0);
                        }
                    }
                });
                //添加设置好的评论内容的对象到评论内容父容器
                pager_ll_comment_content.addView(headObject);
            }
        } else {
            tv_comment_count.setText("0");
        }
    }

    /**
     * Plays a frame animation on vi and calls listener.onEnd once the full sequence has run. The
     * end callback is posted on a Handler created on the calling thread.
     */
    public void loadAnimation(final ImageView vi, final int resID, final OnFrameAnimationListener listener) {
        vi.setImageResource(resID);
        // The cast requires resID to be an animation-list drawable.
        final AnimationDrawable aniDraw = (AnimationDrawable) vi.getDrawable();
        aniDraw.start();
        if (listener != null) {
            listener.onStart();
        }
        //得到动画需要播放的时间
        int time = 0;
        // The delay is the sum of all frame durations. For example, 30 frames of 40 ms give a
        // delay of 1200 ms.
        for (int i = 0; i < aniDraw.getNumberOfFrames(); i++) {
            time += aniDraw.getDuration(i);
        }
        //动画播放完后回调
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //停止播放
                if (listener != null) {
                    // The animation is stopped only when a listener was passed.
                    aniDraw.stop();
                    listener.onEnd();
                }

            }
        }, time);

    }
}
