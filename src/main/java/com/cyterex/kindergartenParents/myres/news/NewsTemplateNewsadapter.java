/*
 * Builds one news item view from a JSONObject. The constructor inflates
 * R.layout.news_template_newsadapter into this LinearLayout and then calls compile, which goes
 * through the child views one at a time. For each child, compile first looks in viewHolder by
 * resource id. Only on a miss does it find the view with findViewById and pass it through
 * TemplateFactory.setTemplate. A non-null result is cached, given its bindings through
 * TemplateFactory.attrCommon, and for some views also given a click handler name through
 * TemplateFactory.AttrOnClick. Because compile is public and reuses cached views, it can be called
 * again later with other data.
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

public class NewsTemplateNewsadapter extends LinearLayout implements TemplateFactory.Template {

	/**
	 * Owner object passed in by the caller. It is used to get the Activity for the super
	 * constructor and the inflater, and it is the first argument of every attrCommon and
	 * AttrOnClick call below.
	 */
	Object object;
	/**
	 * JSONObject from the most recent compile call; each later call replaces it.
	 */
	JSONObject data;
	/**
	 * Cache from layout resource id to the view resolved for it. A view is only added when
	 * setTemplate returned non-null, so a miss is tried again on the next compile.
	 */
	Map<Integer, View> viewHolder;

	/**
	 * Order matters here: viewHolder must exist before compile reads it, and the layout must be
	 * inflated first, because findViewById only searches this view's own tree.
	 */
	public NewsTemplateNewsadapter(Object object, JSONObject data) {
		super(TemplateFactory.getActivity(object));
		this.object = object;
		viewHolder = new HashMap<Integer, View>();
		// Passing this as the root attaches the inflated views as children of this LinearLayout.
		LayoutInflater.from(TemplateFactory.getActivity(object)).inflate(
				R.layout.news_template_newsadapter, this);
		compile(data);
	}

	@Override
	public JSONObject getData() {
		return this.data;
	}

	@Override
	public void compile(JSONObject data) {

		// Stored before any binding, so getData already returns the new object even if a later
		// step throws.
		this.data = data;

		/* 模板 */
		LinearLayout news_id_news_adapter_box = (LinearLayout) viewHolder
				.get(R.id.news_id_news_adapter_box);
		// Every view below follows the same pattern: a cache hit skips both findViewById and
		// setTemplate. The cast throws ClassCastException if the returned view is not a
		// LinearLayout.
		if (news_id_news_adapter_box == null) {
			news_id_news_adapter_box = (LinearLayout) TemplateFactory
					.setTemplate(findViewById(R.id.news_id_news_adapter_box),
							this);
		}
		// If this is null, the view is neither cached nor bound in this pass.
		if (news_id_news_adapter_box != null) {
			viewHolder.put(R.id.news_id_news_adapter_box,
					news_id_news_adapter_box);
			// The expression argument is a plain string here. Other views below pass either a bare
			// key name or a single-quoted object string.
			TemplateFactory.attrCommon(object, news_id_news_adapter_box, data,
					"android:tag", "renderJsonData");
		}

		/* 头像 */
		ImageView news_id_headPic = (ImageView) viewHolder
				.get(R.id.news_id_headPic);
		if (news_id_headPic == null) {
			news_id_headPic = (ImageView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_headPic), this);
		}
		if (news_id_headPic != null) {
			viewHolder.put(R.id.news_id_headPic, news_id_headPic);
			// The image expression is a single-quoted object with url, waitImage, failImage and
			// radius keys, where url names the data key headPic.
			TemplateFactory
					.attrCommon(
							object,
							news_id_headPic,
							data,
							"android:src",
							"{'url':'headPic','waitImage':'common_drawable_pictures_no_head_square','failImage':'common_drawable_pictures_no_head_square','radius':'10'}");
		}

		/* 用户名称 */
		TextView news_id_authorName = (TextView) viewHolder
				.get(R.id.news_id_authorName);
		if (news_id_authorName == null) {
			news_id_authorName = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_authorName), this);
		}
		if (news_id_authorName != null) {
			viewHolder.put(R.id.news_id_authorName, news_id_authorName);
			// The expression is passed exactly as written, crealName, so the bound data must use
			// that spelling.
			TemplateFactory.attrCommon(object, news_id_authorName, data,
					"android:text", "crealName");
		}

		/* 学校名称 */
		TextView news_id_authorIdentity = (TextView) viewHolder
				.get(R.id.news_id_authorIdentity);
		if (news_id_authorIdentity == null) {
			news_id_authorIdentity = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_authorIdentity), this);
		}
		if (news_id_authorIdentity != null) {
			viewHolder.put(R.id.news_id_authorIdentity, news_id_authorIdentity);
			TemplateFactory.attrCommon(object, news_id_authorIdentity, data,
					"android:text", "schoolName");
		}

		/* 内容 */
		TextView news_id_newsContent = (TextView) viewHolder
				.get(R.id.news_id_newsContent);
		if (news_id_newsContent == null) {
			news_id_newsContent = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_newsContent), this);
		}
		if (news_id_newsContent != null) {
			viewHolder.put(R.id.news_id_newsContent, news_id_newsContent);
			// This view gets two separate attrCommon calls, text first and then visibility, each
			// with its own key.
			TemplateFactory.attrCommon(object, news_id_newsContent, data,
					"android:text", "msgContentText");
			TemplateFactory.attrCommon(object, news_id_newsContent, data,
					"android:visibility", "news_msgcontent");
		}

		/* 专题 */
		RelativeLayout news_id_subject_layout = (RelativeLayout) viewHolder
				.get(R.id.news_id_subject_layout);
		if (news_id_subject_layout == null) {
			news_id_subject_layout = (RelativeLayout) TemplateFactory
					.setTemplate(
							findViewById(R.id.news_id_subject_layout),
							this);
		}
		if (news_id_subject_layout != null) {
			viewHolder.put(R.id.news_id_subject_layout, news_id_subject_layout);
			// The tag is bound with the literal expression {}. The same literal is used again for
			// the comment menu further down.
			TemplateFactory.attrCommon(object, news_id_subject_layout, data,
					"android:tag", "{}");
			TemplateFactory.attrCommon(object, news_id_subject_layout, data,
					"android:visibility", "subjectLayoutVis");
			// AttrOnClick is created with the handler name clickSubjectLayout. The instance is not
			// kept here, so any effect comes from its constructor.
			new TemplateFactory.AttrOnClick(object, news_id_subject_layout,
					"clickSubjectLayout");
		}

		/* 专题图片 */
		ImageView news_id_content_subject_pic = (ImageView) viewHolder
				.get(R.id.news_id_content_subject_pic);
		if (news_id_content_subject_pic == null) {
			news_id_content_subject_pic = (ImageView) TemplateFactory
					.setTemplate(findViewById(R.id.news_id_content_subject_pic),
							this);
		}
		if (news_id_content_subject_pic != null) {
			viewHolder.put(R.id.news_id_content_subject_pic,
					news_id_content_subject_pic);
			// Uses the bare expression subjectPic rather than the url-object form used for the
			// head picture. NewsTemplateSubjectlayout binds the same id with the same expression.
			TemplateFactory.attrCommon(object, news_id_content_subject_pic,
					data, "android:src", "subjectPic");
		}

		/* 专题标题 */
		TextView news_id_content_subject_title = (TextView) viewHolder
				.get(R.id.news_id_content_subject_title);
		if (news_id_content_subject_title == null) {
			news_id_content_subject_title = (TextView) TemplateFactory
					.setTemplate(
							findViewById(R.id.news_id_content_subject_title),
							this);
		}
		if (news_id_content_subject_title != null) {
			viewHolder.put(R.id.news_id_content_subject_title,
					news_id_content_subject_title);
			TemplateFactory.attrCommon(object, news_id_content_subject_title,
					data, "android:text", "subjectTitle");
		}

		/* 单张图片显示 */
		ImageView news_id_single_img = (ImageView) viewHolder
				.get(R.id.news_id_single_img);
		if (news_id_single_img == null) {
			news_id_single_img = (ImageView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_single_img), this);
		}
		if (news_id_single_img != null) {
			viewHolder.put(R.id.news_id_single_img, news_id_single_img);
			// This image gets four bindings. Its tag, and its src in url-object form, both draw on
			// messagePic; its visibility draws on singleImgVis; and it gets a click named
			// imageBrowerForSingleItem.
			TemplateFactory.attrCommon(object, news_id_single_img, data,
					"android:tag", "messagePic");
			TemplateFactory.attrCommon(object, news_id_single_img, data,
					"android:visibility", "singleImgVis");
			TemplateFactory.attrCommon(object, news_id_single_img, data,
					"android:src", "{'url':'messagePic'}");
			new TemplateFactory.AttrOnClick(object, news_id_single_img,
					"imageBrowerForSingleItem");
		}

		/* 多张图片显示 */
		GridView news_id_message_img_list = (GridView) viewHolder
				.get(R.id.news_id_message_img_list);
		if (news_id_message_img_list == null) {
			news_id_message_img_list = (GridView) TemplateFactory
					.setTemplate(
							findViewById(R.id.news_id_message_img_list),
							this);
		}
		if (news_id_message_img_list != null) {
			viewHolder.put(R.id.news_id_message_img_list,
					news_id_message_img_list);
			TemplateFactory.attrCommon(object, news_id_message_img_list, data,
					"android:visibility", "messageImgListVis");
			// The android:template expression names a layout and a data key, messageImgList. The
			// video and audio grids below use the same form, each with its own layout and key.
			TemplateFactory
					.attrCommon(
							object,
							news_id_message_img_list,
							data,
							"android:template",
							"{'layout':'news_template_message_img_adapter','data':'messageImgList'}");
		}

		/* 视频显示 */
		GridView news_id_message_video_list = (GridView) viewHolder
				.get(R.id.news_id_message_video_list);
		if (news_id_message_video_list == null) {
			news_id_message_video_list = (GridView) TemplateFactory
					.setTemplate(
							findViewById(R.id.news_id_message_video_list),
							this);
		}
		if (news_id_message_video_list != null) {
			viewHolder.put(R.id.news_id_message_video_list,
					news_id_message_video_list);
			TemplateFactory.attrCommon(object, news_id_message_video_list,
					data, "android:visibility", "messageVideoListVis");
			// The visibility and template keys are set in the same order as on the image grid.
			TemplateFactory
					.attrCommon(
							object,
							news_id_message_video_list,
							data,
							"android:template",
							"{'layout':'news_template_message_video_adapter','data':'messageVideoList'}");
		}

		/* 音频显示 */
		GridView news_id_message_audio_list = (GridView) viewHolder
				.get(R.id.news_id_message_audio_list);
		if (news_id_message_audio_list == null) {
			news_id_message_audio_list = (GridView) TemplateFactory
					.setTemplate(
							findViewById(R.id.news_id_message_audio_list),
							this);
		}
		if (news_id_message_audio_list != null) {
			viewHolder.put(R.id.news_id_message_audio_list,
					news_id_message_audio_list);
			TemplateFactory.attrCommon(object, news_id_message_audio_list,
					data, "android:visibility", "messageAudioListVis");
			// The audio grid's template points at news_template_message_audio_adapter with the
			// data key messageAudioList.
			TemplateFactory
					.attrCommon(
							object,
							news_id_message_audio_list,
							data,
							"android:template",
							"{'layout':'news_template_message_audio_adapter','data':'messageAudioList'}");
		}

		/* 时间 */
		TextView news_id_datetime = (TextView) viewHolder
				.get(R.id.news_id_datetime);
		if (news_id_datetime == null) {
			news_id_datetime = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_datetime), this);
		}
		if (news_id_datetime != null) {
			viewHolder.put(R.id.news_id_datetime, news_id_datetime);
			TemplateFactory.attrCommon(object, news_id_datetime, data,
					"android:text", "datetime");
		}

		/* 删除 */
		TextView news_id_detail_delete = (TextView) viewHolder
				.get(R.id.news_id_detail_delete);
		if (news_id_detail_delete == null) {
			news_id_detail_delete = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_detail_delete), this);
		}
		if (news_id_detail_delete != null) {
			viewHolder.put(R.id.news_id_detail_delete, news_id_detail_delete);
			// The delete view, the comment layout and the comment box all bind their tag with the
			// same expression, msgId.
			TemplateFactory.attrCommon(object, news_id_detail_delete, data,
					"android:tag", "msgId");
			TemplateFactory.attrCommon(object, news_id_detail_delete, data,
					"android:visibility", "deleteVis");
			// Click handler name deleteMessage, attached after the tag and visibility bindings.
			new TemplateFactory.AttrOnClick(object, news_id_detail_delete,
					"deleteMessage");
		}

		/* 评论菜单 */
		ImageView news_id_comment_menu = (ImageView) viewHolder
				.get(R.id.news_id_comment_menu);
		if (news_id_comment_menu == null) {
			news_id_comment_menu = (ImageView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_comment_menu), this);
		}
		if (news_id_comment_menu != null) {
			viewHolder.put(R.id.news_id_comment_menu, news_id_comment_menu);
			TemplateFactory.attrCommon(object, news_id_comment_menu, data,
					"android:tag", "{}");
			// The comment menu gets a tag and a click named showTitlePop, but no visibility
			// binding, unlike most views here.
			new TemplateFactory.AttrOnClick(object, news_id_comment_menu,
					"showTitlePop");
		}

		/* 评论菜单箭头 */
		ImageView news_id_praise_triangle = (ImageView) viewHolder
				.get(R.id.news_id_praise_triangle);
		if (news_id_praise_triangle == null) {
			news_id_praise_triangle = (ImageView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_praise_triangle), this);
		}
		if (news_id_praise_triangle != null) {
			viewHolder.put(R.id.news_id_praise_triangle,
					news_id_praise_triangle);
			// The triangle has only a visibility binding, driven by praiseTriangleVis.
			TemplateFactory.attrCommon(object, news_id_praise_triangle, data,
					"android:visibility", "praiseTriangleVis");
		}

		/* 评论按钮 */
		LinearLayout news_id_comment_layout = (LinearLayout) viewHolder
				.get(R.id.news_id_comment_layout);
		if (news_id_comment_layout == null) {
			news_id_comment_layout = (LinearLayout) TemplateFactory
					.setTemplate(findViewById(R.id.news_id_comment_layout),
							this);
		}
		if (news_id_comment_layout != null) {
			viewHolder.put(R.id.news_id_comment_layout, news_id_comment_layout);
			TemplateFactory.attrCommon(object, news_id_comment_layout, data,
					"android:tag", "msgId");
			// The comment layout gets its tag and visibility bound but no click handler in this
			// class.
			TemplateFactory.attrCommon(object, news_id_comment_layout, data,
					"android:visibility", "commentLayoutVis");
		}

		/* 赞内容 */
		RelativeLayout news_id_praise_content_layout = (RelativeLayout) viewHolder
				.get(R.id.news_id_praise_content_layout);
		if (news_id_praise_content_layout == null) {
			news_id_praise_content_layout = (RelativeLayout) TemplateFactory
					.setTemplate(
							findViewById(R.id.news_id_praise_content_layout),
							this);
		}
		if (news_id_praise_content_layout != null) {
			viewHolder.put(R.id.news_id_praise_content_layout,
					news_id_praise_content_layout);
			// Only visibility is bound on this container. Its text child is handled separately
			// right after it.
			TemplateFactory.attrCommon(object, news_id_praise_content_layout,
					data, "android:visibility", "praiseContentLayoutVis");
		}

		/* 赞 */
		TextView news_id_praise_content = (TextView) viewHolder
				.get(R.id.news_id_praise_content);
		if (news_id_praise_content == null) {
			news_id_praise_content = (TextView) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_praise_content), this);
		}
		if (news_id_praise_content != null) {
			viewHolder.put(R.id.news_id_praise_content, news_id_praise_content);
			// The text is bound with the expression zanNames.
			TemplateFactory.attrCommon(object, news_id_praise_content, data,
					"android:text", "zanNames");
		}

		/* 赞分割线 */
		View news_id_praise_line = viewHolder
				.get(R.id.news_id_praise_line);
		// This one is declared as a plain View, so no cast happens and any view type with this id
		// is accepted.
		if (news_id_praise_line == null) {
			news_id_praise_line = TemplateFactory.setTemplate(
					findViewById(R.id.news_id_praise_line), this);
		}
		if (news_id_praise_line != null) {
			viewHolder.put(R.id.news_id_praise_line, news_id_praise_line);
			TemplateFactory.attrCommon(object, news_id_praise_line, data,
					"android:visibility", "praiseLineVis");
		}

		/* 评论列表 */
		LinearLayout news_id_comment_box = (LinearLayout) viewHolder
				.get(R.id.news_id_comment_box);
		if (news_id_comment_box == null) {
			news_id_comment_box = (LinearLayout) TemplateFactory.setTemplate(
					findViewById(R.id.news_id_comment_box), this);
		}
		if (news_id_comment_box != null) {
			viewHolder.put(R.id.news_id_comment_box, news_id_comment_box);
			TemplateFactory.attrCommon(object, news_id_comment_box, data,
					"android:tag", "msgId");
			TemplateFactory.attrCommon(object, news_id_comment_box, data,
					"android:visibility", "commentBoxVis");
			// Last binding in compile. Because compile returns nothing, callers only see its
			// outcome through the views and getData.
			TemplateFactory
					.attrCommon(
							object,
							news_id_comment_box,
							data,
							"android:template",
							"{'layout':'news_template_commentadapter','data':'commentTplList'}");
		}
	}

}
