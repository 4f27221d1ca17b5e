/*
 * Wraps errCode and msg with data.emojiDetails, a list of DetailChangeBean entries.
 */
package com.cyterex.kindergartenParents.myres.showbaby.bean;

import java.util.List;

public class DetailChangeResponseBean {
    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<DetailChangeBean> emojiDetails;
    }
}
