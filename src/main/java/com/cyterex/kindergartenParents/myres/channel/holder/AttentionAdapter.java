/*
 * Feeds a list of AttentionBean entries to a RecyclerView behind one extra header row, so adapter
 * position n maps to list index n - 1. getItemViewType gives position 0 the header type, beans
 * whose flag is set the person-row type, and all others the default type. onCreateViewHolder
 * inflates the layout that matches the type, and onBindViewHolder fills only person rows. A tap on
 * a person row's icon is forwarded, with the adapter position and this adapter, to the listener
 * supplied at construction.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailAdapter;
import com.cyterex.kindergartenParents.myres.channel.bean.AttentionBean;
import com.cyterex.kindergartenParents.myres.common.CircleImageView;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.util.List;

/**
 * 相关人关注适配器
 */

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.BaseAttentionViewHolder> {

    private LayoutInflater mInflater;
    private Context context;
    private List<AttentionBean> mList;
    private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM_HEADER = 1;
    private static final int ITEM_NORMAL = 2;
    private static final int ITEM_DEFAULT = 3;


    /**
     * The list is held by reference, so later changes the caller makes to it are read directly by
     * getItemCount and the bind methods.
     */
    public AttentionAdapter(Context cxt, List<AttentionBean> mList, ChannelDetailAdapter.onRecyclerViewListener listener) {
        this.context = cxt;
        this.mList = mList;
        this.onRecyclerViewClickListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseAttentionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_HEADER) {
            View view = mInflater.inflate(R.layout.view_item_head, parent, false);
            return new BaseAttentionViewHolder(view);
        } else if (viewType == ITEM_NORMAL) {
            View view = mInflater.inflate(R.layout.view_item_attention, parent, false);
            return new MyViewHolder(view);

        } else if (viewType == ITEM_DEFAULT) {
            View view = mInflater.inflate(R.layout.view_item_default, parent, false);
            return new DefaultViewHolder(view);
        }
        // Reached only for a type outside the three codes, which getItemViewType does not return.
        return new BaseAttentionViewHolder(null);
    }

    @Override
    public void onBindViewHolder(final BaseAttentionViewHolder holder, int position) {
        if (holder.getItemViewType() == ITEM_HEADER) { //it is header, so ignore
            return;
        }
        // Shifted by one because position 0 is the header; for example, adapter position 3 reads
        // list index 2.
        AttentionBean bean = mList.get(position - 1);
        // Same test as getItemViewType, so only holders created as MyViewHolder reach the cast
        // below; default rows keep their inflated layout unchanged.
        if (bean != null && bean.isTrue()) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Name and duty are joined with no separator between them.
            myHolder.tv_name.setText(bean.getTargetName() + bean.getDuty());
            String imgId = bean.getImageId();
            ImageLoaderUtils.getInstance().loadHeadImageFromMaterialId(context, imgId, myHolder.iv_head);
            if ("1".equals(bean.getHasInterest())) {
                myHolder.iv_concern.setImageResource(R.drawable.channel_drawable_attention_concern);
            } else {
                myHolder.iv_concern.setImageResource(R.drawable.channel_drawable_attention_concerned);
            }
            // The position is stored on the icon and read back in the click handler, so the
            // listener receives the adapter position with the header counted, not the list index.
            myHolder.iv_concern.setTag(position);
            myHolder.iv_concern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) myHolder.iv_concern.getTag();
                    if (onRecyclerViewClickListener != null) {
                        onRecyclerViewClickListener.onAttentionClick(v, pos, AttentionAdapter.this);
                    }
                }
            });

        }


    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {//header
            return ITEM_HEADER;
        }
        AttentionBean bean = mList.get(position - 1);
        return (bean != null && bean.isTrue()) ? ITEM_NORMAL : ITEM_DEFAULT;
    }

    @Override
    public int getItemCount() {
        // +1 is header
        return (mList != null && mList.size() > 0) ? mList.size() + 1 : 0;
    }


    /**
     * Common base so a single adapter generic covers all three row kinds; the header row uses it
     * directly.
     */
    class BaseAttentionViewHolder extends RecyclerView.ViewHolder {

        public BaseAttentionViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends BaseAttentionViewHolder {

        CircleImageView iv_head;
        TextView tv_name;
        ImageView iv_concern;


        public MyViewHolder(View view) {
            super(view);
            iv_head = (CircleImageView) view.findViewById(R.id.iv_head);
            iv_concern = (ImageView) view.findViewById(R.id.iv_concern);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    /**
     * Holds the default layout; no fields are looked up and nothing is bound to it.
     */
    class DefaultViewHolder extends BaseAttentionViewHolder {


        public DefaultViewHolder(View view) {
            super(view);
        }


    }


}
