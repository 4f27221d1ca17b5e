/*
 * Drives a RecyclerView whose row 0 is a header and whose row p shows dataList entry p - 1. The
 * header comes from a ThemeDetailBean: a theme background when it has a background image,
 * otherwise a profile block. getItemViewType picks a holder type from that bean and each entry's
 * typeVis, and onCreateViewHolder inflates the matching layout. onBindViewHolder then hands the
 * header bean and the entry to the holder. Holders capture the listener, menu window and
 * ThemeDataSvc when they are created, so set the listener before the list first lays out. No rows
 * appear until both the entry list and the header bean are non-null.
 */
package com.cyterex.kindergartenParents.myres.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.bean.AttentionBean;
import com.cyterex.kindergartenParents.myres.channel.holder.AttentionAdapter;
import com.cyterex.kindergartenParents.myres.channel.holder.AttentionViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.AudioViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.BaseViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.BlankViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.PictureViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.ProfileViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.QuestionHeadViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.SayHeadViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.ThemeViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.VideoViewHolder;
import com.cyterex.kindergartenParents.myres.channel.popup.ChannelDetailMenuWindow;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean.ResultListEntity;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import java.util.ArrayList;
import java.util.List;

public class ChannelDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context mContext;
    /**
     * Set each time a profile header is bound, so it points at the most recently bound profile
     * holder.
     */
    private ProfileViewHolder profileViewHolder;
    /**
     * Only the (context, svc) constructor sets this; with the other constructors every holder
     * receives null here.
     */
    private ThemeDataSvc themeDataSvc;
    /**
     * Entry i appears at row i + 1. setData can store the caller's list object itself, so later
     * appends and inserts change that list too.
     */
    private List<ThemeDetailBean.ResultListEntity> dataList = new ArrayList<>();
    /**
     * View-type codes from getItemViewType; ITEM_PIC doubles as the fallback for null entries and
     * unknown typeVis values.
     */
    private static final int ITEM_PIC = 0x01;
    private static final int ITEM_AUDIO = 0x02;
    private static final int ITEM_VIDEO = 0x03;
    private static final int ITEM_PROFILE = 0x04; // 外层的用户信息布局

    private static final int HEAD_QUESTION = 0x05;  // 外层头部问题的布局
    private static final int HEAD_SAY = 0x06;  // 外层头部说说的布局

    private static final int ITEM_BLANK = 0x07; // 空白布局

    private static final int ITEM_ATTENTION = 8; // 一排用户头像的布局

    private static final int ITEM_THEME = 9;  // 头部顶部背景布局
    private List<AttentionBean> mAttenBeanList;

    private LayoutInflater mInflater;
    private ThemeDetailBean detailBean;
    /**
     * Null when built with the (context, svc) constructor; holders then receive null.
     */
    private ChannelDetailMenuWindow detailMenuWindow;
    // 评论和访问的监听
    private onRecyclerViewListener onRecyclerViewListener;
    /**
     * Holds whichever view onCreateViewHolder inflated last; each holder keeps its own view.
     */
    private View view = null;
    /**
     * Passed only to picture holders; empty unless the (context, fromAct) constructor is used.
     */
    private String fromAct = "";

    public ChannelDetailAdapter(Context context, ThemeDataSvc themeDataSvc) {
        this.mContext = context;
        this.themeDataSvc = themeDataSvc;
        mInflater = LayoutInflater.from(mContext);
    }

    public ChannelDetailAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        detailMenuWindow = new ChannelDetailMenuWindow(context);
    }

    public ChannelDetailAdapter(Context context, String fromAct) {
        this.mContext = context;
        this.fromAct = fromAct;
        mInflater = LayoutInflater.from(mContext);
        detailMenuWindow = new ChannelDetailMenuWindow(context);
    }

    /**
     * startUpdateButton 1 replaces the list with beanList itself, and any other value appends. For
     * example, 10 entries plus a page of 10 gives 20 entries and 21 rows. A null current list is
     * replaced whatever the flag.
     */
    public void setData(List<ThemeDetailBean.ResultListEntity> beanList, int startUpdateButton) {
        if (startUpdateButton == 1 || dataList == null) {
            dataList = beanList;
        } else {
            dataList.addAll(beanList);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the list outright, null included; a null list makes getItemCount return 0.
     */
    public void setData(List<ThemeDetailBean.ResultListEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Needed before any row shows: getItemCount stays 0 while this is null, and the bean also
     * decides the header type and the row-1 head layout.
     */
    public void setThemeDetailBean(ThemeDetailBean detailBean) {
        this.detailBean = detailBean;
        notifyDataSetChanged();
    }

    /**
     * Linear scan returning the first entry whose msgId equals msgId; null entries are skipped,
     * and a null msgId or list yields null.
     */
    public ResultListEntity findItemByMsgId(String msgId) {
        if (msgId != null && dataList != null) {
            for (ResultListEntity bean : dataList) {
                if (bean == null) continue;
                if (bean.getMsgId() != null &&
                        msgId.equals(bean.getMsgId())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Matches by msgId and refreshes only the first match; a bean with a null msgId matches
     * nothing. RefreshRecyclerView hands this adapter's positions to the list unshifted, and in a
     * channel its refresh header takes row 0, so entry i is row i + 2 there.
     */
    public void notifyBeanChange(ResultListEntity bean) {
        if (dataList == null || bean == null) return;
        int i;
        for (i = 0; i < dataList.size(); i++) {
            ResultListEntity entity = dataList.get(i);
            if (entity != null && entity.getMsgId() != null &&
                    entity.getMsgId().equals(bean.getMsgId())) {
                notifyItemChanged(i + 2);
                break;
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == ITEM_PIC) {
            view = mInflater.inflate(R.layout.channel_layout_item_pic, parent, false);
            holder = new PictureViewHolder(mContext, view, themeDataSvc, onRecyclerViewListener, detailMenuWindow, fromAct);
        } else if (viewType == ITEM_AUDIO) {
            view = mInflater.inflate(R.layout.channel_layout_item_audio, parent, false);
            holder = new AudioViewHolder(mContext, view, themeDataSvc, onRecyclerViewListener,
                    detailMenuWindow);
        } else if (viewType == ITEM_PROFILE) {
            view = mInflater.inflate(R.layout.channel_layout_item_profile, parent, false);
            holder = new ProfileViewHolder(view, themeDataSvc, onRecyclerViewListener);
        } else if (viewType == ITEM_THEME) { // 顶部的背景
            view = mInflater.inflate(R.layout.channel_layout_item_theme, parent, false);
            holder = new ThemeViewHolder(view, mContext, themeDataSvc);
        } else if (viewType == ITEM_VIDEO) {
            view = mInflater.inflate(R.layout.channel_layout_item_video, parent, false);
            holder = new VideoViewHolder(mContext, view, themeDataSvc, onRecyclerViewListener, detailMenuWindow);
        } else if (viewType == HEAD_QUESTION) {
            view = mInflater.inflate(R.layout.channel_layout_item_question, parent, false);
            holder = new QuestionHeadViewHolder(mContext, view, themeDataSvc, onRecyclerViewListener, detailMenuWindow);
        } else if (viewType == HEAD_SAY) {
            view = mInflater.inflate(R.layout.channel_layout_item_say, parent, false);
            holder = new SayHeadViewHolder(mContext, view, themeDataSvc, onRecyclerViewListener, detailMenuWindow);
        } else if (viewType == ITEM_BLANK) {
            view = mInflater.inflate(R.layout.channel_layout_item_blank, parent, false);
            holder = new BlankViewHolder(view, themeDataSvc);
        } else if (viewType == ITEM_ATTENTION) {
            view = mInflater.inflate(R.layout.channel_layout_item_attention, parent, false);
            holder = new AttentionViewHolder(view, mContext, themeDataSvc, onRecyclerViewListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String method = payloads.get(0).toString();

            if ("voice".equals(method)) {
                if (holder instanceof AudioViewHolder) {
                    ((AudioViewHolder) holder).setMusicStatus();
                }
            }
            if ("voice".equals(method) && holder instanceof QuestionHeadViewHolder) {
                ((QuestionHeadViewHolder) holder).setMusicStatus();
            }
        }
    }

    //绑定数据
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case ITEM_PIC:
                PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
                pictureViewHolder.setDetailBean(detailBean);
                pictureViewHolder.fillData(dataList.get(position - 1), position);
                break;
            case ITEM_AUDIO:
                AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
                audioViewHolder.setDetailBean(detailBean);
                audioViewHolder.fillData(dataList.get(position - 1), position);
                break;
            case ITEM_VIDEO:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoViewHolder.setDetailBean(detailBean);
                videoViewHolder.fillData(dataList.get(position - 1), position);
                break;
            case ITEM_PROFILE:
                // Only the header bean is bound here; the holder is remembered in
                // profileViewHolder.
                profileViewHolder = (ProfileViewHolder) holder;
                profileViewHolder.setDetailBean(detailBean);
                break;
            case HEAD_QUESTION:
                QuestionHeadViewHolder questionHeadViewHolder = (QuestionHeadViewHolder) holder;
                questionHeadViewHolder.setDetailBean(detailBean);
                questionHeadViewHolder.fillData(dataList.get(position - 1), position);
                break;
            case HEAD_SAY:
                SayHeadViewHolder sayHeadViewHolder = (SayHeadViewHolder) holder;
                sayHeadViewHolder.setDetailBean(detailBean);
                sayHeadViewHolder.fillData(dataList.get(position - 1), position);
                break;
            case ITEM_BLANK:
                BlankViewHolder blankViewHolder = (BlankViewHolder) holder;
                blankViewHolder.fillData(dataList.get(position), position);
                break;
            case ITEM_THEME:
                ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
                themeViewHolder.setDetailBean(detailBean);
                themeViewHolder.fillData(position);
                break;
            case ITEM_ATTENTION:
                AttentionViewHolder attenViewHolder = (AttentionViewHolder) holder;

                attenViewHolder.setBeanData(mAttenBeanList);

                attenViewHolder.fillData(position);

                // The attention row hides itself when the attention list is null or empty, and
                // shows once it holds at least one user.
                if (mAttenBeanList != null && mAttenBeanList.size() > 0) {
                    attenViewHolder.setVisibility(true);
                } else {
                    attenViewHolder.setVisibility(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one per entry, e.g. 5 entries give 6 rows; 0 while either the list
        // or detailBean is null, so nothing binds before both are set.
        return dataList != null && detailBean != null ? dataList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return setLayoutByData(position);
    }

    /**
     * Row 0 is the header; for later rows the entry at position - 1 decides the type. Row 1 uses a
     * head layout when detailBean's editType is "6" (say) or "7" (question), ignoring that entry's
     * typeVis.
     */
    private int setLayoutByData(int position) {
        if (position == 0) {  // 顶部固定为背景或用户布局
            if (detailBean != null && !Common.isEmpty(detailBean.getBgImg())) {
                return ITEM_THEME;
            } else {
                return ITEM_PROFILE;
            }
        } else {
            ThemeDetailBean.ResultListEntity bean = dataList.get(position - 1);
            // A null entry still gets a picture row, so binding passes a null entry to the picture
            // holder.
            if (bean == null) return ITEM_PIC;
            if (position == 1) {
                // For example, editType "6" gives HEAD_SAY at row 1 even when typeVis is "2"; at
                // row 2 the same entry gives ITEM_AUDIO.
                if (detailBean != null && detailBean.getEditType() != null) {
                    if ("7".equals(detailBean.getEditType()) || "6".equals(detailBean
                            .getEditType())) {
                        if ("6".equals(detailBean.getEditType())) {
                            return HEAD_SAY;
                        } else {
                            return HEAD_QUESTION;
                        }
                    }
                }
            }
            // typeVis "1", "2" and "3" map to picture, audio and video; null or any other value
            // stays ITEM_PIC.
            String typeVis = bean.getTypeVis();
            int type = ITEM_PIC;  // 1 图片, 2 语音, 3 视频, 4 用户头像
            if ("1".equals(typeVis)) {
                type = ITEM_PIC;
            } else if ("2".equals(typeVis)) {
                type = ITEM_AUDIO;
            } else if ("3".equals(typeVis)) {
                type = ITEM_VIDEO;
            } else if ("4".equals(typeVis) && bean.getMsgId() == null) {
                // Only the suggestion placeholder (no msgId) is the attention row; posts that
                // carry typeVis "4" (msgType 50 and above, subject modules) keep ITEM_PIC.
                type = ITEM_ATTENTION;
            }
            return type;
        }
    }

    /**
     * 顶部增加消息
     *
     * @param bean
     */
    public void addFirstBean(ResultListEntity bean) {
        // The new entry becomes row 1, every existing row shifts down one, and the whole list is
        // rebound. A null list is replaced by a new list holding only bean.
        if (dataList == null) {
            dataList = new ArrayList<>();
            dataList.add(bean);
        } else {
            dataList.add(0, bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 1, which is row 2, just under the first entry. A null or empty list is
     * replaced by a new list holding only bean, so an empty list handed in earlier through setData
     * stops being shared.
     */
    public void addSecondBean(ResultListEntity bean) {
        if (dataList == null || dataList.size() < 1) {
            dataList = new ArrayList<>();
            dataList.add(bean);
        } else {
            dataList.add(1, bean);
        }
        notifyDataSetChanged();
    }

    /**
     * 局部刷新该消息的语音播放状态
     *
     * @param bean
     */
    public void notifyPlayStatus(ResultListEntity bean) {
        // Matches by object identity, not msgId, so only the exact instance stored in the list
        // refreshes.
        if (dataList == null) return;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) == bean) {
                // An empty or "0" channel id refreshes row i + 1, this adapter's own row for entry
                // i. Any other id, null included, uses i + 2 like notifyBeanChange. Either way the
                // "voice" payload routes the refresh through the partial bind.
                if ((bean.getChannelId() != null && "".equals(bean.getChannelId())) || "0".equals
                        (bean.getChannelId())) {
                    this.notifyItemChanged(i + 1, "voice");
                    Log.d("AudioTest", "  notifyPlayStatus:  i + 1 = " + i + "1");
                } else {
                    this.notifyItemChanged(i + 2, "voice");
                    Log.d("AudioTest", "  notifyPlayStatus:  i + 2 = " + i + "2");
                }

                break;
            }
        }
    }

    /**
     * A different previous list is emptied in place before being replaced, so anything else still
     * holding that list sees it cleared.
     */
    public void setAttentionData(List<AttentionBean> attenBean) {
        // Passing the list already held keeps it intact, since only a different list is cleared.
        if (mAttenBeanList != null && mAttenBeanList != attenBean && mAttenBeanList.size() > 0) {
            mAttenBeanList.clear();
        }
        mAttenBeanList = attenBean;

        notifyDataSetChanged();
    }

    /**
     * Call before rows are created, since onCreateViewHolder copies the current listener into each
     * new holder.
     */
    public void setOnRecyclerViewListener(
            ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    /**
     * Callbacks that the holders fire for clicks, thumbs, visits, follows, image viewing, edits
     * and deletes; the adapter itself only passes the listener along.
     */
    public interface onRecyclerViewListener {
        /**
         * @param view
         * @param position
         */
        void onRecyclerViewItemGrow(View view, int position);

        /**
         * @param view
         * @param position
         * @param action
         */
        void onRecyclerViewCommentThumbsClick(View view, int position, int action);

        /**
         * 访问
         *
         * @param view
         * @param position
         */
        void onRecyclerViewItemLook(View view, int position);

        void onRecyclerViewItemConcern(View view, int position, BaseViewHolder holder);

        /**
         * @param view
         * @param position
         * @param type
         */
        void onReycylerViewLayoutClick(View view, int position, int type);

        void onReycylerViewLayoutClick(View view, int position, int type, boolean haveDoThumb);

        void onReycylerViewAudioLayoutClick(View view, int position, AudioViewHolder holder);

        /**
         * 点击条目
         *
         * @param view
         * @param position
         */
        void onRecyclerViewItemClick(View view, int position);

        /**
         * 长按点击条目
         *
         * @param view
         * @param position
         */
        void onRecyclerViewLongItemClick(View view, int position);

        /**
         * 查看图片
         *
         * @param position
         */
        void onReyclerViewItemPicLook(int position, int subPosition, ThemeDetailBean
                .ResultListEntity itemBean, String urlImage);

        /**
         * 删除动态
         */
        void onRecyclerViewItemDelete(View view, int position);

        /**
         * 编辑动态
         */
        void onRecyclerViewItemEdit(View view, int position);

        void onRecyclerViewEditProfile(View view, ProfileViewHolder holder);

        void onAttentionClick(View view, int position, AttentionAdapter adapter);
    }

    /**
     * Returns the live list, not a copy; changes made through it need a notify call before they
     * show.
     */
    public List<ResultListEntity> getDataList() {
        return dataList;
    }

    /**
     * Maps an adapter row to its entry the way binding does (row p to entry p - 1). Returns null
     * for a null list or a row past the end, e.g. row 3 with 2 entries.
     */
    public ResultListEntity getPositionBean(int position) {
        if (dataList != null && position - 1 < dataList.size()) {
            return dataList.get(position - 1);
        }
        return null;
    }

    /**
     * Needs the menu window, which only the (context) and (context, fromAct) constructors create.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        detailMenuWindow.setOnDismissListener(onDismissListener);
    }


    /**
     * 向左滑出后隐藏用户头像布局
     */
    private void removeInAnimation(final View view, final AttentionViewHolder attenViewHolder) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f,
                -view.getMeasuredWidth());
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                attenViewHolder.setVisibility(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }


}
