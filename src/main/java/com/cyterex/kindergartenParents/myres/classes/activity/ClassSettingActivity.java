/*
 * Shows a class's members in a five-column grid and lets the user add members or leave the class.
 * Opening runs initView, initData and initListener in that order, and initData reads the channel
 * extras and requests the member list. The success callback reorders that list with sort and
 * refills dataList, the list the adapter was built with. Adding goes through AddUserActivity for a
 * result, and onActivityResult splices the returned users in before the trailing add entry.
 * Leaving sends a remove request for the current user and finishes on success; after each refill,
 * addition or exit, returnUserCount records the member count and exit flag as the result.
 */
package com.cyterex.kindergartenParents.myres.classes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.classes.adapter.ClassSettingAdapter;
import com.cyterex.kindergartenParents.myres.classes.bean.UserBean;
import com.cyterex.kindergartenParents.myres.classes.bean.UserResponse;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassSettingListener;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClassSettingActivity extends BaseActivity implements View.OnClickListener,ClassSettingListener{

    /**
     * Request code passed to AddUserActivity; onActivityResult acts only on results that come back
     * with this code.
     */
    private static final int REQUEST_CODE_ADD_USER = 10086;
    private ClassSettingAdapter mAdapter;
    private RecyclerView rv_list;
    /**
     * Grid contents: users from the server, type-3 padding cells and a final type-4 add entry.
     * After initView hands it to the adapter it is only changed in place (clear, addAll, remove,
     * add) and never reassigned.
     */
    private List<UserBean> dataList;
    private TextView mTv_over;
    private TextView mTv_className;
    private RelativeLayout mRl_exitClass;
    private String channelId = "";
    private String channelName = "";
    private boolean isMember = false;
    /**
     * Set only after a successful remove request, then sent back with the user count so the caller
     * can tell that the user left.
     */
    private boolean exited = false;
    /**
     * Result code for every setResult call made in returnUserCount.
     */
    private final int RESULTCODE = 10012;
    /**
     * Taken from the user list response and forwarded to AddUserActivity; it stays empty if the
     * response carries none.
     */
    private String inviteUrl = "";

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_class_layout_setting;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Balanced by unregister in onDestroy; while registered, messageEvent can reload the list.
        EventBus.getDefault().register(this);
        initView();
        // initData must run after initView because it sets visibility and text on views looked up
        // there.
        initData();
        initListener();
    }

    private void initView(){
        dataList = new ArrayList<>();
        mAdapter = new ClassSettingAdapter(this,dataList);
        mAdapter.setClassSettingListener(this);
        rv_list = (RecyclerView) findViewById(R.id.activity_class_setting_recyclerview);
        // Five columns match the rows of five that sort pads owners to.
        rv_list.setLayoutManager(new GridLayoutManager(this, 5));
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setHasFixedSize(true);
        rv_list.setAdapter(mAdapter);
        rv_list.setPadding(getPaddingLeft(), 0, 0, Common.Dp2Px(this, 13));

        mTv_over = (TextView) findViewById(R.id.activity_class_setting_over);
        mTv_className = (TextView) findViewById(R.id.activity_class_setting_tv_classname);
        mRl_exitClass = (RelativeLayout) findViewById(R.id.activity_class_setting_rl_exitClass);
    }

    private void initData(){
        Intent intent = getIntent();
        if(intent.hasExtra("channelName")){
            channelName = intent.getStringExtra("channelName")==null? "" : intent.getStringExtra("channelName");
        }
        if(intent.hasExtra("channelId")){
            channelId = intent.getStringExtra("channelId")==null ? "" : intent.getStringExtra("channelId");
        }
        // Only isFavor equal to 2 marks the user as a member and shows the exit row; a missing
        // extra or any other value hides it.
        if(intent.hasExtra("isFavor") && intent.getIntExtra("isFavor", 0) == 2){
            isMember = true;
            mRl_exitClass.setVisibility(View.VISIBLE);
        }else {
            mRl_exitClass.setVisibility(View.GONE);
        }
        mTv_className.setText(channelName);
        getUserList();
    }

    private void initListener(){
        rv_list.setOnClickListener(this);
        mTv_over.setOnClickListener(this);
        findViewById(R.id.activity_class_setting_rl_title).setOnClickListener(this);
        findViewById(R.id.activity_class_setting_back).setOnClickListener(this);
        findViewById(R.id.activity_class_setting_tv_exitClass).setOnClickListener(this);
        findViewById(R.id.activity_class_setting_rl_addMember).setOnClickListener(this);
        findViewById(R.id.activity_class_setting_rl_classname).setOnClickListener(this);
        findViewById(R.id.activity_class_setting_ll_content).setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Only these three ids act; the other views registered in initListener match no case.
        switch (v.getId()){
            case R.id.activity_class_setting_back:
                finish();
                break;
            case R.id.activity_class_setting_rl_addMember:
                startAddUserActivity();
                break;
            case R.id.activity_class_setting_tv_exitClass:
                showConfirm();
                break;
        }
    }

    @Override
    public void addUser() {
        startAddUserActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an intent there is nothing to merge, so the grid stays as it is.
        if (data == null) {
            return;
        }
        // resultCode is not checked; any result with this request code and an addUser list is
        // merged.
        if (requestCode == REQUEST_CODE_ADD_USER) {
            List<UserBean> list = null;

            if (data.hasExtra("addUser")) {
                list = (List<UserBean>) data.getSerializableExtra("addUser");
            }
            // list stays null when the extra is missing, and nothing changes.
            if (list == null) return;
            // drop the trailing "add" placeholder before appending the new users
            if (!dataList.isEmpty()) dataList.remove(dataList.size() - 1);
            dataList.addAll(list);
            // Re-append the add entry so it stays last. For example, [owner, member, add] plus two
            // new users becomes [owner, member, new1, new2, add]; the new users are not sorted or
            // padded.
            UserBean userBean = new UserBean();
            userBean.userType = 4;
            dataList.add(userBean);
            mAdapter.notifyDataSetChanged();
            returnUserCount();
        }

    }

    private void openQRCode() {
        ArrayList<String> imageList = new ArrayList<>();
        // The invite QR image is fetched by URL, with channelId as the only query parameter.
        String addrss = HttpRequestUrl.MAIN_SERVICE + "channel/getInviteQrCodeImg?&channelId="+channelId;
        imageList.add(addrss);
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageList);
        intent.putExtra("image_index", 0);
        startActivity(intent);
    }

    private void startAddUserActivity() {
        Bundle b = new Bundle();
        b.putString("channelId", channelId);
        b.putString("channelName", channelName);
        b.putString("inviteUrl", inviteUrl);
        Common.locationActivityForResult(this, com.cyterex.kindergartenParents.myres.classes.activity.AddUserActivity.class, b, REQUEST_CODE_ADD_USER);
    }

    private void showConfirm() {
        UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
        confirmOptions.content = "确定要退出该班级吗？";
        confirmOptions.btnYesText = "确定";
        confirmOptions.btnYesClick = new com.cyterex.kindergartenParents.myres.common.Callback() {
            @Override
            public void run() {
                UI.closeConfirm();
                // Removing the current user's own id is how the user leaves the class.
                removeUser(User.userId);
            }
        };
        UI.showConfirm(confirmOptions);
    }

    /**
     * Counts only entries with userType below 3, so padding cells (3) and the add entry (4) are
     * left out. For example, 2 owners, 3 padding cells, 4 members and the add entry give 6.
     * setResult only stores the intent; the caller receives it once the activity finishes.
     */
    private void returnUserCount() {
        int count = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).userType < 3) count++;
        }
        Intent intent = new Intent();
        intent.putExtra("userCount", count);
        intent.putExtra("exited", exited);
        setResult(RESULTCODE, intent);
    }

    private int getWidth() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getPaddingLeft() {
        int width = getWidth();
        int cellWidth = Common.Dp2Px(this, 58);
        // Splits the width left over after five 58dp cells into six equal gaps. For example, if
        // 58dp came to 174 px on a 1080 px screen, (1080 - 870) / 6 = 35 px.
        return (width - cellWidth * 5) / 6;
    }

    /**
     * Owners first, padded to a full row of five, then members, then the "add" entry.
     */
    private List<UserBean> sort(List<UserBean> list) {
        List<UserBean> format = new ArrayList<>();
        // count tallies input entries of types 3, 4 and 5, which are never copied to the output.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            UserBean user = list.get(i);
            if (user.userType == 1) {
                format.add(user);
            } else if (user.userType == 3 || user.userType == 4 || user.userType == 5) count++;
        }

        // True only when the input holds entries that are neither owners nor types 3 to 5. With
        // none, the owners get no padding and only the add entry follows them.
        if (list.size() - count - format.size() > 0) {
            // For example, 3 owners give 5 - 3 = 2 padding cells to finish the row. With 5 or 0
            // owners the result is 5, and no padding is added.
            int subCount = 5 - format.size() % 5;
            if (subCount != 5) {
                for (int i = 0; i < subCount; i++){
                    UserBean paddingCell = new UserBean();
                    paddingCell.userType = 3;
                    format.add(paddingCell);
                }
            }
            // Only type-2 entries are appended here, in input order; any other leftover types are
            // dropped.
            for (int i = 0; i < list.size(); i++) {
                UserBean u = list.get(i);
                if (u.userType == 2){
                    format.add(u);
                }
            }
        }

        UserBean add = new UserBean();
        add.userType = 4;
        format.add(add);

        return format;
    }

    private void getUserList() {
        Map<String, String> map = new HashMap<>();
        map.put("channelId", channelId);
        ChannelCGI.channelUserList(map, getUserListSuccess(), getUserListError());
    }

    private com.cyterex.kindergartenParents.myres.common.Callback<JSONObject> getUserListSuccess() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try{
                    // errCode is compared as a string, and any value other than "0" leaves the
                    // list unchanged. A missing errCode throws and lands in the catch.
                    if (!response.getString("errCode").equals("0")) return;
                    UserResponse resp = new Gson().fromJson(response.toString(), UserResponse.class);
                    if (resp.data != null && resp.data.inviteUrl != null) inviteUrl = resp.data.inviteUrl;
                    // An empty or missing resultList keeps the previous grid, so a failed or empty
                    // reload never clears it.
                    if (resp.data != null && resp.data.resultList != null && resp.data.resultList.size() > 0) {
                        dataList.clear();
                        List<UserBean> list = resp.data.resultList;
                        List<UserBean> formatList;
                        formatList = sort(list);
                        dataList.addAll(formatList);
                        mAdapter.notifyDataSetChanged();
                        returnUserCount();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    private com.cyterex.kindergartenParents.myres.common.Callback<VolleyError> getUserListError() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.closeLoading();
            }
        };
    }

    private void removeUser(String userId) {
        // Closed in the finally block of the success callback or in the error callback.
        UI.showLoading();
        Map<String, String> map = new HashMap<>();
        map.put("channelId", channelId);
        map.put("targetUserId", userId);
        ChannelCGI.removeChannelUser(map, removeUserSuccess(), removeUserError());
    }

    private com.cyterex.kindergartenParents.myres.common.Callback<JSONObject> removeUserSuccess() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try{
                    // optInt defaults to 0, so a response without errCode counts as success.
                    int state = response.optInt("errCode", 0);
                    if (state == 0){
                        exited = true;
                        // The result has to be set before finish so the caller receives exited =
                        // true.
                        returnUserCount();
                        UI.showToast("退出成功"+channelName);
                        finish();
                    }
                }catch (Exception e){}
                finally {
                    UI.closeLoading();
                }
            }
        };
    }

    private com.cyterex.kindergartenParents.myres.common.Callback<VolleyError> removeUserError() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.closeLoading();
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void messageEvent(MessageEvent event){
        if (event == null) return;

        // Any other message is ignored.
        if ("refreshUserList".equals(event.getMessage())){
            getUserList();
        }
    }
}
