/*
 * Sends named custom events to Tencent's StatService analytics. The string fields are the event
 * keys, grouped by screen prefix, and the report overloads differ only in which key-value
 * properties they attach. Missing ids are sent as "0" rather than omitted, and each call logs its
 * key before sending.
 */
package com.cyterex.kindergartenParents.utils;

import android.content.Context;

import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * 腾讯云分析上报
 */
public class ReportingUtils {

    /**
     * Keys follow an area-target-action pattern, for example GROW_SHARE_QQ_CLICK is
     * "grow-shareqq-click"; the fields are not final, so reassigning one changes what every later
     * report with it sends.
     */
    public static String GROW_CLICK="grow-click";
    public static String GROW_FAMILY_CLICK="grow-family-click";
    public static String GROW_SHARE_CHANNEL_CLICK="grow-sharechannel-click";
    public static String GROW_SHARE_QQ_CLICK="grow-shareqq-click";
    public static String GROW_SHARE_WX_CLICK="grow-sharewx-click";
    public static String GROW_SHARE_MT_CLICK="grow-sharemt-click";
    public static String GROW_SHARE_CLICK="grow-share-click";
    public static String GROW_TEACHER_CLICK="grow-teacher-click";
    public static String GROW_DELETE_CLICK="grow-delete-click";
    public static String GROW_HIDE_CLICK="grow-hide-click";
    public static String GROW_EDIT_CLICK="grow-edit-click";
    public static String GROW_COMMENT_CLICK="grow-comment-click";
    public static String GROW_THUMB_UP_CLICK="grow-thumbup-click";
    public static String GROW_VISITORS_CLICK="grow-visitors-click";
    public static String GROW_CONTENT_CLICK="grow-content-click";
    public static String GROW_TITLE_CLICK="grow-title-click";


    /**
     * Login-screen keys, one per sign-in choice.
     */
    public static String LOGIN_TEL_CLICK="login-tel-click";
    public static String LOGIN_WX_CLICK="login-wx-click";
    public static String LOGIN_QQ_CLICK="login-qq-click";


    /**
     * Channel-list keys; the two "-pull" keys mark pull-to-refresh and pull-to-load gestures
     * rather than taps.
     */
    public static String CHANNELS_CREATE_CLICK="channels-create-click";
    public static String CHANNELS_MY_CHANNEL_CLICK="channels-mychannel-click";
    public static String CHANNELS_LAST_TIME_CLICK="channels-lasttime-click";
    public static String CHANNELS_CLICK="channels-click";
    public static String CHANNELS_SHARE_CLICK="channels-share-click";
    public static String CHANNELS_CONTENT_CLICK="channels-content-click";
    public static String CHANNELS_REFRESH_PULL="channels-refresh-pull";
    public static String CHANNELS_LOAD_PULL="channels-load-pull";
    public static String CHANNELS_ADD_ASK_CLICK="channels-addask-click";
    public static String CHANNELS_ADD_EXP_CLICK="channels-addexp-click";
    public static String CHANNELS_ADD_SHOW_CLICK="channels-addshow-click";

    /**
     * Channel-detail keys, all sharing the "channeldetail-" prefix.
     */
    public static String CHANNEL_DETAIL_CREATE_CLICK="channeldetail-create-click";
    public static String CHANNEL_DETAIL_INTRODUCE_CLICK="channeldetail-introduce-click";
    public static String CHANNEL_DETAIL_COMMENT_CLICK="channeldetail-comment-click";
    public static String CHANNEL_DETAIL_THUMB_UP_CLICK="channeldetail-thumbup-click";
    public static String CHANNEL_DETAIL_SHARE_CLICK="channeldetail-share-click";
    public static String CHANNEL_DETAIL_SHARE_ALL_CLICK="channeldetail-shareall-click";



    /**
     * Keys here mix the grow and teacher prefixes under one group.
     */
    public static String GROW_FUNCTION_CLICK="grow-function-click";
    public static String TEACHER_INPUT_CLICK="teacher-input-click";
    public static String TEACHER_ADD_CLICK="teacher-add-click";
    public static String TEACHER_SCAN_QR_CLICK="teacher-scanqr-click";


    /**
     * GROW_CREATE_CLICK and GROW_CREATE2_CLICK are separate keys, so the two create entry points
     * are counted apart.
     */
    public static String GROW_CREATE_CLICK="grow-create-click";
    public static String GROW_CREATE2_CLICK="grow-create2-click";
    public static String GROW_REFRESH_PULL="grow-refresh-pull";

