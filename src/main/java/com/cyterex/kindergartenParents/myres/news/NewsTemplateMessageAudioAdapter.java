/*
 * Inflates one audio-message row and binds it to a JSONObject through TemplateFactory. The outer
 * layout's tag is taken from the "url" key and it gets the "playVoice" click name. The name text
 * is taken from "materialName". Each child is found once, passed through setTemplate and cached in
 * viewHolder by id, so a second compile with new data rebinds the cached views. object and
 * viewHolder must be set before compile, as the constructor does.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateMessageAudioAdapter extends LinearLayout implements TemplateFactory.Template {
	Map<Integer, View> viewHolder;
	JSONObject data;
	Object object;
	public JSONObject getData(){
		return data;
	}

	public NewsTemplateMessageAudioAdapter(Object object ,JSONObject data){
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer,View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_message_audio_adapter, this);
		compile(data);
	}


	//重新绑定
	public void compile(JSONObject data) {
		this.data = data;
		// On a cache miss the view comes from findViewById through setTemplate, and only a
		// non-null result is cached and bound.
		LinearLayout news_id_audio_layout = (LinearLayout) viewHolder.get(R.id.news_id_audio_layout);
		if (news_id_audio_layout == null) {
			news_id_audio_layout = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.news_id_audio_layout),this);
		}
		if (news_id_audio_layout != null) {
			viewHolder.put(R.id.news_id_audio_layout, news_id_audio_layout);
			// The tag expression here is the plain key "url", unlike the object-literal
			// expressions other templates use for images.
			TemplateFactory.attrCommon(object, news_id_audio_layout,data,"android:tag","url");
			new TemplateFactory.AttrOnClick(object,news_id_audio_layout,"playVoice");
		}
		TextView news_id_message_audio_name = (TextView) viewHolder.get(R.id.news_id_message_audio_name);
		if (news_id_message_audio_name == null) {
			news_id_message_audio_name = (TextView)TemplateFactory.setTemplate(findViewById(R.id.news_id_message_audio_name),this);
		}
		if (news_id_message_audio_name != null) {
			viewHolder.put(R.id.news_id_message_audio_name, news_id_message_audio_name);
			// Only the text attribute is bound here; this view gets no click name.
			TemplateFactory.attrCommon(object, news_id_message_audio_name,data,"android:text","materialName");
		}
	}
}
