/*
 * Paints the row root's background. For activity types "20" and "6", the colour comes from the
 * detail bean through setBgColorFromNet; for other types it is white. setHeadData must come before
 * fillData, and the position argument is not used.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;

public class DetailHomeViewholder extends BaseDetailViewHolder{
	
	
	public RelativeLayout ral_root_item_bg;
	
	
	private Context mContext;

	private DetailBean detailBean;

	public DetailHomeViewholder(Context mContext, View v) {
		super(v);
		this.mContext = mContext;
		
		ral_root_item_bg = (RelativeLayout) v.findViewById(R.id.ral_root_item_bg);
		
	}


	@Override
	public void onClick(View v) {

	}



	/**
	 * Reads only the shared detail bean, so every row bound by this holder gets the same colour.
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

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
		
	}
}
