/*
 * Binds one picture item of an activity detail list. The image is sized to the screen width minus
 * 40dp, and its height follows the item's aspect ratio. Below it go optional text, an author
 * header for content type "8", a themed background for some activity types, and a claim badge.
 * Items come from the list given to setData, read at position minus one; setData and setHeadData
 * must both precede fillData. Tapping the picture opens ThemePageActivity on that single image.
 * Tapping the badge sends a report and, for user type "1", a claim request whose success marks the
 * claim locally and swaps the badge image.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.theme.ThemePageActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DetailPicViewHolder extends BaseDetailViewHolder {

	private Context mContext;
	private RelativeLayout ral_root_item_bg, common_parent;
	public CircleImageView iv_head_img;
	public ImageView iv_head_delelte;
	private ImageView iv_pic;
	public TextView tv_head_content;
	private TextView tv_content;
	/**
	 * 0 by default and 2 once a claim through this holder succeeds; imageBrower then hands 2 to
	 * the pager instead of the item's own value.
	 */
	private int hasCollected = 0;
	/**
	 * Fixed at construction from the static screen width; if 40dp converts to 120px, a 1080px
	 * screen gives 960.
	 */
	private int imageWidth = 0;
	public TextView tv_head_realname;
	public ImageView iv_claim;
	private View v_bot_line;
	private List<DetailItemBean> mData;
	private DetailItemBean detailItemBean;
	private DetailBean detailBean;
	private View v_blank;
	/**
	 * Holds the bound item's URL; while it equals "", tapping the picture opens nothing.
	 */
	private String imageUrl = "";

	private static final String TAG = "DetailPicViewHolder";

	public DetailPicViewHolder(Context context, View view) {
		super(view);
		this.mContext = context;
		ral_root_item_bg = (RelativeLayout) view.findViewById(R.id.ral_root_item_bg);
		common_parent = (RelativeLayout) view.findViewById(R.id.common_parent);
		tv_head_realname = (TextView) view.findViewById(R.id.tv_head_realname);

		iv_head_img = (CircleImageView) view.findViewById(R.id.iv_head_img);
		iv_head_delelte = (ImageView) view.findViewById(R.id.iv_head_delelte);
		tv_head_content = (TextView) view.findViewById(R.id.tv_head_content);

		iv_pic = (ImageView) view.findViewById(R.id.detail_id_image_box);
		tv_content = (TextView) view.findViewById(R.id.detail_id_detailContent_pic_text);
		iv_claim = (ImageView) view.findViewById(R.id.detail_iv_claim);

		imageWidth = MainActivity.screenWidth - Common.Dp2Px(mContext, 40);

		v_blank = view.findViewById(R.id.ral_button_blank);

		v_bot_line = view.findViewById(R.id.v_bot_line);

		// The holder is the listener for both views, and onClick tells them apart by view id.
		iv_pic.setOnClickListener(this);
		iv_claim.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_id_image_box:
			if(!"".equals(imageUrl)){
				imageBrower(imageUrl);
			}
			break;
		case R.id.detail_iv_claim:
			ReportingUtils.reportByUserId(mContext, ReportingUtils.ACTIVITY_COLLECT_CLICK);
			// The report is sent on every tap, but the claim request goes out only for user type
			// "1".
			if("1".equals(detailBean.getUserType())){
				cliamMaterials();
			}
			break;

		}

	}

	/**
	 * Builds a one-element pager list carrying ids from both the header and item beans and opens
	 * it at index 0; mContext must be an Activity for the transition cast to work.
	 */
	private void imageBrower(String url) {
		ArrayList<ThemePagerBean> datas = new ArrayList<ThemePagerBean>();
		ThemePagerBean bean = new ThemePagerBean();
		bean.setUrl(url);
		bean.setActivityId(detailBean.getActivityId());
		bean.setDetailId(String.valueOf(detailItemBean.getDetailId()));
		bean.setMaterialId(detailItemBean.getDetailMaterialId());
		bean.setMsgId(detailBean.getMsgId());
		bean.setUserType(detailBean.getUserType());
		bean.setHasCollected(hasCollected!=2?detailItemBean.getHasCollected():2);
		datas.add(bean);
		Intent intent = new Intent(mContext, ThemePageActivity.class);
		intent.putExtra("image_pager", datas);
		intent.putExtra("image_index", 0);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void fillData(int position) {
		// All binding happens in updateData.
		updateData(position);
	}


	public void setData(List<DetailItemBean> mData) {
		this.mData = mData;

	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
	}

	public void updateData(int position) {
		try {
			// Adapter position 1 reads mData index 0; position 0 or a null list throws, and the
			// catch below swallows it.
			DetailItemBean bean = mData.get(position - 1);
			// A claim made through this holder counts only while it still shows the same item.
			if (bean != detailItemBean) {
				hasCollected = 0;
			}
			detailItemBean = bean;
			LogUtil.Log_I("picVH", "---position:" + position + "--detailItemBean.getContentType():" + detailItemBean.getContentType());

			imageUrl = detailItemBean.getImageUrl();
			String detailContent = detailItemBean.getDetailContent();

			LogUtil.Log_I("picVH", "---position:" + position + "--imageUrl:" + imageUrl);
			LogUtil.Log_I("picVH", "---position:" + position + "--detailItemBean.getWidth():" + detailItemBean.getWidth());
			LogUtil.Log_I("picVH", "---position:" + position + "--detailItemBean.getHeight():" + detailItemBean.getHeight());
			if (!Common.isEmpty(imageUrl)) {
				setAutoHeight(iv_pic, detailItemBean.getWidth(), detailItemBean.getHeight(), imageWidth);
				// Float ratio of the item's height to its width: 800×600 gives 0.75, so a 960px
				// width loads at 720px; a zero width yields infinity or NaN, which the int cast
				// turns into Integer.MAX_VALUE or 0.
				float heightRatio = detailItemBean.getHeight() * 1.0f / detailItemBean.getWidth();
				int imgHeight = (int) (imageWidth * heightRatio);
				ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, detailItemBean.getDetailMaterialId(), iv_pic, MaterialUtils.PicType.big, imageWidth, imgHeight);
			} else {
				// Without a URL a placeholder image is shown and nothing is loaded.
				iv_pic.setImageResource(R.drawable.pictures_no);
			}

			if (!Common.isEmpty(detailContent)) {
				tv_content.setText(detailContent);
				tv_content.setVisibility(View.VISIBLE);
			} else {
				tv_content.setVisibility(View.GONE);
			}

			// Only content type "8" shows the author header; for every other type its views and
			// the bottom line are hidden.
			if (!"8".equals(detailItemBean.getContentType())) {
				common_parent.setVisibility(View.GONE);
				tv_head_content.setVisibility(View.GONE);
				v_bot_line.setVisibility(View.GONE);
			} else {
				common_parent.setVisibility(View.VISIBLE);
				// 头像
				if (!Common.isEmpty(detailItemBean.getAuthorHeadImage())) {
					ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, detailItemBean.getAuthorHeadImage(), iv_head_img);
				} else {
					iv_head_img.setImageResource(R.drawable.common_drawable_pictures_no_head);
				}

				String authorName = detailItemBean.getAuthorName();
				String authorDuty = detailItemBean.getAuthorDuty();
				String authorId = detailItemBean.getAuthorId();
				if (!Common.isEmpty(authorName)) {
					tv_head_realname.setText(authorName + authorDuty);
				} else {
					tv_head_realname.setText("");
				}

				if (!Common.isEmpty(authorId)) {
					// The delete icon appears only when the item's author id matches the signed-in
					// user's id.
					if (User.userId.equals(authorId)) {
						iv_head_delelte.setVisibility(View.VISIBLE);
					} else {
						iv_head_delelte.setVisibility(View.GONE);
					}
				} else {
					iv_head_delelte.setVisibility(View.GONE);
				}

				if (!Common.isEmpty(detailContent)) {
					tv_head_content.setText(detailContent);
					tv_head_content.setVisibility(View.VISIBLE);
				} else {
					tv_head_content.setVisibility(View.GONE);
				}
				// In header mode the item text is shown in tv_head_content, so the plain text view
				// stays hidden even when text exists.
				tv_content.setVisibility(View.GONE);

				v_bot_line.setVisibility(View.VISIBLE);
			}

			String activityType = detailBean.getActivityType();
			if("20".equals(activityType) || "6".equals(activityType)){
				// This overload also gets both text views, unlike the notice holder's call, which
				// passes only the background.
				setBgColorFromNet(ral_root_item_bg,tv_head_content,tv_content, detailBean);
			}else{
				ral_root_item_bg.setBackgroundColor(Color.WHITE);
			}

			// The badge follows the item's own value (2 claimed, 1 claimable, anything else
			// hidden), not the local hasCollected.
			if (detailItemBean.getHasCollected() == 2) {
				iv_claim.setVisibility(View.VISIBLE);
				ImageLoaderUtils.getInstance().loadImageFromResource(mContext, R.drawable.actedit_drawable_claimed, iv_claim);
			} else if (detailItemBean.getHasCollected() == 1) {
				iv_claim.setVisibility(View.VISIBLE);
				ImageLoaderUtils.getInstance().loadImageFromResource(mContext, R.drawable.actedit_drawable_claim, iv_claim);
			} else {
				iv_claim.setVisibility(View.GONE);
			}



		} catch (Exception e) {
			e.printStackTrace();
		}

	}




	/**
	 * The request names the message, detail item, material and activity, with type fixed at "1".
	 */
	private void cliamMaterials() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("msgId", detailBean.getMsgId());
		map.put("detailId", String.valueOf(detailItemBean.getDetailId()));
		map.put("materialId", detailItemBean.getDetailMaterialId());
		map.put("type", "1");
		map.put("activityId", detailBean.getActivityId());
		ChannelCGI.claimMaterial(map, cliamMaterialsSuccListener(), cliamMaterialsErrorListener());
	}

	private Callback<JSONObject> cliamMaterialsSuccListener() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject t) {
				// optInt returns 0 when errCode is absent, so a reply without it is handled as
				// success.
				int err = t.optInt("errCode");
				if (err == 0) {
					UI.showToast("认领成功");
					hasCollected = 2;
					ImageLoaderUtils.getInstance().loadImageFromResource(mContext, R.drawable.actedit_drawable_claimed, iv_claim);
				} else {
					return;
				}
			}
		};
	}

	private Callback<VolleyError> cliamMaterialsErrorListener() {
		// Network errors are ignored, so a failed claim leaves the badge and hasCollected
		// unchanged.
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError t) {
			}
		};
	}

}
