/*
 * Lets the user tick one or more classes and share a single item (an activity, plan, channel,
 * detail or message) into all of them with one request. initData reads whichever item id the
 * intent carries and requests up to 200 channels of type 7, which fill classBeanList. MyAdapter
 * draws each class with a checkbox, and ticking or unticking it adds or removes that class's
 * channelId in channelIdList. The send button needs at least one ticked id. shareToClass then
 * sends the item to every ticked channel, and the screen finishes once the server returns errCode
 * 0.
 */
package com.cyterex.kindergartenParents.myres.classes.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassResponse;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @class 描述  选择班级
 */

public class ClassListActivity extends BaseActivity {
    private ImageView mIv_return;
    private TextView mTv_send;
    private RecyclerView mRv_list;

    private MyAdapter mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * The adapter reads this list directly, and the class-list callback refills it in place.
     */
    private List<ClassBean> classBeanList;
    /**
     * Each id is added once. Unchecking removes every copy.
     */
    private List<String> channelIdList;//用于存放要转发到的班级id

    /**
     * Each stays null unless the intent carries the matching extra. shareToClass uses only the
     * first one set, in the order activity, plan, channel, detail, message.
     */
    private String activityId, planId, channelId, detailId,msgId;



    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // The order matters: initView creates the adapter and lists the callbacks fill, initData
        // creates channelIdList and starts the request, and initEvent needs mTv_send and
        // mIv_return from initView.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        classBeanList = new ArrayList<>();

