/*
 * Builds a single-avatar cell: the constructor inflates its layout into this LinearLayout and
 * calls compile. compile binds the zanHeadPic field as the image source, with a radius of 100 and
 * the same drawable shown while loading and on failure, and attaches the zanPic click handler.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateHeadpicAdapter extends LinearLayout implements TemplateFactory.Template {


    /**
     * Holds the one child by id after the first compile, so rebinding skips findViewById.
     */
    Map<Integer, View> viewHolder;
    JSONObject data;
    Object object;

    public SubjectTemplateHeadpicAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();

        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_headpic_adapter, this);

        this.compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

	
		@Override
		public void compile(JSONObject data) {
		this.data = data;
 		ImageView subject_id_zanHeadPic = (ImageView) viewHolder.get(R.id.subject_id_zanHeadPic);
		// Cache miss: find the image in the inflated layout and use what
		// TemplateFactory.setTemplate returns.
		if (subject_id_zanHeadPic == null){
			subject_id_zanHeadPic = (ImageView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_zanHeadPic),this);
		}
		if (subject_id_zanHeadPic != null){
			viewHolder.put(R.id.subject_id_zanHeadPic, subject_id_zanHeadPic);
			TemplateFactory.attrCommon(object,subject_id_zanHeadPic, data, "android:src", "{'url':'zanHeadPic','radius':'100','waitImage':'common_drawable_pictures_no_head','failImage':'common_drawable_pictures_no_head'}");
			new TemplateFactory.AttrOnClick(object,subject_id_zanHeadPic,"zanPic");
		}
        } // end func

}
