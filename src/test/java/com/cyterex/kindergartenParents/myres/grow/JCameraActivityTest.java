/*
 * Drives the camera screen through Robolectric, reaching it the way a user does: the media picker
 * is opened for the grow feed, its first tile is tapped, and the intent that tap starts is used to
 * build JCameraActivity. The shared setup keeps the picker, the camera and the capture-control row
 * in fields. Each test feeds touch events to the row's first child, clicks later children, and
 * checks the intent the camera starts. A short press must give a photo and a held press an mp4
 * video, both confirmed through the third child. A photo that cannot be saved must start nothing
 * and show a toast.
 */
package com.cyterex.kindergartenParents.myres.grow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivityTest;
import com.cyterex.kindergartenParents.myres.localdata.PhoneMedia;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(AppRunner.class)
public class JCameraActivityTest {
    /**
     * Kept so the photo test can check that sending from the camera also finishes the picker that
     * opened it.
     */
    private LocalDataActivity picker;
    private JCameraActivity camera;
    /**
     * The tests address buttons in this layout only by child index: 0 is pressed to capture, 2
     * confirms, and 5 is the time icon. Reordering the layout's children breaks every test here.
     */
    private ViewGroup controls;

    /** The picker's camera tile opens the camera screen, as from the grow feed's "+". */
    @Before
    public void openFromThePicker() throws Exception {
        AppRunner.login("jcamera-1", "拍照妈妈");
        // Storage, audio and camera permissions are granted before either screen is built, so
        // neither screen meets a missing permission; audio recording matters for the video test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // Resets the media index and gives it one photo, so the picker's newest day group has a
        // tile after the camera tile.
        PhoneMedia.install();
        PhoneMedia.photo("IMG_1.jpg", 400, 300);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LocalDataActivity.class).putExtra("fromAct", "GrowFragment");
        picker = Robolectric.buildActivity(LocalDataActivity.class, in).setup().get();
        ListView list = picker.findViewById(R.id.photo_listview);
        // The list adapter exists only once the media have been loaded, so the tap has to wait for
        // it.
        AppRunner.waitFor(() -> list.getAdapter() != null);
        // Index 0 is the camera tile, so this starts the camera instead of selecting IMG_1.jpg.
        LocalDataActivityTest.tap(list, 0);
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(JCameraActivity.class.getName(), next.getComponent().getClassName());
        // The camera is told it came from LocalDataActivity, not from GrowFragment: the picker
        // passes its own name on.
        assertEquals("LocalDataActivity", next.getStringExtra("fromAct"));
        // Built from the exact intent the picker started, so every extra reaches the camera as it
        // would in the app.
        camera = Robolectric.buildActivity(JCameraActivity.class, next).setup().get();
        controls = camera.findViewById(R.id.jcamera_capture_layout);
    }

    /**
     * Sends one event of the given action at (10,10) to child 0, with down time and event time
     * both set to now. The length of a press therefore comes only from how far the main looper is
     * advanced between a DOWN and its UP.
     */
    private void touch(int action) {
        long t = SystemClock.uptimeMillis();
        controls.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    @Test
    public void tapTakesAPhotoAndSendHandsItToThePublishScreen() {
        // DOWN and UP with no looper time between them count as a tap, which takes a photo.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        controls.getChildAt(2).performClick();
        Intent publish = shadowOf(camera).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("JCameraActivity", publish.getStringExtra("from"));
        // The path must name a file that was actually written with content, not just a name.
        assertTrue(new File(publish.getStringExtra("picturePath")).length() > 0);
        // Sending from the camera also finishes the picker that opened it.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeSavedIsNotSentAndTheUserIsTold() throws Exception {
        // DCIM/Camera can't be made: a file already holds its name
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        // createNewFile returns true only if the file is new, which shows that this test, and not
        // some earlier leftover, is what blocks the directory.
        assertTrue(new File(dcim, "Camera").createNewFile());
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        controls.getChildAt(2).performClick();
        // No screen may be started when the photo could not be saved.
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals("保存失败，请重拍", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void holdRecordsAVideoAndTheTimeIconGoesBackToTheGrowTab() {
        touch(MotionEvent.ACTION_DOWN);
        // Three seconds of main-looper time between DOWN and UP make the press a hold, which
        // records video instead of taking a photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        touch(MotionEvent.ACTION_UP);
        controls.getChildAt(2).performClick();
        Intent publish = shadowOf(camera).getNextStartedActivity();
        assertTrue(publish.getStringExtra("videoPath").endsWith(".mp4"));

        // A fresh camera built with no intent and so no fromAct; its child 5 is the time icon.
        JCameraActivity again = Robolectric.buildActivity(JCameraActivity.class).setup().get();
        ((ViewGroup) again.findViewById(R.id.jcamera_capture_layout)).getChildAt(5).performClick();
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("jcamera_time", main.getStringExtra("from"));
    }
}
