/*
 * Holds one comment on a feed item as Gson fills it: its author and the user it answers, the time,
 * the text, any attached materials, and a numeric type that replies copy.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean;

import java.util.List;

public class CommentBean {

    public String fromUserNick;
    public String toRealName;
    public long commentTime;
    public String schoolName;
    public String fromUserId;
    public String fromRealName;
    public String commentId;
    public int type;
    public String toUserId;
    public String commentContent;
    public String toUserNick;
    public List<MaterialsBean> materials;
    public String fromUserImageId;
}
