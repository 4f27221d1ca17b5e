/*
 * A LinearLayout that inflates the completeinfo_template_main layout into itself and keeps the
 * JSON it was built with, which getData returns.
 */
package com.cyterex.kindergartenParents.myres.completeinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CompleteinfoTemplateMain extends LinearLayout implements TemplateFactory.Template {

	Object object;
	JSONObject data;
	Map<Integer, View> viewHolder;
	/**
	 * TemplateFactory.getActivity(object) supplies the context, and compile runs only after the
	 * layout is inflated.
	 */
	public CompleteinfoTemplateMain(Object object, JSONObject data) {
		super(TemplateFactory.getActivity(object));
		this.object=object;
		this.data=data;
		this.viewHolder = new HashMap<Integer, View>();
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.completeinfo_template_main, this);
		compile(data);
	}

	@Override
	public JSONObject getData() {
		return data;
	}

	@Override
	public void compile(JSONObject data) {
		
	}
}
