/*
 * Feeds the picture-album RecyclerView from one list of ResultListEntity entries. getItemViewType
 * maps each entry's picVis code to one of three row layouts, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder calls fillData, then tags the row view with its
 * position so the shared onClick can report clicks to the registered
 * RecyclerViewOnItemClickListener. Holders receive this adapter and its list, read entries through
 * getDataList, and send selection changes back through itemSelected, which forwards them to the
 * same listener.
 */
package com.cyterex.kindergartenParents.myres.picturealbum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
* 图片列表的适配器Adapter*/

//视图适配器，作为视图Viewholder于数据的链接，尤其是在滑动加载的时候，他充当了子View和父View之间的桥梁进行资源的回收和复用
public class PictureAlbumAdapter extends RecyclerView.Adapter<BaseViewHolder> implements View.OnClickListener {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITME_SINGLEIMG = 1; // 一张图片和视频     内容 图片或者视频
    private static final int ITEM_AUDIO = 2; // 语音               内容 语音
    private static final int ITEM_MOREIMG = 3; // 多图、作品         内容 图片

   /**
    * Never reassigned: setData clears and refills this same instance, which every holder is also
    * given, so holders keep seeing current data.
    */
   private List<ThemeDetailBean.ResultListEntity> dataList = new ArrayList<>();
    public Map<Integer, ThemeDetailBean.ResultListEntity> map = new HashMap<>();

    private LayoutInflater mInflater;
    private View view = null;
    private Context mContext;

    /**
     * Each field holds the last holder of its type that was bound and is overwritten on every
     * bind.
     */
    private SingleImgVH singleImgVH;
    private AudioVH audioVH;
    private MoreImgVH moreImgVH;
    private RecyclerViewOnItemClickListener onRecyclerViewItemListenenr;

    public PictureAlbumAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    //设置数据集
    public void setData(List<ThemeDetailBean.ResultListEntity> list) {
        // The RecyclerView is not notified here, so new rows appear only after a notify call; a
        // null list makes addAll throw after the old data has already been cleared.
        this.dataList.clear(); //先进行清空
        this.dataList.addAll(list); //再添加最新的数据
    }

    public List<ThemeDetailBean.ResultListEntity> getDataList() {
        return dataList != null ? dataList : null;
    }

