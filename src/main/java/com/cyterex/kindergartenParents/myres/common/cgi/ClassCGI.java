/*
 * Builds request parameters for class-related server calls and hands each request to CGI.callCGI
 * with a relative path and a method string. Each operation has a short overload that forwards to a
 * longer one with syncFlag set to false. The longer overload copies selected keys from formData,
 * each passed through Common.trim, into a fresh HashMap. Results reach the caller only through the
 * success or error Callback given to CGI.callCGI. No method returns a value or keeps state between
 * calls.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.HashMap;
import java.util.Map;

public class ClassCGI {

	/**
	 * 新增班级
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void addClass(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		// Forwards with syncFlag false, the same default every short overload in this class uses.
		addClass(formData, successCallback, errorCallback, false);
	}

	/**
	 * 新增班级
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void addClass(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		// Only className is read from formData, so any other keys the caller put in the map are
		// not sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("className", Common.trim(formData.get("className")));
		String url = "class/addClass";
		String method = "post";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 获取班级详情
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void classDetail(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		classDetail(formData, successCallback, errorCallback, false);
	}

	/**
	 * 获取班级详情
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void classDetail(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// classId is the only key copied, and it is sent with "get" to class/classDetail.
		params.put("classId", Common.trim(formData.get("classId")));
		String url = "class/classDetail";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 获取班级列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void classList(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		classList(formData, successCallback, errorCallback, false);
	}

	/**
	 * 获取班级列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void classList(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// pageNum and pageSize are copied as strings without any numeric check, so the paging
		// values are whatever the caller stored, e.g. "1" and "20".
		params.put("pageNum", Common.trim(formData.get("pageNum")));
		params.put("pageSize", Common.trim(formData.get("pageSize")));
		// schoolId narrows this listing, while queryClassList below sends the same paging keys
		// without it.
		params.put("schoolId", Common.trim(formData.get("schoolId")));
		String url = "class/classList";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

	/**
	 * 获取班级列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void queryClassList(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		queryClassList(formData, successCallback, errorCallback, false);
	}

	/**
	 * 获取班级列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void queryClassList(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		// Unlike classList, no schoolId is sent and the request goes by "post" to
		// school/myClasses, so no school parameter from formData narrows the result.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pageNum", Common.trim(formData.get("pageNum")));
		params.put("pageSize", Common.trim(formData.get("pageSize")));
		String url = "school/myClasses";
		String method = "post";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}
}
