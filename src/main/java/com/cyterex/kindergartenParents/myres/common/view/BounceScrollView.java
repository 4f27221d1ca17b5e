/*
 * ScrollView that, at either end of its content, moves its first child with setTranslationY
 * instead of scrolling and animates it back on release. mLastY and mOffset carry the drag state
 * between touch events.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 到顶或到底继续拖动时内容跟着手指移动（一半距离），松手后弹回
 */
public class BounceScrollView extends ScrollView {

    /**
     * -1 means no drag in progress. A move with no preceding down then counts as zero movement.
     */
    private float mLastY = -1;
    private float mOffset;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getChildCount() > 0 ? getChildAt(0) : null;
        if (inner != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float y = ev.getY();
                    float dy = mLastY == -1 ? 0 : y - mLastY;
                    mLastY = y;
                    boolean atTop = getScrollY() == 0;
                    // Counts as the bottom once the visible bottom reaches the child's measured
                    // height.
                    boolean atBottom = getScrollY() + getHeight() >= inner.getMeasuredHeight();
                    // The check also holds while an offset exists, so dragging back toward the
                    // content shrinks the offset before normal scrolling resumes. Example: at the
                    // top, a 40px pull down adds 20px of offset.
                    if ((atTop && (dy > 0 || mOffset > 0)) || (atBottom && (dy < 0 || mOffset < 0))) {
                        mOffset += dy / 2;
                        inner.setTranslationY(mOffset);
                        // Consuming the event keeps ScrollView itself from scrolling during the
                        // overscroll.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLastY = -1;
                    if (mOffset != 0) {
                        mOffset = 0;
                        // The field is zeroed at once while the view animates back over 200 ms.
                        inner.animate().translationY(0).setDuration(200).start();
                    }
                    break;
                default:
            }
        }
        return super.onTouchEvent(ev);
    }
}