        mRv_list = (RecyclerView) findViewById(R.id.activity_class_classlist_recyclerview);
        //实例化mLinearLayoutManager对象,第一个参数：上下文  第二个参数：列表显示方式  第三个参数：设置是否反转数据加载
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mAdapter = new MyAdapter(this);
        /**
         * RecyclerView 设置相关
         */
        mRv_list.setHasFixedSize(true);//Size确定
        mRv_list.setLayoutManager(mLayoutManager);
        mRv_list.setAdapter(mAdapter);
        mTv_send = (TextView) findViewById(R.id.activity_class_classlist_send);
        mIv_return = (ImageView) findViewById(R.id.activity_class_classlist_back);
    }

    private void initData() {
        // Created before any class row can be bound, since binding and the checkbox listener both
        // read it.
        channelIdList = new ArrayList<>();

        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getStringExtra("activityId");
        }
        if (getIntent().hasExtra("planId")) {
            planId = getIntent().getStringExtra("planId");
        }

        if (getIntent().hasExtra("channelId")) {
            channelId = getIntent().getStringExtra("channelId");
        }

        if (getIntent().hasExtra("detailId")) {
            detailId = getIntent().getStringExtra("detailId");
        }
        if (getIntent().hasExtra("msgId")) {
            msgId = getIntent().getStringExtra("msgId");
        }

        getClasses();

    }

    private void initEvent() {
        mIv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked, a toast is shown and no request is sent.
                if (channelIdList.size()==0){
                    UI.showToast("请选择班级");
                    return;
                }
                shareToClass();
            }
        });
    }


    private void shareToClass() {
        UI.showLoading();
        // Both lists end up with exactly one entry each, paired by index: the item id and its type
        // code.
        List<String> detailIdList = new ArrayList<>();
        List<String> typeList= new ArrayList<>();
        // 类型：1-活动，2-计划，3-班级，4-详情，5-消息

        if (activityId != null) {
            detailIdList.add(activityId);
            typeList.add("1");
            ChannelCGI.addDetailToChannel(channelIdList, detailIdList,typeList,  shareToClassSuccessListener(), shareToClassErrorListener());
        } else if (planId != null) {
            detailIdList.add(planId);
            typeList.add("2");
            ChannelCGI.addDetailToChannel(channelIdList, detailIdList,typeList, shareToClassSuccessListener(), shareToClassErrorListener());
        } else if (this.channelId != null && !this.channelId.isEmpty()) {
            detailIdList.add(channelId);
            typeList.add("3");
            ChannelCGI.addDetailToChannel(channelIdList, detailIdList,typeList, shareToClassSuccessListener(), shareToClassErrorListener());
        } else if (this.detailId != null && !this.detailId.isEmpty()) {
            detailIdList.add(detailId);
            typeList.add("4");
            ChannelCGI.addDetailToChannel(channelIdList,detailIdList, typeList,shareToClassSuccessListener(), shareToClassErrorListener());
        } else if (this.msgId != null && !this.msgId.isEmpty()) {
            detailIdList.add(msgId);
            typeList.add("5");
            ChannelCGI.addDetailToChannel(channelIdList,detailIdList, typeList,shareToClassSuccessListener(), shareToClassErrorListener());
        } else {
            // No request is sent on this path. Otherwise the callbacks close the loading view
            // when the request completes.
            UI.closeLoading();
        }
    }

    private Callback shareToClassSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    // The loading view closes on every response. Only errCode 0 shows success and
                    // finishes; any other code leaves the screen open with no message.
                    UI.closeLoading();
                    int errCode = data.getInt("errCode");
                    if (errCode == 0) {
                        UI.showToast("分享成功");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback shareToClassErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                // A transport failure closes the loading view, shows a failure toast, and keeps
                // the current selection so the user can retry.
                UI.closeLoading();
                UI.showToast("分享失败");
            }
        };
    }



    private void getClasses() {
        Map<String, String> params = new HashMap<>();
        // Only the first page of at most 200 channels is requested, so classes beyond that are
        // never listed.
        params.put("pageNum", "1");
        params.put("pageSize", "200");
        params.put("channelType", "7");
        ChannelCGI.channelList(params, getClassesSuccessListener(), getClassesErrorListener());
    }

    private Callback getClassesSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                try {
                    int errCode = data.getInt("errCode");
                    if (errCode == 0) {
                        ClassResponse response = new Gson().fromJson(data.toString(), ClassResponse.class);
                        // An empty or missing result leaves the currently shown list untouched
                        // rather than clearing it.
                        if (response.data.result != null && response.data.result.size() > 0) {
                            classBeanList.clear();
                            for (int i = 0; i < response.data.result.size(); i++) {
                                classBeanList.add(response.data.result.get(i));
                            }
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback getClassesErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError data) {
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }


    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_class_layout_classlist;
    }


    /**
     * Holds the name label and share checkbox of one class row; holders are reused for different
     * positions as the list scrolls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private CheckBox cb_share;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.item_classlist_tv_name);
            cb_share = (CheckBox) itemView.findViewById(R.id.item_classlist_cb_share);
        }
    }


    /**
     * 班级列表适配器
     */
    public class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_class_item_class, parent, false);
            final MyViewHolder myViewHolder = new MyViewHolder(view);
            // The listener is attached once per holder. It finds its current row through the
            // checkbox tag, which onBindViewHolder resets on every bind.
            myViewHolder.cb_share.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = (Integer) buttonView.getTag();

                    if (isChecked) {
                        // channelId is converted with String.valueOf, so adding, checking and
                        // removing all compare the same string form.
                        if (!channelIdList.contains(String.valueOf(classBeanList.get(position).channelId))) {
                            channelIdList.add(String.valueOf(classBeanList.get(position).channelId));
                        }
                    } else {

                        // The loop runs backwards so that removing an entry does not shift entries
                        // still to be visited.
                        for (int i = channelIdList.size() - 1; i >= 0; i--) {
                            if (channelIdList.get(i).equals(String.valueOf(classBeanList.get(position).channelId))) {
                                channelIdList.remove(i);
                            }
                        }
                    }

                }
            });
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tv_name.setText(classBeanList.get(position).channelName);
            // The tag is set first because the listener above depends on it. The checked state is
            // then restored from channelIdList.
            holder.cb_share.setTag(position);
            // setChecked fires the listener only if the state changes. That call re-adds or
            // removes the same id, so channelIdList is left as it was.
            holder.cb_share.setChecked(channelIdList.contains(String.valueOf(classBeanList.get(position).channelId)));
        }

        @Override
        public int getItemCount() {
            // The row count follows classBeanList, which is empty until the class-list request
            // succeeds.
            return classBeanList.size();
        }


    }


}
