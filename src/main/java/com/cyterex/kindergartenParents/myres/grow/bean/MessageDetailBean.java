/*
 * Wraps a response carrying errCode, msg and a DataBean whose detail holds one ContentBean, using
 * public fields only.
 */
package com.cyterex.kindergartenParents.myres.grow.bean;

import com.cyterex.kindergartenParents.dao.bean.ContentBean;

public class MessageDetailBean {

    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {

        public ContentBean detail;
    }
}
