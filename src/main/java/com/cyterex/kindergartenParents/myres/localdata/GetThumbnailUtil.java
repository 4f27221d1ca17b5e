/*
 * Extracts a frame from a video and scales it to a given size.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * 取视频缩略图，失败返回 null
 */
public class GetThumbnailUtil {

    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        // Centre-crops and scales to exactly width×height. OPTIONS_RECYCLE_INPUT recycles the
        // intermediate full-size frame, so only the returned bitmap stays usable.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
