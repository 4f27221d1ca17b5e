/*
 * Hosts an album-editing web page in a WebView and links it to native app features. The page asks
 * for native actions by navigating to URLs that contain marker words. shouldOverrideUrlLoading
 * catches these and either passes user info through a JavaScript call, closes the screen, opens
 * the local-material picker, downloads a picture or hides the share button; any other URL loads in
 * place. File inputs on the page open a chooser activity, and the pending callback stays in a
 * field until onActivityResult answers it. Picture downloads run through AsyncTaskUtil with
 * loadUrl as shared state and report back through the page's saveCallback.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.utils.AsyncTaskUtil;
import com.cyterex.kindergartenParents.myres.common.utils.BroadCastUtil;
import com.cyterex.kindergartenParents.myres.common.utils.FileUtil;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Function: 相册编辑webView界面
 */
public class AlbumEditWebViewActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Callback from the openFileChooser overloads; onActivityResult hands it a single Uri, or null
	 * on cancel, and then clears it.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * Callback from onShowFileChooser; onActivityResult always hands it an array, which is empty
	 * when nothing was picked, and then clears it.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * File that camera apps are told to write to through EXTRA_OUTPUT; used as the result when the
	 * chooser returns OK without a data Uri.
	 */
	private Uri mCameraImageUri;
	/**
	 * The two request codes let onActivityResult tell which pending callback to answer.
	 */
	private final int FILECHOOSER_RESULTCODE = 1;
	private final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	private WebView mWebView;
	private RelativeLayout mReturn;
	private String musicAlbumUrl;
	private String musicAlbumTitle= "";
	private String imageUrl = "";
	private ImageView mShare;
	private ImageView mComplate;
	private ImageView mEdit;
	/**
	 * "2" shows share and hides publish, "" hides both, and any other value shows publish and
	 * hides share.
	 */
	private String state ="2";//界面标识
	/**
	 * Picture URL for the download; DownloadPicturesToLocal sets it just before starting the task,
	 * and request reads it on the background side.
	 */
	private String loadUrl="";
	/**
	 * When this is "AlbumEditActivity", a successful publish reopens that screen before this one
	 * finishes.
	 */
	private String fromAct = "";
	private String activityId = "";
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		initView();
		initData();
	}
	
	@Override
	protected int getRootViewResourceId() {
		return R.layout.musicedit_webview;
	}
	private void initView() {
		mWebView = (WebView)findViewById(R.id.musicedit_webview);
		mReturn = (RelativeLayout)findViewById(R.id.musicedit_return);
		mShare = (ImageView)findViewById(R.id.musicedit_share);
		mComplate = (ImageView)findViewById(R.id.musicedit_complate);
		mEdit = (ImageView)findViewById(R.id.musicedit_edit);
		mReturn.setOnClickListener(this);
		mEdit.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mComplate.setOnClickListener(this);
		// JavaScript and DOM storage let the page run hooks such as appUserInfo and audioPlayed;
		// wide viewport with overview mode fits the page to the screen width.
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDomStorageEnabled(true);
		// setMediaPlaybackRequiresUserGesture exists from API 17; turning it off lets the page
		// start audio without a tap.
		if (Build.VERSION.SDK_INT >= 17) {
		    settings.setMediaPlaybackRequiresUserGesture(false);
		}
	}
	private void initData() {
		Intent intent = getIntent();
		if(intent.hasExtra("musicAlbumUrl")){
			musicAlbumUrl = intent.getStringExtra("musicAlbumUrl");
			musicAlbumTitle= intent.getStringExtra("musicAlbumTitle");
			imageUrl = intent.getStringExtra("musicAlbumPost");
			// Replaces every "big" in the poster URL with "small", e.g. ".../big/a.jpg" becomes
			// ".../small/a.jpg"; the result is the share thumbnail.
			if(!Common.trim(imageUrl).equals("")&&imageUrl.contains("big")){
				imageUrl = imageUrl.replace("big", "small");
			}
		}
		if (intent.hasExtra("activityId")) {
			activityId = intent.getStringExtra("activityId");
		}
		if(intent.hasExtra("state")){
			state = intent.getStringExtra("state");
		}
		if(intent.hasExtra("fromAct")){
			fromAct = intent.getStringExtra("fromAct");
		}
		
		if(state.equals("2")){
			mComplate.setVisibility(View.INVISIBLE);
			mShare.setVisibility(View.VISIBLE);
		}else if(state.equals("")){
			mComplate.setVisibility(View.INVISIBLE);
			mShare.setVisibility(View.INVISIBLE);
		}else{
			mComplate.setVisibility(View.VISIBLE);
			mShare.setVisibility(View.INVISIBLE);
		}
		
		// Only an explicit "false" hides the edit button; "true", any other value or no extra at
		// all shows it.
		if(intent.hasExtra("isMe") && "false".equals(intent.getStringExtra("isMe"))){
			mEdit.setVisibility(View.GONE);
		}else if(intent.hasExtra("isMe") && intent.getStringExtra("isMe").equals("true")){
			mEdit.setVisibility(View.VISIBLE);
		}else{
			mEdit.setVisibility(View.VISIBLE);
		}
		
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
				//证书错误时停止加载页面
				handler.cancel();
			}
			@Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// User info is injected only when the current page has the same origin as the album
			// URL, so pages reached elsewhere do not get the token.
			if (url.contains("getUserInfoFromApp")) {
				if (isAlbumPage(view.getUrl())) {
					view.loadUrl("javascript:appUserInfo("+User.userName+",\""+User.utoken+"\","+User.userId+")");
				}
			}else if(url.contains("createMusicFromApp")){
				AlbumEditWebViewActivity.this.finish();
			}else if(url.contains("uploadMaterialFromApp")){
				Intent intent=new Intent();
				intent.putExtra("operate", "add");
				intent.setClass(AlbumEditWebViewActivity.this, LocalDataActivity.class);
				startActivityForResult(intent, 10);
			}else if(url.contains("DownloadPicturesToLocal")){
				String decode = null;
				try {
					decode = URLDecoder.decode(url,"utf-8");
					String []  datas = decode.split(";");
					DownloadPicturesToLocal(datas[1]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else if(url.contains("showShareBtnFromApp")){
				//显示分享
			}else if(url.contains("hideShareBtnFromApp")){
				//移除分享
				mShare.setVisibility(View.GONE);
			}else{
				mWebView.loadUrl(url);
			}
			// Returning true for every URL keeps the WebView from navigating on its own;
			// non-marker URLs load only through the explicit loadUrl above.
			return true;
		}
		});
		MyWebChromeViewClient webChromeViewClient = new MyWebChromeViewClient();
		mWebView.setWebChromeClient(webChromeViewClient);
		mWebView.loadUrl(musicAlbumUrl);
	}

	/**
	 * Resolves the reference through ImageUtil.getURL_big into loadUrl, then runs request with
	 * callBack through AsyncTaskUtil.
	 */
	public void DownloadPicturesToLocal(String data) {
		loadUrl = ImageUtil.getURL_big(data);
		new AsyncTaskUtil(request, callBack).execute();
	}

	private boolean isAlbumPage(String pageUrl) {
		if (pageUrl == null || musicAlbumUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri album = Uri.parse(musicAlbumUrl);
		return album.getScheme() != null && album.getScheme().equalsIgnoreCase(page.getScheme())
				&& album.getHost() != null && album.getHost().equalsIgnoreCase(page.getHost())
				&& album.getPort() == page.getPort();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Calls the page's audio hook each time the screen returns to the foreground; onPause
		// makes the matching paused call.
		mWebView.loadUrl("javascript:audioPlayed('true')");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mWebView.loadUrl("javascript:audioPaused('true')");
	}
	
	/**
	 * The openFileChooser overloads match the unlisted callbacks that older WebView versions call
	 * for file inputs; onShowFileChooser is the public callback from API 21.
	 */
	private class MyWebChromeViewClient extends WebChromeClient{
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		/**
		 * This overload accepts any MIME type, while the other two allow only images.
		 */
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			// Builds a unique path Pictures/MyApp/IMG_<millis>.jpg for a photo taken during this
			// pick.
			File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");
			if (!imageStorageDir.exists()) {
				imageStorageDir.mkdirs();
			}
			File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
			Uri imageUri = Uri.fromFile(file);
			mCameraImageUri = imageUri;
			final List<Intent> cameraIntents = new ArrayList<Intent>();
			final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			final PackageManager packageManager = getPackageManager();
			final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
			
			// Makes one explicit capture intent per camera app, each writing to imageUri, and adds
			// them to the chooser next to the gallery picker.
			for (ResolveInfo res : listCam) {
				final String packageName = res.activityInfo.packageName;
				final Intent intent = new Intent(captureIntent);
				intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
				intent.setPackage(packageName);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				cameraIntents.add(intent);
			}

			mUploadMessageForAndroid5 = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");

			Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

			startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
			// Returning true tells the WebView that this callback will be answered, which
			// onActivityResult does on both success and cancel.
			return true;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting mWebView to null makes repeat calls harmless and lets callBack skip its
		// JavaScript once the view is destroyed.
		if (mWebView == null) {
			return;
		} else {
			mWebView.stopLoading();
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		musicAlbumUrl = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key acts; repeats fall through to the default
		// handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			returnBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Steps back in WebView history and hides share; with no history left it calls the page's
	 * _init hook and then finishes.
	 */
	private void returnBack(){
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			mShare.setVisibility(View.GONE);
		} else {
			mWebView.loadUrl("javascript:_init('true')");
			AlbumEditWebViewActivity.this.finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancel or a missing intent sends null, so the older page input is still released.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			// OK with no data means a camera app wrote to mCameraImageUri, so that file is
			// returned; a cancel gives an empty array.
			Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
			if (result == null && resultCode == RESULT_OK) {
				result = mCameraImageUri;
			}
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
			}
			mUploadMessageForAndroid5 = null;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.musicedit_return:
				returnBack();
				break;
			case R.id.musicedit_share:
				share(v);
				break;
			case R.id.musicedit_complate:
				 // Publishing starts only after the user confirms; the yes button sends activityId
				 // with success and failure handlers.
				 UI.ConfirmOptions options = new UI.ConfirmOptions();
				 options.content = Contents.PUBLISH_SUCCESS;
				 options.btnYesClick = new Callback() {
					 public void run() {
						  ActivityCGI.publishProduction(activityId,publishSuccess(),publishFail());
					 }
				 };
				 UI.showConfirm(options);
				break;
			case R.id.musicedit_edit:
				Bundle bundle = new Bundle();
				bundle.putString("activityId", this.activityId);
				// Opens the editor for the same activityId and closes this screen.
				Common.locationActivity(AlbumEditWebViewActivity.this, AlbumEditActivity.class,bundle);
				finish();
				break;
			default:
				break;
		}
	}
	
	private Callback publishFail() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError error) {
				UI.closeConfirm();
				UI.showToast(AlbumEditWebViewActivity.this,"发布失败");
			}
		};
	}
	
	/**
	 * Success needs errCode to be present and 0; any other reply shows the failure toast. A
	 * JSONException only prints its trace, which leaves the dialog open.
	 */
	private Callback publishSuccess() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject jsonObject) {
				try {
					if(jsonObject.has("errCode") && jsonObject.getInt("errCode") == 0){
						UI.closeConfirm();
						BroadCastUtil.SendBroadCast(AlbumEditWebViewActivity.this, "com.kindergartenParent.thisschool");
						BroadCastUtil.SendBroadCast(AlbumEditWebViewActivity.this, "com.kindergartenParent.growFragment");
						UI.showToast(AlbumEditWebViewActivity.this,"发布成功");
						// Posting delays navigation and finish to a later message on the current
						// thread's looper, after this callback has returned.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								if(fromAct.equals("AlbumEditActivity")){
									Bundle bundle = new Bundle();
									bundle.putString("fromActivity", "AlbumEditWebViewActivity");
									Common.locationActivity(AlbumEditWebViewActivity.this, AlbumEditActivity.class,bundle);
								}
								AlbumEditWebViewActivity.this.finish();
							}
						});
					}else{
						UI.closeConfirm();
						UI.showToast(AlbumEditWebViewActivity.this,"发布失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	private void share(View v){
		ShareBean shareBean = ShareBean.createWebViewBean(musicAlbumTitle==null?"":musicAlbumTitle, imageUrl, musicAlbumUrl.split("&isApp=")[0], "", "2",activityId);
		ShareWxQQCirclePopupWindow shareWxQQCirclePopupWindow = new ShareWxQQCirclePopupWindow(this, this,shareBean);
		shareWxQQCirclePopupWindow.showAtLocation(mWebView, Gravity.CENTER, 0, 0);
	}

	/**
	 * Downloads loadUrl and saves it through FileUtil, returning the saved path, or null after any
	 * failure.
	 */
	private AsyncTaskUtil.Request request = new AsyncTaskUtil.Request(){
		@Override
		public String doRequest(){
			HttpURLConnection urlConnection = null;
			InputStream inputStream = null;
			try{
				URL url = new URL(loadUrl);
				urlConnection = (HttpURLConnection)url.openConnection();  
                urlConnection.setConnectTimeout(5 * 1000); //5秒超时
                urlConnection.setReadTimeout(8 * 1000); //读取的超时时间
				// Any status other than 200 throws into the catch below, so the method returns
				// null.
				if (urlConnection.getResponseCode() == 200) {
					inputStream = urlConnection.getInputStream();  
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();  
                    // Reads the whole body into memory in 1 MB chunks before saving it under the
                    // name ImageUtil.getURLToEnd gives.
                    byte[] buffer = new byte[1024*1024];  
                    int len = -1;  
                    while ((len = inputStream.read(buffer)) != -1) {  
                        byteArrayOutputStream.write(buffer, 0, len);  
                    }  
                    byte[] data = byteArrayOutputStream.toByteArray();  
					String path = FileUtil.saveImage(AlbumEditWebViewActivity.this,data,ImageUtil.getURLToEnd(loadUrl));
					return path;
				}else{
					throw new Exception("图片下载失败");
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally{
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return null;
		}
	};

	/**
	 * Reports the download result to the page as saveCallback('1') or saveCallback('0'), and skips
	 * the call if the WebView is already destroyed.
	 */
	private AsyncTaskUtil.RequestCallBack callBack = new AsyncTaskUtil.RequestCallBack(){
		@Override
		public void sucess(Object result){
			if (mWebView != null) {
				mWebView.loadUrl("javascript:saveCallback('1')");
			}
		}
		@Override
		public void error(String msg){
			if (mWebView != null) {
				mWebView.loadUrl("javascript:saveCallback('0')");
			}
		}
	};
}
