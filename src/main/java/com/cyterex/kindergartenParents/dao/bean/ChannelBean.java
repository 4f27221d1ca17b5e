/*
 * Holds one feed item, either an activity message or a square post as told apart by msgType, along
 * with its author, channel, materials, comments and counters. Most String getters turn null into
 * an empty string so display and share code can use them directly. getDefaultActivityName and
 * getDrawableByType make the same two-level choice, first on msgType and then, for 52, on
 * activityType. getImageUrl builds on the material helpers to produce a thumbnail address.
 * getShareBean combines that address with the getters to build a ShareBean, choosing the factory
 * and the title field by msgType and contentType.
 */
package com.cyterex.kindergartenParents.dao.bean;

import android.text.TextUtils;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelBean {
    /**
     * 通用
     */
    public String msgContent;
    public String activityTitle;
    public long lastUpdateTime;
    public int msgType;// 51-56 活动，81-82 广场
    public long subjectId;//主题ID
    public int planId;//周计划Id
    public long activityId;
    public String subjectTitle;//主题名字
    public long msgId;//详情的id
    public List<MaterialBean> materials;//可能没有图片，需要判断
    public String location;//活动地址
    public List<ThumbBean> thumbsList;//点赞的集合
    public int dzCount;//点赞个数

    public String cuserNick;//发布人昵称
    public String cuserImageId;//发布人头像
    public int contentType; // 7 长文

    public String content;
    public int contentId;

    public int activityType;
    public Object roleName;
    public Object roleColor;
    public Object joinRanking;

    public int userCount;
    public int userType;
    public int cuserId;//发布人的用户ID

    public List<CommentBean> commentList;
    public Object musicAlbumUrl;//相册
    public Object musicAlbumPost;
    public Object musicAlbumTheme;
    public Object isMusicAlbum;
    public int roleId;
    public int schoolId;
    public int relationType;
    public String schoolName;
    public String crealName;
    public Object allowShare;
    public String cuserDuty;//发布人的职务
    public String shareUrl;
    public List<IncludListBean> includList;
    public String introduce; //概述

    public long createTime;
    public long detailId;

    public int messageStatus;//状态

    public int tempDetailId;//成长手册中使用

    public String materialId;// 活动图片
    public String msgTitle;

    public String channelName;//主题频道名字
    public long channelId;
    public String alias;//别名
    public int channelType;//频道分类 ID
    public Object editUrl;
    public int hasInterest;
    public int isInterest;

    public int stickType;//是否置顶
    public String emojiDetail;// 主题频道的描述
    public String emojiMaterialId;//主题频道的 图标
    public String emojiName;//主题频道的 名字
    public int emojiType;// 主题频道的 分类 ID

    public Object state;
    public int channelCuserId;
    public Object hasCollected;
    public Object teachers;
    public int privacy;
    public int editType;
    public int manageTag;//内容管理权限标识
    public int llCount;
    public int plCount;
    public int sxCount;
    public int thumbsUpFlag;
    public int isDel;

    /**
     * Returns an empty string rather than null, as do the other String getters here except
     * getActivityTitle.
     */
    public String getMsgTitle() {
        return msgTitle == null ? "" : msgTitle;
    }

    public String getMaterialId() {
        return materialId == null ? "" : materialId;
    }

    /**
     * Unlike its neighbours, this getter passes a null title straight through.
     */
    public String getActivityTitle() {
        return activityTitle;
    }

    /**
     * Counts entries whose materialType equals mediaType, and a null list gives 0; for example,
     * types [1, 2, 1] with mediaType 1 give 2.
     */
    public int getMaterialTypeCount(int mediaType) {
        if (materials == null) return 0;
        int count = 0;
        for (int i = 0, size = materials.size(); i < size; i++) {
            if (materials.get(i).materialType == mediaType) {
                count++;
            }
        }
        return count;
    }

    /**
     * Always returns a new list in source order, empty when materials is null or nothing matches,
     * so callers never receive null.
     */
    public List<MaterialBean> getMaterialByType(int mediaType) {
        List<MaterialBean> materialBeanList = new ArrayList<>();
        if (materials == null) return materialBeanList;
        for (int i = 0, size = materials.size(); i < size; i++) {
            if (materials.get(i).materialType == mediaType) {
                materialBeanList.add(materials.get(i));
            }
        }
        return materialBeanList;
    }

    public String getRealName() {
        return crealName == null ? "" : crealName;
    }

    public String getCUserDuty() {
        return cuserDuty == null ? "" : cuserDuty;
    }

    public String getChannelName() {
        return channelName == null ? "" : channelName;
    }

    public String getMsgContent() {
        return msgContent == null ? "" : msgContent;
    }

    public String getCUserNick() {
        return cuserNick == null ? "" : cuserNick;
    }

    public String getDefaultActivityName() {
        String activityName = "";

        // Values 57 to 59 pass this range check but reach the default case, so they yield an empty
        // string just like values outside 51 to 59.
        if (msgType > 50 && msgType < 60) {
            switch (msgType) {
                case 51:
                    activityName = "主题教学";
                    break;
                // For 52 the label comes from activityType: 8 and 9 share one label, and any
                // unlisted activityType, such as 11, falls back to the generic activity label.
                case 52:
                    switch (activityType) {
                        case 6:
                            activityName = "通知";
                            break;
                        case 7:
                            activityName = "教案";
                            break;
                        case 8:
                        case 9:
                            activityName = "观察记录";
                            break;
                        case 10:
                            activityName = "学习笔记";
                            break;
                        case 15:
                            activityName = "主题教学";
                            break;
                        case 20:
                            activityName = "投票";
                            break;
                        case 21:
                            activityName = "报名";
                            break;
                        case 22:
                            activityName = "问卷投票";
                            break;
                        case 23:
                            activityName = "食谱";
                            break;
                        default:
                            activityName = "活动";
                            break;
                    }
                    break;
                case 53:
                    activityName = "音乐相册";
                    break;
                case 54:
                    activityName = "悠课";
                    break;
                case 55:
                    activityName = "成长手册";
                    break;
                case 56:
                    activityName = "周计划";
                    break;
                default:
                    break;
            }
        }
        return activityName;
    }

    /**
     * Follows the same branches as getDefaultActivityName but returns a drawable resource id; 0
     * means no icon matched, for example msgType 60 or 83.
     */
    public int getDrawableByType() {
        int drawableId = 0;
        if (msgType > 50 && msgType < 60) {
            switch (msgType) {
                case 51:
                    drawableId = R.drawable.photo_activity_type_teacher;
                    break;
                case 52:
                    switch (activityType) {
                        case 6:
                            drawableId = R.drawable.photo_activity_type_notice;
                            break;
                        case 7:
                            drawableId = R.drawable.photo_activity_type_subject;
                            break;
                        case 8:
                        case 9:
                            drawableId = R.drawable.photo_activity_type_record;
                            break;
                        case 10:
                            drawableId = R.drawable.photo_activity_type_study;
                            break;
                        // activityType 15 shares the drawable used for msgType 51, matching the
                        // label both receive.
                        case 15:
                            drawableId = R.drawable.photo_activity_type_teacher;
                            break;
                        case 20:
                            drawableId = R.drawable.photo_activity_type_vote;
                            break;
                        case 21:
                            drawableId = R.drawable.photo_activity_type_sign_up;
                            break;
                        case 22:
                            drawableId = R.drawable.photo_activity_type_question;
                            break;
                        case 23:
                            drawableId = R.drawable.photo_activity_type_recipe;
                            break;
                        default:
                            drawableId = R.drawable.photo_activity_type;
                            break;
                    }
                    break;
                case 53:
                    drawableId = R.drawable.photo_activity_type_music;
                    break;
                case 54:
                    drawableId = R.drawable.photo_activity_type_class;
                    break;
                case 55:
                    drawableId = R.drawable.photo_activity_type_grow;
                    break;
                case 56:
                    drawableId = R.drawable.photo_activity_type_weekly;
                    break;

            }
        } else if (msgType > 80) {
            // 广场
            switch (msgType) {
                // Only 81 and 82 have icons here; any other value above 80 leaves the result at 0.
                case 81:
                    drawableId = R.drawable.photo_channel_type_album;
                    break;
                case 82:
                    drawableId = R.drawable.photo_channel_type_discuss;
                    break;
                default:
                    break;
            }
        }
        return drawableId;
    }

    /**
     * get Photo url
     */
    public String getImageUrl() {

        // An explicit materialId takes priority. Otherwise the first material of type 1 in list
        // order is used, and when neither exists the result is an empty string.
        if (!TextUtils.isEmpty(materialId)) {
            return ImageUtil.getURL_small(materialId);
        }
        List<MaterialBean> materials = getMaterialByType(1);
        if (materials != null && materials.size() > 0) {
            return ImageUtil.getURL_small(materials.get(0).materialId);
        }
        return "";
    }

    public ShareBean getShareBean(String title) {
        if (msgType > 50 && msgType < 60) {
            // Weekly plans are shared by planId, and 53, 54 and 55 go through the web-view form
            // with shareUrl. Every other value from 51 to 59, including 57 to 59, is shared as an
            // activity with its ids converted to strings.
            if (msgType == 56) {//周计划
                return ShareBean.createWeeklyBean(getMsgTitle(), getImageUrl(), String.valueOf(planId));
            } else if (msgType == 53 || msgType == 54 || msgType == 55) {//音乐相册 悠课 成长手册
                return ShareBean.createWebViewBean(getMsgTitle(), getImageUrl(), shareUrl, "", String.valueOf(activityType), String.valueOf(activityId));
            } else {
                return ShareBean.createActivityBean(getMsgTitle(), getImageUrl(), String.valueOf(activityId), String.valueOf(msgId), String.valueOf(subjectId), String.valueOf(activityType), getMsgContent());
            }
        } else {
            // Outside 51 to 59, square posts (above 80) and contentType 7 use msgTitle as the
            // title. Everything else, for example msgType 10 with contentType 0, uses msgContent
            // instead; all three branches pass shareUrl and detailId.
            if (msgType > 80) {//广场分享
                return ShareBean.createShareBean(getMsgTitle(), "", getImageUrl(), shareUrl, String.valueOf(detailId));
            } else if (contentType == 7) {//长文
                return ShareBean.createShareBean(getMsgTitle(), "", getImageUrl(), shareUrl, String.valueOf(detailId));
            } else {
                return ShareBean.createShareBean(getMsgContent(), "", getImageUrl(), shareUrl, String.valueOf(detailId));
            }

        }
    }

    /**
     * Element type of includList, filled field by field from the incoming data.
     */
    public static class IncludListBean {
        /**
         * channelId : 消息包含主题的主题ID
         * channelName : 消息包含主题的主题名称
         * selectChannelId : 选择（绑定）主题编号【非零则表示已绑定主题】
         */

        public int channelId;
        public String channelName;
        public int selectChannelId;
    }
}
