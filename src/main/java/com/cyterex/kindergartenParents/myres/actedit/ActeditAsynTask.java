/*
 * Downloads one image off the main thread. doInBackground fetches the first URL passed to execute
 * and decodes it into a Bitmap. onPostExecute then hands the result to the subclass's setImageView
 * on the UI thread, and any failure arrives there as null.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载网络图片，下载完成后在主线程交给setImageView（失败时为null）。
 */
public abstract class ActeditAsynTask extends AsyncTask<String, Integer, Bitmap> {

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            // Only urls[0] is used; calling execute with no URL throws inside the try, so the
            // result is simply null.
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(8 * 1000);
            // Any status other than 200 leaves bitmap null without reading the body.
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        setImageView(bitmap);
    }

    public abstract void setImageView(Bitmap bitmap);
}
