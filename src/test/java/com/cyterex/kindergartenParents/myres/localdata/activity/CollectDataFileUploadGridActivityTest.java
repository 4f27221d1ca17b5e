/*
 * Tests the upload grid and the UploadService behind it, reached from the picker, from direct
 * binder calls and from the floating bubble. Setup logs in, allows overlay drawing, indexes two
 * photos and registers a running service for bindService. Each test queues UploadBean items,
 * either through MyAdapter.mSelectedItem before building the grid or through
 * UploadBinder.addTasks. Progress is read from the result text, from item statuses (2 for done, 3
 * for failed) and from the binder's history list, which must be empty once the work ends. Two
 * tests point Application.QC_CLOUD_URL at a local socket that accepts a video upload and withholds
 * the answer, then set the URL back.
 */
package com.cyterex.kindergartenParents.myres.localdata.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivityTest;
import com.cyterex.kindergartenParents.myres.localdata.PhoneMedia;
import com.cyterex.kindergartenParents.myres.localdata.ResourceUtil;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.localdata.Uploads;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(AppRunner.class)
public class CollectDataFileUploadGridActivityTest {
    /**
     * IMG_1.jpg, 800×600; IMG_2.jpg is indexed in the same folder and is reached by replacing the
     * name.
     */
    private File photo;
    /**
     * The running service; tests call onBind(null) on it to reach the binder directly.
     */
    private UploadService service;

    @Before
    public void phone() throws Exception {
        AppRunner.login("upload-grid-1", "上传妈妈");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The upload bubble is added as a window, so drawing overlays must be allowed.
        ShadowSettings.setCanDrawOverlays(true);
        PhoneMedia.install();
        PhoneMedia.photo("IMG_2.jpg", 640, 480);
        photo = PhoneMedia.photo("IMG_1.jpg", 800, 600);
        // Registered before any activity binds, so each bindService below finds this service's
        // binder.
        service = Uploads.service();
    }

    /**
     * Builds the grid through the full Robolectric setup, from create through resume.
     */
    private CollectDataFileUploadGridActivity grid(Intent intent) {
        return Robolectric.buildActivity(CollectDataFileUploadGridActivity.class, intent).setup().get();
    }

    /**
     * All status checks read this single result line.
     */
    private static String text(CollectDataFileUploadGridActivity g) {
        return ((TextView) g.findViewById(R.id.upload_result_text)).getText().toString();
    }

    @Test
    public void uploadNowFromThePickerShowsEachFileDone() {
        // No fromAct or operate extras: this is the picker that offers the uploadFile button.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LocalDataActivity.class);
        LocalDataActivity picker = Robolectric.buildActivity(LocalDataActivity.class, in).setup().get();
        ListView list = picker.findViewById(R.id.photo_listview);
        AppRunner.waitFor(() -> list.getAdapter() != null);
        LocalDataActivityTest.tap(list, 1);
        LocalDataActivityTest.tap(list, 2);
        // uploadFile hands the picks to the grid screen instead of returning a result.
        picker.findViewById(R.id.uploadFile).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(CollectDataFileUploadGridActivity.class.getName(), next.getComponent().getClassName());

        CollectDataFileUploadGridActivity g = grid(next);
        // The text starts with 上传完成 once every file has ended; the rest of it gives the counts.
        AppRunner.waitFor(() -> text(g).startsWith("上传完成"));
        assertEquals("上传完成!成功2个", text(g));
        // With nothing left to upload, the cancel button reads 完成.
        assertEquals("完成", ((TextView) g.findViewById(R.id.uploading_cancel1)).getText().toString());
        g.findViewById(R.id.fileuploading_back1).performClick();
        // Leaving the finished grid finishes both the grid and the picker under it.
        AppRunner.waitFor(() -> picker.isFinishing() && g.isFinishing());
    }

