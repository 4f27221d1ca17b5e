// Stand-in for the Tencent cloud upload SDK (com.tencent.upload), which no registry serves:
// the kinds of file space an UploadManager works on.
package com.tencent.upload;

public class Const {
    public enum FileType {
        File, Video
    }
}
