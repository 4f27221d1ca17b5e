/*
 * Static request builders for the server's user endpoints: profile completion and lookup, the 互动帮
 * relation (add, batch add, list, cancel, refuse, shield), invite codes, flowers, family members
 * and hiding a 秀宝宝 post. Each endpoint has a short overload that delegates with silent set to
 * false, and a long overload that assembles the parameters and hands them to CGI.callCGI with a
 * path, an HTTP method and both callbacks. Most long overloads copy a fixed set of keys out of the
 * caller's map and pass each value through Common.trim, so any other keys in the map are not sent.
 * A few forward the caller's map as given or build it from plain arguments. No state is kept, and
 * results come back only through okCallback or errorCallback.
 */
package com.cyterex.kindergartenParents.myres.common.cgi;

import com.cyterex.kindergartenParents.myres.common.CGI;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.myconcern.RecordTeacherBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, and every method is static and returns void, so a caller learns the outcome only
 * from the callbacks it passes in.
 */
public class UserCGI {

    /**
     * 完善用户信息
     *
     * {
     *      userNick:xxx,
     *      appellation:xxx,
     *      realName:xxx,
     *      age:xx
     * }
     */
    public static void completeUserInfo(Map<String, String> args, Callback okCallback, Callback errorCallback){
        // silent is passed unchanged to CGI.callCGI, and every short overload in this class fixes
        // it to false.
        completeUserInfo(args, okCallback, errorCallback, false);
    }
    public static void completeUserInfo(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // A new map receives only the four profile keys, so extra entries in args are left out,
        // and each value goes through Common.trim before it is sent.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("userNick", Common.trim(args.get("userNick")));
        pairs.put("appellation", Common.trim(args.get("appellation")));
        pairs.put("realName", Common.trim(args.get("realName")));
        pairs.put("age", Common.trim(args.get("age")));
        // Sent as a POST to user/completeUserInfo.
        CGI.callCGI("user/completeUserInfo", "post", pairs, okCallback, errorCallback, silent);
    }

    /**
     * 查询用户详细
     *
     */
    public static void userDetail(Map<String, String> args, Callback okCallback, Callback errorCallback){
        userDetail(args, okCallback, errorCallback, false);
    }
    public static void userDetail(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // Sent as a GET with an empty parameter map.
        CGI.callCGI("user/userDetail", "get", new HashMap<String, String>(), okCallback, errorCallback, silent);
    }

    /**
     * 获取可以互动帮的用户列表
     *
     * {
     *      schoolId:xxx,
     *      keyword:xxx,
     *      pageNum:xx,
     *      pageSize:xx
     * }
     */
    public static void usersCanInterest(Map<String, String> args, Callback okCallback, Callback errorCallback){
        usersCanInterest(args, okCallback, errorCallback, false);
    }
    public static void usersCanInterest(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // pageNum and pageSize go out as the strings the caller put in args, so the caller has to
        // format the numbers itself.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("schoolId", Common.trim(args.get("schoolId")));
        pairs.put("keyword", Common.trim(args.get("keyword")));
        pairs.put("pageNum", Common.trim(args.get("pageNum")));
        pairs.put("pageSize", Common.trim(args.get("pageSize")));
        CGI.callCGI("user/usersCanInterest", "get", pairs, okCallback, errorCallback, silent);
    }

    /**
     * 互动帮
     *
     * {
     *      targetId:xxx,
     *      targetType:x,
     *      Remark:xxx
     * }
     */
    public static void addInterest(Map<String, String> args, Callback okCallback, Callback errorCallback){
        addInterest(args, okCallback, errorCallback, false);
    }
    public static void addInterest(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("targetId", Common.trim(args.get("targetId")));
        pairs.put("targetType", Common.trim(args.get("targetType")));
        // The key is spelled with a capital R both when it is read from args and when it is sent,
        // so a caller must use Remark exactly for the value to be picked up.
        pairs.put("Remark", Common.trim(args.get("Remark")));
        CGI.callCGI("user/addInterest", "post", pairs, okCallback, errorCallback, silent);
    }



