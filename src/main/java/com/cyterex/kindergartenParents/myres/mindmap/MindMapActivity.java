/*
 * Loads a mind map's nodes from the server and shows them in a custom view group, where the user
 * can add child nodes, edit the root title, pan, pinch-zoom, double-tap to reset the view, and
 * save. initData reads the intent extras and calls getMapDetailList. MapDetailListSuccess turns
 * the JSON tree into mSublist with getSubjest, then either sends a follow-up request chosen by
 * `type` or posts GETDATA_YES so handlerMessage hands the list to the view. While mapId is "0" no
 * map exists yet, so adding or saving first creates one, and saving an edit also creates an empty
 * activity and reads its detail list first. Saving draws the view group into a bitmap, uploads it,
 * then links the returned material id to the map. The `save` flag blocks a second save while one
 * is running, and each failure path clears it.
 */
package com.cyterex.kindergartenParents.myres.mindmap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.common.utils.AsyncTaskUtil;
import com.cyterex.kindergartenParents.myres.common.utils.LoadingUtil;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.FileUpload;
import com.cyterex.kindergartenParents.myres.localdata.HttpClientUtil;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;
import com.cyterex.kindergartenParents.myres.weeklyplan.bean.WeeklyPlanBean;
import com.cyterex.kindergartenParents.utils.HandlerUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MindMapActivity extends Activity implements HandlerUtils.OnReceiveMessageListener {
    private static final String TAG="MindMapActivity";
    /**
     * "0" means no mind map exists yet; mapIdIsEquals tests for it, and creatSuccessListener and
     * MapDetailListSuccess overwrite it with the id the server returns.
     */
    private String mapId="0";

    public String activityId="";
    private String  frontDetailId = "";//前一个 主题的detailid
    private String  detailId = ""; //编辑title  点击该条激活
    private String title = "";
    private String addType = "";
    /**
     * Used as an index into recordList in activityAndDetailListSuccessListener; an index past the
     * end makes getJSONObject throw, which that callback's catch turns into a LOAD_FAIL toast.
     */
    private int    pos = 0; //标记新建和编辑当前思维导图的条目位置
    private String insertToFirst ="1"; //1表示插在 前一项目的后面
    /**
     * By the code, -1 means a list load only redraws; 0 makes the next list load add a child, 2
     * makes it save the edited root text, and 1 makes handlerMessage add a node after drawing;
     * each path sets it back to -1 once its follow-up has run.
     */
    private int type=-1;   // 0 添加子节点   1父子关系.编辑title   2保存编辑
    /**
     * Set by getSubjest to the detailId of the node whose parentId is 0; used as the parent for
     * new nodes and as the id for root-text edits.
     */
    public int parentDetailId =-1;  //主题detailId  编辑点击后 赋值
    /**
     * Position in the view group's colors array for the next first-level child; getSubjest resets
     * it to 0 whenever it meets the root.
     */
    public int index=0;//颜色索引

    private MindMapViewGroup mindMap_main_relativeLayout;
    public FrameLayout mFrameLayout;

    private TextView mindMap_main_complate;//leftText
    private RelativeLayout mindMap_main_return;

    public TextView mTextView;//加号

    private AsyncTaskUtil asynTask;
    /**
     * True from the start of a save until it fails or the screen finishes; save() returns early
     * while it is set.
     */
    private boolean save=false;
    /**
     * Holds the snapshot between getViewGroupBitmap and the upload; the upload's finally block
     * recycles it, so each save draws a new one.
     */
    private Bitmap bitmap;

    private LoadingUtil loadingUtil;
    private boolean isShow;

    private HandlerUtils.HandlerHolder mHandler;
    /**
     * Top-level nodes of the current map, cleared and refilled on every successful list load, then
     * passed to the view group.
     */
    private List<WeeklyPlanBean.SublistBean> mSublist;
    private static final int GETDATA_YES = 0;
    private static final int GETDATA_NO = 1;



    /**************缩放 移动距离***/
    private MoveGestureDetector mMoveDetector;//移动
    private GestureDetectorCompat mGestureDetectorCompat;//双击

    private ScaleGestureDetector mScaleDetector;//缩放
    /**
     * Current zoom of the view group, kept between 0.1 and 10 by ScaleListener and set back to 1
     * after a double tap.
     */
    private float mScaleFactor = 1.f;

    /**
     * Total pan offset built up by MoveListener and FrameScrollTo; it is passed to scrollTo
     * negated.
     */
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;

    @Override
    public void handlerMessage(Message msg) {
        // GETDATA_YES hands the parsed list to the view, and when type is 1 also adds a node under
        // the root, then resets type so later loads don't add again; GETDATA_NO only shows the
        // load-failure toast.
        switch (msg.what) {
            case GETDATA_YES:
                mindMap_main_relativeLayout.setList(this,mSublist);
                if(type==1){
                    mindMap_main_relativeLayout.add(parentDetailId);
                    type =-1;
                }
                break;
            case GETDATA_NO:
                UI.showToast(Contents.LOAD_FAIL);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mindmap_main);
        UI.setStatusBarBackgroundColor(MindMapActivity.this, getResources().getDrawable(R.drawable.drawable_primary));
        // initView must run before initData, because initData sets mTextView's visibility and its
        // callbacks use the view group.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        // The return button and the complete button both go through save(), so leaving by either
        // one saves, unlike the hardware back key.
        mindMap_main_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mindMap_main_complate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no map yet, the map is created first with type 0, so the list load that
                // follows creation sends the add-child request; otherwise the child is added
                // straight under the root.
                if(mapIdIsEquals()){
                    setTemplateData(0);
                }
                else{
                    SubjectCGI.addMindMapDetail(parentDetailId+"", "1", addEditsuccess(), addEditerror());
                }
            }
        });
    }

    private void save() {
        // With no map yet, an edited view starts the create-activity, create-map, list-load chain
        // with type 2, which ends in the title edit and the snapshot; an unedited view just
        // closes. A map that already exists is uploaded at once.
        if(mapIdIsEquals()){
            if(mindMap_main_relativeLayout.getEditState()){
                if (save)
                    return;
                save = true;
                type =2;
                createActivityTemplate();
            }else{
                finish();
            }
        } else {
            if (save)
                return;
            save = true;
            try {
                // The keyboard is hidden before drawing; if drawing or starting the upload throws,
                // the flag is cleared so the user can try again.
                mindMap_main_relativeLayout.setHideSoftInputFromWindow();
                getViewGroupBitmap(mindMap_main_relativeLayout);
            } catch (Exception e) {
                save = false;
                e.printStackTrace();
            }
        }
    }
    public boolean mapIdIsEquals(){
         return mapId.equals("0");
    }
    /**
     * 获取ViewGroup 的屏幕截图
     */
    private void getViewGroupBitmap(MindMapViewGroup mindMapViewGroup) {
        // The view group must be laid out, since createBitmap throws for a zero width or height.
        // RGB_565 takes two bytes per pixel with no alpha, so a 1080×1920 view needs about 4.1 MB.
        bitmap = Bitmap.createBitmap(mindMapViewGroup.getWidth(), mindMapViewGroup.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        mindMapViewGroup.draw(canvas);
        // AsyncTaskUtil runs `request`, which uploads the bitmap, and then reports to `callBack`.
        asynTask = new AsyncTaskUtil(request, callBack);
        asynTask.execute();
    }

    private void initData() {
        save = false;
        mGestureDetectorCompat = new GestureDetectorCompat(this, new DoubleClickListener());
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("mapId")) {
                // A blank mapId is turned into "0" so that an empty string also means no map
                // exists yet.
                mapId = bundle.getString("mapId");
                mapId=mapId.equals("")?"0":mapId;
            }
            if (bundle.containsKey("activityId")) {
                activityId = bundle.getString("activityId");
            }
            if (bundle.containsKey("frontDetailId")) {
                frontDetailId = bundle.getString("frontDetailId");
            }
            if (bundle.containsKey("insertToFirst")) {
                insertToFirst = bundle.getString("insertToFirst");
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
                // A null title or the placeholder prompt text becomes "", so getSubjest never
                // writes the prompt into an empty root node.
                title = title == null ||"点击编辑主题教学".equals(title) ? "" : title;
            }
            // position and type are read from the intent directly, not from the bundle, but only
            // when a bundle exists.
            if (getIntent().hasExtra("position")) {
                pos = getIntent().getIntExtra("position", 0);
            }
            if (getIntent().hasExtra("type")) {
                addType = getIntent().getStringExtra("type");
            }
            if (bundle.containsKey("detailId")) {
                detailId = bundle.getString("detailId");
                detailId = detailId == null ? "" : detailId;
            }
        }
        LogUtil.Log_I("MindMapActivity"," "+mapId+" "+activityId+" "+frontDetailId+"  "+insertToFirst+" "+pos+" "+detailId);
        mHandler = new HandlerUtils.HandlerHolder(this);
        mSublist=new ArrayList<>();
        // Both branches load the list; only the no-map branch shows the add button, which initView
        // hid.
        if(mapIdIsEquals()){
            mTextView.setVisibility(View.VISIBLE);
            mapId="0";
            type=-1;
            getMapDetailList();
        }else{
            getMapDetailList();
        }
    }
    public void getMapDetailList(){
        // Loading with mapId "0" still reaches MapDetailListSuccess, which takes the mapId from
        // the response before parsing.
        SubjectCGI.mindMapDetailList(mapId, MapDetailListSuccess(), MapDetailListError());
    }
    public void setTemplateData(int t){
        // The value stays in type until the list load that follows creation, which then runs the
        // matching follow-up.
        type=t;
        // Clearing the nodes before the request lets the list that comes back be drawn from empty.
        mindMap_main_relativeLayout.removeAllViews();
        SubjectCGI.createMindMap(activityId, frontDetailId, insertToFirst, detailId, creatSuccessListener(), creatErrorListener());
    }

    private void initView() {
        mindMap_main_return = (RelativeLayout) findViewById(R.id.mindMap_main_return);
        mindMap_main_complate = (TextView) findViewById(R.id.mindMap_main_complate);
        mindMap_main_relativeLayout = (MindMapViewGroup) findViewById(R.id.mindMap_main_relativeLayout);
        mFrameLayout= (FrameLayout) findViewById(R.id.mindMap_main_frameLayout);
        mTextView= (TextView) findViewById(R.id.mindMap_main_textView);
        mTextView.setVisibility(View.GONE);
        /**设置动画*/
        setLayoutTransAnimstion(mindMap_main_relativeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isShow becomes true only on the first focus gain after loadingUtil has been set, and is
        // never set back.
        if (!isShow && hasFocus && loadingUtil != null) {
            isShow = true;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * 物理按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A single press of back goes to onBackPressed, which closes without saving; repeated key
        // events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An activity instance that is reused by a new intent may save again.
        save = false;
    }
    @Override
    public void onBackPressed() {
        mindMap_main_relativeLayout.setHideSoftInputFromWindow();
        finish();
    }


    /***************************************************
     *         思维导图
     *******************************************************/
    private Callback MapDetailListError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                // mHandler is null only before initData has created it.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(GETDATA_NO);
                }
            }
        };
    }

    private Callback MapDetailListSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    // A missing or non-zero errCode shows the server's msg and posts no message,
                    // so the view keeps what it showed before.
                    if (obj.has("errCode") && obj.getInt("errCode") == 0) {
                        mapId = obj.getJSONObject("data").getString("mapId");
                        if(mSublist.size()>0)mSublist.clear();
                        // getSubjest returns null for an empty array, hence the null check before
                        // addAll.
                        List<WeeklyPlanBean.SublistBean> subList = getSubjest(obj.getJSONObject("data").getJSONArray("subList"), null);
                        if (subList != null) mSublist.addAll(subList);
                        // type decides whether this load only redraws or first sends a pending add
                        // or title edit, whose callback then reloads or saves.
                        if(type==0){
                            SubjectCGI.addMindMapDetail(parentDetailId + "", "1", addEditsuccess(), addEditerror());
                        }else if(type==2){
                            SubjectCGI.editMindMapDetail(parentDetailId + "", mindMap_main_relativeLayout.getEditString(), editsuccess(), editerror());
                        } else{
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(GETDATA_YES);
                            }
                        }
                    } else {
                        UI.showToast(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.Log_E(TAG,"error",e);
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(GETDATA_NO);
                    }
                }
            }
        };
    }

    /**获取子列表*/
    private List<WeeklyPlanBean.SublistBean>  getSubjest(JSONArray jsonArray, WeeklyPlanBean.SublistBean sublist) throws JSONException {
        List<WeeklyPlanBean.SublistBean> list=null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list=new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                WeeklyPlanBean.SublistBean bean=new WeeklyPlanBean.SublistBean();
                bean.setDetailId(Common.trimByJsonObjectToInt(item, "detailId"));
                bean.setParentId(Common.trimByJsonObjectToInt(item, "parentId"));
                try{
                    bean.setDetailText(URLDecoder.decode(Common.trimByJsonObjectToString(item, "detailText"),"UTF-8"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The top node (parentId 0) sets parentDetailId before its nested children are
                // parsed, so they match the next branch.
                if(bean.getParentId()==0){
                    parentDetailId=bean.getDetailId();
                    bean.setLocalColor(mindMap_main_relativeLayout.firstColor);
                    index=0;
                    // A blank root text is filled with the title from the extras, both on screen
                    // and on the server; editSuccess only reports failure.
                    if("".equals(Common.trim(bean.getDetailText()))){
                        bean.setDetailText(title);
                        SubjectCGI.editMindMapDetail(parentDetailId+"", title, editSuccess(), editerror());
                    }
                }
                else if(bean.getParentId()==parentDetailId){
                    // Children of the root take the colors in turn. With four colors, the fifth
                    // child finds index 4, wraps to 0 and gets the first color again.
                    index=index>=mindMap_main_relativeLayout.colors.length?0:index;
                    bean.setLocalColor(mindMap_main_relativeLayout.colors[index++]);
                }
                else{
                    // Deeper nodes take their parent's color; top-level items that are not the
                    // root have no parent bean and keep their default.
                    if(sublist!=null)bean.setLocalColor(sublist.getLocalColor());
                }
                // A subList field that reads as an empty string is skipped, so getJSONArray is
                // called only on real content.
                if (item.has("subList")&&!Common.trimByJsonObjectToString(item,"subList").equals("")) {
                    bean.setSublist(getSubjest(item.getJSONArray("subList"),bean));
                }
                list.add(bean);
            }
        }
        return list;
    }
    private void destroyAsyncTask() {
        if (asynTask != null) {
            // cancel(true) allows the running upload thread to be interrupted; the field is
            // cleared either way.
            asynTask.cancel(true);
        }
        asynTask = null;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps handlerMessage from touching the view after the screen
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        destroyAsyncTask();
    }

    private AsyncTaskUtil.RequestCallBack callBack = new AsyncTaskUtil.RequestCallBack() {
        @Override
        public void sucess(Object obj) {
        }

        @Override
        public void error(String msg) {
            // Clears the flag so the user can retry the save.
            UI.showToast(MindMapActivity.this, "保存失败");
            save = false;
        }
    };

    private AsyncTaskUtil.Request request = new AsyncTaskUtil.Request() {
        @Override
        public Object doRequest() {
            HttpClientUtil.ProgressListener progressListener = new HttpClientUtil.ProgressListener() {
                @Override
                public void progress(int p) {
                    LogUtil.Log_I("uplpad", String.valueOf(p));
                }

                @Override
                public void cumulative(long cum) {
                    LogUtil.Log_I("uplpad", String.valueOf(cum));
                }
            };

            try {
                // Only the first entry of uploadResultList is used; its materialId is linked to
                // the current mapId, and saveSuccessListener takes it from there.
                String upload = FileUpload.post(bitmap, progressListener);
                // A null or empty reply, a reply without errCode, or an errCode other than "0" all
                // end the save with the failure toast and a cleared flag.
                if (upload != null && !TextUtils.isEmpty(upload) && upload.contains("errCode")) {
                    JSONObject res = new JSONObject(upload);
                    if (res.getString("errCode").equals("0")) {
                        String materialId = res.getJSONArray("uploadResultList").getJSONObject(0).getString("materialId");
                        SubjectCGI.editMindMap(mapId, materialId, saveSuccessListener(), saveErrorListener());//图片上传成功  调用自己编辑接口
                    } else {
                        save = false;
                        UI.showToast(MindMapActivity.this, "保存失败");
                    }
                } else {
                    save = false;
                    UI.showToast(MindMapActivity.this, "保存失败");
                }

            } catch (Exception e) {
                e.printStackTrace();
                save = false;
                UI.showToast(MindMapActivity.this, "保存失败");
                return null;
            } finally {
                // The bitmap is recycled on every outcome, including failure, so a retry has to
                // draw a new snapshot.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            return "";
        }
    };

    public Callback saveSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject o) {
                try {
                    // On success the edit screen opens for the same activityId and this screen
                    // closes; any other errCode only clears the flag, without a toast.
                    if (o.getString("errCode").equals("0")) {
                        UI.showToast(MindMapActivity.this, "保存成功");
                        Bundle bundle=new Bundle();
                        bundle.putString("activityId",activityId);
                        Common.locationActivity(MindMapActivity.this,SubjectEditActivity.class,bundle);
                        finish();
                    } else {
                        save = false;
                    }
                } catch (JSONException ex) {
                    save = false;
                    ex.printStackTrace();
                }
            }
        };
    }

    public Callback saveErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                save = false;
                UI.showToast(MindMapActivity.this, "保存失败");
            }
        };
    }
    /**************添加新主题解析数据********/
    private Callback addEditerror() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("添加节点失败");
            }
        };
    }
    private Callback addEditsuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    // A successful add clears the nodes, resets type and reloads, so the new child
                    // appears from the server's data; a non-zero errCode does nothing.
                    if (obj.has("errCode") && obj.getInt("errCode") == 0) {
                        mindMap_main_relativeLayout.removeAllViews();
                        type=-1;
                        getMapDetailList();
                    }
                }catch (Exception e){
                    UI.showToast("添加节点失败");
                    e.printStackTrace();
                }
            }
        };
    }
    /***********************************************************
     * 以下为 创建思维导图
     *****************************************************************/
    public Callback creatSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    if (obj.has("errCode") && obj.getInt("errCode") == 0) {
                        // The new mapId is stored before the reload, so this list load, and any
                        // follow-up chosen by type, use the new map.
                        mapId = obj.getJSONObject("data").getString("mapId");
                        getMapDetailList();
                    } else {
                        save = false;
                        UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    save = false;
                    UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
                }
            }
        };
    }

    public Callback creatErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                save = false;
                UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
            }
        };
    }

    /**先创建模板,创建主题*/

    /******
     * 以下为先增加一个空模版
     */
    private void createActivityTemplate() {
        Map<String, String> params = new HashMap();
        // The current activityId is sent as the template for a new empty activity;
        // createTemplateSuccessListener swaps in the id of the new activity.
        params.put("templateId", activityId);
        ActivityCGI.addEmptyActivity(params, createTemplateSuccessListener(), createErrorListener());
    }

    private Callback createTemplateSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    if (errCode == 0) {
                        JSONObject data = response.getJSONObject("data");
                        // From here on activityId refers to the newly created activity, which both
                        // createMindMap and the final return to the edit screen use.
                        activityId = data.getString("activityId");
                        Map<String, String> param = new HashMap();
                        param.put("activityId", activityId);
                        ActivityCGI.activityAndDetailList(param, activityAndDetailListSuccessListener(), activityAndDetailListErrorListener());
                    } else {
                        save = false;
                        UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
                    }
                } catch (Exception e) {
                    save = false;
                    UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback createErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError arg0) {
                save = false;
                UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * Works out where the new map sits among the activity's records, relative to pos, then creates
     * it. For a refresh at pos 2, detailId comes from record 2 and frontDetailId from record 1; at
     * pos 0 frontDetailId becomes "".
     */
    private Callback activityAndDetailListSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    int errCode = response.getInt("errCode");
                    // A non-zero errCode ends the save silently: only the flag is cleared.
                    if (errCode != 0) {
                        save = false;
                        return;
                    }
                    JSONObject data = response.getJSONObject("data");
                    JSONArray recordList = null;
                    if (data.has("recordList")) {
                        recordList = data.getJSONArray("recordList");
                    }

                    // With no records, the ids read from the extras are used unchanged.
                    if (recordList != null && recordList.length() > 0) {
                        if (addType.equals("refresh")) {
                            JSONObject jsonObject=recordList.getJSONObject(pos);
                            // detailId is replaced only when the record's authorUserType is "1";
                            // otherwise the value from the extras is kept.
                            if(jsonObject.has("authorUserType")&&jsonObject.optString("authorUserType").equals("1"))
                                detailId = Common.trim(jsonObject.getString("detailId"));
                            if (pos - 1 >= 0)
                                frontDetailId = Common.trim(recordList.getJSONObject(pos - 1).getString("detailId"));
                            else
                                frontDetailId = "";
                        } else {
                            // Outside a refresh, the record at pos is the one to insert after,
                            // again only when authorUserType is "1", and detailId is cleared so a
                            // new item is created.
                            JSONObject jsonObject=recordList.getJSONObject(pos);
                            if(jsonObject.has("authorUserType")&&jsonObject.optString("authorUserType").equals("1"))
                                frontDetailId = Common.trim(jsonObject.getString("detailId"));
                            detailId = "";
                        }
                    }

                    SubjectCGI.createMindMap(activityId, frontDetailId, insertToFirst, detailId, creatSuccessListener(), creatErrorListener());
                } catch (Exception e) {
                    save = false;
                    UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback activityAndDetailListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError arg0) {
                save = false;
                UI.showToast(MindMapActivity.this, Contents.LOAD_FAIL);
            }
        };
    }


    /********************************************
     *编辑接口
     *****************************************************/
    private Callback editerror() {
        // Shared by the root-title fill-in in getSubjest and the title edit during a save, so
        // either one failing also clears the flag.
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                save = false;
                UI.showToast("文字保存失败");
            }
        };
    }
    /**
     * Used only for the automatic root-title fill-in; success is silent and only a non-zero
     * errCode is reported.
     */
    private Callback editSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    if (obj.has("errCode") && obj.getInt("errCode") != 0) {
                        UI.showToast("文字保存失败");
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /************主要********/
    private Callback editsuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    if (obj.has("errCode") && obj.getInt("errCode") == 0) {
                        mindMap_main_relativeLayout.closeKeyboard();
                        // When the view group holds exactly one edit text and one child, that
                        // entry is stored again under parentDetailId, so it matches the root id
                        // that the reload just set.
                        if(mindMap_main_relativeLayout.saveMindEdText!=null&&mindMap_main_relativeLayout.saveMindEdText.size()==1&&mindMap_main_relativeLayout.getChildCount()==1){
                            mindMap_main_relativeLayout.saveMindEdText.clear();
                            mindMap_main_relativeLayout.saveMindEdText.put(parentDetailId,(MindMapEditText)mindMap_main_relativeLayout.getChildAt(0));
                        }
                        getViewGroupBitmap(mindMap_main_relativeLayout);//完成保存当前生成的 截图
                    } else {
                        save = false;
                    }
                } catch (JSONException ex) {
                    save = false;
                    ex.printStackTrace();
                }
            }
        };
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to all three detectors, so a pinch, a drag and a double tap can all be
        // seen in the same stream; returning true keeps getting the rest of the gesture.
        mScaleDetector.onTouchEvent(ev);
        mMoveDetector.onTouchEvent(ev);
        mGestureDetectorCompat.onTouchEvent(ev);
        return true;
    }

    private class DoubleClickListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Animates the view group's scale from the current zoom back to 1 over 500 ms.
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, mScaleFactor, 1.f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, mScaleFactor, 1.f);
            ObjectAnimator backAnimator = ObjectAnimator.ofPropertyValuesHolder(mindMap_main_relativeLayout, scaleXHolder, scaleYHolder);
            backAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mScaleFactor = 1f;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The pan is set back to the origin as the animation starts; mScaleFactor is
                    // only set to 1 at the end, so a pinch during the animation starts from the
                    // old zoom.
                    mFocusX = 0.f;
                    mFocusY = 0.f;
                    mFrameLayout.scrollTo((int) -mFocusX, (int) -mFocusY);
                }
            });
            backAnimator.setDuration(500).start();
            return true;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each step multiplies in the detector's factor and then clamps. At zoom 8, a 1.5 step
            // gives 12, which is clamped to 10; at 0.2, a 0.4 step gives 0.08, which becomes 0.1.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.f));
            mindMap_main_relativeLayout.setScaleX(mScaleFactor);
            mindMap_main_relativeLayout.setScaleY(mScaleFactor);
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            // The deltas add up to a total offset, and scrollTo gets it negated: after a drag of
            // 30 px to the right, scrollTo(-30, …) moves the content 30 px to the right, following
            // the finger.
            mFocusX += d.x;
            mFocusY += d.y;
            LogUtil.Log_I("MindMapActivity", "onMove:     " + mFocusX + "     " + mFocusY);
            mFrameLayout.scrollTo((int) -mFocusX, (int) -mFocusY);
            return true;
        }
    }
    /**
     * Adds to the same offset MoveListener uses, so panning from outside this class and dragging
     * add together.
     */
    public void FrameScrollTo(float x, float y) {
        mFocusX += x;
        mFocusY += y;
        LogUtil.Log_I("MindMapActivity", "onMove:     " + mFocusX + "     " + mFocusY);
        mFrameLayout.scrollTo((int) -mFocusX, (int) -mFocusY);
    }

    /**
     * 自定义LayoutTransition动画 ,
     * */
    public void setLayoutTransAnimstion(MindMapViewGroup mindMapViewGroup){
        LayoutTransition transition=new LayoutTransition();
        // A new node turns in about the Y axis from 90° to 0° over the transition's default
        // appearing time; the end listener sets the rotation to 0 in case the animation stops
        // early.
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(null,View.ROTATION_Y,90f,0f).setDuration(transition.getDuration(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING,objectAnimator);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                view.setRotationY(0f);
            }
        });

        // Removed nodes shrink from full size to 0 over the default disappearing time, and end at
        // scale 0.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);
      PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder( MindMapActivity.this, pvhX, pvhY).setDuration(transition.getDuration(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING,animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View view = (View) ((ObjectAnimator) animation).getTarget();
                view.setScaleX(0f);
                view.setScaleY(0f);
            }
        });


        // From here on every addView and removeView on the view group plays these animations,
        // including removeAllViews before a reload.
        mindMapViewGroup.setLayoutTransition(transition);
    }
}
