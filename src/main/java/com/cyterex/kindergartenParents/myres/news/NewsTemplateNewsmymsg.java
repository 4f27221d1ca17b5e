/*
 * Sets up a view with a navigation layout and a pullable list. After inflating
 * R.layout.news_template_newsmymsg into this LinearLayout, compile binds a click named returnBack
 * to the navigation layout and two pull handler names to the PullView. Each view is resolved once
 * through findViewById and TemplateFactory.setTemplate and is then reused from viewHolder. The
 * data argument is stored for getData but not used in any binding.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.view.PullView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateNewsmymsg extends LinearLayout implements TemplateFactory.Template {

	Object object;
	JSONObject data;	
	Map<Integer, View> viewHolder;	

	public NewsTemplateNewsmymsg(Object object, JSONObject data) {
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer, View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_newsmymsg, this);
		compile(data);	
	}

	@Override
	public JSONObject getData() {
		return this.data;
	}

	@Override
	public void compile(JSONObject data) {

		// Stored only so getData can return it; neither binding below reads it.
		this.data = data;

		/* 返回 */
		RelativeLayout news_id_newsmymsg_navleft = (RelativeLayout) viewHolder.get(R.id.news_id_newsmymsg_navleft);
		// On a cache miss the view is resolved and then cast; the cast throws ClassCastException
		// if the view is not a RelativeLayout.
		if (news_id_newsmymsg_navleft == null) {
			news_id_newsmymsg_navleft = (RelativeLayout) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_newsmymsg_navleft), this);
		}
		if (news_id_newsmymsg_navleft != null) {
			viewHolder.put(R.id.news_id_newsmymsg_navleft, news_id_newsmymsg_navleft);			
			new TemplateFactory.AttrOnClick(object, news_id_newsmymsg_navleft, "returnBack");
		}
		
		/*我的消息列表*/
		PullView news_id_myMsgList = (PullView) viewHolder
				.get(R.id.news_id_myMsgList);
		if (news_id_myMsgList == null) {
			news_id_myMsgList = (PullView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_myMsgList), this);
		}
		if (news_id_myMsgList != null) {
			viewHolder.put(R.id.news_id_myMsgList, news_id_myMsgList);			
			// Both names are passed in one AttrOnPull call, onPullDown before onPullUp. The
			// instance is not kept here.
			new TemplateFactory.AttrOnPull(object, news_id_myMsgList, "onPullDown", "onPullUp");

		}
	}

}
