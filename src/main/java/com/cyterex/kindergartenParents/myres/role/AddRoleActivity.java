/*
 * Screen that either creates a role in a channel or edits an existing one, chosen by whether the
 * launching intent's "modify" extra equals "modify". initView reads the intent extras, fills the
 * two fields in edit mode and opens the keyboard after a short delay. Tapping the top-right button
 * checks the fields and sends the request through ChannelCGI with success and error callbacks. The
 * activity closes as soon as the request is sent, so the outcome is reported only by toasts and,
 * on success, an EventBus MessageEvent.
 */
package com.cyterex.kindergartenParents.myres.role;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加角色页面
 */
public class AddRoleActivity extends Activity implements View.OnClickListener {
    /**
     * Read from the intent; it stays empty when the extra is absent and is sent as the request's
     * channelId either way.
     */
    private String         channelId   = "";
    /**
     * Edit mode applies only when this equals "modify"; any other value, or no extra at all, means
     * add mode.
     */
    private String         modify      = "";
    private String         introduce   = "";
    private String         roleName    = "";
    /**
     * Filled only in edit mode; editRole sends it as the key of the role to update.
     */
    private String         roleId      = "";
    private EditText       et_name;
    private EditText       et_introduce;
    private TextView       tv_tittle;
    private RelativeLayout rl_complete;
    private RelativeLayout rl_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.role_layout_addrole);
        initView();
    }

    private void initView() {
        if (getIntent().hasExtra("channelId"))
            channelId = getIntent().getStringExtra("channelId");
        if (getIntent().hasExtra("modify"))
            modify = getIntent().getStringExtra("modify");
        tv_tittle = (TextView) findViewById(R.id.addrole_top_title);
        et_name = (EditText) findViewById(R.id.role_et_name);
        et_introduce = (EditText) findViewById(R.id.role_et_introduce);
        rl_complete = (RelativeLayout) findViewById(R.id.ral_top_rig);
        rl_back = (RelativeLayout) findViewById(R.id.role_back);
        // In edit mode each missing extra falls back to an empty string, and both fields are
        // filled in black text.
        if ("modify".equals(modify)) {
            tv_tittle.setText("修改角色");
            roleId = getIntent().hasExtra("roleId") ? getIntent().getStringExtra("roleId") : "";
            roleName = getIntent().hasExtra("roleName") ? getIntent().getStringExtra("roleName") : "";
            introduce = getIntent().hasExtra("introduce") ? getIntent().getStringExtra("introduce") : "";
            et_name.setText(roleName);
            et_name.setTextColor(Color.BLACK);
            et_introduce.setText(introduce);
            et_introduce.setTextColor(Color.BLACK);
        } else {
            tv_tittle.setText("添加角色");
        }
        rl_complete.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        // A one-shot Timer shows the soft keyboard for the name field 498 ms after setup, then
        // cancels itself so its thread ends; the task runs on the Timer's own thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_name, 0);
                timer.cancel();
            }
        }, 498);    //设置延迟弹出输入法
    }

    @Override
    public void onClick(View v) {
        // Only the complete button and the back button use this listener; for the complete button,
        // the modify flag picks update or create.
        switch (v.getId()) {
            case R.id.ral_top_rig:
                if ("modify".equals(modify))
                    editRole();
                else
                    addRole();
                break;
            case R.id.role_back:
                back();
                break;
        }
    }

    /**
     * Both fields must be non-empty, and whitespace alone passes because only zero length is
     * rejected. The map matches addRole's plus roleId, with maxCount fixed at "1000".
     */
    private void editRole() {
        String name = et_name.getText().toString();
        String introduce = et_introduce.getText().toString();
        if (!name.isEmpty() && !introduce.isEmpty()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("roleName", name);
            map.put("introduce", introduce);
            map.put("channelId", channelId);
            map.put("maxCount", "1000");
            map.put("roleId", roleId);
            ChannelCGI.updateRoleByRoleId(map, editRoleSuccessListener(), editRoleErrorListener());
            // finish() runs right after the request is queued, not after the reply, so the reply
            // is handled only by the callbacks passed above.
            finish();
        } else
            UI.showToast("请填写名称及角色说明");
    }

    /**
     * Same check as editRole: an empty field shows a toast and keeps the screen open; otherwise
     * the create request goes out without a roleId.
     */
    private void addRole() {
        String name = et_name.getText().toString();
        String introduce = et_introduce.getText().toString();
        if (!name.isEmpty() && !introduce.isEmpty()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("roleName", name);
            map.put("introduce", introduce);
            map.put("channelId", channelId);
            map.put("maxCount", "1000");
            ChannelCGI.addRole(map, addRoleSuccessListener(), addRoleErrorListener());
            finish();
        } else
            UI.showToast("请填写名称及角色说明");
    }

    private void back() {
        finish();
    }

    /**
     * Success means an errCode field equal to 0. A missing or other errCode shows the
     * network-problem toast, and a non-integer errCode throws a JSONException that is only
     * printed.
     */
    private Callback addRoleSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("errCode") && jsonObject.getInt("errCode") == 0) {
                        // Sends the same text that a successful edit sends, so a subscriber cannot
                        // tell add from edit by the message.
                        EventBus.getDefault()
                                .post(new MessageEvent("AddRoleActivity2RoleActivity:success"));
                        UI.showToast("成功添加角色");
                    } else {
                        UI.showToast("网络不给力，请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * A VolleyError shows the network-problem toast.
     */
    private Callback addRoleErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("网络不给力，请检查网络");
            }
        };
    }

    private Callback editRoleSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("errCode") && jsonObject.getInt("errCode") == 0) {
                        EventBus.getDefault()
                                .post(new MessageEvent("AddRoleActivity2RoleActivity:success"));
                        UI.showToast("成功修改角色");
                    } else {
                        UI.showToast("网络不给力，请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Any VolleyError on the edit path shows the same network-problem toast as the add path.
     */
    private Callback editRoleErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast("网络不给力，请检查网络");
            }
        };
    }
}
