/*
 * Pull-to-refresh header like ShowBabyHeaderView, with a completion step: refreshComplete stores
 * the result, moves to the done state and calls reset one second later. In the done state a
 * success leaves the header shown at 30dp with the animation stopped, while a failure scrolls it
 * back to 0. The refresh animation is the image's AnimationDrawable, which showRefreshing starts
 * and showNormal stops.
 */
package com.cyterex.kindergartenParents.myres.showbaby.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseHeaderView;

public class ShowBabyHeaderView2 extends BaseHeaderView {

    private ImageView mImage;

    @Override
    protected View getHeaderView() {
        setBackgroundColor(getResources().getColor(R.color.version_9_color_background_top));
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_show_baby_refresh, null, false);
        mImage = (ImageView) mHeadView.findViewById(R.id.fragment_show_baby_refresh);

        return mHeadView;
    }

    @Override
    protected void showToRefresh() {
    }

    @Override
    protected void showRefreshing() {
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImage.getDrawable();
        mAnimationDrawable.start();
    }

    @Override
    protected void showNormal() {
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImage.getDrawable();
        mAnimationDrawable.stop();
    }

    @Override
    protected void showDone() {
        // isSuccess is the value refreshComplete stores just before it calls setState(STATE_DONE).
        if (isSuccess) {
            // If a height animation is already running, it is redirected to 30dp instead of being
            // overridden by setting the height directly.
            if (heightAnimator != null && heightAnimator.isStarted()) {
                smoothScrollTo(Common.dp2px(30.0F));
            } else {
                setVisibleHeight(Common.dp2px(30.0F));
            }

            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mImage.getDrawable();
            mAnimationDrawable.stop();
        } else {
            smoothScrollTo(0);
        }
    }

    /**
     * Does nothing once the state is STATE_REFRESHING or higher.
     */
    public void startRefresh() {
        if (mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
        }
    }

    @Override
    public void refreshComplete(boolean isSuccess) {
        // Stored before setState(STATE_DONE) so the done handling reads this call's result.
        this.isSuccess = isSuccess;
        setState(STATE_DONE);

        // new Handler() binds to the calling thread's Looper, so refreshComplete must run on a
        // thread that has one, such as the main thread. The delayed reset keeps the 30dp done
        // state on screen for one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 1000);
    }

    public ShowBabyHeaderView2(Context context) {
        this(context, null);
    }

    public ShowBabyHeaderView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShowBabyHeaderView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
