/*
 * Builds the edit screen's RecyclerView from a fixed row layout: two head rows (the head card at
 * position 0 and an optional recipe-add row at position 1), one row for each ActEditBean, then one
 * foot row. getItemViewType maps each position and bean field to a view-type code.
 * onCreateViewHolder maps that code to a layout and holder class, and onBindViewHolder fills the
 * holder from the head bean, its bean or the foot bean. Callers mostly pass real positions, which
 * are indexes into mDataList, and the adapter adds HEAD_COUNT before notifying. Partial updates
 * send an int payload that the payload overload of onBindViewHolder turns into one holder refresh
 * call.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEditFootBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.ActivityHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.AddAndDeleteHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.AddRecipeHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.BaseSubjectEditHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.EmptyHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.EntryHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.FootHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.HeadNotifyHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.HeadSubjectHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.LastAddHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.MapHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.MaterialHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.NotifyMoreHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.SubtitleHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.ThirdHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.TipHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.holder.VoteHolder;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

import java.util.Collections;
import java.util.List;

/**
 * description:编辑界面的适配器
 */

public class SubjectEditAdapter extends RecyclerView.Adapter<BaseSubjectEditHolder> {

    /**
     * Held by reference, not copied: swapBean, removeItem and notifyContent change the caller's
     * list directly. Null counts as zero data rows.
     */
    private List<ActEditBean> mDataList;
    private Context mContext;
    private SubjectEditFootBean mFootBean;
    private SubjectHeadBean mHeadBean;
    private SubjectEditListener mSubjectEditListener;

    /**
     * Offset between real positions and adapter positions; getItemViewType also hard-codes
     * positions 0 and 1 as the two head rows.
     */
    private int HEAD_COUNT = 2;
    private int FOOT_COUNT = 1;

    /**
     * Also the fallback for unknown head, content and otherType values, which render as a blank
     * View.
     */
    private static final int TYPE_EMPTY = 0;

    /**
     * Head codes stay below 100; onBindViewHolder uses type < 100 to decide which rows get the
     * head bean.
     */
    private static final int TYPE_HEAD_ACTIVITY = 1;
    private static final int TYPE_HEAD_SUBJECT = 2;
    private static final int TYPE_HEAD_NOTIFY = 3;

    private static final int TYPE_FOOT = 101;

    private static final int TYPE_THIRD = 201;
    private static final int TYPE_RECIPE_ADD = 202;

    private static final int TYPE_ADD_1 = 203;
    private static final int TYPE_ADD_2 = 204;
    private static final int TYPE_ADD_3 = 205;
    private static final int TYPE_NOTIFY_MORE = 206;

    private static final int TYPE_TEXT_MATERIAL = 301;
    private static final int TYPE_SMALL_TITLE = 302;
    private static final int TYPE_ACTIVITY_OR_SUBJECT = 303;
    private static final int TYPE_ENTRY = 304;
    private static final int TYPE_VOTE = 305;
    private static final int TYPE_TIP = 306;
    private static final int TYPE_MAP = 307;

    /**
     * Only matters when activityType is 23: with no material, position 1 shows the recipe add row.
     */
    private boolean isHasMaterial = false;


    /**
     * Payload codes passed to notifyItemChanged and read in the payload onBindViewHolder; each
     * value must stay distinct.
     */
    private static final int REFRESH_THIRD = 0;
    private static final int REFRESH_SUBTITLE_ADD = 1;
    private static final int REFRESH_ADD = 2;
    private static final int REFRESH_PRIVACY = 3;
    private static final int REFRESH_MUSIC = 4;
    private static final int REFRESH_TEMPLATE = 5;
    private static final int REFRESH_TITLE = 6;
    private static final int REFRESH_CONTENT = 7;


