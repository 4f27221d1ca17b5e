/*
 * Wraps errCode and msg with data holding totalCount, noReadCount and two ContentBean lists,
 * resultList and stickList.
 */
package com.cyterex.kindergartenParents.myres.showbaby.bean;

import com.cyterex.kindergartenParents.dao.bean.ContentBean;

import java.util.List;

public class ShowBabyResponseBean {
    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int totalCount;
        public int noReadCount;
        public List<ContentBean> resultList;
        public List<ContentBean> stickList;
    }
}
