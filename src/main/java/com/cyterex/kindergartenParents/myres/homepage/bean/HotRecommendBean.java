/*
 * Mirrors the recommend-list reply that HotRecommendFramgent parses with Gson. An errCode of 0
 * with a non-null data.result means usable rows; anything else makes the fragment show msg. Each
 * ResultBean is one feed row. The view holders read its msgType, module and isDel to choose what
 * opens on a tap, and its materials to build the media views.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean;

import java.util.List;

public class HotRecommendBean {

    public String msg;//返回的信息
    public int errCode;//错误代码
    public DataBean data;
    public static class DataBean {
        public int totalCount;//总数
        public List<ResultBean> result;//返回的结果集合

    }
    /**
     * One feed row, which is changed in place: deleting a comment removes the CommentBean from
     * commentList directly instead of fetching the page again.
     */
    public static class ResultBean {
        public List<MaterialsBean> materials;//素材集合

        public String content;//消息的内容主体
        public String module;//消息的入口标志
        public String className;//班级名称
        public String cuserId;//用户id
        public String cuserDuty;//用户职务
        public int dzCount;//点赞数
        public String editUrl;//链接地址
        public String crealName;//真实姓名
        public int schoolId;//所属园所id
        public String schoolName;//所属园所名称
        public String subjectId;//专题Id
        public String subjectTitle;//专题标题
        public String channelName;//所属频道名称
        public String cuserNick;//用户昵称
        public long lastUpdateTime;//最后更新时间
        public String shareUrl;//分享链接
        public String activityId;//相关活动id
        public List<TeachersBean> teachers;//老师集合
        public int hasInterest;
        public int isInterest;
        public int contentId;
        public String msgId;//消息ID
        public String msgContent;//消息内容
        public String cuserImageId;//用户头像ID
        public int activityType;
        /**
         * ActivityHolder treats the value 2 as deleted and refuses to open such rows.
         */
        public int isDel;//是否已被删除
        public String musicAlbumPost;
        /**
         * Preferred over materials for both the cover image and the share thumbnail.
         */
        public String materialId;//首个素材id
        public String detailId;
        public int state;
        public String activityTitle;//消息标题
        /**
         * ActivityHolder routes 51 to 56 on their own; rows with other values are routed by
         * module.
         */
        public int msgType;//消息类型
        public String hasCollected;//收藏状态
        public int planId;
        public String musicAlbumTheme;
        public long createTime;//创建时间
        public Object plCount;//评论数
        public String llCount;
        public String _sebTableIndex;
        /**
         * Used as the share link when shareUrl is empty, and as the page opened for msgType 53, 54
         * and 55.
         */
        public String musicAlbumUrl;//音乐相册的Url
        public int privacy;
        public String isMusicAlbum;
        public int orderType;
        public List<CommentBean> commentList;
        public List<ThumbsBean> thumbsList;
        public String channelId;
        public int orderBy;
        public String planName;
        public String recommendTitle;//推荐标题
        public String sxCount;
        public int thumbsUpFlag;//点赞标志
        public int allowShare;
        public int userType;

    }
}
