/*
 * A LinearLayout, built on the activity that TemplateFactory.getActivity resolves, that inflates
 * welcome_template_main into itself and acts as a TemplateFactory template.
 */
package com.cyterex.kindergartenParents.myres.welcome;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：充当一个自定义控件的布局
 */

public class WelcomeTemplateMain extends LinearLayout implements TemplateFactory.Template {
    Map<Integer, View> viewHolder;
    JSONObject data;
    Object context;
    public WelcomeTemplateMain(Object context,JSONObject data) {
        super(TemplateFactory.getActivity(context));
        this.context = context;
        this.viewHolder = new HashMap();

        LayoutInflater inflater = LayoutInflater.from(TemplateFactory.getActivity(context));
        inflater.inflate(R.layout.welcome_template_main, this);

        this.compile(data);

    }


    @Override
    public JSONObject getData() {
        return this.data;
    }


    @Override
    public void compile(JSONObject jo) {
        // Compiling only stores the JSON, so getData returns the object last passed to compile or
        // to the constructor.
        this.data = jo;


    }
}
