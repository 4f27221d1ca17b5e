// Stand-in for the XG push SDK (com.tencent.android.tpush): push registration on a device without
// the push service. Registration succeeds with a token made and kept on this device; nothing is sent
// off the machine. A tapped notification reaches the app as the extras xg_title, xg_content and
// xg_custom_content of the intent that starts the activity.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class XGPushManager {
    private static final String TAG = "XGPushManager";
    private static XGPushNotificationBuilder defaultBuilder;

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || !intent.hasExtra("xg_custom_content")) {
            return null;
        }
        XGPushClickedResult click = new XGPushClickedResult(intent.getStringExtra("xg_title"),
                intent.getStringExtra("xg_content"), intent.getStringExtra("xg_custom_content"), 0);
        // A click is handed over once.
        intent.removeExtra("xg_custom_content");
        return click;
    }

    public static void onActivityStoped(Activity activity) {
    }

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).commit();
        }
        if (XGPushConfig.debug) {
            Log.d(TAG, "register " + account + " token " + token);
        }
        final String t = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(t, 0);
                }
            });
        }
    }

    public static void unregisterPush(Context context) {
        if (XGPushConfig.debug) {
            Log.d(TAG, "unregister");
        }
    }

    public static XGPushNotificationBuilder getDefaultNotificationBuilder(Context context) {
        if (defaultBuilder == null) {
            defaultBuilder = new XGPushNotificationBuilder();
        }
        return defaultBuilder;
    }

    public static void setDefaultNotificationBuilder(Context context, XGPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }
}
