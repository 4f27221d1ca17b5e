/*
 * Closes the soft keyboard whenever the user drags a finger inside this layout. dispatchTouchEvent
 * watches for ACTION_MOVE, drops focus from the layout and its focused child, and hides the
 * keyboard through the InputMethodManager fetched in the constructor. It then dispatches the event
 * normally, so children still receive the drag.
 */
package com.cyterex.kindergartenParents.myres.location.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class LocationLinearLayout extends LinearLayout {

    private InputMethodManager mInputManager;

    public LocationLinearLayout(Context context) {
        this(context, null);
    }

    public LocationLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LocationLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only moves trigger this, so a tap on a text field can still open the keyboard. It runs
        // again on every move event of a drag.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            setFocusableInTouchMode(true);
            clearFocus();
            hideSoftInput();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void hideSoftInput() {
        // Uses this view's window token, so it hides whatever soft input is attached to this
        // window.
        mInputManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

}
