// Stand-in for chanven CommonPullToRefresh's load-more (com.chanven.lib.cptr.loadmore): makes the
// footer view a SwipeRefreshHelper shows below its list, and the states that footer shows.
package com.chanven.lib.cptr.loadmore;

import android.view.View;

public interface ILoadMoreViewFactory {
    ILoadMoreView madeLoadMoreView();

    interface ILoadMoreView {
        /** Adds the footer through the adder; the click listener asks for the next page. */
        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showFail(Exception e);

        void showNomore();

        void setFooterVisibility(boolean visible);
    }

    interface FootViewAdder {
        View addFootView(int layoutId);

        View addFootView(View view);
    }
}
