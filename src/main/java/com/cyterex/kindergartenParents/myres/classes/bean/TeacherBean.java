/*
 * Describes one teacher entry as plain public fields. Here isAdmin is a String and createTime a
 * long, while UserBean holds isAdmin as an int.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

public class TeacherBean {

    public int isopen;
    public String teacherName;
    public String telphone;
    public String schoolName;
    public long createTime;
    public String imageId;
    public int sex;
    public String duty;
    public int teacherId;
    public int status;
    public int schoolId;
    public int hasJoin;
    public String isAdmin;
}
