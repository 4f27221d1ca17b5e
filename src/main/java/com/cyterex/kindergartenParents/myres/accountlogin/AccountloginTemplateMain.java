/*
 * Inflates the account-login layout into this LinearLayout and ties its return-back view to a
 * "returnBack" click binding on the owner object through TemplateFactory. compile may be called
 * again with new JSON. The viewHolder map caches the found view, so later calls skip the lookup.
 */
package com.cyterex.kindergartenParents.myres.accountlogin;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountloginTemplateMain extends LinearLayout implements TemplateFactory.Template {

	Object object;
	JSONObject data;
	/**
	 * Caches found views, keyed by their resource id.
	 */
	Map<Integer, View> viewHolder;

	public AccountloginTemplateMain(Object object, JSONObject data) {
		super(TemplateFactory.getActivity(object));
		this.object = object;
		this.viewHolder = new HashMap<Integer, View>();
		final LayoutInflater inflater = LayoutInflater.from(TemplateFactory
				.getActivity(object));
		inflater.inflate(R.layout.accountlogin_template_main, this);
		// compile runs after inflation so findViewById can see the inflated children. This call is
		// also where the data field is set.
		this.compile(data);
	}

	@Override
	public JSONObject getData() {
		return data;
	}

	@Override
	public void compile(
			JSONObject data) {
		this.data = data;

		TextView accountlogin_id_returnBack = (TextView) viewHolder
				.get(R.id.accountlogin_id_returnBack);
		// Only a cache miss looks the view up and passes it through TemplateFactory.setTemplate.
		if (accountlogin_id_returnBack == null) {
			accountlogin_id_returnBack = (TextView) TemplateFactory
					.setTemplate(
							findViewById(R.id.accountlogin_id_returnBack),
							this);
		}
		if (accountlogin_id_returnBack != null) {
			viewHolder.put(R.id.accountlogin_id_returnBack,
					accountlogin_id_returnBack);
			// Every compile call builds a new AttrOnClick for this view with the name "returnBack"
			// on object.
			new TemplateFactory.AttrOnClick(object, accountlogin_id_returnBack, "returnBack");
		}
	}
}
