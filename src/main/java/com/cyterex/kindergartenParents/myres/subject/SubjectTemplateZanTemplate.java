/*
 * Builds the like section from the subject_template_zan_template layout and binds it to a
 * JSONObject through TemplateFactory. The constructor inflates the layout into this LinearLayout
 * and calls compile. compile stores the data and finds each child by resource id, caching it in
 * viewHolder after the first hit. It then sets text from zanCount or zanText, fills the grid from
 * a nested template, or attaches click handlers named zanPicGv and zanTextLayout. Repeated compile
 * calls rebind the cached views to new data.
 */
package com.cyterex.kindergartenParents.myres.subject;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.view.GridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SubjectTemplateZanTemplate extends LinearLayout implements TemplateFactory.Template {

    JSONObject data;
    Object object;
    Map<Integer, View> viewHolder;

    public SubjectTemplateZanTemplate(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.subject_template_zan_template, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void compile(JSONObject data) {
        this.data = data;
        TextView subject_id_zanCount = (TextView) viewHolder.get(R.id.subject_id_zanCount);
        if (subject_id_zanCount == null)
            subject_id_zanCount = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanCount), this);
        if (subject_id_zanCount != null) {
            viewHolder.put(R.id.subject_id_zanCount, subject_id_zanCount);
            // Text comes from the zanCount key; the count is not computed here from
            // zanHeadPicList.
            TemplateFactory.attrCommon(object, subject_id_zanCount, data, "android:text", "zanCount");
        }

        GridView subject_id_zanHeadPicGv = (GridView) viewHolder.get(R.id.subject_id_zanHeadPicGv);
        if (subject_id_zanHeadPicGv == null)
            subject_id_zanHeadPicGv = (GridView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanHeadPicGv), this);
        if (subject_id_zanHeadPicGv != null) {
            viewHolder.put(R.id.subject_id_zanHeadPicGv, subject_id_zanHeadPicGv);
            // The grid gets both a nested template, which renders each entry of zanHeadPicList
            // with subject_template_headpic_adapter, and a click handler named zanPicGv on the
            // grid itself.
            TemplateFactory.attrCommon(object, subject_id_zanHeadPicGv, data, "android:template", "{'layout':'subject_template_headpic_adapter','data':'zanHeadPicList'}");
            new TemplateFactory.AttrOnClick(object, subject_id_zanHeadPicGv, "zanPicGv");
        }

        LinearLayout subject_id_zanTextLayout = (LinearLayout) viewHolder.get(R.id.subject_id_zanTextLayout);
        if (subject_id_zanTextLayout == null)
            subject_id_zanTextLayout = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanTextLayout), this);
        if (subject_id_zanTextLayout != null) {
            viewHolder.put(R.id.subject_id_zanTextLayout, subject_id_zanTextLayout);
            // This layout is clickable through zanTextLayout, while the zanText view is bound
            // separately in the next block.
            new TemplateFactory.AttrOnClick(object, subject_id_zanTextLayout, "zanTextLayout");
        }

        TextView subject_id_zanText = (TextView) viewHolder.get(R.id.subject_id_zanText);
        if (subject_id_zanText == null)
            subject_id_zanText = (TextView) TemplateFactory.setTemplate(findViewById(R.id.subject_id_zanText), this);
        if (subject_id_zanText != null) {
            viewHolder.put(R.id.subject_id_zanText, subject_id_zanText);
            TemplateFactory.attrCommon(object, subject_id_zanText, data, "android:text", "zanText");
        }


    }
}
