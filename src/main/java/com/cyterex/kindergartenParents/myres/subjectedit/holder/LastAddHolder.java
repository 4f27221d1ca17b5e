/*
 * Footer row of the editor with an add button and an optional create-demo button. Clicks are
 * routed by view id to onAddLast or copyActivity on the SubjectEditListener.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class LastAddHolder extends BaseSubjectEditHolder implements View.OnClickListener {

	private View mAdd;
	private View mCreateDemo;

	public LastAddHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mAdd = itemView.findViewById(com.cyterex.kindergartenParents.R.id.activity_subject_edit_item_last_add);
		mAdd.setOnClickListener(this);
		mCreateDemo = itemView.findViewById(com.cyterex.kindergartenParents.R.id.activity_subject_edit_item_add_demo);
		// The demo button may be absent from the inflated layout, so it is null-checked here and
		// again in fillData.
		if (mCreateDemo != null) {
			mCreateDemo.setOnClickListener(this);
		}
	}

	@Override
	public void fillData(ActEditBean bean) {
		super.fillData(bean);
		if (mCreateDemo != null) {
			// The demo button shows only when the bean's isCreateTemplate flag is true.
			mCreateDemo.setVisibility(bean.isCreateTemplate ? View.VISIBLE : View.GONE);
		}
		// The whole row also gets this listener. Unless the row's own id matches one of the switch
		// cases, taps on it fall to the default branch and do nothing.
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mSubjectEditListener == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.activity_subject_edit_item_last_add:
			mSubjectEditListener.onAddLast();
			break;
		case R.id.activity_subject_edit_item_add_demo:
			mSubjectEditListener.copyActivity();
			break;
		default:
			break;
		}
	}
}
