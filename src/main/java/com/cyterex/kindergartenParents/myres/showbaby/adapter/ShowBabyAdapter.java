/*
 * Feeds a RecyclerView whose rows are a fixed top spacer, then the pinned beans of mStickList,
 * then mDataList, which also carries synthetic beans marked by otherType (1 for a refresh
 * placeholder, 2 for the end-of-list tail). Pages arrive through setShowBabyData, either appended
 * at the bottom or inserted at the head with duplicates by detailId dropped; the other public
 * methods publish, move, update or remove single beans and then notify the view. getItemViewType
 * maps each position to a layout type from the bean's otherType, its channel and content type, or
 * its material counts. onCreateViewHolder inflates the matching holder and hands content holders
 * the two popup windows this adapter owns and shares across all rows. When both lists are empty
 * the whole list collapses to a single no-data row.
 */
package com.cyterex.kindergartenParents.myres.showbaby.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.showbaby.holder.ActivityHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.BaseShowBabyHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.FootLastHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.MusicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.NoDataHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.OnePicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.RefreshHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.SchoolHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.TextHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.ThreePicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.TwoPicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.VideoHolder;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;

import java.util.ArrayList;
import java.util.List;

public class ShowBabyAdapter extends RecyclerView.Adapter<BaseShowBabyHolder> {

    private static int TYPE_TEXT = 1;//文字
    private static int TYPE_PIC_ONE_VERTICAL = 2;//一张图竖向
    private static int TYPE_PIC_ONE_HORIZONTAL = 3;//一张图横向
    private static int TYPE_PIC_TWO = 4;//两张图
    private static int TYPE_PIC_THREE = 5;//三张图
    private static int TYPE_MUSIC = 6;//音频
    private static int TYPE_VIDEO = 7;//视频
    private static int TYPE_REFRESH = 8;//加载中占位
    private static int TYPE_ACTIVITY = 9;//活动
    private static int TYPE_NO_DATA = 10;//无数据
    private static int TYPE_TOP_EMPTY = 11;//顶部占位
    private static int TYPE_SCHOOL = 12;//学校
    private static int TYPE_FOOT_LAST = 13;//小尾巴

    /**
     * Changed only by showNoNetwork while no data list exists; read when the no-data row is bound.
     */
    private boolean isSHowNoNetwork = false;//是否显示无网络

    /**
     * Null until the first load or publish and again after clearData; besides real content it
     * holds synthetic beans with otherType 1 (refresh placeholder) and 2 (tail).
     */
    private List<ContentBean> mDataList;//数据
    /**
     * Replaced wholesale by setStickData; its rows follow the top spacer directly.
     */
    private List<ContentBean> mStickList;//置顶数据

    private Context mContext;
    private OnShowBabyListener mOnShowBabyListener;
    private ShowBabyMenuWindow mShowBabyMenuWindow;
    private ConcernPopuWindow mConcernPopupWindow;

    public ShowBabyAdapter(Context context) {
        this.mContext = context;
        // One menu window and one concern window are created here and passed to every content
        // holder, so all rows share them.
        mShowBabyMenuWindow = new ShowBabyMenuWindow(mContext);
        mConcernPopupWindow = new ConcernPopuWindow(mContext, "");
    }

    /**
     * 设置置顶数据
     */
    public void setStickData(List<ContentBean> stickList) {
        // The caller's list object is kept, so later removals in stickMoveCommonList and
        // notifyBeanRemove act on that same list.
        this.mStickList = stickList;
        notifyDataSetChanged();
    }

    /**
     * 填充数据
     *
     * @param dataList：null代表没有更多数据 或者 为空数据
     * @param isAnchorBottom true追加到末尾，false插入到头部
     * @return 新增条数
     */
    public int setShowBabyData(List<ContentBean> dataList, boolean isAnchorBottom) {
        //初始化数据
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        //无数据情况
        if (dataList == null) {
            // A null head load adds nothing and returns without refreshing the view.
            if (!isAnchorBottom) {//加载最新的时候下面会刷新提醒，添加适配为零
                return 0;
            }
            // A null bottom load becomes an empty list so setShowBabyDataAdd can append the tail
            // marker.
            dataList = new ArrayList<>();
        }
        int addCount = 0;
        if (isAnchorBottom) {
            addCount = setShowBabyDataAdd(dataList);
        } else {
            addCount = setShowBabyDataInsertHeader(dataList);
        }
        // A refresh placeholder left as the last entry is dropped, so it only remains between
        // newer and older items; a list of one entry is left as is.
        if (mDataList.size() > 1) {
            if (mDataList.get(mDataList.size() - 1).otherType == 1) {
                mDataList.remove(mDataList.size() - 1);
            }
        }
        notifyDataSetChanged();
        return addCount;
    }

