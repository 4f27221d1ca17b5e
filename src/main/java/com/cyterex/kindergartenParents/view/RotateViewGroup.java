/*
 * Shows up to three images as a fanned stack with a round count badge at its lower left.
 * Construction adds five image views and one text view. setImagePath hides them all, loads the
 * first three URLs into the even slots, reveals the plain odd slots that sit behind them and sets
 * the badge to the total count. onMeasure only assigns layout params from the given size, and
 * onLayout reads those params back to place and rotate the children, so measuring must come before
 * layout.
 */
package com.cyterex.kindergartenParents.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.forward.androids.views.ShapeImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.util.List;

/**
 * @Description: 旋转ViewGroup
 */

public class RotateViewGroup extends ViewGroup {

    private ShapeImageView[] mImageView;
    private TextView mTextView;

    /**
     * These dimensions are read in field initializers, which run after the ViewGroup constructor
     * has set up resources and before initView uses radius.
     */
    private int mCircleSize = (int) getResources().getDimension(
            R.dimen.view_group_rotate_circle_size);
    public static final int LEN = 5;
    private List<String> path;
    private float radius = getResources().getDimension(R.dimen.view_group_rotate_radius);
    private int mLeftMargin = (int) getResources().getDimension(R.dimen.view_group_rotate_margin_left);

    /**
     * Per-slot tilt and width change: slots 1 and 2 share 2 degrees and slots 3 and 4 share 4
     * degrees, so each backing rectangle tilts with its photo. Slot 0 is 10 px narrower and slots
     * 3 and 4 are 10 px wider.
     */
    private float[] rotateDegress = new float[] { 0, 2, 2, 4, 4 };
    private int[] delta = new int[] { -10, 0, 0, 10, 10 };

    public RotateViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public RotateViewGroup(Context context) {
        this(context, null);
    }

    public RotateViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void initView() {
        initImageView();
        initTextView();
    }

    private void initImageView() {
        mImageView = new ShapeImageView[LEN];
        // Views are added from slot 4 down to 0, so slot 0 is drawn above the other images; even
        // slots are bordered rounded photos and odd slots are plain backing shapes.
        for (int i = mImageView.length - 1; i >= 0; i--) {
            mImageView[i] = new ShapeImageView(getContext(), null);
            if (i % 2 == 0) {
                mImageView[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageView[i].setBorderSize(4);
                mImageView[i].setBorderColor(Color.WHITE);
                mImageView[i].setRoundRadiis(radius, radius, radius, radius);
            } else {
                mImageView[i].setBackgroundResource(R.drawable.view_group_rotate_rectangle);
            }
            addView(mImageView[i]);
        }
    }


    private void initTextView() {
        mTextView = new TextView(getContext());
        float textSize = getResources().getDimension(R.dimen.view_group_rotate_textSize);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setBackgroundResource(R.drawable.view_group_rotate_circle);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("+3");
        // Added last, the badge draws above every image.
        addView(mTextView);
    }

    public void setImagePath(List<String> path,Context context) {
        this.path = path;

        // Everything is hidden first, so a list shorter than the previous one leaves no stale
        // image showing.
        for (int i = 0; i < mImageView.length; i++) {
            mImageView[i].setVisibility(GONE);
        }
        mTextView.setVisibility(GONE);

        if (path == null || path.size() == 0) {
            return;
        }

        // The badge counts all paths, but only the first three are loaded: with five paths it
        // reads +5 while three photos show.
        if (path.size() > 1) {
            mTextView.setText("+" + path.size());
            mTextView.setVisibility(VISIBLE);
        }

        int len = path.size();
        if(len > 0){
            mImageView[0].setVisibility(VISIBLE);
            ImageLoaderUtils.getInstance().loadImageFromUrl(context, path.get(0), mImageView[0]);
        }
        if(len > 1){
            mImageView[1].setVisibility(VISIBLE);
            mImageView[2].setVisibility(VISIBLE);
            ImageLoaderUtils.getInstance().loadImageFromUrl(context, path.get(1), mImageView[2]);
        }

        if(len > 2){
            mImageView[3].setVisibility(VISIBLE);
            mImageView[4].setVisibility(VISIBLE);
            ImageLoaderUtils.getInstance().loadImageFromUrl(context, path.get(2), mImageView[4]);
        }
        invalidate();



    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        layout();
    }

    private void layout() {
        // The size comes from the layout params set in onMeasure, not from a measured size.
        int width = mImageView[0].getLayoutParams().width;
        int height = mImageView[0].getLayoutParams().height;

        for (int i = 0; i < mImageView.length; i++) {
            // Pivoting on the bottom-left corner fans the images upward from a shared base line.
            mImageView[i].setPivotX(0);
            mImageView[i].setPivotY(height);
            mImageView[i].setRotation(rotateDegress[i]);
            mImageView[i].layout(mLeftMargin, 0, mLeftMargin + width + delta[i], height);
        }

        int tvWidth = mTextView.getMeasuredWidth();
        int tvHeigth = mTextView.getMeasuredHeight() / 2;
        // The badge is centred vertically on the images' bottom edge, flush with the left border.
        mTextView.layout(0, height - tvHeigth, tvWidth, height + tvHeigth);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Size the images so that the most rotated one (4 degrees) still fits
        double sin = Math.sin(Math.toRadians(4));
        // For a 300 x 200 px spec, sin 4 degrees is about 0.0698: (300 - 13.95) / 0.9951 gives
        // 287, minus 20 is 267 px wide, and 200 - 267 x 0.0698 gives 181 px high.
        int _width = (int) ((width - height * sin) / (1 - sin * sin)) - 20;
        int _height = (int) (height - _width * sin);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                child.setLayoutParams(new LayoutParams(_width, _height));
            } else {
                // Only the badge is measured, at exactly mCircleSize square, because layout reads
                // its measured size while the images are placed from their params.
                child.measure(MeasureSpec.makeMeasureSpec(mCircleSize,
                        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mCircleSize,
                        MeasureSpec.EXACTLY));
                child.setLayoutParams(new LayoutParams(mCircleSize, mCircleSize));
            }
        }
        setMeasuredDimension(width, height);


    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }


}
