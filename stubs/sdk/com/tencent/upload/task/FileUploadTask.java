// Stand-in for the Tencent cloud upload SDK (com.tencent.upload.task): uploads one file.
// The file goes by HTTP PUT to <cloud base URL><remote path without its leading '/'> with the query
// appid, bucket and sign, so that a GET of the same URL fetches it later. Error codes: -70 for a
// refused signature (HTTP 401/403), -5997 when the connection fails (worth a retry), -<status> else.
package com.tencent.upload.task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Unlike the real SDK, which uploads to Tencent's cloud storage service, this sends the whole file
 * in one streamed request to the URL the manager was built with, and a cancel is only noticed
 * between 64 KiB chunks.
 */
public class FileUploadTask extends ITask {
    public static final int ERROR_SIGN = -70;
    public static final int ERROR_NETWORK = -5997;

    private final String localPath;
    private final IUploadTaskListener listener;

    public FileUploadTask(String bucket, String localPath, String remotePath, String attribute, IUploadTaskListener listener) {
        super(bucket, remotePath, attribute);
        this.localPath = localPath;
        this.listener = listener;
    }

    @Override
    protected void onStateChange(TaskState state) {
        if (listener != null) {
            listener.onUploadStateChange(state);
        }
    }

    @Override
    public void run(String baseUrl, String appId) {
        File file = new File(localPath);
        if (!file.isFile()) {
            fail(-1, "file not found: " + localPath);
            return;
        }
        String path = remotePath.startsWith("/") ? remotePath.substring(1) : remotePath;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            setState(TaskState.SENDING);
            URL url = new URL(baseUrl + path + "?appid=" + enc(appId) + "&bucket=" + enc(bucket) + "&sign=" + enc(auth));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            byte[] buf = new byte[64 * 1024];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                if (cancelled) {
                    setState(TaskState.CANCEL);
                    return;
                }
                out.write(buf, 0, n);
                sent += n;
                if (listener != null) {
                    listener.onUploadProgress(total, sent);
                }
            }
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 == 2) {
                setState(TaskState.SUCCEED);
                if (listener != null) {
                    listener.onUploadSucceed(new Dentry(3).setPath(remotePath).setAttribute(attribute));
                }
            } else if (code == 401 || code == 403) {
                fail(ERROR_SIGN, "sign refused, HTTP " + code);
            } else {
                fail(-code, "HTTP " + code);
            }
        } catch (IOException e) {
            fail(ERROR_NETWORK, String.valueOf(e.getMessage()));
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            if (conn != null) conn.disconnect();
        }
    }

    private void fail(int code, String msg) {
        setState(TaskState.FAILED);
        if (listener != null) {
            listener.onUploadFailed(code, msg);
        }
    }

    private static String enc(String s) throws IOException {
        return s == null ? "" : URLEncoder.encode(s, "UTF-8");
    }
}
