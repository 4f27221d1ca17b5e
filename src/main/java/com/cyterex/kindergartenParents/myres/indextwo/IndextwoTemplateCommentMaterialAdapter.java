/*
 * Renders one comment-material item as an image box with a picture and an overlaid button, bound
 * to a JSON object. The constructor inflates the layout into this RelativeLayout and compiles the
 * data once. compile can be called again with new data. On the first call each child is looked up
 * with findViewById and passed through TemplateFactory.setTemplate. Later calls reuse the views
 * cached in viewHolder and only rebind attributes and click targets from the new data.
 */
package com.cyterex.kindergartenParents.myres.indextwo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IndextwoTemplateCommentMaterialAdapter extends RelativeLayout implements TemplateFactory.Template {

    Object host;
    /**
     * Maps layout ids to views that have already been resolved. A view is stored only when
     * setTemplate returns it non-null, so a null result is retried on the next compile.
     */
    Map<Integer, View> viewHolder;
    JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public IndextwoTemplateCommentMaterialAdapter(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        this.viewHolder = new HashMap<>();
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.indextwo_template_comment_material_adapter, this);
        compile(data);
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // The cache is consulted first, so setTemplate runs for an id only until it yields a view.
        // Every later compile rebinds the same instance.
        RelativeLayout idCommentImgBox = (RelativeLayout) viewHolder.get(R.id.indextwo_id_comment_img_box);
        if (idCommentImgBox == null) {
            idCommentImgBox = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_comment_img_box), this);
        }
        if (idCommentImgBox != null) {
            viewHolder.put(R.id.indextwo_id_comment_img_box, idCommentImgBox);
            // The tag is bound with the expression "{}", passed as-is to attrCommon. A new
            // AttrOnClick is built on every compile with the host and the string
            // "commentMaterialItem".
            TemplateFactory.attrCommon(host, idCommentImgBox, data, "android:tag", "{}");
            new TemplateFactory.AttrOnClick(host, idCommentImgBox, "commentMaterialItem");
        }

        // The picture's source is bound with an expression object naming materialPic under url,
        // unlike the image-message template, which passes the plain field name.
        ImageView idCommentMaterialImg = (ImageView) viewHolder.get(R.id.indextwo_id_commentMaterialImg);
        if (idCommentMaterialImg == null) {
            idCommentMaterialImg = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_commentMaterialImg), this);
        }
        if (idCommentMaterialImg != null) {
            viewHolder.put(R.id.indextwo_id_commentMaterialImg, idCommentMaterialImg);
            TemplateFactory.attrCommon(host, idCommentMaterialImg, data, "android:src", "{'url':'materialPic'}");
        }

        ImageView idCommentMaterialBtn = (ImageView) viewHolder.get(R.id.indextwo_id_commentMaterialBtn);
        if (idCommentMaterialBtn == null) {
            idCommentMaterialBtn = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_commentMaterialBtn), this);
        }
        if (idCommentMaterialBtn != null) {
            viewHolder.put(R.id.indextwo_id_commentMaterialBtn, idCommentMaterialBtn);
            // The button gets three bindings from the same data object: its tag from playStatus,
            // its image from commentMaterialBtn, and its visibility from
            // commentMaterialBtnVisibility. This lets one template show or hide the button for
            // each item.
            TemplateFactory.attrCommon(host, idCommentMaterialBtn, data, "android:tag", "playStatus");
            TemplateFactory.attrCommon(host, idCommentMaterialBtn, data, "android:src", "{'url':'commentMaterialBtn'}");
            TemplateFactory.attrCommon(host, idCommentMaterialBtn, data, "android:visibility", "commentMaterialBtnVisibility");
            new TemplateFactory.AttrOnClick(host, idCommentMaterialBtn, "commentMaterialBtn");
        }
    }
}
