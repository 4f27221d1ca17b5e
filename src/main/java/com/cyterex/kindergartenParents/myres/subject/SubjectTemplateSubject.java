/*
 * Builds the subject page from the subject_template_subject layout and binds its children to a
 * JSONObject and to handler names through TemplateFactory. The constructor inflates the layout
 * into this LinearLayout and calls compile. Each compile call stores the data and resolves each
 * child by resource id, reusing the viewHolder cache after the first hit. It then sets text,
 * visibility or template attributes from named data keys, or attaches click handlers by method
 * name. Two containers are filled from nested templates: subject_template_activity_adapter with
 * activityListData, and subject_template_parse_list_adapter with parseListData, the layout that
 * SubjectTemplateParseListAdapter inflates.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateSubject extends LinearLayout implements TemplateFactory.Template {

    /**
     * Holds the JSONObject from the most recent compile call, which getData returns.
     */
    JSONObject data;
    /**
     * The constructor derives the Context from this owner with TemplateFactory.getActivity, and
     * every attrCommon and AttrOnClick call in compile receives it.
     */
    Object object;
    /**
     * Maps resource id to child view; a view is added only after a non-null lookup, so a child
     * missing from the layout is looked up again on each compile.
     */
    Map<Integer, View> viewHolder;

    public SubjectTemplateSubject(Object object, JSONObject data) {
        // The superclass needs a Context before anything else, so it is taken from object here;
        // the same call supplies the LayoutInflater below.
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();
        // Inflating with this as root attaches the layout's children to this view, which is what
        // lets findViewById in compile locate them.
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_subject, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void compile(JSONObject data) {
        // Every block below repeats the same steps: read the cache; on a miss, find the child and
        // pass it through TemplateFactory.setTemplate with this; cache and bind it only when the
        // result is non-null. The blocks are independent, so a missing child skips only its own
        // bindings.
        this.data = data;
        RelativeLayout subject_id_navleft = (RelativeLayout) viewHolder.get(R.id.subject_id_navleft);
        if (subject_id_navleft == null)
            subject_id_navleft = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_navleft), this);
        if (subject_id_navleft != null) {
            viewHolder.put(R.id.subject_id_navleft, subject_id_navleft);
            // This child gets only a click handler, returnBack, and no data binding; because
            // compile runs on every rebind, a new AttrOnClick is built each time.
            new TemplateFactory.AttrOnClick(object, subject_id_navleft, "returnBack");
        }

        TextView subject_id_thematic_name = (TextView) viewHolder.get(R.id.subject_id_thematic_name);
        if (subject_id_thematic_name == null)
            subject_id_thematic_name = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_thematic_name), this);
        if (subject_id_thematic_name != null) {
            viewHolder.put(R.id.subject_id_thematic_name, subject_id_thematic_name);
            // Text comes from the subjectTitle key of the data passed to this call, which is the
            // same object just stored in the field.
            TemplateFactory.attrCommon(object, subject_id_thematic_name, data, "android:text", "subjectTitle");
        }

        TextView subject_id_class_name = (TextView) viewHolder.get(R.id.subject_id_class_name);
        if (subject_id_class_name == null)
            subject_id_class_name = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_class_name), this);
        if (subject_id_class_name != null) {
            viewHolder.put(R.id.subject_id_class_name, subject_id_class_name);
            TemplateFactory.attrCommon(object, subject_id_class_name, data, "android:text", "schoolName");
        }

        TextView subject_id_record_teacher = (TextView) viewHolder.get(R.id.subject_id_record_teacher);
        if (subject_id_record_teacher == null)
            subject_id_record_teacher = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_record_teacher), this);
        if (subject_id_record_teacher != null) {
            viewHolder.put(R.id.subject_id_record_teacher, subject_id_record_teacher);
            TemplateFactory.attrCommon(object, subject_id_record_teacher, data, "android:text", "teachersStr");
        }

        LinearLayout subject_id_subject_data_box = (LinearLayout) viewHolder.get(R.id.subject_id_subject_data_box);
        if (subject_id_subject_data_box == null)
            subject_id_subject_data_box = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_subject_data_box), this);
        if (subject_id_subject_data_box != null) {
            viewHolder.put(R.id.subject_id_subject_data_box, subject_id_subject_data_box);
            // Visibility is taken from subjectDataBoxVis; the blocks that follow still run
            // whatever that value is.
            TemplateFactory.attrCommon(object, subject_id_subject_data_box, data, "android:visibility", "subjectDataBoxVis");
        }

        LinearLayout subject_id_subjectActivityList = (LinearLayout) viewHolder.get(R.id.subject_id_subjectActivityList);
        if (subject_id_subjectActivityList == null)
            subject_id_subjectActivityList = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_subjectActivityList), this);
        if (subject_id_subjectActivityList != null) {
            viewHolder.put(R.id.subject_id_subjectActivityList, subject_id_subjectActivityList);
            // In the template string, 'layout' names the per-entry layout and 'data' names the key
            // holding the entries, here activityListData.
            TemplateFactory.attrCommon(object, subject_id_subjectActivityList, data, "android:template", "{'layout':'subject_template_activity_adapter','data':'activityListData'}");
        }

        LinearLayout subject_id_subjectParseList = (LinearLayout) viewHolder.get(R.id.subject_id_subjectParseList);
        if (subject_id_subjectParseList == null)
            subject_id_subjectParseList = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_subjectParseList), this);
        if (subject_id_subjectParseList != null) {
            viewHolder.put(R.id.subject_id_subjectParseList, subject_id_subjectParseList);
            // Entries under parseListData are rendered with subject_template_parse_list_adapter,
            // the layout that SubjectTemplateParseListAdapter builds its items from.
            TemplateFactory.attrCommon(object, subject_id_subjectParseList, data, "android:template", "{'layout':'subject_template_parse_list_adapter','data':'parseListData'}");
        }

        ImageView subject_id_summary_update_icon = (ImageView) viewHolder.get(R.id.subject_id_summary_update_icon);
        if (subject_id_summary_update_icon == null)
            subject_id_summary_update_icon = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_summary_update_icon), this);
        if (subject_id_summary_update_icon != null) {
            viewHolder.put(R.id.subject_id_summary_update_icon, subject_id_summary_update_icon);
            // Uses the same visibility key name, addActivityAndParseVis, as the per-item update
            // icon in SubjectTemplateParseListAdapter, though each reads it from its own
            // JSONObject.
            TemplateFactory.attrCommon(object, subject_id_summary_update_icon, data, "android:visibility", "addActivityAndParseVis");
            new TemplateFactory.AttrOnClick(object, subject_id_summary_update_icon, "clickUpdateThematicSummary");
        }

        TextView subject_id_summary_content = (TextView) viewHolder.get(R.id.subject_id_summary_content);
        if (subject_id_summary_content == null)
            subject_id_summary_content = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_summary_content), this);
        if (subject_id_summary_content != null) {
            viewHolder.put(R.id.subject_id_summary_content, subject_id_summary_content);
            TemplateFactory.attrCommon(object, subject_id_summary_content, data, "android:text", "summaryContent");
        }

        ImageView subject_id_occupy_img = (ImageView) viewHolder.get(R.id.subject_id_occupy_img);
        if (subject_id_occupy_img == null)
            subject_id_occupy_img = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_occupy_img), this);
        if (subject_id_occupy_img != null) {
            viewHolder.put(R.id.subject_id_occupy_img, subject_id_occupy_img);
            TemplateFactory.attrCommon(object, subject_id_occupy_img, data, "android:visibility", "occupyImgVis");
        }

        LinearLayout subject_id_theEnd = (LinearLayout) viewHolder.get(R.id.subject_id_theEnd);
        if (subject_id_theEnd == null)
            subject_id_theEnd = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_theEnd), this);
        if (subject_id_theEnd != null) {
            viewHolder.put(R.id.subject_id_theEnd, subject_id_theEnd);
            // The end section's visibility comes from theEndVisibility, while its title in the
            // next block is bound from activityTitle independently.
            TemplateFactory.attrCommon(object, subject_id_theEnd, data, "android:visibility", "theEndVisibility");
        }

        TextView subject_id_theEndActivityTitle = (TextView) viewHolder.get(R.id.subject_id_theEndActivityTitle);
        if (subject_id_theEndActivityTitle == null)
            subject_id_theEndActivityTitle = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_theEndActivityTitle), this);
        if (subject_id_theEndActivityTitle != null) {
            viewHolder.put(R.id.subject_id_theEndActivityTitle, subject_id_theEndActivityTitle);
            TemplateFactory.attrCommon(object, subject_id_theEndActivityTitle, data, "android:text", "activityTitle");
        }

        LinearLayout subject_id_zanCommentLayout = (LinearLayout) viewHolder.get(R.id.subject_id_zanCommentLayout);
        if (subject_id_zanCommentLayout == null)
            subject_id_zanCommentLayout = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanCommentLayout), this);
        if (subject_id_zanCommentLayout != null) {
            viewHolder.put(R.id.subject_id_zanCommentLayout, subject_id_zanCommentLayout);
            // This layout and the ones after it do not depend on each other; only zanCommentLayout
            // and zanHeadLayout get visibility keys, and the remaining children get click handlers
            // alone.
            TemplateFactory.attrCommon(object, subject_id_zanCommentLayout, data, "android:visibility", "zanComVisibility");
        }

        RelativeLayout subject_id_zanHeadLayout = (RelativeLayout) viewHolder.get(R.id.subject_id_zanHeadLayout);
        if (subject_id_zanHeadLayout == null)
            subject_id_zanHeadLayout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanHeadLayout), this);
        if (subject_id_zanHeadLayout != null) {
            viewHolder.put(R.id.subject_id_zanHeadLayout, subject_id_zanHeadLayout);
            TemplateFactory.attrCommon(object, subject_id_zanHeadLayout, data, "android:visibility", "zanHeadLayoutVis");
        }

        ImageView subject_id_zanHeadIcon = (ImageView) viewHolder.get(R.id.subject_id_zanHeadIcon);
        if (subject_id_zanHeadIcon == null)
            subject_id_zanHeadIcon = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanHeadIcon), this);
        if (subject_id_zanHeadIcon != null) {
            viewHolder.put(R.id.subject_id_zanHeadIcon, subject_id_zanHeadIcon);
            new TemplateFactory.AttrOnClick(object, subject_id_zanHeadIcon, "headZanClick");
        }

        ImageView subject_id_materialBtn = (ImageView) viewHolder.get(R.id.subject_id_materialBtn);
        if (subject_id_materialBtn == null)
            subject_id_materialBtn = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_materialBtn), this);
        if (subject_id_materialBtn != null) {
            viewHolder.put(R.id.subject_id_materialBtn, subject_id_materialBtn);
            new TemplateFactory.AttrOnClick(object, subject_id_materialBtn, "selectMaterialBtn");
        }

        ImageView subject_id_zanBtn = (ImageView) viewHolder.get(R.id.subject_id_zanBtn);
        if (subject_id_zanBtn == null)
            subject_id_zanBtn = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanBtn), this);
        if (subject_id_zanBtn != null) {
            viewHolder.put(R.id.subject_id_zanBtn, subject_id_zanBtn);
            new TemplateFactory.AttrOnClick(object, subject_id_zanBtn, "clickZan");
        }

        EditText subject_id_commentText = (EditText) viewHolder.get(R.id.subject_id_commentText);
        if (subject_id_commentText == null)
            subject_id_commentText = (EditText) TemplateFactory.setTemplate(findViewById(R.id.subject_id_commentText), this);
        if (subject_id_commentText != null) {
            viewHolder.put(R.id.subject_id_commentText, subject_id_commentText);
            // The EditText gets a click handler, clickCommentEdt, but compile binds no text to it
            // from data.
            new TemplateFactory.AttrOnClick(object, subject_id_commentText, "clickCommentEdt");
        }

        Button subject_id_sendComment = (Button) viewHolder.get(R.id.subject_id_sendComment);
        if (subject_id_sendComment == null)
            subject_id_sendComment = (Button) TemplateFactory.setTemplate(findViewById(R.id.subject_id_sendComment), this);
        if (subject_id_sendComment != null) {
            viewHolder.put(R.id.subject_id_sendComment, subject_id_sendComment);
            // Nothing here links the EditText to this button, so reading the comment text is left
            // to the sendComment handler.
            new TemplateFactory.AttrOnClick(object, subject_id_sendComment, "sendComment");
        }

    }
}
