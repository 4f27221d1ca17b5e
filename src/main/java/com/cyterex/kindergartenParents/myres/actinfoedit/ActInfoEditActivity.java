/*
 * Edits an existing activity's title, music album and privacy, and can replace its example image
 * by uploading a picked photo. Each onResume reloads the activity details from the server, and the
 * endpoint depends on fromActivity. That reload is skipped once when onNewIntent brings back a
 * music choice for the MyFragment flow, so the choice is not overwritten. Saving sends title,
 * musicMaterialId and privacy, and on success mHandler's message 0 either broadcasts or reopens
 * SubjectEditActivity, then finishes. Picking an image runs permission check, system picker,
 * onActivityResult, then UploadAsyncTask. A successful upload calls updateExampleImg, which saves
 * the new materialId and reloads the details.
 */
package com.cyterex.kindergartenParents.myres.actinfoedit;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.utils.BroadCastUtil;
import com.cyterex.kindergartenParents.myres.localdata.ExceptionCode;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.musicselect.MusicSelectActivity;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改活动标题、专辑、隐私
 */
public class ActInfoEditActivity extends Activity {
    //活动主体模块
    private ActinfoeditMain main;
    //活动标题
    private EditText activityTitle;
    //专辑
    private TextView TitleAlbum;
    //隐私单选组件（RadioGroup）
    private RadioGroup radioGroup;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult. The
     * picker itself uses request code 1.
     */
    private final int GET_SYSTEM_PHOTO = 0x06;


    //隐私
    private int privacy = 1;
    //选择图片时的活动标题
    private String editTextString = "";
    //活动id
    private String activityId;
    //从MyFragment/ActEditActivity界面中传递过来到标识
    private String fromActivity = "";
    //传回的专辑名称
    private String albumMusicName = "";
    //传回的音乐素材id
    private String musicMater = "";
    private UploadAsyncTask uploadAsyncTask;
    /**
     * subjectId, materialId and parseId are filled from the detail response. subjectId goes back
     * with every save, and parseId only with the image save in updateExampleImg.
     */
    private String subjectId = "";
    private String materialId = "";
    private String parseId = "";
    private boolean isExchange = false;//避免在从音乐选择页返回时，重复请求数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        //加载活动主体
        main = (ActinfoeditMain) TemplateFactory.compile(this, R.layout.actinfoedit_main);
        setContentView(main);
        //设置状态栏背景色
        Common.setStatusBarBackgroundColor(this, R.color.main_color_tabTextActivity);

