package com.cyterex.kindergartenParents.myres.common.bean;

import java.util.List;

/**
 * Holds the user detail sent by the server. Field names are spelled exactly as the keys in the
 * sample below, so the two must be kept in step.
 */
public class UserBean {
    /**
     * userNick :
     * userId : 10032
     * realName :
     * imageId : localKI1442904963339
     * userType : 1
     * duty : 家长
     * age : 0
     * sex : 0
     * mail : null
     * registerTime : 1442904763000
     * flowers : 11
     * restFlowers : 11
     * newFamilyCount : 1
     * growCoverId : manKI1420275387464
     * customerService :
     * latestClassInfo : {"channelId":2529,"channelName":"官方认证四级用户","materialId":"readKI1486717716176"}
     * schoolInfos : [{"schoolChannelId":2529,"hasJoinSchool":0,"orderBy":2011100000000,"orderType":7,"_sebTableIndex":null,"schoolId":2011,"schoolName":"官方认证四级用户","ranking":0,"schoolChannelName":"官方认证四级用户"}]
     * fansCount : 2
     * beCommentCount : 4
     * beThumbsUpCount : 3
     * contribution : 100
     * newFlowers : 0
     * schools : []
     * reportRight : true
     * canEditInfo : false
     * canEditPwd : true
     */

    public String userNick;
    public int userId;
    public String realName;
    public String imageId;
    public int userType;
    public String duty;
    public int age;
    public int sex;
    public String telephone;
    /**
     * Typed as Object because the sample only ever shows null here, so no concrete type is fixed.
     */
    public Object mail;
    /**
     * Milliseconds since the epoch. The sample value 1442904763000 is far above the int maximum of
     * 2147483647, hence long.
     */
    public long registerTime;
    public int flowers;
    public int restFlowers;
    public int newFamilyCount;
    public String growCoverId;
    public String customerService;
    public LatestClassInfoBean latestClassInfo;
    public int fansCount;
    public int beCommentCount;
    public int beThumbsUpCount;
    public int contribution;
    public int newFlowers;
    public boolean reportRight;
    public boolean canEditInfo;
    public boolean canEditPwd;
    public List<SchoolInfosBean> schoolInfos;
    /**
     * The element type is left open because the sample only shows an empty array.
     */
    public List<?> schools;

    public static class LatestClassInfoBean {
        /**
         * channelId : 2529
         * channelName : 官方认证四级用户
         * materialId : readKI1486717716176
         */

        public int channelId;
        public String channelName;
        public String materialId;
    }

    public static class SchoolInfosBean {
        /**
         * schoolChannelId : 2529
         * hasJoinSchool : 0
         * orderBy : 2011100000000
         * orderType : 7
         * _sebTableIndex : null
         * schoolId : 2011
         * schoolName : 官方认证四级用户
         * ranking : 0
         * schoolChannelName : 官方认证四级用户
         */

        public int schoolChannelId;
        public int hasJoinSchool;
        public long orderBy;
        public int orderType;
        /**
         * Object for the same reason as mail: the sample value is null.
         */
        public Object _sebTableIndex;
        public int schoolId;
        public String schoolName;
        public int ranking;
        public String schoolChannelName;
    }
}