    @Test
    public void queueShowsTheBubbleUploadsUnderTheAppIdAndTheBubbleOpensTheGrid() {
        // A type-2 photo with a material id fixed by the test, so the served URL is known in
        // advance.
        UploadBean bean = new UploadBean(photo.getAbsolutePath(), 2);
        String id = User.userId + "_1700000000001_jpg";
        bean.setMateralId(id);
        ((UploadService.UploadBinder) service.onBind(null)).addTasks(Collections.singletonList(bean));
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The bubble is taken from the last window view added.
        View bubble = views.get(views.size() - 1).findViewById(R.id.upload_notice_view_id);
        assertTrue(((TextView) bubble.findViewById(R.id.upload_notice_view_Text)).getText().toString().startsWith("上传中"));
        bubble.performClick();
        // The bubble starts the grid through the application, so the started intent is read from
        // the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CollectDataFileUploadGridActivity.class.getName(), next.getComponent().getClassName());
        // justShow opens the grid on the queue that is already running.
        assertTrue(next.getBooleanExtra("justShow", false));

        String url = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(id);
        // The file must appear under the big-image URL built from the material id.
        AppRunner.waitFor(() -> Uploads.served(url) != null);
        byte[] jpeg = Uploads.served(url);
        // The stored bytes begin with the JPEG start-of-image marker, so the photo was sent as a
        // JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void failedUploadIsRetriedByTappingItsRow() throws Exception {
        // A PNG whose bytes are kept and whose file is then deleted, so the first attempt fails
        // while its row stays listed.
        File photo = PhoneMedia.photo("Screenshot_1.png", 300, 200);
        // The grid takes its batch from the static mSelectedItem when it is built with an empty
        // intent.
        MyAdapter.mSelectedItem.add(new UploadBean(photo.getAbsolutePath(), 2));
        byte[] saved = java.nio.file.Files.readAllBytes(photo.toPath());
        assertTrue(photo.delete());
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = front.baseActivity = new ComponentName(app, CollectDataFileUploadGridActivity.class);
        // The activity manager is made to report the grid as both the top and base activity of the
        // front task.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        CollectDataFileUploadGridActivity g = grid(new Intent());
        AppRunner.waitFor(() -> text(g).startsWith("上传完成"));
        assertEquals("上传完成!成功0个,失败1个!", text(g));

        // The file is written back with its original bytes before the retry.
        java.nio.file.Files.write(photo.toPath(), saved);
        GridView rows = g.findViewById(R.id.uploadListView);
        // Tapping the failed row starts a retry of that item.
        rows.getAdapter().getView(0, null, rows).performClick();
        // An exact match: after the retry, no failure is left in the count.
        AppRunner.waitFor(() -> text(g).equals("上传完成!成功1个"));
    }

    @Test
    public void cancellingARetriedUploadLetsTheNextBatchUpload() throws Exception {
        File video = PhoneMedia.media("video", "DCIM", "VID_3.mp4", "video/mp4", new byte[2048]);
        MyAdapter.mSelectedItem.clear();
        MyAdapter.mSelectedItem.add(new UploadBean(video.getAbsolutePath(), 1));
        // The video is indexed but deleted on disk, so its first upload fails.
        assertTrue(video.delete());
        // Kept so the finally block can put back the shared static URL for later tests.
        String cloud = Application.QC_CLOUD_URL;
        // a cloud that takes the retried video and answers only after the cancel
        try (ServerSocket slow = new ServerSocket(0)) {
            // accept waits at most 15 seconds, so a retry that never connects fails the test
            // instead of hanging it.
            slow.setSoTimeout(15000);
            // Video uploads go to this local socket instead of the configured cloud.
            Application.QC_CLOUD_URL = "http://127.0.0.1:" + slow.getLocalPort() + "/video/";
            CollectDataFileUploadGridActivity g = grid(new Intent());
            AppRunner.waitFor(() -> text(g).equals("上传完成!成功0个,失败1个!"));
            // The file is recreated so that the retry has something to send.
            PhoneMedia.media("video", "DCIM", "VID_3.mp4", "video/mp4", new byte[2048]);
            GridView rows = g.findViewById(R.id.uploadListView);
            rows.getAdapter().getView(0, null, rows).performClick();
            // Idling the main looper lets the retry tapped just above begin.
            shadowOf(Looper.getMainLooper()).idle();
            // The accepted connection is held open with no reply, which keeps the retry in flight.
            try (Socket put = slow.accept()) {
                // A second grid opened with justShow cancels everything through the confirm dialog
                // while the retry still waits.
                grid(new Intent().putExtra("justShow", true)).findViewById(R.id.upload_cancel_all_btn).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
                // The reply to the retried upload arrives only after the cancel.
                put.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the bubble goes before the next batch
                UploadService.UploadBinder binder = (UploadService.UploadBinder) service.onBind(null);
                UploadBean next = new UploadBean(photo.getAbsolutePath(), 2);
                binder.addTasks(Collections.singletonList(next));
                // The new photo must reach status 2 and the history must empty; if the cancelled
                // retry still held the queue, this wait would not end.
                AppRunner.waitFor(() -> next.getStatus() == 2 && binder.getHistorybean().isEmpty());
            }
        } finally {
            // Puts the URL back even when the test fails.
            Application.QC_CLOUD_URL = cloud;
        }
    }

