/*
 * Serves as the list footer that reports paging state. It inflates the blank item layout into
 * itself and reuses that TextView, starting with the load-more text. The AutoFootListener
 * callbacks only swap the text: loading, success or failure after a load, and no-more versus
 * load-more.
 */
package com.cyterex.kindergartenParents.myres.channel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.view.recyclerview.listener.AutoFootListener;

public class ChannelDetailEmptyView extends RelativeLayout implements AutoFootListener {
    private TextView mTextView; // 显示加载更多, 呈现给用户
    public ChannelDetailEmptyView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.channel_layout_item_blank, this);
        mTextView = (TextView) findViewById(R.id.channel_layout_item_blank);
        // Padding is in pixels and the text size takes the dimension as raw pixels, so neither is
        // scaled again.
        mTextView.setPadding(10, 10, 10, 10);
        mTextView.setTextColor(0xff6eaee4);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fragment_topic_discuss_text_size));
        mTextView.setText("加载更多");
    }

    @Override
    public void startLoading() {
        mTextView.setText("加载中...");
    }

    @Override
    public void loadComplete(boolean isSuccess) {
        mTextView.setText(isSuccess ? "加载成功" : "加载失败");
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            mTextView.setText("没有更多了");
        } else {
            mTextView.setText("加载更多");
        }
    }
}
