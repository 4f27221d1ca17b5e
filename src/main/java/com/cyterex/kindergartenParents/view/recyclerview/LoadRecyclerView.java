/*
 * Passes vertical drags at the top of the list to an OnHeaderListener, such as a pull-to-refresh
 * header. Each move reports half the finger's travel since the last event. The listener can take
 * over the gesture, and it hears every event other than down or move as a release.
 */
package com.cyterex.kindergartenParents.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView that hands a pull at the top of the list to its header (OnHeaderListener).
 */
public class LoadRecyclerView extends RecyclerView {

    private OnHeaderListener mHeaderListener;
    /**
     * -1 means no previous position yet.
     */
    private float mLastY = -1;

    public LoadRecyclerView(Context context) {
        super(context);
    }

    public LoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderListener(OnHeaderListener listener) {
        mHeaderListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Without a listener the list behaves like a plain RecyclerView.
        if (mHeaderListener == null) return super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the delta stays right while the header moves
                // the list.
                mLastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down before it reports 0 rather than a jump from -1.
                float dy = mLastY == -1 ? 0 : e.getRawY() - mLastY;
                mLastY = e.getRawY();
                View first = getChildCount() > 0 ? getChildAt(0) : null;
                // The list counts as at the top when it has no children, or when adapter item 0 is
                // the first child and is not scrolled up.
                boolean atTop = first == null || (getChildAdapterPosition(first) == 0 && first.getTop() >= 0);
                if (atTop) {
                    // Halving gives the pull a feel of resistance: a 40px drag moves the header by
                    // 20.
                    mHeaderListener.onMove(dy / 2);
                    // Returning true consumes the move, so the list does not scroll while the
                    // header is being pulled.
                    if (mHeaderListener.isInterruptTouch()) return true;
                }
                break;
            default:
                // Any other action, such as up, cancel or a second pointer, ends the pull: the
                // baseline is reset and the header is released.
                mLastY = -1;
                mHeaderListener.releaseAction();
                break;
        }
        return super.onTouchEvent(e);
    }

    public interface OnHeaderListener {
        void onMove(float delta);

        boolean isInterruptTouch();

        void releaseAction();
    }
}
