// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a layout around one scrolling target
// (the child with id swipe_target, else the first child). Pulling down at the top of the target past
// a threshold refreshes, pulling up at its bottom loads more; the target stays moved aside with a
// status line until setRefreshing(false) / setLoadingMore(false).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SwipeToLoadLayout extends FrameLayout {
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTrigger;
    private final int mTouchSlop;
    private View mTarget;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mDragging;
    private float mDownY;
    private float mOffset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = status(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mFooter = status(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private TextView status(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setVisibility(GONE);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, mTrigger, gravity));
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int id = getResources().getIdentifier("swipe_target", "id", getContext().getPackageName());
        mTarget = id != 0 ? findViewById(id) : null;
        for (int i = 0; mTarget == null && i < getChildCount(); i++) {
            if (getChildAt(i) != mHeader && getChildAt(i) != mFooter) {
                mTarget = getChildAt(i);
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** true shows the refresh state and calls onRefresh; false closes it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !mRefreshing && mRefreshListener != null) {
            mRefreshing = true;
            show(mHeader, "正在刷新...", mTrigger);
            mRefreshListener.onRefresh();
        } else if (!refreshing) {
            mRefreshing = false;
            reset();
        }
    }

    /** true shows the loading state and calls onLoadMore; false closes it. */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && !mLoadingMore && mLoadMoreListener != null) {
            mLoadingMore = true;
            show(mFooter, "正在加载...", -mTrigger);
            mLoadMoreListener.onLoadMore();
        } else if (!loadingMore) {
            mLoadingMore = false;
            reset();
        }
    }

    private void show(TextView status, String text, float offset) {
        status.setText(text);
        status.setVisibility(VISIBLE);
        move(offset);
    }

    private void reset() {
        if (!mRefreshing && !mLoadingMore) {
            mHeader.setVisibility(GONE);
            mFooter.setVisibility(GONE);
            move(0);
        }
    }

    private void move(float offset) {
        mOffset = offset;
        if (mTarget != null) {
            mTarget.setTranslationY(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTarget == null || mRefreshing || mLoadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && mRefreshListener != null && !mTarget.canScrollVertically(-1))
                        || (dy < -mTouchSlop && mLoadMoreListener != null && !mTarget.canScrollVertically(1))) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float dy = (ev.getY() - mDownY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    show(mHeader, dy >= mTrigger ? "释放刷新" : "下拉刷新", dy);
                } else {
                    show(mFooter, -dy >= mTrigger ? "释放加载更多" : "上拉加载更多", dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (release && mOffset >= mTrigger) {
                    setRefreshing(true);
                } else if (release && mOffset <= -mTrigger) {
                    setLoadingMore(true);
                } else {
                    reset();
                }
                return true;
        }
        return true;
    }
}
