/*
 * Shows the signed-in parent's own feed of posts under a parallax header that holds the avatar,
 * the cover image and shortcut icons. Each request fetches a page of raw JSON items. MessageDetail
 * turns each item into a MessageBean row, the items it cannot use are dropped, and the kept rows
 * go to GrowNormalAdapter with a publish row at index 0. Pull-down refresh, reaching the bottom,
 * broadcasts and first display all lead to getInterestMessageList. The isRefresh and isMoving
 * flags keep a refresh and a load-more from overlapping. The counters dataLength, msgIndex,
 * continues, deleteCount and totalCount are shared by these paths to detect the last page and to
 * roll back a failed one. Row actions from the adapter (hide, delete, edit, share, publish,
 * privacy, open detail) each send one request, patch the affected bean in its callback and hand
 * the list back to the adapter.
 */
package com.cyterex.kindergartenParents.myres.grow.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.actinfoedit.ActInfoEditActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.classes.manager.ClassManager;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.utils.SPUtil;
import com.cyterex.kindergartenParents.myres.common.view.CustomLoadMoreViewFooter;
import com.cyterex.kindergartenParents.myres.common.widget.GuideDialog;
import com.cyterex.kindergartenParents.myres.grow.MySwipeRefreshHelper;
import com.cyterex.kindergartenParents.myres.grow.ParallaxScollListView;
import com.cyterex.kindergartenParents.myres.grow.adapter.GrowNormalAdapter;
import com.cyterex.kindergartenParents.myres.grow.bean.MessageBean;
import com.cyterex.kindergartenParents.myres.grow.bean.MessageDetailBean;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.HttpUtils;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.musicbase.MusicBaseActivity;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;
import com.cyterex.kindergartenParents.myres.myfamily.MyFamilyActivity;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.setting.MySettingActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.showbaby.activity.ShowBabyPartInActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.weeklyplan.ui.WeeklyPlanActivity;
import com.cyterex.kindergartenParents.utils.MPermission;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.ScreenUtils;
import com.cyterex.kindergartenParents.utils.StatusUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four interfaces: the adapter's row-click callbacks, a long click that publishes
 * directly, plain clicks for the header and flow bar, and the MPermission results for the storage
 * request that comes before picking a cover.
 */
