/*
 * Lets the user choose a template for a music album post, or supply their own cover photo, and
 * saves the choice to the server for the activity id passed in the intent. Startup fetches the tag
 * list, builds one radio button per tag, and then fetches the templates for the selected tag into
 * the grid. Every network callback posts a code to mHandler, and all view updates and navigation
 * happen there. Saving a grid template, or uploading a camera or gallery image and saving it as
 * the cover, opens AlbumEditActivity and finishes this screen. The static
 * TemplateGridViewAdapter.mCurrent holds the current grid selection and is cleared whenever the
 * grid is reloaded or the screen is created or destroyed.
 */
package com.cyterex.kindergartenParents.myres.musictemplate;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;
import com.cyterex.kindergartenParents.myres.musicedit.DataHelper;
import com.cyterex.kindergartenParents.myres.musicshape.TemplateTagBean;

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
 * Listens for clicks on the return and complete buttons; the tag buttons and popup items get their
 * own listeners.
 */
public class MusicTemplateActivity extends Activity implements View.OnClickListener{
	/**
	 * Request code for the storage permission prompt, matched again in onRequestPermissionsResult.
	 */
	private final int GET_SYSTEM_PHOTO=6;
    /**
     * The codes from here down are message codes sent to mHandler by the network callbacks; each
     * maps to one case in handleMessage.
     */
    private final int GET_TEM_OK=0;
    private final int GET_TEM_NO=1;
    private final int SAVE_TEM_OK=3;
    private final int SAVE_TEM_OKs=4;
    private final int SAVE_TEM_NO=5;
    private final int CHUSHIHUA=7;
    /**
     * Camera output target, built before the camera starts and read back in the request 10 result;
     * it is kept in the saved state so it survives recreation.
     */
    private Uri fileUri;
    /**
     * Incremented on each grid request so that responses to older requests can be recognised and
     * dropped.
     */
    private int gridRequestCount;
    /**
     * Never assigned, so it stays 0; it is both the value passed to getOutputMediaFile and the
     * value compared there, so the image branch is taken.
     */
    private int MEDIA_TYPE_IMAGE;
    private  File imgFile;
    /**
     * Tag list with a local "全部" entry at index 0 (id 0) followed by the server tags, in server
     * order.
     */
    private List<TemplateTagBean> mTagList;
    /**
     * Grid data, created in setTemplateTag and refilled on every tag switch; the custom-template
     * entry is added first for tag 0.
     */
    private List<TemplateBean> mList;
    private  RadioGroup mRadioGroup;
    private GridView mGridView;
    private TemplateGridViewAdapter adapter;
    private RelativeLayout mTextView_return;
    private RelativeLayout mImageView_Complete;
    private HorizontalScrollView mHoriz;
    private Activity activity;
    private String MusicAlbumPost;
    /**
     * Read from the launching intent and sent with every request this screen makes.
     */
    private String activityId;
    /**
     * Absolute path of the last picked or captured image; SAVE_TEM_OK forwards it to
     * AlbumEditActivity.
     */
    private String path;
    private ArrayList<ActivityMaterialBean> uploadMaterialList;
    private ActivityMaterialBean marterialBean;

