/*
 * String helpers: a blank check that also treats the literal text "null" as empty, null-safe
 * trimming, and fitting text into a pixel budget with a trailing ellipsis using the TextView's
 * paint.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings give true, and so does "null". " null" gives false, because the
        // literal comparison uses the untrimmed string.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String trim(String str) {
        // Null becomes "", so callers never get null back.
        return str == null ? "" : str.trim();
    }

    /**
     * 截取在 lines 行、每行 widthPx 宽度内能显示的文字，放不下时以省略号结尾
     */
    public static CharSequence getSubString(TextView textView, String text, int lines, int widthPx) {
        if (text == null) {
            return "";
        }
        // textView must be non-null here; it is used only when text is non-null.
        TextPaint paint = textView.getPaint();
        // The lines are folded into one width budget, measured as a single line. For example, 2
        // lines of 300 px allow 600 px of text, so real line breaks are not taken into account.
        return TextUtils.ellipsize(text, paint, (float) lines * widthPx, TextUtils.TruncateAt.END);
    }
}
