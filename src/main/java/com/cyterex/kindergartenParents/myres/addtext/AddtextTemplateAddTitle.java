/*
 * Inflates the addtext_template_add_title layout into itself and binds five of its views to action
 * names on the owner object given as act: returnBack, submitTitle, and setTitle, which the three
 * title text views share. compile caches each view in viewHolder by id, so later calls reuse it
 * instead of running findViewById and TemplateFactory.setTemplate again. The dt object is only
 * stored for getData to return.
 */
package com.cyterex.kindergartenParents.myres.addtext;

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

public class AddtextTemplateAddTitle extends LinearLayout implements TemplateFactory.Template {

	/**
	 * Maps view id to view and is filled by compile. It is created before compile runs, so the
	 * first lookup gets null instead of failing on a null map.
	 */
	Map<Integer, View> viewHolder;
	/**
	 * The act given to the constructor, passed as the first argument of every click binding.
	 */
	Object object;
	JSONObject data;

	public AddtextTemplateAddTitle(Object act, JSONObject dt) {
		super(TemplateFactory.getActivity(act));
		this.object = act;
		this.viewHolder = new HashMap<Integer, View>();
		// Inflating with this as root adds the layout's views as children, which compile's
		// findViewById calls need, so compile has to come after it.
		LayoutInflater.from(TemplateFactory.getActivity(act)).inflate(
				R.layout.addtext_template_add_title, this);
		this.compile(dt);
	}

	@Override
	public JSONObject getData() {
		return this.data;
	}

	@Override
	public void compile(JSONObject dt) {
		this.data = dt;
		RelativeLayout addtext_id_navleft = (RelativeLayout) this.viewHolder
				.get(R.id.addtext_id_navleft);
		// On the first compile the cache is empty, so the view comes from the inflated layout
		// through setTemplate; later compiles take it from the cache.
		if (addtext_id_navleft == null) {
			addtext_id_navleft = (RelativeLayout) TemplateFactory.setTemplate(
					findViewById(R.id.addtext_id_navleft), this);
		}
		// Null means the id was not found or setTemplate gave null; then nothing is cached or
		// bound, and the next compile tries again.
		if (addtext_id_navleft != null) {
			this.viewHolder.put(R.id.addtext_id_navleft, addtext_id_navleft);
			// A new AttrOnClick is built on every compile, even for a cached view, and its
			// reference is dropped, so only its constructor's effects matter.
			new TemplateFactory.AttrOnClick(this.object, addtext_id_navleft, "returnBack");
		}
		TextView addtext_id_navright = (TextView) this.viewHolder
				.get(R.id.addtext_id_navright);
		if (addtext_id_navright == null) {
			addtext_id_navright = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.addtext_id_navright), this);
		}
		if (addtext_id_navright != null) {
			this.viewHolder.put(R.id.addtext_id_navright, addtext_id_navright);
			new TemplateFactory.AttrOnClick(this.object, addtext_id_navright, "submitTitle");
		}
		TextView addtext_id_title_text1 = (TextView) this.viewHolder
				.get(R.id.addtext_id_title_text1);
		if (addtext_id_title_text1 == null) {
			addtext_id_title_text1 = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.addtext_id_title_text1), this);
		}
		if (addtext_id_title_text1 != null) {
			this.viewHolder.put(R.id.addtext_id_title_text1, addtext_id_title_text1);
			new TemplateFactory.AttrOnClick(this.object, addtext_id_title_text1, "setTitle");
		}
		TextView addtext_id_title_text2 = (TextView) this.viewHolder
				.get(R.id.addtext_id_title_text2);
		if (addtext_id_title_text2 == null) {
			addtext_id_title_text2 = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.addtext_id_title_text2), this);
		}
		if (addtext_id_title_text2 != null) {
			this.viewHolder.put(R.id.addtext_id_title_text2, addtext_id_title_text2);
			new TemplateFactory.AttrOnClick(this.object, addtext_id_title_text2, "setTitle");
		}
		TextView addtext_id_title_text3 = (TextView) this.viewHolder
				.get(R.id.addtext_id_title_text3);
		if (addtext_id_title_text3 == null) {
			addtext_id_title_text3 = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.addtext_id_title_text3), this);
		}
		if (addtext_id_title_text3 != null) {
			this.viewHolder.put(R.id.addtext_id_title_text3, addtext_id_title_text3);
			new TemplateFactory.AttrOnClick(this.object, addtext_id_title_text3, "setTitle");
		}
	}
}
