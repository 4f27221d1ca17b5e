/*
 * A LinearLayout template that inflates the web view page header and connects its two controls to
 * the host. compile stores the data, finds the back area and the share icon, and binds them
 * through TemplateFactory.AttrOnClick to the host's "returnBack" and "share" methods. viewHolder
 * caches both views by id, so a later compile reuses them instead of searching the layout again.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateWebview extends LinearLayout implements TemplateFactory.Template {

    JSONObject data;
    Object host;
    /**
     * Keyed by resource id, and filled only with views that were found, so an id missing from the
     * layout is looked up again on each compile.
     */
    Map<Integer, View> viewHolder;

    public NewsTemplateWebview(Object host, JSONObject data) {
        super(TemplateFactory.getActivity(host));
        this.host = host;
        viewHolder = new HashMap<Integer, View>();
        LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.news_template_webview, this);
        // Runs after inflation because compile finds its views among the children added here.
        compile(data);
    }

    @Override
    public JSONObject getData() {
        return data;
    }

    @Override 
    public void compile(JSONObject data) {

        this.data = data;

        RelativeLayout navleft = (RelativeLayout)viewHolder.get(R.id.news_id_navleft);
        if(navleft == null) {
            // setTemplate receives the found view and this template; its return value is what gets
            // cached and bound.
            navleft = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.news_id_navleft), this);
        }
        if(navleft != null) {
            viewHolder.put(R.id.news_id_navleft, navleft);
            // A click handler is attached on every compile, including for a cached view.
            new TemplateFactory.AttrOnClick(host, navleft, "returnBack");
        }

        ImageView share = (ImageView)viewHolder.get(R.id.news_id_share);
        if(share == null) {
            share = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.news_id_share), this);
        }
        if(share != null) {
            viewHolder.put(R.id.news_id_share, share);
            new TemplateFactory.AttrOnClick(host, share, "share");
        }
    }
}
