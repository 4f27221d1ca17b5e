/*
 * Supplies one lazily created footer helper to a load-more list library. The helper inflates the
 * footer layout once in init. Each show method then sets the footer text and the progress bar
 * visibility, and decides whether a tap on the footer runs the refresh listener. init must run
 * before any show method, because only init assigns the views those methods use.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.cyterex.kindergartenParents.R;

public class CustomLoadMoreViewFooter implements ILoadMoreViewFactory {
    private LoadMoreHelper loadMoreHelper;

    /**
     * Synchronized, so concurrent first calls still create one helper; every later call returns
     * that same instance.
     */
    @Override
    public synchronized LoadMoreHelper madeLoadMoreView() {
        if (loadMoreHelper == null) {
            loadMoreHelper = new LoadMoreHelper();
        }
        return loadMoreHelper;
    }

    public class LoadMoreHelper implements ILoadMoreView {

        protected ProgressBar footerBar;
        protected TextView footerTv;
        protected View footerView;
        protected View.OnClickListener onClickRefreshListener;

        /**
         * Stores the refresh listener before calling showNormal, so the footer is tappable as soon
         * as it is added.
         */
        public void init(FootViewAdder footViewHolder, View.OnClickListener onClickRefreshListener) {
            footerView = footViewHolder.addFootView(R.layout.loadmore_default_footer);
            footerTv = (TextView) footerView.findViewById(R.id.loadmore_default_footer_tv);
            footerBar = (ProgressBar) footerView.findViewById(R.id.loadmore_default_footer_progressbar);
            this.onClickRefreshListener = onClickRefreshListener;
            showNormal();
        }

        @Override
        public void showNormal() {
            footerTv.setText("点击加载更多");
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showLoading() {
            footerTv.setText("正在加载中...");
            footerBar.setVisibility(View.VISIBLE);
            // Removing the click listener makes taps do nothing while a load is running;
            // showNormal and showFail attach it again.
            footerView.setOnClickListener(null);
        }

        @Override
        public void showFail(Exception exception) {
            footerTv.setText("加载失败，点击重新");
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(onClickRefreshListener);
        }

        @Override
        public void showNomore() {
            footerTv.setText("没有更多内容了");
            footerBar.setVisibility(View.GONE);
            footerView.setOnClickListener(null);
        }

        /**
         * 设置footerView的显示与否。
         */
        @Override
        public void setFooterVisibility(boolean visibility) {
            // Only this method checks for a missing footer, so it is the one that may be called
            // before init.
            if (footerView == null) {
                return;
            }
            if (visibility) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }

    }
}
