/*
 * Pull-to-refresh list with a load-more footer: a vertical LinearLayout that holds an optional
 * header view above an inner RecyclerView. The caller's adapter is wrapped in WrapAdapter, which
 * appends the footer as one extra row. DataObserver forwards the caller's change notices to that
 * wrapper, adjusted for the footer. BRecyclerView sends drags at the top to the header and drags
 * at the bottom to the footer. A load starts when a scroll comes to rest at the end, when a footer
 * drag is released or when the footer is tapped, and each reports through the listener's onLoad.
 * The caller ends each cycle with refreshComplete or loadComplete.
 */
package com.cyterex.kindergartenParents.view.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.view.recyclerview.head.AHeadView;
import com.cyterex.kindergartenParents.view.recyclerview.head.AnimationBearHeadView;
import com.cyterex.kindergartenParents.view.recyclerview.listener.AFootChangeListener;
import com.cyterex.kindergartenParents.view.recyclerview.listener.AHeadChangeListener;
import com.cyterex.kindergartenParents.view.recyclerview.listener.ARecyclerViewListener;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseFooterView;
import com.cyterex.kindergartenParents.view.recyclerview.ui.FooterView;

import java.util.List;

public class ARecyclerView extends LinearLayout {

    private BRecyclerView mRecyclerView;
    private AHeadView mHeadView;
    private BaseFooterView mFootView;
    private RecyclerView.Adapter mAdapter;
    private DataObserver mObserver = new DataObserver();
    /**
     * View type of the footer row; an inner adapter view type equal to this value would be built
     * as the footer holder.
     */
    private int TYPE_FOOT = 10000;
    /**
     * isLoadEnable decides whether the footer row exists; isLoadMore decides whether more data is
     * expected, so a load may begin.
     */
    private boolean isLoadEnable = true;
    private boolean isLoadMore = true;
    private ARecyclerViewListener mARecyclerViewListener;
    private AHeadChangeListener mAHeadChangeListener;
    private AFootChangeListener mAFootChangeListener;

    public ARecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ARecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ARecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The list is added first, then setHeadView clears the layout and re-adds the header before
     * the list, so the header sits above it.
     */
    private void initView() {
        setOrientation(VERTICAL);
        initRecyclerView();
        initHeadView();
    }

    private void initFootView() {
        mFootView = new FooterView(getContext());
    }

    /**
     * Carries the stored listener and load-more state over to the new footer. Setting the adapter
     * again makes the list rebuild its rows, so the footer row is created from the new view.
     */
    public void setFootView(BaseFooterView footView) {
        this.mFootView = footView;
        setAFootChangeListener(mAFootChangeListener);
        setLoadMore(isLoadMore);
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
        notifyFoot();
    }

