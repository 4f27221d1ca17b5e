/*
 * Produces capture results without using any camera hardware. takePicture returns a bitmap of the
 * requested size filled with one fixed colour. record writes a short UTF-8 text naming the
 * duration into the target file and reports success as a boolean.
 */
package com.cyterex.kindergartenParents.myres.jcamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设备相机的替身（stand-in）：不驱动任何相机硬件。拍照得到一张预览大小的单色画面；
 * 录像写出一个只记录了录制时长的文件。拍摄之后的处理（保存、预览、确认、取消、交给发布页）都由 JCameraActivity 完成
 */
public class CameraStandIn {

    /** 拍一张 width×height 的单色照片 */
    public static Bitmap takePicture(int width, int height) {
        // Each side is clamped to at least 1, because Bitmap.createBitmap throws for a zero or
        // negative width or height. A 0×480 request therefore yields a 1×480 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.RGB_565);
        new Canvas(bitmap).drawColor(Color.rgb(0x60, 0x7D, 0x8B));
        return bitmap;
    }

    /** 把一段时长为 durationMs 的录像写到 out，成功返回 true */
    public static boolean record(File out, long durationMs) {
        // Any IOException from opening or writing turns into false rather than propagating. The
        // finally block closes the stream on both paths and ignores errors from close.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            fos.write(("stand-in recording, " + durationMs + " ms").getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
