/*
 * Shows a map image for an ActEditBean item and reports taps on the row to the listener with the
 * item's real position. The image address comes from MaterialUtils by the bean's detail material
 * id and is loaded through loadPicFillPic from the parent holder.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

public class MapHolder extends AddAndDeleteHolder implements View.OnClickListener {

	private ImageView mMap;

	public MapHolder(View itemView, SubjectEditListener listener) {
		super(itemView, listener);
		mMap = (ImageView) itemView.findViewById(R.id.activity_subject_edit_item_map);
	}

	@Override
	public void fillData(ActEditBean bean) {
		super.fillData(bean);
		// The click listener is set on each bind, so every recycled row forwards taps.
		itemView.setOnClickListener(this);
		String materialId = bean.getDetailMaterialId();
		String path = MaterialUtils.getImageUrlByMaterialId(materialId);
		loadPicFillPic(mMap, path);
	}

	@Override
	public void onClick(View v) {
		if (mSubjectEditListener == null) {
			return;
		}
		int position = getRealPosition();
		mSubjectEditListener.clickToItem(position);
	}
}
