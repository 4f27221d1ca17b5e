/*
 * Frame view that inflates actedit_template_image_detail into itself and holds the JSONObject it
 * is given. compile only stores the data and binds no child views, so getData returns the last
 * object passed and viewHolder stays empty.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActeditTemplateImageDetail extends FrameLayout implements TemplateFactory.Template {

    Object object;
    JSONObject data;
    Map<Integer, View> viewHolder;

    public ActeditTemplateImageDetail(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.actedit_template_image_detail, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {

        // Rebinding with new data changes getData only; the inflated views are left as they are.
        this.data = data;
    }
}
