/*
 * Response shape in which data.list carries the comments as MessageBean.CommentBean objects.
 */
package com.cyterex.kindergartenParents.myres.newgrow.bean;

import java.util.List;

/**
 * message/messageCommentList 的返回
 */
public class CommentResponse {

    public DataBean data;

    public static class DataBean {
        public List<MessageBean.CommentBean> list;
    }
}
