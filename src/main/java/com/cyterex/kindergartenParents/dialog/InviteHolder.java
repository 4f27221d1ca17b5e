/*
 * Binds one invite-list row. onBindViewHolder stores the ConcernBean, loads its small avatar,
 * switches the add marker against the selected layer and sets the label. The click listener set in
 * the constructor reads that stored bean, so a row must be bound before it can be tapped. Taps on
 * rows already selected do nothing.
 */
package com.cyterex.kindergartenParents.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.myconcern.bean.ConcernBean;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

public class InviteHolder extends RecyclerView.ViewHolder {
	private Context mContext;
	private ConcernBean mConcernBean;
	private ImageView mIcon;
	private ImageView mAdd;
	private View mAddLayer;
	private TextView mName;

	public InviteHolder(View itemView, final InviteAdapter.OnInviteListener inviteListener, Context context) {
		super(itemView);
		mContext = context;
		mIcon = (ImageView) itemView.findViewById(R.id.dialog_invite_item_icon);
		mAdd = (ImageView) itemView.findViewById(R.id.dialog_invite_item_add);
		mAddLayer = itemView.findViewById(R.id.dialog_invite_item_layer_add);
		mName = (TextView) itemView.findViewById(R.id.dialog_invite_item_name);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mConcernBean stays null until onBindViewHolder has run. Rows whose isSelect is
				// true are ignored, so onInvite fires only for people not yet chosen.
				if (inviteListener != null && !mConcernBean.isSelect) {
					inviteListener.onInvite(mConcernBean);
				}
			}
		});
	}

	public void onBindViewHolder(ConcernBean concernBean) {
		mConcernBean = concernBean;
		String iconURL = MaterialUtils.getImageUrlByMaterialId(concernBean.imageId, MaterialUtils.PicType.small);
		// With a null context no image is requested, and the icon keeps whatever it showed before.
		if (mContext != null) {
			ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, iconURL, mIcon,
					R.drawable.common_drawable_pictures_no_head_square);
		}
		setSelect(concernBean.isSelect);
		// The ternary wraps the whole concatenation, so a null targetName gives "" and the duty is
		// dropped. Otherwise duty is appended straight after the name, or nothing if duty is null.
		// For example, name "Li" with duty null gives "Li".
		mName.setText(concernBean.targetName == null ? "" : concernBean.targetName
				+ (concernBean.duty == null ? "" : concernBean.duty));
	}

	private void setSelect(boolean select) {
		// Exactly one of the add icon and the selected layer is visible at a time.
		mAdd.setVisibility(select ? View.GONE : View.VISIBLE);
		mAddLayer.setVisibility(select ? View.VISIBLE : View.GONE);
	}
}
