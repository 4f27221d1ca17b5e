/*
 * Lets the user add a new subtitle or edit an existing one for an activity's content. iniData
 * reads the Intent extras into fields and prefills the edit box. The finish button validates the
 * text and sends either an add request or an update request through ActivityCGI. On a successful
 * response (errCode 0), a SubjectEventBus event targeted at SUBJECT_EDIT is posted and the screen
 * closes. Both the back key and the on-screen back button go through returnBack, which asks for
 * confirmation when the text differs from the text the screen opened with.
 */
package com.cyterex.kindergartenParents.myres.addtext;

import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加标题
 *
 */
public class AddTitleActivity extends BaseActivity implements View.OnClickListener {
    //标题类型
    public static final int ADD_SUBJECT_TITLE = 0;
    /**
     * Values of the "type" extra. An Intent that lacks "type" is treated as EDIT_SUBJECT_TITLE.
     */
    public static final int EDIT_SUBJECT_TITLE = 1;

    //活动Id
    private String activityId;
    //活动类型
    private String activityType;
    //活动详情Id
    private String detailId;
    //上一级Id
    private String frontDetailId;
    //是否添加在第一个（仅添加使用）
    private String insertToFirst;
    //类型（0-添加，1-编辑
    private int type;
    //来源页面
    private String fromActivity;

    /**
     * Text passed in as "titleInput". saveData and returnBack compare against it to detect that
     * nothing changed; it may be null.
     */
    private String mPreviousText;

