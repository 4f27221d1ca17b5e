/*
 * Builds one activity-edit list item from a layout and binds its child views to fields of a
 * JSONObject through TemplateFactory. The constructor inflates the layout into this LinearLayout
 * and then calls compile. For each child, compile first looks in viewHolder; on a miss it falls
 * back to findViewById wrapped by TemplateFactory.setTemplate and caches the result. It then
 * passes TemplateFactory.attrCommon an attribute name with either a data key or a quoted spec
 * string. Clickable parts get a TemplateFactory.AttrOnClick built from the owner object and a
 * handler name, and compile can be called again with new data to rebind the same views.
 */
package com.cyterex.kindergartenParents.myres.actedit;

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

/**
 * Implements TemplateFactory.Template through getData and compile, so the same instance can be
 * recompiled with fresh data.
 */
public class ActeditTemplateNewEditItemHasData extends LinearLayout implements TemplateFactory.Template {
  /**
   * The JSONObject from the latest compile, which getData returns.
   */
  JSONObject data;
  /**
   * Owner passed to every TemplateFactory call; the Context for the superclass and the inflater
   * also comes from TemplateFactory.getActivity(object).
   */
  Object object;
  /**
   * Maps a layout id to its child view and is filled on the first compile so later compiles skip
   * findViewById; entries are cast back to the types used in compile, so the layout's views must
   * match those casts.
   */
  Map<Integer, View> viewHolder;

  /**
   * Order matters here: viewHolder must exist and the layout must be inflated before compile runs,
   * otherwise every lookup in compile would come back null and nothing would be bound.
   */
  public ActeditTemplateNewEditItemHasData(Object object, JSONObject data) {
    super(TemplateFactory.getActivity(object));
    this.object = object;
    this.viewHolder = new HashMap<Integer, View>();
    // Inflating with this as the root attaches the layout's children directly to this
    // LinearLayout, which is the tree that findViewById in compile searches.
    LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(
        R.layout.actedit_template_new_edit_item_has_data, this);
    this.compile(data);
  }

  public JSONObject getData() {
    return data;
  }

