/*
 * Plain holder for one channel member's fields, filled through its setters and read through its
 * getters; it has no logic of its own.
 */
package com.cyterex.kindergartenParents.myres.theme.bean;

/**
 * 频道成员 (channel/userList 的一项): isAdmin 1 = 管理员.
 */
public class UserBean {

    private String imageId;
    /**
     * An int: when never set it stays 0, which is not the admin value.
     */
    private int isAdmin;
    private String realName;
    private int userId;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
