/*
 * Lets the user pick one background track from a list fetched from the server, preview tracks and
 * hand the choice back to the screen that opened it. initActivity wires the views and adapter,
 * then initData reads the intent extras and audioList fetches grouped music over Volley.
 * dealAudioList flattens the groups into tag rows and playable rows and preselects the current
 * track. Selection and playback state live as isSelect/isPlay flags on the items, which the
 * adapter scans, while mLastPlay remembers the row last started. On completion the choice is
 * posted as a SubjectEventBus event for the subject editors, or saved through MusicCGI, with
 * navigation once the save succeeds.
 */
package com.cyterex.kindergartenParents.myres.musicselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actinfoedit.ActInfoEditActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.SingletonRequestQueue;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.ResourceUtil;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;
import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectBean;
import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectItem;
import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectResponseBean;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicSelectListener;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;
import com.cyterex.kindergartenParents.utils.MediaPlayerUtil;
import com.cyterex.kindergartenParents.utils.ThreadPoolUtils;
import com.cyterex.kindergartenParents.utils.WorkTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicSelectActivity extends BaseActivity
        implements View.OnClickListener, MusicSelectListener, MediaPlayerUtil.OnPlayerCompletionListener {

    private MusicSelectAdapter     mAdapter;
    private View                   mBack;
    private View                   mComplete;
    private RecyclerView           mRecyclerView;
    /**
     * Item passed to the latest playMusic call; stopMusic and onPlayerCompletion clear its isPlay
     * flag, but the field itself is never set back to null.
     */
    private MusicSelectItem        mLastPlay;
    private View                   mUploadMusic;
    private View                   mSearchMusic;
    /**
     * Name of the track currently attached, matched against musicName in dealAudioList to
     * preselect a row.
     */
    private String albumMusicName;
    private String                 activityId;
    /**
     * Name of the calling screen; it decides between the event path and the save path, the search
     * URL and the return screen. initData may overwrite it with null, which the literal-first
     * equals checks tolerate.
     */
    private String                 fromActivity  = "";

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        mBack = findViewById(R.id.activity_music_select_back);
        mBack.setOnClickListener(this);
        mComplete = findViewById(R.id.activity_music_select_complete);
        mComplete.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_music_select_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MusicSelectAdapter(this);
        mAdapter.setMusicSelectListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mUploadMusic = findViewById(R.id.activity_music_select_upload);
        mUploadMusic.setOnClickListener(this);
        mSearchMusic = findViewById(R.id.activity_music_select_search);
        mSearchMusic.setOnClickListener(this);
        initData();
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_music_select;
    }
    
    /**
     * 初始化数据
     */
    private void initData() {
        // Registers with the static player utility so a finished track clears its row through
        // onPlayerCompletion.
        MediaPlayerUtil.setOnPlayerCompletionListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            activityId = intent.getStringExtra("activityId");
            fromActivity = intent.getStringExtra("fromActivity");
            albumMusicName = intent.getStringExtra("albumMusicName");
            // An untitled or empty name is mapped to the same label as the fixed first row built
            // in dealAudioList, so that row ends up preselected.
            if(albumMusicName.equals("无标题") || albumMusicName.equals("")) {
                albumMusicName = "无背景音乐";
            }
        }
        audioList();
    }

    /**
     * 音乐列表
     */
    public void audioList() {
        // 加载loading
        showLoading();
        // Uses the shared Volley queue from the singleton instead of creating one per request.
        RequestQueue mQueue = SingletonRequestQueue.getInstance(getApplicationContext()).getRequestQueue();
        StringBuffer url = new StringBuffer(HttpRequestUrl.REQUEST_URL);
        url.append("activity/getAlbumMusic");
        url.append("?userName=").append(User.userName);
        url.append("&utoken=").append(User.utoken);
        // The version parameter is the literal "al" followed by the numeric version code.
        url.append("&appVersion=").append("al").append(Application.VERSION_CODE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url.toString(), reqOKSuccessListener(),
                reqOKErrorListener());
        mQueue.add(stringRequest);
    }

    private Response.Listener<String> reqOKSuccessListener() {
        return new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    // A parse failure, a null data field or a non-zero errCode all end in the same
                    // toast, and finally closes loading on every path.
                    MusicSelectResponseBean bean = gson.fromJson(response, MusicSelectResponseBean.class);
                    if (bean.errCode == 0) {

                        List<MusicSelectBean> beans = bean.data.typeList;
                        dealAudioList(beans);
                    } else {
                        UI.showToast(MusicSelectActivity.this, "暂无音频存储...");
                    }
                } catch (Exception e) {
                    UI.showToast(MusicSelectActivity.this, "暂无音频存储...");
                } finally {
                    closeLoading();
                }
            }
        };
    }

    /**
     * 返回失败监听器
     */
    private Response.ErrorListener reqOKErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: loading is closed first, then the same empty-list toast
                // is shown.
                closeLoading();
                UI.showToast(MusicSelectActivity.this, "暂无音频存储...");
            }
        };
    }

    /**
     * 音乐数据重组
     */
    private void dealAudioList(List<MusicSelectBean> beans) {



        // Example: group A with tracks a1 and a2, and group B with an empty list, gives [first row
        // (type 1), A (type 2), a1, a2, B (type 2)]. Tracks keep whatever type the server sent.
        List<MusicSelectItem> items = new ArrayList<>();
        // 类型1为可播放项，类型2为分类标签
        items.add(new MusicSelectItem("无背景音乐", "", 1));
        int size = beans == null ? 0 : beans.size();
        for (int i = 0; i < size; i++) {
            items.add(new MusicSelectItem(beans.get(i).name, "", 2));
            if (beans.get(i).musiclist != null && beans.get(i).musiclist.size() > 0) {
                items.addAll(beans.get(i).musiclist);
            }
        }
        // Only non-tag rows are compared, and the break stops at the first matching name, so a
        // duplicate name further down stays unselected.
        if(albumMusicName != null) {
            for(int i = 0, length = items.size(); i < length; i++) {
                if(items.get(i).type != 2) {
                    if(albumMusicName.equals(items.get(i).musicName)) {
                        items.get(i).isSelect = true;
                        break;
                    }
                }

            }
        }
        // Replaces the adapter's list with this new one and redraws every row.
        mAdapter.setData(items);
    }

    /**
     * 保存音乐
     */
    private void saveMusic() {
        // With nothing selected, no request is sent and loading is never shown.
        MusicSelectItem item = mAdapter.getSelect();
        if(item == null) return ;
        showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("activityId",activityId);
        map.put("materialId",item.materialId);
        // The server receives the activity id and the selected track's materialId; the callbacks
        // below handle both outcomes.
        MusicCGI.saveAlbumMusic(map,requestSuccess(),requestError());
    }

    /**
     * On errCode 0 this opens the album edit screen, or goes back to the activity info screen that
     * called it, and closes this one. A non-zero or missing
     * errCode shows the save-failure toast, and loading is closed either way.
     */
    private Callback requestSuccess(){
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    if(jsonObject.getInt("errCode") == 0){
                        Bundle bundle = new Bundle();
                        bundle.putString("fromActivity","MusicSelectActivity");
                        // 活动信息页取回所选音乐：musicSelected 为名称，musicName 为素材id
                        bundle.putString("musicSelected", mAdapter.getSelect().getMusicName());
                        bundle.putString("musicName", mAdapter.getSelect().materialId);
                        // Only the ActInfoEditActivity caller is returned to by name; every other
                        // caller is sent to AlbumEditActivity.
                        Common.locationActivity(MusicSelectActivity.this, "ActInfoEditActivity".equals(fromActivity) ? ActInfoEditActivity.class : AlbumEditActivity.class, bundle);
                        MusicSelectActivity.this.finish();
                    }else {
                        UI.showToast(MusicSelectActivity.this,"音乐保存失败");
                    }
                } catch (JSONException e) {
                    UI.showToast(MusicSelectActivity.this,"音乐保存失败");
                } finally {
                    closeLoading();
                }
            }
        };
    }

    /**
     * Request failure: closes loading and shows the save-failure toast; nothing is navigated.
     */
    private Callback requestError(){
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                closeLoading();
                UI.showToast(MusicSelectActivity.this,"音乐保存失败");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_music_select_back:
                finish();
                break;
            case R.id.activity_music_select_complete:
                completeMusic();
                break;
            case R.id.activity_music_select_upload:
                uploadMusic();
                break;
            case R.id.activity_music_select_search:
                searchMusic();
                break;
            default:
                break;
        }
    }

    /**
     * 音乐选择完成
     */
    private void completeMusic () {
        // Completing with no selection does nothing.
        MusicSelectItem musicSelectItem = mAdapter.getSelect();
        if(musicSelectItem == null) return;

        // 专题编辑页通过事件回传选择结果并返回，其余页面保存音乐后跳转
        if("SubjectEditActivity".equals(fromActivity) || "SubjectInfoEditActivity".equals(fromActivity)) {
            // SubjectEditActivity maps to SUBJECT_EDIT and SubjectInfoEditActivity to
            // SUBJECT_EDIT_INFO, so only the opening screen reacts to the event.
            SubjectEventBus.Target target = "SubjectEditActivity".equals(fromActivity) ? SubjectEventBus.Target.SUBJECT_EDIT : SubjectEventBus.Target.SUBJECT_EDIT_INFO;
            SubjectEventBus event = new SubjectEventBus(SubjectEventBus.Type.EDIT_MUSIC,target);
            // Receivers read the keys musicName and musicMaterialId; these differ from the Bundle
            // keys used in requestSuccess.
            event.setData("musicName",musicSelectItem.getMusicName()).setData("musicMaterialId",musicSelectItem.materialId);
            EventBus.getDefault().post(event);
            finish();
        }else{

            saveMusic();
        }
    }

    /**
     * 上传音乐
     */
    private void uploadMusic() {
        // Passes activityId and the caller name on to the library screen, so its result can reach
        // the same caller after this screen has closed.
        Bundle bundle = new Bundle();
        bundle.putString("activityId",activityId);
        bundle.putString("fromActivity",fromActivity);
        Common.locationActivity(this, MusicLibraryActivity.class, bundle);
        finish();
    }

    /**
     * 搜索音乐
     */
    private void searchMusic() {
        Bundle bundle = new Bundle();
        // Subject callers get the bare query URL and this screen closes; other callers get the URL
        // with activityId appended and fromAct forced to AlbumEditActivity, and this screen stays
        // open.
        if("SubjectInfoEditActivity".equals(fromActivity) || "SubjectEditActivity".equals(fromActivity)) {
            bundle.putString("fromAct",fromActivity);
            bundle.putString("url",HttpRequestUrl.QUERY_MUSIC_URL);
            finish();
        }else{
            bundle.putString("fromAct", "AlbumEditActivity");
            bundle.putString("url", HttpRequestUrl.QUERY_MUSIC_URL+activityId);}
        Common.locationActivity(this, WebViewActivity.class, bundle);
    }

    @Override
    public void changePlay(MusicSelectItem musicSelectItem) {
        if (musicSelectItem == null)
            return;

        MusicSelectItem item = mAdapter.getPlay();
        // 是否是与原有一致
        if(musicSelectItem == item ) {
            stopMusic();
            return ;
        }

        if (item != null) {
            item.isPlay = false;
            mAdapter.notifyPlay(item);
        }
        musicSelectItem.isPlay = true;
        mAdapter.notifyPlay(musicSelectItem);
        playMusic(musicSelectItem);
    }

    @Override
    public void changeSelect(MusicSelectItem musicSelectItem) {
        if (musicSelectItem == null)
            return;

        MusicSelectItem item = mAdapter.getSelect();
        if (item != null) {
            item.isSelect = false;
            mAdapter.notifyPlay(item);
        }
        musicSelectItem.isSelect = !musicSelectItem.isSelect;
        mAdapter.notifySelect(musicSelectItem);
    }

    /**
     * Clears the last row's play flag and submits a WorkTask with an empty URL and false flag to
     * the thread pool, the counterpart of the task playMusic submits.
     */
    private void stopMusic() {
        if (mLastPlay != null) {
            mLastPlay.isPlay = false;
            mAdapter.notifyPlay(mLastPlay);
        }
        ThreadPoolUtils.execute(new WorkTask("",false));
    }

    private void playMusic(MusicSelectItem musicSelectItem) {
        // The stream URL is the cloud base URL plus the resource path ResourceUtil derives from
        // the item's materialId.
        String url = HttpRequestUrl.QC_CLOUD_URL + ResourceUtil.toResourceUrl(musicSelectItem.materialId);
        ThreadPoolUtils.execute(new WorkTask(url,true));
        // Recorded after submission, so stopMusic and onPlayerCompletion can find the row later.
        mLastPlay = musicSelectItem;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops playback whenever the screen leaves the foreground.
        super.onPause();
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic();
        activityId = null;
        albumMusicName = null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first back press finishes the screen directly; repeated key events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onPlayerCompletion() {
        if (mLastPlay != null) {
            mLastPlay.isPlay = false;
            mAdapter.notifyPlay(mLastPlay);
        }
    }

    @Override
    public void audioFocusChange(int stateChange) {
        stopMusic();
    }

    @Override
    public void play() {

    }

    @Override
    public void stop() {

        stopMusic();
        UI.showToast(this,"播放失败");
    }
}