    /**
     * Local store that maps an uploaded material's URL to the image path it came from; written in
     * updateCover.
     */
    private DataHelper helper=new DataHelper(this);
    /**
     * Shows the camera-or-gallery popup at the bottom of the grid. If building or showing it
     * throws, it opens the gallery picker directly with request code 1, so the user still reaches
     * the same result path.
     */
    private  void setImage(){
        try {
            TemplatePopupwindow menuWindow;
            menuWindow = new TemplatePopupwindow(MusicTemplateActivity.this);
            menuWindow.showAtLocation(mGridView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(i, 1);
        }
    }

    /**
     * Clears the shared static selection so a later instance does not start with this screen's
     * chosen template.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TemplateGridViewAdapter.mCurrent.clear();
        MusicAlbumPost=null;
        activityId=null;
    }
    // 拍照完成后将图片加入相册
    private Uri getOutputMediaFileUri(int type){
        imgFile=getOutputMediaFile(type);
        return Uri.fromFile(imgFile);
    }
    // 得到图片保存后的uri
    private File getOutputMediaFile(int type){
        // 为照片创建目录
        File mediaStorageDir = null;
        try {
            // Uses the public Pictures directory when external storage is mounted, and otherwise
            // the app's private files directory.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                mediaStorageDir = new File(
                        Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        "MyCameraApp");
            } else {
                mediaStorageDir = new File(getFilesDir().getPath() + File.separator
                        + "MyCameraApp");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // 照片的命名
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
            String imgPath = savedInstanceState.getString("imgFile");
            if (imgPath != null) {
                imgFile = new File(imgPath);
            }
        }
        // Must run before setContentView, since window features can't be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.musictemplate_layout_main);
        Common.setStatusBarBackgroundColor(this, R.color.main_color_tabTextActivity);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fileUri != null) {
            outState.putParcelable("fileUri", fileUri);
        }
        if (imgFile != null) {
            outState.putString("imgFile", imgFile.getPath());
        }
    }
    /**
     * Binds the views, reads activityId and the optional MusicAlbumPost from the intent, and then
     * starts the tag request; both extras are set before getTemplate so the request carries the
     * activity id.
     */
    private void initView() {
        TemplateGridViewAdapter.mCurrent.clear();
        mTextView_return=(RelativeLayout) this.findViewById(R.id.tem_return);
        mImageView_Complete=(RelativeLayout) this.findViewById(R.id.tem_complete);
        mHoriz=(HorizontalScrollView) this.findViewById(R.id.tem_horizontal_linear);
        mRadioGroup=(RadioGroup) this.findViewById(R.id.musictemplate_iten_radioGroup);
        mGridView=(GridView) this.findViewById(R.id.tem_gridView);
        mTextView_return.setOnClickListener(this);
        mImageView_Complete.setOnClickListener(this);
        Intent intent=getIntent();
        if(intent.hasExtra("activityId")){
            activityId=intent.getStringExtra("activityId");
        }
        // MusicAlbumPost is passed on to the grid adapter when it is built.
        if(intent.hasExtra("MusicAlbumPost")){
            Bundle b=intent.getExtras();
            MusicAlbumPost=b.getString("MusicAlbumPost");
        }
        getTemplate();
    }
    /**
     * Finishes on the first back press only; repeats from a held key go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            activity.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tem_complete:
                saveTemplate();
                break;
            case R.id.tem_return:
                activity.finish();
                break;
        }

    }

    /**
     * 编辑模板
     * */
    private void saveTemplate() {
        if(TemplateGridViewAdapter.mCurrent.size()>=1){
            UI.showLoading(activity);
            Map<String, String> map = new HashMap<String, String>();
            map.put("activityId", activityId);
            if (adapter.getIsSelected() != null && adapter.getIsSelected().size() > 0){
                map.put("themeId", TemplateGridViewAdapter.mCurrent.get(0).getThemeId());
            }else{
                map.put("materialId", TemplateGridViewAdapter.mCurrent.get(0).getMaterialId());
            }
            MusicCGI.saveAlbumPost(map, savesSuccessListener(), saveErrorListener());
        }else{
            UI.showToast(activity,"请选择一个模板");
        }
    }



    /**
     * 获取模板信息结构
     * */
    public void getTemplate(){
        UI.showLoading(activity);
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityId", activityId);
        MusicCGI.getMusicTemlate(map, activityDetailSuccessListener(), activityDetailErrorListener());

    }

    @NonNull
    private Callback<VolleyError> activityDetailErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError argument) {
                mHandler.sendEmptyMessage(GET_TEM_NO);
            }
        };
    }

    /**
     * 获得标签信息
     * */
    @NonNull
    private Callback<JSONObject> activityDetailSuccessListener() {
        // On errCode 0 it rebuilds mTagList from data.list and posts CHUSHIHUA. A non-zero errCode
        // or a missing field posts GET_TEM_NO instead, so the loading dialog always closes.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    JSONObject jsonObject;
                    if (0 == json.getInt("errCode")) {
                        jsonObject = json.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        mTagList = new ArrayList<TemplateTagBean>();
                        //标签主题0默认表示全部
                        TemplateTagBean bean0=new TemplateTagBean("全部",0);
                        mTagList.add(bean0);
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jo=jsonArray.getJSONObject(i);
                            TemplateTagBean bean=new TemplateTagBean(jo.getString("tagName"),jo.getInt("tagId"));
                            mTagList.add(bean);
                        }
                        mHandler.sendEmptyMessage(CHUSHIHUA);
                    }else{
                        mHandler.sendEmptyMessage(GET_TEM_NO);
                    }
                } catch (JSONException e) {
                     mHandler.sendEmptyMessage(GET_TEM_NO);
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * 根据tagid获取模板
     * */
    private void getTemplateGrid(long tagId) {
        // The listener built below captures this new value; for example, after clicking tag A
        // (count 1) and then tag B (count 2), A's late reply carries 1 and is ignored.
        gridRequestCount++;
        if(mList.size()>0){
            mList.clear();
            TemplateGridViewAdapter.mCurrent.clear();
        }
        // Only the "all" tag gets the custom template entry, with kind 2, ahead of the server
        // templates, which get kind 1.
        if(tagId==0L){//自定义模板
            TemplateBean bean = new TemplateBean(
                    "R.drawable.musictemplate_drawable_template0", "自定义模板",2);
            mList.add(bean);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityId",activityId);
        map.put("tagId",String.valueOf(tagId));
        MusicCGI.getMusicTemlateDatail(map, activityDetailSuccessListenerDetail(), activityDetailErrorListener());
    }
    /**
     * 获得模板相册信息
     * */
    @NonNull
    private Callback<JSONObject> activityDetailSuccessListenerDetail() {
        // Captured when the listener is created inside getTemplateGrid, after the counter was
        // incremented, so it identifies this request.
        final int requestNo = gridRequestCount;
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                if (requestNo != gridRequestCount) {
                    return;
                }
                try {
                    JSONObject jsonObject;
                    if (0 == json.getInt("errCode")) {
                        jsonObject = json.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jo=jsonArray.getJSONObject(i);
                            // Each server item's materialId, postName and optional themeId become
                            // one TemplateBean of kind 1, added after any custom entry already in
                            // mList.
                            TemplateBean bean=new TemplateBean(jo.getString("materialId"),jo.getString("postName"),1);
                            bean.setThemeId(Common.trimByJsonObjectToString(jo,"themeId"));

                            mList.add(bean);
                        }
                        // GET_TEM_OK rebuilds the adapter from mList, so the grid shows the new
                        // list only after this message.
                        mHandler.sendEmptyMessage(GET_TEM_OK);
                    }else{
                        mHandler.sendEmptyMessage(GET_TEM_NO);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(GET_TEM_NO);
                    e.printStackTrace();
                }
            }
        };
    }
    /**
     * Builds the tag bar: each tag button is a quarter of the screen wide, and a 1px disabled
     * button is placed between tags as a divider. So child indices alternate, with tags at even
     * positions.
     */
    private void setTemplateTag() {
        final int width=MainActivity.screenWidth/4;
        ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // The divider is 1px wide and two thirds as tall as the scroll view, which must already be
        // laid out for getHeight to be non-zero.
        RelativeLayout.LayoutParams lvm=new RelativeLayout.LayoutParams(1, mHoriz.getHeight()*2/3);
        for(int i=0;i<mTagList.size();i++){
            if(i!=0){
                // 标签之间的分隔线
                RadioButton rdb=new RadioButton(activity);
                rdb.setGravity(Gravity.CENTER);
                rdb.setLayoutParams(lvm);
                rdb.setBackgroundColor(Color.parseColor("#e5e5e5"));
                // Disabled so the divider can't become the checked button of the group.
                rdb.setEnabled(false);
                mRadioGroup.addView(rdb);

            }
            RadioButton rdb=new RadioButton(activity);
            rdb.setText(mTagList.get(i).getTagName());
            rdb.setTextSize(14);
            rdb.setGravity(Gravity.CENTER);
            rdb.setLayoutParams(lp);
            // A transparent drawable replaces the radio circle, so only the selector background
            // shows the checked state.
            rdb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            rdb.setBackgroundResource(R.drawable.musictemplate_selector_radiogroup_bg);
            rdb.setTextColor(activity.getResources().getColorStateList(
                    R.color.musictemplate_selector_radiobutton_text_color));
            mRadioGroup.addView(rdb);

        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()//radiogroup监听器
                    {
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            RadioButton radioButton = (RadioButton) group
                                    .findViewById(group.getCheckedRadioButtonId());

                            // Divides the child index by 2 to skip the dividers: with tags 全部, A
                            // and B the children are 全部, divider, A, divider, B, so B at index 4
                            // maps to mTagList[2].
                            final int index = group.indexOfChild(radioButton);//获取id再在group中的位置
                            // Scrolls so the checked tag sits one tag width from the left edge,
                            // leaving the previous tag in view.
                            mHoriz.smoothScrollTo(radioButton.getLeft()-width,0);

                            // The grid loads when the checked button is clicked, not on the check
                            // change itself; checking a button from code therefore loads nothing.
                            radioButton.setOnClickListener(new View.OnClickListener() {//实现具体数据
                                @Override
                                public void onClick(View v) {
                                    getTemplateGrid(mTagList.get(index/2).getTagId());
                                }
                            });
                        }
                    }
        );
        ((RadioButton)mRadioGroup.getChildAt(0)).setChecked(true);
        mList = new ArrayList<TemplateBean>();
        getTemplateGrid(0L);
    }

    /**
     * Records the material URL against the local image path and then saves that material as the
     * album post. Success goes through saveSuccessListener, so the path is passed on to the
     * editor.
     */
    private  void updateCover(String materialId){
        helper.insert(ImageUtil.getURL(materialId), path);
        // 上传到服务端
        UI.showLoading(activity);
        Map<String, String> map = new HashMap<String, String>();
        map.put("activityId", activityId);
        map.put("materialId", materialId);
        MusicCGI.saveAlbumPost(map, saveSuccessListener(), saveErrorListener());
    }

    @NonNull
    private Callback<VolleyError> saveErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError argument) {
                mHandler.sendEmptyMessage(SAVE_TEM_NO);
            }
        };
    }

    @NonNull
    private Callback<JSONObject> saveSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (0 == json.getInt("errCode")) {
                       mHandler.sendEmptyMessage(SAVE_TEM_OK);
                    }else{
                        mHandler.sendEmptyMessage(SAVE_TEM_NO);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(SAVE_TEM_NO);
                    e.printStackTrace();
                }
            }
        };
    }
    @NonNull
    private Callback<JSONObject> savesSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (0 == json.getInt("errCode")) {
                        mHandler.sendEmptyMessage(SAVE_TEM_OKs);
                    }else{
                        mHandler.sendEmptyMessage(SAVE_TEM_NO);
                    }
                } catch (JSONException e) {
                    mHandler.sendEmptyMessage(SAVE_TEM_NO);
                    e.printStackTrace();
                }
            }
        };
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode){
            switch (requestCode){
                case 10:
                    // A "data" extra means the camera returned only a thumbnail, so the path is
                    // resolved from the returned URI; otherwise the full image was written to
                    // imgFile.
                    if(data!=null && data.hasExtra("data")) {
                        if (data.hasExtra("data")) {// 小图
                            path = Uri2Path.getImageAbsolutePath(activity,data.getData());
                        }
                    }else{
                        // 大图
                        if (imgFile.length() == 0) {
                            imgFile.delete();
                            return;
                        }
                        path =fileUri.getPath();
                    }
                    // Only paths ending in jpg, jpeg or png, in any case, go on to upload.
                    String lowerPath = path.toLowerCase(Locale.ROOT);
                    if (lowerPath.endsWith("jpg")||lowerPath.endsWith("jpeg")||lowerPath.endsWith("png")) {
                        uploadMaterialList = new ArrayList<>();
                        marterialBean = new ActivityMaterialBean();
                        marterialBean.setFilePath(path);
                        marterialBean.setFromType(2);
                        marterialBean.setType(2);
                        uploadMaterialList.add(marterialBean);

                        // Registers the single image as material of type 2 from source 2 and takes
                        // the first returned id as the cover material.
                        UploadMaterialService service = new UploadMaterialService(activity,uploadMaterialList);
                        List<String> resultIds = new ArrayList<>();
                        if(uploadMaterialList.size() > 0){
                            resultIds=service.addNewBeanList(uploadMaterialList);
                        }

                        updateCover(resultIds.get(0));
                        uploadMaterialList.clear();
                        resultIds.clear();
                    }
                    break;
                case 1:
                    if(data!=null) {
                        path = Uri2Path.getImageAbsolutePath(activity,data.getData());
                        // Same extension check and upload as the camera branch, but the path
                        // always comes from the picked content URI.
                        lowerPath = path.toLowerCase(Locale.ROOT);
                        if (lowerPath.endsWith("jpg")||lowerPath.endsWith("jpeg")||lowerPath.endsWith("png")) {
                            uploadMaterialList = new ArrayList<>();
                            marterialBean = new ActivityMaterialBean();
                            marterialBean.setFilePath(path);
                            marterialBean.setFromType(2);
                            marterialBean.setType(2);
                            uploadMaterialList.add(marterialBean);
                            UploadMaterialService service = new UploadMaterialService(activity,uploadMaterialList);
                            List<String> resultIds = new ArrayList<>();
                            if(uploadMaterialList.size() > 0){
                                resultIds=service.addNewBeanList(uploadMaterialList);
                            }

                            updateCover(resultIds.get(0));
                            uploadMaterialList.clear();
                            resultIds.clear();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Bottom sheet with three actions: take a photo, pick from the gallery, or cancel. It fills
     * the screen so that a tap on the mask around the panel can close it.
     */
    public class TemplatePopupwindow extends PopupWindow implements View.OnClickListener{

        private TextView tv_addphoto,tv_addtext,tv_cancle;
        private View mMenuView;
        private LinearLayout linearLayout;
        public TemplatePopupwindow(Activity context) {
            LayoutInflater inflater=(LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView=inflater.inflate(R.layout.musictemplate_popuwindow_albumtemplate_item_, null);
            tv_addphoto=(TextView) mMenuView.findViewById(R.id.popu_albumtemplate_addPhoto);
            tv_addtext=(TextView) mMenuView.findViewById(R.id.popu_albumtemplate_picture);
            tv_cancle=(TextView) mMenuView.findViewById(R.id.popu_albumtemplate_dancle);
            linearLayout=(LinearLayout) mMenuView.findViewById(R.id.popu_albumtemplate_linear);
            //添加点击事件
            tv_addphoto.setOnClickListener(this);
            tv_addtext.setOnClickListener(this);
            tv_cancle.setOnClickListener(this);

            //mMenuView添加事件
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The panel's bounds are read on each touch, so layout changes are followed.
                    int top = linearLayout.getTop();
                    int left = linearLayout.getLeft();
                    int y=(int) event.getY();
                    int x=(int) event.getX();
                    if(event.getAction()==MotionEvent.ACTION_UP){
                        //获取点击区域坐标，如果点击区域不再显示图像上，则关闭此页面
                        if(y<top||y>top+linearLayout.getHeight()||x<left||x>left+linearLayout.getWidth()){
                            TemplatePopupwindow.this.dismiss();
                        }
                    }
                    return true;
                }
            });
            this.setOutsideTouchable(true);
            this.setContentView(mMenuView);///mMenuView添加到自定义的布局中
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出窗体的高和宽
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);//设置弹出窗体可点击
            this.setAnimationStyle(R.style.popuStyle);//设置popuwindow的动画
            // A background drawable gives the full-screen mask its color, and outside taps and
            // back can then dismiss the popup.
            this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.g_mask_background)));
        }
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.popu_albumtemplate_addPhoto:
                    // Each action dismisses first, so the popup is gone before the camera or
                    // picker opens.
                    TemplatePopupwindow.this.dismiss();
                    Intent  intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The file must exist in fileUri before the camera starts, because the result
                    // handler reads imgFile and fileUri instead of the returned intent.
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);// create a file to save the image
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);// set the image file name
                    startActivityForResult(intent, 10);// start the image capture Intent
                    break;
                case R.id.popu_albumtemplate_picture:
                    TemplatePopupwindow.this.dismiss();
                    Intent i = new Intent();
                    i.setType("image/*");
                    i.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(i, 1);
                    break;
                case R.id.popu_albumtemplate_dancle:
                    //销毁弹出框
                    TemplatePopupwindow.this.dismiss();
                    break;
            }
        }
    }


    /**
     * Runs every result on the thread that created the activity, so the network callbacks can hand
     * over view updates and navigation here.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_TEM_OK:
                    // A new adapter is built on each grid load, with the add-photo hook wired to
                    // getPhoto.
                    adapter = new TemplateGridViewAdapter(MusicAlbumPost,activity,
                            mList, R.layout.musictemplate_gridview_item){
                        @Override
                        void SetOnclickAddPhoto(View v) {
                            getPhoto();
                        }
                    };
                    mGridView.setAdapter(adapter);
                    UI.closeLoading();
                    break;
                case GET_TEM_NO:
                    UI.closeLoading();
                    UI.showToast(activity,"模板获取失败");
                    break;
                case SAVE_TEM_OK:
                    UI.closeLoading();
                    Bundle b = new Bundle();
                    b.putString("path", path);
                    b.putString("fromActivity", "MusicTemplateActivity");
                    // Both save outcomes open the editor and finish this screen, so back from the
                    // editor does not return here.
                    Common.locationActivity(activity, AlbumEditActivity.class, b);
                    activity.finish();
                    break;
                case SAVE_TEM_OKs:
                    UI.closeLoading();
                    Bundle c = new Bundle();
                    c.putString("path", "");
                    c.putString("fromActivity", "MusicTemplateActivity");
                    Common.locationActivity(activity, AlbumEditActivity.class, c);
                    activity.finish();
                    break;
                case SAVE_TEM_NO:
                    UI.closeLoading();
                    UI.showToast(activity,"模板保存失败");// 弹出保存错误
                    break;
                // Tag data is ready, so the tag bar and the first grid request are built.
                case CHUSHIHUA:
                    setTemplateTag();
                    break;
            }
        }
    };

    @TargetApi(23)
    public void getPhoto() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},GET_SYSTEM_PHOTO);
            }else{
                setImage();
            }
        }else{
            setImage();
        }

    }

    /**
     * Only the first permission and result are checked. A denial shows a one-button notice that
     * just closes, and the user can try again from the grid.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode) {
            case GET_SYSTEM_PHOTO: {
                if (permissions.length > 0 && grantResults.length > 0
                        && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)&& grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                    setImage();
                } else {
                    UI.ConfirmOptions options = new UI.ConfirmOptions();
                    options.content = "该相册需要赋予访问存储的权限，不开启将无法访问！";
                    options.btnNoText="";
                    options.btnYesClick = new Callback() {
                        @Override
                        public void run() {
                            UI.closeConfirm();
                        }
                    };
                    UI.showConfirm(options);

                }
                return;
            }
        }
    }
}
