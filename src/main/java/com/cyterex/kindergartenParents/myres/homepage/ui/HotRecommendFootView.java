/*
 * Text-only footer for a load-more list, showing one status message for each footer state. The
 * base footer asks getFootView for its content view and calls the show methods as the state
 * changes. The isLoadSuccess flag connects showLoadDone and the next showNormal: a failed load
 * shows a failure message once and then clears the flag.
 */
package com.cyterex.kindergartenParents.myres.homepage.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.grow.Util;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseFooterView;

public class HotRecommendFootView extends BaseFooterView {

    private TextView mTextView;
    /**
     * This initializer runs after the superclass constructor returns, so the flag is true when
     * this constructor calls showNormal.
     */
    protected boolean isLoadSuccess = true;

    public HotRecommendFootView(Context context) {
        this(context, null);
    }

    public HotRecommendFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HotRecommendFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mTextView is used here without being assigned in this class's constructor, so
        // getFootView must have run already during the base class constructor.
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        showNormal();
    }

    @Override
    protected View getFootView() {
        mTextView = new TextView(getContext());
        // Left, top and right padding are raw pixels, while the bottom is converted from 10 dp.
        mTextView.setPadding(10, 10, 10, Util.dip2px(getContext(), 10));
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setTextColor(0xff8da8c2);
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fragment_topic_discuss_text_size));
        return mTextView;
    }

    @Override
    protected void showLoadDone(boolean isLoadSuccess) {
        this.isLoadSuccess = isLoadSuccess;
        mTextView.setText(isLoadSuccess ? "加载完成" : "加载失败");
    }

    @Override
    protected void showNormal() {
        // A failure message is shown once and the flag resets to true, so the following showNormal
        // call goes back to choosing by the inherited isLoadingMore flag.
        if (!isLoadSuccess) {
            mTextView.setText("加载失败");
            isLoadSuccess = true;
        } else {
            mTextView.setText(isLoadingMore ? "加载更多" : "已全部加载");
        }
    }

    @Override
    protected void showLoading() {
        mTextView.setText("加载中");
    }

    @Override
    protected void showToLoad() {
        mTextView.setText("释放加载");
    }
}
