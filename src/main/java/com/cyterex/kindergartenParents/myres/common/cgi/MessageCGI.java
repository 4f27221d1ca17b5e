/*
 * Builds and sends the requests behind the feed, teacher-notice, comment, like and collection
 * features, one static method pair per server endpoint, with no shared state and no required call
 * order. Each full method copies the fields it needs out of the caller's map (or takes arrays,
 * lists or JSON) and shapes them as a Map, an "&"-joined string of key=value entries, or a
 * JSONObject. It then hands that body to CGI.callCGI with an endpoint path, "get" or "post", and
 * the two callbacks. Its shorter sibling only fills in the trailing boolean as false (and, for
 * recordMsgBehavior, an entrance id of "0").
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 家校圈相关CGI
*/
public class MessageCGI
{

    // 分享上报
    public static void shareReport(Map<String, String> param ,Callback succCallback, Callback errorCallback)
    {
        // Shorthand overload: delegates with showLoading set to false; every other short overload
        // in this class follows the same pattern for its own flag.
        shareReport(param,succCallback,errorCallback, false);
    }

    /**
     * Builds the body as a raw string rather than a Map, so the four values go into the joined
     * text exactly as Common.trim returns them, with no CGI.getURLEncode step.
     */
    public static void shareReport(Map<String, String> param,Callback succCallback, Callback errorCallback, boolean showLoading)
    {
        List<String> list = new ArrayList<String>();
        // Entries are added in a fixed order (subjectId, activityId, msgId, type), and that order
        // is the order they appear in the joined body.
        list.add("subjectId=" + Common.trim(param.get("subjectId")));
        list.add("activityId=" + Common.trim(param.get("activityId")));
        list.add("msgId=" + Common.trim(param.get("msgId")));
        list.add("type=" + Common.trim(param.get("type")));

        // Joining with "&" gives a form-style body, e.g.
        // "subjectId=3&activityId=7&msgId=42&type=1".
        String paramstr = Common.join(list, "&");

        String cgiName = "message/shareReport";
        // This uses the callCGI overload that takes a pre-built string, unlike the Map-based calls
        // used by most other methods here.
        CGI.callCGI(cgiName, "post", paramstr, succCallback, errorCallback, showLoading);
    }
    // 推荐列表
    public static void getRecommendList(Map<String,String> param,Callback succCallback, Callback errorCallback)
    {
        getRecommendList(param,succCallback, errorCallback, false);
    }

    /**
     * Only pageNum and pageSize are copied into a fresh map, so any other keys in param are never
     * sent.
     */
    public static void getRecommendList(Map<String,String> param,Callback succCallback, Callback errorCallback, boolean showLoading)
    {
        String cgiName = "message/recommendList";
        Map<String, String> data = new HashMap<String, String>();
        data.put("pageNum", Common.trim(param.get("pageNum")));
        data.put("pageSize", Common.trim(param.get("pageSize")));
        CGI.callCGI(cgiName, "get", data, succCallback, errorCallback, showLoading);
    }

    //查看老师通告
    public static void getViewAdvice(Map<String, String> param, Callback succCallback, Callback errorCallback)
    {
        getViewAdvice(param, succCallback, errorCallback, false);
    }
    /**
     * Sends just the trimmed adviceId, posted as a Map.
     */
    public static void getViewAdvice(Map<String, String> param, Callback succCallback, Callback errorCallback, boolean showLoading)
    {
        String cgiName = "advice/viewAdvice";
        Map<String, String> data = new HashMap<String, String>();
        data.put("adviceId", Common.trim(param.get("adviceId")));
        CGI.callCGI(cgiName, "post", data, succCallback, errorCallback, showLoading);
    }

	// 发送老师通告
	public static void addAdvice(String noStamp, Map<String, String> param, Callback succCallback, Callback errorCallback)
	{
		addAdvice(noStamp, param, succCallback, errorCallback, false);
	}
	/**
	 * The request is a Map of the trimmed title and content, posted to a path that ends with
	 * noStamp.
	 */
	public static void addAdvice(String noStamp, Map<String, String> param, Callback succCallback, Callback errorCallback, boolean showLoading)
	{
		String cgiName = "advice/addAdvice";
		// noStamp is appended verbatim to the path; Java string concatenation turns a null noStamp
		// into the text "null", so callers pass a string, possibly empty.
		cgiName += noStamp;
		Map<String, String> data = new HashMap<String, String>();
		data.put("adviceTitle", Common.trim(param.get("adviceTitle")));
		data.put("adviceContent", Common.trim(param.get("adviceContent")));
		CGI.callCGI(cgiName, "post", data, succCallback, errorCallback, showLoading);
	}

