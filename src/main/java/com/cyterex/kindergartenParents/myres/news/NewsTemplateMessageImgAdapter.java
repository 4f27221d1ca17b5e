/*
 * Inflates one image-message cell and binds its single ImageView to a JSONObject through
 * TemplateFactory. The source comes from the plain "materialPic" key and the click name is
 * "imageBrowerForNewsItem". The view is found once, passed through setTemplate, and cached in
 * viewHolder, so later compile calls rebind it without a lookup.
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

public class NewsTemplateMessageImgAdapter extends RelativeLayout implements TemplateFactory.Template {
	Map<Integer, View> viewHolder;
	JSONObject data;
	Object object;
	public JSONObject getData(){
		return data;
	}

	public NewsTemplateMessageImgAdapter(Object object ,JSONObject data){
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer,View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_message_img_adapter, this);
		compile(data);
	}


	//重新绑定
	public void compile(JSONObject data) {
		this.data = data;
		// A cache hit skips findViewById; on a miss a null result from setTemplate leaves the
		// image unbound.
		ImageView news_id_message_img = (ImageView) viewHolder.get(R.id.news_id_message_img);
		if (news_id_message_img == null) {
			news_id_message_img = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.news_id_message_img),this);
		}
		if (news_id_message_img != null) {
			viewHolder.put(R.id.news_id_message_img, news_id_message_img);
			// The source expression is the bare key "materialPic", whereas the comment-material
			// cell wraps the same key as {'url':'materialPic'}.
			TemplateFactory.attrCommon(object, news_id_message_img,data,"android:src","materialPic");
			new TemplateFactory.AttrOnClick(object,news_id_message_img,"imageBrowerForNewsItem");
		}
	}
}
