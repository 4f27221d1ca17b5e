/*
 * Clips the image to a rounded rectangle covering the whole view. The radius is kept in pixels,
 * and each draw rebuilds the path from the current size, so a resize needs no extra step.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片，圆角半径用 setRectAdius 设置（dp）
 */
public class RoundImageViewTwo extends ImageView {

    private float mRadius;
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public RoundImageViewTwo(Context context) {
        this(context, null);
    }

    public RoundImageViewTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRectAdius(4);
    }

    public void setRectAdius(float radiusDp) {
        // The dp value becomes px by screen density, so 4 dp at density 2.0 gives an 8 px radius.
        // The invalidate call makes the next draw use it.
        mRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
