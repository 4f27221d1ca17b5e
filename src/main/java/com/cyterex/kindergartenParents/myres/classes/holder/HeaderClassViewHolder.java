/*
 * Holds the school and class name views of the list header; setData fills them and shows empty
 * text for null names.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;

/**
 * 家园共育的头部
 *
 */
public class HeaderClassViewHolder extends BaseClassDetailViewHolder {

	private TextView mClassName, mSchoolName;

	public HeaderClassViewHolder(View convertView,
			ClassDetailListener classDetailListener) {
		// Both views are found once here, so setData can be called on every bind without further
		// lookups.
		super(convertView, classDetailListener);

		mClassName = (TextView) convertView
				.findViewById(R.id.activity_class_detail_item_head_class_name);
		mSchoolName = (TextView) convertView
				.findViewById(R.id.activity_class_detail_item_head_school_name);

	}

	public void setData(String schoolName, String className) {
		mSchoolName.setText(schoolName == null ? "" : schoolName);
		mClassName.setText(className == null ? "" : className);
	}

}
