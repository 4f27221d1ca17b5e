/*
 * Shows and edits a channel's settings: cover image, invite QR code, name and introduction. A
 * caller first passes a SettingInfoBean to the static setData, which copies its fields into static
 * strings. onCreateView then builds the views and fills them from those strings, so setData must
 * run before the view is created for the values to appear. When ThemeSettingActivity.isAdmin is
 * "1", tapping the cover asks for storage permission, opens an image picker, uploads the chosen
 * jpg, jpeg or png in an AsyncTask and reloads the cover from the material id in the server reply.
 * Upload failures become message codes that a Handler shows as toasts.
 */
package com.cyterex.kindergartenParents.myres.theme.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.theme.ThemeSettingActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.SettingInfoBean;
import com.cyterex.kindergartenParents.myres.theme.viewholder.PictureActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function : 设置-课程信息
 */

public class ThemeInfoFragment extends Fragment {

    /**
     * Set in onCreate and used as the context for every image load, including the one posted to
     * the UI thread from updateExampleImg.
     */
    private Activity mActivity;
    private LayoutInflater inflater;
    //根布局
    private View view;
    //频道封面
    private ImageView mIvCover;
    //频道二维码
    private ImageView mIvQRCode;
    //频道名称
    public static EditText mEtTittle;
    //频道简介
    public static EditText mEtSynopsis;
    //频道设置信息
    public static SettingInfoBean settingInfoBean;
    /**
     * These strings are filled by setData, which turns null bean values into empty strings, and
     * are read by initEvent; materialId is also replaced after a successful cover upload.
     */
    public static String channelName = "";
    public static String introduce = "";
    public static String materialId = "";
    public static String channelId = "";
    /**
     * setData fills this field, but initListener tests ThemeSettingActivity.isAdmin to decide
     * editing rights.
     */
    public static String isAdmin = "";

    //申请写权限
    private final int GET_SYSTEM_PHOTO = 6;
    //上传封面任务
    private UploadAsyncTask uploadAsyncTask;

    /**
     * onCreate runs before onCreateView, so mActivity is already set when initEvent and the
     * listeners use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        inflater = LayoutInflater.from(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of the three calls below matters: initView must find the views before
        // initEvent fills them and initListener attaches handlers.
        view = inflater.inflate(R.layout.theme_setting_info_layout, container, false);
        initView();
        initEvent();
        initListener();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvCover = (ImageView) view.findViewById(R.id.theme_id_exampleImg);
        mIvQRCode = (ImageView) view.findViewById(R.id.theme_iv_qrcode);
        mEtTittle = (EditText) view.findViewById(R.id.theme_et_tittle);
        mEtSynopsis = (EditText) view.findViewById(R.id.theme_et_synopsis);
    }

    /**
     * 加载数据
     */
    private void initEvent() {
        //加载课程封面
        Map<String, String> fileUrlMap = Common.getMaterialPath(1, materialId);
        // The URL stays empty when getMaterialPath returns null, and the loader then receives an
        // empty string.
        String smallUrl = "";
        if (null != fileUrlMap) {
            smallUrl = fileUrlMap.get("small");
        }
        ImageLoaderUtils.getInstance().loadImageFromUrl(mActivity, smallUrl, mIvCover);

        //加载二维码
        String QRCodeUrl = Application.DOMAIN + Application.PROXY + "channel/getInviteQrCodeImg?&" + "channelId=" + channelId;
        // The QR image URL is built from the domain, proxy path and channelId; with an empty
        // channelId the query ends in "channelId=".
        ImageLoaderUtils.getInstance().loadImageFromUrl(mActivity, QRCodeUrl, mIvQRCode);
        // The texts show whatever setData last stored, or empty strings if it never ran with a
        // non-null bean.
        mEtTittle.setText(channelName);
        mEtSynopsis.setText(introduce);
    }

