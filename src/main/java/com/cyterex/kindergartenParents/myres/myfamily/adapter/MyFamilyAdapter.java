/*
 * Lays out the family list as two fixed rows followed by one row per member. Position 0 is the
 * invite header, position 1 shows the member count, and each position from 2 on shows the member
 * at list index position − 2. The listener is passed into a holder only when that holder is
 * created, so setOnMyFamilyListener must be called before rows are created; holders that already
 * exist keep the listener they were given. setData swaps the list and triggers a full rebind.
 */
package com.cyterex.kindergartenParents.myres.myfamily.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;
import com.cyterex.kindergartenParents.myres.myfamily.holder.BaseFamilyHolder;
import com.cyterex.kindergartenParents.myres.myfamily.holder.DataFamilyHolder;
import com.cyterex.kindergartenParents.myres.myfamily.holder.HeadFamilyHolder;
import com.cyterex.kindergartenParents.myres.myfamily.holder.TextFamilyHolder;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnMyFamilyListener;

import java.util.List;

/***
 * 我的家人 列表适配器
 */
public class MyFamilyAdapter extends RecyclerView.Adapter<BaseFamilyHolder> {

    private Context mContext;

    /**
     * Stays null until setData is called; null is treated as an empty list both in the count row
     * and in getItemCount.
     */
    private List<MyFamilyBean> mDataList;
    private OnMyFamilyListener mOnMyFamilyListener;

    /**
     * These three ids are the only values getItemViewType returns, and onCreateViewHolder
     * dispatches on them.
     */
    private static int TYPE_HEADER = 1;    // 头部 - 邀请成员
    private static int TYPE_TEXT = 2;      // 文本 - 家人列表(数量)
    private static int TYPE_DATA = 3;      // 内容 - 成员视图

    public MyFamilyAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<MyFamilyBean> dataList) {
        // Stores the caller's list reference, so later changes to that list show up only after
        // another notify call.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public void setOnMyFamilyListener(OnMyFamilyListener listener) {
        mOnMyFamilyListener = listener;
    }

    @Override
    public BaseFamilyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {  // HeadFamilyHolder 头部 - 邀请成员
            // Each row is inflated with attachToRoot false, because RecyclerView attaches the view
            // itself.
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_family_item_header, parent, false);
            return new HeadFamilyHolder(convertView, mOnMyFamilyListener);

        } else if (viewType == TYPE_TEXT) {  // TextFamilyHolder 文本 - 家人列表(数量)
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_family_item_text, parent, false);
            convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
            return new TextFamilyHolder(convertView, mOnMyFamilyListener);

        } else if (viewType == TYPE_DATA) {  // DataFamilyHolder 内容 - 成员视图
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_family_item_data, parent, false);
            return new DataFamilyHolder(convertView, mOnMyFamilyListener);
        }
        // Not reached for types from getItemViewType, which only returns values 1 to 3.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseFamilyHolder holder, int position) {
        if (holder instanceof TextFamilyHolder) { // 文本 - 家人列表(数量)
            int size = mDataList == null ? 0 : mDataList.size();
            ((TextFamilyHolder) holder).setFamilyCount(size);

        } else if (holder instanceof DataFamilyHolder) {  // 内容 - 成员视图
            // Skips the two fixed rows: position 2 reads index 0, and position 4 reads index 2.
            holder.fillData(mDataList.get(position - 2));

        } else if (holder instanceof HeadFamilyHolder) {  // 头部 - 邀请成员
            // The header has no member data, so it is filled with null.
            holder.fillData(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {  // 头部 - 邀请成员
            return TYPE_HEADER;
        } else if (position == 1) {  // 文本 - 家人列表(数量)
            return TYPE_TEXT;
        } else {  // 内容 - 成员视图
            return TYPE_DATA;
        }
    }

    @Override
    public int getItemCount() {
        int size = mDataList == null ? 0 : mDataList.size();
        // Adds the header and count rows: 3 members give 5 rows, and a null list gives 2.
        size = size + 2;
        return size;
    }
}
