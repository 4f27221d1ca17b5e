/*
 * Loads and shows the teachers who follow the current user and lets the user remove one, using the
 * same handler flow as the parent followers list. A request for followers of type 1 runs behind a
 * loading indicator. Its success callback refills teacherBeanList, posts GETTEACHER, and records
 * the last follower under the addConcern custom setting, clearing that record when the total is
 * zero. Tapping a row's cancel button stores its id and asks for confirmation, then posts REFRESH
 * to send the removal; a successful removal reloads the list, and the static isRefresh flag
 * triggers a reload in onResume.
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
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注我的老师列表fragment片段
 */

public class MyFansTeacherFragment extends Fragment {

    private List<RecordTeacherBean> teacherBeanList;        // 关注我的老师list
    private ListView listView;
    private View view;
    private Activity activity;
    private MyFansTeaAdapter commonAdapter;
    /**
     * True until the first successful load for the current view builds the adapter. Later loads only call
     * notifyDataSetChanged.
     */
    private Boolean isFirstLoad = true;
    public static Boolean isRefresh = false;            //  为 true 时在 onResume 中重新加载
    private String teacherId;                            //  用于取消关注


    /**
     * Message codes for mHandler: GETTEACHER shows or refreshes the list, GETTEACHER_NO shows a
     * load-failure toast, and REFRESH sends the removal request.
     */
    private final int GETTEACHER = 0;
    private final int GETTEACHER_NO = 1;
    private final int REFRESH = 2;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment; the adapter is only created and notified here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETTEACHER: //通知 adapter更新
                    if (isFirstLoad) {
                        // Later loads refill the same teacherBeanList object passed in here and
                        // rely on notifyDataSetChanged, so the list must not be replaced while
                        // this adapter is bound.
                        commonAdapter = new MyFansTeaAdapter(activity, teacherBeanList, R.layout.myfans_fragment_parent_item) {
                            @Override
                            public void clickImageButton(ImageButton imageButton, final RecordTeacherBean teacherBean) {
                                imageButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Saved before the dialog because the yes callback only
                                        // posts REFRESH; if several rows are tapped, the last
                                        // tap's id is the one removed.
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
                case GETTEACHER_NO:
                    UI.showToast(activity, Contents.LOAD_FAIL);
                    break;
                case REFRESH: // 移除关注者
                    Map<String, String> params = new HashMap<>();
                    // The dialog is closed and a loading indicator is shown, which both removal
                    // callbacks close.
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
        initView();
        queryInterestYou();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked only here, so a reload asked for while the fragment is already resumed waits for
        // the next onResume.
        if (isRefresh) {
            queryInterestYou();
            isRefresh = false;
        }
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.myConcern_listView);
        // Each new view gets a fresh list and a reset isFirstLoad, so the first load after the
        // view is re-created builds a new adapter for the new ListView.
        teacherBeanList = new ArrayList<>();
        isFirstLoad = true;
    }

    /**
     * queryInterestYou：请求关注我的老师
     */
    private void queryInterestYou() {
        // Every load, including the one after a removal, shows a loading indicator; both query
        // callbacks close it, the success one in its finally block.
        UI.showLoading();
        final Map<String, String> par = new HashMap<>();
        // Only page 1 with size 2000 is asked for; no further pages are requested.
        par.put("pageNum", "1");
        par.put("pageSize", "2000");
        par.put("userType", "1");  //关注者类型：1老师、2家长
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
                            // Clearing before parsing makes each successful response replace the
                            // list; if parsing then fails, the catch block notifies a shown
                            // adapter of whatever was refilled.
                            if (teacherBeanList != null && teacherBeanList.size() > 0) {
                                teacherBeanList.clear();
                            }
                            JSONObject data = jsonObject.getJSONObject("data");

                            JSONArray array = new JSONArray();
                            if (data.has("list")) {
                                array = data.getJSONArray("list");
                            }

                            // getString throws if totalCount is missing, which goes to the catch
                            // block like any other parse error.
                            String total = data.getString("totalCount");
                            if (total.equals("0")) {
                                // 没有关注者时，仅在保存过上次关注者记录的情况下清除该记录
                                if (!User.getCustom("addConcern", "-1").contains("&@@&")
                                        || User.getCustom("addConcern", "-1").equals("-1")) {
                                    // With a zero total and no saved record (the default -1, or a
                                    // value without the &@@& separator), the method returns here,
                                    // before the loop and before GETTEACHER is posted; finally
                                    // still closes the loading indicator.
                                    return;
                                }
                                // For example, a saved 42&@@&A with a zero total is reset to -1;
                                // the empty loop then runs and GETTEACHER shows the cleared list.
                                User.setSaveCustom("addConcern", "-1", "-1");
                            }
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject object = array.getJSONObject(i);

                                JSONArray schools = new JSONArray();
                                if (object.has("schools") && !object.isNull("schools")) {
                                    schools = object.getJSONArray("schools");
                                }
                                // A missing or null schools key, or an empty array, gives an empty
                                // school name; otherwise only the first school's name is used.
                                String schoolName = schools.length() > 0 ? schools.getJSONObject(0).getString("schoolName") : "";

                                String duty = object.getString("duty");
                                if (!duty.equals("")) {
                                    duty = "(" + duty + ")";
                                }

                                String targetId = Common.trimByJsonObjectToString(object, "targetId");
                                String targetName = Common.trimByJsonObjectToString(object, "targetName");
                                // Only the last entry in the array is saved, as
                                // targetId&@@&targetName; with three entries, the one at index 2
                                // is kept.
                                if ((array.length() - 1) == i) {
                                    User.setSaveCustom("addConcern", "-1", targetId + "&@@&" + targetName);
                                }
                                Map<String, String> materialPath = Common.getMaterialPath(1, object.getString("imageId"));
                                // targetType is read as an int and turned into a string by
                                // concatenation, so 1 becomes "1"; a null material path leaves the
                                // picture path empty.
                                RecordTeacherBean teacherBean = new RecordTeacherBean(targetId, targetName, materialPath != null ? materialPath.get("small") : "", schoolName, Common.trimByJsonObjectToString(object, "remark"), "" + Common.trimByJsonObjectToInt(object, "targetType"));
                                teacherBean.setDuty(duty);
                                teacherBeanList.add(teacherBean);
                            }
                            mHandler.sendEmptyMessage(GETTEACHER);
                            break;
                        default:
                            // Any non-zero errCode posts nothing, so the adapter is not notified;
                            // finally still closes the indicator.
                            break;
                    }
                } catch (JSONException e) {
                    // A shown adapter is told of the cleared and maybe partly refilled list before
                    // the failure toast is posted.
                    if (!isFirstLoad) {
                        mHandler.sendEmptyMessage(GETTEACHER);
                    }
                    mHandler.sendEmptyMessage(GETTEACHER_NO);
                    e.printStackTrace();
                } finally {
                    UI.closeLoading();
                }
            }
        };
    }

    private Callback queryInterestYouErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                // Network failures close the indicator and show a toast; the list keeps its
                // previous contents.
                UI.closeLoading();
                UI.showToast(activity, Contents.LOAD_FAIL);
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
                        // A successful removal reloads the whole list, which posts GETTEACHER and
                        // refreshes the shown adapter.
                        queryInterestYou();
                        UI.showToast(activity, "取消关注成功");
                    } else {
                        UI.showToast(activity, "取消关注失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs for success, failure and parse errors alike; on success it runs after
                    // queryInterestYou has called showLoading for the reload.
                    UI.closeLoading();
                }
            }
        };
    }

    private Callback refuseInterestErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.closeLoading();
                UI.showToast(activity, "取消关注失败");
            }
        };
    }

}
