/*
 * Builds a message-detail view from a JSONObject by inflating one layout and then, in compile,
 * walking its child views in a fixed order. Each child is handed to TemplateFactory together with
 * the current data and either a key or a JSON-style spec string. Found views are cached in
 * viewHolder by resource id, so a second compile on the same instance reuses them instead of
 * searching the tree again. The constructor must create viewHolder and inflate the layout before
 * calling compile, since compile reads the map and looks children up under this view. Click
 * targets are given as handler-name strings paired with the owning fragment or activity.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.view.GridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsTemplateMessagedetail extends LinearLayout implements TemplateFactory.Template {

	/**
	 * The fragment or activity passed in. It is forwarded to every TemplateFactory call and to
	 * each AttrOnClick, so handler names such as "returnBack" are always paired with it.
	 */
	Object		object;
	/**
	 * Replaced at the start of each compile, so getData returns whichever object was compiled
	 * last.
	 */
	JSONObject	data;
	/**
	 * Maps a layout resource id to its resolved child view; compile fills it lazily and nothing
	 * here ever clears it.
	 */
	Map<Integer, View> viewHolder;

	/**
	 * fgOrAty goes through TemplateFactory.getActivity for both the superclass context and the
	 * inflater, while the raw object is kept for later calls.
	 */
	public NewsTemplateMessagedetail(Object fgOrAty, JSONObject data) {
		super(TemplateFactory.getActivity(fgOrAty));
		this.object = fgOrAty;
		// Must exist before compile runs, because compile's first step for every view is a lookup
		// in this map.
		this.viewHolder = new HashMap<Integer, View>();
		// Inflating with this as root attaches the layout's children to this view, which is what
		// lets compile's findViewById calls find them.
		LayoutInflater.from(TemplateFactory.getActivity(fgOrAty)).inflate(R.layout.news_template_messagedetail, this);
		
		compile(data);
	}

	@Override
	public JSONObject getData() {
		return data;
	}
	
	@Override
	public void compile(JSONObject data) {

		// Stored before any view is configured, so getData already reflects the new data while the
		// blocks below run.
		this.data = data;
		
		RelativeLayout news_id_messagedetail_navleft = (RelativeLayout) viewHolder.get(R.id.news_id_messagedetail_navleft);
		if(news_id_messagedetail_navleft == null) {
			// If this yields null, the view is skipped entirely: it is not cached and gets no
			// attributes or click handler, and the next compile tries the lookup again.
			news_id_messagedetail_navleft = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.news_id_messagedetail_navleft), this);
		}
		if(news_id_messagedetail_navleft != null) {		
			viewHolder.put(R.id.news_id_messagedetail_navleft, news_id_messagedetail_navleft);
			// A new AttrOnClick is built on every compile, not only when the view is first found.
			new TemplateFactory.AttrOnClick(object, news_id_messagedetail_navleft, "returnBack");
		}
		
		ImageView news_id_headPic = (ImageView) viewHolder.get(R.id.news_id_headPic);
		if(news_id_headPic == null) {
			news_id_headPic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.news_id_headPic), this);
		}
		if(news_id_headPic != null) {		
			viewHolder.put(R.id.news_id_headPic, news_id_headPic);
			// This spec names the data key headPic plus wait and fail drawables and a radius,
			// where the text views below pass a bare key.
			TemplateFactory.attrCommon(object, news_id_headPic, data, "android:src", "{'url':'headPic','waitImage':'common_drawable_pictures_no_head','failImage':'common_drawable_pictures_no_head','radius':'100'}");
		}
		
		TextView news_id_authorName = (TextView) viewHolder.get(R.id.news_id_authorName);
		if(news_id_authorName == null) {
			news_id_authorName = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_authorName), this);
		}
		if(news_id_authorName != null) {		
			viewHolder.put(R.id.news_id_authorName, news_id_authorName);
			TemplateFactory.attrCommon(object, news_id_authorName, data, "android:text", "cuserNick");
		}
		
		TextView news_id_authorIdentity = (TextView) viewHolder.get(R.id.news_id_authorIdentity);
		if(news_id_authorIdentity == null) {
			news_id_authorIdentity = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_authorIdentity), this);
		}
		if(news_id_authorIdentity != null) {		
			viewHolder.put(R.id.news_id_authorIdentity, news_id_authorIdentity);
			TemplateFactory.attrCommon(object, news_id_authorIdentity, data, "android:text", "schoolName");
		}
		
		TextView news_id_newsContent = (TextView) viewHolder.get(R.id.news_id_newsContent);
		if(news_id_newsContent == null) {
			news_id_newsContent = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_newsContent), this);
		}
		if(news_id_newsContent != null) {		
			viewHolder.put(R.id.news_id_newsContent, news_id_newsContent);
			TemplateFactory.attrCommon(object, news_id_newsContent, data, "android:text", "msgContentText");
		}
		
		RelativeLayout news_id_subject_layout = (RelativeLayout) viewHolder.get(R.id.news_id_subject_layout);
		if(news_id_subject_layout == null) {
			news_id_subject_layout = (RelativeLayout) TemplateFactory.setTemplate(findViewById(R.id.news_id_subject_layout), this);
		}
		if(news_id_subject_layout != null) {		
			viewHolder.put(R.id.news_id_subject_layout, news_id_subject_layout);
			// Tag and visibility come from two different keys, buttonJsonData and
			// subjectLayoutVis, and the handler name clickSubjectLayout is attached last.
			TemplateFactory.attrCommon(object, news_id_subject_layout, data, "android:tag", "buttonJsonData");
			TemplateFactory.attrCommon(object, news_id_subject_layout, data, "android:visibility", "subjectLayoutVis");
			new TemplateFactory.AttrOnClick(object, news_id_subject_layout, "clickSubjectLayout");
		}
		
		ImageView news_id_content_subject_pic = (ImageView) viewHolder.get(R.id.news_id_content_subject_pic);
		if(news_id_content_subject_pic == null) {
			news_id_content_subject_pic = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.news_id_content_subject_pic), this);
		}
		if(news_id_content_subject_pic != null) {		
			viewHolder.put(R.id.news_id_content_subject_pic, news_id_content_subject_pic);
			TemplateFactory.attrCommon(object, news_id_content_subject_pic, data, "android:src", "subjectPic");
		}
		
		TextView news_id_content_subject_title = (TextView) viewHolder.get(R.id.news_id_content_subject_title);
		if(news_id_content_subject_title == null) {
			news_id_content_subject_title = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_content_subject_title), this);
		}
		if(news_id_content_subject_title != null) {		
			viewHolder.put(R.id.news_id_content_subject_title, news_id_content_subject_title);
			TemplateFactory.attrCommon(object, news_id_content_subject_title, data, "android:text", "subjectTitle");
		}
		
		ImageView news_id_single_img = (ImageView) viewHolder.get(R.id.news_id_single_img);
		if(news_id_single_img == null) {
			news_id_single_img = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.news_id_single_img), this);
		}
		if(news_id_single_img != null) {		
			viewHolder.put(R.id.news_id_single_img, news_id_single_img);
			// Visibility is applied before the image source; this source spec adds autoHeight
			// instead of placeholder drawables.
			TemplateFactory.attrCommon(object, news_id_single_img, data, "android:visibility", "singleImgVis");
			TemplateFactory.attrCommon(object, news_id_single_img, data, "android:src", "{'url':'messagePic','autoHeight':'true'}");
		}
		
		GridView news_id_message_img_list = (GridView) viewHolder.get(R.id.news_id_message_img_list);
		if(news_id_message_img_list == null) {
			news_id_message_img_list = (GridView) TemplateFactory.setTemplate(findViewById(R.id.news_id_message_img_list), this);
		}
		if(news_id_message_img_list != null) {		
			viewHolder.put(R.id.news_id_message_img_list, news_id_message_img_list);
			TemplateFactory.attrCommon(object, news_id_message_img_list, data, "android:visibility", "messageImgListVis");
			// The template spec pairs an item layout name with the data key holding its items,
			// messageImgList here; the video and audio lists below use the same shape with their
			// own keys.
			TemplateFactory.attrCommon(object, news_id_message_img_list, data, "android:template", "{'layout':'news_template_message_img_adapter','data':'messageImgList'}");
		}
		
		GridView news_id_message_video_list = (GridView) viewHolder.get(R.id.news_id_message_video_list);
		if(news_id_message_video_list == null) {
			news_id_message_video_list = (GridView) TemplateFactory.setTemplate(findViewById(R.id.news_id_message_video_list), this);
		}
		if(news_id_message_video_list != null) {		
			viewHolder.put(R.id.news_id_message_video_list, news_id_message_video_list);
			TemplateFactory.attrCommon(object, news_id_message_video_list, data, "android:visibility", "messageVideoListVis");
			TemplateFactory.attrCommon(object, news_id_message_video_list, data, "android:template", "{'layout':'news_template_message_video_adapter','data':'messageVideoList'}");
		}
		
		GridView news_id_message_audio_list = (GridView) viewHolder.get(R.id.news_id_message_audio_list);
		if(news_id_message_audio_list == null) {
			news_id_message_audio_list = (GridView) TemplateFactory.setTemplate(findViewById(R.id.news_id_message_audio_list), this);
		}
		if(news_id_message_audio_list != null) {		
			viewHolder.put(R.id.news_id_message_audio_list, news_id_message_audio_list);
			TemplateFactory.attrCommon(object, news_id_message_audio_list, data, "android:visibility", "messageAudioListVis");
			TemplateFactory.attrCommon(object, news_id_message_audio_list, data, "android:template", "{'layout':'news_template_message_audio_adapter','data':'messageAudioList'}");
		}
		
		TextView news_id_datetime = (TextView) viewHolder.get(R.id.news_id_datetime);
		if(news_id_datetime == null) {
			news_id_datetime = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_datetime), this);
		}
		if(news_id_datetime != null) {		
			viewHolder.put(R.id.news_id_datetime, news_id_datetime);
			TemplateFactory.attrCommon(object, news_id_datetime, data, "android:text", "datetime");
		}
		
		TextView news_id_detail_delete = (TextView) viewHolder.get(R.id.news_id_detail_delete);
		if(news_id_detail_delete == null) {
			news_id_detail_delete = (TextView) TemplateFactory.setTemplate(findViewById(R.id.news_id_detail_delete), this);
		}
		if(news_id_detail_delete != null) {		
			viewHolder.put(R.id.news_id_detail_delete, news_id_detail_delete);
			// The delete label is tagged from msgId, the same key the comment layout uses at the
			// end, while its visibility comes from deleteVis.
			TemplateFactory.attrCommon(object, news_id_detail_delete, data, "android:tag", "msgId");
			TemplateFactory.attrCommon(object, news_id_detail_delete, data, "android:visibility", "deleteVis");
			new TemplateFactory.AttrOnClick(object, news_id_detail_delete, "deleteMessage");
		}
		
		ImageView news_id_comment_menu = (ImageView) viewHolder.get(R.id.news_id_comment_menu);
		if(news_id_comment_menu == null) {
			news_id_comment_menu = (ImageView) TemplateFactory.setTemplate(findViewById(R.id.news_id_comment_menu), this);
		}
		if(news_id_comment_menu != null) {		
			viewHolder.put(R.id.news_id_comment_menu, news_id_comment_menu);
			// Uses the same buttonJsonData key as the subject layout, so both views are tagged
			// from one field of data.
			TemplateFactory.attrCommon(object, news_id_comment_menu, data, "android:tag", "buttonJsonData");
			new TemplateFactory.AttrOnClick(object, news_id_comment_menu, "showTitlePop");
		}
		
		LinearLayout news_id_comment_layout = (LinearLayout) viewHolder.get(R.id.news_id_comment_layout);
		if(news_id_comment_layout == null) {
			news_id_comment_layout = (LinearLayout) TemplateFactory.setTemplate(findViewById(R.id.news_id_comment_layout), this);
		}
		if(news_id_comment_layout != null) {		
			viewHolder.put(R.id.news_id_comment_layout, news_id_comment_layout);
			// Only a tag is set here; this layout gets no visibility key and no click handler.
			TemplateFactory.attrCommon(object, news_id_comment_layout, data, "android:tag", "msgId");
		}
	}
}
