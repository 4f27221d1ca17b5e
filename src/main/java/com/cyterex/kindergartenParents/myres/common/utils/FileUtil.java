/*
 * Writes image bytes into a kindergarten folder under the public Pictures directory, then asks the
 * media scanner to index the new file.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把图片数据存到相册目录（Pictures/kindergarten）并通知媒体库
     *
     * @return 保存的文件路径
     */
    public static String saveImage(Context context, byte[] data, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kindergarten");
        // An existing folder is reused. IOException is thrown only if the folder is missing and
        // cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        // A null or empty name becomes the current time in milliseconds plus ".jpg". An existing
        // file with the same name is overwritten.
        File file = new File(dir, fileName == null || fileName.isEmpty() ? System.currentTimeMillis() + ".jpg" : fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            // The stream is closed even when the write fails. The exception then propagates, and
            // no scan is requested.
            out.close();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
