/*
 * Binds one vote item row to a VoteView, which is the item view itself. setData and setHeadData
 * must come before fillData, and the list is read at position - 1, so adapter position 1 shows the
 * first item. Background colour, result visibility and the button follow the detail bean's
 * activity type and author flag.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.invite.view.VoteView;

import java.util.List;

public class DetailInvitelViewHolder extends BaseDetailViewHolder {

	private List<DetailItemBean> mData;
	private Context mContext;

	public VoteView voteView;
	private DetailBean detailBean;

	public DetailInvitelViewHolder(Context mContext, View parent) {
		super(parent);
		this.mContext = mContext;

		voteView = (VoteView) parent;

		RecyclerView.LayoutParams mParams = new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Horizontal padding is converted from 20 dp; top 15 and bottom 5 are raw pixels.
		parent.setPadding(Common.Dp2Px(mContext, 20), 15,
				Common.Dp2Px(mContext, 20), 5);
		parent.setLayoutParams(mParams);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void fillData(int position) {
		// 显示发布数据
		final DetailItemBean mItemBean = mData.get(position - 1);
		if (mItemBean != null) {
			voteView.setVoteBean(mItemBean);
		}

		String activityType = detailBean.getActivityType();
		// Types "20" and "6" take their colour from the bean through seEntrollBgColor; other types
		// reset to white so recycled views lose any old colour.
		if ("20".equals(activityType)
				|| "6".equals(activityType)) {
			// 这两类活动使用网络背景色
			seEntrollBgColor(voteView, detailBean);
		} else {
			voteView.setBackgroundColor(Color.WHITE);
		}
		// 是否显示列表
		voteView.setShowResult(detailBean.isHasAuthor());

		// 判断活动类型，隐藏按钮
		if ("22".equals(activityType)) {
			// Type "22" hides the vote button; all other types show it.
			voteView.setShowButton(false);
		} else {
			voteView.setShowButton(true);
		}

	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;

	}

	public void setData(List<DetailItemBean> mDatas) {
		this.mData = mDatas;
	}

}
