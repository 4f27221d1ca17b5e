/*
 * A pull-to-refresh and auto-load-more list: the widget wraps any adapter in WrapAdapter, which
 * adds an optional top view row, a header row and a footer row around the inner items. Touch moves
 * near the top feed the header, and releasing may fire onRefresh. Scrolling to the end while idle,
 * or tapping the footer, fires onLoad. DataObserver watches the inner adapter and re-sends its
 * changes to the wrapper with positions shifted past the leading rows. Callers must end each cycle
 * with refreshComplete or loadComplete, since isLoadingData blocks further loads until then.
 */
package com.cyterex.kindergartenParents.myres.channel;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.view.recyclerview.listener.AutoFootListener;
import com.cyterex.kindergartenParents.view.recyclerview.ui.AutoFootView;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseHeaderView;
import com.cyterex.kindergartenParents.view.recyclerview.ui.HeaderView;

public class RefreshRecyclerView2 extends RecyclerView {


    private WrapAdapter mWrapAdapter;

    /**
     * Reserved view types for the added rows; an inner adapter must not return 10000–10002, or its
     * rows would be built as header, footer or top view instead.
     */
    private static int HEAD_TYPE = 10000;
    private static int FOOT_TYPE = 10001;
    private static int TOP_TYPE = 10002;

    /**
     * Touch movement is divided by this before reaching the header, so a 90px drag stretches it by
     * 30px.
     */
    private static final int DRAG_RATE = 3;
    //头
    private BaseHeaderView mHeadView;
    //尾
    private AutoFootListener mFootView;
    //自定义头
    private View mTopView;

    private boolean isRefreshEnable = true;
    private boolean isLoadEnable = true;
    private boolean isLoadingData = false;
    /**
     * -1 marks "no previous Y", so the first event of a gesture seeds it instead of producing a
     * jump.
     */
    private float mLastY = -1;
    private OnRefreshListener mOnRefreshListener;

    private DataObserver mObserver = new DataObserver();

