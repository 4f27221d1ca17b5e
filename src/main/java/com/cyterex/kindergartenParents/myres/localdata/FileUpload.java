/*
 * Uploads files to the server as multipart HTTP POSTs through Apache HttpClient, passing an
 * HttpClientUtil.ProgressListener to each CustomMultipartEntity. The list variant sends one
 * request per file, first compressing JPEGs into temporary files, and tallies results in static
 * counters of CollectDataFileUploadSucessActivity and CollectDataFileUploadActivity. The bitmap
 * variant sends one in-memory JPEG. Both keep their live client in the static client field and
 * shut its connections down when finished, so that field tracks only one upload at a time.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.activity.CollectDataFileUploadActivity;
import com.cyterex.kindergartenParents.myres.localdata.activity.CollectDataFileUploadSucessActivity;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 通过httpClient提交图片
 *
 * */
public class FileUpload {

    /**
     * post(Bitmap) builds its entity with this charset, while post(list) passes UTF-8 literally
     * and decodes responses with its encoding argument.
     */
    public static final String DEFAULT_ENCODING = "UTF-8";
    /**
     * Connect timeout in milliseconds (20 s), set on the HttpParams of both upload methods.
     */
    public static final int CONNECTION_TIME_OUT = 20000;
    /**
     * Socket read timeout in milliseconds (100 s) for waiting on response data.
     */
    public static final int SO_TIMEOUT = 100000;
    private static final String TAG = "FileUpload";
    /**
     * Client of the running upload, so that a cancel can shut its connections down.
     */
    public static HttpClient client;

