/*
 * Shows one sign-up item either as a fillable form or as a read-only summary, chosen by the bean's
 * isChosen value, and reports actions through OnEntryViewListener. Each rebuild clears the layout
 * and adds a header, then one row per item whose isDel is not 2. In form mode the sign-up button
 * follows, and the signed-up count label always comes last. The button and count label are created
 * once in initView and added again on each rebuild. Typed answers reach the items on a button tap,
 * or live as each field changes when the button is hidden.
 */
package com.cyterex.kindergartenParents.myres.invite.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;

import java.util.List;

public class EntryView extends LinearLayout {

    private Button mEntryButton;
    /**
     * Default text colour is opaque black and hints are partly transparent black; changing either
     * rebuilds the views.
     */
    private int mTextColor = 0xff000000;
    private int mHintColor = 0x88000000;
    private boolean isShowResult = false;
    private boolean isShowButton = true;

    /**
     * setDetailItemBean(null) stores null here but leaves the old views on screen.
     */
    private DetailItemBean itemBean;
    private TextView mEntryNumber;

    private OnEntryViewListener mOnEntryViewListener;


    private TextView tv_head_title;

    public interface OnEntryViewListener {
        void onEntry(DetailItemBean itemBean, List<Item> items);

        void onLookEntry(DetailItemBean itemBean);
    }

