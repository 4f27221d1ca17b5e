// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): called when a pull-up asks for more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
