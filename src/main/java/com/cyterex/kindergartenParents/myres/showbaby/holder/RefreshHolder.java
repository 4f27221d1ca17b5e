/*
 * Refresh row. Its click handler is this holder itself, and a tap calls the listener's
 * onClickRefresh when a listener is set.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;

/**
 *
 * Description: 刷新
 *
 */
public class RefreshHolder extends BaseShowBabyHolder implements View.OnClickListener {

    public RefreshHolder(View itemView, OnShowBabyListener onShowBabyListener) {
        super(itemView, onShowBabyListener);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mOnShowBabyListener != null) {
            mOnShowBabyListener.onClickRefresh();
        }
    }
}
