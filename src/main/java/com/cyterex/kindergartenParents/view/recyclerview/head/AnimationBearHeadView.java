/*
 * Header showing an inflated layout over a set background colour. The image's frame animation runs
 * while refreshing and stops on return to normal, while the ready and done states change nothing.
 */
package com.cyterex.kindergartenParents.view.recyclerview.head;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;

public class AnimationBearHeadView extends AHeadView {

    public AnimationBearHeadView(Context context) {
        this(context, null);
    }

    public AnimationBearHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AnimationBearHeadView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void showDone() {

    }

    @Override
    protected void showToRefresh() {

    }

    /**
     * Assigned in getHeadView during the base constructor, so it must keep no initializer.
     */
    private ImageView mImage;

    @Override
    protected View getHeadView() {
        setBackgroundColor(getResources().getColor(R.color.version_9_color_background_top));
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_show_baby_refresh, null, false);
        mImage = (ImageView) mHeadView.findViewById(R.id.fragment_show_baby_refresh);

        return mHeadView;
    }

    /**
     * The image in the layout must hold an AnimationDrawable, or these casts fail.
     */
    @Override
    protected void showNormal() {
        AnimationDrawable drawable = (AnimationDrawable) mImage.getDrawable();
        drawable.stop();
    }

    @Override
    protected void showRefreshing() {
        AnimationDrawable drawable = (AnimationDrawable) mImage.getDrawable();
        drawable.start();
    }

}
