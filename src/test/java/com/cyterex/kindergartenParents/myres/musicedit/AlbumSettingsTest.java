/*
 * Checks that each header button of the album editor opens its settings screen, and that finishing
 * that screen writes one setting to the server's copy of the album. openEditor creates an empty
 * album with AlbumEditActivityTest.call and opens the editor on it. It then waits until the editor
 * has loaded. open clicks a button and returns the intent it started; each test builds that intent
 * into the real screen. Every test then waits for that screen to start its next screen before
 * reading one field back through stored().
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.musicbase.MusicBaseActivity;
import com.cyterex.kindergartenParents.myres.musicselect.MusicSelectActivity;
import com.cyterex.kindergartenParents.myres.musicshape.MusicShapeActivity;
import com.cyterex.kindergartenParents.myres.musictemplate.MusicTemplateActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The album editor's header buttons: title and privacy, frame shape, poster template, background music. */
@RunWith(AppRunner.class)
public class AlbumSettingsTest {
    /**
     * Fresh album per test, created in openEditor.
     */
    private String activityId;
    /**
     * The editor built on that album; open() clicks its header buttons.
     */
    private AlbumEditActivity editor;

    @Before
    public void openEditor() throws Exception {
        AppRunner.login("music-settings-1", "设置妈妈");
        // Reuses the helper from AlbumEditActivityTest, which needs the login done on the line
        // above.
        activityId = AlbumEditActivityTest.call("activity/addEmptyAlbum", "").getJSONObject("data").getString("activityId");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AlbumEditActivity.class).putExtra("activityId", activityId);
        editor = Robolectric.buildActivity(AlbumEditActivity.class, in).setup().get();
        // the header buttons work on the album the editor has loaded
        AppRunner.waitFor(() -> ReflectionHelpers.getField(editor, "AllBean") != null);
    }

    /**
     * getNextStartedActivity consumes the intent, so a button that starts nothing yields null.
     */
    private Intent open(int button) {
        editor.findViewById(button).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    /**
     * Fetches fresh on every call, so each use is a separate request returning the album's "data"
     * object.
     */
    private JSONObject stored() throws Exception {
        return AlbumEditActivityTest.call("activity/activityAndDetailList", "&activityId=" + activityId).getJSONObject("data");
    }

    @Test
    public void titleAndPrivacyAreSaved() throws Exception {
        Intent in = open(R.id.musicedit_id_Adddesc);
        assertEquals(MusicBaseActivity.class.getName(), in.getComponent().getClassName());
        // The screen is built from the captured intent, so it receives whatever extras the editor
        // put there.
        MusicBaseActivity base = Robolectric.buildActivity(MusicBaseActivity.class, in).setup().get();
        ((EditText) base.findViewById(R.id.base_editText)).setText("大班的春天");
        ((RadioButton) base.findViewById(R.id.base_whosee_radioButton2)).setChecked(true);
        base.findViewById(R.id.base_complete).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait can poll it repeatedly;
        // the screen starting another marks the save as done.
        AppRunner.waitFor(() -> shadowOf(base).peekNextStartedActivity() != null);
        assertEquals("大班的春天", stored().getString("activityTitle"));
        // Checking the second who-can-see button is expected to store privacy as 2.
        assertEquals(2, stored().getInt("privacy"));
    }

    /** Complete tapped while the new cover is still uploading saves the new cover. */
    @Test
    public void coverPickedJustBeforeCompleteIsSaved() throws Exception {
        // The cover flow runs with the external storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicBaseActivity base = Robolectric.buildActivity(MusicBaseActivity.class, open(R.id.musicedit_id_Adddesc)).setup().get();
        // Waiting for editTitle makes the cover click land after the screen has set up its views.
        AppRunner.waitFor(() -> ReflectionHelpers.getField(base, "editTitle") != null);
        base.findViewById(R.id.base_cover).performClick();
        // The picker intent is kept so the result can be delivered against it.
        Intent picker = shadowOf(base).getNextStartedActivity();
        // A real 60x40 JPEG is written to the cache directory, so the screen has an actual image
        // to read and upload.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with the file's Uri as the picker's answer; complete is tapped right
        // after, without waiting for the upload.
        shadowOf(base).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        base.findViewById(R.id.base_complete).performClick();
        AppRunner.waitFor(() -> shadowOf(base).peekNextStartedActivity() != null);
        // materialId only gets the userId_ prefix once the upload has produced an id; comparing
        // before that would use the earlier value.
        AppRunner.waitFor(() -> ReflectionHelpers.<String>getField(base, "materialId").startsWith(User.userId + "_"));
        // Equality with the final field value shows the save used the uploaded cover.
        assertEquals(ReflectionHelpers.getField(base, "materialId"), stored().getString("materialId"));
    }

    /** The album's details failing to load (offline) closes the loading dialog. */
    @Test
    public void failedDetailLoadClosesTheLoadingDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline for the detail request.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Only setup is needed; the failed load and the dialog handling happen during setup.
        Robolectric.buildActivity(MusicBaseActivity.class, open(R.id.musicedit_id_Adddesc)).setup();
        // The most recent dialog is the loading one, and it must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void frameShapeIsSaved() throws Exception {
        MusicShapeActivity shape = Robolectric.buildActivity(MusicShapeActivity.class, open(R.id.musicedit_id_Shape)).setup().get();
        ListView list = shape.findViewById(R.id.musicselect_library_listView);
        // More than one item is required because item 1 is the one chosen below.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        list.getAdapter().getView(1, null, list).findViewById(R.id.musicselect_libr_item_rela).performClick();
        shape.findViewById(R.id.musicselect_library_complete).performClick();
        AppRunner.waitFor(() -> shadowOf(shape).peekNextStartedActivity() != null);
        // The expected tag id comes from the adapter's own item, so the check follows whatever
        // list the server returns.
        assertEquals(((com.cyterex.kindergartenParents.myres.musicshape.TemplateTagBean) list.getAdapter().getItem(1)).getTagId(),
                stored().getInt("albumShape"));
    }

    @Test
    public void posterTemplateIsSaved() throws Exception {
        MusicTemplateActivity t = Robolectric.buildActivity(MusicTemplateActivity.class, open(R.id.musicedit_id_Template)).setup().get();
        GridView grid = t.findViewById(R.id.tem_gridView);
        AppRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        // Clicking the item's frame view selects template 1 in the grid.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.template_gridview_item_frame).performClick();
        t.findViewById(R.id.tem_complete).performClick();
        AppRunner.waitFor(() -> shadowOf(t).peekNextStartedActivity() != null);
        // As with the shape, the expected theme id is taken from the adapter item rather than
        // fixed.
        String themeId = ((com.cyterex.kindergartenParents.myres.musictemplate.TemplateBean) grid.getAdapter().getItem(1)).getThemeId();
        assertEquals(themeId, stored().getString("musicAlbumTheme"));
    }

    @Test
    public void backgroundMusicIsSaved() throws Exception {
        Intent in = open(R.id.musicedit_id_music);
        MusicSelectActivity select = Robolectric.buildActivity(MusicSelectActivity.class, in).setup().get();
        RecyclerView list = select.findViewById(R.id.activity_music_select_list);
        // Requiring more than two attached children ensures findViewHolderForAdapterPosition(2)
        // returns a bound holder instead of null.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // 0 no music, 1 the first category
        select.findViewById(R.id.activity_music_select_complete).performClick();
        AppRunner.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        // The server's first song is expected to be named "小星星".
        assertEquals("小星星", stored().getString("albumMusicName"));
    }
}
