/*
 * Inflates one comment-material cell, an image with a play button, and binds it to a JSONObject
 * through TemplateFactory. The outer box gets a "{}" tag and the "commentMaterialItem" click name.
 * The picture reads 'materialPic' as its url key. The button receives tag, source and visibility
 * from "playStatus", 'commentMaterialBtn' and "commentMaterialBtnVisibility", plus its own click
 * name. The layout name matches the item layout that NewsTemplateCommentadapter names for its
 * image grid. The constructor assigns object and viewHolder before compile, which reads both.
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

public class NewsTemplateCommentMaterialAdapter extends RelativeLayout implements TemplateFactory.Template {
	/**
	 * Per-instance cache from layout id to child view, so repeated compile calls reuse the views
	 * first found.
	 */
	Map<Integer, View> viewHolder;
	JSONObject data;
	/**
	 * Supplies the Context for construction and inflation and is handed to every attrCommon and
	 * AttrOnClick call.
	 */
	Object object;
	public JSONObject getData(){
		return data;
	}

	public NewsTemplateCommentMaterialAdapter(Object object ,JSONObject data){
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer,View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_comment_material_adapter, this);
		compile(data);
	}


	//重新绑定
	public void compile(JSONObject data) {
		this.data = data;
		// A missing cache entry means this is the first compile. The view is then found and passed
		// through setTemplate, and a null result leaves it unbound.
		RelativeLayout news_id_comment_img_box = (RelativeLayout) viewHolder.get(R.id.news_id_comment_img_box);
		if (news_id_comment_img_box == null) {
			news_id_comment_img_box = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.news_id_comment_img_box),this);
		}
		if (news_id_comment_img_box != null) {
			viewHolder.put(R.id.news_id_comment_img_box, news_id_comment_img_box);
			TemplateFactory.attrCommon(object, news_id_comment_img_box,data,"android:tag","{}");
			new TemplateFactory.AttrOnClick(object,news_id_comment_img_box,"commentMaterialItem");
		}
		ImageView news_id_commentMaterialImg = (ImageView) viewHolder.get(R.id.news_id_commentMaterialImg);
		if (news_id_commentMaterialImg == null) {
			news_id_commentMaterialImg = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.news_id_commentMaterialImg),this);
		}
		if (news_id_commentMaterialImg != null) {
			viewHolder.put(R.id.news_id_commentMaterialImg, news_id_commentMaterialImg);
			TemplateFactory.attrCommon(object, news_id_commentMaterialImg,data,"android:src","{'url':'materialPic'}");
		}
		ImageView news_id_commentMaterialBtn = (ImageView) viewHolder.get(R.id.news_id_commentMaterialBtn);
		if (news_id_commentMaterialBtn == null) {
			news_id_commentMaterialBtn = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.news_id_commentMaterialBtn),this);
		}
		if (news_id_commentMaterialBtn != null) {
			viewHolder.put(R.id.news_id_commentMaterialBtn, news_id_commentMaterialBtn);
			// The tag and the source use separate keys, "playStatus" and 'commentMaterialBtn', so
			// the button's tag and its picture come from different fields of data.
			TemplateFactory.attrCommon(object, news_id_commentMaterialBtn,data,"android:tag","playStatus");
			TemplateFactory.attrCommon(object, news_id_commentMaterialBtn,data,"android:src","{'url':'commentMaterialBtn'}");
			TemplateFactory.attrCommon(object, news_id_commentMaterialBtn,data,"android:visibility","commentMaterialBtnVisibility");
			// Each compile builds a fresh AttrOnClick for the button, the same as for the box
			// above.
			new TemplateFactory.AttrOnClick(object,news_id_commentMaterialBtn,"commentMaterialBtn");
		}
	}
}
