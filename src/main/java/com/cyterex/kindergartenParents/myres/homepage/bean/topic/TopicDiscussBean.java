/*
 * Parsed form of a topic discussion channel, with its messages as ResultListBean entries that can
 * carry media items. The static toThemesBean converts one instance into a ThemesBean, copying
 * channel fields and shrinking each message to three text fields.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean.topic;

import com.cyterex.kindergartenParents.myres.homepage.bean.MaterialsBean;

import java.util.ArrayList;
import java.util.List;

public class TopicDiscussBean {

    public String privacy;
    public int channelId;
    public int schoolId;
    public String channelName;
    public String materialId;
    public String introduce;
    public int channelType;
    public int noReadCount;
    public int userCount;

    /**
     * May be null; toThemesBean treats null as having no messages and leaves the target list
     * unset.
     */
    public List<ResultListBean> resultList;

    /**
     * Copies the channel name, id, type, introduction, material id and school id; privacy,
     * noReadCount and userCount are not carried over. Each message keeps only msgContent,
     * crealName and cuserDuty in list order, so two source messages give a two-entry list. The
     * argument must be non-null, since its fields are read directly.
     */
    public static ThemesBean toThemesBean(TopicDiscussBean topicDiscussBean) {
        ThemesBean themesBean = new ThemesBean();

        themesBean.setChannelName(topicDiscussBean.channelName);
        themesBean.setChannelId(topicDiscussBean.channelId);
        themesBean.setChannelType(topicDiscussBean.channelType);
        themesBean.setIntroduce(topicDiscussBean.introduce);
        themesBean.setMaterailId(topicDiscussBean.materialId);
        // The int is boxed to an Integer because the target setter takes an Object.
        themesBean.setSchoolId(topicDiscussBean.schoolId);
        if (topicDiscussBean.resultList != null) {
            List<ThemesBean.ResultBean> resultBeen = new ArrayList<>();
            for (int i = 0; i < topicDiscussBean.resultList.size(); i++) {
                ResultListBean resultListBean = topicDiscussBean.resultList.get(i);
                String msgContent = resultListBean.msgContent;
                String crealName = resultListBean.crealName;
                String cuserDuty = resultListBean.cuserDuty;
                resultBeen.add(new ThemesBean.ResultBean(msgContent, crealName, cuserDuty));
            }
            themesBean.setResultList(resultBeen);

        }

        return themesBean;
    }



    /**
     * One message in the discussion: author details, content, ids and type, plus an optional list
     * of attached MaterialsBean items.
     */
    public static class ResultListBean {
        public int activityId;
        public String crealName;
        public String cuserDuty;
        public int cuserId;
        public String cuserImageId;
        public Object cuserNick;
        public String materialId;
        public String msgContent;
        public int msgId;
        public int msgType;
        public int subjectId;
        public List<MaterialsBean> materials;
    }


}
