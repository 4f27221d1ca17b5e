/*
 * Requests the emoji list from emoji/queryEmojis with "get" and no parameters, delivering the
 * result through the given callbacks. The two-argument overload passes syncFlag false.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;

import java.util.HashMap;
import java.util.Map;

public class EmojisCGI {

	/**
	 * 表情列表
	 * 
	 * @param successCallback
	 * @param errorCallback
	 */
	public static void queryEmojis(Callback successCallback, Callback errorCallback) {
		queryEmojis(successCallback, errorCallback, false);
	}

	/**
	 * 表情列表
	 * 
	 * @param successCallback
	 * @param errorCallback
	 * @param syncFlag
	 */
	public static void queryEmojis(Callback successCallback, Callback errorCallback, boolean syncFlag) {
		// No input is read from the caller, but an empty map is still passed so that callCGI gets
		// the same parameter shape as the other request builders.
		Map<String, String> params = new HashMap<String, String>();
		String url = "emoji/queryEmojis";
		String method = "get";
		CGI.callCGI(url, method, params, successCallback, errorCallback, syncFlag);
	}

}
