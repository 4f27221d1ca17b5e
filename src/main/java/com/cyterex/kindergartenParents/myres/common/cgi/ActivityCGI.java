/*
 * Wraps server endpoints for activities and their detail records. Each public method copies the
 * fields it needs from the caller's map or arguments, mostly through Common.trim, then hands an
 * endpoint path, an HTTP method word, the payload and both callbacks to CGI.callCGI. Each endpoint
 * has an overload without useCache that passes false. Payloads take three shapes: a String-keyed
 * map, a JSONObject for updateActivityDetail, or one pre-joined form string of key=value pairs for
 * the save, add and hide calls. In the joined strings only values that pass through
 * encodeFormValue are percent-encoded; the rest are spliced in as given.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCGI {

	// 编辑主题

	/**
	 * 获取编时活动详情
	 *
	 * @param data
	 * @param onSuccess
	 * @param onError
	 */
	public static void activityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError) {
		// Forwards with useCache false; every shorter overload below follows this pattern, so all
		// request building lives in the longer form.
		activityDetail(data, onSuccess, onError, false);
	}

	public static void activityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError, boolean useCache) {
		Map<String, String> dataTemp = new HashMap<String, String>();
		dataTemp.put("activityId", Common.trim(data.get("activityId")));
		// The millisecond timestamp changes on each call, so two requests for the same activityId
		// never carry identical parameters.
		dataTemp.put("currentTime", System.currentTimeMillis() + "");
		// Sent as a get with a map payload; turning the map into query text is left to
		// CGI.callCGI.
		CGI.callCGI("activity/activityDetail", "get", dataTemp, onSuccess,
				onError, useCache);
	}

	/**
	 * 获取编时活动选择成员详情
	 *
	 * @param data
	 * @param onSuccess
	 * @param onError
	 */
	public static void activityAndDetailList(Map<String, String> data,
			Callback onSuccess, Callback onError) {
		activityAndDetailList(data, onSuccess, onError, false);
	}

	public static void activityAndDetailList(Map<String, String> data,
			Callback onSuccess, Callback onError, boolean useCache) {
		Map<String, String> dataTemp = new HashMap<String, String>();
		// Only activityId is forwarded here; unlike activityDetail, no timestamp is added.
		dataTemp.put("activityId", Common.trim(data.get("activityId")));
		CGI.callCGI("activity/activityAndDetailList", "get", dataTemp,
				onSuccess, onError, useCache);
	}

	/**
	 * 更新一条记录的内容和素材
	 *
	 * @param data
	 * @param onSuccess
	 * @param onError
	 * @throws JSONException
	 */
	public static void updateActivityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError) throws JSONException {
		updateActivityDetail(data, onSuccess, onError, false);
	}

	public static void updateActivityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError, boolean useCache)
			throws JSONException {
		// The body is a JSONObject here rather than a map or form string, and JSONObject.put
		// declares JSONException, which is why both overloads declare it too.
		JSONObject object = new JSONObject();
		object.put("detailId", Common.trim(data.get("detailId")));
		// detailContent alone bypasses Common.trim and is stored exactly as the map holds it.
		object.put("detailContent", data.get("detailContent"));
		object.put("materialId", Common.trim(data.get("materialId")));
		// height and width must parse as base-10 ints after Common.trim; text such as "12px" makes
		// Integer.parseInt throw NumberFormatException, which is unchecked, before any request is
		// sent. They go into the JSON as numbers, so "480" becomes 480, not a string.
		object.put("height",
				Integer.parseInt(Common.trim(data.get("height"))));
		object.put("width", Integer.parseInt(Common.trim(data.get("width"))));

		CGI.callCGI("activity/updateActivityDetail", "post", object, onSuccess,
				onError, useCache);
	}

	/**
	 * 按detailId删除记录
	 *
	 * @param detailId
	 * @param onSuccess
	 * @param onError
	 */
	public static void deleteActivityDetail(String detailId, Callback onSuccess,
											Callback onError) {
		deleteActivityDetail(detailId, onSuccess, onError, false);
	}

	public static void deleteActivityDetail(String detailId, Callback onSuccess,
			Callback onError, boolean useCache) {
		// Same endpoint and body as the map-based overload below; this form takes the id directly
		// instead of reading detailId from a map.
		Map<String, String> data = new HashMap<String, String>();
		data.put("detailId", Common.trim(detailId));
		CGI.callCGI("activity/deleteActivityDetail", "post", data, onSuccess,
				onError, useCache);
	}

	/**
	 * 按data中的detailId删除记录
	 *
	 * @param data
	 * @param onSuccess
	 * @param onError
	 */
	public static void deleteActivityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError) {
		deleteActivityDetail(data, onSuccess, onError, false);
	}

	public static void deleteActivityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError, boolean useCache) {
		Map<String, String> dataTemp = new HashMap<String, String>();
		// Only detailId is read from the map; any other entries are ignored.
		dataTemp.put("detailId", Common.trim(data.get("detailId")));
		CGI.callCGI("activity/deleteActivityDetail", "post", dataTemp,
				onSuccess, onError, useCache);
	}

	/**
	 * 提交发布
	 *
	 * @param activityId
	 * @param onSuccess
	 * @param onError
	 */
	public static void publishProduction(String activityId, Callback onSuccess,
			Callback onError) {
		publishProduction(activityId, onSuccess, onError, false);
	}

	public static void publishProduction(String activityId, Callback onSuccess,
			Callback onError, boolean useCache) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("activityId", Common.trim(activityId));
		// Publishing goes to the subject/ path, not activity/, even though the value sent is an
		// activityId.
		CGI.callCGI("subject/publishProduction", "post", data, onSuccess,
				onError, useCache);
	}

	// 编辑作品

	/**
	 * 保存选择的老师
	 *
	 * @param data
	 * @param teacherId
	 * @param onSuccess
	 * @param onError
	 */
	public static void saveActivityBaseInfoByPrivacy(Map<String, String> data,
			String teacherId, Callback onSuccess, Callback onError) {
		saveActivityBaseInfoByPrivacy(data, teacherId, onSuccess, onError, false);
	}

	public static void saveActivityBaseInfoByPrivacy(Map<String, String> data,
			String teacherId, Callback onSuccess, Callback onError, boolean useCache) {
		// Builds a form body by hand: each entry is one key=value string and Common.join glues
		// them with &, so the order of the adds is the order in the body.
		ArrayList<String> datas = new ArrayList<String>();
		// A single teacherIds[] entry sends a one-element array key; the id is neither trimmed nor
		// encoded, so it must not contain & or = or it would split into extra fields.
		datas.add("teacherIds[]=" + teacherId);
		datas.add("subjectId=" + Common.trim(data.get("subjectId")));
		// Only the title goes through encodeFormValue; a title "A&B" becomes "A%26B" and so stays
		// one field. The ids around it are sent as Common.trim returns them.
		datas.add("activityTitle=" + encodeFormValue(Common.trim(data.get("activityTitle"))));
		datas.add("musicMaterialId=" + Common.trim(data.get("musicMaterialId")));
		datas.add("activityId=" + Common.trim(data.get("activityId")));
		datas.add("privacy=" + Common.trim(data.get("privacy")));
		CGI.callCGI("activity/saveActivityBaseInfo", "post",
				Common.join(datas, "&"), onSuccess, onError, useCache);
	}


	/**
	 * 编辑作品时设置老师,分类的参数
	 *
	 * @param data
	 * @param teacherId
	 * @param onSuccess
	 * @param onError
	 */
	public static void saveActivityBaseInfo(Map<String, String> data,
			String teacherId, Callback onSuccess, Callback onError) {
		saveActivityBaseInfo(data, teacherId, onSuccess, onError, false);
	}

	public static void saveActivityBaseInfo(Map<String, String> data,
			String teacherId, Callback onSuccess, Callback onError, boolean useCache) {

		// Same endpoint as the privacy variant above, but it sends materialId and parseId in place
		// of the title and musicMaterialId, and no value here is encoded.
		ArrayList<String> datas = new ArrayList<String>();
		datas.add("teacherIds[]=" + teacherId);
		datas.add("subjectId=" + Common.trim(data.get("subjectId")));
		datas.add("activityId=" + Common.trim(data.get("activityId")));
		datas.add("materialId=" + Common.trim(data.get("materialId")));
		datas.add("parseId=" + Common.trim(data.get("parseId")));
		datas.add("privacy=" + Common.trim(data.get("privacy")));
		CGI.callCGI("activity/saveActivityBaseInfo", "post",
				Common.join(datas, "&"), onSuccess, onError, useCache);

	}

	/**
	 * 编辑作品时老师多选时用
	 *
	 * @param data
	 * @param teacherIds
	 * @param onSuccess
	 * @param onError
	 */
	public static void saveActivityBaseInfo(Map<String, String> data,
			String[] teacherIds, Callback onSuccess, Callback onError) {
		saveActivityBaseInfo(data, teacherIds, onSuccess, onError, false);
	}

	public static void saveActivityBaseInfo(Map<String, String> data,
			String[] teacherIds, Callback onSuccess, Callback onError, boolean useCache) {
		// Fills in hasBackpic as false, so no backpicId pair is sent; useCache passes through
		// unchanged.
		saveActivityBaseInfo(data, teacherIds, false, onSuccess, onError, useCache);
	}

	public static void saveActivityBaseInfo(Map<String, String> data,
			String[] teacherIds, boolean hasBackpic, Callback onSuccess,
			Callback onError) {
		saveActivityBaseInfo(data, teacherIds, hasBackpic, onSuccess,
				onError, false);
	}

	public static void saveActivityBaseInfo(Map<String, String> data,
			String[] teacherIds, boolean hasBackpic, Callback onSuccess,
			Callback onError, boolean useCache) {
		// One teacherIds[] entry is added per array element, in array order; an empty array adds
		// none, and a null array throws NullPointerException at teacherIds.length.
		ArrayList<String> datas = new ArrayList<String>();
		int length = teacherIds.length;
		for (int i = 0; i < length; i++) {
			datas.add("teacherIds[]=" + teacherIds[i]);
		}
		datas.add("musicMaterialId=" + Common.trim(data.get("musicMaterialId")));
		datas.add("activityId=" + Common.trim(data.get("activityId")));
		datas.add("materialId=" + Common.trim(data.get("materialId")));
		// The title pair is added only when Common.trim returns non-empty text, so a blank title
		// leaves the field out of the body instead of sending an empty value.
		if (!Common.trim(data.get("activityTitle")).equals("")) {
			datas.add("activityTitle=" + encodeFormValue(Common.trim(data.get("activityTitle"))));
		}
		datas.add("musicName=" + Common.trim(data.get("musicName")));
		datas.add("classId=" + Common.trim(data.get("classId")));
		datas.add("privacy=" + Common.trim(data.get("privacy")));
		// backpicId is included only on request. Example: teacherIds {"7","9"}, a blank title and
		// hasBackpic false give a body starting teacherIds[]=7&teacherIds[]=9&musicMaterialId= and
		// ending with privacy=, with no activityTitle or backpicId pair.
		if (hasBackpic) {
			datas.add("backpicId=" + Common.trim(data.get("backpicId")));
		}
		CGI.callCGI("activity/saveActivityBaseInfo", "post",
				Common.join(datas, "&"), onSuccess, onError, useCache);
	}

	// 写字

	/**
	 * 获取记录的内容详情
	 *
	 * @param data
	 * @param onSuccess
	 * @param onError
	 */
	public static void activityDetailContent(Map<String, String> data,
			Callback onSuccess, Callback onError) {
		activityDetailContent(data, onSuccess, onError, false);
	}

	public static void activityDetailContent(Map<String, String> data,
			Callback onSuccess, Callback onError, boolean useCache) {
		Map<String, String> dataTemp = new HashMap<String, String>();
		dataTemp.put("detailId", Common.trim(data.get("detailId")));
		dataTemp.put("isApp", Common.trim(data.get("isApp")));
		// isApp is copied through, and the timestamp again gives each request distinct parameters.
		dataTemp.put("currentTime", System.currentTimeMillis() + "");
		CGI.callCGI("activity/activityContentDetail", "get", dataTemp,
				onSuccess, onError, useCache);
	}

	/**
	 * 添加第三方生成的记录
	 *
	 * @param data
	 * @param onSuccess
	 * @param onError
	 */
	public static void addThirdPartyActivityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError) {
		addThirdPartyActivityDetail(data, onSuccess, onError, false);
	}

	public static void addThirdPartyActivityDetail(Map<String, String> data,
			Callback onSuccess, Callback onError, boolean useCache) {
		// Nine fields in fixed order; only detailContent is percent-encoded, so the size, id and
		// flag fields must already be text that needs no escaping.
		ArrayList<String> datas = new ArrayList<String>();
		datas.add("materialId=" + Common.trim(data.get("materialId")));
		datas.add("height=" + Common.trim(data.get("height")));
		datas.add("width=" + Common.trim(data.get("width")));
		datas.add("duration=" + Common.trim(data.get("duration")));
		datas.add("activityId=" + Common.trim(data.get("activityId")));
		datas.add("insertToFirst=" + Common.trim(data.get("insertToFirst")));
		datas.add("contentType=" + Common.trim(data.get("contentType")));
		datas.add("detailContent=" + encodeFormValue(Common.trim(data.get("detailContent"))));
		datas.add("frontDetailId=" + Common.trim(data.get("frontDetailId")));
		CGI.callCGI("activity/addThirdPartyActivityDetail", "post",
				Common.join(datas, "&"), onSuccess, onError, useCache);
	}

	/**
	 * 隐藏记录
	 *
	 * @param detailId
	 * @param onSuccess
	 * @param onError
	 */
	public static void hiddenDetailRecord(String detailId, Callback onSuccess,
										  Callback onError) {
		hiddenDetailRecord(detailId, onSuccess, onError, false);
	}

	public static void hiddenDetailRecord(String detailId, Callback onSuccess,
			Callback onError, boolean useCache) {
		// A one-field form string built through the same join path as the larger bodies, giving
		// detailId= followed by the Common.trim result.
		ArrayList<String> data = new ArrayList<String>();
		data.add("detailId=" + Common.trim(detailId));
		CGI.callCGI("activity/hiddenDetailRecord", "post",
				Common.join(data, "&"), onSuccess, onError, useCache);
	}

	/**
	 * 添加记录，可带多个素材
	 *
	 * @param data
	 * @param lists
	 * @param onSuccess
	 * @param onError
	 */
	public static void addActivityDetailRecord(Map<String, String> data,
			List<MaterialBean> lists, Callback onSuccess,
			Callback onError) {
		addActivityDetailRecord(data, lists, onSuccess, onError, false);
	}

	public static void addActivityDetailRecord(Map<String, String> data,
			List<MaterialBean> lists, Callback onSuccess,
			Callback onError, boolean useCache) {
		int size;
		// Material entries come first, then the scalar fields; a null list skips the loop and the
		// body carries only the scalar fields.
		ArrayList<String> datas = new ArrayList<String>();
		if (lists != null) {
			size = lists.size();
			// Each material appends three entries in a fixed order, so position i in
			// materialIds[], widths[] and heights[] refers to the same material: two materials
			// give
			// materialIds[]=a&widths[]=w1&heights[]=h1&materialIds[]=b&widths[]=w2&heights[]=h2.
			// The value sent as the id is getMaterialName(), and none of these values are encoded.
			for (int i = 0; i < size; i++) {
				datas.add("materialIds[]=" + lists.get(i).getMaterialName());
				datas.add("widths[]=" + lists.get(i).getWidth());
				datas.add("heights[]=" + lists.get(i).getHeight());
			}
		}

		// Unlike the other form builders, every scalar field here is percent-encoded, not only the
		// free-text content.
		datas.add("activityId=" + encodeFormValue(Common.trim(data.get("activityId"))));
		datas.add("insertToFirst=" + encodeFormValue(Common.trim(data.get("insertToFirst"))));
		datas.add("contentType=" + encodeFormValue(Common.trim(data.get("contentType"))));
		datas.add("detailContent=" + encodeFormValue(Common.trim(data.get("detailContent"))));
		datas.add("frontDetailId=" + encodeFormValue(Common.trim(data.get("frontDetailId"))));
		CGI.callCGI("activity/addActivityDetailRecord", "post",
				Common.join(datas, "&"), onSuccess, onError, useCache);
	}

	//写字的逻辑
	public static void addEmptyActivity(Map<String, String> data, Callback onSuccess,
										Callback onError){
		addEmptyActivity(data, onSuccess, onError, false);
	}

	public static void addEmptyActivity(Map<String, String> data, Callback onSuccess,
										Callback onError, boolean useCache){
		Map<String, String> datas = new HashMap<String, String>();
		// Only keys the caller actually put in the map are forwarded, so an absent templateId or
		// frontDetailId is left off the request rather than sent empty; containsKey is also true
		// for a key mapped to null, which is then passed to Common.trim.
		if (data.containsKey("templateId")){
			datas.put("templateId", Common.trim(data.get("templateId")));
		}
		if (data.containsKey("insertToFirst")){
			datas.put("insertToFirst", Common.trim(data.get("insertToFirst")));
		}
		if (data.containsKey("frontDetailId")){
			datas.put("frontDetailId", Common.trim(data.get("frontDetailId")));
		}
		if (data.containsKey("superActivityId")){
			datas.put("superActivityId", Common.trim(data.get("superActivityId")));
		}
		// The map goes straight to CGI.callCGI, so none of these values pass through
		// encodeFormValue.
		CGI.callCGI("activity/addEmptyActivity", "post", datas, onSuccess, onError, useCache);
	}

	//保存编辑作品后的标题接口
	public static void saveActivityTitle(Map<String, String> data, Callback onSuccess,
										 Callback onError){
		saveActivityTitle(data, onSuccess, onError, false);
	}

	public static void saveActivityTitle(Map<String, String> data, Callback onSuccess,
										 Callback onError, boolean useCache){
		// The title travels in a map rather than a joined string, so it skips encodeFormValue;
		// whatever escaping applies is up to CGI.callCGI.
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("activityId", Common.trim(data.get("activityId")));
		datas.put("activityTitle", Common.trim(data.get("activityTitle")));
		CGI.callCGI("activity/saveActivityTitle", "post", datas, onSuccess, onError, useCache);
	}

	//更新两条记录的排序
	public static void updateActivityDetailSort(Map<String, String> data, Callback onSuccess,
												Callback onError){
		updateActivityDetailSort(data, onSuccess, onError, false);
	}

	public static void updateActivityDetailSort(Map<String, String> data, Callback onSuccess,
												Callback onError, boolean useCache){
		Map<String, String> datas = new HashMap<String, String>();
		// Both records' ids and their new sort values travel in one request, so swapping records
		// at positions 1 and 2 would send firstSort 2 and secondSort 1 together.
		datas.put("firstDetailId", Common.trim(data.get("firstDetailId")));
		datas.put("firstSort", Common.trim(data.get("firstSort")));
		datas.put("secondDetailId", Common.trim(data.get("secondDetailId")));
		datas.put("secondSort", Common.trim(data.get("secondSort")));
		CGI.callCGI("activity/updateActivityDetailSort", "post", datas, onSuccess, onError, useCache);
	}

	//生成模板，参数是activityId
	public static void addActivityTemplate(Map<String, String> data, Callback onSuccess,
										   Callback onError){
		addActivityTemplate(data, onSuccess, onError, false);
	}

	public static void addActivityTemplate(Map<String, String> data, Callback onSuccess,
										   Callback onError, boolean useCache){
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("activityId", Common.trim(data.get("activityId")));
		// Only activityId is taken from the caller's map; any other entries are dropped.
		CGI.callCGI("activity/addActivityTemplate", "post", datas, onSuccess, onError, useCache);
	}

	public static void createPicAlbumActivity(Map<String, String> data, Callback onSuccess,
											  Callback onError){
		createPicAlbumActivity(data, onSuccess, onError, false);
	}

	public static void createPicAlbumActivity(Map<String, String> data, Callback onSuccess,
											  Callback onError, boolean useCache){
		Map<String, String> datas = new HashMap<String, String>();
			// The data value is forwarded as one opaque string under the key data; this method
			// does not look inside it. The endpoint is activity/autoCreateAlbum, which differs
			// from the method name.
			datas.put("activityType", Common.trim(data.get("activityType")));
		datas.put("data", Common.trim(data.get("data")));
		CGI.callCGI("activity/autoCreateAlbum", "post", datas, onSuccess, onError, useCache);
	}

	/**
	 * 放弃家长协作
	 * @param activityId
	 * @param onSuccess
	 * @param onError
	 */
	public static void abandonParentAddition(String activityId , Callback onSuccess,
											 Callback onError){
		abandonParentAddition(activityId, onSuccess, onError, false);
	}
	public static void abandonParentAddition(String activityId , Callback onSuccess,
											 Callback onError, boolean useCache){
		Map<String , String> data = new HashMap<>();
		// activityId is stored without Common.trim, unlike most id parameters in this class, so
		// the value is sent exactly as passed.
		data.put("activityId" ,activityId);
		CGI.callCGI("activity/abandonParentAddition", "post", data, onSuccess, onError, useCache);
	}

	/**
	 * 添加日记查询模板接口
	 * @param data
	 * @param onSuccess
	 * @param onError
	 */
	public static void queryWordTemplates(Map<String, String> data, Callback onSuccess,
										  Callback onError){
		queryWordTemplates(data, onSuccess, onError, false);
	}

	public static void queryWordTemplates(Map<String, String> data, Callback onSuccess,
										  Callback onError, boolean useCache){
		// pageNum and pageSize go through as strings with no range or number check here. The
		// endpoint sits under multiTemplate/.
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("contentType", Common.trim(data.get("contentType")));
		datas.put("pageNum", Common.trim(data.get("pageNum")));
		datas.put("pageSize", Common.trim(data.get("pageSize")));
		CGI.callCGI("multiTemplate/queryWordTemplates", "post", datas, onSuccess, onError, useCache);
	}

	/**
	 * Percent-encodes one form value as UTF-8 through URLEncoder: spaces become + and reserved
	 * characters become %XX, so "a b&c" becomes "a+b%26c". A null input is returned as null, which
	 * string concatenation at the call sites turns into the four letters null.
	 */
	private static String encodeFormValue(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run; rewrapping the checked exception lets callers skip a throws clause.
			throw new RuntimeException(e);
		}
	}
}
