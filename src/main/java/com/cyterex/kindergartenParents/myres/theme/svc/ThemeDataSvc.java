/*
 * Fetches one channel's messages from the server through ChannelCGI, splits each JSON response
 * into detail, comment, thumbs, role and claim records, stores them through ThemeDBProvider and
 * reports to the registered SvcNetDBListener. New messages are polled by a Runnable that reposts
 * itself on a Handler every five seconds after setTimerOpen, using the channel's stored
 * last-update time as the search time. History is served from the database when it returns at
 * least 15 rows, and otherwise fetched from the network with isNew "2" and cut off at
 * searcheHistoryTime. setChannelInfo must be called before any request, because channelId,
 * pageSize and history_size feed every query; ChannelRole objects are cached per user id in a map.
 */
package com.cyterex.kindergartenParents.myres.theme.svc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.theme.db.ThemeDBProvider;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelClaim;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelComments;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelDetails;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelRole;
import com.cyterex.kindergartenParents.myres.theme.db.bean.ChannelThumbs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the state of one channel at a time; the response callbacks write shared fields such as
 * changeListTime, recentChangeList and dataSize, so the last response processed decides what the
 * listener receives.
 */
public class ThemeDataSvc {
    /**
     * Acquired and released only inside notifyDataSetChange, after the listener calls have run.
     */
    private ReentrantLock lock = new ReentrantLock(false);//非公平锁

    private SvcNetDBListener svcNetDBListener;
    private ThemeDBProvider themeDBProvider = null;
    private long channelId;
    /**
     * Sent as the request's isNew parameter: "1" for the polling request, "2" for a history
     * request.
     */
    private String isNew = "1";//请求历史消息为2
    private String simple = "1";
    private int pageSize;
    /**
     * Set from the newSearchTime of the latest response (0 when absent) and passed to the listener
     * with each delivered list.
     */
    private long changeListTime;
    private int history_size;
    /**
     * Replaced only when a response carries a non-empty recentChangeList, handed to the listener
     * once, then set to null, so each batch of changes is delivered once.
     */
    private JSONArray recentChangeList = new JSONArray();
    /**
     * dataSize from the latest getHistoryData call; when it is above 0, the first item of a
     * history list is dropped before delivery.
     */
    private int dataSize = 0;
    private long compare_lastUpdateTime;
    private long searchTime;
    /**
     * Role cache keyed by the message author's user id (cuserId); filled by
     * spiltChannelDetailData, addSingleRoleToDB and getChannelRoleByUserId, and never cleared
     * here.
     */
    private Map<Long, ChannelRole> map = new HashMap<>();

    public ThemeDataSvc(Context context) {
        themeDBProvider = ThemeDBProvider.getInstance(context);
    }

    public void setSvcNetDBListener(SvcNetDBListener svcNetDBListener) {
        this.svcNetDBListener = svcNetDBListener;
    }

    /**
     * Returns whatever the provider stores for the channel; getNewMsgDataFromNet treats 0 as
     * "nothing stored".
     */
    public long queryCompareLastUpdateTime(long channelId) {
        return themeDBProvider.queryCompareLastUpdateTime(channelId);
    }

    /**
     * The first fetch runs after 5 seconds, and the runnable then reschedules itself. Each call
     * posts one more runnable, so two calls give two polling chains.
     */
    public void setTimerOpen() {
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Removes every pending post of the runnable, which ends polling because the runnable
     * reschedules itself only when it runs.
     */
    public void setTImerStop() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Must be called before polling or history requests; the int casts later in this class
     * truncate channelId to int for the stored records.
     */
    public void setChannelInfo(long ChannelId, int pageSize, int history_size) {
        this.channelId = ChannelId;
        this.pageSize = pageSize;
        this.history_size = history_size;
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this object; the polling runnable runs there. handleMessage adds nothing, and the
     * handler is used only for postDelayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    // 每5秒拉取一次新消息
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The request is asynchronous and the next run is scheduled right after it is sent, so
            // runs are 5 seconds apart regardless of how long a response takes.
            getNewMsgDataFromNet();
            handler.postDelayed(this, 5 * 1000);
        }
    };

