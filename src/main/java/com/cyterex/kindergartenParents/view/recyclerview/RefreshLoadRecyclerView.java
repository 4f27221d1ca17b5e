/*
 * A RefreshRecyclerView that takes its footer as a BaseFooterView and its listener as
 * OnRefreshLoadListener. setFootView wraps the given footer in FooterHolder, a FrameLayout that
 * implements AutoFootListener. The parent's footer calls (start loading, load complete,
 * loading-more state) then go through the holder to the BaseFooterView. The listener setter passes
 * the listener on unchanged.
 */
package com.cyterex.kindergartenParents.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyterex.kindergartenParents.view.recyclerview.listener.AutoFootListener;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseFooterView;

/**
 * RefreshRecyclerView whose footer may be a BaseFooterView; the refresh and load callbacks come
 * through OnRefreshLoadListener.
 */
public class RefreshLoadRecyclerView extends RefreshRecyclerView {

    public RefreshLoadRecyclerView(Context context) {
        super(context);
    }

    public RefreshLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshLoadListener(OnRefreshLoadListener listener) {
        // OnRefreshLoadListener adds nothing to OnRefreshListener, so this goes straight to the
        // parent's setter.
        setOnRefreshListener(listener);
    }

    public void setFootView(BaseFooterView footView) {
        // A new holder is made on every call, so the same BaseFooterView must not be passed twice:
        // it would already have a parent.
        setFootView(new FooterHolder(getContext(), footView));
    }

    /**
     * Adds no methods; it only gives the listener the name this class uses.
     */
    public interface OnRefreshLoadListener extends OnRefreshListener {
    }

    /**
     * Lets a BaseFooterView serve as the footer row.
     */
    private static class FooterHolder extends FrameLayout implements AutoFootListener {
        private final BaseFooterView mFooter;

        FooterHolder(Context context, BaseFooterView footer) {
            super(context);
            mFooter = footer;
            // RecyclerView.LayoutParams let the holder sit in the list as a full-width row that
            // takes its height from its content.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The footer fills the holder's width, and the holder's height follows the footer's
            // own.
            addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void startLoading() {
            // Each AutoFootListener call here passes through unchanged, so how the footer shows
            // loading is left to the BaseFooterView.
            mFooter.startLoading();
        }

        @Override
        public void loadComplete(boolean isSuccess) {
            mFooter.loadComplete(isSuccess);
        }

        @Override
        public void setLoadingMore(boolean isLoadingMore) {
            mFooter.setLoadingMore(isLoadingMore);
        }
    }
}
