/*
 * Callback contract an upload uses to report progress as a percentage and as a running byte total.
 */
package com.cyterex.kindergartenParents.myres.localdata;

public class HttpClientUtil {

    /**
     * 上传进度：percent 为百分比，bytes 为已发送的字节数
     */
    public interface ProgressListener {
        void progress(int percent);

        void cumulative(long bytes);
    }
}
