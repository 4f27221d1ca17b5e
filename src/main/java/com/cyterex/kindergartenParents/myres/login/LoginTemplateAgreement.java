/*
 * Builds the agreement screen view by inflating login_template_agreement into itself. It wires the
 * back control to the activity's "returnBack" action through TemplateFactory. compile stores the
 * JSON data and resolves views through the viewHolder cache, so later compile calls reuse the view
 * found the first time.
 */
package com.cyterex.kindergartenParents.myres.login;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class LoginTemplateAgreement extends LinearLayout implements TemplateFactory.Template {

    JSONObject data;
    Object activity;
    /**
     * Views keyed by resource id, filled on the first compile.
     */
    Map<Integer, View> viewHolder;


    public LoginTemplateAgreement(Object activity , JSONObject data) {
        // activity is an Object; TemplateFactory.getActivity resolves the Context used for both
        // the view and the inflater.
        super(TemplateFactory.getActivity(activity));
        this.activity = activity;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater inflater = LayoutInflater.from(TemplateFactory.getActivity(activity));
        inflater.inflate(R.layout.login_template_agreement, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {
        this.data = data;
        RelativeLayout login_id_infoBack = (RelativeLayout) this.viewHolder.get(R.id.login_id_infoBack);
        // The first compile finds the view and passes it through TemplateFactory.setTemplate. If
        // the layout lacks it, the result stays null and no click binding is made.
        if (login_id_infoBack == null) {
            login_id_infoBack = (RelativeLayout) TemplateFactory.setTemplate(this.findViewById(R.id.login_id_infoBack), this);
        }
        if (login_id_infoBack != null) {
            this.viewHolder.put(R.id.login_id_infoBack, login_id_infoBack);
            new TemplateFactory.AttrOnClick(this.activity, login_id_infoBack, "returnBack");
        }
    }

}
