/*
 * Shows a subtitle row with an optional add icon. fillData binds the bean, then sets the text and
 * the icon's visibility through the two refresh methods, which read the bean held by the parent
 * class. Taps on the add icon call addToItem with the real position and 1; taps elsewhere on the
 * row call clickToItem.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

/**
 * 子标题
 */
public class SubtitleHolder extends AddAndDeleteHolder implements View.OnClickListener {

	private TextView mSubtitle;
	private ImageView mSubtitleAdd;

	public SubtitleHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mSubtitle = (TextView) itemView.findViewById(R.id.activity_subject_edit_item_subtitle_content);
		mSubtitleAdd = (ImageView) itemView.findViewById(R.id.activity_subject_edit_item_subtitle_add);
		mSubtitleAdd.setOnClickListener(this);
	}

	@Override
	public void fillData(ActEditBean bean) {
		// The row listener is attached on every bind, before binding, so recycled rows keep
		// forwarding taps.
		itemView.setOnClickListener(this);
		super.fillData(bean);
		refreshContent();
		refreshSubtitleAdd();
	}

	@Override
	public void onClick(View v) {
		if (mSubjectEditListener == null) {
			return;
		}
		int position = getRealPosition();
		int id = v.getId();
		// The add icon is told apart from the rest of the row by view id.
		if (id == R.id.activity_subject_edit_item_subtitle_add) {
			mSubjectEditListener.addToItem(position, 1);
		} else {
			mSubjectEditListener.clickToItem(getRealPosition());
		}
	}

	@Override
	public void refreshSubtitleAdd() {
		super.refreshSubtitleAdd();
		// The add icon shows only when hasBtn is 1; any other value hides it with GONE.
		if (mActEditBean.hasBtn == 1) {
			mSubtitleAdd.setVisibility(View.VISIBLE);
		} else {
			mSubtitleAdd.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshContent() {
		super.refreshContent();
		mSubtitle.setText(mActEditBean.getDetailContent());
	}
}
