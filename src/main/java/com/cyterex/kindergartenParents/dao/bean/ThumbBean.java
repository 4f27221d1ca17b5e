/*
 * Holds one thumb record in public fields. The real-name and nickname getters return an empty
 * string in place of null, so callers can display them without a null check.
 */
package com.cyterex.kindergartenParents.dao.bean;

public class ThumbBean {

    public String userId;
    public String realName;
    public String msgId;
    public String thumbsId;
    public String userImageId;
    public String userNick;
    public long createTime;
    public String subjectId;
    public String activityId;

    public String getRealName() {
        if (realName == null) {
            return "";
        }
        return realName;
    }

    public String getUserNick() {
        if (userNick == null) {
            return "";
        }
        return userNick;
    }
}
