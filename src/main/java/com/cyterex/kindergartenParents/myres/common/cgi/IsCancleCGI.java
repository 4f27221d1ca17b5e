/*
 * Builds "get" requests for an activity's detail list, its likers and its comments. Each request
 * goes to the CGI.callCGI overload that also takes a tag string. Every public method requires tag,
 * and the short overloads insert syncFlag false before it and forward. The tag is forwarded to
 * CGI.callCGI unchanged and is not read here.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.HashMap;
import java.util.Map;

public class IsCancleCGI {

	/**
	 * 活动及详情列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void activityAndDetailList(Map<String, String> formData, Callback successCallback, Callback errorCallback, String tag) {
		// In the long overload syncFlag comes before tag, so false is inserted as the fourth
		// argument and tag moves to fifth.
		activityAndDetailList(formData, successCallback, errorCallback, false, tag);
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
			boolean syncFlag, String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Same path and single activityId parameter as MusicCGI.activityAndDetailList; the only
		// difference is the tag handed to callCGI.
		params.put("activityId", Common.trim(formData.get("activityId")));
		String url = "activity/activityAndDetailList";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag, tag);
	}

	/**
	 * 点赞者列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void thumbsUpList(Map<String, String> formData, Callback successCallback, Callback errorCallback, String tag) {
		thumbsUpList(formData, successCallback, errorCallback, false, tag);
	}

	/**
	 * 点赞者列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void thumbsUpList(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// All four identifier keys, msgId, subjectId, activityId and activityDetailId, are put
		// regardless of which ones formData actually contains.
		params.put("msgId", Common.trim(formData.get("msgId")));
		params.put("subjectId", Common.trim(formData.get("subjectId")));
		params.put("activityId", Common.trim(formData.get("activityId")));
		params.put("activityDetailId", Common.trim(formData.get("activityDetailId")));
		// Paging strings are copied as given, e.g. pageNum "1" and pageSize "10" ask for the first
		// page of ten likers.
		params.put("pageNum", Common.trim(formData.get("pageNum")));
		params.put("pageSize", Common.trim(formData.get("pageSize")));
		String url = "message/thumbsUpList";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag, tag);
	}

	/**
	 * 评论列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void messageCommentList(Map<String, String> formData, Callback successCallback, Callback errorCallback, String tag) {
		messageCommentList(formData, successCallback, errorCallback, false, tag);
	}

	/**
	 * 评论列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void messageCommentList(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag,
			String tag) {
		Map<String, String> params = new HashMap<String, String>();
		// Builds exactly the same six keys as thumbsUpList, and only the path differs, so keep the
		// two lists in step when adding or renaming a key.
		params.put("msgId", Common.trim(formData.get("msgId")));
		params.put("subjectId", Common.trim(formData.get("subjectId")));
		params.put("activityId", Common.trim(formData.get("activityId")));
		params.put("activityDetailId", Common.trim(formData.get("activityDetailId")));
		params.put("pageNum", Common.trim(formData.get("pageNum")));
		params.put("pageSize", Common.trim(formData.get("pageSize")));
		String url = "message/messageCommentList";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag, tag);
	}

}
