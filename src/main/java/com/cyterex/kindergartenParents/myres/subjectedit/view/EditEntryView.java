/*
 * Builds an editable entry from an ActEditBean: one title field plus one row per item, each with a
 * name field and a delete control. setData stores the bean and rebuilds everything. Edits are not
 * written into the items here. They are reported to an EditEntryListener when a field loses focus
 * with changed text, when delete is tapped, or when the add view is tapped. setData must run
 * before the title loses focus or setTitle is called, since both read the stored bean. Until a
 * listener is set, these events do nothing.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.EditEntryListener;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;

import java.util.List;

/**
 * 描述 创建 更新主题条目View
 */
public class EditEntryView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener{

    private EditText mTitle;
    private View mAdd;
    private ViewGroup mViewGroup;
    private EditEntryListener mEditEntryListener;
    private ActEditBean mActEditBean;
    private InputMethodManager mInputManager;

    private void initView() {
        mInputManager = KeyBoardUtils.getInputMethodManager(getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.view_entry_edit, this);
        mTitle = (EditText) findViewById(R.id.view_entry_edit_title);
        mViewGroup = (ViewGroup) findViewById(R.id.view_entry_edit_content);
        mAdd = findViewById(R.id.view_entry_edit_add);
        mTitle.setOnFocusChangeListener(this);
        mAdd.setOnClickListener(this);
    }

    /**
     * Focus is requested at once, but the keyboard request is posted so it runs after the current
     * work. By then a row built in setItemView has been added to the container.
     */
    private void showSoftInput(final EditText editText) {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(editText, 0);
            }
        });
    }

    public EditEntryView(Context context) {
        this(context, null);
    }

    public EditEntryView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditEntryView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setData(ActEditBean actEditBean) {
        if(actEditBean == null) return;
        this.mActEditBean = actEditBean;
        showEntry();
    }

    public void setEditEntryListener(EditEntryListener listener) {
        this.mEditEntryListener = listener;
    }

    public String getTitle() {
        return mTitle.getText().toString();
    }

    private void showEntry() {
        setTitle(mActEditBean.getSelectTitle());
        setEntryItemContent();
    }

    /**
     * A null title is stored in the bean as an empty string, while the field shows it as empty. If
     * the field is then left empty and loses focus, no onChangeTitle is sent, because both values
     * are empty strings.
     */
    public void setTitle(String str) {
        mActEditBean.setSelectTitle(str == null ? "" : str);
        mTitle.setText(str);
    }

    /**
     * Every row is rebuilt from scratch, so callers can call this again after the item list
     * changes. Each row captures its index at build time, and that index is the position reported
     * back to the listener.
     */
    public void setEntryItemContent() {
        mViewGroup.removeAllViews();
        List<Item> list = mActEditBean.getItemList();
        int size = list == null ? 0 : list.size();
        for(int i = 0; i < size; ++i) {
            Item item = list.get(i);
            View view = LayoutInflater
                    .from(getContext()).inflate(R.layout.view_entry_edit_item, mViewGroup, false);
            setItemView(view, item, i);
            mViewGroup.addView(view);
        }
    }

    private void setItemView(View view, final Item item, final int position) {
        final EditText name = (EditText) view.findViewById(R.id.view_entry_edit_item_name);
        final View deleteView = view.findViewById(R.id.view_entry_edit_item_delete);
        name.setText(item.itemTitle == null ? "" : item.itemTitle);

        name.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(mEditEntryListener == null) return;
                String temp = name.getText().toString();
                // The text is compared with the item's stored title, not with what the field
                // showed before. With a null itemTitle, leaving the field reports a change even
                // when it is empty, because no string equals null. item.isDel is passed through
                // unchanged.
                if(!hasFocus && !temp.equals(item.itemTitle)) {
                    mEditEntryListener.onEditSelectItem(position, temp, item.isDel);
                }
            }
        });
        // An item whose id is -1 gets focus and the keyboard when its row is built. Resetting id
        // to 0 stops later rebuilds from doing this again.
        if(item.id == -1) {
            showSoftInput(name);
            item.id = 0;
        }
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditEntryListener == null) return;
                // The current field text is sent with the delete, so an edit not yet reported on
                // focus loss is included.
                String temp = name.getText().toString();
                // 2 marks the item as deleted
                mEditEntryListener.onEditSelectItem(position, temp, 2);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        switch (viewID) {
            case R.id.view_entry_edit_add:
                addItem();
                break;
            default:
                break;
        }
    }

    private void addItem() {
        if(mEditEntryListener == null) return;
        mEditEntryListener.onAddItem();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(mEditEntryListener == null) return;
        String temp = mTitle.getText().toString();
        if(!hasFocus && !temp.equals(mActEditBean.getSelectTitle())) {
            mEditEntryListener.onChangeTitle(temp);
        }
    }
}
