/*
 * One shape serves both replies: data holds totalCount and a list of MessageBean, or a single
 * detail entry.
 */
package com.cyterex.kindergartenParents.myres.newgrow.bean;

import java.util.List;

/**
 * message/messageList 与 message/messageDetail 的返回
 */
public class GrowRecordBean {

    public DataBean data;

    public static class DataBean {
        public int totalCount;
        public List<MessageBean> list;
        public MessageBean detail;
    }
}
