/*
 * Wraps a response carrying errCode, msg and a DataBean holding totalCount and a list of ListBean
 * rows, each with names, image, int userId and createTime.
 */
package com.cyterex.kindergartenParents.myres.grow.bean;

import java.util.List;

public class ZanDetailBean {

    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {

        /**
         * totalCount is stored on its own and is not computed from the size of the list.
         */
        public int totalCount;
        public List<ListBean> list;

        public static class ListBean {

            public String realName;
            public String userNick;
            public long createTime;
            public int userId;
            public String userImageId;
        }
    }
}