    /**
     * Turns auto-loading on or off; this gates onScrollStateChanged and startLoad, and the footer
     * is told so it can show the matching state.
     */
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        mFootView.setLoadingMore(this.isLoadMore);
    }

    protected boolean isLoadMore = true;

    public RefreshRecyclerView2(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RefreshRecyclerView2(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    //处理滑动冲突
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mLastY == -1) {
            mLastY = event.getRawY();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = event.getRawY() - mLastY;
                mLastY = event.getRawY();
                // The header only has a parent while the wrapper places it as a row, which
                // requires isRefreshEnable and the list being at its first rows.
                if (isTop()) {
                    mHeadView.onMove(deltaY / DRAG_RATE);
                    // 2 = refreshing state of the header
                    if (mHeadView.getVisibleHeight() > 0 && mHeadView.getState() < BaseHeaderView.STATE_REFRESHING) {
                        // Returning false without calling super keeps the list from scrolling
                        // while the header is being pulled but has not yet reached the refreshing
                        // state.
                        return false;
                    }
                }
                break;
            // Any action other than DOWN or MOVE (up, cancel and others) ends the drag; onRefresh
            // is only called when the header's releaseAction returns true and no load is running.
            default:
                mLastY = -1; // reset
                if (isTop() && !isLoadingData) {
                    if (mHeadView.releaseAction()) {
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh();
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only checks after a scroll settles, so one fling triggers at most one check.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnRefreshListener != null && isLoadMore) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Staggered grids report one last position per span; the largest is taken.
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // Loads when the last row is visible and the items outnumber the laid-out children;
            // e.g. 20 rows with 8 children and last visible 19 triggers, while 8 rows that all fit
            // on screen (8 == 8) do not. Counts are the wrapper's, so they include header and
            // footer rows.
            if (layoutManager.getChildCount() > 0
                    && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                    && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                startLoad();
            }
        }
    }

    //初始化
    private void initView() {
        mHeadView = new HeaderView(getContext());
        mFootView = new AutoFootView(getContext());

    }

    //判断头部是否显示
    private boolean isTop() {
        if (mHeadView != null && mHeadView.getParent() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects a non-empty array; e.g. {7, 9, 4} gives 9.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    //开始加载
    private void startLoad() {
        if (isLoadEnable) {
            // isLoadingData makes loads one at a time until loadComplete; no load starts while the
            // header is refreshing.
            if (!isLoadingData && isLoadMore && mHeadView.getState() != BaseHeaderView.STATE_REFRESHING) {
                isLoadingData = true;
                mFootView.startLoading();
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onLoad();
                }
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mObserver);
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mObserver);
        mObserver.onChanged();
    }

    //是否打开下拉刷新
    public void setRefreshEnable(boolean refreshEnable) {
        isRefreshEnable = refreshEnable;
    }

    //是否打开加载更多
    public void setLoadEnable(boolean loadEnable) {
        // The footer row's existence and the item count depend on this flag, so the wrapper is
        // told to rebuild.
        isLoadEnable = loadEnable;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    //添加自定义头
    public void setHeadView(BaseHeaderView headView) {
        // Only view holders created after this call use the new header, since onCreateViewHolder
        // reads the field.
        mHeadView = headView;
    }

    //添加topView
    public void setTopView(View topView) {
        if (topView == null) {
            return;
        }
        this.mTopView = topView;
    }

    //底部
    public void setFootView(AutoFootListener view) {
        // onCreateViewHolder casts the footer to View, so listeners that aren't Views are ignored.
        if (!(view instanceof View)) {
            return;
        }
        mFootView = view;
    }

    //刷新完成
    public void refreshComplete() {
        if (mHeadView == null) {
            return;
        }
        mHeadView.refreshComplete();
    }

    //加载完成
    public void loadComplete() {
        loadComplete(true);
    }

    public void loadComplete(boolean loadMore) {
        // Clearing the flag lets startLoad run again; the argument is passed to the footer
        // unchanged.
        isLoadingData = false;
        mFootView.loadComplete(loadMore);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.mOnRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        //刷新
        void onRefresh();

        //自动加载
        void onLoad();
    }

    private class DataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Rows placed before inner item 0: the header when refresh is enabled, plus the top view
         * if set.
         */
        private int getLeadingCount() {
            return (isRefreshEnable ? 1 : 0) + (mTopView != null ? 1 : 0);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Inserting a count equal to the whole inner size means the list was empty, and the
            // wrapper reported 0 rows; e.g. 0 to 10 items takes the wrapper from 0 to 13 rows, so
            // a full refresh is sent instead of a range.
            if (mWrapAdapter.adapter.getItemCount() == itemCount) {
                mWrapAdapter.notifyDataSetChanged();
                return;
            }
            mWrapAdapter.notifyItemRangeInserted(positionStart + getLeadingCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + getLeadingCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + getLeadingCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // An empty inner adapter drops the wrapper to 0 rows, header and footer included, so a
            // ranged removal would not match.
            if (mWrapAdapter.adapter.getItemCount() == 0) {
                mWrapAdapter.notifyDataSetChanged();
                return;
            }
            mWrapAdapter.notifyItemRangeRemoved(positionStart + getLeadingCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends are shifted by the same leading count, e.g. inner 2→5 with header and top
            // view becomes 4→7.
            mWrapAdapter.notifyItemMoved(fromPosition + getLeadingCount(), toPosition + getLeadingCount());
        }
    }

    private class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The inner adapter; setAdapter reaches it to move the observer between adapters.
         */
        private Adapter adapter;

        public WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            if (HEAD_TYPE == viewType) {
                holder = new SimpleHolder(mHeadView);
            } else if (FOOT_TYPE == viewType) {
                holder = new SimpleHolder((View) mFootView);
            } else if (TOP_TYPE == viewType) {
                holder = new SimpleHolder(mTopView);
            } else {
                holder = adapter.onCreateViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.getItemViewType() == HEAD_TYPE) {
                return;
            }
            if (holder.getItemViewType() == FOOT_TYPE) {
                // Tapping the footer retries loading through the same guards as scrolling.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoad();
                    }
                });
                return;
            }
            if (holder.getItemViewType() == TOP_TYPE) {
                return;
            }
            // Converts the wrapper position to the inner one; with header and top view, wrapper
            // position 2 is inner item 0.
            if (isRefreshEnable) {
                position--;
            }
            if (mTopView != null) {
                position--;
            }
            adapter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // An empty inner list hides every added row as well, so no header or footer shows on
            // an empty list.
            if (adapter.getItemCount() == 0) {
                return 0;
            }
            // e.g. 5 inner items with all three extras give 8 rows: 0 top, 1 header, 2–6 items, 7
            // footer.
            return adapter.getItemCount() + (isLoadEnable ? 1 : 0) + (isRefreshEnable ? 1 : 0) + (mTopView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (mTopView != null && position == 0) {
                return TOP_TYPE;
            }
            // The header sits just below the top view when there is one, otherwise at position 0.
            if (isRefreshEnable && (mTopView != null && position == 1 || mTopView == null && position == 0)) {
                return HEAD_TYPE;
            }
            // The footer is always the last row, so it must be checked before the position is
            // shifted into the inner range.
            if (isLoadEnable && position == getItemCount() - 1) {
                return FOOT_TYPE;
            }

            if (isRefreshEnable) {
                position--;
            }
            if (mTopView != null) {
                position--;
            }

            return adapter.getItemViewType(position);
        }


        /**
         * Observers, including the one the RecyclerView attaches in setAdapter, are registered on
         * this wrapper, so inner notifications reach them through DataObserver with shifted positions.
         */
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        @Override
        public long getItemId(int position) {
            // Ids are the wrapper positions, so they follow a row's place, not its data.
            return position;
        }

        private class SimpleHolder extends ViewHolder {
            public SimpleHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
