/*
 * Attaches named click handlers to four views of a fragment layout. The constructor inflates
 * R.layout.news_template_newsfragment into this LinearLayout and calls compile. For each view,
 * compile takes it from viewHolder or resolves it with findViewById plus
 * TemplateFactory.setTemplate, then attaches a handler through TemplateFactory.AttrOnClick. No
 * attrCommon bindings are made, so the data given to compile is only stored for getData.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateNewsfragment extends LinearLayout implements TemplateFactory.Template {

	Object object;
	JSONObject data;	
	Map<Integer, View> viewHolder;	

	/**
	 * viewHolder is created before compile because compile reads it, and the layout is inflated
	 * first so that findViewById can find the four views.
	 */
	public NewsTemplateNewsfragment(Object object, JSONObject data) {
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer, View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_newsfragment, this);
		compile(data);	
	}

	@Override
	public JSONObject getData() {
		return this.data;
	}

	@Override
	public void compile(JSONObject data) {

		this.data = data;

		/* 关注 */
		Button news_id_concern_btn = (Button) viewHolder.get(R.id.news_id_concern_btn);
		// The cast throws ClassCastException if the view returned is not a Button.
		if (news_id_concern_btn == null) {
			news_id_concern_btn = (Button) TemplateFactory.setTemplate(findViewById(R.id.news_id_concern_btn), this);
		}
		if (news_id_concern_btn != null) {
			viewHolder.put(R.id.news_id_concern_btn, news_id_concern_btn);			
			// AttrOnClick receives object and the name getInterest. The instance is not stored, so
			// any effect comes from its constructor.
			new TemplateFactory.AttrOnClick(object, news_id_concern_btn, "getInterest");
		}
		
		/*幼儿园*/
		Button news_id_kindergarden_btn = (Button) viewHolder.get(R.id.news_id_kindergarden_btn);
		if (news_id_kindergarden_btn == null) {
			news_id_kindergarden_btn = (Button) TemplateFactory.setTemplate(findViewById(R.id.news_id_kindergarden_btn), this);
		}
		if (news_id_kindergarden_btn != null) {
			viewHolder.put(R.id.news_id_kindergarden_btn, news_id_kindergarden_btn);			
			new TemplateFactory.AttrOnClick(object, news_id_kindergarden_btn, "getAll");
		}
		
		/*我的消息*/
		RelativeLayout news_id_countlayout = (RelativeLayout) viewHolder.get(R.id.news_id_countlayout);
		// This is a RelativeLayout, not a Button, but it gets a click binding in the same way.
		if (news_id_countlayout == null) {
			news_id_countlayout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.news_id_countlayout), this);
		}
		if (news_id_countlayout != null) {
			viewHolder.put(R.id.news_id_countlayout, news_id_countlayout);
			new TemplateFactory.AttrOnClick(object, news_id_countlayout, "myMsg");
		}
		
		/*订阅号*/
		TextView news_id_concern_by_code = (TextView) viewHolder
				.get(R.id.news_id_concern_by_code);
		if (news_id_concern_by_code == null) {
			news_id_concern_by_code = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_concern_by_code), this);
		}
		if (news_id_concern_by_code != null) {
			viewHolder.put(R.id.news_id_concern_by_code, news_id_concern_by_code);
			// A TextView also gets a click binding, with the name locationConcernByCode.
			new TemplateFactory.AttrOnClick(object, news_id_concern_by_code,
					"locationConcernByCode");
		}
	}

}
