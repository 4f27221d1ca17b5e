/*
 * Implements a round shutter button as a small state machine: idle, pressed, recording.
 * ACTION_DOWN moves from idle to pressed and schedules a long-press check. Releasing while still
 * pressed takes a photo. If the long-press check fires first, recording starts and a repeating
 * progress task redraws the ring until release, cancel or the maximum duration. All timers run on
 * a main-thread Handler. finishRecord is the single exit from recording: it reports either a
 * too-short or a finished recording to the listener.
 */
package com.cyterex.kindergartenParents.myres.jcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyterex.kindergartenParents.myres.jcamera.listener.CaptureLisenter;

/**
 * 圆形拍摄按钮：轻点拍照；长按开始录像，松手或到达最长时长时结束，
 * 录制时间不足 MIN_RECORD_TIME 视为过短；录制中上下滑动为缩放
 */
public class CaptureButton extends View {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PRESS = 1;
    private static final int STATE_RECORDING = 2;
    /** 长按多久开始录像 */
    private static final long LONG_PRESS_TIME = 500;
    /** 最短录制时长 */
    private static final long MIN_RECORD_TIME = 1500;

    private final int buttonSize;
    private final float outsideRadius;
    private final float insideRadius;
    private final float strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int state = STATE_IDLE;
    private int duration = 10000;
    private boolean recordEnabled = true;
    private long recordStartTime;
    private float pressY;
    private CaptureLisenter captureLisenter;

    /**
     * Runs LONG_PRESS_TIME after ACTION_DOWN unless the release removed it. When recording is
     * disabled it returns and the state stays pressed, so the later release is treated as a photo.
     */
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PRESS || !recordEnabled) {
                return;
            }
            state = STATE_RECORDING;
            recordStartTime = SystemClock.uptimeMillis();
            if (captureLisenter != null) {
                captureLisenter.recordStart();
            }
            handler.post(progressRunnable);
        }
    };

    /**
     * Redraws the progress arc about every 16 ms. It stops by itself once the state leaves
     * recording, and ends the recording when the elapsed time reaches duration.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_RECORDING) {
                return;
            }
            invalidate();
            if (SystemClock.uptimeMillis() - recordStartTime >= duration) {
                finishRecord();
            } else {
                // Reposts itself instead of looping, so the UI thread stays free between frames.
                handler.postDelayed(this, 16);
            }
        }
    };

    public CaptureButton(Context context, int size) {
        super(context);
        this.buttonSize = size;
        this.outsideRadius = size / 2f;
        this.insideRadius = size / 2f * 0.75f;
        this.strokeWidth = size / 15f;
        setClickable(true);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCaptureLisenter(CaptureLisenter captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    /** 是否允许长按录像 */
    public void isRecord(boolean isRecord) {
        this.recordEnabled = isRecord;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes a square of buttonSize plus four
        // stroke widths. For size 150 the stroke is 10 and the side is 190, which leaves room for
        // the outer circle growing by one stroke while recording (radius 85 within 95).
        int side = (int) (buttonSize + strokeWidth * 4);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        boolean recording = state == STATE_RECORDING;
        float outside = recording ? outsideRadius + strokeWidth : outsideRadius;
        float inside = recording ? insideRadius * 0.7f : insideRadius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xEEDCDCDC);
        canvas.drawCircle(cx, cy, outside, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, inside, paint);
        if (recording) {
            // The sweep is the elapsed fraction of duration, capped at 1. After 2500 ms of 10000
            // it is 90 degrees, drawn clockwise from -90, which is the top of the circle.
            float sweep = 360f * Math.min(1f, (SystemClock.uptimeMillis() - recordStartTime) / (float) duration);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(0xFF00BB00);
            // The arc is drawn half a stroke inside the enlarged outer circle, so the whole stroke
            // stays within that circle's edge.
            float r = outside - strokeWidth / 2;
            arcRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(arcRect, -90, sweep, false, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (state == STATE_IDLE) {
                    state = STATE_PRESS;
                    pressY = event.getY();
                    // A second ACTION_DOWN is ignored unless the button is idle, so a press cannot
                    // restart the timer mid-gesture.
                    handler.postDelayed(longPressRunnable, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_RECORDING && captureLisenter != null) {
                    // The zoom value is measured from the press point and is positive when the
                    // finger moves up: pressed at y 400 and moved to 300 gives 100.
                    captureLisenter.recordZoom(pressY - event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);
                // A release before the long-press check fired means a photo. The pending check was
                // removed on the line above, so recording cannot start afterwards.
                if (state == STATE_PRESS) {
                    state = STATE_IDLE;
                    if (captureLisenter != null) {
                        captureLisenter.takePictures();
                    }
                } else if (state == STATE_RECORDING) {
                    finishRecord();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still ends a running recording through the normal path.
                // Otherwise it just returns to idle with no photo.
                handler.removeCallbacks(longPressRunnable);
                if (state == STATE_RECORDING) {
                    finishRecord();
                } else {
                    state = STATE_IDLE;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void finishRecord() {
        handler.removeCallbacks(progressRunnable);
        long time = SystemClock.uptimeMillis() - recordStartTime;
        state = STATE_IDLE;
        invalidate();
        if (captureLisenter == null) {
            return;
        }
        // Below 1500 ms the recording counts as short: a release at 900 ms gives recordShort(900).
        // Otherwise the reported time is capped at duration, so an auto-stop detected at 10016 ms
        // gives recordEnd(10000).
        if (time < MIN_RECORD_TIME) {
            captureLisenter.recordShort(time);
        } else {
            captureLisenter.recordEnd(Math.min(time, duration));
        }
    }
}
