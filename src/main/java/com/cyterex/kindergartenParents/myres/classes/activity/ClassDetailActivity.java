/*
 * Shows the feed of one class channel: a paged list of posts loaded from
 * ChannelCGI.channelDetails, parsed with Gson into ClassResponseBean and handed to
 * ClassDetailAdapter, with pull-to-refresh, load-more, a stretching header background, audio and
 * video playback, likes, comments, sharing and a bottom bar for quick text posts. The adapter's
 * item and popup callbacks come back into this activity, which calls the services and then patches
 * single rows through adapter notify methods rather than reloading the page. Screens opened for
 * detail or comment leave the affected post in mComeBackRefreshBean or mCommentRefreshBean, so
 * that onResume or onActivityResult can re-fetch or append to that one post. The input bar
 * switches between the soft keyboard and a tool layer by resizing the recycler, guided by a global
 * layout listener that infers keyboard height. A sent text first appears as a temporary post and
 * is then confirmed by a create call followed by a single-post fetch.
 */
package com.cyterex.kindergartenParents.myres.classes.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.dao.bean.ChannelBean;
import com.cyterex.kindergartenParents.dao.bean.ChannelDetailBean;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.adapter.ClassDetailAdapter;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassResponseBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;
import com.cyterex.kindergartenParents.myres.classes.view.ClassHeaderView;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.message.MessageDetailActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;
import com.cyterex.kindergartenParents.utils.ScreenUtils;
import com.cyterex.kindergartenParents.view.recyclerview.RefreshLoadRecyclerView;
import com.cyterex.kindergartenParents.view.recyclerview.ui.BaseHeaderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself every listener the screen uses (clicks, refresh and load, media player,
 * adapter items, popups, header stretch, focus, touch and global layout), so all of these events
 * land in this one object. It is registered with EventBus and the decor view's ViewTreeObserver in
 * initActivity, and both registrations are undone in onDestroy.
 */
