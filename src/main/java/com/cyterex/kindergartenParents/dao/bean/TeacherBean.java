/*
 * Holds one teacher record in public fields; its getter returns an empty string in place of a null
 * name.
 */
package com.cyterex.kindergartenParents.dao.bean;

public class TeacherBean {

    public Object _sebTableIndex;
    public String teacherName;
    public int orderBy;
    public int teacherId;
    public int orderType;
    public Object hasInterest;

    public String getTeacherName() {
        if (teacherName == null) {
            return "";
        }
        return teacherName;
    }

    public Object userType;
    public Object duty;
}
