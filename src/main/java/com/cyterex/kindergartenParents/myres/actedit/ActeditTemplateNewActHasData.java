/*
 * Builds one screen section as a LinearLayout: the constructor inflates
 * actedit_template_new_act_has_data into itself and then runs compile. compile finds each child
 * view, passes it through TemplateFactory.setTemplate and caches it by id. It then either attaches
 * a named click action or binds a key of the JSONObject to a text, visibility or template
 * attribute. compile can be called again with new data; cached views skip the lookup but still
 * receive the new bindings. The host is only ever handed on to TemplateFactory, which also turns
 * it into the Activity used as this view's context.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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

public class ActeditTemplateNewActHasData extends LinearLayout
  implements TemplateFactory.Template
{
  /**
   * Last JSON object handed to compile; it is set at the start of compile, so getData matches the
   * bindings just applied.
   */
  JSONObject data;
  /**
   * Object given by the creator; every use passes it to TemplateFactory, both to get the context
   * and alongside each click action name.
   */
  Object host;
  /**
   * Child views keyed by resource id. compile fills it after the first successful lookup of each
   * id, so later compile calls skip findViewById and setTemplate for that id.
   */
  Map<Integer, View> viewHolder;

  public ActeditTemplateNewActHasData(Object host, JSONObject data)
  {
    // Java requires the super call to come first, so the context comes straight from
    // TemplateFactory.getActivity(host) rather than from a field.
    super(TemplateFactory.getActivity(host));
    this.host = host;
    // Created before compile runs, because compile reads from it at once; a null map would throw
    // on the first get.
    this.viewHolder = new HashMap<>();
    // Passing this as the root attaches the inflated children to this layout, which is what lets
    // findViewById in compile reach them.
    LayoutInflater.from(TemplateFactory.getActivity(host)).inflate(R.layout.actedit_template_new_act_has_data, this);
    // Must run after inflation; called earlier, every findViewById would return null and no view
    // would be bound or cached.
    compile(data);
  }

  @Override
  public JSONObject getData()
  {
    // Returns the reference last passed to compile; since the constructor always calls compile,
    // this is the constructor's data until compile is called again.
    return this.data;
  }

  // Binds each view of the layout once (cached in viewHolder) and applies click handlers or data attributes.
  @Override
  public void compile(JSONObject data)
  {
    this.data = data;
    // Each block below follows the same steps. It tries the cache, and on a miss looks the id up
    // and passes the view through setTemplate with this layout. If a view comes back, it caches it
    // and applies its binding. The cast throws ClassCastException if the layout declares a
    // different view type for the id.
    RelativeLayout navLeft = (RelativeLayout)this.viewHolder.get(R.id.actedit_id_navleft);
    if (navLeft == null)
    {
      navLeft = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_navleft), this);
    }
    // A null result skips the binding and leaves nothing cached, so the next compile tries the
    // lookup again; re-putting an already cached view just overwrites the same entry.
    if (navLeft != null)
    {
      this.viewHolder.put(R.id.actedit_id_navleft, navLeft);
      // A new AttrOnClick is created on every compile call, even for a cached view; the string,
      // here returnBack, names the action and is passed together with the host.
      new TemplateFactory.AttrOnClick(this.host, navLeft, "returnBack");
    }
    RelativeLayout titleEdit = (RelativeLayout)this.viewHolder.get(R.id.actedit_id_titleEdit);
    if (titleEdit == null)
    {
      titleEdit = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_titleEdit), this);
    }
    if (titleEdit != null)
    {
      this.viewHolder.put(R.id.actedit_id_titleEdit, titleEdit);
      new TemplateFactory.AttrOnClick(this.host, titleEdit, "editPattern");
    }
    ImageView share = (ImageView)this.viewHolder.get(R.id.actedit_id_share);
    if (share == null)
    {
      share = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_share), this);
    }
    if (share != null)
    {
      this.viewHolder.put(R.id.actedit_id_share, share);
      new TemplateFactory.AttrOnClick(this.host, share, "share");
    }
    ImageView publish = (ImageView)this.viewHolder.get(R.id.actedit_id_publish);
    if (publish == null)
    {
      publish = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_publish), this);
    }
    if (publish != null)
    {
      this.viewHolder.put(R.id.actedit_id_publish, publish);
      new TemplateFactory.AttrOnClick(this.host, publish, "publish");
    }
    TextView actTitle = (TextView)this.viewHolder.get(R.id.actedit_id_actTitle);
    if (actTitle == null)
    {
      actTitle = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_actTitle), this);
    }
    if (actTitle != null)
    {
      this.viewHolder.put(R.id.actedit_id_actTitle, actTitle);
      // The text comes from the activityTitle key of data; the same key also feeds
      // theEndActivityTitle further down, so both titles show the same value.
      TemplateFactory.attrCommon(this.host, actTitle, data, "android:text", "activityTitle");
    }
    TextView zanHeadIconText = (TextView)this.viewHolder.get(R.id.actedit_id_zanHeadIcon_tv);
    if (zanHeadIconText == null)
    {
      zanHeadIconText = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanHeadIcon_tv), this);
    }
    if (zanHeadIconText != null)
    {
      this.viewHolder.put(R.id.actedit_id_zanHeadIcon_tv, zanHeadIconText);
      TemplateFactory.attrCommon(this.host, zanHeadIconText, data, "android:text", "activityZanText");
    }
    TextView schoolName = (TextView)this.viewHolder.get(R.id.actedit_id_schoolName);
    if (schoolName == null)
    {
      schoolName = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_schoolName), this);
    }
    if (schoolName != null)
    {
      this.viewHolder.put(R.id.actedit_id_schoolName, schoolName);
      TemplateFactory.attrCommon(this.host, schoolName, data, "android:text", "schoolName");
    }
    TextView teacherNames = (TextView)this.viewHolder.get(R.id.actedit_id_teacherNames);
    if (teacherNames == null)
    {
      teacherNames = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_teacherNames), this);
    }
    if (teacherNames != null)
    {
      this.viewHolder.put(R.id.actedit_id_teacherNames, teacherNames);
      TemplateFactory.attrCommon(this.host, teacherNames, data, "android:text", "teachersStr");
    }
    LinearLayout detailList = (LinearLayout)this.viewHolder.get(R.id.actedit_id_detail_list);
    if (detailList == null)
    {
      detailList = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_detail_list), this);
    }
    if (detailList != null)
    {
      this.viewHolder.put(R.id.actedit_id_detail_list, detailList);
      // Unlike the other bindings, the value here is a spec string rather than a plain key; it
      // names the nested layout actedit_template_new_edit_item_has_data and the data key
      // recordList under the android:template attribute.
      TemplateFactory.attrCommon(this.host, detailList, data, "android:template", "{'layout':'actedit_template_new_edit_item_has_data','data':'recordList'}");
    }
    ImageView occupyImg = (ImageView)this.viewHolder.get(R.id.actedit_id_occupy_img);
    if (occupyImg == null)
    {
      occupyImg = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_occupy_img), this);
    }
    if (occupyImg != null)
    {
      this.viewHolder.put(R.id.actedit_id_occupy_img, occupyImg);
      // Visibility is driven by the occupyImgVis key; theEnd, zanCommentLayout, zanHeadLayout and
      // bottomCommentLayout below do the same with their own keys.
      TemplateFactory.attrCommon(this.host, occupyImg, data, "android:visibility", "occupyImgVis");
    }
    LinearLayout theEnd = (LinearLayout)this.viewHolder.get(R.id.actedit_id_theEnd);
    if (theEnd == null)
    {
      theEnd = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_theEnd), this);
    }
    if (theEnd != null)
    {
      this.viewHolder.put(R.id.actedit_id_theEnd, theEnd);
      TemplateFactory.attrCommon(this.host, theEnd, data, "android:visibility", "theEndVisibility");
    }
    TextView theEndActivityTitle = (TextView)this.viewHolder.get(R.id.actedit_id_theEndActivityTitle);
    if (theEndActivityTitle == null)
    {
      theEndActivityTitle = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_theEndActivityTitle), this);
    }
    if (theEndActivityTitle != null)
    {
      this.viewHolder.put(R.id.actedit_id_theEndActivityTitle, theEndActivityTitle);
      TemplateFactory.attrCommon(this.host, theEndActivityTitle, data, "android:text", "activityTitle");
    }
    LinearLayout zanCommentLayout = (LinearLayout)this.viewHolder.get(R.id.actedit_id_zanCommentLayout);
    if (zanCommentLayout == null)
    {
      zanCommentLayout = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanCommentLayout), this);
    }
    if (zanCommentLayout != null)
    {
      this.viewHolder.put(R.id.actedit_id_zanCommentLayout, zanCommentLayout);
      TemplateFactory.attrCommon(this.host, zanCommentLayout, data, "android:visibility", "zanComVisibility");
    }
    RelativeLayout zanHeadLayout = (RelativeLayout)this.viewHolder.get(R.id.actedit_id_zanHeadLayout);
    if (zanHeadLayout == null)
    {
      zanHeadLayout = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanHeadLayout), this);
    }
    if (zanHeadLayout != null)
    {
      this.viewHolder.put(R.id.actedit_id_zanHeadLayout, zanHeadLayout);
      TemplateFactory.attrCommon(this.host, zanHeadLayout, data, "android:visibility", "zanHeadLayoutVis");
    }
    ImageView zanHeadIcon = (ImageView)this.viewHolder.get(R.id.actedit_id_zanHeadIcon);
    if (zanHeadIcon == null)
    {
      zanHeadIcon = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanHeadIcon), this);
    }
    if (zanHeadIcon != null)
    {
      this.viewHolder.put(R.id.actedit_id_zanHeadIcon, zanHeadIcon);
      // The icon gets only a click action, while its text sibling zanHeadIcon_tv was bound to
      // activityZanText above.
      new TemplateFactory.AttrOnClick(this.host, zanHeadIcon, "headZanClick");
    }
    LinearLayout bottomCommentLayout = (LinearLayout)this.viewHolder.get(R.id.actedit_id_bottomCommentLayout);
    if (bottomCommentLayout == null)
    {
      bottomCommentLayout = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_bottomCommentLayout), this);
    }
    if (bottomCommentLayout != null)
    {
      this.viewHolder.put(R.id.actedit_id_bottomCommentLayout, bottomCommentLayout);
      TemplateFactory.attrCommon(this.host, bottomCommentLayout, data, "android:visibility", "bottomCommentVisibility");
    }
    ImageView materialBtn = (ImageView)this.viewHolder.get(R.id.actedit_id_materialBtn);
    if (materialBtn == null)
    {
      materialBtn = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_materialBtn), this);
    }
    if (materialBtn != null)
    {
      this.viewHolder.put(R.id.actedit_id_materialBtn, materialBtn);
      new TemplateFactory.AttrOnClick(this.host, materialBtn, "selectMaterialBtn");
    }
    ImageView zanBtn = (ImageView)this.viewHolder.get(R.id.actedit_id_zanBtn);
    if (zanBtn == null)
    {
      zanBtn = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_zanBtn), this);
    }
    if (zanBtn != null)
    {
      this.viewHolder.put(R.id.actedit_id_zanBtn, zanBtn);
      new TemplateFactory.AttrOnClick(this.host, zanBtn, "clickZan");
    }
    EditText commentText = (EditText)this.viewHolder.get(R.id.actedit_id_commentText);
    if (commentText == null)
    {
      commentText = (EditText)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_commentText), this);
    }
    if (commentText != null)
    {
      this.viewHolder.put(R.id.actedit_id_commentText, commentText);
      // compile binds no data key to the EditText; it only attaches the clickCommentEdt action, so
      // this method never writes text into the field.
      new TemplateFactory.AttrOnClick(this.host, commentText, "clickCommentEdt");
    }
    Button sendComment = (Button)this.viewHolder.get(R.id.actedit_id_sendComment);
    if (sendComment == null)
    {
      sendComment = (Button)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_sendComment), this);
    }
    if (sendComment != null)
    {
      this.viewHolder.put(R.id.actedit_id_sendComment, sendComment);
      // This is the last binding and compile returns nothing, so a view that was skipped shows up
      // only as its id being absent from viewHolder.
      new TemplateFactory.AttrOnClick(this.host, sendComment, "sendComment");
    }
  }
}
