/*
 * Provides a pull-to-refresh header whose visible size is its own layout height, starting at 0,
 * with the subclass's content aligned to the bottom. The content is measured once; that height is
 * both the pull distance past which a release refreshes and the height held while refreshing.
 * onMove grows or shrinks the header from drag deltas and switches between the normal and ready
 * states. releaseAction either starts a refresh or collapses the header, and refreshComplete shows
 * the done state, then resets after 300 ms. setState calls the subclass's show methods only on a
 * change, and every height change is reported to AHeadChangeListener.
 */
package com.cyterex.kindergartenParents.view.recyclerview.head;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.view.recyclerview.listener.AHeadChangeListener;
import com.cyterex.kindergartenParents.view.recyclerview.listener.ARecyclerViewListener;

public abstract class AHeadView extends LinearLayout {

    protected abstract void showDone();

    protected abstract void showToRefresh();

    protected abstract void showRefreshing();

    protected abstract void showNormal();

    protected View mHeadView;
    private int mMeasureHeight;
    /**
     * Downward moves are divided by DRAG_DOWN and upward moves by DRAG_UP, so the header follows
     * the finger at a third of the distance going down and half going up.
     */
    protected int DRAG_DOWN = 3;
    protected int DRAG_UP = 2;
    /**
     * The states are ordered: values at or above STATE_REFRESHING mean a refresh is running or has
     * just finished.
     */
    private static final int STATE_NORMAL = 0;//正常
    private static final int STATE_TO_REFRESH = 1;//下拉刷新状态下直接撒手
    private static final int STATE_REFRESHING = 2;//正在刷新
    private static final int STATE_DONE = 3;//刷新结束
    protected boolean isSuccess;
    private int mState;
    private boolean refreshEnable = true;
    protected ValueAnimator heightAnimator;
    private ARecyclerViewListener mARecyclerViewListener;
    private AHeadChangeListener mAHeadChangeListener;

    public AHeadView(Context context) {
        this(context, null);
    }

    public AHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AHeadView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from the constructor, before subclass field initializers, so fields a subclass sets in
     * getHeadView must not have initializers of their own, or they would be overwritten.
     */
    protected void initView() {
        mHeadView = getHeadView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
        setGravity(Gravity.BOTTOM);
        addView(mHeadView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The measured height becomes the threshold and the refreshing height; the layout height
        // stays 0, so nothing shows yet.
        measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mMeasureHeight = getMeasuredHeight();
    }

    protected abstract View getHeadView();

    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
    }

    public void setARecyclerViewListener(ARecyclerViewListener aRecyclerViewListener) {
        this.mARecyclerViewListener = aRecyclerViewListener;
    }

    public void setAHeadChangeListener(AHeadChangeListener aHeadChangeListener) {
        this.mAHeadChangeListener = aHeadChangeListener;
    }

    /**
     * Returns true only when this release turns a ready pull into a refresh, which also notifies
     * ARecyclerViewListener. A running refresh settles at the measured height; any other state
     * collapses to 0.
     */
    public boolean releaseAction() {
        if (!refreshEnable) {
            reset();//不能下拉刷新
            return false;
        }
        boolean isOnRefresh = false;
        int height = getVisibleHeight();

        if (mState == STATE_TO_REFRESH) {
            isOnRefresh = true;
            setState(STATE_REFRESHING);
            if (mARecyclerViewListener != null)
                mARecyclerViewListener.onRefresh();
        }

        if (mState == STATE_REFRESHING && height <= mMeasureHeight) {//正在刷新中
            height = mMeasureHeight;
        }
        if (mState == STATE_REFRESHING) {
            smoothScrollTo(mMeasureHeight);
        } else {
            smoothScrollTo(0);
        }

        return isOnRefresh;
    }

    public void refreshComplete() {
        refreshComplete(true);
    }

    /**
     * The reset is posted with a Handler bound to the calling thread's Looper, so this must be
     * called on a thread that has one, normally the main thread.
     */
    public void refreshComplete(boolean isSuccess) {
        this.isSuccess = isSuccess;
        setState(STATE_DONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();//重置状态
            }
        }, 300);
    }

    /**
     * Also true in the done state, which lasts until the delayed reset.
     */
    public boolean isRefreshing() {
        return mState >= STATE_REFRESHING;
    }

    /**
     * Starts a refresh from code: switches to the refreshing state, animates open and notifies the
     * listener; ignored while a refresh is running or done.
     */
    public void startRefresh() {
        if (mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            onRefresh();
        }
    }

    private void onRefresh() {
        if (mARecyclerViewListener == null) {
            return;
        }
        mARecyclerViewListener.onRefresh();
    }

    /**
     * Setting the same state does nothing, so each show method runs once per transition.
     */
    protected void setState(final int state) {
        if (mState == state) {
            return;
        }

        if (state == STATE_REFRESHING) {//正在刷新
            smoothScrollTo(mMeasureHeight);
        }

        switch (state) {
            case STATE_DONE://完成
                showDone();
                break;
            case STATE_TO_REFRESH://释放刷新
                showToRefresh();
                break;
            case STATE_REFRESHING://刷新ing
                showRefreshing();
                break;
            case STATE_NORMAL://正常
                showNormal();
                break;
        }
        mState = state;
    }

    public void reset() {
        smoothScrollTo(0);
        setState(STATE_NORMAL);
    }

    /**
     * Example with a measured height of 150: at 145, a downward delta of 30 adds 10, giving 155
     * and the ready state; an upward delta of -30 removes 15. While refreshing or done, the height
     * cannot go below 150. Returns false when the new height is negative, when it is held at the
     * measured height, or when refresh is off, though in that last case the height still changes.
     */
    public boolean onMove(float delta) {
        if (delta < 0) {
            delta /= DRAG_UP;
        }

        if (delta > 0) {
            delta = delta / DRAG_DOWN;
        }

        int height = (int) (delta + getVisibleHeight());
        if (mState >= STATE_REFRESHING) {
            if (height < mMeasureHeight) {
                setVisibleHeight(mMeasureHeight);
                return false;
            }
        }

        if (setVisibleHeight(height)) {
            if (!refreshEnable) {
                return false;
            }
            //尚未进入刷新
            if (mState < STATE_REFRESHING) {
                if (getVisibleHeight() > mMeasureHeight) {
                    setState(STATE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Cancels any running animation first so two animations never set the height at once, then
     * animates the layout height from its current value over 300 ms.
     */
    protected void smoothScrollTo(int destHeight) {
        if (heightAnimator != null && heightAnimator.isStarted()) {
            heightAnimator.cancel();
        }
        heightAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        heightAnimator.setDuration(300).start();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }

    /**
     * A negative height is refused and returns false; otherwise the layout height is set and the
     * listener is told.
     */
    public boolean setVisibleHeight(int height) {
        if (height < 0) {
            return false;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
        if (mAHeadChangeListener != null)
            mAHeadChangeListener.onChangeHeight(height);
        return true;
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp.height;
    }
}
