/*
 * Wraps a server reply that carries one page of comments, with a total count, an error code and a
 * message.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean;

import java.util.List;

public class CommentResponseBean {

    public String msg;
    public int errCode;
    public DataBean data;

    public static class DataBean {
        public int totalCount;
        public List<CommentBean> list;

    }
}
