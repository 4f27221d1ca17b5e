/*
 * Pull-to-refresh header that adds nothing to ArrowRefreshHeader and only passes the context
 * through.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;

import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;

/**
 * MyXRecyclerView 的下拉刷新头
 */
public class MyArrowRefreshHeader extends ArrowRefreshHeader {

    public MyArrowRefreshHeader(Context context) {
        super(context);
    }
}
