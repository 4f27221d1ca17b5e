/*
 * Builds requests for music-album activities: reading an activity with its details, editing an
 * album's shape, post, music and base info, listing templates, and adding, reordering and editing
 * detail records. Three request shapes are used. A HashMap serves the "get" calls. A list of
 * key=value strings joined with "&" serves most posts, which lets a key such as materialIds[]
 * appear more than once. A JSONObject serves updateActivityDetail. Each short overload forwards
 * with syncFlag false. Only activityTitle is URL-encoded, through the private encode helper.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicCGI {

	/**
	 * 活动及详情列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void activityAndDetailList(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		activityAndDetailList(formData, successCallback, errorCallback, false);
	}

	/**
	 * 活动及详情列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void activityAndDetailList(Map<String, String> formData, Callback successCallback, Callback errorCallback,
			boolean syncFlag) {
		// Only one activityId is sent; IsCancleCGI builds the same request but adds a tag.
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", Common.trim(formData.get("activityId")));
		String url = "activity/activityAndDetailList";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 创建空的模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void addEmptyAlbum(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		addEmptyAlbum(formData, successCallback, errorCallback, false);
	}

	/**
	 * 创建空的模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void addEmptyAlbum(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// The empty album is requested by "get" with activityId alone, and no other formData key
		// is read.
		params.put("activityId", Common.trim(formData.get("activityId")));
		String url = "activity/addEmptyAlbum";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 修改音乐相册模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void saveAlbumBaseInfo(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		saveAlbumBaseInfo(formData, successCallback, errorCallback, false);
	}

	/**
	 * 修改音乐相册模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void saveAlbumBaseInfo(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		// A list is used instead of a map so the body can be built as one "k=v&k=v" string in the
		// order of the adds; Common.join then concatenates the entries with "&".
		ArrayList<String> params = new ArrayList<String>();
		params.add("activityId" + "="
				+ Common.trim(formData.get("activityId")));
		params.add("materialId" + "="
				+ Common.trim(formData.get("materialId")));
		params.add("albumShape" + "="
				+ Common.trim(formData.get("albumShape")));
		params.add("albumMultiPlay" + "="
				+ Common.trim(formData.get("albumMultiPlay")));
		params.add("privacy" + "="
				+ Common.trim(formData.get("privacy")));
		// The title is the one value URL-encoded, so free text containing "&", "=" or spaces
		// cannot split the joined string, e.g. "Spring & Summer" becomes "Spring+%26+Summer".
		params.add("activityTitle" + "="
				+ encode(Common.trim(formData.get("activityTitle"))));
		// The single teacherId from formData is sent under the array key teacherIds[], which gives
		// a one-element list under a different name than the formData key.
		params.add("teacherIds[]" + "="
				+ Common.trim(formData.get("teacherId")));
		String url = "activity/saveAlbumBaseInfo";
		String method = "post";
		CGI.callCGI(url, method, Common.join(params, "&"), successCallback, errorCallback, syncFlag);
	}

	/**
	 * 修改音乐相册模板
	 * activityId albumShape teacherIds[]
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void saveAlbumShape(Map<String, String> formData,
			String id, Callback successCallback, Callback errorCallback) {
		saveAlbumShape(formData, id, successCallback, errorCallback, false);
	}

	/**
	 * 修改音乐相册模板
	 * activityId albumShape teacherIds[]
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void saveAlbumShape(Map<String, String> formData,
			String id, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		// Posts to the same activity/saveAlbumBaseInfo path as saveAlbumBaseInfo but with three
		// fields only, so materialId, albumMultiPlay, privacy and the title are not in this body.
		ArrayList<String> params = new ArrayList<String>();
		params.add("activityId" + "="
				+ Common.trim(formData.get("activityId")));
		params.add("albumShape" + "="
				+ Common.trim(formData.get("albumShape")));
		// id comes from the parameter rather than formData, and it is neither passed through
		// Common.trim nor encoded.
		params.add("teacherIds[]" + "="
				+ id);
		String url = "activity/saveAlbumBaseInfo";
		String method = "post";
		CGI.callCGI(url, method, Common.join(params, "&"), successCallback, errorCallback, syncFlag);
	}
	/**
	 * 修改音乐相册模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void saveAlbumPost(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		saveAlbumPost(formData, successCallback, errorCallback, false);
	}

	/**
	 * 修改音乐相册模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void saveAlbumPost(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		ArrayList<String> params = new ArrayList<String>();
		// saveAlbumPost sends themeId together with activityId and materialId to
		// activity/saveAlbumPost, and none of them is encoded.
		params.add("activityId" + "="
				+ Common.trim(formData.get("activityId")));
		params.add("materialId" + "="
				+ Common.trim(formData.get("materialId")));
		params.add("themeId" + "="
				+ Common.trim(formData.get("themeId")));
		String url = "activity/saveAlbumPost";
		String method = "post";
		CGI.callCGI(url, method, Common.join(params, "&"), successCallback, errorCallback, syncFlag);
	}
	/**
	 * 修改音乐相册模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void saveAlbumMusic(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		saveAlbumMusic(formData, successCallback, errorCallback, false);
	}

	/**
	 * 修改音乐相册模板
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void saveAlbumMusic(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		ArrayList<String> params = new ArrayList<String>();
		// The same first two fields as saveAlbumPost are sent, with no themeId, and the path alone
		// separates the two requests.
		params.add("activityId" + "="
				+ Common.trim(formData.get("activityId")));
		params.add("materialId" + "="
				+ Common.trim(formData.get("materialId")));
		String url = "activity/saveAlbumMusic";
		String method = "post";
		CGI.callCGI(url, method, Common.join(params, "&"), successCallback, errorCallback, syncFlag);
	}

	/**
	 * 结构列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void getAlbumShape(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		getAlbumShape(formData, successCallback, errorCallback, false);
	}

	/**
	 * 结构列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void getAlbumShape(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncenable) {
		// This overload names its flag syncenable but passes it in the same position of callCGI
		// where the others pass syncFlag.
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", Common.trim(formData.get("activityId")));
		String url = "activity/getAlbumShape";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncenable);
	}

	/**
	 * 模板分类列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void getMusicTemlate(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		getMusicTemlate(formData, successCallback, errorCallback, false);
	}

	/**
	 * 模板分类列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void getMusicTemlate(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// Fetches activity/getTopAlbumTag with activityId as the only parameter.
		params.put("activityId", Common.trim(formData.get("activityId")));
		String url = "activity/getTopAlbumTag";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 模板列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void getMusicTemlateDatail(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		getMusicTemlateDatail(formData, successCallback, errorCallback, false);
	}

	/**
	 * 模板列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void getMusicTemlateDatail(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// tagId must be present in formData, because equals is called on the raw value before any
		// trim. Only exactly "0" skips the filter, so "0" sends activityId alone, while "7" adds
		// tagId=7.
		params.put("activityId", Common.trim(formData.get("activityId")));
		// tagId "0" means no tag filter
		if (!formData.get("tagId").equals("0")) {
			params.put("tagId", Common.trim(formData.get("tagId")));
		}
		String url = "activity/getAlbumPost";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * activityId materialIds[] heights[] widths[]
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void addActivityDetailRecord(Map<String, String> formData, String[] materialIdArray, String[] heightArray, String[] widthArray, Callback successCallback, Callback errorCallback) {
		addActivityDetailRecord(formData, materialIdArray, heightArray, widthArray, successCallback, errorCallback, false);
	}

	/**
	 * 
	 * activityId materialIds[] heights[] widths[]
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void addActivityDetailRecord(Map<String, String> formData, String[] materialIdArray, String[] heightArray, String[] widthArray, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		// activityId is the only value taken from formData; the arrays supply everything else.
		ArrayList<String> params = new ArrayList<String>();
		params.add("activityId" + "="
				+ Common.trim(formData.get("activityId")));

		// Each index adds one materialIds[], heights[] and widths[] entry, so heightArray and
		// widthArray must be at least as long as materialIdArray. Two items give
		// activityId=5&materialIds[]=a&heights[]=h1&widths[]=w1&materialIds[]=b&heights[]=h2&widths[]=w2.
		// An empty materialIdArray sends activityId only, and array values are neither trimmed nor
		// encoded.
		for (int i = 0; i < materialIdArray.length; i++) {
			params.add("materialIds[]" + "=" + materialIdArray[i]);
			params.add("heights[]" + "=" + heightArray[i]);
			params.add("widths[]" + "=" + widthArray[i]);
		}
		String url = "activity/addActivityDetailRecord";
		String method = "post";
		CGI.callCGI(url, method, Common.join(params, "&"), successCallback, errorCallback, syncFlag);
	}

	/**
	 * detailId newSort
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void dragUpdateSort(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		dragUpdateSort(formData, successCallback, errorCallback, false);
	}

	/**
	 * 
	 * detailId newSort
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void dragUpdateSort(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		ArrayList<String> params = new ArrayList<String>();
		params.add("detailId" + "="
				+ Common.trim(formData.get("detailId")));
		// The value is read from the formData key "sort" but sent under the name newSort.
		params.add("newSort" + "="
				+ Common.trim(formData.get("sort")));

		String url = "activity/dragUpdateSort";
		String method = "post";
		CGI.callCGI(url, method, Common.join(params, "&"), successCallback, errorCallback, syncFlag);
	}

	/**
	 * detailId detailContent
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void updateActivityDetail(Map<String, String> formData, Callback successCallback, Callback errorCallback) throws JSONException {
		updateActivityDetail(formData, successCallback, errorCallback, false);
	}

	/**
	 * detailId detailContent
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void updateActivityDetail(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) throws JSONException {
		// Unlike the other posts, this one passes a JSONObject to callCGI. detailContent is put as
		// the caller gave it, without Common.trim. Both overloads declare the JSONException that
		// put can throw.
		JSONObject params = new JSONObject();
		params.put("detailId",
				Common.trim(formData.get("detailId")));
		params.put("detailContent", formData.get("detailContent"));

		String url = "activity/updateActivityDetail";
		String method = "post";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * activityId detailContent
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void addActivityDetailRecords(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		addActivityDetailRecords(formData, successCallback, errorCallback, false);
	}

	/**
	 * activityId detailContent
	 * materialIds[] heights[]
	 * widths[]
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void addActivityDetailRecords(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		ArrayList<String> params = new ArrayList<String>();
		params.add("activityId" + "="
				+ Common.trim(formData.get("activityId")));
		// detailContent goes through Common.trim but is not URL-encoded, unlike activityTitle in
		// saveAlbumBaseInfo.
		params.add("detailContent" + "="
				+ Common.trim(formData.get("detailContent")));
		// 图片相关信息
		params.add("materialIds[]" + "=");
		params.add("heights[]" + "=");
		params.add("widths[]" + "=");

		// Posts to the same addActivityDetailRecord path as the array version, but each array key
		// appears once with an empty value, e.g.
		// activityId=5&detailContent=hi&materialIds[]=&heights[]=&widths[]=, which is a text
		// record with no image entries.
		String url = "activity/addActivityDetailRecord";
		String method = "post";
		CGI.callCGI(url, method, Common.join(params, "&"), successCallback, errorCallback, syncFlag);
	}

	private static String encode(String value) {
		try {
			// Spaces become "+" and reserved characters become percent-escaped UTF-8 bytes, e.g.
			// "&" becomes "%26".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch exists only to satisfy the
			// checked exception; it returns the input unencoded.
			return value;
		}
	}

}
