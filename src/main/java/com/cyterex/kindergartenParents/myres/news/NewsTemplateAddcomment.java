/*
 * Builds a linear layout from the add-comment layout and wires two of its children through
 * TemplateFactory. The left navigation view is given "returnBack" and the right text view is given
 * "sendComment". The constructor must set object and create viewHolder before it calls compile,
 * because compile reads both. compile caches each child in viewHolder by its id, and the data it
 * receives is only stored for getData, never bound to a view.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateAddcomment extends LinearLayout implements TemplateFactory.Template {
	/**
	 * Maps a layout id to the view already found for it, filled on the first compile.
	 */
	Map<Integer, View> viewHolder;
	JSONObject data;
	/**
	 * Source of the Context passed to super and to the inflater, and the first argument of each
	 * AttrOnClick.
	 */
	Object object;
	public JSONObject getData(){
		return data;
	}

	public NewsTemplateAddcomment(Object object ,JSONObject data){
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer,View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_addcomment, this);
		compile(data);
	}


	//重新绑定
	public void compile(JSONObject data) {
		this.data = data;
		RelativeLayout news_id_navleft = (RelativeLayout) viewHolder.get(R.id.news_id_navleft);
		// Only the first compile finds the view and passes it through setTemplate; later calls
		// take it from the cache.
		if (news_id_navleft == null) {
			news_id_navleft = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.news_id_navleft),this);
		}
		if (news_id_navleft != null) {
			viewHolder.put(R.id.news_id_navleft, news_id_navleft);
			// A new AttrOnClick is constructed on every compile call, once per rebinding.
			new TemplateFactory.AttrOnClick(object,news_id_navleft,"returnBack");
		}
		TextView news_id_navright = (TextView) viewHolder.get(R.id.news_id_navright);
		if (news_id_navright == null) {
			news_id_navright = (TextView)TemplateFactory.setTemplate(findViewById(R.id.news_id_navright),this);
		}
		if (news_id_navright != null) {
			viewHolder.put(R.id.news_id_navright, news_id_navright);
			new TemplateFactory.AttrOnClick(object,news_id_navright,"sendComment");
		}
	}
}
