/*
 * Wraps the user-collection endpoints under material/ for listing, adding and removing collected
 * items. Each short overload forwards with syncFlag false to a longer one. The longer overload
 * copies chosen formData keys, passed through Common.trim, into a HashMap and calls CGI.callCGI.
 * All three requests, including the add and the delete, are sent with the method string "get".
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.HashMap;
import java.util.Map;

public class CollectionCGI {

	/**
	 * 用户收藏列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void collectList(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		collectList(formData, successCallback, errorCallback, false);
	}

	/**
	 * 用户收藏列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void collectList(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// Only pageNum and pageSize are sent, with no user or activity key, so the request carries
		// paging alone.
		params.put("pageNum", Common.trim(formData.get("pageNum")));
		params.put("pageSize", Common.trim(formData.get("pageSize")));
		String url = "material/userCollectionActivityList";

		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 新增收藏
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void addUserCollection(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		addUserCollection(formData, successCallback, errorCallback, false);
	}

	/**
	 * 新增收藏
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void addUserCollection(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// Both keys are put whether or not formData holds them, so the request always names type
		// and activityId.
		params.put("type", Common.trim(formData.get("type")));
		params.put("activityId", Common.trim(formData.get("activityId")));
		String url = "material/addUserCollection";

		// Adding uses "get" rather than "post", the same as the other two methods in this class.
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 取消收藏
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void deleteUserCollection(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		deleteUserCollection(formData, successCallback, errorCallback, false);
	}

	/**
	 * 取消收藏
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void deleteUserCollection(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// Three identifiers are put for removal: collectionId, materialId and activityId. A caller
		// that knows only one of them still gets all three keys in the map.
		params.put("collectionId", Common.trim(formData.get("collectionId")));
		params.put("materialId", Common.trim(formData.get("materialId")));
		params.put("activityId", Common.trim(formData.get("activityId")));
		String url = "material/deleteUserCollection";

		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

}
