/*
 * Reads the screen's width and height and the status bar's height, all in pixels, from the
 * context's display metrics and resources.
 */
package com.cyterex.kindergartenParents.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具（单位都是像素）
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度（像素）
     */
    public static int getStatusBarHeight(Context context) {
        // The status bar height is looked up by name among the framework's dimens; getIdentifier
        // returns 0 when there is none, so the method then returns 0 instead of failing on a bad
        // resource id.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
