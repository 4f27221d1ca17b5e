/*
 * Holds the app-wide static configuration and startup wiring for a Tinker-hosted application
 * delegate. onCreate configures crash reporting and the stats install channel, registers a screen
 * on/off receiver, fills the endpoint strings in setEnv, stores the application Context, hooks
 * activity resumes, reads the version code, resets a preference, starts stats reporting and
 * finally creates the DBProvider. Other classes read these statics directly: CGI builds request
 * URLs from DOMAIN, PROXY and VERSION_CODE, and Broadcast captures getContext() when it loads.
 * Each resumed activity is stored and triggers a clipboard check that may stash a JSON payload in
 * chatMsg for a later matchesMsg call.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.bumptech.glide.request.target.ViewTarget;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.operator.DBProvider;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.homepage.bean.topic.ThemesBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.tinker.entry.DefaultApplicationLike;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * ClassName： Application
 * PackageName: com.cyterex.kindergartenParents.myres.common;
 * Describle：主应用程序Application
 */
@SuppressLint("NewApi")
public class Application extends DefaultApplicationLike {
    public static final String ENV = "dist";//环境标识

    /**
     * Path segments that sit after DOMAIN; CGI joins DOMAIN + PROXY + a relative path, and setEnv
     * reuses all three when rebasing onto an override server.
     */
    public static String PROXY;//代理前缀
    public static String TOKEN_PROXY;//代理前缀
    public static String UPLOAD_PROXY;//代理前缀

    public static String DOMAIN;//域名前缀
    public static String APPID;
    public static String QQ_APP_ID;

    /*分享url请求*/
    public static String SHARE_ACTIVITY_BASE_URL;
    public static String SHARE_NEWS_BASE_URL;
    /**
     * //微信公众号 班级声音 分享链接地址
     */
    public static String SHARE_WEIXIN_CLASSNOTICE_URL;
    /**
     * //微信公众号 课程 分享连接地址
     */
    public static String SHARE_WEIXIN_WEEKPLAN_URL;
    /**
     * //微信公众号 主题 分享连接地址
     */
    public static String SHARE_THEME_URL;
    /**
     * //微信公众号 家校关联 分享连接地址
     */
    public static String SHARE_WEIXIN_SUBJECT_URL;
    public static String WX_APP_ID;
    public static String UPDATE_APP;

    /*接口url*/
    public static String MAIN_SERVICE;
    public static String LOGIN_SERVICE;
    public static String UPLOAD_SERVICE;

    /**
     * //视频播放地址
     */
    public static String QC_CLOUD_URL;
    /**
     * 分享好友music
     */
    public static String QUERY_MUSIC_URL;
    public static String REQUEST_URL;
    public static String UPLOAD_URL;
    public static String PICTURE_URL;
    public static String UPLOAD_IMG_PATH;
    //进入区校记录
    public static String ACTIVITY_REGIONAL_RECORD;
    //添加区校记录
    public static String ACTIVITY_CASE_RECORD;
    //记录教案
    public static String ACTIVITY_LESSON_PLAN;
    //班级通知
    public static String ACTIVITY_CLASS_NOTICE;
    //添加心得笔记
    public static String ACTIVITY_STUDY_NOTES;
    //添加主题授课
    public static String SUBJECT_TEACHING;
    //进园登记表
    public static String ENTRY;
    //调查问卷
    public static String VOTE;
    //家长会通知
    public static String NOTIFY;
    //邀请家长加入活动
    public static String INVITE;
    // 盛筵处方表
    public static String RECIPE;

    /**
     * Created as the last step of onCreate, so it is null for anything that runs earlier in
     * startup.
     */
    public static DBProvider dbProvider;
    public static Application sApplication;

    /**
     * Assigned in onCreate after setEnv; getContext returns null before that, and Broadcast copies
     * it into its own static field when that class first loads.
     */
    private static Context context;

