/*
 * Adds pull-to-refresh and load-more to a RecyclerView by wrapping the caller's adapter in
 * WrapAdapter, which puts an optional top row, a header row and a footer row around the inner rows
 * and shifts positions to match. Drag moves, scaled down by DRAG_RATE, resize the header while its
 * row is attached. On release the header decides whether a refresh starts, and if so
 * OnRefreshListener.onRefresh is called. When scrolling stops with the last row shown, startLoad
 * calls onLoad, and no further load starts until the caller calls loadComplete.
 */
package com.cyterex.kindergartenParents.view.recyclerview;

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

public class RefreshRecyclerView extends RecyclerView {

    /**
     * Finger travel is divided by this before it reaches the header: a 60 px drag is passed to the
     * header's onMove as 20.
     */
    private final static int DRAG_RATE = 3;

    private BaseHeaderView mHeadView;//头部
    private View mTopView;//加上topView
    //是否可以刷新
    private boolean isRefreshEnable = true;
    /**
     * Set once the header has been pulled open in the current gesture; from then on move events
     * are consumed so the list does not scroll, until the gesture ends.
     */
    private boolean isRefreshMoveHeader = false;
    /**
     * Controls whether the footer row exists and whether startLoad may run.
     */
    private boolean isLoadEnable = true;
    /**
     * True from startLoad until loadComplete; while set, a second load cannot start and a release
     * cannot trigger a refresh.
     */
    private boolean isLoadingData = false;//是否正在加载
    /**
     * When false, isTop reports false, so dragging never moves the header and a release never
     * refreshes.
     */
    private boolean isOpenRefreshHeader = true;//是否生效
    private AutoFootListener mFootView;//尾部
    /**
     * -1 means no reference point; the next touch event sets it, which covers gestures whose down
     * event this view did not receive.
     */
    private float mLastY = -1;
    private WrapAdapter mWrapAdapter;
    private OnRefreshListener mOnRefreshListener;
    /**
     * View types for the extra rows; the inner adapter's own view types must differ from these
     * three, or its rows would be built as header, footer or top rows.
     */
    private static int HEAD_TYPE = 10000;
    private static int FOOT_TYPE = 10001;
    private static int TOP_TYPE = 10002;

    /**
     * Registered on the inner adapter by setAdapter and moved over when the adapter is replaced.
     */
    private DataObserver mObserver = new DataObserver();

