/*
 * Wraps three server calls about sharing and reviews: a user-level share switch, adding a review
 * for an activity, and updating that review's result and message. Each builds a small String map,
 * passing values through Common.trim, and hands it with an endpoint path and HTTP method word to
 * CGI.callCGI; each shorter overload forwards with useCache false.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.HashMap;
import java.util.Map;

public class AllowShareCGI {

	/**
	 * 允许分享的开关
	 * @param allowShare
	 * @param onSuccess
	 * @param onError
	 */
	public static void allowShareSwitch(String allowShare, Callback onSuccess,
			Callback onError){
		allowShareSwitch(allowShare, onSuccess, onError, false);
	}
	public static void allowShareSwitch(String allowShare, Callback onSuccess,
			Callback onError, boolean useCache){
		Map<String, String> data = new HashMap<String, String>();
		// allowShare is sent as text, so the caller decides how on and off are written; this
		// method checks no value.
		data.put("allowShare", Common.trim(allowShare));
		CGI.callCGI("user/allowShareSwitch", "get", data, onSuccess, onError,
				useCache);
	}
	
	/**
	 * 新增评论的开关
	 * @param activityId
	 * @param onSuccess
	 * @param onError
	 */
	public static void addReview(String activityId, Callback onSuccess,
			Callback onError){
		addReview(activityId, onSuccess, onError, false);
	}
	public static void addReview(String activityId, Callback onSuccess,
			Callback onError, boolean useCache){
		Map<String, String> data = new HashMap<String, String>();
		data.put("activityId", Common.trim(activityId));
		// Adding a review uses get and sends only activityId.
		CGI.callCGI("activity/addReview", "get", data, onSuccess, onError,
				useCache);
	}
	
	/**
	 * 设置新的评论
	 * @param activityId
	 * @param result
	 * @param reviewMsg
	 * @param onSuccess
	 * @param onError
	 */
	public static void updateReview(String activityId, String result,
			String reviewMsg, Callback onSuccess,
			Callback onError){
		updateReview(activityId, result, reviewMsg, onSuccess, onError, false);
	}
	public static void updateReview(String activityId, String result,
			String reviewMsg, Callback onSuccess,
			Callback onError, boolean useCache){
		Map<String, String> data = new HashMap<String, String>();
		data.put("activityId", Common.trim(activityId));
		data.put("result", Common.trim(result));
		data.put("reviewMsg", Common.trim(reviewMsg));
		// All three values go as one post map to activity/updateReview; reviewMsg passes through
		// Common.trim like the ids, and nothing is percent-encoded here.
		CGI.callCGI("activity/updateReview", "post", data, onSuccess, onError,
				useCache);
	}
}
