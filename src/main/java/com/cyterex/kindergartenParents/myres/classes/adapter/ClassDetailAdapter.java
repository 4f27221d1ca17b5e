/*
 * Feeds a RecyclerView with a class detail feed: one header row showing school and class name,
 * followed by one row per ChannelBean. Each row is drawn by a holder chosen from the bean's
 * picture, music or video materials. Every non-header holder shares one ClassDetailPopupWindow,
 * and each holder receives the listener held when it is created, so setClassDetailListener has to
 * come before rows are built. Callers change the feed through setData, insertChannelBean,
 * deleteChannelBean, swapBean and the notify methods, which find a bean by identity or id and post
 * a partial refresh whose payload is a bit flag. Binding and view types count the header as
 * position 0 and data index i as position i + 1, while notifications are posted at rows shifted by
 * INDEX_ADD.
 */
package com.cyterex.kindergartenParents.myres.classes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ChannelBean;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.classes.holder.BaseClassDetailViewHolder;
import com.cyterex.kindergartenParents.myres.classes.holder.HeaderClassViewHolder;
import com.cyterex.kindergartenParents.myres.classes.holder.MusicClassDetailViewHolder;
import com.cyterex.kindergartenParents.myres.classes.holder.OnePicClassDetailViewHolder;
import com.cyterex.kindergartenParents.myres.classes.holder.TextClassDetailViewHolder;
import com.cyterex.kindergartenParents.myres.classes.holder.ThreePicClassDetailViewHolder;
import com.cyterex.kindergartenParents.myres.classes.holder.TwoPicClassDetailViewHolder;
import com.cyterex.kindergartenParents.myres.classes.holder.VideoClassDetailViewHolder;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级详情页
 */
public class ClassDetailAdapter extends RecyclerView.Adapter<BaseClassDetailViewHolder> {
    /**
     * RefreshLoadRecyclerView hands this adapter's positions to the list unshifted, and its
     * refresh header takes row 0, so the header is row 1 and data index i is row i + 2.
     */
    private int INDEX_ADD = 2;
    /**
     * Refresh flags are single bits (1, 2, 4, 8, 16), so several can travel in one payload int and
     * be tested separately by isInclude.
     */
    private int TYPE_REFRESH_LAYER_TITLE = 1;
    private int TYPE_REFRESH_MESSAGE_STATUS = 1 << 1;
    private int TYPE_REFRESH_MATERIAL = 1 << 2;
    private int TYPE_REFRESH_THUMB = 1 << 3;
    private int TYPE_REFRESH_COMMENT = 1 << 4;
    /**
     * Combined value is 4 | 8 | 16 | 1 = 29: every refresh bit except message status.
     */
    private int TYPE_REFRESH_MATERIAL_TITLE_THUMB_COMMENT = TYPE_REFRESH_MATERIAL | TYPE_REFRESH_THUMB |
            TYPE_REFRESH_COMMENT | TYPE_REFRESH_LAYER_TITLE;

    /**
     * View type ids run from 1 (TEXT) to 8 (HEAD) and only need to differ from each other; they
     * are a numbering separate from the refresh flags.
     */
    private int TYPE_TEXT = 1;
    private int TYPE_PIC_ONE_VERTICAL = TYPE_TEXT + 1; // 一张竖图
    private int TYPE_PIC_ONE_HORIZONTAL = TYPE_PIC_ONE_VERTICAL + 1; // 一张横图
    private int TYPE_PIC_TWO = TYPE_PIC_ONE_HORIZONTAL + 1;
    private int TYPE_PIC_THREE = TYPE_PIC_TWO + 1;
    private int TYPE_MUSIC = TYPE_PIC_THREE + 1;
    private int TYPE_VIDEO = TYPE_MUSIC + 1;
    private int TYPE_HEAD = TYPE_VIDEO + 1;
    private Context mContext;
    /**
     * When setData replaces the list, this holds the caller's list itself, so inserts and removals
     * made here also change that list.
     */
    private List<ChannelBean> mDataList;
    private ClassDetailListener listener;
    /**
     * Created once in the constructor and handed to every non-header holder; its listeners are set
     * through this adapter.
     */
    private ClassDetailPopupWindow mClassDetailPopupWindow;
    private String schoolName;
    private String className;

    public ClassDetailAdapter(Context mContext) {
        this.mContext = mContext;
        mClassDetailPopupWindow = new ClassDetailPopupWindow(mContext);
    }

