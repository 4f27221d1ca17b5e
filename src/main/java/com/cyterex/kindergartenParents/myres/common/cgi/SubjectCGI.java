/*
 * Builds and sends the app's requests for topics, topic activities, mind maps, selections and
 * templates. Each request has a short overload that passes isShowLoading as false. It also has a
 * full overload that copies named values into a fresh parameter collection and hands it, with an
 * endpoint path and HTTP method, to CGI.callCGI. Requests with a single key per value use a
 * HashMap. Requests that must repeat a key, such as itemIds[], build a list of "key=value"
 * strings, join it with "&", and use the callCGI overload that takes a string. The class has no
 * fields, so calls share no state and can be made in any order. Results reach the caller only
 * through the callbacks passed in.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @category 我的话题
 */
public class SubjectCGI {

    /**
     * 获取我的话题
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void getSubjectList(Map<String, String> argMap, Callback callback, Callback errCallback) {
        // Passes false for isShowLoading, as every short overload in this class does, so callers
        // that want a loading indicator must call the longer form.
        getSubjectList(argMap, callback, errCallback, false);
    }
    /**
     * 获取我的话题
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void getSubjectList(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading) {
        // Only the six keys below are forwarded; other entries in argMap are dropped. Each key is
        // put even when argMap lacks it, because argMap.get then returns null and that null goes
        // to Common.trim, so the request always names all six parameters.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("isMe", Common.trim(argMap.get("isMe")));
        paramMap.put("schoolId", Common.trim(argMap.get("schoolId")));
        paramMap.put("classId", Common.trim(argMap.get("classId")));
        paramMap.put("keyword", Common.trim(argMap.get("keyword")));
        paramMap.put("pageNum", Common.trim(argMap.get("pageNum")));
        paramMap.put("pageSize", Common.trim(argMap.get("pageSize")));

        // The path has no host part, unlike the addresses in ThirdPlatform, which are built from
        // Application constants.
        String method = "get";
        String url = "subject/subjectList";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }


    /**
     * 话题首页
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void subjectListForApp(Map<String, String> argMap, Callback callback, Callback errCallback){
        subjectListForApp(argMap, callback, errCallback, false);
    }

    /**
     * 话题首页
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void subjectListForApp(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading){
        // Unlike getSubjectList, this home-page listing sends no schoolId or classId and adds
        // isFilterSubject; the remaining keys are the same paging and search values.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("isMe", Common.trim(argMap.get("isMe")));
        paramMap.put("keyword", Common.trim(argMap.get("keyword")));
        paramMap.put("pageNum", Common.trim(argMap.get("pageNum")));
        paramMap.put("pageSize", Common.trim(argMap.get("pageSize")));
        paramMap.put("isFilterSubject", Common.trim(argMap.get("isFilterSubject")));
        String method = "get";
        String url = "subject/subjectListForApp";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    /**
     * 话题编辑后解析
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void subjectParseList(Map<String, String> argMap, Callback callback, Callback errCallback) {
        subjectParseList(argMap, callback, errCallback, false);
    }

    /**
     * 话题编辑后解析
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void subjectParseList(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading) {
        // Only subjectId is read from argMap. The subject detail and message-detail requests below
        // use the same one-key shape and differ only in endpoint path.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("subjectId", Common.trim(argMap.get("subjectId")));

        String method = "get";
        String url = "subject/subjectParseList";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }


    /**
     * 根据ActivityId获取话题解析后的详细数据
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void subjectParseActivityContentDetail(Map<String, String> argMap, Callback callback, Callback errCallback){
        subjectParseActivityContentDetail(argMap, callback, errCallback, false);
    }

    /**
     * 根据ActivityId获取话题解析后的详细数据
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void subjectParseActivityContentDetail(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading){
        // Keyed by activityId instead of subjectId; msgActivityDetail sends the same single
        // parameter to a different path.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("activityId", Common.trim(argMap.get("activityId")));

        String method = "get";
        String url = "subject/subjectParseActivityContentDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    /**
     * 根据activityId获取话题动态详情
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void msgActivityDetail(Map<String, String> argMap, Callback callback, Callback errCallback){
        msgActivityDetail(argMap, callback, errCallback, false);
    }

    /**
     * 根据activityId获取话题动态详情
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void msgActivityDetail(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("activityId", Common.trim(argMap.get("activityId")));

        String method = "get";
        String url = "subject/msgActivityDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    /**
     * 获取话题详情
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void subjectDetailInfoForApp(Map<String, String> argMap, Callback callback, Callback errCallback){
        subjectDetailInfoForApp(argMap, callback, errCallback, false);
    }

    /**
     * 获取话题详情
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void subjectDetailInfoForApp(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading){
        // Builds the same parameters as subjectDetail; the two differ only in endpoint path, so
        // the caller picks the server view by choosing the method, not by its arguments.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("subjectId", Common.trim(argMap.get("subjectId")));

        String method = "get";
        String url = "subject/subjectDetailInfoForApp";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    /**
     * 获取话题详情
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void subjectDetail(Map<String, String> argMap, Callback callback, Callback errCallback){
        subjectDetail(argMap, callback, errCallback, false);
    }

    /**
     * 获取话题详情
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void subjectDetail(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("subjectId", Common.trim(argMap.get("subjectId")));

        String method = "get";
        String url = "subject/subjectDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    /**
     * 根据subjectId获取话题基本信息
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void msgSubjectDetail(Map<String, String> argMap, Callback callback, Callback errCallback){
        msgSubjectDetail(argMap, callback, errCallback, false);
    }

    /**
     * 根据subjectId获取话题基本信息
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void msgSubjectDetail(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("subjectId", Common.trim(argMap.get("subjectId")));

        String method = "get";
        String url = "subject/msgSubjectDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    /**
     * 根据activityId获取话题动态详情
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void msgActivityDetail(Map<String, String> argMap, Callback callback, Callback errCallback, String apiTag){
        // This overload is told apart from the four-argument one only by the type of its last
        // argument, a String tag instead of a boolean. It delegates with loading switched off.
        msgActivityDetail(argMap, callback, errCallback, false, apiTag);
    }

    /**
     * 根据activityId获取话题动态详情
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void msgActivityDetail(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading, String apiTag){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("activityId", Common.trim(argMap.get("activityId")));

        String method = "get";
        String url = "subject/msgActivityDetail";
        // Same request as the overload without apiTag, except that the tag is passed on to the
        // callCGI overload that takes one.
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading, apiTag);
    }

    /**
     * 根据subjectId获取话题基本信息
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void msgSubjectDetail(Map<String, String> argMap, Callback callback, Callback errCallback, String apiTag){
        msgSubjectDetail(argMap, callback, errCallback, false, apiTag);
    }

    /**
     * 根据subjectId获取话题基本信息
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void msgSubjectDetail(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading, String apiTag){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("subjectId", Common.trim(argMap.get("subjectId")));

        String method = "get";
        String url = "subject/msgSubjectDetail";
        // Mirrors the tagged msgActivityDetail: identical parameters to the untagged
        // msgSubjectDetail, with apiTag forwarded to callCGI.
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading, apiTag);
    }

    /**
     * 获取话题动态列表
     * @param argMap
     * @param callback
     * @param errCallback
     */
    public static void activityListForSubject(Map<String, String> argMap, Callback callback, Callback errCallback){
        activityListForSubject(argMap, callback, errCallback, false);
    }

