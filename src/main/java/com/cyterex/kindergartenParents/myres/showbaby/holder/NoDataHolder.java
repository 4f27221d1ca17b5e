/*
 * Empty-state row. A tap anywhere on it asks the listener to refresh, and setShowNoNetwork shows
 * or hides the whole row.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;

/**
 *
 * Description: 没有数据的处理
 *
 */
public class NoDataHolder extends BaseShowBabyHolder {

    public NoDataHolder(View itemView, OnShowBabyListener onShowBabyListener) {
        super(itemView, onShowBabyListener);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnShowBabyListener != null) {
                    mOnShowBabyListener.onClickRefresh();
                }
            }
        });
    }

    /**
     * 显示无网络提示
     * @param showNoNetwork
     */
    public void setShowNoNetwork(Boolean showNoNetwork) {
        // The boxed Boolean is unboxed here, so a null argument throws.
        itemView.setVisibility(showNoNetwork ? View.VISIBLE : View.GONE);
    }

}
