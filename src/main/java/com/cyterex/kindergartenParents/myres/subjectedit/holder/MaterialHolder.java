/*
 * Shows one content item: an optional media thumbnail and its description text, with a hint chosen
 * by the item's type. fillData hides the row for a null bean; otherwise setContent picks the icon
 * and the hint, and refreshContent repeats that after the base refresh. Taps on the row go to
 * clickToItem with the real position.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class MaterialHolder extends AddAndDeleteHolder implements View.OnClickListener {

	private ImageView mMaterial;
	private TextView mContent;

	public MaterialHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mMaterial = (ImageView) itemView.findViewById(com.cyterex.kindergartenParents.R.id.activity_subject_edit_item_material_icon);
		mContent = (TextView) itemView.findViewById(com.cyterex.kindergartenParents.R.id.activity_subject_edit_item_material_content);
	}

	@Override
	public void fillData(ActEditBean bean) {
		// The listener is set before the base fillData and before the null check, so even a hidden
		// row keeps it.
		itemView.setOnClickListener(this);
		super.fillData(bean);
		if (mActEditBean == null) {
			// A null bean hides the row. VISIBLE is restored below because rows are recycled.
			itemView.setVisibility(View.GONE);
			return;
		}
		itemView.setVisibility(View.VISIBLE);
		setContent();
	}

	private void setContent() {
		String type = mActEditBean.getType();
		String materialId = mActEditBean.getDetailMaterialId();
		setHint(type);
		// Going by the hints in setHint, types 1, 2 and 3 are image, voice and video items. Any
		// other type, including null, hides the icon and is treated as a text item.
		if ("1".equals(type)
				|| "2".equals(type)
				|| "3".equals(type)) {

			mMaterial.setVisibility(View.VISIBLE);
			// Voice items use a fixed drawable; image and video items load a picture from the
			// material id.
			if ("2".equals(type)) {
				mMaterial.setImageResource(com.cyterex.kindergartenParents.R.drawable.actedit_drawable_normal_voice);
			} else {
				loadPic(mMaterial, materialId);
			}
		} else {
			mMaterial.setVisibility(View.GONE);
		}
		mContent.setText(mActEditBean.getDetailContent());
	}

	private void setHint(String type) {
		// For example, type "2" gives the voice-description hint, and a null or unknown type gives
		// the add-text hint.
		if ("1".equals(type)) {
			mContent.setHint("添加图片描述...");
		} else if ("2".equals(type)) {
			mContent.setHint("添加语音描述...");
		} else if ("3".equals(type)) {
			mContent.setHint("添加视频描述...");
		} else {
			mContent.setHint("点击添加文字...");
		}
	}

	@Override
	public void onClick(View v) {
		if (mSubjectEditListener == null) {
			return;
		}
		int position = getRealPosition();
		mSubjectEditListener.clickToItem(position);
	}

	@Override
	public void refreshContent() {
		super.refreshContent();
		setContent();
	}
}
