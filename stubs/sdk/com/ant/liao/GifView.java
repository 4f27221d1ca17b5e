// Stand-in for GifView (com.ant.liao), which no registry serves: a view that plays a GIF resource
// with android.graphics.Movie. A resource that is not a GIF (or that Movie cannot decode) is drawn
// as its plain drawable. COVER scales the picture to fill the view.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

public class GifView extends View {
    public enum GifImageType {
        COVER
    }

    private Movie mMovie;
    private Drawable mDrawable;
    private long mStart;
    private GifImageType mType = GifImageType.COVER;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGifImage(int resId) {
        mMovie = null;
        mDrawable = null;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                mMovie = Movie.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Throwable ignored) {
            mMovie = null;
        }
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            mMovie = null;
            mDrawable = getResources().getDrawable(resId);
        }
        mStart = 0;
        requestLayout();
        invalidate();
    }

    public void setGifImageType(GifImageType type) {
        mType = type;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (mMovie != null) {
            w = mMovie.width();
            h = mMovie.height();
        } else if (mDrawable != null) {
            w = Math.max(0, mDrawable.getIntrinsicWidth());
            h = Math.max(0, mDrawable.getIntrinsicHeight());
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mStart == 0) {
                mStart = now;
            }
            int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
            mMovie.setTime((int) ((now - mStart) % duration));
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.scale((float) w / mMovie.width(), (float) h / mMovie.height());
            mMovie.draw(canvas, 0, 0);
            canvas.restore();
            if (getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (mDrawable != null) {
            mDrawable.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            mDrawable.draw(canvas);
        }
    }
}