    /**
     * Example: with no stored time the provider gives 0, which is replaced by 1000, so the request
     * sends searchTime "1000", pageNum "1" and pageSize from setChannelInfo.
     */
    public void getNewMsgDataFromNet() {//请求新消息
        compare_lastUpdateTime = queryCompareLastUpdateTime(channelId);
        if (compare_lastUpdateTime == 0)
            compare_lastUpdateTime = 1000;

        isNew = "1";
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId + "");
        params.put("isNew", isNew);
        params.put("simple", simple);
        params.put("searchTime", compare_lastUpdateTime + "");
        params.put("pageNum", "1");
        params.put("pageSize", pageSize + "");
        ChannelCGI.channelDetails(params, getNewMsgDataFromNetSucessListener(isNew), getNewMsgDataFromNetErrorListener());

    }

    /**
     * Acts only when errCode is 0 and the captured isNew is "1"; any other errCode is dropped
     * without calling the listener, unlike the history path.
     */
    private Callback<JSONObject> getNewMsgDataFromNetSucessListener(final String isNew) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                // A missing errCode defaults to -1 and is treated as failure.
                Long errCode = result.optLong("errCode", -1);
                if (errCode == 0) {
                    if ("1".equals(isNew)) {//拉取新消息
                        JSONObject msgContentList = null;
                        try {
                            msgContentList = result.optJSONObject("data").optJSONObject("result");
                            JSONArray messageList = msgContentList.optJSONArray("resultList");
                            // Counts resultList entries, or 0 when the list is absent or empty;
                            // this count decides whether the cached messages are wiped.
                            int lenght = 0;
                            if (messageList != null && messageList.length() > 0) {
                                lenght = messageList.length();
                            }
                            getChannelDetailNewMsg(result, lenght);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        };
    }

    /**
     * A network failure on the polling request reports notifyError; the polling loop keeps
     * running.
     */
    private Callback<VolleyError> getNewMsgDataFromNetErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError result) {
                if (svcNetDBListener != null) {
                    svcNetDBListener.notifyError();
                }
            }
        };
    }

    /**
     * Example: a page of 40 or more messages first deletes every stored message for this channel
     * and user, then inserts the page; a page of 39 is inserted alongside what is stored. An empty
     * User.userId gives user id 0.
     */
    private void getChannelDetailNewMsg(JSONObject result, int resultList_lenght) throws Exception {
        if (resultList_lenght >= 40) {
            int userId = 0;
            if (!Common.isEmpty(User.userId)) {
                // Integer.valueOf throws on a non-numeric id; the exception reaches the caller's
                // catch and stops the processing of this response.
                userId = Integer.valueOf(User.userId);
            }
            themeDBProvider.deleteAllByChannelId(channelId, userId);//删除从前的消息
        }
        spiltChannelDetailData(result, 1);

    }

    /**
     * type 1 handles a new-message response and type 2 a history page. Order: recent changes are
     * stored, then resultList is split, everything is inserted, the role cache is updated and the
     * listener is notified.
     */
    private void spiltChannelDetailData(JSONObject msgContent, int type) {

        List<ChannelDetails> channelDetailsList = new ArrayList<>();
        List<ChannelComments> channelCommentsList = new ArrayList<>();
        List<ChannelThumbs> channelThumbsList = new ArrayList<>();
        List<ChannelRole> channelRoleList = new ArrayList<>();
        List<ChannelClaim> channelClaimList = new ArrayList<>();

        try {
            if (msgContent.has("data")) {
                JSONObject msgContentList = msgContent.optJSONObject("data").optJSONObject("result");
                long newSearchTime = msgContentList.optLong("newSearchTime", 0);
                changeListTime = newSearchTime;//thumbs和评论的最后更新时间

                // The field is left unchanged when the response has no changes, so it is null
                // after an earlier delivery or an empty array on first use.
                if (msgContentList.has("recentChangeList") && msgContentList.optJSONArray("recentChangeList") != null
                        && msgContentList.optJSONArray("recentChangeList").length() > 0) {
                    recentChangeList = msgContentList.optJSONArray("recentChangeList") == null ? null : msgContentList.optJSONArray("recentChangeList");
                    spiltRecentChangeList(msgContentList.optJSONArray("recentChangeList"), newSearchTime);

                }

                JSONArray messageList = msgContentList.optJSONArray("resultList");
                if (messageList != null && messageList.length() > 0) {
                    spliltResultList(type, messageList, channelDetailsList, channelCommentsList, channelThumbsList, channelRoleList, channelClaimList);
                }


            }
            // Runs even when the response had no data, with empty lists, so the listener is still
            // notified afterwards.
            insertDataToDB(channelDetailsList, channelCommentsList, channelThumbsList, channelRoleList, channelClaimList);

            // A later message from the same author overwrites the earlier role in the cache.
            if (channelRoleList.size() > 0) {
                for (int i = 0; i < channelRoleList.size(); i++) {
                    ChannelRole role = channelRoleList.get(i);
                    map.put((long) role.getUserId(), role);
                }
            }
            // Passes the dataSize field from the last getHistoryData call, not a value tied to
            // this response.
            notifyDataSetChange(channelDetailsList, type, dataSize);
        } catch (Exception e) {
            e.printStackTrace();
            if (svcNetDBListener != null) {
                svcNetDBListener.notifyError();
            }
        }

    }

    /**
     * Listener calls run in this order: notifySuccess, then recent comment and thumbs changes,
     * then the message list.
     */
    private void notifyDataSetChange(List<ChannelDetails> channelDetailsList, int type, int dataSize) {//通知界面更新
        try {
            if (svcNetDBListener != null) {
                svcNetDBListener.notifySuccess();
                if (recentChangeList != null && recentChangeList.length() > 0) {
                    svcNetDBListener.setThumbsCommnent(recentChangeList, changeListTime);//通知刷新评论、点赞
                    LogUtil.Log_I("themeDataSvc", "recentChangeList:" + recentChangeList.toString());
                    recentChangeList = null;
                }

                if (channelDetailsList != null) {
                    if (channelDetailsList != null && channelDetailsList.size() > 0) {
                        if (type == 1) {//重新加载数据，不是加历史消息
                            LogUtil.Log_I("JustTest", "type == 1: " + channelDetailsList.size());
                            // Reverses the server order before delivery, e.g. [a, b, c] becomes
                            // [c, b, a]; the database rows were already inserted, so only the
                            // delivered order changes.
                            Collections.reverse(channelDetailsList);
                            svcNetDBListener.setChannelDataList(channelDetailsList, changeListTime);
                        } else {
                            LogUtil.Log_I("JustTest", "type != 1 dataSize:" + dataSize);
                            if (dataSize > 0) {
                                // Example: a history page of 20 with dataSize 5 delivers 19 items,
                                // dropping the first.
                                channelDetailsList.remove(0);
                            }
                            svcNetDBListener.setHistoryDataList(channelDetailsList);
                        }
                    } else {
                        // An empty list is delivered through setChannelDataList even for a history
                        // request (type 2).
                        svcNetDBListener.setChannelDataList(channelDetailsList, changeListTime);
                    }
                }
            }
            lock.lock();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Converts each message into a ChannelDetails row and a ChannelRole row, and collects its
     * comments, thumbs and unclaimed materials into the shared lists that the caller inserts.
     */
    private void spliltResultList(int type, JSONArray messageList, List<ChannelDetails> channelDetailsList,
                                  List<ChannelComments> channelCommentsList,
                                  List<ChannelThumbs> channelThumbsList,
                                  List<ChannelRole> channelRoleList,
                                  List<ChannelClaim> channelClaimList
    ) {
        try {
            if (messageList != null && messageList.length() > 0) {
                LogUtil.Log_I("JustTest", "spliltResultList中messageList.length(): " + messageList.length());
                for (int i = 0; i < messageList.length(); i++) {

                    JSONObject message = messageList.optJSONObject(i);
                    int userId = 0;
                    // The logged-in user is re-read for each message and stored as the row's
                    // owner; the message author goes into the role row as cuserId.
                    if (!Common.isEmpty(User.userId)) {
                        userId = Integer.valueOf(User.userId);
                    }
                    // A history page stops at the first message newer than the history cut-off;
                    // the messages before it are kept.
                    if (type == 2 && message.optLong("createTime", 0) > searcheHistoryTime) {
                        return;
                    }

                    ChannelDetails activityDetail = new ChannelDetails();
                    ChannelRole channelRole = new ChannelRole();

                    activityDetail.setActivityId(message.optInt("activityId", 0));
                    activityDetail.setDetailId(message.optInt("detailId", 0));
                    activityDetail.setMsgId(message.optInt("msgId", 0));
                    // Falls back to the configured channelId, truncated to int, when the message
                    // has no channelId.
                    activityDetail.setChannelId(message.optInt("channelId", (int) channelId));
                    activityDetail.setCreateTime(message.optLong("createTime", 0));
                    activityDetail.setLastUpdateTime(message.optLong("lastUpdateTime", 0));
                    // Every record built from network data gets status 4.
                    activityDetail.setStatus(4);
                    activityDetail.setIsDel(message.optInt("isDel", 0));
                    // The whole message JSON is kept as the content, so fields not split out here
                    // stay available.
                    activityDetail.setContent(message.toString());
                    LogUtil.Log_I("JustTest", "spliltResultList中msgContent: " + message.optString("msgContent"));
                    activityDetail.setUserId(userId);

                    channelRole.setChannelId((int) channelId);
                    channelRole.setUserId(message.optInt("cuserId", 0));
                    channelRole.setRoleId(message.optInt("roleId", 0));
                    channelRole.setRoleColor(message.optString("roleColor", ""));
                    channelRole.setRoleName(message.optString("roleName", ""));

                    // The comment and thumbs lists are attached to the detail object as well as
                    // added to the flat lists used for insertion.
                    spiltResultCommentForData(channelCommentsList, activityDetail, message, userId);
                    Log.d("ThemeActivityLog", "网络数据拆分完成，channelCommentsList");

                    spiltResultThumbsForData(channelThumbsList, activityDetail, message, userId);
                    spiltResultClaimForData(channelClaimList,message);


                    channelDetailsList.add(activityDetail);
                    channelRoleList.add(channelRole);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.Log_I("themeDataSvc", "e.toString():" + e.toString());
        }
    }

    /**
     * Makes a claim record for each material whose materialType is "1" and whose hasCollected is
     * not "1"; the user id is stored as the raw User.userId string.
     */
    private void spiltResultClaimForData(List<ChannelClaim> newChannelClaims, JSONObject message) {

        if (message.has("materials")) {
            if (message.optJSONArray("materials") != null && message.optJSONArray("materials").length() > 0) {
                JSONObject material;
                int materialsLen = message.optJSONArray("materials").length();
                for (int j = 0; j < materialsLen; j++) {
                    material = message.optJSONArray("materials").optJSONObject(j);
                    if ("1".equals(material.optString("materialType", ""))) {
                        if (!"1".equals(material.optString("hasCollected", ""))) {
                            String materialId = material.optString("materialId", "");
                            ChannelClaim channelClaim = new ChannelClaim();
                            channelClaim.setMaterialId(materialId);
                            channelClaim.setUserId(User.userId);
                            newChannelClaims.add(channelClaim);
                        }
                    }
                }
            }
        }


    }

    /**
     * Builds thumbs for one message; a missing isDel defaults to 1 here, while
     * spiltRecentChangeList defaults it to 0.
     */
    private void spiltResultThumbsForData(List<ChannelThumbs> channelThumbsList, ChannelDetails activityDetail, JSONObject message, int userId) {
        if (message.has("thumbsList")) {
            if (message.optJSONArray("thumbsList") != null && message.optJSONArray("thumbsList").length() > 0) {
                JSONObject thumbs;
                JSONArray thumbsJsonArray = message.optJSONArray("thumbsList");
                List<ChannelThumbs> thumbsList = new ArrayList<>();
                for (int j = 0; j < thumbsJsonArray.length(); j++) {
                    thumbs = thumbsJsonArray.optJSONObject(j);
                    ChannelThumbs channelThumbs = new ChannelThumbs();
                    channelThumbs.setThumbsupId(thumbs.optInt("thumbsId", 0));
                    channelThumbs.setChannelId(thumbs.optInt("channelId", (int) channelId));
                    channelThumbs.setMsgId(thumbs.optInt("msgId", 0));
                    channelThumbs.setActivityId(thumbs.optInt("activityId", 0));
                    channelThumbs.setCreateTime(thumbs.optLong("createTime", 0));
                    channelThumbs.setUserId(userId);
                    // The thumb's author goes into fromUserId; userId holds the logged-in owner,
                    // as in the detail rows.
                    channelThumbs.setFromUserId(thumbs.optInt("userId", 0));
                    channelThumbs.setRealName(thumbs.optString("realName", ""));
                    channelThumbs.setUserImageId(thumbs.optString("userImageId", ""));
                    channelThumbs.setIsDel(thumbs.optInt("isDel", 1));
                    channelThumbs.setStatus(4);
                    thumbsList.add(channelThumbs);
                }
                activityDetail.setThumbsList(thumbsList);
                channelThumbsList.addAll(thumbsList);
            }
        }
    }

    /**
     * Builds comments for one message; each comment stores the parent message's materials array as
     * a string, or "" when there is none.
     */
    private void spiltResultCommentForData(List<ChannelComments> channelCommentsList, ChannelDetails activityDetail, JSONObject message, int userId) {
        if (message.has("commentList")) {
            if (message.optJSONArray("commentList") != null && message.optJSONArray("commentList").length() > 0) {
                JSONObject comment;
                JSONArray commentListJsonArray = message.optJSONArray("commentList");
                ChannelComments channelComments;
                List<ChannelComments> commentList = new ArrayList<>();
                for (int j = 0; j < commentListJsonArray.length(); j++) {
                    comment = commentListJsonArray.optJSONObject(j);
                    channelComments = new ChannelComments();
                    channelComments.setCommentId(comment.optInt("commentId", 0));
                    channelComments.setChannelId(comment.optInt("channelId", (int) channelId));
                    channelComments.setActivityId(comment.optInt("activityId", 0));
                    channelComments.setMsgId(comment.optInt("msgId", 0));
                    // Here the detail id is read from "detailId"; recent-change entries use
                    // "channelDetailId".
                    channelComments.setChanneldetailId(comment.optInt("detailId", 0));
                    channelComments.setToUserId(comment.optInt("toUserId", 0));
                    channelComments.setToRealName(comment.optString("toRealName", ""));
                    channelComments.setFromUserId(comment.optInt("fromUserId", 0));
                    channelComments.setFromUserImageId(comment.optString("fromUserImageId", ""));
                    channelComments.setFromRealName(comment.optString("fromRealName", ""));
                    channelComments.setType(comment.optInt("type", 0));
                    channelComments.setIsDel(comment.optInt("isDel", 1));
                    channelComments.setCommentContent(comment.optString("commentContent", ""));
                    channelComments.setMaterials(message.optJSONArray("materials") == null ? "" : message.optJSONArray("materials").toString());
                    channelComments.setStatus(4);
                    // The creation time comes from "commentTime", defaulting to 0.
                    channelComments.setCreateTime(comment.optLong("commentTime", 0));
                    channelComments.setUserId(userId);
                    commentList.add(channelComments);
                    Log.d("ThemeActivityLog", "拆分网络数据，存入集合：" + channelComments.getCommentContent());
                }
                activityDetail.setCommentList(commentList);
                channelCommentsList.addAll(commentList);

            }
        }
    }

    /**
     * Sorts change entries by commentId: a non-zero commentId makes a comment, and anything else
     * (e.g. {thumbsUpId: 3} with no commentId) becomes thumbs. Both kinds are stamped with
     * newSearchTime as lastUpdateTime and inserted at once, before the resultList rows.
     */
    private void spiltRecentChangeList(JSONArray recentChangeList, long newSearchTime) {
        List<ChannelComments> channelComments = new ArrayList<>();
        List<ChannelThumbs> channelThumbs = new ArrayList<>();
        try {
            if (recentChangeList != null && recentChangeList.length() > 0) {
                for (int i = 0; i < recentChangeList.length(); i++) {
                    JSONObject recentChangeListContent = recentChangeList.optJSONObject(i);

                    // The owner id is parsed once per entry; an empty User.userId gives 0.
                    int userId = 0;
                    if (!Common.isEmpty(User.userId)) {
                        userId = Integer.valueOf(User.userId);
                    }
                    if (recentChangeListContent.optInt("commentId", 0) != 0) {
                        //为comments类型，存入评论表
                        ChannelComments mcomments = new ChannelComments();
                        mcomments.setCommentId(recentChangeListContent.optInt("commentId", 0));
                        mcomments.setChannelId(recentChangeListContent.optInt("channelId", 0));
                        mcomments.setActivityId(recentChangeListContent.optInt("activityId", 0));
                        mcomments.setMsgId(recentChangeListContent.optInt("msgId", 0));
                        mcomments.setChanneldetailId(recentChangeListContent.optInt("channelDetailId", 0));
                        mcomments.setToUserId(recentChangeListContent.optInt("toUserId", 0));
                        mcomments.setToRealName(recentChangeListContent.optString("toRealName", ""));
                        mcomments.setFromUserId(recentChangeListContent.optInt("fromUserId", 0));
                        mcomments.setFromUserImageId(recentChangeListContent.optString("fromUserImageId", ""));
                        mcomments.setFromRealName(recentChangeListContent.optString("fromRealName", ""));
                        mcomments.setType(recentChangeListContent.optInt("type", 0));
                        mcomments.setIsDel(recentChangeListContent.optInt("isDel", 0));
                        mcomments.setCommentContent(recentChangeListContent.optString("commentContent", ""));
                        mcomments.setMaterials(recentChangeListContent.optJSONArray("materials") == null ? "" : recentChangeListContent.optJSONArray("materials").toString());
                        mcomments.setStatus(4);
                        mcomments.setUserId(userId);
                        mcomments.setCreateTime(recentChangeListContent.optLong("commentTime", 0));
                        mcomments.setLastUpdateTime(newSearchTime);
                        channelComments.add(mcomments);
                    } else {
                        //为thumbs类型，存入thumbs表
                        ChannelThumbs mthumbs = new ChannelThumbs();
                        mthumbs.setThumbsupId(recentChangeListContent.optInt("thumbsUpId", 0));
                        mthumbs.setChannelId(recentChangeListContent.optInt("channelId", 0));
                        mthumbs.setMsgId(recentChangeListContent.optInt("msgId", 0));
                        mthumbs.setActivityId(recentChangeListContent.optInt("activityId", 0));
                        mthumbs.setLastUpdateTime(newSearchTime);
                        mthumbs.setUserId(userId);
                        mthumbs.setFromUserId(recentChangeListContent.optInt("fromUserId", 0));
                        mthumbs.setRealName(recentChangeListContent.optString("fromRealName", ""));
                        mthumbs.setUserImageId(recentChangeListContent.optString("fromUserImageId", ""));
                        // Thumbs read their creation time from "commentTime", the same key as
                        // comments.
                        mthumbs.setCreateTime(recentChangeListContent.optLong("commentTime", 0));
                        mthumbs.setStatus(4);
                        mthumbs.setIsDel(recentChangeListContent.optInt("isDel", 0));
                        channelThumbs.add(mthumbs);
                    }
                }

            }
            if (channelComments.size() > 0) {
                themeDBProvider.insertListToChannelComment(channelComments);
            }
            if (channelThumbs.size() > 0) {
                themeDBProvider.insertListToChannelThumbs(channelThumbs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inserts run in a fixed order: details, comments, thumbs, roles, claims. The first exception
     * skips the rest and reports notifyError; the caller then still runs notifyDataSetChange,
     * which calls notifySuccess.
     */
    private void insertDataToDB(List<ChannelDetails> channelDetailsList, List<ChannelComments> channelCommentsList, List<ChannelThumbs> channelThumbsList,
                                List<ChannelRole> channelRoleList, List<ChannelClaim> channelClaimList) {
        try {
            if (channelDetailsList != null) {
                themeDBProvider.insertListToChannelDetails(channelDetailsList);
                LogUtil.Log_I("themeDataSvc", "插入主数据");
            }
            if (channelCommentsList != null) {
                themeDBProvider.insertListToChannelComment(channelCommentsList);
                LogUtil.Log_I("themeDataSvc", "插入评论");
            }
            if (channelThumbsList != null) {
                themeDBProvider.insertListToChannelThumbs(channelThumbsList);
                LogUtil.Log_I("themeDataSvc", "插入点赞");
            }
            if (channelRoleList != null) {
                themeDBProvider.insertListToChannelRole(channelRoleList);
                LogUtil.Log_I("themeDataSvc", "插入角色数据");
            }
            if (channelClaimList != null) {
                themeDBProvider.insertListToChannelClaim(channelClaimList);
                LogUtil.Log_I("themeDataSvc", "插入认领");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (svcNetDBListener != null) {
                svcNetDBListener.notifyError();
            }
        }
    }

    /**
     * History cut-off time set by getHistoryDataFromNet; for type 2, spliltResultList stops at the
     * first message whose createTime is greater than this value.
     */
    long searcheHistoryTime = 0;

    /**
     * Example: if the database returns 15 or more rows, they are served locally with their
     * comments and thumbs; 14 rows fall through to a network request with the same searcheTime.
     * dataSize is stored in a field for the network path.
     */
    public void getHistoryData(long searcheTime, int type, int dataSize) {//请求历史列表
        this.dataSize = dataSize;
        int userId = 0;
        if (!Common.isEmpty(User.userId)) {
            userId = Integer.valueOf(User.userId);
        }
        List<ChannelDetails> newList = themeDBProvider.queryChannelDetailHistoryMsg(channelId, searcheTime, type, history_size, userId);
        // A null result from the provider is treated like a short page and goes to the network.
        if (newList != null && newList.size() >= 15) {//数据库中有历史消息且满十五条
            for (int i = 0; i < newList.size(); i++) {//从数据库找出每个历史comments，thumbs
                ChannelDetails channelDetails = newList.get(i);
                long mactivityid = channelDetails.getActivityId();
                long mmsgId = channelDetails.getMsgId();
                // Each row costs two more provider queries, one for comments and one for thumbs.
                List<ChannelComments> comments = themeDBProvider.queryCommentList(mactivityid, mmsgId, channelId, userId, type);
                Log.d("ThemeActivityLog", "从数据库获取评论列表,size: " + comments.size());
                List<ChannelThumbs> thumbsList = themeDBProvider.queryThumbsList(mactivityid, mmsgId, channelId, userId, type);
                newList.get(i).setCommentList(comments);
                newList.get(i).setThumbsList(thumbsList);

            }
            // With no listener, the rows loaded from the database are discarded.
            if (svcNetDBListener != null) {
                if (dataSize > 0) {
                    // Same rule as the network path: a positive dataSize drops the first row
                    // before delivery.
                    newList.remove(0);
                }
                svcNetDBListener.setHistoryDataList(newList);
            }

        } else {//从数据库拿到的小于满十五条
            getHistoryDataFromNet(searcheTime, dataSize);
        }
    }

    /**
     * Also records searcheTime as the cut-off that spliltResultList applies to the returned page;
     * pageSize uses history_size.
     */
    private void getHistoryDataFromNet(long searcheTime, int dataSize) {//从网络拉取历史数据
        isNew = "2";
        searcheHistoryTime = searcheTime;
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId + "");
        params.put("isNew", isNew + "");
        params.put("simple", simple);
        params.put("searchTime", searcheTime + "");
        params.put("pageNum", "1");
        params.put("pageSize", history_size + "");
        ChannelCGI.channelDetails(params, getHistoryDataFromNetSucessListener(dataSize), getHistoryDataFromNetFromNetErrorListener());

    }

    /**
     * Example: totalCount 0, 1 or absent (default 1) calls notifyShowBottom without parsing; a
     * totalCount of 2 parses the page as type 2. The listener is called here without a null check.
     */
    private Callback<JSONObject> getHistoryDataFromNetSucessListener(final int dataSize) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                Long errCode = result.optLong("errCode", -1);
                if (errCode == 0) {
                    // Assumes data.result exists; a missing object throws inside this callback.
                    JSONObject msgContentList = result.optJSONObject("data").optJSONObject("result");
                    if (msgContentList.optInt("totalCount", 1) == 1 || msgContentList.optInt("totalCount", 1) == 0) { //当无数据时，totalCount为1
                        svcNetDBListener.notifyShowBottom();
                    } else {
                        spiltChannelDetailData(result, 2);
                    }

                } else {
                    if (svcNetDBListener != null) {
                        svcNetDBListener.notifyError();
                    }
                }
            }
        };
    }


    /**
     * A network failure on a history request reports notifyError.
     */
    private Callback<VolleyError> getHistoryDataFromNetFromNetErrorListener() {
        return new Callback<VolleyError>() {

            @Override
            public void run(VolleyError result) {
                if (svcNetDBListener != null) {
                    svcNetDBListener.notifyError();
                }
            }


        }
                ;
    }

    /**
     * Returns 0 when there is no provider; otherwise it returns the provider's result, and its
     * exceptions reach the caller.
     */
    public long addChannelClaim(ChannelClaim channelClaim) throws Exception {//添加认领
        long returnCount = 0;
        if (themeDBProvider != null) {
            returnCount = themeDBProvider.addChannelClaim(channelClaim);
        }
        return returnCount;
    }

    /**
     * Inserts the given claims through the provider and does nothing when there is no provider;
     * provider exceptions reach the caller.
     */
    public void insertListToChannelClaim(List<ChannelClaim> newChannelClaims) throws Exception {//添加认领
        if (themeDBProvider != null) {
            themeDBProvider.insertListToChannelClaim(newChannelClaims);
        }
    }

    /**
     * True only when the provider returns at least one claim for this material and user; false
     * when there is no provider.
     */
    public boolean isHasClaimByMaterial(String materialId, String userId) {//对比认领
        boolean returnValue = false;
        if (themeDBProvider != null) {
            List<ChannelClaim> newClaimList = themeDBProvider.queryClaimList(materialId, userId);
            if (newClaimList != null && newClaimList.size() > 0) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * The cache is updated only after the database insert succeeds; if the insert throws, the map
     * keeps its old entry.
     */
    public void addSingleRoleToDB(ChannelRole channelRole) {
        if (themeDBProvider != null)
            try {
                themeDBProvider.addChannelRole(channelRole);
                map.put((long) channelRole.getUserId(), channelRole);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Lookup order: the cache, then the first database row, then a placeholder with roleId 0. The
     * placeholder is cached too, so later calls for that user return it without querying the
     * database again, unless a new role replaces it.
     */
    public ChannelRole getChannelRoleByUserId(Long userId) { //通过用户id获取角色信息
        ChannelRole result = null;
        if (map.containsKey(userId)) {
            return map.get(userId);
        } else {

            List<ChannelRole> newRoleList = themeDBProvider.queryRoleList(channelId, userId);
            if (newRoleList != null && newRoleList.size() > 0) {
                map.put(userId, newRoleList.get(0));
                return newRoleList.get(0);
            }
            result = new ChannelRole();
            result.setRoleId(0);
            map.put(userId, result);
        }
        return result;
    }

    /**
     * Deletes the role only in the database; cached entries in map keep it, so
     * getChannelRoleByUserId can still return it.
     */
    public void deleteChannelRoleByRoleId(int mroleId) {
        if (themeDBProvider != null)
            try {
                themeDBProvider.deleteRoleByRoleId(mroleId, channelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
