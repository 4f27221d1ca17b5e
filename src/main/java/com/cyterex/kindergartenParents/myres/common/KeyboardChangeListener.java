/*
 * Watches every global layout pass of the activity's content view and compares the window's
 * visible frame with the root view height to decide whether the soft keyboard is up. It reports to
 * one listener only when the shown or hidden state flips.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出和收起
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View mContentView;
    private KeyBoardListener mListener;
    /**
     * Last state seen. It starts false, so nothing is reported until the keyboard first appears.
     */
    private boolean mShowing;

    public KeyboardChangeListener(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        // Registered for the life of the view tree, so every layout of the activity runs
        // onGlobalLayout.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mContentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContentView.getRootView().getHeight();
        // Example: root height 1920 and visible bottom 1100 give 820, which is above 1920/4 = 480,
        // so the keyboard counts as shown.
        int keyboardHeight = screenHeight - r.bottom;
        // 可见区域少了屏幕的四分之一以上，认为键盘弹出
        boolean show = keyboardHeight > screenHeight / 4;
        if (show != mShowing) {
            mShowing = show;
            if (mListener != null) {
                // A hide is reported with height 0. State flips that happen while no listener is
                // set still update mShowing, but nobody is told.
                mListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
