/*
 * Opens AlbumEditWebViewActivity on the H5 page of a newly created empty album and checks both
 * ways control returns to the app. setUp creates the album on the server, builds the page URL from
 * the server address and the album's activityId, and starts the screen with the extras
 * AlbumEditActivity passes. One test answers the page's user-info hook and then publishes the
 * album; the other leaves for the editor.
 */
package com.cyterex.kindergartenParents.myres.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(AppRunner.class)
public class AlbumEditWebViewActivityTest {
    private ServerUser me;
    private String activityId;
    private AlbumEditWebViewActivity album;
    private WebView web;
    private String url;

    @Before
    public void setUp() {
        AppRunner.login("album-me", "乐乐妈妈");
        me = ServerUser.app();
        // addEmptyAlbum answers with the new album's activityId. That id goes into both the page
        // URL and the extras, so the page and the screen work on the same album.
        activityId = me.call("activity/addEmptyAlbum").optJSONObject("data").optString("activityId");
        url = AppRunner.server() + "/kindergarten/index-H5.html?activityId=" + activityId + "#musicAlbum-H5&isApp=1";
        Intent intent = new Intent().putExtra("musicAlbumUrl", url).putExtra("musicAlbumTitle", "春游")
                .putExtra("activityId", activityId).putExtra("state", "1").putExtra("fromAct", "AlbumEditActivity");
        album = Robolectric.buildActivity(AlbumEditWebViewActivity.class, intent).setup().get();
        web = album.findViewById(R.id.musicedit_webview);
    }

    @Test
    public void givesTheAlbumPageTheUserAndPublishesTheAlbum() {
        shadowOf(web).pushEntryToHistory(url); // the engine has shown the album page
        // The page asks for the user by navigating to its own URL with "&getUserInfoFromApp"
        // appended. The client answers by loading a javascript call instead of following the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url + "&getUserInfoFromApp");
        // Here the user name and id are passed unquoted and only the token is quoted.
        assertEquals("javascript:appUserInfo(" + User.userName + ",\"" + User.utoken + "\"," + User.userId + ")",
                shadowOf(web).getLastLoadedUrl());

        album.findViewById(R.id.musicedit_complate).performClick();
        // Complete first asks for confirmation; publishing runs only after Yes, and the screen
        // finishes when it is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        AppRunner.waitFor(album::isFinishing);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Publishing broadcasts this action and starts AlbumEditActivity. Afterwards the user's
        // own feed holds exactly one record, the album.
        assertTrue(sent.stream().anyMatch(i -> "com.kindergartenParent.growFragment".equals(i.getAction())));
        assertEquals(AlbumEditActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        JSONObject feed = me.call("message/messageList", "isMe", "1").optJSONObject("data");
        assertEquals(1, feed.optInt("totalCount"));
    }

    @Test
    public void editOpensTheAlbumEditor() {
        // Edit starts AlbumEditActivity for the same album and finishes this screen at once.
        album.findViewById(R.id.musicedit_edit).performClick();
        Intent edit = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(activityId, edit.getStringExtra("activityId"));
        assertTrue(album.isFinishing());
    }
}
