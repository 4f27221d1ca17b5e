/*
 * Holds a class-list reply: errCode and msg beside data, which carries totalCount and a ClassBean
 * list.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

import java.util.List;

public class ClassResponse {

    public DataBean data;
    public int errCode;
    public String msg;

    public static class DataBean {

        public int totalCount;
        public List<ClassBean> result;

    }
}
