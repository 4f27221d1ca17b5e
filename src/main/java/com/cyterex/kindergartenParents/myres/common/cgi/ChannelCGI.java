/*
 * Builds the request bodies for the channel-related server endpoints and hands each one to
 * CGI.callCGI, together with the caller's success and failed callbacks and a flag for a progress
 * indicator. Most operations come in pairs. A short overload passes false for that flag, and the
 * full overload does the work. Most full overloads copy a fixed set of keys out of the caller's
 * map, through Common.trim, into a fresh HashMap, so any other keys are dropped. Where one key
 * must repeat for array values, the body is built instead as a list of key=value strings that
 * Common.join joins with "&". The class has no fields, so no state is shared between calls.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import android.text.TextUtils;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 频道相关
 */
public class ChannelCGI {

    /**
     * Convenience overload that delegates with the progress flag set to false, the same pattern
     * every short overload in this class follows.
     */
    public static void channelList(Map<String, String> params, Callback success, Callback failed) {
        channelList(params, success, failed, false);
    }

    public static void channelList(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Only isRecent, pageNum, pageSize and channelType are sent, and other keys in params
        // never reach the server. A key absent from params makes Map.get return null, and that
        // null is what Common.trim receives.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("isRecent", Common.trim(params.get("isRecent")));
        _params.put("pageNum", Common.trim(params.get("pageNum")));
        _params.put("pageSize", Common.trim(params.get("pageSize")));
        _params.put("channelType",Common.trim(params.get("channelType")));
        // Paging values are forwarded as the caller gave them after trimming. No default page
        // number or page size is filled in here.
        CGI.callCGI("channel/myChannels", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 广场接口
     * params:keyword,pageSize,pageNum,editType
     * @param params
     * @param success
     * @param failed
     */
    public static void publicChannels(Map<String, String> params, Callback success, Callback failed) {
        publicChannels(params, success, failed, false);
    }

    public static void publicChannels(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Sends keyword, pageNum, pageSize and editType to channel/publicChannels. The keyword
        // goes into the map after trimming only, and no CGI.getURLEncode call is made here, unlike
        // the hand-built bodies of createMessage.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("keyword", Common.trim(params.get("keyword")));
        _params.put("pageNum", Common.trim(params.get("pageNum")));
        _params.put("pageSize", Common.trim(params.get("pageSize")));
        _params.put("editType",Common.trim(params.get("editType")));
        CGI.callCGI("channel/publicChannels", "post", _params, success, failed, isShowProgress);
    }

    public static void createChannel(Map<String, String> params, Callback success, Callback failed) {
        createChannel(params, success, failed, false);
    }

    public static void createChannel(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Only channelName is copied from params. editChannelInfo is the method in this class that
        // sends introduce, privacy and materialId.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelName", Common.trim(params.get("channelName")));
        CGI.callCGI("channel/createChannel", "post", _params, success, failed, isShowProgress);
    }

    public static void editChannelInfo(Map<String, String> params, Callback success, Callback failed) {
        editChannelInfo(params, success, failed, false);
    }

    public static void editChannelInfo(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // All five keys always get an entry in the map. A key missing from params still goes in,
        // with whatever Common.trim returns for null, so a partial params map does not leave keys
        // out of the request.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("channelName", Common.trim(params.get("channelName")));
        _params.put("materialId", Common.trim(params.get("materialId")));
        _params.put("introduce", Common.trim(params.get("introduce")));
        _params.put("privacy", Common.trim(params.get("privacy")));
        CGI.callCGI("channel/editChannelInfo", "post", _params, success, failed, isShowProgress);
    }

    public static void joinChannel(Map<String, String> params, Callback success, Callback failed) {
        joinChannel(params, success, failed, false);
    }

    public static void joinChannel(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Posts channelId and userId to channel/joinChannel. The overload further down that takes
        // long ids reaches the same path and can also add schoolId.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("userId", Common.trim(params.get("userId")));
        CGI.callCGI("channel/joinChannel", "post", _params, success, failed, isShowProgress);
    }
    
    public static void joinChannelByOther(Map<String, String> params, Callback success, Callback failed) {
        joinChannelByOther(params, success, failed, false);
    }
    
    public static void joinChannelByOther(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Builds the same two keys and posts to the same channel/joinChannel path as joinChannel
        // above, so both methods produce identical requests for identical params.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("userId", Common.trim(params.get("userId")));
        CGI.callCGI("channel/joinChannel", "post", _params, success, failed, isShowProgress);

    }

    /**
     * 频道成员列表
     * @param params
     * @param success
     * @param failed
     */
    public static void channelUserList(Map<String, String> params, Callback success, Callback failed) {
        channelUserList(params, success, failed, false);
    }

    public static void channelUserList(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The keys are put in a different order from channelList, but a HashMap keeps no insertion
        // order, so the order of these lines has no effect on what is sent.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("pageSize", Common.trim(params.get("pageSize")));
        _params.put("pageNum", Common.trim(params.get("pageNum")));
        CGI.callCGI("channel/userList", "post", _params, success, failed, isShowProgress);
    }

    public static void removeChannelUser(Map<String, String> params, Callback success, Callback failed) {
        removeChannelUser(params, success, failed, false);
    }

    public static void removeChannelUser(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The member to drop is named under targetUserId, which is a different key from the userId
        // used by joinChannel.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("targetUserId", Common.trim(params.get("targetUserId")));
        CGI.callCGI("channel/removeChannelUser", "post", _params, success, failed, isShowProgress);
    }

    public static void addAdmin(Map<String, String> params, Callback success, Callback failed) {
        addAdmin(params, success, failed, false);
    }

    public static void addAdmin(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Sends the same two keys as removeChannelUser and removeAdmin; only the endpoint path
        // differs.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("targetUserId", Common.trim(params.get("targetUserId")));
        CGI.callCGI("channel/addAdmin", "post", _params, success, failed, isShowProgress);
    }

    public static void createMessage(Map<String, String> params, String[] materialIds, String[] channelIds, Callback success, Callback failed) {
        // Delegates with the progress flag false; both arrays may be null.
        createMessage(params, materialIds, channelIds, success, failed, false);
    }

    /**
     * The body is built by hand as "key=value" pairs joined with "&", so array values can repeat
     * under the same "[]" key, which a Map cannot hold. Only msgContent goes through
     * CGI.getURLEncode, so callers must pass other values that need no escaping.
     */
    public static void createMessage(Map<String, String> params, String[] materialIds, String[] channelIds, Callback success, Callback failed, boolean isShowProgress) {
        // Entries are added in this order: materialIds[], channelIds[], the optional source,
        // msgContent, needDefault. Each array element becomes its own entry, so a materialIds of
        // {"7","8"} yields materialIds[]=7 and materialIds[]=8.
        ArrayList<String> _params = new ArrayList<String>();
        // A null array is skipped, and an empty array adds nothing either, so in both cases that
        // key is absent from the body.
        if (materialIds != null) {
            for (String id : materialIds) _params.add("materialIds[]=" + id);
        }
        if (channelIds != null) {
            for (String id : channelIds) _params.add("channelIds[]=" + id);
        }
        // source is tested with containsKey, so a key present with a null value is still sent
        // through Common.trim, while an absent key leaves source out of the body entirely.
        if (params.containsKey("source")) {
            _params.add("source=" + Common.trim(params.get("source")));
        }
        _params.add("msgContent=" + CGI.getURLEncode(Common.trim(params.get("msgContent"))));
        // needDefault is always appended, even if params lacks it, carrying whatever Common.trim
        // gives for null.
        _params.add("needDefault=" + Common.trim(params.get("needDefault")));
        // A joined String is passed here rather than a map, so a different CGI.callCGI overload
        // from the map-based methods receives the body.
        CGI.callCGI("channel/createMessage", "post", Common.join(_params, "&"), success, failed, isShowProgress);
    }

    public static void createMessage(Map<String, String> params, String[] materialIds, long[] duration, int[] widths, int[] heights,
                                     String[] channelIds, String[] channelNames, String[] channelEmojis, int[] editTypes, String[] channelTypes,
                                     Callback success, Callback failed) {
        // Delegates to the full rich overload with null for schoolIds and false for the progress
        // flag, so no schoolIds[] entries are sent.
        createMessage(params, materialIds, duration, widths, heights, channelIds, channelNames, channelEmojis, editTypes, channelTypes, null, success, failed, false);
    }

    public static void createMessage(Map<String, String> params, String[] materialIds, long[] duration, int[] widths, int[] heights,
                                     String[] channelIds, String[] channelNames, String[] channelEmojis, int[] editTypes,
                                     Callback success, Callback failed, boolean isShowProgress) {
        // Delegates with both channelTypes and schoolIds null, so neither of those array keys
        // appears in the body.
        createMessage(params, materialIds, duration, widths, heights, channelIds, channelNames, channelEmojis, editTypes, null, null, success, failed, isShowProgress);
    }

    public static void createMessage(Map<String, String> params, String[] materialIds, long[] duration, int[] widths, int[] heights,
                                     String[] channelIds, String[] channelNames, String[] channelEmojis, int[] editTypes, String[] channelTypes, String[] schoolIds,
                                     Callback success, Callback failed, boolean isShowProgress) {
        // Each non-null array adds one repeated "[]" entry per element, in a fixed key order:
        // materialIds, durations, channelIds, channelNames, channelTypes, schoolIds,
        // channelEmojis, widths, heights, editType, then the scalar fields. Nothing here checks
        // that parallel arrays such as materialIds, durations, widths and heights have matching
        // lengths.
        ArrayList<String> _params = new ArrayList<String>();
        if (materialIds != null) {
            for (String id : materialIds) _params.add("materialIds[]=" + id);
        }
        if (duration != null) {
            // Long durations become decimal text through string concatenation, so 15000 becomes
            // durations[]=15000.
            for (long dur : duration) _params.add("durations[]=" + dur);
        }
        if (channelIds != null) {
            for (String id : channelIds) _params.add("channelIds[]=" + id);
        }
        if (channelNames != null) {
            // Channel names go through CGI.getURLEncode, so a name holding "&" or "=" cannot split
            // the joined body. Ids, types and school ids are concatenated without encoding.
            for (String name : channelNames) _params.add("channelNames[]=" + CGI.getURLEncode(name));
        }
        if(channelTypes != null){
            for (String type : channelTypes) _params.add("channelTypes[]=" + type);
        }
        if(schoolIds != null){
            for (String id : schoolIds) _params.add("schoolIds[]=" + id);
        }
        if (channelEmojis != null) {
            // Emoji strings are appended without CGI.getURLEncode, unlike channelNames just above.
            for (String emoji : channelEmojis) _params.add("channelEmojis[]=" + emoji);
        }
        if (widths != null) {
            for (int width : widths) _params.add("widths[]=" + width);
        }
        if (heights != null) {
            for (int height : heights) _params.add("heights[]=" + height);
        }
        if (editTypes != null) {
            // The key here is editType[] in the singular, unlike the plural keys of the other
            // arrays. Renaming it would change the field name the server receives.
            for (int editType : editTypes) _params.add("editType[]=" + editType);
        }
        if (params.containsKey("source")) {
            _params.add("source=" + Common.trim(params.get("source")));
        }
        // isShare and needDefault are always appended, even when absent from params. location and
        // msgContent go through CGI.getURLEncode, like channelNames.
        _params.add("isShare=" + Common.trim(params.get("isShare")));
        _params.add("location=" + CGI.getURLEncode(Common.trim(params.get("location"))));
        _params.add("msgContent=" + CGI.getURLEncode(Common.trim(params.get("msgContent"))));
        _params.add("needDefault=" + Common.trim(params.get("needDefault")));
        CGI.callCGI("channel/createMessage", "post", Common.join(_params, "&"), success, failed, isShowProgress);
    }


    /**
     * 频道详情
     * params channelId msgId msgType pageSize pageNum searchTime simple  selectDetailId isNew
     *
     */
    public static void channelDetails(Map<String, String> params, Callback success, Callback failed) {
        channelDetails(params, success, failed, false);
    }

    public static void channelDetails(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Copies nine keys. Keys absent from params still get entries, so a simple list call and a
        // search by searchTime or selectDetailId share one request shape.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("msgId", Common.trim(params.get("msgId")));
        _params.put("msgType",Common.trim(params.get("msgType")));
        _params.put("selectDetailId",Common.trim(params.get("selectDetailId")));
        _params.put("isNew",Common.trim(params.get("isNew")));
        _params.put("simple",Common.trim(params.get("simple")));
        _params.put("searchTime", Common.trim(params.get("searchTime")));
        _params.put("pageNum", Common.trim(params.get("pageNum")));
        _params.put("pageSize", Common.trim(params.get("pageSize")));
        CGI.callCGI("channel/channelDetails", "post", _params, success, failed, isShowProgress);
    }

    public static void removeAdmin(Map<String, String> params, Callback success, Callback failed) {
        removeAdmin(params, success, failed, false);
    }

    public static void removeAdmin(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The same two keys as addAdmin, posted to channel/removeAdmin.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("targetUserId", Common.trim(params.get("targetUserId")));
        CGI.callCGI("channel/removeAdmin", "post", _params, success, failed, isShowProgress);
    }

    
    /**
     * 删除详情
     * @param params
     * @param success
     * @param failed
     */
    public static void deleteDetailChannel(Map<String, String> params, Callback success, Callback failed) {
        deleteDetailChannel(params, success, failed, false);
    }
    
    public static void deleteDetailChannel(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The method reads channelDetailId but posts to channel/deleteMessage, so callers must put
        // the id under channelDetailId, not msgId.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelDetailId", Common.trim(params.get("channelDetailId")));
        CGI.callCGI("channel/deleteMessage", "post", _params, success, failed, isShowProgress);
    }

    public static void queryRecommends(Map<String, String> params, Callback success, Callback failed) {
        // Unlike every other method here, params is passed to CGI.callCGI as given, with no key
        // filtering and no Common.trim. It goes through the five-argument callCGI, which takes no
        // progress flag.
        CGI.callCGI("channel/queryRecommends", "post", params, success, failed);
    }

    //------------------------活动发表到频道
    public static void addActivityToChannel(List<String> channelIds, List<String> activityIds, Callback success, Callback failed) {
        // Delegates with planIds null, so only channelIds[] and activityIds[] entries are sent.
        addActivityToChannel(channelIds, null, activityIds, success, failed, false);
    }

    public static void addActivityToChannel(List<String> channelIds, List<String> planIds, List<String> activityIds, Callback success, Callback failed) {
        addActivityToChannel(channelIds, planIds, activityIds, success, failed, false);
    }

    public static void addActivityToChannel(List<String> channelIds, List<String> planIds, List<String> activityIds,
            Callback success, Callback failed, boolean isShowProgress) {
        // Entries are added in the order channelIds[], activityIds[], planIds[]. For example,
        // channels ["3"] and activities ["10","11"] give channelIds[]=3, activityIds[]=10 and
        // activityIds[]=11. No value is URL-encoded.
        ArrayList<String> _params = new ArrayList<String>();
        // The null check keeps the loop from failing on a missing list; an empty list adds nothing
        // either way.
        if (channelIds != null && channelIds.size() > 0) {
            for (int i = 0; i < channelIds.size(); i++) _params.add("channelIds[]=" + channelIds.get(i));
        }
        if (activityIds != null && activityIds.size() > 0) {
            for (int i = 0; i < activityIds.size(); i++) _params.add("activityIds[]=" + activityIds.get(i));
        }
        if (planIds != null && planIds.size() > 0) {
            for (int i = 0; i < planIds.size(); i++) _params.add("planIds[]=" + planIds.get(i));
        }
        CGI.callCGI("channel/addActivityToChannel", "post", Common.join(_params, "&"), success, failed, isShowProgress);
    }

    //------------------------认领素材
    public static void claimMaterial(Map<String, String> params, Callback success, Callback failed) {
        claimMaterial(params, success, failed, false);
    }

    public static void claimMaterial(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Copies msgId, detailId, materialId, type and activityId, and posts to
        // material/claimMaterial rather than to a channel/ path.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("msgId", Common.trim(params.get("msgId")));
        _params.put("detailId", Common.trim(params.get("detailId")));
        _params.put("materialId", Common.trim(params.get("materialId")));
        _params.put("type", Common.trim(params.get("type")));
        _params.put("activityId", Common.trim(params.get("activityId")));

        CGI.callCGI("material/claimMaterial", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 根据频道id查询该频道的所有角色
     * @param params
     * @param success
     * @param failed
     */
    public static void queryRoleByChannelId(Map<String, String> params, Callback success, Callback failed) {
        queryRoleByChannelId(params, success, failed, false);
    }

    public static void queryRoleByChannelId(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Sends only channelId; the roles returned depend on the server's reply to that one key.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        CGI.callCGI("channel/queryRoleByChannelId", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 更新频道用户角色
     * @param params
     * @param success
     * @param failed
     */
    public static void updateChannelUserRole(Map<String, String> params, Callback success, Callback failed) {
        updateChannelUserRole(params, success, failed, false);
    }

    public static void updateChannelUserRole(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Sends only channelId and roleId. No user id is copied from params, so this request does
        // not name a user.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("roleId", Common.trim(params.get("roleId")));
        CGI.callCGI("channel/updateChannelUserRole", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 新增角色
     * @param params
     * @param success
     * @param failed
     */
    public static void addRole(Map<String, String> params, Callback success, Callback failed) {
        addRole(params, success, failed, false);
    }

    public static void addRole(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // addRole and updateRoleByRoleId copy the same four fields, and updateRoleByRoleId adds
        // roleId. maxCount travels as a string, so any number check is left to the caller or the
        // server.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("roleName", Common.trim(params.get("roleName")));
        _params.put("introduce", Common.trim(params.get("introduce")));
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("maxCount", Common.trim(params.get("maxCount")));
        CGI.callCGI("channel/addRole", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 根据角色id删除角色
     * @param params
     * @param success
     * @param failed
     */
    public static void deleteRoleByRoleId(Map<String, String> params, Callback success, Callback failed) {
        deleteRoleByRoleId(params, success, failed, false);
    }

    public static void deleteRoleByRoleId(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Both channelId and roleId are sent for the delete, not roleId alone.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("roleId", Common.trim(params.get("roleId")));
        CGI.callCGI("channel/deleteRoleByRoleId", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 根据频道id删除角色
     * @param params
     * @param success
     * @param failed
     */
    public static void deleteRoleByChannelId(Map<String, String> params, Callback success, Callback failed) {
        deleteRoleByChannelId(params, success, failed, false);
    }

    public static void deleteRoleByChannelId(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Only channelId is sent, so the request names no particular role.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        CGI.callCGI("channel/deleteRoleByChannelId", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 根据角色id更新角色
     * @param params
     * @param success
     * @param failed
     */
    public static void updateRoleByRoleId(Map<String, String> params, Callback success, Callback failed) {
        updateRoleByRoleId(params, success, failed, false);
    }

    public static void updateRoleByRoleId(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The same four fields as addRole plus roleId, posted to channel/updateRoleByRoleId. Keys
        // absent from params are still sent with the value Common.trim returns for null.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("roleName", Common.trim(params.get("roleName")));
        _params.put("introduce", Common.trim(params.get("introduce")));
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("maxCount", Common.trim(params.get("maxCount")));
        _params.put("roleId", Common.trim(params.get("roleId")));
        CGI.callCGI("channel/updateRoleByRoleId", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 根据角色id查询角色信息
     * @param params
     * @param success
     * @param failed
     */
    public static void queryRoleByRoleId(Map<String, String> params, Callback success, Callback failed) {
        queryRoleByRoleId(params, success, failed, false);
    }

    public static void queryRoleByRoleId(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The same two keys as deleteRoleByRoleId, posted to the query path.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        _params.put("roleId", Common.trim(params.get("roleId")));
        CGI.callCGI("channel/queryRoleByRoleId", "post", _params, success, failed, isShowProgress);
    }

    public static void publicChannelDetails(Map<String, String> params, Callback success, Callback failed) {
        publicChannelDetails(params, success, failed, false);
    }

    public static void publicChannelDetails(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Sends only paging keys and no channelId, so the request is not tied to one channel.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("pageNum", Common.trim(params.get("pageNum")));
        _params.put("pageSize", Common.trim(params.get("pageSize")));
        CGI.callCGI("channel/publicChannelDetails", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 收藏频道
     * @param params
     * @param success
     * @param failed
     */
    public static void favorChannel(Map<String, String> params, Callback success, Callback failed) {
        favorChannel(params, success, failed, false);
    }

    public static void favorChannel(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Sends only channelId to channel/favorChannel.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        CGI.callCGI("channel/favorChannel", "post", _params, success, failed, isShowProgress);
    }

    /**
     * 取消收藏频道
     * @param params
     * @param success
     * @param failed
     */
    public static void cancelFavorChannel(Map<String, String> params, Callback success, Callback failed) {
        cancelFavorChannel(params, success, failed, false);
    }

    public static void cancelFavorChannel(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The undo of favorChannel posts to channel/beTiredOfChannel, so the path name differs
        // from the method name.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId", Common.trim(params.get("channelId")));
        CGI.callCGI("channel/beTiredOfChannel", "post", _params, success, failed, isShowProgress);
    }

    public static void showToGrow(Map<String, String> params, Callback success, Callback failed) {
        showToGrow(params, success, failed, false);
    }

    public static void showToGrow(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // The only request in this class that uses "get", and one of two that target a path
        // outside channel/.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("msgId", Common.trim(params.get("msgId")));
        CGI.callCGI("message/ingatherMsg", "get", _params, success, failed, isShowProgress);
    }
    
    public static void queryContents(String needStick, Callback success, Callback failed) {
        // This public entry point always passes false; the overload that takes the progress flag
        // is private, so code outside the class cannot request a progress indicator.
        queryContents(needStick, success, failed, false);
    }
    
    private static void queryContents(String needStick, Callback success, Callback failed, boolean isShowProgress) {
        HashMap<String, String> _params = new HashMap<String, String>();
        // needStick is left out when TextUtils.isEmpty is true, that is for null or "", so the
        // request may carry an empty map.
        if (!TextUtils.isEmpty(needStick)) {
            _params.put("needStick", needStick);
        }
        CGI.callCGI("channel/queryContents","post",_params,success,failed,isShowProgress);
    }
    
    public static void detailChanges(long[] detailIds,Callback success,Callback failed){
        // Delegates with the progress flag false; detailIds may be null.
        detailChanges(detailIds, success, failed,false);
    }
    public static void detailChanges(long[] detailIds,Callback success,Callback failed,boolean isShouProgress){
        // For detailIds {5, 9} the list holds detailIds[]=5 and detailIds[]=9. A null or empty
        // array leaves the list empty before Common.join.
        ArrayList<String> _params = new ArrayList<String>();
        if(detailIds!=null){
            for(long detailId:detailIds){
                _params.add("detailIds[]="+detailId);
            }
        }
        CGI.callCGI("channel/detailChanges","post",Common.join(_params, "&"),success,failed,isShouProgress);
    }
    
    public static void joinChannel(long channelId,String userId,long schoolId,Callback success,Callback failed){
        // Delegates with the progress flag false to the overload that decides whether schoolId is
        // sent.
        joinChannel(channelId,userId,schoolId,success,failed, false);
    }
    public static void joinChannel(long channelId,String userId,long schoolId,Callback success,Callback failed,boolean isShowProgress){
        // channelId and userId go in without Common.trim, and userId is stored as given, even when
        // null.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("channelId",String.valueOf(channelId));
        _params.put("userId",userId);
        // schoolId is sent only when channelId is 0. joinChannel(0, "u", 12, ...) sends
        // channelId=0, userId=u and schoolId=12, while joinChannel(4, "u", 12, ...) sends only
        // channelId=4 and userId=u.
        if(channelId==0){
            _params.put("schoolId", String.valueOf(schoolId));
        }
        CGI.callCGI("channel/joinChannel", "post", _params, success, failed,isShowProgress);
    }
    public static void addDetailToChannel(List<String> channelIds,List<String> plansIds,List<String> detailIds,Callback success,Callback failed){
        // Passes an empty source and 0 for messageId, with the progress flag false.
        addDetailToChannel(channelIds, plansIds, detailIds,"",0,success, failed, false);
    }
    public static void addDetailToChannel(List<String> channelIds,List<String> plansIds,List<String> detailIds,String source,Callback success,Callback failed){
        addDetailToChannel(channelIds, plansIds, detailIds,source,0,success, failed, false);
    }
    public static void addDetailToChannel(List<String> channelIds,List<String> plansIds,List<String> detailIds,String source,int messageId,Callback success, Callback failed, boolean isShowProgress) {
        // plansIds are sent under targetIds[] and detailIds under targetTypes[], so parameter
        // names and body keys differ. Keep that mapping if either side is renamed. Entries are
        // added in the order channelIds, targetIds, targetTypes, then source.
        ArrayList<String> _params = new ArrayList<String>();
        if(channelIds!=null&&channelIds.size()>0) {
            for(int i=0;i<channelIds.size();i++) _params.add("channelIds[]="+channelIds.get(i));
        }
        if(plansIds!=null&&plansIds.size()>0){
            for(int i=0;i<plansIds.size();i++) _params.add("targetIds[]="+plansIds.get(i));
        }
        if(detailIds!=null&&detailIds.size()>0){
            for(int i=0;i<detailIds.size();i++) _params.add("targetTypes[]="+detailIds.get(i));
        }
        // source is appended raw when Common.isEmpty is false, with no CGI.getURLEncode step.
        if(!Common.isEmpty(source)){
            _params.add("source="+source);
        }
        CGI.callCGI("channel/addDetailToChannel","post",Common.join(_params,"&"),success,failed,isShowProgress);
    }

    public static void activityReadUsers(Map<String, String> params, Callback success, Callback failed) {
        activityReadUsers(params, success, failed, false);
    }

    public static void activityReadUsers(Map<String, String> params, Callback success, Callback failed, boolean isShowProgress) {
        // Sends activityId and channelId to channel/activityReadUsers; other keys in params are
        // dropped, like the other map-based methods.
        Map<String, String> _params = new HashMap<String, String>();
        _params.put("activityId", Common.trim(params.get("activityId")));
        _params.put("channelId", Common.trim(params.get("channelId")));
        CGI.callCGI("channel/activityReadUsers", "post", _params, success, failed,isShowProgress);
    }

}
