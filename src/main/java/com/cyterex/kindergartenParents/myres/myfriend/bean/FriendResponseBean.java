/*
 * Wraps the friend query reply: an error code and message, plus the friend list, total count and
 * invite link.
 */
package com.cyterex.kindergartenParents.myres.myfriend.bean;

import java.util.List;

public class FriendResponseBean {

    public int errCode;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public int totalCount;
        public String inviteUrl;
        public List<FriendBean> list;
    }
}
