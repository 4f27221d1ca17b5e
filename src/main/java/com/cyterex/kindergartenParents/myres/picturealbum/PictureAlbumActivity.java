/*
 * Lets the user pick messages, and the pictures, audio and video attached to them, from a list
 * passed in through the intent, then asks a server to build an album from that pick and opens the
 * result. onCreate builds the views, copies a filtered intent list into dataList and hands it to
 * the adapter. The three check boxes, item taps and adapter callbacks all change the selected
 * flags on the same dataList objects and the shared select_count, and the handler shows that
 * count. The next button opens a popup whose three choices each turn the adapter's list into a
 * JSONArray and POST it with Volley. A reply with errCode "0" opens a detail or web view screen
 * with the returned ids and closes this one.
 */
package com.cyterex.kindergartenParents.myres.picturealbum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.picturealbum.adapter.PictureAlbumAdapter;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @PackageName : com.cyterex.kindergartenParents.myres.picturealbum
 * @ClassName : PictureAlbumActivity
 * @Description : 制作相册
 */
public class PictureAlbumActivity extends Activity implements View.OnClickListener {

    private RelativeLayout ralreturnback;
    private RelativeLayout ral_next, ral_root;
    private RecyclerView mRecyclerview;
    private PictureAlbumAdapter mAdapter;
    private TextView tvselectnum;
    private CheckBox cb_select_pic, cb_select_my, cb_select_all;
    private Activity activity;