        //初始化界面
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onNewIntent runs after onPause and before onResume, so a music choice returned to the
        // MyFragment flow sets isExchange and this reload is skipped once.
        if (!isExchange) {
            //请求活动信息、专辑、隐私
            activityDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reset on every pause, so only the resume that directly follows onNewIntent is skipped.
        isExchange = false;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        //获取EditText，改变对象输入模式，使软键盘自动弹出
        activityTitle = (EditText) findViewById(R.id.actinfoedit_id_editTextTitle);
        activityTitle.requestFocus();
        // The title field gets focus and the keyboard is forced visible, which lets the title be
        // edited at once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        //获取专辑
        TitleAlbum = (TextView) findViewById(R.id.actinfoedit_id_TitleAlbum);
        //隐私单选组件（RadioGroup）
        radioGroup = (RadioGroup) findViewById(R.id.actinfoedit_id_radioGroup);
        //给RadioButton添加事件监听器，主要是从外部得到RadioButton的选中状态
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The place button maps to 1 and onlyPlace to 2. Any other checked id leaves
                // privacy as it was.
                switch (checkedId) {
                    case R.id.actinfoedit_id_whosee_place:
                        privacy = 1;
                        break;
                    case R.id.actinfoedit_id_whosee_onlyPlace:
                        privacy = 2;
                        break;
                }
            }
        });
        //获取activityId
        Intent intent = this.getIntent();
        if (intent.hasExtra("activityId")) {
            activityId = intent.getStringExtra("activityId");
        }
        //获取专辑名称
        if (intent.hasExtra("albumMusicName")) {
            albumMusicName = intent.getStringExtra("albumMusicName");
        }
        // Both "无标题" and an empty name are shown as "无音乐". selectAlbum maps "无音乐" back to "无标题"
        // when it passes the name on.
        TitleAlbum.setText((albumMusicName.equals("无标题") || albumMusicName.equals(""))?"无音乐":albumMusicName);
        if (intent.hasExtra("musicMaterialId")) {
            musicMater = intent.getStringExtra("musicMaterialId");
        }
        if (intent.hasExtra("fromActivity")) {
            fromActivity = intent.getStringExtra("fromActivity");
        }
        //获取传递过来的隐私数据
        if (intent.hasExtra("privacy")) {
            // The default is 1 when the extra is missing. Values other than 1 or 2 are kept in
            // privacy but check no button. setChecked also fires the listener above, which writes
            // the same value again.
            privacy = intent.getIntExtra("privacy", 1);
            if (privacy == 1) {
                ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
            } else if (privacy == 2) {
                ((RadioButton) radioGroup.getChildAt(1)).setChecked(true);
            }
        }
    }

    private void activityDetail() {
        //获取活动信息、专辑、隐私
        Map<String, String> params = new HashMap<>();
        params.put("activityId", "" + activityId);
        // The MyFragment flow reads through activityAndDetailList. Every other caller uses
        // activityDetail with a "time" parameter set to the current milliseconds, so the value
        // differs on each request.
        if (fromActivity.equals("MyFragment")) {
            ActivityCGI.activityAndDetailList(params, activityDetailSuccessListener(), activityDetailErrorListener());
        } else {
            params.put("time", "" + System.currentTimeMillis());
            ActivityCGI.activityDetail(params, activityDetailSuccessListener(), activityDetailErrorListener());
        }
    }

    private Callback<JSONObject> activityDetailSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // Only errCode 0 updates the screen, and any other code is ignored silently.
                    // The finally block closes the loading indicator in every case, including a
                    // JSONException.
                    if (response.getInt("errCode") == 0) {
                        JSONObject data = response.getJSONObject("data");
                        //活动类型
                        String actType = data.getString("subjectTitle");
                        if (data.has("parseTitle")) {
                            // The two titles are joined with a comma. For example, subjectTitle
                            // "A" and parseTitle "B" give "A,B".
                            actType += "," + data.getString("parseTitle");
                        }
                        if (data.has("parseId")) {
                            parseId = data.getString("parseId");
                        }
                        if (data.has("albumMusicName")) {
                            albumMusicName = data.getString("albumMusicName");
                            // Unlike initView, only "无标题" is replaced with "无音乐" here, so an empty
                            // name from the server is shown as an empty label.
                            TitleAlbum.setText((albumMusicName.equals("无标题")) ? "无音乐" : albumMusicName);
                        }
                        //活动subjectId
                        subjectId = data.getString("subjectId");
                        //活动materialId
                        materialId = data.getString("materialId");
                        // Common.getMaterialPath is called with 1 and the materialId, and its
                        // "small" entry becomes the example image. A null map leaves exampleImg
                        // empty.
                        Map<String, String> pathMap = Common
                                .getMaterialPath(1, materialId);
                        String exampleImg = "";
                        if (pathMap != null) {
                            exampleImg = pathMap.get("small");
                        }
                        JSONObject param = new JSONObject();
                        // A trimmed title equal to "新建活动" is sent to the template as an empty
                        // string, so the field opens blank instead of holding that text.
                        param.put("activityTitle", (!Common.trim(data.getString("activityTitle")).equals("新建活动")) ? Common.trim(data.getString("activityTitle")) : "");
                        param.put("subjectTitle", actType);
                        param.put("exampleImg", exampleImg);
                        // main.compile receives the activityTitle, subjectTitle and exampleImg
                        // values. The cursor is then moved to the end of the title text.
                        main.compile(param);
                        //获取EditText的文字
                        Editable text = activityTitle.getText();
                        //判断text是否为可编辑的接口，如果实现了该接口，就把text转换成Spannable
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            //把光标放在这个Spannable
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    UI.closeLoading();
                }
            }
        };
    }

    private Callback<VolleyError> activityDetailErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(ActInfoEditActivity.this, "数据访问异常，请稍候重试");
            }
        };
    }

    //点击返回键
    private void returnBack(View view) {
        // The keyboard is hidden before leaving, because initView forced it visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Callers from ActEditActivity are sent on to SubjectEditActivity with the activityId.
        // Every caller finishes this screen.
        if (fromActivity.equals("ActEditActivity")) {
            Bundle bundle = new Bundle();
            bundle.putString("activityId", "" + activityId);
            Common.locationActivity(this, SubjectEditActivity.class, bundle);
        }
        finish();
    }

    //点击保存键
    private void returnComplate(View view) {
        // The loading indicator shown below is closed by SaveSuccess or SaveFailed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //加载信息提示
        UI.showLoading(this);
        //更新数据
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("subjectId", subjectId);
        params.put("activityTitle", Common.trim(activityTitle.getText().toString()));
        params.put("musicMaterialId", musicMater);
        params.put("privacy", "" + privacy);
        // This save sends title, musicMaterialId and privacy, without materialId or parseId. The
        // user id is passed as a separate argument.
        ActivityCGI.saveActivityBaseInfoByPrivacy(params, User.userId, SaveSuccess(), SaveFailed());
    }

    private Callback<JSONObject> SaveSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // A save counts as successful only when errCode is present and equals 0. The
                    // follow-up navigation runs through mHandler's message 0.
                    if (response.has("errCode") && response.getInt("errCode") == 0) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        UI.showToast(ActInfoEditActivity.this, "数据保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    //隐藏Loading
                    UI.closeLoading();
                }

            }
        };
    }

    private Callback<VolleyError> SaveFailed() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                //隐藏Loading
                UI.closeLoading();
                UI.showToast(ActInfoEditActivity.this, "数据访问异常，请稍候重试");
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through returnBack, so it gets the same keyboard hiding and
        // SubjectEditActivity hand-off as the return action, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //选择专辑
    private void selectAlbum(View view) {
        //传递参数，
        Bundle bundle = new Bundle();
        bundle.putString("activityId", activityId);
        // The displayed "无音乐" is converted back to "无标题" before it goes to MusicSelectActivity.
        // Any other label is passed on trimmed.
        bundle.putString("albumMusicName", Common.trim(TitleAlbum.getText().toString()).equals("无音乐")?"无标题":Common.trim(TitleAlbum.getText().toString()));
        bundle.putString("fromActivity", "ActInfoEditActivity");
        Common.locationActivity(this, MusicSelectActivity.class, bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //获取传递过来的标识数据，如果有fromActivity，则进行判断
        if (intent.hasExtra("fromActivity") && intent.getStringExtra("fromActivity").equals("MusicSelectActivity")) {
            albumMusicName = intent.getStringExtra("musicSelected");
            musicMater = intent.getStringExtra("musicName");
            // An empty name shows "无音乐". A name with ".mp3" after index 0 is shown unchanged, and
            // anything else gets ".mp3" appended. For example, "song" becomes "song.mp3", while
            // ".mp3" alone (index 0) becomes ".mp3.mp3".
            if (albumMusicName.equals("")) {
                TitleAlbum.setText("无音乐");
            } else if (albumMusicName.lastIndexOf(".mp3") > 0) {
                TitleAlbum.setText(albumMusicName);
            } else {
                TitleAlbum.setText(albumMusicName + ".mp3");
            }
            // Only the MyFragment flow skips the next reload. For other callers onResume refetches
            // and may overwrite the album label just set.
            if (fromActivity.equals("MyFragment")) {
                isExchange = true;
            }
        }
    }

    //点击以获取机器图片列表，如果有素材上传成功，ActivityResult回调给活动素材图标
    private void exampleImgClick(View view) {
        // The title is captured now because the image save happens only after the picker and
        // upload finish, and updateExampleImg sends this snapshot rather than the field's later
        // text.
        editTextString = Common.trim(activityTitle.getText().toString());
        getPhoto();
    }

    private void clickMater() {
        //调用系统相册获取图片
        Intent intent = new Intent();
        /*开启Pictures画面Type设定为image*/
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 1);
    }

    @TargetApi(23)
    public void getPhoto() {
        // The runtime check applies only on API 23 and above. Below that, the storage permission
        // is granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_SYSTEM_PHOTO);
            } else {
                clickMater();
            }
        } else {
            clickMater();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are inspected. A denial shows a confirm dialog,
        // and the picker is not reopened.
        if (requestCode == GET_SYSTEM_PHOTO && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                clickMater();
            } else {
                UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
                confirmOptions.content = "该相册需要赋予访问存储的权限，不开启将无法访问！";
                confirmOptions.btnNoText = "";
                confirmOptions.btnYesClick = new Callback() {
                    @Override
                    public void run() {
                        UI.closeConfirm();
                    }
                };
                UI.showConfirm(confirmOptions);
            }
        }

    }

    /**
     * This is invoked from UploadAsyncTask's background thread with the materialId returned by the
     * upload. It resends the full base info, including parseId and the title snapshot taken in
     * exampleImgClick.
     */
    private void updateExampleImg(String materialId) {
        //更新数据
        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        params.put("subjectId", subjectId);
        params.put("materialId", materialId);
        params.put("activityTitle", editTextString);
        params.put("musicMaterialId", musicMater);
        params.put("privacy", "" + privacy);
        params.put("parseId", parseId);
        ActivityCGI.saveActivityBaseInfo(params, User.userId, saveSuccessListener(), saveErrorListener());
    }

    private Callback<JSONObject> saveSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                //重新获取活动信息
                activityDetail();
            }
        };
    }

    private Callback<VolleyError> saveErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(ActInfoEditActivity.this, "数据访问异常，请稍候重试");
            }
        };
    }

    /**
     * The Handler is created when the activity is constructed, on the main thread, so messages
     * sent from the upload's background thread are handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //保存成功，通知成长页刷新或返回活动编辑页
                    if (fromActivity.equals("MyFragment")) {
                        BroadCastUtil.SendBroadCast(ActInfoEditActivity.this, "com.kindergartenParent.growFragment");
                    }else if(fromActivity.equals("ActEditActivity")){
                        Bundle bundle = new Bundle();
                        bundle.putString("activityId", "" + activityId);
                        Common.locationActivity(ActInfoEditActivity.this, SubjectEditActivity.class, bundle);
                    }
                    finish();
                    break;
                // Both a generic exception and a host connection failure show the same "无法连接网络"
                // toast.
                case ExceptionCode.EXCEPTION:
                    //网络问题
                    Toast.makeText(getApplicationContext(), "无法连接网络", Toast.LENGTH_SHORT).show();
                    break;
                case ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION:
                    //网络问题
                    Toast.makeText(getApplicationContext(), "无法连接网络", Toast.LENGTH_SHORT).show();
                    break;
                case ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION:
                    //连接超时
                    Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
                    break;
                case ExceptionCode.SOCKET_TIMEOUT_EXCEPTION:
                    //响应超时
                    Toast.makeText(getApplicationContext(), "响应超时", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //获取img
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. The content URI is resolved to a file path by Uri2Path before
        // the extension check.
        if (Activity.RESULT_OK == resultCode) {
            Uri uri = data.getData();
            String path = Uri2Path.getImageAbsolutePath(this, uri);
            // The match ignores case; any other type is dropped without a message.
            String lowerPath = path.toLowerCase(Locale.ROOT);
            if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                // The single picked file is wrapped in a one-element list, with its last-modified
                // time as the gather time, because the upload takes a list.
                List<FileBean> fileList = new ArrayList<>();
                FileBean fileBean = new FileBean();
                fileBean.setFile(new File(path));
                fileBean.setFileGatherTime(new File(path).lastModified());
                fileList.add(fileBean);
                uploadAsyncTask = new UploadAsyncTask();
                uploadAsyncTask.execute(fileList);
            } else if (lowerPath.endsWith("gif")) {
                UI.showToast(this, "Gif图不支持");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 网络请求，本地上传
     */
    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

        protected void onPreExecute() {
        }

        /**
         * Runs on a background thread and uploads only the first list argument. On a successful
         * upload it calls updateExampleImg directly from this thread, and on failure it sends an
         * ExceptionCode message to mHandler.
         */
        @Override
        protected String doInBackground(List<FileBean>... fileListBeans) {
            //上传进度监听
            HttpClientUtil.ProgressListener progressListener = new HttpClientUtil.ProgressListener() {
                @Override
                public void progress(int percent) {
                    //通过publishProgress把百分比传过去
                    publishProgress((long) percent);
                }

                @Override
                public void cumulative(long totalData) {
                }
            };

            String response = null;
            try {
                //调用文件上传接口
                response = FileUpload.post(HttpRequestUrl.UPLOAD_URL + "?userName=" + User.userName + "&utoken=" + User.utoken, fileListBeans[0], "utf-8", progressListener);
                // The body is parsed only if it is non-empty and contains "errCode". errCode is
                // compared as the string "0", and only the first entry of uploadResultList is
                // used.
                if (response != null && !TextUtils.isEmpty(response) && response.contains("errCode")) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("errCode").equals("0")) {
                        String materialId = jsonObject.getJSONArray("uploadResultList").getJSONObject(0).getString("materialId");
                        updateExampleImg(materialId);
                    }
                }
                return response;
            } catch (ConnectTimeoutException e) {
                mHandler.sendEmptyMessage(ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION);
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                mHandler.sendEmptyMessage(ExceptionCode.SOCKET_TIMEOUT_EXCEPTION);
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
                mHandler.sendEmptyMessage(ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION);
                e.printStackTrace();
            } catch (IllegalStateException e) {
                mHandler.sendEmptyMessage(ExceptionCode.EXCEPTION);
                e.printStackTrace();
            } catch (SocketException e) {
                mHandler.sendEmptyMessage(ExceptionCode.EXCEPTION);
                e.printStackTrace();
            } catch (Exception e) {
                mHandler.sendEmptyMessage(ExceptionCode.EXCEPTION);
                e.printStackTrace();
            }
            // Reached only after one of the caught exceptions, each of which has already sent its
            // toast message to mHandler.
            return null;
        }
    }
}
