/*
 * Builds one comment entry as a LinearLayout: the constructor inflates the comment layout and
 * calls compile, which binds the JSON object's fields onto the children through TemplateFactory
 * and can be called again to rebind with new data. Children are looked up once and cached in
 * viewHolder by id. Besides the avatar, name, time and text, the entry holds an operate button
 * wired to commentOperate. It also holds a GridView given a nested template over commentMaterials,
 * whose visibility comes from commentMaterialVisibility.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.view.GridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateCommentAdapter extends LinearLayout implements TemplateFactory.Template {


    /**
     * Child views by layout id; empty until the constructor's compile call fills it, and only
     * views actually found are cached.
     */
    Map<Integer, View> viewHolder;
    /**
     * Latest JSON given to compile, handed out by getData.
     */
    JSONObject data;
    Object object;

    public SubjectTemplateCommentAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();

        // Inflating before compile is required, because compile finds each child with findViewById
        // on this layout.
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_comment_adapter, this);

        this.compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

	
		@Override
		public void compile(JSONObject data) {
		this.data = data;
 		ImageView subject_id_commentHeadPic = (ImageView) viewHolder.get(R.id.subject_id_commentHeadPic);
		// First compile, or a child that was not found before: find it in the inflated layout and
		// let TemplateFactory.setTemplate return the view to use.
		if (subject_id_commentHeadPic == null){
			subject_id_commentHeadPic = (ImageView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentHeadPic),this);
		}
		if (subject_id_commentHeadPic != null){
			viewHolder.put(R.id.subject_id_commentHeadPic, subject_id_commentHeadPic);
			// The src spec is a map rather than a bare key: url names the data field
			// commentHeadPic, waitImage and failImage name the same drawable for loading and
			// failure, and radius is given as 100.
			TemplateFactory.attrCommon(object,subject_id_commentHeadPic, data, "android:src", "{'url':'commentHeadPic','waitImage':'common_drawable_pictures_no_head','failImage':'common_drawable_pictures_no_head','radius':'100'}");
		}
		TextView subject_id_fromRealName = (TextView) viewHolder.get(R.id.subject_id_fromRealName);
		if (subject_id_fromRealName == null){
			subject_id_fromRealName = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_fromRealName),this);
		}
		if (subject_id_fromRealName != null){
			viewHolder.put(R.id.subject_id_fromRealName, subject_id_fromRealName);
			TemplateFactory.attrCommon(object,subject_id_fromRealName, data, "android:text", "fromRealName");
		}
		TextView subject_id_comOperate = (TextView) viewHolder.get(R.id.subject_id_comOperate);
		if (subject_id_comOperate == null){
			subject_id_comOperate = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_comOperate),this);
		}
		if (subject_id_comOperate != null){
			viewHolder.put(R.id.subject_id_comOperate, subject_id_comOperate);
			// This view gets two bindings in order, the tag with the spec {} and then the text
			// from operateName, before the commentOperate click handler is attached.
			TemplateFactory.attrCommon(object,subject_id_comOperate, data, "android:tag", "{}");
			TemplateFactory.attrCommon(object,subject_id_comOperate, data, "android:text", "operateName");
			new TemplateFactory.AttrOnClick(object,subject_id_comOperate,"commentOperate");
		}
		TextView subject_id_commentTime = (TextView) viewHolder.get(R.id.subject_id_commentTime);
		if (subject_id_commentTime == null){
			subject_id_commentTime = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentTime),this);
		}
		if (subject_id_commentTime != null){
			viewHolder.put(R.id.subject_id_commentTime, subject_id_commentTime);
			TemplateFactory.attrCommon(object,subject_id_commentTime, data, "android:text", "commentTime");
		}
		TextView subject_id_commentContent = (TextView) viewHolder.get(R.id.subject_id_commentContent);
		if (subject_id_commentContent == null){
			subject_id_commentContent = (TextView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentContent),this);
		}
		if (subject_id_commentContent != null){
			viewHolder.put(R.id.subject_id_commentContent, subject_id_commentContent);
			TemplateFactory.attrCommon(object,subject_id_commentContent, data, "android:text", "commentContent");
		}
		GridView subject_id_commentMaterials = (GridView) viewHolder.get(R.id.subject_id_commentMaterials);
		if (subject_id_commentMaterials == null){
			subject_id_commentMaterials = (GridView) TemplateFactory.setTemplate(this.findViewById(R.id.subject_id_commentMaterials),this);
		}
		if (subject_id_commentMaterials != null){
			viewHolder.put(R.id.subject_id_commentMaterials, subject_id_commentMaterials);
			// The template spec names subject_template_comment_material_adapter, the layout
			// SubjectTemplateCommentMaterialAdapter inflates, and takes its rows from the
			// commentMaterials field.
			TemplateFactory.attrCommon(object,subject_id_commentMaterials, data, "android:template", "{'layout':'subject_template_comment_material_adapter','data':'commentMaterials'}");
			TemplateFactory.attrCommon(object,subject_id_commentMaterials, data, "android:visibility", "commentMaterialVisibility");
		}
        } // end func

}