    public SubjectEditAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BaseSubjectEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any code not matched below falls through to the EmptyHolder created after the chain.
        BaseSubjectEditHolder baseSubjectEditHolder = null;
        if (viewType == TYPE_EMPTY) {
            baseSubjectEditHolder = new EmptyHolder(new View(parent.getContext()), mSubjectEditListener);
        } else if (viewType == TYPE_HEAD_SUBJECT || viewType == TYPE_HEAD_ACTIVITY) {
            View headView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_head_subject, parent, false);
            baseSubjectEditHolder = new HeadSubjectHolder(headView, mSubjectEditListener);
        } else if (viewType == TYPE_HEAD_NOTIFY) {
            View headNotiView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_head_notify, parent, false);
            baseSubjectEditHolder = new HeadNotifyHolder(headNotiView, mSubjectEditListener);
        } else if (viewType == TYPE_FOOT) {
            View footView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_foot, parent, false);
            baseSubjectEditHolder = new FootHolder(footView, mSubjectEditListener);

        } else if (viewType == TYPE_THIRD) {
            View thiView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_third, parent, false);
            baseSubjectEditHolder = new ThirdHolder(thiView, mSubjectEditListener);
        } else if (viewType == TYPE_RECIPE_ADD) {
            View recipeView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_add_recipe, parent, false);
            baseSubjectEditHolder = new AddRecipeHolder(recipeView, mSubjectEditListener);

        } else if (viewType == TYPE_ADD_1) {
            View addView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_add_1, parent, false);
            baseSubjectEditHolder = new LastAddHolder(addView, mSubjectEditListener);
        } else if (viewType == TYPE_ADD_2) {
            View addView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_add_2, parent, false);
            baseSubjectEditHolder = new LastAddHolder(addView, mSubjectEditListener);
        } else if (viewType == TYPE_ADD_3) {
            View addView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_add, parent, false);
            baseSubjectEditHolder = new LastAddHolder(addView, mSubjectEditListener);
        } else if (viewType == TYPE_NOTIFY_MORE) {
            // Uses the head notify layout but a different holder class.
            View notifyMoreView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_head_notify, parent, false);
            baseSubjectEditHolder = new NotifyMoreHolder(notifyMoreView, mSubjectEditListener);
        } else if (viewType == TYPE_TEXT_MATERIAL) {
            View materialView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_material, parent, false);
            baseSubjectEditHolder = new MaterialHolder(materialView, mSubjectEditListener);
        } else if (viewType == TYPE_SMALL_TITLE) {
            View smallView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_subtitle, parent, false);
            baseSubjectEditHolder = new SubtitleHolder(smallView, mSubjectEditListener);
        } else if (viewType == TYPE_ACTIVITY_OR_SUBJECT) {
            View actView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_activity, parent, false);
            baseSubjectEditHolder = new ActivityHolder(actView, mSubjectEditListener);
        } else if (viewType == TYPE_ENTRY) {
            View entryView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_entry, parent, false);
            baseSubjectEditHolder = new EntryHolder(entryView, mSubjectEditListener);
        } else if (viewType == TYPE_VOTE) {
            View voteView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_vote, parent, false);
            baseSubjectEditHolder = new VoteHolder(voteView, mSubjectEditListener);
        } else if (viewType == TYPE_TIP) {
            View tipView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_tip, parent, false);
            baseSubjectEditHolder = new TipHolder(tipView, mSubjectEditListener);
        } else if (viewType == TYPE_MAP) {
            View mapView = LayoutInflater.from(mContext).inflate(R.layout.activity_subject_edit_item_map, parent, false);
            baseSubjectEditHolder = new MapHolder(mapView, mSubjectEditListener);
        }
        if (baseSubjectEditHolder == null) {
            baseSubjectEditHolder = new EmptyHolder(new View(parent.getContext()), mSubjectEditListener);
        }
        return baseSubjectEditHolder;
    }

    @Override
    public void onBindViewHolder(BaseSubjectEditHolder holder, int position) {

        // Uses the type recorded on the holder, so the switch matches the holder
        // onCreateViewHolder built.
        int type = holder.getItemViewType();

        // TYPE_EMPTY is 0, so blank rows also get the head bean here. The checks below are
        // separate ifs, so a holder that matches more than one gets fillData more than once.
        if (type < 100) {
            holder.fillData(mHeadBean);
        }

        if (type == TYPE_THIRD || type == TYPE_NOTIFY_MORE) {
            holder.fillData(mHeadBean);
        }

        if (type == TYPE_RECIPE_ADD) {
            // The cast picks the ActEditBean overload of fillData and passes null.
            holder.fillData((ActEditBean) null);
        }

        if (type == TYPE_ADD_1 || type == TYPE_ADD_2 || type == TYPE_ADD_3) {
            holder.fillData(getDataByRealPosition(getRealPosition(position)));
        }

        // Content rows get their bean only through this check, if their holder extends
        // AddAndDeleteHolder. Holders of other types not matched elsewhere get no fillData call.
        if (holder instanceof AddAndDeleteHolder) {
            holder.fillData(getDataByRealPosition(getRealPosition(position)));
        }

        if (type == TYPE_FOOT) {
            holder.fillData(mFootBean);
        }
    }

    @Override
    public void onBindViewHolder(BaseSubjectEditHolder holder, int position, List<Object> payloads) {
        // RecyclerView can merge several payloads for one row, so each is applied in order. Codes
        // outside the REFRESH set are ignored, and an empty list falls back to a full bind.
        if (payloads != null && !payloads.isEmpty()) {
            for (int i = 0, size = payloads.size(); i < size; i++) {
                int type = (int) payloads.get(i);
                if (type == REFRESH_THIRD) {
                    holder.refreshParentAddition();
                } else if (type == REFRESH_SUBTITLE_ADD) {
                    holder.refreshSubtitleAdd();

                } else if (type == REFRESH_ADD) {
                    holder.refreshAdd();
                } else if (type == REFRESH_PRIVACY) {
                    holder.refreshPrivacy();
                } else if (type == REFRESH_MUSIC) {
                    holder.refreshMusic();
                } else if (type == REFRESH_TEMPLATE) {
                    holder.refreshTemplate();
                } else if (type == REFRESH_TITLE) {
                    holder.refreshTitle();
                } else if (type == REFRESH_CONTENT) {
                    holder.refreshContent();
                }
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 beans give 2 + 5 + 1 = 8 rows, with the foot at position 7.
        return HEAD_COUNT + getDataCount() + FOOT_COUNT;
    }


    public int getDataCount() {
        return mDataList == null ? 0 : mDataList.size();
    }


    @Override
    public int getItemViewType(int position) {
        int type = TYPE_EMPTY;
        if (position == 0) {  //head
            type = getHeadType();
        } else if (position == 1) {  // recipe add
            if (mHeadBean != null && mHeadBean.activityType == 23) {
                if (!isHasMaterial) { //没有素材时显示加号
                    type = TYPE_RECIPE_ADD;
                }
            }
        } else if (position == getItemCount() - 1) {
            type = getFootType();
        } else {
            // Reached only when there is at least one bean, so mDataList is non-null here. With 3
            // beans, positions 2 to 4 map to indexes 0 to 2 and position 5 is the foot.
            int realPosition = position - HEAD_COUNT;
            ActEditBean bean = mDataList.get(realPosition);
            type = getContentType(bean);
        }
        return type;
    }

    private int getHeadType() {
        int type = TYPE_EMPTY;
        if (mHeadBean == null) {
            type = TYPE_EMPTY;
        } else {
            // Compares the decimal text of activityType. 1, 7, 8, 9, 10, 15 and 16 give the
            // activity head; 6 and 20 to 24 give the notify head; any other value gives a blank
            // head.
            String temp = String.valueOf(mHeadBean.activityType);
            if ("1".equals(temp)
                    || "10".equals(temp)
                    || "16".equals(temp)
                    || "7".equals(temp) || "8".equals(temp)
                    || "9".equals(temp)) {
                type = TYPE_HEAD_ACTIVITY;
            } else if ("15".equals(temp)) {
                type = TYPE_HEAD_ACTIVITY;
            } else if ("6".equals(temp) || "20".equals(temp) || "21".equals(temp)) {
                type = TYPE_HEAD_NOTIFY;
            } else if ("22".equals(temp)) {
                type = TYPE_HEAD_NOTIFY;
            } else if ("23".equals(temp)) {
                type = TYPE_HEAD_NOTIFY;
            } else if ("24".equals(temp)) {
                type = TYPE_HEAD_NOTIFY;
            }
        }
        return type;
    }

    private int getContentType(ActEditBean bean) {
        int type = TYPE_EMPTY;
        if (bean == null) {
            type = TYPE_EMPTY;
        } else if (bean.otherType != 0) {
            type = dealOtherType(bean);
        } else {
            String contentType = bean.getContentType();
            if ("1".equals(contentType)) {
                type = TYPE_TEXT_MATERIAL;
            } else if ("2".equals(contentType)) {
                type = TYPE_SMALL_TITLE;
            } else if ("5".equals(contentType)) {
                type = TYPE_ACTIVITY_OR_SUBJECT;
            } else if ("7".equals(contentType)) {
                type = TYPE_MAP;
            } else if ("9".equals(contentType)) {
                type = TYPE_ENTRY;
            } else if ("10".equals(contentType)) {
                type = TYPE_VOTE;
            } else if ("11".equals(contentType)) {
                type = TYPE_TIP;
            } else {
                type = TYPE_TEXT_MATERIAL;
            }
        }

        return type;
    }

    /**
     * otherType 1 to 3 pick the three add layouts, 4 the third row and 5 the notify-more row; any
     * other non-zero value gives TYPE_EMPTY.
     */
    private int dealOtherType(ActEditBean bean) {
        int type = TYPE_EMPTY;

        if (bean.otherType == 1) {
            type = TYPE_ADD_1;
        } else if (bean.otherType == 2) {
            type = TYPE_ADD_2;
        } else if (bean.otherType == 3) {
            type = TYPE_ADD_3;
        } else if (bean.otherType == 4) {
            type = TYPE_THIRD;
        } else if (bean.otherType == 5) {
            type = TYPE_NOTIFY_MORE;
        }
        return type;
    }

    public void setHeadBean(SubjectHeadBean headBean) {
        this.mHeadBean = headBean;
        notifyHeadItem(0);
        notifyHeadItem(1); // position 1's type depends on the head bean's activityType
        if (mHeadBean == null) {
            return;
        }
    }

    /**
     * Replaces the whole list; notifyAllData then rebinds every row, including heads and foot.
     */
    public void setData(List<ActEditBean> dataList) {
        mDataList = dataList;
        notifyAllData();
    }

    /**
     * Only the foot row is rebound; its position comes from the current data count.
     */
    public void setFootBean(SubjectEditFootBean bean) {
        mFootBean = bean;
        notifyFootItem();
    }

    /**
     * Each holder gets this listener when it is created, so it should be set before rows are
     * built; holders that already exist keep the old one.
     */
    public void setSubjectEditListener(SubjectEditListener subjectEditListener) {
        mSubjectEditListener = subjectEditListener;
    }

    /**
     * Converts an adapter position to a list index, for example 5 to 3. Head rows give negative
     * values, which getDataByRealPosition turns into null.
     */
    public int getRealPosition(int position) {
        return position - HEAD_COUNT;
    }

    /**
     * Returns null for a null list or an index out of range, so binding an add row never throws
     * here.
     */
    public ActEditBean getDataByRealPosition(int position) {
        if (mDataList == null) {
            return null;
        }
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }


    /**
     * from and to are real positions with no bounds check: Collections.swap throws on a bad index,
     * and mDataList must be non-null.
     */
    public void swapBean(int from, int to) {
        Collections.swap(mDataList, from, to);
        notifyItemMoved(from + HEAD_COUNT, to + HEAD_COUNT);
    }


    //*****刷新方法*******
    public void notifyHeadItem(int position) {
        // Only positions 0 and 1 are accepted; other values are ignored.
        if (position < 0 || position >= HEAD_COUNT) {
            return;
        }
        notifyItemChanged(position);
    }

    public void notifyContent(int realPosition) {
        // No bounds check; the caller must pass a valid index.
        notifyItemChanged(realPosition + HEAD_COUNT);
    }

    private int getFootType() {
        return TYPE_FOOT;
    }

    // The list may have changed size, for example a reload with fewer rows, so every row is
    // reported changed, not just a range.
    public void notifyAllData() {
        notifyDataSetChanged();
    }

    public void notifyInsert(int realPosition) {
        // The bean must already be in mDataList at realPosition, or the row count will not match.
        notifyItemInserted(realPosition + HEAD_COUNT);
    }

    public void notifyFootItem() {
        // The foot's adapter position is HEAD_COUNT plus the data count; for 4 beans that is 6.
        notifyItemChanged(HEAD_COUNT + getDataCount());
    }

    /**
     * Out-of-range indexes and a null list are ignored; otherwise the bean is removed and later
     * rows shift up by one.
     */
    public void removeItem(int realPosition) {
        if (mDataList == null) {
            return;
        }
        if (realPosition < 0 || realPosition >= mDataList.size()) {
            return;
        }

        mDataList.remove(realPosition);
        notifyItemRemoved(realPosition + HEAD_COUNT);
    }

    /**
     * Only the first bean with otherType 4 is notified; the loop stops there.
     */
    public void refreshParentAddition() {
        if (mDataList == null) {
            return;
        }
        for (int i = 0, size = mDataList.size(); i < size; i++) {
            if (mDataList.get(i).otherType == 4) {
                int realPosition = i + HEAD_COUNT;
                notifyItemChanged(realPosition, REFRESH_THIRD);
                return;
            }
        }
    }

    /**
     * notifyItemChanged makes RecyclerView ask for position 1's type again, so the row switches
     * between the add row and a blank row.
     */
    public void refreshRecipeAddition(boolean isHasMaterial) {
        this.isHasMaterial = isHasMaterial;
        notifyHeadItem(1);
    }

    /**
     * position is a real position, despite its name.
     */
    public void notifySubTitleLastAdd(int position) {
        int realPosition = position + HEAD_COUNT;
        notifyItemChanged(realPosition, REFRESH_SUBTITLE_ADD);
    }

    /**
     * A count below 1 is ignored; the range starts at position plus HEAD_COUNT.
     */
    public void notifyRangeSubTitleLastAdd(int position, int count) {
        if (count < 1) {
            return;
        }
        int realPosition = position + HEAD_COUNT;
        notifyItemRangeChanged(realPosition, count, REFRESH_SUBTITLE_ADD);

    }

    public void notifyAdd(int position) {
        int realPosition = position + HEAD_COUNT;
        notifyItemChanged(realPosition, REFRESH_ADD);
    }

    public void notifyRangeAdd(int position, int count) {
        if (count < 1) {
            return;
        }
        int realPosition = position + HEAD_COUNT;
        notifyItemRangeChanged(realPosition, count, REFRESH_ADD);
    }

    /**
     * Notifies the head row plus every otherType 5 row, not just the first, unlike
     * refreshParentAddition.
     */
    public void refreshPrivacy() {
        int position = 0;
        notifyItemChanged(position, REFRESH_PRIVACY);

        for (int i = 0, size = getDataCount(); i < size; i++) {
            if (mDataList.get(i).otherType == 5) {
                notifyItemChanged(i + HEAD_COUNT, REFRESH_PRIVACY);
            }
        }
    }

    /**
     * Same targets as refreshPrivacy: the head row and every otherType 5 row, this time with the
     * music payload.
     */
    public void refreshMusic() {
        int position = 0;
        notifyItemChanged(position, REFRESH_MUSIC);

        for (int i = 0, size = getDataCount(); i < size; i++) {
            if (mDataList.get(i).otherType == 5) {
                notifyItemChanged(i + HEAD_COUNT, REFRESH_MUSIC);
            }
        }
    }

    /**
     * Same targets as refreshPrivacy, with the template payload.
     */
    public void refreshTemplate() {
        int position = 0;
        notifyItemChanged(position, REFRESH_TEMPLATE);

        for (int i = 0, size = getDataCount(); i < size; i++) {
            if (mDataList.get(i).otherType == 5) {
                notifyItemChanged(i + HEAD_COUNT, REFRESH_TEMPLATE);
            }
        }
    }

    /**
     * Moves one bean by adjacent swaps, each with its own notifyItemMoved. For [A,B,C,D] from 0 to
     * 3, the swaps (0,1), (1,2) and (2,3) give [B,C,D,A]. Positions are real positions.
     */
    public void move(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        int step = fromPosition > toPosition ? -1 : 1;
        while (fromPosition != toPosition) {
            int temp = fromPosition + step;
            swapBean(fromPosition, temp);
            fromPosition = temp;
        }
    }

    /**
     * Only the head row gets the title payload.
     */
    public void refreshTitle() {
        notifyItemChanged(0, REFRESH_TITLE);
    }

    /**
     * Updates the first bean whose detailId matches and refreshes only its content; a null id or
     * no match does nothing.
     */
    public void notifyContent(String detailId, String content) {
        if (detailId == null) {
            return;
        }
        for (int i = 0, size = getDataCount(); i < size; i++) {
            if (detailId.equals(mDataList.get(i).getDetailId())) {
                mDataList.get(i).setDetailContent(content);
                notifyItemChanged(HEAD_COUNT + i, REFRESH_CONTENT);
                break;
            }
        }
    }

    /**
     * Like the two-argument overload, and also stores the material id and type on the matched bean
     * before the content payload is sent.
     */
    public void notifyContent(String detailId, String content, String mdId, String resType) {
        if (detailId == null) {
            return;
        }
        for (int i = 0, size = getDataCount(); i < size; i++) {
            if (detailId.equals(mDataList.get(i).getDetailId())) {
                mDataList.get(i).setDetailContent(content);
                mDataList.get(i).setDetailMaterialId(mdId);
                mDataList.get(i).setType(resType);
                notifyItemChanged(HEAD_COUNT + i, REFRESH_CONTENT);
                break;
            }
        }
    }

}
