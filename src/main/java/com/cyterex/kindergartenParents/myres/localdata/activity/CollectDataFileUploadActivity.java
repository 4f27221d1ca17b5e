/*
 * Uploads the images picked in MyAdapter.mSelectedImage to the server in one multipart post and
 * shows progress while it runs. onCreate builds the file list and starts MyAsyncTask, which posts
 * via FileUpload.post with the stored user name and token. Outcomes reach mHandler as message
 * codes, and each handler case finishes this screen and opens either the result screen or
 * MainActivity. The cancel button and the back key both run clickCancel, which cancels the task,
 * shuts down FileUpload.client's connection manager and returns to MainActivity after two seconds.
 */
package com.cyterex.kindergartenParents.myres.localdata.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.ExceptionCode;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectDataFileUploadActivity extends Activity implements
		View.OnClickListener {
	private String UPLOAD_URL = HttpRequestUrl.UPLOAD_URL;
	private final String ENCODING = "UTF-8";

	/**
	 * Message code for a successful upload, handled by mHandler; cancel uses code 0, so both must
	 * differ from the ExceptionCode values for the switch to compile.
	 */
	private final int UPLOAD_SUCESS = 1;

	private TextView uploadingCancel;
	private Animation operatingAnim;
	private ImageView loadingImg;
	private ProgressBar uploadProgress;
	private TextView progress;

	private TextView uploadingNumText;   //上传的第几张图片
	private TextView uploadingCountText; //图片总数

	private int uploadingCount; //图片总数
	/**
	 * Public static, so code outside this class can update it; onProgressUpdate shows these
	 * statics rather than the value passed to it.
	 */
	public static int uploadingNum; //上传的第几张图片
	public static long uploadingPro; //上传图片的进度
	private ProgressDialog mProgressDialog;

	private long uploadSpeed;

	private long uploadCount;
	private long averageUpload;

	List<FileBean> fileList = new ArrayList<FileBean>();
	MyAsyncTask myAsyncTask;
	/**
	 * Set only at the start of doInBackground and read in onPostExecute to block the success
	 * screen after a cancel.
	 */
	boolean cancelFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fileuploading);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SysApplication.getInstance().addActivity(this);
		uploadingCancel = (TextView) findViewById(R.id.uploading_cancel);
		loadingImg = (ImageView) findViewById(R.id.fileuploading_loading);

		uploadProgress = (ProgressBar) findViewById(R.id.uploadProgress);
		progress = (TextView) findViewById(R.id.progress);
		uploadingNumText = (TextView) findViewById(R.id.fileuploading_num);
		uploadingCountText = (TextView) findViewById(R.id.fileuploading_count);

		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.upload_anim);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);

		uploadingCancel.setOnClickListener(this);
		uploadFile();
	}

	/**
	 * Does nothing but start the spinner when the selection is empty, so no task runs and the
	 * screen stays until cancelled.
	 */
	private void uploadFile() {
		if (operatingAnim != null) {
			loadingImg.startAnimation(operatingAnim);
		}

		List<String> fileSelectList = MyAdapter.mSelectedImage;
		if (fileSelectList.size() > 0) {

			for (int i = 0; i < fileSelectList.size(); i++) {
				FileBean fileBean = new FileBean();
				// Each selected path becomes a FileBean whose gather time is the file's
				// lastModified, which is 0 for a missing file.
				fileBean.setFile(new File(fileSelectList.get(i)));
				long fileGatherTime = new File(fileSelectList.get(i))
						.lastModified();
				fileBean.setFileGatherTime(new File(fileSelectList.get(i))
						.lastModified());
				fileList.add(fileBean);
			}

			// The counters are reset before execute so the first progress update starts from 0 of
			// uploadingCount.
			uploadingPro = 0;
			uploadingNum = 0;
			uploadingCount = fileList.size();
			myAsyncTask = new MyAsyncTask();
			myAsyncTask.execute(fileList);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploading_cancel:
			clickCancel();

			break;
		}

	}

	public void clickCancel() {
		if (myAsyncTask != null) {
			myAsyncTask.cancel(true);
		}
		// Shutting down the shared client's connection manager can make a running post fail at
		// once, so the task's catch blocks check isCancelled.
		if (FileUpload.client != null) FileUpload.client.getConnectionManager().shutdown();
		mProgressDialog = ProgressDialog.show(
				CollectDataFileUploadActivity.this, null, "正在取消上传...");
		uploadProgress.setProgress(0);
		progress.setText("");
		Toast.makeText(CollectDataFileUploadActivity.this, "上传已取消",
				Toast.LENGTH_SHORT).show();

		// Message 0 arrives after 2000 ms, then mHandler dismisses this dialog and opens
		// MainActivity.
		mHandler.sendEmptyMessageDelayed(0, 2000);
	}

	/**
	 * Runs on the main thread, so doInBackground can send it codes and leave UI work and
	 * navigation to these cases.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Passes the file count as a string extra for the result screen.
			case UPLOAD_SUCESS:
				CollectDataFileUploadActivity.this.finish();
				Intent intent1 = new Intent();
				intent1.putExtra("fileCount", String.valueOf(uploadingCount));
				intent1.setClass(CollectDataFileUploadActivity.this,
						CollectDataFileUploadSucessActivity.class);
				startActivity(intent1);
				break;
			case 0:
				mProgressDialog.dismiss();
				Intent intent2 = new Intent();
				intent2.setClass(CollectDataFileUploadActivity.this,
						MainActivity.class);
				startActivity(intent2);
				CollectDataFileUploadActivity.this.finish();
				break;
			// Each error case finishes this screen and opens the same result screen, marking the
			// failure with its code as the "exception" extra.
			case ExceptionCode.EXCEPTION:
				CollectDataFileUploadActivity.this.finish();
				Intent intent3 = new Intent();
				intent3.putExtra("exception", String.valueOf(ExceptionCode.EXCEPTION));
				intent3.setClass(CollectDataFileUploadActivity.this,
						CollectDataFileUploadSucessActivity.class);
				startActivity(intent3);
				break;
			case ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION:
				CollectDataFileUploadActivity.this.finish();
				Intent intent4 = new Intent();
				intent4.putExtra("exception", String.valueOf(ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION));
				intent4.setClass(CollectDataFileUploadActivity.this,
						CollectDataFileUploadSucessActivity.class);
				startActivity(intent4);
				break;
			case ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION:
				CollectDataFileUploadActivity.this.finish();
				Intent intent5 = new Intent();
				intent5.putExtra("exception", String.valueOf(ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION));
				intent5.setClass(CollectDataFileUploadActivity.this,
						CollectDataFileUploadSucessActivity.class);
				startActivity(intent5);
				break;
			case ExceptionCode.SOCKET_TIMEOUT_EXCEPTION:
				CollectDataFileUploadActivity.this.finish();
				Intent intent6 = new Intent();
				intent6.putExtra("exception", String.valueOf(ExceptionCode.SOCKET_TIMEOUT_EXCEPTION));
				intent6.setClass(CollectDataFileUploadActivity.this,
						CollectDataFileUploadSucessActivity.class);
				startActivity(intent6);
				break;
			default:
				break;
			}

		};
	};

	private class MyAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

		@Override
		protected void onPreExecute() {
			Toast.makeText(CollectDataFileUploadActivity.this, "正在上传...",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		protected String doInBackground(List<FileBean>... file) {
			cancelFlag = this.isCancelled();
			if (cancelFlag)
				return null;

			// Only progress() feeds the UI, through publishProgress; cumulative() just logs the
			// byte count.
			HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {

				@Override
				public void cumulative(long num) {
					LogUtil.Log_I("uplpad", String.valueOf(num));
				}

				@Override
				public void progress(int percent) {
					LogUtil.Log_I("uplpad", String.valueOf(percent));
					publishProgress((long) percent);

				}
			};

			try {

				SharedPreferences sp = getSharedPreferences("config",
						Context.MODE_PRIVATE);
				String userName = sp.getString("userName", "");
				String utoken = sp.getString("utoken", "");
				// The user name and token from the "config" preferences go into the query string;
				// both are empty strings when missing.
				UPLOAD_URL = UPLOAD_URL + "?userName=" + userName + "&utoken="
						+ utoken;

				return FileUpload.post(UPLOAD_URL, file[0], ENCODING, listener);

			} catch (ConnectTimeoutException e) {
				mHandler.sendEmptyMessage(ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION);
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				// The failed count is the files not yet counted as successes, for example 5
				// selected with 2 successes gives 3.
				if (CollectDataFileUploadSucessActivity.successCount == 0) {
					CollectDataFileUploadSucessActivity.failCount = fileList
							.size();
				} else {
					CollectDataFileUploadSucessActivity.failCount = fileList
							.size()
							- CollectDataFileUploadSucessActivity.successCount;
				}
				mHandler.sendEmptyMessage(ExceptionCode.SOCKET_TIMEOUT_EXCEPTION);
				e.printStackTrace();
			} catch (HttpHostConnectException e) {
				mHandler.sendEmptyMessage(ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION);
				e.printStackTrace();
			} catch (IllegalStateException e) {
				// After a cancel these exceptions usually come from the connection shutdown, so no
				// error screen is sent while the cancel flow goes to MainActivity.
				if (!isCancelled()) mHandler.sendEmptyMessage(ExceptionCode.EXCEPTION);
				e.printStackTrace();
			} catch (SocketException e) {
				if (!isCancelled()) mHandler.sendEmptyMessage(ExceptionCode.EXCEPTION);
				e.printStackTrace();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(ExceptionCode.EXCEPTION);
				e.printStackTrace();
			}

			// Every failure path returns null, so onPostExecute sends no success message.
			return null;
		}

		@Override
		protected void onProgressUpdate(Long... values) {

			// The bar and label show the static uploadingPro, and the counter text shows
			// uploadingNum over uploadingCount.
			if (this.isCancelled())
				return;

			uploadProgress.setProgress((int) uploadingPro);
			progress.setText(uploadingPro + "%");

			uploadingNumText.setText(uploadingNum + "/");
			uploadingCountText.setText("" + uploadingCount);

		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Only a JSON reply whose errCode is "0" leads to the success screen. Any other
				// code or a null result leaves the screen in place with just the spinner stopped.
				if (result != null) {
					JSONObject jsonObj = new JSONObject(
							result);
					String errCode = jsonObj.getString("errCode");
					// AsyncTask calls onPostExecute only when not cancelled; cancelFlag adds the
					// check made at the start of the work.
					if (errCode.equals("0") && !cancelFlag)
						mHandler.sendEmptyMessage(UPLOAD_SUCESS);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// hasStarted guards clearing when the spinner never ran.
			if (operatingAnim != null && loadingImg != null
					&& operatingAnim.hasStarted()) {
				loadingImg.clearAnimation();
			}

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Swaps to an empty layout as the screen is destroyed, then removes it from the
		// application's activity list.
		setContentView(R.layout.activity_empty_layout);
		SysApplication.getInstance().removeActivity(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/*
		 * 按返回键时取消上传
		 */
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			clickCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Meant for a thread with no Looper. Looper.loop blocks the calling thread, and Looper.prepare
	 * throws on a thread that already has a Looper, such as the main thread.
	 */
	public void showToast(String text) {
		Looper.prepare();
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		Looper.loop();
	}
}
