/*
 * Dialog that loads a channel's roles and lets the user pick one, reporting the choice to an
 * OnChooseRoleListener. The public constructor stores the channelId and bindRole stores the role
 * already bound. Each show() queries ChannelCGI; the success callback parses the reply with Gson,
 * marks the bound role, hands the list to DialogAdapter and reveals the commit button. Outside
 * taps and the back key do not close the dialog; only the cancel view, a successful commit or a
 * failed query do.
 */
package com.cyterex.kindergartenParents.myres.role;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.role.bean.QueryRoleResponse;
import com.cyterex.kindergartenParents.myres.role.bean.RoleBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择角色的dialog
 */
public class ChoseRoleDialog extends Dialog {

    private Context    mContext;
    private String     mChannelId;
    /**
     * 0 means no role is bound; it must be set through bindRole before show(), because the query
     * callback reads it.
     */
    private int        mRoleId;
    private DialogAdapter mAdapter;
    private ListView   mListView;
    private View       mCancel;
    private View       mHead;
    private View       mBottom;
    private Button     mCommit;
    /**
     * Set by each successful query: true when a bound role id is absent from the returned list.
     */
    private boolean    isDelete              = false;
    /**
     * Ratios applied in initView to the dialog width, except mCancelMarginTop, which scales the
     * head height.
     */
    private float headRate         = 0.24276528F;
    private float bottomRate       = 0.1221865F;
    private float mCancelMarginRight  = 0.04494382F;
    private float mCancelMarginTop    = 0.589404F;
    private float commitRate       = 0.6982344F;

    public interface OnChooseRoleListener {
        void chooseRole(RoleBean roleBean);
    }

    private OnChooseRoleListener mOnChooseRoleListener;

