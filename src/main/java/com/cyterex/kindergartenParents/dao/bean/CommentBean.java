/*
 * Carries one comment or reply on a message, with sender and recipient identities and any attached
 * materials. The getters swap null strings for empty ones so display code needs no null checks.
 */
package com.cyterex.kindergartenParents.dao.bean;

import java.util.List;

public class CommentBean {
    public int type;// 0-评论，1-回复
    public String toUserId;
    public String toUserNick;
    public String toRealName;
    public String subjectId;

    public long commentTime;
    public String commentContent;
    public String commentId;
    public String msgId;
    public String activityId;
    public String schoolName;

    public String fromUserId;
    public String fromRealName;
    public String fromUserImageId;
    public String fromUserNick;

    /**
     * Starts at 1 and keeps that value unless the incoming data sets it.
     */
    public int isDel = 1;

    public List<MaterialBean> materials;

    public String getCommentContent() {
        return commentContent == null ? "" : commentContent;
    }

    public String getFromRealName() {
        return fromRealName == null ? "" : fromRealName;
    }

    public String getToRealName() {
        return toRealName == null ? "" : toRealName;
    }

    public String getFromUserNick() {
        return fromUserNick == null ? "" : fromUserNick;
    }

    public String getToUserNick() {
        return toUserNick == null ? "" : toUserNick;
    }
}
