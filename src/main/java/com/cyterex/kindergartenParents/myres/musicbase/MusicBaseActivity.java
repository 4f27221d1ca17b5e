/*
 * Lets a user edit an album's title, cover image and visibility, then saves them. onCreate builds
 * the template view, reads activityId and fromActivity from the intent and fetches the album
 * detail. That detail fills the title, cover and privacy radio, partly through mHandler. Picking
 * an image starts UpLoadAsyncTask, which stores the server's materialId. Complete calls
 * updateCover, which posts id, title, teacher and privacy, or sets savePending while an upload is
 * running so that onPostExecute saves later. mHandler turns the save result into a broadcast or a
 * jump to AlbumEditActivity, then finishes the activity.
 */
package com.cyterex.kindergartenParents.myres.musicbase;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.common.utils.BroadCastUtil;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.ImageLoader;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;
import com.cyterex.kindergartenParents.myres.musicedit.DataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//相册基本信息编辑
public class MusicBaseActivity extends Activity{
    /**
     * Set to this in onCreate and used as the context for the UI helpers, the handler and
     * navigation.
     */
    private Activity activity;
    private DataHelper helper = new DataHelper(activity);

    /**
     * Template view built by TemplateFactory.compile. Its compile method refills the title and
     * cover from a JSONObject.
     */
    private MusicbaseTemplateMain main;

    /**
     * Message codes handled by mHandler, alongside the literal codes 0 and 2 sent by the detail
     * callback.
     */
    private final int GETDATAERROR = 43;
    private final int SAVE_SUCCESS = 44;
    private final int SAVE_ERROR = 45;

    public static EditText editText;
    private XCRoundRectImageView imageView;
    private RadioGroup mRadioGroup_whosee;
    private View convertView;

    private String activityId;
    /**
     * Starts empty. It is replaced first by the detail response and again by each successful
     * upload, and it is sent as the cover id on save.
     */
    private String materialId = "";
    private String editTitle;
    /**
     * 1 or 2, matching the two radio buttons. The detail response and the radio listener both
     * overwrite it.
     */
    private int privacy = 1;

    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private final int GET_SYSTEM_PHOTO = 6;

    private static String path = "";
    /**
     * Decides whether Complete saves or just finishes. A non-empty title or a newly picked cover
     * sets it true, and clearing the title sets it back to false even after a cover was picked.
     */
    private Boolean clickOKFlag = false;
    private String fromActivity = "";

    private List<FileBean> fileList;
    private UpLoadAsyncTask upLoadAsyncTask;
    /**
     * True while a save waits for the running upload. It is cleared only by that upload's
     * onPostExecute.
     */
    private boolean savePending;

    /**
     * Uploads the picked image in the background and reports percent progress through
     * publishProgress.
     */
    public class UpLoadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