    /**
     * Both narrower constructors are private, so every dialog is built with a channelId.
     */
    private ChoseRoleDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private ChoseRoleDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public ChoseRoleDialog(@NonNull Context context, @StyleRes int themeResId, String channelId) {
        this(context, themeResId);
        mChannelId = channelId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);//点击外部是否可以取消
        setContentView(R.layout.role_dialog);
        initView();
        initListener();
    }

    /**
     * Sizes the window to 90% of the width and 80% of the height of the display of
     * Application.getActivity(), and derives the other sizes from that width. For a
     * 1080-pixel-wide screen, lp.width is 972, the head is 235 high, the bottom 118, the cancel
     * view gets margins of 43 right and 138 top, and the commit button is 678 wide.
     */
    private void initView() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);

        Display display = Application.getActivity()
                .getWindowManager()
                .getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (display.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        // CENTER replaces the LEFT|TOP passed to setGravity, since both write the same window
        // attributes object applied below.
        lp.gravity = Gravity.CENTER;

        dialogWindow.setAttributes(lp);
        mCancel = findViewById(R.id.role_dialog_cancel);
        mCommit = (Button) findViewById(R.id.role_dialog_commit);
        // Stays hidden until a query returns a non-empty list, so nothing can be committed before
        // data arrives.
        mCommit.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.role_dialog_show_data);
        mAdapter = new DialogAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mHead = findViewById(R.id.role_dialog_head_bg);
        ViewGroup.LayoutParams params = mHead.getLayoutParams();
        int paramsHeight = (int) (headRate * lp.width);
        if (params != null) {
            params.height = paramsHeight;
            mHead.setLayoutParams(params);
        }
        mBottom = findViewById(R.id.role_dialog_bottom_bg);
        ViewGroup.LayoutParams lp_b = mBottom.getLayoutParams();
        if (lp_b != null) {
            lp_b.height = (int) (bottomRate * lp.width);
            mBottom.setLayoutParams(lp_b);
        }
        ViewGroup.LayoutParams params_c = mCancel.getLayoutParams();
        // Margins are set only on RelativeLayout.LayoutParams; with any other type the cancel view
        // keeps its layout margins.
        if (params_c != null && params_c instanceof RelativeLayout.LayoutParams) {
            int mr = (int) (lp.width * mCancelMarginRight);
            int mt = (int) (paramsHeight * mCancelMarginTop);
            ((RelativeLayout.LayoutParams) params_c).setMargins(0, mt, mr, 0);
            mCancel.setLayoutParams(params_c);
        }
        ViewGroup.LayoutParams params_b = mCommit.getLayoutParams();
        if (params_b != null) {
            params_b.width = (int) (lp.width * commitRate);
            mCommit.setLayoutParams(params_b);
        }
        setCancelable(false);//点击back键是否可以取消
    }

    private void initListener() {
        mCancel.setOnClickListener(mOnClickListener);
        mCommit.setOnClickListener(mOnClickListener);
    }

    public void bindRole(int roleId) {
        mRoleId = roleId;
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it runs onCreate, which creates mAdapter
        // and mCommit for the query callbacks. The query is repeated on every show.
        super.show();
        // 获取角色逻辑;在里面控制
        queryRoleByChannelId();
    }

    private void queryRoleByChannelId() {
        // Without a channelId no request is sent, and the dialog stays open with the commit button
        // hidden.
        if (Common.isEmpty(mChannelId)) {
            Toast.makeText(mContext, "请传入channelId", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channelId", mChannelId);
        ChannelCGI.queryRoleByChannelId(params, queryRoleSuccess(), queryRoleError());
    }

    public Callback queryRoleSuccess() {
        return new Callback() {
            @Override
            public void run(Object jsonObject) {
                // 解析数据;做数据维护和界面变化
                String json = jsonObject.toString();
                // The callback's object is converted to a string and parsed by Gson, so its
                // toString must give the reply's JSON text.
                QueryRoleResponse response = new Gson().fromJson(json, QueryRoleResponse.class);
                if (response.errCode == 0) {
                    // An empty list leaves the dialog open with only the cancel view usable.
                    if (response.data == null || response.data.size() == 0) {
                        Toast.makeText(mContext, "没有角色", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean isRoleDeleted = false;
                    int lastChooseRolePosition = -1;
                    // Each role whose id equals mRoleId is marked selected, and the last match's
                    // index is remembered. Example: mRoleId 7 with ids [3, 7, 9] gives position 1;
                    // ids [3, 9] leave -1 and flag the bound role as deleted.
                    if (response.data != null && mRoleId != 0) {// 是否已经绑定了角色
                        for (int i = 0; i < response.data.size(); i++) {
                            if (response.data.get(i).roleId == mRoleId) {// 根据id找到要默认显示选中的角色
                                response.data.get(i).isSelect = true;
                                lastChooseRolePosition = i;
                            }
                        }
                        if (lastChooseRolePosition == -1) {// 说明以绑定的角色已经被删除
                            isRoleDeleted = true;
                        }
                    }
                    isDelete = isRoleDeleted;
                    mAdapter.setData(response.data, mRoleId, isRoleDeleted, lastChooseRolePosition);
                    changeView();
                } else {
                    Toast.makeText(mContext, "角色获取失败", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            }
        };
    }

    private void changeView() {
        mCommit.setVisibility(View.VISIBLE);
        if (mRoleId == 0 || isDelete) {// 未绑定了角色或者绑定了被删除了，
            mCommit.setText("确认");
            mCommit.setClickable(true);
            mCommit.setFocusable(true);
        } else {
            mCommit.setText("已认领");
            mCommit.setClickable(false);
            mCommit.setFocusable(false);
        }

    }

    /**
     * Any failure shows a toast and closes the dialog, the same as a non-zero errCode.
     */
    public Callback queryRoleError() {
        return new Callback() {
            @Override
            public void run(Object error) {// error
                Toast.makeText(mContext, "角色获取失败", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        };
    }

    public void setOnChooseRoleListener(OnChooseRoleListener onChooseRoleListener) {
        mOnChooseRoleListener = onChooseRoleListener;
    }

    private void onCommit() {// 选中某一个角色后点击确认
        // Null means no row was tapped or preselected, and the dialog stays open.
        RoleBean selectRoleBean = mAdapter.getSelectRoleBean();
        if (selectRoleBean == null) {
            Toast.makeText(mContext, "请选中一个角色", Toast.LENGTH_SHORT).show();
            return;
        }
        // The listener is optional; without one, a valid commit just closes the dialog.
        if (mOnChooseRoleListener != null) {
            mOnChooseRoleListener.chooseRole(selectRoleBean);
        }
        dismiss();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.role_dialog_cancel:
                    dismiss();
                    break;
                case R.id.role_dialog_commit:
                    onCommit();
                    break;
            }
        }
    };

}
