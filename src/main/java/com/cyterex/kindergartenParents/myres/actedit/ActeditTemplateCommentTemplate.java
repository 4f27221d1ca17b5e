/*
 * Comment section view with a count label bound from "commentCount" and a list container. The
 * container's template spec names the comment row layout, actedit_template_comment_adapter, and
 * the "commentList" key. The constructor inflates the layout into itself and calls compile, which
 * stores the data and binds both children, finding each once and caching it in viewHolder.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActeditTemplateCommentTemplate extends LinearLayout implements TemplateFactory.Template {

    Object object;
    JSONObject data;
    Map<Integer, View> viewHolder;

    public ActeditTemplateCommentTemplate(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.actedit_template_comment_template, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // actedit_id_commentCount
        {
            TextView actedit_id_commentCount = (TextView) viewHolder.get(R.id.actedit_id_commentCount);
            // A null from setTemplate leaves the view uncached and skips binding, so the next
            // compile repeats the lookup.
            if (actedit_id_commentCount == null) actedit_id_commentCount = (TextView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentCount), this);
            if (actedit_id_commentCount != null) {
                viewHolder.put(R.id.actedit_id_commentCount, actedit_id_commentCount);
                TemplateFactory.attrCommon(object, actedit_id_commentCount, data, "android:text", "commentCount");

            }
        }

        // actedit_id_commentList
        {
            LinearLayout actedit_id_commentList = (LinearLayout) viewHolder.get(R.id.actedit_id_commentList);
            if (actedit_id_commentList == null) actedit_id_commentList = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentList), this);
            if (actedit_id_commentList != null) {
                viewHolder.put(R.id.actedit_id_commentList, actedit_id_commentList);
                // The comment rows come from this template spec, not from code in this class.
                TemplateFactory.attrCommon(object, actedit_id_commentList, data, "android:template", "{'layout':'actedit_template_comment_adapter','data':'commentList'}");

            }
        }

    }
}
