/*
 * Queries the MediaStore external images table for the DATA column of three MIME types and
 * collects the non-null paths into a new list, sorted by DATE_MODIFIED descending.
 */
package com.cyterex.kindergartenParents.myres.theme.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册图片工具
 */
public class PhotoUtils {

    /**
     * 查询手机中的jpeg、png和gif图片路径, 最新修改的在前
     */
    public static List<String> selectSystemPhotoPath(Context context) {
        List<String> pathList = new ArrayList<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // query may return null; the caller then gets an empty list rather than null.
        if (cursor == null) {
            return pathList;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows with a null DATA value are skipped, so the list can be shorter than the
                // cursor's row count.
                if (path != null) {
                    pathList.add(path);
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return pathList;
    }
}
