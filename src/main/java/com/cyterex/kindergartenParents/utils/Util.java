/*
 * Converts dp to pixels, and tells whether the caller is running on the main looper's thread.
 */
package com.cyterex.kindergartenParents.utils;

import android.content.Context;
import android.os.Looper;

public class Util {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 gives 4.5 + 0.5,
        // which is 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
