/*
 * Shows the teachers the parent follows and handles following, removing and muting them.
 * queryInterestYou fetches the list into ConcernAdapter. A teacher is found by an invite code,
 * either typed into the adapter's input or read from a QR scan; findInterest looks it up and shows
 * a card dialog. Confirming the card calls addInterestByCode, which reloads the list on success.
 * Remove and mute actions first store the chosen row in mRecordTeacherBean and then open the
 * shared ConfirmDialog with a listener that reads that field. Each request goes through UserCGI
 * with a success callback that checks errCode and an error callback for Volley failures.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.addconcern.codescan.MipcaActivityCapture;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.CircleImageView;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.myconcern.adapter.ConcernAdapter;
import com.cyterex.kindergartenParents.myres.myfamily.dialog.ConfirmDialog;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnConfirmListener;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.StatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the teachers the parent follows and lets the parent add, remove or mute them.
 */
public class MyConcernActivity extends BaseActivity {

    public int pageNum = 1;
    private View mHeaderBg;
    private View mNagivation;

    private View mHeadScan;
    private View mHeadBack;
    private View mFollowRoot;
    private TextView mFollowView;
    private RecyclerView mRecyclerView;

    private ConcernAdapter mAdapter;
    /**
     * Invite code of the teacher whose card is being looked up or shown. onFollow or setInternet
     * sets it before findInterest, and the card's confirm button sends whatever it holds at that
     * moment. It starts empty.
     */
    private String mInviteCode = "";

    /**
     * Card dialog and its child views, all created once in initDialog; findSuccessListener fills
     * the child views before showing the dialog.
     */
    private Dialog mCardDialog;
    private CircleImageView mCardIcon;
    private TextView mCardName;
    private TextView mCardGarden;
    private View mCardCancel;
    private View mCardConfirm;

    /**
     * One dialog shared by remove and mute; each action swaps in its own OnConfirmListener, title
     * and description before showing it.
     */
    private ConfirmDialog mConfirmDialog;

    /**
     * Row picked by the latest remove or mute action, kept so the confirm listeners can act on it
     * after the user confirms.
     */
    private RecordTeacherBean mRecordTeacherBean;


    @Override
    protected void initActivity(Bundle savedInstanceState) {

        // Registers this screen in SysApplication's activity list; onDestroy removes it again.
        SysApplication.getInstance().addActivity(this);
        // An optional "toast" extra from the launching intent is shown centred once on creation.
        String trial = getIntent().getStringExtra("toast");
        if (trial != null) {
            Toast toast = Toast.makeText(this, trial, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // Order matters: initListener attaches to views and the adapter that initView creates, and
        // initWindow needs mNagivation. initDialog must have built the card before any lookup
        // response tries to fill and show it.
        initView();
        initListener();
        initWindow();
        initDialog();
        queryInterestYou();
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_my_concern;
    }

    @Override
    protected boolean isInitStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

    private void initView() {

        mHeadScan = findViewById(R.id.activity_my_concern_scan);
        mHeadBack = findViewById(R.id.activity_my_concern_back);

        mFollowRoot = findViewById(R.id.activity_my_concern_follow_root);
        mFollowView = (TextView) findViewById(R.id.activity_my_concern_follow);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_my_concern_data);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter owns the header input and the rows; its OnConcernListener reports follow,
        // remove and mute actions back here.
        mAdapter = new ConcernAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mHeaderBg = findViewById(R.id.activity_my_concern_header_bg);
        mNagivation = findViewById(R.id.activity_my_concern_nagivation);
    }

    private void initListener() {
        mHeadBack.setOnClickListener(mOnClickListener);
        mHeadScan.setOnClickListener(mOnClickListener);
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter.setOnConcernListener(mOnConcernListener);
    }

    /**
     * Draws the layout behind a transparent status bar.
     */
    private void initWindow() {
        // On Lollipop and later the layout is drawn under a transparent status bar with
        // light-status-bar icons. moveStatusBar then shifts mNagivation so it is not covered.
        // KitKat only supports the translucent flag, so that branch sets it and shifts the same
        // view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            StatusUtils.moveStatusBar(this, mNagivation);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusUtils.moveStatusBar(this, mNagivation);
        }
    }

