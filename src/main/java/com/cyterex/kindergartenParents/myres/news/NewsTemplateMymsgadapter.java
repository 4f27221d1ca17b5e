/*
 * Builds one row of a "my messages" list from a JSONObject using an inflate-then-compile scheme.
 * Each child view is looked up once, cached in viewHolder by id, and configured through
 * TemplateFactory with the current data. Only the outer box gets a click handler name, msgDetail,
 * and its tag comes from msgId. Several views carry their own visibility keys, so the data decides
 * which of them are shown.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateMymsgadapter extends LinearLayout implements TemplateFactory.Template {

	/**
	 * The owning fragment or activity, forwarded unchanged to every TemplateFactory call and to
	 * the click handler.
	 */
	Object		object;
	JSONObject	data;
	/**
	 * Keyed by layout id; a view is added only after setTemplate returned it non-null.
	 */
	Map<Integer, View> viewHolder;

	public NewsTemplateMymsgadapter(Object fgOrAty, JSONObject data) {
		super(TemplateFactory.getActivity(fgOrAty));
		this.object = fgOrAty;
		// Created before compile, so compile's first lookups return null instead of failing on a
		// missing map.
		this.viewHolder = new HashMap<Integer, View>();
		LayoutInflater.from(TemplateFactory.getActivity(fgOrAty)).inflate(R.layout.news_template_mymsgadapter, this);
		
		// Runs once here, and a caller may call compile again later with other data to refill the
		// same row.
		compile(data);
	}

	@Override
	public JSONObject getData() {
		return data;
	}
	
	@Override
	public void compile(JSONObject data) {

		this.data = data;
		
		LinearLayout news_id_mymsg_box = (LinearLayout) viewHolder.get(R.id.news_id_mymsg_box);
		if(news_id_mymsg_box == null) {
			news_id_mymsg_box = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_box), this);
		}
		if(news_id_mymsg_box != null) {		
			viewHolder.put(R.id.news_id_mymsg_box, news_id_mymsg_box);
			TemplateFactory.attrCommon(object, news_id_mymsg_box, data, "android:tag", "msgId");
			// The handler name msgDetail is paired with object, and a fresh AttrOnClick is created
			// on every compile.
			new TemplateFactory.AttrOnClick(object, news_id_mymsg_box, "msgDetail");
		}
		
		ImageView news_id_mymsg_head_pic = (ImageView) viewHolder.get(R.id.news_id_mymsg_head_pic);
		if(news_id_mymsg_head_pic == null) {
			news_id_mymsg_head_pic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_head_pic), this);
		}
		if(news_id_mymsg_head_pic != null) {		
			viewHolder.put(R.id.news_id_mymsg_head_pic, news_id_mymsg_head_pic);
			// Uses square placeholder drawables and radius 8, unlike the round placeholders with
			// radius 100 used for the head picture in the detail view.
			TemplateFactory.attrCommon(object, news_id_mymsg_head_pic, data, "android:src", "{'url':'headPic','waitImage':'common_drawable_pictures_no_head_square','failImage':'common_drawable_pictures_no_head_square','radius':'8'}");
		}
		
		TextView news_id_mymsg_author = (TextView) viewHolder.get(R.id.news_id_mymsg_author);
		if(news_id_mymsg_author == null) {
			news_id_mymsg_author = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_author), this);
		}
		if(news_id_mymsg_author != null) {		
			viewHolder.put(R.id.news_id_mymsg_author, news_id_mymsg_author);
			TemplateFactory.attrCommon(object, news_id_mymsg_author, data, "android:text", "fromRealName");
		}
		
		ImageView news_id_mymsg_praised = (ImageView) viewHolder.get(R.id.news_id_mymsg_praised);
		if(news_id_mymsg_praised == null) {
			news_id_mymsg_praised = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_praised), this);
		}
		if(news_id_mymsg_praised != null) {		
			viewHolder.put(R.id.news_id_mymsg_praised, news_id_mymsg_praised);
			// Only visibility is driven by data here; no source or text is set for this image.
			TemplateFactory.attrCommon(object, news_id_mymsg_praised, data, "android:visibility", "mymsgPraisedVis");
		}
		
		TextView news_id_mymsg_content = (TextView) viewHolder.get(R.id.news_id_mymsg_content);
		if(news_id_mymsg_content == null) {
			news_id_mymsg_content = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_content), this);
		}
		if(news_id_mymsg_content != null) {		
			viewHolder.put(R.id.news_id_mymsg_content, news_id_mymsg_content);
			TemplateFactory.attrCommon(object, news_id_mymsg_content, data, "android:text", "commentContent");
			TemplateFactory.attrCommon(object, news_id_mymsg_content, data, "android:visibility", "mymsgContentVis");
		}
		
		TextView news_id_mymsg_datetime = (TextView) viewHolder.get(R.id.news_id_mymsg_datetime);
		if(news_id_mymsg_datetime == null) {
			news_id_mymsg_datetime = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_datetime), this);
		}
		if(news_id_mymsg_datetime != null) {		
			viewHolder.put(R.id.news_id_mymsg_datetime, news_id_mymsg_datetime);
			TemplateFactory.attrCommon(object, news_id_mymsg_datetime, data, "android:text", "commentTime");
			// Both time labels show commentTime, but each has its own visibility key, so the data
			// can show either one, both or neither.
			TemplateFactory.attrCommon(object, news_id_mymsg_datetime, data, "android:visibility", "mymsgDatetimeVis");
		}
		
		TextView news_id_mymsg_datetime_haspic = (TextView) viewHolder.get(R.id.news_id_mymsg_datetime_haspic);
		if(news_id_mymsg_datetime_haspic == null) {
			news_id_mymsg_datetime_haspic = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_datetime_haspic), this);
		}
		if(news_id_mymsg_datetime_haspic != null) {		
			viewHolder.put(R.id.news_id_mymsg_datetime_haspic, news_id_mymsg_datetime_haspic);
			TemplateFactory.attrCommon(object, news_id_mymsg_datetime_haspic, data, "android:text", "commentTime");
			TemplateFactory.attrCommon(object, news_id_mymsg_datetime_haspic, data, "android:visibility", "mymsgDatetimeHasPicVis");
		}
		
		TextView news_id_mymsg_of_dynamiccontent = (TextView) viewHolder.get(R.id.news_id_mymsg_of_dynamiccontent);
		if(news_id_mymsg_of_dynamiccontent == null) {
			news_id_mymsg_of_dynamiccontent = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_mymsg_of_dynamiccontent), this);
		}
		if(news_id_mymsg_of_dynamiccontent != null) {		
			viewHolder.put(R.id.news_id_mymsg_of_dynamiccontent, news_id_mymsg_of_dynamiccontent);
			// Unlike the other text views in this row, this one has no visibility key, so its
			// visibility is left as the layout or setTemplate set it.
			TemplateFactory.attrCommon(object, news_id_mymsg_of_dynamiccontent, data, "android:text", "msgContentText");
		}
	}
}
