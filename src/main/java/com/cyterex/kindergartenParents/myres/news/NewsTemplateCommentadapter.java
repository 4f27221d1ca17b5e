/*
 * Inflates one comment row and binds three children to a JSONObject through TemplateFactory. The
 * row box gets its tag from "commentData", its visibility from "itemVis" and the "commentOrDelete"
 * click name. The text view reads "commentText". The image grid's template expression names the
 * 'news_template_comment_material_adapter' layout with the 'commentImgList' key, which ties it to
 * NewsTemplateCommentMaterialAdapter's layout. Views are cached by id in viewHolder on the first
 * compile and reused afterward.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.view.GridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateCommentadapter extends LinearLayout implements TemplateFactory.Template {
	/**
	 * Filled during the first compile and read on each later one; it must exist before compile
	 * runs.
	 */
	Map<Integer, View> viewHolder;
	JSONObject data;
	Object object;
	public JSONObject getData(){
		return data;
	}

	public NewsTemplateCommentadapter(Object object ,JSONObject data){
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer,View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.news_template_commentadapter, this);
		compile(data);
	}


	//重新绑定
	public void compile(JSONObject data) {
		this.data = data;
		// Each child follows the same path: a cache lookup, a findViewById and setTemplate
		// fallback on a miss, and binding only when non-null.
		LinearLayout news_id_comment_item_box = (LinearLayout) viewHolder.get(R.id.news_id_comment_item_box);
		if (news_id_comment_item_box == null) {
			news_id_comment_item_box = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.news_id_comment_item_box),this);
		}
		if (news_id_comment_item_box != null) {
			viewHolder.put(R.id.news_id_comment_item_box, news_id_comment_item_box);
			// Tag and visibility come from separate keys, so a row can be hidden while its tag
			// still carries the comment data.
			TemplateFactory.attrCommon(object, news_id_comment_item_box,data,"android:tag","commentData");
			TemplateFactory.attrCommon(object, news_id_comment_item_box,data,"android:visibility","itemVis");
			new TemplateFactory.AttrOnClick(object,news_id_comment_item_box,"commentOrDelete");
		}
		TextView news_id_commentText = (TextView) viewHolder.get(R.id.news_id_commentText);
		if (news_id_commentText == null) {
			news_id_commentText = (TextView)TemplateFactory.setTemplate(findViewById(R.id.news_id_commentText),this);
		}
		if (news_id_commentText != null) {
			viewHolder.put(R.id.news_id_commentText, news_id_commentText);
			TemplateFactory.attrCommon(object, news_id_commentText,data,"android:text","commentText");
		}
		// Uses the project's own GridView class, so the cast relies on the layout declaring that
		// type for this id.
		GridView news_id_comment_img_list = (GridView) viewHolder.get(R.id.news_id_comment_img_list);
		if (news_id_comment_img_list == null) {
			news_id_comment_img_list = (GridView)TemplateFactory.setTemplate(findViewById(R.id.news_id_comment_img_list),this);
		}
		if (news_id_comment_img_list != null) {
			viewHolder.put(R.id.news_id_comment_img_list, news_id_comment_img_list);
			// The expression is an object literal with a layout name and a data key, rather than a
			// single key like the text binding above.
			TemplateFactory.attrCommon(object, news_id_comment_img_list,data,"android:template","{'layout':'news_template_comment_material_adapter','data':'commentImgList'}");
		}
	}
}
