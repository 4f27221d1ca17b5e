// Stand-in for chanven CommonPullToRefresh's load-more (com.chanven.lib.cptr.loadmore): pull-to-refresh
// and paging for the list inside a SwipeRefreshLayout. A pull calls OnSwipeRefreshListener.onfresh;
// the list coming to rest at its last row, or a tap on the footer, calls OnLoadMoreListener.loadMore
// once until loadMoreComplete. loadMoreComplete(false) means the last page is in.
package com.chanven.lib.cptr.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class SwipeRefreshHelper {
    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final AbsListView mListView;
    private OnSwipeRefreshListener mOnSwipeRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private ILoadMoreViewFactory.ILoadMoreView mLoadMoreView;
    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    private boolean mLoadingMore;

    public SwipeRefreshHelper(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        AbsListView list = null;
        for (int i = 0; i < swipeRefreshLayout.getChildCount(); i++) {
            if (swipeRefreshLayout.getChildAt(i) instanceof AbsListView) {
                list = (AbsListView) swipeRefreshLayout.getChildAt(i);
                break;
            }
        }
        mListView = list;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnSwipeRefreshListener != null) {
                    mOnSwipeRefreshListener.onfresh();
                }
            }
        });
        if (mListView != null) {
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() >= view.getCount() - 1) {
                        loadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                }
            });
        }
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        mOnSwipeRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /** Enabling load-more also opens paging again after a "no more" end. */
    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (enable) {
            mHasMore = true;
            if (mLoadMoreView != null && !mLoadingMore) {
                mLoadMoreView.showNormal();
            }
        }
    }

    public void setFooterView(ILoadMoreViewFactory factory) {
        mLoadMoreView = factory.madeLoadMoreView();
        mLoadMoreView.init(new ILoadMoreViewFactory.FootViewAdder() {
            @Override
            public View addFootView(int layoutId) {
                View view = LayoutInflater.from(mSwipeRefreshLayout.getContext()).inflate(layoutId, mListView, false);
                return addFootView(view);
            }

            @Override
            public View addFootView(View view) {
                if (mListView instanceof ListView) {
                    ((ListView) mListView).addFooterView(view, null, false);
                }
                return view;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /** Asks the listener for the next page, unless paging is off, over, or already running. */
    public void loadMore() {
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore || mOnLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        if (mLoadMoreView != null) {
            mLoadMoreView.showLoading();
        }
        mOnLoadMoreListener.loadMore();
    }

    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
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
    }
}
