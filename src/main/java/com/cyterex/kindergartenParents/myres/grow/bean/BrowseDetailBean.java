/*
 * Holds the parsed browse-detail reply: an error code and message, plus data with browse and user
 * counts and the list of browse records.
 */
package com.cyterex.kindergartenParents.myres.grow.bean;

import java.util.List;

public class BrowseDetailBean {
    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int browseCount;
        public int userCount;
        public List<RecordsBean> records;

        public static class RecordsBean {
            public long createTime;
            public int contentId;
            public int userId;
            public String userName;
            public int type;
            public String imageId;
            public int visitType;
        }
    }
}
