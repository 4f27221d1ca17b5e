/*
 * Shows a poll from a DetailItemBean as a vertical list with one row per item whose isDel is not
 * 2, followed by a vote count line. When getIsChosen() is 1 the rows are tappable options with a
 * selected/unselected icon, followed by a vote button. Otherwise each row shows the item's count,
 * a progress bar and its percentage of the total. Choices are kept in each Item's isSelect; when
 * getIsMulti() is 1, mLastChooseBean and mLaseChooseView remember the last pick so only one stays
 * selected. showVoteBean removes all children and rebuilds them, and the button and count line
 * made in initView are re-added each time.
 */
package com.cyterex.kindergartenParents.myres.act.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.act.bean.Item;

import java.util.List;

public class VoteView extends LinearLayout {

    private Button mVoteButton;
    private TextView mVoteNumber;
    private DetailItemBean itemBean;
    private OnVoteViewListener mOnVoteViewListener;
    /**
     * The last item picked in single-choice mode; the next line holds its icon, so switchVote can
     * clear it when another item is picked. Neither is reset on a rebuild.
     */
    private Item mLastChooseBean;
    private ImageView mLaseChooseView;
    private int mTextColor = Color.BLACK;
    private boolean isShowResult = false;
    private boolean isShowButton = true;

    public VoteView(Context context) {
        this(context, null);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setVoteBean(DetailItemBean itemBean) {
        this.itemBean = itemBean;
        if (itemBean != null) showVoteBean();
    }

    public void setOnVoteViewListener(OnVoteViewListener onVoteViewListener) {
        this.mOnVoteViewListener = onVoteViewListener;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.mTextColor = textColor;
        // showVoteBean dereferences itemBean unguarded, so a rebuild runs only once a bean exists.
        if (itemBean != null) showVoteBean();
    }

    public void setShowResult(boolean showResult) {
        isShowResult = showResult;
        mVoteNumber.setVisibility(isShowResult ? VISIBLE : GONE);
    }

    public void setShowButton(boolean showButton) {
        isShowButton = showButton;
        // Only toggles visibility; unlike the colour setter it does not rebuild the rows.
        mVoteButton.setVisibility(isShowButton ? VISIBLE : GONE);
    }

    /**
     * Precondition: itemBean is non-null; both callers check this before calling.
     */
    private void showVoteBean() {
        List<Item> itemList = itemBean.getItemList();
        if (itemList != null) {
            boolean isCanVote = itemBean.getIsChosen() == 1;
            if (isCanVote) {
                showVote();
                addVoteButton(isCanVote);
            } else {
                showVoteResult();
            }
            mVoteNumber.setText(String.format
                    ("已投票(%d)", itemBean.getUserCount()));
            addView(mVoteNumber);
        }
    }

    /**
     * Single choice example: tap A and A is selected; tap B and A is cleared while B is selected;
     * tap B again and B is cleared but stays the remembered last choice.
     */
    private void switchVote(ImageView statusIcon, Item item) {
        if (itemBean.getIsMulti() == 1) {
            // Single choice: deselect the previously chosen item
            if (mLastChooseBean == null) {
                item.isSelect = true;
                changeVoteStatus(statusIcon, true);
            } else {
                // Tapping the current choice toggles it, so single choice can end with nothing
                // selected.
                if (mLastChooseBean == item) {
                    item.isSelect = !item.isSelect;
                    changeVoteStatus(statusIcon, item.isSelect);
                } else {
                    mLastChooseBean.isSelect = false;
                    changeVoteStatus(mLaseChooseView, false);
                    item.isSelect = true;
                    changeVoteStatus(statusIcon, true);
                }
            }
            mLastChooseBean = item;
            mLaseChooseView = statusIcon;
        } else {
            // Multiple choice: each tap toggles only this item.
            item.isSelect = !item.isSelect;
            changeVoteStatus(statusIcon, item.isSelect);
        }
    }

    private void changeVoteStatus(ImageView statusIcon, boolean isSelect) {
        statusIcon.setImageResource(isSelect ?
                R.drawable.vote_select :
                R.drawable.vote_no_select);
    }

    private void showVote() {
        removeAllViews();
        List<Item> itemList = itemBean.getItemList();
        int len = itemList.size();
        for (int i = 0; i < len; i++) {
            final Item item = itemList.get(i);
            if (item.isDel == 2)
                continue;
            View inflate = LayoutInflater.from(getContext()).
                    inflate(R.layout.view_vote_item_use, this, false);
            final ImageView status =
                    (ImageView) inflate.findViewById(R.id.view_vote_item_use_status);
            TextView title = (TextView) inflate.findViewById(R.id.view_vote_item_use_name);
            title.setTextColor(mTextColor);
            addView(inflate);
            inflate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchVote(status, item);
                }
            });
            // Restores a saved selection. Clearing isSelect first lets switchVote set it back to
            // true and update the icon; in single-choice mode this also records the item as the
            // last choice and clears the previous one's flag.
            if (item.isSelect) {
                item.isSelect = false;
                switchVote(status, item);
            }
            title.setText(item.itemTitle == null ? "" : item.itemTitle);

        }

    }

    private void showVoteResult() {
        removeAllViews();
        List<Item> itemList = itemBean.getItemList();
        int len = itemList.size();
        // The first pass sums the counts of shown items so every bar and percentage uses the same
        // denominator.
        int totalCount = 0;
        for (int i = 0; i < len; i++) {
            Item item = itemList.get(i);
            if (item.isDel == 2)
                continue;
            totalCount += itemList.get(i).count;
        }
        for (int i = 0; i < len; i++) {
            Item item = itemList.get(i);
            if (item.isDel == 2)
                continue;
            View inflate = LayoutInflater.from(getContext()).
                    inflate(R.layout.view_vote_item_used, this, false);
            addView(inflate);
            TextView tvName = (TextView) inflate.findViewById(R.id.view_vote_item_used_name);
            TextView tvPercent = (TextView) inflate.findViewById(R.id.view_vote_item_used_percent);
            TextView tvCount = (TextView) inflate.findViewById(R.id.view_vote_item_used_count);
            ProgressBar pbBar = (ProgressBar) inflate.findViewById(R.id.view_vote_item_used_bar);
            tvName.setText(item.itemTitle == null ? "" : item.itemTitle);
            tvCount.setText(item.count + "票");
            // For example, counts 3 and 5 give a max of 8 with bars at 3/8 and 5/8. A zero total
            // leaves both max and progress at 0.
            pbBar.setMax(totalCount);
            pbBar.setProgress(item.count);
            tvName.setTextColor(mTextColor);
            tvPercent.setTextColor(mTextColor);
            tvCount.setTextColor(mTextColor);
            // For example, 3 * 100 / 8 = 37.5, which shows as "38%". A zero total shows "0%".
            tvPercent.setText(String.format("%.0f%%", totalCount == 0 ? 0d : item.count * 100d / totalCount));
        }
    }

    public void addVoteButton(boolean isClick) {
        // getIsMulti() of 2 adds " (多选)" to the label; false gives the grey "已投票" state.
        mVoteButton.setText(isClick ?
                String.format("投票%s", (itemBean.getIsMulti() == 2 ? " (多选)" : "")) :
                "已投票");
        // The button's background must be a GradientDrawable or the cast throws.
        GradientDrawable background = (GradientDrawable) mVoteButton.getBackground();
        background.setColor(isClick ? 0xff00afff : 0xff9f9f9f);
        mVoteButton.setClickable(isClick);
        addView(mVoteButton);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mVoteButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.view_invite_item_button, this, false);
        mVoteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVoteViewListener != null && itemBean != null
                        && itemBean.getItemList() != null) {
                    // The listener gets the list whose isSelect flags hold the current choices.
                    mOnVoteViewListener.onVote(itemBean, itemBean.getItemList());
                }
            }
        });
        LayoutParams llp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        float dimension = getResources().getDimension(R.dimen.view_vote_text_bottom);
        // Unlike the entry view's count line, this one has only a bottom margin.
        llp.setMargins(0, 0, 0, (int) dimension);
        mVoteNumber = new TextView(getContext());
        mVoteNumber.setLayoutParams(llp);
        mVoteNumber.setGravity(Gravity.CENTER);
        mVoteNumber.setTextColor(0xff5291be);
        mVoteNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public interface OnVoteViewListener {
        void onVote(DetailItemBean itemBean, List<Item> itemList);

        void onLookVote();
    }

}
