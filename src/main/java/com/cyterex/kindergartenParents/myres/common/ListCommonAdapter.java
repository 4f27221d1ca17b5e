/*
 * Base ListView adapter that reuses row views through ViewHolder.get. The subclass only binds one
 * item to one row in setContent.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 通用适配器：子类只需在 setContent 里填一行
 */
public abstract class ListCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public ListCommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the position and not the item when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is the recycled row. ViewHolder.get inflates a fresh row only when it is
        // null.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        setContent(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void setContent(ViewHolder viewHolder, T item);
}
