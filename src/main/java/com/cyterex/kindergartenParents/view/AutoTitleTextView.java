/*
 * Text view that caps its title at one or two lines: whenever its measured width changes or a
 * title is set, it compares the text's drawn width with the width inside the padding, so a
 * slightly long title stays on one line.
 */
package com.cyterex.kindergartenParents.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.util.AttributeSet;

public class AutoTitleTextView extends AppCompatTextView {
    private int width;
    public AutoTitleTextView(Context context) {
        super(context);
    }

    public AutoTitleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoTitleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rechecking only on a width change keeps each measure pass from resetting the line limit.
        if (width != getMeasuredWidth()) {
            width = getMeasuredWidth();
            autoHeight();
        }
    }

    private void autoHeight() {
        String title = getText().toString();
        if (title == null) {
            title = "";
        }
        float needWidth = getPaint().measureText(title);
        float viewWidth = width - getPaddingRight() - getPaddingLeft();
        // With 200 px free, 250 px of text gives 0.25 and stays on one line, while 270 px gives
        // 0.35 and allows two.
        if (needWidth <= viewWidth || (needWidth - viewWidth) / viewWidth <= .3f) {
            setMaxLines(1);
        } else {
            setMaxLines(2);
        }
    }

    public void setTitle(String title) {
        setText(title == null ? "" : title);
        autoHeight();
    }

    public void setTitle(Spanned sp) {
        setText(sp);
        autoHeight();
    }
}
