/*
 * Describes one row shown by ShowBabyPartInAdapter: channel id and name, schoolName,
 * emojiMaterialId for the icon, channelType, and the noReadCount and detailCount badges. The
 * adapter also writes noReadCount, setting it to 0 when a topic or question row is clicked.
 */
package com.cyterex.kindergartenParents.myres.showbaby.bean;

import com.cyterex.kindergartenParents.myres.homepage.bean.MaterialsBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.topic.TopicDiscussBean;

import java.util.List;

public class ShowBabyPartyInBean {
    public int channelId;
    public int schoolId;
    public String materialId;
    public String channelName;
    public int channelType;
    public int detailCount;
    public String emojiMaterialId;
    public int emojiType;
    public String introduce;
    public int userCount;
    public int noReadCount;
    public String schoolName;
    public String privacy;
    /**
     * Typed with TopicDiscussBean's ResultListBean; the nested ResultListBean declared below is a
     * separate class that this field does not use.
     */
    public List<TopicDiscussBean.ResultListBean> resultList;//指定回复信息

    public static class ResultListBean {
        public int msgType;
        public int cuserId;
        public Object cuserNick;
        public String cuserImageId;
        public String cuserDuty;
        public String materialId;
        public int msgId;
        public int activityId;
        public String msgContent;
        public List<MaterialsBean> materials;
        public int subjectId;
        public String crealName;
    }
}
