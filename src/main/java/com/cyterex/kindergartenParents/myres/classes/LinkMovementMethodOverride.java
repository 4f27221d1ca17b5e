/*
 * Touch listener for TextViews that maps a touch point to a character offset and fires the
 * ClickableSpan found there. Everywhere else it returns false, so the touch reaches the parent,
 * such as a list item.
 */
package com.cyterex.kindergartenParents.myres.classes;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 只让文字里的链接（ClickableSpan）响应点击，其余触摸不消费，交给所在的列表项处理。
 */
public class LinkMovementMethodOverride implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView widget = (TextView) v;
        CharSequence text = widget.getText();
        Layout layout = widget.getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return false;
        }
        int action = event.getAction();
        // Only DOWN and UP are examined; moves and cancels pass through unconsumed.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // current scroll.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) text).getSpans(off, off, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        // DOWN on a link is consumed but does nothing, so the matching UP comes to this listener;
        // the click fires on UP.
        if (action == MotionEvent.ACTION_UP) {
            // When spans overlap, only the first one returned is clicked.
            links[0].onClick(widget);
        }
        return true;
    }
}
