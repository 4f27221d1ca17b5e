/*
 * Footer for an auto-loading list that, as AutoFootListener, runs a frame animation while more
 * items load. initView caches the image and its AnimationDrawable once, and the callbacks only
 * start, stop, show or hide them.
 */
package com.cyterex.kindergartenParents.myres.showbaby.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.view.recyclerview.listener.AutoFootListener;

public class ShowBabyFootView extends RelativeLayout implements AutoFootListener {
    private ImageView mImage;
    private AnimationDrawable mAnimationDrawable;

    public ShowBabyFootView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_show_baby_foot, this);
        mImage = (ImageView) findViewById(R.id.view_show_baby_foot);
        mImage.setImageResource(R.drawable.animation_show_baby_loading);
        mImage.setAlpha(.8f);
        // The cast needs the drawable set just above to be an AnimationDrawable.
        mAnimationDrawable = (AnimationDrawable) mImage.getDrawable();
    }

    @Override
    public void startLoading() {
        mAnimationDrawable.start();
    }

    @Override
    public void loadComplete(boolean isSuccess) {
        // The animation stops on success and failure alike.
        mAnimationDrawable.stop();
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        // GONE is used, so the hidden footer takes no space.
        mImage.setVisibility(isLoadingMore ? View.VISIBLE : View.GONE);
    }
}
