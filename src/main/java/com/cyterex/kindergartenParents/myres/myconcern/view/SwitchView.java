/*
 * Draws a pill-shaped toggle: a rounded track that is green when selected and grey when not, with
 * a white knob at the right or left end. setSelect stores the state and invalidates, and onDraw
 * reads it; the only touch setup is setClickable(true).
 */
package com.cyterex.kindergartenParents.myres.myconcern.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关样式的视图：只负责显示开 / 关，点击由调用者通过 setOnClickListener 处理并调用 setSelect 切换。
 */
public class SwitchView extends View {
    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#dddddd");
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mSelect;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSelect(boolean select) {
        mSelect = select;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 50 x 30 dp, which resolveSize keeps unless the parent's measure spec
        // fixes or limits the size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = h / 2;
        mPaint.setColor(mSelect ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the chosen end. With h = 30 px, r = 15, so the
        // centre is at x = 15 when off and at w - 15 when on, and the 2 px inset leaves a ring of
        // track colour.
        float cx = mSelect ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, mPaint);
    }
}
