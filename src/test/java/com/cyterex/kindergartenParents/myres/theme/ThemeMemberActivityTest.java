/*
 * Drives the channel member screen against the live test server. setUp creates a fresh channel as
 * the logged-in user, has two more users join, and reaches the member screen the way the settings
 * screen starts it, so each test begins with three members. row lays the list out and finds a
 * member's row by name, while members and isAdmin read the server's own first page to confirm what
 * a click did. The load-more tests grow the channel to 21 members and point the static
 * Application.DOMAIN at a failing address for one page request, then restore it and expect the
 * same page to load.
 */
package com.cyterex.kindergartenParents.myres.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(AppRunner.class)
public class ThemeMemberActivityTest {
    /**
     * Id of the channel created in setUp; nanoTime in its name keeps each run's channel name
     * distinct.
     */
    private String channelId;
    private ServerUser kept, removed;
    private ThemeMemberActivity a;

    @Before
    public void setUp() {
        // Calls through ServerUser.app() below are made as this logged-in user, who creates the
        // channel and is opened as admin.
        AppRunner.login("members", "群主");
        channelId = ServerUser.app().call("channel/createChannel", "channelName", "成员" + System.nanoTime())
                .optJSONObject("data").optString("channelId");
        kept = ServerUser.signIn("members-1", "甲妈妈");
        removed = ServerUser.signIn("members-2", "乙爸爸");
        kept.call("channel/joinChannel", "channelId", channelId);
        removed.call("channel/joinChannel", "channelId", channelId);
        // the settings screen's member row starts this screen (which reads the extras off the resumed screen)
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), ThemeSettingActivity.class)
                .putExtra("channelId", channelId).putExtra("isAdmin", "1");
        // setup() takes the settings screen through resume before its member row is clicked, so
        // the started intent carries the extras the settings screen adds.
        ThemeSettingActivity from = Robolectric.buildActivity(ThemeSettingActivity.class, settings).setup().get();
        from.findViewById(R.id.theme_setting_rl_user).performClick();
        Intent i = shadowOf(from).getNextStartedActivity();
        a = Robolectric.buildActivity(ThemeMemberActivity.class, i).setup().get();
        // The second joiner's row showing means the first page is bound, so tests can look rows up
        // straight away.
        AppRunner.waitFor(() -> row("乙爸爸") != null);
    }

    /**
     * Returns the bound row whose name begins with name, or null if no laid-out row matches;
     * because this is a prefix match, a name such as 丙1 would also match 丙10.
     */
    private View row(String name) {
        RecyclerView rv = a.findViewById(R.id.theme_member_xrv);
        // Robolectric does not lay views out by itself, so the list is measured and laid out at
        // 1080x3000 to make it create and bind its rows before they are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 3000);
        for (int k = 0; k < rv.getChildCount(); k++) {
            // Children without the name view, such as the refresh header, give null and are
            // skipped.
            TextView t = rv.getChildAt(k).findViewById(R.id.theme_member_tv_name);
            if (t != null && t.getText().toString().startsWith(name)) return rv.getChildAt(k);
        }
        return null;
    }

    /**
     * Reads page 1, up to 20 members, straight from the server, whatever the screen shows.
     */
    private JSONArray members() {
        return ServerUser.app().call("channel/userList", "channelId", channelId, "pageSize", "20", "pageNum", "1")
                .optJSONObject("data").optJSONArray("resultList");
    }

    /**
     * Linear scan of that page; a user who is not on it yields 0, the same as a non-admin.
     */
    private int isAdmin(String userId) {
        JSONArray l = members();
        for (int k = 0; k < l.length(); k++) if (userId.equals(l.optJSONObject(k).optString("userId"))) return l.optJSONObject(k).optInt("isAdmin");
        return 0;
    }

    @Test
    public void adminMakesMemberAdmin() {
        // The general button asks for confirmation in a dialog, and only confirming sends the
        // change.
        row("甲妈妈").findViewById(R.id.theme_member_ibt_general).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        AppRunner.waitFor(() -> isAdmin(kept.userId) == 1);
    }

    @Test
    public void adminRemovesMember() {
        row("乙爸爸").findViewById(R.id.theme_member_ibt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        // setUp leaves three members, so two means the delete reached the server.
        AppRunner.waitFor(() -> members().length() == 2);
        assertEquals(0, isAdmin(removed.userId));
    }

    @Test
    public void removedMemberLeavesListAfterLoadMore() {
        // the list rests at its last row: load-more asks for page 2
        row("乙爸爸");
        ((RecyclerView) a.findViewById(R.id.theme_member_xrv)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        row("乙爸爸").findViewById(R.id.theme_member_ibt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        AppRunner.waitFor(() -> row("乙爸爸") == null);
    }

    @Test
    public void refreshEndsWhenServerRejectsChannel() {
        // a channel the server does not know answers the member list with a nonzero errCode
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), ThemeSettingActivity.class)
                .putExtra("channelId", "987654321").putExtra("isAdmin", "1");
        ThemeSettingActivity from = Robolectric.buildActivity(ThemeSettingActivity.class, settings).setup().get();
        from.findViewById(R.id.theme_setting_rl_user).performClick();
        ThemeMemberActivity gone = Robolectric.buildActivity(ThemeMemberActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        XRecyclerView rv = gone.findViewById(R.id.theme_member_xrv);
        rv.refresh();
        AppRunner.waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 3000);
            // Child 0 of an XRecyclerView is its refresh header; the list is laid out again on
            // every poll so the header is present, and the test passes once it leaves the
            // refreshing state.
            return ((ArrowRefreshHeader) rv.getChildAt(0)).getState() != ArrowRefreshHeader.STATE_REFRESHING;
        });
    }

    @Test
    public void failedLoadMorePageIsLoadedAgain() {
        // nothing answers at this address for one load-more
        loadMoreFailsOnceAt("http://127.0.0.1:1", "无法连接网络，请稍后重试");
    }

    @Test
    public void rejectedLoadMorePageIsLoadedAgain() throws IOException {
        // a server that answers every request with a nonzero errCode, for one load-more
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", x -> {
            byte[] body = "{\"errCode\":2}".getBytes(StandardCharsets.UTF_8);
            // Status 200 with the exact body length, so the request itself succeeds and only the
            // JSON reports failure.
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        busy.start();
        try {
            loadMoreFailsOnceAt("http://127.0.0.1:" + busy.getAddress().getPort(), "服务器异常，请稍后重试");
        } finally {
            busy.stop(0);
        }
    }

    private void loadMoreFailsOnceAt(String failingDomain, String toast) {
        // 21 members: page 1 holds 20, the last to join is on page 2
        for (int k = 1; k <= 17; k++) {
            ServerUser.signIn("members-more-" + k, "丙" + k).call("channel/joinChannel", "channelId", channelId);
        }
        ServerUser.signIn("members-last", "丁爸爸").call("channel/joinChannel", "channelId", channelId);
        XRecyclerView rv = a.findViewById(R.id.theme_member_xrv);
        rv.refresh();
        // The last page-1 name appearing shows the refresh has reloaded page 1 with the new
        // members.
        AppRunner.waitFor(() -> row("丙17") != null);
        String domain = Application.DOMAIN;
        // Only requests sent while DOMAIN is swapped go to the failing address; the finally block
        // puts it back even if the toast never shows.
        Application.DOMAIN = failingDomain;
        try {
            rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            // The toast text tells a failed connection from a rejected reply, as passed in by each
            // caller.
            AppRunner.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Application.DOMAIN = domain;
        }
        // back online, the list rests at its last row again: the failed page is asked for once more
        row("丙17");
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        AppRunner.waitFor(() -> row("丁爸爸") != null);
    }
}
