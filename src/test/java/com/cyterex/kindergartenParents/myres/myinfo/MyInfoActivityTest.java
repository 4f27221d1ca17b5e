/*
 * Robolectric tests of the personal info screen and its edit screen, checked against the server
 * profile that detail fetches. One test picks an avatar by feeding a generated jpg back as the
 * picker result, then waits for the server image id and the cached head picture to match. One test
 * checks that the identity row opens the profile form. The edit tests build EditMyInfoActivity
 * from realName and duty extras, save, and compare the stored realName and duty. The last test
 * checks that a name saved without a duty keeps the screen open.
 */
package com.cyterex.kindergartenParents.myres.myinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.completeinfo.CompleteInfoActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(AppRunner.class)
public class MyInfoActivityTest {
    private ServerUser me;

    @Before
    public void setUp() {
        AppRunner.login("myinfo", "阳阳妈妈");
        me = ServerUser.app();
    }

    private JSONObject detail() {
        // Each call queries the server afresh, so a wait that calls it sees the latest profile.
        // optJSONObject returns null for a missing key, so a reply without data or detail throws
        // NullPointerException here.
        return me.call("user/userDetail").optJSONObject("data").optJSONObject("detail");
    }

    /** A picture as the gallery would hand it back: a file Uri of a jpg. */
    static Intent pickedPicture(String name) throws Exception {
        // The jpg is 40 by 30 pixels at JPEG quality 90 and is written to the app cache dir.
        // Try-with-resources closes the stream, so the file is complete before its Uri is
        // returned.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void showsTheNickAndChangesTheAvatar() throws Exception {
        // Storage read and write are granted before the screen is built, so the avatar flow runs
        // with both already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        TextView nick = screen.findViewById(R.id.myinfo_id_nicl_name);
        // The nick shown comes from the login in setUp.
        AppRunner.waitFor(() -> "阳阳妈妈".equals(nick.getText().toString()));

        screen.findViewById(R.id.myinfo_id_head_image_layout).performClick();
        // The head image tap starts a content picker, which the test answers with the jpg as a
        // RESULT_OK result.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, pickedPicture("avatar.jpg"));
        // Waits until the upload has given the server profile a non-empty imageId.
        AppRunner.waitFor(() -> !detail().optString("imageId").isEmpty());
        String imageId = detail().optString("imageId");
        // The part after the first underscore must appear in the cached headPic: for an id like
        // 1_57_jpg that part is 57. An id with no underscore throws ArrayIndexOutOfBoundsException
        // here.
        AppRunner.waitFor(() -> User.headPic != null && User.headPic.contains(imageId.split("_")[1]));
    }

    @Test
    public void identityRowOpensTheProfileForm() {
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        screen.findViewById(R.id.ral_myinfo_identity).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MyInfoActivity", next.getStringExtra("fromAct"));
    }

    @Test
    public void editsTheNameAndIdentity() {
        // realName is the name plus the duty, as 阳阳妈妈 with duty 妈妈, and the field shows only 阳阳,
        // so the duty suffix is cut from the name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMyInfoActivity.class)
                .putExtra("realName", "阳阳妈妈").putExtra("duty", "妈妈");
        EditMyInfoActivity edit = Robolectric.buildActivity(EditMyInfoActivity.class, intent).setup().get();
        EditText name = edit.findViewById(R.id.edit_info_child_name);
        assertEquals("阳阳", name.getText().toString());
        name.setText("朵朵");
        ((EditText) edit.findViewById(R.id.editinfo_parent_identity)).setText("爸爸");
        edit.findViewById(R.id.edit_info_complete).performClick();
        // The save counts as done once the screen finishes, and only then is the server read.
        AppRunner.waitFor(edit::isFinishing);
        assertEquals("朵朵", detail().optString("realName"));
        assertEquals("爸爸", detail().optString("duty"));
        // A saved edit also starts the info screen and sends a broadcast with the EDITMYINFO
        // action; both are read back through the shadows.
        assertEquals(MyInfoActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.kindergartenParent.EDITMYINFO".equals(i.getAction())));
    }

    @Test
    public void savesTwinsNamesJoinedByAnAmpersand() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMyInfoActivity.class)
                .putExtra("realName", "阳阳妈妈").putExtra("duty", "妈妈");
        EditMyInfoActivity edit = Robolectric.buildActivity(EditMyInfoActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_info_child_name)).setText("朵朵&乐乐");
        edit.findViewById(R.id.edit_info_complete).performClick();
        AppRunner.waitFor(edit::isFinishing);
        assertEquals("朵朵&乐乐", detail().optString("realName"));
        assertEquals("妈妈", detail().optString("duty"));
    }

    @Test
    public void editKeepsANameWithoutTheDuty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMyInfoActivity.class)
                .putExtra("realName", "朵朵").putExtra("duty", "爸爸");
        EditMyInfoActivity edit = Robolectric.buildActivity(EditMyInfoActivity.class, intent).setup().get();
        // Here realName does not end with the duty 爸爸, so the name is shown unchanged.
        assertEquals("朵朵", ((EditText) edit.findViewById(R.id.edit_info_child_name)).getText().toString());
        edit.findViewById(R.id.edit_info_complete).performClick();
        // Checked right after the click, with no wait, the save tap has left this screen open.
        assertFalse(edit.isFinishing());
    }
}
