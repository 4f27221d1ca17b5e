/*
 * Event object identified by its message string; both ids read 0 when the one-argument constructor
 * is used.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

/**
 * 班级相关的 EventBus 事件："classListChange"（班级列表缓存更新）、"notifyInsertClassItem"（班级新增了一条，
 * 带 channelId 和 detailId）、"notifyClassDetailAll"。
 */
public class ClassMsgEvent {
    private long channelId;
    private long detailId;
    private String message;

    public ClassMsgEvent(String message) {
        this.message = message;
    }

    /**
     * Carries the channel and the detail that a message refers to.
     */
    public ClassMsgEvent(long channelId, long detailId, String message) {
        this.channelId = channelId;
        this.detailId = detailId;
        this.message = message;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getDetailId() {
        return detailId;
    }

    public String getMessage() {
        return message;
    }
}