    /**
     * Gates both the idle-scroll check and startLoad, and is passed on to the footer.
     */
    protected boolean isLoadMore = true;//是否允许Footer出现
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        mFootView.setLoadingMore(this.isLoadMore);
    }

    public void setOpenRefreshHeader(boolean openRefreshHeader) {
        isOpenRefreshHeader = openRefreshHeader;
    }

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The other two constructors chain here, so the default header and footer exist before any
     * setter can replace them.
     */
    public RefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getRawY();
                isRefreshMoveHeader = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down. The header is fed only while its row is
                // attached; once it shows any height, the event is consumed instead of scrolling
                // the list.
                final float deltaY = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                if (isTop()) {
                    mHeadView.onMove(deltaY / DRAG_RATE);
                    if (mHeadView.getVisibleHeight() > 0) {
                        isRefreshMoveHeader = true;
                    }
                    if (isRefreshMoveHeader) {
                        return true;
                    }
                }
                break;
            // Up, cancel and every other action end the gesture. A refresh is requested only when
            // the header row is attached, no load is running, and the header's releaseAction
            // reports that a refresh begins.
            default:
                mLastY = -1;
                isRefreshMoveHeader = false;
                if (isTop() && !isLoadingData && mHeadView.releaseAction()) {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checked only when scrolling settles, so a fling leads to at most one check.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mOnRefreshListener != null && isLoadMore) {
            LayoutManager layoutManager = getLayoutManager();
            int lastVisibleItemPosition;
            // Grid is tested before the linear fallback; a staggered grid reports one last
            // position per span, and the largest of these is used.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] into = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                // Any other layout manager must be a LinearLayoutManager or a subclass for this
                // cast to succeed.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // Loads only when the last row is visible and the rows do not all fit on screen. With
            // 20 rows and 8 children showing row 19 it loads; with 5 rows all on screen, 5 > 5
            // fails and nothing happens.
            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >=
                    layoutManager.getItemCount() - 1 && layoutManager.getItemCount() >
                    layoutManager.getChildCount()) {
                startLoad();
            }
        }
    }

    private void initView() {
        mHeadView = new HeaderView(getContext());
        mFootView = new AutoFootView(getContext());
    }

    /**
     * True only while the header view has a parent, meaning its row is laid out, and the refresh
     * header is switched on; this stands for the list being scrolled to its top.
     */
    protected boolean isTop() {
        if (mHeadView != null) {
            if (mHeadView.getParent() != null && isOpenRefreshHeader)
                return true;
            else return false;
        }
        return false;
    }

    /**
     * Expects a non-empty array and returns its largest value.
     */
    private int findMax(int[] last) {
        int max = last[0];
        for (int value : last) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Also reached by tapping the footer. Skipped while a load is running, loading is off, or the
     * header is refreshing; otherwise the footer shows loading and onLoad fires once until
     * loadComplete.
     */
    private void startLoad() {
        if (isLoadEnable && !isLoadingData && isLoadMore && mHeadView.getState() != BaseHeaderView.STATE_REFRESHING) {
            isLoadingData = true;
            mFootView.startLoading();
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onLoad();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches the observer from the previous inner adapter so that adapter's changes stop
        // reaching this view.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // The observer goes on the inner adapter; onChanged then makes the wrapper report its new
        // row count.
        adapter.registerAdapterDataObserver(mObserver);
        mObserver.onChanged();
    }

    public void setRefreshEnable(boolean refreshEnable) {
        isRefreshEnable = refreshEnable;
    }

    public void setLoadEnable(boolean loadEnable) {
        isLoadEnable = loadEnable;
        // The footer row comes or goes, so the row count changes.
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holders keep the view they were created with, so the header should be set before the adapter
     * builds its header row.
     */
    public void setHeadView(BaseHeaderView BaseHeaderView) {
        mHeadView = BaseHeaderView;
    }

    /**
     * A null view is ignored, so once set, the top row cannot be removed through this method.
     */
    public void setTopView(View topView) {
        if (topView == null) {
            return;
        }
        mTopView = topView;
    }

    /**
     * Only listeners that are also Views are kept, because the footer holder casts mFootView to
     * View.
     */
    public void setFootView(AutoFootListener view) {
        if (!(view instanceof View)) {
            return;
        }
        mFootView = view;
    }

    public void refreshComplete() {
        refreshComplete(true);
    }

    public void refreshComplete(boolean success) {
        if (mHeadView == null) {
            return;
        }
        mHeadView.refreshComplete(success);
    }

    public void loadComplete() {
        loadComplete(true);
    }

    /**
     * Clears isLoadingData so the next idle scroll or footer tap can start another load.
     */
    public void loadComplete(boolean success) {
        isLoadingData = false;
        mFootView.loadComplete(success);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * onRefresh fires when a pull is released past the header's threshold; onLoad fires when the
     * end of the list is reached.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoad();
    }

    /**
     * Row layout is [top][header][inner rows][footer], each extra present only when set or
     * enabled. With a top view, refresh and load on and 10 inner rows there are 13: row 0 is top,
     * row 1 header, rows 2 to 11 are inner rows 0 to 9, and row 12 is the footer.
     */
    private class WrapAdapter extends Adapter<RecyclerView.ViewHolder> {

        private Adapter adapter;

        public WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Extra rows reuse the single view held in each field instead of inflating a new one.
            if (HEAD_TYPE == viewType) {
                return new SimpleHolder(mHeadView);
            } else if (FOOT_TYPE == viewType) {
                return new SimpleHolder((View) mFootView);
            } else if (TOP_TYPE == viewType) {
                return new SimpleHolder(mTopView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == HEAD_TYPE) {
                return;
            } else if (holder.getItemViewType() == FOOT_TYPE) {
                // The click listener is set on every bind, so a tap on the footer retries
                // startLoad.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLoad();
                    }
                });
                return;
            } else if (holder.getItemViewType() == TOP_TYPE) {
                return;
            }
            // Subtracts the rows placed before the inner ones, the same shift that getItemViewType
            // applies.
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
            // An empty inner adapter hides every extra row too, so an empty list has no header to
            // pull and no footer.
            if (adapter.getItemCount() == 0) {
                return 0;
            }
            return adapter.getItemCount() + (isLoadEnable ? 1 : 0) + (isRefreshEnable ? 1 : 0) + (mTopView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // Checks run in row order: top first, then header, then footer at the last position,
            // otherwise the inner type after shifting.
            if (mTopView != null && position == 0) {
                return TOP_TYPE;
            }
            if (isRefreshEnable && ((mTopView != null && position == 1) || (mTopView == null && position == 0))) {
                return HEAD_TYPE;
            }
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
         * Observers registered on the wrapper, RecyclerView's own included, stay on the wrapper.
         * DataObserver repeats inner changes to them with the positions unshifted: adapters
         * notify rows counted with the top and header rows already included.
         */
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }

        /**
         * Ids are wrapper positions, not the inner adapter's ids.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        private class SimpleHolder extends ViewHolder {

            public SimpleHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Relays the inner adapter's notifications to the wrapper with positions as given.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // When the insert covers all inner rows, the list has gone from empty to filled and
            // the wrapper from 0 rows to the items plus its extra rows. A full refresh reports
            // that: 0 to 10 items with all extras means 0 to 13 rows.
            if (mWrapAdapter.adapter.getItemCount() == itemCount) {
                mWrapAdapter.notifyDataSetChanged();
                return;
            }
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Removing the last inner row drops the wrapper to 0 rows, extras included, which a
            // ranged removal would not describe.
            if (mWrapAdapter.adapter.getItemCount() == 0) {
                mWrapAdapter.notifyDataSetChanged();
                return;
            }
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }
}
