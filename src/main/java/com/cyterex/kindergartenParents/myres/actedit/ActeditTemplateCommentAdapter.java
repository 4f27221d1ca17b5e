/*
 * Row view for one comment, bound from a JSONObject through TemplateFactory. The constructor
 * inflates its layout into itself and then runs compile. compile stores the data and, for each of
 * six child views, finds the view once, caches it in viewHolder and binds attributes from spec
 * strings that name keys in the data. The operate label is given the click handler name
 * "commentOperate". The materials grid gets its own template spec pointing at
 * actedit_template_comment_material_adapter and the "commentMaterials" key. compile can be called
 * again with new data to rebind the same views.
 */
package com.cyterex.kindergartenParents.myres.actedit;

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

public class ActeditTemplateCommentAdapter extends LinearLayout implements TemplateFactory.Template {

    /**
     * Handed to TemplateFactory to resolve the Activity, and to every attrCommon and AttrOnClick
     * call.
     */
    Object object;
    JSONObject data;
    /**
     * Keyed by view id; holds each child after its first lookup, so later compile calls skip
     * findViewById and setTemplate.
     */
    Map<Integer, View> viewHolder;

    public ActeditTemplateCommentAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.actedit_template_comment_adapter, this);
        // Must follow the inflate, since compile looks its children up with findViewById.
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {

        // Stored before binding, so getData returns the object the views were last bound from.
        this.data = data;

        // actedit_id_commentHeadPic
        {
            // Cache first; on a miss the view is looked up and passed through
            // TemplateFactory.setTemplate. A null result skips the block and caches nothing, so
            // the next compile tries again.
            ImageView actedit_id_commentHeadPic = (ImageView) viewHolder.get(R.id.actedit_id_commentHeadPic);
            if (actedit_id_commentHeadPic == null) actedit_id_commentHeadPic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentHeadPic), this);
            if (actedit_id_commentHeadPic != null) {
                viewHolder.put(R.id.actedit_id_commentHeadPic, actedit_id_commentHeadPic);
                // The spec takes the image from "commentHeadPic", uses the same drawable while
                // loading and on failure, and sets a radius of 100.
                TemplateFactory.attrCommon(object, actedit_id_commentHeadPic, data, "android:src", "{'url':'commentHeadPic','waitImage':'common_drawable_pictures_no_head','failImage':'common_drawable_pictures_no_head','radius':'100'}");

            }
        }

        // actedit_id_fromRealName
        {
            TextView actedit_id_fromRealName = (TextView) viewHolder.get(R.id.actedit_id_fromRealName);
            if (actedit_id_fromRealName == null) actedit_id_fromRealName = (TextView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_fromRealName), this);
            if (actedit_id_fromRealName != null) {
                viewHolder.put(R.id.actedit_id_fromRealName, actedit_id_fromRealName);
                TemplateFactory.attrCommon(object, actedit_id_fromRealName, data, "android:text", "fromRealName");

            }
        }

        // actedit_id_comOperate
        {
            TextView actedit_id_comOperate = (TextView) viewHolder.get(R.id.actedit_id_comOperate);
            if (actedit_id_comOperate == null) actedit_id_comOperate = (TextView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_comOperate), this);
            if (actedit_id_comOperate != null) {
                viewHolder.put(R.id.actedit_id_comOperate, actedit_id_comOperate);
                // The tag is bound with an empty "{}" spec before the text and the click handler.
                TemplateFactory.attrCommon(object, actedit_id_comOperate, data, "android:tag", "{}");
                TemplateFactory.attrCommon(object, actedit_id_comOperate, data, "android:text", "operateName");
                new TemplateFactory.AttrOnClick(object, actedit_id_comOperate, "commentOperate");
            }
        }

        // actedit_id_commentTime
        {
            TextView actedit_id_commentTime = (TextView) viewHolder.get(R.id.actedit_id_commentTime);
            if (actedit_id_commentTime == null) actedit_id_commentTime = (TextView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentTime), this);
            if (actedit_id_commentTime != null) {
                viewHolder.put(R.id.actedit_id_commentTime, actedit_id_commentTime);
                TemplateFactory.attrCommon(object, actedit_id_commentTime, data, "android:text", "commentTime");

            }
        }

        // actedit_id_commentContent
        {
            TextView actedit_id_commentContent = (TextView) viewHolder.get(R.id.actedit_id_commentContent);
            if (actedit_id_commentContent == null) actedit_id_commentContent = (TextView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentContent), this);
            if (actedit_id_commentContent != null) {
                viewHolder.put(R.id.actedit_id_commentContent, actedit_id_commentContent);
                TemplateFactory.attrCommon(object, actedit_id_commentContent, data, "android:text", "commentContent");

            }
        }

        // actedit_id_commentMaterials
        {
            com.cyterex.kindergartenParents.myres.common.view.GridView actedit_id_commentMaterials = (com.cyterex.kindergartenParents.myres.common.view.GridView) viewHolder.get(R.id.actedit_id_commentMaterials);
            if (actedit_id_commentMaterials == null) actedit_id_commentMaterials = (GridView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentMaterials), this);
            if (actedit_id_commentMaterials != null) {
                viewHolder.put(R.id.actedit_id_commentMaterials, actedit_id_commentMaterials);
                // The grid is given the material row layout and the "commentMaterials" key as its
                // template spec; its visibility comes from "commentMaterialVisibility".
                TemplateFactory.attrCommon(object, actedit_id_commentMaterials, data, "android:template", "{'layout':'actedit_template_comment_material_adapter','data':'commentMaterials'}");
                TemplateFactory.attrCommon(object, actedit_id_commentMaterials, data, "android:visibility", "commentMaterialVisibility");

            }
        }

    }
}
