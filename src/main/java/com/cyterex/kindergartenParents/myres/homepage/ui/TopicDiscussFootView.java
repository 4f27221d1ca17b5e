/*
 * A list footer that shows its state as a single centered TextView, with each overridden show
 * method setting one text. While isFirst is true, the idle text invites the user to view history;
 * setFirst switches to the normal load-more or all-loaded text.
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
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseFooterView;

public class TopicDiscussFootView extends BaseFooterView {

    private TextView mTextView;
    protected boolean isFirst = true;

    public TopicDiscussFootView(Context context) {
        this(context, null);
    }

    public TopicDiscussFootView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TopicDiscussFootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mTextView can only have been created by getFootView during the super call. showNormal
        // runs again here, after the field initializer has set isFirst to true, so the footer
        // starts with the history prompt.
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        showNormal();
    }

    @Override
    protected View getFootView() {

        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in pixels: 10 on three sides and 60 below.
        mTextView.setPadding(10, 10, 10, 60);
        mTextView.setTextColor(0xff8DA8C2);
        // getDimension already returns pixels, so the size is applied in pixels to avoid scaling
        // it twice.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.fragment_topic_discuss_text_size));
        return mTextView;
    }

    @Override
    protected void showLoadDone(boolean isSuccess) {
        mTextView.setText(isSuccess ? "加载完成" : "加载失败");
    }

    @Override
    protected void showNormal() {
        if (isFirst) {
            mTextView.setText("查看历史更多→");

        }else {
            // isLoadingMore is inherited from BaseFooterView and picks between the load-more and
            // all-loaded texts.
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

    public void setFirst(boolean isFirst) {
        // Redraws at once, so the new mode shows without waiting for a state change.
        this.isFirst = isFirst;
        showNormal();
    }
}