    private void initView() {
        setOrientation(VERTICAL);

        mEntryButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.view_invite_item_button, this, false);
        mEntryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless a listener, a bean and its item list all exist.
                if (mOnEntryViewListener != null && itemBean != null && itemBean.getItemList() != null) {
                    List<Item> itemList = itemBean.getItemList();
                    View iv;
                    EditText et;
                    String text;
                    int count = getChildCount();
                    // fields are added in item order, skipping items with isDel 2
                    int k = 0;
                    for (int i = 0; i < count; i++) {
                        iv = getChildAt(i);
                        // Only EditText children are counted, so the button and the count label
                        // are passed over.
                        if (iv instanceof EditText) {
                            et = (EditText) iv;
                            text = et.getText().toString();
                            while (itemList.get(k).isDel == 2) k++;
                            // k skips deleted items so each field lands on its own item; with
                            // items A, B (isDel 2) and C there are two fields, and the second one
                            // writes into C at index 2.
                            itemList.get(k++).text = text;
                        }
                    }
                    mOnEntryViewListener.onEntry(itemBean, itemList);
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int dp13 = (int) getResources().getDimension(R.dimen.view_entry_text_bottom);
        // The top margin is a fifth of the bottom margin using integer division; a 13 px dimension
        // gives 2 px above and 13 px below.
        layoutParams.setMargins(0, dp13 / 5, 0, dp13);

        mEntryNumber = new TextView(getContext());
        mEntryNumber.setLayoutParams(layoutParams);
        mEntryNumber.setGravity(Gravity.CENTER);
        mEntryNumber.setTextColor(0xff5291be);


        mEntryNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEntryViewListener != null)
                    mOnEntryViewListener.onLookEntry(itemBean);
            }
        });

    }

    public void setDetailItemBean(DetailItemBean bean) {

        this.itemBean = bean;

        if (bean == null) {
            return;
        }
        showEntryBean();
    }

    public void setOnEntryViewListener(OnEntryViewListener onEntryViewListener) {
        mOnEntryViewListener = onEntryViewListener;
    }

    public void setTextColor(@ColorInt int textColor) {
        mTextColor = textColor;
        showEntryBean();
    }

    public void setHintColor(@ColorInt int hintColor) {
        mHintColor = hintColor;
        showEntryBean();
    }

    public void setShowResult(boolean showResult) {
        isShowResult = showResult;
        // Only toggles visibility; the same label is re-added on each rebuild, so this setting
        // carries over.
        mEntryNumber.setVisibility(isShowResult ? VISIBLE : GONE);
    }

    public void setShowButton(boolean showButton) {
        isShowButton = showButton;
        // Visibility carries over because the same button is reused; the rebuild also decides
        // whether fields get live text watchers.
        mEntryButton.setVisibility(isShowButton ? VISIBLE : GONE);
        showEntryBean();
    }

    private void showEntryBean() {

        if (itemBean == null || itemBean.getItemList() == null)
            return;

        // isChosen 1 selects the fillable form with its button; any other value shows the
        // read-only summary without a button.
        boolean isEntry = itemBean.getIsChosen() == 1;

        if (isEntry) {
            showEntry();
            addEntryButton(isEntry);
        } else
            showEntryResult();
        mEntryNumber.setText(String.format("已报名(%d)", itemBean.getUserCount()));
        // Added after the rows and the button, so it sits at the bottom.
        addView(mEntryNumber);
    }

    private void showEntry() {
        // Clearing first detaches the shared button and count label, which cannot be added again
        // while they still have a parent.
        removeAllViews();
        addEntryHead();
        EditText et;
        List<Item> itemList = itemBean.getItemList();
        final int count = itemList.size();
        for (int i = 0; i < count; i++) {
            final Item entryBean = itemList.get(i);
            if (entryBean.isDel == 2)
                continue;
            et = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.view_entry_item_use, this, false);
            et.setTextColor(mTextColor);
            et.setHintTextColor(mHintColor);
            addView(et);
            et.setHint(entryBean.itemTitle == null ? "" : entryBean.itemTitle);
            if (entryBean.text != null && !"".equals(entryBean.text)) {
                et.setText(entryBean.text);
            }
            // With the button hidden there is no tap to collect answers, so each field copies its
            // text into its item as it changes.
            if (!isShowButton) {
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        entryBean.text = charSequence.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }
    }

    private void showEntryResult() {
        removeAllViews();
        addEntryHead();
        String str;
        // give all key labels the width of the widest one
        List<Item> itemList = itemBean.getItemList();
        int maxWidth = 0;
        final int count = itemList.size();
        int tempWidth;
        TextView tvKey, tvValue;
        for (int i = 0; i < count; i++) {
            final Item entryBean = itemList.get(i);
            if (entryBean.isDel == 2)
                continue;
            View entryResultItem = LayoutInflater.from(getContext()).inflate(R.layout.view_entry_item_used, this, false);
            addView(entryResultItem);
            tvKey = entryResultItem.findViewById(R.id.view_entry_item_used_key);
            tvValue = entryResultItem.findViewById(R.id.view_entry_item_used_value);
            str = entryBean.itemTitle == null ? "" : entryBean.itemTitle;
            tvKey.setText(str);
            str = entryBean.text == null ? "" : entryBean.text;
            tvValue.setText(str);
            tvKey.setTextColor(mTextColor);
            tvValue.setTextColor(mTextColor);
            // UNSPECIFIED measuring gives each label its natural width; labels of 120, 180 and 90
            // px all end up 180 px wide.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tvKey.measure(spec, spec);
            tempWidth = tvKey.getMeasuredWidth();
            if (tempWidth > maxWidth) {
                maxWidth = tempWidth;
            }
        }
        // Starts at 1 to skip the header at index 0; only result rows follow it here, because the
        // count label is added afterwards.
        for (int i = 1; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            tvKey = childAt.findViewById(R.id.view_entry_item_used_key);
            ViewGroup.LayoutParams layoutParams = tvKey.getLayoutParams();
            layoutParams.width = maxWidth;
            tvKey.setLayoutParams(layoutParams);
        }
    }

    private void addEntryHead() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_entry_item_header, this, false);
        addView(inflate);
        // Replaced on every rebuild, so a title set earlier is lost with the old header and must
        // be set again.
        tv_head_title = inflate.findViewById(R.id.tv_enroll_header_title);
    }
    public void setEntryHeadTitle(String title) {
        // Before the first rebuild there is no header, so the title is dropped.
        if (tv_head_title == null) return;
        tv_head_title.setText(title);
    }


    public void addEntryButton(boolean isEntry) {
        // Shows the sign-up label and blue fill when isEntry is true, otherwise the signed-up
        // label, a grey fill and no click handling.
        mEntryButton.setText(isEntry ? "报名" : "已报名");
        GradientDrawable gradientDrawable = (GradientDrawable) mEntryButton.getBackground();
        gradientDrawable.setColor(isEntry ? 0xff00afff : 0xff9f9f9f);
        mEntryButton.setClickable(isEntry);
        addView(mEntryButton);
    }

    public EntryView(Context context) {
        this(context, null);
    }

    public EntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
