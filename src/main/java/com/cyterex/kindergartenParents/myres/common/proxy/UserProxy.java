/*
 * Wraps user-related requests. Each public method hands UserCGI a success callback built by a
 * private factory here, plus the shared error callback, and those callbacks report back through a
 * ProxyListener. Every callback checks for a null listener, so callers may pass null and simply
 * not hear the result. Blocking a baby show also removes its id from the local database, but only
 * after the server reports success. The interest query turns the raw JSON into a
 * FriendResponseBean with Gson, while the other requests pass the JSONObject on unchanged.
 */
package com.cyterex.kindergartenParents.myres.common.proxy;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.proxy.listener.ProxyListener;
import com.cyterex.kindergartenParents.myres.myfriend.bean.FriendResponseBean;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 用户相关
 */
public class UserProxy {
    /**
     * 屏蔽要看列表宝宝秀
     * @param detailId  宝宝秀id
     * @param listener  结果回调
     */
    public static void shieldingChannel(final long detailId, final ProxyListener<JSONObject> listener) {
        UserCGI.shieldingDetailId(detailId, shieldingChannelSuccess(detailId, listener), error(listener));
    }

    private static Callback shieldingChannelSuccess(final long detailId, final ProxyListener<JSONObject> proxyListener) {
        return new Callback<JSONObject>() {
            @Override
            public void run(final JSONObject response) {
                // optInt returns 0 when errCode is missing or not a number, so a response without
                // that field counts as success. Any other value, for example 1, is reported as an
                // error and skips the local delete.
                if(response.optInt("errCode") != 0){
                    if(proxyListener != null){
                        // If the server sends no msg, the fixed fallback text becomes the
                        // exception message.
                        proxyListener.onError(new Exception(response.optString("msg", "屏蔽失败")));
                    }
                    return;
                }
                //成功后删除屏蔽表对应的数据
                Application.dbProvider.deleteShowBabyDetailId(detailId);
                // A null listener drops the result; the local delete above still runs.
                if(proxyListener == null){
                    return;
                }
                proxyListener.onSuccess(response);
            }
        };
    }

    /**
     * 查询你可能感兴趣的人
     */
    public static void queryInterestYou(Map<String, String> params, final ProxyListener<FriendResponseBean> listener) {
        UserCGI.queryInterestYou(params, queryInterestYouSuccess(listener), error(listener));
    }

    private static Callback queryInterestYouSuccess(final ProxyListener<FriendResponseBean> proxyListener) {
        return new Callback<JSONObject>() {
            @Override
            public void run(final JSONObject response) {
                if(proxyListener == null){
                    return;
                }
                // The try also covers onSuccess, so an exception thrown by the listener itself is
                // passed back to the same listener's onError.
                try {
                    FriendResponseBean friendResponseBean = new Gson().fromJson(response.toString(), FriendResponseBean.class);
                    proxyListener.onSuccess(friendResponseBean);
                } catch (Exception e) {
                    proxyListener.onError(e);
                }
            }
        };
    }

    /**
     * 拒绝推荐的人
     */
    public static void refuseInterest(Map<String, String> params, final ProxyListener<JSONObject> listener) {
        UserCGI.refuseInterest(params, refuseInterestSuccess(listener), error(listener));
    }

    private static Callback refuseInterestSuccess(final ProxyListener<JSONObject> proxyListener) {
        return new Callback<JSONObject>() {
            @Override
            public void run(final JSONObject response) {
                // The parent Callback's run is called before the listener, unlike the other
                // success callbacks here.
                super.run(response);
                if(proxyListener == null){
                    return;
                }
                proxyListener.onSuccess(response);
            }
        };
    }

    /**
     * Takes a raw ProxyListener, so a listener of any type compiles here even though
     * addInterestSuccess hands it a JSONObject.
     */
    public static void addInterest(Map<String, String> params, final ProxyListener listener) {
        UserCGI.addInterest(params, addInterestSuccess(listener), error(listener));
    }

    private static Callback addInterestSuccess(final ProxyListener<JSONObject> proxyListener) {
        return new Callback<JSONObject>() {
            @Override
            public void run(final JSONObject response) {
                if(proxyListener == null){
                    return;
                }
                proxyListener.onSuccess(response);
            }
        };
    }

    /**
     * One factory serves every request here. A VolleyError is an Exception, so it goes straight to
     * onError without wrapping.
     */
    private static Callback error(final ProxyListener proxyListener) {
        return new Callback<VolleyError>() {
            @Override
            public void run(final VolleyError e) {
                if(proxyListener == null){
                    return;
                }
                proxyListener.onError(e);
            }
        };
    }
}
