/*
 * A screen for editing a channel's title and introduction. It receives the channel's fields as
 * intent extras, prefills the two inputs, and counts the title against a 30-character limit as the
 * user types. Finishing validates the title and sends every field through
 * ChannelCGI.editChannelInfo. On success it returns the new title and introduction with result
 * code 112 and closes. Taps outside the focused text field clear focus and hide the soft keyboard.
 */
package com.cyterex.kindergartenParents.myres.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SummaryActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_summary;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Views are looked up first, because listeners and initData both write to them.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mInputMethodManager = KeyBoardUtils.getInputMethodManager(this);
        mCancel = findViewById(R.id.activity_summary_cancel);
        mFinish = findViewById(R.id.activity_summary_finish);
        mTitle = (EditText) findViewById(R.id.activity_summary_title);
        mCount = (TextView) findViewById(R.id.activity_summary_title_count);
        mContent = (EditText) findViewById(R.id.activity_summary_content);
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mTitle.addTextChangedListener(this);
    }

    private String channelId;
    private String channelName;
    private String materialId;
    private String introduce;
    private String privacy;
    private String hintContent;
    private int hintContentType;

    private void initData() {

        channelId = getIntent().getStringExtra("channelId");
        channelName = getIntent().getStringExtra("channelName");
        materialId = getIntent().getStringExtra("materialId");
        introduce = getIntent().getStringExtra("introduce");
        privacy = getIntent().getStringExtra("privacy");
        // Defaults to 0 when the extra is missing, which picks the first hint text.
        hintContentType = getIntent().getIntExtra("hintContentType", 0);
        dealHintContent();

        // Missing extras become empty strings, so the request parameters and the prefilled text
        // never hold null.
        channelId = channelId == null ? "" : channelId;
        channelName = channelName == null ? "" : channelName;
        materialId = materialId == null ? "" : materialId;
        introduce = introduce == null ? "" : introduce;
        privacy = privacy == null ? "" : privacy;

        mTitle.setText(channelName);
        mContent.setText(introduce);
    }

    private void dealHintContent() {
        // Type 0 and type 1 each pick their own hint text; any other value leaves the introduction
        // without a hint.
        if (hintContentType == 0) {
            hintContent = "\u4e00\u53e5\u8bdd\u8ba9\u5927\u5bb6\u8ddf\u7740\u4f60\u4e00\u8d77\u6652~";
        } else if (hintContentType == 1) {
            hintContent = "\u8bf7\u8f93\u5165\u7b80\u4ecb...";
        } else {
            hintContent = "";
        }
        mContent.setHint(hintContent);
    }

    private InputMethodManager mInputMethodManager;
    private View mCancel;
    private View mFinish;

    private EditText mTitle;
    private TextView mCount;
    private EditText mContent;

    /**
     * Remembers that the over-length toast was already shown, so it appears once per crossing of
     * the limit rather than on every keystroke.
     */
    boolean isMoreTitleCount = false;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field directly rather than the s argument; the watcher is only registered on
        // the title.
        String content = mTitle.getText().toString();
        int len = content != null ? content.length() : 0;
        // The counter only shows above 30; e.g. 32 characters show "32/30" with 32 in red.
        mCount.setVisibility(len > 30 ? View.VISIBLE : View.GONE);
        mCount.setText(Html.fromHtml(String.format("<font color='#FF0000'>%d</font>/%d", len, 30)));
        if (len > 30) {
            if (!isMoreTitleCount) {
                isMoreTitleCount = true;
                UI.showToast(this, "\u6807\u9898\u5df2\u7ecf\u8d85\u8fc730\u4e2a\u5b57");
            }
        } else {
            // Dropping back to 30 or fewer re-arms the toast for the next time the limit is
            // crossed.
            isMoreTitleCount = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_summary_cancel:
                finish();
                Common.closeActToUp(this);
                break;
            case R.id.activity_summary_finish:

                editChannelInfo();
                break;
        }
    }

    private void editChannelInfo() {

        // The edited values are stored in the fields so the success callback returns exactly what
        // was sent.
        channelName = mTitle.getText().toString();
        introduce = mContent.getText().toString();

        if (TextUtils.isEmpty(channelName)) {
            UI.showToast(this, "\u8bf7\u8f93\u5165\u6807\u9898");
            return;
        }
        // Same 30-character limit as the live counter, enforced here because typing past it is
        // allowed.
        if (channelName.length() > 30) {
            UI.showToast(this, "\u6807\u9898\u8fc7\u957f");
            return;
        }
        // The loading indicator is closed by whichever callback runs.
        UI.showLoading(this);
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("channelName", channelName);
        params.put("materialId", materialId);
        params.put("introduce", introduce);
        params.put("privacy", privacy);
        ChannelCGI.editChannelInfo(params, success(), error());
    }

    private com.cyterex.kindergartenParents.myres.common.Callback success() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // A response without errCode counts as success, since the default is 0.
                    int errCode = response.optInt("errCode", 0);
                    if (errCode == 0) {
                        Intent data = new Intent();
                        data.putExtra("channelName", channelName);
                        data.putExtra("introduce", introduce);
                        // Code 112 is the result the calling screen receives together with the new
                        // name and introduction.
                        setResult(112, data);
                        finish();
                        Common.closeActToUp(SummaryActivity.this);
                    } else {
                        UI.showToast(SummaryActivity.this, response.optString("msg", "\u4fee\u6539\u5931\u8d25"));
                    }
                } catch (Exception e) {
                    UI.showToast(SummaryActivity.this, "\u4fee\u6539\u5931\u8d25");
                } finally {
                    // Runs on success, server error and exception alike, so the loading indicator
                    // never stays up.
                    UI.closeLoading();
                }
            }
        };
    }

    private com.cyterex.kindergartenParents.myres.common.Callback error() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {
                UI.showToast(SummaryActivity.this, "\u4fee\u6539\u5931\u8d25");
                UI.closeLoading();
            }
        };
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press decides whether to hide the keyboard; the press is then dispatched as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                mTitle.clearFocus();
                mContent.clearFocus();
                KeyBoardUtils.hideSoftInput(mInputMethodManager, v.getWindowToken());
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to the activity's onTouchEvent when
        // no view consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focus is not an EditText, so the keyboard
        // is left alone.
        if (v != null && (v instanceof EditText)) {

            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // Strict bounds: a field at left 20, top 100, 300 wide and 50 high keeps the keyboard
            // only for 20<x<320 and 100<y<150, so a tap on an edge counts as outside.
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {

                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
