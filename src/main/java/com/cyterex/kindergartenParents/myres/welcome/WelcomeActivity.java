/*
 * Runs the launch screen and decides where the app goes next. On a normal launch, onResume asks
 * for phone-state and storage permissions through MPermission, and either result calls
 * firstRunning. After 1.5 s, firstRunning opens login, info completion or the main screen, then
 * finishes. On a launch from an XG push click it skips permissions and either forwards the click
 * to MainActivity or passes the pending chat message to Application.matchesMsg. bossMode and per
 * together keep the request and the navigation from starting twice across repeated onResume calls.
 */
package com.cyterex.kindergartenParents.myres.welcome;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.completeinfo.CompleteInfoActivity;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.utils.MPermission;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;

/**
 * 欢迎页面界面实现
 */
public class WelcomeActivity extends BaseActivity implements MPermission.PermissionListener {

    private RelativeLayout mRl_img;
    /**
     * When true, the back key finishes this activity and ends the whole process. Every other key
     * stays swallowed.
     */
    private boolean accessError = false;
    /**
     * Set to 100 once the permission request has started. Together with bossMode it marks that the
     * normal launch path is already running.
     */
    private int per = 0;
    /**
     * Set by firstRunning before it schedules navigation, so a second permission callback or a
     * later onResume cannot schedule it again.
     */
    private boolean bossMode = false;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.welcome_template_main;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        mRl_img = (RelativeLayout) findViewById(R.id.activity_welcome_rl_image);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity resumes again after the permission dialog closes. By then bossMode is set
        // and per is 100, so this return stops a second request.
        if (bossMode && per != 0) {
            return;
        }

        // 通过信鸽推送通知启动时返回点击结果，否则为 null
        final XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click == null) {
            per = 100;
            // Permissions that are already held are reported synchronously inside this call, so
            // firstRunning may run before onResume returns.
            MPermission.requestPermission(this, this, 100, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            if (bossMode) {
                return;
            }
            LogUtil.Log_D("WelcomeActivity"," chatMsg: "+Application.chatMsg);
            boolean hasActivity = SysApplication.getInstance().isHasActivity(MainActivity.class.getSimpleName());
            // The delayed route is taken unless MainActivity is open, a chat message containing
            // "{" is pending and the guide flag is off. In that one case the message goes to
            // Application.matchesMsg instead.
            if (!hasActivity || Common.isEmpty(Application.chatMsg) || !Application.chatMsg.contains("{") || Application.isGuide) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!checkLogin()) {
                            Common.locationActivity(WelcomeActivity.this, LoginActivity.class);
                        } else
                            onResumeXG(click);
                        finish();
                    }
                }, hasActivity ? 0 : 1000);
            } else {
                Application.matchesMsg();
            }
        }
        // Builds a throwaway Volley queue only to clear Volley's on-disk cache and stop its
        // threads. Both launch paths reach this, but the early returns skip it.
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.getCache().clear();
        queue.stop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void playVideo(int videoId) {
    }

    private void firstRunning() {
        if (bossMode) {
            return;
        }
        bossMode = true;
        // Fires 1500 ms later on the application handler. A failed checkLogin leads to
        // LoginActivity. Otherwise an empty nickname leads to CompleteInfoActivity, else
        // MainActivity. The exception is when MainActivity is open with a non-null chat message
        // and no guide; then Application.matchesMsg handles it.
        Application.getHandler().postDelayed(new Callback() {
            @Override
            public void run() {
                if (!checkLogin()) {
                    Common.locationActivity(WelcomeActivity.this, LoginActivity.class);
                } else {
                    boolean hasActivity = SysApplication.getInstance().isHasActivity(MainActivity.class.getSimpleName());
                    if (!hasActivity || Application.chatMsg == null || Application.isGuide) {
                        if (Common.isEmpty(User.userNick)) {
                            Common.locationActivity(WelcomeActivity.this, CompleteInfoActivity.class);
                        } else {
                            Common.locationActivity(WelcomeActivity.this, MainActivity.class);
                        }
                    } else {
                        Application.matchesMsg();
                    }
                }
                finish();
            }
        }, 1500);
    }

    /**
     * Logged in means name, token and id are all non-empty after Common.trim. Any one blank sends
     * the user to LoginActivity.
     */
    private boolean checkLogin() {
        String userName = Common.trim(User.userName);
        String token = Common.trim(User.utoken);
        String userId = Common.trim(User.userId);
        return !(userName.equals("") || token.equals("") || userId.equals(""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (accessError) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
                System.exit(0);
            }
        }
        // Returning true consumes every key, so back cannot leave the welcome screen unless
        // accessError is set.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPermissionGrant(int requestCode, List<String> permissions) {//授权通过
        firstRunning();
    }

    @Override
    public void onPermissionExplain(int requestCode, List<String> permissions) {
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> granted, List<String> denined) {//失败 继续走这个流程
        // Denial does not block startup; the launch continues with whatever was granted.
        firstRunning();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to MPermission, which splits it into granted and denied lists
        // and calls back into this activity.
        MPermission.onRequetPermissionResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 注册信鸽点击的启动
     *
     * @param clickResult
     */
    private void onResumeXG(XGPushClickedResult clickResult) {
        LogUtil.Log_I("TPushReceiver", "onResume clickResult = " + clickResult);
        Bundle bundle = new Bundle();
        bundle.putSerializable("XGPushClickedResult", clickResult);
        Common.locationActivity(this, MainActivity.class,bundle);
    }
}
