/*
 * Vertical list that rebuilds its children from a DetailItemBean each time the bean or the text
 * color is set. When getIsChosen() is 1 it shows tappable option rows followed by the vote button;
 * otherwise it shows result rows with counts, percentages and progress bars. Either way the voter
 * count line is appended last, and options with isDel 2 are left out. Selections live in each
 * Item's isSelect flag, which the vote button hands to OnVoteViewListener together with the bean.
 */
package com.cyterex.kindergartenParents.myres.invite.view;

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
import com.cyterex.kindergartenParents.myres.invite.bean.Item;

import java.util.List;

public class VoteView extends LinearLayout {
    /**
     * Row icon and item last chosen in single-choice mode, kept so that the previous choice can be
     * unselected when another row is tapped.
     */
    private ImageView mLaseChooseView;
    private Item mLastChooseBean;
    private int mTextColor = Color.BLACK;
    private Button mVoteButton;

    private boolean isShowResult = false;
    private boolean isShowButton = true;
    private OnVoteViewListener mOnVoteViewListener;
    private TextView mVoteNumber;
    private DetailItemBean itemBean;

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

    /**
     * A null bean is stored but nothing is redrawn, so the old rows stay on screen.
     */
    public void setVoteBean(DetailItemBean bean) {
        itemBean = bean;
        if (itemBean == null){
            return;
        }
        showVoteBean();
    }

    public void setOnVoteViewListener(OnVoteViewListener listener) {
        mOnVoteViewListener = listener;
    }

    /**
     * Rebuilds all rows so the new color reaches every name, count and percent text.
     */
    public void setTextColor(@ColorInt int color) {
        mTextColor = color;
        showVoteBean();
    }

    /**
     * Only toggles the voter count line; which layout is used is decided by the bean's
     * getIsChosen().
     */
    public void setShowResult(boolean isShow) {
        isShowResult = isShow;
        mVoteNumber.setVisibility(isShow?VISIBLE:GONE);
    }

    public void setShowButton(boolean isShowButton) {
        this.isShowButton = isShowButton;
        mVoteButton.setVisibility(isShowButton?VISIBLE:GONE);
    }

    /**
     * showVote and showVoteResult begin with removeAllViews, which detaches mVoteButton and
     * mVoteNumber so they can be added again here; adding a view that still has a parent throws
     * IllegalStateException.
     */
    private void showVoteBean(){
        if (itemBean == null || itemBean.getItemList() == null){
            return;
        }
        boolean isChosen = itemBean.getIsChosen() == 1;
        if (isChosen){
            showVote();
            addVoteButton(isChosen);
        }else {
            showVoteResult();
        }
        mVoteNumber.setText(String.format("已投票(%d)", itemBean.getUserCount()));
        addView(mVoteNumber);
    }

    /**
     * getIsMulti() 1 is single choice: a tap on a new row selects it and clears the previous one,
     * and a tap on the same row toggles it. Any other value toggles each row on its own. Example
     * for single choice: tap A, then B, and A is cleared while B is selected; tap B again and none
     * is selected.
     */
    private void switchVote(ImageView view, Item bean) {
        if (itemBean.getIsMulti() == 1){        // 单选

            if (mLastChooseBean == null) {
                bean.isSelect = true;
                changeVoteStatus(view, bean.isSelect);
            }else if (mLastChooseBean == bean) {
                bean.isSelect = !bean.isSelect;
                changeVoteStatus(view, bean.isSelect);
            }else {
                mLastChooseBean.isSelect = false;
                changeVoteStatus(mLaseChooseView, mLastChooseBean.isSelect);
                bean.isSelect = true;
                changeVoteStatus(view, bean.isSelect);
            }
            mLastChooseBean = bean;
            mLaseChooseView = view;
        }else { //多选

            bean.isSelect = !bean.isSelect;
            changeVoteStatus(view, bean.isSelect);
        }
    }

    private void changeVoteStatus(ImageView view, boolean isSelect) {
        view.setImageResource(isSelect?R.drawable.vote_select:R.drawable.vote_no_select);
    }

