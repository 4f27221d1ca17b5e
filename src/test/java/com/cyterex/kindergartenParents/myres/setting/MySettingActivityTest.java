/*
 * Drives the settings screen, the version-info screen and the feedback screen under Robolectric.
 * AppRunner logs the app in before each test, and the ServerUser handle reads back what the server
 * stored. The two cover tests share openCoverPicker, which fills the picker and picked fields, so
 * it must run before a result is fed back with receiveResult. Navigation checks go through next,
 * which takes one started activity off the shadow's queue per call, so each click is checked
 * before the next one.
 */
package com.cyterex.kindergartenParents.myres.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.login.AgreementActivity;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.myinfo.MyInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppRunner.class)
public class MySettingActivityTest {
    /**
     * The account the app is logged in as, used to query the server directly for what the screens
     * changed.
     */
    private ServerUser me;

    @Before
    public void setUp() {
        // Each test starts logged in; me is read only after the login has run.
        AppRunner.login("setting-page", "设置妈妈");
        me = ServerUser.app();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so successive calls see
     * successive starts. If nothing was started it returns null, and getComponent then throws
     * NullPointerException.
     */
    private static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Both fields are set by openCoverPicker and are only meaningful after it has run in the same
     * test.
     */
    private Intent picker;
    private Intent picked;

    /** Opens the settings and taps the cover; picker is the chooser it starts and picked a picture to return to it. */
    private MySettingActivity openCoverPicker() throws Exception {
        // The permissions are granted before the activity is built, so the screen already sees
        // them as granted when the cover is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        screen.findViewById(R.id.my_setting_rl_changecover).performClick();
        picker = shadowOf(screen).getNextStartedActivity();
        // A real 60x40 JPEG is written to the cache directory so that the returned Uri points at a
        // decodable image. The try-with-resources closes the stream before the Uri is handed over.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        picked = new Intent().setData(android.net.Uri.fromFile(file));
        return screen;
    }

    @Test
    public void changesTheCover() throws Exception {
        MySettingActivity screen = openCoverPicker();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returning RESULT_OK with the file Uri through the shadow calls the activity's
        // onActivityResult as if the chooser had answered.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        // The upload finishes asynchronously, so the test polls the server until growCoverId is
        // non-empty. optString gives an empty string for a missing key, so an absent field keeps
        // the wait going.
        AppRunner.waitFor(() -> !me.call("user/userDetail").optJSONObject("data").optJSONObject("detail").optString("growCoverId").isEmpty());
        String cover = me.call("user/userDetail").optJSONObject("data").optJSONObject("detail").optString("growCoverId");
        // The app's cached User.cover must come to contain the second underscore-separated part of
        // the stored id. For example, the id "a_b_c" gives "b". An id with no underscore would
        // throw here.
        AppRunner.waitFor(() -> User.cover != null && User.cover.contains(cover.split("_")[1]));
    }

    @Test
    public void failedCoverUploadStopsTheSpinner() throws Exception {
        MySettingActivity screen = openCoverPicker();
        // The token is replaced before the picture is returned, so the upload request carries an
        // invalid token.
        User.utoken = "expired";
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        // This is checked synchronously after receiveResult, so the spinner must already be
        // visible before the upload's answer arrives. The wait that follows requires it to be gone
        // afterwards.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mysetting_iv_anim).getVisibility());
        AppRunner.waitFor(() -> screen.findViewById(R.id.mysetting_iv_anim).getVisibility() == View.GONE);
    }

    @Test
    public void logsOut() {
        MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        screen.findViewById(R.id.setting_id_exit_login).performClick();
        // Logging out must finish this screen, start LoginActivity, leave the token null or empty,
        // and empty the "config" shared preferences.
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(screen));
        assertTrue(User.utoken == null || User.utoken.isEmpty());
        assertTrue(screen.getSharedPreferences("config", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void opensMyInfoAndVersion() {
        MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        screen.findViewById(R.id.rela_myinfo).performClick();
        assertEquals(MyInfoActivity.class.getName(), next(screen));
        // Each click is checked straight after it, because next consumes one started activity per
        // call.
        screen.findViewById(R.id.ral_version).performClick();
        assertEquals(VersionInfoActivity.class.getName(), next(screen));
    }

    @Test
    public void versionInfoUpdatesOrSaysItIsCurrent() {
        // isNeedUpdate is a static flag. It is set before each version screen is built and put
        // back to false at the end, so other tests see false.
        MainActivity.isNeedUpdate = false;
        VersionInfoActivity screen = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.versionInfo_versionlogotext)).getText().toString().startsWith("拉拉勾"));
        screen.findViewById(R.id.versionInfo_versionUpdete).performClick();
        // With no update pending, the update button shows a toast instead of starting an activity.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.verinfo_id_linktext).performClick();
        assertEquals(AgreementActivity.class.getName(), next(screen));
        screen.findViewById(R.id.versionInfo_feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), next(screen));

        MainActivity.isNeedUpdate = true;
        VersionInfoActivity outdated = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        outdated.findViewById(R.id.versionInfo_versionUpdete).performClick();
        // With an update pending, the button starts an activity whose data string carries the
        // app's package name as a pkgname parameter.
        assertTrue(shadowOf(outdated).getNextStartedActivity().getDataString().contains("pkgname=com.cyterex.kindergartenParents"));
        MainActivity.isNeedUpdate = false;
    }

    @Test
    public void feedbackCopiesTheHelpline() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        TextView text = screen.findViewById(R.id.feedback_id_text);
        // The helpline is a ClickableSpan inside the feedback text, and the first one found is
        // invoked directly. If the text held no such span, spans[0] would throw.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        spans[0].onClick(text);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The click must place exactly this text on the system clipboard.
        assertEquals("13800000000", clipboard.getText().toString());
    }
}
