/*
 * Describes one user entry; unlike TeacherBean, its isAdmin is an int and its userId a String.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

public class UserBean {

    public int isAdmin;
    public String duty;
    public String imageId;
    public String realName;
    public int orderBy;
    public int orderType;
    public String userId;
    public int userType;
}
