// Stand-in for the XG push SDK (com.tencent.android.tpush): push settings. Only the debug-log switch is used.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
