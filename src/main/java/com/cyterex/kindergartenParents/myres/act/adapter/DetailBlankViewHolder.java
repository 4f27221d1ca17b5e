/*
 * Placeholder row holder that binds no data and ignores clicks.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.view.View;

public class DetailBlankViewHolder extends BaseDetailViewHolder {

	public DetailBlankViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void fillData(int position) {

	}

	@Override
	public void onClick(View v) {

	}
}
