/*
 * Screen for composing a post and sending it as a new message, or as an edit of an existing one. A
 * post has an optional title, text, a grid of picked photos or videos, a location and a share
 * checkbox. The PublishBean passed in the launching intent decides which parts show and which
 * checks apply; without it the screen closes at once. Materials sit in a static list that the
 * intent, the camera path and the picker result fill, and the grid adapter displays. Sending
 * validates the fields, registers the materials to get ids and sizes, calls ChannelCGI or
 * MessageCGI, and on success posts EventBus events before finishing.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ButtonUtils;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.location.LocationActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.adapter.PublicChannelAdapter;
import com.cyterex.kindergartenParents.myres.sharedynamic.adapter.SelectMaterialAdapter;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublicChannelBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.popup.BackDialog;
import com.cyterex.kindergartenParents.myres.sharedynamic.popup.SearchChannelPopup;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, title text changes, focus changes, layout passes (used to
 * detect the soft keyboard), the back dialog, the share checkbox and material changes. Most of
 * these callbacks are wired in initListener, and the checkbox listener is wired at the end of
 * setInitData.
 */
public class PublishDynamicActivity extends BaseActivity implements View.OnClickListener,
        PublicChannelAdapter.PublicChannelListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener,
        View.OnFocusChangeListener, BackDialog.OnBackDialogListener, CompoundButton.OnCheckedChangeListener, SelectMaterialAdapter.OnMaterialChangeListener {
    /**
     * Request code for the system overlay-permission screen opened by
     * requestAlertWindowPermission. When it returns and drawing over other apps is allowed,
     * onActivityResult sends the post.
     */
    private static final int REQUEST_PHONE_CODE = 10086;
    private Activity mActivity;
    /**
     * Configuration and editing state read from the intent in initEvent. It is null only when the
     * extra held null or was missing, and then the activity finishes. Its channelId and location
     * fields are overwritten here as the user picks a channel or a place.
     */
    private PublishBean mPublishBean;

    private View mLl_tittleBar;
    private View shareWonderfulReturnTx;
    private TextView textView_title;
    private TextView rl_send;
    private RelativeLayout rl_content;
    private EditText et_publish_content;

    private RecyclerView mSelectMaterial;
    private SelectMaterialAdapter mSelectAdapter;
    private TextView mContentCount;
    private RelativeLayout rl_location;
    private TextView tv_location;

    private CheckBox mShowBabyCheck;
    private TextView mShareText;
    private RelativeLayout rl_share2showbaby;

    private BackDialog mBackDialog;
    private ScrollView mScrollView;

    private InputMethodManager mInputManager;

    private View rl_tittle;
    private EditText et_channelName;

    /**
     * The toast and its inflated view are built lazily on the first showToast call that has text,
     * then reused for later messages.
     */
    private Toast mToast;
    private View mToastView;
    private TextView mToastText;

    private View mRootView;
    /**
     * Keyboard height in pixels, recorded by onGlobalLayout when the keyboard is first seen
     * opening.
     */
    private int mKeyboardHeight;
    /**
     * Height handed to the channel search popup, computed in jumpETChannelName when the keyboard
     * opens. It stays 0 until then, and onFocusChange skips the search while it is 0.
     */
    private int mRecyclerHeight;

    private TextView mTitleCount;
    /**
     * True while the title is over 30 characters, so dealTitleCount shows its warning toast only
     * once each time the title crosses that limit.
     */
    private boolean isMoreTitleCount;

    private SearchChannelPopup mSearchChannelPopup;

    /**
     * A result with request code REQUEST_CODE and result code RESULT_CODE carries more picked
     * materials, which onActivityResult appends to the list.
     */
    private final int RESULT_CODE = 101;
    private final int REQUEST_CODE = 1;
    /**
     * Request code for LocationActivity; the chosen place comes back through onActivityResult.
     */
    private static int REQUEST_LOCATION = 100;
    private final int FINISH_CODE = 0;

    private ActivityMaterialBean activityMaterialBean;
    /**
     * Static and public, so the list outlives any one activity object and other classes can reach
     * it. initActivity clears it before loading, onDestroy clears it again, and initEvent may
     * replace it with the list carried in the intent rather than merging the two.
     */
    public static List<ActivityMaterialBean> activityMaterialBeanList = new ArrayList<>();

    /**
     * Parallel arrays filled by dealMaterials and saveNativePath. Index i matches the i-th entry
     * of activityMaterialBeanList. They stay null when there are no materials and are passed as
     * they are to the create and edit requests.
     */
    private String[] materialIds;
    private long[] duration;
    private int[] widths;
    private int[] heights;
    /**
     * Lets addQuestion append the question mark only once.
     */
    private boolean isFirst = true;

    private String fromActivity = "";
    /**
     * Both flags use 1 for yes and 2 for no. The share checkbox sets one or the other depending on
     * shareMode, and both are sent as request parameters.
     */
    private int isShare = 1;
    private int needDefault = 1;
    private String picturePath = "";
    private String videoPath = "";
    private List<String> revealChannelIds = new ArrayList<>();

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_share_wonderful_layout;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Registers with the application-wide activity list; onDestroy removes it again.
        SysApplication.getInstance().addActivity(this);
        mActivity = this;
        mInputManager = KeyBoardUtils.getInputMethodManager(mActivity);

        // The list is static, so it may still hold entries from an earlier instance. Clearing it
        // before initData and initEvent add to it keeps old materials from reappearing in the
        // grid.
        if (activityMaterialBeanList != null) activityMaterialBeanList.clear();

        // The order matters. initView creates mSelectAdapter, which setAdapter in initEvent needs.
        // initEvent loads mPublishBean, which setInitData needs and checks for null.
        initView();
        initData();
        initListener();
        initEvent();
        setInitData();
    }

    private void initView() {
        mRootView = findViewById(R.id.activity_share_wonderful_layout_root);
        mScrollView = (ScrollView) findViewById(R.id.activity_public_scroll);

        mLl_tittleBar = findViewById(R.id.myfans_tittlebar);
        shareWonderfulReturnTx = findViewById(R.id.share_wonderful_return);
        textView_title = (TextView) findViewById(R.id.share_wonderful_title);
        rl_send = (TextView) findViewById(R.id.share_rl_send);

        rl_content = (RelativeLayout) findViewById(R.id.publish_rl_content);
        et_publish_content = (EditText) findViewById(R.id.publish_et_content);

        mSelectMaterial = (RecyclerView) findViewById(R.id.activity_publish_dynamic_select_material);
        // Lays the picked materials out four per row.
        mSelectMaterial.setLayoutManager(new GridLayoutManager(mActivity, 4));
        mSelectAdapter = new SelectMaterialAdapter(this);
        mSelectMaterial.setAdapter(mSelectAdapter);

        mContentCount = (TextView) findViewById(R.id.publish_content_count);
        rl_location = (RelativeLayout) findViewById(R.id.publish_rl_location);
        tv_location = (TextView) findViewById(R.id.public_tv_location_value);

        rl_tittle = findViewById(R.id.publish_rl_tittle);
        et_channelName = (EditText) findViewById(R.id.publish_et_channelName);
        mTitleCount = (TextView) findViewById(R.id.publish_name_count);
        mShowBabyCheck = (CheckBox) findViewById(R.id.cb_add_view_item);

        mShareText = (TextView) findViewById(R.id.publish_share_text);
        rl_share2showbaby = (RelativeLayout) findViewById(R.id.publish_rl_share2showbaby);

        // The anonymous subclass supplies the popup's hideKeyBoard step, hiding the soft keyboard
        // attached to the title field.
        mSearchChannelPopup = new SearchChannelPopup(this, rl_tittle) {
            @Override
            protected void hideKeyBoard() {
                KeyBoardUtils.hideSoftInput(PublishDynamicActivity.this.et_channelName,
                        PublishDynamicActivity.this.mInputManager);
            }
        };
    }

    private void initData() {
        Intent intent = getIntent();
        // Materials chosen in the picker arrive as a serializable UploadBean list under this key.
        // Each one is copied into an ActivityMaterialBean with fromType 2, which saveNativePath
        // later treats as a local file it must measure.
        if (intent.hasExtra("selectedMaterils")) {
            // This one-slot array is replaced by dealMaterials before any request uses it.
            duration = new long[1];

            List<UploadBean> uploadBeanList = (List<UploadBean>) intent.getSerializableExtra("selectedMaterils");
            LogUtil.Log_D("9527", "选择器上传素材集合的长度：" + uploadBeanList.size());
            for (int i = 0; i < uploadBeanList.size(); i++) {
                UploadBean uploadBean = uploadBeanList.get(i);
                activityMaterialBean = new ActivityMaterialBean();
                activityMaterialBean.setFromType(2);
                activityMaterialBean.setFilePath(uploadBean.getFilePath());
                activityMaterialBean.setType(uploadBean.getType());
                activityMaterialBean.setRemotePath(uploadBean.getRemotePath());
                activityMaterialBean.setStatus(uploadBean.getStatus());
                activityMaterialBean.setUpdateTime(uploadBean.getUpdateTime());
                activityMaterialBeanList.add(activityMaterialBean);
            }
            LogUtil.Log_D("9527", "发布界面上传素材集合的长度：" + activityMaterialBeanList.size());
        }
        revealChannelIds.clear();
    }

    private void initListener() {
        shareWonderfulReturnTx.setOnClickListener(this);
        rl_send.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        et_channelName.setOnClickListener(this);
        et_channelName.addTextChangedListener(this);
        et_channelName.setOnFocusChangeListener(this);
        // Returning true for Enter consumes that key event, so it never reaches the title field.
        et_channelName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        // When a PublishBean is present, setInitData later replaces this listener with one that
        // only shows or hides the content counter.
        et_publish_content.setOnFocusChangeListener(this);
        mSelectAdapter.setOnMaterialChangeListener(this);
        // While the keyboard is open and the title has focus, the scroll view's touches are
        // consumed, so it does not scroll under the channel popup.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isKeyBoardOpen && et_channelName.hasFocus();
            }
        });

        mSearchChannelPopup.setPublicChannelListener(this);
        // Each layout pass of the window runs onGlobalLayout, which is how keyboard opening and
        // closing is detected; onDestroy removes this listener.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void initEvent() {
        Intent intent = getIntent();
        // The PublishBean extra is required: a missing extra and a null value both finish the
        // screen.
        if (intent.hasExtra("PublishBean")) {
            mPublishBean = (PublishBean) intent.getSerializableExtra("PublishBean");
            if (mPublishBean == null) {
                finishAnim();
                return;
            }
            // When a list extra is present, it replaces the static list object outright, so
            // anything added earlier in initData is no longer shown.
            if (intent.hasExtra("fromActivity")) {
                fromActivity = intent.getStringExtra("fromActivity");
                if (intent.hasExtra("activityMaterialBeanList")) {
                    activityMaterialBeanList = intent.getParcelableArrayListExtra("activityMaterialBeanList");

                }
            }
            // The camera path adds a single material with status 0: a photo (type 2) when
            // picturePath is set, otherwise a video (type 1) when videoPath is set. If both are
            // given, the photo wins.
            if (intent.hasExtra("from")) {
                String from = intent.getStringExtra("from");
                if (from.equals("JCameraActivity")) {
                    fromActivity = intent.getStringExtra("from");
                    if (intent.hasExtra("picturePath")) {
                        picturePath = getIntent().getStringExtra("picturePath");
                        LogUtil.Log_D("43994399", "接收到JC传来的照片路径：" + picturePath);
                    }
                    if (intent.hasExtra("videoPath")) {
                        videoPath = getIntent().getStringExtra("videoPath");
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        try {
                            retr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtil.Log_D("43994399", "接收到JC传来的视频路径：" + videoPath);
                    }
                    if (!picturePath.isEmpty()) {
                        activityMaterialBean = new ActivityMaterialBean();
                        activityMaterialBean.setFromType(2);
                        activityMaterialBean.setFilePath(picturePath);
                        activityMaterialBean.setType(2);
                        activityMaterialBean.setStatus(0);
                        activityMaterialBeanList.add(activityMaterialBean);

                    } else {
                        if (! videoPath.isEmpty()) {
                            activityMaterialBean = new ActivityMaterialBean();
                            activityMaterialBean.setFromType(2);
                            activityMaterialBean.setFilePath(videoPath);
                            activityMaterialBean.setType(1);
                            activityMaterialBean.setStatus(0);
                            activityMaterialBeanList.add(activityMaterialBean);
                        }
                    }
                }
            }
            // Hands the current list to the grid together with materialMode.
            setAdapter();
        } else {
            finishAnim();
        }
    }

    private void setInitData() {
        // If the bean is missing, initEvent has already asked the activity to finish, so no views
        // are filled.
        if (mPublishBean == null) {
            return;
        }
        textView_title.setText(mPublishBean.getNavigationTitle());

        rl_tittle.setVisibility(mPublishBean.isShowTitle ? View.VISIBLE : View.GONE);
        // Filling the title through setTextNoListener avoids onTextChanged, which would clear the
        // bean's channelId and start a channel search.
        setTextNoListener(mPublishBean.getChannelName());
        et_channelName.setHint(mPublishBean.getHintTitle());
        // Runs once here so the counter matches a prefilled title.
        dealTitleCount();

        mSearchChannelPopup.setEditType(mPublishBean.editType);
        mSearchChannelPopup.setShowEnable(mPublishBean.isShowTitlePopup);

        // This replaces the listener set in initListener, so focus changes of the content field no
        // longer reach onFocusChange after this point.
        et_publish_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mContentCount.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        // Every edit of the content recounts the remaining characters and recolors the send
        // button.
        et_publish_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                dealContentCount();
                setSendEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The text is set after the watcher is attached, so the counter and the send color already
        // reflect prefilled content.
        et_publish_content.setText(mPublishBean.getMsgContent());
        et_publish_content.setHint(mPublishBean.getHintContent());
        et_publish_content.setMinLines(mPublishBean.minContentLines);

        mSelectMaterial.setVisibility(mPublishBean.selectMaterial ? View.VISIBLE : View.GONE);

        dealContentMarginTop();
        // contentShowMode 1 hides the text field and strips the background and padding of its
        // container.
        if (mPublishBean.contentShowMode == 1) {
            et_publish_content.setVisibility(View.GONE);

            View parent = (View) et_publish_content.getParent();
            parent.setBackgroundColor(0);
            parent.setPadding(0, 0, 0, 0);
        }

        //是否显示拓展栏-定位弹层
        rl_location.setVisibility(mPublishBean.isShowLocation ? View.VISIBLE : View.GONE);
        tv_location.setText(mPublishBean.getLocation());

        rl_share2showbaby.setVisibility(mPublishBean.isShowCheckShare ? View.VISIBLE : View.GONE);
        // shareMode 3 keeps both flags at 1 and ignores the checkbox. Mode 0 makes the checkbox
        // control isShare and locks it checked when the bean already has a channel id. Every other
        // mode goes through setCheck, which changes needDefault only for modes 1 and 2.
        if (mPublishBean.shareMode == 3) {
            isShare = 1;
            needDefault = 1;
        }else if (mPublishBean.shareMode == 0){
            mShareText.setText("分享到溜娃");
            needDefault = 1;
            // 已有频道时锁定为选中
            if (!mPublishBean.isHasChannelId()) {
                unLockCheckBox();
                setCheck(mPublishBean.defaultShare);
            }else {
                lockCheckBox();
                setCheck(true);
            }
        }else { // 记录到成长
            mShareText.setText("记录到" + User.userNick + "的成长");
            isShare = 1;
            setCheck(mPublishBean.defaultShare);
        }
        // The listener is attached after the initial setCheck, so setting the starting state does
        // not fire a report.
        mShowBabyCheck.setOnCheckedChangeListener(this);
    }

    private void setAdapter() {
        mSelectAdapter.setDataList(activityMaterialBeanList, mPublishBean.materialMode);
    }

    /**
     * Runs all checks with toasts, prepares the materials, then creates or edits depending on
     * whether the bean carries a message id.
     */
    private void clickOk() {
        // 选项可见时以勾选状态为准
        if (mPublishBean.shareMode == 0) {
            // When the checkbox is hidden, the flags keep the values set in setInitData.
            if (mShowBabyCheck.isShown()) {
                isShare = mShowBabyCheck.isChecked() ? 1 : 2;
            }
        } else {
            if (mShowBabyCheck.isShown()) {
                needDefault = mShowBabyCheck.isChecked() ? 1 : 2;
            }
        }
        // The checks run in order and stop at the first failure, and each one shows its own toast
        // because isToast is true.
        if (!checkTitle(true)) {
            return;
        }
        if (!checkContent(true)) {
            return;
        }
        if (!checkUpdate(true)) {
            return;
        }
        // Materials are registered first so that materialIds and the size and duration arrays are
        // ready for the request.
        dealMaterials();
        if (!mPublishBean.isHasMsgId()) {
            createMessage();
        } else {
            editMessage();
        }
    }

    /**
     * Clears the values of an earlier send first; with no materials they stay null.
     */
    private void dealMaterials() {
        materialIds = null;
        duration = null;
        widths = null;
        heights = null;
        if (activityMaterialBeanList == null) return;
        if (activityMaterialBeanList.size() == 0) return;

        // The service is built over the same list. saveNativePath later reads materialIds by list
        // position, so the ids it returns are used in list order.
        UploadMaterialService uploadMaterialService = new UploadMaterialService(this, activityMaterialBeanList);
        List<String> materialId = null;
        if (activityMaterialBeanList.size() > 0) {
            materialId = uploadMaterialService.addNewBeanList(activityMaterialBeanList);
        }

        if (materialId != null && materialId.size() != 0) {
            materialIds = new String[materialId.size()];
            for (int i = 0; i < materialId.size(); i++) {
                // A null id becomes an empty string so the array has no null slots.
                materialIds[i] = materialId.get(i) == null ? "" : materialId.get(i);
            }
        }
        saveNativePath();
    }

    private void requestAlertWindowPermission() {
        // Opens the system screen where the user can allow this package to draw over other apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_PHONE_CODE);
    }

    /**
     * On Android M and later, Settings.canDrawOverlays is called through reflection. Below M, or
     * if any exception is thrown, the method reports true.
     */
    private boolean commonROMPermissionCheck(Context context) {
        Boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
     * 锁定溜娃checkBox，设置为不可操作状态，表示始终选中
     */
    private void lockCheckBox() {
        mShowBabyCheck.setEnabled(false);
    }

    /**
     * 解锁，可进行操作
     */
    private void unLockCheckBox() {
        mShowBabyCheck.setEnabled(true);
    }

    private void setTextNoListener(String channelName) {
        // Detaching the watcher keeps this programmatic change from clearing the chosen channel id
        // or opening the search popup. setSendEnable is then called by hand because the watcher
        // did not run.
        et_channelName.removeTextChangedListener(this);
        et_channelName.setText(channelName);
        et_channelName.addTextChangedListener(this);
        setSendEnable();
    }

    private void setCheck(boolean check) {
        // Mode 0 maps the check to isShare, modes 1 and 2 map it to needDefault, and other modes
        // change neither flag. The flags are set before setChecked, whose listener only reports
        // the click.
        if (mPublishBean.shareMode == 0) {
            isShare = check ? 1 : 2;
        }
        if (mPublishBean.shareMode == 1 || mPublishBean.shareMode == 2) {
            needDefault = check ? 1 : 2;
        }
        mShowBabyCheck.setChecked(check);
    }

    private void saveNativePath() {
        int[] bitmapSize;
        // The arrays are sized to the whole list, so entries that are skipped or not measured keep
        // 0 in their slots.
        duration = new long[activityMaterialBeanList.size()];
        widths = new int[activityMaterialBeanList.size()];
        heights = new int[activityMaterialBeanList.size()];

        for (int i = 0; i < activityMaterialBeanList.size(); i++) {
            ActivityMaterialBean activityMaterialBean = activityMaterialBeanList.get(i);
            if (activityMaterialBean == null) continue;
            // Materials picked locally (fromType 2) are measured here. Photos (type 2) get their
            // width and height, and types 1 and 3 get their play time. Other types leave their slots at 0.
            if (activityMaterialBean.getFromType() != null && activityMaterialBean.getFromType() == 2) {
                ImageLoaderUtils.getInstance().saveNativePath(materialIds[i], activityMaterialBean.getFilePath());
                if (activityMaterialBean.getType() != null && activityMaterialBean.getType() == 2) { // 照片
                    bitmapSize = getBitmapSize(activityMaterialBean.getFilePath());
                    widths[i] = bitmapSize[0];
                    heights[i] = bitmapSize[1];
                }
                if (activityMaterialBean.getType() != null
                        && (activityMaterialBean.getType() == 1 || activityMaterialBean.getType() == 3)) {
                    duration[i] = getMediaTime(activityMaterialBean.getFilePath());
                }
            }

            // Materials with fromType 1 already carry their duration, width and height, so those
            // values are copied without reading the file.
            if (activityMaterialBean.getFromType() != null && activityMaterialBean.getFromType() == 1) {
                ImageLoaderUtils.getInstance().saveNativePath(materialIds[i], activityMaterialBean.getFilePath());
                duration[i] = activityMaterialBean.getDuration();
                widths[i] = activityMaterialBean.getWidth();
                heights[i] = activityMaterialBean.getHeight();
            }
        }

    }

    /**
     * Returns width and height in pixels, or {0, 0} when the file cannot be decoded. For example,
     * a 4000×3000 photo gives {4000, 3000}.
     */
    private int[] getBitmapSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the bounds, so the reported size is the image's real size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new int[]{0, 0};
        }
        LogUtil.Log_D("getBitmapSize", "getBitmapSize"
                + "  width: " + options.outWidth
                + "  height: " + options.outHeight
        );
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Prepares a MediaPlayer on the file synchronously and returns the duration in milliseconds
     * that it reports. Any error while loading gives 0, and the player is released in every case.
     */
    private long getMediaTime(String file) {
        try {
            int timeDuration = 0;
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(file);
                player.prepare();
                timeDuration = player.getDuration();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            } finally {
                player.release();
            }
            return timeDuration;
        } catch (Throwable localThrowable) {
            throw localThrowable;
        }
    }

    private boolean checkTitle(boolean isToast) {
        // A title that is empty or only whitespace fails, and so does one longer than 30
        // characters. The prompt is worded as a question when editType is 7. setSendEnable calls
        // this with isToast false, which only tests.
        String title = et_channelName.getText().toString();
        if (TextUtils.isEmpty(title) || title.trim().length() == 0) {
            showToast(isToast, mPublishBean.editType == 7 ? "请输入问题" : "请输入标题");
            return false;
        }
        if (title.length() > 30) {
            showToast(isToast, "标题太长");
            return false;
        }
        return true;
    }

    private boolean checkContent(boolean isToast) {
        String content = et_publish_content.getText().toString();
//        contentMode: 0 不校验，1 内容不少于100个字，2 内容不能为空，3 内容和素材不能同时为空
        if (mPublishBean.contentMode == 0) {
            return true;
        }
        // Content counts as empty when it is blank or only whitespace. Mode 1 measures the
        // untrimmed length, so 100 characters with spaces inside pass while 100 spaces do not.
        boolean isEmpty;
        if (content == null || "".equals(content) || content.trim().length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if (mPublishBean.contentMode == 1) {
            // Example: 99 characters fail with the at-least-100 toast, and exactly 100 pass.
            if (!isEmpty && content.length() >= 100) {

            } else {
                showToast(isToast, "内容至少有100个字");
                return false;
            }
        } else if (mPublishBean.contentMode == 2) {
            if (isEmpty) {
                showToast(isToast, "内容不能为空");
                return false;
            }
        } else if (mPublishBean.contentMode == 3) {
            // Mode 3 passes as long as there is either some text or at least one material in the
            // grid.
            if (isEmpty && mSelectAdapter.isDataEmpty()) {
                showToast(isToast, "至少要有一个素材被选择或者内容不能为空");
                return false;
            }
        } else {
            showToast(isToast, "发布失败");
            return false;
        }
        return true;
    }

    private boolean checkUpdate(boolean isToast) {
        String titleOri = mPublishBean.getChannelName();
        String titleNew = et_channelName.getText().toString();

        String contentOri = mPublishBean.getMsgContent();
        String contentNew = et_publish_content.getText().toString();
        if (titleOri.equals(titleNew)) {
            contentOri.equals(contentNew);
        }
        return true;
    }

    /**
     * Fires refresh events after a create. shareMode 3 sends a class event with the new ids.
     * needDefault 1 refreshes the grow list, plus either a no-channel event carrying msgId when
     * channelId is 0 or a channel-detail refresh. isShare 1 in modes 0 or 1, when the bean has no
     * channel id, triggers a refresh with the new ids. isShare 1 also always posts a
     * channel-detail refresh with detailId.
     */
    private void sendEventBus(long detailId, long channelId, long msgId) {
        if (mPublishBean.shareMode == 3) {
            EventBus.getDefault().post(new ClassMsgEvent(channelId, detailId, "notifyInsertClassItem"));
        }

        if (1 == needDefault) {
            EventBus.getDefault().post(new MessageEvent("GrowFragment.refreshList"));    //精选列表
            if (0 == channelId) {
                MessageEvent messageEvent = new MessageEvent("ChannelDetailActivity.refreshNoChannelId");
                messageEvent.setMsgId(String.valueOf(msgId));
                EventBus.getDefault().post(messageEvent);
            } else {
                EventBus.getDefault().post(new MessageEvent("ChannelDetailActivtiy.refreshList"));
            }
        }

        if (1 == isShare && (mPublishBean.shareMode == 0 || mPublishBean.shareMode == 1)) {
            if (TextUtils.isEmpty(mPublishBean.channelId) || "".equals(mPublishBean.channelId)) {
                MessageEvent messageEvent = new MessageEvent("notifyShowBabyFragmentRefresh");
                messageEvent.setDetailId(String.valueOf(detailId));
                messageEvent.setChannelId(String.valueOf(channelId));
                EventBus.getDefault().post(messageEvent);
            }
        }

        if (1 == isShare) {
            MessageEvent messageEvent = new MessageEvent("notifyChannelDetailRefresh");
            messageEvent.setDetailId(String.valueOf(detailId));
            EventBus.getDefault().post(messageEvent);
        }
    }

    private void sendUpdateEventBus() {
        // Called after a successful edit; the message id comes from the bean because an edit
        // returns none.
        MessageEvent m = new MessageEvent("GrowFragment.refreshDetail");
        m.setMsgId(mPublishBean.getMsgId());
        EventBus.getDefault().post(m);

        if (isShare == 1) {
            if (mPublishBean.isHasChannelId()) {
                MessageEvent eventBus = new MessageEvent("showBabyFragmentSingle");
                eventBus.setMsgId(mPublishBean.getMsgId());
                EventBus.getDefault().post(eventBus);
            } else {
                MessageEvent eventBus = new MessageEvent("notifyShowBabyFragmentRefresh");
                EventBus.getDefault().post(eventBus);
            }
        }

        // Fires when sharing is on or the post already belongs to a channel.
        if (1 == isShare || mPublishBean.isHasChannelId()) {
            MessageEvent messageEvent = new MessageEvent("notifyShowBabyFragmentSingleRefresh");
            messageEvent.setMsgId(mPublishBean.getMsgId());
            EventBus.getDefault().post(messageEvent);
        }
    }

    private void goBack() {
        // The dialog is built once, titled for cancelling an edit or a new post depending on
        // whether the bean has a message id. Its confirm button reaches onConfirm, which finishes
        // the screen.
        if (mBackDialog == null) {
            mBackDialog = new BackDialog(this);
            mBackDialog.setTitle(mPublishBean.isHasMsgId() ? "确定取消修改吗？" : "确定取消发布吗？");
            mBackDialog.setOnBackDialogListener(this);
        }

        // The dialog appears when there is unsaved input: a non-empty title (only when the title
        // row is shown), non-empty content, or at least one material. Otherwise the screen closes
        // without asking.
        if (mPublishBean.isShowTitle && et_channelName != null
                && !"".equals(et_channelName.getText().toString())) {
            mBackDialog.show();
            return;
        }
        if (et_publish_content != null
                && !"".equals(et_publish_content.getText().toString())) {
            mBackDialog.show();
            return;
        }
        if (mSelectAdapter != null && !mSelectAdapter.isDataEmpty()) {
            mBackDialog.show();
            return;
        }
        finishAnim();
    }

    /**
     * Colors the send text as active only when every check passes quietly. The button stays
     * clickable either way, since clickOk runs the checks again with toasts.
     */
    private void setSendEnable() {
        boolean isEnable = checkTitle(false) && checkContent(false) && checkUpdate(false);
        int focusColor = getResources().getColor(R.color.version_9_color_focus);
        int defaultColor = getResources().getColor(R.color.version_9_color_text_2);
        rl_send.setTextColor(isEnable ? focusColor : defaultColor);
    }

    private void dealTitleCount() {
        // Only titleMode 1 shows a counter. Example: a 32-character title shows a red "32" over 30
        // and fires the warning toast once. Typing a 33rd character shows no second toast, and
        // going back to 30 or fewer resets the warning.
        if (mPublishBean.titleMode != 1) {
            return;
        }
        String title = et_channelName.getText().toString();
        int titlelenth = title == null ? 0 : title.length();

        mTitleCount.setVisibility(titlelenth > 30 ? View.VISIBLE : View.GONE);
        mTitleCount.setText(Html.fromHtml(String.format("<font color='#FF0000'>%d</font>/%d", titlelenth, 30)));

        if (titlelenth <= 30) {
            isMoreTitleCount = false;
        } else if (!isMoreTitleCount) {
            isMoreTitleCount = true;
            UI.showToast(this, "标题已经超过30个字");
        }
    }

    private void dealContentCount() {
        // Only contentMode 1 shows how many characters are still missing. Example: 37 characters
        // display 63 still needed, blank text displays 100, and 100 or more clears the label.
        if (mPublishBean.contentMode != 1) {
            return;
        }
        String content = et_publish_content.getText().toString();
        content = content == null ? "" : content;
        int contentLength = content.length();
        if (content.trim().length() == 0) {
            mContentCount.setText("还差100个字");
        } else if (contentLength < 100) {
            mContentCount.setText(String.format("还差%d个字", 100 - contentLength));
        } else {
            mContentCount.setText("");
        }
    }

    private void dealCreateSuccess(long cid, long detailId) {
        // What follows a successful create depends on shareMode. Mode 0 shows a success toast.
        // Mode 1 opens the channel detail screen with the returned ids. Mode 2 shows a toast only
        // when answering a question (editType 7). Mode 3 shows a plain success toast.
        if (mPublishBean.shareMode == 0) {
            UI.showToast(this, Contents.PUSH_SUCCESS);
        } else if (mPublishBean.shareMode == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("channelId", "" + cid);
            bundle.putString("detailId", "" + detailId);
            bundle.putString("fromAct", "PublishDynamicActivity");
            Common.locationActivity(this, ChannelDetailActivity.class, bundle);
        } else if (mPublishBean.shareMode == 2) {
            if (mPublishBean.editType == 7) {
                UI.showToast(this, "回答问题成功");
            }
        } else if (mPublishBean.shareMode == 3) {
            UI.showToast("发布成功");
        }
    }

    private void showToast(boolean isToast, String content) {
        // Does nothing when isToast is false or the text is empty. The custom view is inflated
        // only once, centered and shifted down by 30dp.
        if (isToast && !TextUtils.isEmpty(content)) {
            if (mToastText == null) {
                mToast = new Toast(this);
                mToast.setGravity(Gravity.CENTER, 0, Common.dp2px(30));

                mToastView = LayoutInflater.from(this).inflate(R.layout.view_toast_publish, null);
                mToast.setView(mToastView);

                mToastText = (TextView) mToastView.findViewById(R.id.view_toast_publish_text);
            }
            mToastText.setText(content == null ? "" : content);
            mToast.show();
        }
    }

    /**
     * 显示标题且为提问时，缩小内容区的上边距
     */
    private void dealContentMarginTop() {
        if (mPublishBean.isShowTitle
                && (mPublishBean.editType == 7)) {
            ViewGroup.MarginLayoutParams contentLayoutParams = (ViewGroup.MarginLayoutParams) rl_content.getLayoutParams();
            contentLayoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.publish_content_min_top_margin);
            rl_content.setLayoutParams(contentLayoutParams);
        }
    }
    /**
     * Top offset for the channel popup: 8dp, plus the small content margin for questions (editType
     * 7) or another 8dp otherwise. If dp2px(8) were 24px, a non-question would get 48px.
     */
    private int getMarginTop() {
        int marginTop = Common.dp2px(8);
        if ((mPublishBean.editType == 7)) {
            marginTop += getResources().getDimensionPixelOffset(R.dimen.publish_content_min_top_margin);
        } else {
            marginTop += marginTop;
        }
        return marginTop;
    }

    private void addQuestion(CharSequence showChars) {
        // For questions (editType 7) a full-width question mark is appended the first time, unless
        // the title already ends with one. In shareMode 2, when editing an existing message, it
        // returns before isFirst is cleared. Example: text "abc" becomes "abc？" with the cursor
        // placed before the mark.
        if (showChars != null && mPublishBean.editType == 7 && isFirst) {
            if (mPublishBean.shareMode == 2 && mPublishBean.isHasMsgId()) {
                return;
            }
            isFirst = false;
            if (showChars.charAt(showChars.length() - 1) == '？') {
                return;
            }
            et_channelName.setText(showChars.toString() + "？");
            et_channelName.setSelection(showChars.length());
        }
    }

    private void createMessage() {
        // The title goes out as a one-element array, and the content is trimmed before sending.
        String[] channelIds = mPublishBean.getChannelIds();
        String[] tittles = new String[]{et_channelName.getText().toString()};
        String contentNew = et_publish_content.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("isShare", String.valueOf(isShare));
        params.put("needDefault", String.valueOf(needDefault));
        params.put("location", mPublishBean.getLocation());
        params.put("msgContent", contentNew);

        String[] channelType = null;
        // Class posts (shareMode 3) use source "6" and send the channel type. Other modes send
        // source "1" for mode 0 and "2" for every other mode.
        if (mPublishBean.shareMode == 3) {
            params.put("source", "6");
            channelType = new String[]{String.valueOf(mPublishBean.channelType)};
            if (mPublishBean.editType == 1 && mPublishBean.channelType == 1) {
                // The field is changed as well as the parameter, so sendEventBus later sees
                // needDefault 2 and skips the grow-list refresh.
                needDefault = 2;
                params.put("needDefault", "2");

                // 无素材且无文字时使用占位内容
                if ((materialIds == null || materialIds.length == 0) && TextUtils.isEmpty(contentNew)) {
                    params.put("msgContent", "大家快来一起讨论一下吧。");
                }
            }
        } else {
            params.put("source", mPublishBean.shareMode == 0 ? "1" : "2");
        }

        // The loading indicator opened here is closed by both the success and the error callback.
        showLoading();
        ChannelCGI.createMessage(
                params, materialIds, duration, widths, heights, channelIds, tittles,
                new String[]{String.valueOf(mPublishBean.emojiType)},
                new int[]{mPublishBean.editType},
                channelType,
                createMessageSuccessListener(),
                createMessageErrorListener()
        );
    }

    private Callback<JSONObject> createMessageSuccessListener() {
        // An errCode of 0 counts as success. channelId, msgId and the first detailId are read with
        // 0 as the default. Class posts (mode 3) still need addDetailToChannel before finishing,
        // while other modes finish here. Loading closes in finally, even before that second
        // request returns.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    if (data.has("errCode") && data.getInt("errCode") == 0) {
                        long msgId = 0;
                        long detailId = 0;
                        long channelId = 0;
                        if (data.has("data")) {
                            JSONObject jData = data.getJSONObject("data");
                            channelId = jData.optLong("channelId", 0);
                            msgId = jData.optLong("msgId", 0);
                            JSONArray detailIds = jData.optJSONArray("detailIds");
                            if (detailIds != null && detailIds.length() > 0) {
                                detailId = detailIds.optLong(0, 0);
                            }
                        }
                        if (mPublishBean.shareMode == 3) {
                            addDetailToChannel(channelId, detailId, msgId);
                        } else {
                            dealCreateSuccess(channelId, detailId);
                            sendEventBus(detailId, channelId, msgId);
                            finishAnim();
                        }
                    } else {
                        UI.showToast(PublishDynamicActivity.this, Contents.PUSH_FAIL);
                    }
                } catch (JSONException e) {
                    UI.showToast(PublishDynamicActivity.this, Contents.PUSH_FAIL);
                } finally {
                    closeLoading();
                }
            }
        };
    }
    private Callback<VolleyError> createMessageErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                closeLoading();
                UI.showToast(PublishDynamicActivity.this, Contents.PUSH_FAIL);
            }
        };
    }

    private void finishAnim() {
        finish();
        overridePendingTransition(R.anim.activity_out_to_up, R.anim.activity_finish_from_top);
    }

    /**
     * Sends one-element lists built from the bean's toChannelId, the channelId returned by the
     * create call, and the constant "3".
     */
    public void addDetailToChannel(final long channelId, final long detailId, final long msgId) {
        String[] channel2Ids = new String[]{mPublishBean.toChannelId};
        String[] detailIds = new String[]{channelId + ""};
        String[] cids = new String[]{"3"};
        ChannelCGI.addDetailToChannel(Arrays.asList(channel2Ids), Arrays.asList(detailIds), Arrays.asList(cids),
                addDetailToChannelSuccess(channelId, detailId, msgId),
                addDetailToChannelError()
        );
    }

    private Callback<JSONObject> addDetailToChannelSuccess(final long channelId,
                                                           final long detailId, final long msgId) {
        // On success it runs the same toast, events and finish as the other modes. On any other
        // errCode, a missing one included, it shows a failure toast and the screen stays open.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                if (data.optInt("errCode", -1) == 0) {
                    dealCreateSuccess(channelId, detailId);
                    sendEventBus(detailId, channelId, msgId);
                    finishAnim();
                } else {
                    UI.showToast("发布失败");
                }
            }
        };
    }

    private Callback<VolleyError> addDetailToChannelError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError json) {
                UI.showToast("发布失败");
            }
        };
    }

    private void editMessage() {
        // Unlike createMessage, the edit sends the message id and type, sends isShare but not
        // needDefault, and passes the title as both a parameter and a one-element array. A null
        // materialIds becomes a null list.
        String tittle = et_channelName.getText().toString();

        Map<String, String> params = new HashMap<>();
        params.put("msgId", mPublishBean.getMsgId());
        params.put("msgTitle", tittle);
        params.put("msgContent", et_publish_content.getText().toString().trim());
        params.put("msgType", mPublishBean.getMsgType());
        params.put("isShare", String.valueOf(isShare));
        params.put("location", mPublishBean.getLocation());
        showLoading();
        MessageCGI.editMessage(
                params, mPublishBean.getChannelIds(), duration, widths, heights, new String[]{tittle},
                new String[]{String.valueOf(mPublishBean.emojiType)},
                materialIds == null ? null : Arrays.asList(materialIds),
                editMessageSuccessListener(),
                editMessageErrorListener()
        );
    }

    private Callback<JSONObject> editMessageSuccessListener() {
        // An errCode of 0 shows the modified toast, posts the update events and finishes; anything
        // else shows the failure toast. Loading closes in finally.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    if (data.has("errCode") && data.getInt("errCode") == 0) {
                        UI.showToast(PublishDynamicActivity.this, Contents.MODIFY_SUCCESS);
                        sendUpdateEventBus();
                        finishAnim();
                    } else {
                        UI.showToast(PublishDynamicActivity.this, Contents.MODIFY_FAIL);
                    }
                } catch (JSONException e) {
                    UI.showToast(PublishDynamicActivity.this, Contents.MODIFY_FAIL);
                } finally {
                    closeLoading();
                }
            }
        };
    }

    private Callback<VolleyError> editMessageErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                closeLoading();
                UI.showToast(PublishDynamicActivity.this, Contents.MODIFY_FAIL);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // Each click is reported for analytics before it is handled.
        report(view);
        switch (view.getId()) {
            case R.id.share_wonderful_return:
                goBack();
                break;
            case R.id.share_rl_send:
                // Taps closer together than 1000 ms are ignored, so one press sends only once.
                if (!ButtonUtils.isFastDoubleClick(-1, 1000)) {
                    // From Android 7.1 on, when the overlay permission is missing, the user is
                    // asked once whether to grant it to see upload progress. Yes opens the
                    // settings screen, and sending resumes in onActivityResult only if the
                    // permission was granted. No sends right away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        if (commonROMPermissionCheck(this)) {
                        } else {
                            SharedPreferences settings = getSharedPreferences("set_flowview", Context.MODE_PRIVATE);
                            boolean flag = settings.getBoolean("is_first_setting", true);
                            if (flag) {
                                UI.ConfirmOptions c = new UI.ConfirmOptions();
                                c.content = "需要打开相关权限显示上传进度吗？";
                                c.btnNoText = "不显示";
                                c.btnYesText = "打开权限";
                                c.btnYesClick = new Callback() {
                                    @Override
                                    public void run() {
                                        try {
                                            requestAlertWindowPermission();//打开权限设置
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        UI.closeConfirm();
                                    }
                                };
                                c.btnNoClick = new Callback() {
                                    @Override
                                    public void run() {
                                        try {
                                            clickOk();//发送请求
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        UI.closeConfirm();
                                    }
                                };
                                UI.showConfirm(c);
                                // The flag is written as soon as the dialog shows, so even closing
                                // it without choosing counts as having asked. Later taps go
                                // straight to clickOk.
                                settings.edit().putBoolean("is_first_setting", false).commit();
                                return;
                            }
                        }
                    }
                    clickOk();//发送请求
                }

                break;
            case R.id.publish_rl_location:
                startActivityForResult(new Intent(this, LocationActivity.class), REQUEST_LOCATION);
                break;
            case R.id.publish_et_channelName:
                // The popup opens only when the field already has focus, so the first tap just
                // focuses the title.
                if (et_channelName.hasFocus()) {
                    if (!mSearchChannelPopup.isShowing()) {
                        mSearchChannelPopup.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void report(View view) {
        // Maps view ids to analytics events; any other view is ignored.
        switch (view.getId()) {
            case R.id.publish_rl_location:
                ReportingUtils.report(this, ReportingUtils.EDIT_LOCATION_CLICK);
                break;
            case R.id.publish_et_content:
                ReportingUtils.report(this, ReportingUtils.EDIT_INPUT_CLICK);
                break;
            case R.id.publish_et_channelName:
                ReportingUtils.report(this, ReportingUtils.EDIT_TITLE_CLICK);
                break;
            case R.id.share_wonderful_return:
                ReportingUtils.report(this, ReportingUtils.EDIT_CANCEL_CLICK);
                break;
            case R.id.share_rl_send:
                ReportingUtils.report(this, ReportingUtils.EDIT_SAVE_CLICK);
                break;
            case R.id.cb_add_view_item:
                ReportingUtils.report(this, ReportingUtils.EDIT_SHARE_CLICK);
                break;
        }
    }

    @Override
    public void onSelect(PublicChannelBean publicChannelBean) {
        // For questions, picking a channel opens that channel instead of filling the title.
        // Otherwise the name is filled without the watcher, then the channel id is stored. The
        // order matters because the watcher would clear that id.
        if (mPublishBean.editType == 7) {
            Bundle bundle = new Bundle();
            bundle.putString("channelId", "" + publicChannelBean.channelId);
            Common.locationActivity(this, ChannelDetailActivity.class, bundle);
        } else {
            KeyBoardUtils.hideSoftInput(mInputManager, mRootView.getWindowToken());
            setTextNoListener(publicChannelBean.channelName);
            mPublishBean.channelId = String.valueOf(publicChannelBean.channelId);
            mSearchChannelPopup.dismiss();

            et_channelName.setSelection(et_channelName.length());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        report(buttonView);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus is reported. Events from the content field stop after the report. The
        // title losing focus closes the popup, and gaining focus runs a search only once a popup
        // height is known.
        if (hasFocus) {
            report(v);
        }
        if (v.getId() == R.id.publish_et_content) {
            return;
        }
        if (!hasFocus) {
            mSearchChannelPopup.dismiss();
        } else {
            if (!mSearchChannelPopup.isShowing() && mRecyclerHeight != 0) {
                mSearchChannelPopup.publicChannels(et_channelName.getText().toString());
            }
        }
    }

    /**
     * Tracks the keyboard state between layout passes, so each open or close is handled once.
     */
    private boolean isKeyBoardOpen = false;

    @Override
    public void onGlobalLayout() {
        // The keyboard counts as open when the hidden part of the window exceeds a third of the
        // screen. Example: a 1920px root whose visible frame ends at 1100 gives 820, which is over
        // 640, so the keyboard counts as open.
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRootView.getRootView().getHeight();
        int heightDifference = mRootView.getRootView().getHeight() - r.bottom;
        if (heightDifference > (screenHeight / 3) && !isKeyBoardOpen) {
            mKeyboardHeight = heightDifference;
            isKeyBoardOpen = true;
            jumpETChannelName(true, heightDifference);
        }
        if ((heightDifference < (screenHeight / 3)) && isKeyBoardOpen) {
            isKeyBoardOpen = false;
            jumpETChannelName(false, heightDifference);
        }
    }

    private void jumpETChannelName(boolean isOpen, int keyboardHeight) {
        // When the keyboard opens, the popup gets the space left between the title row and the
        // keyboard: root height minus keyboard, title-bar bottom, getMarginTop and the title row
        // height. A search runs only if the title has focus; any other case closes the popup.
        if (isOpen) {
            mRecyclerHeight = mRootView.getRootView().getHeight()
                    - keyboardHeight
                    - mLl_tittleBar.getBottom()
                    - getMarginTop()
                    - rl_tittle.getHeight();
            mSearchChannelPopup.setHeight(mRecyclerHeight);
        }
        if (isOpen && et_channelName.hasFocus()) {
            mSearchChannelPopup.publicChannels(et_channelName.getText().toString());
        } else {
            mSearchChannelPopup.dismiss();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any user edit drops the channel picked from the popup, searches again with the new text,
        // and updates the counter and the send color.
        mPublishBean.channelId = "";
        mSearchChannelPopup.publicChannels(s.toString());
        dealTitleCount();
        setSendEnable();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onConfirm() {
        finishAnim();
    }

    @Override
    public void onChange() {
        setSendEnable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == REQUEST_LOCATION) {
            // The bean's location changes only on a real selection, but the label is refreshed in
            // every case.
            if (resultCode == LocationActivity.LOCATION_SELECT) {
                mPublishBean.location = data.getStringExtra(LocationActivity.SELECT_PLACE);
            }

            tv_location.setText(mPublishBean.getLocation());
        } else if (requestCode == REQUEST_CODE) {
            // Picked materials are appended to the existing list, not replacing it, and the grid
            // is rebound.
            if (resultCode == RESULT_CODE) {
                List<UploadBean> uploadBeanList = (List<UploadBean>) data.getSerializableExtra("selectedMaterils");
                for (int i = 0; i < uploadBeanList.size(); i++) {
                    UploadBean uploadBean = uploadBeanList.get(i);
                    activityMaterialBean = new ActivityMaterialBean();
                    activityMaterialBean.setFromType(2);
                    activityMaterialBean.setFilePath(uploadBean.getFilePath());
                    activityMaterialBean.setType(uploadBean.getType());
                    activityMaterialBean.setRemotePath(uploadBean.getRemotePath());
                    activityMaterialBean.setStatus(uploadBean.getStatus());
                    activityMaterialBean.setUpdateTime(uploadBean.getUpdateTime());
                    activityMaterialBeanList.add(activityMaterialBean);
                }
                setAdapter();
            }
        } else if (requestCode == REQUEST_PHONE_CODE) {
            // The post is sent only if the permission was actually granted; otherwise nothing is
            // sent and the user must tap send again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    //悬浮权限已经开启
                    clickOk();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recolors the send text and redraws the grid whenever the screen comes back to the front.
        setSendEnable();
        mSelectAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is routed to goBack; repeated events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static list is cleared so the next instance starts empty. The title watcher and the
        // layout listener are detached here.
        fromActivity = "";
        if (activityMaterialBeanList != null) activityMaterialBeanList.clear();
        et_channelName.removeTextChangedListener(this);
        SysApplication.getInstance().removeActivity(this);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // On a press, if the focused view is an EditText and the touch lands outside it, both
        // fields lose focus and the keyboard is hidden. The press is still delivered normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                et_channelName.clearFocus();
                et_publish_content.clearFocus();
                KeyBoardUtils.hideSoftInput(mInputManager, v.getWindowToken());
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only for a focused EditText when the touch falls outside its bounds. The
        // comparisons are strict, so a touch exactly on an edge counts as outside. Null or
        // non-EditText views return false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取编辑框输入获取焦点时其所在位置坐标
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom ) {
                // 如果是编辑-输入的地方则不隐藏键盘-会显示光标
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
