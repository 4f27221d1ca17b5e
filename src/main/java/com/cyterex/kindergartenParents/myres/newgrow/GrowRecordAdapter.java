/*
 * Drives a RecyclerView feed. Its rows are, in order, a header, one or two fixed control rows, an
 * optional placeholder row, and then one row per MessageBean from a list shared with the caller.
 * Positions and list indexes are converted both ways with an offset of 2, or 3 while noReadCount
 * is above zero, because that adds an unread-notice row above the publish row. getItemCount,
 * getItemViewType, getDataPosition and getItemPosition all rely on that same offset, so a change
 * to noReadCount must be followed by a notify call. Each item's row type comes from its msgType
 * and its first material's type. The picture, audio and video holders receive the list itself and
 * read items by index, and a second bind path handles integer payloads that redraw only part of an
 * existing row.
 */
package com.cyterex.kindergartenParents.myres.newgrow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.AudioViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.BaseViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.HeaderViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.JoinRemindViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.NoDataViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.NoReadMsgViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.PictureViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.PublishViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.VideoViewHolder;

import java.util.List;

/**
 * 成长档案列表适配器
 */
public class GrowRecordAdapter extends RecyclerView.Adapter {

    /**
     * TYPE_NO_DATA is negative, so it cannot collide with the positive content types.
     */
    private static final int TYPE_HEADER    = 1;
    private static final int TYPE_PUBLISH   = 2;
    private static final int TYPE_PICTURE   = 3;
    private static final int TYPE_AUDIO     = 4;
    private static final int TYPE_VIDEO     = 5;
    private static final int TYPE_JOINREMIND= 6;//老师加入动态提醒
    private static final int TYPE_NOREADMSG = 7;//未读消息
    private static final int TYPE_NO_DATA   = -3;//无数据，显示缺省图

    /**
     * Payload codes read by the three-argument onBindViewHolder. A caller passing one of these as
     * the change payload gets a partial redraw of an existing row instead of a full rebind.
     */
    public static final int REFRESH_ZAN = 1;
    public static final int REFRESH_COMMENT = 2;
    public static final int REFRESH_AUDIO = 3;
    public static final int REFRESH_LLCOUNT = 4;

    /**
     * Set on every bind to whether the bound position is below 10, so it reflects the most
     * recently bound row, not what is on screen.
     */
    public boolean inTop;
    /**
     * Above zero, it inserts the unread-notice row at position 1 and moves the publish row and
     * every data row down by one.
     */
    public int noReadCount = 0;

    private LayoutInflater mInflater;
    private List<MessageBean> dataList;
    private GrowRecordClickListener mGrowRecordClickListener;

    public GrowRecordAdapter(List<MessageBean> dataList) {
        this.dataList = dataList;
    }

    public void setGrowRecordClickListener(GrowRecordClickListener listener) {
        mGrowRecordClickListener = listener;
    }

    /**
     * Only stores the count. The caller must notify the adapter, because getItemCount and every
     * position mapping change as soon as the count crosses zero.
     */
    public void setNoReadCount(int count) {
        noReadCount = count;
    }

    /**
     * 由于头部有时加两个，有时加三个的关系，因此position需要处理
     */
    public int getDataPosition(int position) {
        // With a null list every position maps to 0; onBindViewHolder then sees the null list and
        // uses no item.
        if (dataList == null) {
            return 0;
        }

        //有未读消息的时候，position > 2 才使用dataList
        if (noReadCount > 0) {
            // With the unread notice, the header, notice and publish rows occupy positions 0 to 2,
            // so the list index is position - 3; position 5 gives index 2.
            int pos = position - 3;
            if (pos >= 0) {
                if (pos < dataList.size()) {
                    return pos;
                } else {
                    // Positions past the end are clamped to the last item. This is how the
                    // placeholder layout reaches its single item: with one msgType 12 item and no
                    // unread count there are 4 rows, position 2 is the placeholder, and position 3
                    // maps to index 1, which is clamped to 0.
                    return dataList.size() - 1;
                }
            } else {
                // The header and control rows land here. They are logged and mapped to 0, and that
                // 0 does not point at an item belonging to them.
                LogUtil.Log_E("ErrorLog", "GrowRecordAdapter， 未读消息导致position取值错误---position: " + position);
                return 0;
            }
        }
        //没有未读消息的时候，position > 1 才使用dataList
        else {
            // Without the notice only the header and publish rows precede the list, so the list
            // index is position - 2; position 2 gives index 0.
            int pos = position - 2;
            if (pos >= 0) {
                if (pos < dataList.size()) {
                    return pos;
                } else {
                    return dataList.size() - 1;
                }
            } else {
                LogUtil.Log_E("ErrorLog", "GrowRecordAdapter， 发布按钮导致position取值错误---position: " + position);
                return 0;
            }
        }
    }