    /**
     * Adds or drops the footer row and refreshes the whole list, since the row count changes.
     */
    public void setLoadEnable(boolean loadEnable) {
        this.isLoadEnable = loadEnable;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void notifyFoot() {
        if (mAdapter == null) {
            return;
        }
        if (!isLoadEnable || null == mFootView) {
            return;
        }
        // When the footer is enabled it is the wrapper's last row.
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (null == mFootView) {
            return;
        }
        mFootView.setLoadingMore(isLoadMore);
    }

    public void loadComplete() {
        loadComplete(true);
    }

    public void loadComplete(boolean hasMoreData) {
        if (null == mFootView) {
            return;
        }
        mFootView.loadComplete(hasMoreData);
    }

    public void setFootBackground(int color) {
        if (null == mFootView) {
            return;
        }
        mFootView.setBackgroundColor(color);
    }

    public void stopScroll() {
        mRecyclerView.stopScroll();
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Starts a load only when the footer is enabled, more data is expected, no refresh is running
     * and the footer is below STATE_LOADING, so this path never overlaps a refresh or another
     * load.
     */
    private void startLoad() {
        if (!isLoadEnable || !isLoadMore) {
            return;
        }
        if (mHeadView != null && mHeadView.isRefreshing()) {
            return;
        }
        if (mFootView.getState() >= BaseFooterView.STATE_LOADING) {
            return;
        }
        mFootView.startLoading();
        if (mARecyclerViewListener != null) {
            mARecyclerViewListener.onLoad();
        }
    }

    /**
     * The footer view has a parent only while its row is attached to the list, and that serves as
     * the test for having reached the bottom.
     */
    private boolean isBottom() {
        return mFootView != null && mFootView.getParent() != null;
    }

    /**
     * A staggered grid reports one last position per span, and the largest is the last visible
     * item; the array must hold at least one entry.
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

    private void initHeadView() {
        mHeadView = new AnimationBearHeadView(getContext());
        setHeadView(mHeadView);
    }

    /**
     * Rebuilds the layout from scratch, so passing null leaves only the list; a non-null header is
     * given the stored listeners.
     */
    public void setHeadView(AHeadView headView) {
        this.mHeadView = headView;
        this.removeAllViews();
        if (mHeadView != null) {
            this.addView(mHeadView);
            setARecyclerViewListener(mARecyclerViewListener);
            setAHeadChangeListener(mAHeadChangeListener);
        }
        this.addView(mRecyclerView);
    }

    public void setRefreshEnable(boolean isEnable) {
        if (mHeadView == null) {
            return;
        }
        mHeadView.setRefreshEnable(isEnable);
    }

    public void refreshComplete() {
        if (mHeadView == null) {
            return;
        }
        mHeadView.refreshComplete();
    }

    /**
     * A refresh is not started while the footer is loading.
     */
    public void startRefresh() {
        if (mHeadView == null || mFootView.getState() >= BaseFooterView.STATE_LOADING) {
            return;
        }
        mHeadView.startRefresh();
    }


    private void initRecyclerView() {
        mRecyclerView = new BRecyclerView(getContext());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(lp);
        this.addView(mRecyclerView);
        initFootView();
    }

    /**
     * A null adapter is ignored. The observer moves from the previous inner adapter to the new
     * one. onChanged runs before the wrapper is replaced, so it refreshes only the old wrapper, if
     * there is one.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            return;
        }
        if (mAdapter != null) {
            ((WrapAdapter) mAdapter).mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        adapter.registerAdapterDataObserver(mObserver);
        mObserver.onChanged();
        mAdapter = new WrapAdapter(adapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager value) {
        mRecyclerView.setLayoutManager(value);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    /**
     * Requires the list's item animator to be a DefaultItemAnimator.
     */
    public void setSupportsChangeAnimations(boolean isSupport) {
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(isSupport);
    }

    /**
     * Focusability is applied to the inner list, not to this layout.
     */
    @Override
    public void setFocusable(boolean focusable) {
        mRecyclerView.setFocusable(focusable);
    }


    public void setARecyclerViewListener(ARecyclerViewListener listener) {
        this.mARecyclerViewListener = listener;
        if (mHeadView == null) {
            return;
        }
        mHeadView.setARecyclerViewListener(mARecyclerViewListener);
    }

    public void setAHeadChangeListener(AHeadChangeListener listener) {
        this.mAHeadChangeListener = listener;
        if (mHeadView == null) {
            return;
        }
        mHeadView.setAHeadChangeListener(mAHeadChangeListener);
    }

    public void setAFootChangeListener(AFootChangeListener listener) {
        this.mAFootChangeListener = listener;
        if (mFootView == null) {
            return;
        }
        mFootView.setAFootChangeListener(mAFootChangeListener);
    }

    /**
     * Inner list whose touch handling feeds drags to the header and footer, and whose idle scroll
     * state triggers loading at the end.
     */
    class BRecyclerView extends RecyclerView {

        /**
         * -1 marks that no gesture position is tracked yet.
         */
        private float mLastY = -1;
        private final Handler mRefreshHandler = new Handler();

        public BRecyclerView(Context context) {
            super(context);
        }

        public BRecyclerView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public BRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // If the down event was not seen, the first event seeds the position, so its delta is
            // 0.
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float deltaY = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    // At the top, a move that the header consumes is not passed to RecyclerView's
                    // own handling, so the list does not scroll while the header is dragged.
                    if (!canScrollVertically(-1) && mHeadView != null && mHeadView.onMove(deltaY)) {
                        return false;
                    }

                    if (isBottom()) {
                        Log.i(getClass().getSimpleName(),deltaY+"");
                        // The footer gets a third of the drag with the sign reversed, so dragging
                        // up by 30 px passes +10.
                        mFootView.onMove(-deltaY / 3);
                        // While the finger moves down, the footer is stretched past its measured
                        // height and it is not loading, the list does not scroll.
                        if (mFootView.getVisibleHeight() > mFootView.getMeasureHeight() &&
                                mFootView.getState() < BaseFooterView.STATE_LOADING && deltaY > 0) {
                            return false;
                        }
                    }
                    break;
                default:
                    // Any other action, such as up or cancel, ends the gesture and resets the
                    // tracked position.
                    mLastY = -1;
                    // A new release replaces any pending callback, so refreshComplete runs 10 s
                    // after the latest release even if the refresh ended sooner.
                    if (!canScrollVertically(-1) && mHeadView != null && mHeadView.releaseAction()) {
                        // Safety net: end the refresh after 10 seconds
                        mRefreshHandler.removeCallbacksAndMessages(null);
                        mRefreshHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mHeadView.refreshComplete();
                            }
                        }, 10000);
                    }
                    // Unlike startLoad, this path checks only the footer's release result and
                    // isLoadMore before calling onLoad.
                    if (isBottom() && mFootView.releaseAction() && isLoadMore) {
                        if (mARecyclerViewListener != null) {
                            mARecyclerViewListener.onLoad();
                        }
                    }
                    break;
            }
            return super.onTouchEvent(ev);
        }

        /**
         * Acts only when scrolling stops while loading is enabled and more data is expected.
         */
        @Override
        public void onScrollStateChanged(int state) {
            super.onScrollStateChanged(state);
            if (state == RecyclerView.SCROLL_STATE_IDLE && isLoadEnable && isLoadMore) {
                LayoutManager layoutManager = getLayoutManager();
                int lastVisibleItemPosition;
                if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
                    staggeredGridLayoutManager.findLastVisibleItemPositions(into);
                    lastVisibleItemPosition = findMax(into);
                } else {
                    // Any other layout manager is cast to LinearLayoutManager.
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // Loads when the last row, the footer, is visible and the list holds more rows
                // than are attached. With 20 items plus the footer, 21 rows and 8 attached, a last
                // visible position of 20 loads; 5 items plus the footer, all on screen, do not.
                if (layoutManager.getChildCount() > 0
                        && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                        && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                    startLoad();
                }
            }
        }

    }

    private class SimpleHolder extends RecyclerView.ViewHolder {
        public SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Adapter handed to the list: it shows the caller's rows and appends the footer, passing all
     * other creation and binding to the wrapped adapter.
     */
    class WrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private RecyclerView.Adapter mAdapter;

        public WrapAdapter(RecyclerView.Adapter adapter) {
            this.mAdapter = adapter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (TYPE_FOOT == viewType) {
                // Every footer holder wraps the same footer view.
                return new SimpleHolder(mFootView);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_FOOT) {
                // Tapping the footer starts a load when a listener is set, the footer is below
                // STATE_LOADING and more data is expected, then marks the footer as loading.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mARecyclerViewListener != null &&
                                mFootView.getState() < BaseFooterView.STATE_LOADING && isLoadMore) {
                            mARecyclerViewListener.onLoad();
                            mFootView.setState(BaseFooterView.STATE_LOADING);
                        }
                    }
                });
                return;
            }
            mAdapter.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // With no payloads the full bind runs, and that covers the footer too.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
                return;
            }
            if (holder.getItemViewType() == TYPE_FOOT) {
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mARecyclerViewListener != null &&
                                mFootView.getState() < BaseFooterView.STATE_LOADING && isLoadMore) {
                            mARecyclerViewListener.onLoad();
                            mFootView.setState(BaseFooterView.STATE_LOADING);
                        }
                    }
                });
                return;
            }
            mAdapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            // An empty inner adapter yields no rows, not even the footer; 10 inner items with the
            // footer enabled give 11 rows, with the footer at position 10.
            return mAdapter.getItemCount() == 0 ? 0 : mAdapter.getItemCount() + (isLoadEnable && mFootView != null ? 1 : 0);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows are inserted or removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position is the footer, and only while loading is enabled.
            if (isLoadEnable && position == getItemCount() - 1) {
                return TYPE_FOOT;
            } else {
                return mAdapter.getItemViewType(position);
            }
        }

        public boolean isFooter(int position) {
            return isLoadEnable && position == getItemCount() - 1;
        }

        /**
         * Every observer, including RecyclerView's own, attaches to the wrapper. DataObserver
         * forwards the inner adapter's changes to it.
         */
        @Override
        public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.registerAdapterDataObserver(observer);
        }

        @Override
        public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
            super.unregisterAdapterDataObserver(observer);
        }
    }

    /**
     * Listens on the caller's adapter and repeats each notice on the wrapper, which is what the
     * list observes.
     */
    private class DataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            // The wrapper is still null when setAdapter calls this for the first adapter.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Going from empty to filled also adds the footer row.
            if (isLoadEnable && mFootView != null && mAdapter.getItemCount() == itemCount + 1) {
                // Inserting 5 items into an empty list gives the wrapper 6 rows, so 6 inserted
                // rows are reported.
                itemCount++;
            }
            mAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Going to empty also removes the footer row.
            if (isLoadEnable && mFootView != null && mAdapter.getItemCount() == 0) {
                // Removing the last 3 items leaves the wrapper with 0 rows, so 4 removed rows are
                // reported.
                itemCount++;
            }
            mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // The wrapper reports a move of one item; itemCount is not passed on.
            mAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

}
