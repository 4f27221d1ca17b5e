/*
 * Builds an editable list of vote options from an ActEditBean and forwards user actions to an
 * OnSelectListener. It builds rows the same way as the entry editor and adds a choose toggle,
 * which reports onChangeMulti and whose icon mirrors the bean's isMulti. setData clears and
 * re-inflates every row. The bean's item list is edited in place, so titles typed here go straight
 * into the host's data.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.invite.OnSelectListener;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.myconcern.view.SwitchView;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;

import java.util.ArrayList;
import java.util.List;

public class CreateVoteView extends LinearLayout implements View.OnClickListener {
    private View mChoose, mDelete;
    /**
     * Shows the selected drawable when isMulti is 2, the unselected one otherwise.
     */
    private ImageView mChooseIcon;
    private ViewGroup mLayer;
    private View mAddVote;
    private OnSelectListener mOnSelectListener;
    private ActEditBean actEditBean;
    private InputMethodManager mInputManager;

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_create_vote, this);
        mChoose = findViewById(R.id.view_create_vote_choose);
        mChooseIcon = findViewById(R.id.view_create_vote_choose_icon);
        mDelete = findViewById(R.id.view_create_vote_delete);
        mLayer = findViewById(R.id.view_create_vote_layer);
        mAddVote = findViewById(R.id.view_create_vote_add);

        // Taps on the container itself reach onClick but match no case.
        setOnClickListener(this);
        mChoose.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mAddVote.setOnClickListener(this);

        mInputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_create_vote_add:
                if (mOnSelectListener != null)
                    mOnSelectListener.onCreateSelectItem(actEditBean);

                break;
            case R.id.view_create_vote_choose:
                if (mOnSelectListener != null)
                    mOnSelectListener.onChangeMulti(actEditBean);
                break;
            case R.id.view_create_vote_delete:
                if (mOnSelectListener != null)
                    mOnSelectListener.onDeleteSelect(actEditBean);
                break;
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setData(ActEditBean actEditBean) {
        // A null bean leaves the list empty and keeps the previous bean reference.
        mLayer.removeAllViews();
        if (actEditBean == null)
            return;

        this.actEditBean = actEditBean;
        // Stores an empty list on the bean when none exists, so the loop and later edits share one
        // list object.
        if (actEditBean.getItemList() == null)
            actEditBean.setItemList(new ArrayList<Item>());
        final List<Item> votesList = actEditBean.getItemList();

        // Re-applies the bean's own value to refresh the icon; isMulti 2 shows the selected icon,
        // while 1 or 0 shows the unselected one.
        setMoreChoose(actEditBean.getIsMulti());
        for (int i = 0; i < votesList.size(); i++) {
            Item voteBean = votesList.get(i);
            addVote(voteBean, voteBean.id == -1, i);
            // id -1 marks an option added since the last build; setting it to 0 keeps the keyboard
            // from reopening on later rebuilds.
            voteBean.id = 0;
        }
    }

    private void addVote(final Item voteBean, final boolean isNew, final int pos) {
        View vItem = LayoutInflater.from(getContext()).inflate(R.layout.view_create_vote_item, mLayer, false);
        mLayer.addView(vItem);
        final EditText etName = vItem.findViewById(R.id.view_create_vote_item_name);
        if (isNew) {
            showSoftInput(etName);
        }
        etName.setText(voteBean.itemTitle == null ? "" : voteBean.itemTitle);
        SwitchView switchView = vItem.findViewById(R.id.view_create_vote_item_switch);
        // The switch reads isDel 1 as on.
        switchView.setSelect(voteBean.isDel == 1);
        vItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null)
                    mOnSelectListener.editSelectItemDel(actEditBean, pos);
            }
        });
        // Lets a touch give the field focus, which the focus-loss handler below needs in order to
        // commit the text.
        etName.setFocusableInTouchMode(true);
        etName.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (mOnSelectListener != null) {
                        // The text is written back only when it differs from the stored title, and
                        // the listener hears only non-empty results; an option cleared to "" keeps
                        // the empty title silently.
                        if (!etName.getText().toString().equals(voteBean.itemTitle)) {
                            voteBean.itemTitle = etName.getText().toString();
                            if (!voteBean.itemTitle.equals(""))
                                mOnSelectListener.editSelectItem(actEditBean, pos);
                        }
                    }
                }
            }
        });
    }

    private void setMoreChoose(int isMulti) {
        // Writes the value to the bean before drawing, so the bean and the icon agree after this
        // call.
        actEditBean.setIsMulti(isMulti);
        mChooseIcon.setImageResource(isMulti == 2 ? R.drawable.vote_select : R.drawable.vote_no_select);
    }

    public CreateVoteView(Context context) {
        this(context, null);
    }

    public CreateVoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CreateVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void showSoftInput(final EditText etName) {
        etName.requestFocus();
        // Posting defers the keyboard request until after the row has been added and focused.
        etName.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(etName, 0);
            }
        });
    }
}
