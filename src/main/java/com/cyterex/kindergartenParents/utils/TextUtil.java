/*
 * Converts text to full-width characters for even line breaks in mixed text.
 */
package com.cyterex.kindergartenParents.utils;

/**
 * 文本工具
 */
public class TextUtil {

    /**
     * 半角转全角，使中英文混排的 TextView 换行整齐
     */
    public static String ToDBC(String input) {
        if (input == null) return null;
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] > 32 && c[i] < 127) {
                // Printable ASCII from 33 to 126 shifts by 65248 into the full-width block; 'A'
                // (65) becomes 65313. Other characters are kept.
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
