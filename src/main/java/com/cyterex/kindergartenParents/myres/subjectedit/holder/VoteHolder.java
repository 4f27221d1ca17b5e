/*
 * Hosts a CreateVoteView for a vote item and turns its selection callbacks into
 * SubjectEditListener calls keyed by this row's real position. Multi-choice changes, option
 * creation, option edits, option deletions and deleting the whole vote each map to one listener
 * method. The bean that the view passes in goes unused; only the position is sent. onDetail does
 * nothing.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.invite.OnSelectListener;
import com.cyterex.kindergartenParents.myres.invite.view.CreateVoteView;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class VoteHolder extends AddAndDeleteHolder implements OnSelectListener {
	private CreateVoteView mVoteView;

	public VoteHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mVoteView = (CreateVoteView) itemView.findViewById(R.id.activity_subject_edit_item_vote);
		// The holder registers itself once here; fillData only changes the bean shown.
		mVoteView.setOnSelectListener(this);
	}

	@Override
	public void fillData(ActEditBean bean) {
		super.fillData(bean);
		mVoteView.setData(bean);
	}

	@Override
	public void onChangeMulti(ActEditBean actEditBean) {
		// Each callback is a no-op when no listener was given.
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.changeMulti(getRealPosition());
	}

	@Override
	public void onCreateSelectItem(ActEditBean actEditBean) {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.createSelectItem(getRealPosition());
	}

	@Override
	public void editSelectItem(ActEditBean actEditBean, int position) {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.editSelectItem(getRealPosition(), position);
	}

	@Override
	public void editSelectItemDel(ActEditBean actEditBean, int position) {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.editSelectItemDel(getRealPosition(), position);
	}

	@Override
	public void onDetail() {

	}

	@Override
	public void onDeleteSelect(ActEditBean actEditBean) {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.deleteItem(getRealPosition());
	}
}
