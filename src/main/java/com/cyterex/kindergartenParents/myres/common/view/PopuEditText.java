/*
 * An edit text that reports the back key to a listener before the input method handles it. Because
 * onKeyPreIme runs before the keyboard handles the key, a back press is seen even while the
 * keyboard is open. The key is still passed on to the default handling afterwards.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * 监听返回键的输入框
 */
public class PopuEditText extends AppCompatEditText {
    public OnEditTextBackListener onEditTextBackListener;

    public PopuEditText(Context context) {
        super(context);
    }

    public PopuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key code is checked, not the action, so the listener runs for both the down and
        // the up event of one press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (onEditTextBackListener != null) {
                onEditTextBackListener.onBack();
            }
        }
        // Returning the default result leaves normal back handling, such as closing the keyboard,
        // in place.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextBackListener(OnEditTextBackListener onEditTextBackListener) {
        this.onEditTextBackListener = onEditTextBackListener;
    }

    public interface OnEditTextBackListener {
        void onBack();
    }

}
