/*
 * Shows a form where the user fills in a child's name, nickname and age and their own relation to
 * the child, then submits it to the server. initActivity gets the keyboard service, then initView
 * wires the listeners and initData fills the fields from the static User fields. Relation state
 * lives in mOtherType and mRelation, which selectOtherType and the two popup callbacks keep in
 * step. On save, the input is checked and sent through UserCGI; on success it is stored back into
 * User, and the screen navigates based on fromAct and posts an EventBus message. Every click is
 * also reported through ReportingUtils.
 */
package com.cyterex.kindergartenParents.myres.completeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.completeinfo.popup.AgePickerPopup;
import com.cyterex.kindergartenParents.myres.completeinfo.popup.RelationPickerPopup;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.myinfo.MyInfoActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息
 */
public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener,
        AgePickerPopup.OnSelectAgePicker, PopupWindow.OnDismissListener,
        RelationPickerPopup.OnSelectRelationListener, View.OnFocusChangeListener {

    private View mBack;
    private View mSave;

    private TextView mTitle;

    private EditText mBabyName;
    private EditText mBabyNickname;

    private View mLayerAge;
    private TextView mBabyAge;
    private View mMather;
    private ImageView mMatherIcon;
    private TextView mMatherText;
    private View mFather;
    private ImageView mFatherIcon;
    private TextView mFatherText;
    private View mOther;
    private ImageView mOtherIcon;
    private TextView mOhterText;

    private InputMethodManager mInputManager;

    /**
     * Set to true when the relation picker opens in openOtherLayer, and back to false by onDismiss
     * through closeOtherLayer.
     */
    private boolean isOpenOther;
    private View mRootView;

    /**
     * Name of the launching screen, from the "fromAct" extra; stays null when the extra is absent.
     * It picks the title, where a successful save goes (dealReturn) and where back goes
     * (returnBack).
     */
    private String fromAct;
    private long exitTime = 0;
    /**
     * Relation choice: -1 none, 1 the mMather row, 2 the mFather row, 3 the custom text held in
     * mRelation.
     */
    private int mOtherType = -1;
    /**
     * -1 means no age is chosen yet, and completeUserInfo refuses to submit while it stays -1;
     * only onSave changes it.
     */
    private int mSelectAge = -1;
    /**
     * Text sent as "appellation". Selecting the mother or father row overwrites it with that row's
     * label; the relation picker writes custom text.
     */
    private String mRelation = "";

    private AgePickerPopup mAgePicker;
    private RelationPickerPopup mRelationPicker;

    /**
     * 初始化view
     */
    private void initView() {
        mSave = findViewById(R.id.activity_complete_info_save);
        mSave.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.activity_complete_info_title);
        mBack = findViewById(R.id.activity_complete_info_back);
        mBack.setOnClickListener(this);

        mBabyName = (EditText) findViewById(R.id.activity_complete_info_name);
        mBabyName.setOnFocusChangeListener(this);

        mBabyNickname = (EditText) findViewById(R.id.activity_complete_info_nickname);
        mBabyNickname.setOnFocusChangeListener(this);

        mLayerAge = findViewById(R.id.activity_complete_info_layer_age);
        mLayerAge.setOnClickListener(this);
        mBabyAge = (TextView) findViewById(R.id.activity_complete_info_age);

        mMather = findViewById(R.id.activity_complete_info_mather);
        mMather.setOnClickListener(this);
        mMatherText = (TextView) findViewById(R.id.activity_complete_info_mather_text);
        mMatherIcon = (ImageView) findViewById(R.id.activity_complete_info_mather_icon);

        mFather = findViewById(R.id.activity_complete_info_father);
        mFather.setOnClickListener(this);
        mFatherText = (TextView) findViewById(R.id.activity_complete_info_father_text);
        mFatherIcon = (ImageView) findViewById(R.id.activity_complete_info_father_icon);

        mOther = findViewById(R.id.activity_complete_info_other);
        mOther.setOnClickListener(this);
        mOhterText = (TextView) findViewById(R.id.activity_complete_info_other_text);
        mOtherIcon = (ImageView) findViewById(R.id.activity_complete_info_other_icon);

        mRootView = findViewById(R.id.complete_info_template_main);
        // A down press on the root hides the keyboard; returning false lets the touch continue to
        // normal handling.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftInput();
                }
                return false;
            }
        });
        // Depends on mBabyName being found above and on mInputManager, which initActivity sets
        // before calling initView.
        showSoftInput();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("fromAct")) {
            fromAct = intent.getStringExtra("fromAct");
        }
        if ("MyInfoActivity".equals(fromAct))
            mTitle.setText("修改信息");

        // The static User fields may be null; defaulting them to "" keeps the contains, replace
        // and equals calls below from getting null.
        String realName = User.realName == null ? "" : User.realName;
        String userNick = User.userNick == null ? "" : User.userNick;
        String duty = User.duty == null ? "" : User.duty;
        int age = User.age;

        // The stored real name can end with the relation label, which is stripped so only the
        // child's name shows. For example, "Tom" followed by the mother label becomes "Tom". With
        // an empty duty, replacing "" changes nothing.
        if (realName.contains(duty)) {
            realName = realName.replace(duty, "");
        }
        mBabyName.setText(realName);
        mBabyNickname.setText(userNick);

        // Maps the stored duty to a relation type: empty gives no selection, the mother and father
        // labels give rows 1 and 2, and any other text gives type 3 with that text kept as
        // mRelation.
        if ("".equals(duty)) {
            mOtherType = -1;
        } else if ("妈妈".equals(duty)) {
            mOtherType = 1;
        } else if ("爸爸".equals(duty)){
            mOtherType = 2;
        } else {
            mOtherType = 3;
            mRelation = duty;
        }

        // Reuses the picker callback to show the stored age and set mSelectAge; a negative stored
        // age leaves mSelectAge at -1, so saving asks for an age.
        if (age >= 0)
            onSave(age);
        selectOtherType(mOtherType);
    }

    private void showSoftInput() {
        mBabyName.requestFocus();
        // Posting puts the show request on the view's message queue, so it runs after the current
        // setup pass rather than during it.
        mBabyName.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mBabyName, 0);
            }
        });
    }

    private void hideSoftInput() {
        // Clears focus and dismisses the keyboard for each field separately, using that field's
        // own window token.
        if (mBabyName.isFocusable()) {
            mBabyName.clearFocus();
            mInputManager.hideSoftInputFromWindow(mBabyName.getWindowToken(), 0);
        }
        if (mBabyNickname.isFocusable()) {
            mBabyNickname.clearFocus();
            mInputManager.hideSoftInputFromWindow(mBabyNickname.getWindowToken(), 0);
        }
    }

    /**
     * 设置另一关系
     */
    private void selectOtherType(int type) {
        mOtherType = type;
        selectMather(type == 1);
        selectFather(type == 2);

        // Type 3 shows the custom relation in the highlight colour in the Other row; every other
        // type resets that row to its default label and colour.
        if (type == 3) {
            mOhterText.setText(mRelation);
            mOhterText.setTextColor(0xFFFEC726);
        } else {
            mOhterText.setText("其他");
            mOhterText.setTextColor(0xFF141414);
        }
    }

    /**
     * 选择是否为妈妈
     */
    private void selectMather(boolean isSelect) {
        // Only a selected row writes mRelation; deselecting leaves it alone. So selectOtherType(2)
        // runs selectMather(false) without effect on mRelation, then selectFather(true) sets the
        // father label.
        if (isSelect)
            mRelation = "妈妈";
        mMatherIcon.setImageResource(isSelect ? R.drawable.drawable_select_mather : R.drawable.drawable_no_select_mather);
        mMatherText.setTextColor(isSelect ? 0xFFFEC726 : 0xFF141414);
    }

    /**
     * 选择是否为爸爸
     */
    private void selectFather(boolean isSelect) {
        if (isSelect)
            mRelation = "爸爸";
        mFatherIcon.setImageResource(isSelect ? R.drawable.drawable_select_father : R.drawable.drawable_no_select_father);
        mFatherText.setTextColor(isSelect ? 0xFFFEC726 : 0xFF141414);
    }

    /**
     * 打开选择其他关系布局
     */
    private void openOtherLayer() {
        isOpenOther = true;
        hideSoftInput();
        mOtherIcon.setImageResource(R.drawable.publish_icon_close);
        // The popup is created once, on first use, and reused after that; its listeners are
        // attached only at creation.
        if (mRelationPicker == null) {
            mRelationPicker = new RelationPickerPopup(this);
            mRelationPicker.setOnSelectRelationListener(this);
            mRelationPicker.setOnDismissListener(this);
        }
        // Pre-fills the picker with the current custom relation. The mother or father label, or
        // null, gives an empty default, so those never appear as custom text.
        mRelationPicker.setDefaultValue(mRelation == null ||
                "爸爸".equals(mRelation) || "妈妈".equals(mRelation) ? "" : mRelation);
        mRelationPicker.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 关闭选择其他关系布局
     */
    private void closeOtherLayer() {
        isOpenOther = false;
        mOtherIcon.setImageResource(R.drawable.publish_icon_open);
    }

    /**
     * 打开选择年龄布局
     */
    private void showAgePopupWindow() {
        hideSoftInput();
        // Created on first use and reused. The default passed in is mSelectAge, which is -1 before
        // any age is picked.
        if (mAgePicker == null) {
            mAgePicker = new AgePickerPopup(this);
            mAgePicker.setOnSelectAgePickerListener(this);
        }
        mAgePicker.setDefaultValue(mSelectAge);
        mAgePicker.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Maps the clicked or focused view to an analytics event; any other id reports nothing.
     */
    private void report(View view) {
        switch (view.getId()) {
            case R.id.activity_complete_info_name:
                ReportingUtils.report(this, ReportingUtils.MODIFY_NAME_CLICK);
                break;
            case R.id.activity_complete_info_layer_age:
                ReportingUtils.report(this, ReportingUtils.MODIFY_AGE_CLICK);
                break;
            case R.id.activity_complete_info_back:
                ReportingUtils.report(this, ReportingUtils.MODIFY_BACK_CLICK);
                break;
            case R.id.activity_complete_info_father:
                ReportingUtils.report(this, ReportingUtils.MODIFY_FATHER_CLICK);
                break;
            case R.id.activity_complete_info_mather:
                ReportingUtils.report(this, ReportingUtils.MODIFY_MUM_CLICK);
                break;
            case R.id.activity_complete_info_nickname:
                ReportingUtils.report(this, ReportingUtils.MODIFY_NICK_CLICK);
                break;
            case R.id.activity_complete_info_other:
                ReportingUtils.report(this, ReportingUtils.MODIFY_MORE_CLICK);
                break;
            case R.id.activity_complete_info_save:
                ReportingUtils.report(this, ReportingUtils.MODIFY_SAVE_CLICK);
                break;
        }
    }

    /**
     * 完善用户信息
     */
    private void completeUserInfo() {
        // The real name may be empty. Nickname, age and relation are required and checked in that
        // order; the first one missing stops the save with a toast.
        String realName = mBabyName.getText().toString().trim();
        String userNick = mBabyNickname.getText().toString().trim();

        if (userNick == null || "".equals(userNick)) {
            UI.showToast(this, "宝宝小名不能为空");
            return;
        }

        if (mSelectAge == -1) {
            UI.showToast(this, "请选择宝宝年龄");
            return;
        }
        if (mRelation == null || "".equals(mRelation)) {
            UI.showToast(this, "请选择宝宝与你的关系");
            return;
        }
        // The loading indicator is closed on the delayed success path, on a server error code, on
        // a JSON error, or on a network error.
        UI.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("userNick", userNick);
        params.put("realName", realName);
        params.put("age", String.valueOf(mSelectAge));
        params.put("appellation", mRelation);
        // The two listeners below receive the outcome; each path closes the loading indicator
        // opened above.
        UserCGI.completeUserInfo(params, completeUserInfoSuccessListener(), completeUserInfoErrorListener());
    }

    private Callback completeUserInfoSuccessListener() {
        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject jsonObject) {
                try {
                    // errCode 0 means success. The form values are read again from the fields and
                    // saved into User under the same keys that initData reads.
                    if (jsonObject.getInt("errCode") == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("realName", mBabyName.getText().toString().trim());
                        bundle.putString("userNick", mBabyNickname.getText().toString().trim());
                        bundle.putInt("age", mSelectAge);
                        bundle.putString("duty", mRelation);
                        User.saveUser(bundle);
                        // Waits 500 ms before closing the loading indicator. dealReturn navigates
                        // and finishes the activity, and the EventBus message is posted after that
                        // for its subscribers.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UI.closeLoading();
                                dealReturn();
                                EventBus.getDefault().post(new MessageEvent("CompleteInfoActivity2GrowFragment"));
                            }
                        }, 500);
                    } else {
                        // A non-zero errCode, or a response with no errCode (the JSONException
                        // path), shows the same network-failure toast.
                        UI.closeLoading();
                        UI.showToast(CompleteInfoActivity.this, Contents.NO_NETWORK);
                    }

                } catch (JSONException e) {
                    UI.closeLoading();
                    UI.showToast(CompleteInfoActivity.this, Contents.NO_NETWORK);
                }
            }
        };
    }

    /**
     * An empty or absent fromAct opens MainActivity with a registration toast, and
     * "MyInfoActivity" opens MyInfoActivity; any other value only finishes. Every path finishes
     * this activity.
     */
    private void dealReturn() {
        if (fromAct == null || "".equals(fromAct)) {
            Common.locationActivity(CompleteInfoActivity.this, MainActivity.class);
            UI.showToast("注册成功,社区贡献值+20");
        } else {
            if ("MyInfoActivity".equals(fromAct)) {
                Common.locationActivity(CompleteInfoActivity.this, MyInfoActivity.class);
            }
        }
        finish();
    }

    private Callback completeUserInfoErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.closeLoading();
                UI.showToast(CompleteInfoActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Every click is reported before it is handled, including views that take no action below.
        report(view);
        switch (view.getId()) {
            case R.id.activity_complete_info_back:
                returnBack();
                break;
            case R.id.activity_complete_info_mather:
                selectOtherType(1);
                break;
            case R.id.activity_complete_info_father:
                selectOtherType(2);
                break;
            case R.id.activity_complete_info_other:
                openOtherLayer();
                break;
            case R.id.activity_complete_info_layer_age:
                showAgePopupWindow();
                break;
            case R.id.activity_complete_info_save:
                completeUserInfo();
                break;
        }
    }

    @Override
    public void onSave(int age) {
        // Called by the age picker and by initData. The label appends a unit to the number, so 3
        // becomes "3岁".
        mSelectAge = age;
        mBabyAge.setText(age + "岁");
    }

    @Override
    public void onSelectRelation(String relation) {
        // The picker's text is stored before selectOtherType(3), which reads mRelation to fill the
        // Other row and does not change it for type 3.
        mRelation = relation;
        selectOtherType(3);
    }

    @Override
    public void onDismiss() {
        // Dismissal only resets the Other row's icon; the relation stays as it was.
        closeOtherLayer();
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.completeinfo_template_main;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Must be set before initView, because showSoftInput posts a call that uses it.
        mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initView();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled by returnBack and consumed, so the default back handling never
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnBack() {
        // When launched from MainActivity, back opens LoginActivity without finishing this screen;
        // from anywhere else it just closes.
        if ("MainActivity".equals(fromAct)) {
            Common.locationActivity(CompleteInfoActivity.this, LoginActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            report(view);
    }
}
