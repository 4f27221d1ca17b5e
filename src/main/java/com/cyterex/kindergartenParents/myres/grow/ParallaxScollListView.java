/*
 * Turns a ListView's top over-scroll into a stretch of a header image and of an optional
 * FrameLayout around it. overScrollBy grows both views while the finger pulls down past the top.
 * onTouchEvent snaps them back to the original height on release or cancel, and calls the refresh
 * listener if the stretch was large enough. The original height is read lazily, so
 * setParallaxImageView must be called before any stretching can happen.
 */
package com.cyterex.kindergartenParents.myres.grow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 顶部图片可下拉放大的 ListView，松手时图片回弹，拉到足够高时回调 onRefresh。
 */
public class ParallaxScollListView extends ListView {

    private ImageView mImageView;
    private FrameLayout mFrameLayout;
    /**
     * -1 means not known yet. It is filled from the image's layout params when they give a
     * positive height, otherwise from its laid-out height on first use.
     */
    private int mImageViewHeight = -1;
    private double mZoomRatio = 1.0;
    private OnRefreshListener mOnRefreshListener;

    public ParallaxScollListView(Context context) {
        super(context);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoomRatio(double zoomRatio) {
        this.mZoomRatio = zoomRatio;
    }

    public void setParallaxImageView(ImageView imageView) {
        this.mImageView = imageView;
        if (imageView.getLayoutParams() != null && imageView.getLayoutParams().height > 0) {
            mImageViewHeight = imageView.getLayoutParams().height;
        }
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.mFrameLayout = frameLayout;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    /**
     * If the image has not been laid out yet, getHeight() is 0. In that case the result stays
     * non-positive, the stretch and release logic is skipped, and the read is tried again on the
     * next call.
     */
    private int getOriginalHeight() {
        if (mImageViewHeight <= 0 && mImageView != null) {
            mImageViewHeight = mImageView.getHeight();
        }
        return mImageViewHeight;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // 在顶部继续下拉时放大图片
        if (mImageView != null && isTouchEvent && deltaY < 0 && getOriginalHeight() > 0) {
            // deltaY is negative when pulling down, so the image grows by half the drag. For
            // example, at height 300 a deltaY of -40 gives 320.
            int newHeight = mImageView.getHeight() - deltaY / 2;
            // The growth is capped at originalHeight × zoomRatio. With the default ratio of 1.0,
            // any taller height fails this test, so the image only stretches after setZoomRatio is
            // given a value above 1.
            if (newHeight <= getOriginalHeight() * mZoomRatio) {
                setHeaderHeight(newHeight);
            }
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mImageView != null && getOriginalHeight() > 0) {
            int height = mImageView.getHeight();
            if (height > getOriginalHeight()) {
                // 拉伸超过原高的 1/5 时刷新
                if (height - getOriginalHeight() > getOriginalHeight() / 5 && mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
                setHeaderHeight(getOriginalHeight());
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // Mutates the existing layout params in place, so the image must already have layout
        // params. The frame, when set, is kept at the same height so both resize together.
        mImageView.getLayoutParams().height = height;
        mImageView.requestLayout();
        if (mFrameLayout != null) {
            mFrameLayout.getLayoutParams().height = height;
            mFrameLayout.requestLayout();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
