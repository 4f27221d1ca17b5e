/*
 * Mirrors the server reply: an error code, a message, and data holding the category list.
 */
package com.cyterex.kindergartenParents.myres.musicselect.bean;

import java.util.List;

/**
 * 在线音乐 服务器返回 bean
 * */
public class MusicSelectResponseBean {
    public int errCode;
    public String msg;
    public MusicSelectResponseBean.DataBean data;

    public static class DataBean {
        public List<MusicSelectBean> typeList;
    }
}