    // 删除通告
	public static void deleteAdvice(Map<String, String> param, Callback succCallback, Callback errorCallback)
	{
		deleteAdvice(param, succCallback, errorCallback, false);
	}
	/**
	 * Posts adviceId and isMyCreate; both are trimmed and nothing else from param is forwarded.
	 */
	public static void deleteAdvice(Map<String, String> param, Callback succCallback, Callback errorCallback, boolean showLoading)
	{
		String cgiName = "advice/deleteAdvice";
		Map<String, String> data = new HashMap<String, String>();
		data.put("adviceId", Common.trim(param.get("adviceId")));
		data.put("isMyCreate", Common.trim(param.get("isMyCreate")));
		CGI.callCGI(cgiName, "post", data, succCallback, errorCallback, showLoading);
	}

    //接收到的老师通告列表
    public static void getReceiveNoticeList(Map<String,String> param,Callback succCallback, Callback errorCallback)
    {
        getReceiveNoticeList(param, succCallback, errorCallback, false);
    }

    /**
     * Same paging fields as the released-notice list below; the two differ only in the endpoint
     * path.
     */
    public static void getReceiveNoticeList(Map<String, String> param,Callback succCallback, Callback errorCallback, boolean showLoading)
    {
        String cgiName = "advice/myReceiveAdviceList";
        Map<String, String> data = new HashMap<String, String>();
        data.put("pageNum", Common.trim(param.get("pageNum")));
        data.put("pageSize",Common.trim(param.get("pageSize")));
        CGI.callCGI(cgiName, "get",data, succCallback, errorCallback, showLoading);
    }

    //发布的老师通告列表
    public static void getReleaseNoticeList(Map<String,String> param,Callback succCallback, Callback errorCallback)
    {
        getReleaseNoticeList(param, succCallback, errorCallback, false);
    }

    /**
     * Mirrors getReceiveNoticeList exactly apart from the endpoint, so a paging change in one
     * usually belongs in both.
     */
    public static void getReleaseNoticeList(Map<String, String> param, Callback succCallback, Callback errorCallback, boolean showLoading)
    {
        String cgiName = "advice/myCreateAdviceList";
        Map<String, String> data = new HashMap<String, String>();
        data.put("pageNum", Common.trim(param.get("pageNum")));
        data.put("pageSize", Common.trim(param.get("pageSize")));
        CGI.callCGI(cgiName, "get", data, succCallback, errorCallback, showLoading);
    }


    //获取老师通告详情
    public  static void getNoticeDetail(Map<String,String> param, Callback succCallback, Callback errorCallback){

        getNoticeDetail(param,succCallback,errorCallback,false);

    }
    /**
     * Unlike most methods here, isMyCreate and adviceId are copied without Common.trim, so their
     * values reach the request exactly as stored in param.
     */
    public static void getNoticeDetail(Map<String, String> param, Callback callback, Callback errorCallback,boolean silent) {

        String cgiName = "advice/adviceDetail";
        Map<String,  String> data = new HashMap<String,String>();
        data.put("isMyCreate",param.get("isMyCreate"));
        data.put("adviceId",param.get("adviceId"));
        // The flag named silent is forwarded in the same position that other methods fill with
        // showLoading.
        CGI.callCGI(cgiName,"get",data,callback,errorCallback,silent);


    }

    //获取老师通告评论列表
    public static void getNoticeCommentList(Map<String,String> param,Callback succCallback, Callback errorCallback){
        getNoticeCommentList(param,succCallback,errorCallback,false);
    }

    /**
     * pageNum and pageSize are trimmed but adviceId is copied as-is, the same mix used by
     * getUnReadAdviceList.
     */
    public static void getNoticeCommentList(Map<String, String> param, Callback callback, Callback errorCallback,boolean silent) {

        String cgiName = "advice/commentList";
        Map<String, String> data = new HashMap<String,String>();
        data.put("pageNum",Common.trim(param.get("pageNum")));
        data.put("pageSize",Common.trim(param.get("pageSize")));
        data.put("adviceId",param.get("adviceId"));

        CGI.callCGI(cgiName,"get",data,callback,errorCallback,silent);


    }
    //未读老师通告用户列表
    public static void getUnReadAdviceList(Map<String,String> param,Callback succCallback, Callback errorCallback){
        getUnReadAdviceList(param,succCallback,errorCallback,false);
    }

    /**
     * Pages through the users tied to one notice; adviceId is copied untrimmed while the paging
     * values are trimmed.
     */
    public static void getUnReadAdviceList(Map<String, String> param, Callback callback, Callback errorCallback,boolean silent) {

        String cgiName = "advice/unReadAdviceUserList";

        Map<String, String> data = new HashMap<String,String>();

        data.put("pageNum",Common.trim(param.get("pageNum")));
        data.put("pageSize",Common.trim(param.get("pageSize")));
        data.put("adviceId",param.get("adviceId"));

        CGI.callCGI(cgiName,"get",data,callback,errorCallback,silent);


    }


