/*
 * Shows one activity record in full: it fetches the activity and its items from the server, turns
 * them into DetailItemBean rows, and passes head, middle, like and comment data to a DetailAdapter
 * on a RecyclerView. Control starts in onResume with activityDetail, whose success callback fills
 * detailBean and mData, posts message 2 to mHandler to bind the adapter, then requests the like
 * list (or, for class notices, the read-user list) and the comment list. Footer and header buttons
 * drive collect or edit, share, publish or review requests, likes, and comments with local files
 * picked through LocalDataActivity. Two MediaPlayers are kept, mMediaPlayer for item voice clips
 * and mBackgroundPlayer for head music, whose PlayType state is pushed to the adapter's head.
 * Fields such as activityType, isFlag, isCollection, allowShare and detailBean are overwritten by
 * every load and read later by the click handlers and callbacks.
 */
package com.cyterex.kindergartenParents.myres.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.act.adapter.BaseDetailViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailAdapter;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailAudioViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailHeadViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailtheEndViewHolder;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailCommentBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailCommitBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailZanBean;
import com.cyterex.kindergartenParents.myres.act.bean.EnrollItemBean;
import com.cyterex.kindergartenParents.myres.actedit.OnFrameAnimationListener;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Compat;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.AllowShareCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.CollectionCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.IsCancleCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LoadingUtil;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.common.view.PullView;
import com.cyterex.kindergartenParents.myres.invite.bean.Item;
import com.cyterex.kindergartenParents.myres.localdata.DateUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.ResourceUtil;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.BlurAsynTask;
import com.cyterex.kindergartenParents.myres.subjectedit.DownloadUrlBitmap;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MediaPlayer callbacks this activity implements are registered only on mBackgroundPlayer in
 * playBackgroundMusic; the voice-clip player in playVoice gets its own anonymous completion and
 * prepared listeners instead.
 */
