/*
 * Describes one parent entry as plain public fields covering identity, display and membership,
 * while schools lists each linked school as a schoolId and schoolName pair.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

import java.util.List;

public class ParentBean {

    public int sex;
    public int hasJoin;
    public int status;
    public int userType;
    public int targetId;
    public String imageId;
    public String targetName;
    public int targetType;
    public String duty;
    public String remark;
    public List<SchoolsBean> schools;


    public static class SchoolsBean {

        public int schoolId;
        public String schoolName;
    }
}
