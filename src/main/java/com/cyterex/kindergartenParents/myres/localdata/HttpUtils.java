/*
 * Sends blocking GET and form-encoded POST requests over HttpURLConnection and returns the
 * response body as a UTF-8 string, or null on any non-200 status or exception. doGet and doPost
 * share the timeout constant and the private read helper. doPostAsyn wraps doPost in a fresh
 * thread that hands the result to a callback. Each request opens and disconnects its own
 * connection, so calls share no state.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的 HTTP 请求，POST 的 body 形如 a=b&amp;c=d
 */
public class HttpUtils {
    /**
     * Applied to both the connect and the read timeout, so each phase may wait up to 20 seconds.
     */
    private static final int TIMEOUT_IN_MILLIONS = 20000;

    public interface CallBack {
        void onRequestComplete(String result);
    }

    /**
     * 在新线程里发 POST，完成后回调结果（失败时为 null）
     */
    public static void doPostAsyn(final String url, final String params, final CallBack callBack) throws Exception {
        // Each call starts its own thread, and the callback runs on that background thread, so UI
        // work in onRequestComplete has to be posted to the main thread.
        new Thread() {
            public void run() {
                String result = doPost(url, params);
                if (callBack != null) {
                    callBack.onRequestComplete(result);
                }
            }
        }.start();
    }

    /**
     * 同步 GET，失败返回 null
     */
    public static String doGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            // Any status other than 200, including other 2xx codes, falls through and yields null.
            if (conn.getResponseCode() == 200) {
                return read(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    public static String doPost(String url, String params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setReadTimeout(TIMEOUT_IN_MILLIONS);
            conn.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            conn.setDoOutput(true);
            // With null or empty params no body is written.
            if (params != null && !params.isEmpty()) {
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() == 200) {
                return read(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1, closes it, then decodes all
     * collected bytes as UTF-8 in one step, so a multi-byte character split across two chunks
     * still decodes correctly.
     */
    private static String read(InputStream is) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        while ((len = is.read(buf)) != -1) {
            baos.write(buf, 0, len);
        }
        is.close();
        return baos.toString("UTF-8");
    }
}
