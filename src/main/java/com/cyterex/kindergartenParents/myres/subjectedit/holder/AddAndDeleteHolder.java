/*
 * Adds an add button, and a delete button where the layout has one, to a content row. Both report
 * the row's content position to the listener. On each bind, refreshAdd reads the bean's isShowAdd
 * to show, remove, or keep a small blank gap in place of the add button.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class AddAndDeleteHolder extends BaseSubjectEditHolder {

    private View mAdd;
    private View mDelete;
    private int showHeight;

    public AddAndDeleteHolder(View itemView, SubjectEditListener listener) {
        super(itemView, listener);
        initAdd();
        // 8dp converted to pixels once. It becomes the add slot's height when that slot stays as
        // an invisible spacer.
        showHeight = Common.Dp2Px(itemView.getContext(), 8.0f);
    }

    private void initAdd() {
        mAdd = itemView.findViewById(R.id.activity_subject_edit_item_add);
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSubjectEditListener == null) return;
                mSubjectEditListener.addToItem(getRealPosition(), 0);
            }
        });
        mDelete = itemView.findViewById(R.id.activity_subject_edit_item_delete);
        // Layouts without a delete view skip its wiring, so only the add button is active.
        if (mDelete == null) return;
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSubjectEditListener == null) return;
                mSubjectEditListener.deleteItem(getRealPosition());
            }
        });
    }

    @Override
    public void fillData(ActEditBean actEditBean) {
        super.fillData(actEditBean);
        refreshAdd();
    }

    @Override
    public void refreshAdd() {
        super.refreshAdd();
        if (mActEditBean == null) return;
        // isShowAdd 0 shows the button and 1 removes it with GONE. Any other value keeps an
        // invisible 8dp gap.
        if (mActEditBean.isShowAdd == 0) {
            // The height is reset to WRAP_CONTENT because a recycled holder may still carry the
            // 8dp height from an earlier bind.
            setHeight(mAdd, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdd.setVisibility(View.VISIBLE);
        } else if (mActEditBean.isShowAdd == 1) {
            setHeight(mAdd, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAdd.setVisibility(View.GONE);
        } else {
            setHeight(mAdd, showHeight);
            mAdd.setVisibility(View.INVISIBLE);
        }
    }
}
