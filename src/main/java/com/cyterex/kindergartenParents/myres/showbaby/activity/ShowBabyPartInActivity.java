/*
 * Lists channels in one of three modes chosen by the openMode intent extra. Mode 0 requests the
 * channel list with isRecent set to 2, mode 1 requests public channels with edit type 7, and mode
 * 2 shows the classes held by ClassManager. Modes 0 and 1 page through server results 20 at a time
 * with pull-to-refresh and load-more. Mode 2 turns both off, fills the list from ClassManager's
 * cache, and refreshes it through an EventBus subscription while the activity lives. Each response
 * callback carries the page number it asked for, so the adapter and the animation handling know
 * which page it was. Tapping an item opens a class detail screen for channel type 7 and a channel
 * detail screen for any other type.
 */
package com.cyterex.kindergartenParents.myres.showbaby.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.classes.manager.ClassManager;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.showbaby.adapter.ShowBabyPartInAdapter;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyPartyInBean;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyPartyInResponseBean;
import com.cyterex.kindergartenParents.myres.showbaby.view.ShowBabyHeaderView;
import com.cyterex.kindergartenParents.view.recyclerview.RefreshLoadRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShowBabyPartInActivity extends BaseActivity implements View.OnClickListener
        , RefreshLoadRecyclerView.OnRefreshLoadListener , ShowBabyPartInAdapter.OnShowBabyPartInListener {

    private View mBack ;

    private TextView mTitle ;

    private RefreshLoadRecyclerView mRecyclerView ;

    private ShowBabyPartInAdapter mAdapter ;

    /**
     * Last page that loaded successfully, where 0 means none yet. onLoad asks for pageNum + 1, so
     * after page 1 loads the next request is for page 2.
     */
    int pageNum = 0 ;

    /**
     * Page size for modes 0 and 1. A reply shorter than this is treated as the last page.
     */
    private static int pageSize = 20 ;

    //0表示我的参与，1表示全部问题，2表示我的班级
    private int openMode = 0 ;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_show_baby_part_in;
    }

    protected void initView() {
        mBack = findViewById(R.id.activity_show_baby_part_in_back) ;
        mTitle = (TextView) findViewById(R.id.activity_show_baby_part_in_title) ;
        mRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.activity_show_baby_part_in_show_data) ;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ShowBabyPartInAdapter(this) ;
        mRecyclerView.setAdapter(mAdapter);
        //添加头部
        ShowBabyHeaderView showBabyHeaderView = new ShowBabyHeaderView(this) ;
        mRecyclerView.setHeadView(showBabyHeaderView);
    }

    protected void initListener() {
        mBack.setOnClickListener(this);
        mRecyclerView.setOnRefreshLoadListener(this);
        mAdapter.setOnShowBabyPartInListener(this);
    }

    private void initData () {
        // The field's starting value of 0 is the default, so an intent without the extra opens
        // mode 0.
        openMode = getIntent().getIntExtra("openMode" , openMode) ;
        if (openMode == 0) {
            mTitle.setText("我的参与");
        } else if (openMode == 1){
            mTitle.setText("全部问题");
        } else {
            // Class mode has no paging, so refresh and load-more are switched off here.
            mRecyclerView.setRefreshEnable(false);
            mRecyclerView.setLoadEnable(false);
            mTitle.setText("我的班级");
        }
        mAdapter.setOpenMode(openMode);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        initView() ;
        initListener() ;
        initData() ;
        // Only class mode subscribes to class list changes. onDestroy unregisters under the same
        // check, which keeps the registration balanced as long as openMode is not changed after
        // this point.
        if (openMode == 2) {
            EventBus.getDefault().register(this) ;
        }
        getChannelList(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openMode == 2) {
            EventBus.getDefault().unregister(this) ;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(ClassMsgEvent event) {
        // Only the classListChange message is handled. The whole list is rebuilt from
        // ClassManager's current classes and passed to the adapter as page 1.
        if (event != null){
            if (!TextUtils.isEmpty(event.getMessage())){
                if ("classListChange".equals(event.getMessage())){
                    List<ClassBean> mClasseses = ClassManager.getInstance().getClassList();
                    List<ShowBabyPartyInBean> datas = switchShowPartInBean(mClasseses) ;
                    mAdapter.setData(datas , 1);
                }
            }
        }
    }

    /**
     * Copies the fields the two beans share into a new list. A null or empty input yields an empty
     * list rather than null.
     */
    public List<ShowBabyPartyInBean> switchShowPartInBean (List<ClassBean> mClasseses) {
        List<ShowBabyPartyInBean> datas = new ArrayList<> () ;
        if (mClasseses == null || mClasseses.size() == 0) {
            return datas;
        }
        for (int index = 0 ; index < mClasseses.size() ; index ++) {
            ShowBabyPartyInBean bean = new ShowBabyPartyInBean() ;
            ClassBean classBean = mClasseses.get(index);
            bean.noReadCount = classBean.noReadCount ;
            bean.channelId = classBean.channelId ;
            bean.channelType = classBean.channelType ;
            bean.channelName = classBean.channelName ;
            bean.emojiMaterialId = classBean.emojiMaterialId ;
            bean.schoolId = classBean.schoolId ;
            bean.schoolName = classBean.schoolName ;
            datas.add(bean) ;
        }
        return datas;
    }

    private void getChannelList (final int pageNum) {
        // The no-data state is cleared before each request. The callbacks set it again when a page
        // comes back short or fails.
        mAdapter.showNoData(false);
        if (openMode == 2) {
            // Class mode shows the cached classes at once and asks ClassManager to fetch them
            // again. No callback is passed here, and any later classListChange message is applied
            // by dealEventBus.
            List<ClassBean> mClasseses = ClassManager.getInstance().getClassList();
            List<ShowBabyPartyInBean> datas = switchShowPartInBean(mClasseses) ;
            mAdapter.setData(datas , 1);
            ClassManager.getInstance().getClassChannelList(); //从新拉取班级列表
            return ;
        }
        Map<String ,String> param = new HashMap<> () ;
        if (openMode == 0) {
            param.put("pageNum" , String.valueOf(pageNum)) ;
            param.put("pageSize" , String.valueOf(pageSize)) ;
            param.put("isRecent" , "2") ;
            ChannelCGI.channelList(param , getChannelListSuccess(pageNum) , getChannelListError(pageNum));
        } else if (openMode == 1) {
            param.put("pageNum" , String.valueOf(pageNum)) ;
            param.put("pageSize" , String.valueOf(pageSize)) ;
            param.put("editType" , String.valueOf(7)) ;
            ChannelCGI.publicChannels(
                    param
                    , getChannelListSuccess(pageNum)
                    , getChannelListError(pageNum)
            );
        } else if (openMode == 2) {
            param.put("pageNum" , String.valueOf(1)) ;
            param.put("pageSize" , String.valueOf(200)) ;
            param.put("channelType" , String.valueOf(7)) ;
            ChannelCGI.channelList(param , getChannelListSuccess(pageNum) , getChannelListError(pageNum));
        }
    }

    /**
     * Builds the success handler for one request. pageNum is captured, so each reply updates the
     * page it asked for even if another request was sent meanwhile.
     */
    private com.cyterex.kindergartenParents.myres.common.Callback getChannelListSuccess (final  int pageNum) {
        return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject> () {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    Gson gson = new Gson() ;
                    ShowBabyPartyInResponseBean responseBean = gson.fromJson(jsonObject.toString() , ShowBabyPartyInResponseBean.class) ;
                    if (responseBean.errCode == 0) {
                        List<ShowBabyPartyInBean> channels = responseBean.data.result ;
                        mAdapter.setData(channels , pageNum);
                        // The page is recorded only after a successful reply, so a failed
                        // load-more asks for the same next page on the following attempt.
                        ShowBabyPartInActivity.this.pageNum = pageNum ;
                        // A first page turns load-more back on. For example, refreshing after the
                        // list had ended allows loading again.
                        if (pageNum == 1) {
                            mRecyclerView.refreshComplete();
                            mRecyclerView.setLoadMore(true);
                        } else {
                            mRecyclerView.loadComplete();
                        }
                        // A short or null page ends paging. With pageSize 20, a reply of 13 items
                        // disables load-more and sets the adapter's no-data state.
                        if (channels == null || channels.size() < pageSize) {
                            mRecyclerView.setLoadMore(false);
                            mAdapter.showNoData(true);
                        }
                    } else {
                        stopAnimationError(pageNum , responseBean.msg) ;
                    }
                } catch (Exception e) {
                    mAdapter.showNoData(true);
                    stopAnimationError(pageNum , Contents.NO_NETWORK);
                }
            }
        } ;
    }

    private com.cyterex.kindergartenParents.myres.common.Callback getChannelListError (final int pageNum) {
        return new com.cyterex.kindergartenParents.myres.common.Callback<VolleyError> () {
            @Override
            public void run(VolleyError e) {
                mAdapter.showNoData(true);
                stopAnimationError(pageNum , Contents.NO_NETWORK) ;
            }
        } ;
    }

    /**
     * Stops the animation that matches the failed page. A failed refresh also ends the load
     * animation while no page has loaded yet, that is while pageNum is still 0. The message is
     * then shown as a toast.
     */
    private void stopAnimationError (int pageNum , String msg) {
        if (pageNum == 1) {
            mRecyclerView.refreshComplete() ;
            if (ShowBabyPartInActivity.this.pageNum == 0) {
                mRecyclerView.loadComplete();
            }
        } else {
            mRecyclerView.loadComplete();
        }
        UI.showToast(msg);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_show_baby_part_in_back) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        getChannelList(1);
    }

    @Override
    public void onLoad() {
        getChannelList(pageNum + 1);
    }

    @Override
    public void onPartIn(ShowBabyPartyInBean partyInBean) {
        if (partyInBean == null) {
            return ;
        }
        Bundle bundle = new Bundle() ;
        // Type 7 channels open class details with a long id and a non-null name. Every other type
        // opens channel details with the id passed as a string.
        if (partyInBean.channelType == 7){// 班级
            bundle.putLong("channelId" , partyInBean.channelId);
            bundle.putString("channelName" , partyInBean.channelName == null ? "" : partyInBean.channelName);
            Common.locationActivity(this , ClassDetailActivity.class , bundle);
        } else {
            bundle.putString("channelId" , String.valueOf(partyInBean.channelId));
            Common.locationActivity(this , ChannelDetailActivity.class , bundle);
        }
    }
}
