/*
 * Builds the zan section of an activity item: a count, its caption, a grid of head pictures and a
 * text row with an icon and a name. The constructor inflates the layout into this LinearLayout,
 * then compile binds each child to data through TemplateFactory. Views are cached in viewHolder so
 * a repeated compile skips findViewById. The grid and the text row also get click bindings naming
 * zanPicGv and zanTextLayout.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.view.GridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActeditTemplateZanTemplate extends LinearLayout implements TemplateFactory.Template {
  /**
   * The JSONObject from the latest compile, returned by getData.
   */
  JSONObject data;
  Object object;
  Map<Integer, View> viewHolder;

  /**
   * viewHolder is created and the layout inflated before compile, since compile reads the cache
   * first and then falls back to findViewById.
   */
  public ActeditTemplateZanTemplate(Object object, JSONObject data) {
    super(TemplateFactory.getActivity(object));
    this.object = object;
    this.viewHolder = new HashMap<Integer, View>();
    LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(
        R.layout.actedit_template_zan_template, this);
    this.compile(data);
  }

  public JSONObject getData() {
    return data;
  }

  /**
   * Each block reuses the cached view or looks it up and caches it, then binds; a view absent from
   * the layout is skipped.
   */
  public void compile(JSONObject data) {
    this.data = data;
    //绑定zanCount
    TextView actedit_id_zanCount = (TextView)viewHolder
        .get(R.id.actedit_id_zanCount);
    if (actedit_id_zanCount == null) {
      actedit_id_zanCount = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanCount), this);
    }
    if (actedit_id_zanCount != null) {
      viewHolder.put(R.id.actedit_id_zanCount, actedit_id_zanCount);
      // The count and its caption come from separate keys, zanCount and zanCountText, so the data
      // must carry both strings.
      TemplateFactory.attrCommon(object, actedit_id_zanCount, data, "android:text", "zanCount");
    }


    //绑定zanCount文字
    TextView tv_zanCount_text = (TextView)viewHolder
           .get(R.id.tv_zanCount_text);
    if (tv_zanCount_text == null) {
      tv_zanCount_text = (TextView)TemplateFactory.setTemplate(findViewById(R.id.tv_zanCount_text), this);
    }
    if (tv_zanCount_text != null) {
      viewHolder.put(R.id.tv_zanCount_text, tv_zanCount_text);
      TemplateFactory.attrCommon(object, tv_zanCount_text, data, "android:text", "zanCountText");
    }

    //添加zanHeadPicGv
    GridView actedit_id_zanHeadPicGv = (GridView)viewHolder
        .get(R.id.actedit_id_zanHeadPicGv);
    if (actedit_id_zanHeadPicGv == null) {
      actedit_id_zanHeadPicGv = (GridView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanHeadPicGv), this);
    }
    if (actedit_id_zanHeadPicGv != null) {
      viewHolder.put(R.id.actedit_id_zanHeadPicGv, actedit_id_zanHeadPicGv);
      // android:template gets a spec naming the item layout actedit_template_headpic_adapter and
      // zanHeadPicList as its data key, rather than a single value.
      TemplateFactory.attrCommon(object, actedit_id_zanHeadPicGv, data, "android:template", "{'layout':'actedit_template_headpic_adapter','data':'zanHeadPicList'}");
      // No reference is kept to this click binding; a new one is constructed for the grid on every
      // compile.
      new TemplateFactory.AttrOnClick(object, actedit_id_zanHeadPicGv, "zanPicGv");
    }
    //添加zan text layout
    LinearLayout actedit_id_zanTextLayout = (LinearLayout)viewHolder
            .get(R.id.actedit_id_zanTextLayout);
    if (actedit_id_zanTextLayout == null) {
      actedit_id_zanTextLayout = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanTextLayout), this);
    }
    if (actedit_id_zanTextLayout != null) {
      viewHolder.put(R.id.actedit_id_zanTextLayout, actedit_id_zanTextLayout);
      // The text row only gets a click binding; its visibility is not set here.
      new TemplateFactory.AttrOnClick(object, actedit_id_zanTextLayout, "zanTextLayout");
    }
    //添加zan text layout's icon
    ImageView actedit_id_zanTextIcon = (ImageView)viewHolder
            .get(R.id.actedit_id_zanTextIcon);
    if (actedit_id_zanTextIcon == null) {
      actedit_id_zanTextIcon = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanTextIcon), this);
    }
    if (actedit_id_zanTextIcon != null) {
      viewHolder.put(R.id.actedit_id_zanTextIcon, actedit_id_zanTextIcon);
      // Icon spec: url key zanTextIcon, with the same resource for both the wait and fail images.
      TemplateFactory.attrCommon(object, actedit_id_zanTextIcon, data, "android:src", "{'url':'zanTextIcon','waitImage':'teacherindex_drawable_userhead','failImage':'teacherindex_drawable_userhead'}");
    }
    //添加zan text layout's name
    TextView actedit_id_zanText = (TextView)viewHolder
            .get(R.id.actedit_id_zanText);
    if (actedit_id_zanText == null) {
      actedit_id_zanText = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanText), this);
    }
    if (actedit_id_zanText != null) {
      viewHolder.put(R.id.actedit_id_zanText, actedit_id_zanText);
      TemplateFactory.attrCommon(object, actedit_id_zanText, data, "android:text", "zanText");
    }
  }

}
