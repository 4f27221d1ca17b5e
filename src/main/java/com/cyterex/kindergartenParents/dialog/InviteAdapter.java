/*
 * Binds a horizontal list of followed people to dialog_invite_item rows. Each row's holder
 * receives the shared OnInviteListener, which the owner uses to react when that person is tapped.
 * The data is replaced in one step through setData.
 */
package com.cyterex.kindergartenParents.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.myconcern.bean.ConcernBean;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteHolder> {

    private Context mContext;
    private List<ConcernBean> mData;
    private OnInviteListener mInviteListener;

    public InviteAdapter(Context context, OnInviteListener OnInviteListener) {
        this.mContext = context;
        this.mInviteListener = OnInviteListener;
    }

    @Override
    public InviteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_invite_item, parent, false);
        return new InviteHolder(view, mInviteListener, mContext);
    }

    @Override
    public void onBindViewHolder(InviteHolder holder, int position) {
        // Can only run while mData is non-null, because getItemCount reports 0 otherwise.
        holder.onBindViewHolder(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Keeps the list reference the caller passes in, not a copy, and redraws every row. Passing
     * null empties the list.
     */
    public void setData(List<ConcernBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Called from a row's holder with the person that row shows.
     */
    public interface OnInviteListener {
        void onInvite(ConcernBean concernBean);
    }
}
