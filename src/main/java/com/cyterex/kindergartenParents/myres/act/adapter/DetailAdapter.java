/*
 * Feeds a RecyclerView that shows one detail page as a single list: a header row, one row per
 * content item, a row whose kind depends on the page flag, a like row, one row per comment and a
 * closing blank row. getItemViewType maps each position to one of these slots from the sizes of
 * the content and comment lists. onCreateViewHolder builds the matching holder, and bindVH casts
 * it back and hands it the shared header bean, the lists and the position. The page flag and the
 * source-activity string are fixed in the constructor and steer both creation and binding, which
 * is why each cast in bindVH matches the holder built for the same type. Row events go out through
 * the two listener interfaces set from outside, and header animation updates travel as an Integer
 * payload through notifyHeadBackground.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailCommentBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailZanBean;
import com.cyterex.kindergartenParents.myres.act.view.HeadActivityView;
import com.cyterex.kindergartenParents.myres.act.view.InviteHeaderView;
import com.cyterex.kindergartenParents.myres.act.view.NotifyHeaderView;
import com.cyterex.kindergartenParents.myres.act.view.RecipeHeadView;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.invite.view.EntryView;
import com.cyterex.kindergartenParents.myres.invite.view.VoteView;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<BaseDetailViewHolder> implements View.OnClickListener {
    /**
     * Row type codes returned by getItemViewType. They and the three slot codes below must stay
     * distinct, because RecyclerView uses the returned int alone to choose which holder to create
     * and which to reuse.
     */
    private static final int TYPE_PIC = 1;                         //普通图片
    private static final int TYPE_AUDIO = 2;                        //音频
    private static final int TYPE_VIDEO = 3;                       //视频
    private static final int TYPE_TITLE = 4;                      //文字标题
    private static final int TYPE_TEXT = 5;                       //文本
    private static final int TYPE_ACT = 6;                       //活动资料
    private static final int TYPE_MAP = 7;                       //地址
    private static final int TYPE_ZAN = 8;                      //点赞
    private static final int TYPE_COMMENT = 9;                 //评论
    private static final int TYPE_ENROLL = 10;                //报名活动
    private static final int TYPE_INVITE = 11;               //邀请投票
    private static final int TYPE_STAMP = 12;              //盖章或表格拍照
    private static final int TYPE_BLANK = 13;             //食谱空白
    private static final int TYPE_EMPTY = 14;            //空baseview
    private static final int TYPE_COMMIT = 15;      //写点东西
    private static final int TYPE_HOME = 16;   //写作业
    private static final int TYPE_ENROLL_RESULT = 17; //活动结束看报名


    /**
     * Slot codes for the header at position 0, for content items that are flagged as default
     * layout or have an unknown subtype, and for the row after the content on pages that are
     * neither notice nor invite pages.
     */
    private static final int ITEM_HEADER = 101;
    private static final int ITEM_DEFAULT = 102;
    private static final int ITEM_THE_END = 103;

    private LayoutInflater mInflater;
    private List<DetailBean> mDetailData = new ArrayList<>();
    /**
     * Shared header bean passed to nearly every holder on bind. It is null until setHeadData is
     * called, and holders receive whatever is set at the time they are bound.
     */
    private DetailBean detailBean;
    /**
     * Content items. The item at index i is shown at position i + 1, because position 0 is the
     * header. setMidData replaces it with a copy.
     */
    private List<DetailItemBean> mData = new ArrayList<>();
    private List<DetailZanBean> mZanData = new ArrayList<>();
    /**
     * Comment items. Their count sets how many comment rows follow the like row.
     */
    private List<DetailCommentBean> mCommentData = new ArrayList<>();
    private Context mContext;
    private DetailActivity mDetailActivity;
    /**
     * Refers to this adapter. The payload-free bind in the payload overload goes through it.
     */
    private DetailAdapter adapter;
    private onRecyclerViewItemClickListener onItemClickListener;
    private onRecyclerViewHeadClickListener onRecyclerViewHeadClickListener;
    private DetailNoticeViewHolder noticeViewHolder;
    private DetailCommentItemViewHolder commentItemViewHolder;
    /**
     * Header holders kept from creation so that stopAnimation and outside code can reach them.
     * Each one is null until its header variant is created, and this adapter only ever creates the
     * variant that matches isFlag.
     */
    public DetailRecipeViewHolder recipeViewHolder;
    private DetailtheEndViewHolder endViewHolder;
    public DetailHeadViewHolder headViewHolder;
    public DetailAcHeadViewHolder actHeadViewHolder;
    public DetailNoticeHeadViewHolder noticeHeadViewHolder;
    public DetailInviteHeadViewHolder inviteHeadViewHolder;
    /**
     * Scratch reference to the most recently inflated row view, overwritten on each create.
     */
    private View view = null;
    /**
     * Page flag compared against fixed strings to pick the header variant and the row after the
     * content. Any unmatched value, including the empty default, falls through to the default
     * header and the end row.
     */
    private String isFlag = "";
    /**
     * Name of the opening activity. It is only checked together with the notice flag, to swap the
     * layout of the like row.
     */
    private String fromAct = "";

    /**
     * Stores the page flag and source, which stay fixed for the adapter's life, and prepares the
     * inflater used by every create path.
     */
    public DetailAdapter(Context context, DetailActivity mDetailActivity, String isFlag, String fromAct) {
        this.mContext = context;
        this.mDetailActivity = mDetailActivity;
        adapter = this;
        this.isFlag = isFlag;
        this.fromAct = fromAct;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public BaseDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseDetailViewHolder holder = null;
        // The header variant follows isFlag in the same order of tests that bindVH uses for its
        // casts. The holder is also kept in a field so stopAnimation can reach it.
        if (viewType == ITEM_HEADER) {
            if ("ActHasDataAct".equals(isFlag)) {
                HeadActivityView headActivityView = new HeadActivityView(mContext);
                actHeadViewHolder = new DetailAcHeadViewHolder(headActivityView, mContext, mDetailActivity);
                return actHeadViewHolder;
            } else if ("InviteAct".equals(isFlag)) {
                InviteHeaderView inviteHeaderView = new InviteHeaderView(mContext);
                inviteHeadViewHolder = new DetailInviteHeadViewHolder(inviteHeaderView, mDetailActivity);
                return inviteHeadViewHolder;
            } else if ("NoticeAct".equals(isFlag)) {
                NotifyHeaderView notifyHeaderView = new NotifyHeaderView(mContext);
                noticeHeadViewHolder = new DetailNoticeHeadViewHolder(notifyHeaderView, mDetailActivity);
                return noticeHeadViewHolder;
            } else if ("RecipeAct".equals(isFlag)) {
                RecipeHeadView recipeHeadView = new RecipeHeadView(mContext);
                // The recipe header receives the list's height as measured at the moment this
                // holder is created.
                recipeViewHolder = new DetailRecipeViewHolder(recipeHeadView, mDetailActivity, parent.getMeasuredHeight());
                return recipeViewHolder;
            } else {
                view = mInflater.inflate(R.layout.detail_layout_item_header, parent, false);
                headViewHolder = new DetailHeadViewHolder(mContext, mDetailActivity, view);
                return headViewHolder;
            }
        } else if (viewType == ITEM_DEFAULT) {
            // Default-layout rows are bound from the header bean and the position only.
            view = mInflater.inflate(R.layout.detail_layout_default, parent, false);
            return new DetailDefaultViewHolder(view);
        } else if (viewType == ITEM_THE_END) {
            view = mInflater.inflate(R.layout.detail_layout_the_end, parent, false);
            // The item listener is handed over as it stands now, while the other rows read the
            // field when they are clicked. The listener should therefore be set before the end row
            // is created, or this row receives the earlier value (null if none was set).
            endViewHolder = new DetailtheEndViewHolder(mContext, this, view, onItemClickListener);
            return endViewHolder;
        } else if (viewType == TYPE_STAMP) {
            // Notice pages show this row directly after the content.
            view = mInflater.inflate(R.layout.detail_layout_item_notice, parent, false);
            noticeViewHolder = new DetailNoticeViewHolder(mContext, view);
            return noticeViewHolder;
        } else if (viewType == TYPE_ZAN) {
            // This test must match the one in bindVH, which casts the holder based on the same
            // condition.
            if ("NoticeAct".equals(isFlag) && "ClassDetailActivity".equals(fromAct)) {
                view = mInflater.inflate(R.layout.detail_layout_notice_thumbs, parent, false);
                holder = new DetailNoticeThumbsViewHolder(view);
                return holder;
            }
            view = mInflater.inflate(R.layout.detail_layout_zan, parent, false);
            holder = new DetailZanViewHolder(mContext, view);
        } else if (viewType == TYPE_COMMENT) {
            view = mInflater.inflate(R.layout.detail_layout_comment_item, parent, false);
            // The header holder is read once, when the holder is created; the content size is read
            // again on each bind. The header holder is null if the default header has not been
            // created yet.
            holder = new DetailCommentItemViewHolder(mContext, mDetailActivity, this, headViewHolder, view, mData.size(), isFlag);

        } else if (viewType == TYPE_BLANK) {
            view = mInflater.inflate(R.layout.detail_layout_blank, parent, false);
            return new DetailBlankViewHolder(view);
        } else if (viewType == TYPE_EMPTY) {
            // Invite pages get a bare view with no layout in the slot after the content.
            view = new View(mContext);
            return new DetailEmptyViewHolder(view);
        } else {
            // Content types from getTypeByPos that are not handled above are built here.
            holder = getMidLayoutByType(parent, viewType);
        }
        return holder;
    }

    /**
     * Inflates the content row for a type code. The enroll and invite rows are custom views built
     * in code rather than inflated layouts, and their callbacks are wired here once per holder
     * instead of on each bind.
     */
    private BaseDetailViewHolder getMidLayoutByType(ViewGroup parent, int viewType) {
        BaseDetailViewHolder holder = null;
        switch (viewType) {
            case TYPE_PIC:
                view = mInflater.inflate(R.layout.detail_layout_item_pic, parent, false);
                holder = new DetailPicViewHolder(mContext, view);
                break;
            case TYPE_AUDIO:
                view = mInflater.inflate(R.layout.detail_layout_item_audio, parent, false);
                holder = new DetailAudioViewHolder(mContext, view);
                // The whole audio row view also reports to this adapter's onClick.
                view.setOnClickListener(this);
                break;
            case TYPE_VIDEO:
                view = mInflater.inflate(R.layout.detail_layout_item_video, parent, false);
                holder = new DetailVideoViewHolder(mContext, view);
                break;
            case TYPE_TITLE:
                view = mInflater.inflate(R.layout.detail_layout_item_title, parent, false);
                holder = new DetailTitleViewHolder(view);
                break;
            case TYPE_TEXT:
                view = mInflater.inflate(R.layout.detail_layout_item_text, parent, false);
                holder = new DetailTextViewHolder(mContext, view);
                break;
            case TYPE_ACT:
                view = mInflater.inflate(R.layout.detail_layout_item_act, parent, false);
                holder = new DetailActViewHolder(mContext, view);
                break;
            case TYPE_MAP:
                view = mInflater.inflate(R.layout.detail_layout_item_map, parent, false);
                holder = new DetailMapViewHolder(mContext, view);
                break;
            case TYPE_ENROLL:
                final EntryView entryView = new EntryView(mContext);
                holder = new DetailEnrollViewHolder(mContext, entryView);
                entryView.setOnEntryViewListener(new EntryView.OnEntryViewListener() {
                    @Override
                    public void onEntry(DetailItemBean detailItemBean, List<Item> data) {
                        // The listener field is read at click time, so a listener set after the
                        // holder was created still receives the event.
                        if (onItemClickListener != null) {
                            onItemClickListener.entryClick(0, detailItemBean, data);
                        }
                    }

                    @Override
                    public void onLookEntry(DetailItemBean detailItemBean) {
                        if (onItemClickListener != null) {
                            onItemClickListener.entryClick(1, detailItemBean, null);
                        }
                    }
                });
                break;
            case TYPE_INVITE:
                final VoteView voteView = new VoteView(mContext);
                holder = new DetailInvitelViewHolder(mContext, voteView);
                voteView.setOnVoteViewListener(new VoteView.OnVoteViewListener() {
                    @Override
                    public void onVote(DetailItemBean detailItemBean, List<Item> data) {
                        if (onItemClickListener != null) {
                            onItemClickListener.voteClick(0, detailItemBean, data);
                        }
                    }

                    @Override
                    public void onLookVote() {
                        if (onItemClickListener != null) {
                            onItemClickListener.voteClick(1, null, null);
                        }
                    }
                });
                break;
            case TYPE_HOME:
                view = mInflater.inflate(R.layout.detail_layout_item_home, parent, false);
                holder = new DetailHomeViewholder(mContext, view);
                break;
            case TYPE_COMMIT:
                view = mInflater.inflate(R.layout.detail_layout_item_commit, parent, false);
                holder = new DetailCommitViewHolder(mContext, view);
                break;
            case TYPE_ENROLL_RESULT:
                view = mInflater.inflate(R.layout.detail_layout_item_enroll_result, parent, false);
                holder = new DetailResutlViewHolder(mContext, view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseDetailViewHolder holder, int position, List<Object> payloads) {
        // An update with no payload runs the full bind. A non-empty payload list only drives the
        // animation path and leaves the rest of the row as it was.
        if (payloads.isEmpty()) {
            adapter.onBindViewHolder(holder, position);
        } else {
            onBindVH(holder, position, payloads);
        }
    }

    /**
     * Only a list with exactly one Integer payload reaches playAnimation; after
     * notifyHeadBackground(2), for example, the header holder receives 2. If RecyclerView gathers
     * two or more payloads for one row before binding, the list size is not 1 and nothing is done.
     */
    private void onBindVH(BaseDetailViewHolder holder, int position, List<Object> p) {
        switch (p.size()) {
            case 1:
                Object payload = p.get(0);
                if (payload instanceof Integer) {
                    holder.playAnimation((Integer) payload);
                }
                break;
        }
    }

    @Override
    public void onBindViewHolder(final BaseDetailViewHolder holder, int position) {
        bindVH(holder, position);
    }

    /**
     * Recomputes the type from the position instead of reading it from the holder, so it relies on
     * getItemViewType and onCreateViewHolder agreeing for every type. Content holders receive the
     * header bean, the whole content list and their position.
     */
    private void bindVH(final BaseDetailViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_PIC:
                final DetailPicViewHolder picViewHolder = (DetailPicViewHolder) holder;
                picViewHolder.setHeadData(detailBean);
                picViewHolder.setData(mData);
                picViewHolder.fillData(position);
                // The tag keeps the position from this bind, and the delete callback reads it back
                // from the clicked view. A row therefore reports the position it had when it was
                // last bound.
                picViewHolder.iv_head_delelte.setTag(position);
                picViewHolder.iv_head_delelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.itemDelete(v, (int) v.getTag());
                        }
                    }
                });
                break;
            case TYPE_AUDIO:
                final DetailAudioViewHolder audioViewHolder = (DetailAudioViewHolder) holder;
                audioViewHolder.setHeadData(detailBean);
                audioViewHolder.setData(mData);
                audioViewHolder.fillData(position);
                // Content item for this row; position 3, for example, reads mData index 2. The
                // bean is captured now, so a click reports the item bound here even if mData is
                // replaced later without a rebind.
                final DetailItemBean finalItemBean = mData.get(position - 1);
                audioViewHolder.ral_root_item_bg.setTag(position);
                audioViewHolder.ral_root_item_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The default header holder is passed along with the row. It is null
                            // on pages whose header is one of the other variants.
                            onItemClickListener.itemClick(audioViewHolder, headViewHolder, finalItemBean);
                        }
                    }
                });
                audioViewHolder.iv_head_delelte.setTag(position);
                audioViewHolder.iv_head_delelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.itemDelete(v, (int) v.getTag());
                        }
                    }
                });
                break;
            case TYPE_VIDEO:
                final DetailVideoViewHolder videoViewHolder = (DetailVideoViewHolder) holder;
                videoViewHolder.setHeadData(detailBean);
                videoViewHolder.setData(mData);
                videoViewHolder.fillData(position);
                // Same capture as the audio row: a click reports this video item together with the
                // default header holder.
                final DetailItemBean videoBean = mData.get(position - 1);
                videoViewHolder.ral_root_item_bg.setTag(position);
                videoViewHolder.ral_root_item_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.itemClick(videoViewHolder, headViewHolder, videoBean);
                        }
                    }
                });
                videoViewHolder.iv_head_delelte.setTag(position);
                videoViewHolder.iv_head_delelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.itemDelete(v, (int) v.getTag());
                        }
                    }
                });

                break;
            case TYPE_TITLE:
                final DetailTitleViewHolder titleViewHolder = (DetailTitleViewHolder) holder;
                titleViewHolder.setHeadData(detailBean);
                titleViewHolder.setData(mData);
                titleViewHolder.fillData(position);
                break;
            case TYPE_TEXT:
                final DetailTextViewHolder textViewHolder = (DetailTextViewHolder) holder;
                textViewHolder.setHeadData(detailBean);
                textViewHolder.setData(mData);
                textViewHolder.fillData(position);
                textViewHolder.iv_head_delelte.setTag(position);
                textViewHolder.iv_head_delelte.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.itemDelete(v, (int) v.getTag());
                        }
                    }
                });
                break;
            case TYPE_ACT:
                final DetailActViewHolder actViewHolder = (DetailActViewHolder) holder;
                actViewHolder.setHeadData(detailBean);
                actViewHolder.setData(mData);
                actViewHolder.fillData(position);
                break;
            case TYPE_MAP:
                final DetailMapViewHolder mapViewHolder = (DetailMapViewHolder) holder;
                // The map row takes no header bean.
                mapViewHolder.setData(mData);
                mapViewHolder.fillData(position);
                break;
            case TYPE_ZAN:
                // Same test as in onCreateViewHolder. The notice thumbs holder takes only the
                // header bean, not the like list.
                if ("NoticeAct".equals(isFlag) && "ClassDetailActivity".equals(fromAct)) {
                    DetailNoticeThumbsViewHolder noticeViewHolder = (DetailNoticeThumbsViewHolder) holder;
                    noticeViewHolder.setHeadData(detailBean);
                    noticeViewHolder.fillData(position);
                    break;
                }
                DetailZanViewHolder zanViewHolder = (DetailZanViewHolder) holder;
                zanViewHolder.setHeadData(detailBean);
                zanViewHolder.setDataList(mZanData);
                zanViewHolder.fillData(position);
                break;
            case TYPE_COMMENT:
                // After binding, this field holds the most recently bound comment holder.
                commentItemViewHolder = (DetailCommentItemViewHolder) holder;
                commentItemViewHolder.setHeadData(detailBean);
                // Every comment holder receives the whole comment list along with its own
                // position.
                commentItemViewHolder.setDataList(mCommentData);
                commentItemViewHolder.fillData(position);
                break;
            case TYPE_ENROLL:
                final DetailEnrollViewHolder enrollViewHolder = (DetailEnrollViewHolder) holder;
                enrollViewHolder.setHeadData(detailBean);
                enrollViewHolder.setData(mData);
                enrollViewHolder.fillData(position);
                break;
            case TYPE_INVITE:
                final DetailInvitelViewHolder invitelViewHolder = (DetailInvitelViewHolder) holder;
                invitelViewHolder.setHeadData(detailBean);
                invitelViewHolder.setData(mData);
                invitelViewHolder.fillData(position);
                break;
            case TYPE_STAMP:
                final DetailNoticeViewHolder stampViewHolder = (DetailNoticeViewHolder) holder;
                stampViewHolder.setHeadData(detailBean);
                stampViewHolder.fillData(position);
                break;
            case TYPE_BLANK:
                final DetailBlankViewHolder blankViewHolder = (DetailBlankViewHolder) holder;
                // The blank row is bound from its position alone.
                blankViewHolder.fillData(position);
                break;
            case TYPE_COMMIT:
                final DetailCommitViewHolder commitViewHolder = (DetailCommitViewHolder) holder;
                // The commit row takes the content list but no header bean. Its button reports the
                // bound position through onCommitItemClick.
                commitViewHolder.setData(mData);
                commitViewHolder.fillData(position);
                commitViewHolder.btn_commit.setTag(position);
                commitViewHolder.btn_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommitItemClick(v, (int) v.getTag());
                        }
                    }
                });
                break;

            case TYPE_HOME:
                final DetailHomeViewholder homeViewholder = (DetailHomeViewholder) holder;
                homeViewholder.setHeadData(detailBean);
                homeViewholder.fillData(position);
                // The homework row reports clicks through onParentItemClick, using the position
                // tagged here.
                homeViewholder.ral_root_item_bg.setTag(position);
                homeViewholder.ral_root_item_bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onParentItemClick(v, (int) v.getTag());
                        }
                    }
                });
                break;

            case TYPE_ENROLL_RESULT:
                final DetailResutlViewHolder resutlViewHolder = (DetailResutlViewHolder) holder;
                resutlViewHolder.setHeadData(detailBean);
                resutlViewHolder.setData(mData);
                resutlViewHolder.fillData(position);
                break;

            case ITEM_HEADER:
                // The header variant is chosen by the same isFlag tests, in the same order, as in
                // onCreateViewHolder, so the cast matches the holder built there.
                if ("ActHasDataAct".equals(isFlag)) {
                    final DetailAcHeadViewHolder headViewHolder = (DetailAcHeadViewHolder) holder;
                    headViewHolder.setHeadData(detailBean);
                    headViewHolder.fillData(position);
                    headViewHolder.headActivityView.setTag(position);
                    // Only the activity header forwards a concern click. It goes to the head
                    // listener, which is read at click time.
                    headViewHolder.headActivityView.setConcern(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onRecyclerViewHeadClickListener != null) {
                                onRecyclerViewHeadClickListener.onHeadConcern(view);
                            }
                        }
                    });
                } else if ("InviteAct".equals(isFlag)) {
                    final DetailInviteHeadViewHolder headViewHolder = (DetailInviteHeadViewHolder) holder;
                    headViewHolder.setHeadData(detailBean);
                    headViewHolder.fillData(position);
                } else if ("NoticeAct".equals(isFlag)) {
                    DetailNoticeHeadViewHolder headViewHolder = (DetailNoticeHeadViewHolder) holder;
                    headViewHolder.setHeadData(detailBean);
                    headViewHolder.fillData(position);
                } else if ("RecipeAct".equals(isFlag)) {
                    final DetailRecipeViewHolder headViewHolder = (DetailRecipeViewHolder) holder;
                    headViewHolder.setHeadData(detailBean);
                    headViewHolder.fillData(position);
                } else {
                    final DetailHeadViewHolder headViewHolder = (DetailHeadViewHolder) holder;
                    headViewHolder.setHeadData(detailBean);
                    headViewHolder.fillData(position);
                }
                break;
            case ITEM_DEFAULT:
                final DetailDefaultViewHolder defaultViewHolder = (DetailDefaultViewHolder) holder;
                defaultViewHolder.setHeadData(detailBean);
                defaultViewHolder.fillData(position);
                break;
            case ITEM_THE_END:
                final DetailtheEndViewHolder theEndViewHolder = (DetailtheEndViewHolder) holder;
                theEndViewHolder.setHeadData(detailBean);
                theEndViewHolder.fillData(position);
                break;
        }

    }

    /**
     * Stores the header bean without notifying. Rows show it on their next bind, so set it before
     * setMidData or notify afterwards.
     */
    public void setHeadData(DetailBean bean) {
        this.detailBean = bean;
    }

    /**
     * 添加中间内容
     */
    public void setMidData(List<DetailItemBean> data) {
        // A non-empty list is copied, so later changes to the caller's list do not reach the
        // adapter; null or empty clears the current list. Both cases refresh the whole list, which
        // also rebinds the like and comment rows with whatever like and comment data is set at
        // that point.
        if (null != data && !data.isEmpty()) {
            mData = new ArrayList<>(data);
        } else {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获得中间的数据
     */
    public List<DetailItemBean> getMidData() {
        // Returns the adapter's own list rather than a copy, so changes the caller makes show up
        // in the adapter without a notify. An empty list gives null.
        boolean notIsNull = mData != null;
        boolean hasData = mData.size() > 0;
        if (notIsNull & hasData) {
            return mData;
        }
        return null;
    }

    /**
     * 添加点赞资料
     */
    public void setZanData(List<DetailZanBean> data) {
        // Unlike setMidData, nothing is notified here. The like row picks up the new list at its
        // next bind, for example when setMidData is called afterwards.
        if (null != data && !data.isEmpty()) {
            mZanData = new ArrayList<>(data);
        } else {
            mZanData.clear();
        }
    }

    /**
     * 添加评论资料
     */
    public void setCommnetData(List<DetailCommentBean> data) {
        // The comment count changes getItemCount at once, but no notify is sent. Call this before
        // setMidData, or notify yourself, so that the list's row count stays in step.
        if (null != data && !data.isEmpty()) {
            mCommentData = new ArrayList<>(data);
        } else {
            mCommentData.clear();
        }
    }

    @Override
    public int getItemCount() {
        // The 4 is for the fixed rows: the header, the slot after the content, the like row and
        // the closing blank. With 3 content items and 2 comments this gives 9 positions, 0 to 8.
        return mData.size() + 4 + mCommentData.size();
    }

    @Override
    public int getItemViewType(int position) {
        int midSize = mData.size();
        int commentSize = mCommentData.size();
        // Trace with 3 content items and 2 comments: 0 is the header; 1 to 3 are content; 4 is the
        // stamp, empty or end row depending on the page flag; 5 is likes; 6 and 7 are comments; 8
        // is the blank. No position within getItemCount reaches the final return of 0.
        if (position == 0) {
            return ITEM_HEADER;
        } else if (position > 0 && position < midSize + 1) {
            return getTypeByPos(position);
        } else if (position == midSize + 1) {
            // ActHasDataAct pages, RecipeAct pages and any other flag get the end row here.
            if ("NoticeAct".equals(isFlag)) {
                return TYPE_STAMP;
            } else if ("InviteAct".equals(isFlag)) {
                return TYPE_EMPTY;
            } else {
                return ITEM_THE_END;
            }
        } else if (position == midSize + 2) {
            return TYPE_ZAN;
        } else if (position > midSize + 2 && position <= midSize + 2 + commentSize) {
            return TYPE_COMMENT;
        } else if (position == midSize + 3 + commentSize) {
            return TYPE_BLANK;
        }
        return 0;
    }

    /**
     * Picks the content row type from the bean at mData index position - 1. The default-layout
     * flag wins over any contentType. Content types "1", "8" and "11" are further split by
     * getType(): 1 gives a picture, 2 audio, 3 video and 4 text, while any other value gives the
     * default layout. A
     * contentType not listed keeps the initial TYPE_PIC.
     */
    private int getTypeByPos(int position) {
        int viewType = TYPE_PIC;
        // Content positions start at 1, so the index is position - 1. getItemViewType only calls
        // this for positions 1 to mData.size().
        DetailItemBean data = mData.get(position - 1);
        boolean isDefaultLayout = mData.get(position - 1).isDefaultLayout();
        if (isDefaultLayout) {
            return ITEM_DEFAULT;
        }
        String contentType = data.getContentType();
        if ("1".equals(contentType) || "8".equals(contentType) || "11".equals(contentType)) {
            int type = data.getType();
            if (type==1) {
                viewType = TYPE_PIC;
            } else if (type==2) {
                viewType = TYPE_AUDIO;
            } else if (type==3) {
                viewType = TYPE_VIDEO;
            }else if(type == 4){
                viewType = TYPE_TEXT;
            } else {
                // Unknown subtypes use the default layout row, which has its own holder case.
                viewType = ITEM_DEFAULT;
            }
        } else if ("2".equals(contentType)) {
            viewType = TYPE_TITLE;
        } else if ("5".equals(contentType)) {
            viewType = TYPE_ACT;
        } else if ("6".equals(contentType)) {
            // Content type 6 always shows as a picture row, whatever its subtype.
            viewType = TYPE_PIC;
        } else if ("7".equals(contentType)) {
            viewType = TYPE_MAP;
        } else if ("9".equals(contentType)) {
            viewType = TYPE_ENROLL;
        } else if ("10".equals(contentType)) {
            viewType = TYPE_INVITE;
        } else if ("1001".equals(contentType)) { //评论表格
            viewType = TYPE_COMMIT;
        } else if ("1002".equals(contentType)) { //家长作业
            viewType = TYPE_HOME;
        } else if ("1003".equals(contentType)) { //活动结束看报名结果
            viewType = TYPE_ENROLL_RESULT;
        }
        return viewType;
    }

    /**
     * Receives clicks on the whole audio row view, registered in getMidLayoutByType. The row's
     * item click handling goes through the listener set on ral_root_item_bg in bindVH.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Callbacks for row events. Each call site checks for null first, so leaving the listener
     * unset drops the events.
     */
    public interface onRecyclerViewItemClickListener {
        void itemClick(BaseDetailViewHolder holder, DetailHeadViewHolder headViewHolder, DetailItemBean detailItemBean);

        void itemDelete(View v, int position);

        void onHeadThumpsClick(View view, int position, DetailtheEndViewHolder viewHolder); //点赞

        /**
         * type is 0 when an entry is submitted with the chosen items, and 1 when the entries are
         * viewed, in which case data is null.
         */
        void entryClick(int type, DetailItemBean detailItemBean, List<Item> data);

        /**
         * type is 0 for a vote with the bean and the selected items, and 1 when the results are
         * viewed, with both arguments null.
         */
        void voteClick(int type, DetailItemBean detailItemBean, List<Item> data);//投票

        void onCommitItemClick(View v, int position);

        void onParentItemClick(View v, int position);
    }

    /**
     * Reports clicks on the concern control of the activity header only.
     */
    public interface onRecyclerViewHeadClickListener {
        void onHeadConcern(View view);
    }

    /**
     * Rows read this field at click time, except the end row, which receives it when it is
     * created.
     */
    public void setOnRecyclerViewItemClickListener(onRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnonRecyclerViewHeadClickListener(onRecyclerViewHeadClickListener onRecyclerViewHeadClickListener) {
        this.onRecyclerViewHeadClickListener = onRecyclerViewHeadClickListener;
    }

    /**
     * Sends playState as a payload to position 0, so the header's playAnimation runs without a
     * full rebind of the header.
     */
    public void notifyHeadBackground(int playState) {
        notifyItemChanged(0, playState);
    }


    /**
     * Stops whichever of the notice, invite, default and activity header holders have been
     * created; the recipe header holder is not included. Holders that were never created are still
     * null and are skipped.
     */
    public void stopAnimation() {
        if (noticeHeadViewHolder != null) {
            noticeHeadViewHolder.stopAnimation();
        }

        if (inviteHeadViewHolder != null) {
            inviteHeadViewHolder.stopAnimation();
        }

        if (headViewHolder != null) {
            headViewHolder.stopAnimation();
        }

        if (actHeadViewHolder != null) {
            actHeadViewHolder.stopAnimation();
        }


    }

}