@SuppressWarnings({"deprecation", "static-access"})
public class GrowFragment extends Fragment implements GrowNormalAdapter.OnItemClickListener,
        View.OnLongClickListener, View.OnClickListener, MPermission.PermissionListener {

    // Values of Message.what for the handler field. HEADERREFRESH, BOTREFRESH and BOTREENDFRESH
    // end the pull or load-more state, NOT_PIC shows a toast, UPDATE_OK reloads user info and
    // UPDATECOVER_OK applies a newly uploaded cover.
    private static final int UPDATECOVER_OK = 0;
    private static final int HEADERREFRESH = 1;
    private static final int BOTREFRESH = 2;
    private static final int BOTREENDFRESH = 3;
    private static final int UPDATE_OK = 4;
    private static final int NOT_PIC = 5;
    private static final int GETSUCCESS = 6;
    // Request code passed to locationActivityForResult when clickSubjectLayout opens the weekly
    // plan screen.
    private static final int COPY_ACTIVITY_CODE = 120;

    // Custom ListView that draws the header image with a parallax zoom and reports pull-down
    // refresh through its own OnRefreshListener.
    private ParallaxScollListView mListView;
    // Header row added in initView; its height drives the flow-bar fade in setFlowBar, and it
    // holds the avatar, cover, shortcuts, class entry and guide overlay.
    private View headerView;
    // Spinner image inside the header whose drawable is started on refresh and stopped one second
    // after the refresh ends, in reLoadingView.
    private ImageView mProgress;
    private ImageView header_iv_family;
    private ImageView header_iv_teacher;
    private CircleImageView grow_iv_headPic;
    private ImageView grow_headerview_bg;
    private TextView grow_tv_identity;
    // mGrow_ll_flowBar is the bar overlaid on top of the list that fades in as the header scrolls
    // away; mRl_class is the class entry and mRl_guide the first-launch hint.
    private RelativeLayout mGrow_ll_flowBar,mRl_class, mRl_guide;
    private TextView mGrow_tv_flowbar_me;
    // mStatus is a spacer sized to the status bar height in initStatusBar, and its alpha follows
    // the flow bar.
    private View mLine, mStatus;
    private ImageView mGrow_ib_flowbar_publish;
    private TextView mTv_class_noreadcount;
    private GrowNormalAdapter growNormalAdapter;
    // Host activity captured in onCreate, before any other method runs; almost every method here
    // uses it to start screens, read preferences or show dialogs.
    private Activity activity;
    private SwipeRefreshLayout mSwipeToLoadLayout;
    // Helper around mSwipeToLoadLayout that is used here only for load-more and its footer, since
    // pull-down refresh comes from the list itself.
    private MySwipeRefreshHelper mMySwipeRefreshHelper;
    private CustomLoadMoreViewFooter.LoadMoreHelper loadMoreHelper;
    private View rootView;
    // Receiver registered in initReceiver during onCreate and unregistered in onDestroy; the two
    // calls must stay paired.
    private BroadcastReceiver mReceiver;
    // Last known cover URL, passed to the settings screen; setUserInfo and the UPDATECOVER_OK case
    // keep it in step with User.cover.
    private String coverUrl;

    // onActivityResult compares these values with the result code it receives, not with the
    // request code, to decide which row's comments to reload.
    private final int REQUEST_CODE_COMMENT_BUTTON = 101;
    private final int REQUEST_CODE_COMMENT_OTHER = 102;
    private final int REQUEST_CODE_SHARE_SUCCESS = 103;
    private final int REQUEST_CODE_NO_READ = 104;
    private final int REQUEST_CODE_PRIVATE_COMMENT_BUTTON = 105;
    private final int REQUEST_CODE_JUST_REFRESH = 105;
    private final int REQUEST_CODE_SEND_FLOWER = 107;
    //收藏成功
    private final int REQUEST_CODE_COLLECTED_SUCCESS = 110;
    private final int REQUEST_CODE_GUIDE_SUCCESS = 123;
    // Created in firstGetUserInfoSuccess when the user has joined the school being entered;
    // onActivityResult passes an image picked with REQUEST_CODE_GUIDE_SUCCESS to it if it exists.
    private GuideDialog mGuideDialog;
    // Set by isFirstIn from the "first_open" preferences before the preference is flipped to
    // false, so it is true only during the first launch.
    public boolean mIsFrist;

    private final int GET_SYSTEM_PHOTO = 6;


    // Scratch lists shared by MessageDetail and messageDetailSuccess. Each parse replaces all four
    // with new lists first, so one item's materials never end up in another's bean.
    private List<MessageBean.MaterialBean> imgMaterial = null, videoMaterial = null,
            audioMaterial = null, webMaterial = null;
    // Rows handed to the adapter. Index 0 holds the publish row (typeVis "0") whenever
    // addPublishButton ran, and positions reported by the adapter are used directly as indexes
    // into this list.
    private List<MessageBean> messageBeanList = new LinkedList<>();
    // Raw JSON items of the last page. It is replaced with an empty array before each request, and
    // MessageDetail reads from it by index.
    private JSONArray messageList = new JSONArray();
    // True while a page-one reload is in flight. It blocks load-more and pull-to-refresh, and
    // makes getInterestMessageList reset pageNum to 1.
    private boolean isRefresh = false;
    // True while a load-more page is in flight. The reply then appends rows instead of clearing
    // the list.
    private boolean isMoving = false;
    // Raw item count of all pages since the last page-one load, plus one. Example: a first page of
    // 20 gives 21, and a second page of 20 raises it to 41. The extra one matches the publish row
    // at index 0 of messageBeanList.
    private int dataLength = 0;
    // Rows hidden or deleted since the last refresh. loadMore subtracts it from totalCount and the
    // scroll check subtracts it from dataLength, so fewer rows are expected; refreshList resets it
    // to 0.
    private int deleteCount = 0;
    // Taken from data.totalCount on every reply, before errCode is checked.
    private int totalCount;//总的数据量，获得初始和每一次加载更多后的数据总量，是当前数据集合的父集。

    // Filled from the "commentOtherPosition" extra in onActivityResult. If a result arrives
    // without that extra, the value left by the previous result is used.
    private int update_position = -1;//记录更新数据到列表的位置
    private int pageNum = 1;//动态更改页码，默认1。
    // Counts parsed rows that were kept. msgIndex plus continues equals dataLength minus 1 once
    // every raw item fetched since the last reset has been processed.
    private int msgIndex = 0;//加载成功的长度
    // Counts raw items that parsed to null or to typeVis "other" or null, and were therefore not
    // added to messageBeanList.
    private int continues = 0;//加载中的异常值

    // Public no-argument constructor, which the framework needs in order to re-create the
    // fragment.
    public GrowFragment() {
    }

    // Registers the broadcast receiver and the EventBus subscription here; onDestroy undoes both.
    // The activity is stored first because initReceiver registers through it.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        initReceiver();
        EventBus.getDefault().register(this);
        StatusUtils.initStatusBar(this, true, null);
    }

    // Only inflates the layout. All lookups happen in onViewCreated through rootView.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.grow_layout_normal, container, false);
        return rootView;
    }

    // The order of these calls matters. initView creates the list and header that everything else
    // touches, initSwipeListener builds mMySwipeRefreshHelper and loadMoreHelper before initData
    // sends the first request whose callbacks use them, and isFirstIn needs mRl_guide from
    // initView.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(rootView);
        initSwipeListener();
        initData();
        setFlowBar();
        initLoadingBar();
        isFirstIn();
        // The check is limited to KITKAT and later because isNotificationEnabled relies on
        // AppOpsManager, which those releases added. It runs one second later through a Handler on
        // this thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //检测通知栏权限
            new Handler().postDelayed(new Runnable() {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void run() {
                    checkNotificationPermissions();
                }
            }, 1000);
        }
    }

    // When a FragmentTransaction hides this fragment, any audio playing in a row is stopped.
    // Showing it again does not resume playback.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.Log_D("MediaPlayerUtils", "onHiddenChanged: " + hidden);
        if (hidden) {
            growNormalAdapter.stopAudio();
        }
    }

    // Stopping also hides the first-launch guide, so it is not visible when the user comes back.
    @Override
    public void onStop() {
        super.onStop();
        growNormalAdapter.stopAudio();
        mRl_guide.setVisibility(View.GONE);
    }

    // Unregisters what onCreate registered. unregisterReceiver throws IllegalArgumentException for
    // a receiver that was never registered, so the two must stay paired.
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        activity.unregisterReceiver(mReceiver);
    }

    // A long press on publish opens PublishDynamicActivity directly with createGrow(false), while
    // a tap goes through LocalDataActivity with createGrow(true). Returning false leaves the event
    // unconsumed.
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.grow_flowbar_ib_publish: {
                PublishBean bean = PublishBean.createGrow(false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PublishBean", bean);
                Common.locationActivity(activity, PublishDynamicActivity.class, bundle);
                ReportingUtils.report(activity, ReportingUtils.GROW_CREATE2_CLICK);
                break;
            }
        }
        return false;
    }

    // The avatar, the settings row and the cover image all open settings. The guide overlay hides
    // itself when tapped.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grow_iv_headPic://头像
            case R.id.ral_grow_setting://设置
            case R.id.grow_header_bg://头像框
                clickToSetting();
                break;
            case R.id.grow_header_iv_family://我的家庭
                clickToFamily();
                break;
            case R.id.grow_header_iv_teacher://我的老师
                clickToConcern();
                break;
            case R.id.grow_flowbar_ib_publish://发布
                clickToPublish();
                break;
            case R.id.grow_header_rl_class://班级
                openNewsClassDetail();
                break;
            case R.id.grow_rl_guide:
                mRl_guide.setVisibility(View.GONE);
                break;
        }

    }

    private void clickToConcern() {
        Common.locationActivity(activity, MyConcernActivity.class);
        ReportingUtils.report(activity, ReportingUtils.GROW_TEACHER_CLICK);
    }

    private void clickToFamily() {
        Common.locationActivity(activity, MyFamilyActivity.class);
        ReportingUtils.report(activity, ReportingUtils.GROW_FAMILY_CLICK);
    }

    // coverUrl is still null until setUserInfo or a cover upload has run, and it is passed as it
    // is.
    private void clickToSetting() {
        Bundle bundle = new Bundle();
        bundle.putString("coverUrl", coverUrl);
        Common.locationActivity(activity, MySettingActivity.class, bundle);
    }

    // The "fromAct" extra tells LocalDataActivity where it was opened from.
    // overridePendingTransition comes right after the start call so the new screen slides up.
    private void clickToPublish() {
        ReportingUtils.report(activity, ReportingUtils.GROW_CREATE2_CLICK);
        PublishBean bean = PublishBean.createGrow(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PublishBean", bean);
        bundle.putString("fromAct", "GrowFragment");
        Common.locationActivity(activity, LocalDataActivity.class, bundle);
        activity.overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
    }

    /**
     * 获取作为刷新依据的广播，收到后重新加载列表数据。
     */
    private void initReceiver() {
        //绑定接收广播Receiver
        IntentFilter intentFilter = new IntentFilter();
        // "growFragment" triggers a full reload from page 1, while "EDITMYINFO" only reloads the
        // user info shown in the header.
        intentFilter.addAction("com.kindergartenParent.growFragment");
        intentFilter.addAction("com.kindergartenParent.EDITMYINFO");
        activity.registerReceiver(mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.kindergartenParent.growFragment".equals(intent.getAction())) {
                    LogUtil.Log_D("loadMoreloadMore", "广播接收者isRefresh = true");
                    // Setting isRefresh first makes getInterestMessageList go back to page 1, and
                    // makes the reply clear the list instead of appending to it.
                    GrowFragment.this.isRefresh = true;
                    getInterestMessageList();
                } else if ("com.kindergartenParent.EDITMYINFO".equals(intent.getAction())) {
                    LogUtil.Log_D("loadMoreloadMore", "-----1-----");
                    getUserInfo();
                }

            }


        }, intentFilter);
    }

    // Sizes the header from the screen height, wires the parallax list, finds the header and
    // flow-bar views, and attaches the click listeners. The header must be added here, before
    // initData calls setAdapter.
    private void initView(View view) {
        mSwipeToLoadLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setEnabled(false);
        mListView = (ParallaxScollListView) view.findViewById(R.id.swipe_target);
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_header, null);
        FrameLayout header_fl_grow = (FrameLayout) headerView.findViewById(R.id.grow_header_fl_bg);
        grow_headerview_bg = (ImageView) headerView.findViewById(R.id.grow_header_bg);
        mTv_class_noreadcount = (TextView) headerView.findViewById(R.id.grow_header_tv_noreadcount);
        RelativeLayout mGrow_rl = (RelativeLayout) headerView.findViewById(R.id.grow_rl);
        mRl_class = (RelativeLayout) headerView.findViewById(R.id.grow_header_rl_class);
        mRl_guide = (RelativeLayout) headerView.findViewById(R.id.grow_rl_guide);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Display.getHeight is deprecated, and the class-level SuppressWarnings covers it. It
        // returns the full screen height in pixels.
        int height = wm.getDefaultDisplay().getHeight();
        // Example on a 1920 px screen: header 691 px (0.36), grow_rl top margin 441 px (0.23),
        // guide top margin 268 px (0.14). The casts truncate the fractions.
        int headerheight = (int)(height * 0.36f);//动态调整头部高
        int header_rl_topmargin = (int)(height * 0.23f);//动态调整grow_rl的上边距
        int mRl_guide_topmargin = (int)(height * 0.14f);//动态调整引导提示的上边距
        // The cover image and its frame get the same computed height, which the parallax list then
        // zooms.
        RelativeLayout.LayoutParams mParams_bg = (RelativeLayout.LayoutParams) grow_headerview_bg.getLayoutParams();
        mParams_bg.height = headerheight;
        RelativeLayout.LayoutParams mParams_fl = (RelativeLayout.LayoutParams) header_fl_grow.getLayoutParams();
        mParams_fl.height = headerheight;

        RelativeLayout.LayoutParams mGrow_rl_params = (RelativeLayout.LayoutParams) mGrow_rl.getLayoutParams();
        mGrow_rl_params.topMargin = header_rl_topmargin;
        RelativeLayout.LayoutParams mRl_guide_params = (RelativeLayout.LayoutParams) mRl_guide.getLayoutParams();
        mRl_guide_params.topMargin = mRl_guide_topmargin;

        // The list receives the header image and frame it scales while being pulled down. The
        // header becomes list position 0, ahead of every adapter row.
        mListView.setZoomRatio(2.0);
        mListView.setParallaxImageView(grow_headerview_bg);
        mListView.setFrameLayout(header_fl_grow);
        // addHeaderView runs before setAdapter in initData; older ListView releases reject a
        // header added after the adapter.
        mListView.addHeaderView(headerView);
        mProgress = (ImageView) headerView.findViewById(R.id.grow_header_loading);
        header_iv_family = (ImageView) headerView.findViewById(R.id.grow_header_iv_family);
        header_iv_teacher = (ImageView) headerView.findViewById(R.id.grow_header_iv_teacher);
        grow_iv_headPic = (CircleImageView) headerView.findViewById(R.id.grow_iv_headPic);
        grow_tv_identity = (TextView) headerView.findViewById(R.id.grow_tv_identity);

        mGrow_ll_flowBar = (RelativeLayout) view.findViewById(R.id.flow_bar);
        mGrow_ib_flowbar_publish = (ImageView) view.findViewById(R.id.grow_flowbar_ib_publish);
        mGrow_tv_flowbar_me = (TextView) view.findViewById(R.id.grow_flowbar_tv_me);
        mLine = view.findViewById(R.id.grow_flowbar_view_line);
        mStatus = view.findViewById(R.id.grow_status);

        // Border width 4 is passed to CircleImageView in pixels.
        grow_iv_headPic.setBorderWidth(4);
        headerView.findViewById(R.id.ral_grow_setting).setOnClickListener(this);
        grow_iv_headPic.setOnClickListener(this);
        mGrow_ib_flowbar_publish.setOnClickListener(this);
        header_iv_family.setOnClickListener(this);
        header_iv_teacher.setOnClickListener(this);
        grow_headerview_bg.setOnClickListener(this);
        mGrow_ib_flowbar_publish.setOnLongClickListener(this);
        mRl_guide.setOnClickListener(this);
        mRl_class.setOnClickListener(this);
        // The status spacer must be sized before setFlowBar starts changing its alpha.
        initStatusBar();
    }

    // The adapter receives this fragment's handler and reports row actions back through the
    // OnItemClickListener methods below. The first page request and the class channel request
    // start here.
    private void initData() {
        growNormalAdapter = new GrowNormalAdapter(activity, handler);
        growNormalAdapter.setOnItemClickListener(this);

        mListView.setAdapter(growNormalAdapter);
        LogUtil.Log_D("loadMoreloadMore", "初始化网络请求");
        LogUtil.Log_D("loadMoreloadMore", "-----2-----");
        // Asks ClassManager for class channels. The class entry in the header is updated in
        // dealEventBus when a "classListChange" ClassMsgEvent arrives.
        ClassManager.getInstance().getClassChannelList();
        getInterestMessageList();

    }

    //判断是否是第一次打开应用
    private void isFirstIn() {
        // The "is_first_open" flag defaults to true when the preference does not exist yet.
        mIsFrist = activity.getSharedPreferences("first_open", Context.MODE_PRIVATE).getBoolean("is_first_open", true);
        if (mIsFrist) {
            // The flag is written false at once with a synchronous commit, so the guide appears
            // only on the first launch after the preferences are created.
            SharedPreferences.Editor editor = activity.getSharedPreferences("first_open", Context.MODE_PRIVATE)
                    .edit();
            editor.putBoolean("is_first_open", false);
            editor.commit();

            // The guide overlay appears two seconds after the view is set up. Tapping it or
            // reaching onStop hides it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRl_guide.setVisibility(View.VISIBLE);
                }
            }, 2000);
        } else {
            mRl_guide.setVisibility(View.GONE);
        }
    }

    // Set when getCache fills the list from cached JSON, and cleared when a page-one network reply
    // replaces the list.
    private boolean loadCache;

    /**
     * 获取缓存中的数据
     */
    private void getCache() {
        SharedPreferences sp = activity.getSharedPreferences("cache", Context.MODE_PRIVATE);
        String content = sp.getString("growfragment", "");

        // An empty cache leaves the list and loadCache untouched.
        if (!content.isEmpty()) {
            loadCache = true;
            LogUtil.Log_D("getCahe", "---getCache有数据，第一个条目距顶部： " + headerView.getY());
            JSONObject jo;
            try {
                jo = new JSONObject(content);
                // getJSONArray throws if the cached object has no "list" array, and the catch
                // below then just logs the error.
                messageList = jo.getJSONArray("list");
                if (messageList == null || messageList.length() == 0) {
                    return;
                }

                for (int j = 0; j < messageList.length(); j++) {
                    MessageBean messageBean = MessageDetail(j);

                    // The filter matches the network path: null beans, beans with no typeVis and
                    // typeVis "other" are dropped.
                    if (messageBean != null && messageBean.getTypeVis() != null && !messageBean.getTypeVis().equals("other")) {
                        messageBeanList.add(messageBean);
                    }
                }

                growNormalAdapter.setData(messageBeanList);
                LogUtil.Log_D("getCahe", "---getCache加载完，第一个条目距顶部： " + headerView.getY());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 滑动到底部刷新的监听器
     */
    private void initSwipeListener() {
        mSwipeToLoadLayout.setColorSchemeResources(R.color.g_title_bg);
        mMySwipeRefreshHelper = new MySwipeRefreshHelper(mSwipeToLoadLayout);
        mMySwipeRefreshHelper.setLoadMoreEnable(true);

        mMySwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LogUtil.Log_D("loadMoreloadMore", "loadMore被执行");

                // While a refresh is running, load-more is ended at once through the handler with
                // true, the value the success path uses when more pages remain. This keeps
                // load-more available for later.
                if (isRefresh || mSwipeToLoadLayout.isRefreshing()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.Log_D("loadMoreloadMore", "停止上啦加载");
                            mMySwipeRefreshHelper.loadMoreComplete(true);
                        }
                    });
                } else {

                    // Stops when every item the server reported has been fetched. Example:
                    // totalCount 45, deleteCount 0, dataLength 41 gives 45 <= 40, which is false,
                    // so page 3 is requested; after it dataLength is 46, 45 <= 45 holds and
                    // loadMoreComplete(false) shows that no more data remains.
                    if (totalCount - deleteCount <= dataLength - 1) {
                        LogUtil.Log_D("loadMoreloadMore", "totalCount:totalCount <= dataLength");
                        mMySwipeRefreshHelper.loadMoreComplete(false);
                    } else {
                        LogUtil.Log_D("loadMoreloadMore", "totalCount:totalCount > dataLength");
                        // isMoving is set before the request so the reply appends. pageNum moves
                        // forward here and stopLoadMore may move it back if the page fails.
                        isMoving = true;
                        pageNum++;
                        getInterestMessageList();
                    }

                }

            }

        });

        // The footer stays hidden until the first reply makes it visible.
        CustomLoadMoreViewFooter footerView = new CustomLoadMoreViewFooter();
        loadMoreHelper = footerView.madeLoadMoreView();
        mMySwipeRefreshHelper.setFooterView(footerView);
        loadMoreHelper.setFooterVisibility(false);
    }


    /**
     * 获取该Act Visible 的高，mGrow_ll_flowBar是覆盖与Header之上
     * 实现向上滚动时悬浮ABView慢慢显现由透明到不透明状态。
     */
    private void setFlowBar() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Runs on every scroll-state change, including when the list settles, and reads
                // the last visible list position.
                int l = mListView.getLastVisiblePosition();
                //滑动到最底部
                if (l == dataLength - deleteCount - continues + 1) {
                    // Skips the trigger while a load is already running or when no rows have been
                    // loaded.
                    if (!mMySwipeRefreshHelper.isLoadingMore() && messageBeanList.size() > 0) {
                        mMySwipeRefreshHelper.loadMore();
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                //滑动距离小于flowbar高度时，逐渐由透明到不透明。当大于flowbar高度时，显示flowbar。
                int oringin = Common.dp2px(120);

                /**滑动距离*/
                int scrollY = getScrollY();

                //当第一个条目不可见时，直接显示flowbar
                boolean firstItemDisplay = mListView.getFirstVisiblePosition() == 0;
                // When the header row is no longer the first visible position, the bar is shown
                // fully opaque no matter how far the list has scrolled.
                if (!firstItemDisplay) {
                    //显示flowBar
                    mGrow_ll_flowBar.setVisibility(View.VISIBLE);
                    // mutate() gives this view its own drawable state, so changing the alpha does
                    // not affect other views that share the same background resource.
                    mGrow_ll_flowBar.getBackground().mutate().setAlpha(255);
                    mLine.setAlpha(1);
                    mGrow_tv_flowbar_me.setAlpha(1);
                    // ImageView.setAlpha(int) takes 0 to 255, while View.setAlpha(float) used for
                    // the other views takes 0 to 1. That is why 255 is used here and 1 elsewhere.
                    mGrow_ib_flowbar_publish.setAlpha(255);
                    mStatus.setAlpha(1);
                } else {

                    // Example at three times density: oringin 360 px and a header of 700 px hide
                    // the bar while scrollY is below 340 px.
                    if (scrollY < headerView.getHeight() - oringin) {
                        //隐藏flowBar
                        mGrow_ll_flowBar.setVisibility(View.GONE);
                        mStatus.setAlpha(0);
                    } else {

                        if (scrollY <= headerView.getHeight() && scrollY >= headerView.getHeight() - oringin) {

                            //显示flowBar
                            mGrow_ll_flowBar.setVisibility(View.VISIBLE);

                            // Fraction of the band scrolled so far. In the same example, scrollY
                            // 520 gives (520 - 340) / 360 = 0.5, so the background alpha is 127
                            // and the text alpha 0.5.
                            float i = ((float) (scrollY - (headerView.getHeight() - oringin)) / oringin);

                            Drawable background = mGrow_ll_flowBar.getBackground().mutate();
                            background.setAlpha((int) (i * 255));
                            mGrow_tv_flowbar_me.setAlpha(i);
                            mGrow_ib_flowbar_publish.setAlpha((int) (i * 255));
                            mLine.setAlpha(i * 1);
                            mStatus.setAlpha(i * 1);
                            mGrow_ll_flowBar.invalidate();
                            mLine.invalidate();
                            mGrow_tv_flowbar_me.invalidate();
                            mStatus.invalidate();
                        }
                    }
                }

            }

            // Estimates the scroll offset from the first visible child. The result is exact only
            // while that child is the header (position 0), which is the only case onScroll uses it
            // for. Example: the header's top at -250 px gives 250.
            private int getScrollY() {
                int firstVisiblePosition = mListView.getFirstVisiblePosition();
                View c = mListView.getChildAt(0);
                // Before the first layout the list has no children, so the offset is 0.
                if (c == null) {
                    return 0;
                }
                int top = c.getTop();
                LogUtil.Log_D("4399", "top:" + top);
                return -top + firstVisiblePosition * c.getHeight();
            }
        });
    }

    // Gives the status spacer the height of the system status bar, so the flow bar below it does
    // not cover the status icons.
    private void initStatusBar() {
        int statusHeight = ScreenUtils.getStatusBarHeight(activity);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatus.getLayoutParams();
        layoutParams.height = statusHeight;
        mStatus.setLayoutParams(layoutParams);
    }


    /**
     * 下拉刷新监听器,被触发后启动加载动画，同时执行网络请求。
     */
    private void initLoadingBar() {
        final float density = getResources().getDisplayMetrics().density;
        // Handles pull-down from the parallax list. It starts the header spinner, stops audio and
        // reloads both the page and the class channels.
        mListView.setOnRefreshListener(new ParallaxScollListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The analytics report is sent even when the pull is ignored by the check below.
                ReportingUtils.report(activity, ReportingUtils.GROW_REFRESH_PULL);

                // A pull during a refresh or a load-more is ignored, so two page requests never
                // overlap.
                if (isRefresh || isMoving) {
                    return;
                }
                // The cast expects the layout to give mProgress an AnimationDrawable; a null
                // drawable skips only the animation.
                AnimationDrawable drawable = (AnimationDrawable) mProgress.getDrawable();
                if (drawable != null) {
                    drawable.start();
                }
                mProgress.setVisibility(View.VISIBLE);
                growNormalAdapter.stopAudio();
                refreshList();
                ClassManager.getInstance().getClassChannelList();
            }
        });
    }

    /**
     * 用于刷新数据
     */
    public void refreshList() {
        isRefresh = true;
        // deleteCount counts removals relative to the current server list, which is about to be
        // fetched again from page 1.
        deleteCount = 0;//用于上拉刷新更多，详见loadMore()
        LogUtil.Log_D("loadMoreloadMore", "-----3-----");
        getUserInfo();
        getInterestMessageList();
        LogUtil.Log_D("loadMoreloadMore", "下拉刷新，触发网络请求");
    }

    /**
     * 延时结束下拉刷新的加载动画
     */
    private void reLoadingView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.Log_D("REFRESH", "延时结束，isRefresh：" + isRefresh);
                // Returning here leaves the spinner to the refresh that is still running, which
                // calls this method again when it ends.
                if (isRefresh && !isMoving) return;
                mProgress.setVisibility(View.GONE);
                AnimationDrawable drawable = (AnimationDrawable) mProgress.getDrawable();
                if (drawable != null) {
                    drawable.stop();
                }
            }
        }, 1000);
    }


    // The first three branches reload the comments of one row and differ only in the type argument
    // and in whether user info is reloaded too. The last two handle images picked for the cover
    // and for the guide dialog.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.Log_D("onActivityResult", " requestCode: " + requestCode + "  resultCode: " + resultCode);
        if (resultCode == REQUEST_CODE_COMMENT_BUTTON) {
            if (data.hasExtra("commentOtherPosition")) {
                // Common.string2Int returns -1 when the extra cannot be parsed, and then the
                // method returns before reaching super.onActivityResult.
                update_position = Common.string2Int(data.getStringExtra("commentOtherPosition"), -1);
                if (update_position == -1) return;
            }
            refreshCommentList(update_position, 1);
            LogUtil.Log_D("loadMoreloadMore", "-----4-----");
            getUserInfo();

        } else if (resultCode == REQUEST_CODE_PRIVATE_COMMENT_BUTTON) {
            if (data.hasExtra("commentOtherPosition")) {
                update_position = Common.string2Int(data.getStringExtra("commentOtherPosition"), -1);
                if (update_position == -1) return;
            }
            refreshCommentList(update_position, 0);

        } else if (resultCode == REQUEST_CODE_COMMENT_OTHER) {
            if (data.hasExtra("commentOtherPosition")) {
                update_position = Common.string2Int(data.getStringExtra("commentOtherPosition"), -1);
                if (update_position == -1) return;
            }
            refreshCommentList(update_position, 2);
            LogUtil.Log_D("loadMoreloadMore", "-----5-----");
            getUserInfo();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) { //从相册返回
            // Request code 1 is the cover picker. Only paths ending in jpg, jpeg or png are
            // uploaded, in any case. Anything else shows the NOT_PIC toast.
            Uri uri = data.getData();
            String path = Uri2Path.getImageAbsolutePath(activity, uri);
            // Locale.ROOT gives the same lowercasing on every device, so the extension check does
            // not depend on locale rules such as the Turkish dotless i.
            String lowerPath = path.toLowerCase(Locale.ROOT);
            if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                List<FileBean> fileBeanList = new ArrayList<>();
                FileBean fileBean = new FileBean();
                File file = new File(path);
                fileBean.setFile(file);
                // File.lastModified returns 0 when the file cannot be read, and that 0 is stored
                // as the gather time.
                long lastModified = file.lastModified();
                fileBean.setFileGatherTime(lastModified);
                fileBeanList.add(fileBean);
                // The upload runs in an AsyncTask off the main thread. On success it chains to
                // updateCover, which sends UPDATECOVER_OK to the handler.
                new UploadAsyncTask().execute(fileBeanList);
            } else {
                handler.sendEmptyMessage(NOT_PIC);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GUIDE_SUCCESS) {
            Uri uri = data.getData();
            String path = Uri2Path.getImageAbsolutePath(activity, uri);
            String lowerPath = path.toLowerCase(Locale.ROOT);
            if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                List<FileBean> fileBeanList = new ArrayList<>();
                FileBean fileBean = new FileBean();
                File file = new File(path);
                fileBean.setFile(file);
                long lastModified = file.lastModified();
                fileBean.setFileGatherTime(lastModified);
                fileBeanList.add(fileBean);
                int[] wh = Common.getImageWidthHeight(path);
                if (mGuideDialog != null) {
                    mGuideDialog.setData(fileBeanList, wh, path);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 解析messageList中index位置的消息，解析失败返回null
     */
    private MessageBean MessageDetail(int index) {
        // The four shared lists are replaced first, so the later checks on their sizes only see
        // this item's materials.
        MessageBean messageBean = new MessageBean();
        //取出数据
        imgMaterial = new ArrayList<>();
        videoMaterial = new ArrayList<>();
        audioMaterial = new ArrayList<>();
        webMaterial = new ArrayList<>();
        try {
            // optJSONObject returns null for an entry that is not an object. The first optString
            // call then throws and the outer catch returns null.
            final JSONObject jo = messageList.optJSONObject(index);
            String cuserImageId = jo.optString("cuserImageId", "");
            String headPicPath;
            if (!Common.isEmpty(cuserImageId)) {
                // Lookup kind 1 is the one used for images throughout this file. Its map holds
                // "small" and "big" URLs, and the avatar uses "small".
                Map<String, String> headPath = Common.getMaterialPath(1, cuserImageId);
                headPicPath = (headPath != null) ? headPath.get("small") : "";
            } else {
                headPicPath = "";
            }
            messageBean.setHeadPic(headPicPath);
            String schoolName = Common.trim(jo.optString("schoolName", ""));
            messageBean.setSchoolName(schoolName);

            messageBean.setUserType(jo.optString("userType"));
            // msgType falls back to 1 when the field is missing or not positive. Example: an item
            // with no msgType gets optInt 0 and becomes type 1.
            int msgType = jo.optInt("msgType") > 0 ? jo.optInt("msgType") : 1;
            messageBean.setMsgType(String.valueOf(msgType));
            messageBean.setShareUrl(jo.optString("shareUrl"));
            messageBean.setChannelDetailId(jo.optString("channelDetailId"));
            // htmltoStr also cuts content at its first '{'. msgContent is only decoded, so its
            // JSON tail stays for the branch below.
            String msgContent = htmlDecode(Common.trim(jo.optString("msgContent")));//获取html内容并处理过
            // content is cut at its first '{' by htmltoStr, while msgContent keeps its JSON tail
            // for the module branch below.
            String content = htmltoStr(Common.trim(jo.optString("content")));//获取html内容并处理过
            String activityType = jo.optString("activityType", "");
            messageBean.setActivityType(activityType);
            messageBean.setPlanId(jo.optString("planId", ""));
            String cuserId = Common.trim(jo.optString("cuserId", ""));
            messageBean.setCuserId(cuserId);
            // "0" and "8" are the values of View.VISIBLE and View.GONE, so only the author's own
            // posts get a visible delete control.
            messageBean.setDeleteVis(cuserId.equals(User.userId) ? "0" : "8");
            messageBean.setActivityId(jo.optString("activityId", ""));
            messageBean.setMsgId(jo.optString("msgId", ""));
            messageBean.setSubjectId(jo.optString("subjectId", ""));
            messageBean.setActivityTitle(jo.optString("activityTitle", ""));
            messageBean.setIsDel(jo.optString("isDel", ""));
            messageBean.setCuserDuty(jo.optString("cuserDuty", ""));
            messageBean.setLlCount(jo.optString("llCount", ""));
            messageBean.setSubjectTitle(jo.optString("subjectTitle", ""));
            messageBean.setIsMusicAlbum(jo.optString("isMusicAlbum", ""));
            //跳转H5的URL
            messageBean.setMusicAlbumUrl(jo.optString("musicAlbumUrl", ""));
            //分类名称
            messageBean.setChannelId(jo.optString("channelId", ""));
            messageBean.setChannelName(jo.optString("channelName", ""));
            //分类类型
            messageBean.setChannelType(jo.optInt("channelType"));
            messageBean.setEmojiType(jo.optString("emojiType", ""));

            String musicAlbumPostId = jo.optString("musicAlbumPost", "");

            if (!Common.isEmpty(musicAlbumPostId)) {
                Map<String, String> materialPath = Common.getMaterialPath(1, musicAlbumPostId);
                String big = (materialPath != null) ? materialPath.get("big") : "";
                messageBean.setMusicAlbumPost(big);
            } else {
                messageBean.setMusicAlbumPost("");
            }
            //可见性
            messageBean.setPrivacy(jo.optString("privacy", ""));
            //是否允许分享
            messageBean.setAllowShare(jo.optString("allowShare", ""));
            //活动状态
            messageBean.setState(jo.optString("state", ""));

            // The raw timestamp is stored as a long, and a formatted copy is built below. A value
            // that is present but not numeric makes parseLong throw, and the whole item becomes
            // null.
            messageBean.setLastUpdateTime(jo.optLong("lastUpdateTime", 0L));


            if (!Common.isEmpty(jo.optString("lastUpdateTime", ""))) {
                messageBean.setDatetime(longToMM_dd_HHmm(Long.parseLong(jo.optString("lastUpdateTime", ""))));
            } else {
                messageBean.setDatetime("");
            }

            messageBean.setPlCount(jo.optString("plCount", ""));
            messageBean.setDzCount(jo.optString("dzCount", ""));
            messageBean.setCrealName(jo.optString("crealName", ""));
            messageBean.setLocation(jo.optString("location", ""));
            messageBean.setMsgTitle(jo.optString("msgTitle", ""));
            LogUtil.Log_D("msgTitle", "msgTitle: " + jo.optString("msgTitle", "") + "  msgId: " + jo.optString("msgId", ""));
            String module = "";
            String msgContentText = "";
            // The JSON tail of msgContent is parsed only for types below 50; types 50 and above
            // get an empty module.
            if (msgType < 50) { //50以下才解析msgContent中的json
                if (msgContent.contains("{")) {
                    // Example: "Hello{"module":"subjectDetail","data":{"subjectId":"7"}}" keeps
                    // the text "Hello", sets module "subjectDetail" and replaces subjectId with
                    // "7".
                    msgContentText = "" + msgContent.substring(0, msgContent.indexOf("{"));
                    // Text whose tail is not JSON keeps only the part before '{' and no module.
                    JSONObject object = new JSONObject();
                    try {
                        object = new JSONObject(msgContent.substring(msgContent.indexOf("{")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (object.has("module")) {
                        module = object.optString("module", "");
                        messageBean.setModule(module);
                    }
                    if (object.has("data")) {
                        // getJSONObject throws when "data" is not an object, and that makes the
                        // whole item null.
                        if (object.getJSONObject("data").has("activityId")) {
                            messageBean.setActivityId(object.optJSONObject("data").optString("activityId", ""));
                        }
                        if (object.getJSONObject("data").has("subjectId")) {
                            messageBean.setSubjectId(object.optJSONObject("data").optString("subjectId", ""));
                        }
                    }

                } else {
                    msgContentText = msgContent;
                }
            } else {
                messageBean.setModule("");
            }
            // Sorting the materials can also set module "webPage", set the activity link fields,
            // or set typeVis "other". The materials block at the end of this method then replaces
            // typeVis.
            if (jo.has("materials") && (jo.optJSONArray("materials").length() > 0)) {
                setDataByMaterialType(messageBean, imgMaterial, videoMaterial, audioMaterial, webMaterial, jo);
            }

            //若外层没有materialId字段，取materials第一项的materialId
            if (Common.isEmpty(jo.optString("materialId", "")) && (jo.has("materials") && jo.optJSONArray("materials").length() > 0)) {
                messageBean.setMaterialId(jo.optJSONArray("materials").optJSONObject(0).optString("materialId", ""));
            }
            // This first choice of typeVis is replaced by the materials block further down
            // whenever "materials" is non-empty. Example: type 52 with two images gets "4" here
            // and "2" there.
            if (msgType < 50) {
                // Type 12 gets layout "10", the same key addJoinItem uses.
                if (msgType == 12) {
                    messageBean.setTypeVis("10");
                } else if (module != null && module.equals("subjectDetail")) {
                    //专题详情
                    final String materialId = jo.optString("materialId", "");

                    if (!Common.isEmpty(materialId)) {
                        Map<String, String> materialPath = Common.getMaterialPath(1, materialId);
                        String subjectPicPath = (materialPath != null) ? materialPath.get("big") : "";
                        messageBean.setSubjectPic(subjectPicPath);
                    } else {
                        messageBean.setSubjectPic("");
                    }

                    messageBean.setTypeVis("8");
                } else if (module != null && "subjectActivityDetail".equals(module)) {
                	/*发布活动*/
                    try {
                        // setTypeForActivity returns 2 when at least two images exist and 1
                        // otherwise. If "materials" is absent it throws, and this catch leaves
                        // typeVis unset.
                        if (setTypeForActivity(imgMaterial, jo, messageBean) == 1) {
                            // [显示1种类型的数据] msgContent +图片1  1个
                            messageBean.setTypeVis("1");
                        } else {
                            // [显示大图一+小图两种类型的数据]msgContent  大图一 正方小图2  3个
                            messageBean.setTypeVis("2");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                	/* 发布成长记录*/
                    messageBean.setTypeVis("1");
                }
            } else {
                // Type 51, or activityType "15" at any type of 50 or above, shows the subject card
                // "8" with the "big" picture of materialId.
                if (msgType == 51 || ("15".equals(activityType))) {
                    //专题
                    messageBean.setContent(jo.optString("content", ""));
                    messageBean.setTypeVis("8");
                    final String materialId = jo.optString("materialId", "");

                    if (!Common.isEmpty(materialId)) {
                        Map<String, String> materialPath = Common.getMaterialPath(1, materialId);
                        String subjectPicPath = (materialPath != null) ? materialPath.get("big") : "";
                        messageBean.setSubjectPic(subjectPicPath);
                    } else {
                        messageBean.setSubjectPic("");
                    }
                    //活动
                } else if (msgType == 52 && !"15".equals(activityType)) {
                    messageBean.setContent(jo.optString("content", ""));
                    msgContentText = jo.optString("activityTitle", "");
                    try {
                        if (setTypeForActivity(imgMaterial, jo, messageBean) == 1) {
                            // [显示1种类型的数据] msgContent +图片1  1个
                            messageBean.setTypeVis("3");
                        } else {
                            // [显示大图一+小图两种类型的数据]msgContent  大图一 正方小图2  3个
                            messageBean.setTypeVis("4");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //相册、悠课、成长手册、周计划
                } else if (msgType == 53 || 54 == msgType || 55 == msgType || 56 == msgType) {
                    messageBean.setContent(jo.optString("content", ""));
                    String messageMusicPic = "";
                    final String musicId = jo.optString("materialId", "");
                    if (!Common.isEmpty(musicId)) {
                        Map<String, String> materialPath = Common.getMaterialPath(1, musicId);
                        messageMusicPic = (materialPath != null) ? materialPath.get("big") : "";
                        //没有materialId时取素材中的第一张图
                    } else if (jo.has("materials") && (jo.optJSONArray("materials").length() > 0)) {
                        // If the materials contain no image, get(0) throws. The outer catch then
                        // makes the whole item null.
                        messageMusicPic = imgMaterial.get(0).getMaterialPic();
                    }
                    messageBean.setEditUrl(jo.optString("editUrl", ""));
                    messageBean.setMessageMusicPic(messageMusicPic);
                    messageBean.setMusicId(musicId);
                    messageBean.setTypeVis("3");
                }
                // Items of type 50 and above get the image list here. Items below 50 get it only
                // from the materials block.
                if (imgMaterial.size() > 0) {
                    messageBean.setMessageImgList(imgMaterial);
                }
            }
            // A row with zero or one image counts as single-image.
            if (imgMaterial.size() > 1) {
                messageBean.setSingleImage(false);
            } else {
                messageBean.setSingleImage(true);
            }

            messageBean.setUrlStr("");
            //获取内容部分
            messageBean.setMsgContentText(msgContentText);
            messageBean.setContent(content);
            //处理点赞列表数据
            if (jo.has("thumbsList")) {
                JSONArray list_thumb = jo.optJSONArray("thumbsList");
                if (list_thumb != null && list_thumb.length() > 0) {
                    setThumbsList(messageBean, list_thumb);
                }
            }
            //处理评论列表数据
            if (jo.has("commentList")) {
                JSONArray list_comment = jo.optJSONArray("commentList");
                if (list_comment != null && list_comment.length() > 0) {
                    setCommentMaterial(messageBean, list_comment);
                }
            }
            if (jo.has("teachers")) {
                JSONArray teachers = jo.optJSONArray("teachers");
                if (teachers != null && teachers.length() > 0) {
                    setTeacherList(messageBean, teachers);
                }
            }

            // Final layout by material kind. More than one image gives "2"/"102", one image gives
            // "1"/"101" with its size, then video gives "6"/"104", audio "5"/"103", and anything
            // else "1". Every branch sets typeVis, so an "other" set while sorting is replaced
            // here.
            if (jo.has("materials") && (jo.optJSONArray("materials").length() > 0)) {

                if (imgMaterial.size() > 1) {
                    messageBean.setTypeVis("2");
                    messageBean.setType("102");
                    messageBean.setMessageImgList(imgMaterial);
                } else if (imgMaterial.size() == 1) {
                    messageBean.setTypeVis("1");
                    messageBean.setType("101");
                    messageBean.setMessagePic(imgMaterial.get(0).getMaterialPic());
                    messageBean.setMessagePicHeight(imgMaterial.get(0).getHeight());
                    messageBean.setMessagePicWidth(imgMaterial.get(0).getWidth());
                    messageBean.setMaterialId(imgMaterial.get(0).getMaterialId());
                    messageBean.setMessageImgList(imgMaterial);
                } else if (videoMaterial.size() > 0) {
                    messageBean.setTypeVis("6");
                    messageBean.setType("104");
                    messageBean.setMessageVideoList(videoMaterial);
                } else if (audioMaterial.size() > 0) {
                    messageBean.setTypeVis("5");
                    messageBean.setType("103");
                    messageBean.setMessageAudioList(audioMaterial);
                } else {
                    messageBean.setTypeVis("1");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return messageBean;
    }

    // Sorts each entry of "materials" by materialType. Images are kept only with a non-empty id,
    // audio and video get URLs from lookup kinds 2 and 3, link entries go to webMaterial, activity
    // entries fill the bean's link fields, and unknown types mark the bean "other".
    private void setDataByMaterialType(MessageBean messageBean, List<MessageBean.MaterialBean> imgMaterial, List<MessageBean.MaterialBean> videoMaterial, List<MessageBean.MaterialBean> audioMaterial, List<MessageBean.MaterialBean> webMaterial, JSONObject jo) throws JSONException {
        // getJSONArray throws when "materials" is missing; MessageDetail calls this only after
        // checking that the array is non-empty.
        JSONArray materials = jo.getJSONArray("materials");
        if (materials != null && materials.length() > 0) {
            for (int k = 0; k < materials.length(); k++) {
                JSONObject material = materials.getJSONObject(k);
                MessageBean.MaterialBean imgM = new MessageBean.MaterialBean();
                MessageBean.MaterialBean audioM = new MessageBean.MaterialBean();
                MessageBean.MaterialBean videoM = new MessageBean.MaterialBean();

                String type = material.optString("materialType");

                if ("1".equals(type)) {//  图片:1
                    final String materialId = material.optString("materialId");
                    Map<String, String> materialPath = Common.getMaterialPath(1, materialId);
                    final String bigPicPath = (materialPath != null) ? materialPath.get("big") : "";
                    imgM.setMaterialId(materialId);
                    imgM.setMaterialPic(bigPicPath);
                    imgM.setWidth(material.optInt("width"));
                    imgM.setHeight(material.optInt("height"));
                    imgM.setHasCollected(material.optString("hasCollected"));
                    // An image entry with an empty materialId is skipped, so it does not count
                    // toward the single or multi-image layout.
                    if (materialId != null && !materialId.isEmpty()) {
                        imgMaterial.add(imgM);
                    }
                } else if ("2".equals(type)) {//  音乐:2
                    final String materialId = material.optString("materialId");
                    String materialName = material.optString("materialName");
                    Map<String, String> materialPath = Common.getMaterialPath(2, materialId);
                    audioM.setMaterialId(materialId);
                    audioM.setMaterialName(materialName);
                    audioM.setUrl(materialPath.get("url"));
                    audioM.setDuration(material.optLong("duration"));
                    audioMaterial.add(audioM);
                } else if ("3".equals(type)) {//  视频:3
                    final String materialId = material.optString("materialId");
                    Map<String, String> materialPath = Common.getMaterialPath(3, materialId);

                    Map<String, String> mapImg = Common.getMaterialPath(1, materialId);
                    String videoCoverPath = mapImg != null ? mapImg.get("big") : "";
                    // Every occurrence of "mp4" in the cover path becomes "jpg". Example: a path
                    // ending "v1.mp4" ends "v1.jpg".
                    videoCoverPath = videoCoverPath.replace("mp4", "jpg");

                    videoM.setMaterialId(materialId);
                    videoM.setVideoMaterialPic(videoCoverPath);
                    videoM.setVideoMaterialJo(materialPath.get("url"));
                    videoMaterial.add(videoM);
                } else if ("5".equals(type)) {//  外链:5
                    final String materialId = material.optString("materialId");
                    String materialName = material.optString("materialName");

                    MessageBean.MaterialBean materialBean = new MessageBean.MaterialBean();
                    materialBean.setMaterialId(materialId);
                    materialBean.setMaterialName(materialName);
                    // For link materials the materialId itself serves as both the URL and the web
                    // string, and editPermiss later sends it back.
                    materialBean.setUrlStr(materialId);
                    materialBean.setWebStr(materialId);
                    webMaterial.add(materialBean);

                    messageBean.setModule("webPage");

                } else if ("7".equals(type)) {// 活动
                    final String id = material.optString("id", "");
                    final String title = material.optString("title", "");
                    final String postId = material.optString("postId", "");

                    String path = "";

                    if (!Common.isEmpty(postId)) {
                        Map<String, String> postPath = Common.getMaterialPath(1, postId);
                        path = (postPath != null) ? postPath.get("small") : "";
                    }

                    // Each activity entry overwrites the bean's activityId and link fields, so the
                    // last such entry wins.
                    messageBean.setActivityId(id);
                    messageBean.setAboutTitle(title);
                    messageBean.setAboutPic(path);
                    messageBean.setAboutVis("0");

                } else {
                    messageBean.setTypeVis("other");
                }
            }
        }
    }

    // Rebuilds the typed material lists from a bean's own MaterialBean list after a detail reload.
    // Only types "1", "2" and "3" are handled; any other type marks the bean "other".
    @SuppressWarnings("unchecked")
    private void setChangeDataByMaterialType(MessageBean messageBean, List<MessageBean.MaterialBean> imgMaterial, List<MessageBean.MaterialBean> videoMaterial, List<MessageBean.MaterialBean> audioMaterial, List<MessageBean.MaterialBean> webMaterial) {
        List<MessageBean.MaterialBean> materials = messageBean.getMaterials();

        if (materials != null && materials.size() > 0) {
            for (int k = 0; k < materials.size(); k++) {
                MessageBean.MaterialBean material = materials.get(k);
                MessageBean.MaterialBean imgM = new MessageBean.MaterialBean();
                MessageBean.MaterialBean audioM = new MessageBean.MaterialBean();
                MessageBean.MaterialBean videoM = new MessageBean.MaterialBean();

                String type = material.getMaterialType();
                // Null ids and names become "", so the path lookups and setters below never
                // receive null.
                String materialId = material.getMaterialId() == null ? "" : material.getMaterialId();
                String materialName = material.getMaterialName() == null ? "" : material.getMaterialName();

                if ("1".equals(type)) {// 图片:1
                    final String bigPicPath = (Common.getMaterialPath(1, materialId) != null) ? Common.getMaterialPath(1, materialId).get("big") : "";
                    imgM.setMaterialId(materialId);
                    imgM.setMaterialPic(bigPicPath);
                    imgM.setWidth(material.getWidth());
                    imgM.setHeight(material.getHeight());
                    imgM.setHasCollected(material.getHasCollected() == null ? "" : material.getHasCollected());
                    imgMaterial.add(imgM);
                } else if ("2".equals(type)) {// 音乐:2
                    final Map<String, String> mapGuqu = Common.getMaterialPath(2, materialId);
                    audioM.setMaterialId(materialId);
                    audioM.setMaterialName(materialName);
                    audioM.setUrl(mapGuqu.get("url"));
                    audioM.setDuration(material.getDuration());
                    audioMaterial.add(audioM);
                } else if ("3".equals(type)) {// 视频:3
                    final Map<String, String> video_map = Common.getMaterialPath(3, materialId);
                    //视频的封面
                    Map<String, String> map = Common.getMaterialPath(1, materialId);
                    String videoCoverPath = map != null ? map.get("big") : "";
                    videoCoverPath = videoCoverPath.replace("mp4", "jpg");

                    videoM.setMaterialId(materialId);
                    videoM.setVideoMaterialPic(videoCoverPath);
                    videoM.setVideoMaterialJo(video_map.get("url"));
                    videoMaterial.add(videoM);
                } else {
                    messageBean.setTypeVis("other");
                }
            }
        }

    }

    // Fills up to three activity pictures and returns 1 for a single-picture layout or 2 for the
    // large-plus-small layout. Example: three images fill pic1 to pic3 and return 2; two images
    // leave pic3 "" and return 2.
    private int setTypeForActivity(List<MessageBean.MaterialBean> imgMaterial, JSONObject jo, MessageBean messageBean) throws Exception {

        JSONArray materials = jo.getJSONArray("materials");


        if (materials == null) {
            return -1;

            // [显示1种类型的数据] msgContent +图片1  1个
        } else if (materials.length() < 1) {
            final String materialId = jo.optString("materialId");
            String bigPicPath = "";
            if (!Common.trim(materialId).equals("")) {

                Map<String, String> materialPath = Common.getMaterialPath(1, materialId);
                bigPicPath = (materialPath != null) ? materialPath.get("big") : "";

            }

            messageBean.setActivityPic1(bigPicPath);
            messageBean.setContent(jo.optString("content", ""));
            return 1;
        } else if (imgMaterial.size() == 1) {
            messageBean.setActivityPic1(imgMaterial.get(0).getMaterialPic());
            messageBean.setContent(jo.optString("content", ""));
            return 1;
            // [显示大图一+小图两种类型的数据]msgContent  大图一 正方小图2  3个
        } else if (imgMaterial.size() > 1) {
            messageBean.setActivityPic1(imgMaterial.get(0).getMaterialPic());
            messageBean.setActivityPic2(imgMaterial.get(1).getMaterialPic());
            messageBean.setActivityPic3(imgMaterial.size() > 2 ? imgMaterial.get(2).getMaterialPic() : "");
            return 2;
        }
        // Reached when materials exist but none of them is an image: 1 is returned and no picture
        // is set.
        return 1;
    }


    // Converts the thumbs array into ThumbBeans. It also records whether the current user is among
    // them, and joins the nicknames for display.
    private void setThumbsList(MessageBean dataItem, JSONArray list_thumb) throws JSONException {
        if (list_thumb != null && list_thumb.length() > 0) {

            List<ThumbBean> thumbList = new ArrayList<>();
            String zaned = "0";
            String zanItem = "";
            for (int j = 0; j < list_thumb.length(); j++) {

                JSONObject tb_jo = list_thumb.getJSONObject(j);

                ThumbBean thumbitem = new ThumbBean();
                thumbitem.activityId = tb_jo.optString("activityId");
                thumbitem.createTime = tb_jo.optLong("createTime");
                thumbitem.msgId = tb_jo.optString("msgId");
                thumbitem.realName = tb_jo.optString("realName");
                thumbitem.subjectId = tb_jo.optString("subjectId");
                thumbitem.thumbsId = tb_jo.optString("thumbsId");
                thumbitem.userId = tb_jo.optString("userId");
                thumbitem.userImageId = tb_jo.optString("userImageId");
                thumbitem.userNick = tb_jo.optString("userNick");
                thumbitem.userImageId = tb_jo.optString("userImageId");
                thumbList.add(thumbitem);

                String userID = tb_jo.optString("userId");
                // zaned becomes "1" as soon as any entry's userId equals User.userId, and stays
                // "1".
                if (userID.equals(User.userId)) {//用户本人点赞
                    zaned = "1";
                }
                String userNick = tb_jo.optString("userNick");
                zanItem = zanItem + userNick + "，";
            }
            // Drops the trailing full-width comma. Example: nicknames A and B give "A，B".
            if (zanItem.length() > 0) {
                zanItem = zanItem.substring(0, zanItem.length() - 1);
            }
            dataItem.setZaned(zaned);//我是否点过赞
            dataItem.setZanNames(zanItem);
            dataItem.setThumbs(thumbList);

        }
    }

    // Turns a comments array into CommentBeans on dataItem, copying the row's msgId, activityId
    // and subjectId into each one.
    private void setCommentMaterial(MessageBean dataItem, JSONArray comment_materials) throws JSONException {

        List<MessageBean.CommentBean> commentList = new ArrayList<>();

        if (comment_materials != null && comment_materials.length() > 0) {
            for (int j = 0; j < comment_materials.length(); j++) {
                JSONObject cm_jo = comment_materials.getJSONObject(j);
                if (cm_jo == null) return;
                MessageBean.CommentBean commentItem = new MessageBean.CommentBean();
                String type = cm_jo.optString("type");
                // Entries of type "2" and "10" that are neither from nor to the current user are
                // skipped entirely, so they add no row.
                if ("2".equals(type) || "10".equals(type)) {
                    //与自己无关的点赞、打赏不展示
                    if (!cm_jo.optString("fromUserId").equals(User.userId) && !cm_jo.optString("toUserId").equals(User.userId)) {
                        commentItem.setItemVis("8");
                        continue;
                    }
                }
                commentItem.setItemVis("0");

                String commentfromRealName = cm_jo.optString("fromRealName");
                String commenttoRealName = cm_jo.optString("toRealName");
                String commentfromUserNick = cm_jo.optString("fromUserNick");
                String commenttoUserNick = cm_jo.optString("toUserNick");

                String commentContent = cm_jo.optString("commentContent");
                String commentId = cm_jo.optString("commentId");
                // getJSONArray throws when a comment lacks "materials". The JSONException reaches
                // the caller, and in MessageDetail that makes the whole item null.
                JSONArray jsonArray = cm_jo.getJSONArray("materials");
                String mterialString = jsonArray == null ? "" : jsonArray.toString();
                // Gson turns the materials array back into typed beans through a TypeToken, so the
                // generic element type is kept.
                List<MessageBean.CommentBean.CommentMaterialsBean> levelOneList = new Gson().fromJson(mterialString, new TypeToken<List<MessageBean.CommentBean.CommentMaterialsBean>>() {
                }.getType());
                commentItem.setFromUserNick(commentfromUserNick);
                commentItem.setToUserNick(commenttoUserNick);
                commentItem.setCommentfromRealName(commentfromRealName);
                commentItem.setCommentContent(commentContent);
                commentItem.setCommenttoRealName(commenttoRealName);
                commentItem.setComment_materials(levelOneList);
                //评论盒子类型
                if (type.equals("2")) {//点赞
                    commentItem.setCommentboxType("2");
                } else if (type.equals("10")) {//打赏 flower
                    commentItem.setCommentboxType("5");
                } else {
                    // For a JSON null, org.json's optString returns the text "null", which is why
                    // that literal is treated like an empty recipient. A comment with no recipient
                    // gets box "1", a reply gets box "3".
                    if (commenttoRealName == null || TextUtils.isEmpty(commenttoRealName) || commenttoRealName.equals("null")) {
                        commentItem.setCommentboxType("1");
                    } else {
                        commentItem.setCommentboxType("3");
                    }
                }
                String fromUserId = cm_jo.optString("fromUserId");
                int isDel = cm_jo.optInt("isDel");
                String fromUserImageId = cm_jo.optString("fromUserImageId");
                LogUtil.Log_D("fromUserImg", "GrowFragment拉取数据，fromUserImageId :" + fromUserImageId);
                // "1" marks the current user's own comment, "2" anyone else's.
                String commentType = fromUserId.equals(User.userId) ? "1" : "2";//评论数据类型
                commentItem.setFromUserId(fromUserId);
                commentItem.setIsDel(isDel);
                commentItem.setFromUserImageId(fromUserImageId);
                commentItem.setFromRealName(commentfromRealName);
                commentItem.setActivityId(dataItem.getActivityId());
                commentItem.setSubjectId(dataItem.getSubjectId());
                commentItem.setMsgId(dataItem.getMsgId());
                commentItem.setCommentId(commentId);
                commentItem.setCommentType(commentType);
                commentItem.setType(type);
                commentList.add(commentItem);
            }
            // The list is replaced only when the input array has entries. With an empty array the
            // bean's previous comment list stays as it was.
            dataItem.setCommentList(commentList);
        }
    }

    /**
     * 解析老师列表
     */
    private void setTeacherList(MessageBean dataItem, JSONArray list_teachers) throws JSONException {

        List<MessageBean.TeacherBean> teacherList = new ArrayList<>();

        if (list_teachers != null && list_teachers.length() > 0) {
            for (int j = 0; j < list_teachers.length(); j++) {
                JSONObject cm_jo = list_teachers.getJSONObject(j);
                if (cm_jo == null) return;
                MessageBean.TeacherBean teacherItem = new MessageBean.TeacherBean();

                String teacherId = cm_jo.optString("teacherId", "");
                String teacherName = cm_jo.optString("teacherName", "");
                String headImageId = cm_jo.optString("headImageId", "");
                String duty = cm_jo.optString("duty", "");

                String headImagePic = "";
                if (!Common.isEmpty(headImageId)) {
                    Map<String, String> headImagePath = Common.getMaterialPath(1, headImageId);
                    headImagePic = (headImagePath != null) ? headImagePath.get("small") : "";
                    LogUtil.Log_D("9527", " headImagePic: " + headImagePic + "  headImageId: " + headImageId);
                    teacherItem.setHeadImagePic(headImagePic);
                }

                if (!Common.isEmpty(teacherId)) {
                    teacherItem.setTeacherId(teacherId);
                }
                if (!Common.isEmpty(teacherName)) {
                    teacherItem.setTeacherName(teacherName);
                }

                if (!Common.isEmpty(duty)) {
                    teacherItem.setDuty(duty);
                }

                teacherList.add(teacherItem);
                LogUtil.Log_D("teachers", "存入duty: " + teacherItem.getDuty());
            }
            dataItem.setTeachers(teacherList);
        }
    }

    // This ends a refresh or load-more after a failed or unusable reply. msgIndex and dataLength
    // are the field values at the call. Both guards, isRefresh and isMoving, are cleared on their
    // own paths so later pulls and scrolls can start again.
    private void stopLoadMore(int msgIndex, int dataLength) {
        // Ending a refresh resets pageNum to 1 and clears isRefresh before the spinner is stopped,
        // so the next pull is accepted.
        if (isRefresh || mSwipeToLoadLayout.isRefreshing()) {
            pageNum = 1;
            isRefresh = false;
            mMySwipeRefreshHelper.refreshComplete();
            reLoadingView();
        } else if (isMoving) {

            // Rolls back a page that failed partway. Example: page 1 kept 20 rows (dataLength 21),
            // page 2 raised dataLength to 41, and five rows were added before a failure, so
            // msgIndex is 25. Then pageNum goes from 2 to 1, pos is 41 - 20 = 21, and indexes 25
            // down to 21 are removed, leaving the publish row and page 1.
            if (msgIndex > 0 && msgIndex < dataLength - continues) {
                LogUtil.Log_I("test", msgIndex + " |" + dataLength);
                pageNum--;
                if (messageList != null && messageBeanList != null && messageList.length() > 0 && messageBeanList.size() > 0) {
                    int pos = dataLength - messageList.length();
                    for (int j = messageBeanList.size() - 1; j >= pos - continues; j--) {
                        messageBeanList.remove(j);
                    }
                }
                // Keeps pageNum at least 1 after stepping back.
                if (pageNum == 0) {
                    pageNum = 1;
                }
            }

            // Load-more ends with true, so the footer still offers more, and isMoving is cleared
            // so scrolling can trigger the next try.
            mMySwipeRefreshHelper.loadMoreComplete(true);
            isMoving = false;
        }
    }

    // Type 1 opens the screen for the tapped post. Failures while building its extras are logged
    // and ignored.
    @Override
    public void onCallbackClick(MessageBean messageBean, int position, int type) {
        switch (type) {
            case 1://点击专题
                try {
                    clickSubjectLayout(messageBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // Dispatches the row actions the adapter reports by type: 1 and 7 hide or delete, 2 edit, 3
    // share, 4 publish, 5 privacy or info edit, 6 open an editor. position is used as an index
    // into messageBeanList by the callbacks below.
    @Override
    public void onNormalClick(final MessageBean bean, final int position, int type) {

        LogUtil.Log_D("Share_Click", "接口回调成功");
        switch (type) {
            case 1:                //隐藏or删除
                UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
                // userType "1" chooses hide and any other value chooses delete; the choice is
                // checked again inside the callback.
                confirmOptions.content = bean.getUserType().equals("1") ? "确定隐藏吗?" : "确定删除吗?";
                confirmOptions.btnYesClick = new Callback() {
                    @Override
                    public void run() {
                        try {
                            if ("1".equals(bean.getUserType())) {
                                UI.showLoading(activity, 10000, true);
                                hideMessage(bean, position);
                            } else {
                                UI.showLoading(activity, 10000, true);
                                deleteMessage(bean, position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UI.closeConfirm();
                    }
                };
                UI.showConfirm(confirmOptions);
                break;
            case 2: {
                String msgType = bean.getMsgType();
                if (msgType != null) {
                    msgType = bean.getMsgType();
                }

                // Converts the row's materials into ActivityMaterialBeans for the editor: images
                // as type 2 with their size, audio as type 3 with its duration, video as type 1.
                // The materialId goes in filePath, and a null element aborts the whole action.
                ArrayList<ActivityMaterialBean> arrayList = new ArrayList<>();
                if (bean.getMessageImgList() != null && bean.getMessageImgList().size() > 0) {
                    for (int i = 0; i < bean.getMessageImgList().size(); i++) {
                        MessageBean.MaterialBean materialBean = bean.getMessageImgList().get(i);
                        if (materialBean == null) return;
                        String materialId = (materialBean.getMaterialId() == null) ? "" :
                                materialBean.getMaterialId();
                        ActivityMaterialBean activityMaterialBean = new ActivityMaterialBean();
                        activityMaterialBean.setFromType(1);
                        activityMaterialBean.setFilePath(materialId);
                        activityMaterialBean.setType(2);
                        activityMaterialBean.setStatus(2);
                        activityMaterialBean.setHeight(materialBean.getHeight());
                        activityMaterialBean.setWidth(materialBean.getWidth());
                        arrayList.add(activityMaterialBean);
                    }
                }

                if (bean.getMessageAudioList() != null && bean.getMessageAudioList().size() > 0) {
                    for (int i = 0; i < bean.getMessageAudioList().size(); i++) {
                        MessageBean.MaterialBean materialBean = bean.getMessageAudioList().get(i);
                        if (materialBean == null) return;
                        String materialId = (materialBean.getMaterialId() == null) ? "" :
                                materialBean.getMaterialId();
                        ActivityMaterialBean activityMaterialBean = new ActivityMaterialBean();
                        activityMaterialBean.setFromType(1);
                        activityMaterialBean.setFilePath(materialId);
                        activityMaterialBean.setType(3);
                        activityMaterialBean.setStatus(2);
                        activityMaterialBean.setDuration(materialBean.getDuration());
                        arrayList.add(activityMaterialBean);
                    }
                }
                if (bean.getMessageVideoList() != null && bean.getMessageVideoList().size() > 0) {
                    for (int i = 0; i < bean.getMessageVideoList().size(); i++) {
                        MessageBean.MaterialBean materialBean = bean.getMessageVideoList().get(i);
                        if (materialBean == null) return;
                        String materialId = (materialBean.getMaterialId() == null) ? "" :
                                materialBean.getMaterialId();
                        ActivityMaterialBean activityMaterialBean = new ActivityMaterialBean();
                        activityMaterialBean.setFromType(1);
                        activityMaterialBean.setFilePath(materialId);
                        activityMaterialBean.setType(1);
                        activityMaterialBean.setStatus(2);
                        arrayList.add(activityMaterialBean);
                    }
                }


                // A post belongs to a class when channelId is neither null, empty nor "0".
                boolean isClass = false;
                if (bean.getChannelId() == null || "0".equals(bean.getChannelId())
                        || bean.getChannelId().isEmpty()) {
                    isClass = false;
                } else {
                    isClass = true;
                }
                // The first argument is true when any material was collected, so the editor starts
                // with media.
                PublishBean publishBean =
                        PublishBean.editGrow(arrayList.size() > 0, bean.getMsgId(),
                                bean.getMsgContentText(), bean.getChannelId(),
                                bean.getMsgTitle(), bean.getMsgType(), isClass, bean.getLocation());
                Bundle bundle = new Bundle();
                bundle.putSerializable("PublishBean", publishBean);
                bundle.putString("fromActivity", "GrowFragment");
                bundle.putParcelableArrayList("activityMaterialBeanList", arrayList);
                Common.locationActivity(activity, PublishDynamicActivity.class, bundle);
                break;
            }
            // Builds a ShareBean from the row. The image comes from materialId or else the first
            // image, the title and content follow the precedence below, and the bean's kind comes
            // from msgType and activityType.
            case 3: //分享
                LogUtil.Log_D("Share_Click", "case 3");
                String materialIdOne = "";
                if (bean.getMaterialId() == null) {
                    materialIdOne = "";
                } else {
                    materialIdOne = bean.getMaterialId();
                }

                String imagePath = "";
                if (!materialIdOne.equals("")) {
                    imagePath = ImageUtil.getURL_small(materialIdOne);
                } else {
                    if (bean.getMessageImgList() != null && bean.getMessageImgList().size() > 0) {
                        imagePath = ImageUtil.getURL_small(bean.getMessageImgList().get(0).getMaterialId());
                    } else {
                        imagePath = "";
                    }
                }
                //title
                String shareTitle = "";
                // Rows that MessageDetail typed 101 to 104 through their materials, and that have
                // no title, get "<nickname>的成长记录".
                if (bean.getType() != null && Common.string2Int(bean.getType(), 0) >= 100 && Common.string2Int(bean.getType(), 0) <= 104
                        && (bean.getMsgTitle() == null || bean.getMsgTitle().isEmpty())) {
                    shareTitle = User.userNick + "的成长记录";
                } else if (bean.getMsgTitle() != null && !bean.getMsgTitle().isEmpty()) {
                    shareTitle = bean.getMsgTitle();
                } else if (bean.getActivityTitle() != null && !bean.getActivityTitle().isEmpty()) {
                    shareTitle = bean.getActivityTitle();
                } else if (bean.getSubjectTitle() != null && !bean.getSubjectTitle().isEmpty()) {
                    shareTitle = bean.getSubjectTitle();
                } else {
                    shareTitle = "";
                }
                //content
                String shareContent = "";
                if (bean.getContent() != null && !bean.getContent().isEmpty()) {
                    shareContent = bean.getContent();
                } else if (bean.getMsgContentText() != null && !bean.getMsgContentText().isEmpty()) {
                    shareContent = bean.getMsgContentText();
                } else {
                    shareContent = "";
                }
                //activityId
                String shareactivityId = "";
                if (bean.getActivityId() == null) {
                    shareactivityId = "";
                } else {
                    shareactivityId = bean.getActivityId();
                }
                //subjectId
                String sharesubjectId = "";
                if (bean.getSubjectId() == null) {
                    sharesubjectId = "";
                } else {
                    sharesubjectId = bean.getSubjectId();
                }
                //msgId
                String sharemsgId = "";
                if (bean.getMsgId() == null) {
                    sharemsgId = "";
                } else {
                    sharemsgId = bean.getMsgId();
                }

                //type
                String shareMsgType = bean.getMsgType() == null ? "" : bean.getMsgType();

                //展示用标题，周计划分享仍用shareTitle
                String shareShowTitle = shareTitle;
                // Type "9" starts with a fixed display title. The type 1 to 49 block below
                // replaces it when the row has a msgTitle or an activityTitle.
                if ("9".equals(shareMsgType)) {
                    //精彩瞬间走的
                    shareShowTitle = "精彩瞬间";
                }

                int msgTypeNum = 0;
                if (bean.getMsgType() == null || Common.isEmpty(bean.getMsgType())) {
                } else {
                    msgTypeNum = Common.string2Int(bean.getMsgType(), 0);
                }

                // Growth types 1 to 49 prefer msgTitle, then activityTitle, for the displayed
                // title. Other or missing types use activityTitle, or "".
                if (msgTypeNum > 0 && msgTypeNum < 50) {
                    if (!Common.isEmpty(bean.getMsgTitle())) {
                        shareShowTitle = bean.getMsgTitle() != null ? bean.getMsgTitle() : "";
                    } else if (!Common.isEmpty(bean.getActivityTitle())) {
                        shareShowTitle = bean.getActivityTitle() != null ? bean.getActivityTitle() : "";
                    }
                } else {
                    shareShowTitle = (bean.getActivityTitle() != null) ? bean.getActivityTitle() : "";
                }

                // Audio ("5") and video ("6") rows are shared without an image.
                if (bean.getTypeVis() != null && (bean.getTypeVis().equals("5") || bean.getTypeVis().equals("6"))) {
                    imagePath = "";
                }
                String shareStr = "";
                if (bean.getShareUrl() != null && !bean.getShareUrl().isEmpty()) {
                    shareStr = bean.getShareUrl();
                }
                String activityType = bean.getActivityType();
                String schoolName = bean.getSchoolName();
                String authorName = bean.getCuserNick();
                String weeklyPlan = "";
                weeklyPlan = bean.getPlanId();
                ShareBean shareBean = null;
                // Types 1 to 49 share as a growth record, activityType "2", "3" and "14" share as
                // a web page, "13" shares as a weekly plan using shareTitle and planId, and
                // everything else shares as an activity.
                if (msgTypeNum > 0 && msgTypeNum < 50) {//成长记录分享
                    shareBean = ShareBean.createGrowBean(shareShowTitle, shareContent, imagePath, shareStr, bean.getMsgId());
                } else if ("2".equals(activityType) || "3".equals(activityType) || "14".equals(activityType)) {//vote、 作业、活动报名分享
                    shareBean = ShareBean.createWebViewBean(shareShowTitle, imagePath, shareStr, shareContent, activityType, shareactivityId);
                } else if ("13".equals(activityType)) {
                    shareBean = ShareBean.createWeeklyBean(shareTitle, weeklyPlan);
                } else {
                    shareBean = ShareBean.createActivityBean(shareShowTitle, imagePath, shareactivityId,
                            sharemsgId, sharesubjectId, activityType, shareContent);
                }
                if (activity == null) return;
                ShareWxQQCirclePopupWindow sw = new ShareWxQQCirclePopupWindow(activity, activity, shareBean);
                // The anchor view is looked up in the host activity's layout, and the popup is
                // centered over it.
                View grow_tittle_rl_more = activity.findViewById(R.id.grow_tittle_rl_more);
                sw.showAtLocation(grow_tittle_rl_more, Gravity.CENTER, 0, 0);
                break;
            // After confirmation, publishes the activity named by the row's activityId.
            // publishSuccess then marks the row's state "2".
            case 4:
                String state = "";
                if (bean.getState() != null) {
                    state = bean.getState();
                }

                UI.ConfirmOptions publishConfirm = new UI.ConfirmOptions();
                publishConfirm.content = "确认发布吗?";
                publishConfirm.btnYesClick = new Callback() {
                    @Override
                    public void run() {
                        String promoterId = (bean.getActivityId() == null) ? "" : bean.getActivityId();
                        ActivityCGI.publishProduction(promoterId, publishSuccess(position), publishFail());
                        UI.closeConfirm();
                    }
                };
                UI.showConfirm(publishConfirm);

                break;
            // Album rows (type "53") open MusicBaseActivity, activity rows open
            // ActInfoEditActivity with the privacy value, and other rows show the privacy picker.
            // Rows marked isDel "2" only show a toast.
            case 5:
                String activityIdOrEmpty = (bean.getActivityId() == null) ? "" : bean.getActivityId();
                String isDel = (bean.getIsDel() == null) ? "" : bean.getIsDel();
                int privacy = Common.string2Int(bean.getPrivacy(), 0);

                String msgTypeOrEmpty = (bean.getMsgType() == null) ? "" : bean.getMsgType();
                //type
                if ("53".equals(msgTypeOrEmpty)) {//相册
                    if ("2".equals(isDel)) {
                        UI.showToast("该相册已被删除");
                        return;
                    }

                    Activity activity = this.activity;
                    Bundle bundle = new Bundle();
                    //activityId
                    if (bean.getActivityId() != null) {
                        bundle.putString("activityId", bean.getActivityId());
                    } else {
                        bundle.putString("activityId", activityIdOrEmpty);
                    }
                    bundle.putString("fromActivity", "MyFragment");
                    if (activity != null)
                        Common.locationActivity(activity, MusicBaseActivity.class, bundle);
                } else if ("subjectActivityDetail".equals(bean.getModule()) || "52".equals(msgTypeOrEmpty)) {
                    if ("2".equals(isDel)) {
                        UI.showToast("该活动已被删除");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", activityIdOrEmpty);
                    bundle.putString("fromActivity", "MyFragment");
                    bundle.putInt("privacy", privacy);
                    Activity activity = this.activity;
                    if (activity != null)
                        Common.locationActivity(activity, ActInfoEditActivity.class, bundle);
                } else {
                    UI.privateOptions privateOptions = new UI.privateOptions();
                    privateOptions.privaty = Common.string2Int(bean.getPrivacy(), 0);
                    privateOptions.btnYesClick = new Callback<Integer>() {

                        @Override
                        public void run(Integer TYPE_WHOCANSEE) {

                            // The picker's 0 is sent as 1 and any other choice as 0.
                            // editPermisspublishSuccess then stores privacy "1" for a sent 1 and
                            // "2" for a sent 0.
                            if (TYPE_WHOCANSEE == 0) {
                                editPermiss(bean, position, 1);
                            } else {
                                editPermiss(bean, position, 0);
                            }
                            UI.closePrivate();
                        }
                    };
                    UI.showPrivate(privateOptions);
                }
                break;

            // Opens an editor for album, activity or subject rows. Each checks isDel "2" first,
            // and rows matching none of them do nothing.
            case 6:
                String moudle = "";
                if (bean.getModule() == null) {
                    moudle = "";
                } else {
                    moudle = bean.getModule();
                }

                String msgType = "";
                if (bean.getMsgType() == null) {
                    msgType = "";
                } else {
                    msgType = bean.getMsgType();
                }

                String activityId = "";
                if (bean.getActivityId() == null) {
                    activityId = "";
                } else {
                    activityId = bean.getActivityId();
                }
                //subjectId
                String subjectId = "";
                if (bean.getSubjectId() == null) {
                } else {
                    subjectId = bean.getSubjectId();
                }
                //msgId
                String msgId = (bean.getMsgId() == null) ? "" : bean.getMsgId();
                String isDelOrEmpty = (bean.getIsDel() == null) ? "" : bean.getIsDel();


                if ("53".equals(msgType)) {//相册
                    if ("2".equals(isDelOrEmpty)) {
                        UI.showToast("该相册已被删除");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    String str = bean.getActivityId() != null ? bean.getActivityId() : "";
                    bundle.putString("activityId", str);
                    Common.locationActivity(activity, AlbumEditActivity.class, bundle);
                } else if ("subjectActivityDetail".equals(moudle) || "52".equals(msgType)) {
                    if ("2".equals(isDelOrEmpty)) {
                        UI.showToast("该活动已被删除");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", activityId);
                    bundle.putString("msgId", msgId);
                    bundle.putString("fromActivity", "MyFragment");
                    Activity activity = this.activity;
                    if (activity != null) {
                        Common.locationActivity(activity, SubjectEditActivity.class, bundle);
                    }
                } else if ("subjectDetail".equals(moudle) || msgType.equals("51")) {
                    if ("2".equals(isDelOrEmpty)) {
                        UI.showToast("该专题已被删除");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", activityId);
                    bundle.putString("msgId", msgId);
                    Activity activity = this.activity;
                    if (activity != null)
                        Common.locationActivity(activity, SubjectEditActivity.class, bundle);
                }
                break;
            // Same hide-or-delete flow as case 1, but without the loading indicator.
            case 7:
                String userID = bean.getUserType();
                UI.ConfirmOptions hideOrDeleteConfirm = new UI.ConfirmOptions();
                hideOrDeleteConfirm.content = "1".equals(userID) ? "确定隐藏吗?" : "确定删除吗?";
                hideOrDeleteConfirm.btnYesClick = new Callback() {

                    @Override
                    public void run() {

                        try {
                            if ("1".equals(bean.getUserType())) {
                                hideMessage(bean, position);
                            } else {
                                deleteMessage(bean, position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        UI.closeConfirm();
                    }
                };
                UI.showConfirm(hideOrDeleteConfirm);

                break;

        }
    }

    /*替换html转义字符，并去掉{及之后的内容*/
    public String htmltoStr(String htmlStr) {

        // Decodes a few HTML entities, strips comment markers, and keeps only the text before the
        // first '{'. Example: "a&amp;b{"module":1}" gives "a&b". Null gives an empty string.
        if (htmlStr == null) return "";

        // Order matters here. "&amp;" goes last, so "&amp;lt;" ends up as "&lt;". The double
        // "&nbsp;&nbsp;" must be replaced before the single one, or it would become two spaces
        // instead of a tab.
        String msgContent = htmlStr.replace("&quot;", "\"")
                .replace("&nbsp;&nbsp;", "\t")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<").replaceAll("&gt;", ">")
                .replace("<!--", "")
                .replace("-->", "").replaceAll("&amp;", "&");
        String result = "";
        if (msgContent.contains("{")) {
            result = "" + msgContent.substring(0, msgContent.indexOf("{"));
        } else {
            result = msgContent;
        }
        return result;
    }

    // Decodes the same HTML entities as htmltoStr, but keeps the text after the first '{'.
    private String htmlDecode(String htmlStr) {
        if (htmlStr == null) return "";
        return htmlStr.replace("&quot;", "\"")
                .replace("&nbsp;&nbsp;", "\t")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<").replaceAll("&gt;", ">")
                .replace("<!--", "")
                .replace("-->", "").replaceAll("&amp;", "&");
    }

    /*******************************************
     * 自定义popwindow的bar
     ********************************************/
    public class ChanageCoverPopupwindow extends PopupWindow implements View.OnClickListener {

        private TextView tv_chanagecover;
        private TextView tv_cancle;
        private View mMenuView;

        public ChanageCoverPopupwindow(final Activity activity) {
            // With no activity the constructor returns before any content is set.
            if (activity == null) return;
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.grow_popupwindow_chanagecover, null);
            tv_chanagecover = (TextView) mMenuView.findViewById(R.id.grow_popu_changcover_tv);
            tv_cancle = (TextView) mMenuView.findViewById(R.id.grow_popu_cancle_tv);
            tv_chanagecover.setOnClickListener(this);
            tv_cancle.setOnClickListener(this);
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The panel's top edge separates the dimmed area from the panel. A finger
                    // lifted above it dismisses the popup, and every touch is consumed.
                    int y = mMenuView.findViewById(R.id.grow_popu_changcover_ll) == null ? 0 : mMenuView.findViewById(R.id.grow_popu_changcover_ll).getTop();
                    int eventY = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (eventY < y) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            // 设置SelectPicPopupWindow的View
            this.setContentView(mMenuView);
            // 设置SelectPicPopupWindow弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置SelectPicPopupWindow弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置SelectPicPopupWindow弹出窗体动画效果
            this.setAnimationStyle(R.style.popu2Style);
            //响应点击外部
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            //解决全屏遮罩
            this.setBackgroundDrawable(new BitmapDrawable());
            //监听关闭
            this.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (activity != null)
                        growNormalAdapter.setBackgroundAlpha(activity, 1f);
                }
            });
            if (activity != null)
                growNormalAdapter.setBackgroundAlpha(activity, 0.8f);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.grow_popu_changcover_tv:
                    checkPermission();
                    break;
                case R.id.grow_popu_cancle_tv:
                    dismiss();
                    break;
            }
        }
    }

    // Opens a content picker for images with request code 1, which onActivityResult treats as the
    // cover picker. The call goes through the fragment, so the result comes back to this fragment.
    private void updateCoverClick() {
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/*");
        /* 使用Intent.ACTION_GET_CONTENT这个Action */
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 1);
    }

    /**
     * 列表在顶部时刷新，否则滚动回顶部
     */
    public void checkHead() {
        if (mListView.getFirstVisiblePosition() == 0) {
            if (isRefresh || isMoving) return;
            AnimationDrawable drawable = (AnimationDrawable) mProgress.getDrawable();
            drawable.start();
            mProgress.setVisibility(View.VISIBLE);
            refreshList();
        } else {
            if (mListView != null) {
                // When more than ten rows down, the list first jumps to row 10, so the smooth
                // scroll to the top covers at most ten rows.
                if (mListView.getLastVisiblePosition() > 10) {
                    mListView.setSelection(10);
                }
                mListView.smoothScrollToPositionFromTop(0, 0);
            }
        }
    }

    //上传封面
    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(final List<FileBean>... params) {
            HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener() {
                @Override
                public void cumulative(long nowSize) {
                    LogUtil.Log_I("uplpad", String.valueOf(nowSize));
                }

                @Override
                public void progress(int progress) {
                    LogUtil.Log_I("uplpad", String.valueOf(progress));
                    publishProgress((long) progress);
                }
            };
            try {
                StringBuilder sb = new StringBuilder();
                sb.append(HttpRequestUrl.UPLOAD_URL)
                        .append("?userName=")
                        .append(User.userName)
                        .append("&utoken=")
                        .append(User.utoken);
                String requestUrl = sb.toString();
                String res = FileUpload.post(requestUrl, params[0], "utf-8",
                        listener);
                if (res != null && !TextUtils.isEmpty(res) && res.contains("errCode")) {
                    JSONObject jo = new JSONObject(res);
                    String errCode = jo.optString("errCode");
                    if (errCode.equals("0")) {
                        JSONArray uploadResultList = jo.getJSONArray("uploadResultList");

                        JSONObject obj = null;
                        obj = uploadResultList.getJSONObject(0);
                        String materialId = obj.optString("materialId");

                        updateCover(materialId);
                    }
                }
                return res;
            } catch (ConnectTimeoutException e) {
                handler.sendEmptyMessage(10003);
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                handler.sendEmptyMessage(10003);
                e.printStackTrace();
            } catch (HttpHostConnectException e) {
                handler.sendEmptyMessage(10001);
                e.printStackTrace();
            } catch (IllegalStateException e) {
                handler.sendEmptyMessage(10000);
                e.printStackTrace();
            } catch (SocketException e) {
                handler.sendEmptyMessage(10000);
                e.printStackTrace();
            } catch (Exception e) {
                handler.sendEmptyMessage(10000);
                e.printStackTrace();
            }

            return null;
        }

    }

    // Posts the new growCoverId to user/updateUser asynchronously. On errCode "0" the id travels
    // in a Message bundle, so the image is loaded on the handler's thread.
    private void updateCover(final String growCoverId) {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(Application.DOMAIN).append(Application.PROXY).append("user/updateUser")
                .append("?userName=").append(User.userName).append("&utoken=").append(User.utoken);
        String getUrl = sBuilder.toString();
        StringBuilder builder = new StringBuilder();
        String postStr = builder.append("growCoverId=").append(growCoverId).toString();
        try {
            HttpUtils.doPostAsyn(getUrl, postStr, new HttpUtils.CallBack() {
                @Override
                public void onRequestComplete(String result) {
                    if (result != null && !TextUtils.isEmpty(result) && result.contains("errCode")) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            String errCode = jo.optString("errCode");
                            if (errCode.equals("0")) {

                                Message msg = new Message();
                                msg.what = UPDATECOVER_OK;
                                Bundle bundle = new Bundle();
                                bundle.putString("growCoverId", "" + growCoverId);
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * handler
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HEADERREFRESH://头部刷新
                    LogUtil.Log_D("loadMore", "设置下拉刷新结束");
                    mMySwipeRefreshHelper.refreshComplete();
                    // After a refresh ends, the load-more footer is made visible again.
                    loadMoreHelper.setFooterVisibility(true);
                    break;
                case BOTREFRESH://加载完成
                    LogUtil.Log_D("loadMore", "上拉加载更多结束");
                    mMySwipeRefreshHelper.loadMoreComplete(true);
                    loadMoreHelper.setFooterVisibility(true);
                    break;
                case BOTREENDFRESH://加载完成，没有更多数据了
                    LogUtil.Log_D("loadMore", "上拉加载更多结束,没有更多数据");
                    // false means no more pages, so the footer shows the end of the feed.
                    mMySwipeRefreshHelper.loadMoreComplete(false);
                    loadMoreHelper.setFooterVisibility(true);
                    break;
                case NOT_PIC:
                    UI.showToast("请选择图片");
                    break;
                case UPDATE_OK:
                    LogUtil.Log_D("loadMoreloadMore", "-----6-----");
                    getUserInfo();
                    break;
                case UPDATECOVER_OK:
                    String growCoverId = msg.getData().getString("growCoverId");
                    // The cover URL is built from the id's big variant, then stored in both
                    // User.cover and coverUrl before it is loaded into the header.
                    User.cover = ImageUtil.getURL_big(growCoverId);
                    coverUrl = User.cover;
                    ImageLoaderUtils.getInstance().loadImageFromUrlNoPlaceHolder(activity, User.cover, grow_headerview_bg);
                    break;
                case 10000:
                case 10001:
                case 10003:
                    UI.showToast("数据访问异常，请稍候重试");
                    break;
                default:
                    break;
            }
        }
    };

    // Reloads the user's details. On errCode 0 they are saved through SPUtil and the header is
    // redrawn; other codes are ignored.
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        UserCGI.userDetail(params, reqUserSuccessListener(), reqUserErrorListener());
    }

    private Callback reqUserSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    int errCode = jo.optInt("errCode");
                    if (errCode != 0) {
                        return;
                    }
                    SPUtil.saveUser(jo);
                    firstGetUserInfoSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback reqUserErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                Common.errorCallback();
            }
        };
    }

    /**
     * 获取未读消息的数量
     */
    private void noReadCommentCount() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "7");
        MessageCGI.noReadCommentCount(params, noReadCommentCounttSuccessListener(), noReadCommentCountErrorListener());
    }

    private Callback noReadCommentCounttSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    String errCode = jo.getString("errCode");
                    if (!"0".equals(errCode)) return;
                    JSONObject obj = jo.getJSONObject("data");
                    if (obj == null) return;
                    int count = obj.getInt("count");
                    if (count > 0 && messageBeanList.size() > 0) {
                        messageBeanList.get(0).setNoReadCount(count);
                        growNormalAdapter.setData(messageBeanList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback noReadCommentCountErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                Common.errorCallback();
            }
        };
    }

    /**
     * 加载消息列表数据
     */
    private void getInterestMessageList() {
        if (isRefresh) {
            pageNum = 1;
        }
        // messageList is emptied before the request, so stopLoadMore skips its rollback when the
        // reply fails before a new page has been stored.
        messageList = new JSONArray();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "20");
        params.put("interest", "2");
        params.put("isMe", "4");
        MessageCGI.messageList(params, getMessageListSuccessListener(), getMessageListErrorListener());
    }

    // Handles a page reply. An empty feed gets a placeholder layout. Otherwise the items are
    // parsed and appended or replaced, the adapter is updated once the counters add up, and the
    // matching end message is sent. Any failure ends the pending refresh or load-more in
    // stopLoadMore.
    private Callback getMessageListSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                LogUtil.Log_D("loadMoreloadMore", "网络请求成功回调" + ",isMoving:" + isMoving);
                LogUtil.Log_D("getCahe", "---进行网络加载，第一个条目距顶部： " + headerView.getY());
                try {
                    JSONObject obj = jo.getJSONObject("data");
                    if (obj == null) {
                        stopLoadMore(msgIndex, dataLength);
                        return;
                    }

                    // totalCount is read before errCode, so a failed reply can still change it.
                    totalCount = obj.optInt("totalCount");
                    String errCode = jo.getString("errCode");

                    if ("0".equals(errCode)) {
                        noReadCommentCount();
                        // An empty feed shows the publish row, an empty placeholder bean with no
                        // typeVis, and the join item, with adapter mode 1. Load-more is disabled.
                        if (totalCount == 0) {
                            messageBeanList.clear();
                            addPublishButton();
                            MessageBean messageBean = new MessageBean();
                            messageBeanList.add(messageBean);
                            addJoinItem();
                            growNormalAdapter.setData(messageBeanList, 1);
                            mSwipeToLoadLayout.setRefreshing(false);
                            loadMoreHelper.setFooterVisibility(true);
                            mMySwipeRefreshHelper.setLoadMoreEnable(false);

                            if (isRefresh) {
                                isRefresh = false;
                                reLoadingView();
                            }

                        } else {
                            // A refresh that replaces rows resets both counters, so msgIndex plus
                            // continues starts again from 0.
                            if (isRefresh && messageBeanList.size() > 0) {
                                msgIndex = 0;
                                continues = 0;
                                messageBeanList.clear();
                            }

                            // messageList stays null when the reply has no "list" key, which leads
                            // to the empty-page branch below.
                            messageList = null;
                            if (obj.has("list")) {
                                messageList = obj.getJSONArray("list");
                                // Load-more adds the page length to dataLength. A first load or
                                // refresh clears the rows and sets dataLength to the page length
                                // plus one, the slot of the publish row at index 0.
                                if (isMoving) {
                                    dataLength += messageList.length();//message 长度及header
                                } else {
                                    //初次加载或下拉刷新走的流程，全部进这里
                                    messageBeanList.clear();
                                    dataLength = messageList.length() + 1;
                                    LogUtil.Log_D("loadMoreloadMore", "初次加载，本地集合长度等于请求集合长度, messageList长度：" + messageList.length());
                                    loadCache = false;
                                }
                            }

                            if (messageList != null && messageList.length() > 0) {
                                //上拉加载时，不会进入
                                if (!isMoving) {
                                    // Only a first load or refresh adds the publish row; pages
                                    // appended by load-more never do.
                                    addPublishButton();
                                }
                                // Each kept item raises msgIndex and each dropped one raises
                                // continues, so together they count the raw items processed.
                                for (int j = 0; j < messageList.length(); j++) {
                                    MessageBean messageBean = MessageDetail(j);
                                    if (messageBean != null && messageBean.getTypeVis() != null && !messageBean.getTypeVis().equals("other")) {
                                        messageBeanList.add(messageBean);
                                        msgIndex++;
                                    } else {
                                        continues++;
                                    }
                                }
                                LogUtil.Log_D("loadMoreloadMore", "msgIndex:" + msgIndex + "  continues: " + continues + "  dataLength:" + dataLength);
                                LogUtil.Log_D("loadMoreloadMore", "isMoving:" + isMoving + "  isRefresh:" + isRefresh);
                                // The adapter is updated only when every raw item since the last
                                // reset has been processed. Example: a refresh page of 20 with 2
                                // dropped gives 18 + 2 == 21 - 1.
                                if (msgIndex + continues == dataLength - 1) {
                                    // setData is posted through the handler, so the adapter only
                                    // changes on the handler's thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            growNormalAdapter.setData(messageBeanList);
                                            loadMoreHelper.setFooterVisibility(true);
                                            if (pageNum == 1)
                                                LogUtil.Log_D("getCahe", "---网络加载成功，第一个条目距顶部： " + headerView.getY());
                                        }
                                    });

                                    // HEADERREFRESH ends the pull state and shows the footer.
                                    // isRefresh is cleared so the next pull or load-more is
                                    // accepted.
                                    if (isRefresh) {
                                        Message msg = new Message();
                                        msg.what = HEADERREFRESH;
                                        handler.sendMessage(msg);
                                        isRefresh = false;
                                        reLoadingView();
                                    }

                                    if (isMoving) {
                                        Message msg = new Message();
                                        // This reports the end of the feed once the raw items
                                        // fetched, skipped ones included, reach totalCount.
                                        // Example: dataLength 46 gives 45 >= 45, so BOTREENDFRESH
                                        // is sent and the footer shows no more data. Otherwise
                                        // BOTREFRESH is sent.
                                        if (dataLength - 1 >= totalCount) {
                                            msg.what = BOTREENDFRESH;
                                        } else {
                                            msg.what = BOTREFRESH;
                                        }
                                        handler.sendMessage(msg);
                                        isMoving = false;
                                    }
                                    // This direct call runs before the handler message queued
                                    // above. When the message was BOTREENDFRESH, its later false
                                    // is the state that remains.
                                    mMySwipeRefreshHelper.loadMoreComplete(true);
                                }
                            } else {
                                // An empty page ends any load-more or refresh and closes the
                                // loading dialog.
                                if (isMoving) {
                                    isMoving = false;
                                    mMySwipeRefreshHelper.loadMoreComplete(true);
                                }

                                if (isRefresh) {
                                    isRefresh = false;
                                    mMySwipeRefreshHelper.refreshComplete();

                                    if (totalCount == 0) {
                                        messageBeanList.clear();
                                        addPublishButton();
                                        MessageBean messageBean = new MessageBean();
                                        messageBeanList.add(messageBean);
                                        growNormalAdapter.setData(messageBeanList, 1);
                                        UI.showToast("数据访问异常，请稍候重试");
                                    }
                                    reLoadingView();
                                }
                                UI.closeLoading();
                            }
                        }
                    } else {
                        // For a non-zero errCode the refresh or load-more is ended first, which
                        // clears both flags. The publish-only state
                        // replaces the list only when nothing is on screen yet.
                        stopLoadMore(msgIndex, dataLength);
                        if (isMoving) {
                            isMoving = false;
                        }
                        if (isRefresh) {
                            isRefresh = false;
                        }
                        // The publish-only layout replaces the list only when nothing is shown
                        // yet, and load-more is disabled.
                        if (totalCount <= 0 && messageBeanList.size() < 1) {
                            messageBeanList.clear();
                            addPublishButton();
                            LogUtil.Log_D("getItemViewType", "存入publish条目，messageBeanList.size():  " + messageBeanList.size());
                            growNormalAdapter.setData(messageBeanList, 1);
                            mSwipeToLoadLayout.setRefreshing(false);
                            loadMoreHelper.setFooterVisibility(true);
                            mMySwipeRefreshHelper.setLoadMoreEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopLoadMore(msgIndex, dataLength);
                } finally {
                    // UI.clear runs after every outcome, including exceptions.
                    UI.clear();
                }
            }
        };
    }

    // On a network error the shared error handler runs, and the pending refresh or load-more is
    // ended with the current counters.
    private Callback getMessageListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                Common.errorCallback();
                stopLoadMore(msgIndex, dataLength);
            }
        };
    }

    /**
     * 首位不是发布按钮时，添加发布按钮。
     */
    private void addPublishButton() {
        //首位为时间轴tag
        if (messageBeanList.size() > 1 && "0".equals(messageBeanList.get(0).getTypeVis())) {
            return;
        }
        MessageBean messageBean = new MessageBean();
        messageBean.setTypeVis("0");
        messageBeanList.add(0, messageBean);
    }

    // Appends the join row (typeVis "10"). Its text is the registration date formatted by
    // longToMM_dd, the user's duty, and the user's nickname.
    private void addJoinItem() {
        MessageBean messageBean = new MessageBean();
        String content =
                longToMM_dd(SPUtil.registerTime) + " " + User.duty + "开始在这里记录" + User.userNick + "成长的一点一滴";
        messageBean.setMsgContentText(content);
        messageBean.setTypeVis("10");
        messageBeanList.add(messageBean);
    }

    /**
     * 刷新数据列表中 对应position 的评论内容
     */
    private void refreshCommentList(int position, final int type) {
        String msgId = (messageBeanList.get(position).getMsgId() == null) ? "" :
                messageBeanList.get(position).getMsgId();
        String subjectId = (messageBeanList.get(position).getSubjectId() == null) ? ""
                : messageBeanList.get(position).getSubjectId();
        String activityId = (messageBeanList.get(position).getActivityId() == null) ?
                "" : messageBeanList.get(position).getActivityId();
        Map<String, String> map = new HashMap<>();
        map.put("msgId", "" + msgId);
        map.put("subjectId", "" + subjectId);
        map.put("activityId", "" + activityId);

        MessageCGI.activityCommentList(map, refreshCommentListSuccessListener(msgId, position, type), refreshCommentListErrorListener());
    }

    // Replaces the row's comments through setCommentMaterial if the position still exists, then
    // resets the adapter data on the handler's thread. An errCode other than "0" or a missing
    // "data" leaves the row unchanged.
    private Callback refreshCommentListSuccessListener(final String msgId, final int position, final int type) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    String errCode = jo.getString("errCode");
                    if (!"0".equals(errCode)) return;
                    JSONObject obj = jo.getJSONObject("data");
                    if (obj == null) return;
                    JSONArray list = new JSONArray();
                    if (obj.has("list")) {
                        list = obj.getJSONArray("list");//评论
                    }

                    if (messageBeanList.size() > position) {
                        MessageBean dataItem = messageBeanList.get(position);
                        setCommentMaterial(dataItem, list);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            growNormalAdapter.setData(messageBeanList);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback refreshCommentListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                Common.errorCallback();
            }
        };
    }

    /**
     * 隐藏消息内容，界面删除
     */
    private void hideMessage(MessageBean messageBean, final int position) {
        Map<String, String> params = new HashMap<>();
        String activityId = (messageBean.getActivityId() == null) ? "" : messageBean.getActivityId();
        String msgId = (messageBean.getMsgId() == null) ? "" : messageBean.getMsgId();
        String msgType = messageBean.getMsgType() == null ? "" : messageBean.getMsgType();
        params.put("msgId", msgId);
        params.put("activityId", activityId);
        params.put("msgType", msgType);
        MessageCGI.hideMessage(params, deleteMessageSuccessListener(position, false), deleteMessageErrorListener());
    }

    /**
     * 删除消息内容,界面删除
     */
    private void deleteMessage(MessageBean messageBean, final int position) {
        Map<String, String> params = new HashMap<>();
        String activityId = (messageBean.getActivityId() == null) ? "" : messageBean.getActivityId();
        String msgId = (messageBean.getMsgId() == null) ? "" : messageBean.getMsgId();
        String subjectId = (messageBean.getSubjectId() == null) ? "" : messageBean.getSubjectId();
        String msgType = messageBean.getMsgType() == null ? "" : messageBean.getMsgType();
        params.put("activityId", activityId);
        params.put("msgId", msgId);
        params.put("subjectId", subjectId);
        params.put("msgType", msgType);
        params.put("notRealDelete", "1");//1代表逻辑删除
        MessageCGI.deleteMessage(params, deleteMessageSuccessListener(position, true), deleteMessageErrorListener());
    }

    // On errCode "0" the row is removed and deleteCount goes up, so the end-of-feed checks expect
    // one item fewer. If no rows remain, a placeholder row and adapter mode 1 are shown. Other
    // codes show the server's "msg".
    private Callback deleteMessageSuccessListener(final int position, final boolean isDel) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    String errCode = jo.optString("errCode");
                    if ("0".equals(errCode)) {
                        UI.closeLoading();
                        if (isDel) {
                            UI.showToast("删除成功");
                        } else {
                            UI.showToast("屏蔽成功");
                        }

                        deleteCount++;
                        if (messageBeanList.size() > position) {
                            messageBeanList.remove(position);
                        }
                        if (messageBeanList.size() == 0) {
                            MessageBean messageBean = new MessageBean();
                            messageBeanList.add(messageBean);
                            msgIndex = 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    growNormalAdapter.setData(messageBeanList, 1);
                                }
                            });
                            isRefresh = false;
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    growNormalAdapter.setData(messageBeanList);
                                }
                            });
                        }
                    } else {
                        String errMsg = jo.optString("msg");
                        UI.showToast(errMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    UI.clear();
                }
            }
        };
    }

    private Callback deleteMessageErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                Common.errorCallback();
            }
        };
    }


    /**
     * 刷新数据列表中 对应position 的点赞内容
     */
    public void refreshThumbList(int position) {

        String msgId = (messageBeanList.get(position).getMsgId() == null) ? "" : messageBeanList.get(position).getMsgId();
        String subjectId = (messageBeanList.get(position).getSubjectId() == null) ? "" : messageBeanList.get(position).getSubjectId();
        String activityId = (messageBeanList.get(position).getActivityId() == null) ? "" : messageBeanList.get(position).getActivityId();
        Map<String, String> map = new HashMap<>();
        map.put("msgId", "" + msgId);
        map.put("subjectId", "" + subjectId);
        map.put("activityId", "" + activityId);
        MessageCGI.activityZanList(map, refreshThumbListSuccessListener(position), refreshCommentListErrorListener());
    }

    // On errCode "0" the row's thumbs are rebuilt with setThumbsList, then the adapter is
    // refreshed and a success toast is shown on the handler's thread.
    private Callback refreshThumbListSuccessListener(final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    String errCode = jo.getString("errCode");
                    if ("0".equals(errCode)) {
                        JSONObject obj = jo.getJSONObject("data");
                        if (obj == null) return;
                        JSONArray list = new JSONArray();
                        if (obj.has("list")) {
                            list = obj.getJSONArray("list");//点赞
                        }

                        if (messageBeanList.size() > position) {
                            MessageBean dataItem = messageBeanList.get(position);
                            setThumbsList(dataItem, list);
                        }
                        //刷新列表
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                growNormalAdapter.setData(messageBeanList);
                                UI.showToast("点赞成功");

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 编辑权限
     */
    private void editPermiss(MessageBean dataItem, final int position, int TYPE_WHOCANSEE) {
        List<String> materialStrList = new ArrayList<>();
        String msgContentText = (dataItem.getMsgContentText() == null) ? "" : dataItem.getMsgContentText();
        if (dataItem.getWebMaterialList() != null && dataItem.getWebMaterialList().size() > 0) {
            for (int w = 0; w < dataItem.getWebMaterialList().size(); w++) {
                try {
                    MessageBean.MaterialBean webBean = dataItem.getWebMaterialList().get(w);
                    if (webBean.getWebStr() != null) {
                        String urlJoin = (webBean.getWebStr() == null) ? "" : webBean.getWebStr();
                        materialStrList.add(urlJoin);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (dataItem.getMessageImgList() != null && dataItem.getMessageImgList().size() > 0) {
            for (int i = 0; i < dataItem.getMessageImgList().size(); i++) {
                try {
                    MessageBean.MaterialBean materialBean = dataItem.getMessageImgList().get(i);
                    if (materialBean != null && materialBean.getMaterialId() != null) {
                        String mid = materialBean.getMaterialId() == null ? "" : materialBean.getMaterialId();
                        materialStrList.add(mid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (dataItem.getMessageVideoList() != null && dataItem.getMessageVideoList().size() > 0) {
            for (int j = 0; j < dataItem.getMessageVideoList().size(); j++) {
                try {
                    MessageBean.MaterialBean videoBean = dataItem.getMessageVideoList().get(j);
                    if (videoBean != null && videoBean.getMaterialId() != null) {
                        String vid = videoBean.getMaterialId() == null ? "" : videoBean.getMaterialId();
                        materialStrList.add(vid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (dataItem.getMessageAudioList() != null && dataItem.getMessageAudioList().size() > 0) {
            for (int k = 0; k < dataItem.getMessageAudioList().size(); k++) {
                try {
                    MessageBean.MaterialBean audioBean = dataItem.getMessageAudioList().get(k);
                    if (audioBean != null && audioBean.getMaterialId() != null) {
                        String aid = audioBean.getMaterialId() == null ? "" : audioBean.getMaterialId();
                        materialStrList.add(aid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("msgContent", "" + msgContentText);
        map.put("msgType", "1");
        map.put("msgId", dataItem.getMsgId() == null ? "" : dataItem.getMsgId());

        map.put("isAllTeachers", "" + TYPE_WHOCANSEE);
        map.put("isAllParents", "" + TYPE_WHOCANSEE);
        MessageCGI.editMessage(map, materialStrList,
                editPermisspublishSuccess(materialStrList.size() > 0 ?
                        materialStrList.get(0) : "", position, TYPE_WHOCANSEE), editPermisspublishError());
    }

    // On errCode 0 the row's privacy becomes "2" when whocansee was 0 and "1" otherwise, and the
    // adapter is refreshed. Any other result shows the failure toast.
    private Callback editPermisspublishSuccess(String imagePath, final int position, final int whocansee) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {

                    if (jo.has("errCode") && jo.getInt("errCode") == 0) {
                        UI.showToast("修改权限成功");
                        LogUtil.Log_E("44", whocansee + "");
                        if (messageBeanList.size() > position) {
                            messageBeanList.get(position).setPrivacy(whocansee == 0 ? "2" : "1");
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    growNormalAdapter.setData(messageBeanList);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        UI.showToast("修改权限失败");
                    }
                } catch (JSONException e) {
                    UI.showToast("修改权限失败");
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback editPermisspublishError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast("修改权限失败");
            }
        };
    }

    /**
     * 发布
     */
    private Callback publishFail() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast("发布失败");
            }
        };
    }

    // On success the row's state is set to "2" and the adapter refreshed. The toast is shown
    // before the reply is inspected.
    private Callback publishSuccess(final int position) {

        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                UI.showToast("发布成功");//重新刷新该活动状态
                try {
                    if (messageBeanList.size() > position) {
                        messageBeanList.get(position).setState("2");
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            growNormalAdapter.setData(messageBeanList);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 获取messageDetail详情
     * 根据用户发布内容修改自己的数据源
     * notify
     */
    public void getMessageDetail(final String msgId) {
        if (msgId == null || msgId.isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        if (messageList == null || messageList.length() <= 0) {
            return;
        }

        for (int i = 0; i < messageBeanList.size(); i++) {
            if (messageBeanList == null || messageBeanList.size() <= 0)
                break;
            if (messageBeanList.get(i).getMsgId() == null)
                continue;
            if (messageBeanList.get(i).getMsgId().equals(msgId)) {
                params.put("msgId", msgId == null ? "" : msgId);
                MessageCGI.messageDetail(params, messageDetailSuccess(i), messageDetailError());
                break;
            }
        }
    }

    // Maps the detail reply with Gson and patches the bean at modifyPosition in the adapter's
    // data. Reference fields are copied only when non-null, while the fields passed through
    // String.valueOf or setters below are copied without checks.
    private Callback messageDetailSuccess(final int modifyPosition) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                if (jo == null) return;
                MessageBean messageBean = growNormalAdapter.getData().get(modifyPosition);
                String str = jo.toString();
                Gson gson = new Gson();
                MessageDetailBean messageDetailBean = gson.fromJson(str, MessageDetailBean.class);
                if (messageDetailBean.data != null) {
                    ContentBean detail = messageDetailBean.data.detail;
                    if (detail == null) return;

                    if (detail.activityId != null)
                        messageBean.setActivityId(String.valueOf(detail.activityId));

                    if (detail.channelId != null)
                        messageBean.setChannelId(String.valueOf(detail.channelId));

                    if (detail.channelName != null)
                        messageBean.setChannelName(detail.channelName);

                    if (detail.content != null)
                        messageBean.setContent(detail.content);

                    if (detail.crealName != null)
                        messageBean.setCrealName(detail.crealName);

                    if (detail.cuserDuty != null)
                        messageBean.setCuserDuty(detail.cuserDuty);

                    if (detail.cuserId != null)
                        messageBean.setCuserId(detail.cuserId);

                    if (detail.cuserImageId != null)
                        messageBean.setCuserImageId(detail.cuserImageId);

                    if (detail.cuserNick != null)
                        messageBean.setCuserNick(detail.cuserNick);

                    if (detail.isOneActivity != null)
                        messageBean.setIsOneActivity(detail.isOneActivity);

                    if (detail.location != null)
                        messageBean.setLocation(detail.location);

                    if (detail.msgId != null)
                        messageBean.setMsgId(String.valueOf(detail.msgId));

                    if (detail.msgContent != null)
                        messageBean.setMsgContentText(detail.msgContent);

                    if (detail.msgTitle != null)
                        messageBean.setMsgTitle(detail.msgTitle);

                    if (detail.privacy != null)
                        messageBean.setPrivacy(detail.privacy);

                    if (detail.shareUrl != null)
                        messageBean.setShareUrl(detail.shareUrl);

                    if (detail.subjectId != null)
                        messageBean.setSubjectId(detail.subjectId);

                    if (detail.subjectTitle != null)
                        messageBean.setSubjectTitle(detail.subjectTitle);

                    if (detail.thumbsUpFlag != null)
                        messageBean.setThumbsUpFlag(detail.thumbsUpFlag);

                    //图片
                    if (detail.materialId != null && !detail.materialId.isEmpty()) {
                        LogUtil.Log_D("MaterialId", "存入： " + detail.materialId);
                        messageBean.setMaterialId(detail.materialId);
                    } else if (detail.materials != null && detail.materials.size() > 0) {
                        LogUtil.Log_D("MaterialId", "存入： " + detail.materials.get(0).materialId);
                        if (detail.materials.get(0).materialId != null) {
                            messageBean.setMaterialId(detail.materials.get(0).materialId);
                        } else if (detail.materials.size() > 1) {
                            if (detail.materials.get(1).materialId != null) {
                                messageBean.setMaterialId(detail.materials.get(1).materialId);
                            }
                        }
                    } else {//没有素材时清空素材相关数据
                        messageBean.setMaterialId("");
                        messageBean.setMessageAudioList(null);
                        messageBean.setMessageImgList(null);
                        messageBean.setMessageVideoList(null);
                        messageBean.setMessagePic(null);
                    }

                    messageBean.setMsgType(String.valueOf(detail.msgType));
                    messageBean.setAllowShare(String.valueOf(detail.allowShare));
                    messageBean.setLlCount(String.valueOf(detail.llCount));
                    messageBean.setIsDel(String.valueOf(detail.isDel));
                    messageBean.setUserType(String.valueOf(detail.userType));
                    messageBean.setEmojiType(String.valueOf(detail.emojiType));
                    messageBean.setDzCount(String.valueOf(detail.dzCount));
                    messageBean.setState(String.valueOf(detail.state));
                    messageBean.setPlCount(String.valueOf(detail.plCount));
                    messageBean.setSxCount(detail.sxCount);
                    messageBean.setSchoolId(detail.schoolId);
                    messageBean.setLastUpdateTime(detail.lastUpdateTime);
                    messageBean.setHasInterest(detail.hasInterest);
                    messageBean.setCreateTime(detail.createTime);
                    messageBean.setClassId(detail.classId);
                    messageBean.setChannelType(detail.channelType);

                    //处理评论列表数据
                    if (detail.commentList != null && detail.commentList.size() > 0) {
                        List<MessageBean.CommentBean> commentList = new ArrayList<>();
                        for (int j = 0; j < detail.commentList.size(); j++) {
                            CommentBean cmm = detail.commentList.get(j);
                            MessageBean.CommentBean commentItem = new MessageBean.CommentBean();
                            commentItem.setToUserNick(cmm.toUserNick);
                            commentItem.setToRealName(cmm.toRealName);
                            commentItem.setFromUserImageId(cmm.fromUserImageId);
                            commentItem.setFromUserId(cmm.fromUserId);
                            commentItem.setIsDel(cmm.isDel);
                            commentItem.setFromUserNick(cmm.fromUserNick);
                            commentItem.setMsgId(cmm.msgId);
                            commentItem.setCommentContent(cmm.commentContent);
                            commentItem.setType(String.valueOf(cmm.type));
                            commentItem.setCommentTime(cmm.commentTime);
                            commentItem.setToUserId(cmm.toUserId);
                            commentItem.setSubjectId(cmm.subjectId);
                            commentItem.setActivityId(cmm.activityId);
                            commentItem.setCommentId(cmm.commentId);
                            commentItem.setSchoolName(cmm.schoolName);
                            commentItem.setFromRealName(cmm.fromRealName);
                            if (cmm.type == 2) {
                                commentItem.setCommentboxType("2");
                            } else if (cmm.type == 10) {
                                commentItem.setCommentboxType("5");
                            } else if (cmm.toRealName == null || TextUtils.isEmpty(cmm.toRealName) ||
                                    cmm.toRealName.equals("null")) {
                                commentItem.setCommentboxType("1");
                            } else {
                                commentItem.setCommentboxType("3");
                            }
                            commentList.add(commentItem);
                        }
                        messageBean.setCommentList(commentList);
                    }
                    //处理点赞列表数据
                    if (detail.thumbsList != null && detail.thumbsList.size() > 0)
                        messageBean.setThumbs(detail.thumbsList);
                    //处理 materials 素材数据
                    if (detail.materials != null && detail.materials.size() > 0) {
                        List<MessageBean.MaterialBean> materialList = new ArrayList<>();
                        for (int k = 0; k < detail.materials.size(); k++) {
                            MaterialBean material = detail.materials.get(k);
                            MessageBean.MaterialBean materialItem = new MessageBean.MaterialBean();
                            materialItem.setMaterialName(material.materialName);
                            materialItem.setHeight(material.height);
                            materialItem.setWidth(material.width);
                            materialItem.setHasCollected(String.valueOf(material.hasCollected));
                            materialItem.setMaterialType(String.valueOf(material.materialType));
                            materialItem.setMaterialId(material.materialId);
                            materialItem.setDuration(material.duration);
                            materialList.add(materialItem);
                        }
                        LogUtil.Log_D("MOREIMG", "添加素材数量： " + materialList.size() + " position: "
                                + modifyPosition);
                        messageBean.setMaterials(materialList);
                        //处理素材类型
                        imgMaterial = new ArrayList<>();
                        videoMaterial = new ArrayList<>();
                        audioMaterial = new ArrayList<>();
                        webMaterial = new ArrayList<>();

                        setChangeDataByMaterialType(messageBean, imgMaterial, videoMaterial, audioMaterial, webMaterial);
                        //根据素材类型选择展示类型
                        if (imgMaterial.size() > 0 && webMaterial.size() > 0) {
                            messageBean.setTypeVis("9");
                            messageBean.setWebMaterialList(webMaterial);
                            if (imgMaterial.size() == 1) {
                                messageBean.setMessagePic(imgMaterial.get(0).getMaterialPic());
                                messageBean.setMessagePicHeight(imgMaterial.get(0).getHeight());
                                messageBean.setMessagePicWidth(imgMaterial.get(0).getWidth());
                                messageBean.setMessageImgList(imgMaterial);
                            } else {
                                messageBean.setMessageImgList(imgMaterial);
                            }
                        } else if ((imgMaterial.size() == 1 && videoMaterial.size() > 0) || (imgMaterial.size() == 1 && audioMaterial.size() > 0)
                                || (audioMaterial.size() > 0 && videoMaterial.size() > 0)) {
                            messageBean.setTypeVis("7");
                            if (imgMaterial.size() > 0) {
                                messageBean.setMessagePic(imgMaterial.get(0).getMaterialPic());
                                messageBean.setMessagePicHeight(imgMaterial.get(0).getHeight());
                                messageBean.setMessagePicWidth(imgMaterial.get(0).getWidth());
                            }
                            messageBean.setMessageImgList(imgMaterial);
                            messageBean.setMessageAudioList(audioMaterial);
                            messageBean.setMessageVideoList(videoMaterial);
                        } else if ((imgMaterial.size() > 1 && videoMaterial.size() > 0) || (videoMaterial.size() > 0 && audioMaterial.size() > 0) ||
                                (imgMaterial.size() > 1 && audioMaterial.size() > 0)) {
                            messageBean.setTypeVis("7");
                            messageBean.setMessageImgList(imgMaterial);
                            messageBean.setMessageAudioList(audioMaterial);
                            messageBean.setMessageVideoList(videoMaterial);
                        } else if (imgMaterial.size() > 1) {
                            messageBean.setTypeVis("2");
                            messageBean.setType("102");
                            messageBean.setMessageImgList(imgMaterial);

                        } else if (imgMaterial.size() == 1) {
                            messageBean.setTypeVis("1");
                            messageBean.setType("101");
                            messageBean.setMessagePic(imgMaterial.get(0).getMaterialPic());
                            messageBean.setMessagePicHeight(imgMaterial.get(0).getHeight());
                            messageBean.setMessagePicWidth(imgMaterial.get(0).getWidth());
                            messageBean.setMessageImgList(imgMaterial);
                        } else if (videoMaterial.size() > 0) {
                            messageBean.setTypeVis("6");
                            messageBean.setType("104");
                            messageBean.setMessageVideoList(videoMaterial);

                        } else if (audioMaterial.size() > 0) {
                            messageBean.setTypeVis("5");
                            messageBean.setType("103");
                            messageBean.setMessageAudioList(audioMaterial);
                        }
                    }
                }
                // The bean was changed in place, so notifyDataSetChanged is enough to redraw it.
                growNormalAdapter.notifyDataSetChanged();//刷新数据
            }
        };
    }

    private Callback messageDetailError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
            }
        };
    }

    // Opens the screen that matches the row. Album and course types open a WebViewActivity with
    // musicAlbumUrl, type "56" opens the weekly plan for a result, types "51" and "52" open
    // DetailActivity with an isFlag mode, and other rows with a URL open a web view.
    private void clickSubjectLayout(MessageBean messageBean) throws JSONException {
        Activity activity = this.activity;
        String msgType = messageBean.getMsgType() == null ? "" : messageBean.getMsgType();
        String activityId = messageBean.getActivityId() == null ? "" : messageBean.getActivityId();
        String subjectId = messageBean.getSubjectId() == null ? "" : messageBean.getSubjectId();
        String msgId = messageBean.getMsgId() == null ? "" : messageBean.getMsgId();
        String urlStr = messageBean.getUrlStr() == null ? "" : messageBean.getUrlStr();
        String module = messageBean.getModule() == null ? "" : messageBean.getModule();
        String activityType = messageBean.getActivityType() == null ? "" : messageBean.getActivityType();
        boolean music = "53".equals(msgType);
        boolean childWeekBook = "54".equals(msgType);
        boolean englishWeekBook = "55".equals(msgType);
        if (music) {  //相册
            Bundle bundle = new Bundle();
            bundle.putString("url", messageBean.getMusicAlbumUrl());
            bundle.putString("activityId", activityId);
            bundle.putString("activityType", activityType);
            // The fallback title "新建相册" is used only when activityTitle is null; MessageDetail
            // stores "" when the field is missing.
            bundle.putString("title", (messageBean.getActivityTitle() == null ? "新建相册" : messageBean.getActivityTitle()));
            bundle.putString("isMe", "true");
            if (activity != null) {
                Common.locationActivity(activity, WebViewActivity.class, bundle);
            }
        } else if (childWeekBook || englishWeekBook) {  //悠课  和成长手册
            Bundle bundle = new Bundle();
            bundle.putString("url", messageBean.getMusicAlbumUrl());
            bundle.putString("activityId", activityId);
            String title = "成长手册";
            if (childWeekBook) {
                title = "悠课";
                bundle.putString("isMe", "true");
            }
            bundle.putString("title", title);
            bundle.putString("activityId", activityId);
            bundle.putString("fromAct", "GrowFragment");
            if (activity != null)
                Common.locationActivity(activity, WebViewActivity.class, bundle);
        } else if ("56".equals(msgType)) {//打开一周计划
            Bundle bundle = new Bundle();
            bundle.putString("weeklyPlan", "detail");
            bundle.putString("subjectId", subjectId);
            bundle.putString("fromActivity", "MyFragmentChild");
            if (activity != null)
                Common.locationActivityForResult(activity, WeeklyPlanActivity.class, bundle, COPY_ACTIVITY_CODE);
        }
        //52是活动，51是专题
        else if (msgType.equals("52") || msgType.equals("51")) {
            Bundle bundle = new Bundle();
            bundle.putString("activityId", activityId);
            bundle.putString("msgId", msgId);

            //isFlag-- 活动参与状态 ActHasDataAct--参加后状态    InviteAct--确认是否参加状态
            bundle.putString("subjectId", subjectId);

            // Rows carrying a subject module open in "ActHasDataAct" mode. Other rows pick the
            // mode from activityType: "6" notice, "15" or "21" detail, "20" invite, "22" vote. Any
            // other activityType falls back to "ActHasDataAct".
            boolean ActHasDataAct = "subjectActivityDetail".equals(module) || "subjectDetail".equals(module);
            if (ActHasDataAct) {
                bundle.putString("isFlag", "ActHasDataAct");
            } else {
                if ("6".equals(activityType)) {  //公告
                    bundle.putString("isFlag", "NoticeAct");
                } else if ("15".equals(activityType) || "21".equals(activityType)) {  //普通活动15
                    bundle.putString("isFlag", "DetailAct");
                } else if ("20".equals(activityType)) {//邀请
                    bundle.putString("isFlag", "InviteAct");
                } else if ("22".equals(activityType)) {//投票
                    bundle.putString("isVote", "true");
                    bundle.putString("isFlag", "DetailAct");
                } else {
                    bundle.putString("isFlag", "ActHasDataAct");
                }
            }
            if (activity != null)
                Common.locationActivity(activity, DetailActivity.class, bundle);

        } else if (!"".equals(urlStr)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", urlStr);
            String isMusicAlbum = messageBean.getIsMusicAlbum() != null ? messageBean.getIsMusicAlbum() : "";
            bundle.putString("isMusicAlbum", isMusicAlbum);
            if (activity != null)
                Common.locationActivity(activity, WebViewActivity.class, bundle);
        }
    }

    /**
     * 精确到 分
     *
     * 时间戳转字符串 yyyy年MM月dd日 HH:mm
     */
    public String longToMM_dd_HHmm(long when) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(new Date(when));
    }

    /**
     * 时间戳转为字符串 格式yyyy年MM月dd日
     */
    public String longToMM_dd(long when) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(new Date(when));
    }

    /**
     * 获得用户信息成功
     */
    public void firstGetUserInfoSuccess() {
        //加载用户信息
        setUserInfo();
        if (Application.schoolId != -1) {
            List<SchoolInfoBean> schoolInfoBeen = User.schoolInfos;
            for (int i = 0; i < schoolInfoBeen.size(); i++) {
                if (schoolInfoBeen.get(i).schoolId == Application.schoolId &&
                        schoolInfoBeen.get(i).schoolChannelName != null) {
                    if ("1".equals(schoolInfoBeen.get(i).hasJoinSchool)) {
                        mGuideDialog = new GuideDialog(activity);
                        mGuideDialog.setSchoolInfo(schoolInfoBeen.get(i));
                        mGuideDialog.show();
                    } else {
                        LogUtil.Log_D("GUIDEDIALOG", " hasJoinSchool为1");
                    }
                    Application.schoolId = -1;
                    break;
                }
            }
        }
    }

    // Shows the nickname without the duty text in it, unless the duty is at the very start.
    // Example: nick "XY妈妈" and duty "妈妈" give "XY". An empty duty or a nickname that starts with
    // it is shown unchanged.
    public void setUserInfo() {

        //个人中心，家长
        String nick = User.userNick;
        String duty = User.duty;
        String result = "";
        int pos = 0;
        if (nick.contains(duty)) {
            pos = nick.indexOf(duty);
        }
        int length = nick.length();
        int dutyLength = duty.length();
        if (pos != 0) {
            if (nick.length() > pos && nick.length() >= pos + dutyLength) {
                result = nick.substring(0, pos) + nick.substring(pos + dutyLength, length);
            } else {
                result = "";
            }
        } else {
            result = nick;
        }

        grow_tv_identity.setText(result);
        LogUtil.Log_D("ImageLoaderUtils", "url:  " + User.headPic);
        ImageLoaderUtils.getInstance().loadHeadImageFromUrl(activity, User.headPic, grow_iv_headPic);
        // The cover URL is stored as a view tag, so the image is loaded again only when the URL
        // changes. The tag "normal" marks the default drawable.
        if (User.cover != null && !User.cover.isEmpty()) {
            if (!User.cover.equals(grow_headerview_bg.getTag(R.id.tag_cover))) {
                ImageLoaderUtils.getInstance().loadImageFromUrlNoPlaceHolder(activity, User.cover, grow_headerview_bg);
                grow_headerview_bg.setTag(R.id.tag_cover, User.cover);
            }
        } else {
            if (!"normal".equals(grow_headerview_bg.getTag(R.id.tag_cover))) {
                ImageLoaderUtils.getInstance().loadImageFromResource(activity, R.drawable.grow_drawable_headerbg, grow_headerview_bg);
                grow_headerview_bg.setTag(R.id.tag_cover, "normal");
            }
        }
        //都取得最新首页图
        coverUrl = User.cover;

    }

    /**
     * 班级入口展示
     */
    private void getClassData() {
        List<ClassBean> channelList = ClassManager.getInstance().getClassList();
        int noReadTotal = ClassManager.getInstance().getNoReadTotal();
        if (channelList == null || channelList.size() == 0) {
            setClassVisible(false, 0);
        } else {
            setClassVisible(true, noReadTotal < 99 ? noReadTotal : 99);
        }
    }

    /**
     * 首页设置 mRl_class 的visible
     */
    private void setClassVisible(boolean visible, int count) {
        RelativeLayout.LayoutParams header_iv_family_params = (RelativeLayout.LayoutParams) header_iv_family.getLayoutParams();
        RelativeLayout.LayoutParams header_iv_teacher_params = (RelativeLayout.LayoutParams) header_iv_teacher.getLayoutParams();
        RelativeLayout.LayoutParams mRl_guide_params = (RelativeLayout.LayoutParams) mRl_guide.getLayoutParams();
        if (visible) {
            header_iv_family_params.setMargins(0, 0, Common.Dp2Px(getContext(), 120), 0);
            header_iv_teacher_params.setMargins(0, 0, Common.Dp2Px(getContext(), 70), 0);
            mRl_guide_params.setMargins(0, Common.dp2px(90), Common.dp2px(50), 0);
            mRl_class.setVisibility(View.VISIBLE);
            if (count > 0) {
                mTv_class_noreadcount.setVisibility(View.VISIBLE);
                mTv_class_noreadcount.setText(String.valueOf(count));
            } else {
                mTv_class_noreadcount.setVisibility(View.GONE);
            }
        } else {
            mRl_class.setVisibility(View.GONE);
            header_iv_family_params.setMargins(0, 0, Common.Dp2Px(getContext(), 70), 0);
            header_iv_teacher_params.setMargins(0, 0, Common.Dp2Px
                    (getContext(), 20), 0);
            mRl_guide_params.setMargins(0, Common.dp2px(90), 0, 0);
        }
        header_iv_family.setLayoutParams(header_iv_family_params);
        header_iv_teacher.setLayoutParams(header_iv_teacher_params);
        mRl_guide.setLayoutParams(mRl_guide_params);
    }

    // Resets the header to the default cover and avatar and clears the identity text. The adapter
    // receives a new empty list in mode 1, while the publish row goes into messageBeanList, and
    // load-more is disabled.
    private void clearInfo() {
        List<MessageBean> list = new LinkedList<>();
        list.clear();
        //为空，添加发布按钮
        addPublishButton();
        grow_headerview_bg.setBackgroundResource(R.drawable.grow_drawable_headerbg);
        grow_headerview_bg.setTag(R.id.tag_cover, "normal");
        grow_iv_headPic.setImageResource(R.drawable.common_drawable_pictures_no_head);
        grow_tv_identity.setText("");
        growNormalAdapter.setData(list, 1);
        mSwipeToLoadLayout.setRefreshing(false);
        loadMoreHelper.setFooterVisibility(true);
        mMySwipeRefreshHelper.setLoadMoreEnable(false);
    }

    // A single class is marked read and opened directly with a slide-in animation. Several classes
    // open the chooser with openMode 2. None hides the entry.
    private void openNewsClassDetail() {
        List<ClassBean> channelList = ClassManager.getInstance().getClassList();
        if (channelList == null || channelList.size() == 0) {
            setClassVisible(false, 0);
        } else {
            if (channelList.size() == 1) {
                ClassBean classBean = channelList.get(0);
                //设置已读
                ClassManager.getInstance().onClassClick(classBean.channelId);

                Bundle bundle = new Bundle();
                bundle.putLong("channelId", classBean.channelId);
                bundle.putString("channelName", classBean.channelName);
                Common.locationActivity(getActivity(), ClassDetailActivity.class, bundle);
                getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("openMode", 2);
                Common.locationActivity(getActivity(), ShowBabyPartInActivity.class, bundle);
            }

        }
    }

    //申请读取存储权限
    private void checkPermission() {
        MPermission.requestPermission(this, this, 100, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }


    @Override
    public void onPermissionGrant(int requestCode, List<String> permissions) {
        updateCoverClick();
    }

    /*******************************************
     *  MPermission 回调
     ********************************************/
    @Override
    public void onPermissionDenied(int requestCode, List<String> deniedPermissions, List<String> deniedClickNoMindPermissions) {
        UI.showToast("请开启读取存储权限");
    }

    @Override
    public void onPermissionExplain(int requestCode, List<String> explainPermissions) {
        UI.showToast("更换封面功能需要读取存储权限");
    }


    /*******************************************
     * 判断是否开启了通知栏
     ********************************************/
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkNotificationPermissions() {
        boolean hasPermisssion = isNotificationEnabled(activity);
        LogUtil.Log_D("checkNotification", "----hasPermissions: " + hasPermisssion);
        if (!hasPermisssion) {
            UI.ConfirmOptions confirmOptionsChoose = new UI.ConfirmOptions();
            confirmOptionsChoose.title = "通知权限未打开";
            confirmOptionsChoose.content = "您需要在系统设置中打开通知权限才可以接收到新消息的推送";
            confirmOptionsChoose.btnNoText = "取消";
            confirmOptionsChoose.btnYesText = "去设置";
            confirmOptionsChoose.btnYesClick = new Callback() {
                @Override
                public void run() {
                    try {
                        goToSettingIntent(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UI.closeConfirm();
                }
            };
            UI.showConfirm(confirmOptionsChoose);
        }
    }


    /**
     * 通过反射判断通知权限是否开启
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument to Field.get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    // Opens the system details page for this package. FLAG_ACTIVITY_NEW_TASK lets it start from a
    // context that is not an activity.
    public static void goToSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }


    // Receives MessageEvent posts on the main thread and ignores them.
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent event) {
    }

    // Only the "classListChange" message is acted on: it redraws the class entry from
    // ClassManager.
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(ClassMsgEvent event) {
        if (event == null || event.getMessage() == null) {
            return;
        }

        if ("classListChange".equals(event.getMessage())) {
            getClassData();
        }
    }

}
