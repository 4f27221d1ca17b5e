/*
 * Wraps the channel-list reply that TopicDiscussFragment parses: error code, message, and one page
 * of TopicDiscussBean rows with a total count.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean.topic;

import java.util.List;

public class TopicDiscussResponseBean {

    public String msg;
    public int errCode;
    public DataBean data;

    public static class DataBean {

        public int totalCount;
        public List<TopicDiscussBean> result;

    }
}
