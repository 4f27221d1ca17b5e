/*
 * Shows a screen for writing a comment or reply and posts it to the server. Intent extras fill the
 * request fields in initView, and iniData sets the title and hint and opens the keyboard. The
 * right nav button calls sendComment, which is guarded by commentFlag and hands the request to
 * MessageCGI.sendComment. On success the activity posts an EventBus MessageEvent for three known
 * `from` values, sets an activity result for any other, and then finishes. Back and the left nav
 * button ask for confirmation when the text is not empty.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONObject;

public class AddCommentActivity extends BaseActivity {
    private TextView title;
    private EditText et;
    private InputMethodManager mInputMethodManager;
    /**
     * Set to true when a request is sent and reset by both callbacks, so taps during a pending
     * request send nothing.
     */
    private boolean commentFlag = false;// 限制重复点击评论

    /**
     * Used as a result code: 101 when titleText is "评论" or "私评", 102 for any other title.
     */
    private final int REQUEST_CODE = 101;
    private String titleText = "";
    private String msgId = "";
    /**
     * Stays "1" unless the intent carries a "type" extra.
     */
    private String type = "1";
    private String toUserId = "";
    private String toUserName = "";
    private String activityId = "";
    private String subjectId = "";
    private String commentOtherPosition = "";
    /**
     * Caller name that decides whether success is reported through EventBus or through setResult.
     */
    private String from = "";

    private void openKeyboard() {
        // Focus and keyboard are requested 300 ms later on the EditText's queue. toggleSoftInput
        // toggles the keyboard, so it hides it if it is already showing.
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                et.setFocusableInTouchMode(true);
                et.setFocusable(true);
                et.requestFocus();
                mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    private void closeKeyboard() {
        KeyBoardUtils.hideSoftInput(mInputMethodManager, getCurrentFocus().getWindowToken());
    }

    private void returnBack() {
        // Only exactly empty text skips the dialog, so a single space still asks for confirmation.
        if ("".equals(et.getText().toString())) {
            finish();
        } else {
            UI.ConfirmOptions options = new UI.ConfirmOptions();
            options.content = "您的编辑内容尚未保存，确定返回";
            // The yes button finishes the activity and then dismisses the dialog.
            options.btnYesClick = new Callback() {
                @Override
                public void run() {
                    finish();
                    UI.closeConfirm();
                }
            };
            UI.showConfirm(options);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: the keyboard is hidden and returnBack decides whether to
        // leave. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeKeyboard();
            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one from the confirm dialog and the one after a
        // successful post.
        Common.closeActToUp(this);
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        String content = et.getText().toString();

        // Whitespace-only text is not empty here, so it is sent.
        if (TextUtils.isEmpty(content)) {
            UI.showToast(AddCommentActivity.this, "评论内容不能为空");
            return;
        }
        //&转URL编码%26
        String encodeP = content.replace("&", "%26");

        // For example, "a&b" is sent as "a%26b". Appending "" turns a null field into the text
        // "null"; this can happen if an extra was present with a null value.
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId + "");
        params.put("subjectId", subjectId + "");
        params.put("msgId", msgId + "");
        params.put("commentContent", encodeP + "");
        params.put("type", type + "");
        params.put("toUserId", toUserId + "");
        params.put("toUserName", toUserName + "");
        // Source is always sent as "1".
        params.put("source", "1");

        // While a request is pending, the params are built but nothing is sent and no loading is
        // shown.
        if (!commentFlag) {
            commentFlag = true;
            showLoading();
            // The callback gets the text as typed; only the request carries "%26" for "&".
            MessageCGI.sendComment(params, null, sendCommentSuc(content), sendCommentErr());
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
            httpClient.setHttpRequestRetryHandler(retryHandler);
        }
    }

    /**
     * 评论成功回调
     */
    private Callback sendCommentSuc(final String content) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject p) {
                try {
                    // A missing errCode reads as -1 and is treated as failure.
                    int errCode = p.optInt("errCode", -1);
                    if (errCode == 0) {
                        JSONObject data = p.optJSONObject("data");
                        // If "data" is absent, the resulting NullPointerException is caught below
                        // and shows the failure toast. A missing commentId becomes "0".
                        String commentId = data.optString("commentId", "0");

                        sendEventBus(content, commentId);

                        // For these three callers the EventBus post is the only notice, and no
                        // result is set.
                        if ("ChannelDetailActivity".equals(from) || "PictureVH".equals(from)
                                || "ShowBabyFragment".equals(from)) {

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("commentId", commentId);
                            intent.putExtra("toUserId", toUserId);
                            intent.putExtra("toUserName", toUserName);
                            intent.putExtra("type", type);
                            intent.putExtra("commentContent", content);
                            // For example, titleText "私评" returns code 101, and "回复 X" returns
                            // 102. Both carry the same extras.
                            if ("评论".equals(titleText) || "私评".equals(titleText)) {
                                intent.putExtra("commentOtherPosition", commentOtherPosition);
                                setResult(REQUEST_CODE, intent);
                            } else {
                                intent.putExtra("commentOtherPosition", commentOtherPosition);
                                setResult(REQUEST_CODE + 1, intent);
                            }
                        }
                        finish();
                    } else {
                        UI.showToast("评论失败");
                    }
                } catch (Exception e) {
                    UI.showToast("评论失败");
                } finally {
                    // Runs on success, on a nonzero errCode and on an exception, so the button is
                    // always usable again and the loading view closes.
                    commentFlag = false;
                    closeLoading();
                }
            }
        };
    }

    /**
     * 评论失败回调
     */
    private Callback sendCommentErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError p) {
                // Network or server errors close the loading view and clear the guard so the user
                // can retry.
                closeLoading();
                UI.showToast(AddCommentActivity.this, "服务器异常");
                commentFlag = false;
            }
        };
    }

    /**
     * 发射广播数据
     */
    private void sendEventBus(String content, String commentId) {
        if ("ChannelDetailActivity".equals(from)) {// 频道详情
            // A toUserId of "0" or empty means a comment on the channel itself (event 2).
            // Otherwise it is a reply (event 4) carrying the target's name and id.
            if ("0".equals(toUserId) || Common.isEmpty(toUserId)) {// 如果没有回复人和回复id，即表示频道评论
                EventBus.getDefault().post(new MessageEvent(2, "notifyCommentMsg", content, commentId));
            } else {// 有回复人或回复id，即表示评论的回复
                EventBus.getDefault().post(new MessageEvent(4, "notifyCommentMsg", commentId, toUserName, toUserId, content));
            }
        } else if ("PictureVH".equals(from)) {
            // Picture comments are always posted in the reply form, even when toUserId is empty.
            EventBus.getDefault().post(new MessageEvent(4, "notifyCommentMsg", commentId, toUserName, toUserId, content));
        } else if ("ShowBabyFragment".equals(from)) {
            // Posted as event 6, with the same arguments as the channel comment.
            EventBus.getDefault().post(new MessageEvent(6, "notifyCommentMsg", content, commentId));
        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The manager must be set before iniData, because openKeyboard's delayed task uses it.
        // initView must run first, because iniData reads title, et and titleText.
        mInputMethodManager = KeyBoardUtils.getInputMethodManager(this);
        initView();
        iniData();

        findViewById(R.id.news_id_navleft)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                returnBack();
                            }
                        }
                );
        findViewById(R.id.news_id_navright)
                .setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendComment();
                            }
                        }
                );
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.news_template_addcomment;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.news_id_title);
        et = (EditText) findViewById(R.id.news_id_edit);
        // Each field keeps its default unless the matching extra is present.
        if (getIntent().hasExtra("titleText")) {
            titleText = getIntent().getStringExtra("titleText");

        }
        if (getIntent().hasExtra("msgId")) {
            msgId = getIntent().getStringExtra("msgId");
        }
        if (getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }
        if (getIntent().hasExtra("toUserId")) {
            toUserId = getIntent().getStringExtra("toUserId");
        }
        if (getIntent().hasExtra("toUserName")) {
            toUserName = getIntent().getStringExtra("toUserName");
        }
        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getStringExtra("activityId");
        }
        if (getIntent().hasExtra("subjectId")) {
            subjectId = getIntent().getStringExtra("subjectId");
        }
        if (getIntent().hasExtra("from")) {
            from = getIntent().getStringExtra("from");
        }
        if (getIntent().hasExtra("commentOtherPosition")) {
            commentOtherPosition = getIntent().getStringExtra("commentOtherPosition");
        }
    }

    private void iniData() {
        // The title is always "评论". titleText only sets the hint when it contains "回复", and it
        // picks the result code.
        title.setText("评论");
        if (titleText != null) {
            if (titleText.contains("回复")) {
                et.setHint(titleText);
            }
        }
        openKeyboard();
    }
}
