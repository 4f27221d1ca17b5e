/*
 * Follows one song from the device to the album. The test seeds an audio file and opens the music
 * picker on a new album. It reaches the library screen through the upload button, picks the song
 * and completes. It then checks three results: the server stored a material id for the music, the
 * file reached upload storage at the URL built from that id, and a reopened editor passes the
 * song's file name to the picker.
 */
package com.cyterex.kindergartenParents.myres.musicselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.localdata.PhoneMedia;
import com.cyterex.kindergartenParents.myres.localdata.Uploads;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class MusicLibraryActivityTest {

    /** A song on the phone, picked from the music screen's "upload", becomes the album's music and is uploaded. */
    @Test
    public void deviceSongBecomesTheAlbumMusic() throws Exception {
        AppRunner.login("music-library-1", "音乐妈妈");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhoneMedia.install();
        // A 4096-byte file named song.mp3 with type audio/mpeg is added under Music, making it the
        // only song on the device.
        PhoneMedia.media("audio", "Music", "song.mp3", "audio/mpeg", new byte[4096]);
        Uploads.service();
        ServerUser me = ServerUser.app();
        String activityId = me.call("activity/addEmptyAlbum").optJSONObject("data").optString("activityId");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MusicSelectActivity.class)
                .putExtra("activityId", activityId).putExtra("albumMusicName", "");
        MusicSelectActivity select = Robolectric.buildActivity(MusicSelectActivity.class, in).setup().get();
        select.findViewById(R.id.activity_music_select_upload).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(MusicLibraryActivity.class.getName(), next.getComponent().getClassName());

        MusicLibraryActivity library = Robolectric.buildActivity(MusicLibraryActivity.class, next).setup().get();
        RecyclerView list = library.findViewById(R.id.activity_music_library_list);
        // One item means the library lists just the seeded song.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out at 1080x1920 makes the RecyclerView create its view holders;
        // without this, findViewHolderForAdapterPosition(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        library.findViewById(R.id.activity_music_library_complete).performClick();
        AppRunner.waitFor(() -> shadowOf(library).peekNextStartedActivity() != null);
        Intent back = shadowOf(library).getNextStartedActivity();
        assertEquals(AlbumEditActivity.class.getName(), back.getComponent().getClassName());
        // The editor is told which screen sent it back.
        assertEquals("MusicSelectActivity", back.getStringExtra("fromActivity"));

        String music = me.call("activity/activityAndDetailList", "activityId", activityId).optJSONObject("data").optString("musicAlbumMusic");
        // The stored value is the assertion message, so a failure shows what the server actually
        // holds.
        assertTrue(music, music.matches(User.userId + "_\\d+_mp3"));
        // The first underscore becomes "/" and the second ".", e.g. "7_123_mp3" gives "7/123.mp3"
        // after QC_CLOUD_URL.
        String url = Application.QC_CLOUD_URL + music.replaceFirst("_", "/").replaceFirst("_", ".");
        AppRunner.waitFor(() -> Uploads.served(url) != null);

        // the album editor, opened again once the upload is recorded, hands the music picker the song's file name
        AppRunner.waitFor(() -> !me.call("activity/activityAndDetailList", "activityId", activityId)
                .optJSONObject("data").optString("albumMusicName").isEmpty());
        AlbumEditActivity editor = Robolectric.buildActivity(AlbumEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumEditActivity.class).putExtra("activityId", activityId)).setup().get();
        AppRunner.waitFor(() -> ReflectionHelpers.getField(editor, "AllBean") != null);
        editor.findViewById(R.id.musicedit_id_music).performClick();
        // The picker receives the device file's name, not the material id.
        assertEquals("song.mp3", shadowOf(editor).getNextStartedActivity().getStringExtra("albumMusicName"));
    }
}
