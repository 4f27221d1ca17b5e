/*
 * Sizes a ListView to its content: it is as wide as its widest row and as tall as the rows it may
 * show. It does this by measuring every adapter row on each pass, and it records the width it
 * arrives at so callers can read it.
 */
package com.cyterex.kindergartenParents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 宽度取最宽的一项，高度最多显示 maxItemOnScreen 项的列表
 */
public class AutoWidthListView extends ListView {

    /**
     * 0 means no cap, so every adapter row counts toward the height.
     */
    private int mMaxItemOnScreen = 0;
    /**
     * Set on each measure pass, including left and right padding; it is 0 until the first pass.
     */
    private int mMaxWidthOfChildren;

    public AutoWidthListView(Context context) {
        super(context);
    }

    public AutoWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param count 0 表示不限
     */
    public void setMaxItemOnScreen(int count) {
        mMaxItemOnScreen = count;
        // requestLayout runs onMeasure again, so the new row cap changes the height.
        requestLayout();
    }

    public int getMaxWidthOfChildren() {
        return mMaxWidthOfChildren;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        int maxWidth = 0;
        int itemHeight = 0;
        int count = adapter == null ? 0 : adapter.getCount();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i++) {
            // Each row is inflated anew with no convertView on every measure, so the cost grows
            // with the adapter's size.
            View child = adapter.getView(i, null, this);
            // An UNSPECIFIED spec lets each row report its natural size, free of the parent's
            // limits.
            child.measure(unspecified, unspecified);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            // All rows are assumed to be as tall as the tallest one.
            itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
        }
        mMaxWidthOfChildren = maxWidth + getPaddingLeft() + getPaddingRight();
        int rows = mMaxItemOnScreen > 0 ? Math.min(count, mMaxItemOnScreen) : count;
        // Example: 10 rows, a cap of 4, a tallest row of 48, a divider of 2 and padding of 8 top
        // and bottom gives 4*48 + 3*2 + 16 = 214. With no rows the height is just the padding.
        int height = rows * itemHeight + Math.max(0, rows - 1) * getDividerHeight() + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Under an AT_MOST or EXACTLY spec the height never goes past the parent's size; the
            // ListView then scrolls.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        // Both specs are passed down as EXACTLY, so ListView takes the computed size as given.
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(mMaxWidthOfChildren, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
