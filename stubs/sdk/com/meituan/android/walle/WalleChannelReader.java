// Stand-in for Meituan Walle (com.meituan.android.walle), which reads a channel written into the APK
// signing block. This build writes none, so there is no channel.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
