/*
 * Gives RecyclerView items a right gap each, and a left gap only at adapter position 0.
 */
package com.cyterex.kindergartenParents.myres.theme;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 横向图片条的间隔: 每张图右边留 2dp, 第一张左边也留 2dp.
 */
public class ImageLayoutItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Density 1.5 gives 3 px; density 2.625 gives 5.25, rounded to 5.
        int space = Math.round(2 * view.getResources().getDisplayMetrics().density);
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? space : 0, 0, space, 0);
    }
}
