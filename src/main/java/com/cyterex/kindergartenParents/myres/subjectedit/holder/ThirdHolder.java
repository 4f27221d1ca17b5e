/*
 * Shows a checkbox icon for the header bean's parentAddition flag and sends any tap on the row to
 * editParentEntrance on the listener. A null bean hides the row, and refreshParentAddition redraws
 * the icon from the current bean.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class ThirdHolder extends BaseSubjectEditHolder implements View.OnClickListener {


	private ImageView mIcon;

	public ThirdHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mIcon = (ImageView) itemView.findViewById(com.cyterex.kindergartenParents.R.id.activity_subject_edit_item_third_icon);
	}

	@Override
	public void fillData(SubjectHeadBean bean) {
		super.fillData(bean);
		// The listener is set before the null check, so a hidden row still has it.
		itemView.setOnClickListener(this);
		if (mHeadBean == null) {
			itemView.setVisibility(View.GONE);
			return;
		}
		itemView.setVisibility(View.VISIBLE);
		refreshParentAddition();
	}

	@Override
	public void onClick(View v) {
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.editParentEntrance();
	}

	@Override
	public void refreshParentAddition() {
		// A parentAddition of 1 shows the selected box; any other value shows the deselected one.
		mIcon.setImageResource(mHeadBean.parentAddition == 1 ? R.drawable.upload_checkbox_selected : R.drawable.upload_checkbox_deselect);
	}
}