    /**
     * Refreshes both the floating follow bar's title and the adapter's own copy of the count, so
     * the two stay in step.
     */
    private void updateFollowNumber(int number) {
        // Fills the template with the parent's trimmed name and the count; for example, a name of
        // "xyz" and a count of 3 put "xyz" first and "(3)" at the end.
        mFollowView.setText(String.format("%s\u7684\u8001\u5e08(%d)", getName(), number));
        if (null != mAdapter) {
            mAdapter.updateFollowNumber(number);
        }
    }

    // Shows the floating follow bar once the list header has scrolled away
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mAdapter == null) {
                return;
            }
            // The floating bar is visible only while the adapter reports that its header view is
            // not showing, so exactly one of the two appears at a time.
            mFollowRoot.setVisibility(mAdapter.isHeadViewShow() ? View.GONE : View.VISIBLE);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the header buttons and both card buttons, dispatched by view id.
            switch (v.getId()) {
                case R.id.activity_my_concern_back:
                    back();
                    break;
                case R.id.activity_my_concern_card_cancel:
                    mCardDialog.dismiss();
                    break;
                case R.id.activity_my_concern_card_confirm:
                    // The card is closed before the add request starts, and the request then shows
                    // its own loading indicator.
                    mCardDialog.dismiss();
                    addInterestByCode(mInviteCode);
                    break;
                case R.id.activity_my_concern_scan:
                    onScanCode();
                    break;
            }
        }
    };

    private ConcernAdapter.OnConcernListener mOnConcernListener = new ConcernAdapter.OnConcernListener() {
        @Override
        public void onClickItem(RecordTeacherBean recordTeacherBean) {

        }

        @Override
        public void onFollow(String inviteCode) {
            // Rejects a null or empty code before the length check.
            if (inviteCode == null || "".equals(inviteCode)) {
                UI.showToast(MyConcernActivity.this, "\u8bf7\u8f93\u5165\u8981\u67e5\u627e\u8001\u5e08\u7684\u4fe1\u606f");
                return;
            }
            int codeLength = inviteCode.length();
            // Only codes of length 6, 8 or 11 go to the lookup. For example, "12345" (length 5)
            // gets the error toast, while "12345678" is stored in mInviteCode and looked up.
            if (codeLength == 8 || codeLength == 11 || codeLength == 6) {
                mInviteCode = inviteCode;
                findInterest();
            } else {
                UI.showToast(MyConcernActivity.this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u4fe1\u606f");
            }
        }

        @Override
        public void onRemoveItem(RecordTeacherBean recordTeacherBean) {
            // Stored before the dialog opens because onRemoveConfirmListener reads this field, not
            // a parameter.
            mRecordTeacherBean = recordTeacherBean;
            mConfirmDialog.setOnConfirmListener(onRemoveConfirmListener);
            mConfirmDialog.setTitle("\u786e\u8ba4\u5220\u9664\u8be5\u8001\u5e08");
            mConfirmDialog.setDesc("");
            mConfirmDialog.show();
        }

        @Override
        public void onRefuseItem(RecordTeacherBean recordTeacherBean) {

            mRecordTeacherBean = recordTeacherBean;

            // Status "1" means messages from the teacher are currently received. The title and
            // description change with it, so one action both mutes and unmutes.
            boolean isNormal = "1".equals(recordTeacherBean.getStatus());

            mConfirmDialog.setOnConfirmListener(onRefuseConfirmListener);
            mConfirmDialog.setTitle(isNormal ? "\u786e\u8ba4\u4e0d\u518d\u63a5\u6536\u8be5\u8001\u5e08\u53d1\u7684\u5185\u5bb9" : "\u786e\u8ba4\u6062\u590d\u63a5\u6536\u8be5\u8001\u5e08\u53d1\u7684\u5185\u5bb9");
            mConfirmDialog.setDesc(isNormal ? "\u5386\u53f2\u8bb0\u5f55\u4e0d\u4f1a\u5220\u9664" : "\u5386\u53f2\u8bb0\u5f55\u4e0d\u4f1a\u6062\u590d");
            mConfirmDialog.show();
        }
    };

    private OnConfirmListener onRemoveConfirmListener = new OnConfirmListener() {
        @Override
        public void onConfirm() {
            if (mRecordTeacherBean == null) {
                UI.showToast(MyConcernActivity.this, "\u5220\u9664\u5931\u8d25");
                return;
            }
            // Removal goes through onRefuseInterest, which sends the teacher id as "fromId".
            String teacherId = mRecordTeacherBean.getTeacherId();
            onRefuseInterest(teacherId);
        }
    };

    private OnConfirmListener onRefuseConfirmListener = new OnConfirmListener() {
        @Override
        public void onConfirm() {

            if (mRecordTeacherBean == null) {
                UI.showToast(MyConcernActivity.this, mRecordTeacherBean != null && "1".equals(mRecordTeacherBean.getStatus()) ? "\u53d6\u6d88\u63a5\u6536\u6d88\u606f\u5931\u8d25" : "\u6062\u590d\u63a5\u6536\u6d88\u606f\u5931\u8d25");
                return;
            }
            // Hands the stored row to onShieldInterest, which decides from its status whether to
            // mute or unmute.
            onShieldInterest(mRecordTeacherBean);
        }
    };

    private void back() {
        finish();
    }

    // User nick without the trailing duty name
    private String getName() {
        // Strips the duty suffix from the nick. For example, nick "xyzDad" with duty "Dad" gives
        // "xyz"; a nick that does not end with the duty is returned whole; a nick equal to the
        // duty gives "".
        String nick = User.userNick;
        String dutyName = User.duty;
        if (nick == null) {
            return "";
        }
        if (dutyName == null) {
            return nick;
        }
        if (!nick.endsWith(dutyName)) {
            return nick;
        }
        return nick.substring(0, nick.length() - dutyName.length());
    }

    private void addInterestByCode(String inviteCode) {
        Map<String, String> map = new HashMap<>();
        map.put("inviteCode", inviteCode);
        // The loading indicator is shown after the request is queued; both the success and the
        // error callback close it.
        UserCGI.addInterestByCode(map, addSuccessListener(), addErrorListener());
        showLoading();
    }

    private Callback addSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {

                try {
                    // getString converts a numeric errCode to text, so both 0 and "0" match. On
                    // success the whole list is fetched again rather than a row being added
                    // locally.
                    if (jsonObject.getString("errCode").equals("0")) {
                        UI.showToast("\u6dfb\u52a0\u8001\u5e08\u6210\u529f");
                        queryInterestYou();
                    } else {
                        // A non-zero errCode shows the server's msg; if msg is missing, the
                        // JSONException path shows the network message instead.
                        UI.showToast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
                } finally {
                    // The finally block closes loading on every outcome, including parse failures.
                    closeLoading();
                }
            }
        };
    }

    private Callback addErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                closeLoading();
                UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    // Looks up the teacher for mInviteCode and shows the teacher card
    private void findInterest() {
        Map<String, String> map = new HashMap<>();
        map.put("inviteCode", mInviteCode);
        // Unlike add and remove, this lookup shows no loading indicator, and its callbacks close
        // none.
        UserCGI.findInterest(map, findSuccessListener(), findErrorListener());
    }

    private Callback findSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {

                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        // Every card field is read before anything is shown, so a missing key
                        // jumps to the catch and the card stays hidden.
                        JSONObject data = jsonObject.getJSONObject("data");
                        String imageId = data.getString("imageId");
                        String realName = data.getString("realName");
                        String schoolName = data.getString("schoolName");
                        // The head image path comes from Common.getMaterialPath with type 1 and
                        // its "small" entry; a null map leaves the URL empty and the no-head
                        // drawable is passed as the fallback.
                        Map<String, String> headUrls = Common.getMaterialPath(1, imageId);
                        String headUrl = headUrls != null ? headUrls.get("small") : "";
                        ImageLoaderUtils.getInstance().loadImageFromUrl(MyConcernActivity.this, headUrl, mCardIcon, R.drawable.common_drawable_pictures_no_head);
                        mCardGarden.setText(schoolName);
                        mCardName.setText(realName);
                        mCardDialog.show();
                    } else {
                        UI.showToast("\u8be5\u8001\u5e08\u5c1a\u672a\u52a0\u5165\u62c9\u62c9\u52fe");
                    }
                } catch (JSONException e) {
                    UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
                }
            }
        };
    }

    private Callback findErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    /**
     * Loads the followed teachers.
     */
    private void queryInterestYou() {
        // Asks for page 1 with a page size of 2000, so one call returns the full list and setData
        // replaces the adapter's rows each time.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("userType", "1");
        map.put("pageSize", "2000");
        UserCGI.queryInterestYou(map, queryInterestYouSuccessListener(), queryInterestYouErrorListener());
    }

    private Callback queryInterestYouSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        List<RecordTeacherBean> data = new ArrayList<>();
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        // A response without "list" yields an empty array, which clears the rows;
                        // "totalCount" is still required, or parsing fails.
                        JSONArray array = new JSONArray();
                        if (jsonData.has("list")) {
                            array = jsonData.getJSONArray("list");
                        }
                        // The total from the server is stored in every bean, while the header
                        // count shown below is the number of parsed rows.
                        String followCount = jsonData.get("totalCount").toString();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject jsonArrayObject = array.getJSONObject(i);
                            String targetName = jsonArrayObject.getString("targetName");
                            String targetId = jsonArrayObject.getString("targetId");
                            String imageId = jsonArrayObject.getString("imageId");
                            String duty = jsonArrayObject.getString("duty");
                            // Rows without a status default to "2", so they are treated as muted.
                            String status = jsonArrayObject.optString("status", "2");

                            // Comma-separated school names
                            StringBuffer sb = new StringBuffer();
                            JSONArray schools = jsonArrayObject.getJSONArray("schools");
                            for (int j = 0; j < schools.length(); j++) {
                                // Joins school names with commas and no leading comma: two schools
                                // "A" and "B" give "A,B", and no schools give "".
                                sb.append(String.format("%s%s", j == 0 ? "" : ",", schools.getJSONObject(j).getString("schoolName")));
                            }

                            Map<String, String> headUrls = Common.getMaterialPath(1, imageId);
                            String headUrl = headUrls != null ? headUrls.get("small") : "";
                            RecordTeacherBean teacherBean = new RecordTeacherBean(targetId, targetName, headUrl, followCount, duty);
                            teacherBean.setSchoolName(sb.toString());
                            teacherBean.setStatus(status);
                            data.add(teacherBean);
                        }
                        mAdapter.setData(data);
                        // Updates the count only after the adapter has the new data, so the title
                        // matches the rows on screen.
                        updateFollowNumber(data.size());
                    } else {
                        UI.showToast(MyConcernActivity.this, jsonObject.get("msg").toString());
                    }
                } catch (JSONException e) {
                    UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
                }
            }
        };
    }

    private Callback queryInterestYouErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    private void onRefuseInterest(String teacherId) {
        Map<String, String> map = new HashMap<>();
        map.put("fromId", teacherId);
        // The teacher id is captured by the success callback so it can be sent with the removal
        // event.
        UserCGI.refuseInterest(map, refuseInterestSuccessListener(teacherId), refuseInterestErrorListener());
        showLoading();
    }

    private Callback refuseInterestSuccessListener(final String teacherId) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        // After a successful removal the list is reloaded. A MessageEvent
                        // "removeConcern" carrying the teacher id is then posted on the default
                        // EventBus, so subscribers elsewhere can drop that teacher's content.
                        queryInterestYou();
                        UI.showToast(MyConcernActivity.this, "\u5220\u9664\u8001\u5e08\u6210\u529f");
                        MessageEvent messageEvent = new MessageEvent("removeConcern");
                        messageEvent.setConcernId(teacherId);
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        // Any non-zero errCode shows the same fixed failure text; the server's msg
                        // is not used here.
                        UI.showToast(MyConcernActivity.this, "\u5220\u9664\u8001\u5e08\u5931\u8d25");
                    }
                } catch (JSONException e) {
                    UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
                } finally {
                    closeLoading();
                }
            }
        };
    }

    private Callback refuseInterestErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                closeLoading();
                UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    // Toggles whether messages from the teacher are received
    private void onShieldInterest(RecordTeacherBean recordTeacherBean) {

        boolean isNormal = "1".equals(recordTeacherBean.getStatus());

        // Sends the opposite of the current state: status "1" sends "2", and any other status
        // sends "1".
        UserCGI.shieldInterestUser(recordTeacherBean.getTeacherId(), isNormal ? "2" : "1", shieldInterestSuccessListener(recordTeacherBean), shieldInterestErrorListener(recordTeacherBean));
    }

    private Callback shieldInterestSuccessListener(final RecordTeacherBean recordTeacherBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {

                try {

                    // Read before the status is flipped below, so the toast reports the change
                    // that was just made.
                    boolean isNormal = "1".equals(recordTeacherBean.getStatus());

                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {

                        // Flips the status on the bean in place and redraws the adapter instead of
                        // reloading the list, keeping the row's position.
                        recordTeacherBean.setStatus(isNormal ? "2" : "1");
                        mAdapter.notifyDataSetChanged();

                        UI.showToast(MyConcernActivity.this, isNormal ? "\u53d6\u6d88\u4e0d\u5728\u63a5\u6536\u6d88\u606f\u6210\u529f" : "\u6062\u590d\u63a5\u6536\u6d88\u606f\u6210\u529f");

                    } else {
                        // Prefers the server's msg and falls back to a failure text chosen by the
                        // old state.
                        UI.showToast(MyConcernActivity.this, jsonObject.optString("msg", isNormal ? "\u53d6\u6d88\u63a5\u6536\u6d88\u606f\u5931\u8d25" : "\u6062\u590d\u63a5\u6536\u6d88\u606f\u5931\u8d25"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
                } finally {
                    closeLoading();
                }
            }
        };
    }

    private Callback shieldInterestErrorListener(RecordTeacherBean recordTeacherBean) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(MyConcernActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    /**
     * Opens the QR code scanner.
     */
    public void onScanCode() {

        // Logs the scan-button click through ReportingUtils before opening the scanner.
        ReportingUtils.report(this, ReportingUtils.TEACHER_SCAN_QR_CLICK);

        Intent intent = new Intent(this, MipcaActivityCapture.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an existing scanner
        // instance instead of adding another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    // Picks up a scan result left by the scanner
    @Override
    protected void onResume() {
        super.onResume();
        // The scanner returns its result through the "MipCapture" preferences: "flag" marks a
        // pending result and "resultString" holds the scanned text. Checking on each resume
        // catches it when the user comes back.
        boolean flag = Application.getContext().getSharedPreferences("MipCapture",
                MODE_PRIVATE).getBoolean("flag", false);
        if (flag == true) {
            setInternet(Application
                    .getContext()
                    .getSharedPreferences("MipCapture", MODE_PRIVATE)
                    .getString("resultString", ""));
            // The flag is reset after the result is handled so a later resume does not look up the
            // same code again; commit writes synchronously.
            Application
                    .getContext()
                    .getSharedPreferences("MipCapture", MODE_PRIVATE)
                    .edit()
                    .putBoolean("flag", false)
                    .commit();
        }
    }

    // Reads inviteCode and inviteType from the query of the scanned URL
    private void setInternet(String res) {

        if (res.isEmpty() || res.equals("") || StringUtils.isEmpty(res)) {
            return;
        }

        String inviteCode = null;
        String inviteType = null;

        // Example: "x?inviteCode=abc123&inviteType=1" splits at "?" into
        // "inviteCode=abc123&inviteType=1", then at "&" into two pairs. Cutting off each key
        // prefix gives inviteCode "abc123" and inviteType "1".
        if (res != null && res.contains("?")) {
            String[] split = res.split("\\?");
            // Only the text between the first and second "?" is searched; a string with nothing
            // after "?" yields no parameters.
            if (split.length > 1) {
                String[] queryParams = split[1].split("&");
                for (String str : queryParams) {
                    if (str.contains("inviteCode=")) {
                        inviteCode = str.substring("inviteCode=".length());
                    }
                    if (str.contains("inviteType=")) {
                        inviteType = str.substring("inviteType=".length());
                    }
                    // Stops scanning once both values are non-empty, so later duplicates of either
                    // key are ignored.
                    if (StringUtils.isNotEmpty(inviteCode) && StringUtils.isNotEmpty(inviteType)) {
                        break;
                    }
                }
            }
        }

        // Both values must be present, but only inviteCode is used, and the 6/8/11 length rule
        // from onFollow is not applied to scanned codes.
        if (StringUtils.isNotEmpty(inviteCode) && StringUtils.isNotEmpty(inviteType)) {
            mInviteCode = inviteCode;
            findInterest();
        } else {
            Toast.makeText(this, "\u4e0d\u80fd\u8bc6\u522b\u4e8c\u7ef4\u7801", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the teacher card dialog and the confirm dialog.
     */
    private void initDialog() {

        // Not cancelable, so back and outside taps do not close the card; only its cancel and
        // confirm buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_my_concern_card, null);

        mCardIcon = (CircleImageView) view.findViewById(R.id.activity_my_concern_card_icon);
        mCardGarden = (TextView) view.findViewById(R.id.activity_my_concern_card_garden);
        mCardName = (TextView) view.findViewById(R.id.activity_my_concern_card_name);
        mCardCancel = view.findViewById(R.id.activity_my_concern_card_cancel);
        mCardConfirm = view.findViewById(R.id.activity_my_concern_card_confirm);

        builder.setView(view);
        mCardDialog = builder.create();
        // The dialog window's decor background is made transparent so only the inflated card
        // layout is visible.
        mCardDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        mCardCancel.setOnClickListener(mOnClickListener);
        mCardConfirm.setOnClickListener(mOnClickListener);

        // Created once and reused; the two confirm listeners are attached per action in
        // mOnConcernListener.
        mConfirmDialog = new ConfirmDialog(this);
    }

    /**
     * Hides the soft keyboard when a touch starts outside the focused EditText.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down the keyboard is hidden when the touch lands outside the focused EditText.
        // Normal dispatch then continues, so the touched view still gets the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                v.clearFocus();
                InputMethodManager imm = KeyBoardUtils.getInputMethodManager(this);
                KeyBoardUtils.hideSoftInput(imm, v.getWindowToken());
            }
            return super.dispatchTouchEvent(ev);
        }
        // Every other action follows the usual Activity path: the window gets the event first,
        // then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Whether the touch lies outside the given view, if that view is an EditText.
     *
     * @param v     the focused view
     * @param event the touch event
     * @return true to hide the keyboard, false otherwise
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText with focus can trigger hiding; a null or other focused view returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: an
            // EditText at (100,200) sized 300x50 keeps the keyboard for a touch at (150,220) but
            // hides it for one at (50,220).
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }
}
