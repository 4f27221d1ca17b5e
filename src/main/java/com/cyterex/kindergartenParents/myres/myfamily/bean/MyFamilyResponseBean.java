/*
 * Response shape for the family query: an error code and message, plus invite link, child details
 * and member list under data.
 */
package com.cyterex.kindergartenParents.myres.myfamily.bean;

import java.util.List;

/**
 * @Description : 我的家庭数据返回对象
 */

public class MyFamilyResponseBean {

    public int errCode;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String inviteUrl;
        public String childName;
        public long childId;
        public List<MyFamilyBean> userList;
    }
}
