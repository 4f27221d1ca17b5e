/*
 * Builds one attachment preview cell in a RelativeLayout: the constructor inflates its layout and
 * runs compile, which binds the JSON data onto three cached children through TemplateFactory. The
 * container gets the commentResItem click handler. The picture takes its source from commentResPic
 * with autoHeight set to true. The delete icon takes its source from imgDelete and gets the
 * deleteCommentRes handler.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateCommentResAdapter extends RelativeLayout implements TemplateFactory.Template {


    /**
     * Views by layout id, filled on the first compile; later compiles reuse them instead of
     * calling findViewById.
     */
    Map<Integer, View> viewHolder;
    JSONObject data;
    /**
     * Owner handed to each TemplateFactory call; its activity is the Context for super and for
     * inflation.
     */
    Object object;

    public SubjectTemplateCommentResAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();

        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_comment_res_adapter, this);

        this.compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

	
		@Override
		public void compile(JSONObject data) {
		this.data = data;
 		RelativeLayout subject_id_commentResItem = (RelativeLayout) viewHolder.get(R.id.subject_id_commentResItem);
		// Cache miss: look the child up in the inflated layout and take the view
		// TemplateFactory.setTemplate returns.
		if (subject_id_commentResItem == null){
			subject_id_commentResItem = (RelativeLayout) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentResItem),this);
		}
		if (subject_id_commentResItem != null){
			viewHolder.put(R.id.subject_id_commentResItem, subject_id_commentResItem);
			// Unlike the other children, the container binds no data attribute, only the click
			// handler.
			new TemplateFactory.AttrOnClick(object,subject_id_commentResItem,"commentResItem");
		}
		ImageView subject_id_commentResPic = (ImageView) viewHolder.get(R.id.subject_id_commentResPic);
		if (subject_id_commentResPic == null){
			subject_id_commentResPic = (ImageView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentResPic),this);
		}
		if (subject_id_commentResPic != null){
			viewHolder.put(R.id.subject_id_commentResPic, subject_id_commentResPic);
			TemplateFactory.attrCommon(object,subject_id_commentResPic, data, "android:src", "{'url':'commentResPic','autoHeight':'true'}");
		}
		ImageView subject_id_commentReDelete = (ImageView) viewHolder.get(R.id.subject_id_commentReDelete);
		if (subject_id_commentReDelete == null){
			subject_id_commentReDelete = (ImageView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentReDelete),this);
		}
		if (subject_id_commentReDelete != null){
			viewHolder.put(R.id.subject_id_commentReDelete, subject_id_commentReDelete);
			TemplateFactory.attrCommon(object,subject_id_commentReDelete, data, "android:src", "{'url':'imgDelete'}");
			new TemplateFactory.AttrOnClick(object,subject_id_commentReDelete,"deleteCommentRes");
		}
        } // end func

}
