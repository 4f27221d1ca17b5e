/*
 * Response wrapper whose data part carries a total count and one page of channel records.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.bean;

import java.util.List;

public class PublicChannelResponseBean {

    public DataBean data;
    public int errCode;
    public String msg;

    public static class DataBean {

        public int totalCount;
        public List<PublicChannelBean> result;


    }
}
