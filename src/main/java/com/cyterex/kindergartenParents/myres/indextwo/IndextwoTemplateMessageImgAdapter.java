/*
 * Renders one image-message item as a single picture bound to a JSON object. The constructor
 * inflates the layout and compiles once. compile caches the image view in viewHolder and rebinds
 * its source and click wiring on each call.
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

public class IndextwoTemplateMessageImgAdapter extends RelativeLayout implements TemplateFactory.Template {

    Object host;
    Map<Integer, View> viewHolder;
    JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public IndextwoTemplateMessageImgAdapter(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        this.viewHolder = new HashMap<>();
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.indextwo_template_message_img_adapter, this);
        compile(data);
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // The first compile resolves the view through findViewById and
        // TemplateFactory.setTemplate. Later calls take it from the cache, so rebinding with new
        // data keeps the same view.
        ImageView messageImg = (ImageView) viewHolder.get(R.id.indextwo_id_message_img);
        if (messageImg == null) {
            messageImg = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_message_img), this);
        }
        if (messageImg != null) {
            viewHolder.put(R.id.indextwo_id_message_img, messageImg);
            // The source is bound from the plain field name materialPic. The click is wired with
            // the host and "imageBrowerForNewsItem", rebuilt on every compile.
            TemplateFactory.attrCommon(host, messageImg, data, "android:src", "materialPic");
            new TemplateFactory.AttrOnClick(host, messageImg, "imageBrowerForNewsItem");
        }
    }
}
