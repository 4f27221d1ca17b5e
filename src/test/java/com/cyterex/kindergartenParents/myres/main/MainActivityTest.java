/*
 * Tests the main screen under Robolectric after AppRunner signs a user in. It covers tab
 * switching, starting UploadService, the reports the screen sends to the server on open, push
 * registration, the update check, the back key, and opening a screen from a clipboard link.
 * openMain notes the start time and sets isNeedUpdate before building the activity, so tests can
 * compare server times and watch the flag clear. Server state is read back with stored, which
 * calls UserCGI.userDetail and waits for its callback.
 */
package com.cyterex.kindergartenParents.myres.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import android.support.v4.app.Fragment;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.discover.DiscoverFragment;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordFragment;
import com.cyterex.kindergartenParents.myres.showbaby.ShowBabyFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(AppRunner.class)
public class MainActivityTest {
    /**
     * Kept so clipboardLinkOpensItsScreen can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Read before the activity is built, so a server lastOpenTime at or after it belongs to this
     * run.
     */
    private long started;

    @Before
    public void openMain() {
        AppRunner.login("main-1", "小明妈妈");
        started = System.currentTimeMillis();
        // A static field outlives a test, so it is set before each one.
        // updateCheckOffersNoUpdateWhenVersionsMatch waits for the screen to clear it.
        MainActivity.isNeedUpdate = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Fragment tab(Class<?> type) {
        // The first added fragment of the given type, or null when that tab has not been added
        // yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    /** What the server keeps about the signed-in user, read back through user/userDetail. */
    private JSONObject stored() {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        // The response comes only through the callback, so it is held in an AtomicReference that
        // waitFor polls.
        UserCGI.userDetail(null, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject o) {
                got.set(o);
            }
        }, null, true);
        AppRunner.waitFor(() -> got.get() != null);
        // The user's fields sit under data.detail of the response.
        return got.get().optJSONObject("data").optJSONObject("detail");
    }

    @Test
    public void tabsSwitchBetweenGrowShowBabyAndDiscover() {
        assertFalse(tab(GrowRecordFragment.class).isHidden());
        // Discover is not added until it is first selected, while the grow-record tab is shown
        // from the start.
        assertNull(tab(DiscoverFragment.class));
        main.findViewById(R.id.activity_main_show_baby).performClick();
        // Fragment transactions run on the main looper, so it is idled before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(GrowRecordFragment.class).isHidden());
        assertFalse(tab(ShowBabyFragment.class).isHidden());
        main.findViewById(R.id.activity_main_discover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(DiscoverFragment.class).isHidden());
        assertTrue(tab(ShowBabyFragment.class).isHidden());
        // nowSelection is static and holds the chosen tab's index, 2 for discover.
        assertEquals(2, MainActivity.nowSelection);
    }

    @Test
    public void startsTheUploadService() {
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(UploadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void reportsTheAppOpenWithoutLocation() {
        // Polls until the server's lastOpenTime reaches the start time, then checks that the open
        // report stored location "0".
        AppRunner.waitFor(() -> stored().optLong("lastOpenTime") >= started);
        assertEquals("0", stored().optString("location"));
    }

    @Test
    public void registersForPushAndSendsTheToken() {
        // The push token is read from the "xg_push" preferences, and the test waits until the
        // server holds the same value.
        String token = main.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        AppRunner.waitFor(() -> token.equals(stored().optString("pushToken")));
    }

    @Test
    public void updateCheckOffersNoUpdateWhenVersionsMatch() {
        // When the versions match, the flag clears and no alert dialog is shown.
        AppRunner.waitFor(() -> !MainActivity.isNeedUpdate);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void firstBackOnlyWarns() {
        // One back press gives the toast and leaves the activity open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void clipboardLinkOpensItsScreen() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // A JSON text with openTarget "concern" is put on the clipboard before the screen comes
        // back to the foreground.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "{\"openTarget\":\"concern\"}"));
        // Pausing and resuming runs the resume path, where the clipboard is read.
        controller.pause().resume();
        // Advances the main looper by one second so delayed work after resume can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyConcernActivity.class.getName(), next.getComponent().getClassName());
        // The clipboard is emptied once the link has been used.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
