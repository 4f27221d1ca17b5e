/*
 * Tile view for one comment resource, bound from a JSONObject through TemplateFactory. The
 * constructor inflates the layout into itself and calls compile. compile stores the data and binds
 * three children, each found once and cached in viewHolder by id. The tile takes the click handler
 * name "commentResItem" and its picture comes from the "commentResPic" key. A delete image bound
 * from "imgDelete" takes the handler name "deleteCommentRes".
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActeditTemplateCommentResAdapter extends RelativeLayout implements TemplateFactory.Template {

    Object object;
    JSONObject data;
    /**
     * Child views by id, filled on the first successful lookup and reused by later compile calls.
     */
    Map<Integer, View> viewHolder;

    public ActeditTemplateCommentResAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.actedit_template_comment_res_adapter, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // actedit_id_commentResItem
        {
            RelativeLayout actedit_id_commentResItem = (RelativeLayout) viewHolder.get(R.id.actedit_id_commentResItem);
            if (actedit_id_commentResItem == null) actedit_id_commentResItem = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentResItem), this);
            // Only the click handler name is attached here; no data is bound to this container.
            if (actedit_id_commentResItem != null) {
                viewHolder.put(R.id.actedit_id_commentResItem, actedit_id_commentResItem);
                new TemplateFactory.AttrOnClick(object, actedit_id_commentResItem, "commentResItem");
            }
        }

        // actedit_id_commentResPic
        {
            ImageView actedit_id_commentResPic = (ImageView) viewHolder.get(R.id.actedit_id_commentResPic);
            if (actedit_id_commentResPic == null) actedit_id_commentResPic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentResPic), this);
            if (actedit_id_commentResPic != null) {
                viewHolder.put(R.id.actedit_id_commentResPic, actedit_id_commentResPic);
                // The spec names "commentResPic" and sets autoHeight to false.
                TemplateFactory.attrCommon(object, actedit_id_commentResPic, data, "android:src", "{'url':'commentResPic','autoHeight':'false'}");

            }
        }

        // actedit_id_commentReDelete
        {
            ImageView actedit_id_commentReDelete = (ImageView) viewHolder.get(R.id.actedit_id_commentReDelete);
            if (actedit_id_commentReDelete == null) actedit_id_commentReDelete = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentReDelete), this);
            if (actedit_id_commentReDelete != null) {
                viewHolder.put(R.id.actedit_id_commentReDelete, actedit_id_commentReDelete);
                TemplateFactory.attrCommon(object, actedit_id_commentReDelete, data, "android:src", "{'url':'imgDelete'}");
                new TemplateFactory.AttrOnClick(object, actedit_id_commentReDelete, "deleteCommentRes");
            }
        }

    }
}
