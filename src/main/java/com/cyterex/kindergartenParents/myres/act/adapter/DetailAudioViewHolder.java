/*
 * Binds one audio entry of a detail list: the audio name, the text content and, for content type
 * "8", an author header with avatar and name, into which the content moves. setData and
 * setHeadData must both be called before fillData, because updateData reads the item list and the
 * head bean without null checks. The head bean's activity type then decides whether the row
 * background comes from the inherited setBgColorFromNet or is plain white.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.util.List;

public class DetailAudioViewHolder extends BaseDetailViewHolder {

	public RelativeLayout ral_root_item_bg;
	private DetailItemBean itemBean;

	private DetailBean detailBean;

	public TextView tv_content;

	public ImageView iv_head_delelte;

	public ImageView iv_head_img;
	public TextView tv_head_realname;

	public TextView tv_head_content;

	public ImageView iv_audio;

	public TextView tv_audio_name;

	private RelativeLayout common_parent;

	private List<DetailItemBean> mData;

	private Context mContext;

	public DetailAudioViewHolder(Context mContext, View itemView) {
		super(itemView);

		this.mContext = mContext;
		ral_root_item_bg = (RelativeLayout) itemView
				.findViewById(R.id.ral_root_item_bg);
		common_parent = (RelativeLayout) itemView
				.findViewById(R.id.common_parent);

		tv_head_realname = (TextView) itemView
				.findViewById(R.id.tv_head_realname);
		iv_head_img = (ImageView) itemView.findViewById(R.id.iv_head_img);
		iv_head_delelte = (ImageView) itemView
				.findViewById(R.id.iv_head_delelte);
		tv_head_content = (TextView) itemView
				.findViewById(R.id.tv_head_content);

		iv_audio = (ImageView) itemView.findViewById(R.id.detail_id_voiceImg);
		iv_audio.setTag("0");
		tv_audio_name = (TextView) itemView
				.findViewById(R.id.detail_id_voice_name);
		tv_content = (TextView) itemView
				.findViewById(R.id.detail_id_detailContent_audio_text);

	}

	@Override
	public void fillData(int position) {
		updateData(position);
	}

	public void updateData(int position) {

		// Positions are offset by one from mData indexes: position 1 reads index 0.
		itemBean = mData.get(position - 1);
		// 语音
		String audioName = itemBean.getMaterialName();

		String content = itemBean.getDetailContent();

		tv_audio_name.setText(audioName);
		// Content shows below the audio name only when it is non-empty; the type "8" branch hides
		// it again.
		if (Common.isEmpty(content)) {
			tv_content.setVisibility(View.GONE);
		} else {
			tv_content.setVisibility(View.VISIBLE);

			tv_content.setText(content);
		}

		String contentType = itemBean.getContentType();

		// Any content type other than "8", including null, hides the author header.
		if (!"8".equals(contentType)) {

			common_parent.setVisibility(View.GONE);

			tv_head_content.setVisibility(View.GONE);

		} else {
			common_parent.setVisibility(View.VISIBLE);

			// 显示头像，姓名
			String headImageUrl = itemBean.getAuthorHeadImage();

			// A non-empty avatar URL is loaded through ImageLoaderUtils; otherwise a bundled
			// no-head image is set, so a reused row never keeps an earlier avatar.
			if (!Common.isEmpty(headImageUrl)) {

				ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext,
						headImageUrl, iv_head_img);
			} else {
				iv_head_img
						.setImageResource(R.drawable.common_drawable_pictures_no_head);
			}

			String name = itemBean.getAuthorName();
			String duty = itemBean.getAuthorDuty();
			// Name and duty are joined with no separator. An empty name clears the label.
			if (!Common.isEmpty(name)) {

				tv_head_realname.setText(name + duty);
			} else {
				tv_head_realname.setText("");
			}
			if (!Common.isEmpty(content)) {

				tv_head_content.setText(content);
				tv_head_content.setVisibility(View.VISIBLE);
			} else {

				tv_head_content.setVisibility(View.GONE);
			}

			tv_content.setVisibility(View.GONE);
		}

		String type = detailBean.getActivityType();

		// Types "20" and "6" take their background from setBgColorFromNet, which also receives
		// tv_content. All other types reset to white so recycled rows keep no earlier color.
		if ("20".equals(type) || "6".equals(type)) {
			
			setBgColorFromNet(ral_root_item_bg, tv_content, detailBean);

		} else {
			ral_root_item_bg.setBackgroundColor(Color.WHITE);
		}

	}

	public void setData(List<DetailItemBean> mData) {
		this.mData = mData;
	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
	}

	/**
	 * Does nothing, and the constructor registers no click listener.
	 */
	@Override
	public void onClick(View v) {
	}

}
