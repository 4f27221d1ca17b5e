// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves:
// called when a pull-down asks for fresh data.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