  /**
   * Rebinds every child to data, one block per view in the same pattern: cache hit, else lookup
   * and cache, then bind. A view the layout lacks stays null and its block is skipped instead of
   * throwing.
   */
  public void compile(JSONObject data) {
    // Stored before any binding, so getData reflects this call even if a later binding throws.
    this.data = data;
    //绑定subtitleBoxVis
    RelativeLayout actedit_id_subtitle_box = (RelativeLayout)viewHolder
        .get(R.id.actedit_id_subtitle_box);
    // A miss happens on the first compile, or again later if an earlier lookup found nothing; the
    // view is then fetched from the inflated layout through setTemplate.
    if (actedit_id_subtitle_box == null) {
      actedit_id_subtitle_box = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_subtitle_box), this);
    }
    if (actedit_id_subtitle_box != null) {
      viewHolder.put(R.id.actedit_id_subtitle_box, actedit_id_subtitle_box);
      // Visibility comes from the subtitleBoxVis entry of data, so each item's data decides
      // whether the subtitle box shows.
      TemplateFactory.attrCommon(object, actedit_id_subtitle_box, data, "android:visibility", "subtitleBoxVis");
    }

    //绑定detailContent
    TextView actedit_id_subtitle = (TextView)viewHolder
        .get(R.id.actedit_id_subtitle);
    if (actedit_id_subtitle == null) {
      actedit_id_subtitle = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_subtitle), this);
    }
    if (actedit_id_subtitle != null) {
      viewHolder.put(R.id.actedit_id_subtitle, actedit_id_subtitle);
      // detailContent feeds this subtitle and both detail texts further down; which of them
      // appears is left to their separate visibility keys.
      TemplateFactory.attrCommon(object, actedit_id_subtitle, data, "android:text", "detailContent");
    }
    RelativeLayout ral_top_blank = (RelativeLayout)viewHolder
            .get(R.id.ral_top_blank);
    if (ral_top_blank == null) {
      ral_top_blank = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.ral_top_blank), this);
    }
    if (ral_top_blank != null) {
      viewHolder.put(R.id.ral_top_blank, ral_top_blank);
      // Top and bottom spacers are toggled by their own keys; the bottom spacer, id
      // ral_button_blank, reads ral_bottom_blankVis.
      TemplateFactory.attrCommon(object, ral_top_blank, data, "android:visibility", "ral_top_blankVis");
    }
    RelativeLayout ral_button_blank = (RelativeLayout)viewHolder
            .get(R.id.ral_button_blank);
    if (ral_button_blank == null) {
      ral_button_blank = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.ral_button_blank), this);
    }
    if (ral_button_blank != null) {
      viewHolder.put(R.id.ral_button_blank, ral_button_blank);
      TemplateFactory.attrCommon(object, ral_button_blank, data, "android:visibility", "ral_bottom_blankVis");
    }

    //绑定文字部分
    RelativeLayout actedit_id_text_box = (RelativeLayout)viewHolder
            .get(R.id.actedit_id_text_box);
    if (actedit_id_text_box == null) {
      actedit_id_text_box = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.actedit_id_text_box), this);
    }
    if (actedit_id_text_box != null) {
      viewHolder.put(R.id.actedit_id_text_box, actedit_id_text_box);
      TemplateFactory.attrCommon(object, actedit_id_text_box, data, "android:visibility", "textBoxVis");
    }


    //绑定下部 显示文字部分
    TextView actedit_id_detailContent_text = (TextView)viewHolder
        .get(R.id.actedit_id_detailContent_text);
    if (actedit_id_detailContent_text == null) {
      actedit_id_detailContent_text = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_detailContent_text), this);
    }
    if (actedit_id_detailContent_text != null) {
      viewHolder.put(R.id.actedit_id_detailContent_text, actedit_id_detailContent_text);
      // Same detailContent text as the subtitle; textBottomVis here and textTopVis on the next
      // block pick which copy is visible.
      TemplateFactory.attrCommon(object, actedit_id_detailContent_text, data, "android:text", "detailContent");
      TemplateFactory.attrCommon(object, actedit_id_detailContent_text, data, "android:visibility", "textBottomVis");
    }

    //绑定自己上部 显示文字部分
    TextView detailContent_text_top = (TextView)viewHolder
            .get(R.id.actedit_id_detailContent_text_top);
    if (detailContent_text_top == null) {
      detailContent_text_top = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_detailContent_text_top), this);
    }
    if (detailContent_text_top != null) {
      viewHolder.put(R.id.actedit_id_detailContent_text_top, detailContent_text_top);
      TemplateFactory.attrCommon(object, detailContent_text_top, data, "android:text", "detailContent");
      TemplateFactory.attrCommon(object, detailContent_text_top, data, "android:visibility", "textTopVis");
    }

    //绑定图片源
    ImageView actedit_id_item_image = (ImageView)viewHolder
        .get(R.id.actedit_id_image_box);
    if (actedit_id_item_image == null) {
      actedit_id_item_image = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_image_box), this);
    }
    if (actedit_id_item_image != null) {
      viewHolder.put(R.id.actedit_id_image_box, actedit_id_item_image);
      // The tag receives the literal spec "{}" rather than a data key, as the voice and video
      // boxes do too.
      TemplateFactory.attrCommon(object, actedit_id_item_image, data, "android:tag", "{}");
      // Instead of a plain key, src gets a spec string: url names the data field holding the image
      // address, and autoHeight is set to true.
      TemplateFactory.attrCommon(object, actedit_id_item_image, data, "android:src", "{'url':'imageUrl','autoHeight':'true'}");
      TemplateFactory.attrCommon(object, actedit_id_item_image, data, "android:visibility", "imageBoxVis");
      // No reference to the click binding is kept; it receives the owner object and the handler
      // name imageBrower, and each compile constructs a new one for the same view.
      new TemplateFactory.AttrOnClick(object, actedit_id_item_image, "imageBrower");
    }

    //绑定认领按钮
    ImageView actedit_id_claim_box = (ImageView)viewHolder
        .get(R.id.actedit_id_claim_box);
    if (actedit_id_claim_box == null) {
      actedit_id_claim_box = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_claim_box), this);
    }
    if (actedit_id_claim_box != null) {
      viewHolder.put(R.id.actedit_id_claim_box, actedit_id_claim_box);
      // Only the icon and a click handler are bound for the claim button; this block sets no
      // visibility for it.
      TemplateFactory.attrCommon(object, actedit_id_claim_box, data, "android:src", "{'url':'cliamIcon'}");
      new TemplateFactory.AttrOnClick(object, actedit_id_claim_box, "cliamMaterials");
    }

    //绑定语音模板 声音盒子部分
    LinearLayout actedit_id_voice_box = (LinearLayout)viewHolder
        .get(R.id.actedit_id_voice_box);
    if (actedit_id_voice_box == null) {
      actedit_id_voice_box = (LinearLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_voice_box), this);
    }
    if (actedit_id_voice_box != null) {
      viewHolder.put(R.id.actedit_id_voice_box, actedit_id_voice_box);
      TemplateFactory.attrCommon(object, actedit_id_voice_box, data, "android:tag", "{}");
      // Voice box visibility is data-driven through voiceBoxVis, and the box carries the playVoice
      // click.
      TemplateFactory.attrCommon(object, actedit_id_voice_box, data, "android:visibility", "voiceBoxVis");
      new TemplateFactory.AttrOnClick(object, actedit_id_voice_box, "playVoice");
    }
    //绑定play stop图片
    ImageView actedit_id_voiceImg = (ImageView)viewHolder
        .get(R.id.actedit_id_voiceImg);
    if (actedit_id_voiceImg == null) {
      actedit_id_voiceImg = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_voiceImg), this);
    }
    if (actedit_id_voiceImg != null) {
      viewHolder.put(R.id.actedit_id_voiceImg, actedit_id_voiceImg);
      // The play/stop image takes its tag from the playStatus data key, unlike the literal "{}"
      // given to the boxes.
      TemplateFactory.attrCommon(object, actedit_id_voiceImg, data, "android:tag", "playStatus");
    }
    //绑定voice name
    TextView actedit_id_voice_name = (TextView)viewHolder
        .get(R.id.actedit_id_voice_name);
    if (actedit_id_voice_name == null) {
      actedit_id_voice_name = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_voice_name), this);
    }
    if (actedit_id_voice_name != null) {
      viewHolder.put(R.id.actedit_id_voice_name, actedit_id_voice_name);
      TemplateFactory.attrCommon(object, actedit_id_voice_name, data, "android:text", "materialName");
    }

    //绑定视频模板 视频盒子
    RelativeLayout actedit_id_video_box = (RelativeLayout)viewHolder
            .get(R.id.actedit_id_video_box);
    if (actedit_id_video_box == null) {
      actedit_id_video_box = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_video_box), this);
    }
    if (actedit_id_video_box != null) {
      viewHolder.put(R.id.actedit_id_video_box, actedit_id_video_box);
      TemplateFactory.attrCommon(object, actedit_id_video_box, data, "android:tag", "{}");
      TemplateFactory.attrCommon(object, actedit_id_video_box, data, "android:visibility", "videoBoxVis");
      new TemplateFactory.AttrOnClick(object, actedit_id_video_box, "playVideo");
    }
    //绑定视频pic
    ImageView actedit_id_video_pic = (ImageView)viewHolder
            .get(R.id.actedit_id_video_pic);
    if (actedit_id_video_pic == null) {
      actedit_id_video_pic = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_video_pic), this);
    }
    if (actedit_id_video_pic != null) {
      viewHolder.put(R.id.actedit_id_video_pic, actedit_id_video_pic);
      // waitImage and failImage both name the same default video picture resource, alongside the
      // url key videoPic and autoHeight.
      TemplateFactory.attrCommon(object, actedit_id_video_pic, data, "android:src", "{'url':'videoPic','waitImage':'common_drawable_video_default_pic','failImage':'common_drawable_video_default_pic','autoHeight':'true'}");
    }
