/*
 * Template view for the album base-info screen, built into itself from the layout and bound from a
 * JSONObject. The constructor inflates the layout and calls compile, and MusicBaseActivity calls
 * compile again with loaded data. Each call stores the data, finds each view once through
 * TemplateFactory.setTemplate and caches it in viewHolder by id. It then binds the title to
 * "activityTitle" and the cover to "exampleImg", and wires the cover, return and complete views to
 * click methods named on object.
 */
package com.cyterex.kindergartenParents.myres.musicbase;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MusicbaseTemplateMain extends LinearLayout implements TemplateFactory.Template {
    Object object;
    JSONObject data;
    /**
     * Cache of processed views keyed by resource id, so later compile calls skip the lookup.
     */
    Map<Integer, View> viewHolder;

    /**
     * object is resolved to its activity for both the superclass context and inflation. Inflating
     * with this as the root attaches the layout's children directly to this view.
     */
    public MusicbaseTemplateMain(Object object, JSONObject data) {
        super(TemplateFactory.getActivity(object));
        this.object = object;
        this.viewHolder = new HashMap();
        LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.musicbase_template_main, this);
        compile(data);
    }

    public JSONObject getData() {return data;}

    public void compile(JSONObject data) {
        this.data = data;

		EditText titleText = (EditText) viewHolder.get(R.id.base_editText);
		// The lookup runs only on a cache miss. A view that cannot be found stays null and is
		// skipped, not cached.
		if (titleText == null) {titleText = (EditText) TemplateFactory.setTemplate(findViewById(R.id.base_editText), this);}
		if (titleText != null) {
			viewHolder.put(R.id.base_editText, titleText);
			// Binds the EditText's text to the data's activityTitle value.
			TemplateFactory.attrCommon(object, titleText, data, "android:text", "activityTitle");
		}

		ImageView coverImage = (ImageView) viewHolder.get(R.id.base_imageView);
		if (coverImage == null) {coverImage = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.base_imageView), this);}
		if (coverImage != null) {
			viewHolder.put(R.id.base_imageView, coverImage);
			TemplateFactory.attrCommon(object, coverImage, data, "android:src", "exampleImg");
		}

		RelativeLayout coverLayout = (RelativeLayout) viewHolder.get(R.id.base_cover);
		if (coverLayout == null) {coverLayout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.base_cover), this);}
		if (coverLayout != null) {
			viewHolder.put(R.id.base_cover, coverLayout);
			// Click handlers are given by method name, so each string must stay equal to the
			// matching method name on object, such as clickBaseCover in MusicBaseActivity.
			new TemplateFactory.AttrOnClick(object, coverLayout, "clickBaseCover");
		}

		RelativeLayout returnLayout = (RelativeLayout) viewHolder.get(R.id.base_return);
		if (returnLayout == null) {returnLayout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.base_return), this);}
		if (returnLayout != null) {
			viewHolder.put(R.id.base_return, returnLayout);
			new TemplateFactory.AttrOnClick(object, returnLayout, "clickBaseReturn");
		}

		TextView completeText = (TextView) viewHolder.get(R.id.base_complete);
		if (completeText == null) {completeText = (TextView) TemplateFactory.setTemplate(findViewById(R.id.base_complete), this);}
		if (completeText != null) {
			viewHolder.put(R.id.base_complete, completeText);
			new TemplateFactory.AttrOnClick(object, completeText, "clickBaseComplete");
		}

    }
}
