/*
 * Abstract row holder; the album adapter creates its subclasses and binds each row only by calling
 * fillData with the position.
 */
package com.cyterex.kindergartenParents.myres.picturealbum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

//ViewHolder的基类
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    //加载显示数据
    public abstract void fillData(int position);
}
