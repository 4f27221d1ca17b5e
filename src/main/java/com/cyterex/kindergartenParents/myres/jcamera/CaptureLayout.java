/*
 * Builds a camera control bar entirely in code: a capture button, cancel and send buttons, message
 * and time icons, a tip text and a round thumbnail of the newest JPEG on the device. All sizes
 * come from the screen width, read once in the constructor. Capture-button callbacks are forwarded
 * to the registered CaptureLayoutEventListener and also switch the bar between its idle row and a
 * cancel/send row, which appears after a recording ends and is dismissed by cancel. A
 * shutter-sound MediaPlayer is created on first use and released when the view leaves the window.
 */
package com.cyterex.kindergartenParents.myres.jcamera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.jcamera.listener.CaptureLayoutEventListener;
import com.cyterex.kindergartenParents.myres.jcamera.listener.CaptureLisenter;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Child views are added in initView, so their positions depend only on the margins computed there.
 */
public class CaptureLayout extends RelativeLayout {

    private Context context;
    private CaptureButton btn_capture;     //拍照按钮
    private TextView txt_tip;              //提示文本
    private ImageView iv_message;
    private ImageView iv_cancel;           //取消按钮
    private ImageView iv_send;           //确认
    private CircleImageView iv_img;
    private ImageView iv_time;
    /**
     * Created on the first audible shot and nulled on detach, so a later shot creates a new
     * player.
     */
    private MediaPlayer shootMP;
    private CaptureLayoutEventListener mCaptureLayoutEventListener;
    /**
     * Used both as the measured width and as the base for every child's margin.
     */
    private int layout_width;
    private int button_size;
    private int layout_height;
    /**
     * Makes the tip fade in startAlphaAnimation run only once per instance; later calls do
     * nothing.
     */
    private boolean isFirst = true;

