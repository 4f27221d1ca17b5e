/*
 * A LinearLayout that inflates actinfoedit_main and binds its child views to a JSON object and to
 * named actions on the context object. compile runs the same steps for each child: take the view
 * from the viewHolder cache, or else find it by id and pass it through
 * TemplateFactory.setTemplate; cache it if it is non-null; then attach either a
 * TemplateFactory.AttrOnClick with an action name or a data attribute through attrCommon. The
 * constructor must create the cache and inflate the layout before calling compile, because compile
 * reads both. compile can be called again with new data, and it reuses the cached views.
 */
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

public class ActinfoeditMain extends LinearLayout implements TemplateFactory.Template {

	/**
	 * The object most recently passed to compile, returned by getData; attribute bindings read
	 * from it.
	 */
	JSONObject data;
	Object context;
	/**
	 * Maps a view id to the view found for it, so later compile calls skip findViewById and
	 * setTemplate.
	 */
	Map<Integer, View> viewHolder;
	public ActinfoeditMain(Object context, JSONObject data) {
		super(TemplateFactory.getActivity(context));
		this.context = context;
		viewHolder = new HashMap<Integer, View>();
		// Inflating with this as the root attaches the layout's children here, which compile's
		// findViewById calls rely on.
		LayoutInflater.from(TemplateFactory.getActivity(context)).inflate(R.layout.actinfoedit_main, this);
		compile(data);
	}
	
	public JSONObject getData() {
		return data;
	}

	public void compile(JSONObject data) {
		this.data = data;
		RelativeLayout navleft;
		navleft = (RelativeLayout) viewHolder.get(R.id.actinfoedit_id_navleft);
		if(navleft == null) {
			navleft = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_navleft), this);
		}
		// A null result, from a missing id or from setTemplate, skips the binding and caches
		// nothing, so the next compile looks the view up again.
		if(navleft != null){
			viewHolder.put(R.id.actinfoedit_id_navleft, navleft);
			new TemplateFactory.AttrOnClick(context, navleft, "returnBack");
		}

		TextView navright;
		navright = (TextView) viewHolder.get(R.id.actinfoedit_id_navright);
		if(navright == null) {
			navright = (TextView) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_navright), this);
		}
		if(navright != null){
			viewHolder.put(R.id.actinfoedit_id_navright, navright);
			// The right nav text gets the action name "returnComplate", spelled as here; it must
			// match the name the context side resolves.
			new TemplateFactory.AttrOnClick(context, navright, "returnComplate");
		}

		RelativeLayout exampleImgLayout;
		exampleImgLayout = (RelativeLayout) viewHolder.get(R.id.actinfoedit_id_exampleImgLayout);
		if(exampleImgLayout == null) {
			exampleImgLayout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_exampleImgLayout), this);
		}
		if(exampleImgLayout != null){
			viewHolder.put(R.id.actinfoedit_id_exampleImgLayout, exampleImgLayout);
			new TemplateFactory.AttrOnClick(context, exampleImgLayout, "exampleImgClick");
		}

		ImageView exampleImg;
		exampleImg = (ImageView) viewHolder.get(R.id.actinfoedit_id_exampleImg);
		if(exampleImg == null) {
			exampleImg = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_exampleImg), this);
		}
		if(exampleImg != null){
			viewHolder.put(R.id.actinfoedit_id_exampleImg, exampleImg);
			// The image source comes from the data key "exampleImg" and is bound again on each
			// compile.
			TemplateFactory.attrCommon(context, exampleImg, data, "android:src", "exampleImg");
		}

		EditText editTextTitle;
		editTextTitle = (EditText) viewHolder.get(R.id.actinfoedit_id_editTextTitle);
		if(editTextTitle == null) {
			editTextTitle = (EditText) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_editTextTitle), this);
		}
		if(editTextTitle != null){
			viewHolder.put(R.id.actinfoedit_id_editTextTitle, editTextTitle);
			// The title text comes from the data key "activityTitle".
			TemplateFactory.attrCommon(context, editTextTitle, data, "android:text", "activityTitle");
		}

		RelativeLayout selectAlbum;
		selectAlbum = (RelativeLayout) viewHolder.get(R.id.actinfoedit_id_selectAlbum);
		if(selectAlbum == null) {
			selectAlbum = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actinfoedit_id_selectAlbum), this);
		}
		if(selectAlbum != null){
			viewHolder.put(R.id.actinfoedit_id_selectAlbum, selectAlbum);
			new TemplateFactory.AttrOnClick(context, selectAlbum, "selectAlbum");
		}

	}
}