    @Test
    public void queuedFailureAsksAndOpensTheGridToShowIt() {
        // The path names a file that does not exist, so this upload fails.
        UploadBean bean = new UploadBean(photo.getAbsolutePath().replace("IMG_1.jpg", "gone.png"), 2);
        bean.setMateralId(User.userId + "_1700000000002_png");
        ((UploadService.UploadBinder) service.onBind(null)).addTasks(Collections.singletonList(bean));
        // With no grid open, the failure is reported through a dialog.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("有1个任务上传失败.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmContent)).getText().toString());
        // Confirming the dialog opens the grid through the application, with justShow set.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("justShow", false));
        CollectDataFileUploadGridActivity g = grid(next);
        AppRunner.waitFor(() -> text(g).startsWith("上传完成"));
        GridView rows = g.findViewById(R.id.uploadListView);
        // Status 3 marks the failed item.
        assertEquals(3, ((UploadBean) rows.getAdapter().getItem(0)).getStatus());
    }

    @Test
    public void aCancelledFailureIsNotReportedAfterTheNextBatchSucceeds() {
        // A picker is set up and left open while the failing batch runs.
        Robolectric.buildActivity(LocalDataActivity.class).setup();
        UploadService.UploadBinder binder = (UploadService.UploadBinder) service.onBind(null);
        UploadBean gone = new UploadBean(photo.getAbsolutePath().replace("IMG_1.jpg", "gone.png"), 2);
        gone.setMateralId(User.userId + "_1700000000003_png");
        binder.addTasks(Collections.singletonList(gone));
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Declining closes the failure report without opening the grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmNo).performClick();

