/*
 * Sends HTTP requests through one shared Volley queue and returns string, JSON or bitmap responses
 * to Callback objects. The JSONObject, Map and shorter String overloads all end in the full
 * String-taking method or in its tagged twin, which parse the parameter string, pick the request
 * class and enqueue it. Before each request a connectivity check runs; if offline, the current
 * activity and a replay callback are kept in two shared static fields and the error callback
 * fires. The connectivity broadcast registered at class load later replays that request once. The
 * remaining static helpers read ConnectivityManager to report which network types are connected.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * http(String type, String method, String url, String param, Callback success, Callback error)
 * 离线时记录请求，网络恢复且仍处于同一 activity 时自动重新发起
 */

public class HTTP {
    /**
     * 请求队列
     */
    private static RequestQueue requestQueue = Volley.newRequestQueue(Application.getContext());

    /**
     * 记录离线 activity
     */
    private static Activity offlineActivity;
    /**
     * 记录离线回调
     */
    private static Callback offlineCallback;

    static {
        // Registration happens once, on first use of the class, so any later connectivity change
        // can replay a stored request.
        registerOfflineWatch();
    }

    /**
     * 注册广播监听网络状态
     */
    private static void registerOfflineWatch() {
        // Each connectivity broadcast uses up the stored task: it is replayed only when the same
        // activity instance is still current and a network is connected, and the fields are
        // cleared either way, so a task gets one chance.
        Broadcast.registering(ConnectivityManager.CONNECTIVITY_ACTION, new Callback<Broadcast.Param>() {
            @Override
            public void run(Broadcast.Param param) {
                if (offlineActivity != null && offlineCallback != null) {
                    if (offlineActivity == Application.getActivity()) {
                        if (HTTP.isNet()) {
                            offlineCallback.run();
                        }
                    }
                }
                // Clearing here also drops a task that was not replayed, such as one whose
                // activity was left before the network came back.
                offlineActivity = null;
                offlineCallback = null;
            }
        });
    }

    /**
     * 设置离线任务，无网络时返回 true
     */
    private static boolean setOfflineTask(final String type, final String method, final String url, final String param,
                                          final Callback success, final Callback error, final boolean sync) {
        boolean taskSet = false;
        // Every call clears the old task first, so only the latest offline request is kept, and a
        // call made while online discards a task still waiting.
        offlineActivity = null;
        offlineCallback = null;
        if (!isNet()) {
            offlineActivity = Application.getActivity();
            offlineCallback = new Callback() {
                @Override
                public void run() {
                    // The replay goes through the untagged String overload; the tagged variant
                    // replaces this callback with one that keeps its tag and timeout.
                    http(type, method, url, param, success, error, sync);
                }
            };
            if (error != null) {
                // The error callback gets a bare VolleyError at once, so callers see an offline
                // request fail immediately even though it may later be replayed and then call
                // success.
                error.run(new VolleyError());
            }
            taskSet = true;
        }
        return taskSet;
    }


    /**
     * Shorter overloads default the error callback to null and sync to false.
     */
    public static void http(String type, String method, String url, JSONObject param, Callback success) {
        http(type, method, url, param, success, null);
    }

    public static void http(String type, String method, String url, JSONObject param, Callback success, Callback error) {
        http(type, method, url, param, success, error, false);
    }

    public static void http(String type, String method, String url, JSONObject param, Callback success, Callback error, boolean sync) {
        // The JSONObject becomes its text form; the main method parses it back, which forces the
        // json request type.
        http(type, method, url, param != null ? param.toString() : null, success, error, sync);
    }

    public static void http(String type, String method, String url, Map<String, String> param, Callback success) {
        http(type, method, url, param, success, null);
    }

    public static void http(String type, String method, String url, Map<String, String> param, Callback success, Callback error) {
        http(type, method, url, param, success, error, false);
    }

