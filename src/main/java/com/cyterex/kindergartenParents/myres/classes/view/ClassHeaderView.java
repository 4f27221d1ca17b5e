/*
 * Pull-to-refresh header for the class list that inflates its own layout and keeps it invisible in
 * the normal and refreshing states, leaving it as it is in the other two. startRefresh lets
 * outside code push the header into the refreshing state.
 */
package com.cyterex.kindergartenParents.myres.classes.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseHeaderView;

public class ClassHeaderView extends BaseHeaderView {

    private ImageView mImageView;

    @Override
    protected View getHeaderView() {
        // The inflated view goes into the inherited mHeadView, which the show methods then hide.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.view_header_class, null);
        mImageView = (ImageView) mHeadView.findViewById(R.id.view_header_class_refresh);

        return mHeadView;
    }

    @Override
    protected void showNormal() {
        // INVISIBLE hides the header but keeps its layout space.
        mHeadView.setVisibility(INVISIBLE);
    }

    @Override
    protected void showToRefresh() {

    }

    @Override
    protected void showRefreshing() {
        mHeadView.setVisibility(INVISIBLE);
    }

    @Override
    protected void showDone() {

    }

    /**
     * Only states below STATE_REFRESHING are moved forward; a header already at or past that state
     * is left as it is.
     */
    public void startRefresh(){
        //2 为刷新中状态
        if(mState < STATE_REFRESHING)
            setState(STATE_REFRESHING);
    }

    public ClassHeaderView(Context context) {
        this(context,null);
    }

    public ClassHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public ClassHeaderView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
