/*
 * Shows a picture and a title inside a RelativeLayout. The constructor inflates
 * R.layout.news_template_subjectlayout into this view and calls compile. compile binds the
 * picture's src to subjectPic and the title's text to subjectTitle through
 * TemplateFactory.attrCommon. These repeat the two subject bindings in NewsTemplateNewsadapter
 * with the same ids and expressions, and each resolved view is cached in viewHolder so later
 * compile calls skip the lookup.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends RelativeLayout rather than LinearLayout, so the inflated children are attached to a
 * RelativeLayout root.
 */
public class NewsTemplateSubjectlayout extends RelativeLayout implements TemplateFactory.Template {

	Object object;
	JSONObject data;	
	Map<Integer, View> viewHolder;	

	public NewsTemplateSubjectlayout(Object object, JSONObject data) {
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer, View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_subjectlayout, this);
		// compile runs last, after viewHolder exists and the layout is inflated, because it reads
		// both.
		compile(data);	
	}

	@Override
	public JSONObject getData() {
		return this.data;
	}

	@Override
	public void compile(JSONObject data) {

		this.data = data;

		/* 专题图片 */
		ImageView news_id_content_subject_pic = (ImageView) viewHolder.get(R.id.news_id_content_subject_pic);
		// Only on a cache miss is the view looked up and passed through setTemplate. If the result
		// is null, nothing is cached and nothing is bound.
		if (news_id_content_subject_pic == null) {
			news_id_content_subject_pic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.news_id_content_subject_pic), this);
		}
		if (news_id_content_subject_pic != null) {
			viewHolder.put(R.id.news_id_content_subject_pic, news_id_content_subject_pic);			
			TemplateFactory.attrCommon(object, news_id_content_subject_pic, data, "android:src", "subjectPic");
		}		
		
		/* 专题标题 */
		TextView news_id_content_subject_title = (TextView) viewHolder.get(R.id.news_id_content_subject_title);
		if (news_id_content_subject_title == null) {
			news_id_content_subject_title = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_content_subject_title), this);
		}
		// A null title is skipped on its own, so the picture binding above still stands.
		if (news_id_content_subject_title != null) {
			viewHolder.put(R.id.news_id_content_subject_title, news_id_content_subject_title);			
			TemplateFactory.attrCommon(object, news_id_content_subject_title, data, "android:text", "subjectTitle");
		}		
		
	}

}
