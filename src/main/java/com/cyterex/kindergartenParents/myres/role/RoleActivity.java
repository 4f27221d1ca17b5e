/*
 * Shows a channel's roles in a list and lets admins add, edit and delete them. onCreate registers
 * with EventBus, binds the views, reads channelId and isAdmin from the launching Intent, requests
 * the roles and wires the click handlers. The query callback replaces datalist and pushes it into
 * RoleAdapter. A successful delete and a matching EventBus message both call loadDataList, so
 * changes appear by refetching the whole list rather than by editing it locally.
 */
package com.cyterex.kindergartenParents.myres.role;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.role.bean.QueryRoleResponse;
import com.cyterex.kindergartenParents.myres.role.bean.RoleBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:
 * 角色选择页面
 */

public class RoleActivity extends Activity implements View.OnClickListener {

    private ListView listView;
    private RelativeLayout rl_back;
    private RoleAdapter roleAdapter;
    /**
     * Mirrors the list most recently given to the adapter. Item-click positions index into it, so
     * it must be replaced together with roleAdapter.setData.
     */
    private List<RoleBean> datalist = new ArrayList<>();
    /**
     * Sent as the channelId parameter of every query and delete, and forwarded to AddRoleActivity.
     * It stays empty when the Intent carries no such extra.
     */
    private String channelId = "";
    /**
     * The value "1" enables row editing, row deletion and the add footer. Any other value,
     * including the empty default, gives a read-only list.
     */
    private String isAdmin = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.role_layout_mian);
        // Registered here and unregistered in onDestroy, so helloEventBus receives events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        // Order matters: initData creates roleAdapter and reads isAdmin. initEvent checks isAdmin
        // and initListenter attaches to the adapter, so both must run after initData.
        initView();
        initData();
        initEvent();
        initListenter();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.role_lv_roleList);
        rl_back = (RelativeLayout) findViewById(R.id.role_back);
        rl_back.setOnClickListener(this);
    }

    private void initData() {
        // The adapter exists and is attached before loadDataList fires, because the query callback
        // calls roleAdapter.setData.
        roleAdapter = new RoleAdapter(Application.getContext());
        listView.setAdapter(roleAdapter);
        Intent intent = getIntent();
        if (intent.hasExtra("channelId")) {
            channelId = intent.getStringExtra("channelId");
            LogUtil.Log_D("ThemeSettingActivity", "接收到channelId：" + channelId);
        } else {
            LogUtil.Log_D("ThemeSettingActivity", "没接收到channelId");
        }
        if (intent.hasExtra("isAdmin")) {
            isAdmin = intent.getStringExtra("isAdmin");
            // Copied into the adapter before any data arrives, so the first rendering already uses
            // the admin or read-only layout.
            roleAdapter.isAdmin = isAdmin;
        }
        loadDataList();
    }

    private void initEvent() {
        // Non-admins get no item click listener at all, so tapping a row does nothing.
        if ("1".equals(isAdmin)) {

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The last position is the adapter's add footer, not a role. With two roles
                    // getCount is 3 and position 2 is skipped, so only positions 0 and 1 open the
                    // editor.
                    if (position != listView.getCount() - 1) {
                        String roleId = String.valueOf(datalist.get(position).roleId);
                        String roleName = datalist.get(position).roleName;
                        String introduce = datalist.get(position).introduce;
                        Bundle bundle = new Bundle();
                        bundle.putString("channelId", channelId);
                        // The edit launch carries this modify entry plus the role's fields, while
                        // the add path in initListenter sends only channelId.
                        bundle.putString("modify", "modify");
                        bundle.putString("roleName", roleName);
                        bundle.putString("roleId", roleId);
                        bundle.putString("introduce", introduce);
                        Common.locationActivity(RoleActivity.this, AddRoleActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * Fetches all roles for channelId. The result arrives asynchronously in the query callbacks,
     * so datalist is unchanged when this returns.
     */
    private void loadDataList() {
        LogUtil.Log_D("ThemeSettingActivity", "请求前channelId：" + channelId);
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        LogUtil.Log_D("channelId", "channelId:" + channelId);
        ChannelCGI.queryRoleByChannelId(params, queryRoleByChannelIdSuccessListener(), queryRoleByChannelIdErrorListener());

    }

    private void initListenter() {
        roleAdapter.setAddanddeleteListener(new RoleAdapter.AddanddeleteListener() {
            @Override
            public void add() {
                Bundle bundle = new Bundle();
                bundle.putString("channelId", channelId);
                Common.locationActivity(RoleActivity.this, AddRoleActivity.class, bundle);
            }

            @Override
            public void del(int roleId) {
                Map<String, String> params = new HashMap<>();
                params.put("roleId", String.valueOf(roleId));
                params.put("channelId", channelId);
                // The list is refetched only once the server answers with errCode 0.
                ChannelCGI.deleteRoleByRoleId(params, deleteRoleByRoleIdSuccessListener(), deleteRoleByRoleIdErrorListener());
                // Rebinds the current, unchanged datalist right away. The removed row disappears
                // only after the success callback reloads the list.
                roleAdapter.setData(datalist);

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.role_back)
            back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void back() {
        finish();
    }

    //接受一条消息
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEvent message) {
        // Reloads only for this exact message text and ignores every other MessageEvent.
        // getMessage must not return null here, since equals is called on its result.
        if (message.getMessage().equals("AddRoleActivity2RoleActivity:success"))
            loadDataList();
    }

    private Callback deleteRoleByRoleIdSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    // A missing or nonzero errCode gives no toast and no reload, so the deleted
                    // row stays until the next refresh.
                    if (response.has("errCode") && response.getInt("errCode") == 0) {
                        UI.showToast("角色删除成功");
                        loadDataList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    private Callback deleteRoleByRoleIdErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {

            }
        };
    }

    private Callback queryRoleByChannelIdSuccessListener() {
        return new Callback<Object>() {
            @Override
            public void run(Object response) {

                String resp = response.toString();

                // Parses the response's string form with Gson. The data list is used as is, so a
                // null data field leaves the adapter showing only the footer.
                QueryRoleResponse queryRoleResponse = new Gson().fromJson(resp, QueryRoleResponse.class);

                if (queryRoleResponse.errCode == 0) {
                    datalist = queryRoleResponse.data;
                    roleAdapter.setData(datalist);
                } else {
                    UI.showToast("角色获取失败");
                }

            }
        };
    }

    private Callback queryRoleByChannelIdErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {

            }
        };
    }
}
