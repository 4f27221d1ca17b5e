/*
 * Mutable holder for one stored comment row: eighteen fields with a getter and setter each, a
 * no-argument constructor and one that sets every field. It checks no values itself.
 */
package com.cyterex.kindergartenParents.myres.theme.db.bean;

/**
 * Row of table "CHANNEL_COMMENTS", read and written by the hand-written ChannelCommentsDao (no @Entity:
 * the DAO's composite key and column order are fixed there).
 */
public class ChannelComments {

    /**
     * Id fields are primitive ints: an unset id reads as 0, so 0 cannot be told apart from a
     * missing id.
     */
    private int commentId;
    private int channelId;
    private int userId;
    private int msgId;
    private int activityId;
    private int channeldetailId;
    /**
     * The to- and from-user ids sit next to String name and image fields in the same object, so a
     * reader gets names without another lookup; nothing here keeps the id and the name in step.
     */
    private int toUserId;
    private String toRealName;
    private int fromUserId;
    private String fromUserImageId;
    private String fromRealName;
    /**
     * type, isDel and status are ints whose allowed values are not checked here; each defaults to
     * 0.
     */
    private int type;
    private int isDel;
    /**
     * commentContent and materials are kept as raw Strings; no parsing or length check happens in
     * this class.
     */
    private String commentContent;
    private String materials;
    private int status;
    /**
     * Timestamps are boxed Long, unlike the int fields, so they can be null; unboxing a null one
     * into a long throws NullPointerException.
     */
    private Long createTime;
    private Long lastUpdateTime;

    /**
     * Leaves every int at 0 and every String and Long at null until setters run.
     */
    public ChannelComments() {
    }

    /**
     * Assigns all eighteen fields in declaration order; with many int parameters in a row,
     * swapping two arguments still compiles, so callers must match positions exactly.
     */
    public ChannelComments(int commentId, int channelId, int userId, int msgId, int activityId, int channeldetailId, int toUserId, String toRealName, int fromUserId, String fromUserImageId, String fromRealName, int type, int isDel, String commentContent, String materials, int status, Long createTime, Long lastUpdateTime) {
        this.commentId = commentId;
        this.channelId = channelId;
        this.userId = userId;
        this.msgId = msgId;
        this.activityId = activityId;
        this.channeldetailId = channeldetailId;
        this.toUserId = toUserId;
        this.toRealName = toRealName;
        this.fromUserId = fromUserId;
        this.fromUserImageId = fromUserImageId;
        this.fromRealName = fromRealName;
        this.type = type;
        this.isDel = isDel;
        this.commentContent = commentContent;
        this.materials = materials;
        this.status = status;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getChanneldetailId() {
        return channeldetailId;
    }

    public void setChanneldetailId(int channeldetailId) {
        this.channeldetailId = channeldetailId;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToRealName() {
        return toRealName;
    }

    public void setToRealName(String toRealName) {
        this.toRealName = toRealName;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserImageId() {
        return fromUserImageId;
    }

    public void setFromUserImageId(String fromUserImageId) {
        this.fromUserImageId = fromUserImageId;
    }

    public String getFromRealName() {
        return fromRealName;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getMaterials() {
        return materials;
    }

    public void setMaterials(String materials) {
        this.materials = materials;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
