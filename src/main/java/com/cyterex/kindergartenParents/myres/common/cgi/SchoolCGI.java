/*
 * Sends a "get" to school/schoolList with a search keyword and paging values copied from formData
 * through Common.trim, and returns results through the callbacks. The short overload passes
 * syncFlag false.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.HashMap;
import java.util.Map;

public class SchoolCGI {

	/**
	 * 学校列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void getSchoolList(Map<String, String> formData, Callback successCallback, Callback errorCallback) {
		getSchoolList(formData, successCallback, errorCallback, false);
	}

	/**
	 * 学校列表
	 * 
	 * @param formData
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void getSchoolList(Map<String, String> formData, Callback successCallback, Callback errorCallback, boolean syncFlag) {
		Map<String, String> params = new HashMap<String, String>();
		// All three keys are put on every call, so a search without a keyword still sends a
		// keyword entry along with paging such as pageNum "1" and pageSize "20".
		params.put("keyword", Common.trim(formData.get("keyword")));
		params.put("pageNum", Common.trim(formData.get("pageNum")));
		params.put("pageSize", Common.trim(formData.get("pageSize")));
		String url = "school/schoolList";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

}
