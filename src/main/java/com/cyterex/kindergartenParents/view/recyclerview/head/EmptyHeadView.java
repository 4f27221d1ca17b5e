/*
 * Header whose inflated content is made invisible in the normal and refreshing states, so pulling
 * reveals only the space the content was measured to take. The ready and done states leave the
 * content's visibility as it was.
 */
package com.cyterex.kindergartenParents.view.recyclerview.head;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;

public class EmptyHeadView extends AHeadView {
    public EmptyHeadView(Context context) {
        this(context, null);
    }

    public EmptyHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EmptyHeadView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void showDone() {

    }

    @Override
    protected void showToRefresh() {

    }

    private ImageView mImageView;

    @Override
    protected View getHeadView() {
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.view_header_class, null);
        mImageView = (ImageView) mHeadView.findViewById(R.id.view_header_class_refresh);
        return mHeadView;
    }

    @Override
    protected void showNormal() {
        // INVISIBLE rather than GONE keeps the content's space in the layout, so the measured
        // threshold height still applies.
        mHeadView.setVisibility(INVISIBLE);
    }

    @Override
    protected void showRefreshing() {
        mHeadView.setVisibility(INVISIBLE);
    }
}
