/*
 * Plain data holder for one cached author record. It has public fields plus a getter and a setter
 * for each of the ten values, and the loginId field keeps records saved under different logged-in
 * users apart.
 */
package com.cyterex.kindergartenParents.dao.bean;

/**
 * 缓存的内容作者信息，按登录用户（loginId）分开保存
 */
public class UserBean {
    // 作者id
    public String userId;
    // 登录用户id
    public String loginId;
    /**
     * Integer codes such as relationType and userType are stored exactly as the caller passes
     * them; no meaning is attached to their values in this class.
     */
    public int relationType;
    public String duty;
    public String realName;
    public String userNick;
    public String userImageId;
    public int userType;
    /**
     * schoolId is a primitive long, so it is never null and reads 0 when no school was given.
     */
    public long schoolId;
    public String schoolName;

    /**
     * Takes every field in declaration order. Several neighbouring parameters are Strings, so a
     * swapped pair still compiles and silently stores values in the wrong fields; keep call sites
     * matched to this order.
     */
    public UserBean(String userId, String loginId, int relationType, String duty, String realName, String userNick, String userImageId, int userType, long schoolId, String schoolName) {
        this.userId = userId;
        this.loginId = loginId;
        this.relationType = relationType;
        this.duty = duty;
        this.realName = realName;
        this.userNick = userNick;
        this.userImageId = userImageId;
        this.userType = userType;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserImageId() {
        return userImageId;
    }

    public void setUserImageId(String userImageId) {
        this.userImageId = userImageId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
