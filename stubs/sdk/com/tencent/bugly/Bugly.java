// Stand-in for Tencent Bugly (com.tencent.bugly): the real SDK reports crashes to outside servers.
// Here crashes go to the platform's own handler as usual; nothing is sent off this machine.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    private static boolean developmentDevice;

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static void init(Context context, String appId, boolean isDebug) {
        if (isDebug) {
            Log.d("Bugly", "init " + appId + " development device " + developmentDevice);
        }
    }
}
