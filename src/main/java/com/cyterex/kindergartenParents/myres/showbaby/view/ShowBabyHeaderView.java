/*
 * Pull-to-refresh header for BaseHeaderView that plays a frame animation while refreshing.
 * getHeaderView inflates the header layout and caches its image. showRefreshing starts the
 * AnimationDrawable read from that image and showNormal stops it, while the to-refresh and done
 * states change nothing.
 */
package com.cyterex.kindergartenParents.myres.showbaby.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseHeaderView;

public class ShowBabyHeaderView extends BaseHeaderView {

    private ImageView mImage;

    @Override
    protected View getHeaderView() {
        // The background color goes on this container, not on the inflated header view.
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
        // The drawable is fetched again on each call and must be an AnimationDrawable, or the cast
        // throws.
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
    }

    /**
     * This only raises the state. Calling it when mState is already STATE_REFRESHING or higher
     * does nothing, so a refresh in progress is not restarted.
     */
    public void startRefresh() {
        if (mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
        }
    }


    /**
     * Both shorter constructors end up here, passing null attributes and -1 as defStyleAttr to
     * BaseHeaderView.
     */
    public ShowBabyHeaderView(Context context) {
        this(context, null);
    }

    public ShowBabyHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShowBabyHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
