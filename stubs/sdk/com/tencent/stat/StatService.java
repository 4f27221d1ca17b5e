// Stand-in for Tencent MTA analytics (com.tencent.stat): events are only written to the log
// (when debug is on); nothing is sent off this machine.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        log("start " + sdkVersion + " channel " + StatConfig.installChannel);
        return StatConfig.enabled;
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        log("event " + event + " " + properties);
    }

    private static void log(String text) {
        if (StatConfig.debug && StatConfig.enabled) {
            Log.d(TAG, text);
        }
    }
}
