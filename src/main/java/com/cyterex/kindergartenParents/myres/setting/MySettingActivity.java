/*
 * Settings screen that lets the parent open the profile and version pages, replace the growth
 * cover picture, and log out. Changing the cover runs as a chain: a tap requests storage
 * permission, a grant opens the system image picker, the picked file is checked by suffix and
 * uploaded on an AsyncTask, and the returned material id is then posted to the user-update
 * endpoint. Background steps never touch views directly. They send codes to mHandler, which shows
 * toasts and stops the upload animation. On success it also stores the new cover URL in User.cover
 * and broadcasts EventBus events.
 */
package com.cyterex.kindergartenParents.myres.setting;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageViewThree;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.HttpUtils;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.myinfo.MyInfoActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.MPermission;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the permission listener so MPermission can call back onPermissionGrant,
 * onPermissionDenied or onPermissionExplain after the runtime request made in
 * checkLocationPermission.
 */
public class MySettingActivity extends BaseActivity implements MPermission.PermissionListener{

    private View setting_id_navleft;
    private RelativeLayout setting_id_info;
    private RelativeLayout rl_layout, rl_changecover;
    private RelativeLayout ral_version;
    private Button btn_exit;
    private View ll_tittleBar;
    private ImageView mIv_anim;
    private View line1, line2, line3;
    /**
     * Message codes for mHandler. The error codes 10000 to 10003 are sent only from
     * UploadAsyncTask and are handled in the same switch.
     */
    private static final int NOT_PIC = 1;
    private static final int UPDATE_OK = 0;
    private static final int UPDATE_FAIL = 2;
    private RoundImageViewThree riv_cover;
    private AnimationDrawable mAnim;
    private UploadAsyncTask uploadAsyncTask;
    private ImageView image_point;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to the
     * main thread's looper. That is why the upload task and the network callback report through it
     * instead of touching views themselves.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOT_PIC:
                    Toast.makeText(MySettingActivity.this.getApplicationContext(), "请选择图片", Toast.LENGTH_SHORT).show();
                    break;

