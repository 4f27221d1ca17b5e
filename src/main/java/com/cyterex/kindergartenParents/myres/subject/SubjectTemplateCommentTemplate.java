/*
 * Builds the comment section: the constructor inflates its layout into this LinearLayout and calls
 * compile, which writes commentCount into the count text. compile also hands the list layout a
 * template spec naming the commentList field and subject_template_comment_adapter, the layout
 * SubjectTemplateCommentAdapter inflates. compile can be called again to rebind with new data.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateCommentTemplate extends LinearLayout implements TemplateFactory.Template {


    /**
     * Both children are cached here by id after the first compile; a missing child is not stored.
     */
    Map<Integer, View> viewHolder;
    JSONObject data;
    Object object;

    public SubjectTemplateCommentTemplate(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();

        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_comment_template, this);

        this.compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

	
		@Override
		public void compile(JSONObject data) {
		this.data = data;
 		TextView subject_id_commentCount = (TextView) viewHolder.get(R.id.subject_id_commentCount);
		// On a miss, as on the constructor's call, the child is found in the inflated layout.
		if (subject_id_commentCount == null){
			subject_id_commentCount = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentCount),this);
		}
		if (subject_id_commentCount != null){
			viewHolder.put(R.id.subject_id_commentCount, subject_id_commentCount);
			TemplateFactory.attrCommon(object,subject_id_commentCount, data, "android:text", "commentCount");
		}
		LinearLayout subject_id_commentList = (LinearLayout) viewHolder.get(R.id.subject_id_commentList);
		if (subject_id_commentList == null){
			subject_id_commentList = (LinearLayout) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentList),this);
		}
		if (subject_id_commentList != null){
			viewHolder.put(R.id.subject_id_commentList, subject_id_commentList);
			TemplateFactory.attrCommon(object,subject_id_commentList, data, "android:template", "{'layout':'subject_template_comment_adapter','data':'commentList'}");
		}
        } // end func

}
