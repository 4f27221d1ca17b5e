/*
 * Paints the background of one detail-page row. For activity types "20" and "6", the colour comes
 * from the detail bean through the base class's setBgColorFromNet; for any other type the row is
 * white. setHeadData must supply the bean before fillData runs.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;

/**
 * 页面的背景部分
 */
public class DetailDefaultViewHolder extends BaseDetailViewHolder {

	private RelativeLayout ral_root_item_bg;
	private DetailBean detailBean;

	public DetailDefaultViewHolder(View parent) {
		super(parent);
		ral_root_item_bg = (RelativeLayout) parent.findViewById(R.id.ral_root_item_bg);
	}

	/**
	 * Position is ignored: the result depends only on the shared detail bean, so every row bound
	 * by this holder gets the same background.
	 */
	@Override
	public void fillData(int position) {
		String activityType = detailBean.getActivityType();
		if ("20".equals(activityType) || "6".equals(activityType)) {
			// 这两类活动使用网络背景色
			setBgColorFromNet(ral_root_item_bg, detailBean);
		} else {
			ral_root_item_bg.setBackgroundColor(Color.WHITE);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
	}

}
