/*
 * Shows a list of locations in a RecyclerView and lets the user select one of them by tapping.
 * setData either replaces the list, putting a fixed "家" entry at the top and clearing the
 * selection, or appends more items to it. Each holder remembers the position and item it was bound
 * to. A tap moves the isSelect flag from the last tapped item to this one and redraws the list,
 * and getSelectBean later reads back the chosen PoiItem.
 */
package com.cyterex.kindergartenParents.myres.location.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.location.bean.LocationBean;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.TextHolder> {
    private Context mContext;
    private List<LocationBean> mDataList;
    /**
     * Index of the item last tapped, or -1 when nothing has been tapped since the list was
     * replaced; onClick uses it to clear the previous selection.
     */
    private int mLastSelectPosition = -1;

    public LocationAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<LocationBean> data) {
        setData(data, false);
    }

    /**
     * 设置数据, append 为 true 时追加到已有数据后
     */
    public void setData(List<LocationBean> data, boolean append) {
        // Appending keeps mLastSelectPosition valid, because new items go after the existing ones
        // and no index shifts. If no list exists yet, the given list is taken as it is, without
        // the "家" entry.
        if (append) {
            if (mDataList == null) {
                mDataList = data;
            } else {
                if (data != null) {
                    mDataList.addAll(data);
                }
            }
        } else {
            // Replacing changes the caller's own list: the "家" entry is inserted into it at index
            // 0, unselected and at coordinates (0, 0), so every caller item moves down by one
            // index.
            mDataList = data;
            mLastSelectPosition = -1;
            mDataList.add(0, new LocationBean(new PoiItem("家", new LatLonPoint(0, 0), "家", "家"), false));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_location_item, parent, false);
        return new TextHolder(view);
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        holder.fillData(position);
    }

    public PoiItem getSelectBean() {
        PoiItem bean = null;
        if (mDataList != null) {
            // Scans every item instead of using mLastSelectPosition and keeps the last one
            // flagged; it returns null when no item is selected.
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isSelect) {
                    bean = mDataList.get(i).mPoi;
                }
            }
        }
        return bean;
    }

    class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int mPosition;
        private LocationBean mLocationBean;
        private TextView mName;
        private ImageView mSelect;

        public TextHolder(View view) {
            super(view);
            view.setBackgroundColor(Color.WHITE);
            mName = (TextView) view.findViewById(R.id.activity_location_item_name);
            mSelect = (ImageView) view.findViewById(R.id.activity_location_item_select);
            view.setOnClickListener(this);
        }

        public void setSelect(boolean isSelect) {
            // A selected row gets the focus colour and a visible select icon. Other rows get a
            // fixed dark text colour and an INVISIBLE icon, which keeps the icon's space in the
            // layout.
            mName.setTextColor(isSelect? mContext.getResources().getColor(R.color.version_9_color_focus):0xff242424);
            mSelect.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        }

        public void fillData(int position) {
            mLocationBean = mDataList.get(position);
            mPosition = position;

            mName.setText(mLocationBean.mPoi.toString());
            setSelect(mLocationBean.isSelect);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing, so no redraw happens.
            if (mPosition == mLastSelectPosition) {
                return;
            }
            if (mLastSelectPosition != -1) {
                mDataList.get(mLastSelectPosition).isSelect = false;
            }
            mLocationBean.isSelect = true;
            mLastSelectPosition = mPosition;
            // A full refresh rebinds every visible row, and setSelect then clears the old row's
            // highlight and shows the new one.
            LocationAdapter.this.notifyDataSetChanged();
        }
    }
}
