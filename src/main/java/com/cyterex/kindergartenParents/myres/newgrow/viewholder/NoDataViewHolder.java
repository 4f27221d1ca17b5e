/*
 * Wraps the empty-state item view without binding any data to it.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 没有数据时的缺省图
 */
public class NoDataViewHolder extends RecyclerView.ViewHolder {

    public NoDataViewHolder(View itemView) {
        super(itemView);
    }
}
