/*
 * Shape of a concern query response: error code, message, and a data block holding a total count
 * and a list of ConcernBean entries.
 */
package com.cyterex.kindergartenParents.myres.myconcern.bean;

import java.util.List;

public class QueryConcernResponseBean {

    public int errCode;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public int totalCount;

        public List<ConcernBean> list;
    }
}
