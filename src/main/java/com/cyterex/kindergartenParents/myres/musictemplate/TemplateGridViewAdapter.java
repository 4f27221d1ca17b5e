/*
 * Binds each template cell of a grid and keeps one non-album template marked at a time. Type 2
 * cells show a fixed local image and pass their clicks to the subclass through SetOnclickAddPhoto.
 * Other cells load an image from their material id's URL and move the selection on click. The
 * inherited per-position selected map, the location index and the static mCurrent list must change
 * together.
 */
package com.cyterex.kindergartenParents.myres.musictemplate;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public abstract class TemplateGridViewAdapter extends CommonAdapter<TemplateBean> {

	/**
	 * Static, so every adapter instance reads and writes this same list.
	 */
	public static List<TemplateBean> mCurrent = new LinkedList<TemplateBean>(); // 存放选中条目的数据
	/**
	 * Position of the marked cell; a click on any other position unmarks this one first.
	 */
	private int location = 0;
	/**
	 * Stays true until the MusicAlbumPost preselection or any click, so the preselection runs at
	 * most once per adapter.
	 */
	private Boolean flag = true;
	private String MusicAlbumPost;

	public TemplateGridViewAdapter(String musicAlbumPost, Context context, List list,
			int layoutId) {
		super(context, list, layoutId);
		this.MusicAlbumPost = musicAlbumPost;
	}

	@Override
	public void convert(ViewHolder helper, final TemplateBean item) {
		FrameLayout mFrame=helper.getView(R.id.template_gridview_item_frame);
		final ImageView image = helper.getView(R.id.template_gridview_item_image);
		final ImageView mBack= helper.getView(R.id.template_gridview_item_back);
		final ImageView mImag_sel= helper.getView(R.id.template_gridview_item_selectimage);
		TextView mText= helper.getView(R.id.template_gridview_item_text);
		final int position = helper.getPosition();
		mText.setText(item.getPostName());
		if (item.getType()==2) {//如果是相册时,默认为0
			image.setImageBitmap(ImageUtil.readBitMap(mContext,R.drawable.musictemplate_drawable_template0));
			mImag_sel.setVisibility(View.INVISIBLE);
			mFrame.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SetOnclickAddPhoto(v);
				}
			});
		}else{
			// Example: if MusicAlbumPost equals the material id at position 4, the first bind of
			// cell 4 adds its bean, marks 4 and sets location to 4.
			if((item.getMaterialId()).equals(MusicAlbumPost)&&flag){
					mCurrent.add(item);
					getIsSelected().put(position,true);
					location = position;
					flag=false;
			}
			ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, ImageUtil.getURL(item.getMaterialId()), image);
			if (getIsSelected().get(position)) {
				mBack.setVisibility(View.VISIBLE);
				mImag_sel.setVisibility(View.VISIBLE);
			} else {
					mBack.setVisibility(View.INVISIBLE);
					mImag_sel.setVisibility(View.INVISIBLE);
			}
			mFrame.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: with location 0, tapping cell 3 drops the bean at 0 from mCurrent,
					// unmarks 0, sets location to 3, then adds and marks 3; tapping the marked
					// cell again changes nothing.
					if (position != location) {
						if(mCurrent.size() >= 1){
							//把前一个选中的状态设为未选中
							mCurrent.remove(mDatas.get(location));
							mBack.setVisibility(View.INVISIBLE);
							mImag_sel.setVisibility(View.INVISIBLE);
							TemplateGridViewAdapter.this.getIsSelected().put(location, false);
						}
						location = position;
					}
					flag=false;
					// 当前position条目未选中
					if (!getIsSelected().get(position)) {
						mCurrent.add(item);
						TemplateGridViewAdapter.this.getIsSelected().put(position, true);
					}
					// Redraws every cell so the unmarked previous cell loses its overlay.
					TemplateGridViewAdapter.this.notifyDataSetChanged();
				}
			});
		}

	}
	abstract void SetOnclickAddPhoto(View v);
}
