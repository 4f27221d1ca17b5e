/*
 * Handles the result of a WeChat SDK request that returns to the app through this activity, mainly
 * a login authorisation. The SDK is set up when the activity is created and hands each incoming
 * intent to onResp. A successful response with the expected state has its auth code sent to the
 * server through ThirdPlatform.wxAuth. If the server accepts it, the user name, token and id are
 * posted as a login-success message on the application-wide handler. Every path ends by closing
 * the loading indicator and finishing the activity.
 */
package com.cyterex.kindergartenParents.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.MessageHandler;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.cgi.ThirdPlatform;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    public static final String WX_MINI_ID = "WX_MINI_PROGRAM_ID";
    public static final String WX_MINI_HOME_PATH = "/pages/home/home";
    public static final String WX_MINI_PRODUCT_PATH = "/pages/index/index";
    public static final String WX_MINI_WEB_PATH = "/pages/webView/webView";

    private IWXAPI wxapi;
    /**
     * Taken once from Application, so the login result goes to whatever listens on that shared
     * handler rather than back to a caller.
     */
    private MessageHandler handler = Application.getHandler();


    @Override
    protected void initActivity(Bundle savedInstanceState) {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxapi = WXAPIFactory.createWXAPI(this, Application.WX_APP_ID, false);

        // 将应用的appId注册到微信
        wxapi.registerApp(Application.WX_APP_ID);

        // Registration must happen before this call, which passes the launching intent to onReq or
        // onResp on this object.
        wxapi.handleIntent(getIntent(), this);
    }

    protected View getRootView() {
        return TemplateFactory.compile(this, R.layout.login_template_main);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls see the newest launch, not the
        // one that created the activity.
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    // app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        // Shown before any check, because every branch below ends in returnBack, which closes it
        // again.
        showLoading();

        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {

            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            final String code = authResp.code;
            final String state = authResp.state;

            // Only a state equal to Common.encode("wechat_login") goes on; a null or different
            // state finishes the screen without any server call.
            if (!(state != null && state.equals(Common.encode("wechat_login")))){
                returnBack();
                return;
            }

            // The request is asynchronous, so the activity stays open until one of the two
            // callbacks runs.
            thirdPlatform(code);

        } else {
            returnBack();
        }
    }


    private void returnBack() {
        closeLoading();
        finish();
    }

    private void thirdPlatform(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);

        ThirdPlatform.wxAuth(params, thirdPlatformSuccess(), thirdPlatformError());
    }

    private Callback thirdPlatformSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {

                try {
                    // Only errCode 0 with a data object produces the message. If data lacks
                    // userName, utoken or userId, getString throws, the catch prints the error,
                    // and no message is sent.
                    if (result != null && result.has("errCode") && result.getInt("errCode") == 0) {
                        if (result.has("data") && result.getJSONObject("data") != null) {
                            JSONObject data = result.getJSONObject("data");

                            Bundle bundle = new Bundle();
                            bundle.putString("userName", data.getString("userName"));
                            bundle.putString("utoken", data.getString("utoken"));
                            bundle.putString("userId", data.getString("userId"));

                            Message message = Message.obtain();
                            message.what = MessageHandler.LOGIN_SUCCESS_MESSAGE;
                            message.setData(bundle);
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the message was sent, skipped or an exception occurred, so the
                    // activity always closes after the server answers.
                    returnBack();
                }
            }
        };
    }

    private Callback thirdPlatformError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError result) {
                // On a network failure the screen simply closes, and no login message is posted.
                returnBack();
            }
        };
    }



    private void goToGetMsg() {

    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {

    }

    @Override
    protected int getRootViewResourceId() {
        return 0;
    }
}
