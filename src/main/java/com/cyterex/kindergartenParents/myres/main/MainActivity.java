/*
 * Runs the app's main screen, where three bottom tabs swap fragments inside a single content
 * container. initActivity sets things up in a fixed order: it finds the views, then initData
 * starts a background update check, requests the user details, starts the SDK and upload service,
 * and selects the first tab; after that come the click listeners, a one-shot location fix that
 * feeds an open-app report, and push registration. setTabSelection changes the shown tab and
 * records its index in pos and nowSelection, and activity and permission results are routed by
 * that index. The update flow runs from a worker thread through mHandler to a dialog, and then to
 * an AsyncTask download whose APK must match this app's package and signatures before an install
 * intent is sent. EventBus events, broadcasts and push-click extras on the intent can also switch
 * tabs or open other screens.
 */
package com.cyterex.kindergartenParents.myres.main;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.classes.manager.ClassManager;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.bean.UserBean;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.utils.SPUtil;
import com.cyterex.kindergartenParents.myres.completeinfo.CompleteInfoActivity;
import com.cyterex.kindergartenParents.myres.discover.DiscoverFragment;
import com.cyterex.kindergartenParents.myres.grow.JCameraActivity;
import com.cyterex.kindergartenParents.myres.localdata.BizService;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.HttpUtils;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordFragment;
import com.cyterex.kindergartenParents.myres.news.NewsMyMsgActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.showbaby.ShowBabyFragment;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.ScreenUtils;
import com.lansosdk.videoeditor.LanSoEditor;
import com.lansosdk.videoeditor.LoadLanSongSdk;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotificationBuilder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Public statics that mirror the latest class info; reqSuccessListener fills them after a
     * successful user-detail response, and until then they stay empty.
     */
    public static String channelName = "";
    public static String channelId = "";
    public static String materialId = "";
    /**
     * Copy of pos that the rest of the process can read, written at the end of every
     * setTabSelection call.
     */
    public static int nowSelection = 0;
    private static final String TAG = "MainActivity";
    /**
     * Request code for opening the message screen from the message broadcast; onActivityResult
     * hands that result to whichever tab is showing, like every other result.
     */
    private static final int XGMSYMSG = 104;
    /**
     * Request code whose permission result opens the camera screen, but only when all three
     * checked results are granted.
     */
    private final int GET_PERMISSION_REQUEST = 10;
    /**
     * Request code whose permission result is forwarded to the grow fragment, and only while tab 0
     * is showing.
     */
    private final int GET_SYSTEM_PHOTO=6;
    /**
     * Time of the last back press that showed the exit hint; a second press less than 2000 ms
     * later exits the app in onKeyDown.
     */
    private long exitTime = 0;
    /**
     * Stays -1 until the first setTabSelection call, so that first selection of tab 0 does not
     * call checkHead, because checkHead needs pos to already equal the tab being chosen.
     */
    private int pos = -1;
    /**
     * Starts true so the first initData fetches the user details exactly once; the loginOut event
     * sets it back to true, and initData is the only place that reads it.
     */
    private boolean mLoginOut = true;
    /**
     * 底部三个
     */
    private View mGrowButton, mShowBabyButton, mDiscoverButton;
    /**
     * 底部的ImageView
     */
    private ImageView mGrowImageView, mShowBabyImageView, mDiscoverImageView;

    /**
     * 成长记录的fragment
     */
    private GrowRecordFragment mGrowRecordFragment;
    /**
     * 宝宝秀的fragment
     */
    private ShowBabyFragment mShowBabyFragment;
    /**
     * 发现的fragment
     */
    private DiscoverFragment mDiscoverFragment;
    /**
     * Set in initData before initFragment; setTabSelection uses it directly, so it has to be
     * assigned before any tab switch happens.
     */
    private FragmentManager fragmentManager;
    /**
     * Written at the end of initActivity from ScreenUtils; it holds 0 for any code that reads it
     * earlier.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Written only by isNeedUpdate() on the main thread after the update info arrives through
     * mHandler.
     */
    public static boolean isNeedUpdate;
    public static boolean hasMoreClass;
    public static boolean showErrorToast;
    public static int commentTplListPos = 1;//评价模板中的固定模板选择

    /**
     * Both stay 0.0 unless a location callback reports errorCode 0; openAppReport sends a location
     * only when at least one of them is positive.
     */
    private double latitude = 0.0;// 纬度
    private double longitude = 0.0;// 经度

    // 声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;

    // 声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.main_template_main;
    }

    @Override
    protected boolean isInitStatusBar() {
        return false;
    }

    private View mRootView;

    /**
     * Must run before initData, because initData's setTabSelection(0) calls clearSelection, which
     * sets images on these icon views.
     */
    private void initView() {
        mGrowButton = findViewById(R.id.activity_main_grow);
        mShowBabyButton = findViewById(R.id.activity_main_show_baby);
        mDiscoverButton = findViewById(R.id.activity_main_discover);


        mGrowImageView = (ImageView) findViewById(R.id.activity_main_grow_icon);
        mShowBabyImageView = (ImageView) findViewById(R.id.activity_main_show_baby_icon);
        mDiscoverImageView = (ImageView) findViewById(R.id.activity_main_discover_icon);

        mRootView = findViewById(R.id.activity_main_root);
        findViewById(R.id.main_id_footer).setBackgroundColor(
                android.graphics.Color.WHITE);
    }

    /**
     * Adds the grow and show-baby fragments to the same container in one transaction; the
     * setTabSelection(0) that follows hides the show-baby one. The discover fragment is created
     * the first time tab 2 is chosen.
     */
    private void initFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        mGrowRecordFragment = new GrowRecordFragment();
        fragmentTransaction.add(R.id.main_id_content, mGrowRecordFragment);
        mShowBabyFragment = new ShowBabyFragment();
        fragmentTransaction.add(R.id.main_id_content, mShowBabyFragment);
        fragmentTransaction.commit();
    }

    private void initData() {

        // The update text is fetched off the main thread, which the platform requires for network
        // access. The result goes into info, and message 1 then asks mHandler to decide about the
        // dialog on the main thread; if getUpDateInfo throws, no message is sent and no dialog
        // appears.
        new Thread() {
            @Override
            public void run() {
                try {
                    UpdateInfoService service = new UpdateInfoService(
                            MainActivity.this);
                    info = service.getUpDateInfo();
                    mHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // Clearing the flag before the request means a second initData on this instance does not
        // fetch again unless a loginOut event sets the flag back to true.
        if (mLoginOut) {
            mLoginOut = false;
            getUserInfo();
        }
        // The native libraries are loaded before initSo, which is given the application context
        // and the key file name.
        LoadLanSongSdk.loadLibraries();
        String keyName = "cyterex_veditor_p.key";
        LanSoEditor.initSo(getApplicationContext(), keyName); //视频编辑的文件

        BizService.getInstance().init(getApplicationContext());
        startService(new Intent(getApplicationContext(), UploadService.class));
        // 获得界面管理fragment
        fragmentManager = getSupportFragmentManager();
        // 初始化fragment
        initFragment();
        // 设置成显示第活动页面
        setTabSelection(0);

    }

    /**
     * All three tab buttons share onClick, which tells them apart by view id.
     */
    private void initListener() {
        mGrowButton.setOnClickListener(this);
        mShowBabyButton.setOnClickListener(this);
        mDiscoverButton.setOnClickListener(this);
    }

    /**
     * 开启定位获取信息
     */
    public void initLocation() {
        // Defaults to true below API 23, where install-time grants apply. From API 23 on, both
        // location permissions must already be granted; otherwise no client is created and the
        // report is sent straight away with location "0".
        boolean getPermission = true;
        if (Build.VERSION.SDK_INT >= 23) {
            int gps = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
            int location = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
            getPermission = (gps == PackageManager.PERMISSION_GRANTED) && (location == PackageManager.PERMISSION_GRANTED);
        }
        if (getPermission) {
            //初始化定位
            mLocationClient = new AMapLocationClient(MainActivity.this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Prefers GPS and asks for a single fix without a Wi-Fi scan, allowing a cached
            // location.
            mLocationOption.setGpsFirst(true);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            mLocationOption.setWifiScan(false);
            mLocationOption.setLocationCacheEnable(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //设置定位回调监听
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation loc) {
                    // openAppReport runs after every callback, including a null or failed fix; in
                    // that case it sends whatever coordinates are stored, which are 0.0 if no fix
                    // ever succeeded.
                    if (loc != null) {
                        if (loc.getErrorCode() == 0) {
                            longitude = loc.getLongitude();
                            latitude = loc.getLatitude();
                            LogUtil.Log_D("Location", "经度： " + longitude + " 纬度：" + latitude);
                        }
                    }
                    openAppReport();
                }
            });
            //启动定位
            mLocationClient.startLocation();
        } else {
            openAppReport();
        }
    }

    private void registerXG() {
        // Push registration is bound to User.userName, so with no user name nothing is registered
        // and the notification style is not set either.
        if (StringUtils.isEmpty(User.userName)) return;
        // 调试时，开启logcat输出调试日志
        XGPushConfig.enableDebug(this, true);
        // 如果需要知道注册是否成功，请使用registerPush(getApplicationContext(),XGIOperateCallback)带回调接口的接口

        XGPushManager.registerPush(getApplicationContext(), User.userName, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.Log_W("TPush", "+++ register push sucess. token:" + data);
                // The token goes in a form-style POST body, while the user name and utoken go in
                // the query string of the pushToken endpoint.
                String pushToken = "token=" + data.toString() + "&deviceType=1";
                String url = HttpRequestUrl.REQUEST_URL + "user/pushToken?userName=" + User.userName + "&utoken=" + User.utoken;
                try {
                    // The server reply is only logged, and an exception thrown while starting the
                    // request is only printed.
                    HttpUtils.doPostAsyn(url, pushToken, new HttpUtils.CallBack() {
                        @Override
                        public void onRequestComplete(String result) {
                            LogUtil.Log_I("/user/pushToken", result);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.Log_W("TPush", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:" + msg);
            }
        });

        // 此处统一修改消息样式 , 以下样式可以根据自己的喜好定制
        XGPushNotificationBuilder showStyleB = XGPushManager
                .getDefaultNotificationBuilder(Application.getContext());
        // 设置通知显示的大图标
        showStyleB.setNotificationLargeIcon(com.cyterex.kindergartenParents.R.drawable.xg_large_icon);
        // 设置通知显示的小图标
        showStyleB.setSmallIcon(com.cyterex.kindergartenParents.R.drawable.sm_logo);
        //通知桌面图标
        showStyleB.setIcon(com.cyterex.kindergartenParents.R.drawable.logo);
        // 推送消息的时候,信鸽将此次消息按照该样式模板渲染成通知样式发送到手机，通知到达时将按照此样式展示 .
        XGPushManager.setDefaultNotificationBuilder(Application.getContext(), showStyleB);
    }

    /**
     * 根据指定的位置选中相应的 tab。
     *
     * @param position 每个 tab 页对应的下标。0表示成长记录，1表示宝宝秀，2表示发现。
     */
    private void setTabSelection(int position) {
        // Each switch uses one transaction: reset all icons, hide every fragment already created,
        // then show the chosen one or add it if it is new. Committing with commitAllowingStateLoss
        // lets switches triggered by broadcasts or events run after the state has been saved
        // without throwing.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // 先把所有的tab 重置成未选中的状态
        clearSelection();
        // 影藏所有的fragment
        hideFragments(fragmentTransaction);
        switch (position) {
            case 0:
                // 点中的tab改变控件的图片
                startAnimation(mGrowImageView);
                // 第位1子的时候改变成点中的图片
                mGrowImageView
                        .setImageResource(R.drawable.photo_main_grow_pressed);

                if (mGrowRecordFragment == null) {
                    // 如果fragment为空则初始化fragment并添加
                    mGrowRecordFragment = new GrowRecordFragment();
                    fragmentTransaction.add(R.id.main_id_content,
                            mGrowRecordFragment);
                } else {
                    // pos still holds the previous tab at this point, so checkHead runs only when
                    // the tab that is already showing is tapped again. For example, pos 0 and
                    // position 0 calls it, but pos 1 and position 0 does not.
                    if (pos == 0) {
                        mGrowRecordFragment.checkHead();
                    }
                    // 展示出来
                    fragmentTransaction.show(mGrowRecordFragment);
                }
                break;

            case 1:
                // Marks the show-baby tab as visited. clearSelection has already run with the old
                // flag, so the red normal icon only goes away from the next tab change onward.
                commitShowBabyFirst();
                startAnimation(mShowBabyImageView);
                mShowBabyImageView
                        .setImageResource(R.drawable.photo_main_show_baby_pressed);
                if (mShowBabyFragment == null) {
                    mShowBabyFragment = new ShowBabyFragment();
                    fragmentTransaction.add(R.id.main_id_content,
                            mShowBabyFragment);
                } else {
                    if (pos == 1) {
                        mShowBabyFragment.checkHead();
                    }
                    fragmentTransaction.show(mShowBabyFragment);
                }
                break;

            case 2:
                startAnimation(mDiscoverImageView);
                mDiscoverImageView
                        .setImageResource(R.drawable.photo_main_discover_pressed);
                // The discover fragment is created and added the first time this tab is chosen,
                // and is only shown on later selections; it has no checkHead step.
                if (mDiscoverFragment == null) {
                    mDiscoverFragment = new DiscoverFragment();
                    fragmentTransaction.add(R.id.main_id_content,
                            mDiscoverFragment);
                } else {
                    fragmentTransaction.show(mDiscoverFragment);
                }
                break;
        }
        // pos is updated only after the switch, which is why the checkHead tests above compare
        // against the previous tab.
        pos = position;
        nowSelection = pos;
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        mGrowImageView
                .setImageResource(R.drawable.photo_main_grow_normal);
        // The show-baby icon uses its red variant until commitShowBabyFirst has stored false.
        mShowBabyImageView
                .setImageResource(getShowBabyFirst() ? R.drawable.photo_main_show_baby_normal_red : R.drawable.photo_main_show_baby_normal);
        mDiscoverImageView
                .setImageResource(R.drawable.photo_main_discover_normal);
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A null transaction leaves every fragment visible as it is.
        if (transaction == null) {
            return;
        }
        if (mGrowRecordFragment != null) {
            transaction.hide(mGrowRecordFragment);
        }
        if (mShowBabyFragment != null) {
            transaction.hide(mShowBabyFragment);
        }
        if (mDiscoverFragment != null) {
            transaction.hide(mDiscoverFragment);
        }
    }

    /**
     * 首次进入宝宝秀
     */
    private void commitShowBabyFirst() {
        // Nothing in this activity writes true back, so after the first visit getShowBabyFirst
        // returns false for good for this preferences file.
        sp.edit().putBoolean("isShowBabyFirst", false).commit();
    }

    /**
     * A missing key reads as true, so a fresh install counts as never having visited the tab.
     */
    private boolean getShowBabyFirst() {
        //首次进入宝宝秀
        return sp.getBoolean("isShowBabyFirst", true);
    }

    private void startAnimation(final View view) {
        // Animates a float from 0.5 to 1 over the default duration and applies each value to both
        // scales, so the tapped icon grows from half size to full size.
        ValueAnimator anim = ObjectAnimator.ofFloat(0.5f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                view.setScaleX(currentValue);
                view.setScaleY(currentValue);
            }
        });
        anim.start();
    }

    private void openAppReport() {
        Map<String, String> param = new HashMap<>();
        // Sends longitude and latitude joined by an encoded comma; for example, longitude 116.4
        // and latitude 39.9 give "116.4%2c39.9", and with no positive coordinate the value is "0".
        param.put("location", ((latitude > 0) || (longitude > 0)) ? (String.valueOf(longitude) + "%2c" + String.valueOf(latitude)) : "0");
        // Both callbacks are empty, so the outcome of the report, whether success or error, has no
        // effect on the screen.
        UserCGI.openAppReport(param, openAppReportSuccessListener(), openAppReportListener());
    }

    private Callback openAppReportSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {

            }
        };
    }

    private Callback openAppReportListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
            }
        };
    }


    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();

        // The parameter map is empty; the response goes to reqSuccessListener or reqErrorListener.
        UserCGI.userDetail(params, reqSuccessListener(), reqErrorListener());
    }

    private Callback reqSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    // Any non-zero errCode skips all handling below, and the loading indicator is
                    // still closed in the finally block.
                    if (errCode == 0) {
                        // The user is saved first because the latest class info and the User
                        // fields checked next are read back after this save.
                        SPUtil.saveUser(jsonObject);
                        if (SPUtil.getLatestClassInfo() != null) {
                            UserBean.LatestClassInfoBean bean = SPUtil.getLatestClassInfo();
                            channelName = bean.channelName == null ? "" : bean.channelName;
                            channelId = String.valueOf(bean.channelId);
                            materialId = String.valueOf(bean.materialId);
                        }

                        // When the real name or nickname is blank, the profile-completion screen
                        // is opened with fromAct set and this activity finishes; the grow fragment
                        // is still told about the first successful load on the next line.
                        if (StringUtils.isEmpty(User.realName) || StringUtils.isEmpty(User.userNick)) {
                            // 跳转完善资料
                            Bundle bundle = new Bundle();
                            bundle.putString("fromAct", "MainActivity");
                            Common.locationActivity(MainActivity.this, CompleteInfoActivity.class, bundle);
                            MainActivity.this.finish();
                        }
                        mGrowRecordFragment.firstGetUserInfoSuccess();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome of this callback, including JSON parsing exceptions,
                    // so the loading indicator is always closed.
                    UI.closeLoading();
                }
            }
        };
    }

    private Callback reqErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                Common.errorCallback();
            }
        };
    }

    /**
     * Opened at the start of initActivity, before initData's first clearSelection reads the
     * visited flag from it.
     */
    private SharedPreferences sp;
    private String SPNAME = "config";

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        sp = getSharedPreferences(SPNAME, MODE_PRIVATE);

        // Registering with SysApplication lets the double-back exit close this activity as well;
        // onDestroy removes it again.
        SysApplication.getInstance().addActivity(MainActivity.this);
        LogUtil.Log_D(TAG, "onCreate");

        // The order matters: views first, because setTabSelection in initData uses them; listeners
        // after the fragments exist; then location and push.
        initView();
        initData();
        initListener();
        initLocation();

        // 新闻信鸽推送注册
        registerXG();

        // Subscribers run on the main thread, so they may call setTabSelection directly; the
        // registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    /**
     * Registers two anonymous receivers: the concern action switches to tab 0, and the message
     * action opens the message screen with the XGMSYMSG request code.
     */
    public void getBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.kindergartenParent.concern");
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                setTabSelection(0);
            }
        }, intentFilter);

        IntentFilter intentFilterXg = new IntentFilter();
        intentFilterXg.addAction("com.kindergartenParent.message");
        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Common.locationActivityForResult(MainActivity.this, NewsMyMsgActivity.class, XGMSYMSG);
            }

        }, intentFilterXg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SysApplication.getInstance().removeActivity(MainActivity.this);
        LogUtil.Log_D(TAG, "onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is also passed to the fragment of the tab now showing, chosen by pos; any
        // value other than 0 or 1 goes to the discover fragment.
        if (pos == 0) {
            mGrowRecordFragment.onActivityResult(requestCode, resultCode, data);
        } else if (pos == 1) {
            mShowBabyFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            mDiscoverFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View v) {
        // Each tap first sends a click report for its tab and then switches to that tab.
        switch (v.getId()) {
            case R.id.activity_main_grow:
                ReportingUtils.report(MainActivity.this, ReportingUtils.GROW_CLICK);
                setTabSelection(0);
                break;
            case R.id.activity_main_show_baby:
                // 当点击了宝宝秀tab 时，改变控件的图片，并更改fragment是可交互
                ReportingUtils.report(MainActivity.this, ReportingUtils.CHANNELS_CLICK);
                setTabSelection(1);
                break;
            case R.id.activity_main_discover:
                // 当点击了发现tab 时，改变控件的图片，并更改fragment是可交互
                ReportingUtils.report(MainActivity.this, ReportingUtils.DISCOVER_CLICK);
                setTabSelection(2);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This request code is forwarded only while the grow tab is showing; otherwise it stops
        // here, apart from the super call at the end.
        if (requestCode==GET_SYSTEM_PHOTO){
            if (pos==0){
                mGrowRecordFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }else if (requestCode==GET_PERMISSION_REQUEST && grantResults.length>=1) {
            // Counts denials among the first three results; any denial shows a settings hint,
            // while none sets JCameraActivity.granted and opens the camera with no transition
            // animation.
            int permissionNum=0;
            if (!(grantResults[0]==PackageManager.PERMISSION_GRANTED)){
                permissionNum++;
            }
            if (!(grantResults[1]==PackageManager.PERMISSION_GRANTED)){
                permissionNum++;
            }
            if (!(grantResults[2]==PackageManager.PERMISSION_GRANTED)){
                permissionNum++;
            }
            if (permissionNum!=0){
                UI.showToast("请到设置-权限管理中开启");
            }else {
                JCameraActivity.granted=true;
                Common.locationActivity(MainActivity.this, JCameraActivity.class);
                overridePendingTransition(0,0);
            }
        }
        // super is called last, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push-click extras are handled first, on every resume.
        dealXGMessage();
        LogUtil.Log_D(TAG, "onResume");
        if (Application.isGuide) {
            Application.matchesMsg();
        }
        // The "from" extra stays on the intent, so every resume with this intent reselects a tab:
        // "jcamera_time" gives tab 1 and any other value gives tab 0.
        if (getIntent().hasExtra("from")) {
            String from = getIntent().getStringExtra("from");

            if ("jcamera_time".equals(from)) {
                //跳转到宝宝秀
                setTabSelection(1);
            } else if ("jcamera_message".equals(from)) {
                setTabSelection(0);
            } else {
                setTabSelection(0);
            }
        }
        //系统消息 富文本 链接跳转
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Common.isEmpty(Application.chatMsg)) {
                    Application.matchesMsg();
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.Log_D(TAG, "onPause");
        // Stops a location fix that is still running when the screen leaves the foreground, and
        // tells the push SDK the activity has stopped.
        stopLocation();
        XGPushManager.onActivityStoped(this);
    }



    /**
     * 停止定位
     */
    public void stopLocation() {
        // The client is null when the permissions were missing in initLocation, so stopping is
        // skipped in that case.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents marked as coming from ClassNoticeActivity are not kept, so onResume, which
        // follows this call, keeps reading the previous intent's extras; any other intent replaces
        // it.
        if (!intent.hasExtra("fromActivity") || !intent.getStringExtra("fromActivity").equals("ClassNoticeActivity")) {
            setIntent(intent);
        }
    }

    private void dealXGMessage() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            return;
        }
        // The push SDK stores the clicked notification under this key in the intent extras.
        XGPushClickedResult click = (XGPushClickedResult) bundle.getSerializable("XGPushClickedResult");

        if (click != null) {
            // 获取自定义key-value
            intent.putExtra("XGPushClickedResult", (Serializable) null);
            String title = click.getTitle();
            String content = click.getContent();
            String custom = click.getCustomContent();
            // Null parts are logged as empty strings.
            String showContent = String.format("接受到信鸽内容 : title = %s , content = %s , customContent = %s", title == null ? "" : title, content == null ? "" : content, custom == null ? "" : custom);
            LogUtil.Log_I(TAG, showContent);
            // Only the custom content decides what Common.matchesMsg opens.
            Common.matchesMsg(this, custom);
        }
    }

    /**
     * Returns the installed versionName, or a fixed non-numeric text when the package lookup
     * fails; compareVersion then parses it with a fallback of 0.
     */
    private String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }


    private ProgressDialog perDialog;
    /**
     * Written by the worker thread in initData and read on the main thread only after message 1
     * arrives.
     */
    private UpdateInfo info;


    /**
     * Created in a field initializer, so it is bound to the thread that constructs the activity,
     * the main thread, and handleMessage runs there. Message 2 closes the class picker, saves arg1
     * as the selected class index, and opens the publish screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    isNeedUpdate();
                    if (isNeedUpdate) {
                        showUpdateDialog();
                    }
                    break;
                case 2:
                    UI.closeClassSelection();
                    int index = msg.arg1;
                    User.setSaveCustom("classSelect", "-1", index + "");
                    Common.locationActivity(MainActivity.this, PublishDynamicActivity.class);
                    break;

            }
        }
    };

    /**
     * The dialog cannot be dismissed with back; confirming downloads only while external storage
     * is mounted, and cancelling does nothing.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.sharelogo);
        builder.setTitle("升级APP至版本" + info.getVersion());
        builder.setMessage(info.getDescription());
        builder.setCancelable(false);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //判断SDCard是否存在（设备是否支持SDcard）
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    LogUtil.Log_I(TAG, info.getUrl());
                    downFile(info.getUrl());
                } else {
                    Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    private void downFile(String mUrl) {
        // An empty URL returns before any dialog is created.
        if (Common.isEmpty(mUrl))
            return;
        perDialog = new ProgressDialog(MainActivity.this);
        perDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        perDialog.setCancelable(true);
        perDialog.setCanceledOnTouchOutside(false);
        perDialog.setIcon(R.drawable.sharelogo);
        perDialog.setTitle("正在下载");
        perDialog.setMessage("请稍候...");
        perDialog.show();
        // The three task inputs are the URL, the target directory and the file name; update()
        // opens the same path.
        String[] input = new String[3];
        input[0] = mUrl;
        input[1] = Environment.getExternalStorageDirectory() + "/kinderasapk/";
        input[2] = "kindergartenparent-release.apk";

        DownloadTask task = new DownloadTask();
        task.execute(input);
    }

    private int downloadedBytes;

    public class UpdateInfoService {

        public UpdateInfoService(Context context) {
        }

        /**
         * Reads the whole update text over HTTP, decodes it as GBK, and joins the lines with no
         * separator. Read errors are only printed, and parsing continues with whatever text was
         * read.
         */
        public UpdateInfo getUpDateInfo() throws Exception {
            String path = Application.DOMAIN + "/kindergarten/updateAppInfo-parent.txt";

            URL url = null;
            BufferedReader bufferedReader = null;
            StringBuffer stringBuffer = new StringBuffer();
            HttpURLConnection urlConnection = null;
            try {
                url = new URL(path);
                urlConnection = (HttpURLConnection) url.openConnection();
                bufferedReader = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream(),
                                "gbk"));
                String currentLine = null;
                while ((currentLine = bufferedReader.readLine()) != null) {
                    stringBuffer.append(currentLine);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            String str = stringBuffer.toString();

            // Fields are "&"-separated in the order minVersion, version, description, url; for
            // example "1.0&2.3.1&Fixes&U" fills all four. An empty response splits into one empty
            // piece, so minVersion becomes "" and the other three stay null.
            UpdateInfo info = new UpdateInfo();
            if (str.split("&").length > 0)
                info.setMinVersion(str.split("&")[0]);
            if (str.split("&").length > 1)
                info.setVersion(str.split("&")[1]);
            if (str.split("&").length > 2)
                info.setDescription(str.split("&")[2]);
            if (str.split("&").length > 3)
                info.setUrl(str.split("&")[3]);
            return info;
        }
    }

    /**
     * Plain holder for the four fields of the update text; any field missing from the text stays
     * null.
     */
    public class UpdateInfo {
        private String minVersion;
        private String description;
        private String version;
        private String url;

        public String getMinVersion() {
            return minVersion;
        }

        public void setMinVersion(String minVersion) {
            this.minVersion = minVersion;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    private class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        // 第一个参数String是doInBackground()参数的类型，第二个Integer表示用整型表示在后台任务中的计算进度，第三个Boolean是onPostExecute()的返回结果
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadedBytes = 0;
        }

        @Override
        protected Boolean doInBackground(String... params) {//需要被执行的后台任务，处理耗时操作
            boolean isDownLoad = false;
            //下载文件
            try {
                URL path = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) path.openConnection();
                conn.setConnectTimeout(10 * 1000);

                conn.connect();

                int statusCode = conn.getResponseCode();
                // Only an HTTP 200 response writes a file; any other status returns false without
                // touching the disk.
                if (statusCode == conn.HTTP_OK) {
                    // getContentLength returns -1 when the length is unknown, and then no progress
                    // is published.
                    int fileLength = conn.getContentLength();

                    File localPathDir = new File(params[1]);
                    if (!localPathDir.exists()) {
                        localPathDir.mkdirs();
                    }
                    File local = new File(localPathDir, params[2]);
                    if (!local.exists()) {
                        // FileOutputStream truncates an existing file, so an earlier download at
                        // the same path is overwritten.
                        local.createNewFile();
                    }
                    InputStream inputStream = conn.getInputStream();

                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(local);

                        byte buffer[] = new byte[4 * 1024];
                        while (true) {
                            int value = inputStream.read(buffer);
                            // read returns -1 at end of stream, which ends the loop here.
                            if (value <= 0) {
                                break;
                            }
                            // downloadedBytes is a field of the activity, so onPreExecute resets
                            // it to 0 before each download.
                            downloadedBytes += value;
                            if (fileLength > 0)
                                publishProgress((int) (downloadedBytes * 100L / fileLength));
                            fileOutputStream.write(buffer, 0, value);
                        }
                    } finally {
                        // The nested finally blocks close the output, close the input and
                        // disconnect, even if an earlier close throws.
                        try {
                            if (fileOutputStream != null) {
                                fileOutputStream.close();
                            }
                        } finally {
                            try {
                                inputStream.close();
                            } finally {
                                conn.disconnect();
                            }
                        }
                    }
                    // A file that fails the package and signature check is deleted, so update()
                    // never opens it.
                    isDownLoad = isSignedLikeThisApp(local);
                    if (!isDownLoad) {
                        local.delete();
                    }
                }

            } catch (Exception e) {
                // Any exception, including from the signature check, reports failure.
                isDownLoad = false;
            }
            return isDownLoad;
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {//在doInBackground()执行完毕后，该方法就会被调用，后台任务的执行结果会通过参数传递到该方法中
            super.onPostExecute(downloaded);
            // The progress dialog is dismissed whatever the result; only success leads to the
            // install step.
            perDialog.dismiss();
            boolean isDownLoad = downloaded.booleanValue();
            //自动安装
            if (isDownLoad) {
                Toast.makeText(MainActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                down();
            } else {
                Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {//在后台任务中调用了publishProgress(int)后，该方法就会被调用，参数是后台任务中传过来的进度
            super.onProgressUpdate(values);
            // Each update makes the bar determinate with a range of 0 to 100 before setting the
            // percentage.
            perDialog.setIndeterminate(false);
            perDialog.setMax(100);
            perDialog.setProgress(values[0]);
        }

    }

    /**
     * Rejects an archive that cannot be parsed, that has a different package name, or that has no
     * signatures, and then requires the set of signatures to equal the installed app's. Because
     * sets are compared, the order of signatures does not matter, and any exception yields false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager manager = getPackageManager();
            PackageInfo archive = manager.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = manager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    private void down() {
        // onPostExecute already runs on the main thread; posting defers the install intent to a
        // later turn of the message loop.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                update();
            }
        });
    }

    private void update() {
        // Asks the platform to open the downloaded file as an APK in a new task; the path must
        // match the one built in downFile.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/kinderasapk/", "kindergartenparent-release.apk")), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private void isNeedUpdate() {
        String newVersion = info.getVersion();
        LogUtil.Log_I("update", newVersion);
        // The dialog is wanted only when the server version is strictly greater, comparing the
        // dotted parts one by one. Equal versions, or a missing server version, leave it false.
        isNeedUpdate = (compareVersion(newVersion, getVersion()) > 0) ? true : false;
    }

    /**
     * Compares dotted versions part by part as integers, treating missing parts as 0: "1.10"
     * against "1.9" returns 1 because 10 > 9, "2.0" against "2" returns 0, and a null string
     * counts as no parts at all.
     */
    private int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Common.string2Int(x[i], 0) : 0;
            int q = i < y.length ? Common.string2Int(y[i], 0) : 0;
            if (p != q) {
                return p > q ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * If any of the three trimmed login fields is blank, the login screen is opened; this activity
     * itself stays open.
     */
    private void checkLogin() {
        String userName = Common.trim(User.userName);
        String utoken = Common.trim(User.utoken);
        String userId = Common.trim(User.userId);
        if (userName.equals("") || utoken.equals("") || userId.equals("")) {
            Common.locationActivity(MainActivity.this, LoginActivity.class);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, or one more than 2000 ms after the last hint, only shows the hint
        // and restarts the timer. A second press within the window stops the upload service,
        // unregisters push, closes the tracked activities and ends the process. Returning true
        // keeps the default back handling from also finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                UI.showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                stopService(new Intent(getApplicationContext(), UploadService.class));
                XGPushManager.unregisterPush(this.getApplicationContext());
                SysApplication.getInstance().exit();
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void showIndexPage(MessageEvent event) {
        if (event.getMessage() != null && event.getMessage().equals("showHotRecommend")) {
            setTabSelection(1);

        } else if (event.getMessage() != null && event.getMessage().equals("showGrowFragment")) {
            setTabSelection(0);

        } else if (event.getMessage() != null && event.getMessage().equals("JCameraOpenErro")) {
            UI.showToast("相机开启失败，请检查权限后重试");
        } else if (event.getMessage() != null && event.getMessage().equals("Application2MainActivity")) {
            if (Common.isForeground(this)) {
                checkLogin();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent event) {
        if (event == null) return;
        if ("loginOut".equals(event.getMessage())) {
            LogUtil.Log_D(TAG, "event: loginOut");
            // Only initData reads this flag, so setting it here does not fetch the user details by
            // itself.
            mLoginOut = true;
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(ClassMsgEvent event) {
        if (event == null || event.getMessage() == null) return;
        if ("classListChange".equals(event.getMessage())) {
        }
    }

    private void dealShowBabyIcon() {
        // While tab 1 is showing, its pressed icon is left unchanged.
        if (pos == 1) {
            return;// 当前已在宝宝秀页面时不处理
        }
        // The plain icon is used only after the first visit and with no unread items; for example,
        // one unread item keeps the red icon even after the tab has been visited.
        if (!getShowBabyFirst() && ClassManager.getInstance().getNoReadTotal() <= 0) {
            mShowBabyImageView
                    .setImageResource(R.drawable.photo_main_show_baby_normal);
        } else {
            mShowBabyImageView
                    .setImageResource(R.drawable.photo_main_show_baby_normal_red);
        }
    }
}
