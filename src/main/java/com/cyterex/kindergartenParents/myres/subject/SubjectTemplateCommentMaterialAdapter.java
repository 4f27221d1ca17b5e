/*
 * Builds one attachment cell, the layout that SubjectTemplateCommentAdapter's material grid names
 * in its template spec. The constructor inflates the cell layout into this RelativeLayout and runs
 * compile, which binds JSON fields onto three children through TemplateFactory. Children are
 * looked up once, cached in viewHolder by id, and rebound on each later compile. The cell
 * container and the overlay button each get a click handler, commentMaterialItem and
 * commentMaterialBtn. The button also takes its tag from playStatus, its image from
 * commentMaterialBtn and its visibility from commentMaterialBtnVisibility.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateCommentMaterialAdapter extends RelativeLayout implements TemplateFactory.Template {


    /**
     * Child views keyed by layout id; a child missing from the layout is not cached and is
     * searched for again on every compile.
     */
    Map<Integer, View> viewHolder;
    JSONObject data;
    Object object;

    public SubjectTemplateCommentMaterialAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();

        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_comment_material_adapter, this);

        // compile runs last, after the map exists and the layout is inflated, since it reads both.
        this.compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

	
		@Override
		public void compile(JSONObject data) {
		this.data = data;
 		RelativeLayout subject_id_commentMaterialItem = (RelativeLayout) viewHolder.get(R.id.subject_id_commentMaterialItem);
		// Only on a cache miss: findViewById plus TemplateFactory.setTemplate supply the view.
		if (subject_id_commentMaterialItem == null){
			subject_id_commentMaterialItem = (RelativeLayout) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentMaterialItem),this);
		}
		if (subject_id_commentMaterialItem != null){
			viewHolder.put(R.id.subject_id_commentMaterialItem, subject_id_commentMaterialItem);
			TemplateFactory.attrCommon(object,subject_id_commentMaterialItem, data, "android:tag", "{}");
			new TemplateFactory.AttrOnClick(object,subject_id_commentMaterialItem,"commentMaterialItem");
		}
		ImageView subject_id_commentMaterialImg = (ImageView) viewHolder.get(R.id.subject_id_commentMaterialImg);
		if (subject_id_commentMaterialImg == null){
			subject_id_commentMaterialImg = (ImageView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentMaterialImg),this);
		}
		if (subject_id_commentMaterialImg != null){
			viewHolder.put(R.id.subject_id_commentMaterialImg, subject_id_commentMaterialImg);
			TemplateFactory.attrCommon(object,subject_id_commentMaterialImg, data, "android:src", "{'url':'commentMaterialImg'}");
		}
		ImageView subject_id_commentMaterialBtn = (ImageView) viewHolder.get(R.id.subject_id_commentMaterialBtn);
		if (subject_id_commentMaterialBtn == null){
			subject_id_commentMaterialBtn = (ImageView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentMaterialBtn),this);
		}
		if (subject_id_commentMaterialBtn != null){
			viewHolder.put(R.id.subject_id_commentMaterialBtn, subject_id_commentMaterialBtn);
			// The image specs use the brace form with only a url key, unlike the plain keys given
			// for tag and visibility.
			TemplateFactory.attrCommon(object,subject_id_commentMaterialBtn, data, "android:tag", "playStatus");
			TemplateFactory.attrCommon(object,subject_id_commentMaterialBtn, data, "android:src", "{'url':'commentMaterialBtn'}");
			TemplateFactory.attrCommon(object,subject_id_commentMaterialBtn, data, "android:visibility", "commentMaterialBtnVisibility");
			new TemplateFactory.AttrOnClick(object,subject_id_commentMaterialBtn,"commentMaterialBtn");
		}
        } // end func

}
