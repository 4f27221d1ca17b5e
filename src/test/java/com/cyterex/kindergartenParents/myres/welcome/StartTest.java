/*
 * Covers where the launch screen sends the user: a new user goes from the splash to login, a push
 * click goes on through the main screen to the pushed web page, and granting permissions from the
 * dialog starts login exactly once. Each test advances the paused main looper by a set time so
 * that delayed navigation runs, then reads the intents the screens started.
 */
package com.cyterex.kindergartenParents.myres.welcome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(AppRunner.class)
public class StartTest {

    @Before
    public void signedOut() {
        // The session lives in static fields that outlast the previous test's application.
        User.unsaveUser();
    }

    @Test
    public void splashSendsNewUserToLogin() {
        // Both permissions are granted up front so the splash moves on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor runs the main-looper tasks due within 1.6 seconds, which has to include the
        // splash's delayed start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushClickOpensItsTargetThroughMain() {
        // A signed-in user, so the launch goes to the main screen rather than to login.
        AppRunner.login("start-push", "朵朵");
        // The push service starts the launcher with the clicked notification (XG stand-in's extras).
        Intent click = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("xg_title", "班级消息").putExtra("xg_content", "新活动")
                .putExtra("xg_custom_content", "{\"openTarget\":\"webview\",\"url\":\"" + AppRunner.server() + "/kindergarten/index-H5.html\"}");
        // The custom content is JSON naming the target and its url; the url points at the test
        // server so it can be compared below.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, click).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        // Main is built from the intent the splash sent, so it sees the push extras passed along
        // and starts the web view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The url must pass through both screens unchanged.
        assertEquals(AppRunner.server() + "/kindergarten/index-H5.html", next.getStringExtra("url"));
    }

    @Test
    public void splashOpensLoginOnceAfterThePermissionDialog() {
        // Nothing is granted here, so the splash asks for both permissions.
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // The dialog covers the splash; the user allows both and the splash resumes.
        controller.pause();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Called directly with both grants, as the dialog would deliver them while the splash is
        // paused.
        welcome.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Resuming after the callback follows the order Android uses when a permission dialog
        // closes.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        int logins = 0;
        // Drains every started intent and counts those aimed at login, so a second start fails the
        // check.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                logins++;
            }
        }
        assertEquals(1, logins);
    }
}
