/*
 * Renders one video-message item: a clickable layout with a preview picture, bound to a JSON
 * object. The constructor inflates the layout and compiles the data at once. Each compile stores
 * the data for getData and resolves the two child views only once, caching them in viewHolder. It
 * then rebinds the layout's tag and click wiring and the picture's source from the current data.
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

public class IndextwoTemplateMessageVideoAdapter extends RelativeLayout implements TemplateFactory.Template {

    Object host;
    Map<Integer, View> viewHolder;
    JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public IndextwoTemplateMessageVideoAdapter(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        this.viewHolder = new HashMap<>();
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.indextwo_template_message_video_adapter, this);
        compile(data);
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // A view is cached only when setTemplate returns it non-null. On a later compile with new
        // data the cached instance is reused, and only its bindings change.
        RelativeLayout messageVideoLayout = (RelativeLayout) viewHolder.get(R.id.indextwo_id_message_video_layout);
        if (messageVideoLayout == null) {
            messageVideoLayout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_message_video_layout), this);
        }
        if (messageVideoLayout != null) {
            viewHolder.put(R.id.indextwo_id_message_video_layout, messageVideoLayout);
            // The whole videoMaterialJo value from the data goes into the layout's tag. The click
            // is wired with the host and "playVideo".
            TemplateFactory.attrCommon(host, messageVideoLayout, data, "android:tag", "videoMaterialJo");
            new TemplateFactory.AttrOnClick(host, messageVideoLayout, "playVideo");
        }

        ImageView videoMaterialPic = (ImageView) viewHolder.get(R.id.indextwo_id_videoMaterialPic);
        if (videoMaterialPic == null) {
            videoMaterialPic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_videoMaterialPic), this);
        }
        if (videoMaterialPic != null) {
            viewHolder.put(R.id.indextwo_id_videoMaterialPic, videoMaterialPic);
            // The preview image is bound with an expression object naming videoMaterialPic under
            // url. It gets no click binding of its own, unlike the enclosing layout.
            TemplateFactory.attrCommon(host, videoMaterialPic, data, "android:src", "{'url':'videoMaterialPic'}");
        }
    }
}
