/*
 * Shows a list of FriendBean rows in a RecyclerView, or a single placeholder row when the list is
 * null or empty. setDataList replaces the list and refreshes every row. getItemCount and
 * getItemViewType both read that same list, so the row count and the row type stay in step. Each
 * friend row shows either a delete button or a concern button depending on isDismiss. Clicks on
 * those buttons are passed, with the bound bean, to the FriendListener given through
 * setFriendListener.
 */
package com.cyterex.kindergartenParents.myres.myfriend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.myfriend.bean.FriendBean;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private FriendListener mFriendListener;
    private static final int TYPE_FRIEND = 1;
    private static final int TYPE_NO_DATA = 2;
    /**
     * Held by reference, so a caller that changes a bean in this list and then calls
     * notifyDataSetChanged sees the change when the row is bound again.
     */
    private List<FriendBean> dataList;

    public FriendAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than TYPE_FRIEND gets the placeholder layout in an anonymous holder;
        // onBindViewHolder tells it apart by its not being a FriendHolder.
        if (viewType == TYPE_FRIEND) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_friend_item, parent, false);
            viewHolder = new FriendHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_show_baby_part_in_view_holder_no_data, parent, false);
            viewHolder = new RecyclerView.ViewHolder(view) {
            };
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FriendHolder) {
            ((FriendHolder) holder).fillData(dataList.get(position));
        } else {
            TextView textNoData = (TextView) holder.itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_no_data);
            textNoData.setText("暂无好友");
        }
    }

    public void setDataList(List<FriendBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type. For example, an empty list gives a count of 1 and
        // TYPE_NO_DATA at position 0, while a three-item list gives a count of 3 and TYPE_FRIEND
        // at every position.
        if (dataList == null || dataList.size() == 0) {
            return TYPE_NO_DATA;
        } else {
            return TYPE_FRIEND;
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null || dataList.size() == 0 ? 1 : dataList.size();
    }

    class FriendHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIcon;
        private TextView mName;
        private TextView mSchool;
        private View mConcern;
        private View mDelete;
        private FriendBean mFriendBean;

        public FriendHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.fragment_friend_item_icon);
            mName = (TextView) itemView.findViewById(R.id.fragment_friend_item_name);
            mSchool = (TextView) itemView.findViewById(R.id.fragment_friend_item_school);
            mConcern = itemView.findViewById(R.id.fragment_friend_item_concern);
            mDelete = itemView.findViewById(R.id.fragment_friend_item_delete);
            // One listener serves both buttons, and onClick tells them apart by view id.
            mConcern.setOnClickListener(this);
            mDelete.setOnClickListener(this);
        }

        public void fillData(FriendBean friendBean) {
            // The bean is kept so that a later click reports the bean currently bound to this
            // recycled holder, not one from an earlier bind.
            this.mFriendBean = friendBean;
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(
                    mContext,
                    MaterialUtils.getImageUrlByMaterialId(friendBean.imageId, MaterialUtils.PicType.small),
                    mIcon);
            // Name and duty are joined with no separator, and null parts count as empty, so
            // targetName "A" with a null duty shows "A".
            String name = "";
            name += friendBean.targetName == null ? "" : friendBean.targetName;
            name += friendBean.duty == null ? "" : friendBean.duty;
            mName.setText(name);
            mSchool.setText(friendBean.remark != null ? friendBean.remark : "");

            // Exactly one of the two buttons is visible: a friend not dismissed offers delete, and
            // a dismissed one offers concern.
            if (!friendBean.isDismiss) {
                mDelete.setVisibility(View.VISIBLE);
                mConcern.setVisibility(View.GONE);
            } else {
                mConcern.setVisibility(View.VISIBLE);
                mDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is read at click time, so it may be set after rows are bound; until one
            // is set, clicks do nothing.
            if (mFriendListener == null) {
                return;
            }
            if (v.getId() == R.id.fragment_friend_item_concern) {
                mFriendListener.onAddConcern(mFriendBean);
            }
            if (v.getId() == R.id.fragment_friend_item_delete) {
                mFriendListener.onRemove(mFriendBean);
            }
        }
    }

    public void setFriendListener(FriendListener friendListener) {
        this.mFriendListener = friendListener;
    }

    public interface FriendListener {
        void onAddConcern(FriendBean friendBean);

        void onRemove(FriendBean friendBean);
    }
}