    /**
     * The most recently resumed activity, updated by the lifecycle callback and passed to
     * Common.matchesMsg.
     */
    private static Activity activity;
    private static MessageHandler handler = new MessageHandler();

    public static boolean litmit = true;
    public static boolean isRefresh = true;
    /**
     * Set to true when a clipboard payload has openTarget equal to schoolChannel; getClipboardText
     * never sets it back to false.
     */
    public static boolean isGuide = false;
    public static int schoolId = -1;

    public static int DISCUSS_EMOJI_TYPE;
    public static String DB_NAME;
    public static boolean isProxy = true;
    public static String VERSION_CODE;

    public static int VIDEO_MAX_DURATION = 60;


    public static MessageHandler getHandler() {
        return handler;
    }

    /**
     * Decoded clipboard text that contains a brace, kept until matchesMsg hands it on and clears
     * it.
     */
    public static String chatMsg;

    /**
     * 主题集合
     */
    public static List<ThemesBean> sThemesBeanList = new ArrayList<>();
    public static final String MTA_REPORT_APPKEY = "YOUR_MTA_APP_KEY";


    /**
     * Tinker supplies all arguments; they go straight to DefaultApplicationLike, and app state is
     * set up later in onCreate.
     */
    public Application(android.app.Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * 设置环境
     */
    private void setEnv() {
        // Defaults are assigned first because the override block below derives its replacements
        // from these values, so it must stay after them.
        DOMAIN = "https://www.school-app.example";
        PROXY = "/proxy/";
        TOKEN_PROXY = "/tokenProxy/";
        UPLOAD_PROXY = "/uploadProxy/";
        UPLOAD_IMG_PATH = "http://photo.school-app.example/static/";
        WX_APP_ID = "YOUR_WX_APP_ID";
        QQ_APP_ID = "YOUR_QQ_APP_ID";
        UPDATE_APP = "http://www.school-app.example";
        MAIN_SERVICE = "https://www.school-app.example/proxy/";
        LOGIN_SERVICE = "https://www.school-app.example/tokenProxy/";
        UPLOAD_SERVICE = "https://www.school-app.example/uploadProxy/";
        QC_CLOUD_URL = "https://www.school-app.example/video/";
        REQUEST_URL = "https://www.school-app.example/proxy/";
        UPLOAD_URL = "https://www.school-app.example/uploadProxy/upload/multiUpload";
        PICTURE_URL = "http://photo.school-app.example/static/";
        SHARE_ACTIVITY_BASE_URL = "https://www.school-app.example/kindergarten/index-H5.html?";
        SHARE_NEWS_BASE_URL = "https://www.school-app.example/kindergarten/index-H5.html?#shareDetail-H5&";
        SHARE_WEIXIN_CLASSNOTICE_URL = "https://www.school-app.example/kindergarten/index-H5.html?#shareDetail-H5&msgId=";
        SHARE_WEIXIN_WEEKPLAN_URL = "https://www.school-app.example/kindergarten/index-H5.html?#weeklyPlan-H5&planId=";
        SHARE_THEME_URL = "https://www.school-app.example/index-H5.html?#joinSubject-H5&channelId=";
        SHARE_WEIXIN_SUBJECT_URL = "https://www.school-app.example/index-H5.html?#activityDetail-H5&activityId=";
        APPID = "YOUR_APP_ID";
        DISCUSS_EMOJI_TYPE = 13;
        DB_NAME = "school-app.db";
        QUERY_MUSIC_URL = "https://www.school-app.example/kindergarten/index-H5.html?#seacherMusic-H5&activityId=";
        //进入区校记录
        ACTIVITY_REGIONAL_RECORD = "24656";
        //添加区校记录
        ACTIVITY_CASE_RECORD = "24655";
        //记录教案
        ACTIVITY_LESSON_PLAN = "24654";
        //班级通知
        ACTIVITY_CLASS_NOTICE = "24653";
        //添加笔记
        ACTIVITY_STUDY_NOTES = "24652";
        //添加主题授课
        SUBJECT_TEACHING = "32562";
        //进园登记表
        ENTRY = "50970";
        //调查问卷
        VOTE = "50971";
        //家长会通知
        NOTIFY = "50973";
        //邀请家长加入活动
        INVITE = "50972";
        //盛筵处方表
        RECIPE = "71762";
        // 系统属性 kindergarten.server（如 http://127.0.0.1:8080）把 DOMAIN 和建在它上面的地址都换到那台服务器
        String server = System.getProperty("kindergarten.server");
        // A null or empty property keeps the defaults. With server S, MAIN_SERVICE and REQUEST_URL
        // become S + "/proxy/", UPLOAD_URL becomes S + "/uploadProxy/upload/multiUpload", and both
        // image paths move from their own host to S + "/static/". S should have no trailing slash,
        // because PROXY and the other segments start with one and S ending in "/" would give
        // "S//proxy/".
        if (server != null && !server.isEmpty()) {
            // Keeps the old DOMAIN before it is overwritten, since the share URLs below are
            // rebased by replacing that exact prefix text; each keeps its path and hash part, so
            // SHARE_THEME_URL becomes S + "/index-H5.html?#joinSubject-H5&channelId=".
            String given = DOMAIN;
            DOMAIN = UPDATE_APP = server;
            MAIN_SERVICE = REQUEST_URL = server + PROXY;
            LOGIN_SERVICE = server + TOKEN_PROXY;
            UPLOAD_SERVICE = server + UPLOAD_PROXY;
            UPLOAD_URL = server + UPLOAD_PROXY + "upload/multiUpload";
            UPLOAD_IMG_PATH = PICTURE_URL = server + "/static/";
            QC_CLOUD_URL = server + "/video/";
            SHARE_ACTIVITY_BASE_URL = SHARE_ACTIVITY_BASE_URL.replace(given, server);
            SHARE_NEWS_BASE_URL = SHARE_NEWS_BASE_URL.replace(given, server);
            SHARE_WEIXIN_CLASSNOTICE_URL = SHARE_WEIXIN_CLASSNOTICE_URL.replace(given, server);
            SHARE_WEIXIN_WEEKPLAN_URL = SHARE_WEIXIN_WEEKPLAN_URL.replace(given, server);
            SHARE_THEME_URL = SHARE_THEME_URL.replace(given, server);
            SHARE_WEIXIN_SUBJECT_URL = SHARE_WEIXIN_SUBJECT_URL.replace(given, server);
            QUERY_MUSIC_URL = QUERY_MUSIC_URL.replace(given, server);
        }
    }

    private void registerActivityLifecycleCallbacks() {
        // Only onActivityResumed does any work; the other callbacks are empty.
        getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Stored before the clipboard check so that matchesMsg, once called, has the
                // current activity to pass along.
                Application.activity = activity;
                //获取剪贴板内容
                getClipboardText();
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        // Glide 的请求存在此 id 下，view 的普通 tag 留给应用自己用
        ViewTarget.setTagId(R.id.common_glide_tag);
        /* 崩溃日志上传相关设置 */
        Bugly.setIsDevelopmentDevice(getApplication(), false);
        //渠道号
        String channel = WalleChannelReader.getChannel(getApplication());
        // A null channel is reported as "play".
        if (channel == null) {
            channel = "play";
        }
        // The channel is set on StatConfig before initReport starts the stats service later in
        // onCreate.
        StatConfig.setInstallChannel(channel);
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
        // 注册屏幕状态广播接收器
        screenStateListener();
        // Endpoint strings are filled here, before the context is stored and before the lifecycle
        // hook is installed.
        setEnv();
        LogUtil.setLogSwitch();
        // Must be set before Broadcast is first touched: Broadcast reads getContext() once in a
        // static initializer and would otherwise keep null.
        context = getApplication();


        registerActivityLifecycleCallbacks();

        // 获取版本号
        getAppVersionCode(getApplication());
        // wifi过滤
        setWifiStatus();
        //手机端点击登陆统计
        initReport();

        dbProvider = new DBProvider(getApplication());

    }

    /**
     * 获取剪贴板内容
     */
    private void getClipboardText() {

        // 从剪贴板获取邀请码
        ClipboardManager clipboard = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when the clipboard holds nothing, which skips straight to
        // the login check.
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            // Only the first clip item is examined.
            ClipData.Item item = clip.getItemAt(0);

            String chatMes = null;
            try {
                if (item != null && !item.getText().toString().isEmpty()) {
                    // Text is URL-decoded before the brace test, so a percent-encoded payload such
                    // as %7B%22a%22%3A1%7D becomes {"a":1} and qualifies. A decode failure or a
                    // null text lands in the catch below and leaves chatMsg untouched.
                    chatMes = URLDecoder.decode(item.getText().toString(), "UTF-8");
                }
                // Only text containing "{" is treated as a payload. Other text is skipped and
                // stays on the clipboard, and the login check below still runs.
                if (!Common.isEmpty(chatMes) && chatMes.contains("{")) {
                // chatMsg is set before parsing, so text with a brace that is not valid JSON still
                // stays in chatMsg; the clear below is then skipped and the same text is read
                // again on the next resume.
                chatMsg = chatMes;
                LogUtil.Log_D("Application", " 从粘贴板获取, chatMes: " + chatMsg);
                JSONObject jobj = new JSONObject(chatMsg);
                if (jobj.has("openTarget") && "schoolChannel".equals(jobj.optString("openTarget")))
                    Application.isGuide = true;
                //清空
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //通知MainActivity
        final String userName = Common.trim(User.userName);
        final String utoken = Common.trim(User.utoken);
        final String userId = Common.trim(User.userId);

        if (userName.equals("") || utoken.equals("") || userId.equals("")) {
            LogUtil.Log_D("Application", "判断登录态为空，发消息给MainActivity");
            EventBus.getDefault().post(new MessageEvent("Application2MainActivity"));
        }
    }

    public static void matchesMsg() {
        // One-shot: the stored text is handed to Common.matchesMsg with the last resumed activity
        // and then dropped, so repeat calls do nothing until a new clipboard payload arrives.
        if (chatMsg != null && !chatMsg.isEmpty()) {
            LogUtil.Log_D("Application", "进入matchesMsg, chatMes: " + chatMsg);
            Common.matchesMsg(activity, chatMsg);
            chatMsg = null;
        }
    }

    private void screenStateListener() {
        // One receiver handles both screen-on and screen-off, registered on the application
        // context.
        final ScreenStatusReceiver receiver = new ScreenStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        getApplication().registerReceiver(receiver, filter);
    }

    /**
     * [获取应用程序版本号]
     */
    public static void getAppVersionCode(Context context) {
        try {
            // Stores versionCode as text, so 42 becomes "42"; if the lookup throws, VERSION_CODE
            // keeps its previous value.
            VERSION_CODE = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode + "";


        } catch (Exception e) {
            LogUtil.Log_E("VersionInfo", "getAppVersionCode", e);
        }
    }

    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Returns the readable versionName rather than the code, and falls back to a fixed
            // text when the package lookup throws.
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }

    private void setWifiStatus() {
        SharedPreferences sp = getApplication().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // Each launch resets wifiLock to false; commit writes synchronously before onCreate
        // continues.
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("wifiLock");
        editor.putBoolean("wifiLock", false);
        editor.commit();
    }

    private void initReport() {
        // 设置开启日志,发布时请关闭日志
        StatConfig.setDebugEnable(false);

        // Stats are enabled before the start call; a failure to start is only printed, so startup
        // goes on.
        StatConfig.setEnableStatService(true);
        try {

            // 初始化并启动MTA
            StatService
                    .startStatService(getApplication(), MTA_REPORT_APPKEY,
                            "3.1.4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * install multiDex before install tinker
     *
     * @param base
     */
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
        Beta.installTinker(this);
    }

}
