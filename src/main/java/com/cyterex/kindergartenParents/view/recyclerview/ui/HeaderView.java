/*
 * Minimal header whose content is a single TextView showing the text for each refresh state;
 * startRefresh begins a refresh without a drag.
 */
package com.cyterex.kindergartenParents.view.recyclerview.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class HeaderView extends BaseHeaderView {

    private TextView mTextView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mTextView is already set here because getHeaderView ran inside the base constructor.
        mTextView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
        showNormal();
    }

    public void startRefresh() {
        // Only normal or release-to-refresh advance, so a call while refreshing or done is
        // ignored. setState then animates the header open to its natural height.
        if( mState < STATE_REFRESHING) setState(STATE_REFRESHING);
    }

    @Override
    protected View getHeaderView() {
        mTextView = new TextView(getContext());

        return mTextView;
    }

    @Override
    protected void showNormal() {
        mTextView.setText("下拉刷新");
    }

    @Override
    protected void showRefreshing() {
        mTextView.setText("刷新中");
    }

    @Override
    protected void showDone() {
        mTextView.setText("加载完成");

    }

    @Override
    protected void showToRefresh() {
        mTextView.setText("释放刷新");
    }
}
