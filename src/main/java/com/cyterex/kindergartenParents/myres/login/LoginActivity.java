/*
 * Login screen offering WeChat and QQ sign-in, plus a user agreement dialog on first run. On the
 * QQ path, qqLogin starts the Tencent SDK, which reports back through onComplete via
 * onActivityResult. thirdPlatform then exchanges the openId and token with the server, and
 * thirdPlatformSuccess posts LOGIN_SUCCESS_MESSAGE on the shared application handler. The callback
 * registered in regLoginMessage saves the user and requests user details, and userDetailSuccess
 * opens either the profile-completion screen or the main screen. A loading dialog spans these
 * steps, and the callbacks close it on failure. The handler registration is removed in onDestroy.
 */
package com.cyterex.kindergartenParents.myres.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.dialog.UserContractDialog;
import com.cyterex.kindergartenParents.myres.accountlogin.AccountLoginActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.MessageHandler;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ThirdPlatform;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.SPUtil;
import com.cyterex.kindergartenParents.myres.completeinfo.CompleteInfoActivity;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements IUiListener {

    private IWXAPI wxapi;
    private Tencent mTencent;
    /**
     * Time of the last back press that showed the exit prompt; 0 means there has been none yet.
     */
    private long exitTime = 0;
    /**
     * Application-wide handler, so callbacks registered on it outlive this activity unless they
     * are removed.
     */
    private MessageHandler handler = Application.getHandler();


    @Override
    public void onComplete(Object response) {
        // Proceeds only when ret is 0 and both openid and access_token are non-blank after
        // trimming. Any other response just closes the loading dialog started by qqLogin.
        if (response != null && response instanceof JSONObject) {
            JSONObject data = (JSONObject) response;
            int ret = data.optInt("ret");
            String openId = data.optString("openid");
            String accessToken = data.optString("access_token");
            if (ret == 0 && openId != null) {
                openId = openId.trim();
                if (!openId.equals("") && accessToken != null) {
                    accessToken = accessToken.trim();
                    if (!accessToken.equals("")) {
                        // Returning here keeps the loading dialog open while the server exchange
                        // runs.
                        thirdPlatform(openId, accessToken);
                        return;
                    }
                }
            }
        }
        closeLoading();
    }

    @Override
    public void onError(UiError uiError) {
        closeLoading();
        UI.showToast(uiError.errorMessage);
    }

    @Override
    public void onCancel() {
        closeLoading();
    }


    /**
     * Invoked by name through LoginTemplateMain's "wxLogin" binding, which is why it takes a View.
     * It only sends the WeChat authorization request, and unlike qqLogin it shows no loading
     * dialog.
     */
    private void wxLogin(View v) {
        if (!wxapi.isWXAppInstalled()) {
            UI.showToast("请先安装微信app");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = Common.encode("wechat_login");
        wxapi.sendReq(req);
        ReportingUtils.report(this, ReportingUtils.LOGIN_WX_CLICK);
    }

    /**
     * Bound by name as "qqLogin". A fresh Tencent instance replaces the one created in
     * initActivity. When its session is invalid, login reports to this activity's IUiListener
     * methods.
     */
    private void qqLogin(View v) {
        showLoading();
        mTencent = Tencent.createInstance(Application.QQ_APP_ID, getApplicationContext());
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "get_user_info", this);
        }
        ReportingUtils.report(this, ReportingUtils.LOGIN_QQ_CLICK);
    }

    private void regLoginMessage() {
        // Unregistering first keeps repeated setup from stacking several callbacks on
        // LOGIN_SUCCESS_MESSAGE.
        handler.unregistering(MessageHandler.LOGIN_SUCCESS_MESSAGE);
        // Any LOGIN_SUCCESS_MESSAGE on the shared handler runs this callback, not only the ones
        // posted by thirdPlatformSuccess.
        handler.registering(MessageHandler.LOGIN_SUCCESS_MESSAGE, new Callback<Message>() {
            @Override
            public void run(Message message) {
                Application.matchesMsg();
                Bundle bundle = message.getData();
                // A message without data is ignored, and no loading dialog is opened.
                if (bundle != null) {
                    User.saveUser(bundle);
                    showLoading();
                    // The details request replies to userDetailSuccess or error(), and both of
                    // them close the loading dialog.
                    UserCGI.userDetail(null, userDetailSuccess(), error());
                }
            }
        });
    }


    /**
     * Bound by name as "locationAgreement" from the link text in LoginTemplateMain.
     */
    private void locationAgreement(View v) {
        Common.locationActivity(this, AgreementActivity.class);
    }


    private void locationAccountLogin(View v) {
        Common.locationActivity(this, AccountLoginActivity.class);
    }


    /**
     * Exchanges the QQ openId and access token with the server. On success, the login continues
     * through message LOGIN_SUCCESS_MESSAGE.
     */
    private void thirdPlatform(String openId, String accessToken) {
        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        map.put("accessToken", accessToken);
        ThirdPlatform.qqAuth(map, thirdPlatformSuccess(), error());
    }


    /**
     * 第三方qq登陆成功返回结果:错误码、userId、用户名、utoken
     */
    private Callback thirdPlatformSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                closeLoading();
                try {
                    // Only errCode 0 with a data object continues. A missing userName, utoken or
                    // userId throws a JSONException, which is caught below, so nothing is posted
                    // and the dialog stays closed.
                    if (data != null && data.has("errCode") && data.getInt("errCode") == 0 && data.has("data") && data.getJSONObject("data") != null) {
                        JSONObject datainfo = data.getJSONObject("data");
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", datainfo.getString("userName"));
                        bundle.putString("utoken", datainfo.getString("utoken"));
                        bundle.putString("userId", datainfo.getString("userId"));
                        // Handed off through the shared handler to the LOGIN_SUCCESS_MESSAGE
                        // callback, which saves the user and reopens the loading dialog.
                        Message message = Message.obtain();
                        message.what = MessageHandler.LOGIN_SUCCESS_MESSAGE;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Routes by nickname. An empty SPUtil.userNick, read after saveUser stores the response, sends
     * the user to CompleteInfoActivity. Otherwise MainActivity opens and a "loginIn" MessageEvent
     * is posted on EventBus. Both branches finish the login screen.
     */
    private Callback userDetailSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                closeLoading();
                try {
                    SPUtil.saveUser(data);
                    if (StringUtils.isEmpty(SPUtil.userNick)) {
                        Common.locationActivity(LoginActivity.this, CompleteInfoActivity.class);
                        finish();
                    }else {
                        Common.locationActivity(LoginActivity.this, MainActivity.class);
                        EventBus.getDefault().post(new MessageEvent("loginIn"));
                        finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shared failure callback for both the QQ auth request and the user detail request; it only
     * dismisses the loading dialog.
     */
    private Callback error() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                closeLoading();
            }
        };
    }


    @Override
    protected void initActivity(Bundle uiOptions) {
        wxapi = WXAPIFactory.createWXAPI(this, Application.WX_APP_ID, false);
        wxapi.registerApp(Application.WX_APP_ID);
        mTencent = Tencent.createInstance(Application.QQ_APP_ID, getApplicationContext());
        // Registered during setup, before any login button can be pressed, so the success message
        // finds its callback.
        regLoginMessage();
        showContract();
    }

    private void showContract() {
        // Keeps the shown flag in the private "is" preferences. The dialog appears only while the
        // flag is absent or true, and commit writes it synchronously.
        SharedPreferences mySharedPreferences = getSharedPreferences("is", MODE_PRIVATE);
        boolean isFirst = mySharedPreferences.getBoolean("lalagg.isfirst", true);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        if (isFirst) {
            new UserContractDialog(this).show();
            editor.putBoolean("lalagg.isfirst", false);
            editor.commit();
        }
    }

    @Override
    protected int getRootViewResourceId() {
        // The root view is built by getRootView through TemplateFactory, not from this id.
        return 0;
    }

    @Override
    protected View getRootView() {
        return TemplateFactory.compile(this, R.layout.login_template_main);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a first press at t=10000 ms with exitTime 0 gives a difference over 2000,
            // so the prompt shows and exitTime becomes 10000. A second press at 11500 gives 1500
            // and exits.
            if ((System.currentTimeMillis() - exitTime) > 2000) {  //System.currentTimeMillis()无论何时调用，肯定大于2000
                UI.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                // Exit order: the upload service is stopped and push is unregistered before
                // SysApplication closes the app and this screen finishes.
                Intent intent = new Intent(getApplicationContext(), UploadService.class);
                stopService(intent);
                XGPushManager.unregisterPush(getApplicationContext());
                SysApplication.getInstance().exit();
                finish();
            }
            // Both branches consume the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes the callback so the shared handler stops calling into this destroyed activity.
        handler.unregistering(MessageHandler.LOGIN_SUCCESS_MESSAGE);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the QQ login result to the Tencent SDK with this activity as the listener,
        // which is how onComplete, onError and onCancel get called.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }

}
