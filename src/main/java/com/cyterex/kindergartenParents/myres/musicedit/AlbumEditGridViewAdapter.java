/*
 * Binds each album item to a grid cell and offers a delete that the user must confirm. Items of
 * type 1 are drawn as a photo with a caption. Every other type is drawn as a text card, whose
 * title comes from the photo path field and whose body comes from the text. After confirmation,
 * the abstract delate method receives the item, and the subclass decides how to remove it and
 * refresh the grid.
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ImageLoader;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;
import com.cyterex.kindergartenParents.myres.musicalbum.AlbumBean;

import java.util.List;

public abstract class AlbumEditGridViewAdapter extends CommonAdapter<AlbumBean> {

	private DragGridView mGridView;
	private Context mContext;
	private DataHelper DataHelper;
	public AlbumEditGridViewAdapter(DragGridView gridView,Context mContext,List<AlbumBean> mDatas,int mLayoutId) {
		super(mContext,mDatas,mLayoutId);
		this.mContext = mContext;
		DataHelper=new DataHelper(mContext);
		mGridView=gridView;
	}
	
	@Override
	public void convert(ViewHolder helper, AlbumBean item) {
		// Resets the cell to the placeholder first, so a recycled cell does not show the previous
		// item's picture while the new one loads.
		helper.setImageResource(R.id.musicedit_gridView_item_photo, R.drawable.pictures_no);
		final ImageView mDeleteImageView=helper.getView(R.id.musicedit_gridView_item_delect);
		final ImageView mImageView=helper.getView(R.id.musicedit_gridView_item_photo);
		final TextView mPHototext=helper.getView(R.id.musicedit_gridView_item_addtext);
		final TextView mPhototext=helper.getView(R.id.musicedit_gridView_item2_photoText);
		final TextView mText = helper.getView(R.id.musicedit_gridView_item2_addtext);
		final int position=helper.getPosition();
		// The holder's position can fall outside the data list, for example after items were
		// removed; such a cell is left unchanged.
		if(position>=mDatas.size()){
			return;
		}
		// Clears any tint left on a reused cell's views.
		mImageView.setColorFilter(null);
		mDeleteImageView.setColorFilter(null);
		if(mDatas.get(position).getType()==1){
			mPhototext.setVisibility(View.INVISIBLE);
			mText.setVisibility(View.INVISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			mPHototext.setVisibility(View.VISIBLE);
			// A null or empty local path means the photo exists only remotely, so it is fetched
			// from a URL built from the photo path; otherwise the file on the device is loaded.
			if(mDatas.get(position).getLocalPath()==null||TextUtils.isEmpty(mDatas.get(position).getLocalPath())){
				ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,ImageUtil.getURL(mDatas.get(position).getPhotoPath()),mImageView);
			}else{
				ImageLoader mImageLoader = ImageLoader.getInstance(4, ImageLoader.Type.LIFO);
				mImageLoader.loadImage(mDatas.get(position).getLocalPath(), mImageView);	
			}
			mPHototext.setText(mDatas.get(position).getText());
		}else{
			mImageView.setVisibility(View.INVISIBLE);
			mPHototext.setVisibility(View.INVISIBLE);
			mPhototext.setVisibility(View.VISIBLE);
			mText.setVisibility(View.VISIBLE);
			// With no title yet, the field is emptied and shows a hint instead.
			if(TextUtils.isEmpty(mDatas.get(position).getPhotoPath())){
				mPhototext.setText("");
				mPhototext.setHint("点击添加标题");
			}else{
				mPhototext.setText(mDatas.get(position).getPhotoPath());
			}
			mText.setText(mDatas.get(position).getText());
		}

		
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked again at click time because the list may have shrunk since this cell
					// was bound, and the captured position would then point past its end.
					if(position>=mDatas.size()){
						return;
					}
					UI.ConfirmOptions opt = new UI.ConfirmOptions();
					opt.content="确定删除该素材吗？";
					opt.btnYesClick = new Callback() {
						@Override
						public void run() {
							delate(mDatas.get(position).getDetailId(),position);
							UI.closeConfirm();
						}
					};
					UI.showConfirm(opt);	
				}
			});
			
	}

	/**
	 * Receives the confirmed item's detail id and list position; the implementation performs the
	 * removal.
	 */
	public abstract void delate(String detailId, int position);

}