public class DetailActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Footer bar with the like button and comment box; setShowType picks its visibility per page
     * flag, and the scroll listener in initListener changes it again on invite and notice pages.
     */
    public LinearLayout ll_bottom;

    /**
     * Set to this in initActivity and used as the context for dialogs, downloads and callbacks;
     * setBgImg skips the network download while it is still null.
     */
    private Activity activity;
    private DetailAdapter adapter;
    /**
     * All four start as "" and are filled from intent extras; subjectId is overwritten by each
     * server load, and onDestroy sets activityId, msgId and subjectId to null.
     */
    private String activityId = "", subjectId = "", msgId = "", materialId = "";
    /**
     * Besides the server value, collectionSuccessListener flips it between "1" and "2", and the
     * teacher loop in the load callback forces it to "0" when a listed teacher id equals
     * User.userId.
     */
    private String isCollection = "";//0：可编辑          1：还没收藏过                  2：收藏过的
    private ImageView mShare, mEditPan, mPublish, mCollection,
            mAudioAnim;//mAudioAnim上一个播放的音频
    /**
     * Footer like button; its image is reset to the first thumb-up frame on every like-list parse
     * and switched to the last frame when the current user is found among the likers.
     */
    public ImageView iv_zan_foot;
    private RecyclerView recyclerView;//全屏recyclerView
    /**
     * Middle-section rows, cleared and rebuilt on each successful load; deleteSuccess, the
     * event-bus handler and the publish broadcast receiver all index into it.
     */
    private List<DetailItemBean> mData;//条目数据

    /**
     * Holds at most one entry, the current detailBean, after a like list has been parsed.
     */
    private List<DetailBean> mDetailData;//头部数据
    /**
     * mZanData is refilled either by setZanDataFromNet or by setNoReadUserList, depending on which
     * request answered, and is then handed to the adapter.
     */
    private List<DetailZanBean> mZanData, mRefZanData;//zan数据
    /**
     * mCommentData receives the first comment load, while mRefCommentData receives the reload that
     * follows a successful new comment.
     */
    private List<DetailCommentBean> mCommentData, mRefCommentData;//comment数据
    /**
     * Preview strip for files attached to the next comment; shown once something is picked and
     * hidden again when the list empties or a comment is sent.
     */
    private PullView footMaterialPv;
    private LoadingUtil dialog;
    /**
     * Server state of the activity; 2 shows the share button and hides publish. It keeps its
     * previous value when a response has no "state" key.
     */
    private int state;
    /**
     * Review bar, visible only to an admin who came in with isCheck "true" while allowShare is not
     * 2; hidden again after a successful review.
     */
    private RelativeLayout ral_approve;
    private ImageView iv_head_bg; // 主题
    /**
     * Compared against "MyFragmentAttention" to hide both publish and share, and against
     * "ClassDetailActivity" to switch likes to the read-user list for type 6.
     */
    private String fromAct = "";
    /**
     * Starts from the intent extra, then setTypeForActivityTitlte overwrites it from the server's
     * activityType, so the intent value matters only until the first load returns.
     */
    private String isFlag = ""; //页面类型标记
    /**
     * "true" comes either from the intent or from activityType 22 in setTypeForActivityTitlte;
     * nothing here sets it back, so it stays true for the life of the page.
     */
    private String isVote = "";//是否投票
    /**
     * Replaced by a new bean on each successful load; zanHead, zanFooter and the like-list
     * callbacks dereference it, so they need a load to have finished first.
     */
    private DetailBean detailBean = null;
    private DetailZanBean detailZanBean = null;
    private DetailCommentBean detailCommentBean = null;
    /**
     * Makes onResume load only once; later reloads come from vote and entry submissions and from
     * the SubjectEventBus handler.
     */
    private boolean isFirst = true;
    /**
     * Overwritten from the server on each load, with "15" used when the key is missing.
     */
    private String activityType = "";
    private String activityTitle = "";
    /**
     * Preview rows for comment attachments, each holding filePath, commentResPic and imgDelete;
     * cleared after a successful comment.
     */
    private JSONArray commentResList = new JSONArray();//评论用材料集合
    /**
     * Beans handed to UploadMaterialService when the comment is sent; deleteCommentRes matches
     * them to preview rows by filePath, so both lists must hold the same paths.
     */
    private List<ActivityMaterialBean> uploadMaterialList = new ArrayList<>();//上传的材料数据
    private ActivityMaterialBean uploadMaterialBean;
    private TextView tv_top_title;
    public EditText commentEdt;
    private Button btn_sendComment;
    private String channelId = "";
    private String isCheck = "";
    /**
     * Guard against double submission: sendComment sets it before sending, and the empty-content
     * exit, the success finally block and the error callback each reset it.
     */
    private boolean commentFlag = false;
    /**
     * Set after a successful comment so the following comment refresh scrolls to the end once,
     * then reset there.
     */
    private boolean IsScroll = false;
    private BlurAsynTask asynTask;
    private DownloadUrlBitmap downloadUrlBitmap = null;
    /**
     * Small-size image url of the activity's material, used only as the picture in the share card;
     * stays "" when no materialId arrives.
     */
    private String activityPic = "";
    private InputMethodManager mInputMethodManager = null;
    /**
     * Written only by setNoReadUserList, when the current user has a thumbs-up entry in the
     * read-user list.
     */
    private boolean zanFlag = false;
    private List<EnrollItemBean> enrollList;
    /**
     * Read from the server only when the "allowShare" key is present, so otherwise the value from
     * the last load or the default 2 stays in force.
     */
    private int allowShare = 2; //2:直接发布，其他:需审核
    /**
     * Static reply target read by the one-argument sendComment path; being static, any code can
     * set it before a comment is sent. A successful comment resets it to "" rather than "0".
     */
    public static String toUserId = "0";
    public static String toUserName = "";
    /**
     * Filled only while still empty, from the first non-empty detailContent whose contentType is
     * not "2"; it is not cleared between loads and is used as the share description.
     */
    private String descContent = "";
    private String thirdPartyIn = "";
    /**
     * Copied onto every item in addItemBean, so it must be read from the response before
     * addItemBean runs, which the load callback does.
     */
    private String detailColor;
    private LinearLayoutManager linearLayoutManager;
    /**
     * "1" appends an extra row with content type 1002 after the items; "2" is used when the key is
     * missing.
     */
    private String parentAddition = "";
    private static final String TAG = "DetailActivity";
    /**
     * Index into mData read by broadcastReceiver when a DETAILPUBLISH broadcast arrives; it must
     * point at an existing row at that moment.
     */
    public static int publish_pos; //记录发布时用

    /**
     * Only the first resume triggers a load; returning from other screens does not reload, so
     * changes made elsewhere reach this page only through the event-bus handlers.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            activityDetail();
            isFirst = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Pauses both players when leaving; neither is resumed here, and onPrepared reads isOnPause so
     * music that finishes preparing while paused stays paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseBackgroundMusic();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Both loading hooks are empty overrides, so every showLoading and closeLoading call in this
     * class has no visible effect.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void closeLoading() {
    }

    // 初始化集合数据
    private void initRecyclerView() {
        // Called after initView in initActivity, because recyclerView comes from findViewById; the
        // lists are created here so callbacks can clear and add without null checks on the first
        // load.
        mData = new ArrayList<>();
        mDetailData = new ArrayList<>();
        mZanData = new ArrayList<>();
        mRefZanData = new ArrayList<>();
        mCommentData = new ArrayList<>();
        mRefCommentData = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Binds the views and routes every button to onClick, which dispatches by view id.
     */
    private void initView() {
        tv_top_title = (TextView) findViewById(R.id.detail_id_navTitle);
        iv_head_bg = (ImageView) findViewById(R.id.iv_head_bg);
        recyclerView = (RecyclerView) findViewById(R.id.ry_detail_recyclerView);
        mShare = (ImageView) findViewById(R.id.detail_id_share);
        mPublish = (ImageView) findViewById(R.id.detail_id_publish);
        mCollection = (ImageView) findViewById(R.id.detail_id_collection);
        mEditPan = (ImageView) findViewById(R.id.detail_id_editpaddin);
        ral_approve = (RelativeLayout) findViewById(R.id.detail_id_allowshare_relative);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        iv_zan_foot = (ImageView) findViewById(R.id.detail_id_zanBtn);
        commentEdt = (EditText) findViewById(R.id.detail_id_commentText);
        btn_sendComment = (Button) findViewById(R.id.detail_id_sendComment);
        footMaterialPv = (PullView) findViewById(R.id.detail_id_commentResList);

        // 按钮点击事件
        mCollection.setOnClickListener(DetailActivity.this);
        mShare.setOnClickListener(DetailActivity.this);
        mPublish.setOnClickListener(DetailActivity.this);
        mEditPan.setOnClickListener(DetailActivity.this);
        iv_zan_foot.setOnClickListener(DetailActivity.this);
        btn_sendComment.setOnClickListener(DetailActivity.this);
        // The approve and modify buttons are not kept as fields; they are only ever reached
        // through their ids in onClick.
        findViewById(R.id.detail_id_allowshare_pass).setOnClickListener(DetailActivity.this);
        findViewById(R.id.detail_id_allowshare_modify).setOnClickListener(DetailActivity.this);
        findViewById(R.id.detail_id_navleft).setOnClickListener(DetailActivity.this);
    }

    /**
     * 初始化Data数据
     */
    private void initData() {
        // 获取传入的参数并赋值
        if (getIntent().hasExtra("activityId"))
            activityId = getIntent().getStringExtra("activityId");

        // Each extra is read only if present, so absent ones keep the "" defaults declared on the
        // fields.
        if (getIntent().hasExtra("subjectId"))
            subjectId = getIntent().getStringExtra("subjectId");

        if (getIntent().hasExtra("msgId"))
            msgId = getIntent().getStringExtra("msgId");

        if (getIntent().hasExtra("fromAct"))
            fromAct = getIntent().getStringExtra("fromAct");

        if (getIntent().hasExtra("channelId"))
            channelId = getIntent().getStringExtra("channelId");

        if (getIntent().hasExtra("isCheck"))
            isCheck = getIntent().getStringExtra("isCheck");

        if (getIntent().hasExtra("isFlag"))
            isFlag = getIntent().getStringExtra("isFlag");

        if (getIntent().hasExtra("isVote"))
            isVote = getIntent().getStringExtra("isVote");

        if (getIntent().hasExtra("activityType"))
            activityType = getIntent().getStringExtra("activityType");

        // ACTION_SCREEN_OFF can only reach a receiver registered at run time, so this registration
        // is needed for myReceiver to pause playback; onDestroy unregisters it.
        registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // Second receiver for the publish broadcast, which updates one row's state; also
        // unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Contents.DETAILPUBLISH);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 根据页面类型设置标题和底部栏
     */
    private void setShowType(String isFlag) {
        // Checks run in priority order: the vote flag first, then activity type 21, then the page
        // flag, so a page with isVote "true" gets the vote title whatever its flag. The parameter
        // shadows the field, but the only caller passes the field.
        if ("true".equals(isVote)) {
            tv_top_title.setText("问卷/投票");
            ll_bottom.setVisibility(View.VISIBLE);
            iv_zan_foot.setVisibility(View.VISIBLE);
        } else if ("21".equals(activityType)) {
            tv_top_title.setText("活动报名");
            ll_bottom.setVisibility(View.VISIBLE);
            iv_zan_foot.setVisibility(View.VISIBLE);
        } else if ("ActHasDataAct".equals(isFlag)) {
            tv_top_title.setText("活动详情");
            ll_bottom.setVisibility(View.VISIBLE);
            iv_zan_foot.setVisibility(View.VISIBLE);
        } else if ("InviteAct".equals(isFlag)) {
            tv_top_title.setText("邀请函");
            ll_bottom.setVisibility(View.GONE);
            iv_zan_foot.setVisibility(View.GONE);
        } else if ("NoticeAct".equals(isFlag)) {
            // Notice pages choose their title from activityType, then keep the footer bar but hide
            // the like button.
            if ("21".equals(activityType)) {
                tv_top_title.setText("报名");
            } else if ("24".equals(activityType)) {
                tv_top_title.setText("作业");
            } else {
                tv_top_title.setText("通知");
            }
            ll_bottom.setVisibility(View.VISIBLE);
            iv_zan_foot.setVisibility(View.GONE);
        } else if ("RecipeAct".equals(isFlag)) {
            tv_top_title.setText("食谱");
            ll_bottom.setVisibility(View.VISIBLE);
            iv_zan_foot.setVisibility(View.VISIBLE);
        } else {
            tv_top_title.setText("主题教学");
            ll_bottom.setVisibility(View.VISIBLE);
            iv_zan_foot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置主题图片
     */
    private void setBgImg(final String materialId) {
        // Types 21 and 22 always get a fixed picture; other types use a default picture when there
        // is no materialId, or download the big version of the material.
        if ("21".equals(activityType)) {
            iv_head_bg.setImageResource(R.drawable.detail_drawable_default_enroll);
        } else if ("22".equals(activityType)) {
            iv_head_bg.setImageResource(R.drawable.detail_drawable_default_vote);
        } else {
            // Both an empty check and a literal "" comparison are made; either makes the page fall
            // back to a drawable chosen by flag.
            if (StringUtils.isEmpty(materialId) || "".equals(materialId)) {
                try {
                    if ("ActHasDataAct".equals(isFlag)) {
                        iv_head_bg.setImageResource(R.drawable.actedit_drawable_default_pic);
                    } else if ("DetailAct".equals(isFlag)) {
                        iv_head_bg.setImageResource(R.drawable.detail_default_bg);
                    }
                } catch (OutOfMemoryError e) {
                    // Decoding a large default drawable can throw OutOfMemoryError; catching it
                    // lets the page open without a header picture.
                    e.printStackTrace();
                }
            } else {
                // The download needs the activity context, so it is skipped when activity is still
                // null.
                if (activity != null) {
                    // The result arrives in setImageView; the task is kept in a field so onDestroy
                    // can cancel a download that is still running.
                    downloadUrlBitmap = new DownloadUrlBitmap() {
                        @Override
                        public void setImageView(Bitmap result) {
                            iv_head_bg.setImageBitmap(result);
                        }
                    };
                    downloadUrlBitmap.setActivity(activity);
                    downloadUrlBitmap.execute(ImageUtil.getURL_big(materialId));
                }
            }
        }

        // Made visible in every branch, including the one that leaves the picture unchanged.
        iv_head_bg.setVisibility(View.VISIBLE);
    }

    /**
     * 活动主题图片模糊
     *
     * @param bitmap 下载图片
     */
    private void setBlur(Bitmap bitmap) {
        // Runs BlurAsynTask on the given bitmap and passes the result to setImageViewByBitmap; the
        // task is stored so destroyAsyncTask can cancel it.
        asynTask = new BlurAsynTask() {

            @Override
            public void setImageView(Bitmap result) {
                setImageViewByBitmap(result, iv_head_bg);
            }
        };
        asynTask.setActivity(activity);
        asynTask.execute(bitmap);
    }

    /**
     * ImageView赋予bitmap，修改它的尺寸、比例、修改scaletype
     *
     * @param bitmap
     * @param iv
     */
    private void setImageViewByBitmap(Bitmap bitmap, ImageView iv) {
        // A missing bitmap or view leaves the image untouched.
        if (bitmap == null || iv == null)
            return;
        iv.setImageBitmap(bitmap);

        // The cast requires the ImageView's parent to give it margin-capable layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();

        layoutParams.width = MainActivity.screenWidth;
        // Height keeps the bitmap's aspect ratio at full screen width: for a 1080 px screen and an
        // 800x1200 bitmap, 1080*1200/800 = 1620. Multiplying first keeps integer division from
        // losing precision before the end.
        layoutParams.height = (MainActivity.screenWidth * Math.abs(bitmap.getHeight()) / Math.abs(bitmap.getWidth()));

        LogUtil.Log_I("DetailActivity", "  width  " + layoutParams.width + " height " + layoutParams.height);

        // Portrait results are shifted up by 100 dp; in the 1080x1620 example the height exceeds
        // the width, so topMargin becomes the negative of 100 dp in pixels.
        if (layoutParams.height > layoutParams.width) {
            layoutParams.topMargin = -Common.Dp2Px(activity, 100);
        }
        // 改变过scaletype时，一定要重新setLayoutParams，来重绘imageview
        iv.setLayoutParams(layoutParams);
        // FIT_XY stretches the bitmap to exactly the computed box, which already matches its
        // ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    /**
     * 语音播放Click
     *
     * @param itemBean 音频条目
     */
    private void playVoice(DetailItemBean itemBean, DetailAudioViewHolder holder) {
        // Background music is paused first so head music and a voice clip never sound together.
        pauseBackgroundMusic();
        // Guarantees a player exists before the closures below use it.
        mMediaPlayer = mMediaPlayer == null ? new MediaPlayer() : mMediaPlayer;
        try {
            final String url = itemBean.getVoiceUrl();
            final ImageView voiceIv = holder.iv_audio;
            // The adapter is expected to tag the icon "0" (idle) or "1" (playing); the tag is read
            // before loadAnimation runs. A missing tag throws inside this try and the outer catch
            // swallows it, so nothing plays.
            final String playStatus = voiceIv.getTag().toString();
            // loadAnimation calls onStart synchronously and only afterwards records voiceIv as
            // mAudioAnim, so inside onStart mAudioAnim still refers to the clip played last; the
            // branches below rely on that to tell resume from a new clip.
            loadAnimation(voiceIv, R.drawable.actedit_drawable_voice_animation_list,
                    new OnFrameAnimationListener() {
                        @Override
                        public void onStart() {
                            try {
                                // Idle icon: mark it playing, then either resume the same clip or
                                // set up a new player for a different one.
                                if (playStatus.equals("0")) {
                                    voiceIv.setTag("1");
                                    // Same icon as last time means the player already holds this
                                    // clip; start() resumes a paused player, and after playback
                                    // completed it restarts from the beginning.
                                    if (mAudioAnim == voiceIv) {
                                        mMediaPlayer.start();
                                    } else {
                                        // A different clip releases the old player first, so only
                                        // one voice clip plays at a time.
                                        if (mMediaPlayer != null) {
                                            if (mMediaPlayer.isPlaying()) {
                                                mMediaPlayer.stop();
                                            }
                                            mMediaPlayer.release();
                                            mMediaPlayer = null;
                                        }

                                        mMediaPlayer = null;

                                        // Fresh player loads the clip asynchronously; playback
                                        // begins in the prepared callback, not here.
                                        mMediaPlayer = mMediaPlayer == null ? new MediaPlayer() : mMediaPlayer;
                                        mMediaPlayer.setDataSource(url);
                                        mMediaPlayer.prepareAsync();

                                        // When a clip ends its icon goes back to the still image
                                        // and its tag to "0", so the next tap counts as a new
                                        // start.
                                        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(
                                                    MediaPlayer mp) {
                                                voiceIv.setImageResource(R.drawable.actedit_drawable_voice3);
                                                voiceIv.setTag("0");
                                            }
                                        });
                                        mMediaPlayer
                                                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                                    @Override
                                                    public void onPrepared(
                                                            MediaPlayer mp) {
                                                        // Starts only if the tag is still "1", so a second
                                                        // tap made while the clip was still preparing keeps
                                                        // it silent.
                                                        if (voiceIv.getTag().toString().equals("1")) {
                                                            mp.start();
                                                        }

                                                    }
                                                });

                                    }
                                } else if (playStatus.equals("1")) {
                                    // Playing icon: the still image replaces the just-started
                                    // animation and the tag goes back to idle.
                                    voiceIv.setImageResource(R.drawable.actedit_drawable_voice3);
                                    voiceIv.setTag("0");
                                    // The same clip is paused so it can resume from where it
                                    // stopped; any other clip's player is stopped instead.
                                    if (mAudioAnim == voiceIv) {
                                        mMediaPlayer.pause();
                                    } else {
                                        mMediaPlayer.stop();

                                    }

                                }
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (SecurityException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onEnd() {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pauses head music, then opens the video screen for the url; a failure is logged together
     * with the url and the page stays open.
     */
    private void playVideo(String videoUrl, DetailHeadViewHolder holder) {
        pauseBackgroundMusic();
        try {
            VideoUtil.getInstance().startVideoActivity(videoUrl, this);
        } catch (Exception e) {
            LogUtil.Log_E("Act0", "videoUrl" + videoUrl);
            e.printStackTrace();
        }

    }

    /**
     * 播放帧动画
     */
    public void loadAnimation(ImageView voiceIv, int resId, OnFrameAnimationListener listener) {
        // resId must name an animation-list drawable, since the next line casts the drawable to
        // AnimationDrawable.
        voiceIv.setImageResource(resId);
        final AnimationDrawable anim = (AnimationDrawable) voiceIv.getDrawable();
        anim.start();
        // The listener's onStart runs before mAudioAnim is updated below; playVoice depends on
        // that order.
        if (listener != null) {
            listener.onStart();
        }
        // The voice animation loops until another image replaces it; every other animation is
        // stopped after one full pass and then reports onEnd.
        if (resId == R.drawable.actedit_drawable_voice_animation_list) {
            // Tapping a different clip returns the previous clip's icon to the still image with
            // tag "0", so the old view reads as idle next time.
            if (mAudioAnim != null && voiceIv != mAudioAnim && listener != null) {
                //将正在播放的关闭
                mAudioAnim.setImageResource(R.drawable.actedit_drawable_voice3);
                mAudioAnim.setTag("0");
            }

            mAudioAnim = voiceIv;
        } else {
            // Total run time is the sum of every frame's duration; three frames of 100 ms give 300
            // ms before onEnd fires.
            int totalDuration = 0;
            for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                totalDuration += anim.getDuration(i);
            }
            // The delayed runnable runs on the main thread; for the thumb-up animations onEnd
            // calls zan(), so the like request waits for the whole animation.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        anim.stop();
                        listener.onEnd();
                    }
                }
            }, totalDuration);
        }
    }

    /**
     * 获取投票人、招生报名人
     */
    private void querySelectUserList(String selectId, DetailItemBean itemBean) {
        // Null or empty select ids make no request; the result is stored on itemBean later by the
        // callback, which makes no adapter call itself.
        if (selectId == null || selectId.isEmpty()) return;

        SubjectCGI.querySelectUserList(selectId, querySelectUserListSucessListener(itemBean), querySelectUserListErrorListener());
    }

    private Callback<JSONObject> querySelectUserListSucessListener(final DetailItemBean itemBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                // errCode is compared as a string, so both 0 and "0" in the response count as
                // success.
                if ("0".equals(json.optString("errCode"))) {
                    try {
                        JSONArray array = json.optJSONArray("data");
                        // A new list per response, so each enroll row keeps its own list even
                        // though the field is shared between requests.
                        enrollList = new ArrayList<EnrollItemBean>();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject itemObj = array.getJSONObject(i);
                                String userName = itemObj.optString("userName", "");
                                String userDuty = itemObj.optString("userDuty", "");
                                // A user without an "items" array throws JSONException; the catch
                                // below then drops the whole response, because setResultList is
                                // only reached after the loop.
                                JSONArray items = itemObj.getJSONArray("items");
                                if (items != null && items.length() > 0) {
                                    // Numbering follows the position in the server array, so users
                                    // with no items leave gaps: with three users where the second
                                    // has none, the indices are 1 and 3.
                                    int index = i + 1;
                                    StringBuffer sb = new StringBuffer();
                                    // Item texts are joined with a full-width comma and no
                                    // trailing separator: ["A","B"] gives "A，B".
                                    for (int j = 0; j < items.length(); j++) {
                                        JSONObject item = items.getJSONObject(j);
                                        String text = item.optString("text", "");
                                        if (j == items.length() - 1) {
                                            sb.append(text);
                                        } else {
                                            sb.append(text);
                                            sb.append("，");
                                        }
                                    }

                                    EnrollItemBean enrollItemBean = new EnrollItemBean();
                                    enrollItemBean.setIndex(index);
                                    enrollItemBean.setName(userName);
                                    enrollItemBean.setDuty(userDuty);
                                    enrollItemBean.setText(sb.toString());
                                    enrollList.add(enrollItemBean);
                                }
                            }

                            // An empty or missing data array leaves the bean's existing result
                            // list untouched.
                            itemBean.setResultList(enrollList);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Failures to load the enroll or vote user list are ignored silently.
     */
    private Callback<VolleyError> querySelectUserListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
            }
        };
    }


    /**
     * 编辑模式与收藏点按
     *
     * @param view
     */
    private void editPattern(View view) {
        // "0" opens the editor for the author, "1" adds a collection, "2" removes it; before a
        // load fills isCollection its "" default matches no branch and the tap does nothing.
        if (isCollection.equals("0")) {
            pauseBackgroundMusic();
            // 用户是活动的作者，进入编辑活动
            Bundle bundle = new Bundle();
            bundle.putString("activityId", "" + activityId);
            bundle.putString("fromActivity", "DetailActivity");
            Common.locationActivity(activity, SubjectEditActivity.class, bundle);
            closeLoading();

        } else if (isCollection.equals("1")) {
            Map<String, String> params = new HashMap<>();
            // Type "2" is sent only on add; the delete request carries just the activity id.
            params.put("type", "2");
            params.put("activityId", activityId);
            CollectionCGI.addUserCollection(params, collectionSuccessListener(), collectionErrorListener());

        } else if (isCollection.equals("2")) {
            Map<String, String> params = new HashMap<>();
            params.put("activityId", activityId);
            CollectionCGI.deleteUserCollection(params, collectionSuccessListener(), collectionErrorListener());
        }

    }

    /**
     * On success the toast and icon are chosen from the state at response time, then the state
     * flips between "1" and "2"; any state other than "1" is treated as a removal.
     */
    private Callback<JSONObject> collectionSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    // A missing errCode throws and lands in the catch below, so neither toast is
                    // shown.
                    if (json.getString("errCode").equals("0")) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isCollection.equals("1")) {
                                    UI.showToast("收藏成功");
                                    mCollection.setBackgroundResource(R.drawable.common_drawable_collection_yes);
                                    isCollection = "2";
                                } else {
                                    UI.showToast("删除收藏成功");
                                    mCollection.setBackgroundResource(R.drawable.common_drawable_collection_no);
                                    isCollection = "1";
                                }
                            }
                        });
                    } else {
                        UI.showToast("收藏失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }


    /**
     * The failure text depends on the state when the error arrives, since isCollection is not
     * changed until a success.
     */
    private Callback<VolleyError> collectionErrorListener() {

        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                if (isCollection.equals("1")) {
                    UI.showToast("收藏失败");
                } else {
                    UI.showToast("删除收藏失败");
                }
            }
        };
    }

    /**
     * 返回
     */
    private void returnBack() {
        // Builds a synthetic back-key event and sends it through onKeyDown, so the navigation
        // arrow and the hardware back key take the same path.
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
                KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

    }

    // 当点击返回键时做的操作
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page at once and consumes the key, so the base class never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeLoading();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The collection and edit buttons both go to editPattern, which picks the action from
        // isCollection rather than from the button.
        switch (v.getId()) {
            case R.id.detail_id_collection:
                editPattern(v);
                break;
            case R.id.detail_id_editpaddin:
                editPattern(v);
                break;
            case R.id.detail_id_share:
                pauseBackgroundMusic();
                share();
                break;
            case R.id.detail_id_publish:
                publish();
                break;
            case R.id.detail_id_zanBtn:
                zanFooter();
                break;
            case R.id.detail_id_navleft:
                returnBack();
                break;
            // 审核通过
            case R.id.detail_id_allowshare_pass:
                // Approval sends result "2" with no text; the modify path below sends "1" with the
                // reviewer's text.
                updateReview("2", "");
                break;
            // 修改后审核通过
            case R.id.detail_id_allowshare_modify:
                //创建弹框

                pauseBackgroundMusic();

                // A prompt with an input field collects the reviewer's comment; the empty
                // btnNoText is passed as given to UI.showPrompt.
                UI.PromptOptions options = new UI.PromptOptions();
                options.editHint = "请填写你的意见，以便老师修改";
                options.btnNoText = "";
                options.btnYesText = "完成";
                options.btnYesClick = new Callback<String>() {
                    @Override
                    public void run(String info) {
                        // The typed text becomes the review content, then the prompt is closed
                        // without waiting for the server's answer.
                        updateReview("1", info);
                        UI.closePrompt();
                    }
                };

                UI.showPrompt(options);
                break;
            case R.id.detail_id_sendComment:
                sendComment();//发表评论
                break;
            default:
                break;
        }
    }

    /**
     * 点击【发布按钮】
     */
    private void publish() {
        // 允许共享，直接发布
        if (allowShare == 2) {
            // With allowShare 2 a confirm dialog publishes directly; otherwise admins still
            // publish directly, and other users can only file a review request.
            final UI.ConfirmOptions options = new UI.ConfirmOptions();
            options.content = "确认发布吗?";
            options.btnYesClick = new Callback() {
                @Override
                public void run() {
                    ActivityCGI.publishProduction(activityId,
                            publishSuccess(), publishFail());
                }
            };
            UI.showConfirm(options);
        } else {
            // 管理员发布
            if (User.admin.equals("true")) {
                final UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = "确认发布吗?";
                options.btnYesClick = new Callback() {
                    @Override
                    public void run() {
                        ActivityCGI.publishProduction(activityId,
                                publishSuccess(), publishFail());
                    }
                };
                UI.showConfirm(options);
            } else {
                final UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = "您所在的幼儿园开启了作品审核,需要管理员通过以后才能发布，确认申请审核吗?";
                options.btnYesText = "马上申请审核";
                options.btnYesClick = new Callback() {
                    @Override
                    public void run() {
                        // The review request is sent and the dialog closed at once; the result is
                        // only reported by toast.
                        AllowShareCGI.addReview(activityId, requestSuccess(), requestError());
                        UI.closeConfirm();
                    }
                };
                UI.showConfirm(options);
            }
        }
    }

    /**
     * On errCode 0 the dialog is closed, a success toast shown and the page finished; any other
     * code keeps the page open with a failure toast.
     */
    private Callback<JSONObject> publishSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    // has() guards the key, so a response without errCode falls to the failure
                    // branch instead of throwing.
                    if (json.has("errCode") && json.getInt("errCode") == 0) {
                        UI.closeConfirm();
                        UI.showToast(activity, Contents.PUSH_SUCCESS);
                        activity.finish();
                    } else {
                        UI.closeConfirm();
                        UI.showToast(activity, Contents.PUSH_FAIL);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Network failure closes the confirm dialog and shows the publish-failure text.
     */
    private Callback<VolleyError> publishFail() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.closeConfirm();
                UI.showToast(activity, Contents.PUSH_FAIL);
            }
        };
    }

    /**
     * Reports the outcome of a review request; a malformed errCode shows the same failure toast as
     * a refusal.
     */
    private Callback<JSONObject> requestSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.has("errCode") && json.getInt("errCode") == 0) {
                        UI.showToast(activity, "申请已经提交，请等待管理员处理");
                    } else {
                        UI.showToast(activity, "申请提交失败");
                    }

                } catch (JSONException e) {
                    UI.showToast(activity, "申请提交失败");
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback<VolleyError> requestError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast(activity, "申请提交失败");
            }
        };
    }

    /**
     * 点击显示分享平台
     */
    private void share() {
        // Builds the share card from the title, small picture and description gathered by the last
        // load; activityId is passed twice as the builder takes it in two positions.
        pauseBackgroundMusic();
        ShareBean bean = ShareBean.createActivityBean(activityTitle, activityPic, activityId,
                msgId, activityId, activityType, descContent);
        // The popup is shown centered in the window that holds the share button.
        new ShareWxQQCirclePopupWindow(activity, activity, bean)
                .showAtLocation((View) findViewById(R.id.detail_id_share),
                        Gravity.CENTER, 0, 0);
    }


    /**
     * 添加评论/选择上传的本地资源文件
     */
    public void selectMaterialBtn(View v) {
        // Request code 101 must match the check in onActivityResult, which turns the picked files
        // into comment attachments.
        Intent intent = new Intent();
        intent.putExtra("operate", "add");
        intent.setClass(activity, LocalDataActivity.class);
        startActivityForResult(intent, 101);
    }


    /**
     * 审核活动
     */
    private void updateReview(String result, String content) {
        // result is "2" for plain approval and "1" for approval with changes; the content is the
        // reviewer's note or "".
        AllowShareCGI.updateReview(activityId, result, content, updateSuccess(), updateError());
    }

    private Callback<VolleyError> updateError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast("审核失败");
            }
        };
    }


    private Callback<JSONObject> updateSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    // Success sends message 1, which hides the review bar; mHandler is null after
                    // onDestroy, so the check keeps a late reply from throwing.
                    if (json.has("errCode") && json.getInt("errCode") == 0) {
                        if (mHandler != null)
                            mHandler.sendEmptyMessage(1);
                    } else {
                        UI.showToast("审核失败");
                    }

                } catch (JSONException e) {
                    UI.showToast("审核失败");
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * position is fixed when the confirm dialog opens; if mData has since shrunk past it, the
     * reply is ignored.
     */
    private Callback<JSONObject> deleteSuccess(final int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.has("errCode") && json.getInt("errCode") == 0) {
                        UI.closeConfirm();
                        if (mData != null && mData.size() > 0) {
                            if (position >= mData.size()) {
                                return;
                            }
                            LogUtil.Log_I("DetailActivitity", "--------deleteSuccess--------position-----" + position);
                            // Only the local row is removed and the middle data re-set; nothing is
                            // reloaded from the server.
                            mData.remove(position);
                            adapter.setMidData(mData);
                        }
                    } else {
                        UI.showToast(activity, "删除活动失败");
                    }
                } catch (JSONException e) {
                    UI.showToast(activity, "删除活动失败");
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Any network failure of the delete request shows the same text as a refusal.
     */
    private Callback<VolleyError> deleteError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast(activity, "删除活动失败");
            }
        };
    }


    /**
     * Created during construction on the main thread, so handleMessage and everything posted by
     * chanBackGroundPlayType run there. Message 1 follows a successful review, message 2 a
     * successful load.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    UI.showToast("审核成功");
                    ral_approve.setVisibility(View.GONE);
                    break;

                // Message 2 binds a fresh load: the title and footer are set, the adapter is
                // created once and reused, and head and middle data are replaced every time.
                case 2:
                    closeLoading();
                    // 往adapter<>中放数据
                    setShowType(isFlag);
                    if (adapter == null) {
                        adapter = new DetailAdapter(activity, DetailActivity.this, isFlag, fromAct);
                        recyclerView.setAdapter(adapter);
                    }

                    adapter.setHeadData(detailBean);
                    adapter.setMidData(mData);

                    // The local variable shadows the field and is read from detailBean, though
                    // both come from the same response.
                    String activityType = detailBean.getActivityType();
                    if ("20".equals(activityType) || "6".equals(activityType)) {
                        String colorStr = detailBean.getBackColor();
                        if (!Common.isEmpty(colorStr)) {
                            // backColor is read as hex and made opaque: "FF8800" gives 0x00FF8800,
                            // and OR-ing 0xFF000000 gives 0xFFFF8800.
                            int bgColor = Integer.valueOf(colorStr, 16) | 0xFF000000;
                            recyclerView.setBackgroundColor(bgColor);
                        }
                    }

                    // The click listener is set again on every load, so its closures always see
                    // the current mData and detailBean.
                    adapter.setOnRecyclerViewItemClickListener(new DetailAdapter.onRecyclerViewItemClickListener() {
                        @Override
                        public void itemClick(BaseDetailViewHolder holder, DetailHeadViewHolder headHolder, DetailItemBean itemBean) {
                            // 音频、视频点击处理
                            if ("1".equals(itemBean.getContentType()) || "8".equals(itemBean.getContentType())) {
                                if (itemBean.getType() == 2) {
                                    DetailAudioViewHolder audioViewHolder = (DetailAudioViewHolder) holder;
                                    //语音播放
                                    playVoice(itemBean, audioViewHolder);
                                } else if (itemBean.getType() == 3) {
                                    if (Common.isEmpty(itemBean.getVideoUrl())) {
                                        return;
                                    }
                                    VideoUtil.getInstance().startVideoActivity(itemBean.getVideoUrl(), DetailActivity.this);
                                }
                            }
                        }

                        @Override
                        public void itemDelete(View view, int pos) {//删除当前项
                            // The adapter position is shifted down by one to index mData, with 0
                            // kept as 0: pos 3 maps to mData index 2.
                            int mpos = 0;
                            if (pos > 0) {
                                mpos = pos - 1;
                            }
                            LogUtil.Log_I("DetailActivitity", "--------itemDelete--------position-----" + pos);
                            final int position = mpos;
                            // The detail id is taken now, so the request deletes the row that was
                            // tapped even if the list changes while the dialog is open.
                            final String finalDetailId = String.valueOf(mData.get(mpos).getDetailId());
                            UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
                            confirmOptions.content = "确认删除该内容吗?";
                            confirmOptions.btnYesClick = new com.cyterex.kindergartenParents.myres.common.Callback() {
                                @Override
                                public void run() {
                                    UI.closeConfirm();
                                    ActivityCGI.deleteActivityDetail(finalDetailId,
                                            deleteSuccess(position), deleteError());
                                }

                            };
                            UI.showConfirm(confirmOptions);
                        }

                        @Override
                        public void voteClick(int position, DetailItemBean itemBean, List<Item> itemList) {
                            // Position 0 means submit. Two passes build the id array: with four
                            // items where the second and fourth are selected, itemCount is 2 and
                            // items holds those two ids in order.
                            String selectId = itemBean.getSelectId();
                            //点击提交
                            if (position == 0) {
                                int itemCount = 0;
                                for (int i = 0; i < itemList.size(); i++) {
                                    Item item = itemList.get(i);
                                    if (item.isSelect) itemCount++;
                                }

                                long[] items = new long[itemCount];
                                int k = 0;
                                for (int i = 0; i < itemList.size(); i++) {
                                    Item item = itemList.get(i);

                                    if (item.isSelect) {
                                        items[k] = item.itemId;
                                        k++;
                                    }
                                }

                                // Nothing selected shows a prompt and sends no request.
                                if (k == 0) {
                                    UI.showToast("请选中投票项！");
                                    return;
                                }

                                // Votes send no text array, only the selected item ids.
                                SubjectCGI.addSelectUser(selectId, items, null, addSelectUserSuccessListener(), addSelectUserErrorListener());
                            }
                        }

                        @Override
                        public void entryClick(int position, DetailItemBean itemBean, List<Item> itemList) {
                            // Only items with isDel 1 count; each of them must have non-empty
                            // text. With two such items, both filled, j and k are both 2 and the
                            // submission goes out.
                            String selectId = itemBean.getSelectId();
                            //点击提交
                            if (position == 0) {
                                String[] itemText = new String[itemList.size()];
                                long[] itemId = new long[itemList.size()];
                                int j = 0;
                                int k = 0;
                                for (int i = 0; i < itemList.size(); i++) {
                                    Item item = itemList.get(i);

                                    //只代表非添加更多项的数据
                                    if (item.isDel == 1) {
                                        j++;
                                        if (item.text != null && !item.text.isEmpty()) {
                                            itemText[k] = item.text;
                                            itemId[k] = item.itemId;
                                            k++;
                                        }
                                    }
                                }

                                //只要报名项数量没满，就提示
                                if (k != j) {
                                    UI.showToast("内容不能为空！");
                                    return;
                                }


                                SubjectCGI.addSelectUser(selectId, itemId, itemText, addSelectUserSuccessListener(), addSelectUserErrorListener());
                            }

                        }


                        @Override
                        public void onCommitItemClick(View view, int postion) {
                            //隐藏软键盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hides the keyboard using the focused view's window token, or the
                            // decor view's when nothing has focus.
                            imm.hideSoftInputFromWindow((getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                            //扫描是否有校验不通过的
                            if (adapter != null) {
                                // Builds one commit per type 10 and type 9 row; a type 10 row
                                // needs at least one selected item and a type 9 row needs text in
                                // every item, counting only items whose isDel is not 2. Any
                                // failing row cancels the whole submission.
                                List<DetailItemBean> itemBeanList = adapter.getMidData();
                                boolean flag = false;
                                List<DetailCommitBean> commitBeanList = new ArrayList<>();

                                if (itemBeanList != null && itemBeanList.size() > 0) {
                                    for (int i = 0; i < itemBeanList.size(); i++) {
                                        DetailCommitBean commitBean = new DetailCommitBean();
                                        DetailItemBean itemBean = itemBeanList.get(i);
                                        String contentType = itemBean.getContentType();
                                        String selectId = itemBean.getSelectId();
                                        commitBean.setContentType(contentType);

                                        // Type 10 rows carry only their selected items.
                                        if ("10".equals(contentType)) {
                                            List<Item> itemList = new ArrayList<>();
                                            List<Item> list = itemBean.getItemList();
                                            if (list != null) {
                                                for (Item item : list) {
                                                    if (item.isDel == 2) continue;

                                                    if (item.isSelect) {
                                                        itemList.add(item);
                                                    }
                                                }
                                            }

                                            if (itemList.isEmpty()) {
                                                flag = true;
                                                break;
                                            }

                                            commitBean.setSelectId(selectId);
                                            commitBean.setItemList(itemList);

                                            commitBeanList.add(commitBean);
                                        } else if ("9".equals(contentType)) {
                                            // Type 9 rows must have text in every item; j counts
                                            // all items with isDel other than 2, and the row fails
                                            // when fewer carry text.
                                            List<Item> itemList = new ArrayList<>();
                                            List<Item> list = itemBean.getItemList();
                                            int j = 0;
                                            if (list != null) {
                                                for (Item item : list) {
                                                    if (item.isDel == 2) continue;

                                                    j++;

                                                    if (item.text != null && !"".equals(item.text))
                                                        itemList.add(item);
                                                }
                                            }

                                            // Three counted items with one blank text give j = 3
                                            // but only two entries, so the whole submission is
                                            // dropped.
                                            if (j != itemList.size()) {
                                                flag = true;
                                                break;
                                            }

                                            commitBean.setSelectId(selectId);
                                            commitBean.setItemList(itemList);

                                            commitBeanList.add(commitBean);
                                        }
                                    }
                                }

                                //有未校验通过的，则不提交
                                if (flag || commitBeanList.size() <= 0) {
                                    return;
                                }

                                // Counters for the batch: three commits mean three requests, and
                                // activityDetail reloads only when the third success arrives. A
                                // failed or refused request leaves requestCount short, so no
                                // reload happens.
                                refCount = commitBeanList.size();
                                requestCount = 0;

                                for (int i = 0; i < commitBeanList.size(); i++) {
                                    DetailCommitBean commitBean = commitBeanList.get(i);
                                    // Item ids are sent for both kinds; texts follow only for type
                                    // 9 rows.
                                    long[] itemId = new long[commitBean.getItemList().size()];
                                    for (int j = 0; j < commitBean.getItemList().size(); j++) {
                                        itemId[j] = commitBean.getItemList().get(j).itemId;
                                    }

                                    String[] itemText = null;
                                    if ("9".equals(commitBean.getContentType())) {
                                        itemText = new String[commitBean.getItemList().size()];
                                        for (int j = 0; j < commitBean.getItemList().size(); j++) {
                                            itemText[j] = commitBean.getItemList().get(j).text;
                                        }
                                    }

                                    SubjectCGI.addSelectUser(commitBean.getSelectId(), itemId, itemText, addAllSelectUserSuccessListener(), addSelectUserErrorListener());
                                }
                            }

                        }

                        /**
                         * 点击是添加家长项
                         */
                        @Override
                        public void onParentItemClick(View view, int position) {
                            // Opens AddTextActivity to add a parent entry at the top of this
                            // activity, with type 2 and an empty frontDetailId.
                            Bundle bundle = new Bundle();
                            bundle.putString("activityId", activityId);
                            bundle.putInt("type", 2);
                            bundle.putString("fromActivity", "SubjectEditActivity");
                            bundle.putString("frontDetailId", "");
                            bundle.putString("insertToFirst", "1");
                            Common.locationActivity(DetailActivity.this, AddTextActivity.class, bundle);
                        }

                        /**
                         * 点击头部点赞动画
                         *
                         */
                        @Override
                        public void onHeadThumpsClick(View view, int position, DetailtheEndViewHolder holder) {
                            // A head thumb-up runs the same like request as the footer button once
                            // its animation ends.
                            zanHead(holder);
                        }
                    });
                    //设置主题图片
                    if ("ActHasDataAct".equals(isFlag) || "DetailAct".equals(isFlag)) {
                        // Only these two page flags show a theme picture; the others leave it as
                        // the layout has it.
                        setBgImg(materialId);
                    }
                    break;

            }
        }
    };
    /**
     * Number of submissions sent by the last batch commit.
     */
    private int refCount;
    /**
     * Successful replies counted so far for that batch; reset to 0 before sending.
     */
    private int requestCount;

    /**
     * 点赞头部
     */
    private void zanHead(DetailtheEndViewHolder holder) {
        // zanflag is set while the like or read-user list is parsed, so a user already listed as a
        // liker gets a toast instead of a second request.
        if (detailBean.isZanflag()) { //先判断是否已经赞过
            UI.showToast("已赞过");
            return;
        }

        // The like request is only sent from onEnd, after the thumb-up animation has played
        // through.
        loadAnimation(holder.detail_id_zanHeadIcon, R.drawable.actedit_drawable_head_thumbup_animation_list, new OnFrameAnimationListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                zan();
            }
        });
    }


    /**
     * 点赞
     */
    private void zanFooter() {
        //先判断是否已经赞过
        if (detailBean.isZanflag()) {
            UI.showToast("已赞过");
            return;
        }

        // Same rule as zanHead, with the footer's own animation list; zan() runs when that
        // animation ends.
        loadAnimation(iv_zan_foot,
                R.drawable.actedit_drawable_foot_thumbup_animation_list,
                new OnFrameAnimationListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onEnd() {
                        zan();
                    }
                }
        );

    }


    /**
     * Sends the like with source "1" plus the activity, message and subject ids.
     */
    private void zan() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("activityId", activityId);
        param.put("msgId", msgId);
        param.put("subjectId", subjectId);
        param.put("source", "1");
        MessageCGI.thumbsUp(param, zanSuc(), zanErr());
        DefaultHttpClient client = new DefaultHttpClient();
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,
                false));
    }


    /**
     * After a like, class notices (from ClassDetailActivity with type 6) reload the read-user
     * list; everything else reloads the like list.
     */
    private Callback<JSONObject> zanSuc() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {
                        // The comparison calls equals on activityType, which is "15" or a server
                        // value after a load.
                        if ("ClassDetailActivity".equals(fromAct) && activityType.equals("6")) {
                            activityThumbsForNotice();
                        } else {
                            refreshZanList();
                        }

                    } else if (activityType.equals("6")) {

                    } else {
                        UI.showToast("点赞失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Makes onWindowFocusChanged call showLoading only on the first gain of focus.
     */
    private boolean isShow = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isShow && hasFocus) {
            /** 加载动画窗口*/
            showLoading();
            isShow = true;
        }
    }

    /**
     * The scroll flag is cleared first so only a successful send sets it again.
     */
    private void sendComment() {
        IsScroll = false;
        String commentContent = commentEdt.getText().toString();
        // commentFlag blocks a second send until the first one's callback resets it.
        if (commentFlag == false) {
            commentFlag = true;
            final UploadMaterialService uploadService = new UploadMaterialService(activity, uploadMaterialList);
            List<String> newMaterialIds = new ArrayList<String>();
            //假如有需要上传的材料，先加入材料列表
            if (uploadMaterialList.size() > 0) {
                // The upload service receives the picked materials and returns the ids that are
                // sent with the comment.
                newMaterialIds = uploadService.addNewBeanList(uploadMaterialList);
            }
            // The reply target comes from the static fields, so whatever the adapter last set is
            // used.
            sendComment(toUserId, commentContent, toUserName, newMaterialIds);
        }

    }

    // 发送评论
    private void sendComment(String toUserId, String commentContent, String toUserName, List<String> materialIds) {

        // Text that is empty after trimming, with no attachments, is refused and the guard
        // released: "   " with zero ids shows the toast.
        if (commentContent.trim().length() <= 0 && materialIds.size() <= 0) {
            UI.showToast("评论内容不能为空");
            commentFlag = false;
            closeLoading();
            return;
        }

        // The comment is sent as type "1" with source "1", along with the subject, activity and
        // message ids.
        Map<String, String> param = new HashMap<String, String>();
        param.put("subjectId", subjectId);
        param.put("activityId", activityId);
        param.put("msgId", msgId);
        // Ampersands are sent encoded: "A&B" goes out as "A%26B".
        param.put("commentContent", commentContent.replace("&", "%26"));
        param.put("type", "1");
        param.put("toUserId", toUserId);
        param.put("source", "1");
        param.put("toUserName", toUserName);

        MessageCGI.sendComment(param, materialIds, sendCommentSuc(), sendCommentErr());
        DefaultHttpClient client = new DefaultHttpClient();
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
    }

    /**
     * Success clears the input box, reply target and attachments, then reloads comments with
     * IsScroll set so the list scrolls to the end.
     */
    private Callback<JSONObject> sendCommentSuc() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {
                        // 发布消息后，清空文档框
                        commentEdt.setText("");
                        commentEdt.setHint("说说你的想法吧~");
                        UI.showToast("评论成功");
                        // The reply target is cleared to "", not back to its initial "0".
                        toUserId = "";
                        toUserName = "";
                        if (uploadMaterialList.size() > 0)
                            uploadMaterialList.clear();
                        // Clears the preview data in place, since the same JSONArray is shared
                        // with the preview strip.
                        Compat.JSONArray.clear(commentResList);
                        footMaterialPv.setVisibility(View.GONE);
                        // 刷新评论记录列表
                        refreshCommentList();
                        IsScroll = true;
                    } else {
                        UI.showToast("评论失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The guard is released in finally, so even a malformed reply allows the next
                    // send.
                    closeLoading();
                    commentFlag = false;
                }
            }
        };
    }

    /**
     * Network failure shows a server error and releases the send guard.
     */
    private Callback<VolleyError> sendCommentErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast("服务器异常");
                commentFlag = false;
                closeLoading();
            }
        };
    }

    /**
     * Hides the keyboard for whatever view currently has focus; with no focused view nothing
     * happens.
     */
    private void closeEditText(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            KeyBoardUtils.hideSoftInput((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE), focus.getWindowToken());
        }
    }

    /**
     * Type 6 likes fail silently; other types show a server-error toast.
     */
    private Callback<VolleyError> zanErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                if (!activityType.equals("6"))
                    UI.showToast("服务器异常");
            }
        };
    }


    /**
     * 加载材料后触发此时间，在list适配器中更新数据源
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles request 101 from selectMaterialBtn; data is null when the picker is cancelled.
        // Each picked UploadBean becomes an ActivityMaterialBean with fromType 2 and a preview
        // row, and new picks are appended to earlier ones.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && data != null) {
            // 打开选择材料窗口，在材料窗口按选定dismis时又返回过来触发，
            // 并可以获取到所选材料list
            try {
                // The picker returns a serialized list; a missing extra throws inside this try and
                // is swallowed, leaving the attachments as they were.
                List<UploadBean> selectedMaterilList = (List<UploadBean>) data.getSerializableExtra("selectedMaterils");
                if (selectedMaterilList.size() > 0) {
                    // 用于显示在评论布局的数据
                    footMaterialPv.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < selectedMaterilList.size(); i++) {
                    JSONObject json = new JSONObject();
                    UploadBean uploadBean = selectedMaterilList.get(i);
                    uploadMaterialBean = new ActivityMaterialBean();
                    uploadMaterialBean.setFromType(2);
                    uploadMaterialBean.setFilePath(uploadBean.getFilePath());
                    uploadMaterialBean.setType(uploadBean.getType());
                    uploadMaterialBean.setRemotePath(uploadBean.getRemotePath());
                    uploadMaterialBean.setStatus(uploadBean.getStatus());
                    uploadMaterialBean.setUpdateTime(uploadBean.getUpdateTime());
                    uploadMaterialList.add(uploadMaterialBean);
                    // 用于显示在评论布局的数据
                    json.put("filePath", uploadBean.getFilePath());

                    // Type 1 shows a video thumbnail, type 2 the file itself as a picture, type 3
                    // the icon_audio_img drawable id; other types get no picture.
                    if (uploadBean.getType() == 1) {
                        // 视频取缩略图
                        json.put("commentResPic", MyAdapter.queryVideoThumbnailByPath(activity, uploadBean.getFilePath()));
                    } else if (uploadBean.getType() == 2) {
                        json.put("commentResPic", uploadBean.getFilePath());
                    } else if (uploadBean.getType() == 3) {
                        json.put("commentResPic", R.drawable.icon_audio_img);
                    }
                    json.put("imgDelete", R.drawable.icon_delete_img);
                    commentResList.put(json);
                }


                // The whole preview strip is redrawn from commentResList through the template, not
                // just the new rows.
                TemplateFactory.compile(activity, R.id.detail_id_commentResList, R.layout.actedit_template_comment_res_adapter, commentResList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除评论附带的材料
     */
    private void deleteCommentRes(View v) {
        // Removes the tapped preview row from the strip's data and redraws it, then drops the
        // upload bean whose filePath matches that row.
        try {
            TemplateFactory.Template template = TemplateFactory.getTemplate(v);
            PullView pullView = PullView.getPullView(v);
            JSONArray allDatas = pullView.getData();
            JSONObject data = template.getData();
            Compat.JSONArray.remove(allDatas, data);
            pullView.compile(allDatas);

            for (int i = 0; i < uploadMaterialList.size(); i++) {
                uploadMaterialBean = uploadMaterialList.get(i);
                if (data.getString("filePath").equals(uploadMaterialBean.getFilePath())) {
                    // 从资源文件数据源中扣除移除的文件项
                    uploadMaterialList.remove(i);
                }
            }

            // 用于显示在评论布局的数据显示，为0时评论区不显示布局
            if (allDatas.length() <= 0) {
                // With no rows left the strip is hidden.
                footMaterialPv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * releaseBackgroundMusic must run while mHandler is still set, because it posts a STOP update
     * through it; the later removeCallbacksAndMessages then drops that pending update.
     */
    @Override
    protected void onDestroy() {
        releaseBackgroundMusic();
        super.onDestroy();
        VideoUtil.getInstance().reset();
        // Hides the keyboard before the window goes away.
        closeEditText(activity);
        isFirst = true;
        destroyAsyncTask();
        // Matches the register call in initActivity; the two unregisterReceiver calls match the
        // registrations in initData.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);

        // Pending messages and runnables are removed and the handler nulled; callbacks that arrive
        // later check mHandler for null before using it.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        unregisterReceiver(myReceiver);

        // The voice player is stopped if playing and then released.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();

            mMediaPlayer = null;
        }

        // Cancels the header download if it is still running.
        if (downloadUrlBitmap != null) {
            downloadUrlBitmap.cancel(true);
        }

        // Clears references so late callbacks cannot touch views or lists from this page.
        mMediaPlayer = null;
        mAudioAnim = null;
        activityId = null;
        msgId = null;
        subjectId = null;
        fromAct = null;
        activityPic = null;
        isCollection = null;
        uploadMaterialList.clear();
        uploadMaterialBean = null;
        commentResList = null;
        mCollection = null;
        recyclerView = null;
        adapter = null;
        mData = null;
        mDetailData = null;
        mZanData = null;
        footMaterialPv = null;
        mShare = null;
        mPublish = null;
        ral_approve = null;

        LogUtil.Log_I(
                getClass().getSimpleName(),
                "---------------------- onDestroy finish ----------------------------");
    }

    /**
     * Cancels the blur task if one was started.
     */
    private void destroyAsyncTask() {
        if (asynTask != null) {
            asynTask.cancel(true);
        }
    }

    /**
     * 关闭软件盘
     *
     * @param et
     */
    private void closeKeybord(EditText et, Context context) {
        // Clears focus from the box, caches the input manager on first use, and toggles the input
        // method with HIDE_NOT_ALWAYS.
        et.clearFocus();
        if (mInputMethodManager == null)
            mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        LogUtil.Log_I("DetailActivity", "close");
        mInputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    }


    /**
     * 批量提交报名/投票，全部成功后刷新
     */
    private Callback<JSONObject> addAllSelectUserSuccessListener() {
        // Counts successful batch submissions and reloads the page only when every one has
        // succeeded; closeLoading runs after each reply.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {
                        requestCount++;
                        if (refCount == requestCount) {
                            activityDetail();
                        }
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
     * 报名/投票提交成功后刷新
     */
    private Callback<JSONObject> addSelectUserSuccessListener() {
        // A single vote or entry submission reloads the page on success.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {
                        activityDetail();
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
     * Submission failures are ignored; nothing is reloaded.
     */
    private Callback<VolleyError> addSelectUserErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
            }
        };
    }


    /**
     * Delivered on the main thread; only the "ThemePageActivity2DetailActivity" message is
     * handled. It marks the first row whose material id matches as collected (2) and refreshes the
     * middle list.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent message) {
        String str = message.getMessage();
        if (str.equals("ThemePageActivity2DetailActivity")) {
            Log.d("DetailActivity", "接收消息成功");
            String md = message.getMaterialId();
            // A null material id is treated as "".
            if (md == null) {
                md = "";
            }
            Log.d("DetailActivity", "md: " + md);

            if (mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (md.equals(mData.get(i).getDetailMaterialId())) {
                        mData.get(i).setHasCollected(2);
                        // 重新赋值，刷新adapter
                        adapter.setMidData(mData);
                        Log.d("DetailActivity", "md: " + md + " 匹配成功，进行刷新");
                        return;
                    }
                }
            }

            Log.d("DetailActivity", "没找到匹配的materialId ");
        }
    }

    /**
     * Reloads the whole page when the event targets the detail page and reports an ALL_CHANGE.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(SubjectEventBus subjectEventBus) {
        if (subjectEventBus != null
                && subjectEventBus.containTarget(SubjectEventBus.Target.TARGET_DETAIL)
                && subjectEventBus.type == SubjectEventBus.Type.ALL_CHANGE) {
            //刷新活动数据
            activityDetail();
            showLoading();
        }
    }


    /**
     * Returning false tells MediaPlayer the error was not handled, so the completion callback also
     * follows and sets STOP again.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        chanBackGroundPlayType(PlayType.STOP);
        return false;
    }

    /**
     * If a pause was asked for while the music was preparing, it waits in PAUSE for
     * resumeBackgroundMusic; otherwise it starts at once.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isOnPause) {
            chanBackGroundPlayType(PlayType.PAUSE);
        } else {
            chanBackGroundPlayType(PlayType.PLAYING);
            mBackgroundPlayer.start();
        }
    }

    /**
     * When the background track ends the head's indicator goes back to the stopped state.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        chanBackGroundPlayType(PlayType.STOP);
    }

    /**
     * Runs setup in a fixed order: initRecyclerView and initListener use recyclerView, so initView
     * must come first. The event-bus registration here is undone in onDestroy.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        activity = this;
        EventBus.getDefault().register(this);

        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Portrait is fixed just before; views are bound next, then extras are read and receivers
        // registered.
        initView();
        initData();
        initRecyclerView();
        initListener();
    }

    /**
     * Layout used by the base class to build the page.
     */
    @Override
    protected int getRootViewResourceId() {
        return R.layout.detail_layout_main;
    }

    /**
     * Tracks scrolling to show or hide the footer bar on invite and notice pages.
     */
    private void initListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // newState 三个值：
                // SCROLL_STATE_IDLE = 0;
                // SCROLL_STATE_DRAGGING = 1;
                // SCROLL_STATE_SETTLING = 2;
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) is false only at the very top, where invite pages hide
                // the bar; any scroll away from the top shows it on invite and notice pages.
                if (!recyclerView.canScrollVertically(-1)) {
                    //顶部处理逻辑 隐藏底部bar
                    if ("InviteAct".equals(isFlag)) {
                        ll_bottom.setVisibility(View.GONE);
                    }
                } else {
                    //滚动处理逻辑 显示底部bar
                    if ("InviteAct".equals(isFlag) || "NoticeAct".equals(isFlag)) {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获取活动及详细信息
     */
    private void activityDetail() {
        // An activity id of "0" means there is nothing to load.
        if ("0".equals(activityId)) {
            return;
        }

        // The request carries only the activity id; the last argument is a fixed tag string handed
        // to IsCancleCGI.
        Map<String, String> param = new HashMap<>();
        param.put("activityId", activityId);
        IsCancleCGI.activityAndDetailList(param, activityAndDetailListSuccessListener(), activityAndDetailListErrorListener(), "ActHasDataActivity");
    }

    /**
     * Parse order matters: activityType and isFlag are set first, detailColor and the author flag
     * are read before addItemBean builds rows, and message 2 binds the adapter before the like and
     * comment requests are sent.
     */
    private Callback<JSONObject> activityAndDetailListSuccessListener() {
        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject json) {
                try {
                    int errCode = json.getInt("errCode");
                    JSONArray recordList = null;
                    if (errCode == 0) {
                        // A new bean per load, so the adapter's head never mixes data from two
                        // responses.
                        detailBean = new DetailBean();
                        JSONObject activityInfo = json.getJSONObject("data");
                        // The type is read before setTypeForActivityTitlte, which depends on it
                        // for isFlag and the default title.
                        activityType = activityInfo.optString("activityType", "15");
                        setTypeForActivityTitlte(activityInfo);

                        detailBean.setActivityTitle(activityTitle);

                        if (activityInfo.has("thirdPartyIn")) {
                            thirdPartyIn = activityInfo.optString("thirdPartyIn");
                        }
                        // Defaults: parentAddition "2", and subjectId "0" when the response has
                        // none.
                        parentAddition = activityInfo.optString("parentAddition", "2");
                        subjectId = activityInfo.optString("subjectId", "0");
                        detailBean.setThirdPartyIn(activityInfo.optInt("thirdPartyIn", 1));
                        detailBean.setActivityId(activityInfo.optString("activityId", "0"));
                        detailBean.setSubjectId(subjectId);
                        detailBean.setMsgId(msgId);
                        detailBean.setBackpicId(activityInfo.optString("backpicId", ""));
                        detailBean.setBackpic(activityInfo.optString("backpic", ""));
                        detailBean.setBackpicName(activityInfo.optString("backpicName", ""));
                        detailBean.setAuthColor(activityInfo.optString("authColor", ""));
                        detailBean.setBackColor(activityInfo.optString("backColor", ""));
                        detailBean.setTitleColor(activityInfo.optString("titleColor", ""));
                        detailColor = activityInfo.optString("detailColor", "");
                        detailBean.setDetailColor(activityInfo.optString("detailColor", ""));
                        detailBean.setBottomPic(activityInfo.optString("bottomPic", ""));
                        detailBean.setSubjectTitle(activityInfo.optString("subjectTitle", ""));
                        detailBean.setActivityType(activityInfo.optString("activityType", "15"));

                        // allowShare changes only when the key is present; otherwise the earlier
                        // value stays.
                        if (activityInfo.has("allowShare")) {
                            allowShare = activityInfo.optInt("allowShare");
                        }

                        detailBean.setAllowShare(allowShare);

                        // hasCollected is read as a string for isCollection and again as an int
                        // for the bean, where a missing key gives 0.
                        if (activityInfo.has("hasCollected")) {
                            isCollection = activityInfo.getString("hasCollected");
                        }

                        detailBean.setHasCollected(activityInfo.optInt("hasCollected"));

                        // A missing state keeps the previous value, and the buttons below follow
                        // it.
                        if (activityInfo.has("state")) {
                            state = activityInfo.getInt("state");
                            detailBean.setState(state);
                        }
                        // Published activities (state 2) can be shared; unpublished ones can be
                        // published, except from "MyFragmentAttention", where both buttons are
                        // hidden.
                        if (state == 2) {
                            mPublish.setVisibility(View.INVISIBLE);
                            mShare.setVisibility(View.VISIBLE);
                        } else {
                            if (fromAct.equals("MyFragmentAttention")) {
                                mPublish.setVisibility(View.INVISIBLE);
                                mShare.setVisibility(View.INVISIBLE);
                            } else {
                                mPublish.setVisibility(View.VISIBLE);
                                mShare.setVisibility(View.INVISIBLE);
                            }
                        }
                        // The review bar appears only for admins coming from a review entry, and
                        // only while the activity still needs approval.
                        if (User.admin.equals("true") && isCheck.equals("true")) {//管理员审核入口
                            if (allowShare == 2) {
                                ral_approve.setVisibility(View.GONE);
                            } else
                                ral_approve.setVisibility(View.VISIBLE);
                        } else {
                            ral_approve.setVisibility(View.GONE);
                        }

                        // The small picture of the material becomes the share picture; an empty id
                        // or a missing path map leaves activityPic unchanged or "".
                        if (activityInfo.has("materialId")) {
                            materialId = activityInfo.optString("materialId", "");
                            detailBean.setMaterialId(materialId);
                            if (!Common.isEmpty(materialId)) {
                                Map<String, String> pathMap = Common.getMaterialPath(1, materialId);
                                activityPic = pathMap != null ? pathMap.get("small") : "";
                            }

                        }

                        // Teachers of userType "1" are joined with "/" except after the last;
                        // others get name plus duty with no separator. [A(1), B(2, duty X)] gives
                        // "A/BX".
                        StringBuilder teacherNames = null;
                        boolean isHasCollection = false;
                        if (activityInfo.has("teachers")) {
                            JSONArray teachers = activityInfo
                                    .getJSONArray("teachers");
                            teacherNames = new StringBuilder();
                            if (teachers.length() > 0) {
                                for (int i = 0; i < teachers.length(); i++) {
                                    JSONObject teacherInfo = teachers
                                            .getJSONObject(i);
                                    String teacherName = teacherInfo.getString("teacherName");

                                    String userType = teacherInfo.optString("userType"); //老师类型


                                    if ("1".equals(userType)) {
                                        if (i == teachers.length() - 1) {
                                            teacherNames.append(teacherName);
                                        } else {
                                            teacherNames.append(teacherName);
                                            teacherNames.append("/");
                                        }
                                    } else {
                                        teacherNames.append(teacherName);
                                        teacherNames.append(teacherInfo.optString("duty"));
                                    }

                                    // If the current user is one of the teachers, the page
                                    // switches to author mode: isCollection "0", the edit button
                                    // shown and the bean marked as authored.
                                    if (teacherInfo.getString("teacherId").equals(
                                            User.userId)) {
                                        isCollection = "0";
                                        isHasCollection = true;
                                        detailBean.setHasAuthor(true);
                                    }
                                    if (commentEdt != null) {
                                        if (userType.equals("1")) {
                                            commentEdt.setHint("说说你的想法吧~");
                                        } else {
                                            commentEdt.setHint("说说你的想法吧~");
                                        }

                                    }
                                    detailBean.setUserType(userType);
                                }
                            }
                        }

                        // The edit button is shown only to authors.
                        if (isHasCollection) {
                            mEditPan.setVisibility(View.VISIBLE);
                        } else {
                            mEditPan.setVisibility(View.GONE);
                        }

                        // The collection button is hidden whenever the user is not an author; no
                        // line here makes it visible again.
                        if (!isCollection.equals("0")) {
                            mCollection.setVisibility(View.GONE);
                        }
                        if (activityInfo.has("schoolName")) {
                            detailBean.setSchoolName(Common.trimByJsonObjectToString(activityInfo, "schoolName"));
                        }

                        if (teacherNames != null
                                && !"".equals(teacherNames.toString())) {
                            detailBean.setTeacherName(teacherNames.toString());
                        }

                        detailBean.setFromAct(fromAct);
                        if (!Common.isEmpty(activityInfo.optString("musicAlbumMusic", ""))) {
                            if (!activityInfo.optString("musicAlbumMusic").contains("https://") && !activityInfo.optString("musicAlbumMusic").contains("http://")) {
                                Map<String, String> map = Common.getMaterialPath(2, activityInfo.optString("musicAlbumMusic"));
                                detailBean.setMusicAlbumMusic(map.get("url"));
                            } else {
                                detailBean.setMusicAlbumMusic(activityInfo.optString("musicAlbumMusic"));
                            }
                        } else {
                            detailBean.setMusicAlbumMusic("");
                        }

                        if (activityInfo.has("recordList")) {
                            recordList = activityInfo.getJSONArray("recordList");
                        }

                        // A missing recordList counts as zero items.
                        int itemSize = recordList != null ? recordList.length() : 0;

                        // The old rows are removed so a reload does not append to them.
                        if (mData != null && mData.size() > 0) {
                            mData.clear();
                        }

                        if (itemSize > 0) {
                            addItemBean(activityInfo, recordList, itemSize);
                        } else {
                            //无数据时的默认条目
                            DetailItemBean itemBean = new DetailItemBean();
                            // With no records a single placeholder row is shown.
                            itemBean.setDefaultLayout(true);
                            mData.add(itemBean);
                        }

                        //允许家长补充时添加入口条目
                        if ("1".equals(parentAddition)) {
                            // The parent-addition entry row always goes last, after any items and
                            // synthetic rows.
                            DetailItemBean itemBean = new DetailItemBean();
                            itemBean.setDefaultLayout(false);
                            itemBean.setContentType("1002");
                            mData.add(itemBean);
                        }

                        // The handler is null after onDestroy, so a reply arriving then binds
                        // nothing.
                        if (mHandler != null) {
                            Message msg = new Message();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        }

                        // Class notices of type 6 show read and unread users instead of likers;
                        // the comment list is requested in both cases.
                        if ("ClassDetailActivity".equals(fromAct) && "6".equals(activityType)) {
                            activityThumbsForNotice();
                        } else {
                            activityZanList();
                        }
                        activityCommentList();
                    } else if (errCode == -3) {
                        UI.showToast("该活动已删除");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Maps the server's activityType to a page flag and a default title used when activityTitle is
     * empty or missing.
     */
    private void setTypeForActivityTitlte(JSONObject activityInfo) {
        // optString returns "" for a missing key, so the default title also covers activities with
        // no title at all.
        if ("6".equals(activityType)) {
            isFlag = "NoticeAct";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "新建通知" : activityInfo.optString("activityTitle");
        } else if ("15".equals(activityType)) {
            isFlag = "DetailAct";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "新建主题教学" : activityInfo.optString("activityTitle");
        } else if ("20".equals(activityType)) {
            isFlag = "InviteAct";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "新建邀请函" : activityInfo.optString("activityTitle");
        } else if ("21".equals(activityType)) {
            isFlag = "NoticeAct";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "新建报名" : activityInfo.optString("activityTitle");
        } else if ("22".equals(activityType)) {
            isFlag = "DetailAct";
            isVote = "true";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "新建问卷投票" : activityInfo.optString("activityTitle");
        } else if ("23".equals(activityType)) {
            isFlag = "RecipeAct";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "一周食谱" : activityInfo.optString("activityTitle");
        } else if ("24".equals(activityType)) {
            isFlag = "NoticeAct";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "发布作业" : activityInfo.optString("activityTitle");
        } else {
            // Any type not listed above, including "", gets the generic flag and default title.
            isFlag = "ActHasDataAct";
            activityTitle = activityInfo.optString("activityTitle").equals("") ? "新建活动" : activityInfo.optString("activityTitle");
        }
    }

    /**
     * Builds one row per record and inserts synthetic rows: an enroll list (1003) after type 9
     * items that are open or viewed by the author, and vote rows (1001) for activity type 22.
     * Records with an empty contentType or type "4" add no row.
     */
    private void addItemBean(JSONObject activityInfo, JSONArray recordList, int itemSize)
            throws JSONException {
        JSONObject labelData;
        for (int i = 0; i < itemSize; i++) {
            labelData = recordList.getJSONObject(i);
            DetailItemBean itemBean = new DetailItemBean();
            String type = "";
            // Records without contentType keep "" and skip all the type-specific parsing below.
            if (labelData.has("contentType")) {
                type = labelData.optString("contentType");
            }
            if (labelData.has("state")) {
                itemBean.setState(labelData.getInt("state"));
            }
            String detailContent = "";
            if (labelData.has("detailContent")) {
                detailContent = labelData.optString("detailContent");
                // The first non-empty text of a non-"2" record becomes the share description, and
                // later records do not replace it.
                if (Common.isEmpty(descContent) && !Common.isEmpty(detailContent) && !"2".equals(type)) {
                    descContent = detailContent;
                }
            }

            String detailMaterialId = "";
            if (labelData.has("detailMaterialId")) {
                detailMaterialId = labelData.optString("detailMaterialId");
            }
            itemBean.setContentType(type);
            itemBean.setDetailContent(detailContent);
            // Item activityType defaults to "1" when the record lacks it.
            itemBean.setActivityType(labelData.optString("activityType", "1"));
            itemBean.setDetailMaterialId(detailMaterialId);

            itemBean.setAuthorUserType(labelData.optInt("authorUserType", 1));
            itemBean.setDetailColor(detailColor);

            // The author's head image id is turned into a small-size url; a missing id or path
            // leaves "".
            String imageId = labelData.optString("authorHeadImage", "");
            String imageUrl = "";
            if (!Common.isEmpty(imageId)) {
                Map<String, String> tempPath = Common.getMaterialPath(1, imageId);
                if (tempPath != null) {
                    imageUrl = tempPath.get("small");
                }
            }
            itemBean.setAuthorHeadImage(imageUrl);
            itemBean.setAuthorName(labelData.optString("authorName", ""));
            itemBean.setAuthorDuty(labelData.optString("authorDuty", ""));

            // Only records with a contentType get ids, sizes and type-specific fields, and only
            // they are added to mData.
            if (!type.equals("")) {
                if (labelData.has("detailId")) {
                    itemBean.setDetailId(Common.trimByJsonObjectToInt(labelData, "detailId"));
                }
                if (labelData.has("sort")) {
                    itemBean.setSort(Common.trimByJsonObjectToInt(labelData, "sort"));
                }
                if (labelData.has("targetId")) {
                    itemBean.setTargetId(labelData.optInt("targetId"));
                }
                if (labelData.has("selectTitle")) {
                    itemBean.setSelectTitle(labelData.optString("selectTitle", ""));
                }

                // Types 1, 8 and 11 carry one medium chosen by the "type" field: 1 image, 2 audio,
                // 3 video.
                if ("1".equals(type) || "8".equals(type) || "11".equals(type)) {
                    itemBean.setType(labelData.optInt("type"));
                    // The same "type" key is read twice, once by optInt for the bean and once
                    // through the trim helper to choose the branch.
                    int dataType = Common.trimByJsonObjectToInt(labelData, "type");
                    if (dataType == 1) {
                        if (!Common.isEmpty(detailMaterialId)) {
                            itemBean.setImageUrl(ImageUtil.getURL_big(detailMaterialId));
                        } else {
                            itemBean.setImageUrl("");
                        }

                        if (labelData.has("height")) {
                            itemBean.setHeight(labelData.optInt("height"));
                        }
                        if (labelData.has("width")) {
                            itemBean.setWidth(labelData.optInt("width"));
                        }
                        if (labelData.has("hasCollected")) {
                            itemBean.setHasCollected(labelData.optInt("hasCollected"));
                        }
                    } else if (dataType == 2) {
                        // Audio rows get a url from getMaterialPath type 2; a blank materialName
                        // is shown as the default unnamed-audio text.
                        if (!"".equals(detailMaterialId)) {
                            Map<String, String> path = Common.getMaterialPath(2, detailMaterialId);
                            itemBean.setVoiceUrl(path != null ? path.get("url") : "");
                            itemBean.setMaterialName(StringUtils.trim(Common.trimByJsonObjectToString(labelData, "materialName")).equals("") ? "未命名音频" : Common.trimByJsonObjectToString(labelData, "materialName"));
                        }
                    } else if (dataType == 3) {
                        if (!"".equals(detailMaterialId)) {
                            // Video rows take the play url and the big picture from one
                            // getMaterialPath type 3 lookup, with "" if the lookup returns null.
                            Map<String, String> path = Common.getMaterialPath(3, detailMaterialId);
                            itemBean.setVideoUrl(path != null ? path.get("url") : "");
                            itemBean.setVideoPic(path != null ? path.get("big") : "");
                        }

                        if (labelData.has("height")) {
                            itemBean.setHeight(labelData.optInt("height"));
                        }
                        if (labelData.has("width")) {
                            itemBean.setWidth(labelData.optInt("width"));
                        }
                    }

                    // Type 8 rows are parent posts; getString throws if authorName or
                    // authorHeadImage is missing, and that exception leaves addItemBean and stops
                    // the load callback before the adapter is bound.
                    if ("8".equals(type)) {
                        itemBean.setAuthorUserType(2);
                        itemBean.setParentName(labelData.getString("authorName") + labelData.optString("authorDuty"));
                        itemBean.setParentPic(ImageUtil.getURL_small(labelData.getString("authorHeadImage")));
                        itemBean.setAuthorId(labelData.optString("authorId", ""));
                    } else {
                        itemBean.setAuthorUserType(1);
                        itemBean.setTeacherType("1");
                    }
                } else if ("2".equals(type)) {

                } else if ("5".equals(type)) {
                    // Type 5 rows use the big image of their material plus optional sub text,
                    // target id, size, album url, author and state.
                    if (!"".equals(detailMaterialId)) {
                        Map<String, String> path = Common.getMaterialPath(1, detailMaterialId);
                        itemBean.setImageUrl(path != null ? path.get("big") : "");
                    }
                    if (labelData.has("subContent")) {
                        itemBean.setSubContent(labelData.optString("subContent"));
                    }
                    if (labelData.has("targetId")) {
                        itemBean.setTargetId(labelData.optInt("targetId"));
                    }
                    if (labelData.has("height")) {
                        itemBean.setHeight(labelData.optInt("height"));
                    }
                    if (labelData.has("width")) {
                        itemBean.setWidth(labelData.optInt("width"));
                    }
                    if (labelData.has("musicAlbumUrl")) {
                        itemBean.setMusicAlbumUrl(labelData.optString("musicAlbumUrl", ""));
                    }
                    if (labelData.has("authorId")) {
                        itemBean.setAuthorId(labelData.optString("authorId", ""));
                    }
                    if (labelData.has("state")) {
                        itemBean.setState(labelData.optInt("state", 1));

                    }

                } else if ("7".equals(type)) {
                    // Type 7 uses the plain image url instead of the big one used elsewhere.
                    if (!Common.isEmpty(detailMaterialId)) {
                        itemBean.setImageUrl(ImageUtil.getURL(detailMaterialId));
                    }

                    if (labelData.has("height")) {
                        itemBean.setHeight(labelData.optInt("height"));
                    }
                    if (labelData.has("width")) {
                        itemBean.setWidth(labelData.optInt("width"));
                    }

                } else if ("9".equals(type) || "10".equals(type)) {
                    // Types 9 and 10 share parsing; items from type 9 get itemType 1, those from
                    // type 10 itemType 2, and isDel defaults to 1.
                    List<Item> itemList = new ArrayList<>();
                    itemBean.setIsMulti(labelData.optInt("isMulti", 1));
                    itemBean.setIsChosen(labelData.optInt("isChosen", 1));
                    itemBean.setUserCount(labelData.optInt("userCount", 0));
                    itemBean.setSelectId(labelData.optString("selectId", ""));


                    if (labelData.has("itemList") && labelData.optJSONArray("itemList") != null && labelData.optJSONArray("itemList").length() > 0) {
                        int size = labelData.optJSONArray("itemList").length();
                        for (int j = 0; j < size; j++) {
                            JSONObject itemObj = labelData.optJSONArray("itemList").optJSONObject(j);
                            // A JSON null text would come back from optString as the text "null",
                            // so a raw "text":null is detected first and mapped to "".
                            boolean isTextNull = itemObj != null ? itemObj.toString().contains("\"text\":null") : false;

                            Item item = new Item();
                            item.itemId = itemObj.optInt("itemId", 0);
                            item.itemTitle = itemObj.optString("itemTitle", "");
                            item.text = isTextNull ? "" : itemObj.optString("text", "");
                            item.id = itemObj.optInt("id", 0);
                            item.count = itemObj.optInt("count", 0);
                            if ("9".equals(type)) {
                                item.itemType = 1;
                            } else {
                                item.itemType = 2;
                            }
                            item.isDel = itemObj.optInt("isDel", 1);
                            itemList.add(item);
                        }

                        itemBean.setItemList(itemList);
                    }
                } else {
                    // Any other content type is shown as an image row of type 1.
                    itemBean.setType(1);
                    if (!Common.isEmpty(detailMaterialId)) {
                        itemBean.setImageUrl(ImageUtil.getURL_big(detailMaterialId));
                    }
                    if (labelData.has("height")) {
                        itemBean.setHeight(labelData.optInt("height"));
                    }
                    if (labelData.has("width")) {
                        itemBean.setWidth(labelData.optInt("width"));
                    }
                }

                itemBean.setDefaultLayout(false);

                // 添加数据
                if (!type.equals("4")) {
                    // Rows are added in record order, with synthetic rows right after the record
                    // that caused them.
                    mData.add(itemBean);

                    // 招生统计，还是投票统计
                    if ("9".equals(type)) {
                        // The enroll list is shown when the record is open or the viewer is the
                        // author; hasAuthor is already set because teachers are parsed before
                        // addItemBean runs.
                        if (labelData.optInt("isOpen") == 1 || (detailBean != null && detailBean.isHasAuthor())) {
                            DetailItemBean enrollBean = new DetailItemBean();
                            // The list row is added only when the record has a selectId; it is
                            // filled asynchronously by querySelectUserList.
                            if (!"".equals(labelData.optString("selectId", ""))) {
                                querySelectUserList(labelData.optString("selectId", ""), enrollBean);

                                enrollBean.setContentType("1003");
                                mData.add(enrollBean);
                            }
                        }
                    }

                    // For activity type 22 a vote row goes after any record whose next record is
                    // neither 9 nor 10, and after the last record if none was added for it.
                    // Records [10, 10, text] give 10, 10, 1001, text, 1001.
                    if ("22".equals(activityType)) {
                        boolean isHasVote = false;
                        if (recordList.length() > (i + 1) && recordList.getJSONObject(i + 1) != null) {
                            JSONObject nextItem = recordList.getJSONObject(i + 1);
                            if (!"9".equals(nextItem.optString("contentType")) && !"10".equals(nextItem.optString("contentType"))) {
                                DetailItemBean voteBean = new DetailItemBean();
                                voteBean.setContentType("1001");
                                mData.add(voteBean);
                                isHasVote = true;
                            }
                        }

                        if (i == recordList.length() - 1 && !isHasVote) {
                            DetailItemBean voteBean = new DetailItemBean();
                            voteBean.setContentType("1001");
                            mData.add(voteBean);
                        }
                    }
                }
            }
        }
    }

    private Callback<VolleyError> activityAndDetailListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }


    /**
     * 获取点赞列表
     *
     */
    private void activityZanList() {

        // Only the first page of up to 300 likers is requested.
        Map<String, String> param = new HashMap<String, String>();
        param.put("msgId", msgId);
        param.put("subjectId", subjectId);
        param.put("activityId", activityId);
        param.put("pageNum", "1");
        param.put("pageSize", "300");
        IsCancleCGI.thumbsUpList(param, activityZanListSucListener(), activityZanListErrListener(), "DetailActivity");

    }

    /**
     * Rebuilds the liker list and the head's joined-name text. For types 6 and 20, if the user has
     * not liked yet, zan() is called automatically instead of refreshing; other types, or users
     * who already liked, just refresh the adapter.
     */
    private Callback<JSONObject> activityZanListSucListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {

                        StringBuilder str = new StringBuilder();
                        JSONObject activityInfo = json.getJSONObject("data");
                        if (mZanData != null && mZanData.size() > 0) {
                            mZanData.clear();
                        }
                        setZanDataFromNet(str, activityInfo, mZanData);
                        // 给头部添加点赞信息
                        detailBean.setZanText(str.toString());
                        mDetailData.clear();
                        mDetailData.add(detailBean);
                        // Read with precedence as (not 6 and not 20) or zanflag: type 6 with
                        // zanflag false sends a like, type 15 refreshes.
                        if (!activityType.equals("6") && !activityType.equals("20") || detailBean.isZanflag()) {
                            // 刷新adapter
                            if (adapter != null) {
                                adapter.setZanData(mZanData);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            zan();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Resets the footer icon to its first frame, then switches it to the liked frame if the
     * current user is among the likers. Names are joined with a full-width comma, e.g. "A，B".
     */
    private void setZanDataFromNet(StringBuilder str, JSONObject activityInfo, List<DetailZanBean> dataBeanList) {
        try {
            iv_zan_foot.setImageResource(R.drawable.actedit_drawable_thumbup_gif_small_01);
            if (activityInfo.has("list") && activityInfo.getJSONArray("list").length() > 0) {
                JSONArray zanListArray = activityInfo.getJSONArray("list");

                for (int j = 0; j < zanListArray.length(); j++) {
                    detailZanBean = new DetailZanBean();
                    JSONObject tempObj = zanListArray.getJSONObject(j);
                    // Each liker's image id becomes a small-size url, or "" without a path.
                    Map<String, String> path = Common.getMaterialPath(1, Common.trimByJsonObjectToString(tempObj, "userImageId"));
                    String realName = Common.trim(tempObj.getString("realName"));
                    detailZanBean.setRealName(realName);
                    detailZanBean.setUserImageUrl(path != null ? path.get("small") : "");
                    // The page's total like count is copied onto every liker bean.
                    detailZanBean.setCount(activityInfo.getString("totalCount"));
                    detailZanBean.setUserId(tempObj.getString("userId"));
                    // Finding the current user's id marks the head as already liked, which makes
                    // the like buttons show a toast instead.
                    if (tempObj.getString("userId").equals(User.userId)) {
                        detailBean.setZanflag(true);
                        iv_zan_foot.setImageResource(R.drawable.actedit_drawable_thumbup_gif_small_18);
                    }
                    if (j == 0) {
                        str.append(realName);
                    } else {
                        str.append("，");
                        str.append(realName);
                    }
                    dataBeanList.add(detailZanBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Callback<VolleyError> activityZanListErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * 获取通知的已读/未读人员
     */
    private void activityThumbsForNotice() {

        // Asks for the activity's read users within the channel passed in by the intent.
        Map<String, String> param = new HashMap<String, String>();
        param.put("activityId", activityId);
        param.put("channelId", channelId);
        ChannelCGI.activityReadUsers(param, activityThumbsForNoticeSuccessListener(), activityThumbsForNoticeErrorListener());

    }

    private Callback<JSONObject> activityThumbsForNoticeSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if ("0".equals(json.getString("errCode"))) {
                        try {
                            setNoReadUserList(json);
                            // Same rule as the like list: types 6 and 20 send an automatic like
                            // when the user has none yet, otherwise the adapter is refreshed.
                            if (!"6".equals(activityType) && !"20".equals(activityType) || detailBean.isZanflag()) {
                                // 刷新adapter
                                if (adapter != null) {
                                    adapter.setZanData(mZanData);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                zan();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Failures of the read-user request are ignored.
     */
    private Callback<VolleyError> activityThumbsForNoticeErrorListener() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError e) {
            }
        };
    }


    /**
     * 设置未读人员列表，用于未读人数展示
     *
     * @param json
     * @throws Exception
     */
    private void setNoReadUserList(JSONObject json) throws Exception {
        // Splits users into unread (isThumbUp 0) and read (1), joining name plus duty with a
        // full-width comma. [A duty X unread, B duty Y read, C unread] gives "AX，C" unread and
        // "BY" read, counts 2 and 1.
        StringBuffer notReadReal = new StringBuffer();
        StringBuffer isReadReal = new StringBuffer();
        // A missing or empty data array leaves mZanData and the head texts from the previous parse
        // unchanged.
        if (json.has("data") && json.getJSONArray("data").length() > 0) {
            JSONArray userObj = json.getJSONArray("data");
            if (mZanData != null && mZanData.size() > 0) {
                mZanData.clear();
            }
            int noReadCount = 0;
            int readCount = 0;
            iv_zan_foot.setImageResource(R.drawable.actedit_drawable_thumbup_gif_small_01);

            for (int j = 0; j < userObj.length(); j++) {
                detailZanBean = new DetailZanBean();
                JSONObject tempObj = userObj.getJSONObject(j);
                Common.getMaterialPath(1, Common.trimByJsonObjectToString(tempObj, "userImageId"));
                String realName = tempObj.optString("realName", "");
                String userDuty = tempObj.optString("duty", "");
                int isThumbUp = tempObj.optInt("isThumbUp", 0);
                detailZanBean.setRealName(realName);
                detailZanBean.setUserId(tempObj.optString("userId", "0"));

                // Only the user's own entry with isThumbUp 1 marks the page as liked.
                if (tempObj.optString("userId", "0").equals(User.userId) && isThumbUp == 1) {
                    detailBean.setZanflag(true);
                    this.zanFlag = true;
                    iv_zan_foot.setImageResource(R.drawable.actedit_drawable_thumbup_gif_small_18);
                }
                if(isThumbUp==0){
                    if (j != 0 && !notReadReal.toString().equals("")) {
                        notReadReal.append("，");
                        notReadReal.append(realName + userDuty);
                    } else {
                        notReadReal.append(realName + userDuty);
                    }
                    noReadCount++;
                }else{
                    if (j != 0 && !isReadReal.toString().equals("")) {
                        isReadReal.append("，");
                        isReadReal.append(realName + userDuty);
                    } else {
                        isReadReal.append(realName + userDuty);
                    }
                    readCount++;
                }
                mZanData.add(detailZanBean);
            }
            // The read and unread texts and counts are stored on the head bean for the adapter.
            detailBean.setNoReadText(notReadReal.toString());
            detailBean.setNoReadCount(noReadCount);
            detailBean.setReadText(isReadReal.toString());
            detailBean.setReadCount(readCount);
        }
    }

    /**
     * 获取评论列表
     *
     */
    private void activityCommentList() {
        // Requests the first page of up to 300 comments, the same paging as the like list.
        LogUtil.Log_I("DetailActivity", "------------activityComment");

        Map<String, String> param = new HashMap<String, String>();
        param.put("msgId", msgId);
        param.put("subjectId", subjectId);
        param.put("activityId", activityId);
        param.put("pageNum", "1");
        param.put("pageSize", "300");
        IsCancleCGI.messageCommentList(param, activityCommentListSucListener(), activityCommentListErrListener(), "DetailActivity");

    }

    /**
     * Rebuilds mCommentData from the response and refreshes the adapter if it exists yet.
     */
    private Callback<JSONObject> activityCommentListSucListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {
                        LogUtil.Log_I("DetailActivity", "------------activityCommentListSucListener");

                        JSONObject activityInfo = json.getJSONObject("data");
                        if (mCommentData != null && mCommentData.size() > 0) {
                            mCommentData.clear();
                        }
                        setCommentDataFromNet(activityInfo, mCommentData);
                        // 刷新CommentList
                        if (adapter != null) {
                            adapter.setCommnetData(mCommentData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback<VolleyError> activityCommentListErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * Clears the target list, then builds one bean per comment; a missing commentContent,
     * commentTime or fromRealName throws and the catch keeps only the beans built so far.
     */
    private void setCommentDataFromNet(JSONObject activityInfo, List<DetailCommentBean> dataBeanList) {
        try {
            dataBeanList.clear();
            if (activityInfo.has("list") && activityInfo.getJSONArray("list").length() > 0) {
                JSONArray commentListArray = activityInfo.getJSONArray("list");

                for (int j = 0; j < commentListArray.length(); j++) {
                    detailCommentBean = new DetailCommentBean();
                    JSONObject tempObj = commentListArray.getJSONObject(j);

                    detailCommentBean.setCommentId(tempObj.optInt("commentId"));
                    // commentTime is a number turned into month-day hour-minute text by DateUtil.
                    String commentContent = tempObj.getString("commentContent");
                    detailCommentBean.setCommentContent(commentContent);
                    String time = DateUtil.longToMM_dd_HHmm(tempObj.getLong("commentTime"));
                    detailCommentBean.setTime(time);
                    detailCommentBean.setFromUserId(tempObj.optInt("fromUserId"));
                    detailCommentBean.setFromRealName(tempObj.getString("fromRealName"));

                    if (tempObj.has("fromUserImageId")) {
                        Map<String, String> path = Common.getMaterialPath(1, tempObj.getString("fromUserImageId"));
                        String imageUrl = path != null ? path.get("small") : "";
                        detailCommentBean.setUserImageUrl(imageUrl);
                    }
                    detailCommentBean.setFromUserImageId(tempObj.optString("fromUserImageId"));
                    if (tempObj.has("toUserId")) {
                        detailCommentBean.setToUserId(tempObj.optString("toUserId"));
                    }
                    detailCommentBean.setToRealName(tempObj.optString("toRealName"));

                    // The author id is compared in string form with User.userId to mark the user's
                    // own comments.
                    if (User.userId.equals(tempObj.optString("fromUserId"))) {
                        detailCommentBean.setMe(true);
                    } else {
                        detailCommentBean.setMe(false);
                    }
                    // Material types: 1 is an image, 2 an audio url built from the cloud base url
                    // and resource path, 3 a video with a thumbnail and a play url.
                    if (tempObj.has("materials")) {
                        JSONArray tempMaterialJsonArray = tempObj.optJSONArray("materials");
                        int materialsSize = tempMaterialJsonArray.length();
                        List<DetailCommentBean.CommentMaterials> commentMaterial = new ArrayList<DetailCommentBean.CommentMaterials>();
                        if (materialsSize > 0) {
                            for (int k = 0; k < materialsSize; k++) {
                                DetailCommentBean.CommentMaterials tempCommentMaterial = new DetailCommentBean.CommentMaterials();
                                JSONObject obj = tempMaterialJsonArray.getJSONObject(k);
                                String materialId = obj.getString("materialId");
                                String materialType = obj.getString("materialType");

                                tempCommentMaterial.setMaterialId(materialId);
                                tempCommentMaterial.setMaterialType(obj.optInt("materialType"));
                                Map<String, String> path = Common.getMaterialPath(1, materialId);
                                String imageUrl = path != null ? path.get("small") : "";
                                if (materialType.equals("1")) {
                                    tempCommentMaterial.setImageUrl(imageUrl);
                                } else if (materialType.equals("2")) {
                                    // An empty material id gives no audio url.
                                    if (!Common.isEmpty(materialId))
                                        tempCommentMaterial.setAudioUrl(HttpRequestUrl.QC_CLOUD_URL + ResourceUtil.toResourceUrl(materialId));
                                } else if (materialType.equals("3")) {
                                    Map<String, String> commentPath = Common.getMaterialPath(1, materialId);
                                    String commentImageUrl = commentPath != null ? commentPath.get("small") : "";
                                    // The thumbnail url swaps every "mp4" for "jpg": ".../a.mp4"
                                    // becomes ".../a.jpg".
                                    tempCommentMaterial.setImageUrl(commentImageUrl.replace("mp4", "jpg"));
                                    Map<String, String> videoPath = Common.getMaterialPath(3, materialId);
                                    tempCommentMaterial.setVideoUrl(videoPath != null ? videoPath.get("url") : "");
                                }
                                commentMaterial.add(tempCommentMaterial);
                            }
                        }
                        // Comments with no materials keep the bean's own default rather than an
                        // empty list.
                        if (commentMaterial.size() > 0) {
                            detailCommentBean.setMaterials(commentMaterial);
                        }
                    }
                    // The response's total count is copied onto every comment bean.
                    detailCommentBean.setTotalCount(activityInfo.optInt("totalCount"));
                    dataBeanList.add(detailCommentBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 刷新点赞列表
     *
     */
    private void refreshZanList() {

        // Same request as activityZanList, but its callback never sends an automatic like; it runs
        // after the user's own like succeeds.
        Map<String, String> param = new HashMap<String, String>();
        param.put("msgId", msgId);
        param.put("subjectId", subjectId);
        param.put("activityId", activityId);
        param.put("pageNum", "1");
        param.put("pageSize", "300");
        IsCancleCGI.thumbsUpList(param, refreshZanListSucListener(), refreshZanListErrListener(), "DetailActivity");

    }

    /**
     * For class notices the whole response goes to setNoReadUserList; for everything else the
     * liker list and head text are rebuilt.
     */
    private Callback<JSONObject> refreshZanListSucListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {

                        StringBuilder str = new StringBuilder();
                        JSONObject activityInfo = json.getJSONObject("data");
                        if (mZanData != null && mZanData.size() > 0) {
                            mZanData.clear();
                        }
                        if ("ClassDetailActivity".equals(fromAct)
                                && "6".equals(activityType)) {
                            setNoReadUserList(json);
                        } else {
                            setZanDataFromNet(str, activityInfo, mZanData);
                            // 给头部添加点赞信息
                            detailBean.setZanText(str.toString());
                            mDetailData.clear();
                            mDetailData.add(detailBean);

                        }

                        // 刷新adapter
                        if (adapter != null) {
                            adapter.setZanData(mZanData);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback<VolleyError> refreshZanListErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }


    /**
     * 刷新评论列表
     *
     */
    private void refreshCommentList() {

        // Same request as activityCommentList, with a callback that also hides the keyboard and
        // may scroll to the end.
        Map<String, String> param = new HashMap<String, String>();
        param.put("msgId", msgId);
        param.put("subjectId", subjectId);
        param.put("activityId", activityId);
        param.put("pageNum", "1");
        param.put("pageSize", "300");
        IsCancleCGI.messageCommentList(param, refreshCommentListSucListener(), refreshCommentListErrListener(), "DetailActivity");

    }

    /**
     * Fills mRefCommentData and puts it into the adapter only when it has entries, so an empty
     * reply keeps the previous comments shown.
     */
    private Callback<JSONObject> refreshCommentListSucListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    if (json.getInt("errCode") == 0) {
                        JSONObject activityInfo = json.getJSONObject("data");
                        if (mRefCommentData != null && mRefCommentData.size() > 0) {
                            mRefCommentData.clear();
                        }

                        setCommentDataFromNet(activityInfo, mRefCommentData);
                        closeKeybord(commentEdt, activity);
                        // 刷新CommentList
                        if (mRefCommentData.size() > 0) {
                            adapter.setCommnetData(mRefCommentData);
                            adapter.notifyDataSetChanged();
                        }
                        // After a successful new comment the list scrolls smoothly to its end
                        // once.
                        if (IsScroll) {
                            IsScroll = false;
                            recyclerView.smoothScrollToPosition(adapter.getItemCount());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback<VolleyError> refreshCommentListErrListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError e) {
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }


    /**
     * Background-music states: STOP, PREPARE_PLAY while loading, then PLAYING and PAUSE, back to
     * STOP on release, completion or error.
     */
    public static enum PlayType {
        STOP, PREPARE_PLAY, PLAYING, PAUSE
    }

    /**
     * Voice-clip player; playVoice replaces it with a fresh instance for each new clip, and
     * onDestroy releases it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Current background-music state, written only through chanBackGroundPlayType.
     */
    private PlayType mBackgroundPlayType = PlayType.STOP;
    /**
     * Background-music player, created by playBackgroundMusic or getBackgroundMediaPlayer and
     * released by releaseBackgroundMusic.
     */
    private MediaPlayer mBackgroundPlayer;

    public PlayType getBackgroundPlayType() {
        return mBackgroundPlayType;
    }

    /**
     * Maps the state to the code the adapter's head expects: PLAYING 2, PREPARE_PLAY 1, anything
     * else 0. The update is posted on mHandler so the adapter call runs on the main thread; it
     * needs mHandler and, when the runnable runs, adapter to be set.
     */
    public void chanBackGroundPlayType(PlayType type) {
        mBackgroundPlayType = type;
        if (mBackgroundPlayType == PlayType.PLAYING) { // 如果正在播放
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyHeadBackground(2);
                }
            });
        } else if (mBackgroundPlayType == PlayType.PREPARE_PLAY) { // 准备播放
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyHeadBackground(1);
                }
            });
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyHeadBackground(0);
                }
            });
        }
    }

    /**
     * Any previous track is released first, so only one background player exists; playback starts
     * in onPrepared.
     */
    public void playBackgroundMusic(String url) {
        releaseBackgroundMusic();
        try {
            mBackgroundPlayer = new MediaPlayer();
            mBackgroundPlayer.setOnCompletionListener(this);
            mBackgroundPlayer.setOnErrorListener(this);
            mBackgroundPlayer.setOnPreparedListener(this);
            mBackgroundPlayer.setDataSource(url);
            mBackgroundPlayer.prepareAsync();
            chanBackGroundPlayType(PlayType.PREPARE_PLAY);// 变更播放状态为准备播放
        } catch (Exception e) {
            // Any setup error is reported as STOP so a later tap can try again.
            chanBackGroundPlayType(PlayType.STOP);// 播放发生任何错误都要STOP,以保证再次播放
        }
    }

    /**
     * Set by pauseBackgroundMusic and cleared by resumeBackgroundMusic; onPrepared reads it.
     */
    private boolean isOnPause;

    /**
     * Only a paused track is restarted; a track still preparing will start in onPrepared now that
     * isOnPause is false.
     */
    public void resumeBackgroundMusic() {// 恢复到暂停前的状态
        isOnPause = false;
        if (mBackgroundPlayType == PlayType.PAUSE) {
            mBackgroundPlayer.start();
            chanBackGroundPlayType(PlayType.PLAYING);
        }
    }

    /**
     * isOnPause is set even when nothing is playing, so a track still preparing lands in PAUSE
     * instead of starting.
     */
    public void pauseBackgroundMusic() {
        isOnPause = true;
        if (mBackgroundPlayType == PlayType.PLAYING) { // 如果正在播放
            mBackgroundPlayer.pause();
            chanBackGroundPlayType(PlayType.PAUSE);// 切换到暂停状态
        }
    }

    public void releaseBackgroundMusic() {
        chanBackGroundPlayType(PlayType.STOP);// 注意顺序，应该在mBackgroundPlayer为null之前设定PlayType
        // With no player only the STOP update is sent, so calling this again does no more than
        // that.
        if (mBackgroundPlayer == null) {
            return;
        }
        mBackgroundPlayer.stop();
        mBackgroundPlayer.reset();
        mBackgroundPlayer.release();
        mBackgroundPlayer = null;
    }

    /**
     * Lazily creates a player when none exists; a player made here has none of this activity's
     * listeners attached.
     */
    public MediaPlayer getBackgroundMediaPlayer() {
        if (mBackgroundPlayer == null) {
            mBackgroundPlayer = new MediaPlayer();
        }
        return mBackgroundPlayer;
    }



    /**
     * Pauses head music and any voice clip when the screen turns off.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                pauseBackgroundMusic();
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            }
        }
    };

    /**
     * On a publish broadcast the row at publish_pos is marked state 2 and the whole list redrawn;
     * publish_pos must be a valid index into mData.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Contents.DETAILPUBLISH)) {
                LogUtil.Log_I("detailAct", "publish_pos" + publish_pos);
                mData.get(publish_pos).setState(2);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
