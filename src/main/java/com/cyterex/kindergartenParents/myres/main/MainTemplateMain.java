/*
 * A LinearLayout template that inflates R.layout.main_template_main into itself and keeps its JSON
 * data for getData. It uses the Activity that TemplateFactory.getActivity returns for the given
 * context. The constructor stores the data, inflates the layout and then calls compile with that
 * data; the compile body here is empty.
 */
package com.cyterex.kindergartenParents.myres.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainTemplateMain extends LinearLayout implements TemplateFactory.Template {

	Object context; 
	JSONObject data;
	Map<Integer, View> viewHolder;
	
	public MainTemplateMain(Object context, JSONObject data) {
		super(TemplateFactory.getActivity(context));
		this.context = context;
		this.data = data;
		this.viewHolder = new HashMap<Integer, View>();
		// Passing this as the root attaches the layout's children directly to this LinearLayout.
		// It runs before compile so that view lookups made from compile can find them.
		LayoutInflater.from(TemplateFactory.getActivity(context)).inflate(R.layout.main_template_main, this);
		compile(data);
	}
	
	@Override
	public JSONObject getData() {
		return data;
	}

	@Override
	public void compile(final JSONObject data) {
	}

}
