/*
 * Lists the teachers the user follows and lets the user send one flower to a teacher while the
 * remaining count passed in the intent is above zero. Each onResume requests the follow list with
 * target type "1". The success callback reshapes every entry into a small JSON object stored in
 * tplArray: name plus duty, head picture URL, first school name and target id. The adapter renders
 * these rows. Tapping a row's send button posts a gift request. On success, the activity sets
 * result code 107, lowers both User.restFlowers and its own count, saves the new count and rebinds
 * the rows. Each callback calls UI.clear() whether or not parsing succeeds.
 */
package com.cyterex.kindergartenParents.myres.flower;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowerActivity extends Activity{

    public ListView mListView;

    private ImageView mIv_send;
    private RelativeLayout ral_flower_id_back;
    /**
     * Read from the "restFlowers" intent extra. getView uses it to decide whether send buttons are
     * active, and it drops by one after each successful gift.
     */
    private int restFlowers; //剩余鲜花数
    private String classId = "";        //班级Id

    /**
     * Rows built by reqSuccessListener, each with the keys targetName, headPic, schoolName and
     * targetId. The whole list is replaced on each successful load.
     */
    List<JSONObject> tplArray = new ArrayList<JSONObject>();

    /**
     * A single adapter instance over tplArray, so both setAdapter and notifyDataSetChanged act on
     * the same list.
     */
    MyListViewAdapter adapter = new MyListViewAdapter();      //花园老师列表适配器

    public class MyListViewAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return tplArray.size();
        }

        @Override
        public Object getItem(int position) {
            return tplArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        /**
         * 显示老师列表
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view. Otherwise it reuses the
            // ViewHolder kept in the view's tag, so the lookups run once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(FlowerActivity.this).inflate(R.layout.flower_lv_item, null);
                holder = new ViewHolder();
                holder.iv_head                = (ImageView)convertView.findViewById(R.id.flower_headPic);
                holder.tv_teacher_name    = (TextView)convertView.findViewById(R.id.flower_id_teacher_name);
                holder.tv_school_name    = (TextView)convertView.findViewById(R.id.flower_id_school_name);
                holder.iv_send         = (ImageView)convertView.findViewById(R.id.flower_iv_btn_send);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(FlowerActivity.this,
                    tplArray.get(position).optString("headPic"), holder.iv_head);
            holder.tv_teacher_name.setText(tplArray.get(position).optString("targetName"));
            holder.tv_school_name.setText(tplArray.get(position).optString("schoolName"));
            // The button state is decided again on every bind from restFlowers. Once the count
            // reaches 0, notifyDataSetChanged turns every row's button into the inactive image.
            if (restFlowers>0) {
                holder.iv_send.setImageResource(R.drawable.flower_drawable_send);
                // The click handler reads the row index from this tag, which is rewritten each
                // time a recycled view is bound to a new position.
                holder.iv_send.setTag(position);
                holder.iv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position  = (Integer) v.getTag();
                        String targetId    = tplArray.get(position).optString("targetId");
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("teacherId",targetId+"");
                        // Each tap asks the server to give exactly one flower to that row's
                        // teacher.
                        params.put("amount","1");   //赠送1朵鲜花
                        UserCGI.giveFlower(params, sendFlowerSuccessListener(), sendFlowerErrorListener());
                    }
                });
            } else {
                holder.iv_send.setImageResource(R.drawable.flower_drawable_no_send);
                holder.iv_send.setClickable(false);
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView    iv_head;               //教师头像
            TextView    tv_teacher_name;    //教师名称
            TextView    tv_school_name;     //学校名称
            ImageView    iv_send;         //送花按钮
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.flower_main);
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the teacher list every time the activity returns to the foreground, not just
        // when it is created.
        queryWhoYouInterest("1");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.flower_listView);
        ral_flower_id_back = (RelativeLayout)findViewById(R.id.ral_flower_id_back);
        mIv_send = (ImageView) mListView.findViewById(R.id.flower_iv_btn_send);
        // The intent must carry extras, or getExtras() returns null and this line throws. A
        // missing key yields 0, which shows every send button as inactive.
        restFlowers = getIntent().getExtras().getInt("restFlowers");

    }

    private void initEvent() {
        ral_flower_id_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 查询用户关注列表
     * @param targetType 1、表示老师  2、幼儿园
     */
    private void queryWhoYouInterest(String targetType){
        Map<String, String> params = new HashMap<String, String>();
        params.put("targetType", targetType+"");
        params.put("pageNum", "1");
        // Asks for one page of up to 2000 entries; no further pages are requested.
        params.put("pageSize", "2000");
        UserCGI.queryWhoYouInterest(params, reqSuccessListener(targetType), reqErrorListener());
        UI.showLoading(this);
    }

    private Callback reqSuccessListener(final String targetType){
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    if("1".equals(targetType)){
                        // Any errCode other than "0" leaves the current rows unchanged and shows
                        // nothing.
                        if ("0".equals(response.getString("errCode"))) {
                            JSONObject data = response.getJSONObject("data");
                            JSONArray list = data.getJSONArray("list");
                            // Rows are collected here and swapped into tplArray only after the
                            // whole array parses, so a JSONException partway through keeps the old
                            // rows.
                            List<JSONObject> loaded = new ArrayList<JSONObject>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject tpl = list.getJSONObject(i);
                                String teacherId = tpl.getString("targetId");
                                String duty = tpl.getString("duty");	//职务
                                String teacherName = tpl.getString("targetName");
                                Map<String, String> materialPath = Common.getMaterialPath(
                                        1, tpl.getString("imageId"));
                                // A null material path leaves the head picture URL empty.
                                String headPic = materialPath != null ? materialPath
                                        .get("small") : "";
                                JSONArray schools = tpl.getJSONArray("schools");	//老师所属学校

                                String schoolName = "";
                                // Only the first school is shown. An empty schools array leaves
                                // the name empty.
                                if(schools.length()>0){
                                    schoolName = schools.getJSONObject(0).getString("schoolName");
                                }

                                //显示花园老师数据
                                JSONObject adapterObj = new JSONObject();
                                // The duty is appended straight after the name with no separator,
                                // so "Li" and "Teacher" become "LiTeacher".
                                adapterObj.put("targetName", teacherName+duty);
                                adapterObj.put("headPic",headPic);
                                adapterObj.put("schoolName",schoolName);
                                adapterObj.put("targetId",teacherId);
                                loaded.add(adapterObj);
                            }

                            tplArray.clear();
                            tplArray.addAll(loaded);
                            // Setting the same adapter again makes the list rebuild its rows from
                            // the refreshed tplArray.
                            FlowerActivity.this.mListView.setAdapter(adapter);

                        }
                    }else if("2".equals(targetType)){
                        if ("0".equals(response.getString("errCode"))) {
                            JSONObject data2 = response.getJSONObject("data");
                            JSONArray list2= data2.getJSONArray("list");
                            JSONArray schools = new JSONArray();
                            for(int j=0;j<list2.length();j++){
                                JSONObject tpl = list2.getJSONObject(j);
                                String schoolName = tpl.getString("targetName");
                                JSONObject adapterJSONObj = new JSONObject();
                                adapterJSONObj.put("schoolName", schoolName);
                                schools.put(adapterJSONObj);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the clear happens even when parsing throws.
                    UI.clear();
                }
            }
        };
    }

    private Callback reqErrorListener(){
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {
                // A network failure only shows a toast; the list keeps its previous rows.
                UI.showToast(FlowerActivity.this, "数据访问异常，请稍候重试");
                UI.clear();
            }
        };
    }

    /**
     * 赠送鲜花  成功
     */
    private Callback sendFlowerSuccessListener(){
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject response) {
                try {
                    String errCode = response.getString("errCode");
                    // A non-"0" errCode changes no count and shows no message.
                    if ("0".equals(errCode)) {
                        Intent intent = new Intent();
                        // Result code 107 is set on each successful gift and returned to the
                        // caller when the activity finishes.
                        setResult(107, intent);
                        UI.showToast(FlowerActivity.this, "送花成功");
                        // Both the shared count and the local copy drop by one. The local value is
                        // then saved as a string under "restFlowers" through User.saveUser.
                        User.restFlowers--;
                        restFlowers--;
                        Bundle user = new Bundle();
                        user.putString("restFlowers", ""+restFlowers);
                        User.saveUser(user);
                        // Rebinding makes getView read the new count, so the send buttons become
                        // inactive once it reaches 0.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    UI.clear();
                }
            }
        };
    }

    /**
     * 赠送鲜花  失败
     */
    private Callback sendFlowerErrorListener(){
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError response) {
                // A failed gift request shows a toast and leaves both counts unchanged.
                UI.showToast(FlowerActivity.this, "数据访问异常，请稍候重试");
                UI.clear();
            }
        };
    }

}
