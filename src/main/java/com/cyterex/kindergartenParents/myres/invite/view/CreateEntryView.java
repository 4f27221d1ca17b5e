/*
 * Builds an editable list of sign-up or question items from an ActEditBean and passes user actions
 * to an OnSelectListener. Each setData call clears the container and inflates one row per item.
 * Because of that, a row position given to the listener matches the list only until the next
 * rebuild. Add and delete taps are forwarded with the whole bean. Tapping a row reports its
 * position, and when a row's field loses focus its text is written into the item, which the host
 * shares through the same list.
 */
package com.cyterex.kindergartenParents.myres.invite.view;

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
import com.cyterex.kindergartenParents.myres.invite.OnSelectListener;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.myconcern.view.SwitchView;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;

import java.util.ArrayList;
import java.util.List;

public class CreateEntryView extends LinearLayout implements View.OnClickListener {
    private View mDelete;
    private ViewGroup mLayer;
    private View mAddEntry;
    private OnSelectListener mOnSelectListener;
    /**
     * Bean from the last non-null setData call; a null call clears the rows but keeps this
     * reference.
     */
    private ActEditBean actEditBean;
    /**
     * Picks the hint: a question-style hint when true, a sign-up hint otherwise.
     */
    private boolean isQuestion = false;
    private InputMethodManager mInputManager;

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_create_entry, this);
        mDelete = findViewById(R.id.view_create_entry_delete);
        mLayer = findViewById(R.id.view_create_entry_layer);
        mAddEntry = findViewById(R.id.view_create_entry_add);

        // Taps on the container itself also reach onClick but match no case, so they are ignored.
        setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mAddEntry.setOnClickListener(this);

        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_create_entry_add:
                if (mOnSelectListener != null)
                    mOnSelectListener.onCreateSelectItem(actEditBean);

                break;
            case R.id.view_create_entry_delete:
                if (mOnSelectListener != null)
                    mOnSelectListener.onDeleteSelect(actEditBean);
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setData(ActEditBean actEditBean) {
        setData(actEditBean, false);
    }

    public void setData(ActEditBean actEditBean, boolean isQuestion) {
        this.isQuestion = isQuestion;
        mLayer.removeAllViews();
        if (actEditBean == null)
            return;

        this.actEditBean = actEditBean;
        // A missing list is replaced by an empty one stored on the bean, so the loop and the host
        // share one non-null list.
        if (actEditBean.getItemList() == null)
            actEditBean.setItemList(new ArrayList<>());
        final List<Item> entryList = actEditBean.getItemList();

        for (int i = 0; i < entryList.size(); i++) {
            Item entryBean = entryList.get(i);
            addEntry(entryBean, entryBean.id == -1, i);
            // Resetting id after the build stops later rebuilds from refocusing the row; an item
            // added with id -1 gets the keyboard once and then reads 0.
            entryBean.id = 0;
        }
    }

    private void addEntry(final Item entryBean, final boolean isNew, final int pos) {
        View vItem = LayoutInflater.from(getContext()).inflate(R.layout.view_create_entry_item, mLayer, false);
        mLayer.addView(vItem);
        final EditText etName = vItem.findViewById(R.id.view_create_entry_item_name);
        if (isNew) {
            showSoftInput(etName);
        }
        etName.setHint(isQuestion?"请输入填写项":"点击输入报名项");
        etName.setText(entryBean.itemTitle == null ? "" : entryBean.itemTitle);
        SwitchView switchView = vItem.findViewById(R.id.view_create_entry_item_switch);
        // isDel 1 shows the switch on; any other value shows it off.
        switchView.setSelect(entryBean.isDel == 1);
        vItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null)
                    mOnSelectListener.editSelectItemDel(actEditBean, pos);
            }
        });
        etName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mOnSelectListener != null) {
                        // Only a real change is written back, and the callback fires only for a
                        // non-empty title; "Name" edited to "" updates itemTitle without
                        // notifying.
                        if (!etName.getText().toString().equals(entryBean.itemTitle)) {
                            entryBean.itemTitle = etName.getText().toString();
                            if (!entryBean.itemTitle.equals(""))
                                mOnSelectListener.editSelectItem(actEditBean, pos);
                        }
                    }
                }
            }
        });
    }

    public CreateEntryView(Context context) {
        this(context, null);
    }

    public CreateEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CreateEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void showSoftInput(final EditText etName) {
        etName.requestFocus();
        // The keyboard request is posted so that it runs on a later turn of the UI message loop,
        // after the new row has been added and focused.
        etName.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(etName, 0);
            }
        });
    }

}
