/*
 * Opens a video player for a URL after confirming the URL answers. playVideo reads the URL from a
 * view's tag and passes it to startVideoActivity. That method ignores fast repeat taps, rejects
 * empty input with a toast, shows a loading indicator and checks the URL with an HTTP HEAD request
 * on a new thread. The result is posted back to the main thread, which closes the indicator and
 * starts VideoPlayActivity with the URL in the playUrl extra. One lazily created instance is
 * shared, and mContext keeps the last context used.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyterex.kindergartenParents.myres.actedit.videoPlay.VideoPlayActivity;
import com.cyterex.kindergartenParents.myres.common.UI;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视频播放工具类
 */

public class VideoUtil {

    private static VideoUtil videoUtil;

    private Context mContext;

    public static VideoUtil getInstance(){
        if (videoUtil == null){
            videoUtil = new VideoUtil();
        }
        return videoUtil;
    }

    /**
     * Drops the shared instance so the next getInstance builds a new one. The instance this is
     * called on keeps existing but loses its context.
     */
    public void reset(){
        if (videoUtil != null){
            videoUtil = null;
            mContext = null;
        }
    }

    public void playVideo(View videoImage){
        if (videoImage == null){
            UI.showToast("播放错误");
            return;
        }

        String videoUrl;
        // A view without a tag yields an empty URL, which startVideoActivity turns into the error
        // toast.
        if (videoImage.getTag() == null){
            videoUrl = "";
        }else {
            videoUrl = videoImage.getTag().toString();
        }
        mContext = videoImage.getContext();

        LogUtil.Log_D("JustTest","  videoUrl: " + videoUrl);
        startVideoActivity(videoUrl,mContext);

    }

    public void startVideoActivity(final String url , final Context context){

        // The repeat-tap check comes first, so a swallowed tap shows neither a toast nor the
        // loading indicator.
        if (ButtonUtils.isFastDoubleClick()) {
            LogUtil.Log_D("JustTest","  重复点击，直接return ");
            return;
        }

        if (context == null || url == null || url.isEmpty()){
            UI.showToast("播放错误");
            mContext = null;
            return;
        }

        UI.showLoading();

        // Android forbids network calls on the main thread, so the check runs on a plain thread
        // and only its boolean result crosses back.
        new Thread(new Runnable() {
            @Override
            public void run() {

                final boolean checkUrl = checkUrl(url);

                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.Log_D("JustTest","  thread: " + Thread.currentThread().getId());

                        if (checkUrl){
                            UI.closeLoading();
                            LogUtil.Log_D("JustTest","  videoUrl: " + url);

                            Intent intent = new Intent();
                            intent.putExtra("playUrl",url);
                            intent.setClass(context, VideoPlayActivity.class);
                            context.startActivity(intent);

                        }else {
                            UI.closeLoading();
                            // 链接不可用时尝试 f20 格式的地址
                            if (url.contains("f30")){
                                String f20Url = url.replace("f30", "f20");
                                LogUtil.Log_D("JustTest","  replace: "+f20Url);

                                Intent intent = new Intent();
                                intent.putExtra("playUrl",f20Url);
                                intent.setClass(context, VideoPlayActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    }
                });
            }
        }).start();



    }

    private boolean checkUrl(String url){
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();

        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }

        if (con == null) {
            if (con != null) {
                con.disconnect();
            }
            return false;
        }

        try {
            // HEAD asks only for the status line and headers. The connection waits up to 10
            // seconds to connect and 5 seconds to read. Only status 200 counts, so a 404 or 204
            // returns false, as does any exception.
            con.setRequestMethod("HEAD");
            con.setReadTimeout(5 * 1000);
            con.setConnectTimeout(10 * 1000);
            int code = con.getResponseCode();

            LogUtil.Log_D("checkUrl"," 视频链接状态码： "+code);

            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return false;
    }

}
