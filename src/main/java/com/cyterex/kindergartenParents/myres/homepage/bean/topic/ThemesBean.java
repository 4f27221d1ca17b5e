/*
 * Holds a topic channel's summary fields and a list of short message entries, exposed through
 * getters and setters. Instances are filled by TopicDiscussBean.toThemesBean, which copies the
 * channel fields and turns each message into a ResultBean. Fields with no setter call stay at
 * their Java defaults, and resultList stays null when the source had no list. The isChecked flag
 * is separate mutable selection state that no shown code sets. The Object-typed fields keep
 * whatever value is passed in.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean.topic;

import java.util.List;

public class ThemesBean {

    private int channelId;
    /**
     * Typed as Object, so it holds the boxed Integer that toThemesBean passes from the source's
     * int schoolId.
     */
    private Object schoolId;
    private String channelName;
    private String materailId;
    private String introduce;
    private long lastUpdateTime;
    private int channelType;
    private int noReadCount;
    private Object privacy;
    private Object userCount;
    private boolean isFoot;
    /**
     * Null until setResultList is called; toThemesBean sets it only when the source list is
     * non-null.
     */
    private List<ResultBean> resultList;

    public List<ResultBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultBean> resultList) {
        this.resultList = resultList;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public Object getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Object schoolId) {
        this.schoolId = schoolId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMaterailId() {
        return materailId;
    }

    public void setMaterailId(String materailId) {
        this.materailId = materailId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public Object getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Object privacy) {
        this.privacy = privacy;
    }

    public Object getUserCount() {
        return userCount;
    }

    public void setUserCount(Object userCount) {
        this.userCount = userCount;
    }


    /**
     * Boxes the primitive field into a Boolean, so callers get a wrapper object rather than a
     * primitive.
     */
    public Boolean getFoot() {
        return isFoot;
    }

    /**
     * Takes a Boolean and unboxes it into the primitive field, so the value passed must be
     * non-null.
     */
    public void setFoot(Boolean foot) {
        isFoot = foot;
    }

    /**
     * Selection state kept apart from the channel data; toThemesBean never sets it, so new
     * instances start unchecked.
     */
    private boolean isChecked;

    /**
     * A reduced message entry keeping only the content text and two author fields, filled once
     * through the constructor.
     */
    public static class ResultBean {
        public ResultBean(String msgContent, String crealName, String cuserDuty) {
            this.msgContent = msgContent;
            this.crealName = crealName;
            this.cuserDuty = cuserDuty;
        }

        public String msgContent;
        public String crealName;
        public String cuserDuty;

    }



    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
