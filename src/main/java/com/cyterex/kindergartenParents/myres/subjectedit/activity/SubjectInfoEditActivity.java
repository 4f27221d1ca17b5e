/*
 * Lets a user edit a themed activity's title, linked teachers, cover image, background music and
 * privacy, then save them to the server. Intent extras fill the fields in initData, and setData
 * shows them. The cover goes through a storage-permission request, then the system image picker,
 * then an AsyncTask upload whose returned materialId replaces the current one. The music choice
 * comes back as a SubjectEventBus event, so the screen stays registered with EventBus for its
 * whole lifetime. Saving sends the collected fields and teacherIds through ActivityCGI, and on
 * success it either broadcasts list refreshes or sets a result, then finishes.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.musicselect.MusicSelectActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;
import com.cyterex.kindergartenParents.utils.MPermission;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题编辑基本信息和发布
 */
public class SubjectInfoEditActivity extends BaseActivity implements View.OnClickListener,
        MPermission.PermissionListener, RadioGroup.OnCheckedChangeListener {

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_subject_edit_info;
    }

    private String activityId;
    private String title;
    private EditText mTitle;
    private TextView mTeacher;
    private ImageView mCover;
    private TextView mMusic;
    private RadioGroup radioGroup;

    private static final int TEACHERCODE = 102;// 设置老师返回码
    /**
     * Request code handed to MPermission for the storage permission; onPermissionGrant does not
     * look at it and always opens the picker.
     */
    private final int GET_SYSTEM_PHOTO = 6;
    /**
     * Used in two ways: as the image picker's request code, and as the result code returned to the
     * caller after a save that did not come from MyFragment.
     */
    private static final int SUCCESS_CODE = 1;// 返回码
    // 前一个界面传递过来的数据
    private String fromActivity;
    // 老师关联
    private String[] teacherIds;
    private String[] teacherNames;
    // 封面相册
    private String materialId = "";
    private String path;
    // 音乐相册
    private String albumMusicName = "";
    private String musicMaterialId = "";
    // 隐私设置
    private int[] privacyToSelect = {-1, 2, 0, 1};
    private int privacy = 1;// 1:公开 2:自己 3:老师

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so the music choice can reach
        // dealEventBus while this screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {

        findViewById(R.id.activity_subject_edit_info_back).setOnClickListener(this);
        findViewById(R.id.activity_subject_edit_info_save).setOnClickListener(this);

        mTitle = (EditText) findViewById(R.id.activity_subject_edit_info_title);

        mTeacher = (TextView) findViewById(R.id.activity_subject_edit_info_teacher);
        findViewById(R.id.activity_subject_edit_info_select_teacher).setOnClickListener(this);

        mCover = (ImageView) findViewById(R.id.activity_subject_edit_info_cover);
        findViewById(R.id.activity_subject_edit_info_select_cover).setOnClickListener(this);

        mMusic = (TextView) findViewById(R.id.activity_subject_edit_info_music);
        findViewById(R.id.activity_subject_edit_info_select_music).setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.activity_subject_edit_info_privacy);
        radioGroup.setOnCheckedChangeListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        // Without an intent, setData is never called, so the views keep their layout defaults and
        // no radio button is checked.
        if (intent == null) {
            return;
        }
        fromActivity = intent.getStringExtra("fromActivity");

        activityId = intent.getStringExtra("activityId");
        title = intent.getStringExtra("activityTitle");
        // Placeholder titles from the caller count as no title, so the field starts empty instead
        // of showing the prompt text.
        if (title == null || "点击编辑主题教学".equals(title) || "点击编辑活动标题".equals(title)) {
            title = "";
        }

        teacherNames = intent.getStringArrayExtra("teacherNames");
        teacherIds = intent.getStringArrayExtra("teacherIds");

        //没有关联老师时，附上自己信息。
        boolean hasTeacher = false;
        if (teacherIds == null) {
            hasTeacher = false;
        } else {
            // A teacher counts only if its id is not "0", so an array holding only "0" ids is
            // treated as no teacher.
            for (String teacherid : teacherIds) {
                if (!"0".equals(teacherid)) {
                    hasTeacher = true;
                    break;
                }
            }
        }
        // With no real teacher, the current user becomes the only linked teacher, so the save
        // sends at least this user's id.
        if (!hasTeacher) {
            teacherNames = new String[]{User.realName};
            teacherIds = new String[]{User.userId};
        }


        materialId = intent.getStringExtra("materialId");
        albumMusicName = intent.getStringExtra("albumMusicName");
        musicMaterialId = intent.getStringExtra("musicMaterialId");
        // Defaults to 1 (public) when the extra is absent; the value then indexes privacyToSelect
        // in setData.
        privacy = intent.getIntExtra("privacy", 1);

        setData();
    }

    private void setData() {
        // 主题名字
        mTitle.setText(title);
        mTeacher.setText(getTeacherNameStr());

        // 主题封面
        if (materialId != null) {
            // A null materialId leaves the layout's default cover; otherwise the id goes to the
            // same loader that saveNativePath feeds after an upload.
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(this, materialId, mCover);
        }

        // 音乐
        mMusic.setText("无标题".equals(albumMusicName) ? "无音乐" : albumMusicName);

        ((RadioButton) radioGroup.getChildAt(privacyToSelect[privacy])).setChecked(true);

        //把光标放到末尾
        CharSequence text = mTitle.getText();
        // Moving the caret to the end needs a Spannable, which EditText text normally is;
        // otherwise the caret stays where it is.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
        mTitle.requestFocus();
        // Keeps the keyboard open for the title; returnBack and returnComplate switch it to always
        // hidden before leaving.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    //设置老师
    public String getTeacherNameStr() {
        // Joins names with "/", so {"A","B"} gives "A/B"; a null array gives an empty string.
        StringBuffer names = new StringBuffer();
        int nameCount = teacherNames == null ? 0 : teacherNames.length;
        for (int i = 0; i < nameCount; i++) {
            if (i != 0) {
                names.append("/");
            }
            names.append(teacherNames[i]);
        }
        return names.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            //OK
            if (resultCode == this.RESULT_OK) {
                // Any OK result is handled as an image picked through clickMater; a null intent or
                // path throws and ends in the catch below.
                Uri uri = data.getData();
                path = Uri2Path.getImageAbsolutePath(this, uri);
                // Only the path suffix is checked, ignoring case. A gif gets a toast,
                // and any other suffix is ignored without feedback.
                String lowerPath = path.toLowerCase(Locale.ROOT);
                if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {// 限定用户只能选择jpg或png
                    // 上传文件
                    List<FileBean> filebeanList = new ArrayList<FileBean>();
                    // The upload sends a one-item list, and the file's last-modified time goes
                    // along as its gather time.
                    FileBean filebean = new FileBean();
                    filebean.setFile(new File(path));
                    long mtime = new File(path).lastModified();
                    filebean.setFileGatherTime(mtime);
                    filebeanList.add(filebean);
                    // 执行上传
                    new UploadAsyncTask().execute(filebeanList);
                } else if (lowerPath.endsWith("gif")) {
                    UI.showToast(this, "Gif图不支持");
                }

            } else if (requestCode == TEACHERCODE) {
                if (data != null) {
                    //设置老师
                    teacherNames = data.getStringArrayExtra("teacherNames");
                    // Both arrays are replaced as returned, so names and ids stay paired by index
                    // for getTeacherNameStr and the save.
                    teacherIds = data.getStringArrayExtra("teacherIds");
                    mTeacher.setText(getTeacherNameStr());
                }
            }
        } catch (Exception e) {
            // Any failure in this method, such as an unreadable path, ends in one generic toast.
            UI.showToast("不支持");
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_subject_edit_info_back:
                returnBack();
                break;
            case R.id.activity_subject_edit_info_save:
                returnComplate();
                break;
            case R.id.activity_subject_edit_info_select_teacher:
                selectTeachers();
                break;
            case R.id.activity_subject_edit_info_select_cover:
                checkPhotoPermission();
                break;
            case R.id.activity_subject_edit_info_select_music:
                selectAlbum(); //选择音乐
                break;

        }
    }

    //返回事件
    private void returnBack() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        finish();
    }

    //选择老师
    private void selectTeachers() {
    }

    //选择音乐
    private void selectAlbum() {
        Bundle b = new Bundle();
        b.putString("activityId", activityId);
        b.putString("fromActivity", "SubjectInfoEditActivity");
        // Turns the displayed "无音乐" back into "无标题", the reverse of setData's mapping, so the
        // music screen receives the stored name.
        b.putString("albumMusicName", "无音乐".equals(albumMusicName) ? "无标题" : albumMusicName);
        Common.locationActivity(this, MusicSelectActivity.class, b);
    }

    //选择封面相册
    private void checkPhotoPermission() {
        // The picker opens only from onPermissionGrant, after MPermission reports that the
        // permission was granted.
        MPermission.requestPermission(this, this, GET_SYSTEM_PHOTO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //打开相册
    private void clickMater() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // SUCCESS_CODE doubles as the request code here.
        startActivityForResult(intent, SUCCESS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MPermission turns the raw result into a call to onPermissionGrant or onPermissionDenied
        // on this listener.
        MPermission.onRequetPermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionExplain(int requestCode, List<String> explain) {
    }

    @Override
    public void onPermissionGrant(int requestCode, List<String> grant) {
        clickMater();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> denied, List<String> never) {
        // The confirm button only closes the dialog; no retry or picker follows a denial.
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
    public void onBackPressed() {
        super.onBackPressed();
        returnBack();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(SubjectEventBus busData) {
        // Events for other targets are ignored, and among the event types only EDIT_MUSIC is acted
        // on.
        if (busData != null && busData.containTarget(SubjectEventBus.Target.SUBJECT_EDIT_INFO)) {
            switch (busData.type) {
                case EDIT_MUSIC:
                    musicMaterialId = busData.getData("musicMaterialId");
                    albumMusicName = busData.getData("musicName");
                    // A null or empty name shows the no-music label, but albumMusicName keeps the
                    // raw value, which is what returnComplate sends.
                    if (albumMusicName != null && !"".equals(albumMusicName)) {
                        mMusic.setText(albumMusicName);
                    } else {
                        mMusic.setText("无音乐");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //隐私选择
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves privacy unchanged. The setChecked call in setData also fires this
        // listener, which sets privacy again to the value read from the intent.
        switch (checkedId) {
            case R.id.activity_subject_edit_info_public:
                privacy = 1;
                break;
            case R.id.activity_subject_edit_info_myself:
                privacy = 2;
                break;
            case R.id.activity_subject_edit_info_only_teacher:
                privacy = 3;
                break;
        }
    }

    //保存数据
    private void returnComplate() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            // The loading view stays up until SaveSuccess or SaveFailed closes it.
            showLoading();
            Map<String, String> data = new HashMap<>();
            data.put("activityId", activityId);
            data.put("activityTitle", Common.trim(mTitle.getText().toString()));
            data.put("musicMaterialId", musicMaterialId);
            data.put("musicName", albumMusicName);
            data.put("privacy", privacy + "");
            data.put("materialId", materialId);

            // teacherIds are passed apart from the map, which holds only single-valued fields;
            // privacy is sent as its digit string, e.g. "3" for teachers only.
            ActivityCGI.saveActivityBaseInfo(data, teacherIds, SaveSuccess(), SaveFailed());

        } catch (Exception e) {
            UI.showToast("信息不完整");
            e.printStackTrace();
        }
    }

    //activity 保存成功返碉页面
    private Callback SaveSuccess() {
        // Success needs errCode 0 in the response; any other code keeps the screen open with a
        // toast so the user can save again.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    if (data.has("errCode") && data.getInt("errCode") == 0) {
                        // When opened from MyFragment, three list screens are told by broadcast to
                        // refresh; otherwise the caller learns of the save through SUCCESS_CODE.
                        if ("MyFragment".equals(fromActivity)) {
                            //刷新班级主页活动列表
                            Intent intent = new Intent();
                            intent.setAction(Contents.MYFRAGMENT_RESEIVED);
                            SubjectInfoEditActivity.this.sendBroadcast(intent);
                            //刷新我的活动列表
                            Intent intentMyActivity = new Intent();
                            intentMyActivity.setAction(Contents.MYFRAGMENTTHISCHOOL_RESEIVED);
                            SubjectInfoEditActivity.this.sendBroadcast(intentMyActivity);

                            //刷新关注活动列表
                            Intent intentAttentionActivity = new Intent();
                            intentAttentionActivity.setAction(Contents.MYFRAGMENTATTENTION_RESEIVED);
                            SubjectInfoEditActivity.this.sendBroadcast(intentAttentionActivity);

                        } else {
                            setResult(SUCCESS_CODE);
                        }
                        finish();

                    } else {
                        UI.showToast(SubjectInfoEditActivity.this, "数据保存失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after the errCode check whatever its outcome, including a
                    // JSONException, so this callback always dismisses the loading view.
                    closeLoading();
                }
            }
        };
    }

    private Callback SaveFailed() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                // Request errors arrive here, and loading is closed before the toast.
                closeLoading();
                UI.showToast(SubjectInfoEditActivity.this, "数据保存失败");
            }
        };
    }

    /**
     * Uploads the chosen cover off the main thread and swaps in the server's materialId; the
     * loading view covers the work from onPreExecute to onPostExecute.
     */
    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected String doInBackground(List<FileBean>... filebeanLists) {
            HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {

                @Override
                public void progress(final int progress) {
                    publishProgress((long) progress);
                }

                @Override
                public void cumulative(final long transferred) {
                }
            };
            try {
                // The user name and token go in the query string; the single-file list comes from
                // onActivityResult.
                String resultStr = FileUpload.post(HttpRequestUrl.UPLOAD_URL + "?userName="
                        + User.userName + "&utoken=" + User.utoken, filebeanLists[0], "utf-8", listener);
                // Only a non-empty body containing errCode is parsed, but any non-null body,
                // parsed or not, is returned and leads onPostExecute to reload the cover.
                if (resultStr != null && !TextUtils.isEmpty(resultStr) && resultStr.contains("errCode")) {
                    JSONObject dataObject = new JSONObject(resultStr);
                    String errCode = dataObject.getString("errCode");
                    if (errCode.equals("0")) {
                        JSONArray uploadResultList = dataObject.getJSONArray("uploadResultList");
                        // Only the first upload result is read, which matches the single file that
                        // was sent.
                        JSONObject jsonObject = uploadResultList.getJSONObject(0);
                        // Written on the background thread, then read in onPostExecute and later
                        // by returnComplate.
                        materialId = jsonObject.getString("materialId");
                        // Links the new id to the local file so the cover can be loaded from the
                        // device.
                        ImageLoaderUtils.getInstance().saveNativePath(materialId, path);
                    }
                }
                return resultStr;

            } catch (SocketTimeoutException e) {
                // Toasts must be shown on the main thread, so doInBackground posts them through
                // runOnUiThread.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "响应超时", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            } catch (Exception e) {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "无法连接网络", Toast.LENGTH_SHORT).show());
                e.printStackTrace();
            }
            // A null result tells onPostExecute to skip the cover refresh.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            closeLoading();
            if (s == null) {
                return;
            }
            // If the server's errCode was not 0, materialId is unchanged and the previous cover is
            // loaded again.
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(SubjectInfoEditActivity.this, materialId, mCover);
        }
    }

}
