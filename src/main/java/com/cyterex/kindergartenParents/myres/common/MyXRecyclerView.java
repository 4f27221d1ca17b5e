/*
 * XRecyclerView subclass with only pass-through constructors, so it can be named in code and
 * layouts.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 项目里用的下拉刷新、上拉加载列表（XRecyclerView）
 */
public class MyXRecyclerView extends XRecyclerView {

    public MyXRecyclerView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public MyXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
