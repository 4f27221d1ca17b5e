/*
 * Screen listing the family members linked to a child, with invite sharing and member deletion. On
 * start it requests the relation list, parses the JSON with Gson into MyFamilyResponseBean, keeps
 * the invite URL, child id and child name in fields, and hands the user list to MyFamilyAdapter.
 * The activity is passed to the adapter as its OnMyFamilyListener, and the adapter gives it to
 * each row holder; onShare and onDelete arrive through it. Deletion is two-step: onDelete stores
 * the chosen member and opens a ConfirmDialog, and onConfirm then sends the delete request for
 * that stored member. A successful delete reloads the whole list.
 */
package com.cyterex.kindergartenParents.myres.myfamily;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.myfamily.adapter.MyFamilyAdapter;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyResponseBean;
import com.cyterex.kindergartenParents.myres.myfamily.dialog.ConfirmDialog;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnConfirmListener;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnMyFamilyListener;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import org.json.JSONObject;

/***
 * 我的家人 页面
 */
public class MyFamilyActivity extends BaseActivity implements View.OnClickListener, OnMyFamilyListener, OnConfirmListener {

    private View mBack;

    private RecyclerView mRecyclerView;
    private MyFamilyAdapter mAdapter;

    /**
     * Set only by a successful load in getFamilyRelationSuccess, together with mChildId and
     * mChildName; the three fields keep their old values when a load fails.
     */
    private String mInviteUrl;   // 亲情邀请网页地址
    private long mChildId;
    private String mChildName;

    private ConfirmDialog mConfirmDialog;
    /**
     * Written by onDelete and read by onConfirm, so onConfirm relies on onDelete having run first;
     * it is not cleared after the request.
     */
    private MyFamilyBean mDeleteMyFamilyBean;  // 准备删除的亲情

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_my_family;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // initView must run first because initListener uses mBack and mAdapter, which are created
        // there; reversing the calls would throw a NullPointerException.
        initView();
        initListener();
    }

    private void initView() {
        mBack = findViewById(R.id.activity_my_family_back);

        mRecyclerView = (RecyclerView) findViewById(R.id.activity_my_family_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new MyFamilyAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        onRefresh();
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mAdapter.setOnMyFamilyListener(this);
    }

    private void onRefresh() {
        // Each call builds a new pair of success and error callbacks; the same method serves both
        // the first load and the reload after a delete.
        UserCGI.getFamilyRelation("", getFamilyRelationSuccess(), getFamilyRelationError());
    }

    /***
     * 获取亲情关系 视图数据
     */
    public Callback getFamilyRelationSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject arg) {
                try {
                    // The whole JSON is parsed in one step; if data is absent, reading vo.data
                    // below throws, and the catch shows the no-network toast instead of crashing.
                    MyFamilyResponseBean vo = new Gson().fromJson(arg.toString(), MyFamilyResponseBean.class);
                    if (vo.errCode == 0) {
                        mInviteUrl = vo.data.inviteUrl;
                        mChildId = vo.data.childId;
                        // A null name is replaced with "" so that the invite text built in onShare
                        // does not contain the literal "null" that string concatenation would
                        // produce.
                        mChildName = vo.data.childName == null ? "" : vo.data.childName;
                        // A null userList is accepted: the adapter then shows only the header and
                        // the count row, with a count of 0.
                        mAdapter.setData(vo.data.userList);
                    } else {
                        // On a nonzero errCode the server message is shown, and the fields and
                        // list keep their previous contents.
                        UI.showToast(MyFamilyActivity.this, vo.msg);
                    }
                } catch (Exception e) {
                    UI.showToast(MyFamilyActivity.this, Contents.NO_NETWORK);
                }

            }
        };
    }

    /***
     * 获取亲情关系 视图数据，失败回调
     */
    public Callback getFamilyRelationError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError arg) {
                UI.showToast(MyFamilyActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    /***
     * 删除亲情 成功回调
     */
    public Callback deleteFamilyRelationSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject arg) {
                super.run(arg);
                try {
                    // optInt returns 0 when errCode is missing, so a response without that key
                    // takes the success branch.
                    if (arg.optInt("errCode") == 0) {
                        UI.showToast(MyFamilyActivity.this, "删除成功");
                        // Reloads from the server so the deleted member disappears and the count
                        // row updates.
                        onRefresh();
                    } else {
                        // The "删除失败" fallback is shown only when the response has no msg.
                        UI.showToast(MyFamilyActivity.this, arg.optString("msg", "删除失败"));
                    }
                } catch (Exception e) {
                    UI.showToast(MyFamilyActivity.this, Contents.NO_NETWORK);
                }
            }
        };
    }

    /***
     * 删除亲情 失败回调
     */
    public Callback deleteFamilyRelationError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError arg) {
                UI.showToast(MyFamilyActivity.this, Contents.NO_NETWORK);
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_my_family_back) {
            finish();
        }
    }

    @Override
    public void onShare() {
        // The click is reported before the URL check, so it is counted even when no share popup
        // opens.
        ReportingUtils.report(this, ReportingUtils.FAMILY_INVITE_CLICK);
        if (Common.isEmpty(mInviteUrl)) {
            return;
        }

        String inviteUrl = mInviteUrl;  // 亲情邀请网页地址
        // Uses the child name from the last successful load.
        String inviteText = "我邀请你和我一起记录" + mChildName + "的成长";  // 亲情邀请分享文案

        ShareWxQQCirclePopupWindow shareWxQQCirclePopupWindow = new ShareWxQQCirclePopupWindow(
                getApplicationContext(), MyFamilyActivity.this, inviteText,
                "",
                inviteUrl, "0", "0", "0",
                "0", "", inviteText, "MyFamilyActivity",
                "加入拉拉勾，做会玩的家长，当用心的爸妈！");
        shareWxQQCirclePopupWindow.setCircleVisible(false);
        // Shown at the bottom of the window that contains the recycler view, with no offset.
        shareWxQQCirclePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onDelete(MyFamilyBean familyBean) {
        // A null member is ignored: no dialog opens and mDeleteMyFamilyBean keeps its earlier
        // value.
        if (familyBean == null) {
            return;
        }
        mDeleteMyFamilyBean = familyBean;  // 准备删除的亲情

        // 显示确认对话框
        if (mConfirmDialog == null) {
            mConfirmDialog = new ConfirmDialog(MyFamilyActivity.this);
            mConfirmDialog.setOnConfirmListener(this);
        }
        // Null parts become "" so the title never shows "null"; for example, duty "D" and nick "N"
        // give "确认删除DN吗?".
        String name = familyBean.duty == null ? "" : familyBean.duty;
        String nick = familyBean.userNick == null ? "" : familyBean.userNick;
        mConfirmDialog.setTitle(String.format("确认删除%s%s吗?", name, nick));
        mConfirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the given activity window's alpha. Exactly 1 clears FLAG_DIM_BEHIND and any other value
     * adds it; setAttributes then applies the changed parameters.
     */
    public void setBackgroundAlpha(Activity mContext, float bgAlpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        mContext.getWindow().setAttributes(lp);

    }

    @Override
    public void onConfirm() {
        // The child id from the last successful load is sent as a string through concatenation;
        // for example, 42 becomes "42".
        UserCGI.deleteFamilyRelation(mDeleteMyFamilyBean.userId, mChildId + "",
                deleteFamilyRelationSuccess(),
                deleteFamilyRelationError());
    }
}
