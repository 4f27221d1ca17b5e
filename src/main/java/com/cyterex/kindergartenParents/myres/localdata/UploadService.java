/*
 * Runs a queue of file and media uploads in the background and reports progress to whichever
 * Handler a bound client has registered. Clients pass lists of UploadBean objects to
 * UploadBinder.addTasks, and each bean becomes an UploadTask on a single-thread pool, so beans
 * upload one at a time in the order they were added. Type 2 beans are posted as multipart files
 * through FileUpload. Other types go through FClouldDataLayer, after the code fetches a sign,
 * creates the user's remote directory and may cut or compress the video. The worker thread, the
 * binder and the cloud callbacks share the state field, the index and counters, and taskList,
 * historyList and failList, using taskAddLock and taskControlLock. Beans that need retry are kept
 * as JSON in shared preferences so that onCreate can queue them again, and a draggable overlay
 * shows the done/total count.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.activity.CollectDataFileUploadGridActivity;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;
import com.tencent.upload.Const;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.ITask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends Service {
	/**
	 * Base URL for the multipart POST in uploadFile; user name and token are appended as query
	 * parameters.
	 */
	private String UPLOAD_URL = HttpRequestUrl.UPLOAD_URL;
	private final String ENCODING = "UTF-8";
	private List<FileBean> fileList;
	private String placeholder = "";
	private static String TAG = "uploadService";
	private boolean isTask = false;
	/**
	 * Index into taskList of the bean being uploaded. It is incremented after each task ends and
	 * reset to 0 at batch end or on cancel.
	 */
	public int uploadingIndex = 0;
	public int uploadingTail = 0;
	/**
	 * successCount is reset when addTasks starts with an empty historyList, or when a batch ends
	 * with no failures. failCount decides whether finishWork collects failed beans.
	 */
	private int successCount = 0;
	private int failCount = 0;
	private FClouldDataLayer cloudDataLayer;
	/**
	 * Static receiver of progress messages, guarded by controlLock; while it is null, messages are
	 * dropped.
	 */
	private static Handler target;
	private ThreadPoolExecutor threadPoolExecutor;
	/**
	 * Snapshot of successCount and historyList size that afterSuccess writes for the runnable it
	 * posts to the overlay text.
	 */
	private int count = 0;
	private int sum =  0;
	/**
	 * Set only in onDestroy and exposed through UploadBinder.isCancelled.
	 */
	private boolean cancelled = false;
	/**
	 * Values for Message.what. arg1 carries the bean's index in historyList and arg2 carries
	 * successCount.
	 */
	public static final int UPLOAD_WAIT = 2;
	public static final int UPLOAD_SUCESS = 1;
	public static final int UPLOAD_FINISH = 3;
	public static final int UPLOAD_START = 4;
	public static final int UPLOAD_PAUSE = 5;
	public static final int UPLOAD_RETRY = 6;
	public static final int UPLOAD_NEXT = 7;
	public static final int UPLOAD_USER_RETRY = 8;
	/**
	 * Values of the state field. While it is SERVICE_STATE_UPLOAD_PAUSE, running tasks poll in
	 * 3-second waits instead of uploading.
	 */
	public static final int SERVICE_STATE_UPLOADING = 1;
	public static final int SERVICE_STATE_FREE = 0;
	public static final int SERVICE_STATE_UPLOAD_PAUSE = 2;
	BlockingQueue<Runnable> blockWorkQueue = new LinkedBlockingQueue<Runnable>();

	private List<UploadBean> taskList = new ArrayList<>();  //即是保存服务最新的数据，也是添加的中间队列
	/**
	 * Every bean added since the last fully successful batch or cancel. Indexes in messages and in
	 * retryOne refer to this list, so it is kept while failures are pending.
	 */
	private List<UploadBean> historyList = new ArrayList<>();
	private List<UploadBean> retryList = new ArrayList<>();
	/**
	 * Beans that ended in status 3 at batch end. Only retryOne and cancel take beans out of it.
	 */
	private List<UploadBean> failList = new ArrayList<>();
	private int state = SERVICE_STATE_FREE;
	boolean cancelFlag = false;
	/**
	 * The UploadTask now running. run() sets it under taskControlLock so onDestroy and cancel can
	 * stop that task.
	 */
	private UploadTask currentTask = null;

	/**
	 * Lock order is always taskAddLock, then taskControlLock (addTasks then start, and
	 * finishWork), so the two paths cannot deadlock each other. controlLock guards only target.
	 */
	private Lock taskAddLock = new ReentrantLock();
	private Lock taskControlLock = new ReentrantLock();
	private Lock controlLock = new ReentrantLock();
	private UploadBinder binder = new UploadBinder();
	LinearLayout mFloatLayout;
	WindowManager.LayoutParams wmParams;
	WindowManager mWindowManager;
	LinearLayout mFloatView;
	TextView mFloatText;
	ImageView imgView;
	/**
	 * Built on the thread that creates the service. It posts the failure dialog and the GIF swap
	 * from the worker thread to that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Holding controlLock means connectService or unconnectService cannot swap the handler in the
	 * middle of a send.
	 */
	private void sendOutMessage(Message msg){
		controlLock.lock();
		if (target != null) {
			target.sendMessage(msg);
		}
		controlLock.unlock();
	}

	public UploadService() {
	}


	@Override
	public IBinder onBind(Intent intent) {

		// The single binder instance; clients control the service only through its methods.
		return binder;
	}
	//判断是否有悬浮窗口权限
	private boolean commonROMPermissionCheck(Context context) {
		// Below API 23, and whenever the reflective call throws, the result stays true. Only a
		// successful canDrawOverlays call can return false.
		boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Class clazz = Settings.class;
				Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
				result = (Boolean) canDrawOverlays.invoke(null, context);
			} catch (Exception e) {
			}
		}
		return result;
	}
	/**
	 * Adds the overlay window, labelled hasOver/showProcesss. On API 25 and above it returns
	 * before adding anything if overlay permission is missing, so mFloatLayout stays null and
	 * later text updates are skipped by their null checks.
	 */
	private void createFloatView(Integer hasOver,Integer showProcesss) {
		wmParams = new WindowManager.LayoutParams();
		if (mWindowManager == null){
			mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
		}

		LogUtil.Log_I(TAG,"mWindowManager--->" + mWindowManager);
		//设置window type
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				if(!commonROMPermissionCheck(getApplicationContext()))
					return;
			}else{
				wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		} else {
			wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}

		//设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		//设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		//调整悬浮窗显示的停靠位置为左侧置顶
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 0;
		// Starting position is the left edge, 100 px below the top.
		wmParams.y = 100;

		//设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		//获取浮动窗口视图所在布局
		mFloatLayout = (LinearLayout) inflater.inflate(R.layout.upload_notice_view, null);
		//添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);

		//浮动窗口按钮
		mFloatView = (LinearLayout) mFloatLayout.findViewById(R.id.upload_notice_view_id);
		mFloatView.getBackground().setAlpha(255);
		mFloatText = (TextView)mFloatLayout.findViewById(R.id.upload_notice_view_Text);
		mFloatText.setText("上传中...\n" + hasOver +"/" + showProcesss);
		// Measuring with UNSPECIFIED specs gives measured sizes before the first layout pass. The
		// drag handler and the shrink animation both rely on these sizes.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		LogUtil.Log_I(TAG, "Width/2--->" + mFloatView.getMeasuredWidth() / 2);
		LogUtil.Log_I(TAG, "Height/2--->" + mFloatView.getMeasuredHeight() / 2);


		//绑定触摸移动监听
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getActionMasked() != MotionEvent.ACTION_UP) {
					mFloatView.getBackground().setAlpha(255);
				}
				//一定要减去趄停靠位置的长度
				wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth()/2;
				LogUtil.Log_I(TAG,"RawX" + event.getRawX());
				LogUtil.Log_I(TAG,"X" + event.getX());
				//定位有偏差，再减去体统状态栏的高度+自己计算的比较稳定
				wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight()/2 -75 ;
				LogUtil.Log_I(TAG,"RawY" + event.getRawY());
				LogUtil.Log_I(TAG,"Y" + event.getY());
				LogUtil.Log_I(TAG,"params.y " + wmParams.y);
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				// Returning false leaves the event unconsumed, so the click listener still gets
				// taps.
				return false;
			}
		});

		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the upload grid in justShow mode only when it is not among the 10 running
				// tasks checked and its hasOpen flag is clear. Setting hasOpen first keeps
				// repeated taps from stacking copies.
				Intent intent = new Intent(getBaseContext(), CollectDataFileUploadGridActivity.class);
				//如果上传界面正在执行，则用户不可干扰，只显示
				boolean activityRunning = false;
				ComponentName cn = intent.resolveActivity(getPackageManager());
				if (cn != null) {
					ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
					LogUtil.Log_I(TAG, "---startAndExit---taskInfoList.size:" + taskInfoList.size());
					for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
						if (taskInfo.baseActivity.equals(cn) || taskInfo.topActivity.equals(cn)) {
							activityRunning = true;
							break;
						}
					}
				}
				if (!activityRunning) {
					if (!CollectDataFileUploadGridActivity.hasOpen) {
						CollectDataFileUploadGridActivity.hasOpen = true;

						intent.putExtra("justShow", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// Fills the adapter's selection with the whole batch history so the
							// grid shows every bean in it.
							MyAdapter.mSelectedItem.clear();
							MyAdapter.mSelectedItem.addAll(historyList);
						getApplication().startActivity(intent);
					}
				}
			}

		});


		// The mark image shows the animated GIF while uploading; stopAnimation freezes it.
		imgView = mFloatLayout.findViewById(R.id.upload_notice_mark);
		startAnimation();

	}

    /**
     * Dismisses the overlay in three chained stages: the text fades (300 ms), the bubble width
     * animates toward its height (800 ms), then the bubble fades (300 ms) and the window is
     * removed. Nulling mFloatLayout at the end is what lets start create a new overlay for the
     * next batch.
     */
    private void removeFloatView() {
		stopAnimation();
		LinearLayout parent = (LinearLayout)mFloatText.getParent();
		//气泡渐隐效果
		AlphaAnimation deadAnime2 = new AlphaAnimation(1.0f, 0.0f);
		deadAnime2.setDuration(300);
		deadAnime2.setAnimationListener(new AlphaAnimation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mWindowManager.removeViewImmediate(mFloatLayout);
				mFloatLayout = null;
				wmParams = null;
				mFloatView = null;
				mFloatText = null;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		//气泡变小效果
		int fw = mFloatView.getMeasuredWidth();
		int fh = mFloatView.getMeasuredHeight();
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (int) animation.getAnimatedValue();
				LogUtil.Log_D(TAG, "current value: " + value);
				ViewGroup.LayoutParams fLayoutParams = mFloatView.getLayoutParams();
				fLayoutParams.width = evaluate(value/100f, fw, fh);
				mFloatView.requestLayout();
			}
			//计算渐变数字
			public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
				int startInt = startValue;
				return (int)(startInt + fraction * (endValue - startInt));
			}
		});
		valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				//设置宽与高一样
				ViewGroup.LayoutParams lp = mFloatView.getLayoutParams();
				// Forces the final width to equal the height so the bubble ends square before its
				// fade.
				lp.width = lp.height;
				mFloatView.setLayoutParams(lp);

				if (mFloatView != null)
					mFloatView.startAnimation(deadAnime2);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}


			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		//文本渐隐效果
		AlphaAnimation deadAnime1 = new AlphaAnimation(1.0f, 0.0f);
		deadAnime1.setDuration(300);
		deadAnime1.setAnimationListener(new AlphaAnimation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A view animation without fillAfter reverts when it ends, so the parent's alpha
				// is set to 0 to keep the text hidden while the width shrinks.
				parent.setAlpha(0);
				valueAnimator.setDuration(800).start();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// Posting starts the fade on the view's own thread, since cancel and finishWork may call
		// this from other threads.
		if (parent !=null)
			parent.post(new Runnable() {
				@Override
				public void run() {
					parent.startAnimation(deadAnime1);
				}
			});
	}

    @Override
    public void onCreate() {
        super.onCreate();
		// Receivers, the pool and the data layer must exist before restored tasks are queued
		// below.
		registerBroadcastReceiver();
		//初始化线程池
		initThreadPool();
		//从缓存恢复上传任务
		if (cloudDataLayer == null) {
			cloudDataLayer = new FClouldDataLayer(UploadService.this, Const.FileType.File);
		}
		// The per-user key holds one JSON string per retryable bean. If the key is missing, the
		// empty default set means nothing is restored.
		Set<String> settingSet = getSharedPreferences(TAG, MODE_MULTI_PROCESS).getStringSet("uploadRestore_" + User.userId, new HashSet<String>());
		for (String singleSetting : settingSet) {
			UploadBean readBean = UploadBean.fromJsonString(singleSetting);
			// Entries that fromJsonString cannot parse come back null and are skipped.
			if (readBean != null) {
				readBean.setCompletion(new UploadCallBack() {
					@Override
					public void onRequestComplete(Boolean isSuccess, Integer index, UploadBean bean) {
						// A restored bean reports its outcome to the server: 2 on success, 1 on
						// failure. errCode "0" only triggers a log line.
						CGIDataFetcher.reposrRecordUploadResult(bean.getMateralId(), isSuccess ? 2 : 1, new HttpUtils.CallBack() {
							@Override
							public void onRequestComplete(String result) {
								try {
									JSONObject res = new JSONObject(result);
									if (res.optString("errCode").equals("0")) {
										LogUtil.Log_I(TAG, "图片上传成功:" + String.valueOf(index));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
				taskList.add(readBean);
			}
		}
        // Restored beans also go into historyList so message indexes and the overlay count cover
        // them.
        historyList.addAll(taskList);
		if (taskList.size() > 0) {
			// start sets the state and shows the overlay with the restored total before any task
			// is queued.
			binder.start();
			for (UploadBean task : taskList) {
				threadPoolExecutor.execute(new UploadTask(task));
			}
		}
		LogUtil.Log_I(TAG,"state = " + state);
    }
	private void initThreadPool(){
		// One core thread, one max thread and an unbounded queue, so exactly one UploadTask runs
		// at a time and the rest wait in blockWorkQueue in order. cancel drains that queue.
		threadPoolExecutor = new ThreadPoolExecutor(1,1,Long.MAX_VALUE, TimeUnit.SECONDS,blockWorkQueue);
	}
	/**
	 * Listens for system connectivity changes and for the app's own Wi-Fi switch broadcast; both
	 * can pause or resume uploads.
	 */
	private void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		//注册广播
		registerReceiver(netWorkStateReceiver, myIntentFilter);

		IntentFilter wifiSwitchIntentFilter = new IntentFilter();
		wifiSwitchIntentFilter.addAction("com.cyterex.kindergarten.WIFISWITCH");
		registerReceiver(wifiSwitchReceiver, wifiSwitchIntentFilter);
	}

	/**
	 * Acts only when the wifiLock preference is true: Wi-Fi resumes uploads and any other
	 * available network pauses them. With the lock off, a connectivity change leaves state
	 * untouched.
	 */
	private BroadcastReceiver netWorkStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean wifiLock = getSharedPreferences("config1", Context.MODE_PRIVATE).getBoolean("wifiLock", false);
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					if (mNetworkInfo.isAvailable()) {
						String name = mNetworkInfo.getTypeName();
						LogUtil.Log_I(TAG, "network name is " + name);
						if (wifiLock && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							binder.resume();
						} else if (wifiLock && mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
							LogUtil.Log_I(TAG, "network type is " + mNetworkInfo.getType());
							binder.pause();
						} else if (wifiLock) {
							binder.resume();
						}
					}
				}
			}
		}
	};

	/**
	 * With wifiLock on and the service uploading or free, a non-Wi-Fi network pauses it. Pausing
	 * while free makes the next batch start paused. Otherwise, if the service is paused, it
	 * resumes, whatever the lock says.
	 */
	private BroadcastReceiver wifiSwitchReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean wifiLock = getSharedPreferences("config1", Context.MODE_PRIVATE).getBoolean("wifiLock", false);
			if (wifiLock && (state == SERVICE_STATE_UPLOADING || state == SERVICE_STATE_FREE)) {
				ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
				if (mNetworkInfo != null) {
					if (mNetworkInfo.isAvailable()) {
						String name = mNetworkInfo.getTypeName();
						LogUtil.Log_I(TAG, "network name is " + name);
						 if (mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
							LogUtil.Log_I(TAG, "network type is " + mNetworkInfo.getType());
							binder.pause();
						}
					}
				}
			} else if (state == SERVICE_STATE_UPLOAD_PAUSE) {
				binder.resume();
			}
		}
	};



    @Override
    public void onDestroy() {
        //关闭前取消上传；若当前任务正在上传，则移除该条上传的配置缓存
        cancelled = true;
		if (currentTask != null)
			currentTask.taskStop();
		threadPoolExecutor.shutdownNow();
		currentTask = null;
        if (FileUpload.client != null) {
            FileUpload.client.getConnectionManager().shutdown();
        }
		if (cloudDataLayer != null) {
			cloudDataLayer.cancelUploadTask();
			cloudDataLayer.clear();
		}
		// If the current bean is retryable and already reached status 2, its saved entry is
		// removed so the next onCreate does not upload it again.
		if (taskList.size() > uploadingIndex && taskList.get(uploadingIndex).isNeedRetry() &&
				taskList.get(uploadingIndex).getStatus() == 2) {
			SharedPreferences spf = getSharedPreferences(TAG.toString(),Context.MODE_PRIVATE);
			Set<String> jsonStrSet = spf.getStringSet("uploadRestore_" + User.userId, new HashSet<String>());
			for (String jsonStr : jsonStrSet) {
				UploadBean oldTask = UploadBean.fromJsonString(jsonStr);
				if (oldTask.getMateralId() != null && oldTask.getMateralId().equals(taskList.get(uploadingIndex).getMateralId())) {
					// Breaking right after the removal keeps the for-each from advancing over a
					// set that has just been changed, which would throw
					// ConcurrentModificationException.
					jsonStrSet.remove(jsonStr);
					Editor edt = spf.edit();
					edt.remove("uploadRestore_" + User.userId);
					edt.putStringSet("uploadRestore_" + User.userId, jsonStrSet);
					edt.commit();
					break;
				}
			}
		}
        taskList.clear();
        uploadingIndex = 0;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);

    }


    /**
     * Used as a Runnable by the pool; run executes on the pool thread, not as a thread of its own.
     * The per-task lock and condition block run while FClouldDataLayer callbacks are pending. The
     * retry budget defaults to 3 unless the bean sets its own limit.
     */
    private class UploadTask extends Thread {
		private UploadBean bean;
		private ReentrantLock reentrantLock = new ReentrantLock();
		private Condition condition = reentrantLock.newCondition();
		/**
		 * Handshake flags: shouldWait is set before an async call, and taskSuspend waits only if
		 * it is still set. If the callback's taskResume runs first, it clears shouldWait and
		 * taskSuspend returns at once.
		 */
		private boolean isWaiting = false;
		private boolean shouldWait = false;
		/**
		 * Set only by taskStop. run checks it at loop boundaries and after pause waits.
		 */
		private boolean isCancel = false;
		private Integer max_retry_times = 3;
		public UploadTask(UploadBean bean){
			this.bean = bean;
			if (this.bean.getRetryLimit() != null)
				max_retry_times = this.bean.getRetryLimit();
		}


		@Override
		public void run() {
			try {
				taskControlLock.lock();
				currentTask = this;
				taskControlLock.unlock();
				// 状态：0 未开始，1 上传中，2 成功，3 失败
				while (bean.getStatus() != 2 &bean.getStatus() != 3 &
						!isCancel) {
					// A resume only changes state and signals nothing, so the loop rechecks state
					// every 3 seconds. Resuming can take up to that long to be noticed.
					while (state == SERVICE_STATE_UPLOAD_PAUSE) {
						reentrantLock.lock();
						condition.await(3, TimeUnit.SECONDS);
						reentrantLock.unlock();
					}
					if (isCancel)
						break;
					sendMessage(UPLOAD_WAIT);
					bean.setStatus(1);
					// Runs the bean's before-action with uploadingIndex as the position.
					bean.executeBeforeAction(true, uploadingIndex);
					if (bean.getType() == 2) {
						FileBean fileBean = new FileBean();
						fileBean.setFile(new File(bean.getFilePath()));
						fileBean.setFileGatherTime(new File(bean.getFilePath()).lastModified());
						fileBean.setMaterialId(bean.getMateralId());
						// fileList is reused as a one-element list for each multipart upload.
						if (fileList == null) {
							fileList = new ArrayList<>();
						}
						fileList.clear();
						fileList.add(fileBean);
						while (state == SERVICE_STATE_UPLOAD_PAUSE) {
							reentrantLock.lock();
							condition.await(3, TimeUnit.SECONDS);
							reentrantLock.unlock();
						}
                        // Returning here has the same effect as break, because the completion
                        // block after the loop is skipped when isCancel is set.
                        if (isCancel) {
                            return;
                        }
						// An empty response uses up one retry; a body with errCode "0" is success;
						// any other body, or one that is not JSON, is final failure. With a limit
						// of 3, three empty responses end in status 3.
						String response = uploadFile(fileList);
						if (StringUtils.isNotEmpty(response)){
							try {
								JSONObject result = new JSONObject(response);
								if (result.getString("errCode").equals("0"))
									bean.setStatus(2);
								else
									bean.setStatus(3);
							} catch (JSONException e) {
								LogUtil.Log_E(TAG,"uploadFile return error ",e);
								bean.setStatus(3);
							}
						} else{
							retry();
						}
					} else {
						String sign;
						// A sign is fetched only while the cached VIDEO_SIGN is empty. An empty
						// reply counts as a retry, and a reply with errCode other than "0"
						// proceeds without updating the sign.
						if (TextUtils.isEmpty(BizService.VIDEO_SIGN)) {
							sign = getSign();
							try {
								if (sign != null && StringUtils.isNotEmpty(sign)) {
									JSONObject result = new JSONObject(sign);
									if ("0".equals(result.getString("errCode"))) {
										BizService.getInstance().updateSign(BizService.APPID, Const.FileType.Video, BizService.VIDEO_BUCKET, result.optString("sign"));
									}
								} else {
									retry();
									continue;
								}
							} catch (JSONException e) {
								LogUtil.Log_E(TAG, "get wsp sign error ", e);
								bean.setStatus(3);
								continue;
							}

						}
						// The directory call blocks until its callback, which may set status 0 or
						// 3. The check below then restarts the loop rather than uploading.
						if (BizService.getInstance().getUserPath().isEmpty()) {
							doMakeDirProccess(User.userId);
						}
						if (bean.getStatus() != 1) {
							continue;
						}
						String userPath = BizService.getInstance().getUserPath();
						String remotePath;
						// With no material id, the name is a timestamp plus the local extension;
						// for example, userPath "/u/", time 1000 and "/a/clip.mp4" give
						// "/u/1000.mp4".
						if (StringUtils.isEmpty(bean.getMateralId())) {
							//兼容下继续传文件出错的情况
							remotePath = userPath + System.currentTimeMillis();
							if (bean.getFilePath().split("\\.").length > 0) {
								String[] splits = bean.getFilePath().split("\\.");
								remotePath += ("." + splits[splits.length - 1]);
							}
						} else {
							//type_id_[suffix]
							String[] idParts = bean.getMateralId().split("_");
							// For example, material id "3_123_mp4" gives userPath + "123.mp4".
							remotePath = userPath + idParts[1] + "." + idParts[2];
						}
						bean.setRemotePath(remotePath);
						while (state == SERVICE_STATE_UPLOAD_PAUSE) {
							reentrantLock.lock();
							condition.await(3, TimeUnit.SECONDS);
							reentrantLock.unlock();
						}
						if (isCancel)
							break;
						// Blocks in taskSuspend until an upload callback calls taskResume.
						doUploadProccess(bean.getFilePath(), new Dentry(3).setPath(remotePath), bean.getType(), null);
					}
				}
			} catch (Exception e) {
				LogUtil.Log_E(TAG,"task " + uploadingIndex + "error: ",e);
				bean.setStatus(3);
			}
			// A cancelled task does not run its completion callback, does not advance the index
			// and does not call finishWork.
			if (!isCancel) {
				if (bean.getStatus() == 2) {
					afterSuccess(bean);
				} else {
					afterFailed(bean);
				}

				// The index advances before finishWork so its end-of-batch test sees this task as
				// done.
				uploadingIndex++;
				taskControlLock.lock();
				currentTask = null;
				taskControlLock.unlock();
				finishWork();
			}

		}

		/**
		 * Each call spends one attempt. For example, with a limit of 3, the first two calls leave
		 * status 0 so the loop tries again, and the third leaves 0 attempts and status 3.
		 */
		private void retry() {
			max_retry_times --;
			bean.setStatus(0);
			if (max_retry_times <=0) {
				bean.setStatus(3);
			}
		}

		/**
		 * arg1 is the bean's position in historyList, or -1 once a cancel has cleared that list.
		 */
		private void sendMessage(int what) {
			if (!isCancel) {
				Message message = new Message();
				message.what = what;
				message.arg1 = historyList.indexOf(bean);
				message.arg2 = successCount;
				sendOutMessage(message);
			}
		}

		/**
		 * Ends the batch once uploadingIndex passes the last entry; for example, with 3 beans, the
		 * third task leaves the index at 3, which is greater than 2.
		 */
		private void finishWork() {
			taskAddLock.lock();
			taskControlLock.lock();
			if (isCancel) {
				taskControlLock.unlock();
				taskAddLock.unlock();
				return;
			}
			if (uploadingIndex > taskList.size() - 1 ) {//失败重传也放这里了。
				// Only beans in status 3 whose shouldTurnRetryFailed is false are added to
				// failList.
				if (failCount > 0) {
					for (UploadBean b : taskList) {
						if (b.getStatus() == 3 && !b.shouldTurnRetryFailed())
							failList.add(b);
					}
				}
				// taskList and the index reset for the next batch. historyList and the counters
				// stay when failures exist, so the failure view and retryOne still line up.
				taskList.clear();
				uploadingIndex = 0;
				state = SERVICE_STATE_FREE;
				// Sent before the counters are reset below, so arg2 carries this batch's successes.
				sendMessage(UPLOAD_FINISH);
				// With failures, the overlay stays but its GIF stops, and a confirm dialog offers
				// to show the grid; declining cancels everything through binder.cancel.
				if (failList.size() > 0) {
					if (mFloatLayout != null) {
						stopAnimation();
					}
					final Intent intent = new Intent(getBaseContext(),CollectDataFileUploadGridActivity.class);
					ComponentName cn = intent.resolveActivity(getPackageManager());
					//如果上传界面正在执行，则用户不可干扰，只显示
					boolean activityRunning = false;
					// Same running-task check as the overlay click: no dialog while the grid is
					// already open.
					if (cn != null) {
						ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
						List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
						LogUtil.Log_I(TAG, "---startAndExit---taskInfoList.size:" + taskInfoList.size());
						for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
							if (taskInfo.baseActivity.equals(cn) || taskInfo.topActivity.equals(cn)) {
								activityRunning = true;
								break;
							}
						}
					}
					// The dialog is built on the main thread; finishWork runs on the upload thread.
					if (!activityRunning) mHandler.post(new Runnable() { public void run() {
						try {
							final UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
							confirmOptions.title = "警告";
							confirmOptions.content = "有" + failList.size() + "个任务上传失败.";
							confirmOptions.btnYesText = "查看";
							confirmOptions.btnYesClick = new Callback() {
								@Override
								public void run() {
									intent.putExtra("justShow", true);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									MyAdapter.mSelectedItem.clear();
									MyAdapter.mSelectedItem.addAll(historyList);
									getApplication().startActivity(intent);
									UI.closeConfirm();
								}
							};
							confirmOptions.btnNoClick = new Callback() {
								@Override
								public void run() {
									binder.cancel();
									UI.closeConfirm();
								}
							};
							UI.showConfirm(confirmOptions);
						} catch (Exception e) {
							binder.cancel();
						}
					}});
				} else {
					// All succeeded: the overlay is dismissed and the history and counters reset,
					// so the next addTasks starts counting from zero.
					if (mFloatLayout != null) {
						removeFloatView();
					}
					historyList.clear();
					successCount = 0;
					failCount = 0;
				}
			}
			taskControlLock.unlock();
			taskAddLock.unlock();
		}

		/**
		 * Passes false and the index to the bean's completion, counts the failure, sends
		 * ExceptionCode.EXCEPTION as the message code and tells the web view "error".
		 */
		private void afterFailed(UploadBean bean) {
			bean.executeCompetion(false,uploadingIndex);
			failCount++;
			sendMessage(ExceptionCode.EXCEPTION);
			try {
				WebViewActivity.recordBack(getApplicationContext(), "error");
			} catch (Exception e) {
				LogUtil.Log_E(TAG, "call WebView Failed: ",e);
			}
		}

		/**
		 * Passes true to the bean's completion, reports success, drops the bean's persisted entry,
		 * counts it and updates the overlay count.
		 */
		private void afterSuccess(UploadBean bean) {
			bean.executeCompetion(true,uploadingIndex);
			sendMessage(UPLOAD_SUCESS);
			if (bean.isNeedRetry()) {
				SharedPreferences sp = getSharedPreferences(TAG,Context.MODE_MULTI_PROCESS);
				Set<String> settingSet = sp.getStringSet("uploadRestore_" + User.userId, new HashSet<String>());
				// Finds the saved entry by material id; breaking right after the removal avoids
				// iterating a changed set.
				for (String singleSetting : settingSet) {
					String savedId = UploadBean.fromJsonString(singleSetting).getMateralId();
					if (savedId != null && savedId.equals(bean.getMateralId())) {
						settingSet.remove(singleSetting);
						break;
					}
				}
				Editor editor = sp.edit();
				// The key is removed and committed, and written back only if entries remain, so an
				// emptied set leaves no key.
				editor.remove("uploadRestore_" + User.userId);editor.commit();
				if (settingSet.size() > 0) {
					editor.putStringSet("uploadRestore_" + User.userId,settingSet);editor.commit();
				}
			}
			successCount++;
			if (mFloatText != null) {
				// For example, the second success in a history of 5 shows "2/5". The values go
				// through fields because the text is set on the view's thread.
				count = successCount;
				sum = historyList.size();
				mFloatText.post(new Thread(new Runnable() {
					@Override
					public void run() {
						mFloatText.setText("上传中...\n" + count + "/" + sum);
						mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					}
				}));
			}
			if(isTask){
				try {
					WebViewActivity.recordBack(getApplicationContext(), "success");
				}catch (Exception e){
					e.printStackTrace();
				}
				isTask = false;
			}
		}
		//获取秘钥
		private String getSign() {
			StringBuilder url = new StringBuilder();
			url.append(HttpRequestUrl.UPLOAD_SERVICE);
			url.append("upload/getSign");
			url.append("?userName=");
			url.append(User.userName);
			url.append("&utoken=");
			url.append(User.utoken);
			url.append("&bucketName=");
			url.append(BizService.VIDEO_BUCKET);
			return HttpUtils.doGet(url.toString());
		}
		//暂停当前任务，等待子线程处理
		public void taskSuspend() {
			try {
				reentrantLock.lock();
				if (!isWaiting &&shouldWait) {
					isWaiting = true;
					condition.await();
				}
				shouldWait = false;
				reentrantLock.unlock();
			} catch (InterruptedException e) {
				LogUtil.Log_E(TAG,"task controll error",e);
				// Only onDestroy interrupts the worker, and it has stopped this task already; the
				// restore set stays for the next onCreate. await throws with the lock held again.
				reentrantLock.unlock();
			}
		}
		//恢复暂停的任务
		public void taskResume() {
			try {
				reentrantLock.lock();
				if (isWaiting) {
					isWaiting = false;
					condition.signal();
				}
				shouldWait = false;
				reentrantLock.unlock();
			} catch (Exception e) {
				LogUtil.Log_E(TAG,"task controll error",e);
				binder.cancel();
			}
		}
		//取消任务
		public void taskStop() {
			isCancel = true;
		}
		/**
		 * 创建目录
		 */
		private void doMakeDirProccess(String userId) throws Exception {
			String basePath = "/" + userId + "/";
			Dentry dentry = new Dentry(0).setPath(basePath)
					.setAttribute("");
			shouldWait = true;
			cloudDataLayer.asyncMkDir(dentry, new FClouldDataLayer.IMkDirListener() {
				@Override
				public void onMkDirSuccess(String path, String attribute) {
					LogUtil.Log_I(TAG,"load path="+path );
					BizService.getInstance().saveUserPath(path);
					try {
						taskResume();
					} catch (Exception e) {
						LogUtil.Log_E(TAG,"resume task failed",e);
					}
				}

				@Override
				public void onMkDirFailure(String path, int errcode, String errmsg) {
					String logMsg = "创建目录失败:" + path;
					logMsg += ("  errcode:" + errcode + " errmsg:" + errmsg);
					LogUtil.Log_I(TAG, logMsg);

					//1、目录已存在
					if (errcode == -178 || errcode == -181) {
						BizService.getInstance().saveUserPath(path);
					} else if (errcode == -70 || errcode == -96) {
						// Clearing the cached sign makes a later pass through run request a fresh
						// one.
						BizService.VIDEO_SIGN = "";
					} else if (errcode == -5997
								|| errcode == -5996
								|| errcode == -5985
								|| errcode == -5983
								|| errcode == -5982
								|| errcode == -5981) {
						// These codes spend a retry attempt; any other code ends the bean as
						// failed.
						retry();

					} else {
						bean.setStatus(3);
					}
					try {
						taskResume();
					} catch (Exception e) {
						LogUtil.Log_E(TAG,"resume task failed",e);
					}
				}
			});
			taskSuspend();
		}
		/**
		 * 处理普通文件上传
		 * @param localPath  本地路径
		 * @param dentry
		 * @param type        业务区分，是否有处理必要性
		 */
		private void doUploadProccess(String localPath, Dentry dentry, Integer type, Object bizAttr) throws Exception {
			String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/temp";
			if (type == 1) {
				tempPath += ".mp4";
			} else {
				tempPath += ".mp3";
			}
			File tempFile = new File(tempPath);
			// A temp file left by an earlier upload is deleted first so the editor writes a new
			// one.
			if (tempFile.exists())
				tempFile.delete();
			VideoEditor vEditor = new VideoEditor();
			String lpath = localPath;
			//转码
			if (bean.isNeedCut() && type == 1) {
				MediaInfo mediaInfo = new MediaInfo(lpath,false);
				if (mediaInfo.prepare()) {
					if (mediaInfo.vDuration > com.cyterex.kindergartenParents.myres.common.Application.VIDEO_MAX_DURATION) {
						lpath = tempPath;
						int outBitRate = (int) (mediaInfo.vBitRate * 0.8f);
						if (vEditor.executeVideoCutExact(
								localPath,
								mediaInfo.vCodecName,
								lpath,
								0,
								com.cyterex.kindergartenParents.myres.common.Application.VIDEO_MAX_DURATION,
								outBitRate) != 0)
							lpath = localPath;
					} else if(vEditor.executeVideoCompress(lpath, tempPath, 0.8f) ==0){
						lpath = tempPath;
					}
				} else {
					lpath = localPath;
				}
			} else if(vEditor.executeVideoCompress(lpath, tempPath, 0.8f) ==0){
				lpath = tempPath;
			}
			// Set before the async call so a callback arriving before taskSuspend still completes
			// the handshake.
			shouldWait = true;
			boolean uploadStarted = cloudDataLayer.asyncUploadFile(lpath, dentry, null, new FClouldDataLayer.IUploadListener() {
				@Override
				public void onUploadSucceed(Dentry result) {
					try {
						LogUtil.Log_I(TAG, "第" + uploadingIndex + "个,上传成功");
						String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/temp";
						if (taskList.size() <= uploadingIndex) {
							return;
						}
						if (taskList.get(uploadingIndex).getType() == 1) {
							tempPath += ".mp4";
						} else {
							tempPath += ".mp3";
						}
						File tempFile = new File(tempPath);
						if (tempFile.exists())
							tempFile.delete();
						UploadBean bean = taskList.get(uploadingIndex);
						if (bean.getType() == 1) {
							//视频封面制作,同步过程
							Bitmap bitmap = GetThumbnailUtil.getVideoThumbnail(taskList.get(uploadingIndex).getFilePath(), 760, 760, MediaStore.Images.Thumbnails.MICRO_KIND);
							if (bitmap != null) {
								//保存
								final File thumbFile = saveFile(bitmap, "videoThumbnailBitmap.jpg");
								FileBean fileBean = new FileBean();
								fileBean.setFile(thumbFile);
								fileBean.setFileGatherTime(System.currentTimeMillis());
								// Thumbnail id from the remote path; for example, "/u/123.mp4"
								// becomes "u_123_jpg".
								fileBean.setMaterialId(bean.getRemotePath().substring(1).replace("/", "_").replace(".mp4", "_jpg"));
								fileBean.setType("11");
								// Its own list: the worker refills fileList for the next task while this thread
								// uploads.
								final List<FileBean> thumbList = new ArrayList<>();
								thumbList.add(fileBean);
								// The thumbnail uploads on its own thread, so the worker can
								// resume without waiting for it.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											uploadFile(thumbList);
											thumbFile.delete();
										} catch (Exception e) {
											LogUtil.Log_E(TAG, "upload video thumbs failed", e);
										}
									}
								}).start();
							}
						}
						// Records the upload on the server and marks the bean successful.
						reportToServer();
					} catch (Exception e) {
						LogUtil.Log_E(TAG,"resume task failed",e);
					} finally {
						taskResume();
					}
				}

				@Override
				public void onUploadProgress(long total, long uploaded) {
					LogUtil.Log_I(TAG, "WSP " + uploaded +"/" + total);
				}

				@Override
				public void onUploadFailed(int errcode, String errmsg) {
					String logMsg = "上传失败:  errcode:" + errcode + " errmsg:" + errmsg;
					LogUtil.Log_I(TAG, logMsg);
					String tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/temp.mp4";
					File tempFile = new File(tempPath);
					if (tempFile.exists())
						tempFile.delete();
					// With these codes the status stays 1, so run loops and, with the sign now
					// empty, fetches a new one.
					if (errcode == -70 || errcode == -96) {
						BizService.VIDEO_SIGN = "";
					} else if (errcode == -5997
							|| errcode == -5996
							|| errcode == -5985
							|| errcode == -5983
							|| errcode == -5982
							|| errcode == -5981) {
						retry();

					} else {
						bean.setStatus(3);
					}
					try {
						taskResume();
					} catch ( Exception e) {
						LogUtil.Log_E(TAG,"resume task failed",e);
					}
				}

				@Override
				public void onUploadStateChange(ITask.TaskState state) {

				}
			});
			System.out.println(uploadStarted);
			// Blocks until onUploadSucceed or onUploadFailed calls taskResume.
			taskSuspend();
		}

		/**
		 * 视频剪切
		 */
		private int demoVideoCut(VideoEditor vEditor, String inputPath, String outputPath, Integer start, Integer end) {
			MediaInfo mediaInfo = new MediaInfo(inputPath);
			if (mediaInfo.prepare()) {
				if (mediaInfo.vDuration > end) {
					return vEditor.executeVideoCutOut(inputPath, outputPath, start, end);
				}
			}
			return -1;
		}

		//向服务器通知上传成功的消息
		private void reportToServer() {
			if (taskList.size() <= uploadingIndex)
				return;
			UploadBean bean = taskList.get(uploadingIndex);

			String fileType = bean.getType() == 1 ? "3" : "2";
			long gatherTime = System.currentTimeMillis();
			String[] splits = bean.getFilePath().split("/");
			String encodedFileName = null;
			try {
				encodedFileName = URLEncoder.encode(splits[splits.length - 1], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			StringBuilder sb = new StringBuilder();
			sb.append(HttpRequestUrl.UPLOAD_SERVICE).append("upload/saveRecord?").append("userName=").append(User.userName).append("&utoken=").append(User.utoken)
					.append("&fileUrl=").append(bean.getRemotePath().substring(1)).append("&origialFileName=").append(encodedFileName)
					.append("&fileType=").append(fileType).append("&gatherTime=").append(gatherTime);
			HttpUtils.doGet(sb.toString());
			bean.setStatus(2);
		}

		/**
		 * 保存文件
		 *
		 * @param bm
		 * @param fileName
		 */
		private File saveFile(Bitmap bm, String fileName) {
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/temp/";
			File dirFile = new File(path);
			if(!dirFile.exists()){
				dirFile.mkdir();
			}
			File myCaptureFile = new File(path + fileName);
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
				bm.compress(Bitmap.CompressFormat.JPEG, 75, bos);

				bos.flush();
				bos.close();
				return myCaptureFile;
			} catch (IOException e) {
				LogUtil.Log_E(TAG,"保存视频封面失败",e);
			}
			return null;
		}
		/**
		 * Posts the listed files with the user's credentials and returns the raw body; callers
		 * treat an empty body as a retry.
		 */
		private String uploadFile(List<FileBean> fileList) throws Exception{
			StringBuilder builder = new StringBuilder();
			builder.append(UPLOAD_URL);
			builder.append("?userName=").append(User.userName).append("&utoken=").append(User.utoken);
			new HttpClientUtil.ProgressListener() {

				@Override
				public void progress(int percent) {
					LogUtil.Log_I(TAG, String.valueOf(percent));
				}
				@Override
				public void cumulative(long cumulative) {
				}
			};
			return FileUpload.post(builder.toString(), fileList, ENCODING, null);
		}
	}

	/**
	 * Plays the GIF; stopAnimation reloads the same drawable as a still bitmap on the handler's
	 * thread.
	 */
	private void startAnimation () {
		Glide.with(this).load(R.drawable.upload_mark).asGif().into(imgView);
	}
	private void stopAnimation() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Glide.with(UploadService.this).load(R.drawable.upload_mark).asBitmap().into(imgView);
			}
		});
	}

	public class UploadBinder extends Binder {
		/**
		 * Requeues one bean by its historyList index; an index out of range is ignored. After a
		 * batch with failures, taskList is empty, so the retried bean becomes index 0.
		 */
		public void retryOne(Integer index) {
			if (historyList.size() > index) {
				UploadBean bean = historyList.get(index);

					bean.setStatus(0);
					bean.tryAgain();
					taskList.add(bean);
					failList.remove(bean);
					start();
					threadPoolExecutor.execute(new UploadTask(bean));
			}
		}
		/**
		 * Only a free service starts. A paused one stays paused, and the overlay shows 0 of the
		 * current taskList size.
		 */
		public void start() {
			taskControlLock.lock();
			if (state != SERVICE_STATE_UPLOADING && state != SERVICE_STATE_UPLOAD_PAUSE) {
				state = SERVICE_STATE_UPLOADING;
				if (mFloatLayout == null)
					createFloatView(0,taskList.size());
			}
			taskControlLock.unlock();
		}
		/**
		 * Also works from the free state; running tasks notice within their 3-second poll.
		 */
		public void pause() {
			taskControlLock.lock();
			if (state != SERVICE_STATE_UPLOAD_PAUSE && state != -1)
				state =SERVICE_STATE_UPLOAD_PAUSE;
			taskControlLock.unlock();
			LogUtil.Log_I(TAG,"state = " + state);
		}
		/**
		 * Changes only the state; tasks notice it at their next 3-second poll.
		 */
		public void resume() {
			taskControlLock.lock();
			if (state == SERVICE_STATE_UPLOAD_PAUSE)
				state = SERVICE_STATE_UPLOADING;
			taskControlLock.unlock();
		}
		/**
		 * When active, drops queued tasks, stops the current one, dismisses the overlay and shuts
		 * the connections. In every case it clears the lists, index and saved key and sets the
		 * state to free; successCount is reset later by addTasks.
		 */
		public void cancel() {
			taskControlLock.lock();
			if (state != SERVICE_STATE_FREE) {
				threadPoolExecutor.getQueue().drainTo(new ArrayList<Runnable>());
				if (currentTask != null)
					currentTask.taskStop();
				if (mFloatLayout != null) {
					removeFloatView();
				}
				if (FileUpload.client != null) {
					FileUpload.client.getConnectionManager().shutdown();
				}
				if (cloudDataLayer != null) {
					cloudDataLayer.cancelUploadTask();
				}
			}
			uploadingIndex = 0;
			historyList.clear();
			taskList.clear();
			failList.clear();
			state = SERVICE_STATE_FREE;
			taskControlLock.unlock();
			SharedPreferences spf = getSharedPreferences(TAG,Context.MODE_MULTI_PROCESS);
			Editor edt = spf.edit();
			edt.remove("uploadRestore_" + User.userId);edt.commit();
		}


		/**
		 * True only after onDestroy has run.
		 */
		public boolean isCancelled() {
			return cancelled;
		}
		/**
		 * Appends beans to both lists, rewrites the saved restore set, refreshes the overlay,
		 * starts the service and queues one task per bean, all under taskAddLock. The saved set is
		 * replaced by this call's retryable beans only.
		 */
		public void addTasks(List<UploadBean> addList) {
			taskAddLock.lock();
			if (historyList.size() == 0) {
				successCount = 0;
			}
			taskList.addAll(addList);
			historyList.addAll(addList);
			SharedPreferences spf = getSharedPreferences(TAG,Context.MODE_MULTI_PROCESS);
			Set<String> jsonStrSet = new HashSet<>();
			if (addList == null || addList.size() == 0) {
				taskAddLock.unlock();
				return;
			}
			for (UploadBean btask : addList) {
				if (!btask.isNeedRetry())
					continue;
				String json = btask.toJsonString();
				if (TextUtils.isEmpty(json))
					continue;
				jsonStrSet.add(json);
			}
			Editor editor = spf.edit();
			editor.remove("uploadRestore_" + User.userId);
			editor.putStringSet("uploadRestore_" + User.userId, jsonStrSet);
			editor.commit();
			if (mFloatText != null) {
				if (state == SERVICE_STATE_UPLOADING) {
					mFloatText.setText("上传中...\n" + (uploadingIndex + 1) + "/" + (historyList.size()));
				} else {
					// For example, with 5 beans in history and 1 failed while not uploading, this
					// shows "3/5".
					mFloatText.setText("上传中...\n" + (historyList.size() - failList.size() - 1) + "/" + (historyList.size()));
				}
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
			}
			// start runs before the tasks are queued so the state and overlay are in place first.
			start();
			for (UploadBean task : addList) {
				threadPoolExecutor.execute(new UploadTask(task));
			}
			taskAddLock.unlock();

		}
		/**
		 * Returns the field itself, so callers see later changes made by the service.
		 */
		public List<UploadBean> getHistorybean(){
			return historyList;
		}
		public List<UploadBean> getTaskList() {
			return taskList;
		}
		/**
		 * The handler is static, so it is shared across service instances until unconnectService
		 * clears it.
		 */
		public void connectService(Handler handler) {
			controlLock.lock();
			target = handler;
			controlLock.unlock();
		}
		public void unconnectService() {
			controlLock.lock();
			target = null;
			controlLock.unlock();
		}
		public int getNowUploadingIndex() {
			return uploadingIndex;
		}
		public int getSuccessCount() {
			return successCount;
		}
	}

	/**
	 * 上传完成回调
	 */
	public interface UploadCallBack {
		public void onRequestComplete(Boolean isSuccess, Integer index, UploadBean bean);
	}
}