    /**
     * Same all-or-none toggle of a row and its materials as the MoreImgVH row checkbox, but it
     * redraws only this row and does not call itemSelected.
     */
    public void setCbSelected(int position) {
        ThemeDetailBean.ResultListEntity mBean = dataList.get(position);
        List<ThemeDetailBean.MaterialBean> mList = mBean.getMaterials();
        if (mBean.isSelected()) {
            dataList.get(position).setSelected(false);
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    dataList.get(position).getMaterials().get(i).setMaterialSelected(false);
                }
            }
        } else {
            dataList.get(position).setSelected(true);
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    dataList.get(position).getMaterials().get(i).setMaterialSelected(true);
                }
            }
        }
        notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        LogUtil.Log_I("pictureAct", "onClick---outside");
        if (onRecyclerViewItemListenenr != null) {
            LogUtil.Log_I("pictureAct", "onClick---inside");
            // The position comes from the tag onBindViewHolder put on the row view, so it is the
            // position as of that row's last bind.
            this.onRecyclerViewItemListenenr.onItemClickListener(v, (Integer) v.getTag());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //baseViewHolder是抽象类，不能够new对象，所以要使用子类对象
        BaseViewHolder baseViewHolder = null;    //baseViewHolder是个自定义的ViewHolder对象
        /*
        * 创建新的ViewHolder(BaseViewHolder)
        * 创建新的视图(inflater一个)，View
        * 这个创建新View的过程也是可以放到ViewHolder里面去操作的*/
        if (viewType == ITME_SINGLEIMG) {
            view = mInflater.inflate(R.layout.picturealbum_singleimg_layout, parent, false);
            //每个ViewHolder创建一个baseViewHolder
            baseViewHolder = new SingleImgVH(view, dataList, mContext, this);
            // The adapter itself is the click listener for every row type, so all row clicks go
            // through onClick.
            view.setOnClickListener(PictureAlbumAdapter.this);
        } else if (viewType == ITEM_AUDIO) {
            view = mInflater.inflate(R.layout.picturealbum_audio_layout, parent, false);
            baseViewHolder = new AudioVH(view, dataList, mContext, this);
            view.setOnClickListener(PictureAlbumAdapter.this);
        } else if (viewType == ITEM_MOREIMG) {
            view = mInflater.inflate(R.layout.picturealbum_moreimg_layout, parent, false);
            baseViewHolder = new MoreImgVH(view, dataList, mContext, this);
            view.setOnClickListener(PictureAlbumAdapter.this);
        }

        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        /*
        * 通过getItemXXX来决定如何填充数据
        * 对视图holder和数据进行绑定(这里传入的是holder)
        * 这里填充数据，调用fillData
        * */
        switch (getItemViewType(position)) {
            case ITME_SINGLEIMG: {
                singleImgVH = (SingleImgVH) holder;
                singleImgVH.fillData(position);
                // The tag is set after fillData, and onClick reads it to report the clicked
                // position.
                holder.itemView.setTag(position); //点击时从Tag取位置
            }
            break;
            case ITEM_AUDIO: {
                audioVH = (AudioVH) holder;
                audioVH.fillData(position);
                holder.itemView.setTag(position);   //同上
            }
            break;
            case ITEM_MOREIMG: {
                moreImgVH = (MoreImgVH) holder;
                moreImgVH.fillData(position);
                holder.itemView.setTag(position);  //同上
            }
            break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives 0 rows.
        return dataList.size() > 0 ? dataList.size() : 0;
    }

    //根据数据决定条目的布局类型
    @Override
    public int getItemViewType(int position) {
        // setLayoutByData only returns one of the three codes, each of which maps to itself here.
        int styleType = setLayoutByData(position);
        switch (styleType) {
            case ITME_SINGLEIMG:
                return ITME_SINGLEIMG;
            case ITEM_AUDIO:
                return ITEM_AUDIO;
            case ITEM_MOREIMG:
                return ITEM_MOREIMG;
            default:
                return super.getItemViewType(position);
        }
    }

    private int setLayoutByData(int position) {
        // Single-image is the default, so an unrecognised or null picVis code also gets the
        // single-image layout; "2" picks audio and "4" picks the multi-image layout.
        int type = ITME_SINGLEIMG;
        ThemeDetailBean.ResultListEntity bean = null;
        try {
            bean = dataList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataList.size() > 0) {
            String typeVis = bean.getPicVis();
            if ("1".equals(typeVis) || "3".equals(typeVis))
            {
                type = ITME_SINGLEIMG; //图片和视频都用单图布局显示
            } else if ("2".equals(typeVis)) {
                type = ITEM_AUDIO;
            } else if ("4".equals(typeVis)) {
                type = ITEM_MOREIMG;
            }
        }
        return type;
    }

    public void setRecyclerViewOnItemClickListener(RecyclerViewOnItemClickListener onRecyclerViewItemListenenr) {
        this.onRecyclerViewItemListenenr = onRecyclerViewItemListenenr;
    }

    /**
     * With no listener registered this does nothing; holders call it whenever a row's selected
     * flag changes through a checkbox.
     */
    public void itemSelected(boolean isSelected) {
        if (onRecyclerViewItemListenenr != null) {
            onRecyclerViewItemListenenr.onItemSelected(isSelected);
        }
    }

    /**
     * Callback for row clicks and for row-level selection changes reported by the holders.
     */
    public interface RecyclerViewOnItemClickListener {
        void onItemClickListener(View view, int position);

        boolean onItemLongClickListener(View view, int position);

        void onItemSelected(boolean flag);
    }
}
