/*
 * Feeds a RecyclerView with ShowBabyPartyInBean items placed below a fixed first row, picking one
 * of several row layouts from openMode and, in mode 0, from each item's channelType.
 * getItemViewType decides the type, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder fills the row from mDataList at position minus one. setData replaces or
 * appends pages and triggers a refresh. openMode is read when rows are typed and bound, so it must
 * be set before rows are laid out. Row clicks reset or act on the item and then pass it to the
 * registered OnShowBabyPartInListener.
 */
package com.cyterex.kindergartenParents.myres.showbaby.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.manager.ClassManager;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyPartyInBean;
import com.cyterex.kindergartenParents.view.AutoTitleTextView;

import java.util.List;

public class ShowBabyPartInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnShowBabyPartInListener mOnShowBabyPartInListener;//进入回调
    private List<ShowBabyPartyInBean> mDataList;//数据集合
    private Context mContext;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; only their
     * being distinct matters.
     */
    private static final int TYPE_NO_DATA = 3;//无数据type
    private static final int TYPE_DATA = 1;//有数据type
    private static final int TYPE_DATA_QUESTION = 2;//问题有数据type
    private static final int TYPE_DATA_CLASS = 4;//班级有数据type
    private static final int TYPE_EMPTY = 5;//空数据type
    private static final int TYPE_NO_SPACE = 6;//没有相册

    /**
     * Read by getItemViewType, onBindViewHolder and both holders; any value other than 0 or 1 is
     * handled as the class mode.
     */
    private int openMode;// 0=话题讨论分配;1问题讨论分配;2班级入口

    /**
     * Only the no-data row reads this; it starts false, so that row stays hidden until
     * showNoData(true) is called.
     */
    private boolean isShowNoData=false;//是否显示无数据提示

    public ShowBabyPartInAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_DATA_QUESTION){
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_show_baby_part_in_view_holder_question_item, parent, false);
            viewHolder = new Holder(view);
        }else if (viewType == TYPE_DATA) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_show_baby_part_in_view_holder_item, parent, false);
            viewHolder = new Holder(view);
        } else if (viewType == TYPE_DATA_CLASS){
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_show_baby_part_in_view_holder_class_item, parent, false);
            viewHolder = new ClassHolder(view);
        }else if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_show_baby_part_in_view_holder_empty_item, parent, false);
            viewHolder = new EmptyHolder(view);
        } else if (viewType == TYPE_NO_SPACE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_show_baby_part_in_view_holder_no_space_item, parent, false);
            viewHolder = new NoSpaceHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_show_baby_part_in_view_holder_no_data, parent, false);
            viewHolder = new RecyclerView.ViewHolder(view) {
            };
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Data rows sit one position below their list index because position 0 is the header row
        // whenever the list is non-empty; e.g. position 3 shows mDataList.get(2).
        if (holder instanceof Holder) {
            ((Holder) holder).fillData(mDataList.get(position - 1));
        }else if(holder instanceof ClassHolder){
            ((ClassHolder) holder).fillData(mDataList.get(position - 1));
        }else if (holder instanceof EmptyHolder){

        }else if (holder instanceof NoSpaceHolder){

        }else {
            // This is the single row shown for a null or empty list; its message follows openMode:
            // 0 topics, 1 questions, anything else classes.
            TextView textView=(TextView)holder.itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_no_data);
            if (openMode==0){
                textView.setText("暂无关注话题");
            }else if (openMode==1){
                textView.setText("暂无问题");
            }else {
                textView.setText("暂无班级");
            }
            //无数据提示显示
            holder.itemView.setVisibility(isShowNoData?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the no-data row; otherwise one header plus
        // each item, e.g. 5 items give 6 rows.
        return mDataList == null || mDataList.size() == 0 ? 1 : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList == null || mDataList.size() == 0) {
            return TYPE_NO_DATA;
        } else if (position == 0) {
            return TYPE_EMPTY;
        } else {
            // Mode 0 splits rows by channelType: 2 or 4 get the NoSpaceHolder layout, every other
            // value gets the regular item layout.
            if (openMode==0){
                //没有相册判断
                int channelType=mDataList.get(position-1).channelType;
                if (channelType==2||channelType==4){
                    return TYPE_NO_SPACE;
                }else {
                    return TYPE_DATA;
                }
            }else if (openMode==1){
                return TYPE_DATA_QUESTION;
            }else {
                return TYPE_DATA_CLASS;
            }
        }
    }

    public void setData(List<ShowBabyPartyInBean> mDataList, int page) {
        // Page 1 replaces the list; later pages append, unless nothing is loaded yet. The passed
        // list is kept by reference, so later pages are added into that same list object.
        if (page == 1) {
            this.mDataList = mDataList;
        } else if (this.mDataList == null) {
            this.mDataList = mDataList;
        } else {
            this.mDataList.addAll(mDataList);
        }
        // A full refresh is needed because both the row count and the choice between header and
        // no-data row can change.
        notifyDataSetChanged();
    }

    /**
     * 进入回调监听
     * 使用方法：new ShowBabyPartInAdapter.OnShowBabyPartInListener() {
     *                 @Override
     *                 public void onPartIn(ShowBabyPartyInBean bean) {
     *                      具体操作
     *                 }
     *              }
     * @param listener
     */
    public void setOnShowBabyPartInListener(OnShowBabyPartInListener listener){
        this.mOnShowBabyPartInListener = listener;
    }

    /**
     * Receives the clicked row's bean, which is null if the row was bound with a null item.
     */
    public interface OnShowBabyPartInListener{
        void onPartIn(ShowBabyPartyInBean bean);
    }

    /**
     * Row for topic (mode 0) and question (mode 1) items; it keeps the bean from the last fillData
     * so onClick can pass it on.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIcon;//照片
        private AutoTitleTextView mName;//相册名字
        private TextView mNumber;//新照片数字
        private ShowBabyPartyInBean bean;

        public Holder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_item_icon);
            mName = (AutoTitleTextView) itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_item_text);
            mNumber = (TextView) itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_item_number);
            //设置监听
            itemView.setOnClickListener(this);
        }

        public void fillData(ShowBabyPartyInBean bean) {
            // Stored before the null check, so clicking a row bound with null passes null instead
            // of an earlier bean.
            this.bean=bean;
            if (bean==null){
                return;
            }
            ImageLoaderUtils.getInstance().loadImageFromUrlNormal(itemView.getContext(),
                    bean.emojiMaterialId, mIcon);
            // Mode 0 shows the unread count and keeps it INVISIBLE, with its space reserved, at 0;
            // mode 1 always shows the answer count, e.g. detailCount 3 gives "3个回答".
            if (openMode == 0) {
                //显示新照片数量标注
                mNumber.setVisibility(bean.noReadCount==0?View.INVISIBLE:View.VISIBLE);
                mNumber.setText(String.valueOf(bean.noReadCount));
            }else if (openMode == 1) {
                //显示回答数量
                mNumber.setVisibility(View.VISIBLE);
                mNumber.setText(String.format("%d个回答",bean.detailCount));
            }
            //设置名字
            mName.setTitle(bean.channelName==null?"":bean.channelName);
        }

        @Override
        public void onClick(View v) {
            //设置该角标无数字
            if (bean!=null){
                // Clearing the count on the bean itself means a later rebind of this row shows no
                // unread badge.
                bean.noReadCount=0;
            }
            // The badge view is updated only when a listener is registered; without one the bean
            // is still cleared, but the badge stays until the row is rebound.
            if (mOnShowBabyPartInListener!=null){
                mOnShowBabyPartInListener.onPartIn(bean);
                if (openMode==0){
                    mNumber.setVisibility(View.INVISIBLE);
                }else if (openMode==1){
                    mNumber.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Row for class mode; a click first passes the channel id to ClassManager and then calls the
     * listener.
     */
    class ClassHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private AutoTitleTextView  mClassName;//班级名称
        private ImageView          mIcon;//各种角标图标
        private TextView           mSchoolName;//学校名称
        private TextView           mRed;//角标红点数字
        private ShowBabyPartyInBean bean;

        public ClassHolder(View itemView) {
            super(itemView);
            //班级icon
            mIcon = (ImageView) itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_item_icon);
            //班级名称
            mClassName = (AutoTitleTextView) itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_item_class_name);
            //学校名称
            mSchoolName = (TextView) itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_item_school_name);
            mRed = (TextView) itemView.findViewById(R.id.activity_show_baby_part_in_view_holder_item_red);
            //设置监听
            itemView.setOnClickListener(this);
        }

        public void fillData(ShowBabyPartyInBean bean) {
            this.bean =bean ;
            if (bean==null){
                return;
            }
            ImageLoaderUtils.getInstance().loadImageFromUrlNormal(itemView.getContext(),
                    bean.emojiMaterialId, mIcon);
            //设置名字
            mClassName.setTitle(bean.channelName==null?"":bean.channelName);
            //学校名称
            mSchoolName.setText(bean.schoolName==null?"":bean.schoolName);
            //角标
            mRed.setText(bean.noReadCount>99?"99":String.valueOf(bean.noReadCount));
            mRed.setVisibility(bean.noReadCount>0?View.VISIBLE:View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (bean!=null){
                // Runs only for a non-null bean, and it runs whether or not a listener is
                // registered.
                ClassManager.getInstance().onClassClick(bean.channelId);
            }
            if (mOnShowBabyPartInListener!=null){
                mOnShowBabyPartInListener.onPartIn(bean);
            }
        }
    }

    /**
     * Header at position 0 whenever the list is non-empty; its content comes only from its layout,
     * so binding does nothing.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Used for mode-0 items whose channelType is 2 or 4; it shows only its layout and no item
     * data.
     */
    class NoSpaceHolder extends RecyclerView.ViewHolder {
        public NoSpaceHolder(View itemView) {
            super(itemView);
        }
    }

    //设置首页模式
    public void setOpenMode(int openMode) {
        // No refresh is triggered here; rows already bound keep their type and text until the next
        // notifyDataSetChanged, e.g. from setData.
        this.openMode = openMode;
    }

    //显示无数据提示
    public void showNoData(boolean isShow){
        // Triggers a full refresh so onBindViewHolder applies the new visibility to the no-data
        // row.
        isShowNoData=isShow;
        this.notifyDataSetChanged();
    }
}
