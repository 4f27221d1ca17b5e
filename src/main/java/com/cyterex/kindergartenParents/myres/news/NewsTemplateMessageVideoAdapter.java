/*
 * Inflates one video-message cell and binds it to a JSONObject through TemplateFactory. The outer
 * layout's tag comes from "videoMaterialJo" and it gets the "playVideo" click name. The preview
 * ImageView takes its source from the 'videoMaterialPic' url key. Child views are cached in
 * viewHolder on the first compile, so rebinding with new data reuses them. The constructor creates
 * viewHolder and sets object before calling compile, which depends on both.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateMessageVideoAdapter extends RelativeLayout implements TemplateFactory.Template {
	Map<Integer, View> viewHolder;
	JSONObject data;
	Object object;
	public JSONObject getData(){
		return data;
	}

	public NewsTemplateMessageVideoAdapter(Object object ,JSONObject data){
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer,View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_message_video_adapter, this);
		compile(data);
	}


	//重新绑定
	public void compile(JSONObject data) {
		this.data = data;
		// Each child goes through a cache lookup, a findViewById and setTemplate fallback, and
		// binding only when non-null.
		RelativeLayout news_id_message_video_layout = (RelativeLayout) viewHolder.get(R.id.news_id_message_video_layout);
		if (news_id_message_video_layout == null) {
			news_id_message_video_layout = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.news_id_message_video_layout),this);
		}
		if (news_id_message_video_layout != null) {
			viewHolder.put(R.id.news_id_message_video_layout, news_id_message_video_layout);
			// The layout's tag and its preview picture come from different keys, "videoMaterialJo"
			// and 'videoMaterialPic'.
			TemplateFactory.attrCommon(object, news_id_message_video_layout,data,"android:tag","videoMaterialJo");
			new TemplateFactory.AttrOnClick(object,news_id_message_video_layout,"playVideo");
		}
		ImageView news_id_videoMaterialPic = (ImageView) viewHolder.get(R.id.news_id_videoMaterialPic);
		if (news_id_videoMaterialPic == null) {
			news_id_videoMaterialPic = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.news_id_videoMaterialPic),this);
		}
		if (news_id_videoMaterialPic != null) {
			viewHolder.put(R.id.news_id_videoMaterialPic, news_id_videoMaterialPic);
			// The preview uses the object-literal url form, unlike the bare key used by the
			// image-message cell.
			TemplateFactory.attrCommon(object, news_id_videoMaterialPic,data,"android:src","{'url':'videoMaterialPic'}");
		}
	}
}
