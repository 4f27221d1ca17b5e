/*
 * Builds music albums from a channel's posts. A teacher account creates a channel post, a parent
 * opens ChannelDetailActivity to load the posts as that screen holds them, and those posts are
 * handed to PictureAlbumActivity. Each test selects posts, taps next, picks music in the popup and
 * then reads the album's records back from the server. The records are found through the
 * activityId extra of the web screen the album screen starts. System.nanoTime() keeps channel
 * names unique between runs.
 */
package com.cyterex.kindergartenParents.myres.picturealbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivityTest;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(AppRunner.class)
public class PictureAlbumActivityTest {

    /**
     * Nothing in the app starts this screen; it is given the theme's posts as the channel screen holds them
     * (extra "dataList"), selects all and makes a music album of their pictures.
     */
    @Test
    public void musicAlbumIsMadeFromThePostsPictures() {
        ServerUser teacher = ServerUser.signInAsTeacher("album-teacher", "李老师");
        // createMessage given a new channel name also creates the channel, and its id comes back
        // in the answer's data.
        String channelId = teacher.call("channel/createMessage", "channelNames[]", "秋游" + System.nanoTime(), "msgContent", "秋游照片",
                "materialIds[]", teacher.userId + "_7_jpg", "widths[]", "400", "heights[]", "300").optJSONObject("data").optString("channelId");
        // The screens below run as this parent; the teacher is used only through its own
        // ServerUser.
        AppRunner.login("album-parent", "相册爸爸");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("channelId", channelId);
        ChannelDetailActivity channel = Robolectric.buildActivity(ChannelDetailActivity.class, in).setup().get();
        // ChannelDetailActivityTest.posts reads the channel screen's loaded post list, which is
        // empty until the server answers.
        AppRunner.waitFor(() -> !ChannelDetailActivityTest.posts(channel).isEmpty());

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PictureAlbumActivity.class)
                .putExtra("dataList", new ArrayList<>(ChannelDetailActivityTest.posts(channel)));
        PictureAlbumActivity album = Robolectric.buildActivity(PictureAlbumActivity.class, start).setup().get();
        album.findViewById(R.id.cb_select_all).performClick();
        // The one post, selected by select all, shows as "(1)".
        AppRunner.waitFor(() -> "(1)".equals(((TextView) album.findViewById(R.id.tv_select_num)).getText().toString()));
        album.findViewById(R.id.ral_next).performClick();
        // Next opens a popup; its select-music entry creates the album and then starts the web
        // screen. That happens after a server answer, hence the wait for a started activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ral_select_music).performClick();
        AppRunner.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);

        Intent web = shadowOf(album).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        JSONArray records = ServerUser.app().activityRecords(web.getStringExtra("activityId"));
        // Record 0 holds the post text prefixed with "(%*)" and record 1 the picture's material
        // id. Record 0 also carries the musicAlbumUrl that the web screen is opened with.
        assertEquals("(%*)秋游照片", records.optJSONObject(0).optString("detailContent"));
        assertEquals(teacher.userId + "_7_jpg", records.optJSONObject(1).optString("detailMaterialId"));
        assertEquals(records.optJSONObject(0).optString("musicAlbumUrl"), web.getStringExtra("url"));
    }

    /** "Select pictures" after "select all" leaves out a post that has only a video. */
    @Test
    public void selectPicturesLeavesOutAVideoPost() {
        ServerUser teacher = ServerUser.signInAsTeacher("album-teacher2", "王老师");
        String channelId = teacher.call("channel/createMessage", "channelNames[]", "运动会" + System.nanoTime(), "msgContent", "运动会照片",
                "materialIds[]", teacher.userId + "_8_jpg", "widths[]", "400", "heights[]", "300").optJSONObject("data").optString("channelId");
        // The video bytes are uploaded first; the second post, added to the same channel through
        // channelIds[], holds only that video.
        teacher.upload(teacher.userId + "_9_mp4", "video bytes".getBytes());
        teacher.call("channel/createMessage", "channelIds[]", channelId, "msgContent", "赛跑视频", "materialIds[]", teacher.userId + "_9_mp4");
        AppRunner.login("album-parent2", "相册妈妈");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("channelId", channelId);
        ChannelDetailActivity channel = Robolectric.buildActivity(ChannelDetailActivity.class, in).setup().get();
        // Both posts must be loaded before they are handed over.
        AppRunner.waitFor(() -> ChannelDetailActivityTest.posts(channel).size() == 2);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PictureAlbumActivity.class)
                .putExtra("dataList", new ArrayList<>(ChannelDetailActivityTest.posts(channel)));
        PictureAlbumActivity album = Robolectric.buildActivity(PictureAlbumActivity.class, start).setup().get();
        album.findViewById(R.id.cb_select_all).performClick();
        // Select all marks both posts; select pictures then drops the video post, leaving "(1)".
        album.findViewById(R.id.cb_select_pic).performClick();
        AppRunner.waitFor(() -> "(1)".equals(((TextView) album.findViewById(R.id.tv_select_num)).getText().toString()));
        album.findViewById(R.id.ral_next).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ral_select_music).performClick();
        AppRunner.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);

        JSONArray records = ServerUser.app().activityRecords(shadowOf(album).getNextStartedActivity().getStringExtra("activityId"));
        // Two records, the text and one picture, as in the first test; the video post adds none.
        assertEquals(2, records.length());
        assertEquals("(%*)运动会照片", records.optJSONObject(0).optString("detailContent"));
    }
}
