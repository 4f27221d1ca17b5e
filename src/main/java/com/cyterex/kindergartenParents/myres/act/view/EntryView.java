/*
 * Renders a sign-up form from a DetailItemBean as a vertical list: a header, then one row per item
 * whose isDel is not 2, then a count line. When getIsChosen() is 1 the rows are editable EditTexts
 * followed by a submit button; otherwise they are read-only title/value rows aligned on a common
 * key width. Each setter that changes appearance calls showEntryBean, which removes every child
 * and rebuilds from the bean, so typed text survives a rebuild only once it has been written back
 * into the items. The button and count TextView are created once in initView and re-added on each
 * rebuild, and clicks reach the caller through OnEntryViewListener.
 */
package com.cyterex.kindergartenParents.myres.act.view;

import android.content.Context;
import android.graphics.Color;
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
import com.cyterex.kindergartenParents.myres.act.bean.Item;

import java.util.List;

public class EntryView extends LinearLayout {

    private Button mEntryButton;
    private TextView mEntryNumber;
    /**
     * Source of all rows. Its Item objects receive the entered text in place, so the listener is
     * handed the same list the caller supplied.
     */
    private DetailItemBean itemBean;
    private OnEntryViewListener mOnEntryViewListener;
    private int mTextColor = Color.BLACK;
    private boolean isShowResult = false;
    private boolean isShowButton = true;
    /**
     * Points at the header of the latest rebuild. Each rebuild inflates a fresh header, so a title
     * set on an earlier one is not carried over.
     */
    private TextView tv_head_title;
    /**
     * Black with alpha 0x88, so hints are drawn roughly half transparent.
     */
    private int mHintColor = 0x88000000;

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

    public void setDetailItemBean(DetailItemBean itemBean) {
        this.itemBean = itemBean;
        if (itemBean != null) showEntryBean();
    }

    public void setOnEntryViewListener(OnEntryViewListener onEntryViewListener) {
        this.mOnEntryViewListener = onEntryViewListener;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.mTextColor = textColor;
        // Rebuilds every row so the new colour applies. Before setDetailItemBean this only stores
        // the colour.
        showEntryBean();
    }

    public void setHintColor(@ColorInt int hintColor){
        this.mHintColor = hintColor;
        showEntryBean();
    }

    public void setShowResult(boolean showResult) {
        isShowResult = showResult;
        // Only toggles visibility; the count line keeps that visibility when it is re-added on
        // later rebuilds.
        mEntryNumber.setVisibility(isShowResult ? VISIBLE : GONE);
    }

    public void setShowButton(boolean showButton) {
        isShowButton = showButton;
        mEntryButton.setVisibility(isShowButton ? VISIBLE : GONE);
        // A rebuild is needed because the per-keystroke TextWatchers are attached only while the
        // button is hidden.
        showEntryBean();
    }

    private void showEntryBean() {
        // Appearance setters may run before any bean is set; they then only store their value.
        if (itemBean == null) return;
        List<Item> itemList = itemBean.getItemList();
        if (itemList != null) {
            // getIsChosen() of 1 means the form is still open; any other value shows the stored
            // answers read-only.
            boolean isCanEntry = itemBean.getIsChosen() == 1;
            if (isCanEntry) {
                showEntry();
                // isCanEntry is always true on this path, so the button shown here is always the
                // active blue one.
                addEntryButton(isCanEntry);
            } else {
                showEntryResult();
            }
            mEntryNumber.setText(String.format
                    ("已报名(%d)", itemBean.getUserCount()));
            // Added last so the count sits below the button or the result rows. The show methods
            // ran removeAllViews first, so mEntryNumber has no parent and addView does not throw.
            addView(mEntryNumber);
        }
    }

