/*
 * Shows the user's head picture and a nickname joined with duty, loaded through UserCGI.userDetail
 * when the activity starts and again on each new intent, and lets the user replace the head
 * picture. Replacing it runs a chain: a click requests storage permission through MPermission, a
 * grant opens the system picker, onActivityResult keeps jpg, jpeg or png paths and starts
 * UploadAsyncTask, and a successful upload passes its materialId to updateHeadPic, which posts it
 * to user/updateUser. Background steps report only through codes sent to mHandler, which stops the
 * upload animation, updates User.headPic and the view, and posts EventBus messages. The identity
 * row opens CompleteInfoActivity.
 */
package com.cyterex.kindergartenParents.myres.myinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.util.Util;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.completeinfo.CompleteInfoActivity;
import com.cyterex.kindergartenParents.myres.localdata.ExceptionCode;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.HttpUtils;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.MPermission;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, MPermission.PermissionListener {

    private View mBack;
    private View mLayerIcon;
    private View mLayerNick;
    private ImageView mIcon;
    private TextView mNickName;

    /**
     * Holds the latest upload task; a new one is created for each accepted image.
     */
    private UploadAsyncTask uploadAsyncTask;
    private ImageView mIv_anim;
    /**
     * Set by loadAnimation and read by stopAnimation.
     */
    private AnimationDrawable mAnim;
    // 未选择图片
    private static final int NOT_PIC = 1;
    // 更新成功
    private static final int UPDATE_OK = 0;
    // 更新失败
    private static final int UPDATE_FAIL = 2;
    // 获取系统相册
    private final int GET_SYSTEM_PHOTO = 6;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_info_back:// 返回
                finish();
                break;
            case R.id.myinfo_id_head_image_layout:// 头像
                // GET_SYSTEM_PHOTO travels with the permission request; once READ_EXTERNAL_STORAGE
                // is granted, onPermissionGrant opens the picker.
                MPermission.requestPermission(MyInfoActivity.this, this, GET_SYSTEM_PHOTO,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.ral_myinfo_identity:// 家长身份
                // The only extra passed is fromAct set to "MyInfoActivity".
                Bundle bundle = new Bundle();
                bundle.putString("fromAct", "MyInfoActivity");
                Common.locationActivity(this, CompleteInfoActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onPermissionGrant(int requestCode, List<String> list) {
        // Opens the picker for any granted request code, since this is the only permission request
        // made in this class.
        updateHeadPicClick();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> list, List<String> list1) {
        // Single-button notice: btnNoText is empty and the yes button only closes the dialog.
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

    @Override
    public void onPermissionExplain(int requestCode, List<String> list) {
        UI.showToast(this, "打开相册需要读取本机权限");
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The loading indicator is closed in the success callback's finally block and in the error callback.
        UserCGI.userDetail(new HashMap(), reqSuccessListener(), reqErrorListener());
        showLoading();
    }

    private Callback<JSONObject> reqSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject object) {
                try {
                    // Only errCode 0 fills the view; other codes leave the current nickname and
                    // picture while finally still closes the loading indicator.
                    if (object.getInt("errCode") == 0) {
                        JSONObject data = object.getJSONObject("data");
                        JSONObject detail = data.getJSONObject("detail");
                        String userNick = detail.optString("userNick");
                        String imageId = Common.trim(detail.optString("imageId"));
                        // duty uses getString, so a detail without duty throws JSONException and
                        // skips the picture and nickname updates; userNick and imageId use
                        // optString and fall back to empty.
                        String duty = Common.trim(detail.getString("duty"));
                        loadHeadPicByMaterialId(imageId);
                        userNick = userNick != null ? userNick : "";
                        // Appends duty unless the nickname already contains it: "Lily" with
                        // "Mother" shows "LilyMother", while "LilyMother" stays as is; an empty
                        // duty is contained in any string and adds nothing.
                        String suffix = userNick.contains(duty) ? "" : duty;
                        mNickName.setText(userNick + suffix);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    closeLoading();
                }
            }
        };
    }

    private Callback<VolleyError> reqErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                closeLoading();
                UI.showToast("数据访问异常，请稍候重试");
            }
        };
    }

    private void initView() {
        // 返回
        mBack = findViewById(R.id.activity_my_info_back);
        mBack.setOnClickListener(this);
        // 加载动画图片
        mIv_anim = (ImageView) findViewById(R.id.myinfo_iv_anim);
        // 头像
        mLayerIcon = findViewById(R.id.myinfo_id_head_image_layout);
        mLayerIcon.setOnClickListener(this);
        mIcon = (ImageView) findViewById(R.id.myinfo_id_head_image);
        // 家长昵称
        mLayerNick = findViewById(R.id.ral_myinfo_identity);
        mLayerNick.setOnClickListener(this);
        mNickName = (TextView) findViewById(R.id.myinfo_id_nicl_name);
    }

    /***************** 添加上传头像图片的功能 ******************/

    /**
     * 头像点击响应事件
     */
    private void updateHeadPicClick() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    /**
     * 重新设置头像
     */
    private void updateHeadPic(final String imageId) {
        // The picture is sent as the materialId returned by the upload, not as file data.
        String url = Application.DOMAIN + Application.PROXY + "user/updateUser?userName=" + User.userName + "&utoken="
                + User.utoken;
        String body = "imageId=" + imageId;
        try {
            HttpUtils.doPostAsyn(url, body, new HttpUtils.CallBack() {

                @Override
                public void onRequestComplete(String result) {
                    if (result != null && !TextUtils.isEmpty(result)
                            && result.contains("errCode")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String errCode = jsonObject.getString("errCode");
                            // On errCode "0" the handler gets imageId and a big-picture URL, the
                            // same bundle is saved through User.saveUser, and an EventBus message
                            // asks listeners to refresh the head picture.
                            if (errCode.equals("0")) {
                                Message msg = new Message();
                                msg.what = UPDATE_OK;

                                Bundle bundle = new Bundle();
                                bundle.putString("imageId", "" + imageId);
                                bundle.putString("headPic", Common.getBigPicUrl(imageId, 1));
                                msg.setData(bundle);

                                mHandler.sendMessage(msg);

                                MessageEvent messageEvent = new MessageEvent("refreshUserHeadPic");

                                // 缓存头像信息
                                User.saveUser(bundle);

                                // 发送消息，刷新头像
                                EventBus.getDefault().post(messageEvent);
                                // Returning here keeps the success path from reaching the
                                // UPDATE_FAIL below, which covers empty replies, non-zero errCode
                                // and JSON errors alike.
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    mHandler.sendEmptyMessage(UPDATE_FAIL);
                }
            });
        } catch (Exception e) {
            // An exception while starting the request also reports UPDATE_FAIL, so the upload
            // animation stops.
            mHandler.sendEmptyMessage(UPDATE_FAIL);
            e.printStackTrace();
        }
    }

    /**
     * 加载用户头像
     */
    private void loadHeadPicByUrl(String url) {
        // isDestroyed exists from API 17, so on older devices the picture is not loaded at all; on
        // newer ones loading into a destroyed activity is skipped.
        if (Build.VERSION.SDK_INT >= 17 && !isDestroyed()) {
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(this, url, mIcon);
        }
    }

    private void loadHeadPicByMaterialId(String materialId) {
        // Head pictures on this screen use the small rendition of the material.
        String url = MaterialUtils.getImageUrlByMaterialId(materialId, MaterialUtils.PicType.small);
        loadHeadPicByUrl(url);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 将新建的Activity添加到管理器中
        SysApplication.getInstance().addActivity(this);
        // Views must be bound before getUserInfo, whose callback writes to mNickName and mIcon.
        initView();
        getUserInfo();
    }

    /**
     * Created while the activity is constructed on the main thread, so every code posted from the
     * upload task or HTTP callbacks is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOT_PIC:
                    Toast.makeText(getApplicationContext(), "请选择图片",
                            Toast.LENGTH_SHORT).show();
                    break;
                case UPDATE_OK:
                    stopAnimation();
                    // The displayed and cached picture is rebuilt from the message's imageId as a
                    // small URL, not taken from the big headPic URL in the same bundle.
                    User.headPic = ImageUtil.getURL_small((String) msg.getData().get("imageId"));
                    loadHeadPicByUrl(User.headPic);
                    // 将头像信息传递到成长吧
                    EventBus.getDefault().post(new MessageEvent("MySettingActivity2GrowFragment"));
                    break;
                case UPDATE_FAIL:
                    stopAnimation();
                    Toast.makeText(getApplicationContext(), "头像上传失败，请稍候重试",
                            Toast.LENGTH_SHORT).show();
                    break;
                case ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION: {
                    Toast.makeText(getApplicationContext(), "连接超时",
                            Toast.LENGTH_SHORT).show();
                }
                break;

                case ExceptionCode.SOCKET_TIMEOUT_EXCEPTION: {
                    stopAnimation();
                    Toast.makeText(getApplicationContext(), "响应超时",
                            Toast.LENGTH_SHORT).show();
                }
                break;

                case ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION: {
                    stopAnimation();
                    Toast.makeText(getApplicationContext(), "无法连接网络",
                            Toast.LENGTH_SHORT).show();
                }
                break;

                case ExceptionCode.EXCEPTION: {
                    stopAnimation();
                    Toast.makeText(getApplicationContext(), "无法连接网络",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to MPermission together with this activity as its
        // PermissionListener.
        MPermission.onRequetPermissionResult(requestCode, permissions, grantResults, MyInfoActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return without touching any state; data is read only for
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Converts the content URI into a file path, which is both the input to the extension test
        // and the file to upload.
        String imagePath = Uri2Path.getImageAbsolutePath(this, data.getData());

        // Only paths ending in jpg, jpeg or png, in any case, are uploaded; anything else shows
        // the "请选择图片" toast.
        String lowerPath = imagePath.toLowerCase(Locale.ROOT);
        if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg")
                || lowerPath.endsWith("png")) {
            List<FileBean> imgList = new ArrayList<>();
            FileBean fileBean = new FileBean();

            File file = new File(imagePath);
            fileBean.setFile(file);
            // Each upload sends one FileBean carrying the file and its last-modified time.
            fileBean.setFileGatherTime(file.lastModified());

            imgList.add(fileBean);

            // 执行图片上传
            uploadAsyncTask = new UploadAsyncTask();
            // The upload runs off the main thread; the animation started below is stopped when
            // UPDATE_OK, UPDATE_FAIL or a network error code arrives.
            uploadAsyncTask.execute(imgList);

            // 加载动画
            loadAnimation();

        } else {
            mHandler.sendEmptyMessage(NOT_PIC);
        }
    }

    /**
     * The result is the raw server reply, or null after an exception; int progress values are
     * widened to long.
     */
    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(List<FileBean>... params) {

            // Both callbacks log under the "uplpad" tag; progress is also passed to
            // publishProgress.
            HttpClientUtil.ProgressListener progressListener = new HttpClientUtil.ProgressListener() {

                @Override
                public void cumulative(long cumulative) {
                    LogUtil.Log_I("uplpad", String.valueOf(cumulative));
                }

                @Override
                public void progress(int progress) {
                    LogUtil.Log_I("uplpad", String.valueOf(progress));
                    publishProgress((long) progress);

                }
            };
            try {
                String url = HttpRequestUrl.UPLOAD_URL + "?userName="
                        + User.userName + "&utoken=" + User.utoken;

                // Blocking network call with utf-8 charset, allowed here because doInBackground
                // runs off the main thread.
                String result = FileUpload.post(url,
                        params[0], "utf-8", progressListener);

                if (result != null && !TextUtils.isEmpty(result)
                        && result.contains("errCode")) {

                    JSONObject json = new JSONObject(result);

                    String errCode = json.getString("errCode");
                    if (errCode.equals("0")) {

                        // Only the first entry of uploadResultList is read, matching the single
                        // file sent; its materialId becomes the new head image id.
                        JSONArray infoList = json.getJSONArray("uploadResultList");
                        String imageId = infoList.getJSONObject(0).optString("materialId");

                        // Success chains into updateHeadPic and returns, so the UPDATE_FAIL below
                        // is sent only for empty replies or a non-zero errCode.
                        updateHeadPic(imageId);
                        return result;
                    }
                }
                mHandler.sendEmptyMessage(UPDATE_FAIL);
                return result;
            } catch (SocketTimeoutException e) {
                mHandler.sendEmptyMessage(ExceptionCode.SOCKET_TIMEOUT_EXCEPTION);
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
                mHandler.sendEmptyMessage(ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION);
                e.printStackTrace();
            } catch (Exception e) {
                mHandler.sendEmptyMessage(ExceptionCode.EXCEPTION);
                e.printStackTrace();
            }

            return null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the nickname and picture whenever an existing instance receives a new intent.
        getUserInfo();
    }

    /**
     * 加载动画
     */
    public void loadAnimation() {
        mIv_anim.setVisibility(View.VISIBLE);
        mIv_anim.setImageResource(R.drawable.upload_anim);
        // The drawable from upload_anim is cast to AnimationDrawable and kept so stopAnimation can
        // stop it.
        mAnim = (AnimationDrawable) mIv_anim.getDrawable();
        mAnim.start();
    }

    /**
     * 关闭动画
     */
    public void stopAnimation() {
        // Requires loadAnimation to have run first; each handler branch calling this follows an
        // upload started in onActivityResult.
        mAnim.stop();
        mIv_anim.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry added in initActivity.
        SysApplication.getInstance().removeActivity(this);
        LogUtil.Log_D("ImageLoaderUtils", "--------MyInfo---onDestroy, isOnMainThread: " + Util.isOnMainThread());
        // The image loader is cleared only on the main thread and only when the activity is
        // destroyed without finishing.
        if (Util.isOnMainThread() && !isFinishing()) {
            ImageLoaderUtils.getInstance().clear();
        }
    }

    @Override
    protected int getRootViewResourceId() {
        // Layout resource for this screen, returned to BaseActivity through this override.
        return R.layout.myinfo_template_main;
    }

}
