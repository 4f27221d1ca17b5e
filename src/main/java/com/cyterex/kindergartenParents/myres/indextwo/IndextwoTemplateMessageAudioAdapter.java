/*
 * Renders one audio-message item: a clickable layout plus a text label for the material name. The
 * constructor inflates the layout and compiles the supplied JSON at once. Later compile calls
 * rebind the same cached child views. Views are resolved once per id through
 * TemplateFactory.setTemplate and kept in viewHolder. Attribute values come from fields of the
 * current data through TemplateFactory.attrCommon.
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

public class IndextwoTemplateMessageAudioAdapter extends RelativeLayout implements TemplateFactory.Template {

    Object host;
    Map<Integer, View> viewHolder;
    JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    /**
     * The holder map is created before compile runs, because compile reads it on its first line of
     * work.
     */
    public IndextwoTemplateMessageAudioAdapter(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        this.viewHolder = new HashMap<>();
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.indextwo_template_message_audio_adapter, this);
        compile(data);
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        // The layout is resolved once and cached. A later compile with new data skips findViewById
        // and setTemplate and only rebinds the tag and click wiring.
        RelativeLayout audioLayout = (RelativeLayout) viewHolder.get(R.id.indextwo_id_audio_layout);
        if (audioLayout == null) {
            audioLayout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_audio_layout), this);
        }
        if (audioLayout != null) {
            viewHolder.put(R.id.indextwo_id_audio_layout, audioLayout);
            // The tag is bound from the url field of the data. The click is wired with the host
            // and the string "playVoiceForInterest".
            TemplateFactory.attrCommon(host, audioLayout, data, "android:tag", "url");
            new TemplateFactory.AttrOnClick(host, audioLayout, "playVoiceForInterest");
        }

        TextView audioName = (TextView) viewHolder.get(R.id.indextwo_id_message_audio_name);
        if (audioName == null) {
            audioName = (TextView) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_message_audio_name), this);
        }
        // If the label view is not found, the name binding is skipped and the layout's binding
        // above still applies.
        if (audioName != null) {
            viewHolder.put(R.id.indextwo_id_message_audio_name, audioName);
            TemplateFactory.attrCommon(host, audioName, data, "android:text", "materialName");
        }
    }
}
