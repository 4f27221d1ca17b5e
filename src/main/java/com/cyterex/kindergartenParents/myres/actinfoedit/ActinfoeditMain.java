package com.cyterex.kindergartenParents.myres.actinfoedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Inflates actinfoedit_main into itself and binds its views to a JSON object. Views found once are
 * cached in viewHolder by id, so calling compile again with new data reuses them instead of
 * searching the tree again.
 */
public class ActinfoeditMain extends LinearLayout implements TemplateFactory.Template {

	JSONObject data;
	Object context;
	Map<Integer, View> viewHolder;
	public ActinfoeditMain(Object context, JSONObject data) {
		super(TemplateFactory.getActivity(context));
		this.context = context;
		// Must exist before compile runs below, because compile reads and fills this cache.
		viewHolder = new HashMap<Integer, View>();
		LayoutInflater.from(TemplateFactory.getActivity(context)).inflate(R.layout.actinfoedit_main, this);
		compile(data);
	}
	
	public JSONObject getData() {
		return data;
	}

	/**
	 * Stores the new data, then binds each view in turn. A view that is not found is skipped and
	 * stays uncached, so it is searched for again on the next call.
	 */
	public void compile(JSONObject data) {
		this.data = data;
		RelativeLayout v1;
		v1 = (RelativeLayout) viewHolder.get(R.id.actinfoedit_id_navleft);
		if(v1 == null) {
			v1 = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_navleft), this);
		}
		if(v1 != null){
			viewHolder.put(R.id.actinfoedit_id_navleft, v1);
			new TemplateFactory.AttrOnClick(context, v1, "returnBack");
		}

		TextView v2;
		v2 = (TextView) viewHolder.get(R.id.actinfoedit_id_navright);
		if(v2 == null) {
			v2 = (TextView) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_navright), this);
		}
		if(v2 != null){
			viewHolder.put(R.id.actinfoedit_id_navright, v2);
			new TemplateFactory.AttrOnClick(context, v2, "returnComplate");
		}

		RelativeLayout v3;
		v3 = (RelativeLayout) viewHolder.get(R.id.actinfoedit_id_exampleImgLayout);
		if(v3 == null) {
			v3 = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_exampleImgLayout), this);
		}
		if(v3 != null){
			viewHolder.put(R.id.actinfoedit_id_exampleImgLayout, v3);
			new TemplateFactory.AttrOnClick(context, v3, "exampleImgClick");
		}

		ImageView v4;
		v4 = (ImageView) viewHolder.get(R.id.actinfoedit_id_exampleImg);
		if(v4 == null) {
			v4 = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_exampleImg), this);
		}
		if(v4 != null){
			viewHolder.put(R.id.actinfoedit_id_exampleImg, v4);
			// The image source comes from the "exampleImg" key of the current data.
			TemplateFactory.attrCommon(context, v4, data, "android:src", "exampleImg");
		}

		EditText v5;
		v5 = (EditText) viewHolder.get(R.id.actinfoedit_id_editTextTitle);
		if(v5 == null) {
			v5 = (EditText) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_editTextTitle), this);
		}
		if(v5 != null){
			viewHolder.put(R.id.actinfoedit_id_editTextTitle, v5);
			// The title field is filled from the "activityTitle" key, so each compile call
			// overwrites any text typed so far.
			TemplateFactory.attrCommon(context, v5, data, "android:text", "activityTitle");
		}

		RelativeLayout v6;
		v6 = (RelativeLayout) viewHolder.get(R.id.actinfoedit_id_selectAlbum);
		if(v6 == null) {
			v6 = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_selectAlbum), this);
		}
		if(v6 != null){
			viewHolder.put(R.id.actinfoedit_id_selectAlbum, v6);
			new TemplateFactory.AttrOnClick(context, v6, "selectAlbum");
		}

	}
}
