/*
 * Footer row that forwards each tap on the whole row to the listener's onClickRefresh. With no
 * listener set, a tap does nothing.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;

/**
 *
 * Description: 最后的刷新
 *
 */
public class FootLastHolder extends BaseShowBabyHolder implements View.OnClickListener {

    public FootLastHolder(View itemView, OnShowBabyListener onShowBabyListener) {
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
