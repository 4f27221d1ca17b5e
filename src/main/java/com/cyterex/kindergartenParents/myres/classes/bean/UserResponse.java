/*
 * Holds a user-list reply shaped like ParentResponse, except that the UserBean list is named
 * resultList rather than list.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

import java.util.List;

public class UserResponse {

    public DataBean data;
    public int errCode;
    public String msg;

    public static class DataBean {

        public int totalCount;
        public String inviteUrl;
        public List<UserBean> resultList;

    }
}
