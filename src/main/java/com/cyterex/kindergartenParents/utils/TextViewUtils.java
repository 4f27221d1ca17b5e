/*
 * Turns web addresses in text into links and reports how many it found.
 */
package com.cyterex.kindergartenParents.utils;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.cyterex.kindergartenParents.myres.common.Common;

/**
 * 文本里的网址标成可点击的链接，点击后用 WebView 打开
 */
public class TextViewUtils {

    /**
     * @return 识别出的链接个数
     */
    public static int identifyURLToWebView(Activity activity, TextView textView, String content) {
        // Common.dealContentUrl fills the view first. The count is then read back as the URLSpans
        // in the view's text, and is 0 when the view is null or its text carries no spans.
        Common.dealContentUrl(textView, content);
        if (textView == null || !(textView.getText() instanceof Spanned)) return 0;
        Spanned text = (Spanned) textView.getText();
        return text.getSpans(0, text.length(), URLSpan.class).length;
    }
}