    /**
     * 批量互动帮
     *
     * {
     *      userIds:[xxx, xxx, xxx]
     * }
     */
    public static void addMultInterestUser(List<RecordTeacherBean> userIds, Callback okCallback, Callback errorCallback){
        addMultInterestUser(userIds, okCallback, errorCallback, false);
    }
    public static void addMultInterestUser(List<RecordTeacherBean> userIds, Callback okCallback, Callback errorCallback, boolean silent) {
        // Builds one form-style string instead of a map: each bean's teacher id becomes a repeated
        // userIds[] entry, and the entries are joined with &. For two beans with ids 5 and 7 the
        // body is userIds[]=5&userIds[]=7. userIds must not be null.
        List<String> array = new ArrayList<String>();
        for(int i = 0 ; i < userIds.size() ;i++){
            array.add("userIds[]=" + userIds.get(i).getTeacherId());
        }
        // Uses the callCGI overload that takes a prebuilt string rather than a map.
        CGI.callCGI("user/addMultInterestUser", "post", Common.join(array,"&"), okCallback, errorCallback, silent);
    }

    /**
     * 查看自己互动帮的用户
     *
     * {
     *      targetType:x,
     *      pageNum:xx,
     *      pageSize:xx
     * }
     */
    public static void queryWhoYouInterest(Map<String, String> args, Callback okCallback, Callback errorCallback){
        queryWhoYouInterest(args, okCallback, errorCallback, false);
    }
    public static void queryWhoYouInterest(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // Filters the list by targetType and pages it with pageNum and pageSize.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("targetType", Common.trim(args.get("targetType")));
        pairs.put("pageNum", Common.trim(args.get("pageNum")));
        pairs.put("pageSize", Common.trim(args.get("pageSize")));
        CGI.callCGI("user/queryWhoYouInterest", "get", pairs, okCallback, errorCallback, silent);
    }


    /**
     * 找到与我互动帮的用户
     *
     * {
     *      targetId:xxx,
     *      pageNum:xx,
     *      pageSize:xx
     * }
     */
    public static void querySameInterest(Map<String, String> args, Callback okCallback, Callback errorCallback){
        querySameInterest(args, okCallback, errorCallback, false);
    }
    public static void querySameInterest(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        // Scopes the query by targetId and pages it.
        pairs.put("targetId", Common.trim(args.get("targetId")));
        pairs.put("pageNum", Common.trim(args.get("pageNum")));
        pairs.put("pageSize", Common.trim(args.get("pageSize")));

        CGI.callCGI("user/querySameInterest", "get", pairs, okCallback, errorCallback, silent);
    }

    /**
     * 找到与我校区互动帮相同的用户
     * @param args {
     *             schoolId:xxx,
     *             pageNum:xx,
     *             pageSize:xx
     *             }
     * @param okCallback
     * @param errorCallback
     */
    public static void querySameInterestForChannel(Map<String, String> args, Callback okCallback, Callback errorCallback){
        querySameInterestForChannel(args, okCallback, errorCallback, false);
    }
    public static void querySameInterestForChannel(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // Hits the same user/querySameInterest path as querySameInterest, but scopes it by
        // schoolId instead of targetId. The map carries only one of the two ids.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("schoolId", Common.trim(args.get("schoolId")));
        pairs.put("pageNum", Common.trim(args.get("pageNum")));
        pairs.put("pageSize", Common.trim(args.get("pageSize")));
        CGI.callCGI("user/querySameInterest", "get", pairs, okCallback, errorCallback, silent);
    }


    /**
     * 与我互动帮的用户
     *
     * {
     *      pageNum:xx,
     *      pageSize:xx,
     *      userType:x
     * }
     */
    public static void queryInterestYou(Map<String, String> args, Callback okCallback, Callback errorCallback){
        queryInterestYou(args, okCallback, errorCallback, false);
    }
    public static void queryInterestYou(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // Copies the paging keys plus userType.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("pageNum", Common.trim(args.get("pageNum")));
        pairs.put("pageSize", Common.trim(args.get("pageSize")));
        pairs.put("userType", Common.trim(args.get("userType")));
        CGI.callCGI("user/queryInterestYou", "get", pairs, okCallback, errorCallback, silent);
    }


