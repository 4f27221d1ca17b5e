/*
 * Binds each shape to a list row and tracks the chosen shape in the static mSelectedItem that
 * MusicShapeActivity reads. The first time the saved shape's row is bound, convert preselects it.
 * After that, each row tap moves or toggles the selection using the per-position flags from
 * getIsSelected(), then redraws the list.
 */
package com.cyterex.kindergartenParents.myres.musicshape;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class MusicShapeAdapter extends CommonAdapter<TemplateTagBean> {

	private int albumShapeID;
	/**
	 * Position of the last selected row; it starts at 0, so a first tap elsewhere with nothing
	 * chosen only moves it.
	 */
	private int location = 0;
	/**
	 * Stops the saved shape from being added again when its row is rebound after
	 * notifyDataSetChanged or scrolling; the first preselect or any tap sets it to false.
	 */
	private Boolean flag = true;
	public static List<TemplateTagBean> mSelectedItem = new LinkedList<TemplateTagBean>();

	public MusicShapeAdapter(Context context, List<TemplateTagBean> mDatas,String albumShape,
			int layoutId) {
		super(context, mDatas, layoutId);
		
		// albumShape must be an int string, or parseInt throws.
		this.albumShapeID = Integer.parseInt(albumShape);
	}

	@Override
	public void convert(ViewHolder helper, final TemplateTagBean item) {
		helper.getView(R.id.musicselect_libr_item_size).setVisibility(View.GONE);
		final RelativeLayout relativeLayout = (RelativeLayout) helper.getView(R.id.musicselect_libr_item_rela);
		final TextView title = (TextView) helper.getView(R.id.musicselect_libr_item_name);
		title.setGravity(Gravity.CENTER_VERTICAL);
		title.setPadding(0, 0, Common.dp2px(10), 0);
		title.setText(item.getTagName());
		final ImageView imageView = (ImageView) helper.getView(R.id.musicselect_libr_item_selectimg);
		final int position = helper.getPosition();
		
		// 首次出现已保存的形状时默认选中
		if(item.getTagId() == albumShapeID && flag){
			mSelectedItem.add(item);
			getIsSelected().put(position, true);
			location = position;
			flag = false;
		}
		
		if (getIsSelected().get(position)) {
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.INVISIBLE);
		}
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = false;
				// Example: with the saved shape at row 2, tapping row 5 removes and unflags item
				// 2, sets location to 5, then adds item 5. Tapping row 5 again removes it and
				// leaves the list empty.
				if (position != location) {
					if (mSelectedItem.size() >= 1 ) {
						mSelectedItem.remove(mDatas.get(location));
						imageView.setVisibility(View.INVISIBLE);
						getIsSelected().put(location, false);
					}
					location = position;
				}
				if (!getIsSelected().get(position)) {
					mSelectedItem.add(item);
					getIsSelected().put(position, true);
				} else {
					mSelectedItem.remove(item);
					getIsSelected().put(position, false);
				}
				notifyDataSetChanged();
			}
		});
		
	}
	
}
