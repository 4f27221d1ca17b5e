/*
 * Converts dp to pixels with the screen density, rounding to the nearest pixel: 3 dp at density
 * 1.5 gives 4.5 + 0.5 = 5 px.
 */
package com.cyterex.kindergartenParents.myres.grow;

import android.content.Context;

/**
 * 尺寸换算
 */
public class Util {

    /**
     * dp 转为 px
     */
    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
