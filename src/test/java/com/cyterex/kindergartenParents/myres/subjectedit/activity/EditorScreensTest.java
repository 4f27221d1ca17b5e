/*
 * Drives four editor screens that the subject editor opens. Each screen is built directly with the
 * extras it reads, and each test checks what the screen hands back as a result or writes to the
 * server. Setup logs in and makes a fresh activity from a template, and info() reads that activity
 * back after an editor saves. The picker tests lay their list or grid out at a fixed size so rows
 * exist before they are looked up. They then tap a row and the confirm control and check the
 * result code and extras.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The editors SubjectEditActivity opens: tips, entry, base info, background template. */
@RunWith(AppRunner.class)
public class EditorScreensTest {
    /**
     * Id of the activity made fresh in each setUp, so saves made by one test never reach another.
     */
    private String activityId;

    @Before
    public void setUp() {
        AppRunner.login("screens", "赵老师");
        activityId = ServerUser.app().createActivityFromTemplate("24656"); // no records
    }

    /**
     * Fetches the activity with its details; the base info tests read activityTitle, privacy and
     * materialId from its data.
     */
    private JSONObject info() {
        return ServerUser.app().call("activity/activityAndDetailList", "activityId", activityId).optJSONObject("data");
    }

    /**
     * Measures and lays out at exactly 480 by 4000, so a list or grid creates child views for its
     * rows.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    @Test
    public void tipsPickerReturnsTheTappedSentence() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipsActivity.class).putExtra("needToFilter", "");
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();
        RecyclerView list = tips.findViewById(R.id.recyclerView);
        // Layout runs inside the poll because the adapter data arrives later, and rows appear only
        // after a new layout.
        AppRunner.waitFor(() -> {
            layout(list);
            return list.findViewById(R.id.ral_root_item) != null;
        });
        // Tapping the first row selects it, and the send control then returns that row's sentence.
        list.findViewById(R.id.ral_root_item).performClick();
        tips.findViewById(R.id.ral_send).performClick();
        ShadowActivity s = shadowOf(tips);
        // The picker answers with result code 104 and the sentence in tipsContent; the subject
        // editor test hands back the same code when it fakes this picker.
        assertEquals(104, s.getResultCode());
        assertEquals("今天宝宝在幼儿园表现很棒！", s.getResultIntent().getStringExtra("tipsContent"));
        assertTrue(tips.isFinishing());
    }

    @Test
    public void entryEditorSavesTitleItemsAndOpenSwitch() throws Exception {
        // Seeds one select record from a template, inserted first, so the entry editor opened at
        // position 0 has a record to edit.
        ServerUser.app().call("select/createSelect", "activityId", activityId, "selectType", "1", "templateId", "50970", "insertToFirst", "1", "frontDetailId", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntryEditActivity.class)
                .putExtra("activityId", activityId).putExtra("position", 0);
        EntryEditActivity entry = Robolectric.buildActivity(EntryEditActivity.class, intent).setup().get();
        // The content layer turning visible is the sign that the record has loaded.
        AppRunner.waitFor(() -> entry.findViewById(R.id.activity_entry_edit_layer_content).getVisibility() == View.VISIBLE);
        EditText title = entry.findViewById(R.id.view_entry_edit_title);
        // The test takes focus before the edit and clears it afterwards, and the wait below then
        // expects the new title on the server.
        title.requestFocus();
        title.setText("春游报名");
        title.clearFocus();
        AppRunner.waitFor(() -> "春游报名".equals(ServerUser.app().activityRecords(activityId).optJSONObject(0).optString("selectTitle")));
        entry.findViewById(R.id.view_entry_edit_add).performClick();
        // Each step is awaited on the server before the next tap, so the add, the switch and the
        // save act in order on the stored record.
        AppRunner.waitFor(() -> ServerUser.app().activityRecords(activityId).optJSONObject(0).optJSONArray("itemList").length() == 1);
        entry.findViewById(R.id.activity_entry_edit_switch).performClick();
        // The switch is expected to set isOpen to 2 on the first record.
        AppRunner.waitFor(() -> ServerUser.app().activityRecords(activityId).optJSONObject(0).optInt("isOpen") == 2);
        // Save needs no server wait here; the only check is that the screen finishes.
        entry.findViewById(R.id.activity_entry_edit_save).performClick();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void baseInfoEditorSavesTitleAndPrivacy() throws Exception {
        // The extras match the ones the subject editor passes, including empty teacher arrays, so
        // the editor has lists to read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectInfoEditActivity.class)
                .putExtra("activityId", activityId).putExtra("privacy", 1).putExtra("activityTitle", "区校记录")
                .putExtra("fromActivity", "SubjectEditActivity").putExtra("classId", "0").putExtra("className", "")
                .putExtra("materialId", "").putExtra("musicMaterialId", "").putExtra("albumMusicName", "无音乐")
                .putExtra("teacherIds", new String[0]).putExtra("teacherNames", new String[0]);
        SubjectInfoEditActivity edit = Robolectric.buildActivity(SubjectInfoEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.activity_subject_edit_info_title)).setText("秋游记录");
        // Tapping the myself control should make privacy 2 once the activity is saved.
        edit.findViewById(R.id.activity_subject_edit_info_myself).performClick();
        edit.findViewById(R.id.activity_subject_edit_info_save).performClick();
        // Save reaches the server before the screen finishes, so the test polls for finishing and
        // only then reads the saved fields back.
        AppRunner.waitFor(edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultCode());
        assertEquals("秋游记录", info().getString("activityTitle"));
        assertEquals(2, info().getInt("privacy"));
    }

    @Test
    public void templatePickerReturnsTheTappedBackground() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectTemplateActivity.class)
                .putExtra("fromActivity", "SubjectEditActivity").putExtra("type", 3).putExtra("backpicId", "0");
        SubjectTemplateActivity pick = Robolectric.buildActivity(SubjectTemplateActivity.class, intent).setup().get();
        android.widget.GridView grid = pick.findViewById(R.id.tem_gridView);
        AppRunner.waitFor(() -> {
            layout(grid);
            // More than one child means the second grid cell exists and can be tapped.
            return grid.getChildCount() > 1;
        });
        // The second cell's frame is tapped; the picker is then expected to return result code 1
        // with backpicId "5101".
        grid.getChildAt(1).findViewById(R.id.template_gridview_item_frame).performClick();
        pick.findViewById(R.id.tem_complete).performClick();
        assertEquals(1, shadowOf(pick).getResultCode());
        assertEquals("5101", shadowOf(pick).getResultIntent().getStringExtra("backpicId"));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void baseInfoEditorSetsCoverFromCameraPhoto() throws Exception {
        // The storage permission is granted up front so that tapping the cover control starts the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectInfoEditActivity.class)
                .putExtra("activityId", activityId).putExtra("privacy", 1).putExtra("activityTitle", "区校记录")
                .putExtra("fromActivity", "SubjectEditActivity").putExtra("materialId", "").putExtra("albumMusicName", "无音乐");
        SubjectInfoEditActivity edit = Robolectric.buildActivity(SubjectInfoEditActivity.class, intent).setup().get();
        edit.findViewById(R.id.activity_subject_edit_info_select_cover).performClick();
        // The started picker intent is kept so the fake result can be delivered back to the
        // request that launched it.
        Intent picker = shadowOf(edit).getNextStartedActivity();
        // camera files carry an upper-case extension
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0002.JPG");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small, real JPEG so the editor gets decodable image data under the
            // upper-case file name.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // materialId is a private field read through reflection; it turns non-empty once the
        // picked photo has been handled.
        AppRunner.waitFor(() -> !((String) ReflectionHelpers.getField(edit, "materialId")).isEmpty());
        edit.findViewById(R.id.activity_subject_edit_info_save).performClick();
        AppRunner.waitFor(edit::isFinishing);
        // After the save, the server's materialId must equal the one the editor holds.
        assertEquals(ReflectionHelpers.getField(edit, "materialId"), info().getString("materialId"));
    }
}
