/*
 * Concrete footer that inflates a layout with a loading image and a label, and shows Chinese
 * status text for each state BaseFooterView defines. The loading image is visible only while
 * loading, and its drawable is then started as a frame animation.
 */
package com.cyterex.kindergartenParents.view.recyclerview.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

public class FooterView extends BaseFooterView {
    private ImageView mLoading;
    private TextView mText;


    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showNormal();
    }

    @Override
    protected View getFootView() {
        // Runs from the base constructor, so the child fields are assigned here. Inflating with
        // attachToRoot false lets initView add and size the view itself.
        mFootView = LayoutInflater.from(getContext()).inflate(R.layout.view_foot, this, false);
        mLoading = (ImageView) mFootView.findViewById(R.id.view_foot_loading);
        mText = (TextView) mFootView.findViewById(R.id.view_foot_text);
        return mFootView;
    }

    @Override
    protected void showNormal() {
        mLoading.setVisibility(GONE);
        // No-more-data takes priority over a failed last load in the text shown.
        if (isLoadingMore) {
            if( isLoadingSuccess) mText.setText("加载更多");
            else mText.setText("加载失败");
        }else {
            mText.setText("已全部加载");
        }

    }

    @Override
    protected void showLoadDone(boolean showLoadDone) {
        mLoading.setVisibility(GONE);
        // When called from setState, the parameter and the field hold the same value. On failure
        // the label keeps its previous text.
        if( ! isLoadingSuccess ) return;
        mText.setText("加载完成");

    }


    @Override
    protected void showLoading() {
        mLoading.setVisibility(VISIBLE);
        ((AnimationDrawable) mLoading.getDrawable()).start();
        mText.setText("加载中");
    }

    @Override
    protected void showToLoad() {
        mText.setText("释放加载");
    }
}
