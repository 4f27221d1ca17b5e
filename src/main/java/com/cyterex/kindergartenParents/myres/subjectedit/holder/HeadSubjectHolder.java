/*
 * Shows the subject header: a background image plus title, school and teacher texts taken from a
 * SubjectHeadBean. Tapping the background reports onHeadClick to the SubjectEditListener. fillData
 * sets the three texts in turn, and refreshTitle updates only the title after the base refresh.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class HeadSubjectHolder extends BaseSubjectEditHolder implements View.OnClickListener {

	private ImageView mBackground;
	private TextView mTitle;
	private ImageView mEdit;
	private TextView mSchool;
	private TextView mAuthor;

	public HeadSubjectHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mBackground = (ImageView) itemView.findViewById(R.id.activity_subject_edit_item_head_subject_bg);
		mTitle = (TextView) itemView.findViewById(R.id.activity_subject_edit_item_head_subject_title);
		mEdit = (ImageView) itemView.findViewById(R.id.activity_subject_edit_item_head_subject_icon);
		mSchool = (TextView) itemView.findViewById(R.id.activity_subject_edit_item_head_subject_school);
		mAuthor = (TextView) itemView.findViewById(R.id.activity_subject_edit_item_head_subject_teacher);
		// Only the background gets a click listener; the title, edit icon and text views get none
		// here.
		mBackground.setOnClickListener(this);
	}

	@Override
	public void fillData(SubjectHeadBean bean) {
		super.fillData(bean);
		// With a null bean the texts keep their earlier values.
		if (mHeadBean == null) {
			return;
		}
		setTitle();
		setSchool();
		setTeacher();
	}

	private void setTitle() {
		if (mHeadBean == null) {
			return;
		}
		mTitle.setText(mHeadBean.getActivityTitle());
	}

	private void setSchool() {
		if (mHeadBean == null) {
			return;
		}
		String school = mHeadBean.schoolName;
		// A null or empty school name hides the row with GONE so it takes no space; the else
		// branch makes a recycled view visible again.
		if (school == null || "".equals(school)) {
			mSchool.setVisibility(View.GONE);
		} else {
			mSchool.setVisibility(View.VISIBLE);
			mSchool.setText(school);
		}
	}

	private void setTeacher() {
		if (mHeadBean == null) {
			return;
		}
		// The teacher row is made visible whenever a bean is present, even if getTeachers returns
		// empty text.
		mAuthor.setVisibility(View.VISIBLE);
		mAuthor.setText(mHeadBean.getTeachers());
	}

	@Override
	public void onClick(View v) {
		// This is a no-op when no listener was given.
		if (mSubjectEditListener == null) {
			return;
		}
		mSubjectEditListener.onHeadClick();
	}

	@Override
	public void refreshTitle() {
		super.refreshTitle();
		setTitle();
	}
}