//绑定投稿模板 投稿
    RelativeLayout parent_add_box = (RelativeLayout)viewHolder
        .get(R.id.actedit_id_parent_add_box);
    if (parent_add_box == null) {
      parent_add_box = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_parent_add_box), this);
    }
    if (parent_add_box != null) {
      viewHolder.put(R.id.actedit_id_parent_add_box, parent_add_box);
      TemplateFactory.attrCommon(object, parent_add_box, data, "android:visibility", "addBoxVis");
      new TemplateFactory.AttrOnClick(object, parent_add_box, "parentInvolve");
    }

    //绑定头像模板 投稿
    RelativeLayout textBox_Rela = (RelativeLayout)viewHolder
            .get(R.id.actedit_id_parent_textBox_Rela);
    if (textBox_Rela == null) {
      textBox_Rela = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_parent_textBox_Rela), this);
    }
    if (textBox_Rela != null) {
      viewHolder.put(R.id.actedit_id_parent_textBox_Rela, textBox_Rela);
      TemplateFactory.attrCommon(object, textBox_Rela, data, "android:visibility", "InfoBoxVis");
    }
    //绑定头像 headpic
    ImageView textBox_HeadPic = (ImageView)viewHolder
            .get(R.id.actedit_id_parent_textBox_HeadPic);
    if (textBox_HeadPic == null) {
      textBox_HeadPic = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_parent_textBox_HeadPic), this);
    }
    if (textBox_HeadPic != null) {
      viewHolder.put(R.id.actedit_id_parent_textBox_HeadPic, textBox_HeadPic);
      // The head picture spec adds radius 90 next to the url key headPicUrl and a shared wait/fail
      // resource.
      TemplateFactory.attrCommon(object, textBox_HeadPic, data, "android:src", "{'url':'headPicUrl','waitImage':'find_drawable_header_pic','failImage':'find_drawable_header_pic','radius':'90'}");
    }
    RelativeLayout acedit_id_ral = (RelativeLayout)viewHolder
            .get(R.id.acedit_id_ral);
    if (acedit_id_ral == null) {
      acedit_id_ral = (RelativeLayout)TemplateFactory.setTemplate(findViewById(R.id.acedit_id_ral), this);
    }
    if (acedit_id_ral != null) {
      viewHolder.put(R.id.acedit_id_ral, acedit_id_ral);
      TemplateFactory.attrCommon(object, acedit_id_ral, data, "android:visibility", "acedit_id_ralVis");
    }

    //绑定删除按钮 delete
    ImageView textBox_delete = (ImageView)viewHolder
            .get(R.id.actedit_id_parent_textBox_delete);
    if (textBox_delete == null) {
      textBox_delete = (ImageView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_parent_textBox_delete), this);
    }
    if (textBox_delete != null) {
      viewHolder.put(R.id.actedit_id_parent_textBox_delete, textBox_delete);
      TemplateFactory.attrCommon(object, textBox_delete, data, "android:visibility", "headDeleteVis");
      // Besides visibility, the delete image's tag is bound from detailId before the headDelete
      // click binding is created on it.
      TemplateFactory.attrCommon(object, textBox_delete, data, "android:tag", "detailId");
      new TemplateFactory.AttrOnClick(object, textBox_delete, "headDelete");
    }

    //绑定头像名字
    TextView fromRealName = (TextView)viewHolder
            .get(R.id.actedit_id_parent_textBox_fromRealName);
    if (fromRealName == null) {
      fromRealName = (TextView)TemplateFactory.setTemplate(findViewById(R.id.actedit_id_parent_textBox_fromRealName), this);
    }
    if (fromRealName != null) {
      viewHolder.put(R.id.actedit_id_parent_textBox_fromRealName, fromRealName);
      TemplateFactory.attrCommon(object, fromRealName, data, "android:text", "headName");
    }

  }

}
