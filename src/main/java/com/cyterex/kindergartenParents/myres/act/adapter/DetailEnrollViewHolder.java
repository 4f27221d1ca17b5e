/*
 * Binds one enrollment entry row to an EntryView, which is the item view itself. The adapter must
 * call setData with the item list and setHeadData with the detail bean before fillData. The list
 * is read at position - 1, so adapter position 1 shows the first item. Background colour, result
 * visibility and the button all follow the detail bean's activity type and author flag.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.invite.view.EntryView;

import java.util.List;

public class DetailEnrollViewHolder extends BaseDetailViewHolder {

	private List<DetailItemBean> mData;
	private Context mContext;

	public EntryView entryView;
	private DetailBean detailBean;

	public DetailEnrollViewHolder(Context mContext, View parent) {
		super(parent);
		this.mContext = mContext;

		// The item view itself must be an EntryView, or this cast throws ClassCastException.
		entryView = (EntryView) parent;

		RecyclerView.LayoutParams mParams = new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Horizontal padding is converted from 20 dp, while top 15 and bottom 5 are passed as raw
		// pixels.
		parent.setPadding(Common.Dp2Px(mContext, 20), 15,
				Common.Dp2Px(mContext, 20), 5);

		parent.setLayoutParams(mParams);

	}

	@Override
	public void fillData(int position) {
		// 显示发布数据
		final DetailItemBean mItemBean = mData.get(position - 1);
		if (mItemBean != null) {
			entryView.setDetailItemBean(mItemBean);
		}
		
		
		String activityType = detailBean.getActivityType();
		LogUtil.Log_I("enrollVh", "position:" +""+position +"activityType:"+activityType );
		// Types "20" and "6" take their colour from the detail bean through the base class's
		// seEntrollBgColor; other types reset to white, so a recycled view drops any earlier
		// colour.
		if ("20".equals(activityType) || "6".equals(activityType)) {
			// 这两类活动使用网络背景色
			seEntrollBgColor(entryView,detailBean);
		} else {
			entryView.setBackgroundColor(Color.WHITE);
		}
		
		// Hint colour is reapplied on every bind from the g_hint_color resource.
		entryView.setHintColor(mContext.getResources().getColor(
				R.color.g_hint_color));
		// 是否显示列表
		entryView.setShowResult(detailBean.isHasAuthor());

		// 判断活动类型，隐藏按钮
		if ("22".equals(activityType)) {
			// Type "22" hides the entry button; every other type shows it.
			entryView.setShowButton(false);
		} else {
			entryView.setShowButton(true);
		}
		// 获取标题title数据
		String selectTitle = mItemBean.getSelectTitle();
		// An empty title is set explicitly as "" so a recycled view does not keep the previous
		// item's heading.
		if (!Common.isEmpty(selectTitle)) {
			entryView.setEntryHeadTitle(mItemBean.getSelectTitle());
		} else {
			entryView.setEntryHeadTitle("");
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;

	}

	public void setData(List<DetailItemBean> mDatas) {
		this.mData = mDatas;
	}

}