    /**
     * Uploads the files one after another, one request each, and returns the body of the last
     * response only; an empty list makes no request and returns "".
     */
    public static String post(String requestURL, List<FileBean> fileBeanList, String encoding, HttpClientUtil.ProgressListener listener) throws Exception {
        File file=null;
        String ret = "";
        try {


            HttpParams params = new BasicHttpParams();
            params.setParameter("http.protocol.content-charset", Charset.forName("UTF-8"));
            //设置请求超时20秒
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT);
            //设置等待数据超时100秒
            HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

            HttpPost post = new HttpPost(requestURL);

            // The counters are reset so that they reflect this batch alone.
            CollectDataFileUploadSucessActivity.successCount=0;
            CollectDataFileUploadSucessActivity.failCount=0;
            for (int i = 0; i < fileBeanList.size(); i++) {
                // A fresh entity is built for each file because each request body carries exactly
                // one file.
                CustomMultipartEntity builder = new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"), listener);
                builder.setProgressListener(listener);

                String filePath = fileBeanList.get(i).getFile().getAbsolutePath();
                FileBody fileBody;
                String timeStamp = "" + System.currentTimeMillis();
                // jpg图片先压缩到临时文件再上传
                if (filePath.endsWith("jpg") || filePath.endsWith("jpeg")) {
                    // The match is case-sensitive, so a path ending in JPG is sent unchanged;
                    // matching JPEGs are downsampled towards 760x760 and the smaller copy is
                    // uploaded instead of the original.
                    Bitmap bitmap = PictureUtil.decodeSampledBitmapFromResource(filePath, 760, 760);
                    PictureUtil.saveBitmapFile(bitmap, timeStamp + ".jpg");
                    // The path is rebuilt on the assumption that saveBitmapFile wrote
                    // timeStamp.jpg to the external storage root.
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + timeStamp + ".jpg");
                    if (file.exists()) {
                        bitmap.recycle();
                    }
                    fileBody = new FileBody(file);
                } else {
                    fileBody = new FileBody(fileBeanList.get(i).getFile());
                }
                builder.addPart("file", fileBody);
                builder.addPart("file_gatherTime", new StringBody(String.valueOf(fileBeanList.get(i).getFileGatherTime()), Charset.forName("UTF-8")));
                // Empty material ids and types are left out of the request entirely rather than
                // sent blank.
                if (!StringUtils.isEmpty(fileBeanList.get(i).getMaterialId())) {
                    builder.addPart("file_materialId", new StringBody(String.valueOf(fileBeanList.get(i).getMaterialId()), Charset.forName("UTF-8")));
                }
                if (!StringUtils.isEmpty(fileBeanList.get(i).getType())) {
                    builder.addPart("file_type", new StringBody(String.valueOf(fileBeanList.get(i).getType()), Charset.forName("UTF-8")));
                }

                // The same HttpPost is reused, and only its entity is replaced for each file.
                post.setEntity(builder);
                // The previous file's client is closed before a new one is created, and the new
                // one is stored in the static field so that a cancel reaches the request in
                // flight.
                if (i > 0 && client != null) {
                    client.getConnectionManager().shutdown();
                }
                client = new DefaultHttpClient(params);
                // This blocks until the server answers; any exception stops the remaining files
                // and leaves the counters covering only the files handled so far.
                HttpResponse response=client.execute(post);
                Log.i(TAG, "the response code:" + response.getStatusLine().getStatusCode());
                ret = EntityUtils.toString(response.getEntity(),encoding);
                if (file != null && (filePath.endsWith("jpg") || filePath.endsWith("jpeg"))) {
                    file.delete();
                }
                // Success needs both HTTP 200 and errCode "0"; a 200 body that is not JSON throws
                // and ends the batch.
                if (response.getStatusLine().getStatusCode()==200) {
                     JSONObject jo = new JSONObject(ret);
                    if (jo.getString("errCode").equals("0")) {
                        if(file!=null&&filePath.endsWith("jpg")){
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                        CollectDataFileUploadSucessActivity.successCount++;
                        CollectDataFileUploadActivity.uploadingNum++;
                        // Progress follows the index, not the number of successes: with 3 files,
                        // i=1 gives (2.0/3)*100 = 66.67, which truncates to 66.
                        CollectDataFileUploadActivity.uploadingPro=(long)((i+1.0f)/fileBeanList.size()*100);
                    } else {
                        CollectDataFileUploadSucessActivity.failCount++;
                    }
                } else {
                    CollectDataFileUploadSucessActivity.failCount++;
                }
            }
            // Earlier response bodies are overwritten, so callers see only the final file's answer
            // and must read the counters for the others.
            return ret;
        } catch(Exception e) {
            // The exception is rethrown, but only after the finally block has cleaned up.
            throw e;
        } finally {
            // Whether the loop ended or failed, the last temporary JPEG is deleted and the
            // client's connections are closed.
            if(file != null) {
                file.delete();
            }
            if(client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * Sends a single bitmap to UPLOAD_URL, with userName and utoken in the query, and returns the
     * response body or "" on any failure.
     */
    public static String post(Bitmap bitmap,HttpClientUtil.ProgressListener listener) throws Exception {
        String ret = "";
        try {

            String url = HttpRequestUrl.UPLOAD_URL +  "?userName=" + User.userName + "&utoken=" + User.utoken;
            HttpParams params = new BasicHttpParams();
            params.setParameter("http.protocol.content-charset", Charset.forName(FileUpload.DEFAULT_ENCODING));
            //设置请求超时20秒
            HttpConnectionParams.setConnectionTimeout(params, FileUpload.CONNECTION_TIME_OUT);
            //设置等待数据超时100秒
            HttpConnectionParams.setSoTimeout(params, FileUpload.SO_TIMEOUT);

            HttpPost httpPost = new HttpPost(url);
            CustomMultipartEntity builder = new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName(FileUpload.DEFAULT_ENCODING), listener);
            builder.setProgressListener(listener);

            //bitmap转字节流
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 JPEG encoding happens entirely in memory, so no temporary file is
            // involved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();
            String fileName = System.currentTimeMillis() + ".jpg";
            builder.addPart("file", new ByteArrayBody(data, "image/jpeg", fileName));
            builder.addPart("file_gatherTime", new StringBody("" + System.currentTimeMillis(), Charset.forName("UTF-8")));
            httpPost.setEntity(builder);
            // Stored in the shared static field, as in the list upload, so a cancel can reach this
            // request too.
            client = new DefaultHttpClient(params);
            HttpResponse response = client.execute(httpPost);
            ret = EntityUtils.toString(response.getEntity(), "utf-8");

        }catch (Exception e){
            // Failures are logged and not rethrown, so the caller must treat an empty result as a
            // failed upload.
            LogUtil.Log_E("myApp","Some error came up");
        }finally {
            if(client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return ret;
    }
}
