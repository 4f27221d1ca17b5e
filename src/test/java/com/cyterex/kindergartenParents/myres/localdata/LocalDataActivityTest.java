/*
 * Exercises the media picker against the PhoneMedia index. Each test logs in, mounts storage with
 * two indexed photos, opens the picker with a chosen set of extras and taps tiles in the newest
 * day group through the shared tap helper. The extras decide the outcome: operate=add returns the
 * picks as result 101, and the subject editor gets uploaded material beans as result 1. Single
 * mode from the text editor returns the first tap as result 102, and an entry from GrowFragment
 * starts the publish screen. The video and audio tabs are covered too, along with the publish
 * screen's maxNum cap and a recording listed only in the file table.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(AppRunner.class)
public class LocalDataActivityTest {
    /**
     * The tests expect tile 1 to be the landscape 1200×800 photo and tile 2 the portrait 600×900
     * one; the width and height checks below rely on this.
     */
    private File first, second;

    @Before
    public void phone() throws Exception {
        AppRunner.login("localdata-1", "图图妈妈");
        // Only storage permission is granted, since these tests never open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneMedia.install();
        first = PhoneMedia.photo("IMG_1.jpg", 1200, 800);
        second = PhoneMedia.photo("IMG_2.jpg", 600, 900);
    }

    /**
     * Sets the class on the caller's intent, builds the activity and waits until the photo list
     * has an adapter, so callers can tap right away.
     */
    private LocalDataActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), LocalDataActivity.class);
        LocalDataActivity a = Robolectric.buildActivity(LocalDataActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.photo_listview);
        AppRunner.waitFor(() -> list.getAdapter() != null);
        return a;
    }

    /** Taps the tile at index (0 is the camera tile) of the newest day group. */
    public static void tap(ListView list, int index) {
        // Takes a fresh row view from getView(0) instead of a laid-out child, so no measure or
        // layout pass is needed before tapping.
        View row = list.getAdapter().getView(0, null, list);
        ImagesGridView grid = row.findViewById(R.id.group_images);
        // The click is sent to the inner image view of the tile, not to the tile's root view.
        grid.getAdapter().getView(index, null, grid).findViewById(R.id.id_item_image).performClick();
    }

    @Test
    public void addReturnsThePicksAsResult101() {
        LocalDataActivity a = open(new Intent().putExtra("operate", "add"));
        ListView list = a.findViewById(R.id.photo_listview);
        // Two tiles are selected before addFile sends them back.
        tap(list, 1);
        tap(list, 2);
        a.findViewById(R.id.addFile).performClick();
        ShadowActivity s = shadowOf(a);
        assertEquals(101, s.getResultCode());
        @SuppressWarnings("unchecked")
        List<UploadBean> picks = (List<UploadBean>) s.getResultIntent().getSerializableExtra("selectedMaterils");
        assertEquals(2, picks.size());
        // A photo pick carries type 2; the video test below expects 1 and the audio test expects
        // 3.
        assertEquals(2, picks.get(0).getType());
        assertTrue(a.isFinishing());
    }

    @Test
    public void articleEditorGetsMaterialIdsAsResult1AndTheUploadsRun() {
        // Registers a running UploadService, so the picker's bindService connects and the uploads
        // really start.
        Uploads.service();
        LocalDataActivity a = open(new Intent().putExtra("operate", "add").putExtra("activityId", "7")
                .putExtra("fromAct", "SubjectEditActivity"));
        tap(a.findViewById(R.id.photo_listview), 1);
        a.findViewById(R.id.addFile).performClick();
        AppRunner.waitFor(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        @SuppressWarnings("unchecked")
        List<MaterialBean> beans = (List<MaterialBean>) shadowOf(a).getResultIntent().getSerializableExtra("materialBeanList");
        MaterialBean bean = beans.get(0);
        // Material names are the user id, an underscore, a run of digits and _jpg.
        assertTrue(bean.getMaterialName().matches(User.userId + "_\\d+_jpg"));
        // Tile 1 is the 1200×800 photo, so the reported width is greater than the height.
        assertTrue(bean.getWidth() > bean.getHeight());
        String url = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(bean.getMaterialName());
        // The upload is confirmed by fetching the big-image URL built from the material name until
        // the server serves it.
        AppRunner.waitFor(() -> Uploads.served(url) != null);
    }

    @Test
    public void singleModeReturnsTheFirstTapAsResult102() {
        // Single mode is chosen by a static flag on AddTextActivity, so it is set before the
        // picker opens.
        AddTextActivity.singleFlag = true;
        LocalDataActivity a = open(new Intent().putExtra("fromAct", "AddTextActivity").putExtra("activityId", "7"));
        // One tap is enough here; no addFile click is needed.
        tap(a.findViewById(R.id.photo_listview), 2);
        assertEquals(102, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        String id = result.getStringExtra("singleMaterialId");
        // The big URL in the result must be built from singleMaterialId the same way as in the
        // upload test.
        assertEquals(HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(id), result.getStringExtra("httpUrlBig"));
        // Tile 2 is the 600×900 photo, so the height is greater; note the key spelling
        // serverPicHieght.
        assertTrue(result.getIntExtra("serverPicHieght", 0) > result.getIntExtra("serverPicWidth", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoAndAudioTabsPickTheirKind() throws Exception {
        // One video in DCIM and one audio file in Music, each indexed under its own kind.
        PhoneMedia.media("video", "DCIM", "VID_1.mp4", "video/mp4", new byte[2048]);
        PhoneMedia.media("audio", "Music", "song.m4a", "audio/mp4", new byte[4096]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDataActivity.class)
                .putExtra("operate", "add").putExtra("segment", "0");
        LocalDataActivity a = Robolectric.buildActivity(LocalDataActivity.class, intent).setup().get();
        ListView videos = a.findViewById(R.id.video_listview);
        AppRunner.waitFor(() -> videos.getAdapter() != null);
        tap(videos, 1);
        // The pick is read straight from MyAdapter's static list; type 1 marks a video.
        assertEquals(1, MyAdapter.mSelectedItem.get(0).getType());

        // Both static selections are cleared so that the audio pick is the only item in the
        // result.
        MyAdapter.mSelectedItem.clear();
        MyAdapter.mSelectedImage.clear();
        a.findViewById(R.id.selectAudio).performClick();
        // The audio list is created when the tab is switched and filled later, so both the view
        // and its adapter are awaited.
        AppRunner.waitFor(() -> a.findViewById(R.id.audio_listview) != null
                && ((ListView) a.findViewById(R.id.audio_listview)).getAdapter() != null);
        ListView audio = a.findViewById(R.id.audio_listview);
        // Audio rows are clicked through their item layout, not through a grid tile, so tap() does
        // not apply here.
        audio.getAdapter().getView(1, null, audio).findViewById(R.id.collectdata_grid_audio_current_item_rela).performClick();
        a.findViewById(R.id.addFile).performClick();
        @SuppressWarnings("unchecked")
        List<UploadBean> picks = (List<UploadBean>) shadowOf(a).getResultIntent().getSerializableExtra("selectedMaterils");
        // Type 3 marks audio.
        assertEquals(3, picks.get(0).getType());
        assertTrue(picks.get(0).getFilePath().endsWith("song.m4a"));
    }

    @Test
    public void videoTabKeepsThePublishScreensMaxNum() throws Exception {
        // Four videos, one more than the cap of 3 passed below.
        for (int i = 1; i <= 4; i++) {
            PhoneMedia.media("video", "DCIM", "VID_" + i + ".3gp", "video/3gpp", new byte[2048]);
        }
        LocalDataActivity a = open(new Intent().putExtra("operate", "add")
                .putExtra("fromAct", "PublishDynamicActivity").putExtra("maxNum", 3));
        a.findViewById(R.id.selectVideo).performClick();
        AppRunner.waitFor(() -> a.findViewById(R.id.video_listview) != null
                && ((ListView) a.findViewById(R.id.video_listview)).getAdapter() != null);
        ListView videos = a.findViewById(R.id.video_listview);
        for (int i = 1; i <= 4; i++) {
            // Taps on all four tiles; the fourth must be refused.
            tap(videos, i);
        }
        assertEquals(3, MyAdapter.mSelectedItem.size());
    }

    @Test
    public void audioTabListsARecordingTheAudioTableLacks() throws Exception {
        // Kind "file" puts the recording only in the file table, not in the audio table, so the
        // audio tab can list it only from the file table.
        PhoneMedia.media("file", "Recorder", "memo.m4a", "audio/mp4", new byte[4096]);
        LocalDataActivity a = open(new Intent().putExtra("operate", "add"));
        a.findViewById(R.id.selectAudio).performClick();
        // Waits for the audio list to exist and for the latest dialog to stop showing before the
        // list is read.
        AppRunner.waitFor(() -> a.findViewById(R.id.audio_listview) != null && !ShadowDialog.getLatestDialog().isShowing());
        ListView audio = a.findViewById(R.id.audio_listview);
        // The name shown is the title, which is the file name without its extension (memo.m4a
        // gives memo).
        assertEquals("memo", ((TextView) audio.getAdapter().getView(1, null, audio)
                .findViewById(R.id.collectdata_child_audio_name)).getText().toString());
    }

    @Test
    public void publishOpensThePublishScreenWithThePicks() {
        // No operate extra: coming from GrowFragment, addFile starts the publish screen instead of
        // returning a result.
        LocalDataActivity a = open(new Intent().putExtra("fromAct", "GrowFragment"));
        tap(a.findViewById(R.id.photo_listview), 1);
        a.findViewById(R.id.addFile).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());
        // The publish screen receives the origin under fromActivity, not fromAct.
        assertEquals("GrowFragment", next.getStringExtra("fromActivity"));
        assertEquals(1, ((List<?>) next.getSerializableExtra("selectedMaterils")).size());
    }
}
