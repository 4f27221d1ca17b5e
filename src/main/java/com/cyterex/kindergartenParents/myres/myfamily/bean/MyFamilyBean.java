/*
 * Data holder for one family member, whose public fields the family list holders read directly.
 */
package com.cyterex.kindergartenParents.myres.myfamily.bean;

/**
 * @Description : 我的家庭对象
 */

public class MyFamilyBean {

    public String userNick;
    public long createTime;
    public String imageId;
    public int hasJoin;
    public int isRead;
    public String mail;
    public String realName;
    public String sex;
    public String duty;
    public String userId;
}
