/*
 * Sends WeChat and QQ authorization values to the server's third-party login endpoints. Each short
 * overload passes false for isShowLoading. Each full overload posts a small parameter map to an
 * address built from Application.DOMAIN, Application.TOKEN_PROXY and a path.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 第三方平台接口
 */
public class ThirdPlatform {

    public static void wxAuth(Map<String, String> argMap, Callback callback, Callback errCallback) {
        wxAuth(argMap, callback, errCallback, false);
    }
    /**
     * 微信授权
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void wxAuth(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading) {
        // Unlike SubjectCGI's bare paths, this passes callCGI a full address made by joining the
        // two Application constants with the path.
        String url = Application.DOMAIN + Application.TOKEN_PROXY + "thirdplatform/wxAuth";
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("code", Common.trim(argMap.get("code")));
        // userType is fixed at "2"; a userType in argMap is ignored.
        paramMap.put("userType", "2");
        CGI.callCGI(url, "post", paramMap, callback, errCallback, isShowLoading);
    }

    public static void qqAuth(Map<String, String> argMap, Callback callback, Callback errCallback) {
        qqAuth(argMap, callback, errCallback, false);
    }
    /**
     * QQ授权
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void qqAuth(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading) {
        String url = Application.DOMAIN + Application.TOKEN_PROXY + "thirdplatform/qqAuth";
        Map<String, String> paramMap = new HashMap<String, String>();
        // QQ sends openId and accessToken instead of the single code that wxAuth sends; both
        // values pass through Common.trim.
        paramMap.put("openId", Common.trim(argMap.get("openId")));
        paramMap.put("userType", "2");
        paramMap.put("accessToken", Common.trim(argMap.get("accessToken")));
        CGI.callCGI(url, "post", paramMap, callback, errCallback, isShowLoading);
    }
}
