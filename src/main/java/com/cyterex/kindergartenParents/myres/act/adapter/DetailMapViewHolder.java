/*
 * Shows a map picture for one detail item and opens it full screen when tapped. updateData reads
 * the item at position - 1, passes its stored size to setAutoHeight, and loads the URL through
 * ImageLoaderUtils into a Glide SimpleTarget. When the bitmap arrives, the view is sized again
 * from the bitmap's own proportions at imageWidth. The url field keeps the last bound address so
 * onClick can pass it, with "small" swapped for "big", to ImagePagerActivity.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class DetailMapViewHolder extends BaseDetailViewHolder {

	private Context mContext;
	private List<DetailItemBean> mData;
	private ImageView iv_map_pic;
	private int imageWidth;
	private RelativeLayout ral_map_root;
	private String url;

	public DetailMapViewHolder(Context mContext, View v) {
		super(v);
		this.mContext = mContext;

		ral_map_root = (RelativeLayout) v.findViewById(R.id.ral_map_root);
		iv_map_pic = (ImageView) v.findViewById(R.id.detail_id_item_map_pic);
		ral_map_root.setOnClickListener(this);
		// imageWidth is the screen width less 8 dp. It is used as the final width once a bitmap
		// has loaded.
		imageWidth = MainActivity.screenWidth
				- Common.Dp2Px(mContext, 8);
	}

	@Override
	public void fillData(int position) {
		updateData(position);
	}

	public void setData(List<DetailItemBean> mDatas) {
		this.mData = mDatas;
	}

	/**
	 * 更新图片数据
	 */
	public void updateData(int position) {
		// Any exception, such as an index outside the list, is swallowed and leaves the view
		// showing whatever it had before.
		try {
			final DetailItemBean mItemBean = mData.get(position - 1);
			url = mItemBean.getImageUrl();// 获取地图的图片路径
			LogUtil.Log_I("mapVh", "url" + url);
			if (!Common.isEmpty(url)) {
				// 图片的宽高
				int imageWidth = mItemBean.getWidth();
				int imageHeight = mItemBean.getHeight();
				// Before loading, the item's stored width and height go to setAutoHeight along
				// with the screen width less 13 dp.
				setAutoHeight(iv_map_pic, imageWidth, imageHeight,
						MainActivity.screenWidth
								- Common.Dp2Px(mContext, 8 + 5));
				setImageViewByPicasso(url, iv_map_pic);
			} else {
				// With no URL, the default map drawable is shown and onClick will do nothing.
				iv_map_pic
						.setImageResource(R.drawable.detail_drawable_default_map);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param mImageView
	 */
	private void setImageViewByPicasso(String url, ImageView mImageView) {
		// An empty URL shows pictures_no at once and skips the network load.
		if (StringUtils.isEmpty(url) || url.equals("") || url.equals(null)) {
			mImageView.setImageBitmap(ImageUtil.readBitMap(mContext,
					R.drawable.pictures_no));
			return;
		}
		// mImageView is kept so the shared target's callbacks know which view to update.
		this.mImageView = mImageView;
		ImageLoaderUtils.getInstance().loadImageFromUrlTarget(mContext, url,
				mTarget);
	}

	private ImageView mImageView;

	/**
	 * On failure the view shows pictures_no; on success the bitmap goes to setImageViewByBitmap.
	 */
	private Target mTarget = new SimpleTarget<Bitmap>() {
		@Override
		public void onLoadFailed(Exception e, Drawable errorDrawable) {
			if (mImageView != null) {
				mImageView.setImageResource(R.drawable.pictures_no);
			}
		}

		@Override
		public void onResourceReady(
				Bitmap resource,
				GlideAnimation<? super Bitmap> glideAnimation) {
			if (mImageView != null) {
				setImageViewByBitmap(resource, mImageView);
			}

		}
	};

	private void setImageViewByBitmap(Bitmap b, ImageView imageView) {
		imageView.setImageBitmap(b);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView
				.getLayoutParams();
		int defaultImageWidth = imageWidth;
		lp.width = defaultImageWidth;
		// Height keeps the bitmap's aspect ratio using integer arithmetic. For example, a 400×300
		// bitmap at width 1000 gives 1000 × 300 / 400 = 750.
		lp.height = defaultImageWidth * Math.abs(b.getHeight())
				/ Math.abs(b.getWidth());
		imageView.setLayoutParams(lp);
		// FIT_XY does not distort the image here, because the view already has the bitmap's
		// proportions.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.ral_map_root) {

			// Nothing opens until a URL has been bound.
			if (Common.isEmpty(url))
				return;

			imageBrower(url);
		}

	}

	/**
	 * 打开图片查看器
	 * 
	 * @param url
	 */
	private void imageBrower(String url) {

		String fixUrl = url;

		if (!Common.isEmpty(fixUrl)) {
			// Every occurrence of "small" is replaced, so a path ending in small/1.jpg becomes
			// big/1.jpg.
			if (fixUrl.contains("small")) {
				fixUrl = fixUrl.replace("small", "big");
			}
		}

		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		ArrayList<String> list = new ArrayList<String>();
		list.add(fixUrl);
		// The viewer gets a one-item list and starts at index 0.
		intent.putExtra("image_urls", list);
		intent.putExtra("image_index", 0);
		mContext.startActivity(intent);

		// The fade transition is applied to the activity returned by Application.getActivity, not
		// to mContext.
		Application
				.getActivity()
				.overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
	}

}
