package com.cyterex.kindergartenParents.myres.jcamera.listener;

/**
 * Callbacks from the capture layout for shooting, zoom, confirm or cancel, and the jumps to the
 * latest media, the album and messages.
 */
public interface CaptureLayoutEventListener {
    // 拍照
    void takePictures();

    // view消失动画完毕的监听器
    void cancel();

    // 确定操作
    void confirm();

    // 启动拍摄操作
    void recordStart();

    // 长按拍摄结束
    void recordEnd(long time);

    // 缩放拍摄
    void recordZoom(float zoom);

    // 拍摄失败
    void recordShort(long time);

    // 跳转最新拍摄的图片或录像
    void lastPicClick();

    // 跳转成长相册
    void growClick();

    // 跳转消息页
    void messageClick();

}
