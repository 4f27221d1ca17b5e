/*
 * Wraps errCode and msg with data.totalCount and data.result, a list of the ShowBabyPartyInBean
 * type that ShowBabyPartInAdapter.setData accepts.
 */
package com.cyterex.kindergartenParents.myres.showbaby.bean;

import java.util.List;

public class ShowBabyPartyInResponseBean {
    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public int totalCount;
        public List<ShowBabyPartyInBean> result;
    }
}