                case UPDATE_OK:
                    stopAnimation();
                    // Reads the id under the same "growCoverId" bundle key that updateCover
                    // writes. It converts the id to the large-image URL and keeps it in
                    // User.cover, which initEvent loads when the screen next opens.
                    User.cover = ImageUtil.getURL_big((String) msg.getData().get("growCoverId"));
                    ImageLoaderUtils.getInstance().loadImageFromUrl(MySettingActivity.this, User.cover, riv_cover);
                    // Tells the grow screen to refresh. A second event carrying the id is posted
                    // from updateCover itself.
                    EventBus.getDefault().post(new MessageEvent("MySettingActivity2GrowFragment"));
                    break;
                case UPDATE_FAIL:
                    stopAnimation();
                    break;
                // 10000 covers socket, illegal-state and any other exception, and 10001 a refused
                // host connection. Both show the same toast.
                case 10000:
                    Toast.makeText(MySettingActivity.this.getApplicationContext(), "无法连接网络", Toast.LENGTH_SHORT).show();
                    stopAnimation();
                    break;
                case 10001:
                    Toast.makeText(MySettingActivity.this.getApplicationContext(), "无法连接网络", Toast.LENGTH_SHORT).show();
                    stopAnimation();
                    break;
                // 10002 comes from a connect timeout and 10003 from a read timeout during the
                // upload.
                case 10002:
                    Toast.makeText(MySettingActivity.this.getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
                    stopAnimation();
                    break;
                case 10003:
                    Toast.makeText(MySettingActivity.this.getApplicationContext(), "响应超时", Toast.LENGTH_SHORT).show();
                    stopAnimation();
                    break;

            }
        }
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Registers in the app-wide activity list. onDestroy removes it again, so the two calls
        // must stay paired.
        SysApplication.getInstance().addActivity(this);
        this.initView();
        this.initData();
        this.initEvent();
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.setting_layout_ll);
        ll_tittleBar = findViewById(R.id.setting_tittleBar);
        mIv_anim = (ImageView) findViewById(R.id.mysetting_iv_anim);
        line1 = findViewById(R.id.setting_line1);
        line2 = findViewById(R.id.setting_line2);
        line3 = findViewById(R.id.setting_line3);
        setting_id_info = (RelativeLayout) findViewById(R.id.rela_myinfo);
        rl_changecover = (RelativeLayout) findViewById(R.id.my_setting_rl_changecover);
        setting_id_navleft = findViewById(R.id.setting_id_navleft);
        ral_version = (RelativeLayout) findViewById(R.id.ral_version);
        btn_exit = (Button) findViewById(R.id.setting_id_exit_login);
        image_point = (ImageView) findViewById(R.id.mySetting_version_image_point);
        riv_cover = (RoundImageViewThree) findViewById(R.id.my_setting_riv_cover);
        // The update flag is read only once here, so the dot does not change while this screen
        // stays open.
        if (MainActivity.isNeedUpdate){
            image_point.setVisibility(View.VISIBLE);
        }else {
            image_point.setVisibility(View.INVISIBLE);
        }


    }

    private void initData() {

    }

    private void initEvent() {
        setting_id_navleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        ral_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.locationActivity(MySettingActivity.this, VersionInfoActivity.class);
            }
        });
        rl_changecover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermission();
            }
        });

        setting_id_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Common.locationActivity(MySettingActivity.this, MyInfoActivity.class);
            }

        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout order: clear the in-memory user, stop push, notify subscribers, wipe
                // stored preferences and open login, then close this screen.
                User.unsaveUser();
                XGPushManager.unregisterPush(getApplicationContext());
                EventBus.getDefault().post(new MessageEvent("loginOut"));//发送
                signOut();
                finish();
            }
        });
        // Loads the cover held in User.cover. The UPDATE_OK case reloads this same view after a
        // change.
        ImageLoaderUtils.getInstance().loadImageFromUrlNoPlaceHolder(this, User.cover, riv_cover);
    }

    private void signOut() {
        // commit() writes synchronously, so both preference files are empty before LoginActivity
        // starts. Mode 0 is MODE_PRIVATE.
        this.getSharedPreferences("config", 0).edit().clear().commit();
        this.getSharedPreferences("cloud_sign", 0).edit().clear().commit();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to MPermission, which calls back one of the three listener methods
        // below.
        MPermission.onRequetPermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.setting_template_main;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. A cancelled pick does nothing, and data is read only after a
        // success.
        if (resultCode == RESULT_OK) {// 响应成功
            Uri uri = data.getData();// 获得图片的uri
            // Turns the content URI into a file path. The path must name a local file, because it
            // is wrapped in File for the upload.
            String imagePath = Uri2Path.getImageAbsolutePath(this, uri);
            // The suffix test ignores case, so ".JPG" or ".PNG" is a picture too.
            String lowerPath = imagePath.toLowerCase(Locale.ROOT);
            // For example, "/sdcard/a.gif" fails all three tests and only a toast is shown, while
            // "/sdcard/a.JPEG" becomes "/sdcard/a.jpeg" and is uploaded.
            if (!lowerPath.endsWith("jpg") && !lowerPath.endsWith("jpeg") && !lowerPath.endsWith("png"))
                mHandler.sendEmptyMessage(NOT_PIC);
            else {
                // The upload API takes a list, and here it always holds exactly the one picked
                // file with its last-modified time.
                List<FileBean> files = new ArrayList<>();

                FileBean fb = new FileBean();
                fb.setFile(new File(imagePath));
                fb.setFileGatherTime(new File(imagePath).lastModified());
                files.add(fb);
                uploadAsyncTask = new UploadAsyncTask();
                uploadAsyncTask.execute(files);
                // Started after execute, and stopped by the UPDATE_OK, UPDATE_FAIL or error-code
                // message. mAnim is set only here, and stopAnimation relies on it.
                loadAnimation();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateHeadPicClick() {
        Intent intent = new Intent();
        intent.setType("image/*");// 选择图片
        intent.setAction(Intent.ACTION_GET_CONTENT);// 得到图片的uri
        // Request code 1; onActivityResult does not check it.
        this.startActivityForResult(intent, 1);
    }

    private void checkLocationPermission(){
        int REQUEST_PERMISSION_CODE = 100;

        // Requests storage read access, together with one other permission, under code 100. The
        // picker opens only from onPermissionGrant.
        MPermission.requestPermission(this,this,REQUEST_PERMISSION_CODE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);

    }

    @Override
    public void onPermissionGrant(int requestCode, List<String> grantPermissions) {
        // Opens the picker whichever permissions in the list were granted.
        updateHeadPicClick();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> DeniedPermission, List<String> permanentlyDeniedPermissions) {
        UI.showToast("请开启读取存储权限");
    }

    @Override
    public void onPermissionExplain(int requestCode, List<String> explainPermissions) {
        UI.showToast("更换封面功能需要读取存储权限");
    }

    private void updateCover(final String growCoverId) {
        // userName and utoken go in the query string, and the new id goes in the form body.
        String requestUrl = Application.DOMAIN + Application.PROXY + "user/updateUser?userName="
                + User.userName + "&utoken=" + User.utoken;
        // 设置发送参数
        String params = "growCoverId=" + growCoverId;
        try {
            HttpUtils.doPostAsyn(requestUrl, params, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    // Bodies without "errCode" are skipped before JSON parsing. Any failure only
                    // stops the animation, without telling the user.
                    if (result != null && !TextUtils.isEmpty(result) && result.contains("errCode")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only errCode "0" counts as success. Any other code, a parse error or
                            // a null body ends at UPDATE_FAIL below.
                            if (jsonObject.getString("errCode").equals("0")) {
                                Message message = new Message();
                                message.what = UPDATE_OK;
                                Bundle b = new Bundle();
                                b.putString("growCoverId", growCoverId + "");
                                message.setData(b);
                                mHandler.sendMessage(message);
                                MessageEvent event = new MessageEvent("refreshGrowCover");
                                event.setGrowCoverId(String.valueOf(growCoverId));
                                EventBus.getDefault().post(event);
                                // Returning here keeps the UPDATE_FAIL message below from also
                                // being sent.
                                return;
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    mHandler.sendEmptyMessage(UPDATE_FAIL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the file upload off the main thread. The parameter is the one-file list built in
     * onActivityResult, and only params[0] is sent.
     */
    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(List<FileBean>... params) {
            HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
                @Override
                public void progress(int amount) {
                    LogUtil.Log_I("uplpad", String.valueOf(amount));
                    // Each progress amount is logged and published, while cumulative totals are
                    // only logged.
                    publishProgress((long) amount);
                }

                @Override
                public void cumulative(long amount) {
                    LogUtil.Log_I("uplpad", String.valueOf(amount));
                }
            };
            try {
                String result = FileUpload.post(HttpRequestUrl.UPLOAD_URL + "?userName=" + User.userName
                        + "&utoken=" + User.utoken, params[0], "utf-8", listener);
                if (result != null && !TextUtils.isEmpty(result) && result.contains("errCode")) {
                    JSONObject jsonObj = new JSONObject(result);

                    if (jsonObj.getString("errCode").equals("0")) {
                        // On success the first entry of uploadResultList supplies materialId,
                        // which becomes the cover id. An empty or missing list throws
                        // JSONException, which is caught below as code 10000.
                        JSONArray jsonArray = jsonObj.getJSONArray("uploadResultList");
                        JSONObject object = jsonArray.getJSONObject(0);
                        String growCoverId = object.getString("materialId");
                        // Starts the second request. The animation keeps running until that
                        // request reports back through mHandler.
                        updateCover(growCoverId);
                        return result;
                    }
                }
                // Reached for a null body, a body without errCode, or a non-zero errCode.
                mHandler.sendEmptyMessage(UPDATE_FAIL);
                return result;
            } catch (ConnectTimeoutException e) {
                mHandler.sendEmptyMessage(10002);
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                mHandler.sendEmptyMessage(10003);
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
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
            // Null is returned only after an exception. The success and failure paths above return
            // the raw body.
            return null;
        }

    }

    public void loadAnimation() {
        mIv_anim.setVisibility(View.VISIBLE);
        mIv_anim.setImageResource(R.drawable.upload_anim);
        // The cast requires upload_anim to be an animation-list drawable. mAnim is kept so that
        // stopAnimation can stop it.
        mAnim = (AnimationDrawable) mIv_anim.getDrawable();
        mAnim.start();
    }

    public void stopAnimation() {
        // Called from the handler on success, on failure and on every error code. GONE removes the
        // image from the layout.
        mAnim.stop();
        mIv_anim.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }
}
