/*
 * ImageSpan that centres its drawable on the middle of the text. getSize widens the line's metrics
 * when the image is taller than the font, and draw shifts the image so its centre matches the
 * font's centre.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 图片与所在行的文字垂直居中对齐的 ImageSpan。
 */
public class CenterImageSpan extends ImageSpan {

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        // The drawable's bounds must be set before layout, since both the width and the height
        // come from getBounds.
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -20 and descent 6 give a font height of 26 and a center of -7; a
            // 40-pixel image sets ascent to min(-20, -27) = -27 and descent to max(6, 13) = 13.
            int center = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, center - drHeight / 2);
            // drHeight - drHeight / 2 keeps odd heights whole: 41 splits into 20 above the centre
            // and 21 below.
            fm.descent = Math.max(pfm.descent, center + drHeight - drHeight / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width is rect.right, which equals the image width when the bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and (descent + ascent) / 2 is the font's centre relative to it;
        // subtracting half the image height gives its top. Example: y 100, ascent -20, descent 6
        // and height 40 give 100 - 7 - 20 = 73.
        int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
