/*
 * Public fields only, with no logic; hasJoinSchool is a String, not a boolean.
 */
package com.cyterex.kindergartenParents.dao.bean;

/**
 * 推荐机构 数据
 */

public class SchoolInfoBean {

    public int ranking;
    public int schoolId;
    public String hasJoinSchool;

    public int orderBy;
    public int schoolChannelId;
    public String schoolName;
    public int orderType;
    public String schoolChannelName;
}
