/*
 * Shows a paged feed of the user's messages under a cover header that stretches, moves and fades
 * as the list scrolls, and handles each row's actions: zan, comments, sharing, editing, hiding or
 * deleting, audio playback, and image or video viewing. Control arrives through lifecycle
 * callbacks, the list and header listeners this fragment registers on itself, activity results, a
 * refresh broadcast and EventBus events. Most actions send a MessageCGI or UserCGI request whose
 * callback updates messageList in place and notifies the adapter. GrowRecordAdapter holds the same
 * list, so adapter positions and list indexes are converted with getItemPosition and
 * getDataPosition.
 */
package com.cyterex.kindergartenParents.myres.newgrow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.utils.SPUtil;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.common.widget.GuideDialog;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.newgrow.bean.CommentResponse;
import com.cyterex.kindergartenParents.myres.newgrow.bean.GrowRecordBean;
import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;
import com.cyterex.kindergartenParents.myres.theme.ThemePageActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;
import com.cyterex.kindergartenParents.utils.MediaPlayerUtil;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.ScreenUtils;
import com.cyterex.kindergartenParents.utils.ThreadPoolUtils;
import com.cyterex.kindergartenParents.utils.WorkTask;
import com.cyterex.kindergartenParents.view.recyclerview.ARecyclerView;
import com.cyterex.kindergartenParents.view.recyclerview.RefreshLoadRecyclerView;
import com.cyterex.kindergartenParents.view.recyclerview.head.EmptyHeadView;
import com.cyterex.kindergartenParents.view.recyclerview.listener.AFootChangeListener;
import com.cyterex.kindergartenParents.view.recyclerview.listener.AHeadChangeListener;
import com.cyterex.kindergartenParents.view.recyclerview.listener.ARecyclerViewListener;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseHeaderView;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The six interfaces let the recycler view, its head view, its footer and GrowRecordAdapter call
 * back into this one object, so every callback reads and writes the same messageList,
 * playingPosition and clickBean.
 */
public class GrowRecordFragment extends Fragment implements RefreshLoadRecyclerView.OnRefreshLoadListener, BaseHeaderView.OnHeaderChangeListener, ARecyclerViewListener, AHeadChangeListener, GrowRecordClickListener, AFootChangeListener {
    /**
     * Set in onAttach and cleared in onDetach; getMyActivity tries it first and then falls back to
     * getActivity() and Application.getActivity().
     */
    private Activity mActivity;
    /**
     * The row most recently opened through the image browser or clickToActivity. When the browser
     * returns with REQUEST_CODE_CLICK_ACTIVITY, that message's detail is fetched again and
     * replaces the row.
     */
    private MessageBean clickBean;
    private View rootView;

    //数据
    private List<MessageBean> messageList = new LinkedList<>();

    //行为记录
    private Map<String, Integer> recordMsgBehaviorMap = new HashMap<>();

    //Adapter
    private GrowRecordAdapter adapter;

    //支持headView，footView，recyclerview
    private ARecyclerView mRecyclerView;

    //自定义头部
    private EmptyHeadView mHeadView;

    //列表布局
    private LinearLayoutManager mLayoutManager;

    //分页页码
    private int pageNum = 1;

    //请求码
    private final int REQUEST_CODE_CLICK_ACTIVITY = 100;
    /**
     * onActivityResult compares these two codes against the result code, not the request code, so
     * AddCommentActivity is expected to finish with one of them as its result.
     */
    private final int REQUEST_CODE_COMMENT_BUTTON = 101;
    private final int REQUEST_CODE_COMMENT_OTHER = 102;
    /**
     * A RESULT_OK result with this request code must carry an image Uri in its data; the image is
     * handed to mGuideDialog.
     */
    private final int REQUEST_CODE_GUIDE_SUCCESS = 123;
    /**
     * -1 means no audio row is active. Otherwise it is the messageList index, not the adapter
     * position, of the row whose first material has isPlaying set.
     */
    private int playingPosition = -1;//播放的位置

    //顶部刷新图标
    private ImageView mRefresh;

    /**
     * Holds the latest slide animator of the refresh icon; startRefreshAnimation and
     * stopRefreshAnimation each replace it with a new one.
     */
    private ObjectAnimator mRefreshAnimation;

    //头部
    private RelativeLayout mRl_header;
    /**
     * mTopBackground and fl_bg are always moved together, by onScrolled and onAutoScroll, and
     * resized together, by setTopHeight.
     */
    private ImageView mTopBackground;
    private FrameLayout fl_bg;

    //浮动栏
    private RelativeLayout mRl_flowbar;
    /**
     * The publish button, title, divider and mStatus are faded as one group by the scroll
     * listener, so all four always share the same alpha.
     */
    private ImageView mIv_flowbar_publish;
    private TextView mTv_flowbar_title;
    private View mLine;
    /**
     * Given the status bar's height in initStatusBar, so the floating bar below it starts beneath
     * the system status bar.
     */
    private View mStatus;

    /**
     * Null until school info with hasJoinSchool equal to "1" arrives, through
     * firstGetUserInfoSuccess or an EventBus event. onActivityResult checks it for null before
     * passing a picked image.
     */
    private GuideDialog mGuideDialog;
    /**
     * Copied from User.cover each time setTopBackground runs.
     */
    private String coverUrl;//成长封面

    //滑动变化使用
    private int mTopBackgroundHeight;//resize top height distance

    //发布完成后的刷新广播
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fired by a broadcast with action "com.kindergartenParent.growFragment", registered
            // in onViewCreated. It starts the list's pull-to-refresh animation and does not fetch
            // anything directly.
            mRecyclerView.startRefresh();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caching the host here gives getMyActivity a reference before any callback can run.
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, getMyActivity skips this field and tries getActivity() and then
        // Application.getActivity().
        mActivity = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_newgrow, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both registrations are undone in onDestroy, not onDestroyView. If the view were created
        // twice without a destroy in between, EventBus.register would be reached a second time for
        // the same subscriber.
        EventBus.getDefault().register(this);
        getMyActivity().registerReceiver(mRefreshReceiver, new IntentFilter("com.kindergartenParent.growFragment"));
        // initView must run before initData, because the cache replay and the network callbacks
        // started by initData use adapter and mRecyclerView.
        initView();
        initData();

        // Only schedules the notification-permission check. The check itself runs one second
        // later, after the first layout.
        checkSDKVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice note first, so playback does not continue while the fragment is not in
        // the foreground.
        stopAudio();

        // findViewByPosition returns null when position 0 is not laid out, for example after
        // scrolling down. In that case the guide view is left alone.
        View headerRow = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(0);
        if (headerRow != null) {
            headerRow.findViewById(R.id.grow_rl_guide).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getMyActivity is used because onDestroy runs before onDetach, so mActivity is normally
        // still set at this point.
        EventBus.getDefault().unregister(this);
        getMyActivity().unregisterReceiver(mRefreshReceiver);
    }

    /**
     * dialog有可能在生命周期内获取不到activity，所以这里时时检测
     *
     * @return activity 对象
     */
    private Activity getMyActivity() {
        // Tried in this order: the instance cached by onAttach, the current host, then the
        // activity kept by Application.
        return mActivity != null ? mActivity : getActivity() != null ? getActivity() : Application.getActivity();
    }

    private void initView() {
        mRecyclerView = rootView.findViewById(R.id.newgrow_layout_recyclerview);
        // Turns off the recycler view's change animation. The many single-row notifyItemChanged
        // calls with payloads then rebind in place.
        mRecyclerView.setSupportsChangeAnimations(false);
        mRecyclerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getMyActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Read back from the view, the same way getFirstVisiblePosition, checkHead and the scroll
        // listener re-read it when the field is null.
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        //headView
        mHeadView = new EmptyHeadView(getMyActivity());
        // The head view reports pull distance through onChangeHeight and taps on its publish entry
        // through clickPublish.
        mRecyclerView.setHeadView(mHeadView);
        mHeadView.setAHeadChangeListener(this);

        // The adapter keeps this exact list instance. Every change to messageList below must be
        // followed by a notify call, or the visible rows go stale.
        adapter = new GrowRecordAdapter(messageList);
        adapter.setGrowRecordClickListener(this);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setARecyclerViewListener(this);
        // Load-more stays off until the first successful response, when dealChannelDataAnimation
        // turns it on.
        mRecyclerView.setLoadEnable(false);

        //enable footChangeListener
        mRecyclerView.setFootBackground(Color.parseColor("#F8F6F8"));
        mRecyclerView.setAFootChangeListener(this);

        //UI
        mRefresh = rootView.findViewById(R.id.grow_header_iv_refresh);
        mRl_header = rootView.findViewById(R.id.rl_header);
        mTopBackground = rootView.findViewById(R.id.grow_header_bg);
        fl_bg = rootView.findViewById(R.id.grow_header_fl_bg);

        //浮动栏
        mRl_flowbar = rootView.findViewById(R.id.flow_bar);
        mIv_flowbar_publish = rootView.findViewById(R.id.grow_flowbar_ib_publish);
        mTv_flowbar_title = rootView.findViewById(R.id.grow_flowbar_tv_me);
        mLine = rootView.findViewById(R.id.grow_flowbar_view_line);
        mStatus = rootView.findViewById(R.id.grow_status);

        // Order matters: initStatusBar uses the views found above, and initTopHeightBackground
        // sets mTopBackgroundHeight, which the listener added by initScrollChanged divides by.
        initStatusBar();
        initTopHeightBackground();
        initScrollChanged();
    }