    /**
     * Inserts a batch of newer items at the head. Existing entries whose detailId equals one in
     * the batch are removed first and counted, so the return is the net new count: 10 incoming
     * with 3 already shown gives 7. When that count is positive, a refresh placeholder (otherType
     * 1, detailId 0) ends the batch so it sits between the new and the older items.
     */
    private int setShowBabyDataInsertHeader(List<ContentBean> dataList) {
        int size = mDataList.size();
        int removeCount = 0;
        for (int i = 0; i < size; i++) {
            ContentBean bean = mDataList.get(i);
            for (ContentBean destination : dataList) {
                if (destination.detailId.equals(bean.detailId)) {
                    mDataList.remove(i);
                    size--;
                    // Stepping i back after a removal re-examines the entry that slid into slot i.
                    i--;
                    removeCount++;
                }
            }
        }
        int addCount = dataList.size() - removeCount;
        if (addCount > 0) {
            int refPos = -1;
            int dataCount = mDataList.size();
            for (int i = 0; i < dataCount; i++) {
                if (mDataList.get(i).otherType == 1) {
                    refPos = i;
                    break;
                }
            }
            // No placeholder exists yet, so the batch gets one at its end.
            if (refPos == -1) {
                ContentBean bean = new ContentBean();
                bean.otherType = 1;
                bean.detailId = 0L;
                dataList.add(bean);
            } else {
                // An existing placeholder is moved to the end of the new batch only when it is
                // first or the entry above it is visible; otherwise it stays put and the batch
                // goes in without one.
                if (isVisible(refPos)) {
                    mDataList.remove(refPos);
                    ContentBean bean = new ContentBean();
                    bean.otherType = 1;
                    bean.detailId = 0L;
                    dataList.add(bean);
                }
            }
        }
        // The batch, with any new placeholder, goes in front of every existing data entry.
        mDataList.addAll(0, dataList);
        return addCount;
    }

    /**
     * Position 0 counts as visible; any other position takes the isVisible flag of the entry just
     * above it.
     */
    private boolean isVisible(int refPos) {
        if (refPos == 0) {
            return true;
        }
        return mDataList.get(refPos - 1).isVisible;
    }

    private int setShowBabyDataAdd(List<ContentBean> dataList) {
        // An empty bottom page means no more data: if anything is already shown, a tail bean
        // (otherType 2, detailId -1) is appended and 0 is returned.
        if (dataList == null || dataList.size() == 0) {
            int sum = getDataLen() + getStickLen();
            if (sum > 0) {
                ContentBean bean = new ContentBean();//最后一条显示小尾巴数据
                bean.detailId = -1L;
                bean.otherType = 2;
                mDataList.add(bean);
            }
            return 0;
        }
        int addCount = dataList.size();
        mDataList.addAll(dataList);
        return addCount;
    }

    public void showNoNetwork(boolean isNoNetwork) {
        // 有数据时不显示
        if (mDataList != null) {
            return;
        }
        this.isSHowNoNetwork = isNoNetwork;
        notifyDataSetChanged();
    }

    public void addPublishData(ContentBean bean) {
        if (bean == null) {
            return;
        }
        if(mDataList == null){
            mDataList = new ArrayList<>();
        }
        // A newly published bean goes to the head of the data list, right below the pinned rows.
        mDataList.add(0, bean);
        notifyDataSetChanged();
    }

    public ContentBean findItemByMsgId(String message) {
        if (message == null) {
            return null;
        }
        if (mDataList == null) {
            return null;
        }
        for (ContentBean bean : mDataList) {
            // Matching is by the string form of msgId, so the caller passes the id as text; the
            // first match is returned.
            String msgId = String.valueOf(bean.msgId);
            if (message.equals(msgId)) {
                return bean;
            }
        }
        return null;
    }

