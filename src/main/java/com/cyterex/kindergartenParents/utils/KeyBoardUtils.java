/*
 * Shows or hides the soft keyboard through a given input manager, by EditText or by window token.
 */
package com.cyterex.kindergartenParents.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    public static void showSoftInput(final EditText editText, final InputMethodManager mInputManager) {
        editText.requestFocus();
        // Posting runs the show call on a later pass of the view's message queue, after the focus
        // request has taken effect.
        editText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(editText, 0);
            }
        });
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(EditText editText, InputMethodManager mInputManager) {
        // Uses the EditText's window token, so the view must be attached to a window for this to
        // work.
        mInputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftInput(InputMethodManager mInputManager, IBinder iBinder) {
        mInputManager.hideSoftInputFromWindow(iBinder, 0);
    }
}