	// 发送老师通告评论
	public static void addAdviceComment(String noStamp, Map<String, String> param, Callback succCallback, Callback errorCallback)
	{
		addAdviceComment(noStamp, param, succCallback, errorCallback, false);
	}
	/**
	 * Like addAdvice, the path is "advice/addComment" followed by noStamp; the body carries the
	 * trimmed adviceId, toUserId and commentContent.
	 */
	public static void addAdviceComment(String noStamp, Map<String, String> param, Callback succCallback, Callback errorCallback, boolean showLoading)
	{
		String cgiName = "advice/addComment";
		cgiName += noStamp;
		Map<String, String> data = new HashMap<String, String>();
		data.put("adviceId", Common.trim(param.get("adviceId")));
		data.put("toUserId", Common.trim(param.get("toUserId")));
		data.put("commentContent", Common.trim(param.get("commentContent")));
		CGI.callCGI(cgiName, "post", data, succCallback, errorCallback, showLoading);
	}
    //获取活动点赞列表
    public static void activityZanList(Map<String, String> param, Callback callback, Callback errorCallback) {
        activityZanList(param, callback, errorCallback, false);
    }

    /**
     * Paging is fixed rather than taken from param, so this variant always asks for page 1 with a
     * page size of 200; thumbsUpList hits the same endpoint with caller-chosen paging.
     */
    public static void activityZanList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/thumbsUpList";
        Map<String, String> data = new HashMap<String, String>();
        data.put("msgId", Common.trim(param.get("msgId")));
        data.put("subjectId", Common.trim(param.get("subjectId")));
        data.put("activityId", Common.trim(param.get("activityId")));
        // Any pageNum or pageSize the caller puts in param are ignored here because these
        // constants are written instead.
        data.put("pageNum", "1");
        data.put("pageSize","200");
        CGI.callCGI(cgiName, "get", data, callback, errorCallback, silent);
    }

    //获取活动评论列表
    public static void activityCommentList(Map<String, String> param, Callback callback, Callback errorCallback) {
        activityCommentList(param, callback, errorCallback, false);
    }

    /**
     * Same fixed page 1 and size 200 as activityZanList, against the comment-list endpoint;
     * messageCommentList is the variant with caller paging.
     */
    public static void activityCommentList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/messageCommentList";
        Map<String, String> data = new HashMap<String, String>();
        data.put("msgId", Common.trim(param.get("msgId")));
        data.put("subjectId", Common.trim(param.get("subjectId")));
        data.put("activityId", Common.trim(param.get("activityId")));
        data.put("pageNum", "1");
        data.put("pageSize","200");
        CGI.callCGI(cgiName, "get", data, callback, errorCallback, silent);
    }


    //朋友圈活动或点赞- 点赞
    public static void thumbsUp(Map<String, String> param, Callback callback, Callback errorCallback) {
        thumbsUp(param, callback, errorCallback, false);
    }

    /**
     * The caller's map is posted as it is, without copying or trimming, so every key it holds goes
     * to the server and the caller decides the field set.
     */
    public static void thumbsUp(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/thumbsUp";
        CGI.callCGI(cgiName, "post", param, callback, errorCallback, silent);
    }


    //朋友圈消息- 查询浏览详情
    public static void queryBrowseDetail(Map<String, String> param, Callback callback, Callback errorCallback) {
        queryBrowseDetail(param, callback, errorCallback, false);
    }

    /**
     * Like thumbsUp, this posts the caller's whole map untouched rather than a filtered copy.
     */
    public static void queryBrowseDetail(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/queryBrowseDetail";
        CGI.callCGI(cgiName, "post", param, callback, errorCallback, silent);
    }


    //发布评论
    public static void sendComment(Map<String, String> param, Callback callback, Callback errorCallback) {
        sendComment(param, callback, errorCallback, false);
    }

    /**
     * Map form of add-comment: the caller's map is posted unchanged; the overload below sends
     * material ids to the same endpoint.
     */
    public static void sendComment(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/addComment";
        CGI.callCGI(cgiName, "post", param, callback, errorCallback, silent);

    }

    //发布带素材的评论
    public static void sendComment(Map<String,String> param,List<String> materialIds,Callback callback,Callback errorCallback){

        sendComment(param,materialIds,callback,errorCallback,false);

    }
    /**
     * Builds a raw "&"-joined body so that material ids can appear as a repeated key, which a Map
     * with one value per key could not express.
     */
    public static  void sendComment(Map<String ,String> param,List<String> materialIds,Callback callback,Callback errorCallback,boolean silent){

        List<String> list = new ArrayList<String>();
        // A null list is treated as zero materials, so no materialIds[] entries are produced and
        // the loop body never dereferences it.
        int count = materialIds == null ? 0 : materialIds.size();

        for(int i = 0; i < count; i++ ){

            // Each id becomes its own "materialIds[]=" entry, e.g. ids ["5","9"] give
            // "materialIds[]=5&materialIds[]=9" ahead of the other fields.
            list.add("materialIds[]=" + materialIds.get(i));

        }

        // These eight fields are always appended after the material ids, and their values go in as
        // Common.trim returns them, without CGI.getURLEncode.
        list.add("activityId=" + Common.trim(param.get("activityId")));
        list.add("msgId=" + Common.trim(param.get("msgId")));
        list.add("subjectId=" + Common.trim(param.get("subjectId")));
        list.add("commentContent=" + Common.trim(param.get("commentContent")));
        list.add("type=" + Common.trim(param.get("type")));
        list.add("toUserId=" + Common.trim(param.get("toUserId")));
        list.add("toUserName=" + Common.trim(param.get("toUserName")));
        list.add("source=" + Common.trim(param.get("source")));

        String paramstr = Common.join(list, "&");

        String cgiName = "message/addComment";
        // Same endpoint as the Map overload; only the body format differs.
        CGI.callCGI(cgiName, "post", paramstr, callback, errorCallback, silent);


    }

    //删除评论
    public static void deleteComment(Map<String, String> param, Callback callback, Callback errorCallback) {
        deleteComment(param, callback, errorCallback, false);
    }

    /**
     * Posts the caller's whole map as-is; the field set is entirely up to the caller.
     */
    public static void deleteComment(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/deleteComment";
        CGI.callCGI(cgiName, "post", param, callback, errorCallback, silent);

    }

    //编辑朋友圈消息
    public static void editMessage(Map<String, String> param,List<String> materialIds, Callback callback, Callback errorCallback) {
        editMessage(param,materialIds, callback, errorCallback, false);
    }

    /**
     * Builds a raw body: repeated materialIds[] entries first, then message fields, then the two
     * audience flags.
     */
    public static void editMessage(Map<String, String> param,List<String> materialIds, Callback callback, Callback errorCallback, boolean silent) {

        List<String> list = new ArrayList<String>();
        // A null list simply adds no material entries.
        if (materialIds != null) {
            int count = materialIds.size();
            for (int i = 0; i < count; i++) {
                list.add("materialIds[]=" + materialIds.get(i));
            }
        }

        // These fields are joined into the body. msgContent and location are URL-encoded so that
        // '&' or '=' in them stays part of the value.
        list.add("msgContent=" + CGI.getURLEncode(Common.trim(param.get("msgContent"))));
        // msgId and msgType are trimmed but not URL-encoded, unlike msgContent just above.
        list.add("msgId=" + Common.trim(param.get("msgId")));
        list.add("msgType=" + Common.trim(param.get("msgType")));
        // location is sent only when the key exists in param; an absent key leaves it out of the
        // body entirely.
        if (param.containsKey("location")) {
            list.add("location=" + CGI.getURLEncode(Common.trim(param.get("location"))));
        }
        // When the caller gives no isAllTeachers key, "1" is sent; the same default applies to
        // isAllParents, so omitting both sends "isAllTeachers=1&isAllParents=1".
        if(param.containsKey("isAllTeachers")){
            list.add("isAllTeachers="+Common.trim(param.get("isAllTeachers")));
        }
        else {
            list.add("isAllTeachers="+"1");
        }
        if(param.containsKey("isAllParents")){
            list.add("isAllParents="+Common.trim(param.get("isAllParents")));
        }
        else {
            list.add("isAllParents="+"1");
        }

        String paramstr = Common.join(list, "&");
        String cgiName = "message/editMessage";
        CGI.callCGI(cgiName, "post", paramstr, callback, errorCallback, silent);

    }

    //编辑朋友圈消息（含视频和频道信息）
    public static void editMessage(Map<String, String> param,
                                   String[] channelIds,
                                   long[] durations,
                                   int[] widths,
                                   int[] heights,
                                   String[] channelNames,
                                   String[] channelEmojis,
                                   List<String> materialIds,
                                   Callback callback, Callback errorCallback) {
        editMessage(param, channelIds,durations,widths,heights,channelNames,channelEmojis, materialIds,callback, errorCallback, false);
    }

    /**
     * Extends the material-only edit with per-video arrays; each array is written as its own run
     * of repeated keys, so the server can only match a duration to its channel or size by
     * position, and the arrays' lengths are not compared here.
     */
    public static void editMessage(Map<String, String> param,
                                   String[] channelIds,
                                   long[] durations,
                                   int[] widths,
                                   int[] heights,
                                   String[] channelNames,
                                   String[] channelEmojis,
                                   List<String> materialIds,
                                   Callback callback, Callback errorCallback, boolean silent) {

        List<String> list = new ArrayList<String>();
        if (materialIds != null) {
            int count = materialIds.size();
            for (int i = 0; i < count; i++) {
                list.add("materialIds[]=" + materialIds.get(i));
            }
        }


        //video
        {
            // Every array is optional: a null array contributes no entries, while an empty one
            // also adds nothing because its length is zero.
            if (durations != null) {
                int count = durations.length;
                for (int i = 0; i < count; i++) {
                    list.add("durations[]=" + durations[i]);
                }
            }


            // Runs are appended array by array, not interleaved, e.g. durations {12,30} and
            // channelIds {"a","b"} give
            // "durations[]=12&durations[]=30&channelIds[]=a&channelIds[]=b".
            if (channelIds != null) {

                int count = channelIds.length;

                for (int i = 0; i < count; i++) {
                    list.add("channelIds[]=" + channelIds[i]);
                }
            }
            if(channelNames!=null) {
                int count=channelNames.length;

                for(int i=0;i<count;i++){
                    // Channel names are the only array values passed through CGI.getURLEncode;
                    // ids, emojis, durations, widths and heights go in as their plain string form.
                    list.add("channelNames[]=" + CGI.getURLEncode(channelNames[i]));
                }
            }

            if (channelEmojis != null) {
                int count = channelEmojis.length;
                for (int i = 0; i < count; i++) {
                    // Emoji values are appended without encoding.
                    list.add("channelEmojis[]=" + channelEmojis[i]);
                }

            }

            // Widths and heights are ints, so each entry is the decimal form, e.g. 720 gives
            // "widths[]=720".
            if (widths != null) {
                int count = widths.length;
                for (int i = 0; i < count; i++) {
                    list.add("widths[]=" + widths[i]);
                }
            }

            if (heights != null) {
                int count = heights.length;
                for (int i = 0; i < count; i++) {
                    list.add("heights[]=" + heights[i]);
                }
            }


        }

        // isShare is always appended, with no containsKey check, unlike location and the audience
        // flags below.
        list.add("isShare=" + Common.trim(param.get("isShare")));
        // Title, content and location are URL-encoded in this overload because the body is a raw
        // joined string. The shorter editMessage encodes msgContent and location the same way.
        list.add("msgTitle=" + CGI.getURLEncode(Common.trim(param.get("msgTitle"))));
        list.add("msgContent="+ CGI.getURLEncode(Common.trim(param.get("msgContent"))));
        list.add("msgId=" + Common.trim(param.get("msgId")));
        list.add("msgType=" + Common.trim(param.get("msgType")));
        // As in the shorter overload, location appears only when the key is present.
        if (param.containsKey("location")) {
            list.add("location=" + CGI.getURLEncode(Common.trim(param.get("location"))));
        }

        // Both audience flags default to "1" when their keys are missing, matching the shorter
        // editMessage.
        if(param.containsKey("isAllTeachers")){
            list.add("isAllTeachers="+Common.trim(param.get("isAllTeachers")));
        }
        else {
            list.add("isAllTeachers="+"1");
        }
        if(param.containsKey("isAllParents")){
            list.add("isAllParents="+Common.trim(param.get("isAllParents")));
        }
        else {
            list.add("isAllParents="+"1");
        }

        // The finished body keeps the insertion order: materials, video arrays, then the scalar
        // fields.
        String paramstr = Common.join(list, "&");
        String cgiName = "message/editMessage";
        CGI.callCGI(cgiName, "post", paramstr, callback, errorCallback, silent);

    }


    //朋友圈消息- 发布
    public static void addMessage(Map<String, String> param ,List<String> materialIds,Callback callback, Callback errorCallback) {

        addMessage(param, materialIds, callback, errorCallback, false);

    }

    /**
     * Posts a new message as a raw body: repeated materialIds[] entries, encoded content, the two
     * audience flags and a fixed message type.
     */
    public static void addMessage(Map<String, String> param, List<String> materialIds,Callback callback, Callback errorCallback, boolean silent) {

        List<String> list = new ArrayList<String>();
        if (materialIds != null) {
            int count = materialIds.size();
            for (int i = 0; i < count; i++) {
                list.add("materialIds[]=" + materialIds.get(i));
            }
        }
        list.add("msgContent=" + CGI.getURLEncode(Common.trim(param.get("msgContent"))));
        // Unlike editMessage, there is no default of "1" here; both flags are read straight from
        // param through Common.trim.
        list.add("isAllTeachers="+Common.trim(param.get("isAllTeachers")));
        list.add("isAllParents="+Common.trim(param.get("isAllParents")));
        // msgType is always 1 on this path regardless of anything in param.
        list.add("msgType=1");
        String cgiName = "message/addMessage";
        String listStr = Common.join(list, "&");
        CGI.callCGI(cgiName, "post", listStr, callback, errorCallback, silent);

    }

    //朋友圈消息列表
    public static void messageList(Map<String, String> param, Callback callback, Callback errorCallback) {
        messageList(param, callback, errorCallback, false);
    }

    /**
     * Copies a fixed set of filter and paging keys into paramData and sends it as a GET.
     */
    public static void messageList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        Map<String, String> paramData = new HashMap<String, String>();

        paramData.put("isMe", Common.trim(param.get("isMe")));

        paramData.put("interest", Common.trim(param.get("interest")));
        paramData.put("schoolId", Common.trim(param.get("schoolId")));
        paramData.put("userType", Common.trim(param.get("userType")));
        paramData.put("grade", Common.trim(param.get("grade")));

        paramData.put("userId", Common.trim(param.get("userId")));


        paramData.put("pageNum", Common.trim(param.get("pageNum")));
        paramData.put("pageSize", Common.trim(param.get("pageSize")));

        String cgiName = "message/messageList";
        // The request is built from paramData, so only the listed keys are sent.
        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent);

    }


    //朋友圈列表刷新
    public static void messageList(Map<String, String> param, Callback callback, Callback errorCallback, String holdRequestSign) {
        messageList(param, callback, errorCallback, false, holdRequestSign);
    }

    /**
     * Same filters as the overload above plus searchTime and isNew, with holdRequestSign handed to
     * the callCGI overload that accepts it.
     */
    public static void messageList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent, String holdRequestSign) {

        Map<String, String> paramData = new HashMap<String, String>();

        paramData.put("isMe", Common.trim(param.get("isMe")));

        paramData.put("interest", Common.trim(param.get("interest")));

        paramData.put("schoolId", Common.trim(param.get("schoolId")));
        paramData.put("userType", Common.trim(param.get("userType")));
        paramData.put("grade", Common.trim(param.get("grade")));

        paramData.put("userId", Common.trim(param.get("userId")));

        paramData.put("pageNum", Common.trim(param.get("pageNum")));
        paramData.put("pageSize", Common.trim(param.get("pageSize")));
        // These two keys are the only difference in the field set from the non-hold messageList.
        paramData.put("searchTime", Common.trim(param.get("searchTime")));
        paramData.put("isNew", Common.trim(param.get("isNew")));

        String cgiName = "message/messageList";
        // holdRequestSign is passed straight through; what CGI does with it is decided there, not
        // here.
        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent, holdRequestSign);

    }

    //获取活动点赞列表- 活动详情阻塞用-
    public static void activityZanList(Map<String, String> param, Callback callback, Callback errorCallback, String holdRequestSign) {
        activityZanList(param, callback, errorCallback, false, holdRequestSign);
    }

    /**
     * Identical request to the other activityZanList (fixed page 1, size 200) but forwards
     * holdRequestSign to callCGI.
     */
    public static void activityZanList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent, String holdRequestSign) {

        String cgiName = "message/thumbsUpList";
        Map<String, String> data = new HashMap<String, String>();
        data.put("msgId", Common.trim(param.get("msgId")));
        data.put("subjectId", Common.trim(param.get("subjectId")));
        data.put("activityId", Common.trim(param.get("activityId")));
        data.put("pageNum", "1");
        data.put("pageSize", "200");
        CGI.callCGI(cgiName, "get", data, callback, errorCallback, silent, holdRequestSign);
    }

    //获取活动评论列表-  活动详情阻塞用
    public static void activityCommentList(Map<String, String> param, Callback callback, Callback errorCallback, String holdRequestSign) {
        activityCommentList(param, callback, errorCallback, false, holdRequestSign);
    }

    /**
     * Same fixed paging as activityCommentList, plus holdRequestSign passed through to callCGI.
     */
    public static void activityCommentList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent, String holdRequestSign) {

        String cgiName = "message/messageCommentList";
        Map<String, String> data = new HashMap<String, String>();
        data.put("msgId", Common.trim(param.get("msgId")));
        data.put("subjectId", Common.trim(param.get("subjectId")));
        data.put("activityId", Common.trim(param.get("activityId")));
        data.put("pageNum", "1");
        data.put("pageSize", "200");
        CGI.callCGI(cgiName, "get", data, callback, errorCallback, silent, holdRequestSign);
    }

    //未读评论数
    public static void noReadCommentCount(Map<String, String> param, Callback callback, Callback errorCallback) {

        noReadCommentCount(param,callback,errorCallback,false);

    }

    /**
     * Only the trimmed type is forwarded; any other keys in param are dropped.
     */
    public static void noReadCommentCount(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        Map<String, String> paramData = new HashMap<String, String>();


        paramData.put("type", Common.trim(param.get("type")));

        String cgiName = "message/noReadCommentCount";
        // The request is built from paramData, so only the listed keys are sent.
        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent);


    }

    //家校圈- 发布人删除动态
    public static void deleteMessage(Map<String, String> param, Callback callback, Callback errorCallback) {

        deleteMessage(param, callback, errorCallback, false);

    }

    //家校圈-删除动态
    public static void deleteMessage(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        // Copies four keys into a new map, so unrelated entries in param are never posted.
        Map<String, String> paramData = new HashMap<String, String>();

        paramData.put("msgId", Common.trim(param.get("msgId")));
        paramData.put("activityId", Common.trim(param.get("activityId")));
        paramData.put("subjectId", Common.trim(param.get("subjectId")));
        // notRealDelete is forwarded as given; this method attaches no meaning or default to it.
        paramData.put("notRealDelete", Common.trim(param.get("notRealDelete")));

        String cgiName = "message/deleteMessage";

        CGI.callCGI(cgiName, "post", paramData, callback, errorCallback, silent);

    }

    //屏蔽老师动态
    public static void hideMessage(Map<String, String> param, Callback callback, Callback errorCallback) {

        hideMessage(param, callback, errorCallback, false);

    }

    /**
     * Posts msgId, activityId and msgType, each trimmed, from a fresh map.
     */
    public static void hideMessage(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        Map<String, String> paramData = new HashMap<String, String>();

        paramData.put("msgId", Common.trim(param.get("msgId")));
        paramData.put("activityId", Common.trim(param.get("activityId")));
        paramData.put("msgType", Common.trim(param.get("msgType")));

        String cgiName = "message/hideMessage";

        CGI.callCGI(cgiName, "post", paramData, callback, errorCallback, silent);

    }


    //用户点赞评论列表
    public static void userCommentList(Map<String, String> param, Callback callback, Callback errorCallback) {

        userCommentList(param, callback, errorCallback, false);

    }

    /**
     * Sends isRead, type and paging as a GET built from a fresh map.
     */
    public static void userCommentList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/userCommentList";

        Map<String, String> paramData = new HashMap<String, String>();

        paramData.put("isRead", Common.trim(param.get("isRead")));
        paramData.put("pageNum", Common.trim(param.get("pageNum")));
        paramData.put("pageSize", Common.trim(param.get("pageSize")));
        paramData.put("type", Common.trim(param.get("type")));

        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent);



    }

    //近期接受通告用户
    public static void recentRevGroupUsers(Map<String, String> param, Callback callback, Callback errorCallback) {

        recentRevGroupUsers(param, callback, errorCallback, false);

    }

    /**
     * Sends isMe and paging only, as a GET.
     */
    public static void recentRevGroupUsers(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/recentRevGroupUsers";

        Map<String, String> paramData = new HashMap<String, String>();

        paramData.put("isMe", Common.trim(param.get("isMe")));
        paramData.put("pageNum", Common.trim(param.get("pageNum")));
        paramData.put("pageSize", Common.trim(param.get("pageSize")));

        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent);

    }

    //消息详情
    public static void messageDetail(Map<String, String> param, Callback callback, Callback errorCallback) {
        messageDetail(param, callback, errorCallback, false);
    }

    /**
     * A single trimmed msgId is the whole request.
     */
    public static void messageDetail(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        Map<String, String> paramData = new HashMap<String, String>();
        String cgiName = "message/messageDetail";
        paramData.put("msgId", Common.trim(param.get("msgId")));
        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent);
    }

    //点赞列表
    public static void thumbsUpList(Map<String, String> param, Callback callback, Callback errorCallback) {
        thumbsUpList(param, callback, errorCallback, false);
    }

    /**
     * Same endpoint as activityZanList, but paging comes from param and activityDetailId is added,
     * so callers control page size here.
     */
    public static void thumbsUpList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        Map<String, String> paramData = new HashMap<String, String>();
        String cgiName = "message/thumbsUpList";
        paramData.put("msgId", Common.trim(param.get("msgId")));
        paramData.put("subjectId", Common.trim(param.get("subjectId")));
        paramData.put("activityId", Common.trim(param.get("activityId")));
        paramData.put("activityDetailId", Common.trim(param.get("activityDetailId")));
        paramData.put("pageNum", Common.trim(param.get("pageNum")));
        paramData.put("pageSize", Common.trim(param.get("pageSize")));
        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent);

    }

    //评论列表
    public static void messageCommentList(Map<String, String> param, Callback callback, Callback errorCallback) {
        messageCommentList(param, callback, errorCallback, false);
    }

    /**
     * Same endpoint as activityCommentList, with caller paging and activityDetailId instead of the
     * fixed page 1 and size 200.
     */
    public static void messageCommentList(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        Map<String, String> paramData = new HashMap<String, String>();
        String cgiName = "message/messageCommentList";
        paramData.put("msgId", Common.trim(param.get("msgId")));
        paramData.put("subjectId", Common.trim(param.get("subjectId")));
        paramData.put("activityId", Common.trim(param.get("activityId")));
        paramData.put("activityDetailId", Common.trim(param.get("activityDetailId")));
        paramData.put("pageNum", Common.trim(param.get("pageNum")));
        paramData.put("pageSize", Common.trim(param.get("pageSize")));
        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback, silent);

    }

    //朋友圈所有朋友圈消息已读
    public static void readAllInfo(Map<String, String> param, Callback callback, Callback errorCallback) {

        readAllInfo(param, callback, errorCallback, false);

    }

    /**
     * The caller's map is posted unchanged, so callers decide which keys mark items read.
     */
    public static void readAllInfo(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        String cgiName = "message/readAllInfo";
        CGI.callCGI(cgiName, "post", param, callback, errorCallback, silent);
    }

    //评论消息已读
    public static void readComment(JSONArray array, Callback callback, Callback errorCallback) throws JSONException {

        readComment(array, callback, errorCallback, false);

    }

    /**
     * Wraps the caller's array under a single "reads" key and posts that JSON object; the
     * JSONException comes from JSONObject.put.
     */
    public static void readComment(JSONArray array, Callback callback, Callback errorCallback, boolean silent) throws JSONException {

        JSONObject jsonObject = new JSONObject();

        // The array object is placed into the wrapper, so later changes to it before the request
        // is built could show up in the body.
        jsonObject.put("reads", array);
        String cgiName = "message/readComment";
        CGI.callCGI(cgiName, "post", jsonObject, callback, errorCallback, silent);

    }

    //朋友圈收藏
    public static void userCollect(Map<String, String> param, Callback callback, Callback errorCallback) {

        userCollect(param, callback, errorCallback, false);


    }

    /**
     * Sends msgId, detailId and materialId as a GET from a fresh map, each value passed through
     * Common.trim.
     */
    public static void userCollect(Map<String, String> param, Callback callback, Callback errorCallback, boolean silent) {

        Map<String,String> paramData =new HashMap<String,String>();

        paramData.put("msgId",Common.trim(param.get("msgId")));
        paramData.put("detailId",Common.trim(param.get("detailId")));
        paramData.put("materialId",Common.trim(param.get("materialId")));

        String cgiName = "material/addUserCollection";

        // Uses "get" with the Map, so these values travel the same way as the other GET requests
        // here.
        CGI.callCGI(cgiName,"get",paramData,callback,errorCallback,silent);

    }

    //取消收藏
    public static void deleteCollect(Map<String,String> param, Callback callback, Callback errorCallback) {

        deleteCollect(param, callback, errorCallback, false);
    }
    /**
     * Sends collectionId and materialId as a GET; other keys in param are not forwarded.
     */
    public static void deleteCollect(Map<String, String> param, Callback callback, Callback errorCallback,boolean silent) {

        Map<String,String> paramData =new HashMap<String,String>();

        paramData.put("collectionId",Common.trim(param.get("collectionId")));
        paramData.put("materialId",Common.trim(param.get("materialId")));
        String cgiName = "material/deleteUserCollection";
        CGI.callCGI(cgiName,"get",paramData,callback,errorCallback,silent);

    }

    //获取个人收藏列表
    public static void collectList(Map<String, String> param, Callback callback, Callback errorCallback) {
        collectList(param, callback, errorCallback, false);
    }

    /**
     * Only pageNum and pageSize are sent.
     */
    public static void collectList(Map<String, String> param, Callback callback, Callback errorCallback,boolean silent) {

        Map<String,String> paramData =new HashMap<String,String>();

        paramData.put("pageNum", Common.trim(param.get("pageNum")));
        paramData.put("pageSize", Common.trim(param.get("pageSize")));


        String cgiName = "material/userCollectionList";

        CGI.callCGI(cgiName, "get", paramData, callback, errorCallback,silent);
    }

    // 选择年级
    public static void chooseGrade(int gradeID,Callback callback, Callback errorCallback) throws JSONException {
        chooseGrade(gradeID, callback, errorCallback,false);
    }

    /**
     * Translates a 0-based choice into the server's grade code and sends it in a JSON object,
     * leaving the field out for code 3.
     */
    public static void chooseGrade(int gradeID, Callback callback, Callback errorCallback,boolean silent) throws JSONException{
        JSONObject jsonObject = new JSONObject();

        // 保持原服务器的值，需倒转 1小 2中 3大
        int grade = 3;
        // Inputs 0, 1 and 2 are reversed to codes 3, 2 and 1; any other value passes through
        // unchanged, so the starting value of 3 is always overwritten.
        switch (gradeID) {

            case 0:
                grade = 3;
                break;
            case 1:
                grade = 2;
                break;
            case 2:
                grade = 1;
                break;
            default:
                grade = gradeID;
                break;
        }

        // Code 3 sends an empty object: gradeID 0 maps to 3 and is omitted, as is gradeID 3
        // through the default branch, while gradeID 1 gives {"grade":"2"} and gradeID 5 gives
        // {"grade":"5"}.
        if (grade != 3)
        {
            jsonObject.put("grade", "" + grade);

        }
        String cgiName = "user/chooseGrade";
        // Posts the JSON object through the callCGI overload that takes a JSONObject.
        CGI.callCGI(cgiName, "post", jsonObject, callback, errorCallback, silent);
    }

    /**
     * 消息行为上传
     * @param msgIds  消息id
     * @param succCallback
     * @param errorCallback
     */
    public static void recordMsgBehavior(String[] msgIds, Map<String, String> param, Callback succCallback, Callback errorCallback) {
        // Fills in an entrance id of "0" and showLoading false for the full overload.
        recordMsgBehavior(msgIds, "0", param , succCallback, errorCallback, false);
    }

    /**
     * Builds a raw body from the message ids alone; a null array adds no entries.
     */
    public static void recordMsgBehavior(String[] msgIds, String entranceId, Map<String, String> param, Callback succCallback, Callback errorCallback, boolean showLoading) {
        List<String> array = new ArrayList<String>();
        if (msgIds != null) {
            int count = msgIds.length;
            for (int i = 0; i < count; i++) {
                // Each id becomes a repeated "msgIds[]=" entry in array order, e.g. {"4","8"}
                // gives "msgIds[]=4&msgIds[]=8".
                array.add("msgIds[]=" + msgIds[i]);
            }
        }

        String cgiName = "message/recordMsgBehavior";
        // The joined string is posted directly, using the string-body form of callCGI.
        CGI.callCGI(cgiName, "post", Common.join(array, "&"), succCallback, errorCallback, showLoading);
    }

}
