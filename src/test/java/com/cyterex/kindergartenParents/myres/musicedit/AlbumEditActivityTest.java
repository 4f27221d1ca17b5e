/*
 * Drives the album editor against the test server. Each test logs in, creates an empty album
 * through the proxy API and opens AlbumEditActivity on its id. It then checks both the screen the
 * editor starts and what the server stores afterwards. call and records read server state over
 * plain HTTP, so assertions depend on saved records rather than on views. Robolectric only records
 * started activities, so each test builds the next screen itself from the captured intent.
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.localdata.PhoneMedia;
import com.cyterex.kindergartenParents.myres.localdata.Uploads;
import com.cyterex.kindergartenParents.myres.musicalbum.ActivityMusicAlbum;
import com.cyterex.kindergartenParents.myres.musictext.MusicTextActivity;
import com.cyterex.kindergartenParents.myres.news.AlbumEditWebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(AppRunner.class)
public class AlbumEditActivityTest {
    /**
     * Id of the album created in album() before each test; passed to the editor as the
     * "activityId" extra and used to read back its records.
     */
    private String activityId;

    /** An empty music album of this parent, made as the grow feed's "make an album" does. */
    @Before
    public void album() throws Exception {
        AppRunner.login("music-album-1", "相册妈妈");
        // Granted before any screen is built, so every test runs with the external storage
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty query leaves only the login parameters in the URL; the new album's id is read
        // from data.activityId.
        activityId = call("activity/addEmptyAlbum", "").getJSONObject("data").getString("activityId");
    }

    /** The album's detail as the server serves it to the app. */
    static JSONObject call(String path, String query) throws Exception {
        // Login parameters come from the static User fields, so call only works after
        // AppRunner.login. query is appended directly after appVersion, so it must start with "&",
        // e.g. "&activityId=42".
        String url = AppRunner.server() + "/proxy/" + path + "?userName=" + User.userName + "&utoken=" + User.utoken
                + "&appVersion=aj1" + query;
        // The "\\A" delimiter makes next() return the whole body as one token; an empty body makes
        // next() throw NoSuchElementException. Both streams are closed by try-with-resources.
        try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(sc.next());
        }
    }

    /**
     * Pages in the order the server lists them, so index 0 is read as the first page added.
     */
    static JSONArray records(String activityId) throws Exception {
        return call("activity/activityAndDetailList", "&activityId=" + activityId).getJSONObject("data").getJSONArray("recordList");
    }

    private AlbumEditActivity editor() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AlbumEditActivity.class).putExtra("activityId", activityId);
        // setup() runs create through resume, so the editor has begun loading the album before it
        // is returned.
        return Robolectric.buildActivity(AlbumEditActivity.class, in).setup().get();
    }

    /**
     * getNextStartedActivity removes the recorded intent from the queue, so the caller gets the
     * screen the popup item started, or null if it started none.
     */
    private Intent fromPopup(AlbumEditActivity e, int item) {
        e.findViewById(R.id.musicedit_id_add).performClick();
        // The popup is found through the application shadow because it is not part of the
        // activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        return shadowOf(e).getNextStartedActivity();
    }

    @Test
    public void textPageIsAddedAndShownInTheEditor() throws Exception {
        AlbumEditActivity e = editor();
        Intent text = fromPopup(e, R.id.popu_albumEdit_addText);
        assertEquals(MusicTextActivity.class.getName(), text.getComponent().getClassName());
        MusicTextActivity t = Robolectric.buildActivity(MusicTextActivity.class, text).setup().get();
        ((EditText) t.findViewById(R.id.musictext_id_title)).setText("春游");
        ((EditText) t.findViewById(R.id.musictext_id_content)).setText("我们去公园");
        // Completing saves asynchronously; waiting for the text screen to finish keeps the server
        // read below from racing the save.
        t.findViewById(R.id.musictext_id_complate).performClick();
        AppRunner.waitFor(t::isFinishing);
        // Title and content are stored joined by "(%*)", e.g. "春游" and "我们去公园" become
        // "春游(%*)我们去公园".
        assertEquals("春游(%*)我们去公园", records(activityId).getJSONObject(0).getString("detailContent"));

        // A fresh editor proves the page is loaded back from the server, not kept in the first
        // instance.
        AlbumEditActivity back = editor();
        GridView grid = back.findViewById(R.id.musicedit_id_gridview);
        AppRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
    }

    @Test
    public void photosPickedFromTheGalleryBecomeAlbumPages() throws Exception {
        // Two photos are put on the device, one 800x600 and one 600x800, so the gallery grid
        // should show exactly two items.
        PhoneMedia.install();
        PhoneMedia.photo("IMG_1.jpg", 800, 600);
        PhoneMedia.photo("IMG_2.jpg", 600, 800);
        // Uploads.service() is set up before the gallery opens; Uploads.served later confirms the
        // image arrived.
        Uploads.service();
        Intent add = fromPopup(editor(), R.id.popu_albumEdit_addPhoto);
        assertEquals(ActivityMusicAlbum.class.getName(), add.getComponent().getClassName());
        ActivityMusicAlbum gallery = Robolectric.buildActivity(ActivityMusicAlbum.class, add).setup().get();
        GridView grid = gallery.findViewById(R.id.musicalbum_id_gridview);
        AppRunner.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // Item views are built with getView and their image clicked directly, because the grid
            // is never laid out; both items get selected.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_griditem_image).performClick();
        }
        gallery.findViewById(R.id.musicalbum_id_headerright_re).performClick();
        // Confirming is asynchronous; the gallery starting its next screen marks that the pages
        // were saved.
        AppRunner.waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        JSONArray records = records(activityId);
        assertEquals(2, records.length());
        String id = records.getJSONObject(0).getString("detailMaterialId");
        // Material ids take the form userId_digits_jpg, e.g. user 7 gives something like
        // "7_123_jpg".
        assertTrue(id.matches(User.userId + "_\\d+_jpg"));
        // The URL is derived from the stored id, so the wait only passes once the upload used that
        // same id.
        String url = com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl.PICTURE_URL
                + com.cyterex.kindergartenParents.myres.localdata.ResourceUtil.toImageUrlBig(id);
        AppRunner.waitFor(() -> Uploads.served(url) != null);
    }

    /** A new album with no pages yet opens its preview too, with no poster. */
    @Test
    public void emptyAlbumOpensItsPreview() {
        AlbumEditActivity e = editor();
        // The click must come after the editor's AllBean field is set, i.e. after the album has
        // loaded.
        AppRunner.waitFor(() -> ReflectionHelpers.getField(e, "AllBean") != null);
        e.findViewById(R.id.musicedit_id_pretitle).performClick();
        Intent preview = shadowOf(e).getNextStartedActivity();
        assertEquals(AlbumEditWebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("", preview.getStringExtra("musicAlbumPost"));
    }
}
