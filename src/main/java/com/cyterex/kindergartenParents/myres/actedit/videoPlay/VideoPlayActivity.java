/*
 * Plays a video full-screen from a URL taken from the launching intent, and shows a loading GIF
 * until the player is prepared. The "playUrl" extra wins over "url", and an empty result finishes
 * the activity at once. showLoading starts a one-shot 10-second Timer that stops playback, posts a
 * MessageEvent and finishes if onPrepared has not set isPlaying by then. The prepared listener
 * cancels that timer. The error listener, the return button and the Back key also cancel it, hide
 * the loading image and finish. The timer is created in showLoading, which onCreate calls last,
 * after every listener is registered.
 */
package com.cyterex.kindergartenParents.myres.actedit.videoPlay;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends Activity {
    private VideoView videoView;
    private ImageView mIv_loading;
    private RelativeLayout ral_video_play_return;
    private String url = "";
    private Timer mTimer;
    private boolean isPlaying = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去标题栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  //设置全屏。

        setContentView(R.layout.actedit_template_video_play);

        ral_video_play_return = (RelativeLayout) findViewById(R.id.video_play_return);
        videoView = (VideoView) findViewById(R.id.actedit_id_video_view);
        mIv_loading = (ImageView) findViewById(R.id.video_play_loading);

        Intent intent = getIntent();
        if (intent.hasExtra("playUrl")) {
            url = intent.getStringExtra("playUrl");
        }else if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        // An empty url, which is the field default when neither extra is present, ends the
        // activity here, and the return skips the player and listener setup below.
        if(url.equals("")){
            finish();
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // Playback is requested before the listeners are set. The prepared and error callbacks
        // arrive later on the UI thread, by which time showLoading has created mTimer.
        videoView.start();

        ral_video_play_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timer first keeps the 10-second timeout from firing after the
                // activity has already been finished by this click.
                mTimer.cancel();
                stopPlay();
                mIv_loading.setVisibility(View.GONE);
                isPlaying = false;
                finish();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the player is prepared the timeout must not fire, and isPlaying is also set
                // so that a timer run already in progress skips its finish branch.
                mTimer.cancel();
                isPlaying = true;
                mIv_loading.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                         @Override
                                         public boolean onError(MediaPlayer mp, int what, int extra) {
                                             try {
                                                 mTimer.cancel();
                                                 stopPlay();
                                                 // The error path posts the same MessageEvent as the
                                                 // load timeout, so a subscriber sees one event for
                                                 // both kinds of failed playback.
                                                 EventBus.getDefault().post(new MessageEvent("VideoPlayActivity2GrowFragment"));
                                                 mIv_loading.setVisibility(View.GONE);
                                                 isPlaying = false;
                                                 finish();
                                                 return true;  //true 阻止弹出对话框
                                             } catch (Exception e) {
                                                 e.printStackTrace();
                                             }
                                             // This is reached only if the block above threw, and
                                             // false then lets VideoView fall back to its default
                                             // error handling.
                                             return false;
                                         }
                                     }
        );

        showLoading();

    }


    public void showLoading() {
        mIv_loading.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.drawable.uploading_dot).asGif().into(mIv_loading);
        mTimer = new Timer();
        try {
            // Only one run happens, 10000 ms (10 s) after showLoading. If onPrepared has not set
            // isPlaying by then, the video is stopped and the activity finishes.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so the view changes are posted to the
                    // UI thread.
                    if (!isPlaying) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIv_loading.setVisibility(View.GONE);
                                stopPlay();
                            }
                        });
                        // The event post and finish() are called directly from the Timer thread,
                        // while the view changes go through runOnUiThread.
                        EventBus.getDefault().post(new MessageEvent("VideoPlayActivity2GrowFragment"));
                        finish();
                    }
                }
            }, 10000);
        }catch (Exception e){
            LogUtil.Log_E("ErrorLog","VideoPlayActivity，method：showLoading  errorMsg: "+e.getMessage());
            e.printStackTrace();
        }

    }

    private void stopPlay() {
        if (videoView != null) {
            // pause() is followed by stopPlayback(), which stops the player and releases it, so
            // the same VideoView cannot resume after this call.
            videoView.pause();
            videoView.stopPlayback();
        }
        mIv_loading.setVisibility(View.GONE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it cancels the load timeout, hides the loading image and finishes
        // without passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // mTimer is still null when onCreate returned early for an empty url, so it is
            // cancelled only if showLoading ran.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mIv_loading.setVisibility(View.GONE);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
