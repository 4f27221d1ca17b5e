/*
 * Binds one activity entry of a detail list to a card view and opens a screen that matches the
 * entry's activity type when the card's top area is tapped. setData must supply the item list
 * before fillData runs. fillData maps the adapter position to a list index, then fills the title,
 * subtitle and state. It also either sets a bundled placeholder or starts a background
 * DownloadUrlBitmap, whose result is posted to the activity image. The bound item, its target id
 * and its index stay in fields, so clickAct can later build the Intent or Bundle for the chosen
 * screen. Every launch also stores the index in DetailActivity's static publish_pos.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageViewTwo;
import com.cyterex.kindergartenParents.myres.news.AlbumEditWebViewActivity;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.weeklyplan.ui.WeeklyPlanActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class DetailActViewHolder extends BaseDetailViewHolder {

	/**
	 * Set by each fillData and read by onClick and clickAct for the tapped entry.
	 */
	private DetailItemBean detailItemBean;

	private RoundImageViewTwo iv_act_pic;

	/**
	 * The download started by the latest fill that had a URL, kept so the next fill can cancel it.
	 */
	private DownloadUrlBitmap downloadTask;

	/**
	 * Overlay shown over the downloaded image only for the seven listed activity types.
	 */
	private RoundImageViewTwo iv_act_default_pic;
	private TextView tv_state;
	private TextView tv_titlte;
	private TextView tv_content;

	/**
	 * Target id of the bound item, sent as the "activityId" extra to every launched screen except
	 * the weekly plan.
	 */
	private int activityId;
	private String subjectId = "";
	private String msgId = "";
	private String activityType = "";
	/**
	 * Index into mData of the bound item, copied into DetailActivity.publish_pos on each launch.
	 */
	private int publish_pos;
	private List<DetailItemBean> mData;

	private DetailBean detailBean;

	private final RelativeLayout ral_act_top;
	
	private Context mContext;

	public DetailActViewHolder(Context mContext, View itemView) {
		super(itemView);
		this.mContext = mContext;
		ral_act_top = (RelativeLayout) itemView
				.findViewById(R.id.ral_act_top);
		iv_act_pic = (RoundImageViewTwo) itemView
				.findViewById(R.id.ral_detail_id_item_act_pic);
		iv_act_default_pic = (RoundImageViewTwo) itemView
				.findViewById(R.id.ral_detail_id_item_act_default_pic);

		tv_state = (TextView) itemView
				.findViewById(R.id.tv_edit_state);
		tv_titlte = (TextView) itemView
				.findViewById(R.id.detail_id_edit_item_addact_text);
		tv_content = (TextView) itemView
				.findViewById(R.id.detail_id_edit_item_addact_text_content);
		ral_act_top.setOnClickListener(this);
	}
	

	public void setData(List<DetailItemBean> mData) {
		this.mData = mData;
	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;

	}

	@Override
	public void fillData(int position) {
		try {

			// Positions are offset by one from mData indexes: position 1 reads index 0. Position 0
			// gives index -1, and the exception from get is caught below before any view changes.
			position = position - 1;

			publish_pos = position;

			detailItemBean = mData.get(position);
			String url = detailItemBean.getImageUrl();
			activityId = detailItemBean.getTargetId();

			// A null type is treated as "".
			if (detailItemBean.getActivityType() != null) {
				activityType = detailItemBean.getActivityType();
			} else {
				activityType = "";
			}

			// Cancelled before the URL check so that an older download cannot later overwrite the
			// placeholder set in the no-URL branch. cancel(false) does not interrupt the stream,
			// but it makes AsyncTask skip onPostExecute.
			if (downloadTask != null) {
				downloadTask.cancel(false);
			}

			if (!Common.isEmpty(url)) {
				if ("1".equals(activityType) || "8".equals(activityType)
						|| "9".equals(activityType) || "7".equals(activityType) 
						|| "10".equals(activityType) || "11".equals(activityType)
						||"16".equals(activityType)) {
					
					iv_act_default_pic.setVisibility(View.VISIBLE);

				} else {

					iv_act_default_pic.setVisibility(View.GONE);
				}

				// Each fill starts a new download; a download from an earlier fill is cancelled,
				// so only the latest result goes to iv_act_pic.
				downloadTask = new DownloadUrlBitmap();
				downloadTask.execute(url);

			} else {
				// Without a URL, a bundled drawable fills iv_act_pic directly, and the overlay is
				// hidden whatever the type.
				if ("1".equals(activityType) || "8".equals(activityType)
						|| "9".equals(activityType) || "7".equals(activityType) 
						|| "10".equals(activityType) || "11".equals(activityType)
						||"16".equals(activityType)) {
					iv_act_pic.setImageResource(R.drawable.act_drawable_default_act_icon);

				} else {
					iv_act_pic.setImageResource(R.drawable.attention_drawable_icon_u_default);
				}
				iv_act_default_pic.setVisibility(View.GONE);
			}

			String title = detailItemBean.getDetailContent();
			// A missing title shows a fixed placeholder text instead.
			if (!Common.isEmpty(title)) {
				tv_titlte.setText(title);
			} else {
				tv_titlte.setText("未命名标题");
			}

			String content = detailItemBean.getSubContent();
			// Empty content clears tv_content.
			if (!Common.isEmpty(content)) {
				tv_content.setText(content);
			} else {
				tv_content.setText("");
			}

			// tv_state is shown only when the item's state is exactly 1.
			if (detailItemBean.getState() == 1) {

				tv_state.setVisibility(View.VISIBLE);
			} else {

				tv_state.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Any exception, such as a null list before setData, is only printed and stops the
			// fill at that step.
			e.printStackTrace();

		}
	}

	/**
	 * 后台加载网络图片并显示在活动图上
	 */
	private class DownloadUrlBitmap extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first argument is used; fillData always passes exactly one URL.
			return loadImageFromNetwork(urls[0]);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Runs on the main thread; a null result from a failed load clears the image.
			iv_act_pic.setImageBitmap(result);
		}

		private Bitmap loadImageFromNetwork(String url) {
			return simpleNetworkImage(url);
		}

		/**
		 * 网络图片
		 * 
		 * @param url
		 * @return 失败时为 null
		 */
		public Bitmap simpleNetworkImage(String url) {
			URL mUrl;
			Bitmap bitmap = null;
			InputStream in = null;
			// Returns null when the URL is malformed or unreachable, both of which surface as
			// IOException, or when BitmapFactory cannot decode the bytes.
			try {
				mUrl = new URL(url);
				in = mUrl.openStream();
				bitmap = BitmapFactory
						.decodeStream(in);
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed whether decoding succeeded or threw; a failure to close is
				// only logged.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}
	}

	
	@Override
	public void onClick(View v) {
		// Only ral_act_top has this listener, registered in the constructor.
		switch (v.getId()) {
		case R.id.ral_act_top:
			String type = detailItemBean.getActivityType();
			clickAct(type);

			break;
		}
	}

	private void clickAct(String type) {

		// Type "2" opens the album editor, passing the item's URLs, texts and ids as string
		// extras. This branch also reads detailBean, so setHeadData must have been called first.
		if (type != null && "2".equals(type)) {
			
			
			Intent intent = new Intent(mContext, AlbumEditWebViewActivity.class);
			intent.putExtra("musicAlbumUrl",
					detailItemBean.getMusicAlbumUrl());
			intent.putExtra("state",
					"" + detailItemBean.getState());
			intent.putExtra("allowShare",
					"" + detailBean.getAllowShare());
			intent.putExtra("materialId",
					detailItemBean.getImageUrl());
			intent.putExtra("musicAlbumPost",
					detailItemBean.getImageUrl());
			intent.putExtra("materialIds",
					"" + detailItemBean.getDetailMaterialId());
			intent.putExtra("subjectTitle", ""
					+ detailItemBean.getDetailContent());
			intent.putExtra("musicAlbumTitle", ""
					+ detailItemBean.getDetailContent());
			intent.putExtra("activityId", activityId + "");
			intent.putExtra("subjectId", subjectId);

			// isMe is "true" only when the author id equals User.userId; a null author id gives
			// "false".
			if ((detailItemBean.getAuthorId() != null)
					&& detailItemBean.getAuthorId().equals(
							User.userId)) {
				intent.putExtra("isMe", "true");

			} else {
				intent.putExtra("isMe", "false");

			}

			mContext.startActivity(intent);

			// Set after starting the screen; the field is static on DetailActivity and shared with
			// it.
			DetailActivity.publish_pos = publish_pos;

		} else if ((type != null && "3".equals(type))
				|| (type != null && "14".equals(type))) {

			
			// Types "3" and "14" open the same web view. They differ only in the title, and type
			// "3" also adds an isMe of "true".
			Bundle bundle = new Bundle();
			bundle.putString("url",
					detailItemBean.getMusicAlbumUrl());
			bundle.putString("musicAlbumTitle",
					"" + detailItemBean.getDetailContent());
			bundle.putString("activityId", activityId + "");
			
			if ("3".equals(type)) {
				//课程
			bundle.putString("title", "悠课");
			
			bundle.putString("isMe", "true");
			} else {
				//成长手册
				bundle.putString("title", "成长手册");
			}
			bundle.putString("activityId", activityId + "");

			DetailActivity.publish_pos = publish_pos;

			// The cast requires mContext to be an Activity; any other Context throws
			// ClassCastException, which nothing here catches.
			Common.locationActivity((Activity) mContext,
					WebViewActivity.class, bundle);

		} else if (type != null && "13".equals(type)) {

			// Type "13" opens the weekly plan in detail mode and, unlike the other branches, sends
			// no activityId.
			Bundle bundle = new Bundle();
			bundle.putString("weeklyPlan", "detail");
			bundle.putString("subjectId", subjectId);

			DetailActivity.publish_pos = publish_pos;

			Common.locationActivity((Activity) mContext,
					WeeklyPlanActivity.class, bundle);

		} else if (type != null && "15".equals(type)) {
			// Type "15" and every other or null type open DetailActivity with the same three
			// extras.
			Intent intent = new Intent(mContext,
					DetailActivity.class);
			intent.putExtra("activityId", activityId + "");
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("msgId", msgId);

			mContext.startActivity(intent);

			DetailActivity.publish_pos = publish_pos;
			
		}else {
			//所有
			Intent intent = new Intent(mContext,
					DetailActivity.class);
			intent.putExtra("activityId", activityId + "");
			intent.putExtra("subjectId", subjectId);
			intent.putExtra("msgId", msgId);

			mContext.startActivity(intent);

			DetailActivity.publish_pos = publish_pos;

		}

	}

}
