/*
 * Fills a RecyclerView of circular head images from one of two lists, picked once by the
 * constructor's type. Type 0 shows like entries with an image and a nickname, and type 1 shows
 * browse records with the image only. setData stores whichever lists are non-null and refreshes
 * the view, and then getItemCount and onBindViewHolder read the list that matches type. Each image
 * id is turned into a small-image URL by ImageUtil and loaded through ImageLoaderUtils.
 */
package com.cyterex.kindergartenParents.myres.grow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.grow.bean.BrowseDetailBean;
import com.cyterex.kindergartenParents.myres.grow.bean.ZanDetailBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 爱心
 */
public class ZanAdapter extends RecyclerView.Adapter<ZanAdapter.MyViewHolder> {

    private List<ZanDetailBean.DataBean.ListBean> zanList;
    private List<BrowseDetailBean.DataBean.RecordsBean> browseList;
    private Context mContext;
    /**
     * Stays -1 only until the constructor sets it; for any value other than 0, getItemCount counts
     * browseList.
     */
    private int type = -1;

    public ZanAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;
    }

    /**
     * A null argument keeps the list already held instead of clearing it, so passing null for one
     * list updates only the other.
     */
    public void setData(List<ZanDetailBean.DataBean.ListBean> zan_list, List<BrowseDetailBean.DataBean.RecordsBean> browse_list) {
        if (zan_list != null) {
            this.zanList = zan_list;
        }
        if (browse_list != null) {
            this.browseList = browse_list;
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.grow_item_zan, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null image id becomes an empty string before the URL is built, and the image loads
        // only when the resulting URL is non-null and non-empty.
        if (type == 0 && zanList != null) {//点赞
            String userImageId = "";
            if (zanList.get(position).userImageId != null) {
                userImageId = zanList.get(position).userImageId;
            }
            String url = ImageUtil.getURL_small(userImageId);
            if (url != null && !url.isEmpty()) {
                url = url.trim();
                ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, url, holder.civ_headPic);
            }
            holder.tv_name.setText(zanList.get(position).userNick);
        } else if (type == 1 && browseList != null) {//浏览
            // Browse rows show no name, so the name view is hidden.
            holder.tv_name.setVisibility(View.GONE);
            String imageId = "";
            if (browseList.get(position).imageId != null) {
                imageId = browseList.get(position).imageId;
            }
            String url = ImageUtil.getURL_small(imageId);
            if (url != null && !url.isEmpty()) {
                url = url.trim();
                ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, url, holder.civ_headPic);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows.
        if (type == 0) {
            return zanList != null ? zanList.size() : 0;
        } else {
            return browseList != null ? browseList.size() : 0;
        }
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView civ_headPic;
        public TextView tv_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            civ_headPic = (CircleImageView) itemView.findViewById(R.id.grow_item_zan_civ_headpic);
            tv_name = (TextView) itemView.findViewById(R.id.grow_item_zan_tv_name);
        }
    }
}
