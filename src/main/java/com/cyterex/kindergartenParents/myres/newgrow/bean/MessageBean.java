/*
 * Describes one growth-record entry with public fields filled from JSON, plus three helpers that
 * derive display values from those fields. getContent picks and trims the visible text,
 * getMaterialList filters attachments by materialType, and hasZaned checks thumbsList against the
 * static User.userId.
 */
package com.cyterex.kindergartenParents.myres.newgrow.bean;

import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.common.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长档案列表中的一条消息，字段名与接口返回的json一致（Gson解析）
 */
public class MessageBean {

    public int msgId;
    public int msgType;
    public int activityId;
    //主题教学id
    public int subjectId;
    //活动类型
    public int activityType;
    //1 老师  2 家长
    public int userType;
    public long createTime;
    public String msgTitle;
    public String activityTitle;
    public String content;
    public String msgContent;
    public String materialId;
    //位置
    public String location;
    public String shareUrl;
    public String schoolName;
    public int cuserId;
    public String cuserNick;
    public String cuserImageId;
    public String cuserDuty;
    public String crealName;
    public long channelId;
    //7 班级
    public int channelType;
    public String channelName;
    public int channelDetailId;
    public int planId;
    //0没有删除  2 已经删除
    public int isDel;
    public int state;
    public int hasCollected;
    public String musicAlbumUrl;
    //赞总数
    public int dzCount;
    //评论总数
    public int plCount;
    //浏览数
    public int llCount;
    public List<MaterialsBean> materials;
    public List<ThumbBean> thumbsList;
    //评论条目
    public List<CommentBean> commentList = new ArrayList<>();
    public List<TeachersBean> teachers;

    /**
     * 显示的文字：家长发布的用msgContent（去掉末尾的json），其他用content
     */
    public String getContent() {
        String text = "";
        String msg = msgContent == null ? "" : msgContent;
        // Only when msgType is below 50 is everything from the first '{' dropped; for example,
        // "hello{...}" becomes "hello".
        if (msgType < 50 && msg.contains("{")) {
            msg = msg.substring(0, msg.indexOf("{"));
        }
        // Text from msgContent wins only when it is non-empty and userType is 2. Otherwise content
        // is used if it is non-empty, or else the result stays empty.
        if (!msg.isEmpty() && userType == 2) {
            text = msg;
        } else if (content != null && !content.isEmpty()) {
            text = content;
        }
        // Everything up to and including the first "(%*)" marker, which is 4 characters long, is
        // cut off, so "ab(%*)cd" yields "cd".
        if (text.contains("(%*)")) {
            text = text.substring(text.indexOf("(%*)") + 4);
        }
        return text;
    }

    /**
     * 指定类型的素材，没有时返回空List
     */
    public List<MaterialsBean> getMaterialList(int type) {
        // Each call returns a new list, so callers can change it without touching materials. A
        // null materials field, or no match, gives an empty list.
        List<MaterialsBean> list = new ArrayList<>();
        if (materials == null) return list;
        for (MaterialsBean bean : materials) {
            if (bean != null && bean.materialType == type) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 当前用户是否已赞
     */
    public boolean hasZaned() {
        // With no thumbs or no current user id, the result is false. Otherwise each non-null
        // thumb's userId is compared with equals.
        if (thumbsList == null || User.userId == null) return false;
        for (ThumbBean thumb : thumbsList) {
            if (thumb != null && User.userId.equals(thumb.userId)) {
                return true;
            }
        }
        return false;
    }

    public static class MaterialsBean {
        public String materialId;
        //1 图片 2 音频 3 视频
        public int materialType;
        public int width;
        public int height;
        public long duration;
        /**
         * 是否正在播放
         */
        public boolean isPlaying;
    }

    public static class CommentBean {
        //1 公开评论 2 私评 10 私评回复
        public int type;
        //2 不能看 3 只有评论者本人能看
        public int isDel = 1;
        public String msgId;
        public String activityId;
        public String subjectId;
        public String commentId;
        public String fromUserId;
        public String fromUserNick;
        public String toUserId;
        public String toUserNick;
        public String toRealName;
        public String commentContent;
    }

    public static class TeachersBean {
        public String teacherName;
        public String duty;
        public String headImageId;
    }
}
