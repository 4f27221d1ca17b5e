/*
 * Shows a pull-to-refresh list of the current user's activities, fetched page by page from
 * SubjectCGI with isMe set to 1, and lets the user toggle rows on and off. The right nav button
 * returns the chosen activity ids to the caller as a string list under result code 116. Network
 * callbacks fill thisSchoolList and then post GETSUCCESS or GETFAILS to mHandler, which ends the
 * refresh animation and redraws the list. The refresh listener, getSubjectList and the success
 * callback share the paging fields and the addFooter flag. A placeholder footer is attached when
 * the last page is reached and removed before any new load. Selection is tracked twice, by row
 * position in isSelected and by bean in mSelectedItem, and a pull-down refresh clears both.
 */
package com.cyterex.kindergartenParents.myres.choosepro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.ListCommonAdapter;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.ViewHolder;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.pulltorefresh.PullToRefreshBase;
import com.cyterex.kindergartenParents.myres.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseProActActivity extends Activity implements View.OnClickListener {
    /**
     * Used only as the log tag for LogUtil calls.
     */
    private static final String TAG = "SubjectSelectActActivit";
    /**
     * GETSUCCESS is also passed by initData as the first loadtype, so 0 means the initial load, 1
     * a pull-down and 2 a pull-up.
     */
    private final int GETSUCCESS = 0;
    private final int GETFAILS = 1;
    private PullToRefreshListView refreshListView;
    private ListCommonAdapter<SelectActBean> commonAdapter;
    private List<SelectActBean> thisSchoolList;
    /**
     * Total count reported by the server. It is -1 until the first successful response and 0 when
     * the server returns a non-zero errCode or no data; onPullUpToRefresh treats -1 as "nothing
     * loaded yet".
     */
    private int thisSchoolrecommendCount = -1;
    /**
     * Never reassigned in this class, so every pull-up that finds another page advances
     * thisSchoolpageNum.
     */
    private Boolean thisSchoolIsPageNum = true;
    /**
     * 1-based page index sent as pageNum. A pull-down resets it to 1, a pull-up raises it, and a
     * failed load lowers it again when it is above 1.
     */
    public int thisSchoolpageNum = 1;
    private int thisSchoolpageSize = 10;
    /**
     * A fresh instance is inflated each time RefreshComplate attaches it, and addFooter records
     * whether it is currently detached.
     */
    private View placeHolderView;//占位符视图，防止列表数量
    /**
     * True while no placeholder footer is attached to the list view.
     */
    private Boolean addFooter = true;
    /**
     * Keyed by adapter row position; a missing key counts as not selected.
     */
    private SparseArray<Boolean> isSelected = new SparseArray<Boolean>();
    /**
     * Beans in the order the user selected them; complate builds the result ids in this order.
     */
    public List<SelectActBean> mSelectedItem = new LinkedList<>();
    /**
     * Time of the last completed complate call, used for its 3-second throttle; 0 lets the first
     * call through.
     */
    private long mLastClickTime = 0;
    /**
     * frontDetailId and pos come from the intent and are read by
     * activityAndDetailListSuccessListener to pick a record.
     */
    private String frontDetailId;
    private int pos;
    /**
     * 当前活动
     */
    private String activityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Android framework requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.choosepro_layout_edit_choice_act);
        initView();
        initData();
        setListViewListener();
    }

    private void setListViewListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, with loadtype 1 so the success callback
                // replaces the list and drops the selection instead of appending.
                thisSchoolpageNum = 1;
                if (!addFooter) {
                    refreshListView.getRefreshableView().removeFooterView(placeHolderView);
                    addFooter = true;
                }
                getSubjectList(1);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging needs more than one page. For example, totalCount 25 and pageSize 10 give
                // pageCount ceil(2.5) = 3, so pages 2 and 3 are fetched, and at pageNum 3
                // RefreshComplate shows the footer instead.
                if (thisSchoolrecommendCount > thisSchoolpageSize) {
                    int pageCount = (int) (Math.ceil(thisSchoolrecommendCount / (double) thisSchoolpageSize));
                    if (pageCount > thisSchoolpageNum) {
                        if (thisSchoolIsPageNum) {
                            thisSchoolpageNum++;
                        }
                        getSubjectList(2);
                    } else {
                        RefreshComplate();
                    }
                } else if (thisSchoolrecommendCount == -1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRefresh();
                            UI.showToast(ChooseProActActivity.this, Contents.NO_DATA);
                        }
                    }, 300);
                } else {
                    RefreshComplate();
                }
            }
        });
    }

    private void initView() {
        // Each extra is read only if present; otherwise activityId and frontDetailId stay null and
        // pos stays 0.
        if (getIntent().hasExtra("activityId")) {
            activityId = getIntent().getStringExtra("activityId");
        }
        if (getIntent().hasExtra("position")) {
            pos = getIntent().getIntExtra("position", 0);
        }

        if (getIntent().hasExtra("frontDetailId")) {
            frontDetailId = getIntent().getStringExtra("frontDetailId");
        }

        refreshListView = (PullToRefreshListView) findViewById(R.id.subject_choice_act_pulllistView);
        findViewById(R.id.subject_id_edit_navlefts).setOnClickListener(this);
        findViewById(R.id.subject_id_edit_navRights).setOnClickListener(this);
    }

    private void initData() {
        thisSchoolList = new ArrayList<SelectActBean>();
        // The anonymous adapter binds one SelectActBean per row and reads and writes the
        // activity's isSelected and mSelectedItem directly.
        commonAdapter = new ListCommonAdapter<SelectActBean>(this, thisSchoolList, R.layout.subject_layout_choice_act_item) {

            @Override
            public void setContent(final ViewHolder viewHolder, final SelectActBean item) {
                // An empty title is replaced by a placeholder chosen by the activityType code, and
                // any code not listed gets the generic one. When activityType is null, the title
                // view is not set here at all.
                if ((item.getActivityType() != null)) {
                    if (item.getActivityType().equals("2")) {// 相册
                        viewHolder.setText(R.id.tv_subject_choice_title, item.getActivityTitle().equals("") ? "未命名相册" : item.getActivityTitle());
                    } else if (item.getActivityType().equals("3")) {
                        viewHolder.setText(R.id.tv_subject_choice_title, item.getActivityTitle().equals("") ? "未命名悠课" : item.getActivityTitle());
                    } else if (item.getActivityType().equals("13")) {
                        viewHolder.setText(R.id.tv_subject_choice_title, item.getActivityTitle().equals("") ? "未命名周计划表" : item.getActivityTitle());
                    } else if (item.getActivityType().equals("14")) {
                        viewHolder.setText(R.id.tv_subject_choice_title, item.getActivityTitle().equals("") ? "未命名成长手册" : item.getActivityTitle());
                    } else if (item.getActivityType().equals("15")) {
                        viewHolder.setText(R.id.tv_subject_choice_title, item.getActivityTitle().equals("") ? "未命名主题教学" : item.getActivityTitle());
                    } else {
                        viewHolder.setText(R.id.tv_subject_choice_title, item.getActivityTitle().equals("") ? "未命名活动" : item.getActivityTitle());
                    }
                }
                viewHolder.setText(R.id.tv_subject_choice_content, item.getTeacherStr());
                // Only the no-picture drawable is set here, and only when pic is the empty string.
                if (item.getPic().equals("")) {
                    viewHolder.setImageResource(R.id.subject_id_edit_choice_pic, R.drawable.pictures_no);
                }
                // A position with no entry in isSelected counts as unselected.
                boolean res = isSelected.get(viewHolder.getPosition()) == null ? false : isSelected.get(viewHolder.getPosition());
                viewHolder.getView(R.id.ral_choice_root).setSelected(res);

                viewHolder.getView(R.id.ral_choice_root).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int position = viewHolder.getPosition();
                        // A null or false entry means the row is currently unselected, so the
                        // click selects it; otherwise the click deselects it.
                        if (isSelected.get(position) == null || (isSelected.get(position) != null && !isSelected.get(position))) {
                            isSelected.put(position, true);
                            mSelectedItem.add(item);
                        } else {
                            isSelected.put(position, false);
                            // SelectActBean does not override equals, so this removes the same
                            // bean instance that was added.
                            mSelectedItem.remove(item);
                        }

                        // Rebinds every visible row so the root view's selected state matches
                        // isSelected.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        refreshListView.setAdapter(commonAdapter);

        // The list was created a few lines above, so it is still empty at this point.
        if (thisSchoolList.size() > 0) {
            thisSchoolList.clear();
        }
        getSubjectList(GETSUCCESS);
    }

    /**
     * Ends the refresh after 300 ms. On the first call after a load it attaches the placeholder
     * footer and switches to MANUAL_REFRESH_ONLY, which stops further pulls until getSubjectList
     * restores BOTH.
     */
    private void RefreshComplate() {// 底部刷新
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopRefresh();
                // The addFooter guard keeps the footer from being attached twice.
                if (addFooter) {
                    placeHolderView = LayoutInflater.from(ChooseProActActivity.this).inflate(R.layout.index_template_thisschool_list_footer, null);
                    refreshListView.getRefreshableView().addFooterView(placeHolderView);
                    refreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    addFooter = false;
                }

            }
        }, 300);

    }

    protected void stopRefresh() {
        refreshListView.onRefreshComplete();
    }

    /**
     * Network callbacks post only message codes here, and this handler ends the refresh and
     * redraws the adapter on the looper it was created on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETSUCCESS:
                    refreshComplate();
                    commonAdapter.notifyDataSetChanged();
                    break;
                case GETFAILS:
                    refreshComplate();
                    UI.showToast(ChooseProActActivity.this, Contents.LOAD_FAIL);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Unlike RefreshComplate, this ends the refresh immediately and never touches the footer or
     * the pull mode.
     */
    private void refreshComplate() {
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);

    }

    private boolean isShow = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        isShow = true;

    }

    @Override
    public void onBackPressed() {
        // The activity is finished again explicitly after the default back handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subject_id_edit_navlefts:
                onBackPressed();
                break;
            case R.id.subject_id_edit_navRights:
                complate();
                break;
            default:
                break;
        }
    }

    private String[] targetIds;

    /**
     * Collects the selected activity ids and returns them to the caller. With nothing selected it
     * shows a toast and returns without touching mLastClickTime.
     */
    public void complate() {
        try {
            if (mSelectedItem.size() > 0) {
                targetIds = new String[mSelectedItem.size()];
                for (int i = 0; i < mSelectedItem.size(); i++) {
                    targetIds[i] = mSelectedItem.get(i).getActivityId();
                    LogUtil.Log_I(TAG, "targetIds:" + targetIds[i]);
                }
            } else {
                UI.showToast("请选择作品");
                return;
            }
            // A call within 3000 ms of the last completed one does nothing, so a double tap cannot
            // call setResult and finish twice.
            if (System.currentTimeMillis() - mLastClickTime > 3000) {
                List<String> list = new ArrayList<String>();
                if (targetIds.length > 0) {
                    for (int i = 0; i < targetIds.length; i++) {
                        list.add(targetIds[i]);
                    }
                }
                mLastClickTime = System.currentTimeMillis();
                Intent intents = new Intent();
                // The cast holds because list is created as an ArrayList just above.
                intents.putStringArrayListExtra("activityIdList", (ArrayList<String>) list);
                setResult(116, intents);
                finish();
            } else {
                return;
            }
        } catch (Exception e) {
            // Any exception is only printed; the activity stays open and no result is set.
            e.printStackTrace();
        }
    }

    // 创建活动详情成功
    public Callback addActivityDetailSuccessListener() {
        // Shows the saved toast and goes back only when errCode is "0"; any other code returns
        // silently. A missing errCode throws JSONException, which is printed.
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    String errCode = jsonObject.getString("errCode");
                    if (!errCode.equals("0")) {
                        return;
                    }
                    UI.showToast(ChooseProActActivity.this, "保存成功");
                    Bundle bundle = new Bundle();
                    bundle.putString("activityId", activityId);
                    onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * 创建活动详情失败
     *
     */
    public Callback addActivityDetailErrorListener() {
        // Any request error only shows the load-failure toast.
        return new Callback<VolleyError>() {
            public void run(VolleyError volleyError) {
                UI.showToast(ChooseProActActivity.this, Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * Loadtype 0 clears the list before the request, 1 clears it in the success callback and 2
     * appends. The footer is detached and both pull directions are re-enabled before every
     * request, so a page can be loaded again after RefreshComplate disabled pulling.
     */
    public void getSubjectList(int loadtype) {
        if (loadtype == GETSUCCESS && thisSchoolList.size() > 0) {
            thisSchoolList.clear();
        }
        if (!addFooter) {
            refreshListView.getRefreshableView().removeFooterView(placeHolderView);
            addFooter = true;
        }
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNum", thisSchoolpageNum + "");
        params.put("pageSize", thisSchoolpageSize + "");
        params.put("isMe", "1");
        // The success callback captures loadtype, so each response is handled according to the
        // request that triggered it.
        SubjectCGI.activityListForSubject(params, activityListForSubjectSuccessListener(loadtype), activityListForSubjectErrorListener());
    }

    /**
     * 加载活动列表，异常监听
     */
    private Callback activityListForSubjectErrorListener() {
        return new Callback<VolleyError>() {
            public void run(VolleyError volleyError) {
                // Rolls back the page raised by the pull-up, so the next pull-up requests the same
                // page again. For example, a failed request for page 3 leaves thisSchoolpageNum at
                // 2, while page 1 is never lowered.
                if (thisSchoolpageNum > 1) {
                    thisSchoolpageNum--;
                }
                mHandler.sendEmptyMessage(GETFAILS);
            }
        };
    }

    /**
     * 加载活动列表，成功监听
     */
    private Callback activityListForSubjectSuccessListener(final int loadtype) {
        return new Callback<JSONObject>() {
            public void run(JSONObject data) {
                try {
                    String errCode = data.getString("errCode");
                    // A non-zero errCode or a null data object is reported as an empty success:
                    // the count becomes 0 and the list is left as it was.
                    if (!errCode.equals("0")) {
                        thisSchoolrecommendCount = 0;
                        mHandler.sendEmptyMessage(GETSUCCESS);
                        return;
                    }
                    if (data.isNull("data")) {
                        thisSchoolrecommendCount = 0;
                        mHandler.sendEmptyMessage(GETSUCCESS);
                        return;
                    }
                    JSONObject obj = data.getJSONObject("data");
                    // A missing totalCount counts as 0, and a missing list key leaves an empty
                    // array, so no rows are added.
                    thisSchoolrecommendCount = obj.optInt("totalCount", 0);
                    JSONArray array = new JSONArray();
                    if (obj.has("list")) {
                        array = obj.getJSONArray("list");
                    }

                    // Pull-down clears the list and both selection stores only once a valid
                    // response has arrived, so a failed refresh keeps the old rows.
                    if (loadtype == 1) {// 下拉刷新
                        thisSchoolList.clear();
                        isSelected.clear();
                        mSelectedItem.clear();
                    }
                    for (int i = 0, len = array.length(); i < len; i++) {
                        JSONObject object = array.getJSONObject(i);
                        String picId = Common.trimByJsonObjectToString(object, "materialId");

                        String smallPicture = "";
                        if (picId != "") {
                            // smallPicture stays empty unless the material lookup returns a map,
                            // in which case its small entry is used.
                            Map<String, String> picAddress = Common.getMaterialPath(1, picId);
                            smallPicture = picAddress != null ? picAddress.get("small") : "";
                        }
                        // Teacher names are joined with a trailing slash after each name, and the
                        // last slash is cut below.
                        JSONArray teacherArray = object.has("teachers") ? object.getJSONArray("teachers") : null;
                        StringBuffer sb = null;
                        if (teacherArray != null && teacherArray.length() > 0) {
                            sb = new StringBuffer();
                            for (int j = 0, size = teacherArray.length(); j < size; j++) {
                                JSONObject jo = teacherArray.getJSONObject(j);
                                sb.append(Common.trim(jo.getString("teacherName")));
                                sb.append("/");
                            }
                        }
                        String activityId = object.optString("activityId");
                        String activityTitle = Common.trimByJsonObjectToString(object, "activityTitle");
                        String activityType = object.optString("activityType");
                        String createTime = "";
                        String activitypicId = picId;
                        String State = object.optString("state");
                        SelectActBean child;
                        // For teachers A and B, sb is "A/B/", which becomes "作者：A/B". A single
                        // teacher with an empty name leaves sb as "/", whose length 1 falls to the
                        // else branch and gives just "作者：".
                        if (sb != null && sb.length() > 1) {
                            child = new SelectActBean(smallPicture, activityId, "".equals(activityTitle) ? "" : activityTitle, activityType, createTime, activitypicId, State, "作者：" + sb.substring(0, sb.length() - 1).toString());
                        } else {
                            child = new SelectActBean(smallPicture, activityId, "".equals(activityTitle) ? "" : activityTitle, activityType, createTime, activitypicId, State, "作者：");
                        }
                        thisSchoolList.add(child);
                    }
                    mHandler.sendEmptyMessage(GETSUCCESS);
                } catch (Exception e) {
                    LogUtil.Log_E(TAG, "", e);
                    mHandler.sendEmptyMessage(GETFAILS);
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * 创建模板
     */
    private void createActivityTemplate() {
        // The current activityId is sent as the templateId of the new empty activity.
        Map<String, String> params = new HashMap<String, String>();
        params.put("templateId", activityId);
        ActivityCGI.addEmptyActivity(params, createTemplateSuccessListener(), createErrorListener());
    }

    // 创建模板成功
    private Callback createTemplateSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {

                try {
                    // On success the new activity's id replaces activityId and is used at once to
                    // request its activity and detail list.
                    if (jsonObject.getInt("errCode") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        activityId = data.getString("activityId");

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("activityId", activityId);
                        ActivityCGI.activityAndDetailList(params,
                                activityAndDetailListSuccessListener(),
                                activityAndDetailListErrorListener());
                    } else {
                        UI.showToast(ChooseProActActivity.this, Contents.LOAD_FAIL);
                    }
                } catch (Exception e) {
                    UI.showToast(ChooseProActActivity.this, Contents.LOAD_FAIL);
                    e.printStackTrace();
                }
            }
        };

    }

    // 创建模板失败
    private Callback createErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast(ChooseProActActivity.this, Contents.LOAD_FAIL);
            }
        };
    }

    /**
     * On errCode 0 this may update frontDetailId from the record list and then calls complate. A
     * non-zero code returns without calling it.
     */
    private Callback activityAndDetailListSuccessListener() {

        return new Callback<JSONObject>() {

            @Override
            public void run(JSONObject obj) {
                try {
                    if (obj.getInt("errCode") != 0) {
                        return;
                    }
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray recordList = null;
                    if (data.has("recordList")) {
                        recordList = data.getJSONArray("recordList");
                    }

                    if (recordList.length() > 0) {
                        // When pos is 0 and frontDetailId is already empty, it stays empty.
                        // Otherwise the record at pos is read, and an index beyond the list throws
                        // into the catch below, which shows the failure toast.
                        if (pos == 0
                                && "".equals(frontDetailId)) {
                            frontDetailId = "";
                        } else {
                            JSONObject d = recordList.getJSONObject(pos);
                            // frontDetailId is replaced only when that record's authorUserType is
                            // "1".
                            if (d.has("authorUserType") && d.optString("authorUserType").equals("1")) {
                                frontDetailId = Common.trim(d.getString("detailId"));
                            }
                        }
                    }
                    // complate returns the ids from mSelectedItem; frontDetailId is not part of
                    // its result.
                    complate();//选择作品跳转
                } catch (Exception e) {
                    UI.showToast(ChooseProActActivity.this, Contents.LOAD_FAIL);
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback activityAndDetailListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                // Any request error only shows the load-failure toast.
                UI.showToast(ChooseProActActivity.this, Contents.LOAD_FAIL);
            }
        };

    }
}