    /**
     * Full bind: the header gets the stored school and class names, and any other holder gets the
     * bean at position - 1, or null for position 0.
     */
    @Override
    public void onBindViewHolder(BaseClassDetailViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderClassViewHolder) {
            HeaderClassViewHolder headerClassViewHolder = (HeaderClassViewHolder) viewHolder;
            headerClassViewHolder.setData(schoolName, className);
        } else {
            ChannelBean channelBean = position < 1 ? null : mDataList.get(position - 1);
            viewHolder.fillData(channelBean);
        }
    }

    /**
     * Partial bind used when notifyItemChanged carries a payload; an empty or null payload list
     * falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(BaseClassDetailViewHolder holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            // Integer payloads are merged into one flag set. A non-Integer payload changes nothing.
            int type = 0;
            for (Object object : payloads) {
                if (object instanceof Integer) {
                    type |= (int) object;
                }
            }
            // Example: payloads 4 and 8 merge to 12, which runs refreshMaterial and refreshThumb
            // and skips comment, title and status; the checks run in the fixed order material,
            // thumb, comment, title, status.
            if (type != 0) {
                if (isInclude(type, TYPE_REFRESH_MATERIAL)) {
                    holder.refreshMaterial();
                }
                if (isInclude(type, TYPE_REFRESH_THUMB)) {
                    holder.refreshThumb();
                }
                if (isInclude(type, TYPE_REFRESH_COMMENT)) {
                    holder.refreshComment();
                }
                if (isInclude(type, TYPE_REFRESH_LAYER_TITLE)) {
                    holder.refreshLayerTitle();
                }
                if (isInclude(type, TYPE_REFRESH_MESSAGE_STATUS)) {
                    holder.refreshStatus();
                }
            }
        }
    }

    /**
     * Maps each view type to its layout and holder class; both one-picture types use
     * OnePicClassDetailViewHolder and differ only in layout. Holders get the listener value held
     * at this moment.
     */
    @Override
    public BaseClassDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        BaseClassDetailViewHolder viewHolder = null;
        if (viewType == TYPE_TEXT) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_text, parent, false);
            viewHolder = new TextClassDetailViewHolder(itemView, listener, mClassDetailPopupWindow);
        } else if (viewType == TYPE_PIC_ONE_VERTICAL) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_one_vertical_pic, parent, false);
            viewHolder = new OnePicClassDetailViewHolder(itemView, listener, mClassDetailPopupWindow);
        } else if (viewType == TYPE_PIC_ONE_HORIZONTAL) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_one_horizontal_pic, parent, false);
            viewHolder = new OnePicClassDetailViewHolder(itemView, listener, mClassDetailPopupWindow);
        } else if (viewType == TYPE_PIC_TWO) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_two_pic, parent, false);
            viewHolder = new TwoPicClassDetailViewHolder(itemView, listener, mClassDetailPopupWindow);
        } else if (viewType == TYPE_PIC_THREE) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_three_pic, parent, false);
            viewHolder = new ThreePicClassDetailViewHolder(itemView, listener, mClassDetailPopupWindow);
        } else if (viewType == TYPE_MUSIC) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_music, parent, false);
            viewHolder = new MusicClassDetailViewHolder(itemView, listener, mClassDetailPopupWindow);
        } else if (viewType == TYPE_VIDEO) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_video, parent, false);
            viewHolder = new VideoClassDetailViewHolder(itemView, listener, mClassDetailPopupWindow);
        } else if (viewType == TYPE_HEAD) {
            View itemView = inflater.inflate(R.layout.activity_class_detail_item_header, parent, false);
            // The header holder gets the listener but not the popup window.
            viewHolder = new HeaderClassViewHolder(itemView, listener);
        }
        return viewHolder;
    }

    /**
     * Position 0 is the header. For data rows, pictures (material type 1) take priority over music
     * (2) and video (3), so a bean with one picture and a song is shown as a single-picture row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        ChannelBean channelBean = mDataList.get(position - 1);
        List<MaterialBean> list = channelBean.materials;
        if (list == null || list.size() == 0) {
            return TYPE_TEXT;
        }
        // 素材类型：1 图片，2 音乐，3 视频
        List<MaterialBean> pics = channelBean.getMaterialByType(1);
        // Any count above zero returns inside this block, since 1, 2 and 3 or more are all
        // covered; only beans without pictures reach the music and video checks.
        int picCount = pics.size();
        if (picCount > 0) {
            if (picCount == 1) {
                // Only width strictly greater than height counts as horizontal: 800x600 is
                // horizontal, while 600x800 and a square 500x500 both use the vertical layout.
                if (pics.get(0).width > pics.get(0).height) {
                    return TYPE_PIC_ONE_HORIZONTAL;
                } else {
                    return TYPE_PIC_ONE_VERTICAL;
                }
            } else if (picCount == 2) {
                return TYPE_PIC_TWO;
            } else if (picCount >= 3) {
                return TYPE_PIC_THREE;
            }
        }
        if (channelBean.getMaterialTypeCount(2) > 0) {
            return TYPE_MUSIC;
        } else if (channelBean.getMaterialTypeCount(3) > 0) {
            return TYPE_VIDEO;
        } else {
            // The bean has materials, but none of them is a picture, song or video, so the row
            // falls back to text.
            return TYPE_TEXT;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty or null list still shows the header.
        int listCount = mDataList == null ? 0 : mDataList.size();
        return listCount + 1;
    }

    /**
     * With isAppend false, the given list replaces the current one, and a null list leaves only
     * the header. With isAppend true, the items are added to the end, and the list is created
     * first if there is none. Either way the whole list is redrawn.
     */
    public void setData(List<ChannelBean> list, boolean isAppend) {
        if (!isAppend) {
            mDataList = list;
        } else {
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setClassDetailListener(ClassDetailListener listener) {
        this.listener = listener;
    }

    public void setOnClassDetailPopupListener(ClassDetailPopupWindow.OnClassDetailPopupListener listener) {
        mClassDetailPopupWindow.setOnClassDetailPopupListener(listener);
    }

    public void setOnDissmissListener(PopupWindow.OnDismissListener listener) {
        mClassDetailPopupWindow.setOnDismissListener(listener);
    }

    /**
     * Stores both texts and then redraws the header through notifyHeadData; the full bind reads
     * them from these fields, so they must be set before the refresh.
     */
    public void setHeadData(String className, String schoolName) {
        this.className = className;
        this.schoolName = schoolName;
        notifyHeadData();
    }

    public void notifyHeadData() {
        notifyItemChanged(1);
    }

    /**
     * 刷新item的音乐状态
     */
    public void notifyChangeMusicStatus(ChannelBean channelBean) {
        notifyItemChanged(channelBean, TYPE_REFRESH_MATERIAL);
    }

    /**
     * 添加评论
     *
     * @param comment     评论信息
     */
    public void notifyCommentInsert(ChannelBean channelBean, CommentBean comment) {
        if (channelBean.commentList == null) {
            channelBean.commentList = new ArrayList<>();
        }
        // The cutoff is inclusive on the upper side: msgType 49 appends the comment at the end, 50
        // puts it first.
        if (channelBean.msgType < 50) {
            // 评论使用尾插法
            channelBean.commentList.add(comment);
        } else {
            // 评论使用头插法
            channelBean.commentList.add(0, comment);
        }
        notifyChangeComment(channelBean);
    }

    /**
     * 刷新评论
     */
    public void notifyChangeComment(ChannelBean channelBean) {
        notifyItemChanged(channelBean, TYPE_REFRESH_COMMENT);
    }

    /**
     * 刷新item的点赞状态
     */
    public void notifyChangeThumb(ChannelBean channelBean) {
        notifyItemChanged(channelBean, TYPE_REFRESH_THUMB);
    }

    /**
     * 刷新消息的发送状态
     */
    public void notifyChangeStatus(ChannelBean channelBean) {
        notifyItemChanged(channelBean, TYPE_REFRESH_MESSAGE_STATUS);
    }

    /**
     * 刷新局部item
     */
    private void notifyItemChanged(ChannelBean channelBean, int type) {
        // Looks the bean up by reference, not by id, so a different object with equal fields is
        // not found and nothing is refreshed; only the first match is notified, at row i +
        // INDEX_ADD.
        int count = mDataList == null ? 0 : mDataList.size();
        for (int i = 0; i < count; ++i) {
            if (mDataList.get(i) == channelBean) {
                notifyItemChanged(i + INDEX_ADD, type);
                break;
            }
        }
    }

    /**
     * 在列表的头部插入channelBean
     */
    public void insertChannelBean(final ChannelBean channelBean) {
        // A null bean is ignored, and a bean whose detailId is already present stops the insert,
        // so the same message pushed twice is added once.
        if (channelBean == null) {
            return;
        }
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        int size = mDataList.size();
        for (int i = 0; i < size; ++i) {
            if (mDataList.get(i).detailId == channelBean.detailId) {
                // 数据中已存在
                return;
            }
        }
        // A new bean goes to data index 0, which is row INDEX_ADD, just below the header.
        mDataList.add(0, channelBean);
        notifyItemInserted(INDEX_ADD);
    }

    /**
     * 从列表中删除channelBean
     */
    public void deleteChannelBean(final ChannelBean channelBean) {
        // Removes the first element identical to the given bean and notifies its row; a bean not
        // in the list changes nothing.
        int size = mDataList == null ? 0 : mDataList.size();
        for (int i = 0; i < size; ++i) {
            if (mDataList.get(i) == channelBean) {
                mDataList.remove(i);
                notifyItemRemoved(i + INDEX_ADD);
                return;
            }
        }
    }

    /**
     * Finds a placeholder by its temporary id and copies msgType, detailId, msgId, channelId and
     * shareUrl from channelBean into it. The placeholder object stays in the list, so identity
     * lookups and references held elsewhere still reach the updated row.
     */
    public void notifyTempChannelSuccess(int tempDetailId, ChannelBean channelBean) {
        ChannelBean tempChannelBean = findChannelByTempDetailId(tempDetailId);
        if (tempChannelBean == null) {
            return;
        }
        tempChannelBean.msgType = channelBean.msgType;
        tempChannelBean.detailId = channelBean.detailId;
        tempChannelBean.msgId = channelBean.msgId;
        tempChannelBean.channelId = channelBean.channelId;
        tempChannelBean.shareUrl = channelBean.shareUrl;
        // Status 0 and tempDetailId 0 are written last, and then only the status part of the row
        // is refreshed.
        tempChannelBean.messageStatus = 0;
        tempChannelBean.tempDetailId = 0;
        notifyItemChanged(tempChannelBean, TYPE_REFRESH_MESSAGE_STATUS);
    }

    public void notifyTempChannelError(int tempDetailId) {
        ChannelBean tempChannelBean = findChannelByTempDetailId(tempDetailId);
        if (tempChannelBean == null) {
            return;
        }
        // Only messageStatus changes, to 2; the placeholder keeps its temporary id, so a later
        // success call for the same id still finds it.
        tempChannelBean.messageStatus = 2;
        notifyItemChanged(tempChannelBean, TYPE_REFRESH_MESSAGE_STATUS);
    }

    /**
     * 根据tempDetailId在数据列表中找出对应的ChannelBean
     *
     * @return 如果不存在则返回null
     */
    private ChannelBean findChannelByTempDetailId(int tempDetailId) {
        // Returns the first bean whose tempDetailId matches; returns null when the list is null,
        // empty or has no match.
        int count = mDataList == null ? 0 : mDataList.size();
        for (int i = 0; i < count; ++i) {
            if (mDataList.get(i).tempDetailId == tempDetailId) {
                return mDataList.get(i);
            }
        }
        return null;
    }

    /**
     * Same linear search, by detailId; the first match wins, and null means none.
     */
    public ChannelBean findChannelByDetailId(long unique) {
        int count = mDataList == null ? 0 : mDataList.size();
        for (int i = 0; i < count; ++i) {
            if (mDataList.get(i).detailId == unique) {
                return mDataList.get(i);
            }
        }
        return null;
    }

    /**
     * 用newBean替换列表中的oldBean
     */
    public void swapBean(ChannelBean oldBean, ChannelBean newBean) {
        // Replaces by reference at the same index and refreshes material, thumb, comment and title
        // through the combined flag 29, but not the message status.
        if (oldBean == null || newBean == null) {
            return;
        }
        int count = this.mDataList == null ? 0 : this.mDataList.size();
        for (int i = 0; i < count; ++i) {
            if (this.mDataList.get(i) == oldBean) {
                this.mDataList.set(i, newBean);
                notifyItemChanged(i + INDEX_ADD, TYPE_REFRESH_MATERIAL_TITLE_THUMB_COMMENT);
                break;
            }
        }

    }

    /**
     * Same removal as deleteChannelBean, except that a null bean returns at once.
     */
    public void removeChannelBean(ChannelBean channelBean) {
        if (channelBean == null) {
            return;
        }
        int count = this.mDataList == null ? 0 : this.mDataList.size();
        for (int i = 0; i < count; ++i) {
            if (this.mDataList.get(i) == channelBean) {
                this.mDataList.remove(i);
                notifyItemRemoved(i + INDEX_ADD);
                break;
            }
        }
    }

    /**
     * True only when every bit of targetType is set: 29 & 4 is 4, so material is included, while
     * 29 & 2 is 0, so status is not.
     */
    private boolean isInclude(int sourceType, int targetType) {
        return (sourceType & targetType) == targetType;
    }


}
