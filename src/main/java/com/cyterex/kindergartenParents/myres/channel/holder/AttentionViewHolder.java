/*
 * Row holder in the channel detail list that hosts a sideways-scrolling RecyclerView of related
 * people. The caller first passes the bean list to setBeanData; fillData then builds a new
 * AttentionAdapter over that list and attaches it, passing along the click listener given at
 * construction. If fillData runs before setBeanData, the adapter gets a null list and reports zero
 * rows. setVisibility collapses or restores the whole row.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailAdapter;
import com.cyterex.kindergartenParents.myres.channel.bean.AttentionBean;
import com.cyterex.kindergartenParents.myres.channel.view.RecycleViewDivider;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import java.util.List;

/**
 * 相关人
 */

public class AttentionViewHolder extends BaseViewHolder {
    public RecyclerView mRecyclerView;
    private Context mContext;
    private List<AttentionBean> mAttenBeanList;
    private AttentionAdapter mAdapter;
    private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;


    public AttentionViewHolder(View view, Context context,
                               ThemeDataSvc themeDataSvc, ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener) {
        super(view, themeDataSvc);
        mContext = context;
        this.onRecyclerViewClickListener = onRecyclerViewClickListener;

        // The inner list lays out horizontally, and a RecycleViewDivider sized at 6 dp, converted
        // to pixels by Common.dp2px, is added to it.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_item);
        LinearLayoutManager layoutMananger = new LinearLayoutManager(mContext);
        layoutMananger.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutMananger);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.VERTICAL, Common.dp2px(6),
                0xffffff));
    }


    private void setData() {
        // Each call replaces the adapter, so the inner list always shows the list most recently
        // passed to setBeanData.
        mAdapter = new AttentionAdapter(mContext, mAttenBeanList, onRecyclerViewClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }


    public void setBeanData(List<AttentionBean> attentionBean) {
        this.mAttenBeanList = attentionBean;
    }


    @Override
    public void fillData(int pos) {
        // Base binding runs first, then the inner adapter is rebuilt.
        super.fillData(pos);
        setData();
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Besides the visibility flag, the layout params are set to zero size when hiding and to
     * wrap-content height with full width when showing, then reapplied so the row takes no space
     * while hidden.
     */
    public void setVisibility(boolean visible) {
        // The cast requires the row to be laid out by a RecyclerView parent.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }

}
