// Stand-in for the LanSong video editor SDK (com.lansosdk.videoeditor). Cutting and compressing
// re-render the video, which the stand-in does not do: each call copies the input to the output and
// returns 0, or -1 when the copy fails.
package com.lansosdk.videoeditor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoEditor {

    public int executeVideoCutExact(String videoFile, String decoder, String dstFile, float startS, float durationS, int bitrate) {
        return copy(videoFile, dstFile);
    }

    public int executeVideoCompress(String srcPath, String dstPath, float percent) {
        return copy(srcPath, dstPath);
    }

    public int executeVideoCutOut(String videoFile, String dstFile, float startS, float durationS) {
        return copy(videoFile, dstFile);
    }

    private int copy(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
