/*
 * Colors the background of a notice row from the detail bean; setHeadData must be called first,
 * and fillData ignores the position it is given.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;

public class DetailNoticeViewHolder extends BaseDetailViewHolder {
	private RelativeLayout ral_root_item_bg;
	private Context mContext;
	private DetailBean detailBean;
	private ImageView iv_notice_icon;

	public DetailNoticeViewHolder(Context mContext ,View view) {
		super(view);
		this.mContext = mContext;
		ral_root_item_bg = (RelativeLayout) view.findViewById(R.id.ral_root_item_bg);
		iv_notice_icon = (ImageView) view.findViewById(R.id.iv_notice_icon);
	}


	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
	}
	
	
	@Override
	public void fillData(int position) {
		String activityType = detailBean.getActivityType();
		// Activity types "20" and "6" take their colors through the inherited setBgColorFromNet;
		// every other type, including null, gets plain white.
		if("20".equals(activityType) || "6".equals(activityType)){
			setBgColorFromNet(ral_root_item_bg, detailBean);
		}else{
			ral_root_item_bg.setBackgroundColor(Color.WHITE);
		}
	}


	@Override
	public void onClick(View v) {
		
	}

}
