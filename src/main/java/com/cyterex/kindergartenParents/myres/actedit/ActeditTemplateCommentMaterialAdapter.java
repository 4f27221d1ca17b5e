/*
 * Cell view for one comment material, bound from a JSONObject through TemplateFactory;
 * ActeditTemplateCommentAdapter names this layout in its materials grid spec. compile stores the
 * data and handles three views: the item container, the image and a button image. It finds each
 * once, caches it in viewHolder and binds attributes from spec strings. The container and the
 * button get the click handler names "commentMaterialItem" and "commentMaterialBtn". The button's
 * tag, image and visibility come from the "playStatus", "commentMaterialBtn" and
 * "commentMaterialBtnVisibility" keys.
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

public class ActeditTemplateCommentMaterialAdapter extends RelativeLayout implements TemplateFactory.Template {

    Object object;
    JSONObject data;
    Map<Integer, View> viewHolder;

    public ActeditTemplateCommentMaterialAdapter(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.actedit_template_comment_material_adapter, this);
        // Runs after the inflate so findViewById can find the children.
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return this.data;
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // actedit_id_commentMaterialItem
        {
            // On a cache miss the view goes through TemplateFactory.setTemplate; a null result
            // leaves it uncached, so the next compile repeats the lookup.
            RelativeLayout actedit_id_commentMaterialItem = (RelativeLayout) viewHolder.get(R.id.actedit_id_commentMaterialItem);
            if (actedit_id_commentMaterialItem == null) actedit_id_commentMaterialItem = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentMaterialItem), this);
            if (actedit_id_commentMaterialItem != null) {
                viewHolder.put(R.id.actedit_id_commentMaterialItem, actedit_id_commentMaterialItem);
                // The tag is bound with an empty spec before the click handler is attached.
                TemplateFactory.attrCommon(object, actedit_id_commentMaterialItem, data, "android:tag", "{}");
                new TemplateFactory.AttrOnClick(object, actedit_id_commentMaterialItem, "commentMaterialItem");
            }
        }

        // actedit_id_commentMaterialImg
        {
            ImageView actedit_id_commentMaterialImg = (ImageView) viewHolder.get(R.id.actedit_id_commentMaterialImg);
            if (actedit_id_commentMaterialImg == null) actedit_id_commentMaterialImg = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentMaterialImg), this);
            if (actedit_id_commentMaterialImg != null) {
                viewHolder.put(R.id.actedit_id_commentMaterialImg, actedit_id_commentMaterialImg);
                TemplateFactory.attrCommon(object, actedit_id_commentMaterialImg, data, "android:src", "{'url':'commentMaterialImg'}");

            }
        }

        // actedit_id_commentMaterialBtn
        {
            ImageView actedit_id_commentMaterialBtn = (ImageView) viewHolder.get(R.id.actedit_id_commentMaterialBtn);
            if (actedit_id_commentMaterialBtn == null) actedit_id_commentMaterialBtn = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentMaterialBtn), this);
            if (actedit_id_commentMaterialBtn != null) {
                viewHolder.put(R.id.actedit_id_commentMaterialBtn, actedit_id_commentMaterialBtn);
                // The tag is bound from "playStatus", and the same view's image and visibility
                // from their own keys, all before its click handler.
                TemplateFactory.attrCommon(object, actedit_id_commentMaterialBtn, data, "android:tag", "playStatus");
                TemplateFactory.attrCommon(object, actedit_id_commentMaterialBtn, data, "android:src", "{'url':'commentMaterialBtn'}");
                TemplateFactory.attrCommon(object, actedit_id_commentMaterialBtn, data, "android:visibility", "commentMaterialBtnVisibility");
                new TemplateFactory.AttrOnClick(object, actedit_id_commentMaterialBtn, "commentMaterialBtn");
            }
        }

    }
}
