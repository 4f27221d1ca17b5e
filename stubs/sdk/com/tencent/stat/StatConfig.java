// Stand-in for Tencent MTA analytics (com.tencent.stat), which no registry serves: its settings.
package com.tencent.stat;

public class StatConfig {
    static boolean debug;
    static boolean enabled = true;
    static String installChannel;

    public static void setDebugEnable(boolean enable) {
        debug = enable;
    }

    public static void setEnableStatService(boolean enable) {
        enabled = enable;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }
}
