// Stand-in for chanven CommonPullToRefresh's load-more (com.chanven.lib.cptr.loadmore), which no
// registry serves: called when the list wants its next page.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
