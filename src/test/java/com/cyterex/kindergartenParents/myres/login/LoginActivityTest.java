/*
 * Tests the login screen under Robolectric: WeChat and QQ sign-in, the user agreement dialog and
 * the double back press. openLogin clears the saved user before building a fresh LoginActivity, so
 * every test starts signed out. WeChat replies are sent through the SDK's MMessageActV2.send from
 * a context that reports the WeChat package. The intent that produces then starts WXEntryActivity,
 * so the app's own reply handling runs. QQ replies are passed straight to the activity's
 * onComplete, and nextScreen waits until the login screen has started its next activity.
 */
package com.cyterex.kindergartenParents.myres.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.completeinfo.CompleteInfoActivity;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class LoginActivityTest {
    private LoginActivity login;

    @Before
    public void openLogin() {
        // With the user cleared, the User fields start empty, which
        // wechatReplyOfAnotherRequestIsIgnored checks after an ignored reply.
        User.unsaveUser();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The test plays WeChat: its auth reply reaches WXEntryActivity the way the WeChat app sends it. */
    private WXEntryActivity wechatReplies(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK marks a successful authorization. The code string picks the server account, as
        // the nick test shows by first signing in as "login-wx-nick".
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        // state decides whether the reply is a login: Common.encode("wechat_login") signs in,
        // while another value such as "share" is ignored.
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Overriding getPackageName makes the sending context report the WeChat package instead of
        // the app's own.
        Context wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        // The receiver is the app's wxapi.WXEntryActivity, named from the app's package.
        args.targetClassName = login.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + Application.WX_APP_ID;
        MMessageActV2.send(wechat, args);
        // send only starts an activity. Nothing runs until the test takes that intent from the
        // application's started-activity queue and builds WXEntryActivity from it.
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
    }

    private Intent nextScreen() {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can then
        // return it.
        AppRunner.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void wechatLoginOfNewUserOpensCompleteInfo() {
        WXEntryActivity entry = wechatReplies("login-wx-new", Common.encode("wechat_login"));
        Intent next = nextScreen();
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        // A new account goes to CompleteInfoActivity, both the entry and login screens finish, and
        // a user id is kept.
        assertTrue(entry.isFinishing());
        assertTrue(login.isFinishing());
        assertFalse(User.userId.isEmpty());
    }

    @Test
    public void wechatLoginOfUserWithNickOpensMain() {
        AppRunner.login("login-wx-nick", "乐乐");
        // The account already has its nick on the server. Clearing the local user means only the
        // WeChat flow can bring "乐乐" back into User.userNick.
        User.unsaveUser();
        wechatReplies("login-wx-nick", Common.encode("wechat_login"));
        Intent next = nextScreen();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("乐乐", User.userNick);
    }

    @Test
    public void wechatReplyOfAnotherRequestIsIgnored() {
        // WXEntryActivity still finishes, but no screen is started and no user is saved.
        WXEntryActivity entry = wechatReplies("login-wx-other", "share");
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", User.userName);
    }

    @Test
    public void qqLoginOfNewUserOpensCompleteInfo() throws Exception {
        // The test plays QQ: the SDK hands the login result to the activity's IUiListener.
        login.onComplete(new JSONObject().put("ret", 0).put("openid", "login-qq-1").put("access_token", "qq-token"));
        Intent next = nextScreen();
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        // QQ accounts get a user name that starts with "qq".
        assertTrue(User.userName.startsWith("qq"));
    }

    @Test
    public void agreementDialogLeadsToAgreementPage() {
        // The agreement dialog opens with the login screen built in openLogin. links[0] is the
        // first clickable span in its text.
        TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.contract_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        // The back control finishes the agreement page, leaving the dialog in place.
        agreement.findViewById(R.id.login_id_infoBack).performClick();
        assertTrue(agreement.isFinishing());

        // Agreeing closes the dialog, and the choice persists, so a second LoginActivity shows
        // none.
        ShadowDialog.getLatestDialog().findViewById(R.id.contract_agree).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Shown on the first start only.
        ShadowDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceExits() {
        // The first back press only shows the toast. The second finishes the screen and stops
        // UploadService.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
        assertEquals(UploadService.class.getName(), shadowOf(login).getNextStoppedService().getComponent().getClassName());
    }
}
