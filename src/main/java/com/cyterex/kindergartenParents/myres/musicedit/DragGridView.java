/*
 * Lets the user reorder grid items by long-pressing one and dragging a translucent snapshot of it.
 * On release, the start and end adapter positions go to OnChanageListener, which has to reorder
 * the data itself. dispatchTouchEvent records every touch point first, so startDrag, called from
 * the long-click handler, and dispatchDraw can place the snapshot relative to the finger. While
 * dragView is set, the grid intercepts touches and onTouchEvent handles them until stopDrag clears
 * the shared drag state.
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 长按拖动排序的 GridView：长按一项后随手指拖动，松手时把起止位置交给 OnChanageListener，
 * 列表本身的调整由监听者完成
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private OnChanageListener onChanageListener;
    /**
     * Adapter position of the item being dragged, or INVALID_POSITION when no drag is active.
     */
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private Bitmap dragBitmap;
    private final Paint dragPaint = new Paint();
    /**
     * Last touch point in grid coordinates, written on each dispatched event before children or
     * listeners see it.
     */
    private float touchX, touchY;
    /**
     * Finger offset inside the dragged item at drag start, so the snapshot keeps its grab point: a
     * touch at (120, 90) on an item at left 100, top 60 gives an offset of (20, 30).
     */
    private float offsetX, offsetY;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // An alpha of 180 out of 255 makes the floating snapshot partly see-through.
        dragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener listener) {
        this.onChanageListener = listener;
    }

    private void startDrag(View view, int position) {
        // A zero-sized view cannot back a bitmap, so no drag starts.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        dragPosition = position;
        dragView = view;
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        offsetX = touchX - view.getLeft();
        offsetY = touchY - view.getTop();
        // The real item is hidden so only the snapshot shows; stopDrag makes it visible again.
        view.setVisibility(View.INVISIBLE);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag is active, every event is intercepted so children no longer receive the
        // gesture.
        return dragView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = dragPosition;
                stopDrag();
                // Nothing is reported when the finger is released outside any item or back on the
                // starting item.
                if (to != INVALID_POSITION && to != from && onChanageListener != null) {
                    onChanageListener.onChange(from, to);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        if (dragView != null) {
            dragView.setVisibility(View.VISIBLE);
        }
        dragView = null;
        dragBitmap = null;
        dragPosition = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - offsetX, touchY - offsetY, dragPaint);
        }
    }
}
