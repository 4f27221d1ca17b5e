/*
 * Plain data holder for one followed target, with its schools and a local selection flag; fields
 * are public and set directly.
 */
package com.cyterex.kindergartenParents.myres.myconcern.bean;

import java.util.List;

public class ConcernBean {

    public String targetName;
    public int sex;
    public String imageId;
    public int targetType;
    public int targetId;
    public String duty;
    public String remark;
    public int userType;
    public List<SchoolsBean> schools;

    // 是否选中
    public boolean isSelect;

    public static class SchoolsBean {

        public String schoolName;
        public int schoolId;
    }
}
