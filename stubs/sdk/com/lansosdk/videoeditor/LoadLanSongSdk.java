// Stand-in for the LanSong video editor SDK (com.lansosdk.videoeditor), which no registry serves:
// the real one loads its native libraries here; this stand-in has none.
package com.lansosdk.videoeditor;

public class LoadLanSongSdk {
    public static void loadLibraries() {
    }
}
