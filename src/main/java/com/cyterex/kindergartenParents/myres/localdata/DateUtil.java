/*
 * Converts between date strings and epoch milliseconds using Chinese-locale formats.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 按 pattern 解析日期字符串，解析失败返回 0
     */
    public static long convert2long(String date, String pattern) {
        try {
            // A new formatter is built on every call, so callers on different threads never share
            // formatter state. A string that does not match the pattern gives 0 instead of an
            // exception.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String longToMM_dd_HHmm(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
