/*
 * Two callbacks, one to refresh the list and one to load more items.
 */
package com.cyterex.kindergartenParents.view.recyclerview.listener;

/**
 * @Description : recyclerView 用到的所有监听时间
 */

public interface ARecyclerViewListener {
    void onRefresh();
    void onLoad();
}
