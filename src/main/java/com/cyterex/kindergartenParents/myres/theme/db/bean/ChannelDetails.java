/*
 * Mutable holder for one stored detail row plus its comments and thumbs. Ten fields are set by the
 * second constructor; the two lists are set separately, so an object built by either constructor
 * has both lists null until setCommentList and setThumbsList run.
 */
package com.cyterex.kindergartenParents.myres.theme.db.bean;

import java.util.List;

/**
 * Row of table "CHANNEL_DETAILS", read and written by the hand-written ChannelDetailsDao (no @Entity:
 * the DAO's composite key and column order are fixed there).
 */
public class ChannelDetails {

    /**
     * Ids are primitive ints, defaulting to 0 when unset.
     */
    private int activityId;
    private int msgId;
    private int channelId;
    private int userId;
    private int detailId;
    private String content;
    /**
     * Boxed Long timestamps may be null; unboxing a null one throws NullPointerException.
     */
    private Long createTime;
    private Long lastUpdateTime;
    private int status;
    /**
     * status and isDel are unchecked ints defaulting to 0.
     */
    private int isDel;

    // Not columns: filled from CHANNEL_COMMENTS and CHANNEL_THUMBS when the details are read.
    private List<ChannelComments> commentList;
    private List<ChannelThumbs> thumbsList;

    public ChannelDetails() {
    }

    /**
     * Adjacent int parameters (activityId, msgId, channelId, userId, detailId) can be swapped
     * without a compile error, so callers must match positions exactly.
     */
    public ChannelDetails(int activityId, int msgId, int channelId, int userId, int detailId, String content, Long createTime, Long lastUpdateTime, int status, int isDel) {
        this.activityId = activityId;
        this.msgId = msgId;
        this.channelId = channelId;
        this.userId = userId;
        this.detailId = detailId;
        this.content = content;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.status = status;
        this.isDel = isDel;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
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

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show up in this object;
     * null if never set.
     */
    public List<ChannelComments> getCommentList() {
        return commentList;
    }

    /**
     * Stores the given reference as is; passing null clears it.
     */
    public void setCommentList(List<ChannelComments> commentList) {
        this.commentList = commentList;
    }

    /**
     * Same as the comment list: the held reference, or null.
     */
    public List<ChannelThumbs> getThumbsList() {
        return thumbsList;
    }

    public void setThumbsList(List<ChannelThumbs> thumbsList) {
        this.thumbsList = thumbsList;
    }
}
