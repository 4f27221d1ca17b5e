/*
 * Drives the activity-info editor against the test server. Each test has a teacher create an
 * activity, signs the app in as that teacher and opens the editor with the extras the growth page
 * passes. It then waits for the loaded title before touching anything. Saves go through the
 * right-hand nav button and are checked by reading the activity back from the server. The music
 * test returns from the picker through a new intent, and the photo test answers the storage
 * permission request by hand.
 */
package com.cyterex.kindergartenParents.myres.actinfoedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.musicselect.MusicSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppRunner.class)
public class ActInfoEditActivityTest {

    @Test
    public void editTitleAndPrivacyFromTheGrowthPage() throws Exception {
        // A separate account reads the saved activity back, so the check does not go through the
        // editor's own session.
        ServerUser reader = ServerUser.signIn("actinfo-reader", null);
        String id = ServerUser.signInAsTeacher("actinfo-teacher", null).createActivity(15, "观察蚂蚁");
        AppRunner.login("actinfo-teacher", null);
        Intent i = new Intent(Application.getContext(), ActInfoEditActivity.class)
                .putExtra("activityId", id).putExtra("fromActivity", "MyFragment").putExtra("privacy", 1);
        ActInfoEditActivity act = Robolectric.buildActivity(ActInfoEditActivity.class, i).setup().get();
        EditText title = act.findViewById(R.id.actinfoedit_id_editTextTitle);
        AppRunner.waitFor(() -> "观察蚂蚁".equals(title.getText().toString()));
        title.setText("观察蚂蚁搬家");
        // The extra says privacy 1; this tap is expected to change it to 2, which the server read
        // below asserts.
        act.findViewById(R.id.actinfoedit_id_whosee_onlyPlace).performClick();
        act.findViewById(R.id.actinfoedit_id_navright).performClick();
        AppRunner.waitFor(act::isFinishing);
        JSONObject saved = reader.call("activity/activityDetail", "activityId", id).getJSONObject("data");
        assertEquals("观察蚂蚁搬家", saved.getString("activityTitle"));
        assertEquals(2, saved.getInt("privacy"));
        // get(0) is the first broadcast of the test, so the save must send this refresh before any
        // other broadcast.
        assertEquals("com.kindergartenParent.growFragment",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void musicChosenInThePickerShowsAndIsSaved() throws Exception {
        String id = ServerUser.signInAsTeacher("actinfo-music", null).createActivity(15, "听音乐");
        AppRunner.login("actinfo-music", null);
        Intent i = new Intent(Application.getContext(), ActInfoEditActivity.class)
                .putExtra("activityId", id).putExtra("fromActivity", "MyFragment").putExtra("privacy", 1);
        // The controller is kept so that the picker's answer can later be delivered as a new
        // intent to this same instance.
        ActivityController<ActInfoEditActivity> c = Robolectric.buildActivity(ActInfoEditActivity.class, i).setup();
        ActInfoEditActivity act = c.get();
        EditText title = act.findViewById(R.id.actinfoedit_id_editTextTitle);
        AppRunner.waitFor(() -> "听音乐".equals(title.getText().toString()));
        act.findViewById(R.id.actinfoedit_id_selectAlbum).performClick();
        MusicSelectActivity select = Robolectric.buildActivity(MusicSelectActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        RecyclerView list = select.findViewById(R.id.activity_music_select_list);
        // Rows must be laid out, not just present in the adapter, because position 2 is reached
        // through findViewHolderForAdapterPosition.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 2);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // 0 no music, 1 the first category
        select.findViewById(R.id.activity_music_select_complete).performClick();
        AppRunner.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        Intent back = shadowOf(select).getNextStartedActivity();
        assertEquals(ActInfoEditActivity.class.getName(), back.getComponent().getClassName());
        // Pausing, delivering the intent and resuming mirrors the editor being brought back to the
        // front, after which the label is expected to show the chosen track.
        c.pause().newIntent(back).resume();
        assertEquals("小星星.mp3", ((TextView) act.findViewById(R.id.actinfoedit_id_TitleAlbum)).getText().toString());
        act.findViewById(R.id.actinfoedit_id_navright).performClick();
        AppRunner.waitFor(act::isFinishing);
        // The server stores the material id, not the file name shown on screen.
        assertEquals("1_1301_mp3", ServerUser.app().call("activity/activityDetail", "activityId", id).getJSONObject("data").getString("musicAlbumMusic"));
    }

    @Test
    public void interruptedStoragePromptKeepsTheScreenAndAGrantOpensThePicker() {
        String id = ServerUser.signInAsTeacher("actinfo-photo", null).createActivity(15, "种豆子");
        AppRunner.login("actinfo-photo", null);
        Intent i = new Intent(Application.getContext(), ActInfoEditActivity.class)
                .putExtra("activityId", id).putExtra("fromActivity", "MyFragment").putExtra("privacy", 1);
        ActInfoEditActivity act = Robolectric.buildActivity(ActInfoEditActivity.class, i).setup().get();
        act.findViewById(R.id.actinfoedit_id_exampleImgLayout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        shadowOf(act).getNextStartedActivity(); // the system's permission prompt
        // an interrupted prompt answers with empty arrays
        act.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        // With empty arrays nothing may start, so the handler must not read index 0 of a
        // zero-length result.
        assertNull(shadowOf(act).getNextStartedActivity());
        // The same request code, now granted, starts the content picker.
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(act).getNextStartedActivity().getAction());
    }
}
