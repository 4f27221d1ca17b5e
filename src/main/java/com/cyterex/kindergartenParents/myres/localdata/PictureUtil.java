/*
 * Decodes, resizes and saves bitmaps, and predicts the width and height an image will have on the
 * server. decodeSampledBitmapFromResource and getServerPicWidthHeight both use
 * calculateInSampleSize, so the recorded size matches the power-of-two reduction.
 * getServerPicWidth and getServerPicHeight read that "width,height" text back.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：上传前图片按 2 的幂缩小到接近 760x760，服务器记录的宽高与缩小后的一致
 */
public class PictureUtil {
    private static final int SERVER_SIZE = 760;

    /**
     * Decodes twice: first with inJustDecodeBounds, which reads only the dimensions without
     * allocating pixels, then for real with the chosen sample size.
     */
    public static Bitmap decodeSampledBitmapFromResource(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns the largest power of two that keeps both halved sides at or above the requested
     * size. For 3000x2000 against 760x760 the halves are 1500 and 1000; sample 1 passes, and
     * sample 2 gives 750 and 500, which fails, so the result is 2. A 1000x800 image gives halves
     * 500 and 400, fails at once and keeps sample 1.
     */
    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 以 JPEG 写到外部存储根目录下的 fileName
     */
    public static void saveBitmapFile(Bitmap bitmap, String fileName) {
        // Writes directly under the external storage root at JPEG quality 80. A file with the same
        // name is overwritten, and any failure is only printed.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传后服务器上图片的宽高，形如 "宽,高"
     */
    public static String getServerPicWidthHeight(int width, int height) {
        // Uses the same sample calculation as decoding, with 760 as both limits, so the pair
        // equals the sampled dimensions. For example, 3000 and 2000 give "1500,1000"; integer
        // division drops any remainder.
        int sample = calculateInSampleSize(width, height, SERVER_SIZE, SERVER_SIZE);
        return (width / sample) + "," + (height / sample);
    }

    public static int getServerPicWidth(String widthAndHeight) {
        // Takes the text before the first comma; a non-numeric part throws NumberFormatException.
        return Integer.parseInt(widthAndHeight.split(",")[0]);
    }

    public static int getServerPicHeight(String widthAndHeight) {
        // A string without a comma has no index 1, so this throws ArrayIndexOutOfBoundsException.
        return Integer.parseInt(widthAndHeight.split(",")[1]);
    }

    public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
        Matrix matrix = new Matrix();
        // Scales each axis independently to exactly w by h, so the aspect ratio is kept only if w
        // and h are in the bitmap's proportion; the last argument turns on filtering.
        matrix.postScale((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
