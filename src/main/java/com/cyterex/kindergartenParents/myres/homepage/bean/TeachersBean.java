/*
 * Describes one teacher entry inside a feed row; the fields typed Object let Gson accept any JSON
 * value there.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean;

public class TeachersBean {

    public Object userType;
    public Object _sebTableIndex;
    public int orderBy;
    public int teacherId;
    public String teacherName;
    public Object duty;
    public int orderType;
    public Object hasInterest;
}
