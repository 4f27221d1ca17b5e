/*
 * Builds one list row for an activity item: the constructor inflates the row layout into this
 * RelativeLayout and then calls compile, which binds fields of a JSON object onto the child views
 * through TemplateFactory. compile can be called again with new data. Each child is found once,
 * cached in viewHolder by resource id, and rebound on every call. The row as a whole takes its tag
 * from activityId and gets a click handler named goActHasDataActivity; the image, number, title
 * and content views take imageUrl, number, activityTitle and activityContent.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateActivityAdapter extends RelativeLayout implements TemplateFactory.Template {


    /**
     * Child views by layout id, filled on the first compile so later calls skip the view lookup; a
     * view that was not found is never stored, so it is looked up again on each compile.
     */
    Map<Integer, View> viewHolder;
    /**
     * The JSON last passed to compile, returned by getData.
     */
    JSONObject data;
    /**
     * Owner passed to every TemplateFactory call; TemplateFactory.getActivity derives the Context
     * from it.
     */
    Object object;

    public SubjectTemplateActivityAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();

        // Inflation must come before compile, since compile finds its children by id inside this
        // view; viewHolder is created first for the same reason.
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_activity_adapter, this);

        this.compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

	
		@Override
		public void compile(JSONObject data) {
		// Stored before any binding, so getData reflects the latest data even if a binding below
		// throws.
		this.data = data;
 		RelativeLayout subject_id_activity_item_layout = (RelativeLayout) viewHolder.get(R.id.subject_id_activity_item_layout);
		// Cache miss, as on the first call from the constructor: the view is found in the inflated
		// layout and passed with this to TemplateFactory.setTemplate, whose result is used as the
		// view.
		if (subject_id_activity_item_layout == null){
			subject_id_activity_item_layout = (RelativeLayout) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_activity_item_layout),this);
		}
		if (subject_id_activity_item_layout != null){
			viewHolder.put(R.id.subject_id_activity_item_layout, subject_id_activity_item_layout);
			// A null view skips all binding for that id without any error, and the other children
			// are still bound.
			TemplateFactory.attrCommon(object,subject_id_activity_item_layout, data, "android:tag", "activityId");
			new TemplateFactory.AttrOnClick(object,subject_id_activity_item_layout,"goActHasDataActivity");
		}
		ImageView subject_id_activity_item_thematic_pic = (ImageView) viewHolder.get(R.id.subject_id_activity_item_thematic_pic);
		if (subject_id_activity_item_thematic_pic == null){
			subject_id_activity_item_thematic_pic = (ImageView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_activity_item_thematic_pic),this);
		}
		if (subject_id_activity_item_thematic_pic != null){
			viewHolder.put(R.id.subject_id_activity_item_thematic_pic, subject_id_activity_item_thematic_pic);
			TemplateFactory.attrCommon(object,subject_id_activity_item_thematic_pic, data, "android:src", "imageUrl");
		}
		TextView subject_id_activity_item_thematic_number = (TextView) viewHolder.get(R.id.subject_id_activity_item_thematic_number);
		if (subject_id_activity_item_thematic_number == null){
			subject_id_activity_item_thematic_number = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_activity_item_thematic_number),this);
		}
		if (subject_id_activity_item_thematic_number != null){
			viewHolder.put(R.id.subject_id_activity_item_thematic_number, subject_id_activity_item_thematic_number);
			TemplateFactory.attrCommon(object,subject_id_activity_item_thematic_number, data, "android:text", "number");
		}
		TextView subject_id_thematic_activity_name = (TextView) viewHolder.get(R.id.subject_id_thematic_activity_name);
		if (subject_id_thematic_activity_name == null){
			subject_id_thematic_activity_name = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_thematic_activity_name),this);
		}
		if (subject_id_thematic_activity_name != null){
			viewHolder.put(R.id.subject_id_thematic_activity_name, subject_id_thematic_activity_name);
			TemplateFactory.attrCommon(object,subject_id_thematic_activity_name, data, "android:text", "activityTitle");
		}
		TextView subject_id_thematic_activity_content = (TextView) viewHolder.get(R.id.subject_id_thematic_activity_content);
		if (subject_id_thematic_activity_content == null){
			subject_id_thematic_activity_content = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_thematic_activity_content),this);
		}
		if (subject_id_thematic_activity_content != null){
			viewHolder.put(R.id.subject_id_thematic_activity_content, subject_id_thematic_activity_content);
			TemplateFactory.attrCommon(object,subject_id_thematic_activity_content, data, "android:text", "activityContent");
		}
        } // end func

}
