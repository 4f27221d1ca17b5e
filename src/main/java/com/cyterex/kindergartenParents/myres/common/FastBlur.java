/*
 * Blurs a bitmap by running a horizontal and then a vertical box blur three times, which
 * approximates a Gaussian blur. doBlur reads the pixels into an int array, passes them back and
 * forth through a second array, and writes the result back. doBlurResource first shrinks the image
 * to one eighth per side.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 毛玻璃（模糊）效果：三次盒式模糊，近似高斯模糊
 */
public class FastBlur {

    /**
     * Always blurs a copy, because canReuseInBitmap is false.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        return doBlur(sentBitmap, radius, false);
    }

    public static Bitmap doBlur(Context context, Bitmap sentBitmap, int radius) {
        return doBlur(sentBitmap, radius, false);
    }

    /**
     * 先缩小到八分之一再模糊，适合做大背景
     */
    public static Bitmap doBlurResource(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) return null;
        // Math.max keeps tiny sources at least 1 pixel: a width of 12 gives 1, not 0.
        int w = Math.max(1, sentBitmap.getWidth() / 8);
        int h = Math.max(1, sentBitmap.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(sentBitmap, w, h, true);
        // If the scaled bitmap is not mutable, doBlur still makes a copy, so passing true only
        // allows reuse.
        return doBlur(small, radius, true);
    }

    /**
     * @param canReuseInBitmap true 时直接改写传入的图片，否则在副本上模糊
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null) return null;
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
                : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the copy unchanged; a failed copy comes back as null.
        if (radius < 1 || bitmap == null) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The row pass writes into tmp and the column pass writes back into pix, so after each
            // pair pix holds the current result.
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一维盒式模糊：horizontal 为 true 时按行，否则按列，边缘像素外延
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // div is the window width: a radius of 2 averages 5 pixels.
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            // Fills the running sums with the window centred on position 0, repeating the edge
            // pixel for negative indexes.
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, len), w, horizontal)];
                // >>> 24 for alpha avoids the sign extension that >> would give for opaque pixels.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                // Writes the average, then slides the window one step by removing the pixel at i-r
                // and adding the one at i+r+1, so each pixel costs the same whatever the radius.
                out[index(line, i, w, horizontal)] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                int pOut = in[index(line, clamp(i - r, len), w, horizontal)];
                int pIn = in[index(line, clamp(i + r + 1, len), w, horizontal)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        // Repeats the edge pixels: -3 maps to 0, and len+2 maps to len-1.
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Rows step by 1 along a line; columns step by w between pixels.
        return horizontal ? line * w + i : i * w + line;
    }
}
