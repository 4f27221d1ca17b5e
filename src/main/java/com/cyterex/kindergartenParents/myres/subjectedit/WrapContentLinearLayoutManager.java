/*
 * Vertical LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and prints it
 * instead of letting it propagate.
 */
package com.cyterex.kindergartenParents.myres.subjectedit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 竖直列表的LinearLayoutManager。编辑页的列表数据会在没有逐项通知的情况下变化，
 * 布局时RecyclerView可能抛出IndexOutOfBoundsException，这里吞掉它，下一次布局会按新数据重排。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, Context activity) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
