/*
 * Holds one friend entry from the friend query, including the isDismiss flag that the list screen
 * flips when a friend is removed or added back.
 */
package com.cyterex.kindergartenParents.myres.myfriend.bean;

import com.cyterex.kindergartenParents.dao.bean.SchoolBean;

import java.util.List;

public class FriendBean {
    public int targetId;
    public int targetType;

    public String targetName;
    public String remark;
    public String imageId;
    public String duty;
    public List<SchoolBean> schools;
    public boolean isDismiss;

    public int sex;
    public int userType;
    public int status;
}
