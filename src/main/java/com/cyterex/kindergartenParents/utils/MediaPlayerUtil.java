/*
 * Plays one audio URL at a time through a single static MediaPlayer guarded by mLock.
 * startMediaPlayer releases any current player, checks the URL with an HTTP HEAD request and asks
 * for transient audio focus, then initBeepSound sets the source and prepares asynchronously, with
 * playback starting in the prepared callback. Completion, errors, focus loss and explicit stops
 * all go through stopMediaPlayer, which releases the player, nulls it and abandons focus. The one
 * registered OnPlayerCompletionListener is told of starts, stops, natural completion and every
 * focus change.
 */
package com.cyterex.kindergartenParents.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * MediaPlayer工具类
 */
public class MediaPlayerUtil {

    /**
     * Monitor shared by start, stop and the prepared callback, so replacing the player and
     * starting it cannot interleave across threads.
     */
    public static Object mLock = new Object();
    /**
     * Looked up once at class load, so the application context must already be available when this
     * class is first used.
     */
    public static AudioManager am = (AudioManager) Application.getContext().getSystemService(Context.AUDIO_SERVICE);
    /**
     * Set to null by stopMediaPlayer after release and recreated lazily, so every user checks for
     * null first.
     */
    public static android.media.MediaPlayer mediaPlayer = new android.media.MediaPlayer();
    public String time;
    /**
     * Single static slot: a later registration replaces the earlier listener.
     */
    public static OnPlayerCompletionListener onPlayerCompletionListener;

    /**
     * Returns false rather than failing once the player has been released and nulled.
     */
    public static boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * The lock is reentrant, so the nested stopMediaPlayer call does not deadlock; because that
     * call releases and nulls the player, the instance created just above is discarded and
     * initBeepSound builds a fresh one.
     */
    public static void startMediaPlayer(final String url) {
        synchronized (mLock) {

            LogUtil.Log_D("Hope", "当前线程ID: " + Thread.currentThread().getId() + "  mediaPlayer==null? " + String.valueOf(mediaPlayer == null));
            LogUtil.Log_D("Hope", "startMediaPlayer, url: " + url);

            if (mediaPlayer == null)
                mediaPlayer = new android.media.MediaPlayer();

            stopMediaPlayer();

            // checkUrl blocks on the network while mLock is held, for up to 10 s to connect plus 5
            // s to read, so this belongs on a worker thread.
            boolean isValidVideo = checkUrl(url);

            if (!isValidVideo) {
                if (onPlayerCompletionListener != null)
                    onPlayerCompletionListener.stop();
                return;
            }

            // Focus is requested only after the URL passed, and stopMediaPlayer has already
            // abandoned any focus held for the previous clip.
            int requestRes = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, //当前音频流
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);   //标记一个短的虽然可能被打断，但是随后会重新获得焦点，使用独占回放

            LogUtil.Log_D("Hope", "申请焦点： " + requestRes);
            if (requestRes == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // Only preparation begins here; the player actually starts later in onPrepared.
                initBeepSound(url);
            } else {
                if (onPlayerCompletionListener != null)
                    onPlayerCompletionListener.stop();
                UI.showToast("音频冲突，请关闭其他音频后重试");
            }
        }
    }

    /**
     * With no player it only abandons focus, so repeated calls do no harm; the prepared and
     * completion listeners are cleared first so a prepare that finishes afterwards cannot start
     * the released player.
     */
    public static void stopMediaPlayer() {
        synchronized (mLock) {

            LogUtil.Log_D("Hope", "当前线程ID: " + Thread.currentThread().getId());

            if (mediaPlayer != null) {
                //清空监听器
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.stop();
                LogUtil.Log_D("Hope", "stopMediaPlayer ");
                mediaPlayer.release();
                mediaPlayer = null;
            }
            am.abandonAudioFocus(afChangeListener);
        }
    }


    /**
     * Takes no lock itself; from startMediaPlayer it runs under mLock, but direct callers get no
     * such guard.
     */
    public static void initBeepSound(String url) {
        if (mediaPlayer == null) {
            mediaPlayer = new android.media.MediaPlayer();
        }
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stopMediaPlayer();
            if (onPlayerCompletionListener != null)
                onPlayerCompletionListener.stop();
            return;
        }

        mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(android.media.MediaPlayer mp) {
                        LogUtil.Log_D("Hope", "setOnPreparedListener： start   当前线程Id：" + Thread.currentThread().getId());
                        synchronized (mLock) {
                            // Identity check drops callbacks from a player that was replaced or
                            // released after preparation began.
                            if (mp != mediaPlayer)
                                return;
                            mp.start();
                            // play() is reported only when start() really put the player into the
                            // playing state.
                            if (mp.isPlaying() && onPlayerCompletionListener != null)
                                onPlayerCompletionListener.play();
                        }
                    }
                }

        );
        mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(android.media.MediaPlayer mp) {
                        // The player is released and focus abandoned before the listener runs, so
                        // inside onPlayerCompletion isPlaying() already returns false.
                        stopMediaPlayer();
                        if (onPlayerCompletionListener != null) {
                            LogUtil.Log_D("Hope", "setOnCompletionListener");
                            onPlayerCompletionListener.onPlayerCompletion();
                        }
                    }
                }
        );
        mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                LogUtil.Log_D("Hope", "setOnErrorListener");
                stopMediaPlayer();
                if (onPlayerCompletionListener != null)
                    onPlayerCompletionListener.stop();
                return false;
            }
        });

    }

    /**
     * A transient loss, a full loss or AUDIOFOCUS_NONE stops a playing player; the listener
     * receives every focus change code whether or not playback was stopped.
     */
    static AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (isPlaying()) {
                    stopMediaPlayer();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (mediaPlayer != null) {
                    mediaPlayer.isPlaying();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                if (isPlaying())
                    stopMediaPlayer();
            } else if (focusChange == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (isPlaying())
                    stopMediaPlayer();
            } else if (focusChange == AudioManager.AUDIOFOCUS_NONE) {
                if (isPlaying()) {
                    stopMediaPlayer();
                }
            }
            if (onPlayerCompletionListener != null)
                onPlayerCompletionListener.audioFocusChange(focusChange);

        }
    };


    /**
     * Passing null unregisters the current listener.
     */
    public static void setOnPlayerCompletionListener(OnPlayerCompletionListener listener) {
        onPlayerCompletionListener = listener;
    }

    /**
     * stop() follows a rejected URL, refused focus, a failed data source or a player error; play()
     * follows a successful start; onPlayerCompletion() follows a natural end; audioFocusChange()
     * receives the raw AudioManager code.
     */
    public interface OnPlayerCompletionListener {
        /**
         * 播放完成回调接口
         */
        void onPlayerCompletion();

        void play();

        void audioFocusChange(int focus);

        void stop();
    }

    /**
     * Only an exact 200 reply counts as valid; any other status, a malformed URL, a non-HTTP URL
     * (its connection cast fails and is caught) or a timeout returns false.
     */
    private static boolean checkUrl(String url) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            if (con == null) {
                return false;
            }
            con.setRequestMethod("HEAD");
            con.setReadTimeout(5 * 1000);
            con.setConnectTimeout(10 * 1000);
            int responseCode = con.getResponseCode();
            LogUtil.Log_D("checkUrl", " 视频链接状态码： " + responseCode);
            return responseCode == 200;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Disconnecting in finally covers the success, non-200 and exception paths alike.
            if (con != null)
                con.disconnect();
        }
    }
}
