/*
 * Lists tip texts in a RecyclerView, lets the user pick a single row, and reports the chosen text
 * through getSelectContent(). Rows whose content equals needToFilter get view type 0.
 * onCreateViewHolder turns these into empty placeholders, and onBindViewHolder skips them.
 * Selection lives in a position-keyed SparseArray that setData resets to all false. Each tap
 * rewrites the array and redraws the whole list. needToFilter is read on every bind, so a new
 * value takes effect on the next redraw.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.TipsBean;

import java.util.ArrayList;
import java.util.List;

public class TipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Starts empty so getItemCount works before setData runs. A setData call without load-more
     * replaces it with the caller's own list.
     */
    private List<TipsBean> mData = new ArrayList<>();
    /**
     * Keys are row positions 0..n-1, as written by setSelectData. A null map can come only from
     * setIsSelected(null), and it makes every row draw as selected.
     */
    protected SparseArray<Boolean> isSelected = new SparseArray<>();
    /**
     * Row chosen by the last selecting tap; every other entry is cleared against it.
     */
    private int location = 0;

    public TipsAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // filtered item: empty placeholder view
            return new RecyclerView.ViewHolder(new View(mContext)) {};
        }
        View view = inflater.inflate(R.layout.detail_layout_tips_item, parent, false);
        return new TipsViewHolder(view);
    }

    private String needToFilter;

    @Override
    public int getItemViewType(int position) {
        // Null content counts as empty text. A null filter never matches, because equals(null) is
        // false.
        String content = mData.get(position).getContent();
        content = content == null ? "" : content;
        if (content.equals(needToFilter)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders from view type 0 have no child views to fill.
        if (!(holder instanceof TipsViewHolder)) {
            return;
        }
        final TipsViewHolder tipsViewHolder = (TipsViewHolder) holder;
        final TipsBean bean = mData.get(position);
        tipsViewHolder.tv_content.setText(bean.getContent() == null ? "" : bean.getContent());
        // The Boolean from get() is unboxed here, so every bound position needs an entry;
        // setSelectData writes one for each row.
        if (isSelected == null || getIsSelected().get(position)) {
            tipsViewHolder.ral_root_item.setBackgroundResource(R.drawable.tip_item_select_bg);
            tipsViewHolder.iv_bot_pic.setVisibility(View.VISIBLE);
        } else {
            tipsViewHolder.ral_root_item.setBackgroundResource(R.drawable.tip_item_bg);
            tipsViewHolder.iv_bot_pic.setVisibility(View.GONE);
        }
        tipsViewHolder.ral_root_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected == null) {
                    // A null map draws every row as selected, so the tapped row is cleared and
                    // none stays selected.
                    setSelectData();
                    notifyDataSetChanged();
                    return;
                }
                // Selecting marks the tapped row, stores it in location, then clears every other
                // entry so only one stays true. For example, with three rows and row 2 tapped,
                // entry 2 becomes true and entries 0 and 1 become false.
                if (!getIsSelected().get(position)) {
                    if (mData != null && mData.size() > 0) {
                        isSelected.put(position, true);
                        location = position;
                    }
                    // Loop indices double as keys because setSelectData writes keys 0..n-1 with no
                    // gaps.
                    for (int i = 0; i < isSelected.size(); i++) {
                        if (i != location) {
                            isSelected.put(i, false);
                        }
                    }
                } else {
                    // Tapping the selected row deselects it, which leaves no row selected.
                    isSelected.put(position, false);
                }
                notifyDataSetChanged();
            }
        });
    }


    public class TipsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout ral_root_item;
        TextView tv_content;
        ImageView iv_bot_pic;

        public TipsViewHolder(View itemView) {
            super(itemView);
            ral_root_item = (RelativeLayout) itemView.findViewById(R.id.ral_root_item);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_bot_pic = (ImageView) itemView.findViewById(R.id.iv_bot_pic);
        }
    }

    @Override
    public int getItemCount() {
        if (mData.size() > 0) {
            return mData.size();
        }
        return 0;
    }

    /**
     * With isLoadMore the new items are appended; otherwise the given list itself becomes the
     * backing list. Any non-empty result resets every selection flag to false, so a load-more also
     * clears the current choice.
     */
    public void setData(List<TipsBean> data, boolean isLoadMore) {
        if (isLoadMore) {
            if (null == mData) {
                mData = new ArrayList<>();
            }
            mData.addAll(data);
        } else {
            mData = data;
        }
        if (mData != null && mData.size() > 0) {
            setSelectData();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the content of the lowest selected position, or an empty string when no row is
     * selected.
     */
    public String getSelectContent() {
        if (isSelected == null) {
            // A null map counts every row as selected, so the lowest index is 0.
            return mData != null && mData.size() > 0 ? mData.get(0).getContent() : "";
        }
        for (int i = 0; i < isSelected.size(); i++) {
            if (getIsSelected().get(i)) {
                if (mData != null && mData.size() > 0) {
                    return mData.get(i).getContent();
                }
            }
        }
        return "";
    }

    /**
     * Writes false for each position of the current data, creating the map first if it was set to
     * null.
     */
    private void setSelectData() {
        if (isSelected == null)
            isSelected = new SparseArray<Boolean>();
        for (int i = 0; i < mData.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public SparseArray<Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(SparseArray<Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Rows whose content equals this value are drawn as empty placeholders.
     */
    public void setNeedToFilter(String needToFilter) {
        this.needToFilter = needToFilter;
    }
}
