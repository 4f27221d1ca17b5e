/*
 * Shows a web page inside the app and lets that page ask the app to do things: the page navigates
 * to a URL containing a keyword, and the app runs the matching action instead of loading it, often
 * replying by running a JavaScript function in the page. Share data sent by the page is kept in
 * fields that the share button later hands to a share popup. Picked material and chosen files come
 * back through onActivityResult, which passes them to the page or to a WebView file callback.
 * Saving an image runs a download on a background task; the request reads the URL from the loadUrl
 * field and the callback reports the result to the page.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.AsyncTaskUtil;
import com.cyterex.kindergartenParents.myres.common.utils.FileUtil;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用Webview 实现 新闻展示界面模板
 *
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for picking several materials from LocalDataActivity; the single-material pick
     * uses the literal 102 instead.
     */
    public static final int REQUEST_CODE = 101;
    private TextView tvTitle;
    private NewsTemplateWebview main;
    private WebView webview;
    private ImageView share;
    private String pageUrl = "";
    private String userName = "";
    private String utoken = "";
    private String userId = "";
    private String activityId = "";
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
    /**
     * Pending file-chooser callback from the older openFileChooser path; kept until
     * onActivityResult answers it and then set to null.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Android 5+ file-chooser callback from onShowFileChooser; answered once in onActivityResult
     * with a one-element or empty array, then set to null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private String title = "";
    private String sharePageUrl = "";
    private String description = "";
    private String imageUrl = "";
    /**
     * Only the value "2" has an effect: it makes the share button visible as soon as the page
     * opens.
     */
    private String isMusicAlbum="1";
    private String activityType = ""; //活动类型
    private String loadUrl ="";
    /**
     * Static, so it is shared by every instance; it holds the result of the last recordBack call.
     */
    public static Boolean isUpload_Server=false;
    private ActivityMaterialBean uploadMaterialBean;
    /**
     * Reused for every multi-material result and cleared after each one, so items from one pick
     * never carry into the next.
     */
    private List<ActivityMaterialBean> uploadMaterialList = new ArrayList<ActivityMaterialBean>();
    /**
     * Static and only ever set to true here, so it stays true after this activity is finished.
     */
    public static boolean singleFlag = false;
    private String fromAct="";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Destroying the WebView frees its resources after the activity is gone; webview is
            // null only if initView never ran.
            webview.destroy();
        }
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.news_template_webview;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Views must be bound first, because intData sets the WebView clients and the share
        // button's visibility.
        initView();
        intData();
        Log.d("openTarget", "进入webview");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.news_id_title);
        webview = (WebView) findViewById(R.id.news_id_webview);
        share = (ImageView) findViewById(R.id.news_id_share);
        // JavaScript is required: every reply to the page is sent as a javascript: URL that calls
        // a function defined by the page.
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // The user's name, token and id are copied once at start-up, so changes to User after this
        // point never reach the page.
        userName = User.userName;
        utoken = User.utoken;
        userId = User.userId;
        share.setOnClickListener(this);
        findViewById(R.id.news_id_navleft).setOnClickListener(this);
    }

    private void intData() {
        // The other page extras are read only when "url" is present; without it pageUrl stays ""
        // and that empty string is what gets loaded.
        if (getIntent().hasExtra("url")) {
            pageUrl = getIntent().getStringExtra("url");
            isMusicAlbum = getIntent().getStringExtra("isMusicAlbum");
            if("2".equals(isMusicAlbum)){
                share.setVisibility(View.VISIBLE);
            }
            LogUtil.Log_I("shareQQ", "------activityType=------:"+activityType);
            activityType = getIntent().getStringExtra("activityType");
        }
        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getStringExtra("activityId");
        }
        if (getIntent().hasExtra("fromAct")){
            fromAct = getIntent().getStringExtra("fromAct");
        }

        webview.setWebViewClient(new WebViewClient() { // 设置WebView的客户端
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling the handler stops the load whenever the certificate check fails, so
                // such pages never show.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Keywords are checked in order with contains, and the first match wins; a URL
                // that matches no keyword is loaded as normal, and true is always returned so the
                // WebView never handles a navigation by itself.
                if (url.contains("getUserInfoFromApp")) {
                    // Replies with the three user values as single-quoted string arguments, with
                    // null values sent as empty strings.
                    view.loadUrl(String.format(
                            "javascript:appUserInfo('%s' , '%s' , '%s')",
                            (userName == null ? "" : userName),
                            (utoken == null ? "" : utoken),
                            (userId == null ? "" : userId)));
                } else if (url.contains("getVersionCode")) {
                    view.loadUrl("javascript:getVersionCodeCallBack('"
                            + Application.VERSION_CODE + "','1')");
                } else if (url.contains("uploadMaterialFromApp")) {
                    // The result comes back to onActivityResult under REQUEST_CODE, which sends
                    // the new material ids to the page.
                    Intent intent = new Intent();
                    intent.putExtra("operate", "add");
                    intent.setClass(WebViewActivity.this, LocalDataActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else if (url.contains("uploadSingleMaterialFromApp")) {
                    // The single-material result comes back under request code 102.
                    singleFlag = true;
                    Bundle bundle = new Bundle();
                    bundle.putString("operate", "addSingle");
                    Common.locationActivityForResult(WebViewActivity.this, LocalDataActivity.class, bundle, 102);
                } else if (url.contains("DownloadPicturesToLocal")) {
                    try {
                        String[] split = URLDecoder.decode(url, "utf-8").split(";");
                        DownloadPicturesToLocal(split[1]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }else if(url.contains("showShareBtnFromApp")){
                    try {
                        String decodedUrl = URLDecoder.decode(url, "utf-8");
                        LogUtil.Log_I("shareQQ", "------url:"+url);
                        String[] split = decodedUrl.split(";");
                        title = split[2];
                        // imageUrl is reset first so that an image from an earlier share call is
                        // not reused when this call sends only four parts.
                        imageUrl = "";
                        if (split.length > 4) {
                            imageUrl = split[4];
                        }
                        if (split.length > 5){
                            activityId = split[5]==null ? "" : split[5];
                        }
                        LogUtil.Log_I("shareQQ","--imageurl:"+imageUrl);
                        sharePageUrl = split[1].trim();
                        LogUtil.Log_I("shareQQ", "------sharePageUrl-----"+sharePageUrl);
                        description = split[3];
                        share.setVisibility(View.VISIBLE);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("pullShareBtnFromApp")) {
                    try {
                        // Same layout as the show call but without the activityId part; any
                        // failure while parsing is caught and logged, and fields already assigned
                        // keep their new values.
                        String[] split = URLDecoder.decode(url, "utf-8").split(";");
                        title = split[2];
                        imageUrl = "";
                        if (split.length > 4) {
                            imageUrl = split[4];
                        }
                        sharePageUrl = split[1].trim();
                        description = split[3];
                        share.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.contains("hideShareBtnFromApp")) {
                    share.setVisibility(View.GONE);
                }else if (url.contains("setMusicInfoToApp")){
                    try {
                        String[] split = URLDecoder.decode(url, "utf-8").split(";");
                        // The event goes to the subject edit screen only when the intent's fromAct
                        // is exactly "SubjectEditActivity"; otherwise it goes to the subject edit
                        // info screen.
                        SubjectEventBus.Target target = "SubjectEditActivity".equals(fromAct) ? SubjectEventBus.Target.SUBJECT_EDIT : SubjectEventBus.Target.SUBJECT_EDIT_INFO ;
                        SubjectEventBus bus = new SubjectEventBus(SubjectEventBus.Type.EDIT_MUSIC, target);
                        // In the decoded and split URL, part 2 is the music name and part 3 is the
                        // material id; the activity then finishes, returning the user to the
                        // screen that receives the event.
                        bus.setData("musicName",split[2]).setData("musicMaterialId",split[3]);
                        EventBus.getDefault().post(bus);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    webview.loadUrl(url);
                }
                return true;
            }
        });

        MyWebChromeViewClient viewClient = new MyWebChromeViewClient();
        webview.setWebChromeClient(viewClient);

        // The first page load happens only after both clients are set, so even the first page's
        // navigations and title go through them.
        webview.loadUrl(pageUrl);
    }

    private void pullShare() {
        if("2".equals(activityType)){
             if(pageUrl.contains("&isApp=")) {
                 pageUrl = pageUrl.split("&isApp=")[0];
                 sharePageUrl = pageUrl;
             }
            // A "title" extra in the launching intent takes priority over the title sent by the
            // page.
            if (getIntent().hasExtra("title")){
                title =  getIntent().getStringExtra("title");
            }
        }
        ShareBean shareBean = ShareBean.createWebViewBean(title, imageUrl, sharePageUrl, description,activityType,activityId);
        new ShareWxQQCirclePopupWindow(this, this, shareBean).showAtLocation((View) findViewById(R.id.news_id_webview), Gravity.CENTER, 0, 0);//展示分享弹框
    }

    /**
     * 保存图片到本地
     */
    public void DownloadPicturesToLocal(String url) {
        // The request reads loadUrl only when it runs, so this field must be set before execute; a
        // second call made before the first download runs replaces the URL it fetches.
        loadUrl = ImageUtil.getURL_big(url);
        new AsyncTaskUtil(request, callBack).execute();

    }

    /**
     * Shows the page title in the header and opens a picker whenever the page asks for a file.
     */
    private class MyWebChromeViewClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Every title the page reports replaces the header text, so the header always follows
            // the current page.
            tvTitle.setText(title);

        }

        /**
         * These openFileChooser overloads are not overrides; older WebView versions find and call
         * them by name, so their signatures must not change.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // This overload accepts any file type, while the other two allow images only.
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
        }

        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Each camera app found gets its own capture intent that writes to the same
            // timestamped JPEG under Pictures/MyApp; these intents are shown next to the gallery
            // picker in one chooser.
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(), "MyApp");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            Uri capturedImage = Uri.fromFile(file);
            List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent i = new Intent(captureIntent);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                i.setPackage(packageName);
                i.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage);
                cameraIntents.add(i);
            }

            // The callback is stored before the chooser starts so that onActivityResult can answer
            // it.
            mUploadMessageForAndroid5 = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            // Returning true tells the WebView the chooser is handled and that the stored callback
            // will be answered later.
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it moves back in the page history or closes the
        // activity, and never reaches the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            returnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回监听
     */
    private void returnBack() {
        if (webview.canGoBack()) {
            webview.goBack();
            // The button is hidden after going back; the earlier page has to send
            // showShareBtnFromApp again to show it.
            share.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    private AsyncTaskUtil.RequestCallBack callBack = new AsyncTaskUtil.RequestCallBack() {
        @Override
        public void sucess(Object result) {
            // Tells the page the image was saved ('1'); the error path sends '0' to the same
            // saveCallback function.
            webview.loadUrl("javascript:saveCallback('1')");

        }

        @Override
        public void error(String result) {
            webview.loadUrl("javascript:saveCallback('0')");
        }
    };


    private AsyncTaskUtil.Request request = new AsyncTaskUtil.Request() {
        @Override
        public String doRequest() {
            InputStream inStream;
            try {
                URL url = new URL(loadUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Waits at most 5 seconds to connect and 8 seconds for each read.
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(8 * 1000);
                // Only status 200 is accepted; any other status, and any exception, is logged and
                // makes the method return null instead of a file path.
                if (conn.getResponseCode() == 200) {
                    inStream = conn.getInputStream();
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // The whole image is collected in memory 1 MB at a time before it is written,
                    // and the file name comes from the end of loadUrl.
                    byte[] buffer = new byte[1024 * 1024];
                    int len;
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    byte[] imagedata = outStream.toByteArray();
                    String filePath = FileUtil.saveImage(WebViewActivity.this, imagedata, ImageUtil.getURLToEnd(loadUrl));
                    return filePath;
                }
                throw new Exception("图片下载失败");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }
    };


    /**
     * 分享
     */
    private void share() {
        if("2".equals(activityType)){
            if(pageUrl.contains("&isApp=")) {
                pageUrl = pageUrl.split("&isApp=")[0];
                sharePageUrl = pageUrl;
            }
            if (getIntent().hasExtra("title")){
                title =  getIntent().getStringExtra("title");
            }
        }
        LogUtil.Log_I("webView", "imageUrl" + imageUrl);
        // The imageUrl, description and activityId last set by the page, or by the intent, are
        // passed to the popup as they are.
        ShareBean shareBean = ShareBean.createWebViewBean(title, imageUrl, sharePageUrl, description,activityType,activityId);
        new ShareWxQQCirclePopupWindow(this, this, shareBean).showAtLocation((View) findViewById(R.id.news_id_webview), Gravity.CENTER, 0, 0);//展示分享弹框
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Results that arrive when no callback is waiting are ignored, and the same applies to
            // the Android 5 branch.
            if (null == mUploadMessage) return;
            // A cancelled pick or a missing intent answers the callback with null, which frees the
            // WebView to open a chooser again.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 ) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // The Android 5 callback gets an empty array rather than null when nothing was
                // picked.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }  else if (requestCode == REQUEST_CODE) {
            if (intent != null) {
                List<UploadBean> uploadList = (List<UploadBean>) intent.getSerializableExtra("selectedMaterils");
                if (uploadList != null && uploadList.size() > 0) {
                    for (int i = 0; i < uploadList.size(); i++) {
                        UploadBean u = uploadList.get(i);
                        uploadMaterialBean = new ActivityMaterialBean();
                        // Each picked item is copied into a new material bean with fromType 2.
                        uploadMaterialBean.setFromType(2);
                        uploadMaterialBean.setFilePath(u.getFilePath());
                        uploadMaterialBean.setType(u.getType());
                        uploadMaterialBean.setRemotePath(u.getRemotePath());
                        uploadMaterialBean.setStatus(u.getStatus());
                        uploadMaterialBean.setUpdateTime(u.getUpdateTime());
                        uploadMaterialList.add(uploadMaterialBean);
                    }
                }
                UploadMaterialService uploadMaterialService = new UploadMaterialService(WebViewActivity.this, uploadMaterialList);
                List<String> materialIdList = new ArrayList<String>();
                if (uploadMaterialList.size() > 0) {
                    materialIdList = uploadMaterialService.addNewBeanList(uploadMaterialList);
                }
                // The id list is sent through List.toString, so the page gets a single string such
                // as "[12, 15]", or "[]" when nothing was added.
                webview.loadUrl("javascript:appMaterialIds(\"" + materialIdList + "\")");
                // The list is cleared so that the next pick starts empty.
                uploadMaterialList.clear();
            }
        }else if (requestCode == 102){
            if (intent!=null){
                List<UploadBean> uploadList = (List<UploadBean>) intent.getSerializableExtra("materialList");
                String materialId = intent.getStringExtra("singleMaterialId");
                List<ActivityMaterialBean> actMaterialBeanList = LocalDataActivity.getActivityMaterials(uploadList);
                UploadMaterialService uploadMaterialService = new UploadMaterialService(WebViewActivity.this, actMaterialBeanList);
                if(actMaterialBeanList.size() > 0) {
                    // The upload runs only when the result holds materials, but the id is sent to
                    // the page in every case.
                    uploadMaterialService.uploadSingleMaterial(actMaterialBeanList, materialId);
                }
                List<String> materialIdList = new ArrayList<String>();
                // The id from the result is wrapped in a one-element list so the page gets the
                // same "[id]" form as in the multi-pick case; a missing id gets through as
                // "[null]".
                materialIdList.add(0,materialId);
                webview.loadUrl("javascript:appMaterialIds(\"" + materialIdList + "\")");
                actMaterialBeanList.clear();
            }
        }
    }
        /**
     * 记录分享回调结果
     * @param context
     * @param str 若分享成功,所获得的值就是"success"
     */
    public static void recordBack(Context context,String str) {
        try {
            // Only the exact string "success" sets the flag to true; any other value sets it to
            // false, and a null str throws inside the try, so it is logged and the flag stays as
            // it was.
            if(str.equals("success")) {
                isUpload_Server=true;
            }else {
                isUpload_Server=false;
            }
            if(!isUpload_Server){
            }else {
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The share button opens the share popup with the current share fields, and the left
            // nav button closes the activity without going back in the page history.
            case R.id.news_id_share:
                share();
                break;
            case R.id.news_id_navleft:
                finish();
        }
    }
}
