/*
 * Item decoration that reserves space after each child in getItemOffsets and paints a solid bar of
 * that size in onDraw. For VERTICAL the bar sits to the right of each item; for any other value it
 * sits below each item.
 */
package com.cyterex.kindergartenParents.myres.channel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线: orientation 是线的方向 (LinearLayoutManager.VERTICAL: 竖线, 隔开横向排列的项;
 * HORIZONTAL: 横线, 隔开纵向排列的项), 粗 dividerHeight 像素, 颜色 dividerColor.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mOrientation;
    private final int mDividerHeight;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Reserves dividerHeight pixels on the right of every item, including the last, so a
            // line also follows the final item.
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            // Any orientation other than VERTICAL is treated as lines below each item.
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are drawn, so the lines follow scrolling as views are
        // recycled.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Starts after the right margin so the bar fills the reserved space: a child
                // ending at x=200 with rightMargin 8 and dividerHeight 2 gets a bar from 208 to
                // 210.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mDividerHeight, child.getBottom(), mPaint);
            } else {
                // Same rule below the child: bottom 300 with bottomMargin 0 and dividerHeight 2
                // paints from 300 to 302.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerHeight, mPaint);
            }
        }
    }
}
