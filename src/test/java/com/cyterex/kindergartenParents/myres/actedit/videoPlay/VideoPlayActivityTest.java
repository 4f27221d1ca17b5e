/*
 * Opens the video player with a playUrl extra. The tests check that the URL reaches the VideoView
 * and that the loading view hides once the prepared callback fires. They also check that both the
 * return button and a playback error finish the activity.
 */
package com.cyterex.kindergartenParents.myres.actedit.videoPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void playsTheGivenUrlAndReturns() {
        String url = AppRunner.server() + "/video/1/3001.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("playUrl", url);
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView video = play.findViewById(R.id.actedit_id_video_view);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, play.findViewById(R.id.video_play_loading).getVisibility());
        // The shadow only records listeners and prepares nothing, so the callback is fired by hand
        // with a null player.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, play.findViewById(R.id.video_play_loading).getVisibility());
        play.findViewById(R.id.video_play_return).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void playErrorClosesThePlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("playUrl", AppRunner.server() + "/video/none.mp4");
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Fired by hand like the prepared callback; the player must close on this error alone,
        // with no prepared call before it.
        shadowOf((VideoView) play.findViewById(R.id.actedit_id_video_view)).getOnErrorListener().onError(null, 1, 0);
        assertTrue(play.isFinishing());
    }
}
