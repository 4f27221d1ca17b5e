/*
 * Shows the posts of one channel, or a single channel-less feed when no channel id is given, in a
 * RecyclerView with pull-to-refresh and load-more. initActivity reads the intent, wires views and
 * listeners, then loads either channel metadata plus paged posts (getSimpleData and
 * getChannelDetails) or one page of data (getChannelData). Each JSON response is parsed into
 * ThemeDetailBean entities by channelDetailList and setTypeViewByJson and handed to
 * ChannelDetailAdapter, whose callbacks drive likes, comments, shares, deletes, edits, follows,
 * audio playback and the image pager. The static click_pos, comment_pos, isCommentOther and
 * edit_text_publish link a tapped post to the comment and like work that follows, while editType
 * and channelType pick the bottom bar and the publish flow. MessageEvents posted on EventBus by
 * other screens reload the list or patch a single post in place.
 */
package com.cyterex.kindergartenParents.myres.channel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.channel.bean.AttentionBean;
import com.cyterex.kindergartenParents.myres.channel.holder.AttentionAdapter;
import com.cyterex.kindergartenParents.myres.channel.holder.AudioViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.BaseViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.ProfileViewHolder;
import com.cyterex.kindergartenParents.myres.channel.popup.PublicSuccessDialog;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.grow.ZanDetailActivity;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.showbaby.view.ShowBabyHeaderView;
import com.cyterex.kindergartenParents.myres.theme.ThemePageActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;
import com.cyterex.kindergartenParents.myres.theme.fragment.ThemeInfoFragment;
import com.cyterex.kindergartenParents.utils.DateUtils;
import com.cyterex.kindergartenParents.utils.InputMethodManagerUtils;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.cyterex.kindergartenParents.utils.MediaPlayerUtil;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.ThreadPoolUtils;
import com.cyterex.kindergartenParents.utils.WorkTask;
import com.cyterex.kindergartenParents.view.recyclerview.RefreshRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelDetailActivity extends BaseActivity implements View.OnClickListener, MediaPlayerUtil.OnPlayerCompletionListener, PopupWindow.OnDismissListener {

    /**
     * Request code used when opening SummaryActivity to edit the channel; onActivityResult reads
     * the edited channelName and introduce back only when the result carries this code.
     */
    private static final int REQUESTCODE_EDIT_PFOFILE = 112;
    private Activity activity;
    private AnimationDrawable anim;
    /**
     * Bottom bar that opens the publish flow when tapped (see onClick). It slides out of view on
     * downward scrolls, and setBottomVis decides whether it is shown at all.
     */
    public RelativeLayout ral_bottom_publish;
    /**
     * Raw resultList array of the page being parsed. Each success listener sets it to null first
     * and then fills it, and channelDetailList(i) reads from it by index, so it must be set before
     * that loop runs.
     */
    private JSONArray messageList = new JSONArray();
    private ThemeDetailBean themeDetailBean;
    /**
     * Post whose pictures are about to be opened; clickMorePic reads its materials, so the click
     * listeners assign it first. channelDetailList also assigns every newly parsed post to this
     * field.
     */
    private ThemeDetailBean.ResultListEntity resultBean = null;
    private ThemeDetailBean.ThumbsBean thumbsBean = null;
    private ThemeDetailBean.CommentBean commentBean = null;
    private List<ThemeDetailBean.MaterialBean> materialList = null;
    private List<ThemeDetailBean.CommentBean> commentList;
    /**
     * Adapter position of the post that a like, comment or reply acts on, with -1 meaning none.
     * sendComment returns early on -1, and zan, sendComment and onDestroy reset it. Being static,
     * it is shared by every instance of this screen.
     */
    public static int click_pos = -1;
    /**
     * Index into the tapped post's comment list for a reply or a deletion, with -1 meaning a plain
     * comment. sendComment takes the reply target only when this index lies inside the list.
     */
    public static int comment_pos = -1;
    private ChannelDetailAdapter mAdapter;
    boolean isCount = false;
    private boolean isFinish = false;
    /**
     * Page last loaded successfully. getChannelDetails' success listener stores the requested page
     * here, and onLoad asks for pageNum + 1. In channel-less mode it is set to 1 before every
     * getChannelData call.
     */
    private int pageNum = 0;
    /**
     * Page size sent with every list request. It is also the step by which loaded posts grow
     * toward totalCount when load-more is switched off.
     */
    private int pageSize = 15;
    private int history_size = 16;
    private long audioSize;
    /**
     * Channel being shown. When it is "" or "0", several branches take the channel-less path:
     * getChannelData loading with refresh disabled, PublishBean.createDetailGrow and editGrow,
     * MessageCGI.deleteMessage, and showToBaby.
     */
    private String channelId = "";
    /**
     * Post to select, taken from the intent. It is sent as selectDetailId only with page 1 and
     * cleared after the first successful page, so later refreshes do not select it again.
     */
    private String detailId = "";

    private String mMsgId = "";
    private String mMsgType = "";
    private String fromAct = "";

    private String channelType = "";
    private String schoolId = "";

    private String introduce = "";
    private String userCount = "";
    /**
     * Follow state of the channel. A value of 1 shows channel_drawable_concern and makes a tap
     * call favorChannel; any other value shows the followed icon and makes a tap call
     * cancelFavorChannel. The favor and cancel listeners switch it between 2 and 1.
     */
    private int isFavor;
    private String isAdmin = "";

    private String channelName = "";
    private String emojiType = "";
    private String materailId;
    private TextView mTitle;
    private RefreshRecyclerView mRecyclerView;
    private RelativeLayout channel_id_navleft, ral_theme_publish;
    /**
     * Static so code outside this class can reach the input. It points at the view of the
     * instance resumed last; that instance's onDestroy clears it.
     */
    public static EditText edit_text_publish;
    private InputMethodManager mInputManager;
    private ImageView iv_add_icon, iv_concern, mShare;
    private ImageView iv_bot_icon;
    private TextView tv_bot_text_content;
    private LinearLayout ral_bot_edit, detail_head;
    private List<ThemeDetailBean.ResultListEntity> dataList;
    private List<ThemeDetailBean.ThumbsBean> thumbsBeanList;
    /**
     * Request code for ThemePageActivity, which imageBrower starts for a result; onActivityResult
     * handles only REQUESTCODE_EDIT_PFOFILE.
     */
    private final int REQUEST_CODE_COLLECTED_SUCCESS = 110;
    /**
     * Post count reported by the server. getChannelDetails' success listener compares it with the
     * posts loaded so far to decide whether load-more stays on.
     */
    private int totalCount;
    /**
     * Arrays built by showToBaby. Each index matches one material of the post, and all four are
     * sent together to MessageCGI.editMessage.
     */
    private String[] materialIds;
    private int[] widths;
    private int[] heights;
    private long[] durations;
    /**
     * Channel share link, filled from metadata responses; share() falls back to nothing else, so
     * it is whatever the last response gave.
     */
    private String shareUrl;
    private String privacy;
    /**
     * Reply target taken from comment_pos in sendComment. It is sent only while isCommentOther is
     * true, and the value carries over between sends until a new reply overwrites it.
     */
    private String toUserId = "";
    private String toRealName = "";
    /**
     * Copy of the last text sent by publishMessage. The error listener puts it back into the
     * cleared input so the user does not lose it.
     */
    private String publishContent = "";
    /**
     * Suggested users shown in the follow row for channelType "2". Positions from the row's
     * adapter are mapped to it with pos - 1.
     */
    private List<AttentionBean> mAttenBeanList;
    /**
     * Layout mode of the channel, "5" until the server answers. Through setBottomVis it decides
     * the bottom bar, the publish flow and which PublishBean factory is used. Integer.parseInt is
     * applied to it in several places, so it has to stay numeric.
     */
    private String editType = "5";
    boolean isResData = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Handler made on the main thread when the activity is built. It is used to post adapter
     * refreshes and setBottomVis so they run after the current event.
     */
    private Handler handler = new Handler();
    private String channelUserId = "";
    /**
     * When true, sendComment adds toUserId, toUserName and source, and the local copy of the
     * comment becomes a reply (box type "3"). Every send sets it back to false.
     */
    public static boolean isCommentOther;
    /**
     * Posts whose view has already been reported, keyed by msgId. A true value stops the scroll
     * listener from sending that msgId again.
     */
    private Map<String, Boolean> mMap = new HashMap<>();

    /**
     * Layout for this screen, returned to BaseActivity.
     */
    @Override
    protected int getRootViewResourceId() {
        return R.layout.channel_layout_main;
    }

    /**
     * True while the bottom publish bar is slid out of view (set by hideAnimator), and false once
     * visibleAnimator has brought it back.
     */
    private boolean isBottomHidden = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Another instance (a channel opened from a post) takes the statics over; they come back
        // here when this screen shows again.
        MediaPlayerUtil.setOnPlayerCompletionListener(this);
        edit_text_publish = (EditText) findViewById(R.id.edit_text_publish);
    }

    /**
     * Stops audio when the screen leaves the foreground. stopMusic does nothing when no post has
     * been played, because mLastBean is still null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopMusic();
    }

    /**
     * Handles only the channel-profile edit result. Extras that are missing keep the current name
     * and introduction. The header bean is updated and given back to the adapter, which relies on
     * themeDetailBean having been set by an earlier page load.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE_EDIT_PFOFILE) {
            if (data == null) {
                return;
            }
            if (data.hasExtra("channelName")){
                channelName = data.getStringExtra("channelName");
            }
            if (data.hasExtra("introduce")){
                introduce = data.getStringExtra("introduce");
            }
            themeDetailBean.setChannelName(channelName);
            themeDetailBean.setIntroduce(introduce);
            mAdapter.setThemeDetailBean(themeDetailBean);
        }
    }

    /**
     * Undoes initActivity's registrations. It resets the video helper, closes the loading view,
     * leaves EventBus and clears the static click_pos. The static player listener and input field
     * are cleared only while they still point at this instance, so a newer instance keeps its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoUtil.getInstance().reset();
        closeLoading();
        EventBus.getDefault().unregister(this);
        click_pos = -1;
        if (MediaPlayerUtil.onPlayerCompletionListener == this) {
            MediaPlayerUtil.setOnPlayerCompletionListener(null);
        }
        if (edit_text_publish != null && edit_text_publish.getContext() == this) {
            edit_text_publish = null;
        }
        // The exit slide is applied to the activity returned by Application.getActivity() and not
        // to this one.
        Application.getActivity().overridePendingTransition(
                R.anim.activity_in_from_left, R.anim.activity_out_from_left);
        InputMethodManagerUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * The order of calls matters: initView finds the views, initData builds the adapter from them,
     * initListener needs both, and initRecyclerViewListener attaches the header, footer and
     * callbacks before any response can arrive. EventBus is registered here and left in onDestroy.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        MediaPlayerUtil.setOnPlayerCompletionListener(this);
        activity = this;
        mInputManager = KeyBoardUtils.getInputMethodManager(activity);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
        initRecyclerViewListener();
        showLoading();
        // With a real channel, getSimpleData loads the metadata (name, follow state, editType,
        // bottom bar) while getChannelDetails(1) loads the first page at the same time. Otherwise
        // a single page is loaded through getChannelData with refresh and load-more off and the
        // follow icon hidden.
        if (!Common.isEmpty(channelId) && !"0".equals(channelId) && channelId != null) {
            getSimpleData(channelId);
            getChannelDetails(1);
        } else {
            ral_bottom_publish.setVisibility(View.VISIBLE);
            iv_concern.setVisibility(View.INVISIBLE);
            mRecyclerView.setRefreshEnable(false);
            mRecyclerView.setLoadEnable(false);
            pageNum = 1;//首次进去置为1
            getChannelData();
        }
    }

    /**
     * The back key calls returnBack (finish with a slide back) and is then still handed to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnBack();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Caches the header, list, title, follow, share and bottom-bar views. Four of them send their
     * clicks to onClick, which switches on the view id.
     */
    private void initView() {
        detail_head = (LinearLayout) findViewById(R.id.detail_head);
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.lv_content);
        channel_id_navleft = (RelativeLayout) findViewById(R.id.channel_id_navleft);
        mTitle = (TextView) findViewById(R.id.channel_id_navTitle); //头部的频道标题
        iv_concern = (ImageView) findViewById(R.id.iv_concern);

        mShare = (ImageView) findViewById(R.id.detail_id_share); //头部右边的分享
        ral_bottom_publish = (RelativeLayout) findViewById(R.id.ral_bottom_publish);//可发帖的底部
        iv_bot_icon = (ImageView) findViewById(R.id.iv_bot_icon);
        tv_bot_text_content = (TextView) findViewById(R.id.tv_bot_text_content);
        ral_bot_edit = (LinearLayout) findViewById(R.id.ral_bot_edit);//如果频道不能发帖，只能评论
        iv_add_icon = (ImageView) findViewById(R.id.iv_add_icon);
        edit_text_publish = (EditText) findViewById(R.id.edit_text_publish);
        ral_theme_publish = (RelativeLayout) findViewById(R.id.ral_theme_publish);
        iv_concern.setOnClickListener(this);
        mShare.setOnClickListener(this);
        iv_add_icon.setOnClickListener(this);
        ral_theme_publish.setOnClickListener(this);
    }

    /**
     * Copies the optional intent extras over their "" defaults. It then builds a top-down vertical
     * layout manager and the adapter, which receives fromAct so it knows which screen opened it.
     */
    private void initData() {
        if (getIntent().hasExtra("channelId")) {
            channelId = getIntent().getStringExtra("channelId");
        }
        if (getIntent().hasExtra("detailId")) {
            detailId = getIntent().getStringExtra("detailId");
        }
        if (getIntent().hasExtra("msgId")) {
            mMsgId = getIntent().getStringExtra("msgId");
        }
        if (getIntent().hasExtra("msgType")) {
            mMsgType = getIntent().getStringExtra("msgType");
        }
        if (getIntent().hasExtra("fromAct")) {
            fromAct = getIntent().getStringExtra("fromAct");
        }
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ChannelDetailAdapter(this, fromAct);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Routes taps on the back area and the publish bar to onClick, and sends dismissals of the
     * adapter's popups to onDismiss.
     */
    private void initListener() {
        channel_id_navleft.setOnClickListener(this);
        ral_bottom_publish.setOnClickListener(this);
        mAdapter.setOnDismissListener(this);
    }

    /**
     * Sets the window of Application.getActivity() back to full opacity when a popup from the
     * adapter closes.
     */
    @Override
    public void onDismiss() {
        backgroundAlpha(1f);
    }

    /**
     * Scroll distance over which the channel title fades in: 82 dp turned into pixels.
     */
    private int height = Common.dp2px(82);//偏移量
    /**
     * Running sum of vertical scroll. It is 0 at the top of the list.
     */
    private int overallYScroll = 0;

    /**
     * Sets up refresh and load-more, the header and footer views, the adapter's item callbacks and
     * the scroll listener. Load-more starts off (setLoadEnable(false)) and is switched on by the
     * first page that has posts.
     */
    private void initRecyclerViewListener() {
        mRecyclerView.setLoadMore(true);//设置可以刷新
        mRecyclerView.setRefreshEnable(true);//设置可以向上刷新
        mRecyclerView.setLoadEnable(false);//设置不可以像下刷新
        mRecyclerView.setHeadView(new ShowBabyHeaderView(activity));//头布局
        mRecyclerView.setFootView(new ChannelDetailEmptyView(activity));//尾部布局
        mRecyclerView.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            // Pull-to-refresh stops any playing audio, because the rows are rebuilt, and reloads
            // page 1.
            @Override
            public void onRefresh() {
                stopMusic();
                getChannelDetails(1);

            }

            // Load-more asks for the page after the last one that succeeded. pageNum only moves
            // forward in the success listener, so a failed page is asked for again next time.
            @Override
            public void onLoad() {
                getChannelDetails(pageNum + 1);
            }
        });
        mAdapter.setOnRecyclerViewListener(new ChannelDetailAdapter.onRecyclerViewListener() {
            @Override
            public void onReycylerViewLayoutClick(View view, int click_pos, int position) {
                closeEditText();
                // The parameter hides the static field of the same name, so the class name is
                // needed to write the static.
                ChannelDetailActivity.click_pos = click_pos;
                // isComming true makes imageBrower use the slide-in-from-right animation.
                isComming = true;

                resultBean = mAdapter.getPositionBean(click_pos);
                if (resultBean.getMaterials() != null && resultBean.getMaterials().size() == 1) {
                    //图片索引
                    int index = 0;
                    ThemeDetailBean.MaterialBean materialBean1 = resultBean.getMaterials().get(0);
                    String materialType = materialBean1.getMaterialType();
                    //跳转的是图片集合的索引
                    final ArrayList<ThemePagerBean> pagerBeanList = new ArrayList<>();
                    ThemePagerBean pagerBean = new ThemePagerBean();
                    if ("1".equals(materialType)) {
                        boolean isHasZaned = isHasZaned(resultBean);
                        String url = resultBean.getMessagePic() == null ? "" : resultBean.getMessagePic();
                        pagerBean.setActivityId(resultBean.getActivityId());
                        pagerBean.setMsgId(resultBean.getMsgId());
                        pagerBean.setSubjectId(resultBean.getSubjectId());
                        pagerBean.setMaterialId(resultBean.getMaterialId());
                        pagerBean.setContent(resultBean.getMsgContent());
                        pagerBean.setDetailId("");
                        pagerBean.setFromAct("ThemeActivity");
                        pagerBean.setUrl(url);
                        // Counts are passed as strings: a null list gives "0", otherwise the list
                        // size, e.g. 4 comments give "4".
                        pagerBean.setCommentNum(resultBean.getCommentList() == null ? "0" : resultBean.getCommentList().size() + "");
                        pagerBean.setThumbsNum(resultBean.getThumbsList() == null ? "0" : resultBean.getThumbsList().size() + "");
                        pagerBean.setHasSelf(isHasZaned);
                        pagerBean.setIsHasClaim(materialBean1.getHasCollected());
                        pagerBeanList.add(pagerBean);
                        imageBrower(index, pagerBeanList);

                    } else if ("3".equals(materialType)) {
                        String videoMaterialJo = materialBean1.getVideoMaterialJo();
                        if (!Common.isEmpty(videoMaterialJo)) {
                            VideoUtil.getInstance().startVideoActivity(videoMaterialJo, ChannelDetailActivity.this);
                        }
                    }

                } else if (resultBean.getMaterials() != null && resultBean.getMaterials().size() > 1) {
                    clickMorePic(position);
                }
            }

            @Override
            public void onReycylerViewLayoutClick(View view, int click_pos, int position, boolean isComing) {
                ChannelDetailActivity.click_pos = click_pos;
                isComming = isComing;
                resultBean = mAdapter.getPositionBean(click_pos);
                if (resultBean.getMaterials() != null) {
                    clickMorePic(position, isComing);
                }
            }

            @Override
            public void onReycylerViewAudioLayoutClick(View view, int position, AudioViewHolder viewHolder) {
                Log.d("AudioTest", "  onReycylerViewAudioLayoutClick---" + " position: " + position);
                ThemeDetailBean.ResultListEntity entity = mAdapter.getPositionBean(position);
                // Audio rows come from posts whose first material is type "2" (see
                // setTypeViewByJson), so material 0 holds the audio URL; an empty URL ends the tap
                // without any change.
                String audioUrl = entity.getMaterials().get(0).getUrl();
                if (Common.isEmpty(audioUrl)) {
                    return;
                }
                if (mLastBean != null && mLastBean.isPlaying) {
                    //停下正在播放的音乐
                    stopMusic();
                    //并且是同一个
                    if (mLastBean == entity) {
                        return;
                    }

                }
                entity.isPlaying = true;
                mAdapter.notifyPlayStatus(entity);
                ThreadPoolUtils.execute(new WorkTask(audioUrl, true));
                ChannelDetailActivity.this.mLastBean = entity;
            }

            @Override
            public void onRecyclerViewItemDelete(View view, int position) {
                //删除评论
                String additionalId = mAdapter.getPositionBean(position).getDetailId();
                UI.ConfirmOptions options = new UI.ConfirmOptions();
                options.content = "确定删除吗？";

                options.btnYesClick =new Callback(){
                    @Override
                    public void run() {
                        try {
                            deleteMessage(position, additionalId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        UI.closeConfirm();
                    }
                };

                UI.showConfirm(options);
            }
            @Override
            public void onRecyclerViewCommentThumbsClick(View view, int click_pos, int action) {
                closeEditText();
                ChannelDetailActivity.click_pos = click_pos;
                //点赞和评论
                ThemeDetailBean.ResultListEntity entity = mAdapter.getPositionBean(click_pos);
                if (entity == null) {
                    return;
                }
                String activityId = entity.getActivityId();
                String subjectId = entity.getSubjectId();

                String msgId = entity.getMsgId();
                String msgType = entity.getMsgType();
                boolean isHasZaned = isHasZaned(entity);
                // Each action is reported through ReportingUtils before it runs, even a like that
                // is then skipped because isHasZaned is already true.
                if (action == 1) {
                    //点赞
                    ReportingUtils.report(activity, ReportingUtils.CHANNEL_DETAIL_THUMB_UP_CLICK, msgId, activityId, channelId);
                    if (isHasZaned) {
                        return;
                    }
                    zan(activityId, subjectId, msgId, msgType);
                } else if (action == 2) {
                    //评论
                    ReportingUtils.report(activity, ReportingUtils.CHANNEL_DETAIL_COMMENT_CLICK, msgId, activityId, channelId);
                    Bundle bundle = new Bundle();
                    bundle.putString("msgId", msgId);
                    bundle.putString("type", "1");
                    bundle.putString("subjectId", subjectId);
                    bundle.putString("activityId", activityId);
                    bundle.putString("from", "ChannelDetailActivity");
                    bundle.putString("titleText", "评论");
                    Common.openActToUp(activity, AddCommentActivity.class, bundle);

                } else {
                    //分享
                    ReportingUtils.report(activity, ReportingUtils.CHANNEL_DETAIL_SHARE_CLICK, msgId, activityId, channelId);
                    onShare(entity);
                }
            }

            // Builds the share data with fallbacks. The link is shareUrl, else musicAlbumUrl. The
            // title is channelName, else a fixed text. The body is the post text, else nick plus
            // duty plus a fixed line. The picture is the post's materialId, else its first image
            // material.
            private void onShare(ThemeDetailBean.ResultListEntity entity) {
                String shareUrl = "", sharePicUrl = "", shareTitle = "", shareContent = "";
                if (!Common.isEmpty(entity.getShareUrl())) {
                    shareUrl = entity.getShareUrl();
                } else if (!Common.isEmpty(entity.getMusicAlbumUrl())) {
                    shareUrl = entity.getMusicAlbumUrl();
                }
                if (!Common.isEmpty(channelName)) {
                    shareTitle = channelName;
                } else {
                    shareTitle = "精彩动态分享";
                }
                if (!Common.isEmpty(entity.getMsgContent())) {
                    shareContent = entity.getMsgContent();
                } else {
                    shareContent = (entity.getCuserNick() == null ? "" : entity.getCuserNick()) + (entity.getCuserDuty() == null ? "" : entity.getCuserDuty()) + "\n分享了一个精彩内容，快来看看吧！\n";
                }
                if (!Common.isEmpty(entity.getMaterialId())) {
                    sharePicUrl = MaterialUtils.getImageUrlByMaterialId(entity.getMaterialId(), MaterialUtils.PicType.small);
                } else if (entity.getMaterials() != null) {
                    //取第一张图片作为分享图
                    for (ThemeDetailBean.MaterialBean materialBean : entity.getMaterials()) {
                        String type = materialBean.getMaterialType();
                        if ("1".equals(type)) {
                            sharePicUrl = MaterialUtils.getImageUrlByMaterialId(materialBean.getMaterialId(), MaterialUtils.PicType.small);
                            break;
                        }
                    }
                }
                ShareBean shareBean;
                // A post with a real detailId (not null, not empty, not "0") is shared as a
                // channel detail keyed by detailId. Any other post is shared through
                // createGrowBean keyed by msgId.
                if (entity.getDetailId() != null && !entity.getDetailId().isEmpty() && !entity.getDetailId().equals("0")) {
                    shareBean = ShareBean.createShareBean(shareTitle, shareContent, sharePicUrl, shareUrl, entity.getDetailId());
                } else {
                    shareBean = ShareBean.createGrowBean(shareTitle, shareContent, sharePicUrl, shareUrl, entity.getMsgId());
                }
                ShareWxQQCirclePopupWindow shareWxQQCirclePopupWindow =
                        new ShareWxQQCirclePopupWindow(ChannelDetailActivity.this, Application.getActivity(), shareBean);
                shareWxQQCirclePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onRecyclerViewEditProfile(View view, ProfileViewHolder profileViewHolder) {
                if ("0".equals(channelId)) {
                    return;
                }
                //编辑频道简介，去编辑
                ReportingUtils.report(activity,ReportingUtils.CHANNEL_DETAIL_INTRODUCE_CLICK);
                Bundle bundle = new Bundle();
                bundle.putString("channelId", channelId);
                bundle.putString("channelName", channelName);
                bundle.putString("materialId", "");
                bundle.putString("introduce", introduce);
                bundle.putString("privacy", "1");
                Common.openActToUpForResult(activity, SummaryActivity.class, bundle,REQUESTCODE_EDIT_PFOFILE);
            }

            @Override
            public void onRecyclerViewItemEdit(View view,int click_pos) {
                ThemeDetailBean.ResultListEntity entity = mAdapter.getPositionBean(click_pos);
                if(entity==null){
                    return;
                }
                String msgId = entity.getMsgId()==null?"":entity.getMsgId();
                String showTitle = entity.getMsgContent()==null?"":entity.getMsgContent();
                String showType = entity.getMsgType()==null?"":entity.getMsgType();
                String showLocation =entity.getLocation()==null?"":entity.getLocation();
                // Turns the post's materials into ActivityMaterialBeans so the publish screen
                // starts with them; editGrow is told whether any exist.
                ArrayList<ActivityMaterialBean> activityMaterialBeanList = getActiityMaterilaBeanList(entity);

                PublishBean dynamicPublishBean = null;
                if("6".equals(editType)){
                    dynamicPublishBean = PublishBean.editDetailExp(channelId,channelName,msgId,showTitle,showType);
                }else if("7".equals(editType)){
                    dynamicPublishBean = PublishBean.editDetailQuestion(channelId,channelName,msgId,showTitle,showType,click_pos==0);
                }else if ("1".equals(editType) && "1".equals(channelType)){
                    dynamicPublishBean = PublishBean.editChannelDetailDiscuss(channelId,channelName,msgId,showTitle,showType,false);
                }else if ("".equals(channelId) || "0".equals(channelId) || channelId == null){
                    dynamicPublishBean = PublishBean.editGrow(activityMaterialBeanList.size()>0, msgId, showTitle, channelId, channelName, showType, false,showLocation);

                }else{
                    dynamicPublishBean = PublishBean.editDetailShow(channelId,channelName,msgId,showTitle,showType,showLocation,Integer.parseInt(editType));

                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("PublishBean", dynamicPublishBean);
                bundle.putParcelableArrayList("activityMaterialBeanList", activityMaterialBeanList);
                bundle.putString("fromActivity", "ChannelDetailActivity");
                Common.locationActivity(ChannelDetailActivity.this, PublishDynamicActivity.class, bundle);
                overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
            }

            @Override
            public void onRecyclerViewItemGrow(View view, int click_pos) {
                ThemeDetailBean.ResultListEntity entity = mAdapter.getPositionBean(click_pos);
                if(entity==null){
                    return;
                }
                if ("".equals(channelId) || "0".equals(channelId) || channelId == null){
                    //成长
                    showToBaby(entity);
                }else{
                    //同步到成长
                    String msgId = entity.getMsgId();
                    showToGrow(msgId);
                }



            }

            @Override
            public void onRecyclerViewItemLook(View view, int click_pos) {
                //查看赞详情
                try {
                    int listSize = mAdapter.getDataList().size();
                    // Example: 3 loaded posts and click_pos 4 give index 3, which is past the end,
                    // so nothing opens.
                    if (listSize <= click_pos - 1) {
                        return;
                    }
                    ThemeDetailBean.ResultListEntity entity =
                            mAdapter.getDataList().get(click_pos - 1);
                    if (entity != null) {
                        String cUserId = entity.getCuserId();
                        if (cUserId.equals(User.userId)) {
                            //进入zan的详情
                            Bundle bundle = new Bundle();
                            bundle.putString("msgId", entity.getMsgId() == null ? "" : entity.getMsgId());
                            bundle.putString("subjectId", entity.getSubjectId() == null ? "" : entity.getSubjectId());
                            bundle.putString("activityId", entity.getActivityId() == null ? "" : entity.getActivityId());
                            bundle.putString("type", "1");
                            Common.locationActivity(ChannelDetailActivity.this, ZanDetailActivity.class, bundle);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReyclerViewItemPicLook(int click_pos, int pos, ThemeDetailBean.ResultListEntity positionBean, String showType) {
                List<ThemeDetailBean.MaterialBean> materials = positionBean.getMaterials();
                if ("1".equals(showType)) {
                    final ArrayList<ThemePagerBean> pagerBeanList = new ArrayList<>();
                    ThemePagerBean pagerBean = null;
                    String url = "";
                    boolean isHasZaned = isHasZaned(positionBean);
                    for (int j = 0; j < materials.size(); j++) {
                        pagerBean = new ThemePagerBean();
                        ThemeDetailBean.MaterialBean materialBean = materials.get(j);
                        String materialType = materialBean.getMaterialType();
                        if ("1".equals(materialType)) {
                            if (materialBean != null && materialBean.getMaterialPic() != null) {
                                // Every "small" in the picture path becomes "big" so the pager
                                // loads the larger picture, e.g. ".../small/a.jpg" becomes
                                // ".../big/a.jpg".
                                url = materialBean.getMaterialPic().contains("small") ? materialBean.getMaterialPic().replace("small", "big") : materialBean.getMaterialPic();
                            }
                            pagerBean.setContent(positionBean.getMsgContent());
                            pagerBean.setActivityId(positionBean.getActivityId());
                            pagerBean.setMsgId(positionBean.getMsgId());
                            pagerBean.setSubjectId(positionBean.getSubjectId());
                            pagerBean.setMaterialId(materialBean.getMaterialId());
                            pagerBean.setDetailId("");
                            pagerBean.setFromAct("ThemeActivity");
                            pagerBean.setUrl(url);
                            pagerBean.setCommentNum(positionBean.getCommentList() == null ? "0" : positionBean.getCommentList().size() + "");
                            pagerBean.setThumbsNum(positionBean.getThumbsList() == null ? "0" : positionBean.getThumbsList().size() + "");
                            pagerBean.setHasSelf(isHasZaned);
                            pagerBean.setIsHasClaim(materialBean.getHasCollected());
                            pagerBeanList.add(pagerBean);
                        }
                    }
                    imageBrower(pos, pagerBeanList);
                } else if ("2".equals(showType)) {
                    ThemeDetailBean.ResultListEntity entity = mAdapter.getPositionBean(click_pos);
                    // The URL comes from positionBean, but the playing flag is set on the entity
                    // found at click_pos, and that entity is what mLastBean keeps.
                    String audioUrl = materials.get(0).getUrl();
                    if (Common.isEmpty(audioUrl)) {
                        return;
                    }
                    if (mLastBean != null && mLastBean.isPlaying) {
                        //停下正在播放的音乐
                        stopMusic();
                        //并且是同一个
                        if (mLastBean == entity) {
                            return;
                        }
                    }
                    entity.isPlaying = true;
                    mAdapter.notifyPlayStatus(entity);
                    ThreadPoolUtils.execute(new WorkTask(audioUrl, true));
                    ChannelDetailActivity.this.mLastBean = entity;
                } else if ("3".equals(showType)) {
                    String videoMaterialJo = materials.get(0).getVideoMaterialJo();
                    playVideo(videoMaterialJo);
                }
            }

            @Override
            public void onRecyclerViewItemClick(View view, int position) {

            }

            @Override
            public void onRecyclerViewLongItemClick(View view, int position) {

            }

            @Override
            public void onRecyclerViewItemConcern(View view, int pos, BaseViewHolder viewHolder) {
                try{
                    if (mAdapter.getDataList() != null){
                        // pos - 1 turns the adapter position into an index of all loaded posts;
                        // positions past the list are ignored.
                        if (mAdapter.getDataList().size() > pos-1){
                            String userId = mAdapter.getDataList().get(pos-1).getCuserId();
                            if (userId != null){
                                setConncern(userId);

                            }
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAttentionClick(View view, int pos, AttentionAdapter mAdapter) {
                if (mAttenBeanList == null) {
                    return;
                }
                // pos - 1 maps the row position to mAttenBeanList. Example: pos 3 gives the third
                // suggestion, index 2.
                String targetId = mAttenBeanList.get(pos - 1).getTargetId();
                LogUtil.Log_I("ChannnelDetailActivity", "---position:" + pos);
                LogUtil.Log_I("ChannnelDetailActivity", "----targetId:" + targetId);
                if (targetId != null) {
                    if (mAttenBeanList != null && mAttenBeanList.size() > 0) {
                        for (int i = 0; i < mAttenBeanList.size(); i++) {
                            if (targetId.equals(mAttenBeanList.get(i).getTargetId())) {
                                LogUtil.Log_I("ChannnelDetailActivity", "----i:" + i);
                                mAttenBeanList.get(i).setHasInterest("2");
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    addAttention(targetId,mAdapter);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // dy of the latest scroll event. onScrolled compares it with ±10 px to hide or show
            // the bottom bar.
            private int scrollDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.d("JustTest", " --------------------------------" + "onScrollStateChanged");
                int mLastPosition = -1;
                int mFirstVisibleItemPosition = -1;
                //RecyclerView滑动状态
                final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The visible range is read only in the idle state, so a fling reports once, after
                // it stops, and not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        //第一个可见item的位置
                        mFirstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        //最后一个可见item的位置
                        mLastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    }
                    // List positions become data indices: the refresh header (channel mode only)
                    // and the profile row come first. Example in channel mode: visible 3..6 gives
                    // indices 1..4; the range is clamped to the data.
                    int headRows = (Common.isEmpty(channelId) || "0".equals(channelId)) ? 1 : 2;
                    mFirstVisibleItemPosition = mFirstVisibleItemPosition - headRows <= 0 ? 0 : mFirstVisibleItemPosition - headRows;
                    mLastPosition = mLastPosition - headRows >= mAdapter.getDataList().size() ? mAdapter.getDataList().size() - 1 : mLastPosition - headRows;
                    List<String> msgIds = new ArrayList<>();
                    for (int j = mFirstVisibleItemPosition; j <= mLastPosition; j++) {
                        String msgId = mAdapter.getDataList().get(j).getMsgId();
                        // A msgId is sent only the first time it is seen; rows without one
                        // (the suggestion row) are skipped. The map is never cleared, so a
                        // refresh does not report the same posts again.
                        if (msgId != null && (!mMap.containsKey(msgId) || !mMap.get(msgId))) {
                            mMap.put(msgId, true);
                            msgIds.add(msgId);
                        }
                    }
                    LogUtil.Log_I("ChannelDetailActivity", "----------scrollDy:" + scrollDy + "---scrollDy----isBottmVis:" + isBottomHidden);
                    if (msgIds.size() > 0) {
                        recordMsgBehavior(msgIds.toArray(new String[msgIds.size()]));
                    }
                }
                //关闭输入框和键盘
                closeEditText();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("JustTest", " -----onScrolled----" + "dx: " + dx + " -----dy: " + dy + " -----");
                scrollDy = dy;
                LogUtil.Log_I("ChannelDetailActivity", "----------Dy:" + dy + "---Dy:-------isBottmVis:" + isBottomHidden);
                if (!isBottomHidden && scrollDy > 10) {
                    hideAnimator();
                } else if (isBottomHidden && scrollDy < -10) {
                    visibleAnimator();
                }
                if (isBottomHidden) {
                    if (!mRecyclerView.canScrollVertically(1) || !mRecyclerView.canScrollVertically(-1)) {
                        visibleAnimator();
                    }
                }
                // Title fade. At 0 or less the title is blank and transparent. Up to height the
                // alpha is overallYScroll / height * 255 in grey, and beyond that the text is
                // fully opaque and darker. Example: if height is 246 px, 123 px of scroll gives
                // ratio 0.5 and alpha 127.
                overallYScroll += dy;//累计y方向的滑动距离
                if (overallYScroll <= 0) {
                    mTitle.setText("");
                    mTitle.setTextColor(Color.argb(0, 41, 193, 246));
                } else if ((overallYScroll > 0) && (overallYScroll <= height)) {
                    float ratio = (float) overallYScroll / height;
                    float alpha = ratio * 255;
                    //设置渐变颜色
                    mTitle.setTextColor(Color.argb((int) alpha, 194, 195, 197));
                    mTitle.setText(channelName);
                } else {
                    mTitle.setText(channelName);
                    mTitle.setTextColor(Color.argb(255, 78, 82, 87));
                }
            }
        });
    }

    /**
     * Slides the publish bar 42 dp down over 300 ms. isBottomHidden is set at the start, so the
     * scroll events that follow do not start a second hide; end and cancel keep it true.
     */
    private void hideAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ral_bottom_publish, "translationY", 0, Common.dp2px(42));

        animator.setDuration(300).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isBottomHidden = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isBottomHidden = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isBottomHidden = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Slides the bar back from 42 dp to 0 over 300 ms. The flag clears at the start, so onScrolled
     * does not ask for another show during the slide.
     */
    private void visibleAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(ral_bottom_publish, "translationY", Common.dp2px(42), 0);

        animator.setDuration(300).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isBottomHidden = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isBottomHidden = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isBottomHidden = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Re-saves a post through MessageCGI.editMessage with isShare "1", using channelName as the
     * title and as the single channel entry. It needs a non-empty channelName. The per-material
     * arrays line up with the post's materials: images fill width and height, audio fills
     * duration, and videos leave zeros.
     */
    private void showToBaby(ThemeDetailBean.ResultListEntity resultBean) {
        if (Common.isEmpty(channelName) || channelName == null) {
            UI.showToast(this, "标题不能为空");
            return;
        }
        String msgId = resultBean.getMsgId() == null ? "" : resultBean.getMsgId();
        String msgContent = resultBean.getMsgContent() == null ? "" : resultBean.getMsgContent();
        String msgType = resultBean.getMsgType() == null ? "" : resultBean.getMsgType();
        String showLocation = resultBean.getLocation() == null ? "" : resultBean.getLocation();
        List<ThemeDetailBean.MaterialBean> materialBeen = resultBean.getMaterials();
        // The arrays are reset first, so a post without materials sends nulls and not the arrays
        // of the previous post.
        materialIds = null;
        widths = null;
        heights = null;
        durations = null;
        if (materialBeen != null && materialBeen.size() > 0) {
            materialIds = new String[materialBeen.size()];
            widths = new int[materialBeen.size()];
            heights = new int[materialBeen.size()];
            durations = new long[materialBeen.size()];

            for (int i = 0; i < materialBeen.size(); i++) {
                final ThemeDetailBean.MaterialBean materialBean = materialBeen.get(i);
                if (materialBean != null) {
                    String materialType = materialBean.getMaterialType();
                    if ("1".equals(materialType)) {
                        widths[i] = materialBean.getPicWidth();
                        heights[i] = materialBean.getPicHeight();
                    } else if ("2".equals(materialType)) {
                        durations[i] = materialBean.getDuration();
                    }
                    materialIds[i] = (materialBean.getMaterialId() == null ? "" : materialBean.getMaterialId());
                }

            }
        }
        Map<String, String> confMap = new HashMap<>();
        confMap.put("msgId", msgId);
        confMap.put("msgTitle", channelName);
        confMap.put("msgContent", msgContent);
        confMap.put("msgType", msgType);
        confMap.put("isShare", "1");
        confMap.put("location", showLocation);
        // Material ids go as a list built from the array, or null when the post has none; the
        // single channel entry is paired with the value "1".
        MessageCGI.editMessage(confMap, null, durations, widths, heights, new String[]{channelName},
                new String[]{String.valueOf(1)}, materialIds == null ? null : Arrays.asList(materialIds),
                editMessageSuccessListener(), editMessageErrorListener());
    }

    /**
     * On errCode 0, posts GrowFragment.refreshDetail with the returned msgId (default "0").
     * setDataShow in this activity also handles that event and reloads in single-page mode.
     * Loading is closed whatever the result.
     */
    private Callback editMessageSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jb) {
                try {
                    if (jb.has("errCode")) {
                        if (jb.getInt("errCode") == 0) {
                            JSONObject data = jb.optJSONObject("data");
                            String msgId = data.optString("msgId", "0");
                            MessageEvent messageEvent = new MessageEvent("GrowFragment.refreshDetail");
                            messageEvent.setMsgId(msgId);
                            EventBus.getDefault().post(messageEvent);
                            UI.showToast(ChannelDetailActivity.this, Contents.SHARE_SUCCESS);
                        }
                    }
                } catch (JSONException e) {
                    UI.showToast(ChannelDetailActivity.this, Contents.SHARE_FAIL);
                }finally {
                    closeLoading();
                }
            }
        };
    }

    /**
     * A network failure shows the share-failed toast.
     */
    private Callback editMessageErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ChannelDetailActivity.this, Contents.SHARE_FAIL);
            }
        };
    }

    /**
     * Opens the pager over the image materials of resultBean, starting at pos. Non-image materials
     * are skipped, so pos counts only images.
     */
    private void clickMorePic(int pos) {
        List<ThemeDetailBean.MaterialBean> materials = resultBean.getMaterials();
        final ArrayList<ThemePagerBean> pagerBeanList = new ArrayList<>();
        ThemePagerBean pagerBean = null;
        String url = "";
        boolean isHasZaned = isHasZaned(resultBean);
        for (int j = 0; j < materials.size(); j++) {
            pagerBean = new ThemePagerBean();
            ThemeDetailBean.MaterialBean materialBean = materials.get(j);
            String materialType = materialBean.getMaterialType();
            if ("1".equals(materialType)) {
                if (materialBean != null && materialBean.getMaterialPic() != null) {
                    url = materialBean.getMaterialPic().contains("small") ? materialBean.getMaterialPic().replace("small", "big") : materialBean.getMaterialPic();
                }
                pagerBean.setContent(resultBean.getMsgContent());
                pagerBean.setActivityId(resultBean.getActivityId());
                pagerBean.setMsgId(resultBean.getMsgId());
                pagerBean.setSubjectId(resultBean.getSubjectId());
                pagerBean.setMaterialId(materialBean.getMaterialId());
                pagerBean.setDetailId("");
                pagerBean.setFromAct("ThemeActivity");
                pagerBean.setUrl(url);
                pagerBean.setCommentNum(resultBean.getCommentList() == null ? "0" : resultBean.getCommentList().size() + "");
                pagerBean.setThumbsNum(resultBean.getThumbsList() == null ? "0" : resultBean.getThumbsList().size() + "");
                pagerBean.setHasSelf(isHasZaned);
                pagerBean.setIsHasClaim(materialBean.getHasCollected());
                pagerBeanList.add(pagerBean);
            }
        }
        imageBrower(pos, pagerBeanList);
    }

    private boolean isComming = true;

    /**
     * Same pager list as the other clickMorePic. Example: pos 2 with isComing true starts at page
     * 3; with isComing false it starts at page 0.
     */
    private void clickMorePic(int pos, boolean isComing) {
        List<ThemeDetailBean.MaterialBean> materials = resultBean.getMaterials();
        int index = 0;
        final ArrayList<ThemePagerBean> pagerBeanList = new ArrayList<>();
        ThemePagerBean pagerBean = null;
        String url = "";
        boolean isHasZaned = isHasZaned(resultBean);
        for (int j = 0; j < materials.size(); j++) {
            pagerBean = new ThemePagerBean();
            ThemeDetailBean.MaterialBean materialBean = materials.get(j);
            String materialType = materialBean.getMaterialType();
            if ("1".equals(materialType)) {
                if (materialBean != null && materialBean.getMaterialPic() != null) {
                    url = materialBean.getMaterialPic().contains("small") ? materialBean.getMaterialPic().replace("small", "big") : materialBean.getMaterialPic();
                }
                pagerBean.setContent(resultBean.getMsgContent());
                pagerBean.setActivityId(resultBean.getActivityId());
                pagerBean.setMsgId(resultBean.getMsgId());
                pagerBean.setSubjectId(resultBean.getSubjectId());
                pagerBean.setMaterialId(materialBean.getMaterialId());
                pagerBean.setDetailId("");
                pagerBean.setFromAct("ThemeActivity");
                pagerBean.setUrl(url);
                pagerBean.setCommentNum(resultBean.getCommentList() == null ? "0" : resultBean.getCommentList().size() + "");
                pagerBean.setThumbsNum(resultBean.getThumbsList() == null ? "0" : resultBean.getThumbsList().size() + "");
                pagerBean.setHasSelf(isHasZaned);
                pagerBean.setIsHasClaim(materialBean.getHasCollected());
                pagerBeanList.add(pagerBean);
            }
        }
        imageBrower(isComing ? pos + 1 : index, pagerBeanList);
    }

    /**
     * Sends the msgId to ChannelCGI.showToGrow. On success the listener posts
     * ChannelDetailActivity2GrowFragment for other screens.
     */
    private void showToGrow(String msg_id) {
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msg_id);
        ChannelCGI.showToGrow(map, showToGrowSuccessListener(), showToGrowErrorListener());
    }

    private Callback showToGrowErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                super.run(volleyError);
            }
        };
    }

    /**
     * errCode 0 shows success and posts the event, -1 shows a fixed failure text, and any other
     * code shows the server's msg. optInt returns 0 when errCode is missing, so such a response
     * counts as success.
     */
    private Callback showToGrowSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                super.run(jsonObject);
                try {
                    if (jsonObject.optInt("errCode") == 0) {
                        UI.showToast("同步成功");
                        EventBus.getDefault().post(new MessageEvent("ChannelDetailActivity2GrowFragment"));
                    } else if (jsonObject.optInt("errCode") != -1) {
                        UI.showToast(jsonObject.optString("msg"));
                    } else
                        UI.showToast("同步失败");
                } catch (Exception e) {
                    e.printStackTrace();
                    UI.showToast("同步失败");
                }
            }
        };
    }

    /**
     * Turns post materials into ActivityMaterialBeans: type "1" becomes type 2 with its size, "2"
     * becomes type 3 with its duration, and "3" becomes type 1. Each gets fromType 1, status 2 and
     * the materialId as file path, and other types are dropped. The static
     * ThemeInfoFragment.materialId is left holding the last material's id.
     */
    private ArrayList<ActivityMaterialBean> getActiityMaterilaBeanList(ThemeDetailBean.ResultListEntity entity) {
        ArrayList<ActivityMaterialBean> activityMaterialBeanList = new ArrayList<>();
        if (entity.getMaterials() != null) {
            for (int j = 0; j < entity.getMaterials().size(); j++) {
                ThemeDetailBean.MaterialBean materialBean = entity.getMaterials().get(j);
                String materialType = materialBean.getMaterialType();
                ActivityMaterialBean activityMaterialBean = new ActivityMaterialBean();
                ThemeInfoFragment.materialId = materialBean.getMaterialId() == null ? "" : materialBean.getMaterialId();
                if ("1".equals(materialType)) {
                    activityMaterialBean.setFromType(1);
                    activityMaterialBean.setFilePath(ThemeInfoFragment.materialId);
                    activityMaterialBean.setType(2);
                    activityMaterialBean.setStatus(2);
                    activityMaterialBean.setHeight(materialBean.getPicHeight());
                    activityMaterialBean.setWidth(materialBean.getPicWidth());
                    activityMaterialBeanList.add(activityMaterialBean);
                } else if ("2".equals(materialType)) {
                    activityMaterialBean.setFromType(1);
                    activityMaterialBean.setFilePath(ThemeInfoFragment.materialId);
                    activityMaterialBean.setType(3);
                    activityMaterialBean.setStatus(2);
                    activityMaterialBean.setDuration(materialBean.getDuration());
                    activityMaterialBeanList.add(activityMaterialBean);
                } else if ("3".equals(materialType)) {
                    activityMaterialBean.setFromType(1);
                    activityMaterialBean.setFilePath(ThemeInfoFragment.materialId);
                    activityMaterialBean.setType(1);
                    activityMaterialBean.setStatus(2);
                    activityMaterialBeanList.add(activityMaterialBean);
                }
            }

        }
        return activityMaterialBeanList;
    }

    /**
     * Fetches only the channel metadata: channelDetails with simple "2" and no page fields.
     * getSimpleDataSuccessListener handles the reply.
     */
    private void getSimpleData(String channelId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("channelId", channelId);
        paramsMap.put("isNew", "2");
        paramsMap.put("simple", "2");
        ChannelCGI.channelDetails(paramsMap, getSimpleDataSuccessListener(), getSimpleDataErrorListener());
    }

    /**
     * Copies the metadata into fields with their defaults, sets the follow icon from isFavor and
     * then lays out the bottom bar. When opened right after publishing it confirms the post, with
     * a dialog for editType "7" and a toast otherwise. A missing errCode throws JSONException,
     * which is only logged.
     */
    private Callback getSimpleDataSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    String errCode = jsonObject.getString("errCode");
                    if (errCode.equals("0")) {
                        if (jsonObject.has("data")) {
                            JSONObject dataJO = jsonObject.optJSONObject("data");
                            JSONObject resultJO = dataJO.optJSONObject("result");
                            channelName = resultJO.optString("channelName", "");
                            emojiType = resultJO.optString("emojiType", "");
                            channelType = resultJO.optString("channelType", "1");
                            schoolId = resultJO.optString("schoolId", "0");
                            isAdmin = resultJO.optString("isAdmin", "");
                            editType = resultJO.optString("editType", "1");
                            materailId = resultJO.optString("materialId", "");
                            introduce = resultJO.optString("introduce", "");
                            privacy = resultJO.optString("privacy", "");
                            shareUrl = resultJO.optString("shareUrl", "");
                            userCount = resultJO.optString("userCount", "");
                            isFavor = resultJO.optInt("isFavor", 1);
                            channelUserId = resultJO.optString("userId", "0");

                            if (isFavor == 1) {
                                iv_concern.setImageResource(R.drawable.channel_drawable_concern);
                            } else {
                                iv_concern.setImageResource(R.drawable.channel_drawable_concerned);
                            }
                            if ("PublishDynamicActivity".equals(fromAct)) {
                                if ("7".equals(editType)){
                                    new PublicSuccessDialog(activity, editType).show();
                                }else{
                                    UI.showToast("发布成功");
                                }
                            }
                            setBottomVis();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Asks for the first 50 users to suggest in the channel's school. schoolId comes from the last
     * details response ("0" if absent).
     */
    private void querySameInterestForChannel() {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("schoolId", schoolId);
        paramsMap.put("pageNum", "1");
        paramsMap.put("pageSize", "50");
        UserCGI.querySameInterestForChannel(paramsMap, reqSuccessListener(), reqErrorListener());
    }

    /**
     * Each suggestion is built with isTrue true and hasInterest "1"; setDefaultAttentionData
     * builds its placeholders with isTrue false.
     */
    private Callback reqSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    String errCode = jsonObject.getString("errCode");
                    if ("0".equals(errCode)) {
                        JSONObject dataJO = jsonObject.optJSONObject("data");
                        JSONArray listArry = dataJO.optJSONArray("list");
                        // The list is rebuilt on each response. An empty result leaves the
                        // previous suggestions in place, in the adapter and in mAttenBeanList.
                        List<AttentionBean> attenBeanList = new ArrayList<>();
                        if (listArry != null && listArry.length() > 0) {
                            for (int i = 0; i < listArry.length(); i++) {
                                JSONObject itemJO = listArry.optJSONObject(i);
                                AttentionBean attentionBean = new AttentionBean();
                                attentionBean.setTargetName(itemJO.optString("targetName", ""));
                                attentionBean.setTargetId(itemJO.optString("targetId", ""));
                                attentionBean.setImageId(itemJO.optString("imageId", ""));
                                attentionBean.setDuty(itemJO.optString("duty", ""));
                                attentionBean.setTrue(true);
                                attentionBean.setHasInterest("1");
                                attenBeanList.add(attentionBean);
                            }
                        }
                        if (attenBeanList.size() > 0 && mAdapter!= null) {
                            mAttenBeanList = attenBeanList;
                            mAdapter.setAttentionData(mAttenBeanList);
                        }
                        LogUtil.Log_I("channelDetail","mAdapter.getItemCount():"+ mAdapter.getItemCount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback reqErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
            }
        };
    }

    /**
     * Fills the follow row with five empty placeholders marked isTrue false and hands them to the
     * adapter.
     */
    private void setDefaultAttentionData() {
        mAttenBeanList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            AttentionBean attentionBean = new AttentionBean();
            attentionBean.setTrue(false);
            mAttenBeanList.add(attentionBean);
        }
        if (mAttenBeanList != null && mAttenBeanList.size() > 0) {
            mAdapter.setAttentionData(mAttenBeanList);
        }
    }

    private Callback getSimpleDataErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
            }
        };
    }

    /**
     * Single-page request for channel-less mode, or for a msgId given by intent or event. detailId
     * is sent empty. The error listener gets the page number so stopAnimation can end the right
     * indicator.
     */
    private void getChannelData() {
        Map paramsMap = new HashMap<>();
        paramsMap.put("channelId", channelId);
        paramsMap.put("detailId", "");
        paramsMap.put("msgId", mMsgId);
        paramsMap.put("msgType", mMsgType);
        paramsMap.put("isNew", "2");
        paramsMap.put("simple", "2");
        paramsMap.put("pageNum", pageNum + "");
        paramsMap.put("pageSize", pageSize + "");
        ChannelCGI.channelDetails(paramsMap, getChannelDataSuccessListener(), getChannelDetailsErrorListener(pageNum));
    }

    /**
     * On errCode 0, copies the metadata and builds the header bean. Posts are taken only from a
     * non-empty resultList, and the adapter is updated only when there are posts, so an empty
     * reply leaves the current list shown. Loading always closes.
     */
    private Callback getChannelDataSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject jsonDate = jsonObject.getJSONObject("data");
                        messageList = null;
                        if (jsonDate.has("result")) {
                            JSONObject jsonObjectResult = jsonDate.optJSONObject("result");
                            channelName = jsonObjectResult.optString("channelName", "");
                            emojiType = jsonObjectResult.optString("emojiType", "");
                            channelType = jsonObjectResult.optString("channelType", "1");
                            totalCount = jsonObjectResult.optInt("totalCount", 0);
                            editType = jsonObjectResult.optString("editType", "1");
                            channelUserId = jsonObjectResult.optString("userId", "");
                            introduce = jsonObjectResult.optString("introduce","");
                            shareUrl = jsonObjectResult.optString("shareUrl","");
                            themeDetailBean = getResultData(jsonObjectResult);
                            if (jsonObjectResult.has("resultList") && jsonObjectResult.optJSONArray("resultList") != null && jsonObjectResult.optJSONArray("resultList").length() > 0) {
                                messageList = jsonObjectResult.optJSONArray("resultList");
                            }
                        }
                        dataList = new ArrayList<>();
                        if (messageList != null && messageList.length() > 0) {
                            for (int i = 0; i < messageList.length(); i++) {
                                ThemeDetailBean.ResultListEntity resultBean = channelDetailList(i);
                                dataList.add(resultBean);
                            }
                            mAdapter.setThemeDetailBean(themeDetailBean);
                            mAdapter.setData(dataList, pageNum);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    closeLoading();
                }
            }
        };
    }

    /**
     * The parameter hides the pageNum field, which only changes when the request succeeds.
     * selectDetailId is attached to page 1 only, and only while detailId is still set.
     */
    private void getChannelDetails(int pageNum) {
        Map paramsMap = new HashMap<>();
        paramsMap.put("channelId", channelId);
        if (!Common.isEmpty(detailId) && pageNum == 1) {
            paramsMap.put("selectDetailId", detailId);
        }
        paramsMap.put("isNew", "2");
        paramsMap.put("msgId", mMsgId);
        paramsMap.put("msgType", mMsgType);
        paramsMap.put("pageNum", pageNum + "");
        paramsMap.put("pageSize", pageSize + "");


        ChannelCGI.channelDetails(paramsMap, getChannelDetailsSuccessListener(pageNum), getChannelDetailsErrorListener(pageNum));

    }

    /**
     * The listener keeps the page it asked for. Page 1 turns load-more back on first. Any
     * exception, for example a missing "data", is treated like a failed request: the indicator
     * ends and the network toast shows.
     */
    private Callback getChannelDetailsSuccessListener(int pageNum) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    String errCode = jsonObject.getString("errCode");
                    if (pageNum == 1) {
                        mRecyclerView.setLoadMore(true);
                    }
                    if ("0".equals(errCode)) {
                        stopAnimation(pageNum, true);
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        messageList = null;
                        if (jsonObjectData.has("result")) {
                            JSONObject jsonObjectResult = jsonObjectData.optJSONObject("result");
                            totalCount = jsonObjectResult.optInt("totalCount", 0);
                            editType = jsonObjectResult.optString("editType", "1");
                            channelUserId = jsonObjectResult.optString("userId", "");
                            introduce = jsonObjectResult.optString("introduce", "");
                            channelType = jsonObjectResult.optString("channelType", "1");
                            schoolId = jsonObjectResult.optString("schoolId", "0");
                            themeDetailBean = getResultData(jsonObjectResult);
                            messageList = jsonObjectResult.optJSONArray("resultList");
                        }
                        // For channelType "2", suggestions are requested with every page that
                        // succeeds, and page 1 gets an empty first row of typeVis "4" for the
                        // follow area.
                        if ("2".equals(channelType)){
                            querySameInterestForChannel();//获取 可以关注的用户
                        }
                        dataList = new ArrayList<>();
                        if ("2".equals(channelType) && pageNum == 1) {
                            //首页添加一个空对象用来放置 关注区域
                            ThemeDetailBean.ResultListEntity resultBean0 = new ThemeDetailBean.ResultListEntity();
                            resultBean0.setTypeVis("4");
                            dataList.add(resultBean0);
                        }
                        if (messageList != null && messageList.length() > 0) {
                            for (int i = 0; i < messageList.length(); i++) {
                                ThemeDetailBean.ResultListEntity resultBean = channelDetailList(i);
                                dataList.add(resultBean);
                            }
                            mRecyclerView.setLoadEnable(true);
                            mAdapter.setThemeDetailBean(themeDetailBean);
                            mAdapter.setData(dataList, pageNum);
                            // All loaded posts are compared with totalCount; page 1's placeholder
                            // row is not a post, so it is subtracted. Example: channelType "2",
                            // totalCount 27, pages of 15: 1 + 15 + 12 = 28, minus 1 = 27 >= 27, so
                            // load-more is turned off.
                            if (mAdapter.getDataList().size() + ("2".equals(channelType) ? -1 : 0) >= totalCount) {
                                mRecyclerView.setLoadMore(false);
                            } else {
                                mRecyclerView.setLoadMore(true);
                            }
                        } else {
                            // A page without posts still goes to the adapter with its page number,
                            // and load-more is turned off.
                            mAdapter.setThemeDetailBean(themeDetailBean);
                            mAdapter.setData(dataList, pageNum);
                            mRecyclerView.setLoadMore(false);
                        }
                        // Cleared so that the chosen post is selected only on the first load.
                        detailId = "";
                        ChannelDetailActivity.this.pageNum = pageNum;
                    } else {
                        stopAnimation(pageNum, false);
                    }
                } catch (Exception e) {
                    stopAnimation(pageNum, false);
                }finally {
                    closeLoading();
                }
            }
        };
    }

    /**
     * Ends the refresh or load indicator for that page and closes loading; stopAnimation shows the
     * network toast.
     */
    private Callback getChannelDetailsErrorListener(int pageNum) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                stopAnimation(pageNum, false);
                closeLoading();
            }
        };
    }

    /**
     * Chooses between the tap-to-publish bar and the inline input bar, and sets the follow icon.
     * Without a channel the publish bar is shown. editType "5" shows the publish bar with a camera
     * icon, "6" the input bar, "7" the publish bar with a question icon, and "8" neither. Any
     * other value shows the input bar with the add icon.
     */
    private void setBottomVis() {
        if ("".equals(channelId) || "0".equals(channelId) || channelId == null) {
            ral_bot_edit.setVisibility(View.GONE);
            ral_bottom_publish.setVisibility(View.VISIBLE);
        } else {
            if ("5".equals(editType)) {
                // The channel's own user (channelUserId equal to User.userId) gets no follow icon.
                // channelUserId defaults to "" so the equals call has a value to work on.
                if (channelUserId.equals(User.userId)) {
                    iv_concern.setVisibility(View.GONE);
                } else {
                    iv_concern.setVisibility(View.VISIBLE);
                }
                ral_bot_edit.setVisibility(View.GONE);
                ral_bottom_publish.setVisibility(View.VISIBLE);
                iv_bot_icon.setImageResource(R.drawable.channel_drawable_camera_icon);
                tv_bot_text_content.setText("我也来晒晒");

            } else if ("6".equals(editType)) {
                iv_concern.setVisibility(View.GONE);
                ral_bot_edit.setVisibility(View.VISIBLE);
                ral_bottom_publish.setVisibility(View.GONE);
            } else if ("7".equals(editType)) {
                if (channelUserId.equals(User.userId)) {
                    iv_concern.setVisibility(View.GONE);
                } else {
                    iv_concern.setVisibility(View.VISIBLE);
                }
                ral_bot_edit.setVisibility(View.GONE);
                ral_bottom_publish.setVisibility(View.VISIBLE);
                tv_bot_text_content.setText("我来回答");
                iv_bot_icon.setImageResource(R.drawable.channel_drawable_question_icon);
            } else if ("8".equals(editType)) {
                if (channelUserId.equals(User.userId)) {
                    iv_concern.setVisibility(View.GONE);
                } else {
                    iv_concern.setVisibility(View.VISIBLE);
                }
                ral_bot_edit.setVisibility(View.GONE);
                ral_bottom_publish.setVisibility(View.GONE);
            } else if ("1".equals(editType) && "1".equals(channelType)) {
                iv_add_icon.setVisibility(View.VISIBLE);
                ral_bot_edit.setVisibility(View.VISIBLE);
                ral_bottom_publish.setVisibility(View.GONE);
            } else {
                iv_add_icon.setVisibility(View.VISIBLE);
                ral_bot_edit.setVisibility(View.VISIBLE);
                ral_bottom_publish.setVisibility(View.GONE);
            }
        }
    }

    //点赞
    private void zan(String activityId, String subjectId, String msgId, String msgType) {
        // Likes a post. A local like is added at click_pos at once, then thumbsUp is sent, and the
        // returned upId is written into that local bean. activityId must be empty (sent as 0
        // locally) or numeric, since it is parsed. click_pos is reset only after addZanLocalData
        // has used it.
        int activityIdI = 0;
        if (!Common.isEmpty(activityId)) {
            activityIdI = Integer.parseInt(activityId);
        }
        ThemeDetailBean.ThumbsBean fakeZanBean = addZanLocalData(activityIdI);
        Map<String, String> confMap = new HashMap<>();
        confMap.put("activityId", activityId);
        confMap.put("subjectId", subjectId);
        confMap.put("msgId", msgId);
        MessageCGI.thumbsUp(confMap, zanSuc(msgType, fakeZanBean), zanErr());
        new DefaultHttpClient().setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        click_pos = -1;
    }

    /**
     * On errCode 0, adds 3 to the user's contribution unless msgType is "9" (e.g. 10 becomes 13)
     * and stores the server upId on the local like; upId defaults to 0.
     */
    private Callback zanSuc(final String msgType, final ThemeDetailBean.ThumbsBean fakeZanBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    if (jo.getInt("errCode") == 0) {

                        if (!msgType.equals("9")) {
                            User.contribution += 3;//自动加贡献值

                        }
                        JSONObject joData = jo.optJSONObject("data");
                        int upId = joData.optInt("upId", 0);
                        if (fakeZanBean != null) {
                            fakeZanBean.setThumbsupId(upId);
                        }

                        UI.showToast("点赞成功");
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
            public void run(VolleyError volleyError) {
                UI.showToast(ChannelDetailActivity.this, "网络不给力，请检查网络");
            }
        };
    }

    //发帖
    private void publishMessage() {
        // Posts the inline text as a new message in this channel. Blank input is refused.
        // needDefault is "2" for editType "6" or "1" and "1" otherwise. The input is cleared at
        // once; publishContent keeps the text for the error listener. editType must be numeric for
        // the int array.
        closeEditText();
        if (edit_text_publish.getText().toString().trim().equals("")) {
            UI.showToast(this, "请输入内容...");
            return;
        }
        String messageContent = edit_text_publish.getText().toString();
        publishContent = messageContent;
        //频道ID
        String arrayChannelIds[] = {channelId};
        String arrayChannelNames[] = {channelName};
        String arrayEmojiTypes[] = {emojiType};
        Map<String, String> confMap = new HashMap<>();
        confMap.put("isShare", "1");
        confMap.put("msgContent", messageContent);
        if ("6".equals(editType) || "1".equals(editType)) {
            confMap.put("needDefault", "2");
        } else {
            confMap.put("needDefault", "1");

        }
        int[] editTypes =new int[1];
        editTypes[0] = Integer.parseInt(editType);
        ChannelCGI.createMessage(confMap, null, null, null, null,
                arrayChannelIds, arrayChannelNames, arrayEmojiTypes,editTypes, null,
                publishMessageSucessListener(), publishMessageErrorListener());
        setEditGone();
        edit_text_publish.getText().clear();
        edit_text_publish.clearFocus();
    }

    //发布成功
    private Callback publishMessageSucessListener() {
        // On success, stops audio and reloads page 1, so the new post comes from the server and
        // not from a local copy.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    if (jo.getInt("errCode") == 0) {
                        JSONObject joData = jo.optJSONObject("data");
                        stopMusic();
                        getChannelDetails(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    //发布失败
    private Callback publishMessageErrorListener() {
        // Puts the unsent text back only when the input is still empty, so anything typed in the
        // meantime is kept.
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ChannelDetailActivity.this, "网络不给力，请检查网络");
                if (edit_text_publish != null && edit_text_publish.getText().length() == 0) {
                    edit_text_publish.setText(publishContent);
                }
            }
        };
    }

    /**
     * Sends a comment or reply on the post at click_pos. It needs loaded data, a set click_pos and
     * non-blank text. When comment_pos points at an existing comment, its author becomes the reply
     * target. A local copy is added first so it shows at once, and afterwards the positions, flags
     * and input are reset.
     */
    private void sendComment() {
        if (mAdapter.getDataList() == null) {
            return;
        }
        if (click_pos == -1) {
            return;
        }
        Map<String, String> confMap = new HashMap<>();

        String messageContent = edit_text_publish.getText().toString();
        if (messageContent.trim().length() > 0) {
        } else {
            UI.showToast(this, "评论内容不能为空");
            return;
        }
        ThemeDetailBean.CommentBean localComment = null;
        ThemeDetailBean.ResultListEntity mBean = null;
        ArrayList<String> fileIds = null;
        try {
            ThemeDetailBean.ResultListEntity mBean1 = mAdapter.getPositionBean(click_pos);
            if (mBean1 == null) {
                return;
            }
            List<ThemeDetailBean.CommentBean> commentList = mBean1.getCommentList();
            if (commentList != null && commentList.size() > comment_pos && comment_pos != -1) {
                ThemeDetailBean.CommentBean comment = commentList.get(comment_pos);
                toUserId = comment.getFromUserId();
                toRealName = comment.getFromRealName();
            }
            mBean = mAdapter.getPositionBean(click_pos);
            LogUtil.Log_I("ThemeAct", "sendComment(),click_pos: " + click_pos);
            LogUtil.Log_I("ThemeAct", "sendComment(),mBean: " + mBean);
            // addCommentLocalData reads the input text and click_pos, so it has to run before both
            // are cleared below.
            localComment = addCommentLocalData(toUserId, toRealName);
            fileIds = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // '&' is sent as %26. Example: "a&b" becomes "a%26b". An empty text is left as it is.
        messageContent = Common.isEmpty(messageContent) ? messageContent : messageContent.replace("&", "%26");
        String activityId = "", subjectId = "", msgId = "";

        activityId = mBean.getActivityId() == null ? "" : mBean.getActivityId();
        subjectId = mBean.getSubjectId() == null ? "" : mBean.getSubjectId();
        msgId = mBean.getMsgId() == null ? "" : mBean.getMsgId();
        confMap.put("activityId", activityId);
        confMap.put("subjectId", subjectId);
        confMap.put("msgId", msgId);
        confMap.put("commentContent", messageContent + "");
        confMap.put("type", "1");
        if (isCommentOther) {
            confMap.put("toUserId", toUserId);
            confMap.put("toUserName", toRealName);
            confMap.put("source", "1");
        }
        MessageCGI.sendComment(confMap, fileIds, sendCommentSuc(localComment), sendCommentErr());
        showLoading();
        new DefaultHttpClient().setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        click_pos = -1;
        comment_pos = -1;
        edit_text_publish.setText("");//发送完毕清空
        edit_text_publish.setHint("说点什么吧...");//清空提示语
        isCommentOther = false;
        // editType "6" returns to the inline input bar and every other type to the publish bar;
        // the posted setBottomVis from closeEditText then applies the full layout.
        if("6".equals(editType)) {
            ral_bottom_publish.setVisibility(View.GONE);
            ral_bot_edit.setVisibility(View.VISIBLE);
        }else{
            ral_bottom_publish.setVisibility(View.VISIBLE);
            ral_bot_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the user's own comment and appends it to the post at click_pos, creating the list if
     * it is null. The name is nick plus duty when duty is set. Replies get box type "3" with the
     * target, and plain comments get "1". It clears the input, redraws and returns the bean so
     * sendCommentSuc can add the server's commentId.
     */
    private ThemeDetailBean.CommentBean addCommentLocalData(String toUserId, String toRealName) {
        ThemeDetailBean.CommentBean addComment = new ThemeDetailBean.CommentBean();
        if (!Common.isEmpty(User.duty)) {
            addComment.setCommentfromRealName(User.userNick + User.duty);
        } else {

            addComment.setCommentfromRealName(User.userNick);
        }
        addComment.setFromUserImageId(User.cuserImageId);
        addComment.setFromUserId(User.userId);
        if (isCommentOther) {
            addComment.setCommentboxType("3");
            addComment.setToUserId(toUserId);
            addComment.setCommenttoRealName(toRealName);
        } else {
            addComment.setCommentboxType("1");
        }
        LogUtil.Log_I("ThemeAct", "User.cuserImageId:" + User.cuserImageId);
        addComment.setType("1");
        addComment.setCommentContent(edit_text_publish.getText().toString().trim());
        addComment.setActivityId(mAdapter.getPositionBean(click_pos).getActivityId());
        ThemeDetailBean.ResultListEntity mBean = mAdapter.getPositionBean(click_pos);
        if (mBean.getCommentList() != null) {
            List<ThemeDetailBean.CommentBean> commentLists = mBean.getCommentList();
            commentLists.add(addComment);
            mBean.setCommentList(commentLists);
        } else {
            List<ThemeDetailBean.CommentBean> commentLists = new ArrayList<>();
            commentLists.add(addComment);
            mBean.setCommentList(commentLists);
        }
        edit_text_publish.setText("");
        mAdapter.notifyDataSetChanged();
        closeEditText();
        return addComment;
    }

    private Callback sendCommentSuc(final ThemeDetailBean.CommentBean
                                            localComment) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    int errCode = jo.getInt("errCode");
                    // -1 shows the server's msg when there is one; other non-zero codes show a
                    // fixed failure text. On success the local copy gets the server's commentId.
                    // Loading closes in every case.
                    if (errCode == -1) {
                        if (jo.has("msg")) {
                            UI.showToast(ChannelDetailActivity.this, jo.getString("msg"));
                        }
                        return;
                    } else if (errCode != 0) {
                        UI.showToast(ChannelDetailActivity.this, "评论失败");
                        return;
                    }
                    JSONObject joData = jo.optJSONObject("data");
                    String commentId = joData.optString("commentId", "");
                    if (localComment != null) {
                        localComment.setCommentId(commentId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    closeLoading();
                }
            }
        };
    }


    private Callback sendCommentErr() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                closeLoading();
                UI.showToast(ChannelDetailActivity.this, "服务器异常");
            }
        };
    }

    /**
     * Runs on the main thread, where the list reads its data. The post at click_pos is changed
     * here, and the adapter is notified through handler, which was created on the main thread.
     * click_pos must still point at the post the event is about.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventBackground(MessageEvent event) {
        String eventMessage = event.getMessage();
        String msg = event.getMsg();
        if ("notifyCommentMsg".equals(eventMessage)) {
            int type = event.getType();
            String commentId = event.getCommentId();
            // Type 1 adds a like, with the event's commentId, parsed as an int, used as
            // thumbsupId. User.userId must be numeric because it is parsed as well.
            if (type == 1) {//点赞
                LogUtil.Log_I("themeAct", "click_pos:" + click_pos + "comment_pos:" + comment_pos);
                //本地添加点赞
                ThemeDetailBean.ThumbsBean zanBeanLocal = new ThemeDetailBean.ThumbsBean();
                zanBeanLocal.setUserId(Integer.parseInt(User.userId));
                zanBeanLocal.setRealName(User.userNick);
                zanBeanLocal.setHasSelf(true);
                if (!Common.isEmpty(commentId)) {
                    zanBeanLocal.setThumbsupId(Integer.parseInt(commentId));
                }

                if (mAdapter.getPositionBean(click_pos).getThumbsList() == null) {
                    thumbsBeanList = new ArrayList<ThemeDetailBean.ThumbsBean>();
                    thumbsBeanList.add(zanBeanLocal);
                    mAdapter.getPositionBean(click_pos).setThumbsList(thumbsBeanList);
                } else {
                    mAdapter.getPositionBean(click_pos).getThumbsList().add(zanBeanLocal);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }


                });
            } else if (type == 2) {//评论
                // Type 2 appends the user's comment with the event's text; type 4 below does the
                // same as a reply with the event's target user.
                LogUtil.Log_I("themeAct", "click_pos:" + click_pos + "comment_pos:" + comment_pos);
                ThemeDetailBean.CommentBean commentBean = new ThemeDetailBean.CommentBean();
                if (!Common.isEmpty(User.duty)) {
                    commentBean.setCommentfromRealName(User.userNick + User.duty);
                } else {

                    commentBean.setCommentfromRealName(User.userNick);
                }
                commentBean.setFromUserId(User.userId);
                commentBean.setCommentboxType("1");
                commentBean.setFromUserImageId(User.cuserImageId);
                commentBean.setType("1");
                commentBean.setCommentContent(msg);
                if (!Common.isEmpty(commentId)) {
                    commentBean.setCommentId(commentId);
                }
                ThemeDetailBean.ResultListEntity mBean = mAdapter.getPositionBean(click_pos);
                if (mBean.getCommentList() != null) {
                    List<ThemeDetailBean.CommentBean> commentLists = mBean.getCommentList();
                    commentLists.add(commentBean);
                    mBean.setCommentList(commentLists);
                } else {
                    List<ThemeDetailBean.CommentBean> commentLists = new ArrayList<>();
                    commentLists.add(commentBean);
                    mBean.setCommentList(commentLists);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }


                });
            } else if (type == 3) {//删除评论
                LogUtil.Log_I("themeAct", "click_pos:" + click_pos + "comment_pos:" + comment_pos);
                // Type 3 removes the comment at comment_pos, which must still index that post's
                // comment list.
                mAdapter.getPositionBean(click_pos).getCommentList().remove(comment_pos);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }


                });
            } else if (type == 4) {//回复
                String toUserId = event.getToUserId();
                String toRealName = event.getToRealName();
                ThemeDetailBean.CommentBean commentBean = new ThemeDetailBean.CommentBean();
                if (!Common.isEmpty(User.duty)) {
                    commentBean.setCommentfromRealName(User.userNick + User.duty);
                } else {

                    commentBean.setCommentfromRealName(User.userNick);
                }
                commentBean.setFromUserId(User.userId);
                commentBean.setCommentboxType("3");
                commentBean.setFromUserImageId(User.cuserImageId);
                commentBean.setCommenttoRealName(toRealName);
                commentBean.setToUserId(toUserId);
                commentBean.setType("1");
                commentBean.setCommentContent(msg);
                if (!Common.isEmpty(commentId)) {
                    commentBean.setCommentId(commentId);
                }
                ThemeDetailBean.ResultListEntity mBean = mAdapter.getPositionBean(click_pos);
                if (mBean.getCommentList() != null) {
                    List<ThemeDetailBean.CommentBean> commentLists = mBean.getCommentList();
                    commentLists.add(commentBean);
                    mBean.setCommentList(commentLists);
                } else {
                    List<ThemeDetailBean.CommentBean> commentLists = new ArrayList<>();
                    commentLists.add(commentBean);
                    mBean.setCommentList(commentLists);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }


                });
            }
        }

    }

    /**
     * EventBus delivers each MessageEvent to both subscriber methods; this one dispatches on the
     * message text. A channel refresh reloads page 1 and scrolls to the top. A single-post refresh
     * re-fetches one post by msgId, and also the metadata for the channel's owner. The two grow
     * events reload single-page mode.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setDataShow(MessageEvent event) {
        if (event == null) {
            return;
        }
        String eventMessage = event.getMessage();
        String msgId = event.getMsgId();
        if ("notifyChannelDetailRefresh".equals(eventMessage)) {
            // The check reduces to editType "1" with channelType "1"; only then does the event's
            // detailId become the post to select on page 1.
            if (!"6".equals(editType) && !"7".equals(editType) && "1".equals(channelType) && "1".equals(editType)) {
                detailId = event.getDetailId();
            }
            getChannelDetails(1);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPosition(0);
        } else if ("notifyShowBabyFragmentSingleRefresh".equals(eventMessage)) {
            if (msgId == null || "".equals(msgId)) {
                return;
            }
            if (channelUserId.equals(User.userId)){
                getSimpleData(channelId);
            }
            // findItemByMsgId may find no loaded post; onRefreshItem then does nothing.
            onRefreshItem(mAdapter.findItemByMsgId(msgId));
        } else if ("GrowFragment.refreshDetail".equals(eventMessage)) {
            pageNum = 1;
            getChannelData();
        } else if ("ChannelDetailActivity.refreshNoChannelId".equals(eventMessage)) {
            if(Common.isEmpty(msgId))return;
            mMsgId = msgId;
            pageNum =1;
            getChannelData();
        }

    }

    /*
     * 刷新ChannelDetailActivity--ChannelDetailAdapter的某一条数据
     * */

    private void onRefreshItem(ThemeDetailBean.ResultListEntity bean) {
        // Requests one post by msgId and, on success, writes it back into this same bean object.
        if (bean == null) return;
        Map<String, String> map = new HashMap<>();
        map.put("msgId", bean.getMsgId());
        MessageCGI.messageDetail(map, messageDetailSuccess(bean), messageDetailError());
    }

    /**
     * Parses the reply's detail into the existing bean in place, so its list position is kept,
     * then asks the adapter to redraw that bean.
     */
    private Callback messageDetailSuccess(final ThemeDetailBean.ResultListEntity bean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                String errCode = jsonObject.optString("errCode");
                if ("0".equals(errCode)) {
                    JSONObject _data = jsonObject.optJSONObject("data");
                    JSONObject _detail = _data.optJSONObject("detail");
                    channelDetailByMsgId(bean, _detail);

                    mAdapter.notifyBeanChange(bean);
                }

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

    /**
     * Page 1 ends the pull-refresh indicator and later pages end load-more with the success flag;
     * any failure also shows the network toast.
     */
    private void stopAnimation(int pageNum, boolean success) {
        if (!success) UI.showToast(activity, "网络不给力，请检查网络");
        if (pageNum == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadComplete(success);
        }

    }

    /**
     * 获取频道详情对象
     *
     * @param jsonObjectResult
     * @return
     */
    private ThemeDetailBean getResultData(JSONObject jsonObjectResult) {
        // Builds the header bean from a result object. Missing fields become "" or 0.
        ThemeDetailBean resultEntity = new ThemeDetailBean();
        resultEntity.setChannelId(jsonObjectResult.optString("channelId", ""));
        resultEntity.setChannelName(jsonObjectResult.optString("channelName", ""));
        resultEntity.setChannelType(jsonObjectResult.optString("channelType", ""));
        resultEntity.setIntroduce(jsonObjectResult.optString("introduce", ""));
        resultEntity.setIsAdmin(jsonObjectResult.optString("isAdmin", ""));
        resultEntity.setLastUpdateTime(jsonObjectResult.optLong("lastUpdateTime", 0));
        resultEntity.setMaterailId(jsonObjectResult.optString("materailId", ""));
        resultEntity.setPrivacy(jsonObjectResult.optString("privacy", ""));
        resultEntity.setTotalCount(jsonObjectResult.optInt("totalCount", 0));
        resultEntity.setChannelUserId(jsonObjectResult.optString("userId", ""));
        resultEntity.setEditType(jsonObjectResult.optString("editType", ""));
        resultEntity.setEmojiDetail(jsonObjectResult.optString("emojiDetail", ""));
        resultEntity.setUserNick(jsonObjectResult.optString("userNick", ""));
        resultEntity.setUserDuty(jsonObjectResult.optString("duty", ""));
        resultEntity.setBgImg(jsonObjectResult.optString("bgImg",""));
        return resultEntity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.channel_id_navleft://返回键
                returnBack();
                break;
            // editType "6" or "7" opens PublishDynamicActivity directly, with the typed text as
            // title. Other types open LocalDataActivity with a grow bean (no channel) or a show
            // bean for which sync is on and shown by default. channelType "9" forces sync on in
            // both cases.
            case R.id.ral_bottom_publish:
                Bundle bundle = new Bundle();
                if ("6".equals(editType) || "7".equals(editType) ) {
                    String title = edit_text_publish.getText().toString();
                    PublishBean dynamicPublishBean = null;
                    if("6".equals(editType)){
                        dynamicPublishBean = PublishBean.createDetailExp(channelId,channelName,title);
                    }else{
                        dynamicPublishBean = PublishBean.createDetailQuestion(channelId,channelName,title);
                    }
                    if ("9".equals(channelType)) {
                        dynamicPublishBean.defaultShare = true;
                        dynamicPublishBean.isShowCheckShare = true;
                    }
                    bundle.putSerializable("PublishBean", dynamicPublishBean);
                    Intent intent = new Intent(this, PublishDynamicActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);

                } else {
                    PublishBean dynamicPublishBean = null;
                    if ("".equals(channelId) || "0".equals(channelId) || channelId == null) {
                        //成长
                        dynamicPublishBean = PublishBean.createDetailGrow(channelName);
                    } else {
                        //频道详情
                        dynamicPublishBean = PublishBean.createDetailShow(channelId, channelName, Integer.parseInt(editType));
                        ReportingUtils.reportByUserId(activity,ReportingUtils.CHANNEL_DETAIL_CREATE_CLICK,channelId);
                        dynamicPublishBean.defaultShare = true;//默认同步
                        dynamicPublishBean.isShowCheckShare = true;//显示同步选项
                    }
                    if ("9".equals(channelType)) {
                        dynamicPublishBean.defaultShare = true;
                        dynamicPublishBean.isShowCheckShare = true;
                    }

                    bundle.putSerializable("PublishBean", dynamicPublishBean);
                    bundle.putString("fromAct", "ChannelDetailActivity");
                    Common.locationActivity(ChannelDetailActivity.this, LocalDataActivity.class, bundle);
                    overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
                }
                break;
            // editType "6" sends a comment on the post at adapter position 1 (click_pos is forced
            // to 1); other types publish the input as a new post.
            case R.id.ral_theme_publish:
                if ("6".equals(editType)) {
                    click_pos = 1;
                    sendComment();
                } else {
                    publishMessage();
                }
                break;
            case R.id.detail_id_share://整体分享
                ReportingUtils.report(activity,ReportingUtils.CHANNEL_DETAIL_SHARE_ALL_CLICK,null, null, channelId);

                share();
                break;
            // Carries the typed text into PublishDynamicActivity as the title and then empties the
            // input.
            case R.id.iv_add_icon:
                Bundle bundle1 = new Bundle();
                String title = edit_text_publish.getText().toString();

                PublishBean dynamicPublishBean = PublishBean.createDetailShow(channelId, channelName, Integer.parseInt(editType), title);
                bundle1.putSerializable("PublishBean", dynamicPublishBean);
                bundle1.putString("fromAct", "ChannelDetailActivity");
                Common.locationActivity(this, PublishDynamicActivity.class, bundle1);
                overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
                edit_text_publish.setText("");//不需要发送的清空
                break;
            // isFavor 1 sends a follow, any other value an unfollow; each success listener flips
            // isFavor and the icon.
            case R.id.iv_concern://关注和取消关注
                if (isFavor == 1) {
                    favorChannel(channelId);
                } else {
                    cancelFavorChannel(channelId);
                }
                break;

        }
    }

    /**
     * 关注频道
     *
     * @param id
     */
    private void favorChannel(String id) {
        // Follows the channel. An empty id sends nothing. On success the icon changes and isFavor
        // becomes 2.
        if (Common.isEmpty(id)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("channelId", id);
        ChannelCGI.favorChannel(map, favorChannelSuccessListener(), favorChannelErrorListener());
    }

    private Callback favorChannelErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ChannelDetailActivity.this, "网络不给力，请检查网络");
            }
        };
    }

    private Callback favorChannelSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    String errCode = jsonObject.optString("errCode", "");
                    if ("0".equals(errCode)) {
                        iv_concern.setImageResource(R.drawable.channel_drawable_concerned);
                        isFavor = 2;
                        UI.showToast(activity, "关注成功");
                    } else {
                        UI.showToast(activity, "关注失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UI.showToast(activity, "关注失败");
                }
            }
        };
    }

    /**
     * 取消关注频道
     *
     * @param id
     */
    private void cancelFavorChannel(String id) {
        // Unfollows the channel. An empty id sends nothing. On success the icon changes back and
        // isFavor becomes 1.
        if (Common.isEmpty(id)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("channelId", id);
        ChannelCGI.cancelFavorChannel(map, cancelFavorChannelSuccessListener(), cancelFavorChannelErrorListener());
    }

    private Callback cancelFavorChannelErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ChannelDetailActivity.this, "网络不给力，请检查网络");
            }
        };
    }

    private Callback cancelFavorChannelSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    String errCode = jsonObject.optString("errCode", "");
                    if ("0".equals(errCode)) {
                        iv_concern.setImageResource(R.drawable.channel_drawable_concern);
                        isFavor = 1;
                        UI.showToast(activity, "取消关注成功");
                    } else {
                        UI.showToast(activity, "取消关注失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UI.showToast(activity, "取消关注失败");
                }
            }
        };
    }

    /**
     * Shares the whole channel. The title is channelName, else a fixed text, the body is
     * introduce, else a fixed line, and the picture is the small image of materailId when one is
     * set.
     */
    private void share() {
        String sharePicUrlSmall = "";
        String shareUrl = "";
        String shareTitle = "";
        String shareContent = "";
        shareUrl = this.shareUrl;

        if (!Common.isEmpty(channelName)){
            shareTitle = channelName;
        }else{
            shareTitle = "精彩动态分享";
        }

        if (!Common.isEmpty(introduce)){
            shareContent = introduce;
        }else{
            shareContent = "分享了一个精彩内容，快来看看吧！";
        }
        if(!Common.isEmpty(materailId)){
            sharePicUrlSmall = MaterialUtils.getImageUrlByMaterialId(materailId,MaterialUtils.PicType.small);
        }
        ShareBean shareBean = ShareBean.createChannelBean(shareTitle, sharePicUrlSmall, shareUrl, shareContent,channelId);
        ShareWxQQCirclePopupWindow shareWxQQCirclePopupWindow =
                new ShareWxQQCirclePopupWindow(this, Application.getActivity(), shareBean);
        shareWxQQCirclePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Shows the inline input and the send button, focuses the input and toggles the soft keyboard.
     */
    private void setEditVis() {
        iv_add_icon.setVisibility(View.VISIBLE);
        edit_text_publish.setVisibility(View.VISIBLE);
        ral_theme_publish.setVisibility(View.VISIBLE);
        edit_text_publish.requestFocus();
        InputMethodManager m = (InputMethodManager) edit_text_publish.getContext().getSystemService(INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard only; the input views keep their visibility.
     */
    private void setEditGone() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_text_publish.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //添加本地消息数据
    public ThemeDetailBean.ResultListEntity addMsgLocalData() {
        // Builds a post from the current user and the input text and puts it into the adapter. For
        // editType "6" or "7", or "1" with channelType "1", it goes into the second row, otherwise
        // into the first.
        ThemeDetailBean.ResultListEntity item = new ThemeDetailBean.ResultListEntity();
        item.setCrealName(User.realName == null ? "" : User.realName);
        item.setCuserId(User.userId);
        item.setCuserImageId(User.cuserImageId);
        item.setHeadPic(User.headPic);
        item.setMsgContent(edit_text_publish.getText().toString().trim());
        item.setCuserDuty(User.duty);
        item.setMsgType("1");
        if ("6".equals(editType) || "7".equals(editType) || "7".equals(editType)
                || ("1".equals(editType) && "1".equals(channelType))) { //放在第二条
            mAdapter.addSecondBean(item);
        } else {
            mAdapter.addFirstBean(item);
        }
        return item;
    }


    /**
     * Clears focus and hides the keyboard. setBottomVis is posted so it runs after the current
     * event, putting the bar back to what editType calls for.
     */
    private void closeEditText() {
        edit_text_publish.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit_text_publish.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//关闭键盘
        handler.post(new Runnable() {
            @Override
            public void run() {
                setBottomVis();
            }
        });//展示出底部栏
    }

    /**
     * Finishes this screen; the slide-back transition is applied to the activity returned by
     * Application.getActivity().
     */
    private void returnBack() {
        finish();
        Application.getActivity().overridePendingTransition(
                R.anim.activity_in_from_left, R.anim.activity_out_from_right);
    }

    /**
     * Copies a post's fields from JSON with defaults, then derives the head picture, the date
     * strings, the module embedded in the text, the materials and the two display types. detailId
     * is written only when present, so re-parsing keeps an earlier one. An embedded module with a
     * data object can replace activityId and subjectId.
     */
    private void setTypeViewByJson(ThemeDetailBean.ResultListEntity bean, JSONObject jo) throws JSONException {
        if (jo.has("detailId")) {
            bean.setDetailId(jo.optString("detailId", ""));
        }
        bean.setChannelId(jo.optString("channelId", ""));
        bean.setActivityId(jo.optString("activityId", ""));
        bean.setActivityTitle(jo.optString("activityTitle", ""));
        bean.setActivityType(jo.optString("activityType", ""));
        bean.setContentType(jo.optString("contentType", ""));
        bean.setMsgContent(jo.optString("msgContent", ""));
        bean.setMsgId(jo.optString("msgId", ""));
        bean.setContentId(jo.optString("contentId", ""));
        bean.setCreateTime(jo.optLong("createTime", 0));
        bean.setCrealName(jo.optString("crealName", ""));
        bean.setCreateTime(jo.optLong("createTime", 0));
        bean.setCuserDuty(jo.optString("cuserDuty", ""));
        bean.setCuserId(jo.optString("cuserId", ""));
        bean.setLlCount(jo.optString("llCount", ""));
        bean.setIsDel(jo.optString("isDel", ""));
        bean.setMsgType(jo.optString("msgType", ""));
        bean.setMusicAlbumUrl(jo.optString("musicAlbumUrl", ""));
        bean.setPlCount(jo.optString("plCount", ""));
        bean.setPrivacy(jo.optString("privacy", ""));
        bean.setPlanId(jo.optString("planId", ""));
        bean.setSchoolId(jo.optString("schoolId", ""));
        bean.setSubjectId(jo.optString("subjectId", ""));
        bean.setSxCount(jo.optInt("sxCount", 0));
        bean.setThumbsUpFlag(jo.optInt("thumbsUpFlag", 0));
        bean.setUserType(jo.optInt("userType", 0));
        bean.setCuserNick(jo.optString("cuserNick", ""));
        bean.setDzCount(jo.optString("dzCount", ""));
        bean.setIsInterest(jo.optString("isInterest", ""));
        bean.setHasInterest(jo.optString("hasInterest", ""));
        bean.setSchoolName(jo.optString("schoolName", ""));
        bean.setRelationType(jo.optString("relationType", "1"));
        bean.setRoleId(jo.optInt("roleId", 0));
        bean.setRoleName(jo.optString("roleName", ""));
        bean.setRoleColor(jo.optString("roleColor", ""));
        bean.setShareUrl(jo.optString("shareUrl",""));
        bean.setLocation(jo.optString("location",""));
        bean.setMsgTitle(jo.optString("msgTitle",""));

        // The head picture is the "small" path for the image id; an empty id or a null path map
        // gives "".
        if (jo.has("cuserImageId")) {
            String cuserImageId = jo.optString("cuserImageId","");
            bean.setCuserImageId(cuserImageId);
            if (Common.isEmpty(cuserImageId)) {
                bean.setHeadPic("");
            } else {
                Map<String, String> info = Common.getMaterialPath(1, cuserImageId);
                if (info != null) {
                    bean.setHeadPic(info.get("small"));
                } else {
                    bean.setHeadPic("");
                }
            }
        }

        bean.setLastUpdateTime(jo.optLong("lastUpdateTime", 0));
        // createTime is read again as text for the day and time labels; when not empty it must
        // parse as a long.
        String time = Common.trim(jo.optString("createTime", ""));
        String day = "";
        String createTime = "";
        if (!Common.isEmpty(time)) {
            day = DateUtils.longToMM_dd(Long.parseLong(time));
            createTime = DateUtils.longToHH_mm(Long.parseLong(time));
        }
        if (!Common.isEmpty(day)) {
            bean.setDay(day);
        } else {
            bean.setDay("");
        }
        if (!Common.isEmpty(createTime)) {
            bean.setTime(createTime);
        } else {
            bean.setTime("");
        }
        List<ThemeDetailBean.MaterialBean> materialBeanList = null;
        String module = "";
        int msgType = 0;
        // msgType stays 0 when the key is missing. optInt gives 1 when the value cannot be read as
        // a number, so such a post counts as type 1 here.
        if (jo.has("msgType")) {
            msgType = jo.optInt("msgType", 1);
        }

        // When the rest from the first "{" parses as one JSON object, only the text before it is
        // shown, and the object gives module and, under "data", activityId and subjectId, which
        // override the fields set above. Otherwise the whole text is shown.
        // Example: 'See this{"module":"subjectDetail","data":{"activityId":"12"}}' shows "See
        // this", with module "subjectDetail" and activityId "12".
        String msgContent = htmltoStr(Common.trim(jo.optString("msgContent", "")));
        //如果内容中带有json，把Module抽取出来
        if (msgContent.indexOf("{") >= 0 && isJsonObject(msgContent.substring(msgContent.indexOf("{")))) {
            //  直接展示{ 前面的 数据
            String textBeforeJson = msgContent.substring(0, msgContent.indexOf("{"));
            JSONObject jObject = new JSONObject(msgContent.substring(msgContent.indexOf("{")));
            module = jObject.optString("module", "");
            bean.setModule(module);
            if (jObject.has("data")) {
                if (jObject.getJSONObject("data").has("activityId")) {
                    bean.setActivityId(jObject.getJSONObject("data").optString("activityId", ""));
                }
                if (jObject.getJSONObject("data").has("subjectId")) {
                    bean.setSubjectId(jObject.getJSONObject("data").optString("subjectId", ""));
                }
            }
            bean.setMsgContent(textBeforeJson);
        } else {
            bean.setModule("");
            bean.setMsgContent(msgContent);
        }

        if (jo.has("materials") && jo.optJSONArray("materials") != null && jo.optJSONArray("materials").length() > 0) {
            try {
                materialBeanList = setMaterialData(jo.optJSONArray("materials"), bean);
                bean.setMaterials(materialBeanList);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            bean.setMaterials(null);
        }

        // msgType 50 or more forces typeVis and picVis "4". Otherwise the first material's type
        // sets both: no materials gives "1"/"1", and a subjectDetail or subjectActivityDetail
        // module turns typeVis to "4". Example: three images give typeVis "1" and picVis "4"; a
        // single audio gives "2"/"2".
        if (msgType >= 50) {
            bean.setTypeVis("4");
            bean.setPicVis("4");

        } else {
            if (materialBeanList != null && materialBeanList.size() > 0) {
                String type = materialBeanList.get(0).getMaterialType();
                if (type != null && "1".equals(type)) {
                    bean.setTypeVis("1");//设置类型--用于前段控制显示
                    bean.setPicVis("1");
                } else if (type != null && "2".equals(type)) {
                    bean.setTypeVis("2");
                    bean.setPicVis("2");
                } else if (type != null && "3".equals(type)) {
                    bean.setTypeVis("3");
                    bean.setPicVis("3");
                }
                if (!Common.isEmpty(module)) {

                    if (module != null && "subjectDetail".equals(module)) {
                        bean.setTypeVis("4");
                    } else if (module != null && "subjectActivityDetail".equals(module)) {
                        bean.setTypeVis("4");
                    }

                }
                // With more than one material, images switch picVis to "4", audio and video keep
                // "2" and "3", and any other first type gives "1".
                if (materialBeanList.size() > 1) {
                    if ("1".equals((materialBeanList.get(0).getMaterialType()))) {
                        bean.setPicVis("4");
                    } else if ("2".equals((materialBeanList.get(0).getMaterialType()))) {
                        bean.setPicVis("2");
                    } else if ("3".equals((materialBeanList.get(0).getMaterialType()))) {
                        bean.setPicVis("3");
                    } else {
                        bean.setPicVis("1");
                    }
                }
            } else {
                bean.setTypeVis("1");//设置类型--用于前段控制显示
                bean.setPicVis("1");
            }
        }

        // Only the first entry of includList is used; missing ids default to "0".
        if (jo.has("includList") && jo.optJSONArray("includList") != null && jo.optJSONArray("includList").length() > 0) {
            JSONObject firstInclude = jo.optJSONArray("includList").optJSONObject(0);
            bean.setIncludId(firstInclude.optString("channelId", "0"));
            bean.setIncludName(firstInclude.optString("channelName", ""));
            bean.setIncludDetailId(firstInclude.optString("selectChannelId", "0"));
        }
    }

    /**
     * Keeps materials of type "1", "2" and "3" and drops the rest. Images get their big path and
     * also set the post's messagePic and materialId, so the last image wins. Audio gets its URL
     * and duration, and video gets its URL and a cover picture. An empty id blanks all URL fields,
     * and a material with no materialId key gets none.
     */
    private List<ThemeDetailBean.MaterialBean> setMaterialData(JSONArray jsonArray, ThemeDetailBean.ResultListEntity mBean) {
        List<ThemeDetailBean.MaterialBean> materialBeanList = new ArrayList<>();
        int jsonArraySize = jsonArray.length();
        for (int i = 0; i < jsonArraySize; i++) {
            JSONObject j = jsonArray.optJSONObject(i);
            String materialType = j.optString("materialType", "");
            if ("1".equals(materialType) || "2".equals(materialType) || "3".equals(materialType)) {
                ThemeDetailBean.MaterialBean materialBean = new ThemeDetailBean.MaterialBean();
                materialBean.setCreateTime(j.optLong("createTime", 0));
                materialBean.setHasCollected(j.optString("hasCollected", ""));
                materialBean.setPicHeight(j.optInt("height", 0));
                materialBean.setPicWidth(j.optInt("width", 0));
                materialBean.setMaterialName(j.optString("materialName", ""));
                materialBean.setMsgId(j.optString("msgId", ""));
                long duration = j.optLong("duration", 0);
                materialBean.setMaterialType(materialType);
                //判断是否有materialId
                if (j.has("materialId")) {
                    String materialId = j.optString("materialId", "");
                    //赋值
                    if (!Common.isEmpty(materialId)) {
                        if (materialType != null && "1".equals(materialType)) {

                            String materialPicBig = "";
                            Map<String, String> map = Common.getMaterialPath(1, materialId);
                            if (map != null) {
                                materialPicBig = map.get("big");
                            }
                            materialBean.setMaterialPic(materialPicBig);
                            mBean.setMessagePic(materialPicBig);
                            mBean.setMaterialId(materialId);
                        } else if (materialType != null && "2".equals(materialType)) {
                            materialBean.setUrl(Common.getMaterialPath(2, materialId).get("url"));
                            materialBean.setDuration(duration);
                        } else if (materialType != null && "3".equals(materialType)) {
                            String jpg = "";//加载视频的封面，直接是mp4换为jpg
                            Map<String, String> videoPath = Common.getMaterialPath(3, materialId);
                            Map<String, String> coverPath = Common.getMaterialPath(1, materialId);//视频的封面图片
                            if (coverPath != null) {
                                jpg = coverPath.get("big");
                            }
                            //将封面修改为jpg
                            materialBean.setVideoMaterialPic(jpg.replace("mp4", "jpg"));
                            materialBean.setVideoMaterialJo(videoPath.get("url"));
                        }
                    } else {
                        materialBean.setMaterialPic("");
                        materialBean.setUrl("");
                        materialBean.setVideoMaterialPic("");
                        materialBean.setVideoMaterialJo("");
                    }

                    materialBean.setMaterialId(materialId);
                }

                materialBeanList.add(materialBean);
            }
        }
        return materialBeanList;
    }

    /**
     * Keeps comments with isDel 1, and comments with isDel 3 that the current user wrote. The
     * post's list is replaced only when the JSON array has entries.
     */
    private void setCommentMaterial(ThemeDetailBean.ResultListEntity mBean, JSONArray jsonArrayComment) throws JSONException {
        List<ThemeDetailBean.CommentBean> commentBeanList = new ArrayList<ThemeDetailBean.CommentBean>();
        if (jsonArrayComment.length() > 0) {
            for (int j = 0; j < jsonArrayComment.length(); j++) {
                ThemeDetailBean.CommentBean item = getNewComment(mBean, jsonArrayComment.getJSONObject(j));
                if (item.getIsDel() == 1 || (
                        item.getIsDel() == 3
                                && item.getFromUserId() != null
                                && User.userId.equals(item.getFromUserId()))) {
                    commentBeanList.add(item);
                }

            }
            mBean.setCommentList(commentBeanList);
        }
    }

    /**
     * Builds one comment. itemVis becomes "8" for type "2" or "10" comments that neither come from
     * nor go to the user. The box type is "2" for type "2" and "5" for type "10". Otherwise it is
     * "3" when there is a real target different from the sender, and "1" in all other cases.
     * commentType is "1" for the user's own comments and "2" for others. Any exception gives null.
     */
    private ThemeDetailBean.CommentBean getNewComment(ThemeDetailBean.ResultListEntity mBean, JSONObject comment) {
        try {
            commentBean = new ThemeDetailBean.CommentBean();
            if (mBean != null) {
                commentBean.setActivityId(mBean.getActivityId());
                commentBean.setSubjectId(mBean.getSubjectId());
            } else {
                commentBean.setActivityId("");
                commentBean.setSubjectId("");
            }

            String type = comment.optString("type", "");
            if (("2".equals(type) || "10".equals(type)) && !comment.optString("fromUserId", "").equals(User.userId) && !comment.optString("toUserId", "").equals(User.userId)) {
                commentBean.setItemVis("8");
            } else {
                commentBean.setItemVis("0");
            }

            String fromUserNick = comment.optString("fromUserNick", "");
            String fromUserImageId = comment.optString("fromUserImageId", "");

            String toUserNick = comment.optString("toUserNick", "");
            String toUserId = comment.optString("toUserId", "");
            String content = comment.optString("commentContent", "");
            LogUtil.Log_D("ThemeActivityLog", "getNewComment，评论内容：" + content);
            String commentId = comment.optString("commentId", "");
            String fromUserId = comment.optString("fromUserId", "");
            String msgId = comment.optString("msgId", "");
            long commentTime = comment.optLong("commentTime", 0);
            //自己发的评论为1，否则为2
            String commentType = fromUserId.equals(User.userId) ? "1" : "2";
            if (type.equals("2")) {
                commentBean.setCommentfromRealName(fromUserNick);
                commentBean.setCommentboxType("2");
                commentBean.setCommentContent(content);

            } else if (type.equals("10")) {
                commentBean.setCommentfromRealName(fromUserNick);
                commentBean.setCommentboxType("5");
                commentBean.setCommenttoRealName(toUserNick);
                commentBean.setCommentContent(content);

            } else {
                LogUtil.Log_D("ThemeActivityLog", "fromUserId: " + fromUserId);
                LogUtil.Log_D("ThemeActivityLog", "mBean.getCuserId(): " + mBean.getCuserId());
                // Example: toUserNick present, toUserId "7" and fromUserId "5" give box type "3".
                // A toUserId of "0", or one equal to the sender, gives "1".
                if (toUserNick != null && !TextUtils.isEmpty(toUserNick) && !toUserNick.equals("null") && !(toUserId.equals(fromUserId) || "0".equals(toUserId))) {
                    if (mBean == null) {
                        commentBean.setCommentfromRealName(fromUserNick);
                        commentBean.setCommentboxType("1");
                        commentBean.setCommentContent(content);
                    } else {
                        commentBean.setCommentfromRealName(fromUserNick);
                        commentBean.setCommentboxType("3");
                        commentBean.setCommenttoRealName(toUserNick);
                        commentBean.setCommentContent(content);
                    }
                } else {
                    commentBean.setCommentfromRealName(fromUserNick);
                    commentBean.setCommentboxType("1");
                    commentBean.setCommentContent(content);
                }
            }

            commentBean.setFromUserId(fromUserId);
            commentBean.setFromRealName(fromUserNick);
            commentBean.setIsDel(comment.optInt("isDel", 0));
            commentBean.setMsgId(msgId);
            commentBean.setCommentId(commentId);
            commentBean.setCommentType(commentType);
            commentBean.setFromUserImageId(fromUserImageId);
            commentBean.setType(type);
            commentBean.setCommentTime(commentTime);
            return commentBean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True only when the whole text parses as a single JSONObject; setTypeViewByJson uses it on
     * the text from the first "{".
     */
    private boolean isJsonObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Decodes a few HTML entities; null gives "". The double &nbsp; must be replaced before the
     * single one. Example: "a&nbsp;&nbsp;&nbsp;b" becomes "a", a tab, a space, then "b". Comment
     * markers are removed, but their contents stay.
     */
    public String htmltoStr(String htmlstr) {
        if (htmlstr == null) {
            return "";
        }
        htmlstr = htmlstr.replace("&quot;", "\"");
        htmlstr = htmlstr.replace("&nbsp;&nbsp;", "\t");// 替换跳格
        htmlstr = htmlstr.replace("&nbsp;", " ");// 替换空格
        htmlstr = htmlstr.replace("&lt;", "<");
        htmlstr = htmlstr.replaceAll("&gt;", ">");
        htmlstr = htmlstr.replace("<!--", "");// 替换<!
        htmlstr = htmlstr.replace("-->", "");// 替换->
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        htmlstr = htmlstr.replaceAll("&amp;", "&");
        return htmlstr;
    }


    /**
     * Opens ThemePageActivity for a result with the pages and the start index; isComming picks a
     * slide from the right or from the left.
     */
    public void imageBrower(int index, ArrayList<ThemePagerBean> pagerBeanList) {
        Intent intent = new Intent(activity, ThemePageActivity.class);
        intent.putExtra("image_pager", pagerBeanList);
        intent.putExtra("image_index", index);
        startActivityForResult(intent, REQUEST_CODE_COLLECTED_SUCCESS);
        if (isComming) {
            overridePendingTransition(R.anim.activity_in_right, 0);
        } else {
            overridePendingTransition(R.anim.activity_in_from_left, 0);
        }
    }

    /**
     * True when any like in the post has hasSelf set, either by getThumbsBean for the current
     * user's id or by a local like.
     */
    private boolean isHasZaned(ThemeDetailBean.ResultListEntity mBean) {
        if (mBean.getThumbsList() != null && mBean.getThumbsList().size() > 0) {
            List<ThemeDetailBean.ThumbsBean> thumbsList = mBean.getThumbsList();
            for (int i = 0; i < thumbsList.size(); i++) {
                ThemeDetailBean.ThumbsBean thumbsBean = thumbsList.get(i);
                if (thumbsBean.isHasSelf()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Replaces the post's like list with one bean per JSON entry, in order.
     */
    private void setThumbsMaterial(ThemeDetailBean.ResultListEntity mBean, JSONArray jsonArrayThumb) throws JSONException {
        List<ThemeDetailBean.ThumbsBean> thumbsBeanList = new ArrayList<>();
        if (jsonArrayThumb.length() > 0) {
            for (int j = 0; j < jsonArrayThumb.length(); j++) {
                ThemeDetailBean.ThumbsBean item = getThumbsBean(mBean, jsonArrayThumb.getJSONObject(j));
                thumbsBeanList.add(item);
            }
        }
        mBean.setThumbsList(thumbsBeanList);
    }

    /**
     * Parses messageList[index] into a new post. The like and comment lists are set only when
     * their arrays have entries. A JSONException is logged and the partly filled post is still
     * returned.
     */
    private ThemeDetailBean.ResultListEntity channelDetailList(int index) {

        resultBean = new ThemeDetailBean.ResultListEntity();
        try {
            JSONObject jo = messageList.getJSONObject(index);
            setTypeViewByJson(resultBean, jo);

            if (jo.has("thumbsList")) {
                JSONArray jsonArrayThumb = jo.optJSONArray("thumbsList");
                if (jsonArrayThumb != null && jsonArrayThumb.length() > 0) {
                    setThumbsMaterial(resultBean, jsonArrayThumb);
                }
            }


            if (jo.has("commentList")) {
                JSONArray jsonArrayComment = jo.optJSONArray("commentList");
                if (jsonArrayComment != null && jsonArrayComment.length() > 0) {
                    setCommentMaterial(resultBean, jsonArrayComment);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    /**
     * Same parsing as channelDetailList, but into an existing bean. The like and comment lists are
     * replaced only when the reply carries non-empty arrays.
     */
    private ThemeDetailBean.ResultListEntity channelDetailByMsgId(ThemeDetailBean.ResultListEntity mBean, JSONObject jo) {
        try {
            setTypeViewByJson(mBean, jo);

            if (jo.has("thumbsList")) {
                JSONArray jsonArrayThumb = jo.optJSONArray("thumbsList");
                if (jsonArrayThumb != null && jsonArrayThumb.length() > 0) {
                    setThumbsMaterial(mBean, jsonArrayThumb);
                }
            }

            if (jo.has("commentList")) {
                JSONArray jsonArrayComment = jo.optJSONArray("commentList");
                if (jsonArrayComment != null && jsonArrayComment.length() > 0) {
                    setCommentMaterial(mBean, jsonArrayComment);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mBean;
    }

    /**
     * 本地添加点赞数据，更新界面
     *
     * @param activityId
     * @return
     */
    private ThemeDetailBean.ThumbsBean addZanLocalData(int activityId) {
        // Appends a like by the current user to the post at click_pos, creating the list when it
        // is null, and redraws at once. User.userId must be numeric.
        thumbsBeanList = new ArrayList<ThemeDetailBean.ThumbsBean>();
        ThemeDetailBean.ThumbsBean zanBeanLocal = new ThemeDetailBean.ThumbsBean();
        zanBeanLocal.setUserId(Integer.parseInt(User.userId));
        zanBeanLocal.setRealName(User.userNick);
        zanBeanLocal.setHasSelf(true);
        zanBeanLocal.setActivityId(activityId);
        thumbsBeanList.add(zanBeanLocal);
        if (mAdapter.getPositionBean(click_pos).getThumbsList() != null) {
            thumbsBeanList = mAdapter.getPositionBean(click_pos).getThumbsList();
            thumbsBeanList.add(zanBeanLocal);
        }
        mAdapter.getPositionBean(click_pos).setThumbsList(thumbsBeanList);
        mAdapter.notifyDataSetChanged();
        return zanBeanLocal;
    }

    /**
     * Marks the like as the user's own when its userId (0 if missing) equals User.userId, which
     * Integer.valueOf must be able to parse.
     */
    private ThemeDetailBean.ThumbsBean getThumbsBean(ThemeDetailBean.ResultListEntity mBean, JSONObject thumbJson) {

        thumbsBean = new ThemeDetailBean.ThumbsBean();
        int userId = thumbJson.optInt("userId", 0);
        if (userId == Integer.valueOf(User.userId)) {
            thumbsBean.setHasSelf(true);
        } else {
            thumbsBean.setHasSelf(false);
        }
        String realName = thumbJson.optString("realName", "");
        thumbsBean.setUserId(userId);
        thumbsBean.setRealName(realName);
        return thumbsBean;
    }

    /**
     * Starts the video player for the URL from setMaterialData.
     */
    private void playVideo(String url) {
        VideoUtil.getInstance().startVideoActivity(url, activity);
    }

    /**
     * On finger up, hides the keyboard when the touch falls outside the focused EditText, then
     * dispatches as usual. Other actions go to the window first and fall back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyBoardUtils.hideSoftInput(mInputManager, v.getWindowToken());
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少,否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * True when an EditText has focus and the touch lies outside its bounds. The edges count as
     * outside, since the checks are strict. Example: a field at left 0, 300 px wide, with rawX 150
     * and a y inside gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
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

    //记录浏览行为，并更新浏览次数
    public void recordMsgBehavior(String[] msgIds) {
        // Reports the viewed msgIds; the reply carries new view counts.
        MessageCGI.recordMsgBehavior(msgIds, new HashMap<String, String>(), recordMsgBehaviorSuccessListenter(), recordMsgBehaviorErrorListener());
    }

    /**
     * Each returned llCount goes to every loaded post with that msgId (default "0"), and one
     * redraw follows all the updates.
     */
    private Callback recordMsgBehaviorSuccessListenter() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                super.run(jsonObject);
                try {
                    String errCode = jsonObject.optString("errCode", "");
                    if ("0".equals(errCode)) {
                        JSONObject dataMap = jsonObject.optJSONObject("data");
                        JSONArray msgLlCountList = dataMap.optJSONArray("msgLlCountList");
                        if (msgLlCountList != null && msgLlCountList.length() > 0) {

                            for (int i = 0; i < msgLlCountList.length(); i++) {
                                JSONObject countItem = msgLlCountList.optJSONObject(i);
                                String msgLlCount = countItem.optString("llCount", "0");
                                String msgId = countItem.optString("msgId", "0");
                                List<ThemeDetailBean.ResultListEntity> dataList = mAdapter.getDataList();
                                for (int j = 0; j < dataList.size(); j++) {
                                    if (msgId.equals(dataList.get(j).getMsgId())) {
                                        mAdapter.getDataList().get(j).setLlCount(msgLlCount);
                                    }
                                }
                            }
                            mAdapter.notifyDataSetChanged();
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
            public void run(VolleyError volleyError) {
                super.run(volleyError);
            }
        };
    }

    /**
     * No action is taken when playback starts.
     */
    @Override
    public void play() {

    }

    /**
     * Player failure: on the UI thread, resets the playing post and shows a toast.
     */
    @Override
    public void stop() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopMusic();
                UI.showToast("播放失败");
            }
        });

    }

    /**
     * When a track ends, the playing post is reset on the UI thread so its row stops showing
     * playback.
     */
    @Override
    public void onPlayerCompletion() {
        Log.d("AudioTest", "  频道详情界面的播放完毕回调");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopMusic();
            }
        });
    }

    /**
     * Any change of audio focus stops playback.
     */
    @Override
    public void audioFocusChange(int focusChange) {
        stopMusic();
    }

    /**
     * Post whose audio was started last; its isPlaying flag is what the adapter shows.
     */
    private ThemeDetailBean.ResultListEntity mLastBean;

    /**
     * Stops playback through WorkTask("", false) on the pool and clears the flag. runOnUiThread
     * runs the row refresh at once on the main thread and posts it from other threads.
     */
    private void stopMusic() {
        if (mLastBean != null) {
            Log.d("AudioTest", "  stopMusic mLastBean != null ");
            ThreadPoolUtils.execute(new WorkTask("", false));
            mLastBean.isPlaying = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyPlayStatus(mLastBean);
                }
            });
        }
    }

    /**
     * 删除消息数据
     */
    private void deleteMessage(final int click_pos, final String addId) {
        // Deletes the post at adapter position click_pos (data index click_pos - 1). Without a
        // channel, MessageCGI.deleteMessage gets the message fields plus notRealDelete "1". In a
        // channel, ChannelCGI.deleteDetailChannel gets the post's detailId, and nothing is sent
        // when it is empty or "0".
        try {
            Map<String, String> confMap = new HashMap<>();
            ThemeDetailBean.ResultListEntity mBean = mAdapter.getDataList().get(click_pos-1);
            final String activityId = mBean.getActivityId();
            final String msgId = mBean.getMsgId();
            final String msgType = mBean.getMsgType();
            String subjectId = mBean.getSubjectId();

            if ("".equals(channelId) || "0".equals(channelId) || channelId == null) {
                confMap.put("activityId", activityId);
                confMap.put("msgId", msgId);
                confMap.put("subjectId", subjectId);
                confMap.put("msgType", msgType);
                confMap.put("notRealDelete", "1"); //  不是真正删除  只是做一个删除标记
                MessageCGI.deleteMessage(confMap, deleteMessageSuccessListener(click_pos,addId), deleteMessageErrorListener());
            } else{
                String additionalId = mBean.getDetailId(); //频道详情的删除
                if(Common.isEmpty(additionalId) || "0".equals(additionalId)){
                    return;
                }
                confMap.put("channelDetailId", additionalId);
                ChannelCGI.deleteDetailChannel(confMap, deleteMessageSuccessListener(click_pos,addId), deleteMessageErrorListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * On errCode 0, posts deleteContent with addId, removes data index position - 1 and posts a
     * redraw. UI.clear runs in every case.
     */
    private Callback deleteMessageSuccessListener(final int position,final String addId) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    String errCode = jsonObject.optString("errCode");
                    if ("0".equals(errCode)) {
                        EventBus.getDefault().post(new MessageEvent("deleteContent",addId));
                        mAdapter.getDataList().remove(position-1);

                        //刷新列表
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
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
                UI.showToast(activity, "网络不给力，请检查网络");
            }
        };
    }

    /**
     * Sets the opacity of the window of Application.getActivity(), from 0.0 to 1.0.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = Application.getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        Application.getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Asks the server to follow the user with this id; concernSuccess updates the posts.
     */
    public void setConncern(String tobeId) {

        Map<String, String> confMap = new HashMap<>();
        confMap.put("targetId", tobeId);
        UserCGI.addInterest(confMap, concernSuccess(tobeId), concernError());
    }

    /**
     * On errCode 0, every loaded post by targetId gets hasInterest "3" and relationType "3", then
     * one redraw.
     */
    private Callback concernSuccess(final String targetId) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    if (jo.getString("errCode").equals("0")) {
                        List<ThemeDetailBean.ResultListEntity> dataList = mAdapter.getDataList();
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                String cuserId = dataList.get(i).getCuserId();
                                if (targetId.equals(cuserId)) {
                                    dataList.get(i).setHasInterest("3");

                                    dataList.get(i).setRelationType("3");//用作详情页的判断

                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Follow requests that fail are not reported to the user.
     */
    private Callback concernError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
            }
        };
    }

    /**
     * Follows a suggested user; onAttentionClick has already updated the row.
     */
    public void addAttention(String tobeId,AttentionAdapter mAdapter) {

        Map<String, String> confMap = new HashMap<>();
        confMap.put("targetId", tobeId);
        UserCGI.addInterest(confMap, addAttentionSuccess(tobeId,mAdapter), concernError());
    }

    /**
     * Only parses errCode; the suggestion row was changed before the request was sent.
     */
    private Callback addAttentionSuccess(final String targetId,AttentionAdapter mAdapter) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jo) {
                try {
                    if (jo.getString("errCode").equals("0")) {
                    } else {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

}
