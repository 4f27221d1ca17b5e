/*
 * Sends JSON requests through HTTP.http, turning relative paths into proxied URLs that carry the
 * login fields and the app version. The public callCGI overloads reduce parameters to one encoded
 * string and funnel into loadCGI, which routes the response: an errCode of 1 opens the login
 * screen, a response with errCode then goes to the success callback, and transport or parsing
 * failures reach the error callback as a VolleyError. getCacheKey, clearCache and getURLEncode are
 * standalone helpers over the same URL and parameter shapes.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.os.Handler;

import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class CGI {

    /**
     * Drops everything from the first "?", turns slashes into underscores and lowercases, then
     * appends Common.encode of the parameters: url "Api/User?x=1" gives "cgi_api_user_" followed
     * by the encoded parameters.
     */
    public static String getCacheKey(String url, String paramStr) {
        return "cgi_" + url.replaceAll("\\?[\\s\\S]*", "")
                .replaceAll("/", "_")
                .toLowerCase() + "_"
                + Common.encode(paramStr);
    }

    public static void callCGI(String url, String method, JSONObject param, Callback callback, Callback errCallback) {
        callCGI(url, method, param, callback, errCallback, false);
    }

    public static void callCGI(String url, String method, JSONObject param, Callback callback, Callback errCallback, boolean isReplaceJS) {
        // A null JSONObject is passed on as a null parameter string.
        callCGI(url, method, param != null ? param.toString() : null, callback, errCallback, isReplaceJS);
    }

    public static void callCGI(String url, String method, Map<String, String> param, Callback callback, Callback errCallback) {
        callCGI(url, method, param, callback, errCallback, false);
    }

    public static void callCGI(String url, String method, Map<String, String> param, Callback callback, Callback errCallback, boolean isReplaceJS) {
        // Values are URL-encoded in place, so the caller's map is changed: "a b" becomes "a+b",
        // and passing the same map again would encode it a second time to "a%2Bb". A value that
        // fails to encode is left as it was.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            try {
                entry.setValue(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
            }
        }
        callCGI(url, method, HTTP.getParamStr(param), callback, errCallback, isReplaceJS);
    }

    public static void callCGI(String url, String method, String paramStr, Callback callback, Callback errCallback) {
        callCGI(url, method, paramStr, callback, errCallback, false);
    }

    public static void callCGI(String url, final String method, final String paramStr, final Callback callback, final Callback errCallback, final boolean isReplaceJS) {
        loadCGI(url, method, paramStr, callback, errCallback, isReplaceJS);
    }

    /**
     * 加载缓存
     *
     * @param url
     * @param method
     * @param paramStr
     * @param callback
     * @param errCallback
     */
    private static void getCache(final String url, final String method, final String paramStr, final Callback callback, final Callback errCallback, final boolean isReplaceJS) {
        Common.async(new Callback() {
            public void run() {
                final Handler mHandler = Application.getHandler();
                final JSONObject json = fetchCache(getCacheKey(url, paramStr));
                if (json != null) {
                    mHandler.post(new Runnable() {
                        public void run() {
                            callback.run(json);
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        public void run() {
                            loadCGI(url, method, paramStr, callback, errCallback, isReplaceJS);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取缓存
     *
     * @param cacheKey
     * @return
     */
    private static JSONObject fetchCache(String cacheKey) {
        String cache = (String) Cache.getCache(cacheKey);
        if (cache != null) {
            try {
                JSONObject json = new JSONObject(new String(cache));
                if (json.has("cacheCreateTime")) {
                    long cacheCreateTime = json.getLong("cacheCreateTime");
                    if (new Date().getTime() <= cacheCreateTime) {
                        return json;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 网络请求
     *
     * @param url
     * @param method
     * @param paramStr
     * @param callback
     * @param errCallback
     */
    private static void loadCGI(String url, String method, final String paramStr, final Callback callback, final Callback errCallback, boolean isReplaceJS) {
        // Only absolute http or https URLs are used as given. A relative path p becomes DOMAIN +
        // PROXY + p plus the login and version query: "user/info" gets "?userName=..." while
        // "user/info?id=3" gets "&userName=...".
        if (url == null || !url.matches("^https?://.*$")) {
            String u = Application.DOMAIN + Application.PROXY + url;
            if (u.indexOf('?') == -1) {
                u += "?";
            } else {
                u += "&";
            }
            // Login fields are appended as they are, without URL encoding, and appVersion is
            // VERSION_CODE prefixed with aj, such as "aj42".
            u += "userName=" + User.userName + "&utoken=" + User.utoken + "&appVersion=aj" + Application.VERSION_CODE;
            url = u;
        }

        HTTP.http("json", method, url, paramStr, new Callback<JSONObject>() {
            public void run(JSONObject json) {
                // Only responses that contain errCode are passed on; a response without it reaches
                // neither callback.
                if (json.has("errCode")) {
                    try {
                        // errCode 1 opens the login screen, and the same response is still
                        // delivered to callback afterwards.
                        if (json.getInt("errCode") == 1) {
                            UI.showLogin();
                        }
                        if (callback != null) {
                            callback.run(json);
                        }
                    } catch (Exception err) {
                        // A non-integer errCode or an exception thrown inside callback is wrapped
                        // in a VolleyError and sent here.
                        if (errCallback != null) {
                            errCallback.run(new VolleyError(err));
                        }
                    }
                }
            }
        }, new Callback<VolleyError>() {
            // Network or HTTP errors from HTTP.http go straight to errCallback; with no
            // errCallback they are dropped.
            public void run(VolleyError err) {
                if (errCallback != null) {
                    errCallback.run(err);
                }
            }
        }, isReplaceJS);
    }

    /**
     * 网络封装url
     *
     * @param url
     * @param method
     * @param param
     * @param callback
     * @param errCallback
     * @param isReplaceJS
     * @param tag
     */
    public static void callCGI(String url, String method, Map<String, String> param, Callback callback, Callback errCallback, boolean isReplaceJS, String tag) {
        // Same in-place encoding of the caller's map as the other map overload, but the result
        // goes to the tagged loadCGI so the tag reaches HTTP.http.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            try {
                entry.setValue(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (Exception e) {
            }
        }
        loadCGI(url, method, HTTP.getParamStr(param), callback, errCallback, isReplaceJS, tag);
    }

    /**
     * 网络请求url
     *
     * @param url
     * @param method
     * @param paramStr
     * @param callback
     * @param errCallback
     * @param isReplaceJS
     * @param tag
     */
    private static void loadCGI(String url, String method, final String paramStr, final Callback callback, final Callback errCallback, boolean isReplaceJS, String tag) {
        // URL building and response routing match the untagged loadCGI; only the HTTP.http call
        // differs, by passing tag.
        if (url == null || !url.matches("^https?://.*$")) {
            String u = Application.DOMAIN + Application.PROXY + url;
            if (u.indexOf('?') == -1) {
                u += "?";
            } else {
                u += "&";
            }
            u += "userName=" + User.userName + "&utoken=" + User.utoken + "&appVersion=aj" + Application.VERSION_CODE;
            url = u;
        }

        HTTP.http("json", tag, method, url, paramStr, new Callback<JSONObject>() {
            public void run(JSONObject json) {
                if (json.has("errCode")) {
                    try {
                        if (json.getInt("errCode") == 1) {
                            UI.showLogin();
                        }
                        if (callback != null) {
                            callback.run(json);
                        }
                    } catch (Exception err) {
                        if (errCallback != null) {
                            errCallback.run(new VolleyError(err));
                        }
                    }
                }
            }
        }, new Callback<VolleyError>() {
            public void run(VolleyError err) {
                if (errCallback != null) {
                    errCallback.run(err);
                }
            }
        }, isReplaceJS);
    }

    private static void setCache(final String cacheKey, final JSONObject json) {
        Common.async(new Callback() {
            public void run() {
                if (json != null) {
                    try {
                        json.put("cacheCreateTime", new Date().getTime() + (2 * 60 * 1000L));
                        Cache.setCache(cacheKey, json.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static void clearCache(String regExp) {
        // Keys made by getCacheKey start with "cgi_" followed by the lowercased path, which a
        // pattern can match on.
        Cache.clearCacheRegEx(regExp);
    }

    public static String getURLEncode(String str) {
        // Null and encoding failures both yield an empty string, so callers can concatenate the
        // result directly; "a b&c" gives "a+b%26c".
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception err) {
            return "";
        }
    }
}