    private View mBack;
    private View mFinish;
    private TextView mTitle;
    private EditText mEditTitle;
    //推荐view
    private View mRecommendLayer;
    private TextView mRecommendOne;
    private TextView mRecommendTwo;
    private TextView mRecommendThree;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_add_title;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        mBack = findViewById(R.id.activity_add_title_back);
        mBack.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.activity_add_title_text);

        mFinish = findViewById(R.id.activity_add_title_finish);
        mFinish.setOnClickListener(this);

        mEditTitle = (EditText) findViewById(R.id.activity_add_title_edit);
        mRecommendLayer = findViewById(R.id.activity_add_title_layer_recommend);
        mRecommendOne = (TextView) findViewById(R.id.activity_add_title_recommend_one);
        mRecommendOne.setOnClickListener(this);
        mRecommendTwo = (TextView) findViewById(R.id.activity_add_title_recommend_two);
        mRecommendTwo.setOnClickListener(this);
        mRecommendThree = (TextView) findViewById(R.id.activity_add_title_recommend_three);
        mRecommendThree.setOnClickListener(this);
        // Runs last because iniData writes into mTitle and mEditTitle and toggles mRecommendLayer,
        // all of which must already be found.
        iniData();
    }

    private void iniData() {
        Intent intent = getIntent();
        // With no Intent every id field stays null, no header text is set and the recommend layer
        // keeps its layout default.
        if (intent == null) {
            return;
        }
        activityId = intent.getStringExtra("activityId");
        activityType = intent.getStringExtra("activityType");
        fromActivity = intent.getStringExtra("fromActivity");
        mPreviousText = intent.getStringExtra("titleInput");
        type = intent.getIntExtra("type", EDIT_SUBJECT_TITLE);
        // Only the fields for the chosen mode are filled: add mode reads frontDetailId and
        // insertToFirst, edit mode reads detailId. The others stay null.
        if (type == ADD_SUBJECT_TITLE) {
            frontDetailId = intent.getStringExtra("frontDetailId");
            insertToFirst = intent.getStringExtra("insertToFirst");
        } else {
            detailId = intent.getStringExtra("detailId");
        }
        if (type == ADD_SUBJECT_TITLE) {
            mTitle.setText("添加小标题");
        } else {
            mTitle.setText("修改小标题");
        }

        setEditTitle(mPreviousText);
        mEditTitle.setHint("请输入小标题");

        // Recommendations appear only for these activityType strings. Calling equals on the
        // literal means a missing (null) activityType simply falls to GONE.
        if("1".equals(activityType) || "7".equals(activityType) || "8".equals(activityType) || "9".equals(activityType) || "10".equals(activityType) || "15".equals(activityType) ||"16".equals(activityType)){
            mRecommendLayer.setVisibility(View.VISIBLE);
        }else{
            mRecommendLayer.setVisibility(View.GONE);
        }


        // Gives the box focus with the cursor after any prefilled text, and asks for the soft
        // keyboard to stay visible when the screen opens.
        mEditTitle.setFocusableInTouchMode(true);
        mEditTitle.requestFocus();
        CharSequence ctext = mEditTitle.getText();
        if (ctext instanceof Spannable) {
            Spannable spanText = (Spannable) ctext;
            Selection.setSelection(spanText, ctext.length());
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.activity_add_title_back:
                returnBack();
                break;
            case R.id.activity_add_title_finish:
                saveData();
                break;
            case R.id.activity_add_title_recommend_one:
                // A tap replaces the whole current text with the tapped recommendation's label
                // instead of appending it.
                setEditTitle(mRecommendOne.getText().toString());
                break;
            case R.id.activity_add_title_recommend_two:
                setEditTitle(mRecommendTwo.getText().toString());
                break;
            case R.id.activity_add_title_recommend_three:
                setEditTitle(mRecommendThree.getText().toString());
                break;
            default:
                break;

        }
    }

    /**
     * Null becomes empty so setText never receives null. The cursor is then put at the end, for
     * example at index 3 for "abc".
     */
    private void setEditTitle(String title){
        if(title == null){
            title = "";
        }
        mEditTitle.setText(title);
        CharSequence ctext = mEditTitle.getText();
        if (ctext instanceof Spannable) {
            Spannable spanText = (Spannable) ctext;
            Selection.setSelection(spanText, ctext.length());
        }
    }

    private void saveData() {
        // Trimmed, so input made only of spaces counts as empty and is rejected with a toast.
        String content = mEditTitle.getText().toString().trim();
        if("".equals(content)){
            UI.showToast("请输入小标题");
            return;
        }
        // Compared after trimming: if the screen opened with "Hi" and the box holds "Hi ", the
        // screen just finishes and sends no request.
        if (content.equals(mPreviousText)) {
            finish();
            return;
        }
        // The loading indicator is closed again by the success callbacks and by
        // updateErrorListener.
        showLoading();
        if (type == ADD_SUBJECT_TITLE) {
            addContentDetail(content);
        }
        if (type == EDIT_SUBJECT_TITLE) {
            editContentDetail(content);
        }
    }

    /**
     * 添加标题
     */
    private void addContentDetail(String content) {
        Map<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("activityId", activityId);
        urlParams.put("contentType", "2");
        urlParams.put("detailContent", content);
        urlParams.put("frontDetailId", frontDetailId);
        urlParams.put("insertToFirst", insertToFirst);
        // The success callback only runs finish and posts the event once the server reports
        // errCode 0.
        ActivityCGI.addActivityDetailRecord(urlParams, null, addContentDetailSuccess(), updateErrorListener());
    }

    private Callback<JSONObject> addContentDetailSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                closeLoading();
                // A response without errCode falls back to -1 and is treated as a failure.
                int errCode = result.optInt("errCode", -1);
                if (errCode != 0) {
                    UI.showToast(AddTitleActivity.this, "添加失败");
                    return;
                }
                // The add event carries no data. The edit event below carries the detail id and
                // the new text.
                SubjectEventBus bus = new SubjectEventBus(SubjectEventBus.Type.ADD_SUBTITLE, SubjectEventBus.Target.SUBJECT_EDIT);
                EventBus.getDefault().post(bus);
                finish();
            }
        };
    }

    /**
     * 编辑
     */
    private void editContentDetail(String content) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("detailId", detailId);
            params.put("detailContent", content);
            // Besides the text, the update request sends an empty materialId and zero width and
            // height.
            params.put("materialId", "");
            params.put("height", "0");
            params.put("width", "0");
            ActivityCGI.updateActivityDetail(params, editContentDetailSuccess(content), updateErrorListener());
        } catch (Exception e) {
            UI.showToast(this, "修改小标题失败");
        }
    }

    private Callback<JSONObject> editContentDetailSuccess(final String content) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                closeLoading();
                int errCode = result.optInt("errCode", -1);
                if (errCode != 0) {
                    UI.showToast(AddTitleActivity.this, "修改小标题失败");
                    return;
                }
                SubjectEventBus bus = new SubjectEventBus(SubjectEventBus.Type.EDIT_SUBTITLE, SubjectEventBus.Target.SUBJECT_EDIT);
                // Sends the trimmed text that was saved, together with the detailId taken from the
                // Intent.
                bus.setData("detailId", detailId).setData("content", content);
                EventBus.getDefault().post(bus);
                finish();
            }
        };
    }

    /**
     * Shared by the add and edit requests: on a network error it closes the loading indicator and
     * shows a retry message, and the screen stays open.
     */
    private Callback<VolleyError> updateErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError result) {
                closeLoading();
                UI.showToast(AddTitleActivity.this, "数据访问异常，请稍候重试");
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听回退按键的点击
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Consuming the back key (returning true) stops the default finish, so unsaved text
            // always goes through the same check as the back button.
            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回键
     */
    private void returnBack() {
        // Not trimmed, unlike saveData: with a previous text of "Hi", a box holding "Hi " still
        // triggers the confirmation. An empty box always leaves without asking.
        String content = mEditTitle.getText().toString();
        if("".equals(content) || content.equals(mPreviousText)){
            finish();
        } else {
            UI.ConfirmOptions options = new UI.ConfirmOptions();
            options.content = "您的编辑内容尚未保存，确定返回";
            // Only the confirm button gets a handler here; it closes the screen and then dismisses
            // the dialog.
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
}
