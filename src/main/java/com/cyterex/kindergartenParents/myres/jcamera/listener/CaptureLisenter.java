/*
 * Callbacks for capture events: taking a picture, starting, ending and zooming a recording;
 * recordEnd and recordShort also receive a long time.
 */
package com.cyterex.kindergartenParents.myres.jcamera.listener;

public interface CaptureLisenter {

    //拍照
    void takePictures();

    //开始录制
    void recordStart();

    //录制结束
    void recordEnd(long time);

    //缩放
    void recordZoom(float zoom);

    //错误验证
    void recordShort(long time);
}
