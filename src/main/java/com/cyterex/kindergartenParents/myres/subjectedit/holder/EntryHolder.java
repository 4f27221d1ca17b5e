/*
 * Entry row that binds the bean through AddAndDeleteHolder and then hands it to an
 * EditSubjectEntryView. It listens to that view as its OnSelectListener. Only the delete and
 * detail callbacks act, sending this row's content position to the listener's deleteItem or
 * clickToItem. The other callbacks do nothing.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.invite.OnSelectListener;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;
import com.cyterex.kindergartenParents.myres.subjectedit.view.EditSubjectEntryView;

public class EntryHolder extends AddAndDeleteHolder implements OnSelectListener {

    private EditSubjectEntryView mEntryView;

    public EntryHolder(View itemView, SubjectEditListener listener) {
        super(itemView, listener);
        mEntryView = itemView.findViewById(R.id.activity_subject_edit_item_entry);
        // Registered once per holder. Later binds only swap the data shown by the same view.
        mEntryView.setOnSelectListener(this);
    }

    @Override
    public void fillData(ActEditBean actEditBean) {
        super.fillData(actEditBean);
        // Runs after super, so mActEditBean and the add-button state are already updated when the
        // entry view redraws.
        mEntryView.setData(actEditBean);
    }

    @Override
    public void onCreateSelectItem(ActEditBean actEditBean) {

    }

    @Override
    public void editSelectItem(ActEditBean actEditBean, int deleteId) {

    }

    @Override
    public void editSelectItemDel(ActEditBean actEditBean, int deleteId) {

    }

    @Override
    public void onChangeMulti(ActEditBean actEditBean) {

    }

    @Override
    public void onDeleteSelect(ActEditBean actEditBean) {
        if (mSubjectEditListener == null) return;
        // Follows the same path as the delete button wired in AddAndDeleteHolder.
        mSubjectEditListener.deleteItem(getRealPosition());
    }

    @Override
    public void onDetail() {
        if (mSubjectEditListener == null) return;
        mSubjectEditListener.clickToItem(getRealPosition());
    }
}
