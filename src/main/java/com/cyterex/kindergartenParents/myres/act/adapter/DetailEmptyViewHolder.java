/*
 * Placeholder row that takes no space: its view gets zero-by-zero RecyclerView layout params, and
 * binding and clicks do nothing.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DetailEmptyViewHolder extends BaseDetailViewHolder {
	public DetailEmptyViewHolder(View parent) {
		super(parent);
		parent.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
	}

	@Override
	public void fillData(int position) {

	}

	@Override
	public void onClick(View v) {

	}
}
