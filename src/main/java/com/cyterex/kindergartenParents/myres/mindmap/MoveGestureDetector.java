/*
 * Tracks the average position of all touching fingers and reports how far it moved between move
 * events. onTouchEvent resets the reference focus whenever a finger goes down or up. On each
 * ACTION_MOVE it writes the delta into the shared mFocusDelta and calls the listener, which reads
 * it through getFocusDelta.
 */
package com.cyterex.kindergartenParents.myres.mindmap;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 拖动手势：跟踪所有手指的中心点，每次移动把中心点相对上一次的位移交给 listener（getFocusDelta）。
 * 手指数变化时重新取中心点，避免位移跳变。
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final OnMoveGestureListener mListener;
    /**
     * A single reused instance whose values are overwritten on every move, so read them inside
     * onMove or copy them.
     */
    private final PointF mFocusDelta = new PointF();
    private PointF mLastFocus;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastFocus = focus(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger is still part of this event, so it is left out to match the
                // focus the next move will report.
                mLastFocus = focus(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no reference focus only sets the reference and reports nothing.
                if (mLastFocus == null) {
                    mLastFocus = focus(event, -1);
                    break;
                }
                PointF current = focus(event, -1);
                // For example, fingers at (100,100) and (200,100) give a focus of (150,100);
                // moving both 10 px right gives (160,100) and a delta of (10,0).
                mFocusDelta.set(current.x - mLastFocus.x, current.y - mLastFocus.y);
                mLastFocus = current;
                // The listener's return value becomes this method's result; every other event
                // returns true.
                return mListener.onMove(this);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastFocus = null;
                break;
            default:
                break;
        }
        return true;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    /** 除 skipIndex 之外所有手指的中心点 */
    private static PointF focus(MotionEvent event, int skipIndex) {
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skipIndex)
                continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        // With no counted fingers the focus is (0,0), which avoids dividing by zero.
        return count == 0 ? new PointF() : new PointF(x / count, y / count);
    }
}
