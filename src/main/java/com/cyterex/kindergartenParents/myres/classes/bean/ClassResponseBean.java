/*
 * Holds a single-channel reply: errCode and msg beside data, whose result is one ChannelDetailBean
 * rather than a list.
 */
package com.cyterex.kindergartenParents.myres.classes.bean;

import com.cyterex.kindergartenParents.dao.bean.ChannelDetailBean;

public class ClassResponseBean {

    public DataBean data;
    public int errCode;
    public String msg;

    public static class DataBean {

        public ChannelDetailBean result;


    }
}
