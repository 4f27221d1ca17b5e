/*
 * Shows the family members linked to a channel and lets the user add one of them to that channel,
 * or send an invite link through WeChat or QQ. initActivity builds the list and its adapter over
 * parentList, reads channelId, channelName and inviteUrl from the launching intent, and then
 * requests the member relations. The success callback refills parentList in place, so the adapter,
 * which holds the same list, shows the new rows. The adapter calls back addUser(position), which
 * sends a join request. On success that row's hasJoin becomes 1, only that row is redrawn, and a
 * refreshUserList event is posted on the default EventBus.
 */
package com.cyterex.kindergartenParents.myres.classes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.BaseUiListener;
import com.cyterex.kindergartenParents.myres.classes.adapter.AddUserAdapter;
import com.cyterex.kindergartenParents.myres.classes.bean.UserBean;
import com.cyterex.kindergartenParents.myres.classes.listener.AddUserListener;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyResponseBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class 描述 添加成员
 */

public class AddUserActivity extends BaseActivity implements View.OnClickListener, AddUserListener {
    private RecyclerView mRv_list;
    private AddUserAdapter mAdapter;

    //用于在RecyclerView中布局列表项的一个类
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * This is the same list instance passed to AddUserAdapter. It must be cleared and refilled
     * rather than reassigned, or the adapter would keep drawing the old list.
     */
    private List<MyFamilyBean> parentList;
    private List<UserBean> addList;

    private static final int REQUEST_CODE_ADD_USER = 10086;

