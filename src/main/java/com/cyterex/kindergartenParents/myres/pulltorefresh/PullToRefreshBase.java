/*
 * Lays out a vertical LinearLayout of header text, the subclass's refreshable view and footer
 * text. Header and footer start at zero height, and the middle view takes all spare height.
 * onInterceptTouchEvent takes over a drag once it passes the touch slop while the subclass reports
 * the matching edge reached, and onTouchEvent then grows the header or footer by half the finger
 * travel. Releasing past mTriggerHeight sets mRefreshing and calls the listener. Pulls stay off
 * until onRefreshComplete clears that flag, and Mode.MANUAL_REFRESH_ONLY turns them off entirely.
 */
package com.cyterex.kindergartenParents.myres.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器：头部提示、可刷新的视图、尾部提示竖排。
 * 在顶部下拉或在底部上拉超过提示高度后松手，进入刷新状态并回调 OnRefreshListener2，
 * 直到 onRefreshComplete。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** 下拉刷新和上拉加载都可以 */
        BOTH,
        /** 不响应手势 */
        MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this, so the indicator grows at half the finger's speed.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTriggerHeight;
    private final int mTouchSlop;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mPullingDown;
    private boolean mPullingUp;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 60 dp in pixels. The indicator has to reach this height to trigger, and it holds this
        // height while refreshing.
        mTriggerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = createLoadingView(context);
        mFooter = createLoadingView(context);
        // createRefreshableView runs inside the base constructor, before subclass field
        // initialisers, so implementations must not rely on their own fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView createLoadingView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff999999);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * 刷新结束，收起头部和尾部
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        setLoadingHeight(mHeader, 0);
        setLoadingHeight(mFooter, 0);
    }

    private boolean isPullEnabled() {
        return mMode == Mode.BOTH && !mRefreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isPullEnabled()) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullingDown = mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Only a direction whose edge is ready gets latched; for example, a 20 px drag
                // down with a slop of 16 at the top of the list sets mPullingDown.
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mPullingDown = true;
                } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
                    mPullingUp = true;
                }
                // Returning true takes this and later events from the child, so onTouchEvent
                // receives the rest of the gesture.
                return mPullingDown || mPullingUp;
            default:
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isPullEnabled() || !(mPullingDown || mPullingUp)) return false;
        // Distance in the latched direction, clamped at zero and halved: 400 px of travel gives
        // 200 px, which passes the 180 px trigger on a density-3 screen.
        int distance = (int) (Math.max(0f, mPullingDown ? ev.getY() - mDownY : mDownY - ev.getY()) / FRICTION);
        TextView loading = mPullingDown ? mHeader : mFooter;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                setLoadingHeight(loading, distance);
                loading.setText(distance >= mTriggerHeight ? "松开立即刷新" : (mPullingDown ? "下拉刷新" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean down = mPullingDown;
                mPullingDown = mPullingUp = false;
                // Only an ACTION_UP past the trigger starts a refresh; a cancel or a short pull
                // collapses the indicator back to zero.
                if (distance >= mTriggerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                    mRefreshing = true;
                    // The indicator stays at trigger height until onRefreshComplete.
                    setLoadingHeight(loading, mTriggerHeight);
                    loading.setText(down ? "正在刷新..." : "正在加载...");
                    if (mOnRefreshListener2 != null) {
                        if (down) {
                            mOnRefreshListener2.onPullDownToRefresh(this);
                        } else {
                            mOnRefreshListener2.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    setLoadingHeight(loading, 0);
                }
                return true;
            default:
        }
        return true;
    }

    private static void setLoadingHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Assumes the view already has layout params, which the constructor gives header and
        // footer when adding them.
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
