/*
 * Bottom-sheet dialog that shares a channel page and invites followed people into that channel.
 * The constructor fixes the channel and builds the share page URL. Callers set the title,
 * introduction and icon through the bind methods before the user shares. Calling show() fetches
 * the follow list into a horizontal RecyclerView, and tapping a person sends a join-channel
 * request that marks that person as invited when it succeeds. The share buttons send a report,
 * close the dialog, then hand a web page message to the WeChat chat or timeline scene or to QQ,
 * each built from the same bound fields.
 */
package com.cyterex.kindergartenParents.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.BaseUiListener;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.myconcern.bean.ConcernBean;
import com.cyterex.kindergartenParents.myres.myconcern.bean.QueryConcernResponseBean;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteDialog  extends Dialog implements View.OnClickListener {

    /**
     * Every invite uses the channel passed to the constructor. The person's targetId is sent as
     * the user to invite.
     */
    private InviteAdapter.OnInviteListener mOnInviteListener = new InviteAdapter.OnInviteListener() {
        @Override
        public void onInvite(ConcernBean concernBean) {
            inviteIntoChannel(concernBean, mChannelId, String.valueOf(concernBean.targetId));
        }
    };

    private InviteAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private View mWXView;
    private View mFriendCircleView;
    private View mQQView;
    private Button mCancel;

    private String mChannelId;
    private String mIconUrl;
    private String title;
    private String introduce;
    private String mPageUrl;
    /**
     * The Activity used by the WeChat and QQ SDK calls. It may be a different object from the
     * dialog's Context.
     */
    private Activity mActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);
        initDialog();
        initView();
        initListener();
    }

    /**
     * Pins the window to the bottom of the screen, at full width, with height wrapped to its
     * content.
     */
    private void initDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.dialog_invite_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new InviteAdapter(getContext(), mOnInviteListener);
        mRecyclerView.setAdapter(mAdapter);

        mWXView = findViewById(R.id.dialog_invite_wx);
        mFriendCircleView = findViewById(R.id.dialog_invite_friend);
        mQQView = findViewById(R.id.dialog_invite_qq);
        mCancel = (Button) findViewById(R.id.dialog_invite_cancel);
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mWXView.setOnClickListener(this);
        mFriendCircleView.setOnClickListener(this);
        mQQView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each share button passes a type code: 0 for WeChat chat, 1 for WeChat timeline, 2 for
        // QQ.
        switch (view.getId()) {
            case R.id.dialog_invite_cancel:
                dismiss();
                break;
            case R.id.dialog_invite_wx:
                onShare(0);
                break;
            case R.id.dialog_invite_friend:
                onShare(1);
                break;
            case R.id.dialog_invite_qq:
                onShare(2);
                break;
        }
    }

    private void onShare(final int type) {
        // The report is sent and the dialog is closed before sharing starts, so a share that fails
        // is still reported.
        shareReport(type);
        dismiss();
        switch (type) {
            case 0:
            case 1:
                // WeChat needs a thumbnail bitmap. When an icon URL exists, it is downloaded at
                // 200x200 off the main thread. If the download throws, sharing goes on without it.
                if (mIconUrl != null && !mIconUrl.equals("")) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                Bitmap bitmap = ImageLoaderUtils.getInstance().getBitmapFromUrl(mIconUrl, 200, 200);
                                onShareWx(type, bitmap);
                            } catch (Exception e) {
                                onShareWx(type, null);
                            }
                        }
                    };
                    thread.setPriority(Thread.MAX_PRIORITY);
                    thread.start();
                } else onShareWx(type, null);
                break;
            case 2:
                onShareQQ();
                break;

        }
    }

    @Override
    public void show() {
        super.show();
        // The follow list is requested again each time the dialog is shown.
        queryInterestYou();
    }

    private void onShareWx(int type, Bitmap bitmap) {
        // When no bitmap was loaded, the bundled share logo is used. If bindIntroduce was never
        // called, introduce is null and the description text ends in "null".
        wechatShare(type, mPageUrl, title, bitmap == null ? BitmapFactory.decodeResource(getContext().getResources(), R.drawable.sharelogo) : bitmap, "介绍：" + introduce);
    }

    private void wechatShare(int flag, String webpag, String title, Bitmap bitmap, String description) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, Application.WX_APP_ID);
        // Registers the app ID on every share before sending.
        wxApi.registerApp(Application.WX_APP_ID);
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpag;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;
        //构造一个Req
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求(必须)
        req.message = msg;
        // Any flag other than 0 goes to the timeline scene, so type 1 posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    private void onShareQQ() {
        Tencent tencent = Tencent.createInstance(Application.QQ_APP_ID, mActivity);
        Bundle params = new Bundle();
        // req_type 1 asks for a link share that opens targetUrl when tapped.
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", "介绍：" + introduce);
        //分享的消息摘要
        params.putString("targetUrl", mPageUrl);
        //这条分享消息被好友点击后的跳转URL
        params.putString("imageUrl", mIconUrl == null ? "https://images.example/static/1089/1505903148791030768.jpg" : mIconUrl);
        //分享的图片URL
        params.putString("appName", "示例应用");
        //手Q客户端顶部，替换“返回”按钮文字，如果为空，用返回代替

        tencent.shareToQQ(mActivity, params, new BaseUiListener());
    }

    private String buildTransaction(final String type) {
        // Adds the current time in milliseconds to the type, so repeated shares get different
        // transaction strings.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 查询关注列表，供邀请使用
     */
    private void queryInterestYou() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        // A single request for page 1 with up to 2000 entries. Anyone beyond that is not listed.
        params.put("pageSize", "2000");
        UserCGI.queryInterestYou(params, queryInterestYouSuccessListener(), volleyError());
    }

    /**
     * 关注列表查询成功，刷新列表数据
     */
    private Callback queryInterestYouSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    QueryConcernResponseBean bean = new Gson().fromJson(jsonObject.toString(), QueryConcernResponseBean.class);
                    // A non-zero errCode shows the server message and leaves the list as it is.
                    if (bean.errCode != 0) {
                        UI.showToast(getContext(), bean.msg == null ? "" : bean.msg);
                        return;
                    }
                    if (bean.data != null) {
                        mAdapter.setData(bean.data.list);
                    }
                } catch (Exception e) {
                    // Parse failures, and a null result from the JSON parse, end up here as one
                    // generic toast.
                    UI.showToast(getContext(), "服务器出错");
                }
            }
        };
    }

    private void inviteIntoChannel(final ConcernBean concernBean, String channelId, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("userId", userId);
        ChannelCGI.joinChannelByOther(params, inviteIntoChannelSuccess(concernBean), volleyError());
    }

    /**
     * 邀请加入频道成功，标记为已邀请
     */
    public Callback inviteIntoChannelSuccess(final ConcernBean concernBean) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                // optInt returns 0 for a missing key, so a response without "errCode" counts as
                // success.
                int error = jsonObject.optInt("errCode");
                if (error != 0) {
                    UI.showToast(getContext(), jsonObject.optString("msg", ""));
                    return;
                }
                // Marks the person as invited and redraws every row, so the holders can show the
                // new state.
                concernBean.isSelect = true;
                mAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * 请求错误
     *
     * @return 返回错误信息
     */
    public Callback volleyError() {
        // A network failure in any request that uses this callback shows the same load-failure
        // toast.
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(getContext(), Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * 分享上报
     */
    private void shareReport(final int index) {
        new Thread() {
            @Override
            public void run() {

                Map<String, String> params = new HashMap<>();
                params.put("msgId", "0");
                // String concatenation, not addition: share type 0 sends "01", 1 sends "11" and 2
                // sends "21".
                params.put("type", index + "1");
                params.put("activityId", "0");
                params.put("subjectId", "0");
                // The report's result only goes to the log, so a failed report never reaches the
                // user.
                MessageCGI.shareReport(params, shareReportSuccess(), shareReportError());
            }
        }.start();
    }

    private Callback shareReportError() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                Log.i("shareReport", "shareReportError");
            }
        };
    }

    private Callback shareReportSuccess() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    // Unlike the invite callback, this one treats a missing errCode as failure.
                    if (jsonObject.has("errCode") && jsonObject.getInt("errCode") == 0) {
                        Log.i("shareReport", "shareReportSuccess");
                    } else {
                        Log.i("shareReport", "shareReportError");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A null title is stored as an empty string. Returns this so calls can be chained.
     */
    public InviteDialog bindTitle(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    public InviteDialog bindIntroduce(String introduce) {
        this.introduce = introduce == null ? "" : introduce;
        return this;
    }

    /**
     * Null or empty ids are ignored and leave mIconUrl null, which makes both share paths fall
     * back to their default image. This method does not return this, so it cannot be chained.
     */
    public void bindMaterialId(String materialId) {
        if (materialId == null || materialId.equals("")) return;
        mIconUrl = MaterialUtils.getImageUrlByMaterialId(materialId, MaterialUtils.PicType.small);
    }

    public InviteDialog(@NonNull Context context, String channelId, Activity activity) {
        super(context, R.style.role_style_dialog);
        this.mChannelId = channelId;
        // The current User.userId is built into the share URL here, at construction time. A later
        // change to it is not reflected.
        this.mPageUrl = HttpRequestUrl.SHARE_THEME_URL + channelId + "&userId=" + User.userId;
        this.mActivity = activity;
    }

}
