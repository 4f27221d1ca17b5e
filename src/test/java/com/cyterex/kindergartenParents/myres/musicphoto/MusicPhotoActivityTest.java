/*
 * Edits album pages from the editor's grid and checks the text the server saves. album() seeds,
 * through ServerUser, a text page and a photo page. The text page's content joins a subtitle and a
 * body with "(%*)"; the photo page has a caption, a material id and a size. open builds the
 * editor, taps one grid item and builds the MusicPhotoActivity it starts. done taps complete and
 * checks that the screen finishes and returns to the editor. Records are read back by index, in
 * the order they were added.
 */
package com.cyterex.kindergartenParents.myres.musicphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** Captions and text pages edited from the album editor's grid. */
@RunWith(AppRunner.class)
public class MusicPhotoActivityTest {
    /**
     * The logged-in parent as seen by the server; used both to seed records and to read them back.
     */
    private ServerUser me;
    private String activityId;

    /** The parent's album with a text page (0) and a photo page (1). */
    @Before
    public void album() {
        AppRunner.login("music-photo-1", "描述妈妈");
        me = ServerUser.app();
        // A missing data object would make optJSONObject return null and throw here; a missing id
        // gives an empty string.
        activityId = me.call("activity/addEmptyAlbum").optJSONObject("data").optString("activityId");
        // No material id, so this record is a text page.
        me.addRecord(activityId, "detailContent", "春游(%*)旧内容");
        // Arguments are key/value pairs; the array-style keys attach one material id sized
        // 300x200.
        me.addRecord(activityId, "detailContent", "旧的描述", "materialIds[]", User.userId + "_1_jpg", "widths[]", "300", "heights[]", "200");
    }

    /** Taps the grid item at position in the editor, opens the page screen it starts, and returns it. */
    private MusicPhotoActivity open(int position) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AlbumEditActivity.class).putExtra("activityId", activityId);
        AlbumEditActivity editor = Robolectric.buildActivity(AlbumEditActivity.class, in).setup().get();
        GridView grid = editor.findViewById(R.id.musicedit_id_gridview);
        // Waits until both seeded pages are shown before tapping.
        AppRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // performItemClick with the item view, its position and id 0 fires the grid's item click
        // listener the same way a tap would.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(MusicPhotoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MusicPhotoActivity.class, next).setup().get();
    }

    private void done(MusicPhotoActivity page) {
        page.findViewById(R.id.musicphoto_complate).performClick();
        // Saving is asynchronous; finishing marks it done.
        AppRunner.waitFor(page::isFinishing);
        // The page screen must start the editor again on completion.
        assertEquals(AlbumEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoCaptionIsSaved() {
        MusicPhotoActivity page = open(1);
        EditText caption = page.findViewById(R.id.musicphoto_fragment_photo_text);
        // The caption is filled from the seeded record.
        assertEquals("旧的描述", caption.getText().toString());
        caption.setText("小明在荡秋千");
        done(page);
        // Index 1 is the photo page, the second record added.
        assertEquals("小明在荡秋千", me.activityRecords(activityId).optJSONObject(1).optString("detailContent"));
    }

    /** A text page opens as text (the server sends no material id for it) and keeps its subtitle. */
    @Test
    public void textPageContentIsSavedUnderItsSubtitle() {
        MusicPhotoActivity page = open(0);
        EditText content = page.findViewById(R.id.musicphoto_fragment_text_content);
        // Only the part after "(%*)" is shown for editing.
        assertEquals("旧内容", content.getText().toString());
        content.setText("我们去公园");
        done(page);
        // The subtitle "春游" is put back in front of the new body.
        assertEquals("春游(%*)我们去公园", me.activityRecords(activityId).optJSONObject(0).optString("detailContent"));
    }

    /** Both pages edited before one tap on complete: both are saved and the editor opens once. */
    @Test
    public void twoEditedPagesReturnToTheEditorOnce() {
        MusicPhotoActivity page = open(1);
        // Each page has its own MusicPhotoFragment; other fragments in the manager are skipped.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MusicPhotoFragment)) continue;
            EditText caption = f.getView().findViewById(R.id.musicphoto_fragment_photo_text);
            EditText content = f.getView().findViewById(R.id.musicphoto_fragment_text_content);
            (caption.isShown() ? caption : content).setText("新的内容");
        }
        page.findViewById(R.id.musicphoto_complate).performClick();
        // Also waits until AppRunner.Lifecycle's inFlight counter falls to zero or below, so both
        // saves and any late editor launch are over before anything is checked.
        AppRunner.waitFor(() -> page.isFinishing()
                && ((AtomicInteger) ReflectionHelpers.getStaticField(AppRunner.Lifecycle.class, "inFlight")).get() <= 0);
        assertEquals(AlbumEditActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // A second queued intent would mean the editor was started twice.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("春游(%*)新的内容", me.activityRecords(activityId).optJSONObject(0).optString("detailContent"));
        assertEquals("新的内容", me.activityRecords(activityId).optJSONObject(1).optString("detailContent"));
    }
}