    /**
     * 事件
     */
    private void initListener() {
        //进入二维码预览界面
        mIvQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview screen receives only the channel id, under the extra key
                // "channelId".
                Intent intent = new Intent(getActivity(), PictureActivity.class);
                intent.putExtra("channelId", channelId);
                startActivity(intent);
            }
        });

        // Only the exact string "1" enables cover changes and keeps both text fields editable; any
        // other value, including null, disables them.
        if ("1".equals(ThemeSettingActivity.isAdmin)) {
            //设置权限可以修改封面
            mIvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPhoto();
                }
            });
        } else {
            //不可更改频道名称与频道简介
            mEtTittle.setEnabled(false);
            // The colour is set after disabling, so the read-only text is drawn in black.
            mEtTittle.setTextColor(Color.BLACK);
            mEtSynopsis.setEnabled(false);
            mEtSynopsis.setTextColor(Color.BLACK);
        }
    }

    /**
     * 接收主界面Bean对象传递数据
     */
    public static void setData(SettingInfoBean setInfoBean) {
        // The bean is stored even when null; in that case every string field keeps its previous
        // value.
        settingInfoBean = setInfoBean;
        if (null != settingInfoBean) {
            channelName = settingInfoBean.getChannelName() == null ? "" : settingInfoBean.getChannelName();
            introduce = settingInfoBean.getIntroduce() == null ? "" : settingInfoBean.getIntroduce();
            materialId = settingInfoBean.getMaterailId() == null ? "" : settingInfoBean.getMaterailId();
            channelId = settingInfoBean.getChannelId() == null ? "" : settingInfoBean.getChannelId();
            isAdmin = settingInfoBean.getIsAdmin() == null ? "" : settingInfoBean.getIsAdmin();
            // Privacy is handed on as returned, without the null-to-empty conversion applied to
            // the strings above.
            ThemePermissionFragment.privacy=settingInfoBean.getPrivacy();
        }
    }

    /**
     * 更换课程封面
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getPhoto() {
        // Runtime permission checks exist only from API 23 (M); on older versions storage access
        // is granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否申请权限
            if (ContextCompat.checkSelfPermission(this.getActivity().getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The request goes through the activity with code GET_SYSTEM_PHOTO; the picker is
                // not opened on this path.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_SYSTEM_PHOTO);
            } else {
                clickMater();
            }
        } else {
            clickMater();
        }
    }

    //申请权限监听回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and result are checked, matching the single permission
        // requested in getPhoto.
        if (requestCode == GET_SYSTEM_PHOTO && permissions.length > 0 && grantResults.length > 0) {
            //如果获得相册存储权限
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickMater();
            } else {
                // On denial a dialog explains why storage access is needed; btnNoText is set empty
                // and the yes action only closes the dialog.
                UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = "该相册需要赋予访问存储的权限，不开启将无法访问！";
                options.btnNoText = "";
                options.btnYesClick = new Callback() {
                    @Override
                    public void run() {
                        UI.closeConfirm();
                    }
                };
                UI.showConfirm(options);
            }
        }
    }


    /**
     * 进入相册
     */
    private void clickMater() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * 文件上传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves everything unchanged.
        if (resultCode == Activity.RESULT_OK) {
            final Uri imageUri = data.getData();
            // Uri2Path turns the picked content Uri into a file path, and the extension test and
            // File objects below work on that path.
            String path = Uri2Path.getImageAbsolutePath(getActivity(), imageUri);

            List<FileBean> fileBeanList = new ArrayList<>();
            // The extension match ignores case. Only jpg, jpeg and png are uploaded, gif
            // shows a toast, and any other path does nothing.
            String lowerPath = path.toLowerCase(Locale.ROOT);
            if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                FileBean fileBean = new FileBean();
                fileBean.setFile(new File(path));
                // The file's modification time is sent as the gather time; File.lastModified
                // returns 0 if the file does not exist.
                fileBean.setFileGatherTime(new File(path).lastModified());
                fileBeanList.add(fileBean);
                // Each accepted pick starts a new task and replaces the reference in
                // uploadAsyncTask; earlier tasks are not cancelled.
                uploadAsyncTask = new UploadAsyncTask();
                uploadAsyncTask.execute(fileBeanList);
            } else if (lowerPath.endsWith("gif")) {
                UI.showToast(this.getActivity(), "Gif图不支持");
            }
        }

        // The superclass is called for every result, after the pick has been handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 修改封面方法
     */

    private void updateExampleImg(String materialId) {
        Log.d("4399", "进入修改封面方法");
        // Storing the new id in the static field means a later rebuild of the view loads the new
        // cover through initEvent.
        ThemeInfoFragment.materialId = materialId;
        //加载封面
        Map<String, String> fileUrlMap = Common.getMaterialPath(1, materialId);
        String url = "";
        if (null != fileUrlMap) {
            url = fileUrlMap.get("small");
        }
        final String finalUrl = url;
        // This method runs on the AsyncTask worker thread, so the image load is posted to the UI
        // thread; if the fragment is detached, getActivity is null and the cover is not reloaded,
        // although materialId is already updated.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtils.getInstance().loadImageFromUrl(mActivity, finalUrl, mIvCover);
            }
        });
    }

    /**
     * 将选择的图片Uri转换为Bitmap
     */
    public static Bitmap getBitmapFormUri(Activity ac, String pathUri) throws FileNotFoundException, IOException {
        // The image is read twice through the content resolver: once for its size only, then again
        // to decode it scaled.
        Uri uri = Uri.parse(pathUri);
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;             //optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;

        // A size of -1 means the bounds could not be read, so null is returned without a full
        // decode.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;

        //图片分辨率以800x480为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比例 -----裁剪时变小    不变大
        int be = 1;//be=1表示不缩放
        // The sample size comes from the longer side only. For example, 3000x2000 gives 3000/480 =
        // 6.25, truncated to 6. A square image is scaled by its width.
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            // For a 1000x3000 portrait image, 3000/800 = 3.75 is truncated to a sample size of 3.
            be = (int) (originalHeight / hh);
        }
        // Keeps inSampleSize at least 1; images within 480x800 skip both branches and stay at 1.
        if (be <= 0) be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;             //optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);//此处的input就是对应已经从相册获取到的文件
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The first encode at quality 100 gives the starting size checked by the loop.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int byteCount = 100;
        // Re-encodes until the JPEG is at most 100 KB or quality 0 has been tried. Integer division means up to 102399 bytes
        // still passes (99 KB). The first pass repeats quality 100, then each pass drops it by 10:
        // 100, 90, 80 and so on.
        while (byteArrayOutputStream.toByteArray().length / 1024 > 100 && byteCount >= 0) {//循环判断如果压缩后图片是否大于100kb,大于继续压缩
            byteArrayOutputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, byteCount, byteArrayOutputStream);
            byteCount -= 10;
        }
        // The compressed JPEG bytes are decoded again, so the returned bitmap carries the lossy
        // compression rather than being the scaled bitmap itself.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()), null, null);
    }


    /**
     * Function : uploadPath 上传文件
     */

    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the UI thread and uploads only params[0]; it returns the raw response, or null
         * after any exception.
         */
        @Override
        protected String doInBackground(List<FileBean>... params) {
            // Only the percent callback is forwarded through publishProgress, and AsyncTask's
            // default onProgressUpdate does nothing with the values.
            HttpClientUtil.ProgressListener progressListener = new HttpClientUtil.ProgressListener() {
                @Override
                public void cumulative(long perCumulative) {

                }

                @Override
                public void progress(int percent) {
                    publishProgress((long) percent);
                }
            };
            String respose = null;
            try {
                // The user name and token go in the query string, with the file list sent by
                // FileUpload.post.
                respose = FileUpload.post(HttpRequestUrl.UPLOAD_URL + "?userName=" + User.userName + "&utoken=" + User.utoken, params[0], "utf-8", progressListener);
                // A response without "errCode" is returned without parsing and leaves the cover
                // unchanged.
                if (null != respose && !TextUtils.isEmpty(respose) && respose.contains("errCode")) {
                    JSONObject root = new JSONObject(respose);
                    String errCode = root.getString("errCode");
                    // Only errCode "0" updates the cover, and the new id is taken from the first
                    // entry of uploadResultList.
                    if (errCode.equals("0")) {
                        JSONArray uploadResultList = root.getJSONArray("uploadResultList");
                        JSONObject dataEntry = uploadResultList.getJSONObject(0);
                        final String materialId = dataEntry.getString("materialId");
                        updateExampleImg(materialId);
                    }
                }
                // The response is returned whether or not the upload succeeded; this task defines
                // no onPostExecute to use it.
                return respose;
            } catch (ConnectTimeoutException e) {
                // Catch order matters: HttpHostConnectException is a SocketException, so its catch
                // must precede that one. The final Exception catch handles JSON errors and
                // everything else with code 10000. Errors are not shown from this worker thread;
                // each is turned into a code for mHandler.
                mHandler.sendEmptyMessage(10002);
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                //异常 SocketTimeoutException
                mHandler.sendEmptyMessage(10003);
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
                //异常 HttpHostConnectException
                mHandler.sendEmptyMessage(10001);
                e.printStackTrace();
            } catch (IllegalStateException e) {
                mHandler.sendEmptyMessage(10000);
                e.printStackTrace();
            } catch (SocketException e) {
                mHandler.sendEmptyMessage(10000);
                e.printStackTrace();
            } catch (Exception e) {
                mHandler.sendEmptyMessage(10000);
                e.printStackTrace();
            }

            // This line is reached only after one of the exceptions above.
            return null;
        }
    }

    /**
     * 错误信息提示
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment,
        // so these toasts run there even when the message is sent from doInBackground.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Codes 10000 and 10001 show the same message; any other code is ignored.
                case 10000:
                    UI.showToast("无法连接网络");
                    break;
                case 10001:
                    UI.showToast("无法连接网络");
                    break;
                case 10002:
                    UI.showToast("连接超时");
                    break;
                case 10003:
                    UI.showToast("响应超时");
                    break;
            }


        }
    };
}