    /**
     * 取消互动帮
     *
     * {
     *      targetType:xx,
     *      targetId:xxx
     * }
     */
    public static void cancelInterest(Map<String, String> args, Callback okCallback, Callback errorCallback){
        cancelInterest(args, okCallback, errorCallback, false);
    }
    public static void cancelInterest(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // Sent as a POST carrying targetType and targetId, the same pair the add call sends, minus
        // Remark.
        Map<String, String> pairs = new HashMap<>();
        pairs.put("targetType", Common.trim(args.get("targetType")));
        pairs.put("targetId", Common.trim(args.get("targetId")));
        CGI.callCGI("user/cancelInterest", "post", pairs, okCallback, errorCallback, silent);
    }

    /**
     * 拒绝互动帮
     * @param args {
     *             fromId:xx
     *             }
     * @param okCallback
     * @param errorCallback
     */
    public static void refuseInterest(Map<String, String> args, Callback okCallback, Callback errorCallback){
        refuseInterest(args, okCallback, errorCallback, false);
    }

    public static void refuseInterest(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        // Only fromId is forwarded, and the request goes out as a GET.
        pairs.put("fromId", Common.trim(args.get("fromId")));
        CGI.callCGI("user/refuseInterest", "get", pairs, okCallback, errorCallback, silent);
    }
    /***
     * app上报
     * @param args
     * @param okCallback
     * @param errorCallback
     */
    public static void openAppReport(Map<String, String> args, Callback okCallback, Callback errorCallback){
        openAppReport(args, okCallback, errorCallback, false);
    }
    public static void openAppReport(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        // Only the location entry is read from args and sent.
        pairs.put("location", Common.trim(args.get("location")));
        CGI.callCGI("user/openAppReport", "get", pairs, okCallback, errorCallback, silent);
    }
    //邀请码互动帮
    public static void addInterestByCode(Map<String, String> args, Callback okCallback, Callback errorCallback){
        addInterestByCode(args, okCallback, errorCallback, false);
    }
    public static void addInterestByCode(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        // Pairs the invite code with its inviteType, and uses the same capital-R Remark key as
        // addInterest.
        pairs.put("inviteCode", Common.trim(args.get("inviteCode")));
        pairs.put("inviteType", Common.trim(args.get("inviteType")));
        pairs.put("Remark", Common.trim(args.get("Remark")));
        CGI.callCGI("user/addInterestByCode", "post", pairs, okCallback, errorCallback, silent);
    }
    public static void giveFlower(Map<String, String> args, Callback okCallback, Callback errorCallback){
        giveFlower(args, okCallback, errorCallback, false);
    }
    public static void giveFlower(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        // The server key toUserId is filled from the caller's teacherId entry, so the recipient
        // has to be put under teacherId in args, not under toUserId.
        pairs.put("toUserId", Common.trim(args.get("teacherId")));
        pairs.put("amount", Common.trim(args.get("amount")));
        CGI.callCGI("user/giveFlower", "post", pairs, okCallback, errorCallback, silent);
    }
    public static void getUserStat(Callback okCallback, Callback errorCallback){
        getUserStat(okCallback, errorCallback, false);
    }
    public static void getUserStat(Callback okCallback, Callback errorCallback, boolean silent) {
        // Sent as a GET with an empty parameter map.
        CGI.callCGI("user/getUserStat", "get", new HashMap<String, String>(), okCallback, errorCallback, silent);
    }
    public static void getInviteCode(Map<String, String> args, Callback okCallback, Callback errorCallback){
        getInviteCode(args, okCallback, errorCallback, false);
    }
    public static void getInviteCode(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        // Only inviteType is read from args and sent.
        pairs.put("inviteType", Common.trim(args.get("inviteType")));
        CGI.callCGI("user/getInviteCode", "get", pairs, okCallback, errorCallback, silent);
    }
    //我的基本信息 编辑
    public static void editMyinfo(Map<String, String> args, Callback okCallback, Callback errorCallback){
        editMyinfo(args, okCallback, errorCallback, false);
    }
    public static void editMyinfo(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("", Common.trim(args.get("")));
        // Posts to user/updateUser.
        CGI.callCGI("user/updateUser", "post", pairs, okCallback, errorCallback, silent);
    }
    //我的邀请码 查询邀请人信息
    public static void findInterest(Map<String, String> args, Callback okCallback, Callback errorCallback){
        findInterest(args, okCallback, errorCallback, false);
    }
    public static void findInterest(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        // The caller's map is handed to callCGI directly, without the key filtering and trimming
        // the other map-based methods apply.
        CGI.callCGI("user/getInviteUserInfo", "post", args, okCallback, errorCallback, silent);
    }