    /**
     * Stays empty when the intent has no channelId extra; addUser(int) then sends nothing.
     */
    private String channelId = "";//频道id
    private String channelName = "";//频道名称
    /**
     * Used unchanged as the link for both share targets; it stays empty unless the intent has an
     * inviteUrl.
     */
    private String pageUrl = "";//分享链接
    private String title = "我邀请你加入";//分享标题
    /**
     * Built once when the activity object is constructed, from the values of User.realName and
     * User.duty at that moment.
     */
    private String description = User.realName + User.duty + "\n以后班里的照片、通知、活动记录都可以在这里收到";//分享描述


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // initView must run first, because the callback of the request started in initData writes
        // into parentList and mAdapter.
        initView();
        initData();
    }

    private void initView() {
        parentList = new ArrayList<>();
        addList = new ArrayList<>();

        mRv_list = (RecyclerView) findViewById(R.id.activity_class_adduser_recyclerview);

        //实例化mLinearLayoutManager对象,第一个参数：上下文  第二个参数：列表显示方式  第三个参数：设置是否反转数据加载
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mAdapter = new AddUserAdapter(this, parentList);
        mAdapter.setAddUserListener(this);

        /**
         * RecyclerView 设置相关
         */
        mRv_list.setHasFixedSize(true);//Size确定
        mRv_list.setLayoutManager(mLayoutManager);
        mRv_list.setAdapter(mAdapter);

        findViewById(R.id.activity_class_adduser_back).setOnClickListener(this);
        findViewById(R.id.activity_class_adduser_rl_wx).setOnClickListener(this);
        findViewById(R.id.activity_class_adduser_rl_qq).setOnClickListener(this);

    }


    /**
     * prama channelId
     * prama channelName
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("channelId")) {
            channelId = intent.getStringExtra("channelId");
        }
        if (intent.hasExtra("channelName")) {
            channelName = intent.getStringExtra("channelName");
        }

        if (intent.hasExtra("inviteUrl")) {
            // A null extra becomes an empty string, so pageUrl is never null when handed to the
            // share methods.
            pageUrl = intent.getStringExtra("inviteUrl") == null ? "" : intent.getStringExtra("inviteUrl");
        }

        // 获取频道内成员关系
        getFamilyRelation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_class_adduser_back:
                finish();
                break;
            case R.id.activity_class_adduser_rl_qq:
                // QQ gets the channel name appended to the title and an empty image URL, which
                // makes QQShare use its default image.
                QQShare(title + channelName, description, pageUrl, "");
                break;
            case R.id.activity_class_adduser_rl_wx:
                // WeChat gets the same title, link and description, plus a thumbnail decoded from
                // the bundled share logo on each tap.
                wechatShare(pageUrl, title + channelName, BitmapFactory.decodeResource(getResources(), R.drawable.sharelogo), description);
                break;
        }
    }

    private void wechatShare(String shareUrl, String shareTitle, Bitmap bitmap, String shareContent) {

        LogUtil.Log_I("webView", "wechatShare------pageUrl" + shareUrl);
        // A new API object is created and registered with the app id on every share, so nothing is
        // kept between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Application.WX_APP_ID);
        api.registerApp(Application.WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareContent;
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the millisecond clock, so two shares get
        // different tags unless they happen in the same millisecond.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the timestamp; otherwise the timestamp is appended to the type.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * QQ分享
     */
    private void QQShare(String title, String description, String targetUrl, String imageUrl) {
        Tencent mTencent = Tencent.createInstance(Application.QQ_APP_ID, this);
        final Bundle params = new Bundle();
        // Request type 1 is the QQ SDK's default share of a title, summary, link and image.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", description);
        params.putString("targetUrl", targetUrl);
        // An empty imageUrl selects a fixed default picture instead.
        if (imageUrl.equals("")) {
            params.putString("imageUrl", "https://photo.sample-app.example/static/1089/1505903148791030768.jpg");
        } else {
            params.putString("imageUrl", imageUrl);
        }
        params.putString("appName", "示例应用");
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_class_layout_adduser;
    }

    @Override
    public void addUser(int position) {
        // position indexes parentList, which is the same list the adapter draws, so it refers to
        // the row that was tapped.
        String userId = parentList.get(position).userId;
        // Without a channel id, no request is sent and the user sees no feedback.
        if (channelId == null || channelId.isEmpty()) {
            return;
        }

        addUser(channelId, userId, position);
    }

    /**
     * 获取成员关系
     */

    private void getFamilyRelation() {
        UserCGI.getFamilyRelation(channelId, getFamilyRelationSuccess(), getFamilyRelationError());
    }

    public Callback getFamilyRelationSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    MyFamilyResponseBean beanResponse = new Gson().fromJson(data.toString(), MyFamilyResponseBean.class);
                    // A non-zero errCode shows the server's msg. Any exception while parsing or
                    // reading data.userList (for example, a missing data object) ends in the
                    // no-network toast instead.
                    if (beanResponse.errCode == 0) {
                        if (parentList != null) {
                            parentList.clear();
                            // If userList is null, addAll throws NullPointerException, which the
                            // catch below turns into the no-network toast.
                            parentList.addAll(beanResponse.data.userList);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        UI.showToast(beanResponse.msg);
                    }
                } catch (Exception e) {
                    UI.showToast(Contents.NO_NETWORK);
                }
            }
        };
    }

    public Callback getFamilyRelationError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /**
     * 添加用户到频道
     *
     * @param channelId 频道id
     * @param userId    用户id
     * @param position  列表位置
     */

    private void addUser(String channelId, String userId, int position) {
        // Whichever of the two callbacks runs closes this loading view.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("userId", userId);
        ChannelCGI.joinChannel(params, addUserSuccessListener(position), addUserErrorListener());
    }

    /**
     * position is captured so that the success callback updates the row that started the request.
     */
    private Callback addUserSuccessListener(int position) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                closeLoading();
                try {
                    int errCode = data.getInt("errCode");
                    // On a non-zero errCode the loading view is already closed, but no message is
                    // shown and the row keeps its old state.
                    if (errCode != 0) {
                        return;
                    }

                    EventBus.getDefault().post(new MessageEvent("refreshUserList"));
                    // 保持当前页不刷新，仅更新当前页面上数据
                    parentList.get(position).hasJoin = 1;
                    mAdapter.notifyItemChanged(position);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback addUserErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                closeLoading();
                // A transport failure closes the loading view and shows the load-failure toast;
                // the row is left unchanged.
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }
}
