/*
 * Base for a pull-up footer in a RecyclerView: a subclass supplies the content view and the
 * display for each state, while this class owns the height and the state machine. Drag deltas go
 * to onMove, which grows the footer and switches to release-to-load once it passes twice its
 * natural height. releaseAction then either enters loading or animates back. loadComplete shows
 * the done state, and 300 ms later reset animates back to the natural height and returns to
 * normal. Every animated height step is reported to an optional AFootChangeListener as a delta.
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

import com.cyterex.kindergartenParents.view.recyclerview.listener.AFootChangeListener;
import com.cyterex.kindergartenParents.view.recyclerview.listener.OnFooterListener;

public abstract class BaseFooterView extends LinearLayout implements OnFooterListener{

    protected View mFootView;
    protected int mMeasureHeight;
    /**
     * When false there is no more data: dragging no longer changes the state, and a release always
     * springs back.
     */
    protected boolean isLoadingMore = true;
    /**
     * Outcome of the last load, passed to showLoadDone and read by subclass display code.
     */
    protected boolean isLoadingSuccess = true;
    protected int mState = STATE_NORMAL;

    private AFootChangeListener mAFootChangeListener;

    public BaseFooterView(Context context) {
        this(context, null);
    }

    public BaseFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView calls the abstract getFootView while this constructor runs, before subclass
        // field initializers. A subclass field that has its own initializer would therefore
        // overwrite a value assigned inside getFootView.
        initView();
    }


    protected abstract View getFootView();
    protected abstract void showNormal();
    /**
     * Redraws the normal text at once even if the footer is in another state; mState is left
     * unchanged.
     */
    public void setLoadingMore(boolean loadingMore) {
        isLoadingMore = loadingMore;
        showNormal();
    }
    protected abstract void showLoadDone(boolean showLoadDone);
    protected abstract void showLoading();
    protected abstract void showToLoad();

    /**
     * 更新view的footer高度
     *
     * @param height 新的高度
     */
    public void setVisibleHeight(int height) {
        // The cast relies on initView having given mFootView LinearLayout params.
        LayoutParams layoutParams = (LayoutParams) mFootView.getLayoutParams();
        layoutParams.height = height;
        mFootView.setLayoutParams(layoutParams);
    }

    /**
     * 获取底部可见高度
     *
     * @return 底部布局的高度
     */
    public int getVisibleHeight() {
        LayoutParams lp = (LayoutParams) mFootView.getLayoutParams();
        return lp.height;
    }

    /**
     * 根据状态展示底部布局
     *
     * @param state
     */
    public void setState(int state) {
        // Repeated states are ignored, so each show method runs once per transition.
        if (mState == state) return;
        if (state == STATE_LOADING) {      // 刷新动画
            // Entering loading animates back to the natural height. For example, a footer dragged
            // to 300 with a natural height of 100 shrinks to 100 while the loading display shows.
            smoothScrollTo(mMeasureHeight);
        }

        switch (state) {
            case STATE_NORMAL:
                showNormal();
                break;
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_RELEASE_TO_LOAD:
                showToLoad();
                break;
            case STATE_DONE:
                showLoadDone(isLoadingSuccess);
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

    public int getMeasureHeight() {
        return mMeasureHeight;
    }

    public boolean startLoading() {
        // Only the normal and release-to-load states may start a load. Loading and done return
        // false, so a second call while loading is refused.
        if (mState >= STATE_LOADING) return false;
        setState(STATE_LOADING);
        return true;
    }



    private void initView() {
        mFootView = getFootView();
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        }
        // recyclerView 需求
        setLayoutParams(layoutParams);
        setPadding(0 ,0, 0, 0);
        setGravity(Gravity.BOTTOM);
        // 添加到 addView
        addView(mFootView);
        // The height measured here is the footer's natural height and is pinned as the content
        // view's fixed height. All drag thresholds and reset targets are based on it.
        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认高度
        mMeasureHeight = getMeasuredHeight();
        LayoutParams textLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMeasureHeight);
        mFootView.setLayoutParams(textLP);
    }

    private void smoothScrollTo(int destHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int preValue = getVisibleHeight();
            int dy;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame reports the step since the previous frame, so the reported deltas add
                // up to destHeight minus the starting height, for example -100 when shrinking from
                // 200 to 100.
                dy = (int) animation.getAnimatedValue() - preValue;
                preValue = (int) animation.getAnimatedValue();
                if( mAFootChangeListener != null) mAFootChangeListener.onAutoScroll(dy);
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void reset() {
        smoothScrollTo(mMeasureHeight);
        // The state becomes normal immediately while the height animation is still running.
        setState(STATE_NORMAL);
    }


    @Override
    public void onMove(float delta) {
        // Drags that grow the footer always apply. Shrinking drags apply only while the footer is
        // above its natural height, though one large step can go below it: at 110 with a natural
        // height of 100, a delta of -50 gives 60.
        if (delta > 0 || getVisibleHeight() > mMeasureHeight) {
            setVisibleHeight((int) delta + getVisibleHeight());

            if( isLoadingMore && mState < STATE_LOADING){
                // With a natural height of 100, heights up to 200 show normal and 201 or more show
                // release-to-load.
                if (getVisibleHeight() > mMeasureHeight * 2) setState(STATE_RELEASE_TO_LOAD);
                else setState(STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;

        // With no more data the footer only springs back and never reports a load.
        if (isLoadingMore) {
            int height = getVisibleHeight();
            if ( mState == STATE_RELEASE_TO_LOAD) {
                isOnRefresh = true;
                // setState(STATE_LOADING) itself animates back to the natural height, so no
                // separate scroll is needed on this branch.
                setState(STATE_LOADING);
            } else {
                smoothScrollTo(mMeasureHeight);
            }
        } else {
            smoothScrollTo(mMeasureHeight);
        }

        return isOnRefresh;
    }

    @Override
    public void loadComplete() {
        loadComplete(true);
    }

    @Override
    public void loadComplete(boolean isSuccess) {
        isLoadingSuccess = isSuccess;
        setState(STATE_DONE);
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 300 );
    }


    public void setAFootChangeListener(AFootChangeListener AFootChangeListener) {
        mAFootChangeListener = AFootChangeListener;
    }


}
