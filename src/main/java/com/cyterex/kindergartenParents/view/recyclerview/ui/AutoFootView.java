/*
 * A plain text footer for a RecyclerView whose label alone reports loading progress. It starts as
 * a load-more prompt, startLoading switches to a loading message, loadComplete shows success or
 * failure, and setLoadingMore(false) shows that everything is loaded.
 */
package com.cyterex.kindergartenParents.view.recyclerview.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.view.recyclerview.listener.AutoFootListener;

public class AutoFootView extends LinearLayout implements AutoFootListener{
    private TextView mTextView;


    public AutoFootView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mTextView = new TextView(getContext());
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setPadding(10, 10, 10, 10);
        mTextView.setTextColor(0xff6eaee4);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fragment_topic_discuss_text_size));
        // These are RecyclerView's layout params, which extend MarginLayoutParams, so the
        // instanceof check below always passes and the margins are zeroed.
        ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        }
        // recyclerView 需求
        setLayoutParams(layoutParams);
        setPadding(0 ,0, 0, 0);
        setGravity(Gravity.BOTTOM);
        // 添加到 addView
        addView(mTextView);
        // The measured height taken here becomes a fixed height for the text view, so later label
        // changes do not resize the footer.
        measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //默认高度
        int mMeasureHeight = getMeasuredHeight();
        LayoutParams textLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMeasureHeight);
        mTextView.setLayoutParams(textLP);
        mTextView.setText("加载更多");
    }


    @Override
    public void startLoading() {
        mTextView.setText("加载中...");
    }

    @Override
    public void loadComplete(boolean isSuccess) {
        mTextView.setText(isSuccess?"加载成功":"加载失败" );
    }

    @Override
    public void setLoadingMore(boolean isLoadingMore) {
        // Passing true leaves the current text as it is; only false changes the label.
        if( !isLoadingMore) mTextView.setText("已全部加载");
    }
}
