/*
 * Avatar view bound from a JSONObject through TemplateFactory. compile, run by the constructor
 * after the inflate, stores the data, finds the image once and caches it in viewHolder. It binds
 * the image from "zanHeadPic", with the same placeholder while loading and on failure and a radius
 * of 100. The image takes the click handler name "zanPic".
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActeditTemplateHeadpicAdapter extends LinearLayout implements TemplateFactory.Template {

    Object object;
    JSONObject data;
    Map<Integer, View> viewHolder;

    public ActeditTemplateHeadpicAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.actedit_template_headpic_adapter, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // actedit_id_zanHeadPic
        {
            ImageView actedit_id_zanHeadPic = (ImageView) viewHolder.get(R.id.actedit_id_zanHeadPic);
            if (actedit_id_zanHeadPic == null) actedit_id_zanHeadPic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanHeadPic), this);
            if (actedit_id_zanHeadPic != null) {
                viewHolder.put(R.id.actedit_id_zanHeadPic, actedit_id_zanHeadPic);
                TemplateFactory.attrCommon(object, actedit_id_zanHeadPic, data, "android:src", "{'url':'zanHeadPic','waitImage':'common_drawable_pictures_no_head','failImage':'common_drawable_pictures_no_head','radius':'100'}");
                new TemplateFactory.AttrOnClick(object, actedit_id_zanHeadPic, "zanPic");
            }
        }

    }
}