    private void showEntry() {
        removeAllViews();
        addEntryHead();
        final List<Item> itemList = itemBean.getItemList();
        int len = itemList.size();
        for (int i = 0; i < len; i++) {
            final Item entryBean = itemList.get(i);
            // Items with isDel 2 get no row. The button's read-back skips the same items, which
            // keeps EditText order aligned with item order.
            if (entryBean.isDel == 2)
                continue;
            // The layout's root must be an EditText or this cast fails.
            EditText inflate = (EditText) LayoutInflater.from(getContext()).
                    inflate(R.layout.view_entry_item_use, this, false);
            inflate.setTextColor(mTextColor);
            inflate.setHintTextColor(mHintColor);
            addView(inflate);
            inflate.setHint(entryBean.itemTitle == null ? "" : entryBean.itemTitle);
            // Restoring stored text means a rebuild, e.g. from setTextColor, does not wipe values
            // already saved into the item.
            if (entryBean.text != null && !"".equals(entryBean.text)){
                inflate.setText(entryBean.text);
            }
            // With no button there is no submit click to read the fields, so each keystroke is
            // copied straight into the item.
            if (!isShowButton){
                inflate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        entryBean.text = s.toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        }
    }

    private void showEntryResult() {
        removeAllViews();
        addEntryHead();
        List<Item> itemList = itemBean.getItemList();
        int len = itemList.size();
        int maxWidth = 0;
        for (int i = 0; i < len; i++) {
            Item item = itemList.get(i);
            if (item.isDel == 2)
                continue;
            View inflate = LayoutInflater.from(getContext()).
                    inflate(R.layout.view_entry_item_used, this, false);
            addView(inflate);
            TextView tvTitle = (TextView) inflate.findViewById(R.id.view_entry_item_used_key);
            TextView tvValue = (TextView) inflate.findViewById(R.id.view_entry_item_used_value);
            tvTitle.setText(item.itemTitle == null ? "" : item.itemTitle);
            tvValue.setText(item.text == null ? "" : item.text);
            tvTitle.setTextColor(mTextColor);
            tvValue.setTextColor(mTextColor);
            // UNSPECIFIED specs let the title report its natural width regardless of the parent's
            // size.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            tvTitle.measure(w, h);
            int measuredWidth = tvTitle.getMeasuredWidth();
            if (measuredWidth > maxWidth) {
                maxWidth = measuredWidth;
            }
        }
        // Align all key columns to the widest title (child 0 is the header)
        for (int i = 1; i < getChildCount(); i++) {
            // This runs before showEntryBean appends the count line, so every child after the
            // header is a row that contains the key view.
            View childAt = getChildAt(i);
            View tvTitle = childAt.findViewById(R.id.view_entry_item_used_key);
            ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
            // For example, titles measuring 120 and 200 px both get width 200, so the value
            // columns start at the same x.
            layoutParams.width = maxWidth;
            tvTitle.setLayoutParams(layoutParams);
        }

    }

    /**
     * Stores the new header's title view so setEntryHeadTitle targets the header currently on
     * screen.
     */
    private void addEntryHead() {
        View inflate = LayoutInflater.from(getContext()).
                inflate(R.layout.view_entry_item_header, this, false);
        addView(inflate);
        tv_head_title = (TextView) inflate.findViewById(R.id.tv_enroll_header_title);
    }

    /**
     * Has effect only once a rebuild has inflated a header, and must be called again after each
     * later rebuild.
     */
    public void setEntryHeadTitle(String title){
        if (tv_head_title!=null){
            tv_head_title.setText(title);
        }
    }

    /**
     * false gives a grey, unclickable "已报名" button. The button's background must be a
     * GradientDrawable or the cast throws.
     */
    public void addEntryButton(boolean isClick) {
        mEntryButton.setText(isClick ? "报名" : "已报名");
        GradientDrawable background = (GradientDrawable) mEntryButton.getBackground();
        background.setColor(isClick ? 0xff00afff : 0xff9f9f9f);
        mEntryButton.setClickable(isClick);
        // Callers clear all children first; adding the button while it still has a parent would
        // throw.
        addView(mEntryButton);
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mEntryButton = (Button) LayoutInflater.from(getContext()).inflate(R.layout.view_invite_item_button, this, false);
        mEntryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEntryViewListener != null && itemBean != null
                        && itemBean.getItemList() != null) {
                    List<Item> itemList = itemBean.getItemList();
                    int childCount = getChildCount();
                    int itemIndex = 0;
                    // The header, the button and the count line are not EditTexts and are skipped,
                    // so i counts children while itemIndex counts items.
                    for (int i = 0; i < childCount; i++) {
                        View childAt = getChildAt(i);
                        if (childAt instanceof EditText) {
                            EditText editText = (EditText) childAt;
                            String s = editText.getText().toString();
                            // EditText children are read back, in order, into the items whose
                            // isDel is not 2.
                            while (itemList.get(itemIndex).isDel == 2) itemIndex++;
                            itemList.get(itemIndex++).text = s;
                        }

                    }
                    // The listener receives the bean's own list, now holding the entered text.
                    mOnEntryViewListener.onEntry(itemBean, itemList);
                }
            }
        });
        LayoutParams llp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        float dimension = getResources().getDimension(R.dimen.view_entry_text_bottom);
        // The top margin is a fifth of the bottom: a 20.5 px dimension truncates to 20, giving 4
        // px above and 20 below.
        llp.setMargins(0, (int) dimension / 5, 0, (int) dimension);
        mEntryNumber = new TextView(getContext());
        mEntryNumber.setLayoutParams(llp);
        mEntryNumber.setGravity(Gravity.CENTER);
        mEntryNumber.setTextColor(0xff5291be);
        mEntryNumber.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEntryViewListener != null) {
                    // itemBean is null if the count line is tapped before a bean has been set.
                    mOnEntryViewListener.onLookEntry(itemBean);
                }
            }
        });
    }

    public interface OnEntryViewListener {
        void onEntry(DetailItemBean itemBean, List<Item> itemList);

        void onLookEntry(DetailItemBean itemBean);
    }

}
