/*
 * A greeting dialog for a parent joining a school channel. It sizes its views as fractions of the
 * screen width, then shows the channel name and welcome ranking from a school info entry. On the
 * main button it either uploads a chosen photo and then posts a greeting, or lets the user post
 * without a photo or pick one first. Picking a photo asks for storage permission and starts the
 * picker on the host Activity; setData later supplies the file and its size. A successful post
 * updates User.schoolInfos, broadcasts EventBus events, opens the channel detail screen and
 * dismisses. The dismiss listener clears the text, photo and size so the next showing starts
 * fresh.
 */
package com.cyterex.kindergartenParents.myres.common.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ButtonUtils;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.KeyBoardUtils;
import com.cyterex.kindergartenParents.utils.MPermission;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideDialog extends Dialog implements MPermission.PermissionListener
{
    private EditText mEt_comefrom;
    private LinearLayout mLl_comefrom;
    private Context context;

    private ImageView mIv_button;
    private FrameLayout mFl_bg;
    private ImageView mIv_bottom;

    private TextView mTv_close;
    private TextView mTv_title;
    private TextView mTv_num;
    private ImageView mIv_adorn;
    private ImageView mIv_heart;
    private ImageView mIv_head;
    private RelativeLayout mRl_content;
    private LinearLayout mLinearLayout;
    private InputMethodManager mInputManager;
    /**
     * Pixel width of the chosen photo, sent as the picture width of the message; set by setData
     * and reset to 0 on dismiss.
     */
    private int width;
    private int height;
    /**
     * Files to upload; null means no photo was supplied, which makes the button offer the confirm
     * choice instead of uploading.
     */
    private List<FileBean> fileList;
    /**
     * Local path of the chosen photo, stored against the uploaded materialId; setData turns null
     * into "".
     */
    private String path;
    /**
     * Full screen width in pixels, the base for every size and margin computed in initView.
     */
    private int windowWidth = 0;
    /**
     * Base top margin of the button, kept so setTwoLineTopMargin adds its offset to a fixed value
     * rather than to an already shifted margin.
     */
    private int buttonHeight = 0;
    private int bottomHeight = 0;
    /**
     * -1 means no position in User.schoolInfos was given; initData then relies on bean alone.
     */
    private int index = -1;
    private int schoolId = 0;
    private SchoolInfoBean bean;
    /**
     * Holds at most the last 20 characters of the school name; only its length is used, to choose
     * the two-line layout.
     */
    private String schoolName = "";
    private String schoolChannelName = "";
    private int ranking = 0;

    /**
     * Request code for the photo picker; the result goes to the host Activity's onActivityResult,
     * not to this dialog.
     */
    private final int REQUEST_CODE_GUIDE_SUCCESS = 0x7B;

    public GuideDialog(@NonNull Context context)
    {
        // Uses the NoTitleDialog style when no theme is passed.
        this(context, R.style.NoTitleDialog);
    }

    public GuideDialog(@NonNull Context context, @StyleRes int themeResId)
    {
        super(context, themeResId);
        // The context is later cast to Activity and BaseActivity, so it must be a BaseActivity for
        // the window sizing, loading indicator and navigation to work.
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView later calls setCanceledOnTouchOutside(true), and that later call is the one
        // that takes effect.
        setCanceledOnTouchOutside(false);
        mInputManager = KeyBoardUtils.getInputMethodManager(context);
        // initView must run first: initData writes into the views it finds and initEvent attaches
        // listeners to them.
        initView();
        initData();
        initEvent();
    }

    /**
     * Every dimension is a fraction of the screen width. For a 1080 px screen: the dialog is 942
     * px wide (1080 × 0.873 = 942.84, truncated), the head 157 px high, and the heart image 463 ×
     * 509 px.
     */
    private void initView()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_guide_dialog, null);
        setContentView(view);

        Window dialogWindow = this.getWindow();
        // An empty BitmapDrawable gives the window a transparent background, so only the inflated
        // layout's own artwork shows.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager m = ((Activity) context).getWindowManager();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display d = m.getDefaultDisplay();
        attributes.width = (int) (d.getWidth() * 0.873);
        windowWidth = d.getWidth();
        dialogWindow.setAttributes(attributes);
        setCanceledOnTouchOutside(true);

        mLinearLayout = (LinearLayout) view.findViewById(R.id.common_guide_dialog_ll);

        mIv_head = (ImageView) view.findViewById(R.id.iv_head);
        mIv_bottom = (ImageView) view.findViewById(R.id.iv_mail_bottom);
        mFl_bg = (FrameLayout) view.findViewById(R.id.fl_mail_bg);
        mRl_content = (RelativeLayout) view.findViewById(R.id.ll_mail_content);
        mIv_button = (ImageView) view.findViewById(R.id.iv_button);
        mTv_close = (TextView) view.findViewById(com.cyterex.kindergartenParents.R.id.tv_close);
        mTv_title = (TextView) view.findViewById(R.id.tv_title);
        mTv_num = (TextView) view.findViewById(R.id.tv_num);
        mIv_adorn = (ImageView) view.findViewById(R.id.iv_adorn);
        mIv_heart = (ImageView) view.findViewById(R.id.iv_heart);

        mLl_comefrom = (LinearLayout) view.findViewById(R.id.guide_dialog_ll_comefrom);
        mEt_comefrom = (EditText) view.findViewById(R.id.et_comefrom_num);

        RelativeLayout.LayoutParams lp_rl = (RelativeLayout.LayoutParams) mRl_content.getLayoutParams();
        lp_rl.setMargins((int) (windowWidth * 0.043), 0, (int) (windowWidth * 0.04074), 0);
        mRl_content.setLayoutParams(lp_rl);

        // lp_head is changed in place and never passed back through setLayoutParams; its height
        // still feeds the sums for the button, background and bottom positions.
        LinearLayout.LayoutParams lp_head = (LinearLayout.LayoutParams) mIv_head.getLayoutParams();
        lp_head.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp_head.height = (int) (windowWidth * 0.146);
        lp_head.setMargins((int) (windowWidth * 0.043), 0, (int) (windowWidth * 0.0393), 0);

        RelativeLayout.LayoutParams lp_title = (RelativeLayout.LayoutParams) mTv_title.getLayoutParams();

        RelativeLayout.LayoutParams lp_num = (RelativeLayout.LayoutParams) mTv_num.getLayoutParams();
        lp_num.topMargin = (int) (windowWidth * 0.016 * 0.4);
        mTv_num.setLayoutParams(lp_num);

        RelativeLayout.LayoutParams lp_adorn = (RelativeLayout.LayoutParams) mIv_adorn.getLayoutParams();
        lp_adorn.topMargin = (int) (windowWidth * 0.021 * 0.5);
        mIv_adorn.setLayoutParams(lp_adorn);

        ViewGroup.MarginLayoutParams lp_heart = (ViewGroup.MarginLayoutParams) mIv_heart.getLayoutParams();
        lp_heart.width = (int) (windowWidth * 0.429);
        lp_heart.height = (int) (0.429* windowWidth * 1.1);
        mIv_heart.setLayoutParams(lp_heart);

        View headView = findViewById(R.id.iv_head_parent);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) headView.getLayoutParams();
        lp.topMargin = (int) (windowWidth * 0.056 * 0.6);
        headView.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp_comefrom = (RelativeLayout.LayoutParams) mLl_comefrom.getLayoutParams();
        lp_comefrom.bottomMargin = (int) (0.17 * windowWidth);
        mLl_comefrom.setLayoutParams(lp_comefrom);

        RelativeLayout.LayoutParams lp_button = (RelativeLayout.LayoutParams) mIv_button.getLayoutParams();
        // The button sits below the stacked head, title, count, adorn and heart heights plus 0.173
        // × width; on a 1080 px screen that extra is 186 px.
        buttonHeight = lp_head.height + lp_title.height + lp_num.height + lp_adorn.height + lp_heart.height + (int) (0.173 * windowWidth);
        lp_button.topMargin = buttonHeight;

        mIv_button.setLayoutParams(lp_button);

        RelativeLayout.LayoutParams lp_close = (RelativeLayout.LayoutParams) mTv_close.getLayoutParams();
        lp_close.topMargin = (int) (windowWidth * 0.0666 * 0.8);
        mTv_close.setLayoutParams(lp_close);

        RelativeLayout.LayoutParams lp_fl_bg = (RelativeLayout.LayoutParams) mFl_bg.getLayoutParams();//背景
        // The background height uses the same stack as the button but without the title height.
        lp_fl_bg.height = lp_head.height + lp_num.height + lp_adorn.height + lp_heart.height + (int) (0.173 * windowWidth);

        RelativeLayout.LayoutParams lp_bottom = (RelativeLayout.LayoutParams) mIv_bottom.getLayoutParams();
        lp_bottom.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp_bottom.height = (int) (0.428 * windowWidth);
        // The bottom image starts 0.037 × width below the same stack (39 px on a 1080 px screen),
        // so it sits higher than the button, which is offset by 186 px.
        bottomHeight = lp_head.height + lp_title.height + lp_num.height + lp_adorn.height + lp_heart.height + (int) (0.037 * windowWidth);
        lp_bottom.topMargin = bottomHeight;
        LogUtil.Log_D("mIv_bottom_lp", " 信封高度： " + height);
        mIv_bottom.setLayoutParams(lp_bottom);
    }

    /**
     * Runs from onCreate and again from setIndex and setSchoolInfo, which may be called before the
     * dialog is created. The mLinearLayout null check then skips the view updates, and onCreate's
     * call fills them once the views exist.
     */
    private void initData()
    {
        // Nothing to show until a caller gives either an index or a bean.
        if (index == -1 && bean == null)
            return;
        // A valid index takes priority and replaces any bean set through setSchoolInfo; an
        // out-of-range index leaves bean unchanged.
        if (index >= 0 && User.schoolInfos != null && User.schoolInfos.size() > index)
            bean = User.schoolInfos.get(index);
        if (bean != null && mLinearLayout != null)
        {
            if (bean.schoolName != null)
            {
                // Keeps the tail of a long name: a 25-character name keeps characters 5 to 24.
                if (bean.schoolName.length() > 20)
                    schoolName = bean.schoolName.substring(bean.schoolName.length() - 20);
                else
                    schoolName = bean.schoolName;
            }
            if (bean.schoolChannelName != null)
                schoolChannelName = bean.schoolChannelName;
            ranking = bean.ranking;
            schoolId = bean.schoolId;

            // Names longer than 13 characters are treated as wrapping onto two lines, so the
            // button and bottom image move down.
            if (schoolName.length() > 13)
                setTwoLineTopMargin();

            mTv_title.setText(schoolChannelName);
            // Shows "Welcome, parent number N" with the ranking from the bean.
            mTv_num.setText("欢迎您 第" + ranking + "位家长");
        }
    }

    private void initEvent()
    {

        mIv_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Ignores a second tap within 1000 ms, so one tap cannot start two uploads or two
                // posts.
                if (ButtonUtils.isFastDoubleClick(-1, 1000L))
                    return;
                // The class field is required because its text goes into the greeting built by
                // createMessage.
                if (mEt_comefrom.getText().toString().isEmpty())
                {
                    UI.showToast("请填写班级信息");
                    return;
                }
                // With a photo, the loading indicator stays up until the upload fails or the
                // message request reports back.
                if (fileList != null) {
                    ((BaseActivity) context).showLoading();
                    new UploadAsyncTask().execute(fileList);
                }
                else {
                    // Without a photo, the confirm asks for one. Choosing "upload photo" runs the
                    // permission and picker path, and "just say hello" posts at once with no
                    // material.
                    UI.ConfirmOptions options = new UI.ConfirmOptions();
                    options.title = "";
                    options.content = "上传1张宝贝萌照吧~";
                    options.btnNoText = "上传萌照";
                    options.btnYesText = "直接打招呼";
                    options.btnYesClick = new Callback() {
                        public void run() {
                            ((BaseActivity)context).showLoading();
                            createMessage(null);
                            UI.closeConfirm();
                        }
                    };
                    options.btnNoClick = new Callback() {
                        public void run() {
                            try {
                                checkPermission();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            UI.closeConfirm();
                        }
                    };
                    UI.showConfirm(options, true);
                }
            }
        });

        mTv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        // Tapping the heart image also picks a photo, whatever was chosen before.
        mIv_heart.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                checkPermission();
            }
        });

        // Tapping the dialog body outside the field hides the soft keyboard.
        mLinearLayout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                KeyBoardUtils.hideSoftInput(mEt_comefrom, mInputManager);
            }
        });

        // Clears the class text, shows the default pink artwork and forgets the photo. After this,
        // fileList is null again and the button falls back to the confirm choice.
        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Reset the input and the chosen photo
                mEt_comefrom.setText("");
                if (mIv_heart != null)
                    mIv_heart.setImageResource(R.drawable.common_drawable_guide_bg_pink);
                width = 0;
                height = 0;
                fileList = null;
                path = null;
            }
        });
    }

    /**
     * Adds 0.0466 × width to the saved base margins, for example 50 px on a 1080 px screen.
     * Because it starts from the saved bases, calling it again does not push the views further
     * down.
     */
    private void setTwoLineTopMargin()
    {
        RelativeLayout.LayoutParams lp_bottom = (RelativeLayout.LayoutParams) mIv_bottom.getLayoutParams();
        lp_bottom.topMargin = bottomHeight + (int) (0.0466 * windowWidth);
        mIv_bottom.setLayoutParams(lp_bottom);

        RelativeLayout.LayoutParams lp_button = (RelativeLayout.LayoutParams) mIv_button.getLayoutParams();
        lp_button.topMargin = buttonHeight + (int) (0.0466 * windowWidth);
        mIv_button.setLayoutParams(lp_button);
    }

    /**
     * widthHeight needs at least two entries (width, then height) and data must be non-empty,
     * since only its first file is shown. The image loads asynchronously into the heart view; the
     * null check covers a call made before onCreate has found the views.
     */
    public void setData(final List<FileBean> data, final int[] widthHeight, String path)
    {
        this.width = widthHeight[0];
        this.height = widthHeight[1];
        this.fileList = data;
        this.path = path == null ? "" : path;

        Glide.with(context).load(data.get(0).getFile()).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation)
            {
                if (mIv_heart != null)
                    mIv_heart.setImageBitmap(resource);
            }
        });
    }

    /**
     * Calls initData at once, so setting the index after the dialog is shown refreshes the title
     * and count.
     */
    public void setIndex(int index) {
        this.index = index;
        initData();
    }

    public void setSchoolInfo(SchoolInfoBean schoolInfo) {
        this.bean = schoolInfo;
        initData();
    }

    private void checkPermission()
    {
        // Request code 100 only tags the request; the grant callback opens the picker whatever
        // code it receives.
        MPermission.requestPermission(
                context, this, 100, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onPermissionGrant(int requestCode, List<String> perms) {
        // Permission granted: open the picker straight away.
        chosePhoto();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms, List<String> deniedPermission) {
        UI.showToast("请开启读取存储权限");
    }

    @Override
    public void onPermissionExplain(int requestCode, List<String> perms) {
        UI.showToast("选择照片功能需要读取存储权限");
    }

    /**
     * Starts a generic content picker limited to images on the host Activity; the chosen image is
     * not read here.
     */
    private void chosePhoto() {
        Intent getAlbum = new Intent();
        getAlbum.setType("image/*");
        getAlbum.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity)context).startActivityForResult(getAlbum, REQUEST_CODE_GUIDE_SUCCESS);
    }

    /**
     * Posts one greeting to a single channel, so every array has one entry. When materialId is
     * null no material is sent, yet the width and height are still passed (0 × 0 after a dismiss).
     */
    private void createMessage(String materialId) {
        String[] channelNameList = new String[]{schoolChannelName};
        String[] typeValues = new String[]{"2"};
        String[] schoolIds = new String[]{schoolId + ""};
        int[] pictureWidthArray = new int[]{width};
        int[] pictureHeightArray = new int[]{height};
        // An empty array rather than null marks a text-only post.
        String[] materialIds = materialId == null ? new String[0] : new String[]{materialId};

        String gradeClass = "";
        if (mEt_comefrom.getText() != null)
            gradeClass = mEt_comefrom.getText().toString();
        Map<String, String> params = new HashMap();
        params.put("isShare", "1");
        params.put("needDefault", "1");
        params.put("msgContent", "大家好！我来自"+ gradeClass + "班。");
        params.put("source", "2");
        // bean must be non-null here for its schoolChannelId; this method runs from the confirm's
        // callback and from the upload task's background thread.
        ChannelCGI.createMessage(params, materialIds, null, pictureWidthArray, pictureHeightArray,
                new String[]{bean.schoolChannelId + ""}, channelNameList, new String[]{"8"}, new int[]{1}, typeValues, schoolIds,
                createMessageSuccessListener(), createMessageErrorListener(), false);
    }

    /**
     * Closes the loading indicator before parsing, so it goes away on success, on an error code
     * and on a JSON error alike.
     */
    private Callback createMessageSuccessListener() {
        return new Callback<JSONObject>() {
            public void run(JSONObject res) {
                try {
                    ((BaseActivity)context).closeLoading();
                    // Only errCode 0 counts as success. For data
                    // {"channelId":5,"msgId":9,"detailIds":[12,13]} the ids become "5", "9" and
                    // "12"; a missing data object leaves all three as "0".
                    if (res.has("errCode") && res.getInt("errCode") == 0) {
                        long channelId = 0;
                        long msgId = 0;
                        long detailId = 0;

                        if (res.has("data")) {
                            JSONObject objData = res.getJSONObject("data");
                            channelId = objData.optLong("channelId", 0);
                            msgId = objData.optLong("msgId", 0);
                            JSONArray array = objData.optJSONArray("detailIds");
                            if (array != null && array.length() > 0) {
                                detailId = array.optLong(0, 0);
                            }
                        }
                        // Marks every cached entry with this schoolId as joined ("2"), not only
                        // the one at index.
                        for (int i = 0; i < User.schoolInfos.size(); i++)
                            if (User.schoolInfos.get(i).schoolId == schoolId)
                                User.schoolInfos.get(i).hasJoinSchool = "2";
                        // Lists that show channel posts listen for these events; the second one
                        // carries the new ids and school so the receiver can refresh in guide
                        // mode.
                        EventBus.getDefault().post(new MessageEvent("GrowFragment.refreshList"));
                        MessageEvent messageEvent = new MessageEvent("notifyShowBabyFragmentRefresh");
                        messageEvent.setDetailId(String.valueOf(detailId));
                        messageEvent.setChannelId(String.valueOf(channelId));
                        messageEvent.setGuide(true);
                        messageEvent.setSchoolId(schoolId);
                        EventBus.getDefault().post(messageEvent);
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", String.valueOf(channelId));
                        bundle.putString("msgId", String.valueOf(msgId));
                        bundle.putString("detailId", String.valueOf(detailId));
                        // Opens the new message's detail screen and then closes this dialog, which
                        // also runs the reset in the dismiss listener.
                        Common.locationActivity(((Activity)context), ChannelDetailActivity.class, bundle);
                        dismiss();
                    }
                    else
                        UI.showToast(Contents.PUSH_FAIL);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    UI.showToast(Contents.PUSH_FAIL);
                }
            }
        };
    }

    /**
     * Network failure of the message request: hide the loading indicator and show the generic
     * failure text.
     */
    private Callback createMessageErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error)
            {
                ((BaseActivity)context).closeLoading();
                UI.showToast(Contents.PUSH_FAIL);
            }
        };
    }


    /**
     * Uploads the photo on a worker thread. Only when the server accepts it does the task call
     * createMessage with the returned materialId, and from then on the message callbacks handle
     * the loading indicator.
     */
    private class UploadAsyncTask extends AsyncTask<List<FileBean>, Long, String>
    {

        /**
         * Set only after a successful upload with errCode "0"; onPostExecute reports failure
         * whenever it stays false.
         */
        private boolean uploadOk = false;

        public UploadAsyncTask()
        {
        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(String r)
        {
            // On success nothing happens here, because the createMessage listeners close the
            // loading indicator and report the result.
            if (!uploadOk)
            {
                ((BaseActivity) context).closeLoading();
                UI.showToast(Contents.PUSH_FAIL);
            }
        }

        @Override
        protected String doInBackground(List<FileBean>... values)
        {
            // Progress is logged and published as a long percentage.
            HttpClientUtil.ProgressListener listener = new HttpClientUtil.ProgressListener()
            {

                @Override
                public void cumulative(long cumulative)
                {
                    LogUtil.Log_I("uplpad", String.valueOf(cumulative));
                }

                @Override
                public void progress(int precent)
                {
                    LogUtil.Log_I("uplpad", String.valueOf(precent));
                    publishProgress((long) precent);
                }
            };
            // The user name and token travel as query parameters on the upload URL.
            String url = HttpRequestUrl.UPLOAD_URL+"?userName="+User.userName+"&utoken="+User.utoken;
            try
            {
                String r = FileUpload.post(url, values[0], "utf-8", listener);
                // A null, empty or error-code-free response falls through and is returned without
                // setting uploadOk, so it is reported as a failure.
                if (r != null && !TextUtils.isEmpty(r) && r.contains("errCode"))
                {
                    JSONObject object = new JSONObject(r);
                    if (object.optString("errCode").equals("0"))
                    {
                        // Only the first upload result is used, matching the single message built
                        // by createMessage.
                        String materialId = object.getJSONArray("uploadResultList").getJSONObject(0).optString("materialId");
                        // Saves the local path under the new materialId with ImageLoaderUtils.
                        ImageLoaderUtils.getInstance().saveNativePath(materialId , path);
                        createMessage(materialId);
                        uploadOk = true;
                    }
                }
                return r;
            }
            catch (Exception e)
            {
                // Any exception, including a JSON shape other than expected, ends with null and
                // uploadOk false, so the user sees the failure toast.
                e.printStackTrace();
            }
            return null;
        }
    }

}
