/*
 * Builds one list item from the subject_template_parse_list_adapter layout and fills it from a
 * JSONObject through TemplateFactory. The constructor inflates the layout into this LinearLayout
 * and then calls compile. Each compile call stores the new data and finds each named child,
 * caching it in viewHolder after the first successful lookup. It then hands TemplateFactory the
 * view, the data, an attribute name and either a data key or a click-handler name. Calling compile
 * again with another JSONObject rebinds the same child views without inflating again, and getData
 * returns whatever compile last stored.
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

public class SubjectTemplateParseListAdapter extends LinearLayout implements TemplateFactory.Template {

    JSONObject data;
    Object object;
    /**
     * Cache of child views keyed by resource id, so findViewById and setTemplate run for a child
     * only until it is first found, not on every compile.
     */
    Map<Integer, View> viewHolder;

    public SubjectTemplateParseListAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        // Created before compile is called below, because compile reads and writes this map.
        viewHolder = new HashMap<Integer, View>();
        // Inflation has to come before compile so that findViewById can reach the children; a
        // child that is not found is left uncached and unbound.
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_parse_list_adapter, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void compile(JSONObject data) {
        // Stored before any binding, so getData reflects this call even if a later binding throws.
        this.data = data;
        TextView subject_id_thematic_summary_title = (TextView) viewHolder.get(R.id.subject_id_thematic_summary_title);
        // The child is looked up and passed through TemplateFactory.setTemplate with this only on
        // a cache miss; the cast throws ClassCastException if the id names a view of another type.
        if (subject_id_thematic_summary_title == null)
            subject_id_thematic_summary_title = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_thematic_summary_title), this);
        if (subject_id_thematic_summary_title != null) {
            viewHolder.put(R.id.subject_id_thematic_summary_title, subject_id_thematic_summary_title);
            TemplateFactory.attrCommon(object, subject_id_thematic_summary_title, data, "android:text", "parseTitle");
        }

        TextView subject_id_thematic_summary_title_value = (TextView) viewHolder.get(R.id.subject_id_thematic_summary_title_value);
        if (subject_id_thematic_summary_title_value == null)
            subject_id_thematic_summary_title_value = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_thematic_summary_title_value), this);
        if (subject_id_thematic_summary_title_value != null) {
            viewHolder.put(R.id.subject_id_thematic_summary_title_value, subject_id_thematic_summary_title_value);
            TemplateFactory.attrCommon(object, subject_id_thematic_summary_title_value, data, "android:text", "parseTitleValue");
        }

        GridView subject_id_activityList = (GridView) viewHolder.get(R.id.subject_id_activityList);
        if (subject_id_activityList == null)
            subject_id_activityList = (GridView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_activityList), this);
        if (subject_id_activityList != null) {
            viewHolder.put(R.id.subject_id_activityList, subject_id_activityList);
            // The single-quoted string names the layout for each entry and the data key holding
            // the entries, parseActivityListData; SubjectTemplateSubject uses the same layout with
            // a different key.
            TemplateFactory.attrCommon(object, subject_id_activityList, data, "android:template", "{'layout':'subject_template_activity_adapter','data':'parseActivityListData'}");
        }

        ImageView subject_id_item_stage_update_icon = (ImageView) viewHolder.get(R.id.subject_id_item_stage_update_icon);
        if (subject_id_item_stage_update_icon == null)
            subject_id_item_stage_update_icon = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_item_stage_update_icon), this);
        if (subject_id_item_stage_update_icon != null) {
            viewHolder.put(R.id.subject_id_item_stage_update_icon, subject_id_item_stage_update_icon);
            // This icon gets two bindings, its tag from jsonStr and its visibility from
            // addActivityAndParseVis, plus a click handler named parseSummaryUpdate that is passed
            // along with object.
            TemplateFactory.attrCommon(object, subject_id_item_stage_update_icon, data, "android:tag", "jsonStr");
            TemplateFactory.attrCommon(object, subject_id_item_stage_update_icon, data, "android:visibility", "addActivityAndParseVis");
            new TemplateFactory.AttrOnClick(object, subject_id_item_stage_update_icon, "parseSummaryUpdate");
        }

        TextView subject_id_item1_stage_content = (TextView) viewHolder.get(R.id.subject_id_item1_stage_content);
        if (subject_id_item1_stage_content == null)
            subject_id_item1_stage_content = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_item1_stage_content), this);
        if (subject_id_item1_stage_content != null) {
            viewHolder.put(R.id.subject_id_item1_stage_content, subject_id_item1_stage_content);
            TemplateFactory.attrCommon(object, subject_id_item1_stage_content, data, "android:text", "conclusion");
        }

    }
}
