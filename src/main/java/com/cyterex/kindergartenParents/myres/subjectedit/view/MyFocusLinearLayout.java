/*
 * A LinearLayout that clears focus from itself and any focused descendant each time a touch
 * gesture ends, then dispatches the event as usual. Text fields inside therefore lose focus, and
 * their focus-change listeners run.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyFocusLinearLayout extends LinearLayout{
    public MyFocusLinearLayout(Context context) {
        super(context);
    }

    public MyFocusLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFocusLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_UP triggers this, so focus stays put while a finger is down or moving.
        if(ev.getAction() == MotionEvent.ACTION_UP) {
            this.clearFocus();
        }
        return super.dispatchTouchEvent(ev);
    }
}
