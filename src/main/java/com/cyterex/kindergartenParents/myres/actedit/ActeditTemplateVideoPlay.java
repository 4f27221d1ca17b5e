/*
 * Inflates the video-play layout into this LinearLayout and implements TemplateFactory.Template
 * with the same constructor, fields and call order as the other actedit templates.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActeditTemplateVideoPlay extends LinearLayout implements TemplateFactory.Template {
  JSONObject data;
  Object object;
  Map<Integer, View> viewHolder;

  public ActeditTemplateVideoPlay(Object object, JSONObject data) {
    super(TemplateFactory.getActivity(object));
    this.object = object;
    this.viewHolder = new HashMap<Integer, View>();
    LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(
        R.layout.actedit_template_video_play, this);
    this.compile(data);
  }

  public JSONObject getData() {
    return data;
  }

  /**
   * Only stores data; no child views are bound, so viewHolder stays empty and recompiling changes
   * nothing on screen.
   */
  public void compile(JSONObject data) {
    this.data = data;
  }

}