    private List<ThemeDetailBean.CommentBean> commentList = null;
    private JSONArray messageList = new JSONArray();
    private List<ThemeDetailBean.MaterialBean> imgMaterial = null;
    private List<ThemeDetailBean.MaterialBean> videoMaterial = null;
    private List<ThemeDetailBean.MaterialBean> audioMaterial = null;
    private List<ThemeDetailBean.MaterialBean> webMaterial = null;
    private ReentrantLock lock = new ReentrantLock(false);
    /**
     * Entries shown in the list: the intent's list after the msgType filter. Every selection path
     * sets flags on these same objects and then hands the list back to the adapter.
     */
    private List<ThemeDetailBean.ResultListEntity> dataList = new ArrayList<>();
    /**
     * Unfiltered list read from the intent extra; getDataFromTheme replaces it wholesale.
     */
    private List<ThemeDetailBean.ResultListEntity> mList = new ArrayList<>();
    /**
     * The only 'what' code the handler acts on; it makes the handler redraw the count label.
     */
    private static final int SELECT_COUNT = 4;
    /**
     * Number of selected entries shown in the label. Bulk selection resets it to zero and
     * recounts, while single taps and the adapter's per-item callback move it by one.
     */
    private int select_count;
   /**
    * Number of entries setlectAll walks, capped at 200.
    */
   private int length;
    /**
     * Created lazily on the first album request and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued album requests do not go on to start
        // screens after this one is destroyed. Nulling it lets a later request build a fresh
        // queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_NAVIGATION exists only from KitKat on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.picturealbum_layout_main);
        // Stored so that the adapter and the request callback can reach this activity instance.
        activity = this;
        // The order matters: views must exist before initData attaches the adapter, and the
        // adapter must exist before initListener registers on it and the check-box listeners call
        // into it.
        initView();
        initData();
        initListener();
        initCbListener();
    }

    private void initView() {
        ral_root = (RelativeLayout) findViewById(R.id.ral_main_root);
        tvselectnum = (TextView) findViewById(R.id.tv_select_num);
        cb_select_pic = (CheckBox) findViewById(R.id.cb_select_pic);
        cb_select_my = (CheckBox) findViewById(R.id.cb_select_my);
        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        // The view is cast to XRecyclerView but stored as a plain RecyclerView, so only base
        // RecyclerView calls are used on it.
        mRecyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        ralreturnback = (RelativeLayout) findViewById(R.id.ral_returnback);
        ral_next = (RelativeLayout) findViewById(R.id.ral_next);
        ralreturnback.setOnClickListener(this);
        ral_next.setOnClickListener(this);

    }

    /**
     * The three boxes act as mutually exclusive bulk selectors. Checking one runs setlectAll with
     * its mode (1 all, 2 own entries, 3 entries with pictures) and unchecks the other two, whose
     * listeners then fire with false.
     */
    private void initCbListener() {
        cb_select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setlectAll(mAdapter, 1);
                    cb_select_my.setChecked(false);
                    cb_select_pic.setChecked(false);
                } else {
                    // When the uncheck comes from another box being checked, that box is still
                    // checked here, so this returns early and the selection it just made survives.
                    if (cb_select_pic.isChecked() || cb_select_my.isChecked()) return;
                    // The clear path resets both entry flags and material flags, so the JSON
                    // builders find nothing selected afterwards.
                    select_count = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setSelected(false);
                        ThemeDetailBean.ResultListEntity bean = dataList.get(i);
                        if (bean.getMaterials() != null && bean.getMaterials().size() > 0) {
                            List<ThemeDetailBean.MaterialBean> mMaterialList = bean.getMaterials();
                            for (int j = 0; j < mMaterialList.size(); j++) {
                                mMaterialList.get(j).setMaterialSelected(false);
                            }
                            bean.setMaterials(mMaterialList);
                        }
                    }
                    mAdapter.setData(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                // Sent in both branches. The handler reads the select_count field itself, so arg2
                // is carried but not read.
                Message message = new Message();
                message.what = SELECT_COUNT;
                message.arg2 = select_count;
                handler.sendMessage(message);
            }
        });
        cb_select_my.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setlectAll(mAdapter, 2);
                    cb_select_all.setChecked(false);
                    cb_select_pic.setChecked(false);
                } else {
                    // Unlike the other two clear paths, this one resets only entry flags and
                    // leaves the material flags as they were.
                    if (cb_select_all.isChecked() || cb_select_pic.isChecked())
                        return;
                    select_count = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setSelected(false);
                    }
                    mAdapter.setData(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                Message message = new Message();
                message.what = SELECT_COUNT;
                message.arg2 = select_count;
                handler.sendMessage(message);
            }
        });
        cb_select_pic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    setlectAll(mAdapter, 3);
                    cb_select_my.setChecked(false);
                    cb_select_all.setChecked(false);
                } else {
                    if (cb_select_all.isChecked() || cb_select_my.isChecked())
                        return;
                    select_count = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setSelected(false);
                        ThemeDetailBean.ResultListEntity bean = dataList.get(i);
                        if (bean.getMaterials() != null && bean.getMaterials().size() > 0) {
                            List<ThemeDetailBean.MaterialBean> mMaterialList = bean.getMaterials();
                            for (int j = 0; j < mMaterialList.size(); j++) {
                                mMaterialList.get(j).setMaterialSelected(false);
                            }
                            bean.setMaterials(mMaterialList);
                        }
                    }
                    mAdapter.setData(dataList);
                    mAdapter.notifyDataSetChanged();
                }
                Message message = new Message();
                message.what = SELECT_COUNT;
                message.arg2 = select_count;
                handler.sendMessage(message);
            }
        });

    }

    private void initData() {
        LinearLayoutManager linearManager = new LinearLayoutManager(this);
        // A reversed layout puts dataList index 0 at the bottom, with later entries stacked above
        // it.
        linearManager.setReverseLayout(true);
        mRecyclerview.setLayoutManager(linearManager);
        mAdapter = new PictureAlbumAdapter(this.activity);
        // The adapter gets the still-empty list first; getDataFromTheme fills that same list and
        // then refreshes the adapter.
        mAdapter.setData(dataList);
        mRecyclerview.setAdapter(mAdapter);
        getDataFromTheme();
    }

    private void getDataFromTheme() {
        Intent intent = getIntent();
        // Without this extra, dataList stays empty and there is nothing to select.
        if (intent.hasExtra("dataList")) {
            mList = (List<ThemeDetailBean.ResultListEntity>) intent.getExtras().getSerializable("dataList");
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    ThemeDetailBean.ResultListEntity mBean = mList.get(i);
                    // msgType must be a numeric string, because Integer.valueOf parses it. For
                    // example, "12" is kept, while "40" and "55" are dropped by the test below.
                    int msgType = Integer.valueOf(mBean.getMsgType());
//                    只保留msgType小于50且不等于40的消息
                    if (msgType < 50 && msgType != 40) {
                        dataList.add(mBean);
                    }
                }
                // The refresh is posted instead of run inline, so it happens on the handler's
                // looper after the current message, which is onCreate, finishes.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.setData(dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Created with the default constructor while the activity is being built, so it runs on that
     * thread's looper. It shows the label and writes the count in parentheses, e.g. a count of 3
     * shows as "(3)".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SELECT_COUNT:
                    tvselectnum.setVisibility(View.VISIBLE);
                    tvselectnum.setText("(" + select_count + ")");
                    break;
            }
        }
    };

    private void initListener() {
        // A tap toggles a whole entry: the entry flag and every one of its material flags flip
        // together, and the count moves by one.
        mAdapter.setRecyclerViewOnItemClickListener(new PictureAlbumAdapter.RecyclerViewOnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                LogUtil.Log_I("pictureAct", "第" + position + "个");
                // position is used directly as an index into dataList.
                ThemeDetailBean.ResultListEntity mBean = dataList.get(position);
                List<ThemeDetailBean.MaterialBean> mList = mBean.getMaterials();
                if (dataList.get(position).isSelected()) {
                    select_count--;
                    LogUtil.Log_I("pictureAct", "select_count--: " + select_count);
                    Message message = new Message();
                    message.what = SELECT_COUNT;
                    message.arg2 = select_count;
                    handler.sendMessage(message);
                    dataList.get(position).setSelected(false);
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            dataList.get(position).getMaterials().get(i).setMaterialSelected(false);
                        }
                    }
                } else {
                    select_count++;
                    LogUtil.Log_I("pictureAct", "select_count++: " + select_count);
                    Message message = new Message();
                    message.what = SELECT_COUNT;
                    message.arg2 = select_count;
                    handler.sendMessage(message);
                    dataList.get(position).setSelected(true);
                    if (mList != null && mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            dataList.get(position).getMaterials().get(i).setMaterialSelected(true);
                        }
                    }
                }
                mAdapter.setData(dataList);
                mAdapter.notifyDataSetChanged();
            }

            // Returning false leaves long presses unhandled here.
            @Override
            public boolean onItemLongClickListener(View view, int position) {

                return false;
            }

            @Override
            public void onItemSelected(boolean isSelected) {
                // Only the count and the label change in this callback; no entry or material flag
                // is touched here.
                if (isSelected) {
                    select_count++;
                } else {
                    select_count--;
                }
                Message message = new Message();
                message.what = SELECT_COUNT;
                message.arg2 = select_count;
                handler.sendMessage(message);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Back finishes the screen with a slide transition; next opens the album-type popup.
        switch (v.getId()) {
            case R.id.ral_returnback:
                finish();
                overridePendingTransition(R.anim.activity_in_right,
                        R.anim.activity_out_left);
                break;
            case R.id.ral_next:
                try {
                    setDataForNext();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setDataForNext() throws JSONException {
        // The popup is anchored to the bottom of the root layout. It is shown only when the
        // adapter exists, which is true from initData onward.
        if (mAdapter != null) {
            AlbumPopuWindonw popuWindonw = new AlbumPopuWindonw(this);
            popuWindonw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popuWindonw.showAtLocation(ral_root, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Full-screen sheet with three album choices and a cancel icon. Each choice dismisses the
     * sheet, builds a payload from the current selection and calls createPicAlbum with its own
     * activityType.
     */
    public class AlbumPopuWindonw extends PopupWindow implements View.OnClickListener {
        private Activity activity;
        private View mMenuView;
        private RelativeLayout mRelativeLayout;
        private RelativeLayout ral_select_act;
        private RelativeLayout ral_select_music;
        private RelativeLayout ral_select_album;
        private ImageView iv_cancel;
        private JSONArray jsonArray;

        public AlbumPopuWindonw(Activity mActivity) {
            super(mActivity);
            this.activity = mActivity;
            // Inflated without a parent, so the popup's size comes from setWidth and setHeight
            // below.
            mMenuView = LayoutInflater.from(activity).inflate(R.layout.popu_select_act, null);
            mRelativeLayout = (RelativeLayout) mMenuView.findViewById(R.id.ral_popu_root);
            ral_select_act = (RelativeLayout) mMenuView.findViewById(R.id.ral_select_act);
            ral_select_music = (RelativeLayout) mMenuView.findViewById(R.id.ral_select_music);
            ral_select_album = (RelativeLayout) mMenuView.findViewById(R.id.ral_select_album);
            iv_cancel = (ImageView) mMenuView.findViewById(R.id.iv_cancel);
            ral_select_act.setOnClickListener(this);
            ral_select_music.setOnClickListener(this);
            ral_select_album.setOnClickListener(this);
            iv_cancel.setOnClickListener(this);
            // The menu view fills the window. A touch released above the top edge of the inner
            // panel counts as a tap on the mask and closes the popup: with the panel top at 900
            // px, a release at y=400 dismisses and one at y=1000 does not. Returning true consumes
            // every touch on the mask view.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    int top = mRelativeLayout.getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < top) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
            this.setContentView(mMenuView);
            //设置弹出窗体的宽
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体的高
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            //设置弹出窗体可点击
            this.setFocusable(true);
            //设置弹出窗体动画效果
            this.setAnimationStyle(R.style.popuStyle);
            //实例化一个遮罩颜色的ColorDrawable
            ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.g_mask_background));
            //设置弹出窗体的背景
            this.setBackgroundDrawable(dw);


        }

        @Override
        public void onClick(View v) {
            // ral_select_act sends activityType 1 with every selected material. The music choice
            // sends 2 and the album choice sends 17, and both of those send picture-only payloads.
            switch (v.getId()) {
                case R.id.iv_cancel:
                    dismiss();
                    break;
                case R.id.ral_select_act:
                    dismiss();
                    try {
                        jsonArray = splitListForJsonArray();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    createPicAlbum(jsonArray, 1);
                    break;
                case R.id.ral_select_music: //音乐
                    dismiss();
                    try {
                        // The argument 1 here, and 2 in the album case, only chooses which toast
                        // text warns about skipped video or audio.
                        jsonArray = splitListForMusicJsonArray(1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    createPicAlbum(jsonArray, 2);
                    break;
                case R.id.ral_select_album:
                    dismiss();
                    try {
                        jsonArray = splitListForMusicJsonArray(2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    createPicAlbum(jsonArray, 17);   //成长像册17
                    break;
            }
        }
    }

    @NonNull
    private JSONArray splitListForJsonArray() throws JSONException {
        List<ThemeDetailBean.ResultListEntity> mNextData = mAdapter.getDataList();
        JSONArray jsonArray = new JSONArray();  //存储需要向后台传递的json数据
        for (int i = 0; i < mNextData.size(); i++) {
            LogUtil.Log_I("pictureAct", "selected:" + mNextData.get(i).isSelected());
            ThemeDetailBean.ResultListEntity mBean = mNextData.get(i);
            if (mBean.isSelected()) {
                long lastUpdateTime = mBean.getLastUpdateTime();
                String userId = mBean.getCuserId();
                String msgContent = mBean.getMsgContent();
                String materialId = mBean.getMaterialId();
                JSONObject jb_msg = new JSONObject();  //msg消息
                // A text object is added for every selected entry, even when msgContent is empty;
                // JSONObject.put with a null value leaves the key out.
                jb_msg.put("msgContent", msgContent);
                jb_msg.put("lastUpdateTime", mBean.getLastUpdateTime());
                jsonArray.put(jb_msg);
                // With more than one material, only materials whose own flag is set are emitted,
                // so per-material picks made in the adapter are respected.
                if (mBean.getMaterials() != null && mBean.getMaterials().size() > 1) {
                    int len = mBean.getMaterials().size();
                    List<ThemeDetailBean.MaterialBean> mMaterialList = mBean.getMaterials();
                    for (int j = 0; j < len; j++) {
                        ThemeDetailBean.MaterialBean mMaterilBean = mMaterialList.get(j);
                        if (mMaterilBean.isMaterialSelected()) {
                            JSONObject mMaterilJb = new JSONObject();  //图片,音频,视频消息
                            mMaterilJb.put("width", mMaterilBean.getPicWidth());
                            mMaterilJb.put("height", mMaterilBean.getPicHeight());
                            // cuserId must be a numeric string, because Integer.valueOf parses it
                            // into the userId field.
                            mMaterilJb.put("userId", Integer.valueOf(userId));
                            mMaterilJb.put("lastUpdateTime", lastUpdateTime);
                            mMaterilJb.put("materialId", mMaterilBean.getMaterialId() == null ? "" : mMaterilBean.getMaterialId());
                            jsonArray.put(mMaterilJb);
                        }
                    }
                } else if (mBean.getMaterials() != null && mBean.getMaterials().size() == 1) {
                    String materialType = mBean.getMaterials().get(0).getMaterialType();
                    if ("1".equals(materialType)) {
                        ThemeDetailBean.MaterialBean materialBean = mBean.getMaterials().get(0);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("width", materialBean.getPicWidth());
                        jsonObject.put("height", materialBean.getPicHeight());
                        jsonObject.put("userId", Integer.valueOf(userId));
                        jsonObject.put("lastUpdateTime", lastUpdateTime);
                        // Uses the entry-level materialId rather than the material's own id,
                        // unlike the multi-material branch.
                        jsonObject.put("materialId", materialId);
                        jsonArray.put(jsonObject);
                    } else if ("2".equals(materialType)) {
                        int len = mBean.getMaterials().size();
                        List<ThemeDetailBean.MaterialBean> mMaterialList = mBean.getMaterials();
                        for (int j = 0; j < len; j++) {
                            ThemeDetailBean.MaterialBean mMaterilBean = mMaterialList.get(j);
                            JSONObject mMaterilJb = new JSONObject();
                            mMaterilJb.put("width", 0);
                            mMaterilJb.put("height", 0);
                            mMaterilJb.put("userId", Integer.valueOf(userId));
                            mMaterilJb.put("lastUpdateTime", lastUpdateTime);
                            mMaterilJb.put("materialId", mMaterilBean.getMaterialId());
                            mMaterilJb.put("msgContent", msgContent);
                            jsonArray.put(mMaterilJb);
                        }
                    } else if ("3".equals(materialType)) {
                        int len = mBean.getMaterials().size();
                        List<ThemeDetailBean.MaterialBean> mMaterialList = mBean.getMaterials();
                        for (int j = 0; j < len; j++) {
                            ThemeDetailBean.MaterialBean mMaterilBean = mMaterialList.get(j);
                            JSONObject mMaterilJb = new JSONObject();
                            mMaterilJb.put("width", 0);
                            mMaterilJb.put("height", 0);
                            mMaterilJb.put("userId", Integer.valueOf(userId));
                            mMaterilJb.put("lastUpdateTime", lastUpdateTime);
                            mMaterilJb.put("materialId", mMaterilBean.getMaterialId());
                            mMaterilJb.put("msgContent", msgContent);
                            jsonArray.put(mMaterilJb);
                        }
                    }
                }
            }
        }
        return jsonArray;
    }

    @NonNull
    private JSONArray splitListForMusicJsonArray(int type) throws JSONException {
        List<ThemeDetailBean.ResultListEntity> mNextData = mAdapter.getDataList();
        JSONArray jsonArray = new JSONArray();  //存储需要向后台传递的json数据
        for (int i = 0; i < mNextData.size(); i++) {
            LogUtil.Log_I("pictureAct", "selected:" + mNextData.get(i).isSelected());
            ThemeDetailBean.ResultListEntity mBean = mNextData.get(i);
            if (mBean.isSelected()) {
                long lastUpdateTime = mBean.getLastUpdateTime();
                String userId = mBean.getCuserId();
                String msgContent = mBean.getMsgContent();
                String materialId = mBean.getMaterialId();
                JSONObject jb_msg = new JSONObject();  //msg消息
                // msgContent must be non-null, because isEmpty is called on it. Empty text adds no
                // text object, and other text gets a fixed prefix, e.g. "hi" is sent as "(%*)hi".
                if (!msgContent.isEmpty()) {
                    jb_msg.put("msgContent", "(%*)" + msgContent);
                    jb_msg.put("lastUpdateTime", mBean.getLastUpdateTime());
                    jsonArray.put(jb_msg);
                }
                if (mBean.getMaterials() != null && mBean.getMaterials().size() > 1) {
                    int len = mBean.getMaterials().size();
                    List<ThemeDetailBean.MaterialBean> mMaterialList = mBean.getMaterials();
                    for (int j = 0; j < len; j++) {
                        ThemeDetailBean.MaterialBean mMaterilBean = mMaterialList.get(j);
                        // Example: materials of types 1, 2 and 1, all flagged, give two picture
                        // objects and one toast for the type 2 material.
                        if ("1".equals(mMaterilBean.getMaterialType()) && mMaterilBean.isMaterialSelected()) {
                            JSONObject mMaterilJb = new JSONObject();  //图片消息
                            mMaterilJb.put("width", mMaterilBean.getPicWidth());
                            mMaterilJb.put("height", mMaterilBean.getPicHeight());
                            mMaterilJb.put("userId", Integer.valueOf(userId));
                            mMaterilJb.put("lastUpdateTime", lastUpdateTime);
                            mMaterilJb.put("materialId", mMaterilBean.getMaterialId() == null ? "" : mMaterilBean.getMaterialId());
                            jsonArray.put(mMaterilJb);
                        } else if (type == 1 && mMaterilBean.isMaterialSelected()) { //type==1 为音乐相册, type==2 为成长手册
                            UI.showToast("音乐相册不支持视频、音频");
                        } else if (mMaterilBean.isMaterialSelected()) {
                            UI.showToast("成长手册不支持视频、音频");
                        }
                    }
                } else if (mBean.getMaterials() != null && mBean.getMaterials().size() == 1) {
                    String materialType = mBean.getMaterials().get(0).getMaterialType();
                    if ("1".equals(materialType)) {
                        ThemeDetailBean.MaterialBean materialBean = mBean.getMaterials().get(0);
                        JSONObject jsonObject = new JSONObject();  //图片消息
                        jsonObject.put("width", materialBean.getPicWidth());
                        jsonObject.put("height", materialBean.getPicHeight());
                        jsonObject.put("userId", Integer.valueOf(userId));
                        jsonObject.put("lastUpdateTime", lastUpdateTime);
                        jsonObject.put("materialId", materialId);
                        jsonArray.put(jsonObject);
                    } else if ("2".equals(materialType) || "3".equals(materialType)) { //视频、音频消息
                        if (type == 1) {
                            UI.showToast("音乐相册不支持视频、音频");
                        } else {
                            UI.showToast("成长手册不支持视频、音频");
                        }
                    }
                }
            }
        }
        return jsonArray;
    }

    /**
     * 访问网络数据
     */
    public void getHttpData(JSONArray jsonArray, final int activityType) throws UnsupportedEncodingException {
        String url = "activity/autoCreateAlbum";
        String realUrl;
        // A URL that already starts with http or https is used as is. A relative path is prefixed
        // with DOMAIN and PROXY and then gets "?" or "&" before the session parameters, so any
        // existing query is kept.
        if (url != null && url.matches("^https?://.*$")) {
            realUrl = url;
        } else {
            realUrl = Application.DOMAIN + Application.PROXY + url;
            if (realUrl.indexOf('?') == -1) {
                realUrl = realUrl + "?";
            } else {
                realUrl = realUrl + "&";
            }
            // For "activity/autoCreateAlbum", which has no "?", the result is DOMAIN + PROXY +
            // "activity/autoCreateAlbum?userName=...&utoken=...&appVersion=aj" + VERSION_CODE.
            realUrl = realUrl + "userName=" + User.userName + "&utoken=" + User.utoken + "&appVersion=aj" + Application.VERSION_CODE;
        }
        final JSONObject jb = new JSONObject();   //body 所存放的数据
        try {
            jb.put("activityType", activityType);
            jb.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String mRequestBody = jb.toString();
        // Passing null as the request JSON leaves the base class with no body, so the getBody
        // override below supplies the UTF-8 bytes of mRequestBody instead.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, realUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Any errCode other than "0", including a missing one read as "", ends here
                // without any message.
                String errCode = jsonObject.optString("errCode", "");
                if ("0".equals(errCode)) {
                    // A successful reply must carry a data object, because optJSONObject returns
                    // null when it is absent. activityId defaults to "0" and musicAlbumUrl
                    // defaults to "".
                    JSONObject data = jsonObject.optJSONObject("data");
                    String activityId = data.optString("activityId", "0");
                    String musicAlbumUrl = data.optString("musicAlbumUrl","");
                    // Type 1 opens DetailActivity with the id. Every other type opens
                    // WebViewActivity with the returned URL and id. Both paths finish this screen.
                    if (activityType == 1) {
                        Bundle param = new Bundle();
                        param.putString("activityId", activityId);
                        Common.locationActivity(PictureAlbumActivity.this, DetailActivity.class, param);
                        finish();
                    } else {
                        Bundle param = new Bundle();
                        param.putString("url",musicAlbumUrl);
                        param.putString("activityId",activityId);
                        Common.locationActivity(activity, WebViewActivity.class, param);
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Called for network failures, timeouts after all retries, and non-2xx replies.
                UI.showToast("创建相册失败");
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    return mRequestBody == null ? null : mRequestBody.getBytes("UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "UTF-8");
                    return null;
                }
            }
        };
        //重置请求超时时间
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        if (requestQueue == null) {
            // Uses the application context, so the long-lived queue does not hold this activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * Joins the map as key=value pairs, each followed by "&", in the map's iteration order; e.g.
     * {a=1, b=2} gives "a=1&b=2&".
     */
    private String appendParameter(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb = sb.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        return sb.toString();
    }

    /**
     * 创建相册
     */
    private void createPicAlbum(JSONArray jsonArray, int activityType) {
        // Catches every exception from getHttpData, including its declared
        // UnsupportedEncodingException, and only prints it.
        try {
            getHttpData(jsonArray, activityType);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets select_count to zero, then sets each visited entry's flag for the given mode. Mode 1
     * selects all, mode 2 selects entries whose cuserId equals User.userId, and mode 3 selects
     * entries with a non-empty message picture or at least one type "1" material.
     */
    private void setlectAll(PictureAlbumAdapter mAdapter, int type) {
        select_count = 0;
        if (mAdapter != null) {
            // Only the first 200 entries are visited, and the rest keep their earlier flags. For
            // example, 250 entries in mode 1 give a count of 200.
            length = dataList.size();
            if (length > 200) {
                length = 200;
            }

            for (int i = 0; i < length; i++) {
                ThemeDetailBean.ResultListEntity bean = dataList.get(i);
                if (type == 1) {
                    bean.setSelected(true);
                    select_count++;
                } else if (type == 2) {
                    if (bean.getCuserId() != null && bean.getCuserId().equals(User.userId)) {
                        bean.setSelected(true);
                        select_count++;
                    } else {
                        bean.setSelected(false);
                    }
                } else if (type == 3) {
                    // An entry with a non-empty message picture is counted without looking at its
                    // materials.
                    if (bean.getMessagePic() != null && !Common.isEmpty(bean.getMessagePic())) {
                        bean.setSelected(true);
                        select_count++;
                    } else if (bean.getMaterials() != null && bean.getMaterials().size() > 0) {
                        List<ThemeDetailBean.MaterialBean> materials = bean.getMaterials();
                        // Cleared first, so an entry whose materials are all non-picture ends up
                        // unselected.
                        bean.setSelected(false);
                        for (int j = 0; j < materials.size(); j++) {
                            // The count grows once per entry that has an image material.
                            if ("1".equals(materials.get(j).getMaterialType())) {
                                bean.setSelected(true);
                                select_count++;
                                break;
                            }
                        }
                    } else {
                        bean.setSelected(false);
                    }
                }
                // Sets material flags across all of dataList, including entries past the 200 cap,
                // separately from the entry flags set above. Nothing runs when dataList is empty.
                setSelectForMaterialMap(type);
            }
            // The count is sent once, after the loop, followed by a single adapter refresh.
            Message message = new Message();
            message.what = SELECT_COUNT;
            message.arg2 = select_count;
            handler.sendMessage(message);
            mAdapter.setData(dataList);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets material flags for every entry that has materials. Mode 1 selects all of them. Mode 2
     * selects the current user's materials and clears the rest. Any other mode selects every
     * material of such an entry, whatever its type, because the materials test always holds inside
     * this branch.
     */
    public void setSelectForMaterialMap(int type) {
        for (int i = 0; i < dataList.size(); i++) {
            ThemeDetailBean.ResultListEntity bean = dataList.get(i);
            if (bean.getMaterials() != null && bean.getMaterials().size() > 0) {
                List<ThemeDetailBean.MaterialBean> mMaterialList = bean.getMaterials();
                for (int j = 0; j < mMaterialList.size(); j++) {
                    if (type == 1) {
                        mMaterialList.get(j).setMaterialSelected(true);
                    } else if (type == 2) {
                        if (bean.getCuserId() != null && bean.getCuserId().equals(User.userId)) {
                            mMaterialList.get(j).setMaterialSelected(true);
                        } else {
                            mMaterialList.get(j).setMaterialSelected(false);
                        }
                    } else if ((bean.getMaterials() != null && bean.getMaterials().size() > 0) || (bean.getMessagePic() != null && !Common.isEmpty(bean.getMessagePic()))) {
                        mMaterialList.get(j).setMaterialSelected(true);
                    }
                }
                bean.setMaterials(mMaterialList);
            }

        }
    }
}