    /**
     * 按对象查找其在dataList中的位置，找不到时返回-1
     */
    public int getDataPosition(MessageBean messageBean) {
        // Compares by reference with ==, not equals, so an equal but distinct copy is not found,
        // and the first matching index wins.
        if (dataList != null && messageBean != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i) == messageBean) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * 由于头部有时加两个，有时加三个的关系，因此需要把dataList的位置换算成列表的position
     */
    public int getItemPosition(int dataPosition) {
        // Inverse of getDataPosition for in-range indexes: index 0 maps to position 3 with unread
        // messages and to position 2 without.
        return (noReadCount > 0) ? (dataPosition + 3) : (dataPosition + 2);
    }

    /**
     * @return dataList只有一条msgType为12的数据时，显示“缺省数据”一行，返回1，否则返回0
     */
    private int getNoDataItemCount() {
        // A list holding exactly one item with msgType 12 returns 1 and adds the placeholder row.
        // Two items, or one item of another type, return 0.
        return (dataList != null && dataList.size() == 1 && dataList.get(0).msgType == 12) ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        Context context = parent.getContext();

        // Created once from the first parent's context and reused for all later rows.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(context);
        }

        if (context == null) {
            return null;
        }

        switch (viewType) {
            case TYPE_NO_DATA:
                itemView = mInflater.inflate(R.layout.item_nodata_newgrow, parent, false);
                return new NoDataViewHolder(itemView);

            case TYPE_HEADER:
                itemView = mInflater.inflate(R.layout.item_header_newgrow, parent, false);
                return new HeaderViewHolder(itemView);

            case TYPE_PUBLISH:
                itemView = mInflater.inflate(R.layout.item_publish_newgrow, parent, false);
                return new PublishViewHolder(itemView, mGrowRecordClickListener);

            case TYPE_PICTURE:
                itemView = mInflater.inflate(R.layout.item_picture_newgrow, parent, false);
                // The content holders get this adapter's own list reference and are later called
                // with list indexes, so changes made to that list are seen by the adapter and the
                // holders alike.
                return new PictureViewHolder(itemView, dataList, mGrowRecordClickListener);

            case TYPE_AUDIO:
                itemView = mInflater.inflate(R.layout.item_audio_newgrow, parent, false);
                return new AudioViewHolder(itemView, dataList, mGrowRecordClickListener);

            case TYPE_VIDEO:
                itemView = mInflater.inflate(R.layout.item_video_newgrow, parent, false);
                return new VideoViewHolder(itemView, dataList, mGrowRecordClickListener);

            case TYPE_JOINREMIND:
                itemView = mInflater.inflate(R.layout.item_joinremind_newgrow, parent, false);
                return new JoinRemindViewHolder(itemView);

            case TYPE_NOREADMSG:
                itemView = mInflater.inflate(R.layout.item_noreadmsg_newgrow, parent, false);
                // Unlike the other holders, this one is given the adapter itself. It also receives
                // the count again on each bind.
                return new NoReadMsgViewHolder(itemView, this);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inTop = position < 10;
        int dataPosition = getDataPosition(position);/** 由于头部有时加两个，有时加三个的关系，因此position需要处理 */
        // With a null or empty list only the header and the unread notice are bound; they need no item.
        MessageBean messageBean = (dataList == null || dataPosition >= dataList.size()) ? null : dataList.get(dataPosition);
        // Recomputed from the position rather than taken from the holder, so it follows the
        // current list and noReadCount.
        int itemViewType = getItemViewType(position);
        // Rows that need an item return without binding when none is found. The header and the
        // unread notice bind from adapter state only.
        if (messageBean == null && itemViewType != TYPE_HEADER && itemViewType != TYPE_NOREADMSG) {
            return;
        }
        switch (itemViewType) {
            case TYPE_NO_DATA:
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                break;

            case TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The header is refilled, and its class data requested again, on every rebind of
                // position 0.
                headerViewHolder.fillData();
                headerViewHolder.getClassData();
                break;

            case TYPE_PICTURE:
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                // Both calls take the list index, not the adapter position; the holder reads the
                // item from the shared list.
                pictureViewHolder.fillCommonData(dataPosition);
                pictureViewHolder.fillPictureData(dataPosition);
                break;

            case TYPE_AUDIO:
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                audioViewHolder.fillCommonData(dataPosition);
                audioViewHolder.fillAudioData(dataPosition);
                break;

            case TYPE_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.fillCommonData(dataPosition);
                videoViewHolder.fillVideoData(dataPosition);
                break;

            case TYPE_JOINREMIND:
                JoinRemindViewHolder joinRemindViewHolder = (JoinRemindViewHolder) holder;
                // The join-remind row uses only the item's msgContent.
                joinRemindViewHolder.setJoinRemind(messageBean.msgContent);
                break;

            case TYPE_NOREADMSG:
                NoReadMsgViewHolder noReadMsgViewHolder = (NoReadMsgViewHolder) holder;
                noReadMsgViewHolder.setNoReadCount(noReadCount);
                break;

            default:break;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind, which RecyclerView also requests for new or
        // recycled rows.
        if (payloads == null || payloads.size() == 0) {
            onBindViewHolder(holder, position);
            return;
        }

        // Only the first payload is examined. A payload that is not an Integer leads to no binding
        // at all, not to a full rebind.
        Object object = payloads.get(0);
        if (object instanceof Integer) {
            int type = (int) object;
            // The holder's class is checked before casting, so a code that does not fit the row,
            // such as REFRESH_AUDIO on a picture row, is ignored.
            if (type == REFRESH_ZAN && holder instanceof BaseViewHolder) {//有小伙伴点赞
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                baseViewHolder.fillZan(dataList.get(getDataPosition(position)));
            } else if (type == REFRESH_COMMENT && holder instanceof BaseViewHolder) {//有新评论
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                baseViewHolder.fillComment(dataList.get(getDataPosition(position)));
            } else if (type == REFRESH_AUDIO && holder instanceof AudioViewHolder) {//刷新音频
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                audioViewHolder.fillAudioData(getDataPosition(position));
            } else if (type == REFRESH_LLCOUNT && holder instanceof BaseViewHolder) {//刷新浏览数
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                // REFRESH_LLCOUNT redraws through fillZan, the same method REFRESH_ZAN uses.
                baseViewHolder.fillZan(dataList.get(getDataPosition(position)));
            }
        }
    }

    @Override
    public int getItemCount() {
        /**
         * 无论dataList是否有数据，都计入头部、发布按钮（以及有未读消息时的未读消息通知）这几行
         */
        return dataList == null || dataList.size() == 0 ? (1 + (noReadCount > 0 ? 2 : 1) + getNoDataItemCount()) : (dataList.size() + (noReadCount > 0 ? 3 : 2) + getNoDataItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        /** 头部 */
        if (position == 0) {
            return TYPE_HEADER;
        }

        /** 发布按钮 | 未读消息通知 */
        if (position == 1) {
            return noReadCount > 0 ? TYPE_NOREADMSG : TYPE_PUBLISH;
        }

        /** 未读消息下“发布按钮” */
        if (position == 2 && noReadCount > 0) {
            return TYPE_PUBLISH;
        }

        /** “缺省item”的位置，不用getDataPosition获取dataList真实位置 */
        if (getNoDataItemCount() == 1 && position == getItemCount() - 2) {
            // The placeholder sits second to last: with 4 rows it is position 2, between the
            // publish row and the single item at position 3.
            return TYPE_NO_DATA;
        }

        /** dataList中真实位置 */
        MessageBean messageBean = dataList.get(getDataPosition(position));
        // Checked before materials, so an item with msgType 12 shows as a join-remind row whatever
        // materials it holds.
        if (messageBean.msgType == 12) {
            return TYPE_JOINREMIND;
        }

        // Items without materials fall back to the picture layout.
        if (messageBean.materials == null || messageBean.materials.size() == 0) {
            return TYPE_PICTURE;
        }

        // Only the first material decides the row type: 1 gives picture, 2 audio, 3 video, and any
        // other value picture.
        int type = messageBean.materials.get(0).materialType;
        switch (type) {
            case 1:
                return TYPE_PICTURE;

            case 2:
                return TYPE_AUDIO;

            case 3:
                return TYPE_VIDEO;

            default:
                return TYPE_PICTURE;
        }
    }
}
