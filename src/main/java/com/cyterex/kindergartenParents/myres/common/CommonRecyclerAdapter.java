package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类：可选的头部（类型 101）、数据项（102）、尾部（103）。
 * 位置换算：有头部时数据下标 = 列表位置 - 1；fillView 收到的是数据下标（头部为 -1）。
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerAdapter.CommonViewHolder> {

    public static final int TYPE_HEADER = 101;
    public static final int TYPE_ITEM = 102;
    public static final int TYPE_FOOTER = 103;

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private boolean hasHeader;
    private boolean hasFooter;

    public CommonRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size() + (hasHeader ? 1 : 0) + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) return TYPE_HEADER;
        if (hasFooter && position == getItemCount() - 1) return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        holder.fillView(hasHeader ? position - 1 : position);
    }

    public abstract static class CommonViewHolder extends RecyclerView.ViewHolder {

        public CommonViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void fillView(int position);
    }
}