    /**
     * 状态栏控件初始化
     */
    private void initStatusBar() {

        //点击发布
        mIv_flowbar_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true means a publish with no source, opening PublishDynamicActivity directly;
                // the header's clickPublish uses false instead.
                publish(true);
            }
        });
        mIv_flowbar_publish.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                publish(true);
                return false;
            }
        });

        //状态栏初始化
        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams layoutParams = mStatus.getLayoutParams();
        layoutParams.height = statusBarHeight;
        // The cast assumes mStatus sits inside a RelativeLayout; any other parent type makes this
        // line throw ClassCastException.
        mStatus.setLayoutParams((RelativeLayout.LayoutParams) layoutParams);
    }

    private void initTopHeightBackground() {
        WindowManager wm = (WindowManager) getMyActivity().getSystemService(Context.WINDOW_SERVICE);
        // The header is 36% of the display height. On a 1920-pixel-tall display: 1920 × 0.36 =
        // 691.2, truncated to 691 pixels. This becomes the base height for onChangeHeight and the
        // scroll fade.
        mTopBackgroundHeight = (int) (wm.getDefaultDisplay().getHeight() * 0.36f);
        setTopHeight(mTopBackgroundHeight);
    }

    private void initScrollChanged() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            LinearLayoutManager layoutManager;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The whole header effect runs only while the adapter reports inTop; at other
                // times scrolling leaves the header and bar as they are.
                if (!adapter.inTop)
                    return;

                if (mLayoutManager == null) {
                    mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                }

                //取高度的比例因子，防止越拉越大的拉不完
                float mWeight = getScrollYDistance() * 1.0f / mTopBackgroundHeight;
                // Clamps the ratio to [0, 1]. With a 691-pixel header and a scroll distance of
                // 900, the ratio is 1.30, clamped to 1, so t is 691 and the background moves up by
                // its full height. A negative distance during an overscroll gives t = 0.
                mWeight = mWeight > 1.0f ? 1.0f : mWeight;
                mWeight = mWeight < 0.0f ? 0.0f : mWeight;
                int t = (int) (mWeight * mTopBackgroundHeight);
                // Moving the image and its frame up by t makes the header appear to scroll with
                // the list until it is fully hidden.
                ViewHelper.setTranslationY(mTopBackground, -t);
                ViewHelper.setTranslationY(fl_bg, -t);

                //根据不同距离改变flowbar透明度
                float statusTranslationDistance = Common.dp2px(120.0f);//上方转变距离
                // Both fade distances are 120 dp, so the bar starts to appear 120 dp before the
                // scroll offset reaches the header height.
                float translationDistance = Common.dp2px(120.0f);//下方转变距离
                float scrollY = getScrollY();

                //返回顶部时，重置TEXT和IMAGE
                boolean isTop = false;
                // isTop only checks whether the first row is still visible. Any deeper scroll
                // takes the first branch, which makes the bar fully opaque.
                if (getFirstVisiblePosition() == 0) {
                    isTop = true;
                }
                // Full opacity uses two scales: 255 for the drawable and ImageView alpha, 1 for
                // the View alpha of the line, title and status view.
                if (!isTop) {
                    mRl_flowbar.setVisibility(View.VISIBLE);
                    mRl_flowbar.getBackground().mutate().setAlpha(255);
                    mLine.setAlpha(1);
                    mTv_flowbar_title.setAlpha(1f);
                    mIv_flowbar_publish.setAlpha(255);
                    mStatus.setAlpha(1f);
                }
                //未出现flowbar时
                else if (scrollY < mTopBackgroundHeight - statusTranslationDistance) {
                    // Bar hidden and status view transparent while the offset is below the fade
                    // band. When the offset exceeds mTopBackgroundHeight at position 0, none of
                    // the three branches runs and the bar keeps its last alpha.
                    mRl_flowbar.setVisibility(View.GONE);
                    mStatus.setAlpha(0f);
                }
                //flowbar正在出现
                else if (scrollY <= mTopBackgroundHeight && scrollY >= mTopBackgroundHeight - translationDistance) {
                    mRl_flowbar.setVisibility(View.VISIBLE);
                    // Linear fade across the band. Taking 120 dp as 360 pixels and a 691-pixel
                    // header, the band runs from 331 to 691. At offset 511, alpha = (511 − 331) /
                    // 360 = 0.5, and the background alpha is 127.
                    float alpha = (scrollY - (mTopBackgroundHeight - translationDistance)) / translationDistance;
                    // mutate() gives this view its own drawable state, so changing the alpha does
                    // not change other views sharing the same background drawable.
                    mRl_flowbar.getBackground().mutate().setAlpha((int) (alpha * 255));
                    mTv_flowbar_title.setAlpha(alpha);
                    // ImageView.setAlpha(int) takes 0–255, unlike the float View alpha used for
                    // the title and line, hence the × 255 here.
                    mIv_flowbar_publish.setAlpha((int) (alpha * 255));
                    mLine.setAlpha(alpha * 1);
                    mStatus.setAlpha(alpha);
                    // Each changed view is invalidated so the new alpha is redrawn in this frame.
                    mRl_flowbar.invalidate();
                    mLine.invalidate();
                    mTv_flowbar_title.invalidate();
                    mStatus.invalidate();
                }
            }

            private int getScrollY() {

                if (mLayoutManager == null) {
                    mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                }
                int firstVisibleItemPosition = getFirstVisiblePosition();
                View firstVisibleView = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
                if (firstVisibleView == null)
                    return 0;
                // Estimates the scroll offset as the first visible position × that row's height,
                // minus its top. For example, position 0 with top −200 gives 200. If the row is
                // not laid out, 0 is returned instead of throwing.
                return (firstVisibleItemPosition * firstVisibleView.getHeight()) - firstVisibleView.getTop();
            }
        });
    }

    private void initData() {
        // messageList is created with the field, so only emptiness matters here. The cached first
        // page is shown after 300 ms unless the network response has filled the list by then.
        if (messageList == null || messageList.size() == 0) {
            // The Handler is created on the main thread in onViewCreated, so both the size check
            // and getCache run on the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Checked again when the delay ends, so a network response that has already
                    // filled the list is not overwritten by the older cached page.
                    if (messageList.size() == 0) {
                        getCache();
                    }
                }
            }, 300);
        }
        // The network request is always sent; its success replaces whatever the cache put in the
        // list.
        getInterestMessageList(true);
    }

    @Override
    public void onRefresh() {
        //上报
        ReportingUtils.report(getMyActivity(), ReportingUtils.GROW_REFRESH_PULL);

        // Audio is stopped before the request, because playingPosition indexes the current list,
        // which the refresh is about to replace.
        mHeadView.startRefresh();
        stopAudio();

        // Fetched again along with the list so the cover image and the new-user guide reflect the
        // latest account data.
        getUserInfo();
        getInterestMessageList(true);
    }

    @Override
    public void onLoad() {
        getInterestMessageList(false);
    }

    @Override
    public void onAutoScroll(int distance) {
        // Adds to the current translation instead of setting it, so the header follows each step
        // of the list's automatic scroll.
        ViewHelper.setTranslationY(mTopBackground, mTopBackground.getTranslationY() - distance);
        ViewHelper.setTranslationY(fl_bg, fl_bg.getTranslationY() - distance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //评论返回，刷新评论列表
        if (resultCode == REQUEST_CODE_COMMENT_BUTTON) {
            UI.showToast("评论成功");
            int commentOtherPosition = -1;
            // If the extra is present but not a number, it parses to −1 and the result is dropped.
            // If the extra is absent, −1 is passed on to getDataPosition as is.
            if (data.hasExtra("commentOtherPosition")) {
                commentOtherPosition = Common.string2Int(data.getStringExtra("commentOtherPosition"), -1);
                if (commentOtherPosition == -1) {
                    return;
                }
            }

            // The adapter position sent out by comment() is converted back to a list index, and
            // the whole comment list of that message is fetched again.
            refreshCommentList(messageList.get(adapter.getDataPosition(commentOtherPosition)));
        } else if (resultCode == REQUEST_CODE_COMMENT_OTHER) {
            UI.showToast("回复成功");
            int commentOtherPosition = -1;
            if (data.hasExtra("commentOtherPosition")) {
                commentOtherPosition = Common.string2Int(data.getStringExtra("commentOtherPosition"), -1);
                if (commentOtherPosition == -1) {
                    return;
                }
            }

            refreshCommentList(messageList.get(adapter.getDataPosition(commentOtherPosition)));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_GUIDE_SUCCESS) {
            Uri uri = data.getData();
            // The content Uri is turned into a file path, because the suffix check below and the
            // FileBean need a real file.
            String imagePath = Uri2Path.getImageAbsolutePath(getMyActivity(), uri);
            // Only paths ending in jpg, jpeg or png, in any case, reach the guide
            // dialog. Any other pick is ignored.
            String lowerPath = imagePath.toLowerCase(Locale.ROOT);
            if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
                List<FileBean> fileList = new ArrayList<>();
                FileBean fileBean = new FileBean();
                fileBean.setFile(new File(imagePath));
                // The file's last-modified time in milliseconds is used as the gather time of the
                // picked image.
                fileBean.setFileGatherTime(new File(imagePath).lastModified());
                fileList.add(fileBean);
                // The pixel size is read from the file here and passed with the file list to the
                // guide dialog.
                int[] imageWidthHeight = Common.getImageWidthHeight(imagePath);
                if (mGuideDialog != null)
                    mGuideDialog.setData(fileList, imageWidthHeight, imagePath);
            }
        } else if (requestCode == REQUEST_CODE_CLICK_ACTIVITY) {
            // Re-reads the opened message, so counts changed in ThemePageActivity, such as zan or
            // comments, appear in its row.
            if (clickBean != null) {
                getSingleMessageDetail(String.valueOf(clickBean.msgId));
            }
        }
        // super is called last, so the fragment's own handling happens before the default
        // dispatch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*------------------------头部滑动的监听----------------------------*/
    @Override
    public void onChangeHeight(int changeHeight) {
        // The header grows by the pull amount. With a 691-pixel base and a 120-pixel pull, the
        // header becomes 811 pixels; setting changeHeight back to 0 restores the base.
        setTopHeight(mTopBackgroundHeight + changeHeight);
    }

    @Override
    public void clickPublish() {
        // false sends the user to LocalDataActivity to pick source material before publishing.
        publish(false);
    }


    /*------------------------recyclerview 的监听----------------------------*/

    @Override
    public void singlePicBrower(int position) {
        // position is used directly as a list index here, unlike morePicBrower, which converts it
        // with getDataPosition first.
        if (position >= messageList.size())
            return;

        recordMsgBehavior(String.valueOf(messageList.get(position).msgId), position);

        MessageBean messageBean = messageList.get(position);
        this.clickBean = messageBean;
        boolean hasZan = messageBean.hasZaned();
        ThemePagerBean themePagerBean = new ThemePagerBean();
        themePagerBean.setContent(messageBean.getContent());
        themePagerBean.setActivityId(String.valueOf(messageBean.activityId));
        themePagerBean.setMsgId(String.valueOf(messageBean.msgId));
        themePagerBean.setSubjectId(String.valueOf(messageBean.subjectId));

        // materials must hold at least one entry, or get(0) throws. Only the first material is
        // shown, and its id also builds the big-picture URL below.
        themePagerBean.setMaterialId(String.valueOf(messageBean.materials.get(0).materialId));
        themePagerBean.setDetailId("");
        themePagerBean.setFromAct("GrowFragment");

        themePagerBean.setUrl(Common.getBigPicUrl(messageBean.materials.get(0).materialId, 3));
        // The count sent to the browser is the number of comments loaded for the row, or "0" when
        // the list is null.
        themePagerBean.setCommentNum(messageBean.commentList == null ? "0" : String.valueOf(messageBean.commentList.size()));
        themePagerBean.setHasSelf(hasZan);
        themePagerBean.setIsHasClaim(String.valueOf(messageBean.hasCollected));
        themePagerBean.setUserType(String.valueOf(messageBean.userType));
        // The row index travels to ThemePageActivity as item_position, through
        // clickToBrowerActivity.
        themePagerBean.setUpdate_position(position);

        ArrayList<ThemePagerBean> listPager = new ArrayList<>();
        listPager.add(themePagerBean);

        // Image index 0 is used because the pager list built here holds a single image.
        clickToBrowerActivity(0, listPager, position);
    }

    /**
     * 查看多图并跳转到响应的页面
     *
     * @param dataList   传递的数据
     * @param position   adapter可视区的位置
     * @param imageIndex 数据列表中的第几张图
     */
    @Override
    public void morePicBrower(ArrayList<ThemePagerBean> dataList, int position, int imageIndex) {
        //获取数据位置
        int dataPosition = adapter.getDataPosition(position);
        // Out-of-range taps are ignored before clickBean is touched, so a later activity result
        // still refers to the previous row.
        if (dataPosition >= messageList.size())
            return;
        clickBean = messageList.get(dataPosition);

        recordMsgBehavior(String.valueOf(messageList.get(dataPosition).msgId), dataPosition);

        // The list index, not the adapter position, becomes the third argument.
        clickToBrowerActivity(imageIndex, dataList, adapter.getDataPosition(position));
    }

    @Override
    public void playVideo(MessageBean.MaterialsBean materialsBean, int position) {
        // The view is recorded only for an in-range row, but the video still plays, because its
        // URL comes from the material alone.
        if (position < messageList.size()) {
            recordMsgBehavior(String.valueOf(messageList.get(position).msgId), position);
        }
        // Type 3 is passed with the material id; a null or empty map means no URL, and nothing is
        // started.
        Map<String, String> map = Common.getMaterialPath(3, materialsBean.materialId);
        if (map != null && map.size() > 0) {
            String url = map.get("url");
            VideoUtil.getInstance().startVideoActivity(url, getMyActivity());
        }
    }

    @Override
    public void playAudio(String path, int position) {
        // Out-of-range taps neither record a view nor change playback state.
        if (position >= messageList.size())
            return;
        recordMsgBehavior(String.valueOf(messageList.get(position).msgId), position);

        //第一次播放
        if (playingPosition == -1) {
            // Three cases: nothing playing, so start this row; the same row tapped again, so stop
            // it and reset to −1; another row tapped, so start the new path, clear the old row's
            // flag and move playingPosition. For example, tapping row 2, then row 5, then row 5
            // again leaves playingPosition at −1 with both flags cleared.
            playingPosition = position;
            //判空
            if (playingPosition < messageList.size() && messageList.get(playingPosition).materials.size() > 0) {
                //添加线程任务
                ThreadPoolUtils.execute(new WorkTask(path, true));

                //播放
                messageList.get(playingPosition).materials.get(0).isPlaying = true;
                // getItemPosition maps the list index to the adapter position. The REFRESH_AUDIO
                // payload asks the adapter for a partial rebind of that row.
                adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);
            }
        }
        //位置相同，点击停止播放
        else if (position == playingPosition) {
            //添加线程任务
            ThreadPoolUtils.execute(new WorkTask("", false));

            // The same stop task is submitted as in stopAudio, then the row's first-material flag
            // is cleared before the row is redrawn.
            setStopPlay(playingPosition);
            adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);

            playingPosition = -1;
        }
        //播放B
        else if (playingPosition < messageList.size() && messageList.get(playingPosition).materials.size() > 0) {
            //添加线程任务
            ThreadPoolUtils.execute(new WorkTask(path, true));

            //停止前个动画
            setStopPlay(playingPosition);
            // In the switch case, the old row is redrawn stopped before playingPosition changes;
            // if the old row is out of range or has no materials, none of this branch runs and
            // playingPosition keeps its old value.
            adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);

            //换位置
            playingPosition = position;

            //播放新的动画
            messageList.get(playingPosition).materials.get(0).isPlaying = true;
            // The new row is marked playing only after the old one is cleared, so at most one
            // first material carries the flag.
            adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);
        }

        // The listener is replaced on every playAudio call. Its callbacks may arrive off the main
        // thread, so each adapter update is posted with runOnUiThread.
        MediaPlayerUtil.setOnPlayerCompletionListener(new MediaPlayerUtil.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                LogUtil.Log_D("Hope", "onPlayerCompletion回调，当前线程ID: " + Thread.currentThread().getId());
                // setStopPlay returns true only when a flag was actually cleared, so a stale or −1
                // position posts nothing.
                if (setStopPlay(playingPosition)) {
                    getMyActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);
                            // playingPosition is read when the runnable runs, not when it is
                            // posted, and is reset only after that row is redrawn.
                            playingPosition = -1;
                        }
                    });
                }
            }

            @Override
            public void audioFocusChange(int focusChange) {
                //音频焦点改变
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                        focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                        focusChange == AudioManager.AUDIOFOCUS_NONE ||
                        focusChange == AudioManager.AUDIOFOCUS_GAIN) {

                    LogUtil.Log_D("Hope", "音频焦点改变，isPlaying: " + MediaPlayerUtil.isPlaying() + " focusChange: " + focusChange);
                    // Focus changes only stop the row if the player has in fact stopped; a
                    // transient loss that leaves playback running keeps the row marked as playing.
                    if (!MediaPlayerUtil.isPlaying()) {
                        if (setStopPlay(playingPosition)) {
                            getMyActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);
                                    playingPosition = -1;
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void stop() {
                LogUtil.Log_D("Hope", "stop回调，当前线程ID: " + Thread.currentThread().getId());
                // Like the focus handler, this resets the row only when the player is no longer
                // playing, then reports the failure on the UI thread.
                if (!MediaPlayerUtil.isPlaying()) {
                    if (setStopPlay(playingPosition)) {
                        getMyActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.Log_D("Hope", "stop回调，runOnUi----当前线程ID: " + Thread.currentThread().getId());
                                adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);
                                playingPosition = -1;
                                // The toast is shown on the UI thread together with the row reset.
                                UI.showToast("播放失败");
                            }
                        });
                    }
                }
            }

            @Override
            public void play() {
                LogUtil.Log_D("Hope", "play回调，当前线程ID: " + Thread.currentThread().getId());
            }
        });

    }

    @Override
    public void onZan(MessageBean messageBean) {
        zan(messageBean);
    }

    @Override
    public void onComment(MessageBean messageBean, int position) {
        comment(messageBean, position);
    }

    @Override
    public void onReplyComment(MessageBean.CommentBean commentBean, int position) {
        replyCommented(commentBean, position);
    }

    @Override
    public void onDeleteCommend(MessageBean.CommentBean commentBean, MessageBean messageBean) {
        deleteComment(commentBean, messageBean);
    }

    @Override
    public void onShare(MessageBean bean) {
        showSharePopupWindow(bean);
    }

    @Override
    public void onEdit(MessageBean bean) {
        editMessage(bean);
    }

    @Override
    public void onDelete(MessageBean bean) {
        // Hide and delete share one confirm dialog; showDeleteConfirm chooses the action from the
        // message's userType, not from which callback fired.
        showDeleteConfirm(bean);
    }

    @Override
    public void onHide(MessageBean bean) {
        // Same entry point as onDelete.
        showDeleteConfirm(bean);
    }

    /**
     * 点击跳转
     *
     * @param messageBean 数据
     */
    @Override
    public void clickToActivity(MessageBean messageBean) {
        clickBean = messageBean;
        // The list index is looked up from the bean itself. It is stored with the msgId once the
        // view is recorded and later used to update llCount.
        recordMsgBehavior(String.valueOf(clickBean.msgId), adapter.getDataPosition(clickBean));
        Common.clickToActivity(getMyActivity(), messageBean);
    }

    //编辑
    private void editMessage(MessageBean bean) {
        //msgType 50~60
        if (bean.msgType >= 50 && bean.msgType < 60) {
            // msgType from 50 up to 59 opens the subject editor with only the activity id; every
            // other type rebuilds its materials and opens the publish screen in edit mode.
            Intent intent = new Intent(getActivity(), SubjectEditActivity.class);
            intent.putExtra("activityId", String.valueOf(bean.activityId));
            intent.putExtra("fromActivity", "GrowRecordFragment");
            startActivity(intent);
        }
        //其他类型
        else {
            ArrayList<ActivityMaterialBean> list = new ArrayList<>();
            if (bean.materials != null && bean.materials.size() > 0) {
                for (int i = 0; i < bean.materials.size(); i++) {
                    MessageBean.MaterialsBean materialsBean = bean.materials.get(i);
                    // A single null material aborts the whole edit: return exits editMessage, and
                    // no screen opens.
                    if (materialsBean == null) {
                        return;
                    }
                    ActivityMaterialBean materialBean = new ActivityMaterialBean();
                    materialBean.setFromType(1);
                    // filePath carries the material id, not a local path.
                    materialBean.setFilePath(String.valueOf(materialsBean.materialId));
                    materialBean.setType(materialsBean.materialType);
                    materialBean.setStatus(2);
                    // Type 2 keeps width and height, type 3 keeps duration, and other types carry
                    // neither.
                    if (materialsBean.materialType == 2) {
                        materialBean.setHeight(materialsBean.height);
                        materialBean.setWidth(materialsBean.width);
                    } else if (materialsBean.materialType == 3) {
                        materialBean.setDuration(materialsBean.duration);
                    }
                    list.add(materialBean);
                }
            }
            boolean hasResourse;
            // A positive channelId marks the message as having a resource; zero or a negative
            // value marks it as having none.
            if (bean.channelId > 0) {
                hasResourse = true;
            } else {
                hasResourse = false;
            }

            boolean isHasImage = list.size() > 0;

            // Every field is passed through String.valueOf, so a null object field becomes the
            // text "null" rather than an empty string.
            PublishBean publishBean = PublishBean.editGrow(isHasImage, String.valueOf(bean.msgId),
                    String.valueOf(bean.msgContent), String.valueOf(bean.channelId), String.valueOf(bean.msgTitle),
                    String.valueOf(bean.msgType), hasResourse, String.valueOf(bean.location));

            Bundle bundle = new Bundle();
            bundle.putSerializable("PublishBean", publishBean);
            bundle.putString("fromActivity", "GrowFragment");
            bundle.putParcelableArrayList("activityMaterialBeanList", list);
            Common.locationActivity(getMyActivity(), PublishDynamicActivity.class, bundle);
        }

    }

    private void publish(boolean isPublished) {
        // true builds PublishBean.createGrow(false) and opens the editor directly; false builds
        // createGrow(true) and opens local-data picking first, with a slide-up transition.
        if (isPublished) {
            ReportingUtils.report(getMyActivity(), ReportingUtils.GROW_CREATE2_CLICK);
            //无源创建
            PublishBean publishBean = PublishBean.createGrow(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PublishBean", publishBean);
            Common.locationActivity(getMyActivity(), PublishDynamicActivity.class, bundle);

        } else {
            ReportingUtils.report(getMyActivity(), ReportingUtils.GROW_CREATE_CLICK);
            //有源创建
            PublishBean publishBean = PublishBean.createGrow(true);

            Bundle bundle = new Bundle();
            bundle.putSerializable("PublishBean", publishBean);
            bundle.putString("fromAct", "GrowFragment");
            // This branch also adds fromAct "GrowFragment" to the bundle, and the activity is
            // started on the host so overridePendingTransition can apply right after it.
            Intent intent = new Intent(getMyActivity(), LocalDataActivity.class);
            intent.putExtras(bundle);
            getMyActivity().startActivity(intent);
            getMyActivity().overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
        }
    }

    //停止播放
    private boolean setStopPlay(int position) {
        // Only materials.get(0) carries the playing flag. Returns false for −1, an index past the
        // end or an empty material list, so callers skip their redraw.
        if (position == -1 || position >= messageList.size())
            return false;
        if (messageList.get(position).materials.size() <= 0)
            return false;
        else {
            messageList.get(position).materials.get(0).isPlaying = false;
            return true;
        }
    }

    private void showSharePopupWindow(MessageBean messageBean) {
        String described = "";
        String title = "";
        String shareUrl = "";

        String large_url = "";
        String material_id = messageBean.materialId == null ? "" : messageBean.materialId;
        if (material_id.equals("")) {
            if (messageBean.getMaterialList(1).size() > 0) {
                MessageBean.MaterialsBean materialsBean = messageBean.getMaterialList(1).get(0);
                large_url = ImageUtil.getURL_small(materialsBean.materialId);
            }
        } else
            large_url = ImageUtil.getURL_small(material_id);


        if (messageBean.msgType == 1 && Common.isEmpty(messageBean.msgTitle)) {
            // msgType 1 with no title uses the user's nickname plus a fixed suffix; otherwise
            // msgTitle, then activityTitle. This first choice survives only where the later
            // overrides leave title untouched.
            title = User.userNick + "的成长记录";
        } else if (!Common.isEmpty(messageBean.msgTitle)) {
            title = messageBean.msgTitle;
        } else if (!Common.isEmpty(messageBean.activityTitle)) {
            title = messageBean.activityTitle;
        }
        if (!Common.isEmpty(messageBean.content)) {
            described = messageBean.content;
        } else if (!Common.isEmpty(messageBean.msgContent)) {
            described = messageBean.msgContent;
        }

        String originalActivityId = String.valueOf(messageBean.activityId);
        String originalMsgId = String.valueOf(messageBean.msgId);
        String materialId = String.valueOf(messageBean.materialId);
        String msg_type = String.valueOf(messageBean.msgType);
        String activityType = String.valueOf(messageBean.activityType);

        //周计划分享使用的标题
        String weeklyTitle = title;

        // msgType 9 first gets a fixed title. Because 9 is inside 1–49, it is then overwritten by
        // msgTitle or activityTitle when either is non-empty.
        title = "9".equals(msg_type) ? "精彩瞬间" : title;

        // For msgType 1 to 49, a non-empty msgTitle or activityTitle replaces the title, otherwise
        // it keeps its earlier value. Every other msgType always takes activityTitle, or "" when
        // it is null.
        if (messageBean.msgType > 0 && messageBean.msgType < 50) {//成长分享
            if (!Common.isEmpty(messageBean.msgTitle)) {
                title = messageBean.msgTitle != null ? messageBean.msgTitle : "";
            } else if (!Common.isEmpty(messageBean.activityTitle)) {
                title = messageBean.activityTitle != null ? messageBean.activityTitle : "";

            }

        } else {
            title = messageBean.activityTitle != null ? messageBean.activityTitle : "";
        }

        // An image link is only shared when the message has at least one material from
        // getMaterialList(1), even if materialId was set.
        large_url = messageBean.getMaterialList(1).size() > 0 ? large_url : "";
        shareUrl = !Common.isEmpty(messageBean.shareUrl) ? messageBean.shareUrl : "";

        String schoolName = messageBean.schoolName;
        String cuserNick = messageBean.cuserNick;
        String planId = String.valueOf(messageBean.planId);

        ShareBean shareBean;

        if (messageBean.msgType > 0 && messageBean.msgType < 50) {//成长分享
            // msgType decides first; activityType only matters outside 1–49. 2, 3 and 14 share as
            // a web page, 13 as a weekly plan using the title captured before the overrides, and
            // anything else as an activity.
            shareBean = ShareBean.createGrowBean(title, described, large_url, shareUrl, originalMsgId);

        } else if ("2".equals(activityType) || "3".equals(activityType) || "14".equals(activityType)) {
            shareBean = ShareBean.createWebViewBean(title, large_url, shareUrl, described, activityType, originalActivityId);
        } else if ("13".equals(activityType)) {//周计划
            // weeklyTitle keeps the title as it was before the msgType 9 and activityTitle
            // overrides, so a weekly plan can still show the nickname-based title.
            shareBean = ShareBean.createWeeklyBean(weeklyTitle, planId);
        } else {
            shareBean = ShareBean.createActivityBean(title, large_url, originalActivityId,
                    originalMsgId, "", activityType, described);
        }
        ShareWxQQCirclePopupWindow shareWindow = new ShareWxQQCirclePopupWindow(getContext(), getMyActivity(), shareBean);
        // Shown centred over the list; mRecyclerView only supplies the window token.
        shareWindow.showAtLocation(mRecyclerView, Gravity.CENTER, 0, 0);
    }

    private void showDeleteConfirm(final MessageBean bean) {
        UI.ConfirmOptions ops = new UI.ConfirmOptions();
        // userType 1 only hides the message; any other value deletes it. hideOrDeleteMessage makes
        // the same split.
        ops.content = bean.userType == 1 ? "确定隐藏吗?" : "确定删除吗?";
        ops.btnYesClick = new Callback() {
            @Override
            public void run() {
                try {
                    // A thrown exception is only logged; the confirm still closes, and the loading
                    // indicator below is still shown.
                    hideOrDeleteMessage(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                UI.closeConfirm();
                // Loading is shown after the request is issued, with a 10000 ms limit. The success
                // callback closes it with closeLoading and always runs UI.clear.
                UI.showLoading(getActivity(), 10000, true);
            }
        };

        UI.showConfirm(ops);
    }




    /*--------------------------api 适配相关-------------------------*/

    /**
     * 安卓4.4+检查通知权限开启情况，没有则引导用户开启通知权限
     */
    private void checkSDKVersion() {
        // KITKAT is API 19, where AppOpsManager first exists; older systems never run the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    checkNotificationPermissions();
                }
            }, 1000);


        }
    }

    /**
     * 检查通知权限开启情况
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void checkNotificationPermissions() {


        // A one-second delay means the prompt appears after the feed has started loading.
        boolean hasPermission = isNotificationEnabled(getMyActivity());
        LogUtil.Log_D("checkNotification", "----hasPermissions: " + hasPermission);
        if (!hasPermission) {
            UI.ConfirmOptions options = new UI.ConfirmOptions();
            options.title = "通知权限未打开";
            options.content = "您需要在系统设置中打开通知权限才可以接收到新消息的推送";
            options.btnNoText = "取消";
            options.btnYesText = "去设置";
            options.btnYesClick = new Callback() {
                @Override
                public void run() {
                    try {
                        goToSettingIntent(getMyActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UI.closeConfirm();
                }
            };
            UI.showConfirm(options);
        }

    }

    /**
     * 判断应用是否打开了通知权限
     *
     * @param context context对象
     * @return true已开启，false未开启
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        // With no context, notifications are treated as enabled, so no prompt is shown.
        if (context == null) {
            return true;
        }
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // checkOpNoThrow and OP_POST_NOTIFICATION are reached through reflection. Any lookup
            // or invoke failure lands in the catch and returns false, which triggers the settings
            // prompt.
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // The field is static, so the object passed to Field.get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed reflective check counts as notifications
        // being off.
        return false;
    }

    /**
     * 去往应用设置页面
     *
     * @param context context对象
     */
    public static void goToSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK allows starting from a non-activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // API 9 and later open the app-details settings screen for this package.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent
                    .setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }


    /*---------------------------公共---------------------------*/

    //检测头,并刷新
    public void checkHead() {
        int firstVisiblePosition = getFirstVisiblePosition();
        // Already at the top: refresh in place, without scrolling.
        if (firstVisiblePosition == 0) {
            mRecyclerView.startRefresh();
        } else {
            if (mLayoutManager == null) {
                mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            }

            // The running fling is stopped first so it does not override the jump below.
            mRecyclerView.stopScroll();
            // From deep in the list, it jumps to row 10 first, so the smooth scroll only covers
            // ten rows. From row 40, for example, it jumps to 10 and then animates to 0.
            if (firstVisiblePosition > 10) {
                mLayoutManager.scrollToPositionWithOffset(10, 0);
            }
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * 获取可视区第一个item的位置
     *
     * @return 返回item的位置
     */
    private int getFirstVisiblePosition() {
        if (mLayoutManager == null) {
            mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        }
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    private void getCache() {
        // Reads the last cached refresh response. An empty string means nothing was cached, and
        // the list is left empty.
        String s = getMyActivity().getSharedPreferences("cache", Context.MODE_PRIVATE).getString("growfragment", "");
        if (!s.isEmpty()) {
            loadData(s, true);
            adapter.notifyDataSetChanged();
        }
    }

    /*-----------------------------------头部背景图-----------------------------------*/

    private void setTopHeight(int distance) {
        if (mRl_header == null) return;
        ViewGroup.LayoutParams lp = mRl_header.getLayoutParams();
        // The same LayoutParams object is applied to both views, so the header and background
        // frame always get the same height.
        lp.height = distance;
        mRl_header.setLayoutParams(lp);
        // fl_bg receives the height along with mRl_header.
        fl_bg.setLayoutParams(lp);
    }

    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        // Same estimate as the listener's getScrollY, without its null check: the first visible
        // row must be laid out, or getHeight throws.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }



    /*-----------------------------通用------------------------*/

    /**
     * 长整型时间转为 yyyy年MM月dd日 的形式
     *
     * @param time 时间
     * @return 结果
     */
    public String longToMM_dd(long time) {
        String format = "yyyy年MM月dd日";
        // Uses the default locale and the device time zone, so the same time can print as a
        // different day on devices in other zones.
        SimpleDateFormat monthDay = new SimpleDateFormat(format);
        return monthDay.format(new Date(time));
    }




    /*-----------------------------语音播放------------------------*/

    //停止播放
    private void stopAudio() {
        if (playingPosition == -1)
            return;

        // The same empty-path task playAudio submits when the playing row is tapped again; then
        // the flag is cleared and the row is redrawn.
        ThreadPoolUtils.execute(new WorkTask("", false));

        setStopPlay(playingPosition);
        adapter.notifyItemChanged(adapter.getItemPosition(playingPosition), GrowRecordAdapter.REFRESH_AUDIO);

        playingPosition = -1;
    }



    /*--------------------------------刷新-------------------------------*/

    //开始动画
    private void startRefreshAnimation() {
        mRefresh.setVisibility(View.VISIBLE);
        // The icon slides from just above its own height to 5 dp below the status bar, over 150
        // ms.
        mRefreshAnimation = ObjectAnimator.ofFloat(mRefresh, "translationY", -mRefresh.getHeight(), ScreenUtils.getStatusBarHeight(getMyActivity()) + Common.dp2px(5));
        // The drawable must be an AnimationDrawable; its frames run while the icon is shown.
        mRefreshAnimation.setDuration(150).start();
        ((AnimationDrawable) mRefresh.getDrawable()).start();
    }

    //停止动画
    private void stopRefreshAnimation() {
        // The 300 ms delay keeps the icon on screen briefly even when the response is instant.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) mRefresh.getDrawable()).stop();
                // Slides from 20 dp below the status bar back above the icon's own height, then
                // hides it in onAnimationEnd.
                mRefreshAnimation = ObjectAnimator.ofFloat(mRefresh, "translationY", ScreenUtils.getStatusBarHeight(getMyActivity()) + Common.dp2px(20), -mRefresh.getHeight());
                mRefreshAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE only after the slide ends, so the icon stays visible while moving
                        // out.
                        mRefresh.setVisibility(View.GONE);
                    }
                });
                mRefreshAnimation.setDuration(150).start();
            }
        }, 300);
    }

    /**
     * 刷新或加载
     *
     * @param isRefresh 是否是刷新
     * @param isSuccess 是否成功
     */
    private void dealChannelDataAnimation(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            // Only a refresh runs the icon animation; load-more only ends the footer state.
            stopRefreshAnimation();
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadComplete();
        }

        if (isSuccess) {
            // Any success turns load-more on, even after an empty page; loadData has already set
            // whether more pages exist.
            mRecyclerView.setLoadEnable(true);
            adapter.notifyDataSetChanged();
        } else {
            // On failure the list keeps whatever loadData may already have written, and only a
            // toast is shown.
            UI.showToast(Contents.LOAD_FAIL);
        }
    }


    /*-----------------------------网络处理------------------------*/

    //首次获取成功
    public void firstGetUserInfoSuccess() {
        // The header image is updated first. The guide then runs only while Application.schoolId
        // holds a pending school id, with −1 meaning none.
        setTopBackground();

        //新用户引导确认
        if (Application.schoolId != -1) {
            // Only a school whose id matches and whose schoolChannelName is non-null ends the
            // search.
            List<SchoolInfoBean> schoolInfos = User.schoolInfos;
            for (int i = 0; i < schoolInfos.size(); i++) {
                // A match resets Application.schoolId to −1 whether or not the dialog opens, so
                // the guide is considered only once.
                if (schoolInfos.get(i).schoolId == Application.schoolId && schoolInfos.get(i).schoolChannelName != null) {
                    if ("1".equals(schoolInfos.get(i).hasJoinSchool)) {
                        mGuideDialog = new GuideDialog(getContext());
                        mGuideDialog.setSchoolInfo(schoolInfos.get(i));
                        mGuideDialog.show();
                    } else {
                        LogUtil.Log_D("GUIDEDIALOG", " hasJoinSchool为1");
                    }
                    // The reset stops a later user-info refresh from showing the guide again.
                    Application.schoolId = -1;
                    break;
                }
            }
        }
    }

    private void setTopBackground() {
        if (User.cover != null && !User.cover.isEmpty()) {
            // The view's tag remembers the loaded URL, so an unchanged cover is not reloaded on
            // every user-info refresh.
            if (!User.cover.equals(mTopBackground.getTag(R.id.tag_cover))) {
                ImageLoaderUtils.getInstance().loadImageFromUrlNoPlaceHolder(getContext(), User.cover, mTopBackground);
                mTopBackground.setTag(R.id.tag_cover, User.cover);
            }
        } else {
            // "normal" tags the built-in background so it too is loaded only once.
            if (!"normal".equals(mTopBackground.getTag(R.id.tag_cover))) {
                ImageLoaderUtils.getInstance().loadImageFromResource(getActivity(), R.drawable.grow_drawable_headerbg, mTopBackground);
                mTopBackground.setTag(R.id.tag_cover, "normal");
            }
        }
        coverUrl = User.cover;
    }


    //点击跳转去图片浏览页面
    public void clickToBrowerActivity(int imgIndex, ArrayList<ThemePagerBean> themePagerBeans, int position) {
        // item_position is taken from the first bean's update_position, not from the position
        // argument.
        Intent intent = new Intent(getMyActivity(), ThemePageActivity.class);
        intent.putExtra("image_pager", themePagerBeans);
        // item_position goes to ThemePageActivity with the pager list and image index.
        intent.putExtra("item_position", themePagerBeans.get(0).getUpdate_position());
        intent.putExtra("image_index", imgIndex);
        // Started from the fragment, so the result returns to this fragment's onActivityResult
        // with request code 100.
        startActivityForResult(intent, REQUEST_CODE_CLICK_ACTIVITY);
        getMyActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    //回复评论
    private void replyCommented(MessageBean.CommentBean commentBean, int position) {
        String type = String.valueOf(commentBean.type);
        // A comment type of "2" is sent as "10"; any other type is passed through unchanged.
        final String typeStr = "2".equals(type) ? "10" : type;

        Bundle bundle = new Bundle();
        bundle.putString("titleText", "回复" + commentBean.fromUserNick);
        bundle.putString("toUserId", String.valueOf(commentBean.fromUserId));
        bundle.putString("toUserName", String.valueOf(commentBean.fromUserNick));
        bundle.putString("type", typeStr);
        bundle.putString("msgId", String.valueOf(commentBean.msgId));
        bundle.putString("activityId", String.valueOf(commentBean.activityId));
        bundle.putString("subjectId", String.valueOf(commentBean.subjectId));

        // The adapter position travels to AddCommentActivity and comes back in onActivityResult as
        // commentOtherPosition.
        bundle.putString("commentOtherPosition", String.valueOf(position));

        Common.locationActivityForResult(getMyActivity(), AddCommentActivity.class, bundle, REQUEST_CODE_COMMENT_OTHER);
    }

    //评论
    private void comment(MessageBean messageBean, int position) {

        Intent intent = new Intent(getMyActivity(), AddCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("activityId", String.valueOf(messageBean.activityId));
        bundle.putString("subjectId", String.valueOf(messageBean.subjectId));
        bundle.putString("msgId", String.valueOf(messageBean.msgId));
        bundle.putString("commentOtherPosition", String.valueOf(position));
        bundle.putString("titleText", "评论");
        bundle.putString("type", "1");
        bundle.putString("from", "GrowNormalAdapter");
        intent.putExtras(bundle);
        // Started through the host activity, so the result reaches this fragment's
        // onActivityResult only if the activity passes it on.
        getMyActivity().startActivityForResult(intent, REQUEST_CODE_COMMENT_BUTTON);
        getMyActivity().overridePendingTransition(R.anim.activity_in_from_bottom, 0);
    }

    //清理信息
    private void clearInfo() {
        // Used on logout: the shared list is emptied and the adapter is told at once.
        messageList.clear();
        adapter.notifyDataSetChanged();
    }

    /*---------------------- 网络请求相关-----------------------*/

    /*--------------------获取用户信息---------------------*/

    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        // Sent with no parameters; the response feeds SPUtil.saveUser and then the header and
        // guide.
        UserCGI.userDetail(map, reqUserSuccessListener(), reqUserErrorListener());
    }

    /**
     * 获取用户信息成功的回调
     *
     * @return 获取用户信息成功回调
     */
    private Callback reqUserSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // A non-zero errCode is ignored silently; the error callback also does
                    // nothing, so the header keeps its current state.
                    if (data.getInt("errCode") != 0) {
                        return;
                    }
                    // The user is saved before firstGetUserInfoSuccess, which reads User.cover and
                    // User.schoolInfos.
                    SPUtil.saveUser(data);
                    firstGetUserInfoSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 获取用户信息失败的callback
     *
     * @return 返回 callback
     */
    private Callback reqUserErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                //没有任何操作，当前缺省态就是这个状态
            }
        };
    }

    /*--------------------获取信息列表---------------------*/

    private void getInterestMessageList(final boolean isRefresh) {
        // A refresh resets to page 1. Load-more asks for the next page and counts it only once its
        // rows arrive, so a failed load-more asks for the same page again. For example, a refresh
        // followed by two load-mores requests pages 1, 2 and 3, each of size 20.
        if (isRefresh) {
            // Only a refresh shows the top icon; dealChannelDataAnimation hides it again on
            // success or failure.
            startRefreshAnimation();
        }


        // interest and isMe are fixed filter values sent on every page request.
        Map<String, String> map = new HashMap<>();
        String paramNum;
        if (isRefresh) {
            pageNum = 1;
            paramNum = String.valueOf(pageNum);
        } else {
            paramNum = String.valueOf(pageNum + 1);
        }

        map.put("pageNum", paramNum);
        map.put("pageSize", "20");
        map.put("interest", "2");
        map.put("isMe", "4");
        MessageCGI.messageList(map,
                getMessageListSuccessListener(isRefresh),
                getMessageListErrorListener(isRefresh));
    }

    private Callback getMessageListSuccessListener(final boolean isRefresh) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    String strData = data.toString();
                    JSONObject json = data.getJSONObject("data");
                    int totalCount = json.optInt("totalCount");
                    // Only a refresh with a positive totalCount is cached, so an empty feed never
                    // replaces a good cached page.
                    if (json.optInt("totalCount") > 0 && isRefresh)
                        setCache(strData);

                    loadData(strData, isRefresh);
                    // pageNum moves forward only after a load-more page is loaded.
                    if (!isRefresh)
                        pageNum++;

                    // The unread-comment count is re-fetched after every successful page, whether
                    // refresh or load-more.
                    noReadCommentCount();

                    //新用户提示
                    if (isRefresh) {
                        // An empty feed on refresh gets one synthetic join row, added before
                        // dealChannelDataAnimation calls notifyDataSetChanged.
                        if (totalCount == 0)
                            addJoinItem();
                    }

                    //刷新动画
                    dealChannelDataAnimation(isRefresh, true);
                } catch (Exception e) {
                    //刷新动画
                    dealChannelDataAnimation(isRefresh, false);
                    // Any exception, such as a missing "data" object, is treated as a failed load;
                    // the list may already have been changed by loadData.
                    e.printStackTrace();
                }
            }
        };
    }

    private void setCache(String strData) {
        SharedPreferences sp = getMyActivity().getSharedPreferences("cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Remove and put in one editor, then commit, which writes synchronously on the UI thread.
        edit.remove("growfragment");
        edit.putString("growfragment", strData);
        // commit's boolean result is not checked.
        edit.commit();
    }

    /**
     * 加载网络数据列表
     *
     * @param strData   返回的数据
     * @param isRefresh 是否是刷新 true刷新，false加载更多
     */
    private void loadData(String strData, boolean isRefresh) {
        // The raw response text is parsed into GrowRecordBean here, for both cached and live data.
        GrowRecordBean growRecordBean = new Gson().fromJson(strData, GrowRecordBean.class);
        if (growRecordBean != null && growRecordBean.data != null && growRecordBean.data.list != null) {
            if (isRefresh) {
                // A refresh replaces the list; load-more appends to it.
                messageList.clear();
            }
            messageList.addAll(growRecordBean.data.list);

            // An empty page turns load-more off; any non-empty page turns it on.
            if (growRecordBean.data.list.size() == 0) {
                mRecyclerView.setLoadMore(false);
            } else {
                mRecyclerView.setLoadMore(true);
            }
        } else {
            // An unparseable or list-less response still empties the list on refresh and always
            // turns load-more off.
            if (isRefresh) {
                messageList.clear();
            }
            mRecyclerView.setLoadMore(false);
        }
    }

    //显示加入消息和数据
    private void addJoinItem() {
        MessageBean messageBean = new MessageBean();
        // Type 12 marks the synthetic join row; it is appended at the end of the list.
        messageBean.msgType = 12;
        // SPUtil.registerTime is used unless it is 0, in which case User.registerTime is used.
        long time = SPUtil.registerTime == 0 ? User.registerTime : SPUtil.registerTime;
        messageBean.msgContent = longToMM_dd(time) + " " + User.duty + "开始在这里记录" +
                User.realName + "成长的一点一滴";
        // The row is never cached, because setCache only runs when totalCount is greater than 0.
        messageList.add(messageBean);
    }


    private Callback getMessageListErrorListener(final boolean isRefresh) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                // Transport errors take the same path as parse failures: the animation ends and a
                // toast is shown.
                dealChannelDataAnimation(isRefresh, false);
            }
        };
    }

    /**
     * 未读评论
     */
    private void noReadCommentCount() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "7");
        // type "7" is the fixed query value for this count.
        MessageCGI.noReadCommentCount(map, noReadCommenttSuccessListener(), noReadCommentErrorListener());
    }

    private Callback noReadCommenttSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // errCode is read as a string and compared to "0"; any other value leaves the
                    // adapter's count unchanged.
                    if (!"0".equals(data.getString("errCode"))) {
                        return;
                    }
                    JSONObject jsonObject = data.getJSONObject("data");
                    if (jsonObject == null) {
                        return;
                    }
                    int count = jsonObject.getInt("count");

                    // Only a positive count is pushed to the adapter, so a count of 0 does not
                    // clear an earlier badge.
                    if (count > 0) {
                        adapter.setNoReadCount(count);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback noReadCommentErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                Common.errorCallback();
            }
        };
    }

    /*--------------------获取单个信息---------------------*/

    private void getSingleMessageDetail(String msgId) {
        // An empty id is ignored, so the REQUEST_CODE_CLICK_ACTIVITY path and the refreshDetail
        // event do nothing without an id.
        if (Common.isEmpty(msgId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        int modifyPosition = -1;

        // The first row whose msgId string equals the given id is chosen; later duplicates are
        // ignored.
        for (int i = 0; i < messageList.size(); i++) {
            if (msgId.equals(String.valueOf(messageList.get(i).msgId))) {
                modifyPosition = i;
                map.put("msgId", msgId);
                break;
            }
        }
        // If no row matches, no request is made.
        if (modifyPosition != -1) {
            MessageCGI.messageDetail(map, messageDetailSuccess(modifyPosition),
                    messageDetailError());
        }
    }


    private Callback messageDetailSuccess(final int modifyPosition) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                // The index captured when the request was made is reused; the size check keeps it
                // inside the current list.
                if (data != null && modifyPosition < messageList.size()) {
                    GrowRecordBean bean = new Gson().fromJson(data.toString(), GrowRecordBean.class);
                    if (bean != null && bean.data != null && bean.data.detail != null) {
                        // Remove and re-insert swap the row's object; any other holder of the old
                        // bean keeps the old copy.
                        messageList.remove(modifyPosition);
                        messageList.add(modifyPosition, bean.data.detail);
                        adapter.notifyItemChanged(adapter.getItemPosition(modifyPosition));
                    }
                }
            }
        };
    }


    private Callback messageDetailError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                //什么也不需要做
            }
        };
    }

    /*--------------------删除信息---------------------*/

    private void hideOrDeleteMessage(final MessageBean bean) {
        // The list index is captured now and reused in the success callback to remove the row.
        Map<String, String> map = new HashMap<>();
        map.put("msgId", String.valueOf(bean.msgId));
        map.put("activityId", String.valueOf(bean.activityId));
        map.put("msgType", String.valueOf(bean.msgType));
        // userType 1 hides with msgId, activityId and msgType; any other userType deletes and also
        // sends subjectId.
        if (bean.userType == 1) {
            MessageCGI.hideMessage(map, deleteMessageSuccessListener(adapter.getDataPosition(bean), false), deleteMessageErrorListener());
        } else {
            map.put("subjectId", String.valueOf(bean.subjectId));
            // notRealDelete is always "1" for the delete request.
            map.put("notRealDelete", "1");
            MessageCGI.deleteMessage(map, deleteMessageSuccessListener(adapter.getDataPosition(bean), true), deleteMessageErrorListener());
        }

    }

    /**
     * position is the list index from getDataPosition(bean), taken when the request was sent.
     */
    private Callback deleteMessageSuccessListener(final int position, final boolean isDeleteAction) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // errCode is compared as a string; any other value shows the server's msg
                    // text.
                    if ("0".equals(data.optString("errCode"))) {
                        UI.closeLoading();
                        // The row is removed by index first, then the adapter is told where it
                        // was.
                        messageList.remove(position);
                        adapter.notifyItemRemoved(adapter.getItemPosition(position));
                        // Rows after the removed one are rebound so their stored positions match
                        // the shortened list.
                        adapter.notifyItemRangeChanged(adapter.getItemPosition(position), adapter.getItemCount());

                        if (isDeleteAction) {
                            UI.showToast("删除成功");
                        } else {
                            UI.showToast("隐藏成功");
                        }
                    } else {
                        UI.showToast(data.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // UI.clear runs in finally on every outcome, including a non-zero errCode or
                    // an exception.
                    UI.clear();
                }
            }
        };
    }

    private Callback deleteMessageErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                Common.errorCallback();
            }
        };
    }


    /*--------------------点赞---------------------*/

    private void zan(MessageBean bean) {
        Map<String, String> map = new HashMap<>();
        map.put("activityId", String.valueOf(bean.activityId));
        map.put("subjectId", String.valueOf(bean.subjectId));
        map.put("msgId", String.valueOf(bean.msgId));
        // The response only triggers refreshZanList; the row is updated from that second request.
        MessageCGI.thumbsUp(map, zanSuc(bean), zanErr());
        new DefaultHttpClient().setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
    }

    private Callback zanSuc(final MessageBean messageBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // On success the full zan list is fetched again rather than adding the current
                    // user locally.
                    if (data.getInt("errCode") == 0) {
                        refreshZanList(messageBean);
                    } else {
                        UI.showToast("点赞失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback zanErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                // A transport error shows the no-network toast; the row is left as it was.
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    private void refreshZanList(MessageBean bean) {
        Map<String, String> refreshMap = new HashMap<String, String>();
        refreshMap.put("msgId", String.valueOf(bean.msgId));
        refreshMap.put("subjectId", String.valueOf(bean.subjectId));
        refreshMap.put("activityId", String.valueOf(bean.activityId));

        MessageCGI.activityZanList(refreshMap, refreshZanListSuccessListener(bean), refreshZanListErrorListener());
    }

    // 刷新点赞列表成功
    private Callback refreshZanListSuccessListener(final MessageBean messageBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // Missing "data" or "list" fall back to empty objects, so the loop below runs
                    // zero times and the row gets an empty list with dzCount 0.
                    JSONObject json = new JSONObject();
                    if (data.has("data"))
                        json = data.getJSONObject("data");

                    JSONArray jsonArray = new JSONArray();
                    // A "list" that is present but empty returns early and leaves the row
                    // unchanged, unlike a missing "list".
                    if (json.has("list")) {
                        jsonArray = json.getJSONArray("list");
                        // The early return also skips the success toast and the contribution
                        // increase.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            return;
                        }
                    }

                    ThumbBean bean;
                    List<ThumbBean> thumbList = new ArrayList<>();
                    // Each entry is copied field by field with opt getters, so missing fields
                    // become "" or 0 instead of throwing.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject thumbObj = jsonArray.getJSONObject(i);
                        bean = new ThumbBean();
                        bean.userImageId = thumbObj.optString("userImageId");
                        bean.createTime = thumbObj.optLong("createTime");
                        bean.realName = thumbObj.optString("realName");
                        bean.userId = thumbObj.optString("userId");
                        bean.userNick = thumbObj.optString("userNick");

                        thumbList.add(bean);
                    }
                    // getDataPosition returns −1 when the bean is no longer in the list, for
                    // example after a refresh; nothing is updated then.
                    int modify = adapter.getDataPosition(messageBean);
                    if (messageList == null || modify == -1) {
                        return;
                    }
                    messageList.get(modify).thumbsList = thumbList;
                    // dzCount is set from the fetched list's size, not from a server count.
                    messageList.get(modify).dzCount = thumbList.size();
                    UI.showToast("点赞成功");
                    // Contribution is raised by 3 locally with no server value.
                    User.contribution += 3;
                    // REFRESH_ZAN rebinds only the zan part of the row.
                    adapter.notifyItemChanged(adapter.getItemPosition(modify), GrowRecordAdapter.REFRESH_ZAN);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //刷新点赞列表失败
    private Callback refreshZanListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /*--------------------删除评论---------------------*/

    private void deleteComment(MessageBean.CommentBean commentBean, final MessageBean messageBean) {
        Map<String, String> commentMap = new HashMap<>();
        // Null ids are sent as empty strings instead of being left out.
        commentMap.put("msgId", commentBean.msgId == null ? "" : commentBean.msgId);
        commentMap.put("activityId", commentBean.activityId == null ? "" : commentBean.activityId);
        commentMap.put("commentId", commentBean.commentId == null ? "" : commentBean.commentId);
        commentMap.put("hidden", "0");

        // hidden is always "0" for this request.
        MessageCGI.deleteComment(commentMap, deleteCommentSucListener(messageBean), deleteCommentErrListener());
    }

    //删除评论回调
    private Callback deleteCommentSucListener(final MessageBean messageBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // On success the confirm is closed and the comment list is fetched again; on a
                    // non-zero errCode only a toast is shown.
                    if (data.getInt("errCode") == 0) {
                        UI.closeConfirm();
                        refreshCommentList(messageBean);
                    } else {
                        UI.showToast("删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback deleteCommentErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                UI.showToast("服务器异常");
            }
        };
    }

    private void refreshCommentList(MessageBean bean) {
        Map<String, String> refreshMap = new HashMap<>();
        refreshMap.put("msgId", String.valueOf(bean.msgId));
        refreshMap.put("activityId", String.valueOf(bean.activityId));

        MessageCGI.activityCommentList(refreshMap, refreshCommentListSuccessListener(bean), refreshCommentListErrorListener());
    }

    //刷新评论列表成功
    private Callback refreshCommentListSuccessListener(final MessageBean messageBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                // The bean is updated in place; it is the same object held in messageList, so no
                // list replacement is needed.
                if (data.optString("errCode").equals("0")) {
                    if (messageBean == null)
                        return;

                    CommentResponse commentResponse = new Gson().fromJson(data.toString(), CommentResponse.class);

                    // commentList must be non-null here, or clear() throws.
                    messageBean.commentList.clear();
                    if (commentResponse != null && commentResponse.data.list != null)
                        messageBean.commentList.addAll(commentResponse.data.list);
                    // plCount follows the freshly loaded list size.
                    messageBean.plCount = messageBean.commentList == null ? 0 : messageBean.commentList.size();

                    // The bean is mapped to its list index and then to its adapter position;
                    // REFRESH_COMMENT limits the rebind to the comment area.
                    adapter.notifyItemChanged(adapter.getItemPosition(adapter.getDataPosition(messageBean)), GrowRecordAdapter.REFRESH_COMMENT);
                }
            }
        };
    }

    //刷新评论列表失败
    private Callback refreshCommentListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /*------------------------------记录行为----------------------------------*/

    private void recordMsgBehavior(String msgId, int position) {
        // An empty id is skipped.
        if (!Common.isEmpty(msgId)) {
            // The map is only filled on success, so taps made before the first response arrives
            // each send another request.
            if (!recordMsgBehaviorMap.containsKey(msgId)) {
                final HashMap<String, String> hashMap = new HashMap<>();
                MessageCGI.recordMsgBehavior(new String[]{msgId}, hashMap, recordMsgBehaviorSuccessListenter(msgId, position), recordMsgBehaviorErrorListener());
            }
        }
    }

    private Callback recordMsgBehaviorSuccessListenter(final String msgId, final int dataPosition) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                super.run(data);
                try {
                    String errCode = data.optString("errCode", "");
                    if ("0".equals(errCode)) {
                        // The first success stores msgId with its list index, which blocks further
                        // requests for that message.
                        recordMsgBehaviorMap.put(msgId, dataPosition);

                        // optJSONArray returns null when the key is missing, so jsonArray.length()
                        // throws and the catch swallows it.
                        JSONArray jsonArray = data.getJSONObject("data").optJSONArray("msgLlCountList");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String llCount = jsonArray.optJSONObject(i).optString("llCount", "0");

                                // Every entry is written to the same row, so with several entries
                                // the last llCount wins. A non-numeric llCount throws and is
                                // caught below.
                                messageList.get(dataPosition).llCount = Integer.valueOf(llCount);
                                adapter.notifyItemChanged(adapter.getItemPosition(dataPosition), GrowRecordAdapter.REFRESH_LLCOUNT);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback recordMsgBehaviorErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                super.run(data);
            }
        };
    }


    //event bus
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent messageEvent) {
        LogUtil.Log_D("loadMoreloadMore", " 收到消息： " + messageEvent.getMessage());
        // A null or empty message is dropped before the switch.
        if (Common.isEmpty(messageEvent.getMessage())) {
            return;
        }
        // Each case string is matched exactly; unknown strings fall through without any action.
        switch (messageEvent.getMessage()) {
            case "CompleteInfoActivity2GrowFragment"://修改用户信息
                // Only re-fetches the user, which updates the cover and may show the guide.
                getUserInfo();
                break;
            case "ChannelDetailActivity2GrowFragment":
                // This and the three refresh cases below only start the list's pull-to-refresh
                // animation.
                mRecyclerView.startRefresh();
                break;
            case "loginIn":
            case "Application2MainActivity:showGrowFragment":
            case "GrowFragment.refreshList"://刷新
                mRecyclerView.startRefresh();
                break;
            case "Application2GrowFragment:showGuideDialog":
                // With no school info or an empty hasJoinSchool, the user is re-fetched only while
                // a school id is pending, which leads to firstGetUserInfoSuccess.
                if (messageEvent.getSchoolInfoBean() == null || Common.isEmpty(messageEvent.getSchoolInfoBean().hasJoinSchool)) {
                    if (Application.schoolId != -1) {
                        getUserInfo();
                    }
                } else {
                    SchoolInfoBean sib = messageEvent.getSchoolInfoBean();
                    // Only hasJoinSchool "1" opens the guide; the event's school info is used
                    // directly without matching Application.schoolId.
                    if (!Common.isEmpty(sib.hasJoinSchool) && "1".equals(sib.hasJoinSchool)) {
                        mGuideDialog = new GuideDialog(getContext());
                        mGuideDialog.setSchoolInfo(messageEvent.getSchoolInfoBean());
                        mGuideDialog.show();
                    } else {
                        LogUtil.Log_D("GUIDEDIALOG", " hasJoinSchool为1");
                    }
                }
                break;
            // Logout empties the list; nothing is fetched again until another refresh.
            case "loginOut":
                clearInfo();
                break;
            case "GrowFragment.refreshDetail"://刷新单个
                // Reloads one row by msgId through getSingleMessageDetail.
                String msgId = messageEvent.getMsgId();
                getSingleMessageDetail(msgId);
                break;

            case "VideoPlayActivity2GrowFragment":
                UI.showToast("视频播放失败");
                break;
            case "refreshGrowCover":
                String growCoverId = messageEvent.getGrowCoverId();
                // The tag is set to the big-picture URL, so setTopBackground reloads only when
                // User.cover differs from it.
                if (!Common.isEmpty(growCoverId)) {
                    ImageLoaderUtils.getInstance().loadImageFromUrl(getMyActivity(), Common.getBigPicUrl(growCoverId, 3), mTopBackground);
                    mTopBackground.setTag(R.id.tag_cover, Common.getBigPicUrl(growCoverId, 3));
                }
                break;
            case "refreshUserHeadPic":
                // Adapter item 0 is rebound for a head-picture change.
                adapter.notifyItemChanged(0);
                break;
            // These two events are accepted but cause no action.
            case "singleVHRefresList":
                break;
            case "refreshActivityDetail":

                break;
        }
    }

    //event bus
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(ClassMsgEvent classMsgEvent) {
        if (classMsgEvent != null && classMsgEvent.getMessage() != null) {
            // Only "classListChange" is acted on, by rebinding adapter item 0.
            if ("classListChange".equals(classMsgEvent.getMessage())) {
                adapter.notifyItemChanged(0);
            }
        }
    }
}
