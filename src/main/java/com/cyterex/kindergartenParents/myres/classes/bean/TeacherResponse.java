/*
 * Holds a teacher-list reply: errCode and msg beside data, with totalCount and a TeacherBean list.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

import java.util.List;

public class TeacherResponse {

    public DataBean data;
    public int errCode;
    public String msg;

    public static class DataBean {

        public int totalCount;
        public List<TeacherBean> list;

    }
}
