/*
 * Adds load-more paging to a ListView that sits inside a SwipeRefreshLayout. The list is found
 * once at construction. setFooterView asks the factory for a footer view and attaches it to that
 * list. loadMore() runs only when several flags allow it, marks a request as running, shows the
 * footer's loading state and calls the listener. The caller must then call loadMoreComplete to
 * clear the running flag and set the footer state. refreshComplete ends a pull-to-refresh and
 * re-opens paging.
 */
package com.cyterex.kindergartenParents.myres.grow;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

/**
 * SwipeRefreshLayout 中 ListView 的加载更多：底部加一个 footer，loadMore() 时回调监听器。
 */
public class MySwipeRefreshHelper {

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mListView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private boolean mLoadMoreEnable;
    /**
     * True from loadMore until loadMoreComplete, so a second request cannot start while one is
     * running.
     */
    private boolean mIsLoadingMore;
    /**
     * Set to false by loadMoreComplete(false). Set back to true by refreshComplete, by
     * setLoadMoreEnable(true) and by a footer click.
     */
    private boolean mHasMore = true;

    public MySwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
        // Only direct children are checked, and the first ListView wins. If none is found,
        // mListView stays null and setFooterView returns without adding a footer.
        for (int i = 0; i < swipeRefreshLayout.getChildCount(); i++) {
            if (swipeRefreshLayout.getChildAt(i) instanceof ListView) {
                mListView = (ListView) swipeRefreshLayout.getChildAt(i);
                break;
            }
        }
    }

    public void setLoadMoreEnable(boolean enable) {
        this.mLoadMoreEnable = enable;
        if (enable) {
            mHasMore = true;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mOnLoadMoreListener = listener;
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        if (factory == null || mListView == null) return;
        mLoadMoreView = factory.madeLoadMoreView();
        mLoadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
            @Override
            public View addFootView(View view) {
                mListView.addFooterView(view);
                return view;
            }

            @Override
            public View addFootView(int layoutId) {
                View view = LayoutInflater.from(mListView.getContext()).inflate(layoutId, mListView, false);
                return addFootView(view);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHasMore = true;
                loadMore();
            }
        });
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    public void loadMore() {
        // Each blocker makes this a silent no-op: paging disabled, no more pages, a request
        // already running, no listener, or a pull-to-refresh in progress. The last one keeps a
        // refresh and a page load from overlapping.
        if (!mLoadMoreEnable || !mHasMore || mIsLoadingMore || mOnLoadMoreListener == null
                || mSwipeRefreshLayout.isRefreshing()) {
            return;
        }
        mIsLoadingMore = true;
        if (mLoadMoreView != null) mLoadMoreView.showLoading();
        mOnLoadMoreListener.loadMore();
    }

    /**
     * @param hasMore 是否还有下一页
     */
    public void loadMoreComplete(boolean hasMore) {
        mIsLoadingMore = false;
        mHasMore = hasMore;
        if (mLoadMoreView != null) {
            if (hasMore) {
                mLoadMoreView.showNormal();
            } else {
                mLoadMoreView.showNomore();
            }
        }
    }

    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
        mHasMore = true;
        if (mLoadMoreView != null) mLoadMoreView.showNormal();
    }
}
