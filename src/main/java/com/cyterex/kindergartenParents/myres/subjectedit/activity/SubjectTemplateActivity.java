/*
 * Lets the user pick a template for a subject, or supply their own picture, and returns the choice
 * to the calling screen as an activity result. Startup reads the intent extras and requests the
 * tag list. It builds one radio button per tag with one-pixel dividers between them, then requests
 * the templates for tag 0 and fills the grid through SubjectTemplateAdapter. The selection lives
 * in the adapter's static mCurrent list, which this screen clears on start, on template requests
 * and on destroy. The adapter's add-photo entry opens a popup; its camera and gallery choices
 * first request permissions, then launch the system app, and the returned image is uploaded with
 * UploadMaterialService before its first id is returned.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.musicshape.TemplateTagBean;
import com.cyterex.kindergartenParents.myres.musictemplate.TemplateBean;
import com.cyterex.kindergartenParents.myres.subjectedit.adapter.SubjectTemplateAdapter;
import com.cyterex.kindergartenParents.utils.MPermission;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the return and complete views and as the MPermission callback, with
 * GET_SYSTEM_PHOTO and GET_SYSTEM_CAMERA as the permission request codes.
 */
public class SubjectTemplateActivity extends BaseActivity implements View.OnClickListener,MPermission.PermissionListener {
    private View mTextView_return;
    private View mImageView_Complete;
    private HorizontalScrollView mHoriz;
    private RadioGroup mRadioGroup;
    private GridView mGridView;
    //模板数据列表
    private List<TemplateBean> mList;
    //模板类型列表
    private List<TemplateTagBean> mTagList;
    /**
     * Taken from the intent's backpicId extra and passed to each new adapter; cleared in
     * onDestroy.
     */
    private String backpicId;
    private String fromActivity;
    /**
     * When the intent's mode extra equals this value, the tag bar starts with two fixed tags with
     * ids 0 and -1 instead of a single tag with id 0.
     */
    public static final int MODE_RECIPE = 1;
    private int mode;
    /**
     * Read from the intent with -1 when absent; sent with the tag query and as the type parameter
     * of each template query, except for tag -1, which sends 2.
     */
    private int type;
    /**
     * Camera target set by getOutputMediaFileUri on releases below N; onActivityResult deletes it
     * if the camera returned no intent and the file is still empty.
     */
    private File imgFile;
    /**
     * Absolute path of the picture to upload, set before the camera starts or from a returned Uri;
     * saved in onSaveInstanceState so it survives recreation of the activity while the camera
     * runs.
     */
    private String path;
    /**
     * Used as permission request codes and, for the gallery, also as the activity request code;
     * the camera itself is started with request code 10.
     */
    private final int GET_SYSTEM_PHOTO = 1;
    private final int GET_SYSTEM_CAMERA = 2;
    /**
     * Holds its default of 0; both callers pass this same field to getOutputMediaFile, whose .jpg
     * branch needs the two values to match.
     */
    private int MEDIA_TYPE_IMAGE;
    /**
     * Only RETURN_SUCCESS is set, by finishSelect and return_result; every other way out sets no
     * result.
     */
    public static final int RETURN_ERROR = 0;
    public static final int RETURN_SUCCESS = 1;

