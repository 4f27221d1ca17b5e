/*
 * Keeps the last accepted click time and button id in static fields, shared by all callers, to
 * reject repeat clicks.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, DIFF);
    }

    /**
     * 同一按钮（buttonId）在 diff 毫秒内再次点击算连续点击
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Rejected clicks don't move lastClickTime. With diff 1000, clicks at 10000, 10500 and
        // 11000 give false, true, false. A different button, the first call ever, or a clock that
        // moved backwards always passes.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD >= 0 && timeD < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