    private void showVote() {
        removeAllViews();
        List<Item> itemList = itemBean.getItemList();
        int size = itemList.size();
        for (int i=0; i<size; ++i){
            final Item item = itemList.get(i);
            if (item.isDel == 2){
                continue;
            }
            // attachToRoot false only takes layout params from this parent; the row is added
            // explicitly below.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vote_item_use, this, false);
            final ImageView status = (ImageView)view.findViewById(R.id.view_vote_item_use_status);
            TextView name = (TextView)view.findViewById(R.id.view_vote_item_use_name);
            name.setTextColor(mTextColor);
            addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchVote(status, item);
                }
            });
            // A preselected item is reset and passed through switchVote so it is drawn as selected
            // and, in single choice, recorded as mLastChooseBean.
            if (item.isSelect){
                item.isSelect = false;
                switchVote(status, item);
            }
            name.setText(item.itemTitle==null?"":item.itemTitle);
        }
    }

    private void showVoteResult(){
        removeAllViews();
        List<Item> itemList = itemBean.getItemList();
        int size = itemList.size();
        // The total counts only undeleted options, so bars and percents compare the visible
        // options. Example: counts 3 and 1 give bars at 3 of 4 and 1 of 4, shown as 75% and 25%.
        int totalCount = 0;
        for (int i=0; i<size; ++i){
            if (itemList.get(i).isDel == 2){
                continue;
            }
            totalCount += itemList.get(i).count;
        }
        for (int i=0; i<size; ++i) {
            Item item = itemList.get(i);
            if (item.isDel == 2){
                continue;
            }
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_vote_item_used, this, false);
            addView(view);
            TextView name = (TextView) view.findViewById(R.id.view_vote_item_used_name);
            TextView percent = (TextView) view.findViewById(R.id.view_vote_item_used_percent);
            TextView count = (TextView) view.findViewById(R.id.view_vote_item_used_count);
            ProgressBar bar = (ProgressBar) view.findViewById(R.id.view_vote_item_used_bar);
            name.setText(item.itemTitle==null?"":item.itemTitle);
            count.setText(item.count+"票");
            bar.setMax(totalCount);
            bar.setProgress(item.count);

            name.setTextColor(mTextColor);
            percent.setTextColor(mTextColor);
            count.setTextColor(mTextColor);

            // Rounded to whole percent, so the shown values may not add up to 100. Counts 1, 1, 1
            // each show 33%. With a total of 0 every row shows "0%".
            percent.setText(String.format("%.0f%%", totalCount == 0 ? 0d : item.count*100d/totalCount));
        }
    }

    /**
     * With isChosen the text adds a multi-choice suffix when getIsMulti() is 2, and the button is
     * blue and clickable; otherwise it reads as already voted, turns grey and ignores taps. The
     * cast requires the button's background to be a GradientDrawable.
     */
    public void addVoteButton(boolean isChosen){
        mVoteButton.setText(isChosen?String.format("投票%s", itemBean.getIsMulti()==2?" (多选)":""):"已投票");
        ((GradientDrawable)mVoteButton.getBackground()).setColor(isChosen?0xff00afff:0xff9f9f9f);
        mVoteButton.setClickable(isChosen);
        addView(mVoteButton);
    }

    private void initView(){
        setOrientation(VERTICAL);
        // Inflated without attaching, so the button joins the children only when addVoteButton
        // adds it during a rebuild.
        mVoteButton = (Button)LayoutInflater.from(getContext()).inflate(R.layout.view_invite_item_button, this, false);
        mVoteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full item list goes out, deleted and unselected items included, and the
                // listener tells the choices apart by isSelect.
                if (mOnVoteViewListener != null && itemBean != null && itemBean.getItemList() != null){
                    mOnVoteViewListener.onVote(itemBean, itemBean.getItemList());
                }
            }
        });

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom margin below the count line, which always sits last among the children.
        params.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.view_vote_text_bottom));
        mVoteNumber = new TextView(getContext());
        mVoteNumber.setLayoutParams(params);
        mVoteNumber.setGravity(Gravity.CENTER);
        mVoteNumber.setTextColor(0xff5291be);
        mVoteNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks on the vote count
            }
        });
    }

    /**
     * onVote receives the bean and its item list with the isSelect flags as the taps left them.
     */
    public interface OnVoteViewListener{
        void onVote(DetailItemBean itemBean, List<Item> items);
        void onLookVote();
    }
}