    /**
     * Single-entry list built for each returned image and handed to UploadMaterialService.
     */
    private ArrayList<ActivityMaterialBean> uploadMaterialList;
    private ActivityMaterialBean marterialBean;
    /**
     * Incremented on every template request; each success callback captures the value current when
     * it was built and drops its response if a newer request has started since, so a slow reply
     * for an earlier tag cannot append to a later tag's list.
     */
    private int mTemplateRequest;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_subject_template;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tem_return:
                //监听返回按钮
                this.finish();
                break;
            case R.id.tem_complete:
                //监听完成按钮
                saveTemplate();
               break;

        }
    }

    private void initView() {
        // mCurrent is static on the adapter, so a selection left by an earlier instance of this
        // screen would otherwise count as already chosen.
        SubjectTemplateAdapter.mCurrent.clear();
        //初始化控件
        mTextView_return = findViewById(R.id.tem_return);
        mImageView_Complete = findViewById(R.id.tem_complete);
        mHoriz = (HorizontalScrollView) findViewById(R.id.tem_horizontal_linear);

        mRadioGroup = (RadioGroup) findViewById(R.id.musictemplate_iten_radioGroup);
        mGridView = (GridView) findViewById(R.id.tem_gridView);

        //添加监听事件
        mTextView_return.setOnClickListener(this);
        mImageView_Complete.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent.hasExtra("backpicId")) {
            backpicId = intent.getExtras().getString("backpicId");
        }
        if (intent.hasExtra("fromActivity")) {
            fromActivity = intent.getExtras().getString("fromActivity");
        }
       // The tag query and every template query use this value.
       type = intent.getExtras().getInt("type", -1);
        mode = intent.getIntExtra("mode", 0);

        // Starts the chain: tag list, then tag buttons, then templates for tag 0.
        getTemplateTag();
    }

    /**
     * Finishes only when the adapter holds at least one selection; otherwise shows a toast and
     * stays open.
     */
    private void saveTemplate() {
        //判断是否选择模板
        int size = SubjectTemplateAdapter.mCurrent.size();
        if (size >= 1) {
            finishSelect();
        } else {
            UI.showToast("请选择一个模板");
        }
    }

    private Uri getOutputMediaFileUri (int type){
        imgFile = getOutputMediaFile(type);
        path = imgFile.getAbsolutePath();
        return Uri.fromFile(imgFile);
    }

    /**
     * 创建保存本地文件的路径
     */
    private File getOutputMediaFile(int type) {
        //to this path add xxx.jpg
        File mediaStorageDir = null;
        // Uses a MyCameraApp folder under the public Pictures directory when external storage is
        // mounted, otherwise under the app's private files directory.
        try {
            if (Environment.getExternalStorageState().equals(Environment
                    .MEDIA_MOUNTED)) {
                mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment
                        .DIRECTORY_PICTURES), "MyCameraApp");
            } else {
                mediaStorageDir = new File(getFilesDir().getPath() + File.separator + "MyCameraApp");
            }
        } catch (Exception e) {

        }
        // Returns null when the folder is missing and cannot be created.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // File names are the local time to the second, 14 digits plus .jpg, so two captures within
        // the same second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File mediaFile = null;
        // Any type other than MEDIA_TYPE_IMAGE yields null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    //选择完成后执行的操作
    private void finishSelect() {
        // Only the first selected template is returned, even if mCurrent holds several.
        int beanIndex = 0;
        String themeId = SubjectTemplateAdapter.mCurrent.get(beanIndex).getThemeId();
        String materialId = SubjectTemplateAdapter.mCurrent.get(beanIndex).getMaterialId();
        String postName = SubjectTemplateAdapter.mCurrent.get(beanIndex).getPostName();

        Intent intent = new Intent();
        // The caller reads materialName, materialId and backpicId; here backpicId carries the
        // template's theme id.
        intent.putExtra("materialName", postName);
        intent.putExtra("materialId", materialId);
        intent.putExtra("backpicId", themeId);

        setResult(RETURN_SUCCESS, intent);
        this.finish();
    }

    /**
     * 获取模板类型
     */
    public void getTemplateTag() {
        // The loading indicator stays visible until setTemplate or showError closes it.
        showLoading();
        SubjectCGI.queryInviteTags(type, getTemplateTagSuccess(),errorNetwork());
    }

    private Callback getTemplateTagSuccess(){
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // An errCode other than 0, or a missing key, ends in showError, and no tags
                    // are built.
                    int errCode = data.getInt("errCode");
                    if (errCode == 0) {
                        mTagList = new ArrayList<TemplateTagBean>();
                        // The fixed leading tags come first, so tag i sits at radio child 2i in
                        // setTemplateTag; getTemplateList special-cases ids 0 and -1.
                        if(mode == MODE_RECIPE){
                            TemplateTagBean tagBean = new TemplateTagBean("食谱",0);
                            mTagList.add(tagBean);
                            TemplateTagBean tagBean2 = new TemplateTagBean("其他",-1);
                            mTagList.add(tagBean2);
                        }else {
                            TemplateTagBean tagBean = new TemplateTagBean("全部",0);
                            mTagList.add(tagBean);
                        }
                        JSONArray array = data.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Server tags follow, each keyed by its templateId.
                            TemplateTagBean tagBean = new TemplateTagBean(object.getString("templateName"), object.getInt("templateId"));
                            mTagList.add(tagBean);
                        }
                        setTemplateTag();
                    } else {
                        showError();
                    }
                } catch (JSONException e) {
                    showError();
                }
            }
        };
    }

    /**
     * 将模板类型标签添加到视图中
     */
    private void setTemplateTag() {

        //获取屏幕宽度并设置RadioButton的宽度
        int width = MainActivity.screenWidth / 4;
        // Each tag button is a quarter of the screen wide, e.g. 270 px on a 1080 px screen, so
        // about four tags show before the bar scrolls.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dividers are 1 px wide and two thirds of the bar's current height.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(1, mHoriz.getHeight() * 2 / 3);
        for (int i = 0; i < mTagList.size(); i++) {
            // A disabled divider goes before every tag except the first, so children run tag,
            // divider, tag and so on, and tag i is child 2i.
            if (i != 0) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setLayoutParams(params2);
                radioButton.setBackgroundColor(Color.parseColor("#e5e5e5"));
                radioButton.setEnabled(false);
                mRadioGroup.addView(radioButton);
            }
            final RadioButton radioButton = new RadioButton(this);
            radioButton.setText(mTagList.get(i).getTagName());
            radioButton.setTextSize(14);
            radioButton.setGravity(Gravity.CENTER);

            radioButton.setLayoutParams(params);
            // The transparent button drawable hides the radio circle, so the background selector
            // alone shows the checked state.
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            radioButton.setBackgroundResource(R.drawable.musictemplate_selector_radiogroup_bg);
            radioButton.setTextColor(getResources().getColorStateList(R.color.musictemplate_selector_radiobutton_text_color));
            mRadioGroup.addView(radioButton);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
                final int index = group.indexOfChild(radioButton);
                // Scrolls so the checked tag sits one tag width from the left edge; e.g. a tag
                // whose left is 810 with a width of 270 scrolls to 540.
                mHoriz.smoothScrollTo(radioButton.getLeft() - width, 0);
                // Loading happens in a click listener installed when a button becomes checked, so
                // checking a button from code, as below for the first tag, scrolls but loads
                // nothing; the first tag's list is fetched directly by getTemplateList(0).
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 标签之间插有分隔按钮，故下标除以2
                        getTemplateList(mTagList.get(index / 2).getTagId());
                    }
                });
            }
        });

        //默认选中第一个
        RadioButton btn = (RadioButton) mRadioGroup.getChildAt(0);
        // Child 0 is always the first tag, never a divider.
        btn.setChecked(true);
        // mList must exist before getTemplateList, which clears and fills it.
        mList = new ArrayList<TemplateBean>();
        getTemplateList(0);
    }

    /**
     * @param: id 根据类型ID获取对应类型的模板
     */
    public void getTemplateList(long id) {
        // Bumped before getTemplateListSuccess is built below, so the new callback captures the
        // new value.
        mTemplateRequest++;
        // Clears the previous tag's templates and the shared selection; a selection made while the
        // list was empty is kept.
        if (mList.size() > 0) {
            mList.clear();
            SubjectTemplateAdapter.mCurrent.clear();
        }

        // Tag 0 starts with a local custom entry of kind 2, ahead of the server templates of kind
        // 1.
        if(id==0){
            TemplateBean templateBean = new TemplateBean("R.drawable.musictemplate_drawable_template0","自定义",2);
            mList.add(templateBean);
        }
        int[] typeIdAry = null;
        Map<String,String> map = new HashMap<String,String>();
        map.put("parentId", String.valueOf(id));
        map.put("type",String.valueOf(type));
        // Tag -1 overrides the type parameter with 2 and adds the type id array {5}; other tags
        // send no array.
        if(id==-1){
            map.put("type", "2");
            typeIdAry = new int[] {5};
        }
        SubjectCGI.queryInviteList(map,typeIdAry,getTemplateListSuccess(),errorNetwork());
    }

    private Callback getTemplateListSuccess(){
        final int request = mTemplateRequest;
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                // A response to an earlier request; ignored.
                if (request != mTemplateRequest) {
                    return;
                }
                try {
                    int errCode = data.getInt("errCode");
                    if (errCode == 0) {
                        JSONArray array = data.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Server entries use materialId as their first field and kind 1; the
                            // theme id stored here is what finishSelect returns as backpicId.
                            TemplateBean bean = new TemplateBean(object.getString("materialId"), object.getString("templateName"), 1);
                            bean.setThemeId(object.optString("templateId"));
                            mList.add(bean);
                        }
                        // Builds a new adapter over the whole list, with any custom entry from
                        // getTemplateList first.
                        setTemplate();
                    } else {
                        showError();
                    }
                } catch (JSONException e) {
                    showError();
                }
            }
        };
    }

    /**
     * Shared network-failure callback for both queries.
     */
    private Callback errorNetwork(){
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                showError();
            }
        };
    }

    /**
     * Closes the loading indicator so the screen is usable after a failure in either query.
     */
    private void showError(){
        closeLoading();
        UI.showToast("模板获取失败");
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to MPermission, which calls back onPermissionGrant or
        // onPermissionDenied with the same request code.
        MPermission.onRequetPermissionResult(requestCode, permissions , grantResults , this);
    }
    @Override
    public void onPermissionExplain(int requestCode, List<String> permissions) {

    }
    @Override
    public void onPermissionGrant(int requestCode, List<String> permissions) {
        // A gallery grant opens the picker; a camera grant starts capture.
        if(requestCode == GET_SYSTEM_PHOTO){
            getImage();
        }
        if(requestCode == GET_SYSTEM_CAMERA){
            systemCamera();
        }
    }
    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions, List<String> permissionsNever) {
        if (requestCode == GET_SYSTEM_PHOTO) {
            // Both denial dialogs only inform: the yes button closes them and nothing is retried.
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

        if (requestCode == GET_SYSTEM_CAMERA) {
            UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
            confirmOptions.content = "打开相机需要相机权限";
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

    @TargetApi(Build.VERSION_CODES.M)
    public void getPhoto() {
        // Starts the gallery path; the picker opens only from the grant callback.
        MPermission.requestPermission(this, this, GET_SYSTEM_PHOTO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    private void getImage() {
        Intent getImage = new Intent();
        getImage.setType("image/*");
        getImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(getImage, GET_SYSTEM_PHOTO);
    }
    @TargetApi(Build.VERSION_CODES.M)
    public void takePhoto() {
        // Camera and storage permissions are requested together.
        MPermission.requestPermission(this, this, GET_SYSTEM_CAMERA, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void systemCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getOutputMediaFileUri(MEDIA_TYPE_IMAGE));
        } else {
            File file = getOutputMediaFile(MEDIA_TYPE_IMAGE);
            // Only this branch checks for a null file.
            if (file == null) {
                UI.showToast("无法创建图片文件");
                return;
            }
            path = file.getAbsolutePath();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, path);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // onActivityResult matches camera results by request code 10.
        startActivityForResult(intent, 10);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the screen open and set nothing.
        if (RESULT_OK == resultCode) {
            if (10 == requestCode) {
                if (data != null) {
                    // If the camera app returned a Uri, its resolved path replaces the prepared
                    // one.
                    if (data.hasExtra("data") && data.getData() != null) {
                        Uri uri = data.getData();
                        path = Uri2Path.getImageAbsolutePath(this, uri);
                    }
                }else{
                    try {
                        // No intent and an empty prepared file means nothing was written; the file
                        // is removed and the screen stays open.
                        if (imgFile != null&&imgFile.length() == 0) {
                            imgFile.delete();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only jpg, jpeg and png paths, in any case, are uploaded. Any other path closes
                // the screen without setting a result.
                String lowerPath = path.toLowerCase(Locale.ROOT);
                if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                    uploadMaterialList = new ArrayList<>();
                    marterialBean = new ActivityMaterialBean();

                    marterialBean.setFilePath(path);
                    marterialBean.setFromType(2);

                    marterialBean.setType(2);
                    uploadMaterialList.add(marterialBean);
                    UploadMaterialService service = new UploadMaterialService(this, uploadMaterialList);
                    List<String> successIds = new ArrayList<>();
                    if (uploadMaterialList.size() > 0) {
                        // addNewBeanList returns the ids of the stored materials; return_result
                        // sends back the first one and finishes.
                        successIds = service.addNewBeanList(uploadMaterialList);
                        return_result(successIds);
                    }
                    uploadMaterialList.clear();
                    successIds.clear();
                }

                // Also reached for non-image paths, closing the screen without a result.
                finish();
            } else if (GET_SYSTEM_PHOTO == requestCode) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The path is resolved from the picker's Uri with Uri2Path; the same extension
                    // filter and upload as the camera path follow.
                    path = Uri2Path.getImageAbsolutePath(this, uri);
                    String lowerPath = path.toLowerCase(Locale.ROOT);
                    if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                        uploadMaterialList = new ArrayList<>();
                        marterialBean = new ActivityMaterialBean();

                        marterialBean.setFilePath(path);
                        marterialBean.setFromType(2);

                        marterialBean.setType(2);
                        uploadMaterialList.add(marterialBean);
                        UploadMaterialService service = new UploadMaterialService(this, uploadMaterialList);
                        List<String> successIds = new ArrayList<>();
                        if (uploadMaterialList.size() > 0) {
                            successIds = service.addNewBeanList(uploadMaterialList);
                            return_result(successIds);
                        }
                        uploadMaterialList.clear();
                        successIds.clear();
                    }
                }
                finish();
            }
        }
    }

    /**
     * Returns "0" as backpicId, in place of a template theme id, with the first material id; with
     * a null or empty list it finishes with no result.
     */
    private void return_result(List<String> list){

        if (list != null) {
            if (list.size() > 0) {
                String materialId = list.get(0);
                Intent intent = new Intent();
                intent.putExtra("backpicId", "0");
                intent.putExtra("materialId", materialId);
                setResult(RETURN_SUCCESS, intent);
            }
        }
        this.finish();
    }

    private void setTemplate() {
        // SetOnclickAddPhoto is the adapter's hook for its add-photo entry; the popup is shown at
        // the bottom, anchored to the grid.
        SubjectTemplateAdapter adapter = new SubjectTemplateAdapter(backpicId,this, mList, R.layout.musictemplate_gridview_item) {
            @Override
            public void SetOnclickAddPhoto(View v) {
                TemplatePopupwindow menuWindow = new TemplatePopupwindow(SubjectTemplateActivity.this);
                menuWindow.showAtLocation(mGridView,
                        Gravity.BOTTOM, 0, 0);
            }
        };

        mGridView.setAdapter(adapter);
        closeLoading();
    }

    /**
     * Full-screen menu with a camera entry, a gallery entry and a cancel entry over a mask
     * background.
     */
    public class TemplatePopupwindow extends PopupWindow implements
            View.OnClickListener {

        private View mMenuView;
        private LinearLayout linearLayout;
        private TextView tv_addphoto, tv_addtext,tv_cancle;

        public TemplatePopupwindow (Activity context) {
            super();
            // 实例化当前用户点击的按钮所在布局
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(
                    R.layout.musictemplate_popuwindow_albumtemplate_item_, null);

            tv_addphoto = (TextView) mMenuView
                    .findViewById(R.id.popu_albumtemplate_addPhoto);
            tv_addtext = (TextView) mMenuView
                    .findViewById(R.id.popu_albumtemplate_picture);
            tv_cancle = (TextView) mMenuView
                    .findViewById(R.id.popu_albumtemplate_dancle);
            linearLayout = (LinearLayout)mMenuView.findViewById(R.id.popu_albumtemplate_linear);

            tv_addphoto.setOnClickListener(this);
            tv_addtext.setOnClickListener(this);
            tv_cancle.setOnClickListener(this);
            // The popup fills the window, so a touch released outside the inner menu's bounds
            // counts as outside and dismisses it; touches are always consumed.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {

                @Override public boolean onTouch(View v, MotionEvent event) {

                    int top = linearLayout.getTop();
                    int left = linearLayout.getLeft();
                    int y = (int) event.getY();
                    int x = (int) event.getX();

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top || y > top + linearLayout.getHeight() || x < left || x > left + linearLayout.getWidth()) {
                            TemplatePopupwindow.this.dismiss();
                        }
                    }
                    return true;
                }
            });

            setOutsideTouchable(true);
            setContentView(mMenuView);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // Focusable so the popup takes input while shown.
            setFocusable(true);
            setAnimationStyle(R.style.popuStyle);
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.g_mask_background));
            setBackgroundDrawable(dw);
        }

        @Override public void onClick(View v) {
            // Dismisses first for every entry, so cancel does nothing else.
            dismiss();

            switch (v.getId()) {
                // The addPhoto entry opens the camera and the picture entry opens the gallery.
                case R.id.popu_albumtemplate_addPhoto:
                    takePhoto();
                    break;

                case R.id.popu_albumtemplate_picture:
                    getPhoto();
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // 初始化
        initView();

        // Restores the picture path after recreation; initView still runs first, so the tags are
        // requested again.
        if (null != savedInstanceState) {
            path = savedInstanceState.getString("path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("path", path);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static selection so it does not outlive this screen.
        SubjectTemplateAdapter.mCurrent.clear();
        backpicId = null;
    }

}
