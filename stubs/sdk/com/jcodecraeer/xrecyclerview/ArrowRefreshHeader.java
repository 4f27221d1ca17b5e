// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves: the pull-down
// header. It grows with the pull, says whether letting go refreshes, and stays open while refreshing.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArrowRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    protected TextView mStatusTextView;
    protected ProgressBar mProgressBar;
    private int mState = STATE_NORMAL;
    private final int mMeasuredHeight;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        mMeasuredHeight = (int) (60 * density);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setLayoutParams(new LayoutParams((int) (24 * density), (int) (24 * density)));
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar);
        mStatusTextView = new TextView(context);
        mStatusTextView.setPadding((int) (8 * density), 0, 0, 0);
        addView(mStatusTextView);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(STATE_NORMAL);
    }

    /** Progress styles of the original are drawn as the platform's spinner. */
    public void setProgressStyle(int style) {
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusTextView.setText("释放立即刷新");
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText("正在刷新...");
                break;
            case STATE_DONE:
                mStatusTextView.setText("刷新完成");
                break;
            default:
                mStatusTextView.setText("下拉刷新");
        }
    }

    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /** Follows the finger while not refreshing. */
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /** On letting go: true when this starts a refresh. */
    public boolean releaseAction() {
        boolean refresh = false;
        if (mState == STATE_RELEASE_TO_REFRESH) {
            setState(STATE_REFRESHING);
            refresh = true;
        }
        setVisibleHeight(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        if (mState != STATE_REFRESHING) {
            setState(STATE_NORMAL);
        }
        return refresh;
    }

    /** Opens the header in the refreshing state, as if pulled. */
    public void startRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(mMeasuredHeight);
    }

    public void refreshComplete() {
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }
}
