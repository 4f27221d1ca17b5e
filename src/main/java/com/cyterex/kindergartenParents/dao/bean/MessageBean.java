/*
 * Holds one message's data in public fields, with helpers that normalize it after it is filled.
 * dealModuleAndMsgContent moves the JSON tail of msgContent into module, and
 * getDefaultActivityTitle reads module, so run the split first when module comes only from that
 * text. dealMaterialId fills an empty materialId from the materials list, and getDefaultMaterialId
 * then returns it or null.
 */
package com.cyterex.kindergartenParents.dao.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息bean
 */

public class MessageBean {

        public int classId;
        public int schoolId;
        public String content;
        public int userType;
        /**
         * cuserId, msgId, channelId and subjectId are ints here but String or Long in ContentBean,
         * so moving values between the beans needs conversion.
         */
        public int cuserId;
        public String schoolName;
        public String subjectTitle;
        public String className;
        public String cuserImageId;
        public String cuserNick;
        public String crealName;
        public String cuserDuty;
        public long createTime;
        public long lastUpdateTime;
        //主题教学id
        public int subjectId;
        //活动类型
        public int activityType;
        //活动id
        public int activityId;
        //活动标题
        public String activityTitle;
        public String isOneActivity;
        public String materialId;
        public List<MaterialBean> materials;
        public int msgId;
        public String msgTitle;
        public String msgContent;

        public int msgType;
        public int channelId;
        public String editUrl;
        //位置
        public String location;
        public String musicAlbumUrl;
        public int musicAlbumTheme;
        public String musicAlbumPost;
        public int isMusicAlbum;
        public int privacy;
        public String shareUrl;
        public int state;
        public int isDel;
        public int allowShare;
        //说说的模块
        public String module;
        public String thumbsUpFlag;
        //赞总数
        public int dzCount;
        //评论总数
        public int plCount;
        public List<TeacherBean> teachers;
        public List<ThumbBean> thumbsList;
        //评论条目
        public List<CommentBean> commentList;
        public int llCount;
        public boolean isOpenCommentList;
        public int sxCount;
        public int hasCollected;
        public int hasInterest;

        /**
         * Like the other text getters here, maps null to an empty string while the field keeps
         * null.
         */
        public String getMsgTitle() {
                return msgTitle == null ? "" : msgTitle;
        }

        public String getModule() {
                return module;
        }

        public String getContent() {
                return content == null ? "" : content;
        }

        public String getMsgContent() {
                return msgContent == null ? "" : msgContent;
        }

        //班级名称
        public String getClassName() {
                return className == null ? "" : className;
        }

        //主题教学标题
        public String getSubjectTitle() {
                return subjectTitle == null ? "" : subjectTitle;
        }

        //评论size
        public int getCommentListSize() {
                // Counts entries, so a null list and an empty list both give 0.
                return commentList == null ? 0 : commentList.size();
        }

        //赞size
        public int getThumbsListSize() {
                return thumbsList == null ? 0 : thumbsList.size();
        }

        /**
         * Splits msgContent at its first '{': the part before it stays in msgContent and the rest
         * is parsed as JSON for module. For example, Hi{"module":"x"} leaves Hi and sets module to
         * x. After a split no '{' remains, so a second call changes nothing.
         */
        public void dealModuleAndMsgContent() {
                //把消息内容末尾的 JSON 拆出来, 取其中的 module
                String msgContent = getMsgContent();
                int index = msgContent.indexOf("{");
                // A msgType of 11, or text without '{' (a null msgContent reads as empty), leaves
                // both fields untouched.
                if (msgType != 11 && index != -1) {
                    String msg = msgContent.substring(0,index);
                    String json = msgContent.substring(index);
                    // The text is cut before parsing, so when the JSON part fails to parse,
                    // msgContent is still shortened and module keeps its previous value.
                    this.msgContent = msg;
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        this.module = jsonObject.optString("module","");
                    } catch (Exception e) {

                    }
                }
        }


        //指定素材的个数
        public int getMaterialTypeCount(int mediaType) {
                // Example: material types 1, 2, 1 with mediaType 1 give 2; a null list gives 0.
                if (materials == null) return 0;
                int count = 0;
                int size = materials.size();
                for (int i = 0; i < size; i++) {
                        if (materials.get(i).materialType == mediaType) {
                                count++;
                        }
                }
                return count;
        }

        /**
         * Returns a new list on each call, holding the same MaterialBean objects in their original
         * order. The list is empty, not null, when materials is null.
         */
        public List<MaterialBean> getMaterialByType(int mediaType) {
        List<MaterialBean> list = new ArrayList<>();
                if (materials == null) return list;
                int size = materials.size();
                for (int i = 0; i < size; i++) {
                        if (materials.get(i).materialType == mediaType) {
                                list.add(materials.get(i));
                        }
                }
                return list;
        }

        /**
         * Fills a null or empty materialId with the id of the first type-1 material. With types 2,
         * 1, 1 it takes the second entry's id. A non-empty materialId is kept.
         */
        public void dealMaterialId() {
                //没有 materialId 时取第一张图片的素材id
                int imageSize = getMaterialTypeCount(1);
                if (TextUtils.isEmpty(materialId)&& imageSize > 0) {
                        int size = materials == null ? 0 : materials.size();
                        for (int i = 0; i < size; i++) {
                                if (materials.get(i).materialType == 1) {
                                        materialId = materials.get(i).materialId;
                                        break;
                                }
                        }
                }
        }

        /**
         * Checks in order: a non-empty activityTitle wins, then msgType and module, then
         * activityType. Example: with an empty title, msgType 52 and activityType 21 give 活动报名未命名,
         * while activityType 7 gives 活动未命名.
         */
        public String getDefaultActivityTitle() {
                if (!TextUtils.isEmpty(activityTitle)) {
                    return activityTitle;
                }
                // module subjectDetail is tested before msgTypes 53 to 56, so it wins even when
                // msgType is one of those.
                if (msgType == 51 || "subjectDetail".equals(module)) {
                    return "主题教学未命名";
                }
                if (msgType == 53) {
                    return "相册未命名";
                }
                if (msgType == 54) {
                    return "悠课未命名";
                }
                if (msgType == 55) {
                    return "成长手册未命名";
                }
                if (msgType == 56) {
                    return "周计划表未命名";
                }
                //主题教学 通知 活动
                if (!(msgType == 52 || "subjectActivityDetail".equals(module))) {
                    return "未命名";
                }
                if (activityType == 6) {
                    return "通知未命名";
                }
                if (activityType == 15) {
                    return "主题教学未命名";
                }
                if (activityType == 20) {
                    return "邀请函未命名";
                }
                if (activityType == 21) {
                    return "活动报名未命名";
                }
                if (activityType == 22) {
                    return "问卷/投票未命名";
                }
                return "活动未命名";
        }

        /**
         * Declared as Object, but returns either the String materialId or null; an empty string
         * never comes back.
         */
        public Object getDefaultMaterialId() {
                if (!TextUtils.isEmpty(materialId)) {
                    return materialId;
                }
                return null;
        }

        public String getSchoolName() {
                return schoolName == null ? "" : schoolName;
        }
        public String getCrealName() {
                return crealName == null ? "" : crealName;
        }

        public String getCuserNick() {
                return cuserNick == null ? "" : cuserNick;
        }

        public String getCuserDuty() {
                return cuserDuty == null ? "" : cuserDuty;
        }
}
