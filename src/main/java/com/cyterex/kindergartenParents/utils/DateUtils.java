/*
 * Formats millisecond timestamps into short month, day and time strings in the default time zone.
 * It also turns a duration into an hours:minutes:seconds clock.
 */
package com.cyterex.kindergartenParents.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    // long类型转换为String类型
    public static String longToMM_dd_HHmm(long times) {
        String format = "MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(times);
        return sdf.format(date);
    }

    public static String longToMM_dd(long times) {
        String format = "MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(times);
        return sdf.format(date);
    }

    public static String longToHH_mm(long times) {
        String format = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(times);
        return sdf.format(date);
    }

    public static String getTimerTime_(long duration) {

        // Example: 3,725,000 ms gives 5 s, 2 min and 1 h, printed as "01:02:05". Hours do not wrap
        // at 24, and values of 10 or more print without padding.
        int second = (int) (duration / 1000) % 60;
        int minute = (int) (duration / 60000) % 60;
        int hour = (int) duration / 3600000;

        return (hour < 10 ? "0" + hour : hour) + ":"
                + (minute < 10 ? "0" + minute : minute) + ":"
                + (second < 10 ? "0" + second : second);
    }
}