    public static void getFamilyRelation( String channelId, Callback okCallback, Callback errorCallback) {
        getFamilyRelation(channelId, okCallback, errorCallback, false);
    }
    public static void getFamilyRelation(String channelId, Callback okCallback, Callback errorCallback, boolean silent) {
        Map<String, String> args = new HashMap<>();
        // channelId is put in as given, without trimming.
        args.put("channelId", channelId);
        CGI.callCGI("user/getFamilyRelation", "post", args, okCallback, errorCallback, silent);
    }
    /**
     * The positional form builds the map from its four arguments and always sends with silent
     * false. The map form below forwards its map as given.
     */
    public static void addFamilyMember(String familyId, String duty, String childId, String name, Callback okCallback, Callback errorCallback) {
        Map<String, String> args = new HashMap<>();
        args.put("familyId", familyId);
        args.put("duty", duty);
        args.put("childId", childId);
        args.put("name", name);
        addFamilyMember(args, okCallback, errorCallback, false);
    }
    public static void addFamilyMember(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        CGI.callCGI("user/addFamilyMember", "post", args, okCallback, errorCallback, silent);
    }

    /**
     * 解除亲友关系
     * @param targetId
     * @param childId
     * @param okCallback
     * @param errorCallback
     */
    public static void deleteFamilyRelation(String targetId, String childId, Callback okCallback, Callback errorCallback) {
        // Both ids are put in as given and sent through the map overload with silent false.
        Map<String, String> args = new HashMap<>();
        args.put("targetId", targetId);
        args.put("childId", childId);
        deleteFamilyRelation(args, okCallback, errorCallback, false);
    }

    public static void deleteFamilyRelation(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent) {
        CGI.callCGI("user/deleteFamilyRelation", "post", args, okCallback, errorCallback, silent);
    }

    //屏蔽互动帮用户
    public static void shieldInterestUser(String targetId, String status, Callback okCallback, Callback errorCallback){
        Map<String, String> params = new HashMap<>();
        // targetId and status are sent as the caller's strings, without trimming.
        params.put("targetId",targetId);
        params.put("status",status);
        shieldInterestUser(params, okCallback, errorCallback, false);
    }
    public static void shieldInterestUser(Map<String, String> args, Callback okCallback, Callback errorCallback, boolean silent){
        CGI.callCGI("user/shieldInterestUser", "post", args, okCallback, errorCallback, silent);

    }

    //秀宝宝屏蔽
    public static void shieldingDetailId(long channelDetailId, Callback okCallback, Callback errorCallback){
        shieldingDetailId(channelDetailId,okCallback,errorCallback,false);
    }
    public static void shieldingDetailId(long channelDetailId, Callback okCallback, Callback errorCallback, boolean silent){
        Map<String, String> params = new HashMap<>();
        // The numeric id is turned into text with String.valueOf, so 123L becomes "123". The path
        // uses the userConfig/ prefix rather than the user/ prefix of the other methods.
        params.put("channelDetailId", String.valueOf(channelDetailId));
        CGI.callCGI("userConfig/notInterest", "post", params, okCallback, errorCallback, silent);
    }
}
