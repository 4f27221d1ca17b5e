/*
 * Shares a growth activity through the share popup on a bare host activity and checks each target
 * against the test server. setUp creates the activity, shows the popup and hooks a listener onto
 * the app's static Volley queue that records each finished request as its URL plus body. Tests
 * then tap a target and poll that record for a share report carrying the target's type code and
 * this activity's id. Outside targets start no activity here, and the QQ path is also checked
 * through its listener's log. The class targets are checked by a post on the server and by the
 * picker intent.
 */
package com.cyterex.kindergartenParents.myres.actedit.sharePop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassListActivity;
import com.cyterex.kindergartenParents.myres.common.HTTP;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Sharing from an activity's page (as DetailActivity.share builds it). Robolectric has no WeChat and no QQ app. */
@RunWith(AppRunner.class)
public class ShareWxQQCirclePopupWindowTest {
    /**
     * Finished requests as describe() renders them; copy-on-write, so the polling stream in
     * tapAndAwaitReport can iterate while the queue listener appends.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private Activity host;
    private ShareWxQQCirclePopupWindow share;
    private String activityId;

    @Before
    public void setUp() {
        AppRunner.login("share", "周妈妈");
        activityId = ServerUser.app().createActivityFromTemplate("24652");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBean bean = ShareBean.createActivityBean("心得笔记", "", activityId, "0", activityId, "15", "小班的心得");
        share = new ShareWxQQCirclePopupWindow(host, host, bean);
        // Shown first, so the assertFalse(isShowing) after a tap proves that the tap dismissed it.
        share.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        RequestQueue queue = ReflectionHelpers.getStaticField(HTTP.class, "requestQueue");
        // Added after the popup is built, so only requests that finish from here on are recorded.
        queue.addRequestFinishedListener((RequestQueue.RequestFinishedListener<Object>) r -> sent.add(describe(r)));
    }

    private static String describe(Request<?> r) {
        try {
            // GET requests carry no body, so new String throws on the null array and the catch
            // falls back to the URL alone; the same fallback covers a getBody that fails.
            return r.getUrl() + " " + new String(r.getBody(), "UTF-8");
        } catch (Exception e) {
            return r.getUrl();
        }
    }

    private void tapAndAwaitReport(int id, String type) {
        share.getContentView().findViewById(id).performClick();
        assertFalse(share.isShowing());
        // All three parts must sit in one recorded request; a report for another activity, or one
        // with a different type code, never matches.
        AppRunner.waitFor(() -> sent.stream().anyMatch(s -> s.contains("message/shareReport") && s.contains("type=" + type)
                && s.contains("activityId=" + activityId)));
    }

    @Test
    public void weChatFriendReportsTheShareAndOpensNothingWithoutWeChat() {
        tapAndAwaitReport(R.id.pop_share_wx_layout, "01");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void momentsReportsTheShare() {
        tapAndAwaitReport(R.id.pop_share_circle_layout, "11");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void qqReportsTheShareAndHearsQQIsNotInstalled() {
        tapAndAwaitReport(R.id.pop_share_qq_layout, "21");
        // The QQ callback reports its error through the log under this tag, and the exact message
        // is matched.
        AppRunner.waitFor(() -> ShadowLog.getLogsForTag("BaseUiListener").stream().anyMatch(l -> l.msg.equals("onError.errorCode-6")));
    }

    @Test
    public void shareToMyClassPostsIntoIt() {
        long channel = ServerUser.app().joinClass(3011);
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRunner.waitFor(() -> String.valueOf(channel).equals(MainActivity.channelId));
        // Built anew because the popup from setUp was made before the class was joined and before
        // MainActivity.channelId was set; the class label is asserted right after construction.
        share = new ShareWxQQCirclePopupWindow(host, host, ShareBean.createActivityBean("心得笔记", "", activityId, "0", activityId, "15", "小班的心得"));
        assertEquals("小一班", ((TextView) share.getContentView().findViewById(R.id.pop_share_wx_qq_circle_tv_class)).getText().toString());
        share.getContentView().findViewById(R.id.pop_share_class_layout).performClick();
        // The toast is the only sign on the screen; the channel's server feed is then read to find
        // the shared activity.
        AppRunner.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ServerUser.app().call("channel/channelDetails", "channelId", "" + channel, "pageNum", "1", "pageSize", "20")
                .toString().contains("\"activityId\":" + activityId));
    }

    @Test
    public void shareToClassOpensTheClassPicker() {
        share.getContentView().findViewById(R.id.pop_share_wx_qq_circle_tv_classes).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(activityId, pick.getStringExtra("activityId"));
        assertTrue(!share.isShowing());
    }
}
