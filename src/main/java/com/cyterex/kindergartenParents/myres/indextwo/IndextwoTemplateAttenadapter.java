/*
 * Renders one list item that holds a comment container, and hands the filling of that container to
 * the host. The constructor inflates the layout into the view and compiles the data at once. Each
 * compile first caches the container view, then writes the item's message id into its tag through
 * TemplateFactory. It then calls the host's initCommentBoxView with the activity, the container,
 * the JSON data and this view. The host must implement IindextwoCommentAchieve.
 */
package com.cyterex.kindergartenParents.myres.indextwo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IndextwoTemplateAttenadapter extends LinearLayout implements TemplateFactory.Template {

    Object host;
    Map<Integer, View> viewHolder;
    JSONObject data;

    @Override
    public JSONObject getData() {
        return data;
    }

    public IndextwoTemplateAttenadapter(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        // The holder map must exist before compile runs on the next lines, or its first lookup
        // would throw a NullPointerException.
        this.viewHolder = new HashMap<>();
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.indextwo_template_attenadapter, this);
        compile(data);
    }

    @Override
    public void compile(JSONObject data) {

        this.data = data;

        LinearLayout commentBox = (LinearLayout) viewHolder.get(R.id.indextwo_id_comment_box);
        if (commentBox == null) {
            commentBox = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.indextwo_id_comment_box), this);
        }
        // The host is cast without a check, so a host that does not implement
        // IindextwoCommentAchieve throws ClassCastException here. The callback also runs again on
        // every compile, not only on the first.
        if (commentBox != null) {
            viewHolder.put(R.id.indextwo_id_comment_box, commentBox);
            TemplateFactory.attrCommon(host, commentBox, data, "android:tag", "msgId");
            ((IindextwoCommentAchieve) host).initCommentBoxView(TemplateFactory.getActivity(host), commentBox, data, this);
        }
    }
}
