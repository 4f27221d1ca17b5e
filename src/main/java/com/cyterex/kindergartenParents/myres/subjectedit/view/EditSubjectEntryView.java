/*
 * Shows an ActEditBean read-only: a title, one text row per item, and a delete control. Clicks go
 * to an OnSelectListener. The delete view reports the bound bean, while a click anywhere else on
 * the view asks for detail. setData stores the bean even when it is null, so a later delete click
 * passes null. It then skips filling, so the previous title and rows stay on screen.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.invite.OnSelectListener;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;

import java.util.List;

public class EditSubjectEntryView extends LinearLayout implements View.OnClickListener{

    private TextView mTitle;
    private View mDelete;
    private ViewGroup mContent;
    private ActEditBean actEditBean;
    private OnSelectListener mOnSelectListener;

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_entry_edit_subject, this);
        mTitle = (TextView) findViewById(R.id.view_entry_edit_subject_title);
        mDelete = findViewById(R.id.view_entry_edit_subject_delete);
        mContent = (ViewGroup) findViewById(R.id.view_entry_edit_subject_content);
        mDelete.setOnClickListener(this);
        // Registering the layout as its own click target sends taps outside the delete view to the
        // default branch of onClick.
        setOnClickListener(this);
    }

    public EditSubjectEntryView(Context context) {
        this(context, null);
    }

    public EditSubjectEntryView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditSubjectEntryView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, both delete and body clicks are ignored.
        if(mOnSelectListener == null) return;
        switch (v.getId()) {
            case R.id.view_entry_edit_subject_delete:
                mOnSelectListener.onDeleteSelect(actEditBean);
                break;
            default:
                mOnSelectListener.onDetail();
                break;
        }
    }

    public void setData(ActEditBean actEditBean) {
        this.actEditBean = actEditBean;
        if(actEditBean == null) return;
        fillView();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    private void fillView() {
        setTitle();
        setContent();
    }

    private void setTitle() {
        mTitle.setText(actEditBean.getSelectTitle());
    }

    /**
     * Rows are cleared before inflating so that repeated setData calls do not stack rows. A null
     * item list shows no rows.
     */
    private void setContent() {
        mContent.removeAllViews();
        List<Item> list = actEditBean.getItemList();
        int size = list == null ? 0 : list.size();
        for(int i = 0; i < size; ++i) {
            View view = LayoutInflater
                    .from(getContext()).inflate(R.layout.view_entry_edit_subject_item, mContent, false);
            setContentItem(view, list.get(i));
            mContent.addView(view);
        }
    }

    private void setContentItem(View view, Item item) {
        TextView textView = (TextView) view.findViewById(R.id.view_entry_edit_subject_item_name);
        textView.setText(item.itemTitle == null ? "" : item.itemTitle);
    }
}