        @Override
        protected String doInBackground(List<FileBean>... fileLists) {

            //更新进度条
            HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
                @Override
                public void progress(int percent) {publishProgress((long) percent);}
                @Override
                public void cumulative(long length) {}
            };
            try {
                // The upload URL carries the current user's name and token as query parameters.
                String uploadUrl = HttpRequestUrl.UPLOAD_URL + "?userName=" + User.userName + "&utoken=" + User.utoken;
                String result = FileUpload.post(uploadUrl, fileLists[0], "utf-8", listener);
                // Only a non-empty reply containing errCode is parsed. For example, errCode "0"
                // takes materialId from the first uploadResultList entry. Any other reply is
                // returned unchanged and leaves materialId as it was.
                if ((result != null) && (!TextUtils.isEmpty(result)) && (result.contains("errCode"))) {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("errCode").equals("0")){
                        MusicBaseActivity.this.materialId = jsonObject.getJSONArray("uploadResultList").getJSONObject(0).getString("materialId");
                    }
                }
                return result;
            } catch (Exception e) {
                // On any exception, SAVE_ERROR goes through mHandler to the main thread and null
                // is returned, so a pending save is skipped.
                mHandler.sendEmptyMessage(SAVE_ERROR);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after materialId is written. A Complete pressed during this
            // upload saves now; a failed upload already showed SAVE_ERROR and saves nothing.
            if (upLoadAsyncTask == this) {
                upLoadAsyncTask = null;
                if (savePending) {
                    savePending = false;
                    if (result != null) {
                        updateCover();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The upload task runs off the main thread and later writes materialId. updateCover waits
        // for a running upload, so a cover saved before the upload finishes still sends its new id.
        super.onCreate(savedInstanceState);
        convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.musicbase_template_main, null);

        activity = this;
        // requestWindowFeature must run before setContentView, which is why the content is set
        // only after it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // TemplateFactory.compile returns the view for this layout, which is cast to the template
        // class so its compile can be called later.
        main = (MusicbaseTemplateMain) TemplateFactory.compile(activity, R.layout.musicbase_template_main);
        setContentView(main);

        Common.setStatusBarBackgroundColor(this, R.color.main_color_tabTextActivity);

        // Runs after setContentView so that findViewById resolves the views inside main.
        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.base_editText);
        imageView = (XCRoundRectImageView) findViewById(R.id.base_imageView);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change that leaves 20 or more characters shows the limit toast again.
                if (s.toString().length() > 0) {
                    clickOKFlag = true;
                    if (editText.getText().toString().length() >= 20) {
                        UI.showToast(activity, "你输入的字数已经达到了20个限制!");
                    }
                } else {
                    clickOKFlag = false;
                }
            }
        });

        //是否公开
        mRadioGroup_whosee = (RadioGroup) findViewById(R.id.base_whosee_radioGroup);
        mRadioGroup_whosee.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves privacy unchanged.
                switch (checkedId) {
                    case R.id.base_whosee_radioButton1:
                        privacy = 1;
                        break;
                    case R.id.base_whosee_radioButton2:
                        privacy = 2;
                        break;
                }
            }
        });

        Intent intent = getIntent();
        // Without the extra, activityId stays null and is sent that way in both requests.
        if (intent.hasExtra("activityId")) {
            activityId = intent.getStringExtra("activityId");
        }
        if (intent.hasExtra("fromActivity")) {
            fromActivity = intent.getStringExtra("fromActivity");
        }

        // Runs after the watcher is attached, so a title set later by mHandler case 0 already sets
        // clickOKFlag to true.
        activityDetail();
    }

    //查询相册详细信息
    private void activityDetail() {
        // The loading indicator is closed by the error listener or by mHandler cases 0, 2 and
        // GETDATAERROR.
        UI.showLoading(activity);
        Map<String, String> params = new HashMap();
        params.put("activityId", activityId);
        MusicCGI.activityAndDetailList(params, activityDetailSuccessListener(), activityDetailErrorListener());
    }
        private Callback activityDetailErrorListener() {
            return new Callback<VolleyError>() {
                public void run(VolleyError e) {
                    UI.closeLoading();
                    UI.showToast(activity, "数据访问异常，请稍候重试");
                }
            };
        }

        private Callback activityDetailSuccessListener() {
            return new Callback<JSONObject>() {
                public void run(JSONObject obj) {
                    try {
                        // A missing errCode or data field throws JSONException and ends in
                        // GETDATAERROR.
                        int errCode = obj.getInt("errCode");
                        if(errCode == 0){
                            JSONObject parent = obj.getJSONObject("data");
                            materialId = parent.getString("materialId");
                            editTitle = parent.getString("activityTitle");
                            privacy = parent.getInt("privacy");
                            // When a cover path map is found, the template is compiled with the
                            // title and the "small" image. Otherwise only the title is set,
                            // through message 0. In both cases message 2 then checks the privacy
                            // radio.
                            Map<String, String> exemplarPath = Common.getMaterialPath(1, materialId);
                            if(exemplarPath != null){
                                JSONObject jo = new JSONObject();
                                jo.put("activityTitle", editTitle);
                                jo.put("exampleImg", exemplarPath.get("small"));
                                main.compile(jo);
                                setTextPosition();
                            }else {
                                Message msg = new Message();
                                msg.what = 0;
                                Bundle bd = new Bundle();
                                bd.putString("activityTitle", editTitle);
                                msg.setData(bd);
                                mHandler.sendMessage(msg);
                            }
                            mHandler.sendEmptyMessage(2);
                        }else {
                            mHandler.sendEmptyMessage(GETDATAERROR);
                        }
                    } catch (JSONException e) {
                        mHandler.sendEmptyMessage(GETDATAERROR);
                        e.printStackTrace();
                    }
                }
            };
        }

        /**
         * Created on the main thread, so callbacks and the upload task can post here to touch
         * views.
         */
        public Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        UI.closeLoading();
                        editText.setText(msg.getData().getString("activityTitle"));
                        setTextPosition();
                        break;
                    case 2:
                        UI.closeLoading();
                        // Privacy values other than 1 or 2 leave both buttons unchanged. This
                        // relies on the two radio buttons being the group's first two children.
                        if (privacy == 1) {
                            ((RadioButton) mRadioGroup_whosee.getChildAt(0)).setChecked(true);
                        } else if(privacy == 2){
                            ((RadioButton) mRadioGroup_whosee.getChildAt(1)).setChecked(true);
                        }
                        break;
                    case GETDATAERROR:
                        UI.closeLoading();
                        UI.showToast(activity, "获取数据失败");
                        break;
                    case SAVE_SUCCESS:
                        UI.closeLoading();
                        // A caller from "MyFragment" gets a broadcast. Any other caller is sent on
                        // to AlbumEditActivity with the saved title. Both paths then finish this
                        // activity.
                        if(fromActivity.equals("MyFragment")){
                            BroadCastUtil.SendBroadCast(MusicBaseActivity.this, "com.kindergartenParent.growFragment");
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("activityId", activityId);
                            bundle.putString("editTitle", editTitle);
                            bundle.putString("teachers", User.userNick);
                            bundle.putString("fromActivity", "MusicBaseActivity");
                            Common.locationActivity(activity, AlbumEditActivity.class, bundle);
                        }
                        activity.finish();
                        break;
                    case SAVE_ERROR:
                        UI.closeLoading();
                        UI.showToast(activity, "保存信息失败");
                        break;
                }
            }
        };

    /**
     * Moves the cursor to the end of the title. It does this only when the text is Spannable,
     * which an EditText's Editable is.
     */
    private void setTextPosition(){
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable)text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back press is consumed to show the discard dialog. Repeats
        // fall through to the default handling.
        if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){

            clickBaseReturn(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets fromActivity when the activity is destroyed.
        fromActivity = "";
    }

    /**
     * Called for the return view wired in MusicbaseTemplateMain and for back presses. Confirming
     * finishes the activity without saving.
     */
    private void clickBaseReturn(View v) {
        UI.ConfirmOptions options = new UI.ConfirmOptions();
        options.content = "您的编辑内容尚未保存，确定返回";
        options.btnYesClick = new Callback() {
            @Override
            public void run() {
                activity.finish();
                UI.closeConfirm();
            }
        };
        UI.showConfirm(options);
    }

    /**
     * With nothing changed, the activity closes without a request.
     */
    private void clickBaseComplete(View v) {
        if(clickOKFlag){
            updateCover();
        }else {
            finish();
        }
    }

    /**
     * Called when the cover area is tapped. It goes through getPhoto so that the storage
     * permission is checked first.
     */
    private void clickBaseCover(View v) {
        getPhoto();
    }

    private void setClickMater() {
        //打开图库或相册
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        // RESULT_FIRST_USER serves as the request code, and onActivityResult checks for the same
        // value.
        startActivityForResult(photoPickerIntent, Activity.RESULT_FIRST_USER);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void getPhoto() {
        // From API 23 the storage permission is checked at runtime. Older versions open the picker
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_SYSTEM_PHOTO);
            }else {
                setClickMater();
            }
        }else{
            setClickMater();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GET_SYSTEM_PHOTO:
                // Only the first permission and result are checked. A denial shows a dialog with
                // empty no-button text whose yes button just closes it.
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setClickMater();
                }else {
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
                break;
        }
    }

    /**
     * The loading indicator is shown before the upload check, so it stays up while a save waits on
     * the upload. The title is read only when the request is sent, so edits made during the wait
     * are included.
     */
    private void updateCover() {
        UI.showLoading(activity);
        if (upLoadAsyncTask != null) {
            savePending = true;
            return;
        }
        editTitle = editText.getText().toString();
        Map params = new HashMap();
        params.put("activityId", activityId);
        params.put("materialId", materialId);
        params.put("activityTitle", editTitle);
        params.put("teacherId", User.userId);
        // privacy is sent as the string "1" or "2".
        params.put("privacy", privacy + "");
        MusicCGI.saveAlbumBaseInfo(params, saveSuccessListener(), saveErrorListener());
    }
        /**
         * A network failure reaches the user only through the SAVE_ERROR toast.
         */
        private Callback saveErrorListener() {
            return new Callback<VolleyError>() {
                public void run(VolleyError e) {
                    mHandler.sendEmptyMessage(SAVE_ERROR);
                }
            };
        }

        private Callback saveSuccessListener() {
            return new Callback<JSONObject>() {
                public void run(JSONObject obj) {
                    try {
                        // A reply without errCode, a non-zero errCode or unparseable JSON all end
                        // in SAVE_ERROR. Only errCode 0 leads to SAVE_SUCCESS.
                        if(obj.has("errCode")){
                            int errCode = obj.getInt("errCode");
                            if(errCode == 0){
                                mHandler.sendEmptyMessage(SAVE_SUCCESS);
                            }else {
                                mHandler.sendEmptyMessage(SAVE_ERROR);
                            }
                        }else {
                            mHandler.sendEmptyMessage(SAVE_ERROR);
                        }
                    } catch (JSONException e) {
                        mHandler.sendEmptyMessage(SAVE_ERROR);
                        e.printStackTrace();
                    }
                }
            };
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other result code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == Activity.RESULT_FIRST_USER) {
                path = Uri2Path.getImageAbsolutePath(activity, data.getData());
                // The suffix is matched in any case. Other types are ignored with no message.
                String lowerPath = path.toLowerCase(Locale.ROOT);
                if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                    // The preview shows the local file at once, before the upload has finished.
                    ImageLoader.getInstance().loadImage(path, imageView);

                    //组装fileList
                    fileList = new ArrayList<>();
                    // The single-entry list carries the file and uses its last-modified time as
                    // the gather time.
                    FileBean fb = new FileBean();
                    fb.setFile(new File(path));
                    fb.setFileGatherTime(new File(path).lastModified());
                    fileList.add(fb);

                    //执行上传异步线程
                    upLoadAsyncTask = new UpLoadAsyncTask();
                    upLoadAsyncTask.execute(fileList);
                    // Set right after the upload starts. A Complete pressed before it finishes
                    // waits for its onPostExecute, which saves with the new materialId.
                    clickOKFlag = true;
                }else if(lowerPath.endsWith("gif")){
                    UI.showToast(this, "Gif图不支持");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
