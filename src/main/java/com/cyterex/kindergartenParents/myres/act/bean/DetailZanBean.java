/*
 * Data holder for one person who liked an item: name, avatar URL, user id, a count and a display
 * text.
 */
package com.cyterex.kindergartenParents.myres.act.bean;

/**
 * 点赞人bean
 */
public class DetailZanBean {

    private String realName;
    private String userImageUrl;
    /**
     * count is kept as a String, so any arithmetic or comparison needs parsing by the caller
     * first.
     */
    private String count;
    private String userId;
    private String zanText;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setZanText(String zanText) {
        this.zanText = zanText;
    }
}
