/*
 * Runs the capture screen for publishing. CaptureLayout reports taps, long presses and button
 * clicks through the CaptureLayoutEventListener methods. Photos and videos come from
 * CameraStandIn, are saved under DCIM/Camera, and their paths are kept in picturePath and
 * videoPath. Confirm passes whichever path is set, a photo before a video, to
 * PublishDynamicActivity together with the PublishBean the screen was started with; cancel deletes
 * both files. The other buttons switch to LocalDataActivity or return to MainActivity.
 */
package com.cyterex.kindergartenParents.myres.grow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.jcamera.CameraStandIn;
import com.cyterex.kindergartenParents.myres.jcamera.CaptureLayout;
import com.cyterex.kindergartenParents.myres.jcamera.listener.CaptureLayoutEventListener;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;

/**
 * 拍照、录像页：轻点拍照，长按录像；确认后把照片或视频交给发布页。
 * 画面来自 jcamera.CameraStandIn（设备相机的替身）
 */
public class JCameraActivity extends Activity implements CaptureLayoutEventListener {
    private static final String TAG = "JCameraActivity";
    /** 相机、录音、存储权限都已获得时由调用方置为 true */
    public static boolean granted;

    private CaptureLayout captureLayout;
    private ImageView preview;
    /**
     * Taken from the starting intent and null when absent. An empty PublishBean is sent in its
     * place.
     */
    private PublishBean mPublishBean;
    private String fromAct = "";
    /**
     * Empty means no saved photo; confirm and cancel test for that. videoPath follows the same
     * rule for videos.
     */
    private String picturePath = "";
    private String videoPath = "";
    /**
     * Target file of the recording in progress. It is set when a recording starts and cleared when
     * the recording is too short.
     */
    private File recordFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Checked before any layout is set. Without permissions the screen posts a
        // "JCameraOpenErro" MessageEvent for subscribers and closes at once.
        if (!granted) {
            EventBus.getDefault().post(new MessageEvent("JCameraOpenErro"));
            finish();
            return;
        }
        setContentView(R.layout.activity_jcamera);
        preview = (ImageView) findViewById(R.id.jcamera_preview);
        captureLayout = (CaptureLayout) findViewById(R.id.jcamera_capture_layout);
        captureLayout.setCaptureLayoutEventListener(this);
        Intent intent = getIntent();
        if (intent.hasExtra("PublishBean")) {
            mPublishBean = (PublishBean) intent.getSerializableExtra("PublishBean");
        }
        if (intent.hasExtra("fromAct")) {
            fromAct = intent.getStringExtra("fromAct");
        }
    }

    private File newMediaFile(String prefix, String ext) {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The mkdirs result is not checked, so a folder that could not be made shows up later as a
        // failed write.
        dir.mkdirs();
        // Names are the prefix, the current time in milliseconds and the extension, e.g. IMG_
        // followed by the millis and ".jpg".
        return new File(dir, prefix + System.currentTimeMillis() + "." + ext);
    }

    private void scanFile(File file) {
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    @Override
    public void takePictures() {
        // Before layout the preview's size is 0, so 720x1280 is used instead.
        int width = preview.getWidth() > 0 ? preview.getWidth() : 720;
        int height = preview.getHeight() > 0 ? preview.getHeight() : 1280;
        Bitmap bitmap = CameraStandIn.takePicture(width, height);
        File file = newMediaFile("IMG_", "jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Set only after compress has written the file. If saving throws, picturePath keeps
            // its earlier value and the error is logged.
            picturePath = file.getAbsolutePath();
            scanFile(file);
        } catch (Exception e) {
            LogUtil.Log_E(TAG, "save picture failed", e);
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
        // The bitmap is shown even when saving failed.
        preview.setImageBitmap(bitmap);
        captureLayout.startTypeBtnAnimator();
    }

    @Override
    public void cancel() {
        // Both files are deleted, since either may hold a capture.
        removeFile(picturePath);
        removeFile(videoPath);
        picturePath = "";
        videoPath = "";
        preview.setImageDrawable(null);
    }

    private void removeFile(String path) {
        if (path != null && !path.isEmpty()) {
            new File(path).delete();
        }
    }

    @Override
    public void confirm() {
        // Nothing was saved (see takePictures and recordEnd): the user is told and can cancel.
        if (picturePath.isEmpty() && videoPath.isEmpty()) {
            UI.showToast(this, "保存失败，请重拍");
            return;
        }
        Intent intent = new Intent(this, PublishDynamicActivity.class);
        intent.putExtra("from", "JCameraActivity");
        // A photo wins when both paths are set.
        if (!picturePath.isEmpty()) {
            intent.putExtra("picturePath", picturePath);
        } else {
            intent.putExtra("videoPath", videoPath);
        }
        // The same bean the screen was opened with is handed on, or a new empty one when there was
        // none.
        intent.putExtra("PublishBean", mPublishBean == null ? new PublishBean() : mPublishBean);
        startActivity(intent);
        SysApplication.getInstance().finishActivity("LocalDataActivity");
        finish();
    }

    @Override
    public void recordStart() {
        // Only a File object is made here. The file itself is written by CameraStandIn.record in
        // recordEnd.
        recordFile = newMediaFile("VID_", "mp4");
    }

    @Override
    public void recordEnd(long time) {
        // videoPath is set only when record reports success. A recordEnd that follows recordShort
        // finds recordFile null and does nothing.
        if (recordFile != null && CameraStandIn.record(recordFile, time)) {
            videoPath = recordFile.getAbsolutePath();
            scanFile(recordFile);
        }
    }

    @Override
    public void recordZoom(float zoom) {
    }

    @Override
    public void recordShort(long time) {
        // Drops the pending target, so this recording produces no video.
        recordFile = null;
        captureLayout.setTextWithAnimation();
    }

    @Override
    public void lastPicClick() {
        Bundle bundle = new Bundle();
        // The same bean and an origin tag go to LocalDataActivity, so the publishing data survives
        // the switch to the picker.
        bundle.putSerializable("PublishBean", mPublishBean == null ? new PublishBean() : mPublishBean);
        bundle.putString("fromAct", "JCameraActivity");
        SysApplication.getInstance().finishActivity("LocalDataActivity");
        Intent intent = new Intent(this, LocalDataActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void growClick() {
        backToMain("jcamera_time");
    }

    @Override
    public void messageClick() {
        backToMain("jcamera_message");
    }

    private void backToMain(String from) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", from);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward, closes the activities
        // above it, and hands it this intent through onNewIntent instead of creating a new
        // instance. "from" tells it which button was pressed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