    /**
     * Profile-edit keys; MODIFY_AGE_SCROLL is the one non-click event in this group.
     */
    public static String MODIFY_NICK_CLICK="modify-nick-click";
    public static String MODIFY_NAME_CLICK="modify-name-click";
    public static String MODIFY_AGE_CLICK="modify-age-click";
    public static String MODIFY_AGE_SCROLL="modify-age-scroll";
    public static String MODIFY_AGE_SAVE_CLICK="modify-agesave-click";
    public static String MODIFY_MUM_CLICK="modify-mum-click";
    public static String MODIFY_FATHER_CLICK="modify-father-click";
    public static String MODIFY_MORE_CLICK="modify-more-click";
    public static String MODIFY_SAVE_CLICK="modify-save-click";
    public static String MODIFY_BACK_CLICK="modify-back-click";

    /**
     * Collect actions from two places, kept apart by their "picdetail-" and "activity-" prefixes.
     */
    public static String PIC_DETAIL_COLLECT_CLICK="picdetail-collect-click";
    public static String ACTIVITY_COLLECT_CLICK="activity-collect-click";

    public static String FAMILY_INVITE_CLICK="family-invite-click";


    /**
     * Keys for the media source step, with add, camera and back actions.
     */
    public static String SOURCE_ADD_CLICK="source-add-click";
    public static String SOURCE_CAMERA_CLICK="source-camera-click";
    public static String SOURCE_BACK_CLICK="source-back-click";


    /**
     * Edit-screen keys; EDIT_SOURCE_ADD_CLICK and EDIT_SOURCE_DEL_CLICK track adding and removing
     * attached sources.
     */
    public static String EDIT_SAVE_CLICK="edit-save-click";
    public static String EDIT_SHARE_CLICK="edit-share-click";
    public static String EDIT_LOCATION_CLICK="edit-location-click";
    public static String EDIT_CANCEL_CLICK="edit-cancel-click";
    public static String EDIT_SOURCE_ADD_CLICK="edit-sourceadd-click";
    public static String EDIT_INPUT_CLICK="edit-input-click";
    public static String EDIT_ICON_CLICK="edit-icon-click";
    public static String EDIT_SOURCE_DEL_CLICK="edit-sourcedel-click";
    public static String EDIT_TITLE_CLICK="edit-title-click";



    /**
     * Location-picker keys for input, save and back.
     */
    public static String LOCATION_INPUT_CLICK="location-input-click";
    public static String LOCATION_SAVE_CLICK="location-save-click";
    public static String LOCATION_BACK_CLICK="location-back-click";

    /**
     * Only key here declared with spaces around "=", with the same public static String form as
     * the others.
     */
    public static String DISCOVER_CLICK = "discover-click";

    /**
     * Sends the bare key with null properties, so no ids are attached.
     */
    public static void report(Context context, String key) {
        LogUtil.Log_D("ReportingUtils", " report: " + key);
        StatService.trackCustomKVEvent(context, key, null);
    }

    /*
        activityid  活动总数id
        channelid 小志刊ID
        msgid 整条信息id
        */
    public static void report(Context context, String key, String grouthMsgId, String activityId, String channelId) {
        // Properties is a Hashtable and throws on null values, hence the "0" fallback; for example
        // report(ctx, GROW_COMMENT_CLICK, "12", null, "7") sends msgid=12, activityid=0,
        // channelid=7.
        Properties properties = new Properties();
        properties.put("msgid", grouthMsgId != null ? grouthMsgId : "0");
        properties.put("activityid", activityId != null ? activityId : "0");
        properties.put("channelid", channelId != null ? channelId : "0");

        LogUtil.Log_D("ReportingUtils", " report: " + key);
        StatService.trackCustomKVEvent(context, key, properties);
    }

    /*
    userid 用户id
    */

    public static void reportByUserId(Context context, String key) {
        Properties properties = new Properties();
        // User.userId is read at call time, so events sent before login carry userid=0.
        properties.put("userid", User.userId != null ? User.userId : "0");

        LogUtil.Log_D("ReportingUtils", " report: " + key);
        StatService.trackCustomKVEvent(context, key, properties);
    }

    /*
       userid 用户id
       */
    public static void reportByUserId(Context context, String key, String channelId) {
        Properties properties = new Properties();
        properties.put("userid", User.userId != null ? User.userId : "0");
        // Same as the one-key variant plus channelid, with the same "0" fallback when channelId is
        // null.
        properties.put("channelid", channelId != null ? channelId : "0");

        LogUtil.Log_D("ReportingUtils", " report: " + key);
        StatService.trackCustomKVEvent(context, key, properties);
    }

}
