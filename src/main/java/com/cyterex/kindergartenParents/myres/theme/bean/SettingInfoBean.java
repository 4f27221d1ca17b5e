/*
 * Holds one channel's settings as plain strings, each with a getter and a setter. Nothing is
 * validated, so any field stays null until it is set.
 */
package com.cyterex.kindergartenParents.myres.theme.bean;

public class SettingInfoBean {
    private String channelId; // 频道id
    private String channelName;// 频道名称
    private String introduce; // 介绍
    /**
     * Stored as text rather than a boolean, so callers must compare the string value; it is null
     * until set.
     */
    private String isAdmin; //是否是管理员
    private String materailId; // 素材id
    /**
     * No fixed set of values is enforced here, so any string is accepted.
     */
    private String privacy;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getMaterailId() {
        return materailId;
    }

    public void setMaterailId(String materailId) {
        this.materailId = materailId;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }
}
