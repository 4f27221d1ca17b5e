/*
 * Holds a parent-list reply: errCode and msg beside data, which adds inviteUrl to totalCount and
 * the ParentBean list.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

import java.util.List;

public class ParentResponse {

    public DataBean data;
    public int errCode;
    public String msg;

    public static class DataBean {

        public String inviteUrl;
        public int totalCount;
        public List<ParentBean> list;

    }
}