        UploadBean bean = new UploadBean(photo.getAbsolutePath(), 2);
        bean.setMateralId(User.userId + "_1700000000004_jpg");
        // A second, valid batch on the same binder.
        binder.addTasks(Collections.singletonList(bean));
        // An empty history marks the end of the queue.
        AppRunner.waitFor(() -> binder.getHistorybean().isEmpty());
        assertEquals(2, bean.getStatus());
        // The declined failure must not come back as a dialog once this batch succeeds.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aVideoStillUploadingWhenTheServiceStopsIsUploadedOnRestart() throws Exception {
        File video = PhoneMedia.media("video", "DCIM", "VID_2.mp4", "video/mp4", new byte[2048]);
        UploadBean bean = new UploadBean(video.getAbsolutePath(), 1);
        bean.setMateralId(User.userId + "_1700000000005_mp4");
        // The test relies on this flag for a restarted service to take up the interrupted video.
        bean.setIsNeedRetry(true);
        String cloud = Application.QC_CLOUD_URL;
        // a cloud that takes the video and has not answered when the service stops
        try (ServerSocket slow = new ServerSocket(0)) {
            slow.setSoTimeout(15000);
            Application.QC_CLOUD_URL = "http://127.0.0.1:" + slow.getLocalPort() + "/video/";
            ((UploadService.UploadBinder) service.onBind(null)).addTasks(Collections.singletonList(bean));
            // Once the upload connection is accepted, the configured cloud URL is put back and the
            // service is destroyed mid-upload, with no reply ever sent.
            try (Socket put = slow.accept()) {
                Application.QC_CLOUD_URL = cloud;
                service.onDestroy();
            }
        }
        // A new service instance is created and registered, and its binder is expected to resume
        // the interrupted video.
        UploadService.UploadBinder restarted = (UploadService.UploadBinder) Uploads.service().onBind(null);
        // The served path is the cloud URL, the user id, a slash and the digits of the material id
        // with .mp4, so _1700000000005_mp4 becomes /1700000000005.mp4.
        AppRunner.waitFor(() -> Uploads.served(cloud + User.userId + "/1700000000005.mp4") != null
                && restarted.getHistorybean().isEmpty());
    }

    @Test
    public void anUploadedVideoOpensInThePhonesPlayer() throws Exception {
        File video = PhoneMedia.media("video", "DCIM", "VID_1.mp4", "video/mp4", new byte[2048]);
        ComponentName player = new ComponentName("com.example.player", "com.example.player.PlayActivity");
        IntentFilter plays = new IntentFilter(Intent.ACTION_VIEW);
        plays.addCategory(Intent.CATEGORY_DEFAULT);
        plays.addDataScheme("file");
        plays.addDataScheme("content");
        plays.addDataType("video/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(player, plays);
        UploadBean bean = new UploadBean(video.getAbsolutePath(), 1);
        MyAdapter.mSelectedItem.clear();
        MyAdapter.mSelectedItem.add(bean);
        CollectDataFileUploadGridActivity g = grid(new Intent());
        // Both the overall result and the item's own done status are awaited before the row is
        // tapped.
        AppRunner.waitFor(() -> text(g).startsWith("上传完成") && bean.getStatus() == 2);
        GridView rows = g.findViewById(R.id.uploadListView);
        rows.getAdapter().getView(0, null, rows).performClick();
        // The started intent must resolve to the registered player, so its action, scheme and type
        // must match the filter.
        assertEquals(player, shadowOf(g).getNextStartedActivity().resolveActivity(g.getPackageManager()));
    }

    @Test
    public void closingBeforeTheServiceConnects() {
        MyAdapter.mSelectedItem.add(new UploadBean(photo.getAbsolutePath(), 2));
        // Destroyed straight after create, before the main looper has run anything posted, so the
        // service connection has not arrived yet.
        CollectDataFileUploadGridActivity g = Robolectric.buildActivity(CollectDataFileUploadGridActivity.class).create().destroy().get();
        assertTrue(g.isDestroyed());
    }

    @Test
    public void cancelAllStopsTheQueue() {
        MyAdapter.mSelectedItem.add(new UploadBean(photo.getAbsolutePath(), 2));
        // Two photos are queued; IMG_2 is the other indexed file.
        MyAdapter.mSelectedItem.add(new UploadBean(photo.getAbsolutePath().replace("IMG_1", "IMG_2"), 2));
        // The grid is only created, and the looper is stepped one task at a time until the adapter
        // exists, so cancel-all comes before the uploads can get far.
        CollectDataFileUploadGridActivity g = Robolectric.buildActivity(CollectDataFileUploadGridActivity.class).create().get();
        GridView rows = g.findViewById(R.id.uploadListView);
        while (rows.getAdapter() == null) shadowOf(Looper.getMainLooper()).runOneTask();
        g.findViewById(R.id.upload_cancel_all_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        // After cancel-all, the text reads 上传取消 and the binder's history must be empty.
        assertEquals("上传取消", text(g));
        assertEquals(0, ((UploadService.UploadBinder) service.onBind(null)).getHistorybean().size());
    }
}