    /**
     * 获取话题动态列表
     * @param argMap
     * @param callback
     * @param errCallback
     * @param isShowLoading
     */
    public static void activityListForSubject(Map<String, String> argMap, Callback callback, Callback errCallback, boolean isShowLoading){
        // pageNum and pageSize are neither checked nor given defaults here, so the caller must put
        // them in argMap for paging to be meaningful.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNum", Common.trim(argMap.get("pageNum")));
        paramMap.put("pageSize", Common.trim(argMap.get("pageSize")));
        paramMap.put("isMe", Common.trim(argMap.get("isMe")));

        // Unlike the other topic listings, this one uses POST, and its endpoint name
        // activityListForApp differs from the method name.
        String method = "post";
        String url = "subject/activityListForApp";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    public static void editMindMapDetail(String detailId, String text, Callback callback, Callback errCallback){
        editMindMapDetail(detailId, text, callback, errCallback, false);
    }

    /**
     * Mind-map calls take plain strings instead of a map; both values pass through Common.trim
     * before sending.
     */
    public static void editMindMapDetail(String detailId, String text, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("detailId", Common.trim(detailId));
        paramMap.put("text", Common.trim(text));

        String method = "post";
        String url = "mindMap/editMindMapDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    public static void deleteMindMapDetail(String detailId, Callback callback, Callback errCallback){
        deleteMindMapDetail(detailId, callback, errCallback, false);
    }

    public static void deleteMindMapDetail(String detailId, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("detailId", Common.trim(detailId));

        String method = "post";
        String url = "mindMap/deleteMindMapDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    public static void addMindMapDetail(String  parentId, String  template, Callback callback, Callback errCallback){
        addMindMapDetail(parentId, template, callback, errCallback, false);
    }

    /**
     * parentId and template are sent as given after Common.trim; nothing is checked here.
     */
    public static void addMindMapDetail(String  parentId, String  template, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("parentId", Common.trim(parentId));
        paramMap.put("template", Common.trim(template));

        String method = "post";
        String url = "mindMap/addMindMapDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    public static void createMindMap(String activityId, String frontDetailId, String insertToFirst, String detailId, Callback callback, Callback errCallback){
        createMindMap(activityId, frontDetailId, insertToFirst, detailId, callback, errCallback, false);
    }

    /**
     * activityId, frontDetailId and insertToFirst are always sent; only detailId is optional.
     */
    public static void createMindMap(String activityId, String frontDetailId, String insertToFirst, String detailId, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("activityId", Common.trim(activityId));
        paramMap.put("frontDetailId", Common.trim(frontDetailId));
        // detailId is compared with the empty string before trimming. An empty value leaves the
        // key out entirely, while any other value is sent after Common.trim. detailId must be
        // non-null, because equals is called on it directly.
        if (!detailId.equals(""))
            paramMap.put("detailId", Common.trim(detailId));
        paramMap.put("insertToFirst", Common.trim(insertToFirst));

        String method = "post";
        String url = "mindMap/createMindMap";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    public static void mindMapDetailList(String mapId, Callback callback, Callback errCallback){
        mindMapDetailList(mapId, callback, errCallback, false);
    }

    /**
     * Posts mapId to mindMap/mindMapDetail; the path lacks the "List" of the method name.
     */
    public static void mindMapDetailList(String mapId, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("mapId", Common.trim(mapId));

        String method = "post";
        String url = "mindMap/mindMapDetail";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    public static void editMindMap(String  mapId, String materialId, Callback callback, Callback errCallback){
        editMindMap(mapId, materialId, callback, errCallback, false);
    }

    /**
     * Links a mind map to a material by sending both ids, each through Common.trim.
     */
    public static void editMindMap(String mapId, String materialId, Callback callback, Callback errCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("mapId", Common.trim(mapId));
        paramMap.put("materialId", Common.trim(materialId));

        String method = "post";
        String url = "mindMap/editMindMap";
        CGI.callCGI(url, method, paramMap, callback, errCallback, isShowLoading);
    }

    public static void addSelectUser(String selectId, long[] itemIds, String[] texts,
                                     Callback callback, Callback errorCallback){
        addSelectUser(selectId, itemIds, texts, callback, errorCallback, false);
    }

    public static void addSelectUser(String selectId, long[] itemIds, String[] texts,
                                     Callback callback, Callback errorCallback, boolean isShowLoading){
        // A list of raw "key=value" strings is used because a map cannot hold the repeated
        // itemIds[] and texts[] keys the server reads as arrays.
        List<String> dataList = new ArrayList<String>();
        dataList.add("selectId=" + Common.trim(selectId));
        // Null or empty arrays add no entries. With itemIds {1, 2} and texts {"a"}, the list holds
        // the selectId entry, then "itemIds[]=1", "itemIds[]=2", "texts[]=a", in that order.
        if(itemIds != null && itemIds.length > 0){
            for(long itemId : itemIds) {
                dataList.add("itemIds[]=" + itemId);
            }
        }
        if(texts != null && texts.length > 0){
            for(String txt : texts) {
                // Text values are appended as given, without the Common.trim applied to selectId.
                dataList.add("texts[]=" + txt);
            }
        }

        String method = "post";
        String url = "select/addSelectUser";
        // The string overload of callCGI receives the joined list instead of a parameter map.
        CGI.callCGI(url, method, Common.join(dataList, "&"), callback, errorCallback, isShowLoading);
    }

    public static void querySelectUserList(String selectId, Callback callback, Callback errorCallback){
        querySelectUserList(selectId, callback, errorCallback, false);
    }

    public static void querySelectUserList(String selectId, Callback callback, Callback errorCallback, boolean isShowLoading){
        // Only selectId is sent; the user list for that selection comes back through callback.
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("selectId", Common.trim(selectId));

        String method = "post";
        String url = "select/querySelectUserList";
        CGI.callCGI(url, method, paramMap, callback, errorCallback, isShowLoading);
    }

    public static void addActivityDetailRecord(Map<String, String> argMap,
                                               String[] targetIds, List<MaterialBean> materialArray,
                                               Callback callback, Callback errorCallback){
        addActivityDetailRecord(argMap, targetIds, materialArray, callback, errorCallback, false);
    }

    public static void addActivityDetailRecord(Map<String, String> argMap,
                                               String[] targetIds, List<MaterialBean> materialArray,
                                               Callback callback, Callback errorCallback, boolean isShowLoading){
        // Each material adds three entries in the same order, so materialIds[], widths[] and
        // heights[] stay aligned by index. Two materials give materialIds, widths, heights,
        // materialIds, widths, heights. A null or empty list adds none.
        List<String> argList = new ArrayList<String>();
        if(materialArray != null && materialArray.size() > 0){
            for(int i = 0, iLen = materialArray.size(); i < iLen; i++){
                // The value sent under materialIds[] is the bean's getMaterialName result.
                argList.add("materialIds[]=" + materialArray.get(i).getMaterialName());
                argList.add("widths[]=" + materialArray.get(i).getWidth());
                argList.add("heights[]=" + materialArray.get(i).getHeight());
            }
        }
        // targetIds is read without a null check, so it must be non-null; an empty array adds no
        // targetIds[] entries.
        for(int i = 0, iLen = targetIds.length; i < iLen; i++){
            argList.add("targetIds[]=" + targetIds[i]);
        }
        // The single values follow the arrays, and each key is added even when argMap lacks it.
        argList.add("activityId=" + Common.trim(argMap.get("activityId")));
        argList.add("insertToFirst=" + Common.trim(argMap.get("insertToFirst")));
        argList.add("contentType=" + Common.trim(argMap.get("contentType")));
        argList.add("frontDetailId=" + Common.trim(argMap.get("frontDetailId")));
        argList.add("detailContent=" + Common.trim(argMap.get("detailContent")));
        // isMe is always sent as "1" here, whatever argMap holds.
        argList.add("isMe=" + Common.trim("1"));

        String method = "post";
        String url = "activity/addActivityDetailRecord";
        CGI.callCGI(url, method, Common.join(argList, "&"), callback, errorCallback, isShowLoading);
    }

    public static void createSelect(String activityId,
                                    String insertToFirst,
                                    String frontDetailId, int selectType,
                                    Callback callback, Callback errorCallback){
        createSelect(activityId, insertToFirst, frontDetailId, selectType,
                callback, errorCallback, false);
    }

    public static void createSelect(String activityId,
                                    String insertToFirst,
                                    String frontDetailId, int selectType,
                                    Callback callback, Callback errorCallback, boolean isShowLoading){
        Map<String,String> paramMap = new HashMap<String, String>();
        paramMap.put("activityId", Common.trim(activityId));
        paramMap.put("insertToFirst", Common.trim(insertToFirst));
        paramMap.put("frontDetailId", Common.trim(frontDetailId));
        // The raw selectType is sent as well as the templateId derived from it.
        paramMap.put("selectType", String.valueOf(selectType));
        // selectType 1 picks Application.ENTRY as templateId. Any other value, for example 0 or 2,
        // falls to Application.VOTE.
        if(selectType == 1){
            paramMap.put("templateId", Application.ENTRY);
        }else{
            paramMap.put("templateId", Application.VOTE);
        }

        String method = "post";
        String url = "select/createSelect";
        CGI.callCGI(url, method, paramMap, callback, errorCallback, isShowLoading) ;
    }

    public static void editSelect(String selectId, int isMulti,
                                  Callback callback, Callback errorCallback){
        editSelect(selectId, isMulti, callback, errorCallback, false);
    }

    public static void editSelect(String selectId, int isMulti,
                                  Callback callback, Callback errorCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("selectId", Common.trim(selectId));
        // isMulti is turned into text by string concatenation, so 0 becomes "0"; no selectTitle or
        // isOpen is sent from this overload.
        paramMap.put("isMulti", ""+isMulti);

        String method = "post";
        String url = "select/editSelect";
        CGI.callCGI(url, method, paramMap, callback, errorCallback, isShowLoading);
    }

    public static void editSelect(Map<String, String> argMap, Callback callback, Callback errorCallback){
        editSelect(argMap, callback, errorCallback, false);
    }

    /**
     * Posts to the same select/editSelect path as the int overload, but also sends selectTitle and
     * isOpen. All four keys are included even when absent from argMap.
     */
    public static void editSelect(Map<String, String> argMap, Callback callback, Callback errorCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("selectId", Common.trim(argMap.get("selectId")));
        paramMap.put("isMulti", Common.trim(argMap.get("isMulti")));
        paramMap.put("selectTitle", Common.trim(argMap.get("selectTitle")));
        paramMap.put("isOpen", Common.trim(argMap.get("isOpen")));

        String method = "post";
        String url = "select/editSelect";
        CGI.callCGI(url, method, paramMap, callback, errorCallback, isShowLoading);
    }

    public static void addSelectItem(String selectId, String itemTitle,
                                     Callback callback, Callback errorCallback){
        addSelectItem(selectId, itemTitle, callback, errorCallback, false);
    }

    public static void addSelectItem(String selectId, String itemTitle,
                                     Callback callback, Callback errorCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<String, String>();
        // Adds one item to a selection by title; the new item's id, if any, comes back through
        // callback.
        paramMap.put("selectId", Common.trim(selectId));
        paramMap.put("itemTitle", Common.trim(itemTitle));

        String method = "post";
        String url = "select/addSelectItem";
        CGI.callCGI(url, method, paramMap, callback, errorCallback, isShowLoading);
    }

    public static void editSelectItem(long itemId, int isDel, String itemTitle,
                                      Callback callback, Callback errorCallback){
        editSelectItem(itemId, isDel, itemTitle, callback, errorCallback, false);
    }

    public static void editSelectItem(long itemId, int isDel, String itemTitle,
                                      Callback callback, Callback errorCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<String, String>();
        // itemId and isDel are numbers written as text by concatenation; only itemTitle goes
        // through Common.trim.
        paramMap.put("itemId", "" + itemId);
        paramMap.put("isDel", "" + isDel);
        paramMap.put("itemTitle", Common.trim(itemTitle));

        String method = "post";
        String url = "select/editSelectItem";
        CGI.callCGI(url, method, paramMap, callback, errorCallback, isShowLoading);
    }

    public static void queryInviteTags(int type,
                                       Callback callback, Callback errorCallback){
        queryInviteTags(type, callback, errorCallback, false);
    }

    public static void queryInviteTags(int type,
                                       Callback callback, Callback errorCallback, boolean isShowLoading){
        Map<String, String> paramMap = new HashMap<String, String>();
        // type is the only parameter; the request goes to multiTemplate/queryTemplateTags despite
        // the method name.
        paramMap.put("type", String.valueOf(type));
        String method = "post";
        String url = "multiTemplate/queryTemplateTags";
        CGI.callCGI(url, method, paramMap, callback, errorCallback, isShowLoading);
    }


    public static void queryInviteList(Map<String,String> paramMap, int[] notTypes,
                                       Callback callback, Callback errorCallback){
        queryInviteList(paramMap, notTypes, callback, errorCallback, false);
    }

    public static void queryInviteList(Map<String,String> paramMap,
                                       int[] notTypes,
                                       Callback callback, Callback errorCallback, boolean isShowLoading){
        // A null paramMap returns at once without any request, so neither callback is called and
        // the caller gets no signal.
        if(paramMap == null) return;

        List<String> argList = new ArrayList<String>();
        // parentId and type are not passed through Common.trim. A missing key is written by string
        // concatenation as the text "null", giving "parentId=null".
        argList.add("parentId=" + paramMap.get("parentId"));
        argList.add("type=" + paramMap.get("type"));

        // A null notTypes counts as length zero and adds no entries. {3, 4} adds "notTypes[]=3"
        // and "notTypes[]=4".
        int len = notTypes == null ? 0 : notTypes.length;
        for(int i = 0; i < len; i++){
            argList.add("notTypes[]=" + notTypes[i]);
        }
        String method = "post";
        String url = "multiTemplate/queryTemplateList";
        CGI.callCGI(url, method, Common.join(argList, "&"), callback, errorCallback, isShowLoading);
    }

}
