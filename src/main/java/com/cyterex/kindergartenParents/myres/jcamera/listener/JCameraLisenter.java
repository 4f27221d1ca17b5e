package com.cyterex.kindergartenParents.myres.jcamera.listener;

import android.graphics.Bitmap;

/**
 * JCameraView的结果回调
 */

public interface JCameraLisenter {

    //拍照有可能是启动阶段和截取阶段
    void captureSuccess(Bitmap bitmap, String path);

    //成功录制后的路径
    void recordSuccess(String url);

    //参数错误
    void quit();
}
