/*
 * Binds the submit-button row. fillData makes the background white and scans the item list given
 * to setData. If any item of content type "9" or "10" has isChosen equal to 1, the button is blue,
 * clickable and shows its original text; otherwise it shows 已提交 in grey and is unclickable.
 * onClick does nothing.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;

import java.util.List;

/**
 * 提交按钮的ItemViewHolder
 * 
 */
public class DetailCommitViewHolder extends BaseDetailViewHolder {
	public Button btn_commit;
	private Context mContext;
	private RelativeLayout ral_root_item_bg;
	private List<DetailItemBean> mData;
	private CharSequence mCommitText;

	public DetailCommitViewHolder(Context context, View itemView) {
		super(itemView);
		this.mContext = context;
		ral_root_item_bg = (RelativeLayout) itemView.findViewById(R.id.ral_root_item_bg);
		btn_commit = (Button) itemView.findViewById(R.id.btn_commit);
		// The layout's button text is saved so it can be restored when the holder is rebound after
		// showing 已提交.
		mCommitText = btn_commit.getText();
	}

	public void setData(List<DetailItemBean> mItemlist) {
		this.mData = mItemlist;
	}

	@Override
	public void fillData(int position) {

		ral_root_item_bg.setBackgroundColor(Color.WHITE);

		/**
		 * 底部提交按钮
		 */
		if (mData != null && mData.size() > 0) {

			boolean noSubmint = false;
			for (int index = 0; index < mData.size(); index++) {
				DetailItemBean bean = mData.get(index);
				String type = bean.getContentType();
				int isChosen = bean.getIsChosen();
				if ("9".equals(type) || "10".equals(type)) {
					if (1 == isChosen) {
						noSubmint = true;
					}
				}
			}
			if (noSubmint) {
				btn_commit.setText(mCommitText);
				((GradientDrawable) btn_commit.getBackground()).setColor(0xff00afff);
				btn_commit.setClickable(true);
			} else {
				btn_commit.setText("已提交");
				((GradientDrawable) btn_commit.getBackground()).setColor(0xff9f9f9f);
				btn_commit.setClickable(false);
			}
		}
	}

	@Override
	public void onClick(View v) {

		
	}
}
