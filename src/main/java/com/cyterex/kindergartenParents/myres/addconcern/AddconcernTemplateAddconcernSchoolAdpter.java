/*
 * A row view that inflates the school-item layout into itself and binds one JSON record to three
 * child views. compile() can run again with a new record. Each child is found in the inflated
 * layout, passed through TemplateFactory.setTemplate and cached in viewHolder by its id, so later
 * calls reuse it instead of searching again. The button row gets schoolId as its tag and a click
 * hook named getTeachers on the owning object. The name text gets schoolName, and the arrow gets
 * teacherFlag as its tag.
 */
package com.cyterex.kindergartenParents.myres.addconcern;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddconcernTemplateAddconcernSchoolAdpter extends LinearLayout implements TemplateFactory.Template {
  JSONObject data ;
  Object object ;
  Map<Integer, View> viewHolder ;
  public AddconcernTemplateAddconcernSchoolAdpter(Object object, JSONObject data) {
    // The context comes from the owning object through TemplateFactory, so object must resolve to
    // an activity before anything is inflated.
    super(TemplateFactory.getActivity(object));
    this.object=object ;
    viewHolder= new HashMap<Integer, View>();
    LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(R.layout.addconcern_template_addconcern_school_adpter, this);
    // compile() must run after inflate, because it looks the child views up with findViewById on
    // this layout.
    compile(data) ;
  }

  public JSONObject getData() {
    return data ;
  }

  public void compile(JSONObject data) {
    this.data = data ;
    // On the first call the cache is empty, so the view is found in the layout. If setTemplate
    // returns null, nothing is cached and the binding for that view is skipped.
    LinearLayout linearLayout = (LinearLayout) viewHolder.get(R.id.addconcern_id_school_name_btn) ;
    if (linearLayout == null) {
      linearLayout = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.addconcern_id_school_name_btn), this) ;
    }
    if (linearLayout != null) {
      viewHolder.put(R.id.addconcern_id_school_name_btn, linearLayout) ;
      TemplateFactory.attrCommon(object, linearLayout, data, "android:tag", "schoolId") ;
      new TemplateFactory.AttrOnClick(object, linearLayout, "getTeachers");
    }
    TextView textView = (TextView) viewHolder.get(R.id.addconcern_id_school_adpter_school_name) ;
    if (textView == null) {
      textView = (TextView) TemplateFactory.setTemplate(findViewById(R.id.addconcern_id_school_adpter_school_name), this) ;
    }
    if (textView != null) {
      viewHolder.put(R.id.addconcern_id_school_adpter_school_name, textView) ;
      TemplateFactory.attrCommon(object, textView, data, "android:text", "schoolName") ;
    }
    TextView rightArrow = (TextView) viewHolder.get(R.id.addconcern_id_rightArrow) ;
    if (rightArrow == null) {
      rightArrow = (TextView) TemplateFactory.setTemplate(findViewById(R.id.addconcern_id_rightArrow), this) ;
    }
    if (rightArrow != null) {
      viewHolder.put(R.id.addconcern_id_rightArrow, rightArrow) ;
      TemplateFactory.attrCommon(object, rightArrow, data, "android:tag", "teacherFlag") ;
    }
  }
}
