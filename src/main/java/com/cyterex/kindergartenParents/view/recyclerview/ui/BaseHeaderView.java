/*
 * Base for a pull-down refresh header above a RecyclerView: a subclass supplies the content view
 * and state texts, while this class keeps the visible height, the state machine and the
 * animations. The header starts collapsed at height 0. onMove grows it by drag deltas and switches
 * to release-to-refresh once it passes its measured natural height. releaseAction either starts
 * refreshing, holding the header at its natural height, or collapses it to 0. refreshComplete
 * shows done, then 300 ms later collapses and returns to normal, and each height change goes to an
 * optional OnHeaderChangeListener.
 */
package com.cyterex.kindergartenParents.view.recyclerview.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.view.recyclerview.listener.OnHeaderListener;

public abstract class BaseHeaderView extends LinearLayout implements OnHeaderListener {


    protected View mHeadView;
    protected int mState = STATE_NORMAL;
    protected int mMeasureHeight;
    /**
     * Holds the success flag from the last refreshComplete call.
     */
    protected boolean isSuccess;

    private OnHeaderChangeListener mOnHeaderChangeListener;

    public BaseHeaderView(Context context) {
        this(context, null);
    }

    public BaseHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView calls the abstract getHeaderView during this constructor, before subclass field
        // initializers run. HeaderView's text view field has no initializer, so the value assigned
        // there survives.
        initView();
    }


    protected abstract View getHeaderView();
    protected abstract void showNormal();
    protected abstract void showRefreshing();
    protected abstract void showDone();
    protected abstract void showToRefresh();

    private void initView() {
        mHeadView = getHeaderView();
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        }
        // recyclerView 需求
        setLayoutParams(layoutParams);
        setGravity(Gravity.BOTTOM);
        // 头部默认为0高
        mHeadView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mHeadView);
        // mMeasureHeight becomes the release-to-refresh threshold and the height held while
        // refreshing.
        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取view的高度
        mMeasureHeight = getMeasuredHeight();
    }

    protected ValueAnimator heightAnimator;
    protected void smoothScrollTo(int destHeight) {
        // Cancelling a running animation first stops two animators from setting the height at
        // once, for example when a collapse starts while the open animation is still running.
        if(heightAnimator!=null && heightAnimator.isStarted()){
            heightAnimator.cancel();
        }
        heightAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        heightAnimator.setDuration(300).start();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setVisibleHeight((int) animator.getAnimatedValue());
            }
        });
        heightAnimator.start();
    }


    /**
     * 更新view的header的高度
     *
     * @param height 新的高度
     */
    public void setVisibleHeight(int height) {
        // Clamping matters because a negative layout height of -1 or -2 would mean MATCH_PARENT or
        // WRAP_CONTENT, not a collapsed header.
        if (height < 0) height = 0;
        // 占位默认为0固定高度, 防止消失和弹不出
        LayoutParams layoutParams = (LayoutParams) mHeadView.getLayoutParams();
        layoutParams.height = height;
        mHeadView.setLayoutParams(layoutParams);

        // The listener receives the clamped value on every drag step and animation frame.
        if (mOnHeaderChangeListener != null)
            mOnHeaderChangeListener.onChangeHeight(height);


    }

    /**
     * 获取头部可见高度
     *
     *
     * @return 头部布局的高度
     */
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mHeadView.getLayoutParams();
        return lp.height;
    }

    /**
     * 根据状态展示头部布局
     *
     * @param state
     */
    protected void setState(int state) {
        // Repeated states are ignored, so the show methods run only on a real change.
        if (mState == state) return;
        if (state == STATE_REFRESHING) {      // 刷新动画
            // Refreshing always animates to the natural height, whether the header was overdragged
            // or collapsed. This is what lets HeaderView.startRefresh open the header from 0.
            smoothScrollTo(mMeasureHeight);
        }

        switch (state) {
            case STATE_NORMAL:
                showNormal();
                break;
            case STATE_RELEASE_TO_REFRESH:
                showToRefresh();
                break;
            case STATE_REFRESHING:
                showRefreshing();
                break;
            case STATE_DONE:
                showDone();
                break;
            default:
        }
        mState = state;
    }

    /**
     * 获取RefreshView当前状态
     */
    public int getState() {
        return mState;
    }



    public void reset() {
        // Collapses to 0, unlike the footer, which returns to its natural height. The state
        // becomes normal at once while the animation is still running.
        smoothScrollTo(0);
        setState(STATE_NORMAL);
    }

    public void setOnHeaderChangeListener(OnHeaderChangeListener onHeaderChangeListener) {
        mOnHeaderChangeListener = onHeaderChangeListener;
    }

    public interface OnHeaderChangeListener {
        void onChangeHeight(int height);
    }

    @Override
    public void onMove(float delta) {
        // A drag acts only if it pulls down or the header is already showing, so pushing up on a
        // collapsed header does nothing.
        if (delta > 0 || getVisibleHeight() > 0) {

            setVisibleHeight((int) delta + getVisibleHeight());

            // While refreshing or done the height still follows the drag, but the state is kept.
            if (mState < STATE_REFRESHING) {
                // With a natural height of 80, heights up to 80 show normal and 81 or more show
                // release-to-refresh.
                if (getVisibleHeight() > mMeasureHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }

        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        // 处理顶部下拉刷新, 获取头部view的可见高度
        int height = getVisibleHeight();

        // Only a release past the threshold starts a refresh and returns true. A release while
        // already refreshing returns false but keeps the header open.
        if (mState == STATE_RELEASE_TO_REFRESH) {
            isOnRefresh = true;
            setState(STATE_REFRESHING);
        }

        //默认需要头部可见,当height > mMeasureHeight的时候, 就去刷新view, 并且需要滚动到可见头部
        int destHeight = 0;
        if (mState == STATE_REFRESHING) {
            destHeight = mMeasureHeight;
        }
        // Refreshing holds the header at its natural height; every other state, including done,
        // collapses it to 0.
        if( mState == STATE_REFRESHING )  smoothScrollTo(mMeasureHeight);
        else smoothScrollTo(0);
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        refreshComplete(true);
    }

    @Override
    public void refreshComplete(boolean isSuccess) {
        this.isSuccess = isSuccess;
        setState(STATE_DONE);
        // Handler() binds to the calling thread's Looper, so call this on a thread that has one,
        // usually the main thread. The done text shows for 300 ms before reset.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 300 );
    }

}