    public static void http(String type, String method, String url, Map<String, String> param, Callback success, Callback error, boolean sync) {
        // The Map is flattened to "k=v&k=v" with url-encoded values and then follows the String
        // path, so a value holding '&' or '=' stays one field.
        Map<String, String> encoded = null;
        if (param != null) {
            encoded = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                try {
                    // String.valueOf turns a null value into the text "null" before encoding; for
                    // example {"q": "a&b"} becomes "q=a%26b".
                    encoded.put(entry.getKey(), URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                } catch (UnsupportedEncodingException uee) {
                    // If encoding fails, the raw value is kept unencoded.
                    encoded.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // A null map becomes "" through getParamStr, so the String method gets an empty string
        // rather than null.
        http(type, method, url, getParamStr(encoded), success, error, sync);
    }

    public static void http(String type, String method, String url, final String param, Callback success) {
        http(type, method, url, param, success, null);
    }

    public static void http(String type, String method, String url, final String param, final Callback success, Callback error) {
        http(type, method, url, param, success, error, false);
    }

    public static void http(String type, String method, String url, final String param, final Callback success, final Callback error, boolean sync) {
        // The offline check runs before type and method are validated, so even a request that
        // would be ignored is stored and reported as an error.
        if (setOfflineTask(type, method, url, param, success, error, sync)) {
            return;
        }
        // The assignments inside the condition leave type and method trimmed; a null or blank
        // value of either ends the call with no callback.
        if (type == null || (type = type.trim()).equals("") || method == null || (method = method.trim()).equals("")) {
            return;
        }
        type = type.toLowerCase();
        method = method.toLowerCase();

        JSONObject jsonObject = null;
        try {
            // Any parameter text that parses as a JSON object switches the type to json, whatever
            // type the caller passed; text that fails to parse leaves jsonObject null and the type
            // unchanged.
            jsonObject = new JSONObject(param);
            type = "json";
        } catch (Exception e) {
        }
        Request request = null;
        // Methods other than get and post fall back to GET without the query being appended, so
        // "put" sends a bare GET.
        int methodType = Request.Method.GET;
        if ("get".equals(method)) {
            // Only non-JSON parameters go into the query; for example url "a?x=1" with param "y=2"
            // becomes "a?x=1&y=2".
            if (!TextUtils.isEmpty(param) && jsonObject == null) {
                if (url.indexOf('?') == -1) {
                    url = url + "?" + param;
                } else {
                    url = url + "&" + param;
                }
            }
        } else if ("post".equals(method)) {
            methodType = Request.Method.POST;
        }

        // Every request kind shares this listener, and a null error callback simply drops the
        // failure.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error1) {
                if (error != null) {
                    error.run(error1);
                }
            }
        };

        if ("string".equals(type)) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (success != null) {
                        success.run(s);
                    }
                }
            };

