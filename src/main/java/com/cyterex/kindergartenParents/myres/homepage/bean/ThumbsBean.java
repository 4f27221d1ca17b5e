/*
 * Records one like: who gave it, on which message, activity and subject, and when, with the user's
 * display names and avatar id.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean;

public class ThumbsBean {

    public String realName;
    public long createTime;
    public String activityId;
    public String thumbsId;
    public String msgId;
    public String userId;
    public String userImageId;
    public String subjectId;
    public String userNick;
}
