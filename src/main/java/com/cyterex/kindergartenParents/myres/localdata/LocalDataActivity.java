/*
 * Lets the user pick local videos, photos or audio on three tabs, each a lazily created fragment,
 * and then passes the chosen files on. initActivity copies the intent extras into fields. These
 * decide which of the add and upload buttons shows and which tab opens first. Opening a tab goes
 * through getPhoto, which may first ask for storage permission; onRequestPermissionsResult then
 * reopens the tab saved in position. The picks live in static lists on MyAdapter. addFile either
 * returns sized material beans with result 1, returns the raw picks with result 101, or starts
 * PublishDynamicActivity. EventBus messages can close the screen or open the camera once storage,
 * audio and camera permissions are granted.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.ImageLoader;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.grow.JCameraActivity;
import com.cyterex.kindergartenParents.myres.localdata.Fragment.AudioFragment;
import com.cyterex.kindergartenParents.myres.localdata.Fragment.PhotoFragment;
import com.cyterex.kindergartenParents.myres.localdata.Fragment.VideoFragment;
import com.cyterex.kindergartenParents.myres.localdata.activity.CollectDataFileUploadGridActivity;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Holds 0, the same value that getPhoto passes as the request code for the storage permission
     * and that onRequestPermissionsResult checks for.
     */
    private static final int GET_SYSTEM_PHOTO = 0;

    private final String TAG = "LocalDataActivity";

    private FragmentManager fragmentManager;

    private RelativeLayout materilBack;

    // -----------
    private VideoFragment videoFragment;
    /**
     * Each fragment is created at most once per activity instance and is then hidden or shown, not
     * replaced, so its state survives tab switches.
     */
    private PhotoFragment photoFragment;
    private AudioFragment audioFragment;

    /**
     * Static, so it outlives this instance. It is only overwritten when the intent carries a
     * "PublishBean" extra and is not cleared in onDestroy. It is forwarded to JCameraActivity and
     * PublishDynamicActivity, with a fresh PublishBean sent in its place when it is null.
     */
    public static PublishBean mPublishBean;

    private TextView tvVideo, tvPhoto, tvAudio, tvUploadFile, tvAddFile;
    /**
     * Filled only by GetFiles, which appends and never clears, so repeated scans add up.
     */
    private List<String> lstFile = new ArrayList<>();

    /**
     * Static name of the calling screen. It picks which button shows, which branch addFile takes
     * and the "fromAct" value sent to the camera. onDestroy resets it to "".
     */
    public static String fromAct = "";

    private boolean limit = false;

    // 带入的channelId以及channelName
    private String fromChannelId = "";
    private String fromChannelName = "";
    /**
     * Sent to SubjectEditActivity after a successful detail upload and required, when the caller
     * is SubjectEditActivity or editActivity, for addFile to take the upload branch. The value "0"
     * makes addActivityDetail create an empty activity first, and createSuccessListener then
     * replaces it with the new id.
     */
    private String activityId = "";
    private String detailType = "";
    /**
     * Both are sent unchanged as request parameters to addActivityDetailRecord when an existing
     * activity is extended.
     */
    private String frontDetailId = "";
    private String insertToFirst = "";
    private String picturePath = "";//GrowFragment传入的最新图片的路径
    private String videoPath = "";//GrowFragment传入的最新视频的路径
    /**
     * Only consulted when fromAct is none of the five names listed in initActivity. "add" shows
     * the add button and makes addFile return result 101. "" or any other unknown value shows the
     * upload button. "addSingle" hides both buttons.
     */
    private String operate = ""; //判断是添加还是发布
    private String editType = "";
    private String emojiType = "";

    // 上传成功之后执行跳转
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is acted on. addActivityDetailSuccessListener sends it after a
            // one-second pause. The loading dialog is closed before the next screen opens, and
            // finish removes this screen from the back stack.
            if (msg.what == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("activityId", activityId);
                UI.closeLoading();
                Common.locationActivity(LocalDataActivity.this, SubjectEditActivity.class,
                        bundle);
                finish();
            }
        }
    };

    /**
     * This class only writes it, resetting it to true in onDestroy.
     */
    public static boolean first = true;

    @Override
    protected void initActivity(Bundle bundle) {
        // Needed for helloEventBus to receive messages. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);//注册EventBus
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Adds this instance to the SysApplication list. clickBack and onDestroy both remove it
        // again.
        SysApplication.getInstance().addActivity(this);

        tvVideo = (TextView) findViewById(R.id.selectVideo);
        tvPhoto = (TextView) findViewById(R.id.selectPhoto);
        tvAudio = (TextView) findViewById(R.id.selectAudio);
        tvUploadFile = (TextView) findViewById(R.id.uploadFile);
        tvAddFile = (TextView) findViewById(R.id.addFile);
        materilBack = (RelativeLayout) findViewById(R.id.materil_back);
        // These selections are static on MyAdapter, so they must be emptied on every launch.
        // Otherwise picks from an earlier visit would still count in uploadFile and addFile.
        MyAdapter.mSelectedImage.clear();
        MyAdapter.mSelectedItem.clear();
        /**
         * edit类型的文章进入到这个Activity时,activity读到,并显示添加按钮,根据activityId来追加到已有文章中
         *
         */
        Intent intent = getIntent();

        // Each extra overrides its default only when present, so missing keys keep the initial ""
        // or, for the static fields, whatever an earlier launch left behind.
        if (intent.hasExtra("PublishBean")) {
            mPublishBean = (PublishBean) intent.getSerializableExtra("PublishBean");
        }
        if (intent.hasExtra("fromAct")) {
            fromAct = intent.getStringExtra("fromAct");
        }
        if (intent.hasExtra("fromChannelId")) {
            fromChannelId = intent.getStringExtra("fromChannelId");
        }
        if (intent.hasExtra("fromChannelName")) {
            fromChannelName = intent.getStringExtra("fromChannelName");
        }
        if (intent.hasExtra("activityId")) {
            activityId = intent.getStringExtra("activityId");
        }
        if (intent.hasExtra("detailType")) {
            detailType = intent.getStringExtra("detailType");
        }
        if (intent.hasExtra("frontDetailId")) {
            frontDetailId = intent.getStringExtra("frontDetailId");
        }
        if (intent.hasExtra("insertToFirst")) {
            insertToFirst = intent.getStringExtra("insertToFirst");
        }

        String segment = "";
        if (intent.hasExtra("segment")) {
            segment = intent.getStringExtra("segment");
            LogUtil.Log_D("segment", segment);
        }
        if (intent.hasExtra("operate")) {
            operate = intent.getStringExtra("operate");
        }
        if (intent.hasExtra("picturePath")) {
            picturePath = intent.getStringExtra("picturePath");
            LogUtil.Log_D("43994399","LocalDataActivity中进行接收： "+picturePath);
        }
        if (intent.hasExtra("videoPath")) {
            videoPath = intent.getStringExtra("videoPath");
        }
        if (intent.hasExtra("editType")) {
              editType = intent.getStringExtra("editType");
          }
        if (intent.hasExtra("emojiType")) {
              emojiType = intent.getStringExtra("emojiType");
          }
         // 对最大图片数进行设置
		if (intent.hasExtra("maxNum")) {
			// Defaults to 9 when the extra has no int value. It has to be read before
			// setTabSelection runs, because the photo and video fragments take it at creation
			// time.
			maxNum = intent.getIntExtra("maxNum", 9);
			LogUtil.Log_D("maxNum"," --------maxNum = "+maxNum);
		}
        // These callers always get the add button, whatever operate says.
        if ("GrowFragment".equals(fromAct) || "ThemeActivity".equals(fromAct) || "JCameraActivity".equals(fromAct) || "ShowBabyFragment".equals(fromAct))
        {
            tvAddFile.setVisibility(View.VISIBLE);
            tvUploadFile.setVisibility(View.GONE);
        }else if ("ChannelDetailActivity".equals(fromAct)){
            tvAddFile.setVisibility(View.VISIBLE);
            tvUploadFile.setVisibility(View.GONE);
        }else {
            if (operate.equals("add")) {//判断是发布按钮还是添加按钮
                tvAddFile.setVisibility(View.VISIBLE);
                tvUploadFile.setVisibility(View.GONE);
            } else if (operate.equals("")) { // 判断是加号过来的还是发布栏过来的
                tvUploadFile.setVisibility(View.VISIBLE);
                tvAddFile.setVisibility(View.GONE);
            } else if (operate.equals("addSingle")) {
                tvUploadFile.setVisibility(View.GONE);
                tvAddFile.setVisibility(View.GONE);
            }else {
                tvUploadFile.setVisibility(View.VISIBLE);
                tvAddFile.setVisibility(View.GONE);
            }
        }


        tvVideo.setOnClickListener(this);
        tvPhoto.setOnClickListener(this);
        tvAudio.setOnClickListener(this);
        tvUploadFile.setOnClickListener(this);
        tvAddFile.setOnClickListener(this);
        materilBack.setOnClickListener(this);

        // Must be set before getPhoto below, because setTabSelection opens a transaction on it.
        fragmentManager = getFragmentManager();// 开启fragment之前必须初始化fragmentManager

        // segment holds the starting tab as a decimal string, for example "2" for audio, and
        // Integer.parseInt throws on anything else. The value is saved in position so the
        // permission callback can open the same tab later.
        if (!TextUtils.isEmpty(segment)) {
            position = Integer.parseInt(segment);
            getPhoto(position);
        } else {
            position = 1;
            getPhoto(position);
        }
    }

    /**
     * Only initActivity assigns it. getPhoto's parameter has the same name and hides it, so tab
     * clicks do not change it.
     */
    private int position = 0;

    @TargetApi(Build.VERSION_CODES.M)
    public void getPhoto(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(getApplication(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                setTabSelection(position);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        } else {
            setTabSelection(position);
        }
    }

    /**
     * 有权访问存储的权限提示
     * @param requestCode 请求权限回调的标识
     * @param permissions 对应于请求的权限
     * @param grantResults 授予或拒绝权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 comes from getPhoto. Granting opens the tab saved in position. Denying shows a
        // one-button dialog whose confirm closes the dialog and finishes the activity, because the
        // tabs need storage access.
        if (requestCode == 0 && permissions.length > 0 && grantResults.length > 0) {
            if (permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setTabSelection(position);

            } else {
                UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
                confirmOptions.content = "需要开启访问存储的权限，不开启可能会影响部分功能的正常使用。";
                confirmOptions.btnNoText = "";//不显示“否”按钮
                confirmOptions.btnYesClick = new Callback() {
                    @Override
                    public void run() {
                        UI.closeConfirm();
                        finish();
                    }
                };
                UI.showConfirm(confirmOptions);
            }
        } else if (requestCode == GET_PERMISSION_REQUEST) {
            LogUtil.Log_D("43994399","重写权限请求方法");
            if(grantResults.length >=1){
                int storageResult = grantResults[0];  //读写内存权限
                int recordResult = grantResults[1]; //录音权限
                int cameraResult = grantResults[2]; //相机权限
                //拒绝时，提示用户手动打开权限
                int deniedCount = 0;
                if(!(storageResult == PackageManager.PERMISSION_GRANTED)){
                    LogUtil.Log_D("43994399","读写内存权限被拒绝");
                    deniedCount = 1;
                }
                if(!(recordResult == PackageManager.PERMISSION_GRANTED)){
                    LogUtil.Log_D("43994399","录音权限被拒绝");
                    deniedCount = (deniedCount+1);
                }
                if(!(cameraResult == PackageManager.PERMISSION_GRANTED)){
                    LogUtil.Log_D("43994399","相机权限被拒绝");
                    deniedCount = (deniedCount+1);
                }

                if(deniedCount ==0 ){
                    LogUtil.Log_D("43994399","onRequestPermissionsResult获取权限成功，进行跳转");
                    // Builds the same bundle as helloEventBus does when the permissions were
                    // already held, so the camera opens the same way on both paths.
                    JCameraActivity.granted = true;

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PublishBean", mPublishBean == null ? new PublishBean()
                            : mPublishBean);
                    if(fromAct.equals("PublishDynamicActivity")){
                        bundle.putString("fromAct", "PublishDynamicActivity");
                    }else {
                        bundle.putString("fromAct", "LocalDataActivity");
                    }
                    Common.locationActivity(this, JCameraActivity.class,
                            bundle);
                    overridePendingTransition(R.anim.activity_in_from_down,
                            R.anim.activity_out_to_up);
                }else{
                    UI.showToast("请到设置-权限管理中开启相应权限，不开启将无法使用拍照录像功能！");
                    finish();
                }
            }


        }
    }


    @Override
    public void onClick(View view) {

        // The three tab ids map to indexes 0, 1 and 2, the same index scheme that setTabSelection
        // uses.
        switch (view.getId()) {
            case R.id.selectVideo:
                getPhoto(0);
                break;
            case R.id.selectPhoto:
                getPhoto(1);
                break;
            case R.id.selectAudio:
                getPhoto(2);
                break;
            case R.id.materil_back:
                clickBack();
                break;
            case R.id.uploadFile:
                uploadFile();
                break;
            case R.id.addFile:
                // The click is reported before the selection is checked, so it is logged even when
                // addFile stops on an empty selection.
                ReportingUtils.report(this, ReportingUtils.SOURCE_ADD_CLICK);
                addFile();
                break;
            default:
                break;
        }
    }

    /*
    单一返回或手动返回
     */
    private void clickBack() {
        ReportingUtils.report(LocalDataActivity.this, ReportingUtils.SOURCE_BACK_CLICK);
        // Result code 0 equals Activity.RESULT_CANCELED, so a caller waiting for a result sees a
        // cancel with an empty intent.
        setResult(0, new Intent());
        SysApplication.getInstance().removeActivity(this);
        finish();
        // Called after finish so the exit uses these slide animations instead of the default ones.
        overridePendingTransition(R.anim.activity_out_to_up, R.anim.activity_finish_from_top);
    }

    /*
    返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A zero repeat count means a held back key runs clickBack only once. The event is
        // consumed, so the default back handling does not also finish the activity.
        if((keyCode==KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0){
            clickBack();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示视频，1表示照片，2表示音频。
     */
    @SuppressLint("ResourceAsColor")
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add and show leave other fragments visible, so hiding all of them first keeps exactly
        // one tab's content on screen.
        hideFragments(transaction);//初始化隐藏所有
        switch (index) {
            case 0: /*视频*/
                tvVideo.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.select_tab_video_bg));
                tvPhoto.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselect_tab_photo_bg));
                tvAudio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselect_tab_audio_bg));
                // 如果VideoFragment为空，则创建一个并添加到界面上(二次使用不为空)
                if (videoFragment == null) {
                    videoFragment = new VideoFragment();
                    videoFragment.setMaxNum(maxNum);
                    videoFragment.choseDefaultPic(videoPath);
                    transaction.add(R.id.collectData_content, videoFragment);
                } else {// videoFragment不为空
                    transaction.show(videoFragment);
                    videoFragment.choseDefaultPic(videoPath);
                    videoFragment.notifyGroupAdapter();
                }
                break;
            case 1: /*照片*/
                tvPhoto.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.select_tab_photo_bg));
                tvVideo.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselect_tab_video_bg));
                tvAudio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselect_tab_audio_bg));
                if (photoFragment == null) {
                    photoFragment = new PhotoFragment();
                    photoFragment.setMaxNum(maxNum);
                    photoFragment.choseDefaultPic(picturePath);
                    LogUtil.Log_D("43994399","photoFragment为空,通过choseDefaultPic传值： "+picturePath);
                    transaction.add(R.id.collectData_content, photoFragment);
                } else {
                    transaction.show(photoFragment);
                    // Unlike the video branch, the reused photo fragment also gets maxNum again.
                    photoFragment.setMaxNum(maxNum);
                    photoFragment.choseDefaultPic(picturePath);
                    LogUtil.Log_D("43994399","photoFragment不为空,通过choseDefaultPic传值： "+picturePath);
                    photoFragment.notifyGroupAdapter();
                }
                break;
            case 2:/*音频*/
                tvAudio.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.select_tab_audio_bg));
                tvVideo.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselect_tab_video_bg));
                tvPhoto.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.unselect_tab_photo_bg));
                // The audio fragment gets no limit or default path, only an adapter refresh when
                // it is reused.
                if (audioFragment == null) {
                    audioFragment = new AudioFragment();
                    transaction.add(R.id.collectData_content, audioFragment);

                } else {
                    transaction.show(audioFragment);
                    audioFragment.notifyAudioAdapter();
                }
                break;
        }
        transaction.commit();// 提交事务
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.fragment_collectdata_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fromAct and first are reset here so the next launch starts from defaults.
        // mPublishBean is left as it is.
        fromAct = "";
        first = true;
        EventBus.getDefault().unregister(this);//注销EventBus
        SysApplication.getInstance().removeActivity(this);
    }

    // 清空选择
    @SuppressLint("ResourceAsColor")
    private void clearSelection() {
        // Each tab becomes white with the shared text color. setTabSelection then replaces the
        // backgrounds with its drawables, while these text colors remain.
        tvVideo.setBackgroundColor(Color.WHITE);
        tvVideo.setTextColor(this.getResources().getColor(R.color.version_9_color_icon_text));

        tvPhoto.setBackgroundColor(Color.WHITE);
        tvPhoto.setTextColor(this.getResources().getColor(R.color.version_9_color_icon_text));

        tvAudio.setBackgroundColor(Color.WHITE);
        tvAudio.setTextColor(this.getResources().getColor(R.color.version_9_color_icon_text));
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {

        // A fragment that has not been created yet has nothing to hide, so the null checks let
        // this run before any tab has opened.
        if (videoFragment != null) {//视频
            transaction.hide(videoFragment);
        }
        if (photoFragment != null) {//图片
            transaction.hide(photoFragment);
        }
        if (audioFragment != null) {// 声音
            transaction.hide(audioFragment);
        }
    }

    /**
     * 上传资料文件
     */
    private void uploadFile() {
        // 判断上传的文件数
        if (MyAdapter.mSelectedImage.size() <= 0) {
            UI.showToast("请选择上传的文件");
            return;
        }
        UI.showLoading();
        Intent intent = new Intent();
        intent.setClass(this, CollectDataFileUploadGridActivity.class);
        startActivity(intent);
    }

    private int maxNum = 9;
    /**
     * Request code 10 keeps the three-permission camera request apart from the storage request
     * that uses code 0.
     */
    private final int GET_PERMISSION_REQUEST = 10;

    /**
     * Needs at least one picked item. The outcome depends on fromAct and operate: sized material
     * beans are returned with result 1, the raw picks are returned with result 101, or a new post
     * is started in PublishDynamicActivity.
     */
    private void addFile() {

        LogUtil.Log_I(TAG, "添加文件个数:" + MyAdapter.mSelectedImage.size());
        if (MyAdapter.mSelectedImage.size() <= 0) {
            UI.showToast(this, "请选择添加的文件");
            return;
        }

        /**
         * fromAct = AddTextActivity/SubjectEditActivity,有activityId值, --->表示新增文章/编辑文章的主体部分
         */
        if ("AddTextActivity".equals(fromAct) || ("SubjectEditActivity".equals(fromAct) || "editActivity".equals(fromAct)) && !Common.isEmpty(activityId)) {

            showLoading();

            // The picks become ActivityMaterialBean objects, and UploadMaterialService builds the
            // taskList that is read below.
            List<ActivityMaterialBean> list = getActivityMaterials(MyAdapter.mSelectedItem);
            UploadMaterialService service = new UploadMaterialService(this , list);
            if (list.size() > 0)
                service.addNewBeanList(list);
            final List<UploadBean> taskList = service.taskList;

            // The per-file work runs in the async callback. For each task the file is decoded to
            // get its size, and the material id and server-scaled size are recorded. With no tasks
            // the callback returns early, so no result is set and the screen stays open.
            Common.async(new Callback() {
                @Override
                public void run() {
                    if (taskList == null || taskList.size() < 1)
                        return;
                    List<MaterialBean> allBeanList = new ArrayList<MaterialBean>();
                    for (UploadBean bean : taskList){

                        try {
                            MaterialBean materialBean = new MaterialBean();
                            Bitmap bitmap = ImageLoader.compressBitmap(bean.getFilePath());
                            Log.i("LocalDataTime", "Common async after"+bean.toString()+" time = "+new Date().getTime());
                            // A file that does not decode to a bitmap is still returned, with a
                            // size of 0 by 0.
                            if(bitmap == null){
                                materialBean.setMaterialName(bean.getMateralId());
                                materialBean.setWidth(0);
                                materialBean.setHeight(0);
                                allBeanList.add(materialBean);
                            }else {
                                int width = bitmap.getWidth();
                                int height = bitmap.getHeight();
                                LogUtil.Log_D("UPLOADTEST", " width: "+width+"  height: "+height);
                                // PictureUtil turns the real size into one combined value, and the
                                // server width and height are then read back out of it.
                                String widthAndHeight = PictureUtil.getServerPicWidthHeight(width, height);
                                int serverW = 0;
                                int serverH = 0;
                                serverW = PictureUtil.getServerPicWidth(widthAndHeight);
                                serverH = PictureUtil.getServerPicHeight(widthAndHeight);

                                materialBean.setMaterialName(bean.getMateralId());
                                materialBean.setWidth(serverW);
                                materialBean.setHeight(serverH);
                                allBeanList.add(materialBean);
                            }
                        } catch (Exception e) {

                        }
                        /**
                         * 把materialId和filePath存入本地文件中
                         */
                        if(bean!=null && bean.getMateralId() != null){
                            // Maps the material id to its local file path so the image can later
                            // be loaded from disk, and this happens even when decoding failed.
                            ImageLoaderUtils.getInstance().saveNativePath(bean.getMateralId(), bean.getFilePath());
                        }

                    }

                    Log.i("LocalDataTime", "Common async finish time = "+new Date().getTime());
                    Intent intent = new Intent();
                    // The list is an ArrayList, which implements Serializable, so the cast holds.
                    // Result code 1 tells the caller that this extra is present.
                    intent.putExtra("materialBeanList", (Serializable) allBeanList);
                    setResult(1, intent);
                    finish();
                }
            });

        } else {
            /**
             * operate add 表示的是添加文章的operate
             */
            if (operate.equals("add")) {
                // Result 101 returns the MyAdapter selection as it is, without sizes or material
                // ids.
                Intent intent = new Intent();
                intent.putExtra("selectedMaterils",
                        (Serializable) MyAdapter.mSelectedItem);
                setResult(101, intent);
                finish();
            } else {
                // 文章带入带出，主要是将带入的值，带回到另外一个activity
                if (MyAdapter.mSelectedImage.size() <= 0) {
                    UI.showToast("请选择添加的文件");
                    return;
                }
                /**
                 * 用户新发布文章
                 */
                Intent intent = new Intent(LocalDataActivity.this,
                        PublishDynamicActivity.class);
                intent.putExtra("selectedMaterils",
                        (Serializable) MyAdapter.mSelectedItem);// 选中的媒体资料带回到PublishDynamicActivity
                intent.putExtra("PublishBean", mPublishBean == null ? new PublishBean()
                        : mPublishBean);
                if ("GrowFragment".equals(fromAct)) {
                    intent.putExtra("fromActivity", "GrowFragment");
                }else if ("JCameraActivity".equals(fromAct)){
                    intent.putExtra("fromActivity", "JCameraActivity");
                }
                startActivity(intent);
                overridePendingTransition(R.anim.activity_in_from_down,
                        R.anim.activity_out_to_up);
                finish();
            }
        }

    }

    /**
     * Returns one bean per input, in the same order, each with fromType 2 and with null file or
     * remote paths replaced by "". A null or empty input gives an empty list, not null.
     */
    public static List<ActivityMaterialBean> getActivityMaterials(List<UploadBean> uploadBeans) {
        List<ActivityMaterialBean> activityMaterialBeans = new ArrayList<>();
        if (uploadBeans != null && uploadBeans.size() > 0) {
            for (int i = 0; i < uploadBeans.size(); i++) {
                UploadBean tempBean = uploadBeans.get(i);
                ActivityMaterialBean activityMaterialBean = new ActivityMaterialBean();
                activityMaterialBean.setFromType(2);
                activityMaterialBean.setFilePath(tempBean.getFilePath() == null?"":tempBean.getFilePath());
                activityMaterialBean.setType(tempBean.getType());
                activityMaterialBean.setRemotePath(tempBean.getRemotePath() == null?"":tempBean.getRemotePath());
                activityMaterialBean.setStatus(tempBean.getStatus());
                activityMaterialBean.setUpdateTime(tempBean.getUpdateTime());
                activityMaterialBeans.add(activityMaterialBean);
            }
        }
        return activityMaterialBeans;
    }

    /**
     * 文章操作
     * 添加详情
     */
    private void addActivityDetail(List<MaterialBean> materialList) {
        if (TextUtils.equals("0", activityId)) {
            //创建文章
            createActivity(materialList);
        } else {

            Map<String, String> param = new HashMap<String, String>();
            param.put("activityId", activityId);
            param.put("frontDetailId", frontDetailId);
            param.put("insertToFirst", insertToFirst);
            ActivityCGI.addActivityDetailRecord(param, materialList, addActivityDetailSuccessListener(), addActivityDetailErrorListener());
        }
    }

    /**
     * errCode 0 waits one second on the calling thread, then posts message 1 so mHandler opens
     * SubjectEditActivity. Any other code shows the server's msg. A missing errCode throws
     * JSONException. The finally block closes loading on every path.
     */
    private Callback addActivityDetailSuccessListener(){
        return new Callback<JSONObject>(){
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    String msg = jsonObject.optString("msg");
                    if (errCode == 0) {
                        // 延时1秒后发送跳转消息
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        UI.showToast(LocalDataActivity.this, msg);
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
     * Only shows a failure toast and leaves the activity open for another try.
     */
    private Callback addActivityDetailErrorListener(){
        return new Callback<VolleyError>(){
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast("添加失败");
            }
        };
    }

    /**
     * Sends an empty parameter map, so the server creates a blank activity. createSuccessListener
     * holds the materials until the new id is known.
     */
    private void createActivity(final List<MaterialBean> materialList) {
        Map<String, String> param = new HashMap<String, String>();
        ActivityCGI.addEmptyActivity(param, createSuccessListener(materialList),
                createErrorListener());
    }

    /**
     * On errCode 0 the new id from data.activityId is stored in the field, so the later jump to
     * SubjectEditActivity uses it. Only activityId is sent here, without frontDetailId or
     * insertToFirst. Any other errCode does nothing.
     */
    private Callback createSuccessListener(final List<MaterialBean> materialList){
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {

                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        activityId = dataObj.optString("activityId");

                        Map<String, String> param = new HashMap<String, String>();
                        param.put("activityId", activityId);
                        ActivityCGI.addActivityDetailRecord(param, materialList, addActivityDetailSuccessListener(), addActivityDetailErrorListener());
                        UI.showLoading(LocalDataActivity.this);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback createErrorListener(){
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(LocalDataActivity.this, "数据访问异常，请稍候重试");
            }
        };
    }

    /**
     * Runs on the main thread. "LocalDataActivity" closes the screen. The camera message checks
     * three permissions: if all are held the camera opens at once, otherwise they are requested
     * with code 10 and onRequestPermissionsResult opens the camera once all three are granted.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent message) {
        if ("LocalDataActivity".equals(message.getMessage())) {
            finish();
        } else if ("MyAdapter2LocalDataActivity.ClickCamera".equals(message.getMessage())) {

            int writePermission = ContextCompat.checkSelfPermission(LocalDataActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordPermission = ContextCompat.checkSelfPermission(LocalDataActivity.this, Manifest.permission.RECORD_AUDIO);
            int cameraPermission = ContextCompat.checkSelfPermission(LocalDataActivity.this, Manifest.permission.CAMERA);

            if (writePermission == PackageManager.PERMISSION_GRANTED && recordPermission == PackageManager.PERMISSION_GRANTED &&
                    cameraPermission == PackageManager.PERMISSION_GRANTED) {
                LogUtil.Log_D("43994399", "onClick具有权限");
                JCameraActivity.granted = true;
            } else {
                LogUtil.Log_D("43994399", "onClick不具有权限");
                ActivityCompat.requestPermissions(LocalDataActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
                        GET_PERMISSION_REQUEST);
                // Set to false so the block below does not open the camera while the request is
                // still pending.
                JCameraActivity.granted = false;
            }

            if (JCameraActivity.granted) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PublishBean", mPublishBean == null ? new PublishBean()
                        : mPublishBean);
                if ("PublishDynamicActivity".equals(fromAct)) {
                    bundle.putString("fromAct", "PublishDynamicActivity");
                }else {
                    bundle.putString("fromAct", "LocalDataActivity");
                }
                Common.locationActivity(LocalDataActivity.this,
                        JCameraActivity.class, bundle);
                overridePendingTransition(R.anim.activity_in_from_down,
                        R.anim.activity_out_to_up);
            }
        }
    }

    // 扫描外部存储根目录
    public void mediaScan(){
        MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                LogUtil.Log_V("MediaScanWork","file " + path + " was scanned seccessfully: " + uri);
            }
        });
    }

    /**
     * 获取指定文件夹内所有文件
     * @param strPath
     * @param suffix
     * @param bIter 是否遍历子目录
     */
    public void GetFiles(String strPath, String suffix, boolean bIter){
        File dir = new File(strPath);

        File[] files = dir.listFiles();

        //文件夹名字是.nomedia,会设置不显示多媒体文件与图片之类的
        if(strPath.contains(".nomedia")){
            LogUtil.Log_D("GetFiles","dir----nomedia: "+strPath);
        }
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            // 判断是否文件夹
            if (files[i].isFile()) {
                File fileTemp = files[i];
                String fileName = fileTemp.getPath();
                // Compares the last suffix.length() characters with suffix. For example,
                // "/x/a.jpg" has length 8, and with ".jpg" substring(4) gives ".jpg", so the path
                // is added.
                if(fileName.substring(fileTemp.getPath().length()-suffix.length()).equals(suffix)){
                    lstFile.add(fileName);
                    LogUtil.Log_D("GetFiles","filePath: "+fileName);
                }else {
                    if(fileName.contains(".nomedia")){
                        LogUtil.Log_D("GetFiles","nomedia: "+fileName);
                    }
                }
            } else if (files[i].isDirectory()) {
                // 跳过隐藏目录
                if (bIter && files[i].getPath().indexOf("/.") == -1){
                    GetFiles(files[i].getPath(), suffix, bIter);
                }
            }
        }

    }
}
