/*
 * Shows and edits a channel's settings. It reads the channel id, name, introduction, privacy,
 * cover material id, admin flag and member count from the launching intent and fills the form. An
 * admin (isAdmin equal to "1") can change the name, introduction and cover; everyone else gets
 * read-only fields. A new cover is picked with the system image picker and uploaded on an
 * AsyncTask, and the returned material id replaces the materialId field. The save button sends
 * that id with the edited text and the privacy value held by ThemePermissionFragment through
 * ChannelCGI. Upload failures become message codes that mHandler shows as toasts.
 */
package com.cyterex.kindergartenParents.myres.theme;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.role.RoleActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.SettingInfoBean;
import com.cyterex.kindergartenParents.myres.theme.fragment.ThemeInfoFragment;
import com.cyterex.kindergartenParents.myres.theme.fragment.ThemeMemberFragment;
import com.cyterex.kindergartenParents.myres.theme.fragment.ThemePermissionFragment;
import com.cyterex.kindergartenParents.myres.theme.viewholder.PictureActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

/**
 * 圈主或成员设置主题界面
 */

public class ThemeSettingActivity extends FragmentActivity {

    private ImageView mIvCover, mIvBack;
    private View line;
    private RelativeLayout ral_save;
    private RelativeLayout rl_QRCode, rl_quit, rl_cover, rl_user, rl_pole;
    private LinearLayout ll_cover;

    private String[] mTitles = {"基本信息", "成员管理", "权限设置", "栏目管理"}; //页卡标题 顶部
    private EditText mEtTittle, mEtSynopsis;
    private ThemeMemberFragment themeMemberFragment;
    /**
     * Request code passed to requestPermissions when storage permission is missing in getPhoto.
     */
    private final int GET_SYSTEM_PHOTO = 6;
    private RelativeLayout rl_parent;
    /**
     * Holds the most recently started upload; each accepted picker result replaces it with a new
     * task.
     */
    private UploadAsyncTask uploadAsyncTask;
    private TextView tv_userCount;
    /**
     * Static, so a value set by one instance stays for the next one when its intent carries no
     * "isAdmin" extra; initEvent treats only "1" as admin.
     */
    public static String isAdmin = "";
    /**
     * Passed to setResult as the result code after a successful save, so the caller sees
     * resultCode 117.
     */
    private final int REQUEST_THEMESET_COMPLETE = 117; //结束本页面返回码
    //传递过来的数据
    private String channelId = "";
    private String channelName = "";
    private String materialId = "";
    private String introduce = "";
    private String privacy = "";
    private String userCount = "";
    /**
     * 提示处理
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 10000 and 10001 show the same text; 10000 covers IllegalStateException,
                // SocketException and any other exception from the upload, and 10001 covers
                // HttpHostConnectException.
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
    //从传递过来的bean类中获取各种信息
    private SettingInfoBean mBean;

    /**
     * 1 获取传递过来的数据  2 根据身份进行不同界面加载
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The steps must run in this order: initData fills isAdmin and the channel fields that
        // initEvent reads, and initView must find the views before initEvent and initListener use
        // them.
        setContentView(R.layout.them_setting_layout);
        LogUtil.Log_D("4399", "onCreate: " + isAdmin);
        initData();
        initView();
        initEvent();
        initListener();
    }

    /**
     * 找到所有控件
     */
    private void initView() {
        ral_save = (RelativeLayout) findViewById(R.id.ral_save);
        mIvBack = (ImageView) findViewById(R.id.theme_setting_back);
        line = findViewById(R.id.theme_setting_line);
        ll_cover = (LinearLayout) findViewById(R.id.theme_setting_ll_cover);
        rl_QRCode = (RelativeLayout) findViewById(R.id.rl_theme_QRCode);
        rl_quit = (RelativeLayout) findViewById(R.id.theme_setting_rl_quit);
        rl_cover = (RelativeLayout) findViewById(R.id.theme_setting_rl_cover);
        rl_user = (RelativeLayout) findViewById(R.id.theme_setting_rl_user);
        rl_pole = (RelativeLayout) findViewById(R.id.theme_setting_rl_pole);
        mIvCover = (ImageView) findViewById(R.id.theme_id_exampleImg);
        mEtTittle = (EditText) findViewById(R.id.theme_et_tittle);
        mEtSynopsis = (EditText) findViewById(R.id.theme_et_synopsis);
        tv_userCount = (TextView) findViewById(R.id.theme_setting_tv_userCount);
        rl_parent = (RelativeLayout) findViewById(R.id.theme_setting_parent);
        LogUtil.Log_D("4399", "initView: " + isAdmin);
    }

