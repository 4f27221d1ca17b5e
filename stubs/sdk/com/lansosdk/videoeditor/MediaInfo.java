// Stand-in for the LanSong video editor SDK (com.lansosdk.videoeditor): facts about a media file,
// read with the platform's MediaMetadataRetriever (duration in seconds, bit rate) and MediaExtractor
// (the video track's codec).
package com.lansosdk.videoeditor;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;

public class MediaInfo {
    public final String filePath;
    /** Video duration in seconds. */
    public float vDuration;
    public int vBitRate;
    public String vCodecName;

    public MediaInfo(String path) {
        this(path, true);
    }

    public MediaInfo(String path, boolean checkCodec) {
        filePath = path;
    }

    /** Reads the file; false when it is missing or holds no duration. */
    public boolean prepare() {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            vDuration = Long.parseLong(duration) / 1000f;
            String bitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (bitRate != null) {
                vBitRate = Integer.parseInt(bitRate);
            }
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        vCodecName = videoCodec();
        return true;
    }

    private String videoCodec() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return mime.substring("video/".length());
                }
            }
        } catch (Exception ignored) {
        } finally {
            extractor.release();
        }
        return null;
    }
}
