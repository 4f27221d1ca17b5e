// Stand-in for the LanSong video editor SDK (com.lansosdk.videoeditor): SDK start-up with a key file.
// The stand-in needs no key.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {
    public static void initSo(Context context, String keyName) {
    }
}