public class ClassDetailActivity extends BaseActivity
        implements View.OnClickListener,
        RefreshLoadRecyclerView.OnRefreshLoadListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        ClassDetailListener,
        ClassDetailPopupWindow.OnClassDetailPopupListener,
        PopupWindow.OnDismissListener,
        BaseHeaderView.OnHeaderChangeListener,
        View.OnFocusChangeListener,
        View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    private View mBack;
    private TextView mTitle;
    private View mAdd;
    private View mSetting;

    private View mTopBackground;

    private RefreshLoadRecyclerView mRecyclerView;
    private ClassHeaderView mHeadView;

    private ClassDetailAdapter mAdapter;

    /**
     * Header, title and background heights are read from dimensions in initTopHeightBackground;
     * mTopBackgroundHeight is the resting background height to which onChangeHeight adds the
     * header's stretch distance.
     */
    private int mHeaderHeight;
    private int mTitleHeight;
    private int mTopBackgroundHeight;

    private ImageView mRefresh;

    private Gson mGson;
    private long channelId;
    private String channelName;
    private String userId;
    /**
     * Number of pages loaded so far: a successful refresh sets it to 1 and each successful
     * load-more adds 1, while a failed request leaves it unchanged so the same page is asked for
     * again.
     */
    private int pageNum = 0;
    /**
     * Page size sent to the server; half of it (10) is the minimum a refresh must return before
     * load-more is enabled.
     */
    private int pageSize = 20;

    /**
     * The one animator for the tool layer's height, cancelled before a new one starts so that an
     * open and a close never run at the same time.
     */
    private ValueAnimator animator;

    /**
     * Post opened through onDetail; onResume re-fetches it once and then clears this field.
     */
    private ChannelBean mComeBackRefreshBean;
    /**
     * Post whose comment screen is open; dealComment appends the new comment to it when the result
     * arrives.
     */
    private ChannelBean mCommentRefreshBean;
    /**
     * The audio material currently playing and the post that holds it, used to flip isPlaying and
     * redraw that post's row.
     */
    private MaterialBean mMusicPlayBean;
    private ChannelBean mMusicPlayRefreshBean;
    private MediaPlayer mediaPlayer;

    //是否关注
    private int isFavor = 2;

    /* ----------------- input ---------------- */
    private View mControlMenu;
    private EditText mInput;
    private View mSend;
    /**
     * True while onGlobalLayout sees the soft keyboard occupying more than a third of the root
     * view's height.
     */
    private boolean isKeyBoardOpen = false;
    private ViewGroup mRootView;
    /**
     * Root view height, refreshed on every layout pass and used by switchLayout to compute a fixed
     * recycler height.
     */
    private int mTotalHeight = 0;
    /**
     * Counter for temporary posts; it starts at 0, so the first sent text gets temp id 1.
     */
    private int sendDetailId = 0;

     /* ----------------- input ---------------- */

     /* ----------------- menu ---------------- */

    private int mToolHeight;
    /**
     * Tool layer whose layout height is animated between 0 (hidden) and mToolHeight (shown).
     */
    private View mToolLayer;
    private View mShow;
    private View mDiscuss;

     /* ----------------- menu ---------------- */

     /* ----------------- R_All ---------------- */
    private static final int REQUEST_CODE_COMMENT_OTHER = 10010;
    private static final int REQUEST_CODE_COMMENT_BUTTON = 10011;
    private static final int REQUEST_CODE_USER_COUNT = 10012;
    private static final int REQUEST_CODE_MESSAGE_DETAIL = 10013;
     /* ----------------- R_All ---------------- */

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_class_detail;
    }

    @Override
    protected boolean isInitStatusBar() {
        return false;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Registered on the decor view so every layout pass, including the one caused by the
        // keyboard opening or closing, reaches onGlobalLayout.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        EventBus.getDefault().register(this);

        mGson = new Gson();
        mRootView = (ViewGroup) findViewById(R.id.activity_class_detail_root);
        mTopBackground = findViewById(R.id.activity_class_detail_top_bg);
        mRefresh = (ImageView) findViewById(R.id.activity_class_detail_refresh);

        // Order matters here: the views must be bound before setTitle touches mTitle and mAdd, and
        // initTopHeightBackground must set mTitleHeight before onRefresh starts the refresh
        // animation that uses it. checkData may call finish, but the steps after it still run.
        initTitle();
        initContent();
        initInput();
        initMenu();
        checkData();
        initTopHeightBackground();
        setTitle();
        onRefresh();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When coming back from a post opened through onDetail, only that post is re-fetched, so
        // changes made on the other screen show without reloading the whole list.
        if (mComeBackRefreshBean != null) {
            refreshCommentList(mComeBackRefreshBean);
            mComeBackRefreshBean = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground; the player is reset, not released, so
        // it can be reused after resume.
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        EventBus.getDefault().unregister(this);
        // The player is released only here; stopMusic elsewhere just resets it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        VideoUtil.getInstance().reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both comment request codes produce the same kind of result; dealComment returns early
        // when data is null, for example when the comment screen was closed without sending.
        if (requestCode == REQUEST_CODE_COMMENT_BUTTON || REQUEST_CODE_COMMENT_OTHER == requestCode) {
            dealComment(data);
        }

        if (REQUEST_CODE_USER_COUNT == requestCode) { //改变userCount
            if (data != null && data.hasExtra("userCount")) {
                // Maps the settings result onto isFavor: exited true gives 1, which shows the add
                // button, and false gives 2, which hides it.
                boolean exited = data.getBooleanExtra("exited", false);
                isFavor = exited ? 1 : 2;
                setTitle();
            }
        }
    }

    /* ----------------- title ---------------- */
    private GestureDetectorCompat mGestureDetector;

    private void initTitle() {
        mBack = findViewById(R.id.activity_class_detail_back);
        mTitle = (TextView) findViewById(R.id.activity_class_detail_title);
        mAdd = findViewById(R.id.activity_class_detail_add);
        mSetting = findViewById(R.id.activity_class_detail_setting);

        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mSetting.setOnClickListener(this);

        // The detector is created on the first touch. Returning true consumes every event on the
        // title, so the detector receives the whole tap sequence it needs to recognise a double
        // tap, which scrolls the list to the top.
        mTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mGestureDetector == null) {
                    mGestureDetector = new GestureDetectorCompat(ClassDetailActivity.this, new MyDoubleListener());
                }
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /* ----------------- title ---------------- */

    /* ----------------- content ---------------- */
    private void initContent() {
        mRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.activity_class_detail_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new ClassDetailAdapter(this));
        mHeadView = new ClassHeaderView(this);
        mRecyclerView.setHeadView(mHeadView);
        mAdapter.setClassDetailListener(this);
        mAdapter.setOnClassDetailPopupListener(this);
        mAdapter.setOnDissmissListener(this);
        mRecyclerView.setOnRefreshLoadListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Title opacity follows scrolling past the header: with a header of 200 px and a
                // scroll of 300 px the alpha is 100 / 200 = 0.5, and a scroll of 500 px gives 1.5,
                // which is capped at 1.0.
                float titleDistance = getScrollYDistance() - mHeaderHeight;
                float percentHeight = titleDistance / (mHeaderHeight * 1.0f);
                percentHeight = percentHeight > 1.0f ? 1.0f : percentHeight;
                mTitle.setAlpha(percentHeight);
            }
        });
        mHeadView.setOnHeaderChangeListener(this);
        // Load-more starts disabled; getChannelDetailSuccess turns it on only after a refresh
        // returns at least half a page.
        mRecyclerView.setLoadEnable(false);
    }

    /* ----------------- content ---------------- */

   /* ----------------- input ---------------- */

    private void initInput() {
        mControlMenu = findViewById(R.id.activity_class_detail_input_add);
        mInput = (EditText) findViewById(R.id.activity_class_detail_input_content);
        mSend = findViewById(R.id.activity_class_detail_input_send);
        mInput.setOnFocusChangeListener(this);
        mControlMenu.setOnClickListener(this);
        mSend.setOnClickListener(this);
        // Pixel height the tool layer opens to, also subtracted when switchLayout pins the
        // recycler height.
        mToolHeight = getResources().getDimensionPixelOffset(R.dimen.activity_class_detail_tool_height);
        mInputMethodManager = KeyBoardUtils.getInputMethodManager(ClassDetailActivity.this);
    }

    /*  ----------------- menu ---------------- */

    private void initMenu() {
        mToolLayer = findViewById(R.id.activity_class_detail_tools);
        mShow = findViewById(R.id.activity_class_detail_menu_show);
        mDiscuss = findViewById(R.id.activity_class_detail_menu_discuss);

        mShow.setOnClickListener(this);
        mDiscuss.setOnClickListener(this);
    }

    private void onDiscuss() {
        // Opens the publish screen with a discussion bean bound to this channel's id and slides it
        // in from below.
        Bundle bundle = new Bundle();
        bundle.putString("fromAct", "ClassDetailActivity");
        bundle.putSerializable("PublishBean", PublishBean.createDiscussOfClassDetail(String.valueOf(channelId)));
        Common.locationActivity(ClassDetailActivity.this, PublishDynamicActivity.class, bundle);
        overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
    }

    private void onShow() {
        // Opens local media selection with a show bean bound to this channel; fromAct is given as
        // "ShowBabyFragment" rather than this activity's name.
        Bundle bundle = new Bundle();
        bundle.putString("fromAct", "ShowBabyFragment");
        bundle.putSerializable("PublishBean", PublishBean.createShowOfClassDetail(String.valueOf(channelId)));
        Common.locationActivity(ClassDetailActivity.this, LocalDataActivity.class, bundle);
        overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
    }

    /*  ----------------- menu ---------------- */

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the title buttons, the input bar's add and send buttons and
        // the two tool-layer menu entries.
        switch (v.getId()) {
            case R.id.activity_class_detail_back:
                finish();
                break;
            case R.id.activity_class_detail_add:
                favorChannel();
                break;
            case R.id.activity_class_detail_setting:
                openSetting();
                break;

            case R.id.activity_class_detail_input_add:
                dealToolVisible();
                break;

            case R.id.activity_class_detail_input_send:
                onSend();
                break;

            case R.id.activity_class_detail_menu_show:
                onShow();
                break;

            case R.id.activity_class_detail_menu_discuss:
                onDiscuss();
                break;


        }
    }

    @Override
    public void onRefresh() {
        // A refresh shows the header's refresh state and always asks for page 1.
        mHeadView.startRefresh();
        getChannelDetail(true);
    }

    @Override
    public void onLoad() {
        // Load-more asks for pageNum + 1, the page after the last one that loaded successfully.
        getChannelDetail(false);
    }

    /* ------------音频播放相关--------------- */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts here because playMusic uses prepareAsync; the material is marked playing
        // and its post's row redrawn so the play state is shown.
        mp.start();
        if (mMusicPlayBean != null) {
            mMusicPlayBean.isPlaying = true;
        }
        mAdapter.notifyChangeMusicStatus(mMusicPlayRefreshBean);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so onCompletion is not also
        // called for it.
        stopMusic();
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopMusic();
    }
    /* ------------音频播放相关--------------- */

    /* ------------回调--------------- */
    @Override
    public void onMaterialClick(ChannelBean channelBean, MaterialBean materialBean, int pos) {
        // Material type 1 opens the image pager, 2 toggles audio and 3 plays video; any other type
        // does nothing.
        if (channelBean == null || materialBean == null) {
            return;
        }
        if (materialBean.materialType == 1) { // 图片
            // get images of channelBean
            List<MaterialBean> materialsList = channelBean.getMaterialByType(1);
            ArrayList<String> list = new ArrayList<>();
            int size = materialsList.size();
            for (int i = 0; i < size; i++) {
                String url = ImageUtil.getURL_big(materialsList.get(i).materialId);
                list.add(url);
            }
            imageBrowser(list, pos, channelBean);
        } else if (materialBean.materialType == 2) { // 音频
            playMusic(channelBean, materialBean);
        } else if (materialBean.materialType == 3) { //视频
            playVideo(materialBean.materialId);
        }
    }

    @Override
    public void onZan(ChannelBean channelBean) {
        zan(channelBean);
    }

    @Override
    public void onShare(ChannelBean channelBean) {
        if (channelBean == null) {
            return;
        }
        ShareBean mShareBean = channelBean.getShareBean(getClass().getSimpleName());
        // The share popup is anchored at the bottom of the root view; its dismiss listener is this
        // activity, whose onDismiss restores the window alpha.
        ShareWxQQCirclePopupWindow SharePopupWindow = new ShareWxQQCirclePopupWindow(this, this, mShareBean);
        SharePopupWindow.setOnDismissListener(this);
        SharePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onComment(ChannelBean channelBean, int type) {
        if (channelBean == null) {
            return;
        }
        // Remembered so that dealComment, run from onActivityResult, knows which post receives the
        // new comment.
        mCommentRefreshBean = channelBean;
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "评论");
        bundle.putString("activityId", String.valueOf(channelBean.activityId));
        bundle.putString("subjectId", String.valueOf(channelBean.subjectId));
        bundle.putString("msgId", String.valueOf(channelBean.msgId));
        bundle.putString("type", String.valueOf(type));
        Common.locationActivityForResult(this, AddCommentActivity.class, bundle, REQUEST_CODE_COMMENT_BUTTON);
        overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
    }

    @Override
    public void onShowMoreMessage(ChannelBean channelBean) {
        onDetail(channelBean);
    }

    @Override
    public void onDeleteComment(final ChannelBean channelBean, final CommentBean commentBean, final String hidden) {
        if (channelBean == null || commentBean == null) {
            return;
        }
        UI.ConfirmOptions mConfirmOptions = new UI.ConfirmOptions();
        mConfirmOptions.content = "确认删除吗?";
        mConfirmOptions.btnYesClick = new Callback() {
            @Override
            public void run() {
                deleteComment(channelBean, commentBean, hidden);
                UI.closeConfirm();
            }
        };
        UI.showConfirm(mConfirmOptions);
    }

    @Override
    public void onReplyComment(ChannelBean channelBean, CommentBean commentBean) {
        if (channelBean == null || commentBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("titleText", "回复" + commentBean.getFromRealName());
        bundle.putString("activityId", String.valueOf(channelBean.activityId));
        bundle.putString("subjectId", String.valueOf(channelBean.subjectId));
        bundle.putString("msgId", String.valueOf(channelBean.msgId));
        bundle.putString("toUserId", commentBean.fromUserId);
        bundle.putString("toUserName", commentBean.getFromRealName());
        // A reply to a comment of type 2 is sent as type "10", and any other type is passed on
        // unchanged, for example 1 stays "1".
        bundle.putString("type", commentBean.type == 2 ? "10" : String.valueOf(commentBean.type));
        mCommentRefreshBean = channelBean;
        Common.locationActivityForResult(this, AddCommentActivity.class, bundle, REQUEST_CODE_COMMENT_OTHER);
        overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
    }

    @Override
    public void onDetail(ChannelBean item) {
        if (item == null) {
            return;
        }
        // Set before each branch, so whichever screen opens, onResume re-fetches this post on
        // return.
        mComeBackRefreshBean = item;
        // Routed by msgType: above 80 opens ChannelDetailActivity with the post's content and
        // detail ids, 51 to 80 goes through Common.clickToActivity, and 50 or less opens
        // MessageDetailActivity for result, flagged as welcome when contentType is 7. For example,
        // msgType 60 takes the middle branch.
        if (item.msgType > 80) {
            Bundle bundle = new Bundle();
            bundle.putString("channelId", "" + item.contentId);
            bundle.putString("detailId", "" + item.detailId);
            bundle.putString("fromAct", "ClassDetailActivity");
            Common.locationActivity(this, ChannelDetailActivity.class, bundle);
        } else if (item.msgType > 50) { //是频道数据
            Bundle bundle = new Bundle();
            bundle.putString("channelId", String.valueOf(channelId));
            Common.clickToActivity(this, item, bundle, "ClassDetailActivity");
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isWelcome", item.contentType == 7);
            bundle.putString("msgId", String.valueOf(item.msgId));
            Common.locationActivityForResult(this, MessageDetailActivity.class, bundle, REQUEST_CODE_MESSAGE_DETAIL);
        }
    }

    @Override
    public void openMenu() {
        // Dims the window while the item popup is open; onDismiss restores full opacity.
        backgroundAlpha(0.8f);
    }

    @Override
    public void onRepeatCreateMessage(ChannelBean channelBean) {
        // Only a post with messageStatus 2 is sent again; it is set back to 1 and reuses its
        // tempDetailId so the create callbacks update the same row.
        if (channelBean == null || channelBean.messageStatus != 2) {
            return;
        }
        channelBean.messageStatus = 1;
        mAdapter.notifyChangeStatus(channelBean);
        createMessage(channelBean.msgContent, channelBean.tempDetailId);
    }

    /* ------------回调--------------- */

    /* ------------popup回调--------------- */


    @Override
    public void onPopupShare(ChannelBean item) {
        if (item == null) {
            return;
        }
        ShareBean mShareBean = item.getShareBean(getClass().getSimpleName());
        ShareWxQQCirclePopupWindow SharePopupWindow = new ShareWxQQCirclePopupWindow(this, this, mShareBean);
        SharePopupWindow.setOnDismissListener(this);
        SharePopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onPopupDelete(final ChannelBean item) {
        // The row is removed only after the server answers errCode 0; otherwise an error toast is
        // shown.
        UI.ConfirmOptions mConfirmOptions = new UI.ConfirmOptions();
        mConfirmOptions.content = "确定删除吗？";
        mConfirmOptions.btnYesClick = new Callback() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("channelDetailId", String.valueOf(item.detailId));
                ChannelCGI.deleteDetailChannel(params, deleteDetailChannelSuccess(item), error());
                UI.closeConfirm();
            }
        };
        UI.showConfirm(mConfirmOptions);
    }

    @Override
    public void onPopupShield(final ChannelBean item) {
        UI.ConfirmOptions mConfirmOptions = new UI.ConfirmOptions();
        mConfirmOptions.content = "确定屏蔽吗？";
        mConfirmOptions.btnYesClick = new Callback() {
            @Override
            public void run() {
                // Shielding shares the delete success callback, so a shielded post also disappears
                // from the list.
                UserCGI.shieldingDetailId(item.detailId, deleteDetailChannelSuccess(item), error());
                UI.closeConfirm();
            }
        };
        UI.showConfirm(mConfirmOptions);
    }

    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
    }

    /* ------------popup回调--------------- */

    /* ------------滑动高度变化回调--------------- */
    @Override
    public void onChangeHeight(int heightDistance) {
        // heightDistance is how far the header has been stretched; the background grows by the
        // same amount from its resting height.
        setTopHeight(mTopBackgroundHeight + heightDistance);
    }
    /* ------------滑动高度变化回调--------------- */

    /* ------------behavior--------------- */


    private void dealChannelDataAnimation(boolean isRefresh, boolean isSuccess) {
        // Ends whichever animation started the request: the header refresh or the footer load.
        if (isRefresh) {
            stopRefreshAnimation();
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadComplete(isSuccess);
        }
        if (isSuccess) {
            // On a successful refresh the list is replaced, so pageNum goes back to 1 and any
            // playing audio is stopped; for example after a refresh pageNum is 1, the next load
            // asks for page 2 and its success makes pageNum 2.
            if (isRefresh) {
                pageNum = 1;
                stopMusic();
            } else {
                pageNum++;
            }
        } else {
            UI.showToast("网络出错");
        }
    }

    private void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole window, from 0.0 to 1.0, to dim or restore the screen behind
        // popups.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void checkData() {
        // getLongExtra yields -1 only when the extra exists but holds no long value; when the
        // extra is absent channelId keeps its default 0, which onSend rejects.
        if (getIntent().hasExtra("channelId")) {
            channelId = getIntent().getLongExtra("channelId", -1);
        }
        if (getIntent().hasExtra("channelName")) {
            channelName = getIntent().getStringExtra("channelName");
        }
        if (channelId == -1) {
            finish();
        }
    }

    private void openSetting() {
        // channelName is filled in from the first successful response, so settings do nothing
        // until the feed has loaded once; the result comes back under REQUEST_CODE_USER_COUNT.
        if (TextUtils.isEmpty(channelName)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("channelName", channelName);
        bundle.putString("userId", userId);
        bundle.putString("channelId", String.valueOf(channelId));
        bundle.putInt("isFavor", isFavor);
        Common.locationActivityForResult(this, ClassSettingActivity.class, bundle, REQUEST_CODE_USER_COUNT);
    }

    /* ------------behavior--------------- */

    /* ------------class behavior--------------- */

    private void imageBrowser(ArrayList<String> list, int pos, ChannelBean item) {
        Intent imageIntent = new Intent(this, ImagePagerActivity.class);
        imageIntent.putExtra("image_urls", list);
        imageIntent.putExtra("image_index", pos);
        // 图片所属的帖子，大图页的点赞和评论作用于它
        Bundle bundle = new Bundle();
        bundle.putString("msgId", String.valueOf(item.msgId));
        bundle.putString("activityId", String.valueOf(item.activityId));
        bundle.putString("subjectId", String.valueOf(item.subjectId));
        bundle.putString("zaned", item.thumbsUpFlag == 1 ? "1" : "0");
        imageIntent.putExtra(ImagePagerActivity.EXTRA_BUNDLE, bundle);
        startActivity(imageIntent);
    }

    private void playVideo(String materialId) {
        // Audio is stopped first so video and audio never play together; this happens even when
        // the id is empty and no video opens.
        stopMusic();
        if (TextUtils.isEmpty(materialId)) {
            return;
        }
        Map materialPath = Common.getMaterialPath(3, materialId);
        String url = (String) materialPath.get("url");
        VideoUtil.getInstance().startVideoActivity(url, this);
    }

    private void playMusic(ChannelBean refreshBean, MaterialBean materialBean) {
        if (materialBean == null || refreshBean == null) {
            return;
        }
        // Tapping the material that is playing stops it and returns; tapping another one stops the
        // current track and starts the new one.
        if (mMusicPlayBean != null) {
            if (mMusicPlayBean == materialBean && mMusicPlayBean.isPlaying) {
                stopMusic();
                return;
            } else {
                stopMusic();
            }
        }
        mMusicPlayRefreshBean = refreshBean;
        mMusicPlayBean = materialBean;
        Map materialPath = Common.getMaterialPath(2, materialBean.materialId);
        String url = (String) materialPath.get("url");
        try {
            // The shared player is in the idle state after stopMusic's reset, which setDataSource
            // requires; any failure shows a toast and resets it again.
            mediaPlayer = getMediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            UI.showToast("播放失败");
            stopMusic();
        }

    }

    /**
     * Clears the playing flag and redraws the row before touching the player, so the UI updates
     * even when no player was ever created; reset returns the player to idle for reuse.
     */
    private void stopMusic() {
        if (mMusicPlayBean != null) {
            mMusicPlayBean.isPlaying = false;
        }
        if (mMusicPlayRefreshBean != null) {
            mAdapter.notifyChangeMusicStatus(mMusicPlayRefreshBean);
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
    }


    private MediaPlayer getMediaPlayer() {
        // The player is created once and its three listeners attached once; later calls return the
        // same instance.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
        return mediaPlayer;
    }

    private void dealComment(Intent data) {
        if (data == null || mCommentRefreshBean == null) {
            return;
        }
        // Builds the new comment locally from the current User and the extras returned by
        // AddCommentActivity and appends it to the remembered post without asking the server; a
        // missing or unparsable type defaults to 1.
        CommentBean mCommentBean = new CommentBean();
        mCommentBean.fromUserId = User.userId;
        mCommentBean.fromRealName = User.realName == null ? "" : User.realName;
        mCommentBean.fromUserNick = User.getUserNick() + User.getDuty();
        mCommentBean.fromUserImageId = User.cuserImageId;
        if (data.hasExtra("toUserId")) {
            mCommentBean.toUserId = data.getStringExtra("toUserId");
        }
        if (data.hasExtra("toUserName")) {
            mCommentBean.toRealName = data.getStringExtra("toUserName");
            mCommentBean.toUserNick = data.getStringExtra("toUserName");
        }
        if (data.hasExtra("commentId")) {
            mCommentBean.commentId = data.getStringExtra("commentId");
        }
        if (data.hasExtra("commentContent")) {
            mCommentBean.commentContent = data.getStringExtra("commentContent");
        }
        if (data.hasExtra("type")) {
            mCommentBean.type = Common.string2Int(data.getStringExtra("type"), 1);
        }
        mAdapter.notifyCommentInsert(mCommentRefreshBean, mCommentBean);
    }
    /* ------------class behavior--------------- */

    /* ------------head behavior--------------- */

    //计算背景需要的参数
    private void initTopHeightBackground() {
        mTitleHeight = getResources().getDimensionPixelOffset(R.dimen.activity_class_detail_title_height);
        mHeaderHeight = getResources().getDimensionPixelOffset(R.dimen.activity_class_detail_item_header_height);
        // For example a 48 px title plus a 200 px header gives 248 px, and on API 19 and above a
        // 24 px status bar makes it 272 px.
        mTopBackgroundHeight = mTitleHeight + mHeaderHeight;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTopBackgroundHeight += ScreenUtils.getStatusBarHeight(this);
        }
        setTopHeight(mTopBackgroundHeight);
    }

    private void setTopHeight(int height) {
        ViewGroup.LayoutParams lp = mTopBackground.getLayoutParams();
        lp.height = height;
        mTopBackground.setLayoutParams(lp);
    }

    /**
     * 监听recyclerview滚动距离
     */
    public int getScrollYDistance() {
        // Estimates scroll distance by assuming every row above is as tall as the first visible
        // one: at position 2 with rows 300 px tall and a top of -50 px the result is 2 × 300 + 50
        // = 650 px.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }


    /**
     * 开始刷新动画
     */
    private ObjectAnimator mRefreshAnimation;

    private void startRefreshAnimation() {
        // Slides the indicator from just above its own height down to the bottom of the status bar
        // and title in 150 ms and starts its frame animation.
        mRefreshAnimation = ObjectAnimator.ofFloat(mRefresh, "translationY", -mRefresh.getHeight(), ScreenUtils.getStatusBarHeight(this) + mTitleHeight);
        mRefreshAnimation.setDuration(150).start();
        ((AnimationDrawable) mRefresh.getDrawable()).start();
    }

    private void stopRefreshAnimation() {
        // Hiding waits 300 ms so a very fast response still shows the indicator briefly, then
        // stops the frames and slides it back up in 150 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) mRefresh.getDrawable()).stop();
                mRefreshAnimation = ObjectAnimator.ofFloat(mRefresh, "translationY", ScreenUtils.getStatusBarHeight(ClassDetailActivity.this) + mTitleHeight, -mRefresh.getHeight());
                mRefreshAnimation.setDuration(150).start();
            }
        }, 300);
    }
    /* ------------head behavior--------------- */

    /* ------------data behavior--------------- */
    private void getChannelDetail(boolean isRefresh) {
        if (isRefresh) {
            startRefreshAnimation();
        }
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(channelId));
        params.put("isNew", "2");
        // Page 1 for a refresh and the next unloaded page for load-more; pageNum itself changes
        // only in dealChannelDataAnimation after the result.
        params.put("pageNum", String.valueOf(!isRefresh ? pageNum + 1 : 1));
        params.put("pageSize", "" + pageSize);
        ChannelCGI.channelDetails(params, getChannelDetailSuccess(isRefresh), getChannelDetailError(isRefresh));
    }

    private Callback<JSONObject> getChannelDetailSuccess(final boolean isRefresh) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // Any exception while parsing or reading the response, such as a missing data
                    // or result object, goes to the failure path below.
                    ClassResponseBean response = mGson.fromJson(data.toString(), ClassResponseBean.class);
                    ChannelDetailBean channel = response.data.result;
                    channelName = channel.channelName;
                    String schoolName = channel.schoolName;
                    userId = String.valueOf(channel.userId);
                    isFavor = channel.isFavor;
                    setTitle();
                    List<ChannelBean> resultList = channel.resultList;
                    // The second argument appends on load-more and replaces the list on refresh.
                    mAdapter.setData(resultList, !isRefresh);
                    mAdapter.setHeadData(channelName, schoolName);
                    if (isRefresh) {
                        // With pageSize 20, a refresh returning 10 or more posts enables load-more
                        // and one returning 8 disables it; setLoadMore(true) clears any earlier
                        // "no more" state.
                        if (resultList != null && resultList.size() >= (pageSize / 2)) {
                            mRecyclerView.setLoadEnable(true);
                        } else {
                            mRecyclerView.setLoadEnable(false);
                        }
                        mRecyclerView.setLoadMore(true);
                    }
                    // An empty load-more page marks the end of the list.
                    if (!isRefresh && (resultList == null || resultList.size() == 0)) {
                        mRecyclerView.setLoadMore(false);
                    }
                    dealChannelDataAnimation(isRefresh, true);
                } catch (Exception e) {
                    dealChannelDataAnimation(isRefresh, false);
                }
            }
        };
    }

    private Callback<VolleyError> getChannelDetailError(final boolean isRefresh) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                dealChannelDataAnimation(isRefresh, false);
            }
        };
    }

    private void zan(final ChannelBean item) {
        // Sends a like for the post; the result is handled by zanSuc, and network errors by the
        // shared error toast.
        Map<String, String> params = new HashMap<>();
        params.put("activityId", String.valueOf(item.activityId));
        params.put("subjectId", String.valueOf(item.subjectId));
        params.put("msgId", String.valueOf(item.msgId));
        MessageCGI.thumbsUp(params, zanSuc(item), error());
        DefaultHttpClient httpclient = new DefaultHttpClient();
        httpclient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
    }


    private Callback<JSONObject> zanSuc(final ChannelBean item) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                // A missing errCode reads as -1 and takes the "already liked" branch.
                int errCode = data.optInt("errCode", -1);
                if (errCode == 0) {
                    if (item.thumbsList == null) {
                        item.thumbsList = new ArrayList<>();
                    }
                    int size = item.thumbsList.size();
                    // The current user is added to the likes list only if not already present, so
                    // repeated successes never add duplicates.
                    for (int i = 0; i < size; i++) {
                        if (item.thumbsList.get(i).userId.equals(User.userId)) {
                            return;
                        }
                    }
                    ThumbBean mThumbBean = new ThumbBean();
                    mThumbBean.userId = User.userId;
                    mThumbBean.realName = User.getRealName();
                    mThumbBean.userNick = User.getUserNick() + User.getDuty();
                    mThumbBean.userImageId = User.cuserImageId;
                    item.thumbsList.add(mThumbBean);
                    mAdapter.notifyChangeThumb(item);
                    // contentType 7 posts use the welcome wording in both the success and the
                    // already-done toasts.
                    if (item.contentType == 7) {
                        UI.showToast("欢迎成功");
                    } else {
                        UI.showToast("点赞成功");
                    }
                } else {
                    if (item.contentType == 7) {
                        UI.showToast("已经欢迎");
                    } else {
                        UI.showToast("已经点赞");
                    }
                }
            }
        };
    }

    private void deleteComment(ChannelBean item, CommentBean commentBean, String hidden) {
        Map<String, String> params = new HashMap<>();
        params.put("msgId", String.valueOf(item.msgId));
        params.put("subjectId", String.valueOf(item.subjectId));
        params.put("activityId", String.valueOf(item.activityId));
        params.put("commentId", String.valueOf(commentBean.commentId));
        // hidden is forwarded exactly as the adapter gave it.
        params.put("hidden", hidden);
        MessageCGI.deleteComment(params, deleteCommentSuccess(item, commentBean), error());
    }

    private Callback<JSONObject> deleteCommentSuccess(final ChannelBean item, final CommentBean commentBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // getInt throws when errCode is missing, which is caught and logged; on 0 the
                    // comment is removed from the post by equals and the row redrawn.
                    int errCode = data.getInt("errCode");
                    if (errCode == 0) {
                        item.commentList.remove(commentBean);
                        mAdapter.notifyChangeComment(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /* ------------data behavior--------------- */

    /* ------------EventBus------------- */

    private Callback deleteDetailChannelSuccess(final ChannelBean item) {
        // Shared by delete and shield: errCode 0 removes the post from the adapter, any other
        // value shows a failure toast.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                int errCode = jsonObject.optInt("errCode", -1);
                if (errCode == 0) {
                    mAdapter.deleteChannelBean(item);
                } else {
                    UI.showToast("删除失败");
                }
            }
        };
    }

    private Callback error() {
        // Shared network-error handler that only shows a toast and changes no state.
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError err) {
                UI.showToast("网络出错");
            }
        };
    }

    /**
     * Delivered on the main thread so it can touch views; the "notifyInsertClassItem" message
     * scrolls to the head and reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread) //eventbus
    public void dealEventBus(ClassMsgEvent classMsgEvent) {
        if (classMsgEvent == null) {
            return;
        }
        String message = classMsgEvent.getMessage();
        if ("notifyInsertClassItem".equals(message)) {
            moveToHead();
            onRefresh();
        }
    }

    private void channelDetails(String channelId1, String detailId) {
        // Asks for a single post by selectDetailId; channelDetailsSuccess inserts it at the head
        // of the list.
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId1);
        params.put("pageSize", "1");
        params.put("selectDetailId", detailId);
        ChannelCGI.channelDetails(params, channelDetailsSuccess(), error());
    }

    private Callback channelDetailsSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.optInt("errCode", -1);
                    if (errCode == 0) {
                        Gson mGson = new Gson();
                        ClassResponseBean mClassResponseBean = mGson.fromJson(jsonObject.toString(), ClassResponseBean.class);
                        if (mClassResponseBean.errCode != 0) {
                            return;
                        }
                        // Exactly one result is required; any other count, or any parsing
                        // exception, is ignored without a message.
                        if (mClassResponseBean.data.result.resultList.size() != 1) {
                            return;
                        }
                        ChannelBean channelBean = mClassResponseBean.data.result.resultList.get(0);
                        mAdapter.insertChannelBean(channelBean);
                        moveToHead();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    private void moveToHead() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // Scrolls so adapter position 1 lies at the top edge, the position used whenever a new
        // post is placed at the head.
        layoutManager.scrollToPositionWithOffset(1, 0);
    }

    /* ------------EventBus------------- */

    private void favorChannel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(channelId));
        ChannelCGI.favorChannel(params, favorChannelSuccess(), error());
    }

    private com.cyterex.kindergartenParents.myres.common.Callback favorChannelSuccess() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                boolean suc = jsonObject.optInt("errCode", -1) == 0;
                if (suc) {
                    // Success sets isFavor to 2, which hides the add button through setTitle.
                    isFavor = 2;
                    setTitle();
                    UI.showToast("加入成功");
                } else {
                    UI.showToast("加入失败");
                }
            }
        };
    }

    private void refreshCommentList(final ChannelBean old) {
        // Posts that were never opened through onDetail are not re-fetched.
        if (old == null) { //非ChannelBean 不刷新数据
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(channelId));
        // Asks for the one post matching the old detailId.
        params.put("pageSize", "1");
        params.put("selectDetailId", String.valueOf(old.detailId));
        ChannelCGI.channelDetails(params, refreshCommentListSuccess(old), error());
    }

    private com.cyterex.kindergartenParents.myres.common.Callback refreshCommentListSuccess(final ChannelBean old) {
        return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.optInt("errCode", -1);
                    if (errCode == 0) {
                        Gson mGson = new Gson();
                        ClassResponseBean mClassResponseBean = mGson.fromJson(jsonObject.toString(), ClassResponseBean.class);
                        if (mClassResponseBean.errCode != 0) {
                            return;
                        }
                        // An empty result means the post no longer exists, so its row is removed;
                        // a result with a different detailId is also treated as gone, and a match
                        // replaces the old bean with the fresh copy.
                        if (mClassResponseBean.data.result.resultList == null || mClassResponseBean.data.result.resultList.size() == 0) {
                            mAdapter.removeChannelBean(old);
                            return;
                        }
                        ChannelBean newBean = mClassResponseBean.data.result.resultList.get(0);
                        if (newBean.detailId != old.detailId) {
                            mAdapter.removeChannelBean(old);
                        } else {
                            mAdapter.swapBean(old, newBean);
                        }
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    private void setTitle() {
        mTitle.setText(channelName == null ? "" : channelName);
        // The add button shows only when isFavor is 1; 2, the default, hides it.
        mAdd.setVisibility(isFavor == 1 ? View.VISIBLE : View.GONE);
    }

     /* ------------input behavior ---------------- */

    private boolean isShowToolLayer() {
        // Any nonzero height counts as shown, including a layer that is still animating.
        return mToolLayer.getLayoutParams().height != 0;
    }

    private void dealToolVisible() {
        // With the keyboard up, the add button swaps it for the tool layer; otherwise it toggles
        // the tool layer.
        if (isKeyBoardOpen) { // 点击直接弹出工具栏
            switchLayout(false);
        } else { // 首次。根据工具栏的状态显示或者隐藏
            if (isShowToolLayer()) {
                dismissToolLayer();
            } else {
                showToolLayer();
            }
        }
    }

    private void showToolLayer() {
        // While the tools are open, touching the root view or the list closes them; the listeners
        // are installed even if the layer is already shown.
        mTitle.getRootView().setOnTouchListener(this);
        mRecyclerView.setOnTouchListener(this);
        if (isShowToolLayer()) return;
        loadAnimation(mToolLayer, 0, mToolHeight);
    }

    private void dismissToolLayer() {
        mTitle.getRootView().setOnTouchListener(null);
        mRecyclerView.setOnTouchListener(null);
        // Gives the recycler back its weighted height before the layer closes, undoing the fixed
        // height set by switchLayout.
        changeRecyclerLayoutParams(1.0f, 0);
        if (!isShowToolLayer()) return;
        loadAnimation(mToolLayer, mToolHeight, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        dismissToolLayer();
        // Returns false so the touch still reaches the list and scrolling keeps working.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each ACTION_DOWN outside the focused EditText, the keyboard and tools are hidden
        // before normal dispatch. Other actions go to the window first and then to onTouchEvent,
        // the same order Activity uses by default.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hiddenToolAndKeyboard();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares the touch with the EditText's bounds: for a box at left 0 and top 1700, 900
            // px wide and 100 px tall, a touch at (450, 1750) is inside and keeps the keyboard,
            // and one at (450, 1200) hides it. When the focused view is not an EditText it returns
            // false.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏工具栏
     * 键盘
     */
    private void hiddenToolAndKeyboard() {
        // Clearing focus lets the next tap on the input fire onFocusChange again.
        mInput.clearFocus();
        KeyBoardUtils.hideSoftInput(mInput, mInputMethodManager);
        dismissToolLayer();
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the co ordinates of your view that area still visible.
        mRootView.getWindowVisibleDisplayFrame(r);
        mTotalHeight = mRootView.getRootView().getHeight();
        // heightDiff is the part of the root view hidden below the visible frame. With a 1920 px
        // root, a visible bottom of 1100 gives 820 > 640, so the keyboard counts as open.
        int heightDiff = mRootView.getRootView().getHeight() - r.bottom;
        if (heightDiff > mTotalHeight / 3 && !isKeyBoardOpen) {
            dismissToolLayer();
            isKeyBoardOpen = true;
        }
        // When the keyboard closes, the first layout only clears the flag and keeps the recycler
        // height that switchLayout pinned for the tool layer; later layouts with the keyboard
        // closed restore the weighted height.
        if (heightDiff < mTotalHeight / 3) {
            if (!isKeyBoardOpen) {
                changeRecyclerLayoutParams(1.0f, 0);
            } else {
                isKeyBoardOpen = false;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the input while the tools are shown and the keyboard is hidden swaps the tools
        // for the keyboard.
        if (hasFocus) {
            if (isKeyBoardOpen) return;
            if (!isShowToolLayer()) return;
            switchLayout(true);
        }
    }

    private InputMethodManager mInputMethodManager;

    private void switchLayout(boolean isKeyBoardDisplay) {
        if (isKeyBoardDisplay) {
            dismissToolLayer();
            KeyBoardUtils.showSoftInput(mInput, mInputMethodManager);
        } else {
            // Pins the recycler to the height left once the tools take the keyboard's place, so
            // the list does not jump while the keyboard closes. For example 1920 - 72 status bar -
            // 144 for child 0 - 120 for child 3 - 500 tools - 0 navigation = 1084 px, with weight
            // 0 so the height applies.
            changeRecyclerLayoutParams(0.0f, mTotalHeight - ScreenUtils.getStatusBarHeight(this) -
                    mRootView.getChildAt(0).getHeight() - mRootView.getChildAt(3).getHeight() - mToolHeight - getVirtualHeight());
            showToolLayer();
            KeyBoardUtils.hideSoftInput(mInput, mInputMethodManager);
        }
    }

    /**
     * Weight 1 with height 0 lets the LinearLayout parent give the recycler the remaining space;
     * weight 0 with a height pins it to that many pixels.
     */
    private void changeRecyclerLayoutParams(float weight, int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // unchanged params are not set again: each set asks for a layout, which calls onGlobalLayout
        if (lp.weight == weight && lp.height == height) return;
        lp.weight = weight;
        lp.height = height;
        mRecyclerView.setLayoutParams(lp);
    }

    private int getVirtualHeight() {
        // Difference between the real display height and the usable display height, for example
        // 1920 - 1794 = 126 px taken by a navigation bar.
        return getRealDisplayHeight() - getWindowManager().getDefaultDisplay().getHeight();
    }

    private int getRealDisplayHeight() {
        int realHeight = 0;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics is called by reflection. If that fails, getRealDisplayHeight returns 0.
            method.invoke(display, displayMetrics);
            realHeight = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }

    /**
     * @param view 动画的view
     */
    private void loadAnimation(final View view, int start, int stop) {
        // Animates the view's layout height from start to stop in 50 ms, setting the layout params
        // each frame; the same params object is reused and updated in place.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(start, stop);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.setDuration(50);
        animator.start();
    }


     /* ------------input behavior--------------- */

    /* ------------新消息behavior------------- */

    private void onSend() {
        // channelId is 0 when no channel extra was given; blank or whitespace-only input is also
        // rejected after trimming.
        if (channelId == 0) {
            UI.showToast("你还未进入频道");
            return;
        }
        String content = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UI.showToast("请输入内容");
            return;
        }
        // The temporary row appears at once, and its temp id links it to the create and fetch
        // callbacks.
        int id = insertTempMessage(content);
        createMessage(content, id);
    }

    private int insertTempMessage(String content) {
        // Clears the input and builds a local post with status 1 and the current user's details.
        // The first send gets tempDetailId 1 and detailId -1, the second 2 and -2, so detailId is
        // always negative for these rows.
        mInput.setText("");
        ChannelBean item = new ChannelBean();
        item.messageStatus = 1;
        item.msgContent = content;
        item.msgTitle = "";
        item.tempDetailId = ++sendDetailId;
        item.detailId = item.tempDetailId * -1;
        item.cuserId = Common.string2Int(User.userId, 0);
        item.cuserImageId = User.cuserImageId;
        item.cuserDuty = User.duty;
        item.cuserNick = User.userNick;
        item.crealName = User.realName;
        item.createTime = new Date().getTime();
        item.lastUpdateTime = new Date().getTime();
        moveToHead();
        mAdapter.insertChannelBean(item);
        return sendDetailId;
    }

    private void createMessage(String content, final int id) {
        Map<String, String> params = new HashMap<>();
        params.put("msgContent", content);
        params.put("needDefault", "2");
        params.put("source", "6");

        params.put("isShare", "1"); //分享到班级圈

        // Posts to this channel only, by one-element id and name arrays, marked as shared; the
        // temp id is captured by both callbacks.
        ChannelCGI.createMessage(params, null, null, null, null,
                new String[]{String.valueOf(channelId)}, new String[]{channelName},
                null, null, null,
                createMessageSuccess(id), createMessageError(id));
    }

    private Callback createMessageSuccess(final int id) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    int errCode = data.optInt("errCode", -1);
                    if (errCode == 0) {
                        // optLong(0) yields 0 when the array is empty, and a missing data object
                        // throws, which the catch turns into a temp error.
                        long detailId = data.optJSONObject("data").optJSONArray("detailIds").optLong(0);
                        messageDetail(id, detailId);
                    } else {
                        mAdapter.notifyTempChannelError(id);
                    }
                } catch (Exception e) {
                    mAdapter.notifyTempChannelError(id);
                }
            }
        };
    }

    private Callback createMessageError(final int id) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                mAdapter.notifyTempChannelError(id);
            }
        };
    }

    private void messageDetail(final int id, long detailId) {
        // Fetches the newly created post by its server detailId so the adapter gets the full
        // server version.
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(channelId));
        params.put("pageSize", "1");
        params.put("selectDetailId", String.valueOf(detailId));
        ChannelCGI.channelDetails(params, messageDetailSuccess(id), messageDetailError(id));
    }

    private Callback messageDetailSuccess(final int id) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.optInt("errCode", -1);
                    if (errCode == 0) {
                        Gson mGson = new Gson();
                        ClassResponseBean channelResponse = mGson.fromJson(jsonObject.toString(), ClassResponseBean.class);
                        if (channelResponse.errCode != 0) {
                            return;
                        }
                        // The temp row is replaced only when exactly one post comes back; any
                        // other count leaves the row as it is.
                        if (channelResponse.data.result.resultList.size() != 1) {
                            return;
                        }
                        ChannelBean channelBean = channelResponse.data.result.resultList.get(0);
                        // notifyTempChannelSuccess receives the temp id and the server post, so
                        // the adapter can find the temporary row and replace it with the real one.
                        mAdapter.notifyTempChannelSuccess(id, channelBean);
                    } else {
                        mAdapter.notifyTempChannelError(id);
                    }
                } catch (Exception e) {
                    mAdapter.notifyTempChannelError(id);
                }
            }
        };
    }

    private Callback messageDetailError(final int id) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                mAdapter.notifyTempChannelError(id);
            }
        };
    }

    /* ------------新消息behavior------------- */

    class MyDoubleListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // From far down the list it first jumps to row 10 so the smooth scroll covers at most
            // ten rows: with row 40 visible it jumps to 10 and then animates to 0, while with row
            // 6 visible it animates straight to 0.
            if (firstVisibleItemPosition > 10) {
                layoutManager.scrollToPositionWithOffset(10, 0);
            }
            mRecyclerView.smoothScrollToPosition(0);
            return true;
        }
    }
}