    /**
     * 添加数据及空间的初始化设置
     */
    private void initEvent() {
        // Any value other than "1", including the default "", takes the read-only branch.
        if (isAdmin.equals("1")) {
            ral_save.setVisibility(View.VISIBLE);
            ll_cover.setVisibility(View.VISIBLE);
            // Focus and the keyboard are requested 499 ms later rather than straight away in
            // onCreate, so the window is shown before showSoftInput runs.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mEtTittle.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mEtTittle.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEtTittle, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 499);

            // Returning false leaves the touch unconsumed, so the layout's own handling still runs
            // after focus is cleared and the keyboard hidden.
            rl_parent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mEtTittle.clearFocus();
                    mEtSynopsis.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    return false;
                }
            });

        } else {
            // The fields are disabled for non-admins, and their text is set to black so it stays
            // readable while disabled.
            mEtTittle.setEnabled(false);
            mEtTittle.setTextColor(Color.BLACK);
            mEtSynopsis.setEnabled(false);
            mEtSynopsis.setTextColor(Color.BLACK);
            line.setVisibility(View.GONE);
        }
        Map<String, String> map = null;
        String url = "";
        // Only the "small" entry of the path map is used; when the map is null the loader is
        // called with an empty url.
        map = Common.getMaterialPath(1, materialId);
        if (map != null) {
            url = map.get("small");
        }
        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(this, url, mIvCover);
        mEtTittle.setText(channelName);
        mEtSynopsis.setText(introduce);
        tv_userCount.setText(userCount);
    }

    /**
     * 从传递过来的数据中获取所有信息后封装到bean类中加载到第一个界面上
     */
    private void initData() {
        // Each extra is copied only when present; otherwise the field keeps its "" default. The
        // cover id is read under the key "materailId", spelled exactly as here.
        if (getIntent().hasExtra("channelId")) {
            channelId = getIntent().getStringExtra("channelId");
        }
        if (getIntent().hasExtra("channelName")) {
            channelName = getIntent().getStringExtra("channelName");
        }
        if (getIntent().hasExtra("introduce")) {
            introduce = getIntent().getStringExtra("introduce");
        }
        if (getIntent().hasExtra("privacy")) {
            privacy = getIntent().getStringExtra("privacy");
        }
        if (getIntent().hasExtra("materailId")) {
            materialId = getIntent().getStringExtra("materailId");
        }
        if (getIntent().hasExtra("isAdmin")) {
            isAdmin = getIntent().getStringExtra("isAdmin");
        }
        if (getIntent().hasExtra("userCount")) {
            userCount = getIntent().getStringExtra("userCount");
        }
        // The bean carries everything except userCount and is handed to ThemeInfoFragment through
        // a static setter, so the fragment's data exists before any view is set up.
        mBean = new SettingInfoBean();
        mBean.setChannelId(channelId);
        mBean.setChannelName(channelName);
        mBean.setIntroduce(introduce);
        mBean.setPrivacy(privacy);
        mBean.setMaterailId(materialId);
        mBean.setIsAdmin(isAdmin);
        ThemeInfoFragment.setData(mBean);
    }

    private void initListener() {
        ral_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获得三个可编辑的信息
                channelName = String.valueOf(mEtTittle.getText());
                introduce = String.valueOf(mEtSynopsis.getText());
                // String.valueOf turns a null privacy from the fragment into the text "null".
                // materialId is the intent's value unless an upload since then has replaced it.
                privacy = String.valueOf(ThemePermissionFragment.getPrivacy());

                Map<String, String> map = new HashMap<String, String>();
                map.put("channelId", channelId);//频道ID
                map.put("channelName", channelName);//频道名称
                map.put("materialId", materialId);//封面图片的materialId
                map.put("introduce", introduce); //频道描述
                map.put("privacy", privacy);//频道私密性
                // The activity finishes only in the success callback and only when errCode is 0;
                // the error callback does nothing.
                ChannelCGI.editChannelInfo(map, editChannelInfoSuccessListener(), editChannelInfoErrorListener());
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Slides out to the right; the hardware back key in onKeyDown uses a different
                // exit animation.
                overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_right);
            }
        });
        /**
         * 点击二维码，跳转查看大图
         */
        rl_QRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(Application.getActivity(), PictureActivity.class);
                it.putExtra("channelId", channelId);
                startActivity(it);
            }
        });
        //退出
        rl_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("channelId", channelId);
                // Removes the current user, identified by User.userId, from this channel, which is
                // how quitting is done.
                map.put("targetUserId", User.userId);
                ChannelCGI.removeChannelUser(map, removeChannelUserSuccessListener(), removeChannelUserErrorListener());
            }
        });
        //小头像处理
        rl_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhoto();
            }
        });
        //成员管理
        rl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // channelName, introduce and privacy hold the intent values, or the values read at
                // the last save click; edits typed since then are not passed on.
                Bundle bundle = new Bundle();
                bundle.putString("channelId", channelId);
                bundle.putString("channelName", channelName);
                bundle.putString("introduce", introduce);
                bundle.putString("privacy", privacy);
                bundle.putString("isAdmin", isAdmin);
                bundle.putString("userCount", userCount);
                Common.locationActivity(ThemeSettingActivity.this, ThemeMemberActivity.class, bundle);
            }
        });
        //角色栏目界面
        rl_pole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UI.showToast("跳转角色界面");
                Bundle bundle = new Bundle();
                bundle.putString("channelId", channelId);
                bundle.putString("isAdmin", isAdmin);
                Common.locationActivity(ThemeSettingActivity.this, RoleActivity.class, bundle);
            }
        });
    }

    /**
     * 获取系统图片
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void getPhoto() {
        // Below API 23 the picker opens at once. From API 23 on, a missing permission only
        // triggers the request, and the picker does not open in that call, so the user has to tap
        // again after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Application.getActivity().getApplication(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(Application.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        GET_SYSTEM_PHOTO);
            } else {
                clickMater();
            }
        } else {
            clickMater();
        }
    }

    /**
     * 选择一个图片按钮并回调图片路径，然后准备上传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled when the result is OK. In this class only clickMater starts
        // an activity for a result, with code 1.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = Uri2Path.getImageAbsolutePath(Application.getActivity(), uri);
            // The extension is compared in lower case, so "JPG" or "PNG" also match.
            String lowerPath = path.toLowerCase(Locale.ROOT);
            // For example, "IMG.PNG" becomes "img.png" and is uploaded; ".gif" shows a toast; any
            // other ending such as ".webp" is ignored without a message.
            if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                // The upload takes a list, so the single picked file is wrapped with its
                // last-modified time as the gather time.
                List<FileBean> beans = new ArrayList<>();
                FileBean fileBean = new FileBean();
                fileBean.setFile(new File(path));
                fileBean.setFileGatherTime(new File(path).lastModified());
                beans.add(fileBean);
                uploadAsyncTask = new UploadAsyncTask();
                uploadAsyncTask.execute(beans);
            } else if (lowerPath.endsWith("gif")) {
                UI.showToast(Application.getActivity(), "Gif图不支持");
            }
        }
        // super is called after local handling so fragments hosted by this FragmentActivity still
        // receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传成功后更新封面图片
     */
    private void updateExampleImg(final String materialId) {
        // Runs on the upload's background thread, called from doInBackground.
        LogUtil.Log_D("4399", "进入修改封面方法");
        // Setting the field is what makes the next save send the new cover; the server keeps the
        // old cover until save succeeds.
        this.materialId = materialId;
        Map<String, String> map = null;
        final String url;
        map = Common.getMaterialPath(1, materialId);
        if (map != null) {
            url = map.get("small");
        } else {
            url = "";
        }

        // The image load touches mIvCover, so it is posted to the main thread rather than run on
        // the background thread that called this method.
        Application.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtils.getInstance().loadHeadImageFromUrl(getApplicationContext(), url, mIvCover);
            }
        });
    }

    /**
     * 异步线程上传图片到服务器并获得返回值
     */
    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(List<FileBean>... lists) {
            HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
                @Override
                public void progress(int progress) {
                    publishProgress((long) progress);
                }

                @Override
                public void cumulative(long size) {

                }
            };
            try {
                String response = FileUpload.post(HttpRequestUrl.UPLOAD_URL + "?userName=" + User.userName + "&utoken="
                        + User.utoken,
                        lists[0], "utf-8", listener);
                // The material id is taken only when the body contains "errCode", that field is
                // the string "0", and the first entry of uploadResultList has a materialId; in any
                // other case the cover stays unchanged.
                if (response != null && !TextUtils.isEmpty(response)) {
                    if (response.contains("errCode")) {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("errCode").equals("0")) {
                            String materialId = object.getJSONArray("uploadResultList").getJSONObject(0).getString("materialId");
                            updateExampleImg(materialId);
                        }
                    }
                }
                // The raw response is returned whether or not the cover was updated, and nothing
                // here reads the returned value.
                return response;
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
            return null;
        }
    }

    /**
     * 选择图片按钮
     */
    private void clickMater() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 brings the chosen image back to onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * 修改频道信息的回调方法
     */
    private Callback editChannelInfoSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject object) {
                try {
                    // errCode is read with getInt and compared with 0. A reply without errCode, or
                    // with a non-zero value, shows the server's msg, and optString gives "" when
                    // msg is absent.
                    if (object.has("errCode") && object.getInt("errCode") == 0) {
                        // The event is posted only once the server has accepted the save.
                        MessageEvent materialChangeEvent = new MessageEvent("ThemeMaterialChange");
                        // The event carries the current materialId, which is the uploaded one if a
                        // new cover was set, so listeners can refresh the cover and channel.
                        materialChangeEvent.setMaterialId(materialId);
                        materialChangeEvent.setChannelId(channelId);
                        EventBus.getDefault().post(materialChangeEvent);
                        UI.showToast("设置保存成功");
                        setResult(REQUEST_THEMESET_COMPLETE);
                        finish();
                    } else {
                        UI.showToast(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback editChannelInfoErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {

            }
        };
    }

    /**
     * On success the topic discussion screen is told which channel was left, and the channel
     * activity registered as "ThemeActivity" is closed along with this one.
     */
    private Callback removeChannelUserSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject object) {
                try {
                    if (object.has("errCode") && object.getInt("errCode") == 0) {
                        MessageEvent m = new MessageEvent("ThemeSettingActivity2TopicDiscussFragment");//从本activity到fragment的信息通知
                        m.setChannelId(channelId);
                        EventBus.getDefault().post(m);
                        // Finishing the channel screen first keeps the user from returning to a
                        // channel they have just quit.
                        SysApplication.getInstance().finishActivity("ThemeActivity"); //退出成功后关闭频道界面
                        finish();
                    } else {
                        UI.showToast(object.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback removeChannelUserErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {

            }
        };
    }

    /**
     * 返回按钮直接结束本页面后动画效果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key finishes here, with an in-right/out-left animation; every key, back
        // included, is still passed to super.onKeyDown afterwards.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.activity_in_right, R.anim.activity_out_left);
        }
        return super.onKeyDown(keyCode, event);
    }
}
