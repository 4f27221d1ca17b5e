/*
 * Renders a load-more footer as one centered blue TextView whose text follows the paging states
 * that BaseFooterView reports. getFootView builds the TextView and stores it in mTextView. Each
 * show* method only rewrites that text, so all of them depend on getFootView having run first.
 * showNormal reads the inherited isLoadingSuccess and isLoadingMore flags to choose between
 * failure, more-available and all-loaded text.
 */
package com.cyterex.kindergartenParents.myres.location.view;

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

public class LocationFootView extends BaseFooterView {


    private TextView mTextView;

    @Override
    protected View getFootView() {
        mTextView = new TextView(getContext());
        // Only the bottom padding is converted from 10dp; the other three sides are 10 raw pixels.
        mTextView.setPadding(10, 10, 10, Util.dip2px(getContext(),10));
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setTextColor(0xff4191f7);
        // getDimension returns pixels, so the unit is given as COMPLEX_UNIT_PX to avoid scaling
        // the size a second time.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fragment_topic_discuss_text_size));
        return mTextView;
    }

    @Override
    protected void showLoadDone(boolean loadSuccess) {
        mTextView.setText(loadSuccess ? "加载完成" : "加载失败");
    }

    @Override
    protected void showNormal() {
        // A failed load is reported once and the flag is reset. The next showNormal call then
        // shows "加载更多" when isLoadingMore is true, else "已全部加载".
        if (!isLoadingSuccess) {
            mTextView.setText("加载失败");
            isLoadingSuccess = true;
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


    public LocationFootView(Context context) {
        this(context, null);
    }

    public LocationFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LocationFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This dereferences mTextView, so getFootView must already have run by the time super
        // returns.
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        showNormal();
    }
}