    public void setCaptureLayoutEventListener(CaptureLayoutEventListener captureLayoutEventListener) {
        this.mCaptureLayoutEventListener = captureLayoutEventListener;
    }

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Orientation is checked only here, so rotating after construction does not resize the
        // bar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layout_width = outMetrics.widthPixels;
        } else {
            layout_width = outMetrics.widthPixels / 2;
        }
        // Example in portrait at 1080 px wide: button_size = (int)(1080 / 6.5) = 166 and
        // layout_height = 332 + 83 = 415. In landscape the same screen width is halved first.
        button_size = (int) (layout_width / 6.5f);
        layout_height = button_size * 2 + button_size / 2;

        // initView must run first because initEvent uses iv_cancel and iv_send, which initView
        // creates.
        initView();
        initEvent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever size the parent measured with the fixed size from the constructor,
        // ignoring the measure specs.
        setMeasuredDimension(layout_width, layout_height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shootMP != null) {
            shootMP.release();
            shootMP = null;
        }
    }

    public void initEvent() {
        // The bar starts in its idle state, with only the capture row visible.
        iv_cancel.setVisibility(INVISIBLE);
        iv_send.setVisibility(INVISIBLE);
    }

    public  void startTypeBtnAnimator(){
        btn_capture.setVisibility(INVISIBLE);
        iv_message.setVisibility(INVISIBLE);
        iv_time.setVisibility(INVISIBLE);
        iv_img.setVisibility(INVISIBLE);
        txt_tip.setVisibility(INVISIBLE);
        iv_cancel.setVisibility(VISIBLE);
        iv_send.setVisibility(VISIBLE);
        // Both buttons stay unclickable while they slide in, and are enabled again when the send
        // animation ends; both animations last 200 ms.
        iv_send.setClickable(false);
        iv_cancel.setClickable(false);
        // Cancel slides in from a quarter of the width to the right of its place (270 px at 1080
        // wide, by integer division), and send slides in from the same distance to the left.
        ObjectAnimator animator_cancel = ObjectAnimator.ofFloat(iv_cancel, "translationX", layout_width / 4, 0);
        animator_cancel.setDuration(200);
        animator_cancel.start();
        ObjectAnimator animator_send = ObjectAnimator.ofFloat(iv_send, "translationX", -layout_width / 4, 0);
        animator_send.setDuration(200);
        animator_send.start();
        animator_send.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                iv_send.setClickable(true);
                iv_cancel.setClickable(true);
            }
        });
    }

    public void startAlphaAnimation(){

        // After the first fade the tip stays transparent, even when cancel makes it visible again.
        if(isFirst) {
            ObjectAnimator animator_txt_tip = ObjectAnimator.ofFloat(txt_tip, "alpha", 1f, 0f);
            animator_txt_tip.setDuration(500);
            animator_txt_tip.start();
            isFirst = false;
        }
    }

    private void initView() {
        // Clears the no-draw flag so that onDraw is called for this layout.
        setWillNotDraw(false);
        btn_capture = new CaptureButton(getContext(), button_size);
        LayoutParams btn_capture_param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        btn_capture_param.addRule(CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btn_capture_param.setMargins(0, button_size / 2, 0, 0);
        btn_capture.setLayoutParams(btn_capture_param);
        // The default recording limit; setDuration can replace it later.
        btn_capture.setDuration(5000);
        btn_capture.setCaptureLisenter(new CaptureLisenter() {
            @Override
            public void takePictures() {

                LogUtil.Log_D("CAMERA_DEBUG", "进入CL的takePictures, mCaptureLayoutEventListener:" + mCaptureLayoutEventListener);

                if (mCaptureLayoutEventListener != null) {
                    // The capture button stays unclickable until the cancel button enables it
                    // again; nothing here happens when no listener is set, not even the sound.
                    btn_capture.setClickable(false);
                    shootSound();

                    mCaptureLayoutEventListener.takePictures();
                }
            }

            @Override
            public void recordShort(final long time) {
                LogUtil.Log_D("recordEnd", "进入CL的recordShort");
                if (mCaptureLayoutEventListener != null) {
                    mCaptureLayoutEventListener.recordShort(time);
                }

                // A recording that was too short does not show cancel/send, so the bar stays in
                // its idle row.
                startAlphaAnimation();


            }


            @Override
            public void recordStart() {
                LogUtil.Log_D("recordEnd", "进入CL的recordStart");
                if (mCaptureLayoutEventListener != null) {

                    mCaptureLayoutEventListener.recordStart();
                }
                startAlphaAnimation();

            }



            @Override
            public void recordEnd(long time) {
                LogUtil.Log_D("recordEnd", "CaptureLayout中CaptureLayout录制结束");

                if (mCaptureLayoutEventListener != null) {
                    mCaptureLayoutEventListener.recordEnd(time);
                }

                startAlphaAnimation();
                // A finished recording switches the bar to the cancel/send row.
                startTypeBtnAnimator();

            }

            // Zoom events from the capture button are ignored here.
            @Override
            public void recordZoom(float zoom) {
            }


        });

        iv_cancel = new ImageView(context);
        // Example with button_size 166: width = 33 * 6 - 25 = 173, because the integer division by
        // 5 comes first.
        LayoutParams cancel_param = new LayoutParams((button_size / 5 * 6) - 25, LayoutParams.WRAP_CONTENT);
        cancel_param.addRule(ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // With 1080 px wide and button_size 166: left margin 270 - 166 = 104 and top margin 231 -
        // 28 = 203.
        cancel_param.setMargins(layout_width / 4 - button_size, button_size / 5 * 7 - 28, 0, 0);
        iv_cancel.setLayoutParams(cancel_param);
        iv_cancel.setImageResource(R.drawable.jcamera_back);
        iv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture button is enabled again only when a listener is set; the views below
                // return to the idle row either way.
                if (mCaptureLayoutEventListener != null) {
                    mCaptureLayoutEventListener.cancel();
                    btn_capture.setClickable(true);
                }
                startAlphaAnimation();
                iv_cancel.setVisibility(INVISIBLE);
                iv_send.setVisibility(INVISIBLE);
                btn_capture.setVisibility(VISIBLE);
                txt_tip.setVisibility(VISIBLE);
                iv_time.setVisibility(VISIBLE);
                iv_message.setVisibility(VISIBLE);
                iv_img.setVisibility(VISIBLE);
            }
        });


        iv_send = new ImageView(context);
        LayoutParams send_param = new LayoutParams((button_size / 5 * 6) - 25, LayoutParams.WRAP_CONTENT);
        send_param.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // This mirrors the cancel button's margins from the right side; its top offset is 199 at
        // button_size 166.
        send_param.setMargins(0, button_size / 5 * 7 - 32, layout_width / 4 - button_size, 0);
        iv_send.setLayoutParams(send_param);
        iv_send.setImageResource(R.drawable.jcamera_sendto);
        iv_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only cancel restores the capture row in this class, so after send the bar shows
                // neither row until cancel runs.
                iv_cancel.setVisibility(INVISIBLE);
                iv_send.setVisibility(INVISIBLE);
                if (mCaptureLayoutEventListener != null) {
                    mCaptureLayoutEventListener.confirm();
                }
            }
        });

        iv_message = new ImageView(context);
        iv_message.setImageResource(R.drawable.selector_message_jcamera);
        LayoutParams message_param = new LayoutParams(button_size, button_size);
        // With button_size 166 and layout_height 415: left 55, top 138 * 2 = 276; the padding of
        // 55 on each side shrinks the icon within its 166 px box.
        message_param.setMargins(button_size / 3, layout_height / 3 * 2, 0, 0);
        iv_message.setLayoutParams(message_param);
        iv_message.setPadding(button_size / 3, button_size / 3, button_size / 3, button_size / 3);
        iv_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaptureLayoutEventListener != null) {
                    mCaptureLayoutEventListener.messageClick();
                }
            }
        });


        txt_tip = new TextView(getContext());
        LayoutParams txt_param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        txt_param.setMargins(0, 0, 0, 0);
        txt_tip.setText("轻点拍照，长按录制");
        txt_tip.setTextColor(0xFFFFFFFF);
        txt_tip.setGravity(Gravity.CENTER);
        txt_tip.setLayoutParams(txt_param);

        iv_time = new ImageView(getContext());
        iv_time.setImageResource(R.drawable.selector_time_jcamera);
        LayoutParams time_param = new LayoutParams(button_size, button_size);
        // Left margin 1080 - 55 * 4 = 860 puts the right edge at 1026, roughly mirroring the
        // message icon's inset from the left.
        time_param.setMargins(layout_width - (button_size / 3) * 4, layout_height / 3 * 2, 0, 0);
        iv_time.setLayoutParams(time_param);
        iv_time.setPadding(button_size / 3, button_size / 3, button_size / 3, button_size / 3);
        iv_time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaptureLayoutEventListener != null) {
                    mCaptureLayoutEventListener.growClick();
                }
            }
        });

        iv_img = new CircleImageView(getContext());
        // Example: side 66 px, left 540 - 33 = 507 so it is centred horizontally, top 332, and a
        // border of 166 / 30 = 5 px.
        LayoutParams img_param = new LayoutParams(button_size / 5 * 2, button_size / 5 * 2);
        img_param.setMargins(layout_width / 2 - button_size / 5, button_size * 2, 0, 0);
        iv_img.setLayoutParams(img_param);
        iv_img.setBorderWidth(button_size / 30);
        iv_img.setBorderColor(Color.WHITE);
        // Sets the thumbnail before any click listener is attached; it is not refreshed later in
        // this class.
        getLastPic();
        iv_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCaptureLayoutEventListener != null) {

                    mCaptureLayoutEventListener.lastPicClick();
                }
            }
        });

        this.addView(btn_capture);
        this.addView(iv_cancel);
        this.addView(iv_send);
        this.addView(iv_message);
        this.addView(txt_tip);
        this.addView(iv_time);
        this.addView(iv_img);
    }

    private void getLastPic() {
        // Each call to getRecentlyPhotoId runs a new MediaStore query, so this branch can query up
        // to three times. An empty id means no JPEG was found, and the placeholder image is shown.
        if (getRecentlyPhotoId(context) == null || getRecentlyPhotoId(context).isEmpty()) {
            iv_img.setImageResource(R.drawable.pictures_no);
        } else {
            // The id string comes from the _ID column and is parsed as a long to fetch the
            // smallest thumbnail kind.
            Bitmap bitmap =MediaStore.Images.Thumbnails
                    .getThumbnail(context.getContentResolver(), Long.parseLong(getRecentlyPhotoId(context)),
                            MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
            iv_img.setImageBitmap(bitmap);
        }
    }

    /**
     * 设置时间过短动画
     */
    public void setTextWithAnimation() {
        // The new text stays after the animation, replacing the original tip.
        txt_tip.setText("录制时间过短");
        // Fades in, holds and fades out over 2500 ms, so the tip ends fully transparent.
        ObjectAnimator animator = ObjectAnimator.ofFloat(txt_tip, "alpha", 0f, 1f, 1f, 0f);
        animator.setDuration(2500);
        animator.start();
    }

    public void setDuration(int duration) {
        // Delegates to the capture button; calling it after construction overrides the 5000 value
        // set in initView.
        btn_capture.setDuration(duration);
    }

    public void isRecord(boolean isRecord) {
        btn_capture.isRecord(isRecord);
    }

    /**
     * 获取最近的照片 id
     */
    public String getRecentlyPhotoId(Context context) {
        String photoId = "";
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The query uses the resolver of Application.getActivity(), not the context argument.
        ContentResolver mContentResolver = Application.getActivity().getContentResolver();
        // Only JPEG rows are selected, newest modification first, so the first row is the most
        // recently changed photo.
        Cursor cursor = mContentResolver.query(baseUri,
                new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.SIZE},
                MediaStore.Images.ImageColumns.MIME_TYPE + "=?",
                new String[]{"image/jpeg"},
                MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");

        // With no cursor or no rows, the empty string is returned, which getLastPic treats as
        // having no photo.
        if (cursor != null && cursor.moveToFirst()) {
            photoId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
        }
        // The cursor is closed on every path before returning, including when it has no rows.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        LogUtil.Log_D("filePath", "filePath: " + photoId);

        return photoId;
    }

    public void shootSound() {
        //静音时不启动声音
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // A notification-stream volume of 0 is treated as silent mode, and no sound is played.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        if (volume != 0) {
            // MediaPlayer.create returns null on failure; the null check below skips playback, and
            // the next shot tries to create the player again.
            if (shootMP == null)
                shootMP = MediaPlayer.create(getContext(), Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
            if (shootMP != null) {
                LogUtil.Log_D("CAMERA_DEBUG", "进入CL的shootSound, 播放系统拍照声音" + mCaptureLayoutEventListener);

                shootMP.start();
            }
        }
    }
}
