/*
 * A LinearLayout that inflates the addtext_template_addtext layout into itself and wires six of
 * its child views through TemplateFactory. Each call to compile stores the new data. For each view
 * id, it first checks viewHolder for a cached view and otherwise resolves one with
 * TemplateFactory.setTemplate on the found child, then caches it. Each resolved view is paired
 * with the host and a method-name string through a new TemplateFactory.AttrOnClick. Only the
 * material image also binds a value from the data.
 */
package com.cyterex.kindergartenParents.myres.addtext;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddtextTemplateAddtext extends LinearLayout implements TemplateFactory.Template {

    /**
     * Object given to TemplateFactory.getActivity for the context and passed to every AttrOnClick
     * and attribute binding.
     */
    Object host;
    JSONObject data;
    /**
     * Cache of resolved child views keyed by view id, so later compile calls skip setTemplate for
     * views already found.
     */
    Map<Integer, View> viewHolder;

    public AddtextTemplateAddtext(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        this.viewHolder = new HashMap<Integer, View>();
        // Attaches the inflated children to this layout; compile must run after this so
        // findViewById can find them.
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.addtext_template_addtext, this);
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override
    public void compile(JSONObject data) {
        // Stored first so getData returns the data of the most recent compile call.
        this.data = data;

        RelativeLayout navleft = (RelativeLayout) viewHolder.get(R.id.addtext_id_navleft);
        if (navleft == null) {
            navleft = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.addtext_id_navleft), this);
        }
        // A view that cannot be resolved is not cached, gets no click binding, and is looked up
        // again on the next compile.
        if (navleft != null) {
            viewHolder.put(R.id.addtext_id_navleft, navleft);
            // A new AttrOnClick is constructed for each resolved view on every compile call, not
            // only the first.
            new TemplateFactory.AttrOnClick(host, navleft, "returnBack");
        }

        TextView navright = (TextView) viewHolder.get(R.id.addtext_id_navright);
        if (navright == null) {
            navright = (TextView) TemplateFactory.setTemplate(findViewById(R.id.addtext_id_navright), this);
        }
        if (navright != null) {
            viewHolder.put(R.id.addtext_id_navright, navright);
            new TemplateFactory.AttrOnClick(host, navright, "updateActivityDetail");
        }

        // The android:src of the addtext_id_materialId view is bound from the data key "imageUrl".
        ImageView materialImage = (ImageView) viewHolder.get(R.id.addtext_id_materialId);
        if (materialImage == null) {
            materialImage = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.addtext_id_materialId), this);
        }
        if (materialImage != null) {
            viewHolder.put(R.id.addtext_id_materialId, materialImage);
            // Runs on every compile, so passing new data rebinds the image from that data's
            // "imageUrl".
            TemplateFactory.attrCommon(host, materialImage, data, "android:src", "imageUrl");
            new TemplateFactory.AttrOnClick(host, materialImage, "getMaterial");
        }

        ImageView deleteImage = (ImageView) viewHolder.get(R.id.addtext_id_delete);
        if (deleteImage == null) {
            deleteImage = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.addtext_id_delete), this);
        }
        if (deleteImage != null) {
            viewHolder.put(R.id.addtext_id_delete, deleteImage);
            new TemplateFactory.AttrOnClick(host, deleteImage, "deleteMaterial");
        }

        TextView title_text01 = (TextView) viewHolder.get(R.id.addtext_id_title_text1);
        if (title_text01 == null) {
            title_text01 = (TextView) TemplateFactory.setTemplate(findViewById(R.id.addtext_id_title_text1), this);
        }
        if (title_text01 != null) {
            viewHolder.put(R.id.addtext_id_title_text1, title_text01);
            // Both title texts use the same "setTemplate" method name, so they differ only in
            // which view is passed.
            new TemplateFactory.AttrOnClick(host, title_text01, "setTemplate");
        }

        TextView title_text02 = (TextView) viewHolder.get(R.id.addtext_id_title_text2);
        if (title_text02 == null) {
            title_text02 = (TextView) TemplateFactory.setTemplate(findViewById(R.id.addtext_id_title_text2), this);
        }
        if (title_text02 != null) {
            viewHolder.put(R.id.addtext_id_title_text2, title_text02);
            new TemplateFactory.AttrOnClick(host, title_text02, "setTemplate");
        }

    }

}
