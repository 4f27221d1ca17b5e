/*
 * Pull-to-refresh header that also holds a tab strip. LoadRecyclerView passes finger movement to
 * onMove, asks isInterruptTouch whether to take the touch, and calls releaseAction when the finger
 * lifts. The header grows by changing its layout height and never goes below its base height.
 * Moving past the base height plus one third of it arms a refresh. Release then moves it to
 * refreshing, plays the loading animation and notifies the listener. The owner must call
 * refreshComplete to shrink it back.
 */
package com.cyterex.kindergartenParents.myres.homepage.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.view.recyclerview.LoadRecyclerView;

public class HomePageHeader extends LinearLayout implements LoadRecyclerView.OnHeaderListener {


    private View mHeadView;
    private int mMeasuredHeight;

    private TabLayout mTabLayout;
    /**
     * Labels applied to the tabs in order by bindViewPager; their count limits how many tabs get
     * renamed.
     */
    public static final String TAB_NAME[] = {"主题活动", "热门推荐"};

    /**
     * States are ordered ints so checks like mState < STATE_REFRESING can mean "not yet
     * refreshing".
     */
    public static int STATE_NORMAL = 0;
    public static int STATE_TO_REFRESH = 1;
    public static int STATE_REFRESING = 2;
    private int mState = STATE_NORMAL;
    private ImageView mProgress;

    private int mRefreshHeight;
    private ImageView mImageView;

    private OnRefreshListener mOnRefreshListener;

    public HomePageHeader(Context context) {
        this(context, null);
    }

    public HomePageHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomePageHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMeasuredHeight = getResources().getDimensionPixelSize(R.dimen.fragment_home_page_height);
        // A pull of one third of the base height arms a refresh; a 300px base gives 100px, so the
        // threshold is 400px.
        mRefreshHeight = mMeasuredHeight / 3;
        initView();
    }

    /**
     * Used when a pull is released before the threshold: it returns to normal, animates back to
     * base height and hides and stops the loading image.
     */
    public void reset() {
        setState(STATE_NORMAL);
        smoothScrollTo(mMeasuredHeight);
        mProgress.setVisibility(GONE);
        ((AnimationDrawable) mProgress.getDrawable()).stop();
    }

    /**
     * Repeating the current state does nothing. Only entering refreshing has side effects:
     * animating to the refresh height and starting and showing the loading drawable.
     */
    private void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        if (mState == STATE_REFRESING) {
            smoothScrollTo(mMeasuredHeight + mRefreshHeight);
            ((AnimationDrawable) mProgress.getDrawable()).start();
            mProgress.setVisibility(VISIBLE);
        }

    }

    @Override
    public void onMove(float moveY) {
        // A downward move always grows the header, but an upward move only acts once the header is
        // above its base height, so pushing up at rest changes nothing.
        if (moveY > 0 || getVisibleHeight() > mMeasuredHeight) {
            setVisibleHeight(getVisibleHeight() + (int) moveY);
            // During a refresh the height still follows the finger but the state is left alone.
            // Otherwise the state follows the threshold: with 300 base and 100 extra, 399 is
            // normal and 400 arms a refresh.
            if (mState < STATE_REFRESING) {
                if (getVisibleHeight() < mMeasuredHeight + mRefreshHeight) {
                    setState(STATE_NORMAL);
                } else {
                    setState(STATE_TO_REFRESH);
                }
            }
        }
    }

    @Override
    public boolean isInterruptTouch() {
        // The header claims the touch only while pulled beyond its base height.
        return getVisibleHeight() > mMeasuredHeight && mState <= STATE_REFRESING;
    }

    @Override
    public void releaseAction() {
        // These checks run one after another, so an armed refresh becomes refreshing, fires the
        // listener once, and then meets the second check too.
        if (mState == STATE_TO_REFRESH) {
            setState(STATE_REFRESING);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
        }
        if (mState == STATE_REFRESING) {
            smoothScrollTo(mMeasuredHeight + mRefreshHeight);
        }
        if (mState == STATE_NORMAL) {
            reset();
        }
    }

    /**
     * Switches the state to normal before shrinking, so a later pull can arm a new refresh.
     */
    public void refreshComplete() {
        setState(STATE_NORMAL);
        mProgress.setVisibility(GONE);
        ((AnimationDrawable) mProgress.getDrawable()).stop();
        smoothScrollTo(mMeasuredHeight);
    }

    /**
     * The pager's adapter must supply at least as many pages as TAB_NAME has labels, because each
     * tab index is fetched and renamed after setup.
     */
    public void bindViewPager(ViewPager viewPager) {
        mTabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < TAB_NAME.length; i++) {
            mTabLayout.getTabAt(i).setText(TAB_NAME[i]);
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout's views to the header, so the later
        // findViewById calls search inside it.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_home_page_header, this);
        mTabLayout = (TabLayout) findViewById(R.id.fragment_home_page_header_tab);
        mImageView = (ImageView) findViewById(R.id.fragment_home_page_header_bg);
        mProgress = (ImageView) findViewById(R.id.fragment_home_page_loading);
    }

    /**
     * Animates the layout height from its current value to the target over 200 ms. Each frame goes
     * through setVisibleHeight, so a target under the base height stops at the base.
     */
    private void smoothScrollTo(int distance) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getVisibleHeight(), distance);
        valueAnimator.setDuration(200).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }

    /**
     * Clamps to the base height, so the header can grow but never shrinks below its resting size;
     * 250 with a 300 base becomes 300.
     */
    public void setVisibleHeight(int height) {
        if (height < mMeasuredHeight) {
            height = mMeasuredHeight;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Reads the height from the layout params, so the view must already have params from its
     * parent before this or any method that calls it runs.
     */
    public int getVisibleHeight() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        return layoutParams.height;
    }

    /**
     * Enters refreshing from code without a pull; unlike releaseAction, it does not call the
     * refresh listener.
     */
    public void startRefresh() {
        if (mState < STATE_REFRESING) {
            setState(STATE_REFRESING);
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }


}
