/*
 * Inflates the add-comment image cell into this RelativeLayout and binds three of its children to
 * the current JSONObject through TemplateFactory. The container gets a tag built from "{}" and the
 * "imgItem" click name. The image gets its source from the 'imgView' key with autoHeight. The
 * delete icon gets its source, its visibility from "deleteImgVis" and the "imgDelete" click name.
 * Found views are cached in viewHolder, so calling compile again with new data rebinds the same
 * child views.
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

public class NewsTemplateAddcommentAdapter extends RelativeLayout implements TemplateFactory.Template {
	Map<Integer, View> viewHolder;
	JSONObject data;
	Object object;
	public JSONObject getData(){
		return data;
	}

	public NewsTemplateAddcommentAdapter(Object object ,JSONObject data){
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer,View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_addcomment_adapter, this);
		compile(data);
	}


	//重新绑定
	public void compile(JSONObject data) {
		this.data = data;
		// The cache is checked first; a miss falls back to findViewById plus setTemplate, and only
		// a non-null result is cached and bound.
		RelativeLayout news_id_imgRl = (RelativeLayout) viewHolder.get(R.id.news_id_imgRl);
		if (news_id_imgRl == null) {
			news_id_imgRl = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.news_id_imgRl),this);
		}
		if (news_id_imgRl != null) {
			viewHolder.put(R.id.news_id_imgRl, news_id_imgRl);
			// The attribute expression here is the literal "{}" rather than a key name, unlike the
			// keyed expressions used for the two images below.
			TemplateFactory.attrCommon(object, news_id_imgRl,data,"android:tag","{}");
			new TemplateFactory.AttrOnClick(object,news_id_imgRl,"imgItem");
		}
		ImageView news_id_imgView = (ImageView) viewHolder.get(R.id.news_id_imgView);
		if (news_id_imgView == null) {
			news_id_imgView = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.news_id_imgView),this);
		}
		if (news_id_imgView != null) {
			viewHolder.put(R.id.news_id_imgView, news_id_imgView);
			// The expression names 'imgView' as the url key and sets 'autoHeight' to 'true'; the
			// delete icon below passes only a url key.
			TemplateFactory.attrCommon(object, news_id_imgView,data,"android:src","{'url':'imgView','autoHeight':'true'}");
		}
		ImageView news_id_imgDelete = (ImageView) viewHolder.get(R.id.news_id_imgDelete);
		if (news_id_imgDelete == null) {
			news_id_imgDelete = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.news_id_imgDelete),this);
		}
		if (news_id_imgDelete != null) {
			viewHolder.put(R.id.news_id_imgDelete, news_id_imgDelete);
			TemplateFactory.attrCommon(object, news_id_imgDelete,data,"android:src","{'url':'imgDelete'}");
			// Two attrCommon calls target the same view, one for the source and one for
			// visibility, each with its own expression.
			TemplateFactory.attrCommon(object, news_id_imgDelete,data,"android:visibility","deleteImgVis");
			new TemplateFactory.AttrOnClick(object,news_id_imgDelete,"imgDelete");
		}
	}
}
