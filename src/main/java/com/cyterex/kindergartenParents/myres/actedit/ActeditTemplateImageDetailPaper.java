/*
 * Frame view that inflates actedit_template_image_detail_paper into itself and keeps the
 * JSONObject passed in. Its compile stores the data and nothing else, so the view holder map is
 * never filled and getData returns the latest object.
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

public class ActeditTemplateImageDetailPaper extends FrameLayout implements TemplateFactory.Template {

    Object object;
    JSONObject data;
    Map<Integer, View> viewHolder;

    public ActeditTemplateImageDetailPaper(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.actedit_template_image_detail_paper, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {

        // No child view is looked up or bound, so a second compile call leaves the displayed views
        // unchanged.
        this.data = data;
    }
}
