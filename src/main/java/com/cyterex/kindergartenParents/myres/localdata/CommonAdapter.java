/*
 * Base adapter for ListView or GridView rows. Each row is obtained through ViewHolder.get with the
 * item layout id, then filled by the subclass's convert. It also keeps a per-position selection
 * map that callers read and change through getIsSelected. The map is pre-filled with false for the
 * initial data and extended lazily in getView, so every position that has been shown has an entry.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView 通用适配器：每行由 layoutId 填充，子类在 convert 中绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected Activity activity;
    protected final int mItemLayoutId;
    /** 每个位置的选中状态，未记录的位置视为未选中 */
    private final SparseArray<Boolean> isSelected = new SparseArray<Boolean>();

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mItemLayoutId = itemLayoutId;
        // activity is set only when the context is an Activity. The four-argument constructor
        // overwrites it with an explicitly given one.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initSelected();
    }

    public CommonAdapter(Activity activity, Context context, List<T> datas, int itemLayoutId) {
        this(context, datas, itemLayoutId);
        this.activity = activity;
    }

    /**
     * Runs from the constructor, using the list size at that moment. A null list gives a count of
     * 0, so no entries are added.
     */
    private void initSelected() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            isSelected.put(i, false);
        }
    }

    public SparseArray<Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Covers positions added after construction: a freshly shown row gets a false entry before
        // it is bound.
        if (isSelected.get(position) == null) {
            isSelected.put(position, false);
        }
        // convertView is passed through, so a recycled row can be reused instead of inflating a
        // new one.
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);
}