    public void setOnShowBabyListener(OnShowBabyListener mOnShowBabyListener) {
        this.mOnShowBabyListener = mOnShowBabyListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // The same dismiss listener is set on both shared popups.
        mShowBabyMenuWindow.setOnDismissListener(onDismissListener);
        mConcernPopupWindow.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onBindViewHolder(BaseShowBabyHolder holder, int position) {
        // Position p maps to pinned index p-1 while that is below stickLen, otherwise to data
        // index p-stickLen-1; with 2 pinned beans, position 3 binds mDataList[0]. In this method
        // only TextHolder and NoDataHolder rows receive data.
        if (holder instanceof TextHolder) {
            int stickLen = getStickLen();
            int position_fix = position - 1;
            if (position_fix < stickLen) {
                holder.fillData(mStickList.get(position_fix));
            } else {
                int dataIndex = position - stickLen - 1;
                holder.fillData(mDataList.get(dataIndex));
            }
        }
        if (holder instanceof NoDataHolder) {
            ((NoDataHolder) holder).setShowNoNetwork(isSHowNoNetwork);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int sum = getDataLen() + getStickLen();
        // With nothing loaded getItemCount is 1, and that single row becomes the no-data view.
        if (sum == 0) {
            return this.TYPE_NO_DATA;
        }
        // When there is content, row 0 is the top spacer.
        if (position == 0) {
            return TYPE_TOP_EMPTY;
        }
        int stickLen = getStickLen();
        int position_fix = position - 1;
        if (position_fix < stickLen) {
            ContentBean bean = mStickList.get(position_fix);
            return dealContentBeanType(bean);
        }
        ContentBean bean = mDataList.get(position_fix - stickLen);
        return dealContentBeanType(bean);
    }

    /**
     * Synthetic beans are checked first, then school cards (channelType 2 with contentType 5) and
     * activity cards (channelType 6); anything else is typed by its materials.
     */
    private int dealContentBeanType(ContentBean bean) {
        if (bean.otherType == 1) {//刷新占位
            return TYPE_REFRESH;
        }
        if (bean.otherType == 2) {//小尾巴
            return TYPE_FOOT_LAST;
        }
        if (bean.channelType == 2 && bean.contentType == 5) {//学校
            return TYPE_SCHOOL;
        }
        if (bean.channelType == 6) {//活动
            return TYPE_ACTIVITY;
        }
        return dealMaterials(bean);
    }

    /**
     * Counts pictures (materialType 1), audio (2) and video (3). Pictures take precedence over
     * audio, and audio over video: two pictures plus a video give TYPE_PIC_TWO. A bean with no
     * material of these types becomes TYPE_TEXT.
     */
    private int dealMaterials(ContentBean bean) {
        List<MaterialBean> materials = bean.materials;
        int pictureCount = 0;
        int musicCount = 0;
        int videoCount = 0;
        boolean isHorizontal = false;
        if (materials != null && materials.size() != 0) {
            for (MaterialBean material : materials) {
                if (material.materialType == 1) {
                    pictureCount++;
                    // Orientation comes from the last picture seen and is used only when there is
                    // exactly one; 800x600 is horizontal, while 600x600 counts as vertical.
                    isHorizontal = material.width > material.height;
                }
                if (material.materialType == 2) {
                    musicCount++;
                }
                if (material.materialType == 3) {
                    videoCount++;
                }
            }
        }
        if (pictureCount != 0 || musicCount != 0 || videoCount != 0) {
            if (pictureCount != 0) {//图片相关
                if (pictureCount == 1) {//一张图
                    return isHorizontal ? TYPE_PIC_ONE_HORIZONTAL : TYPE_PIC_ONE_VERTICAL;
                } else if (pictureCount == 2) {//两张图
                    return TYPE_PIC_TWO;
                } else {//三张及以上
                    return TYPE_PIC_THREE;
                }
            } else if (musicCount != 0) {
                return TYPE_MUSIC;
            } else {
                return TYPE_VIDEO;
            }
        }
        return TYPE_TEXT;
    }


    @Override
    public int getItemCount() {
        // The +1 is the top spacer row: 2 pinned and 5 data beans give 8 rows, and with both lists
        // empty the count is 1, the no-data row.
        int stickCount = getStickLen() + 1;
        int dataCount = getDataLen();
        return stickCount + dataCount;
    }

    private int getStickLen() {
        return mStickList == null ? 0 : mStickList.size();
    }

    private int getDataLen() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Counts only data entries whose stickType is 0, so beans moved down by stickMoveCommonList
     * (stickType 1) are left out.
     */
    public int getDataCount() {
        int count = 0;
        if (mDataList != null) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                if (mDataList.get(i).stickType == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 将置顶的数据下沉到数据列表
     *
     * @param bean 置顶数据
     */
    public void stickMoveCommonList(ContentBean bean) {
        if (bean == null) {
            return;
        }
        // Only beans with stickType 2 are moved: they are relabelled 1, removed from the pinned
        // list by equals and put at the head of the data list.
        if (bean.stickType == 2) {
            bean.stickType = 1;
            if (mStickList != null) {
                mStickList.remove(bean);
            }
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.add(0, bean);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseShowBabyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets the listener set at its creation, so setOnShowBabyListener has to be
        // called before rows are created for them to use it. An unrecognised viewType leaves
        // holder null.
        BaseShowBabyHolder holder = null;
        if (viewType == TYPE_PIC_ONE_VERTICAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_one_vertical_pic, parent, false);
            holder = new OnePicHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_PIC_ONE_HORIZONTAL) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_one_horizontal_pic, parent, false);
            holder = new OnePicHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_PIC_TWO) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_two_pic, parent, false);
            holder = new TwoPicHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_PIC_THREE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_three_pic, parent, false);
            holder = new ThreePicHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_MUSIC) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_music, parent, false);
            holder = new MusicHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_VIDEO) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_video, parent, false);
            holder = new VideoHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_TEXT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_text, parent, false);
            holder = new TextHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_REFRESH) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_refresh, parent, false);
            // Refresh, no-data, spacer and tail rows receive only the listener, not the popups.
            holder = new RefreshHolder(view, mOnShowBabyListener);
        } else if (viewType == TYPE_ACTIVITY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_activity, parent, false);
            holder = new ActivityHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_NO_DATA) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_item_no_network, parent, false);
            holder = new NoDataHolder(view, mOnShowBabyListener);
        } else if (viewType == TYPE_TOP_EMPTY) {//顶部占位
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_show_baby_top_empty, parent, false);
            holder = new BaseShowBabyHolder(view, mOnShowBabyListener);
        } else if (viewType == TYPE_SCHOOL) {//学校
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_school, parent, false);
            holder = new SchoolHolder(view, mShowBabyMenuWindow, mConcernPopupWindow, mOnShowBabyListener);
        } else if (viewType == TYPE_FOOT_LAST) {//小尾巴
            View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_view_holder_item_foot_last, parent, false);
            holder = new FootLastHolder(view, mOnShowBabyListener);
        }
        return holder;
    }

    public void notifyBeanChange(ContentBean bean) {
        if (bean == null) {
            return;
        }
        // The pinned list is searched first and stops at its first match; the data list is
        // searched afterwards in any case, and its first match notifies and returns. Ids are
        // compared null-safely, with two null ids counting as equal.
        if (mStickList != null) {
            int size = mStickList.size();
            for (int i = 0; i < size; i++) {
                Long stickDetailId = mStickList.get(i).detailId;
                if (stickDetailId == null ? bean.detailId == null : stickDetailId.equals(bean.detailId)) {
                    notifyItemChanged(i + 2);
                    break;
                }
            }
        }
        if (mDataList != null) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Long dataDetailId = mDataList.get(i).detailId;
                if (dataDetailId == null ? bean.detailId == null : dataDetailId.equals(bean.detailId)) {
                    notifyItemChanged(i + getStickLen() + 2);
                    return;
                }
            }
        }
    }

    public void notifyBeanRemove(ContentBean bean) {
        if (bean == null) {
            return;
        }
        if (mStickList != null && mStickList.size() > 0) {
            // Removal is by equals on both lists, so the bean may sit in either.
            mStickList.remove(bean);
        }
        if (mDataList != null && mDataList.size() > 0) {
            mDataList.remove(bean);
            if (mDataList.size() > 0) {
                // After a removal, a refresh placeholder that ends up first or last in the data
                // list is dropped; each end is checked once.
                if (mDataList.get(0).otherType == 1) {//第一条为刷新
                    mDataList.remove(0);
                }
                if (mDataList.size() > 0) {
                    int last = mDataList.size() - 1;
                    if (mDataList.get(last).otherType == 1) {//最后一条为刷新
                        mDataList.remove(last);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void notifyBeanRemove(int schoolId) {
        // A zero school id is ignored. Only the data list is searched, and only the first school
        // card (channelType 2, contentType 5) with this schoolId is removed.
        if (schoolId == 0) {
            return;
        }
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                ContentBean bean = mDataList.get(i);
                if (bean.schoolId == schoolId && bean.contentType == 5 && bean.channelType == 2) {
                    notifyBeanRemove(mDataList.get(i));
                    return;
                }
            }
        }
    }

    public void notifyBeanRemoveByDetailId(int contendId) {
        if (contendId == 0) {
            return;
        }
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                ContentBean bean = mDataList.get(i);
                // A null detailId counts as 0, which the guard above rejects, so null ids never
                // match; the cast keeps the low 32 bits of the long id.
                int detailId = bean.detailId == null ? 0 : (int) bean.detailId.longValue();
                if (detailId == contendId) {
                    // The id is deleted from the local store through Application.dbProvider before
                    // the bean leaves the list.
                    Application.dbProvider.deleteShowBabyDetailId(contendId);
                    notifyBeanRemove(mDataList.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Nulling both lists makes the view show the single no-data row and lets showNoNetwork take
     * effect again.
     */
    public void clearData() {
        mStickList = null;
        mDataList = null;
        notifyDataSetChanged();
    }
}
