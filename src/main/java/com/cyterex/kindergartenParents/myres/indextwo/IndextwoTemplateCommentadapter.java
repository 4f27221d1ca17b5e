/*
 * Renders one comment row with a clickable container and a text line, bound from a JSON object.
 * The constructor inflates the layout into this view and compiles the data immediately. compile
 * stores the data for getData. It resolves each child once, through findViewById and
 * TemplateFactory.setTemplate, and caches it in viewHolder. It then rebinds tag, visibility, text
 * and click wiring from the current data, so rebinding a row with new data reuses the same views.
 */
package com.cyterex.kindergartenParents.myres.indextwo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IndextwoTemplateCommentadapter extends RelativeLayout implements TemplateFactory.Template {

    Object host;
    Map<Integer, View> viewHolder;
    JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    /**
     * Context comes from TemplateFactory.getActivity(host), and the inflated layout is attached to
     * this view, so the child lookups in compile search this view's own hierarchy.
     */
    public IndextwoTemplateCommentadapter(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        this.viewHolder = new HashMap<>();
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.indextwo_template_commentadapter, this);
        compile(data);
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // A view is cached only when setTemplate returns it non-null. If it is missing from the
        // layout, all bindings for it are skipped rather than failing.
        RelativeLayout itemBox = (RelativeLayout) viewHolder.get(R.id.indextwo_id_comment_item_box);
        if (itemBox == null) {
            itemBox = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_comment_item_box), this);
        }
        if (itemBox != null) {
            viewHolder.put(R.id.indextwo_id_comment_item_box, itemBox);
            // The container's tag carries commentData and its visibility carries itemVis, both
            // from the same object. A new AttrOnClick built with "commentOrDelete" is created on
            // each compile.
            TemplateFactory.attrCommon(host, itemBox, data, "android:tag", "commentData");
            TemplateFactory.attrCommon(host, itemBox, data, "android:visibility", "itemVis");
            new TemplateFactory.AttrOnClick(host, itemBox, "commentOrDelete");
        }

        TextView commentText = (TextView) viewHolder.get(R.id.indextwo_id_commentText);
        if (commentText == null) {
            commentText = (TextView) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_commentText), this);
        }
        if (commentText != null) {
            viewHolder.put(R.id.indextwo_id_commentText, commentText);
            TemplateFactory.attrCommon(host, commentText, data, "android:text", "commentText");
        }
    }
}
