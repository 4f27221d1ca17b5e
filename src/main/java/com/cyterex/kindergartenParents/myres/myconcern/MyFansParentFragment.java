/*
 * Loads and shows the parents who follow the current user, and lets the user remove one of them. A
 * request for followers of type 2 fills myConcernList in its success callback, which then posts
 * GETSUCCESS to the handler; the first such message builds the adapter around that list, and later
 * ones only refresh it. Tapping a row's cancel button stores that row's id in teacherId and shows
 * a confirm dialog whose yes button posts REFRESH, which sends the removal request. A successful
 * removal queries the list again, and the static isRefresh flag makes onResume reload when other
 * code has set it.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注我的家长列表fragment片段
 */

public class MyFansParentFragment extends Fragment {

    private List<RecordTeacherBean> myConcernList;          //    关注我的家长
    /**
     * Written on each tap and read only when REFRESH is handled, so it holds the id of the most
     * recently tapped row.
     */
    private String teacherId;                               //    待移除的关注者ID
    private View view;
    private Activity activity;
    /**
     * Message codes for mHandler: GETFAILS shows a load-failure toast, GETSUCCESS shows or
     * refreshes the list, and REFRESH sends the removal request.
     */
    private final int GETFAILS = 0;
    private final int GETSUCCESS = 1;
    private final int REFRESH = 2;
    private ListView listView;
    public int pageNum = 1;
    private MyFansParAdapter commonAdapter;
    /**
     * True until the first successful load for the current view builds the adapter. Later loads only call
     * notifyDataSetChanged.
     */
    private Boolean isFirstLoad = true;
    /**
     * Static, so it is shared by every instance; whichever instance resumes first reloads and
     * clears it.
     */
    public static boolean isRefresh = false;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment; the adapter is created and notified only here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETFAILS:
                    UI.showToast(Contents.LOAD_FAIL);
                    break;
                case GETSUCCESS: // 取到数据
                    if (isFirstLoad) {
                        // Later loads refill the same myConcernList object passed in here and rely
                        // on notifyDataSetChanged to show it, so that list must not be replaced
                        // while this adapter is bound.
                        commonAdapter = new MyFansParAdapter(activity, myConcernList, R.layout.myfans_fragment_teacher_item) {
                            @Override
                            public void clickImageButton(ImageButton button, final RecordTeacherBean teacherBean) {

                                button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Saved before the dialog opens because the yes callback
                                        // only posts REFRESH and carries no id.
                                        teacherId = teacherBean.getTeacherId();

                                        UI.ConfirmOptions options = new UI.ConfirmOptions();
                                        options.content = "确定移除？";
                                        options.btnYesClick = new com.cyterex.kindergartenParents.myres.common.Callback() {
                                            @Override
                                            public void run() {
                                                mHandler.sendEmptyMessage(REFRESH);
                                            }
                                        };
                                        UI.showConfirm(options);
                                    }
                                });


                            }
                        };
                        listView.setAdapter(commonAdapter);
                        isFirstLoad = false;
                    } else {
                        commonAdapter.notifyDataSetChanged();
                    }
                    break;
                case REFRESH: // 移除关注者
                    // fromId is the follower being removed; the dialog is closed and a loading
                    // indicator is shown, which both removal callbacks close.
                    Map<String, String> params = new HashMap<>();
                    params.put("fromId", teacherId);
                    UserCGI.refuseInterest(params, refuseInterestSuccessListener(), refuseInterestErrorListener());
                    UI.closeConfirm();
                    UI.showLoading(activity);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myfans_fragment_parments, container, false);
        // Runs again whenever the view is re-created, and initData then starts a fresh list and
        // adapter for the new ListView.
        initView();
        initData();
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.myConcern_listView);
    }

    private void initData() {
        // A new list together with a reset isFirstLoad means the next GETSUCCESS builds a new
        // adapter for this view's ListView instead of notifying the old one.
        myConcernList = new ArrayList<>();
        isFirstLoad = true;
        queryInterestYou();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRefresh is only checked here, so a reload requested while the fragment is already
        // resumed waits for the next onResume.
        if (isRefresh) {
            queryInterestYou();
            isRefresh = false;
        }
    }

    /**
     * queryInterestYou：请求关注我的家长
     */
    private void queryInterestYou() {
        final Map<String, String> par = new HashMap<>();
        // Only page 1 with a page size of 2000 is asked for; no later pages are requested.
        par.put("pageNum", "1");
        par.put("pageSize", "2000");
        par.put("userType", "2");  //关注者类型：1老师、2家长
        UserCGI.queryInterestYou(par, queryInterestYouSuccessListener(), queryInterestYouErrorListener());
    }

    private Callback queryInterestYouSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    switch (errCode) {
                        case 0:

                            // Clearing first makes each successful response replace the list
                            // rather than append to it.
                            if (myConcernList.size() > 0) {
                                myConcernList.clear();
                            }

                            JSONObject data = jsonObject.getJSONObject("data");

                            // A missing list key leaves this empty, so the loop adds nothing and
                            // GETSUCCESS shows an empty list.
                            JSONArray array = new JSONArray();
                            if (data.has("list")) {
                                array = data.getJSONArray("list");
                            }

                            // For example, a totalCount of 3 gives 关注我的(3); the same title is
                            // stored on every bean from this response.
                            String followTitle = "关注我的(" + data.get("totalCount") + ")";

                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject object = array.getJSONObject(i);
                                String targetName = object.getString("targetName");
                                String targetId = object.getString("targetId");
                                String imageId = object.getString("imageId");
                                String duty = object.getString("duty");
                                // A non-empty duty such as 园长 becomes (园长); an empty one stays
                                // empty, so no bare parentheses appear.
                                if (!duty.equals("")) {
                                    duty = "(" + duty + ")";
                                }

                                Map<String, String> materialPath = Common.getMaterialPath(1, imageId);
                                // A null result from getMaterialPath leaves the picture path
                                // empty; otherwise its small entry is used.
                                String path = materialPath != null ? materialPath.get("small") : "";

                                myConcernList.add(new RecordTeacherBean(targetId, targetName, path, followTitle, duty));

                            }
                            mHandler.sendEmptyMessage(GETSUCCESS);

                            break;
                        default:
                            // Any non-zero errCode returns before the list is cleared and posts
                            // nothing, so the list and adapter stay as they were and no toast is
                            // shown.
                            return;
                    }
                } catch (JSONException e) {
                    // The list was cleared and maybe partly refilled, so a shown adapter is told.
                    if (!isFirstLoad) {
                        mHandler.sendEmptyMessage(GETSUCCESS);
                    }
                    mHandler.sendEmptyMessage(GETFAILS);
                    e.printStackTrace();
                }
            }
        };
    }

    private Callback queryInterestYouErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                // Network errors only show a toast; the list and adapter keep their previous
                // contents.
                UI.showToast(Contents.LOAD_FAIL);
            }
        };
    }

    private Callback refuseInterestSuccessListener() {
        return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                try {
                    int errCode = jsonObject.getInt("errCode");
                    if (errCode == 0) {
                        // A successful removal reloads the whole list, which posts GETSUCCESS and
                        // refreshes the shown adapter.
                        queryInterestYou();
                        UI.showToast("取消关注成功");
                    } else {
                        UI.showToast("取消关注失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, on failure and on parse errors alike, closing the indicator
                    // shown when REFRESH was handled.
                    UI.closeLoading();
                }
            }
        };
    }

    private Callback refuseInterestErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                // Closes the indicator that was opened when REFRESH was handled.
                UI.closeLoading();
                UI.showToast("取消关注失败");
            }
        };
    }
}
