/*
 * Mutable holder for one stored thumbs row: twelve fields, each with a getter and setter, a
 * no-argument constructor and one that sets all twelve. It does no checking of its own.
 */
package com.cyterex.kindergartenParents.myres.theme.db.bean;

/**
 * Row of table "CHANNEL_THUMBS", read and written by the hand-written ChannelThumbsDao (no @Entity:
 * the DAO's composite key and column order are fixed there).
 */
public class ChannelThumbs {

    private int thumbsupId;
    private int channelId;
    private int msgId;
    private int activityId;
    /**
     * Timestamps sit between the ids here, unlike ChannelComments; they are boxed Long, so they
     * may be null and need a null check before unboxing.
     */
    private Long createTime;
    private Long lastUpdateTime;
    /**
     * userId, realName and userImageId are independent fields; nothing here keeps the name and
     * image in step with the id.
     */
    private int userId;
    private String realName;
    private String userImageId;
    /**
     * isDel and status are ints with no checked range; both default to 0.
     */
    private int isDel;
    private int status;
    private int fromUserId;

    /**
     * Ints start at 0, Strings and Longs at null.
     */
    public ChannelThumbs() {
    }

    /**
     * Parameter order follows field order, mixing ints, Longs and Strings; the ints before and
     * after the timestamps can be swapped without a compile error, so match positions exactly.
     */
    public ChannelThumbs(int thumbsupId, int channelId, int msgId, int activityId, Long createTime, Long lastUpdateTime, int userId, String realName, String userImageId, int isDel, int status, int fromUserId) {
        this.thumbsupId = thumbsupId;
        this.channelId = channelId;
        this.msgId = msgId;
        this.activityId = activityId;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.userId = userId;
        this.realName = realName;
        this.userImageId = userImageId;
        this.isDel = isDel;
        this.status = status;
        this.fromUserId = fromUserId;
    }

    public int getThumbsupId() {
        return thumbsupId;
    }

    public void setThumbsupId(int thumbsupId) {
        this.thumbsupId = thumbsupId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserImageId() {
        return userImageId;
    }

    public void setUserImageId(String userImageId) {
        this.userImageId = userImageId;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Last field in both the declaration and the constructor's parameter list.
     */
    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }
}
