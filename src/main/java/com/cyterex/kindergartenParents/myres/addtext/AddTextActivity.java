/*
 * A screen where the user writes one text entry for an activity and may attach one material. The
 * "type" extra chooses the mode (add, edit or add-third), and the mode sets the title, which
 * extras are read and which request saveContent sends. A material picked in LocalDataActivity
 * comes back through onActivityResult, which fills materialId, the picture size and
 * uploadBeanList. saveContent then starts uploading those files and sends the text request. Each
 * success callback posts a SubjectEventBus event and closes the screen. Both back paths compare
 * the current text and material with the values the screen opened with, and ask for confirmation
 * before dropping changes.
 */
package com.cyterex.kindergartenParents.myres.addtext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Selection;
import android.text.Spannable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加新的文字
 */
public class AddTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode codes for the "type" extra. When the extra is missing, iniData falls back to
     * EDIT_SUBJECT_TEXT.
     */
    public static final int ADD_SUBJECT_TEXT = 0;
    public static final int EDIT_SUBJECT_TEXT = 1;
    public static final int ADD_SUBJECT_THIRD = 2;
    /**
     * Request code used only by requestAlertWindowPermission when it opens the overlay-permission
     * settings screen.
     */
    private static final int REQUEST_PHONE_CODE = 10086;

    private View mBack;
    private TextView mTitle;
    private View mFinish;

    private EditText mContent;
    private ImageView mMaterial;
    private View mMaterialDelete;
    private View mTemplate;
    private View mTemplateOne;
    private View mTemplateTwo;

    private int type;
    private String activityId;
    private String activityType;
    private String detailId;
    private String frontDetailId;
    private String detailContent;
    /**
     * The material currently attached: null or "" means none. It is changed by onActivityResult
     * and deleteMaterial.
     */
    private String materialId;
    /**
     * Snapshot of materialId taken when the screen opens. returnBack and saveContent compare
     * against it to decide whether the material changed.
     */
    private String previousMaterialId;
    private String insertToFirst;

    private boolean hasImage;
    /**
     * Local files chosen in LocalDataActivity. deleteMaterial empties the list, and saveContent
     * uploads it only when it is not empty.
     */
    private List<UploadBean> uploadBeanList;
    /**
     * Must match the check in onActivityResult, or results from the material picker are ignored.
     */
    private final int REQUEST_CODE = 102;
    /**
     * Static, so one value is shared by every instance. It is set true each time the material
     * picker is opened, and nothing in this class resets it.
     */
    public static boolean singleFlag = false;
    /**
     * Size of the chosen picture, read from the picker result. Both are 0 when there is no
     * material or after deleteMaterial, and they are sent with the material.
     */
    private int width;
    private int  height;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        mBack = findViewById(R.id.activity_add_text_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.activity_add_text_title);
        mFinish = findViewById(R.id.activity_add_text_finish);
        mFinish.setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.activity_add_text_content);
        mMaterial = (ImageView) findViewById(R.id.activity_add_text_material);
        mMaterial.setOnClickListener(this);
        mMaterialDelete = findViewById(R.id.activity_add_text_material_delete);
        mMaterialDelete.setOnClickListener(this);
        mTemplate = findViewById(R.id.activity_add_text_template);
        mTemplateOne = findViewById(R.id.activity_add_text_template_one);
        mTemplateOne.setOnClickListener(this);
        mTemplateTwo = findViewById(R.id.activity_add_text_template_two);
        mTemplateTwo.setOnClickListener(this);

        iniData();
    }

    /**
     * Reads the launch extras in order: mode, then the fields that mode needs, then it fills the
     * views. A null intent leaves every field unset and the title and template bar untouched.
     */
    private void iniData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        activityId = intent.getStringExtra("activityId");
        activityType = intent.getStringExtra("activityType");
        type = intent.getIntExtra("type", EDIT_SUBJECT_TEXT);
        hasImage = intent.getBooleanExtra("hasImage", true);
        if (!hasImage) {
            mMaterial.setVisibility(View.GONE);
            mMaterialDelete.setVisibility(View.GONE);
        }

        // A type outside the three modes skips field loading, so the editor starts empty and the
        // title is not set.
        if (type == ADD_SUBJECT_TEXT || type == EDIT_SUBJECT_TEXT || type == ADD_SUBJECT_THIRD) {
            if (type == ADD_SUBJECT_TEXT) {
                // Add mode reads only the insert position. detailId, detailContent and materialId
                // stay null, so setMaterial shows the add placeholder and the editor starts empty.
                insertToFirst = intent.getStringExtra("insertToFirst");
                frontDetailId = intent.getStringExtra("frontDetailId");
            } else {
                detailId = intent.getStringExtra("detailId");
                detailContent = intent.getStringExtra("detailContent");
                materialId = intent.getStringExtra("materialId");
                // Taken before any user action, so it records what the entry had when opened.
                previousMaterialId = materialId;
                if (type == ADD_SUBJECT_THIRD) {
                    insertToFirst = intent.getStringExtra("insertToFirst");
                    frontDetailId = intent.getStringExtra("frontDetailId");
                }
            }

            setMaterial(materialId);
            setContent(detailContent);
        }

        setTitle();
        setTemplate();

        // 聚焦输入框
        mContent.setFocusableInTouchMode(true);
        mContent.requestFocus();
        // Asks the window to show the soft keyboard together with the focus request above, so the
        // user can type at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_add_text;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 返回
            case R.id.activity_add_text_back:
                returnBack();
                break;
            // 完成
            case R.id.activity_add_text_finish:
                saveContent();
                break;
            // 补充素材
            case R.id.activity_add_text_material:
                addMaterial();
                break;
            // 删除素材
            case R.id.activity_add_text_material_delete:
                deleteMaterial();
                break;
            // 点击模版1
            case R.id.activity_add_text_template_one:
                // Passing true appends the template to the text already typed instead of replacing
                // it. No line break is inserted between them.
                setContent(
                        new StringBuffer()
                                .append("目标:\n")
                                .append("形式:\n")
                                .append("时间:\n")
                                .append("地点:\n")
                                .append("资源:\n")
                                .append("活动过程:\n")
                                .append("1.\n")
                                .append("2.")
                                .toString(), true);
                break;
            // 点击模版2
            case R.id.activity_add_text_template_two:
                setContent(
                        new StringBuffer()
                                .append("观察对象:\n")
                                .append("儿童年龄:\n")
                                .append("起始时间:\n")
                                .append("观察方法:叙事法 图表法 抽样法 检查清单法\n")
                                .append("观察目的:\n")
                                .append("观察情境:\n")
                                .append("观察记录:").toString(), true);
                break;
        }

    }


    /**
     * Uses the raw, untrimmed text, so adding only a trailing space counts as a change here. The
     * material counts as unchanged when both ids are null or when both are equal. Example: editing
     * with materialId "x_mp3" and then deleting it makes materialId null while previousMaterialId
     * is not, so a confirm dialog is shown.
     */
    private void returnBack() {
        String result = mContent.getText().toString();

        boolean noChange = false;
        // 如果不需要添加素材，直接返回
        if (previousMaterialId == null && materialId == null) {
            noChange = true;
        } else if (previousMaterialId != null && materialId != null && previousMaterialId.equals(materialId)) {// 如果不需要修改素材，直接返回
            noChange = true;
        }
        // 没有改变，直接返回
        if(result.equals(detailContent == null ? "" : detailContent) && noChange) {
            finish();
            return;
        }

        UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
        confirmOptions.content = "您的编辑内容尚未保存，确定返回";
        // Only the yes button is given a callback, so declining leaves the user on this screen.
        confirmOptions.btnYesClick = new Callback() {
            @Override
            public void run() {
                UI.closeConfirm();
                AddTextActivity.this.finish();
            }
        };

        UI.showConfirm(confirmOptions);
    }

    /**
     * Unlike returnBack, the text is trimmed. A blank entry is accepted only when a material is
     * attached.
     */
    private void saveContent() {
        String result = mContent.getText().toString().trim();

        boolean noChange = false;
        // 如果不需要添加素材，直接返回
        if (previousMaterialId == null && materialId == null) {
            noChange = true;
        } else if (previousMaterialId != null && materialId != null && previousMaterialId.equals(materialId)) {// 如果不需要修改素材，直接返回
            noChange = true;
        }
        // 没有内容
        if ("".equals(result)) {
            if(materialId == null || "".equals(materialId)) {
                UI.showToast(this, "内容不能为空");
                return;
            }
        }
        // 最终没有改变，直接退出
        if(result.equals(detailContent) && noChange) {
            finish();
            return;
        }

        // The loading state is closed by each success and error callback used below.
        showLoading();

        // Only files picked in this session are uploaded. In edit mode a kept material leaves
        // uploadBeanList null, so nothing is uploaded.
        if (uploadBeanList != null && uploadBeanList.size() > 0) {
            List<ActivityMaterialBean> materialBeans = LocalDataActivity.getActivityMaterials(uploadBeanList);
            UploadMaterialService service = new UploadMaterialService(this, materialBeans);
            if (materialBeans.size() > 0) {
                service.uploadSingleMaterial(materialBeans, materialId);
            }
        }

        // The three checks exclude each other, so at most one request is sent. A type outside them
        // sends none.
        if (type == ADD_SUBJECT_TEXT) {
            addContentDetail(result, this.materialId);
        }
        if (type == EDIT_SUBJECT_TEXT) {
            editContentDetail(result, this.materialId);
        }

        if (type == ADD_SUBJECT_THIRD) {
            addContentThird(result, this.materialId);
        }
    }

    private void setTitle() {
        if (type == ADD_SUBJECT_TEXT) {
            mTitle.setText("添加文字");
        }
        if (type == EDIT_SUBJECT_TEXT) {
            mTitle.setText("编辑文字");
        }
        if (type == ADD_SUBJECT_THIRD) {
            mTitle.setText("添加作品");
        }

    }

    private void setContent(String content) {
        setContent(content, false);
    }

    /**
     * With appendPrevious the new text follows the current text, for example "abc" plus a template
     * gives "abc目标:...". The selection is then moved to the end so the cursor follows the inserted
     * text.
     */
    private void setContent(String content, boolean appendPrevious) {
        if (content == null) {
            content = "";
        }
        String result = mContent.getText().toString();
        if (appendPrevious) {
            content = result + content;
            mContent.setText(content);
        } else {
            mContent.setText(content);
        }
        CharSequence text = mContent.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Does nothing when the material slot is hidden. An id containing "_mp3" shows the audio icon
     * and "_mp4" shows the video icon. Any other id is handed to ImageLoaderUtils to load as a
     * picture. The delete button is visible only while a material is attached.
     */
    private void setMaterial(String materialId) {
        if(!hasImage) {
            return;
        }
        if (materialId == null || "".equals(materialId)) {
            mMaterial.setImageResource(R.drawable.act_add_material);
            mMaterialDelete.setVisibility(View.GONE);
        } else {

            //加载默认的音频、视频图标
            if (materialId.contains("_mp3")) {
                mMaterial.setImageResource(R.drawable.addtext_drawable_audio_icon);
            } else if (materialId.contains("_mp4")) {
                mMaterial.setImageResource(R.drawable.addtext_drawable_video_icon);
            } else {
                ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(this, materialId, mMaterial);
            }

            mMaterialDelete.setVisibility(View.VISIBLE);
        }
    }

    private void addMaterial() {
        // Raised before the picker opens. The picker's result comes back in onActivityResult under
        // REQUEST_CODE.
        singleFlag = true;
        Bundle bundle = new Bundle();
        bundle.putString("fromAct", "AddTextActivity");
        bundle.putString("activityId", activityId);
        Common.locationActivityForResult(this, LocalDataActivity.class, bundle, REQUEST_CODE);
    }

    /**
     * Clears the id, the size and any pending uploads together, so a later save sends no material
     * and uploads nothing.
     */
    private void deleteMaterial() {
        materialId = null;
        setMaterial(null);
        width = height = 0;
        if (uploadBeanList != null) {
            uploadBeanList.clear();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接受LocalDataActivity的消息
        if (requestCode == REQUEST_CODE && data != null) {
            String singleMaterId = data.getStringExtra("singleMaterialId");
            // No id in the result leaves the earlier material and its size in place.
            if(singleMaterId == null) {
                return;
            }

            this.materialId = singleMaterId;
            width = data.getIntExtra("serverPicWidth", 0);
            height = data.getIntExtra("serverPicHieght", 0);
            uploadBeanList = (List<UploadBean>) data
                    .getSerializableExtra("materialList");
            int total = uploadBeanList == null ? 0 : uploadBeanList.size();

            // Types 1 (picture) and 2 (audio) both register the file path under the new
            // materialId. Beans of any other type are skipped.
            for (int i = 0; i < total; i++) {
                UploadBean bean = uploadBeanList.get(i);
                // 1: 图片, 2: 音频
                if (bean.getType() == 1) {
                    ImageLoaderUtils.getInstance().saveNativePath(materialId, bean.getFilePath());
                }
                else if (bean.getType() == 2) {
                    ImageLoaderUtils.getInstance().saveNativePath(materialId, bean.getFilePath());
                }
            }

            setMaterial(this.materialId);

        }
    }

    /**
     * The template bar is shown only for the listed activityType strings. A null or any other
     * value hides it.
     */
    private void setTemplate() {
        if ("1".equals(activityType)
                || "7".equals(activityType)
                || "8".equals(activityType)
                || "9".equals(activityType)
                || "10".equals(activityType)
                || "15".equals(activityType)
                || "16".equals(activityType)) {
            mTemplate.setVisibility(View.VISIBLE);
        } else {
            mTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * 添加活动/课程动态中的活动过程
     */
    private void addContentDetail(String contentText, String materialId) {
        // contentType is fixed to "1". The material travels as a separate list rather than as map
        // entries.
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("contentType", "1");
        params.put("detailContent", contentText);
        params.put("frontDetailId", frontDetailId);
        params.put("insertToFirst", insertToFirst);

        List<MaterialBean> materialBeans = null;
        // With a material, the list holds one bean named by its id that carries the stored size.
        // Without one, null is passed.
        if (materialId != null && !"".equals(materialId)) {
            materialBeans = new ArrayList<MaterialBean>();
            MaterialBean materialBean = new MaterialBean();
            materialBean.setMaterialName(materialId);
            materialBean.setWidth(width);
            materialBean.setHeight(height);
            materialBeans.add(materialBean);
        }

        ActivityCGI.addActivityDetailRecord(params, materialBeans, addContentDetailSuccess(), updateErrorListener());
    }

    private Callback addContentDetailSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                // A missing errCode reads as -1 and is treated as a failure.
                int errorCode = response.optInt("errCode", -1);
                closeLoading();
                if (errorCode != 0) {
                    UI.showToast(AddTextActivity.this, "添加失败");
                } else {
                    SubjectEventBus eventBus = new SubjectEventBus(SubjectEventBus.Type.ADD_TEXT, SubjectEventBus.Target.SUBJECT_EDIT);
                    EventBus.getDefault().post(eventBus);
                    AddTextActivity.this.finish();
                }
            }
        };
    }

    /**
     * 编辑活动过程内容
     */
    private void editContentDetail(String content, String materialId) {
        // materialId may be null here, and width and height are sent as text, for example "0" and
        // "0" after a delete. Any exception thrown while building or sending shows a failure
        // toast.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("detailId", detailId);
            params.put("detailContent", content);
            params.put("materialId", materialId);
            params.put("height", height + "");
            params.put("width", width + "");

            ActivityCGI.updateActivityDetail(params, editContentDetailSuccess(content), updateErrorListener());
        } catch (Exception e) {
            UI.showToast(this, "修改失败");
        }

    }

    private Callback editContentDetailSuccess(final String content) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                int errorCode = response.optInt("errCode", -1);
                closeLoading();
                if (errorCode != 0) {
                    UI.showToast(AddTextActivity.this, "修改失败");
                } else {

                    // detailId goes with the event so listeners can tell which entry was edited.
                    SubjectEventBus eventBus = new SubjectEventBus(SubjectEventBus.Type.EDIT_TEXT, SubjectEventBus.Target.SUBJECT_EDIT);
                    eventBus.setData("detailId", detailId);
                    EventBus.getDefault().post(eventBus);
                    AddTextActivity.this.finish();
                }
            }
        };
    }

    /**
     * 添加家园共育的活动
     */
    private void addContentThird(String contentText, String materialId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("detailContent", contentText);
        params.put("insertToFirst", insertToFirst);
        params.put("frontDetailId", frontDetailId);

        // The material id and its size are added only when a material is attached. Otherwise those
        // keys are left out of the request.
        if (materialId != null && !"".equals(materialId)) {

            params.put("materialId", materialId);
            params.put("height", "" + height);
            params.put("width", "" + width);
        }

        ActivityCGI.addThirdPartyActivityDetail(params, addContentThirdSuccess(), updateErrorListener());
    }

    private Callback addContentThirdSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                // Missing errCode becomes -1, so the server message branch runs.
                int errorCode = response.optInt("errCode", -1);

                closeLoading();
                if (errorCode == 0) {
                    SubjectEventBus eventBus = new SubjectEventBus(SubjectEventBus.Type.ALL_CHANGE, SubjectEventBus.Target.TARGET_DETAIL);
                    EventBus.getDefault().post(eventBus);
                    AddTextActivity.this.finish();
                } else {
                    // optString returns "" when msg is absent, so the toast may show empty text.
                    UI.showToast(AddTextActivity.this, response.optString("msg"));
                }
            }
        };
    }

    private void updateActivityDetail(View v) throws JSONException {
    }

    /**
     * getInt throws when errCode is missing, and the exception is only printed. The finally block
     * closes the loading state in every case, but the screen closes only when errCode is 0.
     */
    private Callback updateSuccessListener() {
        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        AddTextActivity.this.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    closeLoading();
                }
            }
        };
    }

    /**
     * Shared by all three requests. On a network failure it closes the loading state and shows a
     * toast, and the screen stays open so the user can save again.
     */
    private Callback updateErrorListener() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError arg0) {
                closeLoading();
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * 返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same unsaved-changes check as the back button. Returning
        // true consumes the event, so the system does not close the screen by itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 请求android M系统的权限
     */
    private void requestAlertWindowPermission() {
        // Opens the system overlay-permission page for this app's own package.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
         startActivityForResult(intent, REQUEST_PHONE_CODE);
    }

    /**
     * On API 23 and later, calls Settings.canDrawOverlays through reflection. Any exception leaves
     * the result true, and older API levels always return true.
     */
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (Boolean) canDrawOverlays.invoke(null, context);
            } catch (Exception e) {
                // ignore
            }
        }
        return result;
    }
}
