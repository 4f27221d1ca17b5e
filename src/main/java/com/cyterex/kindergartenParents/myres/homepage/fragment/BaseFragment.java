/*
 * Shared paging for the home-page list fragments. Subclasses implement loadData, call startLoading
 * before a request and loadFinished when it ends, and set mPageNum and mHasMore on success.
 * bindList hands the list's pull-down to the header. It also asks for the next page when the user
 * scrolls down to the last item. A pull calls onRefresh, which reloads page 1.
 */
package com.cyterex.kindergartenParents.myres.homepage.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cyterex.kindergartenParents.myres.homepage.ui.HomePageHeader;
import com.cyterex.kindergartenParents.view.recyclerview.LoadRecyclerView;

public abstract class BaseFragment extends Fragment implements HomePageHeader.OnRefreshListener {
    protected HomePageHeader mHeadView;

    public BaseFragment(HomePageHeader headView) {
        this.mHeadView = headView;
    }

    public BaseFragment() {
    }

    /**
     * The last page that loaded successfully; the scroll listener requests the page after it.
     */
    protected int mPageNum = 1;
    protected boolean mLoading;
    protected boolean mHasMore = true;

    /**
     * 加载第 pageNum 页，1 为刷新
     */
    protected abstract void loadData(int pageNum);

    /**
     * 列表交给头部下拉，滚到底时加载下一页
     */
    protected void bindList(LoadRecyclerView list, final RecyclerView.Adapter adapter) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.setOnHeaderListener(mHeadView);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires on every downward scroll event that reaches the end; while a request is
                // running, startLoading discards the repeats. Example: with 10 items, last visible
                // position 9 and mPageNum 1, this calls loadData(2).
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadData(mPageNum + 1);
                }
            }
        });
    }

    /**
     * 正在加载，或后面已没有页时返回 false
     */
    protected boolean startLoading(int pageNum) {
        // Page 1 passes even when mHasMore is false, so a refresh always works; pageNum 3 with
        // mHasMore false returns false. Every accepted load must end in loadFinished, otherwise
        // mLoading stays true and all later loads are refused.
        if (mLoading || (pageNum > 1 && !mHasMore)) {
            return false;
        }
        mLoading = true;
        return true;
    }

    /**
     * 一次加载结束（成功或失败），收起头部
     */
    protected void loadFinished() {
        mLoading = false;
        if (mHeadView != null) {
            mHeadView.refreshComplete();
        }
    }

    @Override
    public void onRefresh() {
        loadData(1);
    }

}
