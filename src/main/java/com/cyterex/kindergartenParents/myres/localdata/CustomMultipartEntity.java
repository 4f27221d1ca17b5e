/*
 * Wraps the output stream while the multipart body is written, so each byte counts toward
 * progress. Every write reports the running byte total, and a whole-number percentage when the
 * content length is known.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 统计已写出的字节数并报告上传进度的 MultipartEntity
 */
public class CustomMultipartEntity extends MultipartEntity {
    private HttpClientUtil.ProgressListener listener;

    public CustomMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset, HttpClientUtil.ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    public void setProgressListener(HttpClientUtil.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // The length is taken once, before writing. HttpEntity reports a negative length when it
        // is unknown, and the check inside count then skips the percentage.
        final long total = getContentLength();
        // Both write overloads are overridden so that bytes are counted whichever one the body
        // writer uses.
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                count(len);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                count(1);
            }

            private void count(int len) {
                transferred += len;
                if (listener != null) {
                    listener.cumulative(transferred);
                    if (total > 0) {
                        // The percentage uses integer division: 512 of 2048 bytes gives 25.
                        // Multiplying before dividing keeps small fractions from truncating to 0.
                        listener.progress((int) (transferred * 100 / total));
                    }
                }
            }
        });
    }
}
