/*
 * Tests the channel settings screen as an admin and as a plain member. setUp logs in and creates a
 * fresh channel, open starts the screen with the extras it reads, differing only in isAdmin, and
 * channel reads the saved channel back from the server. The tests save the name, introduction and
 * privacy, upload a camera photo as the cover, follow the QR code and member rows, and quit the
 * channel as a member.
 */
package com.cyterex.kindergartenParents.myres.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.theme.viewholder.PictureActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppRunner.class)
public class ThemeSettingActivityTest {
    private String channelId;

    @Before
    public void setUp() {
        AppRunner.login("setting", "主题管理员");
        channelId = ServerUser.app().call("channel/createChannel", "channelName", "绘本" + System.nanoTime())
                .optJSONObject("data").optString("channelId");
    }

    /**
     * The introduction and material id start empty and the user count is 1, as for a newly created
     * channel.
     */
    private ThemeSettingActivity open(String isAdmin) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ThemeSettingActivity.class)
                .putExtra("channelId", channelId).putExtra("channelName", "绘本").putExtra("introduce", "")
                .putExtra("privacy", "1").putExtra("materailId", "").putExtra("isAdmin", isAdmin).putExtra("userCount", "1");
        return Robolectric.buildActivity(ThemeSettingActivity.class, i).setup().get();
    }

    private JSONObject channel() {
        return ServerUser.app().call("channel/channelDetails", "channelId", channelId, "isNew", "2", "simple", "2")
                .optJSONObject("data").optJSONObject("result");
    }

    @Test
    public void adminSavesNameIntroductionAndPrivacy() {
        ThemeSettingActivity a = open("1");
        ((EditText) a.findViewById(R.id.theme_et_tittle)).setText("亲子绘本");
        ((EditText) a.findViewById(R.id.theme_et_synopsis)).setText("每天一本");
        // Toggling this box changes the privacy sent on save, which the server then reports as 3.
        a.findViewById(R.id.theme_cb_close).performClick();
        a.findViewById(R.id.ral_save).performClick();
        // The screen finishes only once the save is done, so the reads below see the saved values.
        AppRunner.waitFor(a::isFinishing);
        assertEquals("亲子绘本", channel().optString("channelName"));
        assertEquals("每天一本", channel().optString("introduce"));
        assertEquals(3, channel().optInt("privacy"));
    }

    @Test
    public void adminSetsCoverFromCameraPhoto() throws Exception {
        // Storage permission is granted first so the cover click goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThemeSettingActivity a = open("1");
        a.findViewById(R.id.theme_setting_rl_cover).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        // camera files carry an upper-case extension
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0001.JPG");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 60x40 JPEG is written so the screen has an image it can decode and upload.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the file's uri as the picker result starts the upload, and materialId is
        // filled with the server's id once it finishes.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AppRunner.waitFor(() -> !((String) ReflectionHelpers.getField(a, "materialId")).isEmpty());
        a.findViewById(R.id.ral_save).performClick();
        AppRunner.waitFor(a::isFinishing);
        // The channel's saved cover must be the material that was uploaded.
        assertEquals(ReflectionHelpers.getField(a, "materialId"), channel().optString("materialId"));
    }

    @Test
    public void opensQrCodeAndMembers() {
        ThemeSettingActivity a = open("1");
        a.findViewById(R.id.rl_theme_QRCode).performClick();
        Intent qr = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureActivity.class.getName(), qr.getComponent().getClassName());
        // Starting the QR screen from the captured intent checks that it opens with the extras it
        // was given.
        Robolectric.buildActivity(PictureActivity.class, qr).setup();
        a.findViewById(R.id.theme_setting_rl_user).performClick();
        Intent members = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeMemberActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(channelId, members.getStringExtra("channelId"));
    }

    @Test
    public void memberQuitsChannel() {
        ServerUser other = ServerUser.signIn("setting-member", "成员妈妈");
        other.call("channel/joinChannel", "channelId", channelId);
        // The session switches to the member, so the quit and the details read below are made as
        // that user.
        AppRunner.login("setting-member", null);
        ThemeSettingActivity a = open("2");
        a.findViewById(R.id.theme_setting_rl_quit).performClick();
        AppRunner.waitFor(() -> channel().optInt("isFavor") == 1);
    }
}
