/*
 * Carries one role's fields as public members; isSelect starts false, so a newly built role is
 * unselected until other code sets it.
 */
package com.cyterex.kindergartenParents.myres.role.bean;

public class RoleBean {

    public String color;

    public String roleName;

    public int orderBy;

    public int roleId;

    public int maxCount;

    public int channelId;

    public long createTime;

    public Object _sebTableIndex;

    public String introduce;

    public int orderType;

    public long lastUpdateTime;

    public int userCount;

    public boolean isSelect = false;
}