            // String requests hand their parameters to Volley through getParams, which rebuilds a
            // map from the "k=v&k=v" text.
            request = new StringRequest(methodType, url, responseListener, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    if (TextUtils.isEmpty(param)) {
                        return null;
                    } else {
                        Map<String, String> map = new HashMap();
                        // Only pairs with exactly one '=' are kept, so "a=" and "a=b=c" are
                        // dropped. A repeated key keeps its last value. Keys and values are
                        // url-decoded, since Volley encodes them again when it builds the body.
                        for (String str : param.split("&")) {
                            String strArr[] = str.split("=");
                            if (strArr.length == 2) {
                                map.put(decode(strArr[0]), decode(strArr[1]));
                            }
                        }
                        return map;
                    }
                }
            };
        } else {
            // A json-type request expects a JSON object in the response whether or not the
            // parameter was JSON.
            if ("json".equals(type)) {
                Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {

                        if (success != null) {
                            success.run(response);
                        }
                    }
                };
                // A parsed JSON parameter is sent as the JSON body.
                if (jsonObject != null) {
                    request = new JsonObjectRequest(methodType, url, jsonObject, responseListener, errorListener);
                } else {
                    // Form text under the json type is sent raw as a urlencoded body, while the
                    // response is still parsed as JSON.
                    request = new JsonObjectRequest(methodType, url, null, responseListener, errorListener) {
                        @Override
                        public String getBodyContentType() {
                            return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
                        }

                        @Override
                        public byte[] getBody() {
                            try {
                                // The text is sent as given, with no re-encoding, so callers
                                // supply already-encoded values.
                                return param == null ? null : param.getBytes("utf-8");
                            } catch (UnsupportedEncodingException uee) {
                                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", param, "utf-8");
                                return null;
                            }
                        }
                    };
                }
            } else {
                // An unrecognised type leaves request null, so nothing is sent and neither
                // callback runs.
                if ("image".equals(type)) {
                    Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            if (success != null) {
                                success.run(bitmap);
                            }
                        }
                    };
                    // Max width and height of 0 ask Volley not to scale the image down, and
                    // RGB_565 stores two bytes per pixel without alpha; the parameter reaches an
                    // image request only through the GET query string.
                    request = new ImageRequest(url, listener, 0, 0, Bitmap.Config.RGB_565, errorListener);
                }
            }
        }

        if (request != null) {
            // Every request is logged at error level with its URL and full parameters.
            Log.e(request.getClass().getSimpleName(), new StringBuilder()
                    .append("<<<<<<<<<<发起请求 Begin>>>>>>>>>>")
                    .append("\n类型：").append(type)
                    .append("\n方式：").append(method)
                    .append("\nurl：").append(url)
                    .append("\n参数：").append(param)
                    .append("\n<<<<<<<<<<发起请求 end>>>>>>>>>>"
                    ).toString());
            // Volley adds timeout times the backoff multiplier after each failure, so with the
            // default multiplier of 1 the attempts wait 20, 40, 80 and 160 seconds: one try plus 3
            // retries.
            request.setRetryPolicy(new DefaultRetryPolicy(20000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // With caching off, each call goes to the network.
            request.setShouldCache(false);
            requestQueue.add(request);
        }
    }

    /**
     * 取消请求
     */
    public static void VolleyAllCancle(String tag) {
        // Only requests from the tagged http variant carry a tag, so untagged requests are never
        // cancelled here.
        requestQueue.cancelAll(tag);
    }

    /**
     * 带标签的请求(请求类型,标签,方式,url,参数,成功后的回调方法,失败后的回调方法)
     *
     * @param type    the type of request, i.e. string/json/image
     * @param method  the method of request, i.e. post/get
     * @param url     the request url
     * @param param   the request parameters
     * @param success execute if success
     * @param error   execute if failed
     * @param tag     the tag set on the request, required when cancelAll called
     */
    public static void http(String type, String tag, String method, String url, final String param, final Callback success, final Callback error, boolean sync) {
        // These copies exist because type, method and url are reassigned below, and the anonymous
        // replay callback can only capture values that are final or never changed.
        final String offlineType = type;
        final String offlineTag = tag;
        final String offlineMethod = method;
        final String offlineUrl = url;
        final boolean offlineSync = sync;
        if (setOfflineTask(type, method, url, param, success, error, sync)) {
            // This replaces the callback that setOfflineTask stored, so a replay keeps the tag and
            // its shorter timeout; the error callback has already run inside setOfflineTask.
            offlineCallback = new Callback() {
                @Override
                public void run() {
                    http(offlineType, offlineTag, offlineMethod, offlineUrl, param, success, error, offlineSync);
                }
            };
            return;
        }
        // From here on the logic repeats the untagged String method; the differences are the
        // 10-second timeout and the tag set before enqueueing.
        if (type == null || (type = type.trim()).equals("") || method == null || (method = method.trim()).equals("")) {
            return;
        }
        type = type.toLowerCase();
        method = method.toLowerCase();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
            type = "json";
        } catch (Exception e) {
        }
        Request request = null;
        int methodType = Request.Method.GET;
        if ("get".equals(method)) {
            if (!TextUtils.isEmpty(param) && jsonObject == null) {
                if (url.indexOf('?') == -1) {
                    url = url + "?" + param;
                } else {
                    url = url + "&" + param;
                }
            }
        } else if ("post".equals(method)) {
            methodType = Request.Method.POST;
        }

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error1) {
                if (error != null) {
                    error.run(error1);
                }
            }
        };

        if ("string".equals(type)) {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    if (success != null) {
                        success.run(s);
                    }
                }
            };

            request = new StringRequest(methodType, url, responseListener, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    if (TextUtils.isEmpty(param)) {
                        return null;
                    } else {
                        Map<String, String> map = new HashMap();
                        for (String str : param.split("&")) {
                            String strArr[] = str.split("=");
                            if (strArr.length == 2) {
                                map.put(decode(strArr[0]), decode(strArr[1]));
                            }
                        }
                        return map;
                    }
                }
            };
        } else {
            if ("json".equals(type)) {
                Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {

                        if (success != null) {
                            success.run(response);
                        }
                    }
                };
                if (jsonObject != null) {
                    request = new JsonObjectRequest(methodType, url, jsonObject, responseListener, errorListener);
                } else {
                    request = new JsonObjectRequest(methodType, url, null, responseListener, errorListener) {
                        @Override
                        public String getBodyContentType() {
                            return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
                        }

                        @Override
                        public byte[] getBody() {
                            try {
                                return param == null ? null : param.getBytes("utf-8");
                            } catch (UnsupportedEncodingException uee) {
                                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", param, "utf-8");
                                return null;
                            }
                        }
                    };
                }
            } else {
                if ("image".equals(type)) {
                    Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            if (success != null) {
                                success.run(bitmap);
                            }
                        }
                    };
                    request = new ImageRequest(url, listener, 0, 0, Bitmap.Config.RGB_565, errorListener);
                }
            }
        }

        if (request != null) {
            Log.e(request.getClass().getSimpleName(), new StringBuilder()
                    .append("<<<<<<<<<<发起请求 Begin>>>>>>>>>>")
                    .append("\n类型：").append(type)
                    .append("\n方式：").append(method)
                    .append("\nurl：").append(url)
                    .append("\n参数：").append(param)
                    .append("\n<<<<<<<<<<发起请求 end>>>>>>>>>>"
                    ).toString());
            // Timeouts grow 10, 20, 40 and 80 seconds across one try plus 3 retries.
            request.setRetryPolicy(new DefaultRetryPolicy(10000,
                    3,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            // The tag is what VolleyAllCancle matches against.
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    /**
     * 将Map参数转成字符串
     * @param param 参数的map
     */
    public static String getParamStr(Map<String, String> param) {
        String paramStr = "";
        if (param != null) {
            // The array is sized from the map, and the loop fills every slot with one entry each.
            String[] temp = new String[param.size()];
            Iterator iter = param.entrySet().iterator();
            int i = 0;
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                // A null key or value turns into the text "null" through string concatenation.
                temp[i++] = entry.getKey() + "=" + entry.getValue();
            }
            // Sorting the "key=value" strings makes the result independent of map order, e.g.
            // {b=2, a=1} gives "a=1&b=2". Keys and values are not url-encoded here; callers encode
            // the values first. A null map gives "".
            Arrays.sort(temp);
            // Common.join links the sorted pairs with "&".
            paramStr = Common.join(temp, "&");
        }
        return paramStr;
    }

    /**
     * url 解码表单中的键或值，无法解码时原样返回
     */
    private static String decode(String str) {
        try {
            // Decoding turns "+" into a space and "%26" into "&"; a malformed escape such as "%2"
            // throws and falls to the catch.
            return URLDecoder.decode(str, "utf-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * 判断环境网络是否可用
     */
    public static boolean isNet() {
        // Passes null as the type name, so only the CONNECTED state is checked, not a network
        // type.
        return HTTP.isState(null, NetworkInfo.State.CONNECTED);
    }

    public static boolean isMobile() {
        // The three type helpers pass a lowercase prefix that isState matches against the system
        // type names without regard to case.
        return HTTP.isState("mobile", NetworkInfo.State.CONNECTED);
    }

    public static boolean isWIFI() {
        return HTTP.isState("wifi", NetworkInfo.State.CONNECTED);
    }

    public static boolean isBluetooth() {
        return HTTP.isState("bluetooth", NetworkInfo.State.CONNECTED);
    }

    public static boolean isState(String typeName, NetworkInfo.State state) {
        typeName = Common.trim(typeName);
        // A null map, from a missing service or an empty network list, counts as not in the state.
        Map<String, NetworkInfo.State> map = HTTP.getNetworkInfo();
        if (map == null) {
            return false;
        }
        for (Map.Entry<String, NetworkInfo.State> entry : map.entrySet()) {
            String key = Common.trim(entry.getKey());
            NetworkInfo.State tmpstate = entry.getValue();
            // An empty name matches every network; otherwise the name acts as a case-insensitive
            // regex anchored only at the start, so "mobile" also matches "MOBILE_MMS", and regex
            // characters in the name keep their special meaning.
            if (typeName.equals("") || key.matches("(?i)^" + typeName)) {
                // States are compared by identity, which works because NetworkInfo.State is an
                // enum, and the first match returns.
                if (tmpstate == state) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Map<String, NetworkInfo.State> getNetworkInfo() {
        // Uses the application context, not an activity, so the service lookup works without a
        // visible screen.
        ConnectivityManager cm = (ConnectivityManager) Application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if (infos == null || infos.length == 0) {
            return null;
        }
        Map<String, NetworkInfo.State> map = new HashMap();
        for (int i = 0; i < infos.length; i++) {
            // The map is keyed by type name, so when two networks share a name only the later
            // one's state is kept, and a CONNECTED entry can be hidden by a disconnected one.
            map.put(infos[i].getTypeName(), infos[i].getState());
        }
        return map;
    }

}
