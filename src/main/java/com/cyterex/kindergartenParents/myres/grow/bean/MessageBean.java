/*
 * Holds one list entry as a mutable bean: flat fields for the author, times, text, counters and
 * flags, plus lists of nested MaterialBean, CommentBean, TeacherBean and ThumbBean objects. Every
 * method only stores or returns its own field, so no call order matters and nothing is checked,
 * parsed or derived. Until a setter runs, every reference field is null, every int or long is 0
 * and the boolean is false. CommentBean in turn keeps its own list of CommentMaterialsBean, so one
 * entry can nest a comment list whose comments carry their own media rows.
 */
package com.cyterex.kindergartenParents.myres.grow.bean;

import com.cyterex.kindergartenParents.dao.bean.ThumbBean;

import java.util.List;

/**
 * Description：活动、消息列表实体类
 */
public class MessageBean {
    /**
     * The picture height and width are plain ints, independent of messagePic. Setting a new
     * picture string does not update them. A value of 0 cannot tell "never set" apart from a
     * reported size of 0.
     */
    private int messagePicHeight;
    private int messagePicWidth;
    //作者
    private String crealName;
    //作者头像
    private String cuserImageId;
    //作者用户名
    private String cuserNick;
    //作者身份
    private String cuserDuty;
    //时间
    private long createTime;
    /**
     * Kept apart from createTime: neither time is computed from the other, both start at 0, and
     * the raw number is stored without any conversion.
     */
    private long lastUpdateTime;
    //消息内容
    private String content;
    /**
     * Any string is accepted here, including null, because the setter does no validation against a
     * fixed set of values.
     */
    private String msgType;
    /**
     * This id is independent of the msgId held in each CommentBean; changing one never touches the
     * other.
     */
    private String msgId;
    private String msgTitle;
    private String activityId;
    private String activityType;
    /**
     * This flag is a String here, but CommentBean keeps isDel as an int, so a value held as "1"
     * here and 1 there needs a conversion before the two can be compared.
     */
    private String isDel;
    private String state;
    /**
     * zanNames and zaned are stored as raw strings. Nothing here splits the names or turns the
     * flag into a boolean.
     */
    private String zanNames;
    private String zaned;
    //机构名称
    private String schoolName;
    //点赞标记
    private String thumbsUpFlag;
    //点赞数量
    private String dzCount;
    //评论数量
    private String plCount;
    //是否能分享
    private String allowShare;
    //音乐声音
    private String musicId;
    //单个图片
    private String messagePic;
    /**
     * activityTitle, msgTitle, aboutTitle and subjectTitle are four separate fields. A setter
     * writes only its own field, so a caller must pick the one to read.
     */
    private String activityTitle;
    /**
     * Under JavaBeans naming, the accessor pair isSingleImage/setSingleImage makes the property
     * name "singleImage". The field defaults to false until it is set.
     */
    private boolean singleImage;
    /**
     * This field is separate from materialId and from the materialId inside each MaterialBean;
     * none of them is filled from another.
     */
    private String singleMaterialId;

    //公告
    private String aboutPic;
    /**
     * aboutVis holds a string rather than a boolean or an int, so whatever value the source sends
     * is kept exactly as sent.
     */
    private String aboutTitle;
    private String aboutVis;

    //专题
    private String subjectTitle;
    private String subjectId;

    /**
     * noReadCount and sxCount are ints, but dzCount, plCount and llCount are Strings. For example,
     * a count of 12 arrives as "12" in the String fields and must be parsed before any arithmetic,
     * while the int fields hold 12 directly.
     */
    private int noReadCount;
    /**
     * The class id is an int that defaults to 0, so an entry that never had it set reads as class
     * 0.
     */
    private int classId;
    //隐私属性
    private String privacy;
    //消息中的音频
    private List<MaterialBean> messageAudioList;
    //消息中的图片
    private List<MaterialBean> messageImgList;
    //消息中的视频
    private List<MaterialBean> messageVideoList;

    //专辑
    private String musicAlbumPost;
    /**
     * Only the album theme is numeric; the album poster and url next to it are kept as strings.
     */
    private int musicAlbumTheme;
    private String musicAlbumUrl;

    private int sxCount;
    /**
     * hasInterest and hasCollected are ints here, while MaterialBean and CommentMaterialsBean
     * store their hasCollected as a String, so the same flag has two representations in this file.
     */
    private int hasInterest;
    private int hasCollected;
    /**
     * The getter is named getIsOneActivity, so under JavaBeans naming the property keeps the full
     * name "isOneActivity" and does not shorten to "oneActivity".
     */
    private String isOneActivity;
    /**
     * This text form of a time is unrelated to createTime and lastUpdateTime. No method formats
     * one into the other.
     */
    private String datetime;
    private String editUrl;
    /**
     * msgContentText, content and msgContent are three independent text fields, and filling one
     * leaves the others null.
     */
    private String msgContentText;

    /**
     * headPic is separate from cuserImageId; a caller showing an avatar has to choose between
     * them.
     */
    private String headPic;
    private String module;

    //乐读获取的图片
    private String messageMusicPic;

    private String location;

    private String materialId;
    //乐园活动 广告封皮
    private String activityPic1;
    /**
     * The three activity pictures are fixed slots rather than a list, so a fourth picture would
     * need a new field and a new accessor pair.
     */
    private String activityPic2;
    private String activityPic3;

    /**
     * MaterialBean has its own urlStr field; the two never share a value.
     */
    private String urlStr;

    /**
     * ThumbBean comes from another package. The getter returns the stored list itself, so a caller
     * that changes that list also changes this bean's contents.
     */
    private List<ThumbBean> thumbs;
    private String channelId;
    private String channelName;
    private String shareUrl;
    /**
     * The creator id is a String, whereas ZanDetailBean rows carry userId as an int.
     */
    private String cuserId;

    /**
     * type and typeVis are stored side by side with no link between them; setting type leaves
     * typeVis as it was.
     */
    private String type;
    //地址对应的显示
    private String typeVis;

    //内容扩展字段，区分不同的item 类型
    private String emojiType;

    //已读人数
    private String llCount;

    // channel_detail 表的 id
    private String channelDetailId;
    /**
     * The channel type is an int, while channelId and channelDetailId are Strings.
     */
    private int channelType;

    private List<TeacherBean> teachers;
    /**
     * materials is a separate list from messageImgList, messageAudioList and messageVideoList,
     * even though all of them hold MaterialBean. An item added to one does not appear in the
     * others.
     */
    private List<MaterialBean> materials;
    /**
     * Holds nested CommentBean objects. It stays null, not empty, until setCommentList runs, so
     * callers must check for null before iterating.
     */
    private List<CommentBean> commentList;


    /**
     * This is yet another MaterialBean list. Rows placed here fill webStr, webTitle and urlStr
     * only as far as the source sends them.
     */
    private List<MaterialBean> webMaterialList;

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelDetailId() {
        return channelDetailId;
    }

    public void setChannelDetailId(String channelDetailId) {
        this.channelDetailId = channelDetailId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public String getEmojiType() {
        return emojiType;
    }

    public void setEmojiType(String emojiType) {
        this.emojiType = emojiType;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public boolean isSingleImage() {
        return singleImage;
    }

    public void setSingleImage(boolean singleImage) {
        this.singleImage = singleImage;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * The planId field is declared after its accessors. Java lets methods use a field declared
     * later in the class body, so the position has no effect.
     */
    private String planId;
    public List<ThumbBean> getThumbs() {
        return thumbs;
    }

    public void setThumbs(List<ThumbBean> thumbs) {
        this.thumbs = thumbs;
    }

    public String getSingleMaterialId() {
        return singleMaterialId;
    }

    public void setSingleMaterialId(String singleMaterialId) {
        this.singleMaterialId = singleMaterialId;
    }

    public String getAboutVis() {
        return aboutVis;
    }

    public void setAboutVis(String aboutVis) {
        this.aboutVis = aboutVis;
    }

    public String getAboutTitle() {
        return aboutTitle;
    }

    public void setAboutTitle(String aboutTitle) {
        this.aboutTitle = aboutTitle;
    }

    public String getAboutPic() {
        return aboutPic;
    }

    public void setAboutPic(String aboutPic) {
        this.aboutPic = aboutPic;
    }

    public List<TeacherBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherBean> teachers) {
        this.teachers = teachers;
    }

    public String getZanNames() {
        return zanNames;
    }

    public void setZanNames(String zanNames) {
        this.zanNames = zanNames;
    }

    public String getZaned() {
        return zaned;
    }

    public void setZaned(String zaned) {
        this.zaned = zaned;
    }

    public String getActivityPic1() {
        return activityPic1;
    }

    public void setActivityPic1(String activityPic1) {
        this.activityPic1 = activityPic1;
    }

    public String getActivityPic2() {
        return activityPic2;
    }

    public void setActivityPic2(String activityPic2) {
        this.activityPic2 = activityPic2;
    }

    public String getActivityPic3() {
        return activityPic3;
    }

    public void setActivityPic3(String activityPic3) {
        this.activityPic3 = activityPic3;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public String getMsgContentText() {
        return msgContentText;
    }

    public void setMsgContentText(String msgContentText) {
        this.msgContentText = msgContentText;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getDeleteVis() {
        return deleteVis;
    }

    public void setDeleteVis(String deleteVis) {
        this.deleteVis = deleteVis;
    }

    /**
     * deleteVis is a string, not a boolean, and no method here reads it except its own getter.
     */
    private String deleteVis;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getEditUrl() {
        return editUrl;
    }

    public void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getMessageMusicPic() {
        return messageMusicPic;
    }

    public void setMessageMusicPic(String messageMusicPic) {
        this.messageMusicPic = messageMusicPic;
    }

    public String getSubjectPic() {
        return subjectPic;
    }

    public void setSubjectPic(String subjectPic) {
        this.subjectPic = subjectPic;
    }

    /**
     * subjectPic sits apart from the subjectTitle and subjectId fields, and none of the three is
     * derived from the others.
     */
    private String subjectPic;

    public List<MaterialBean> getWebMaterialList() {
        return webMaterialList;
    }

    public void setWebMaterialList(List<MaterialBean> webMaterialList) {
        this.webMaterialList = webMaterialList;
    }

    public int getMessagePicHeight() {
        return messagePicHeight;
    }

    public void setMessagePicHeight(int messagePicHeight) {
        this.messagePicHeight = messagePicHeight;
    }

    public int getMessagePicWidth() {
        return messagePicWidth;
    }

    public void setMessagePicWidth(int messagePicWidth) {
        this.messagePicWidth = messagePicWidth;
    }

    public String getMessagePic() {
        return messagePic;
    }

    public void setMessagePic(String messagePic) {
        this.messagePic = messagePic;
    }

    public List<MaterialBean> getMessageImgList() {
        return messageImgList;
    }

    public void setMessageImgList(List<MaterialBean> messageImgList) {
        this.messageImgList = messageImgList;
    }

    public List<MaterialBean> getMessageAudioList() {
        return messageAudioList;
    }

    public void setMessageAudioList(List<MaterialBean> messageAudioList) {
        this.messageAudioList = messageAudioList;
    }

    public List<MaterialBean> getMessageVideoList() {
        return messageVideoList;
    }

    public void setMessageVideoList(List<MaterialBean> messageVideoList) {
        this.messageVideoList = messageVideoList;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeVis() {
        return typeVis;
    }

    public void setTypeVis(String typeVis) {
        this.typeVis = typeVis;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * createTime is a primitive long, so it can never hold null. Leaving it unset reads back as 0.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsMusicAlbum(String isMusicAlbum) {
        this.isMusicAlbum = isMusicAlbum;
    }

    /**
     * The property name from getIsMusicAlbum/setIsMusicAlbum is "isMusicAlbum". This String flag
     * is unrelated to the musicAlbum fields above.
     */
    private String isMusicAlbum;

    public void setDzCount(String dzCount) {
        this.dzCount = dzCount;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setCrealName(String crealName) {
        this.crealName = crealName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPlCount(String plCount) {
        this.plCount = plCount;
    }

    public void setAllowShare(String allowShare) {
        this.allowShare = allowShare;
    }

    public void setCuserNick(String cuserNick) {
        this.cuserNick = cuserNick;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setHasCollected(int hasCollected) {
        this.hasCollected = hasCollected;
    }

    public void setSxCount(int sxCount) {
        this.sxCount = sxCount;
    }

    public void setCuserImageId(String cuserImageId) {
        this.cuserImageId = cuserImageId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMusicAlbumTheme(int musicAlbumTheme) {
        this.musicAlbumTheme = musicAlbumTheme;
    }

    public void setMusicAlbumPost(String musicAlbumPost) {
        this.musicAlbumPost = musicAlbumPost;
    }

    public void setMusicAlbumUrl(String musicAlbumUrl) {
        this.musicAlbumUrl = musicAlbumUrl;
    }

    public void setIsOneActivity(String isOneActivity) {
        this.isOneActivity = isOneActivity;
    }

    public void setHasInterest(int hasInterest) {
        this.hasInterest = hasInterest;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setLlCount(String llCount) {
        this.llCount = llCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setThumbsUpFlag(String thumbsUpFlag) {
        this.thumbsUpFlag = thumbsUpFlag;
    }

    /**
     * Stores msgContent only. It does not also fill content or msgContentText.
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setCuserDuty(String cuserDuty) {
        this.cuserDuty = cuserDuty;
    }

    /**
     * The boxed Long accepts null, unlike the primitive ids elsewhere in this class.
     */
    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setMaterials(List<MaterialBean> materials) {
        this.materials = materials;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public long getCreateTime() {

        return createTime;
    }

    public String getIsMusicAlbum() {
        return isMusicAlbum;
    }

    public String getDzCount() {
        return dzCount;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getCrealName() {
        return crealName;
    }

    public String getState() {
        return state;
    }

    public String getPlCount() {
        return plCount;
    }

    public String getAllowShare() {
        return allowShare;
    }

    public String getCuserNick() {
        return cuserNick;
    }

    public String getUserType() {
        return userType;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getHasCollected() {
        return hasCollected;
    }

    public int getSxCount() {
        return sxCount;
    }

    public String getCuserImageId() {
        return cuserImageId;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getMusicAlbumTheme() {
        return musicAlbumTheme;
    }

    public String getMusicAlbumPost() {
        return musicAlbumPost;
    }

    public String getMusicAlbumUrl() {
        return musicAlbumUrl;
    }

    public String getIsOneActivity() {
        return isOneActivity;
    }

    public int getHasInterest() {
        return hasInterest;
    }

    public int getClassId() {
        return classId;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getLlCount() {
        return llCount;
    }

    public String getContent() {
        return content;
    }

    public String getCuserId() {
        return cuserId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getThumbsUpFlag() {
        return thumbsUpFlag;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getCuserDuty() {
        return cuserDuty;
    }

    /**
     * This can return null when setSchoolId was never called or was given null. Assigning that
     * result to a primitive long unboxes it and throws NullPointerException.
     */
    public Long getSchoolId() {
        return schoolId;
    }

    public String getActivityType() {
        return activityType;
    }

    public List<MaterialBean> getMaterials() {
        return materials;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    /**
     * These fields sit at the end of the class but back accessors defined much earlier;
     * declaration order in a class body does not affect them.
     */
    private String userType;
    private String msgContent;

    private Long schoolId;

    /**
     * A static nested class, so it can be created without an outer MessageBean, as in new
     * MessageBean.CommentBean(). It holds one comment with its sender and receiver fields and any
     * attached material rows.
     */
    public static class CommentBean {

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        /**
         * This isDel is an int defaulting to 0, unlike the String isDel of the outer entry.
         */
        private int isDel;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        private String activityId;
        private String subjectId;

        public String getCommentType() {
            return commentType;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        /**
         * commentfromRealName and fromRealName are two independent fields; likewise
         * commenttoRealName and toRealName. Setting one of a pair leaves the other unchanged.
         */
        public String getCommentfromRealName() {
            return commentfromRealName;
        }

        public void setCommentfromRealName(String commentfromRealName) {
            this.commentfromRealName = commentfromRealName;
        }

        private String commentType;
        private String commentfromRealName;

        public String getCommentboxType() {
            return commentboxType;
        }

        public void setCommentboxType(String commentboxType) {
            this.commentboxType = commentboxType;
        }

        /**
         * The comment box type is a raw string, and nothing in this class interprets it.
         */
        private String commentboxType;

        public String getCommenttoRealName() {
            return commenttoRealName;
        }

        public void setCommenttoRealName(String commenttoRealName) {
            this.commenttoRealName = commenttoRealName;
        }

        private String commenttoRealName;

        public String getItemVis() {
            return itemVis;
        }

        public void setItemVis(String itemVis) {
            this.itemVis = itemVis;
        }

        /**
         * itemVis is a string stored as given. This comment's msgId, activityId and subjectId do
         * not read from or write to the outer entry's fields.
         */
        private String itemVis;
        private String msgId;

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setFromRealName(String fromRealName) {
            this.fromRealName = fromRealName;
        }

        public void setCommentTime(long commentTime) {
            this.commentTime = commentTime;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public void setToRealName(String toRealName) {
            this.toRealName = toRealName;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public void setToUserNick(String toUserNick) {
            this.toUserNick = toUserNick;
        }

        public void setFromUserImageId(String fromUserImageId) {
            this.fromUserImageId = fromUserImageId;
        }

        public void setFromUserNick(String fromUserNick) {
            this.fromUserNick = fromUserNick;
        }

        /**
         * The underscore makes the bean property name "comment_materials", unlike the camelCase
         * names of every other property in this class.
         */
        public void setComment_materials(List<CommentMaterialsBean> comment_materials) {
            this.comment_materials = comment_materials;
        }

        private String schoolName;
        private String fromUserId;
        private String type;
        private String commentId;
        private String fromRealName;
        /**
         * A primitive long, so a comment with no time set reads 0.
         */
        private long commentTime;
        private String toUserId;
        private String toRealName;
        private String commentContent;
        private String toUserNick;
        private String fromUserImageId;
        private String fromUserNick;
        private List<CommentMaterialsBean> comment_materials;

        public String getSchoolName() {
            return schoolName;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public String getType() {
            return type;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getFromRealName() {
            return fromRealName;
        }

        public long getCommentTime() {
            return commentTime;
        }

        public String getToUserId() {
            return toUserId;
        }

        public String getToRealName() {
            return toRealName;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public String getToUserNick() {
            return toUserNick;
        }

        public String getFromUserImageId() {
            return fromUserImageId;
        }

        public String getFromUserNick() {
            return fromUserNick;
        }

        public List<CommentMaterialsBean> getComment_materials() {
            return comment_materials;
        }

        /**
         * Another static nested class, one row per material attached to a comment. All of its
         * fields are independent and have no behaviour beyond get and set.
         */
        public static class CommentMaterialsBean {

            /**
             * The button value and its visibility value are plain ints that default to 0, and no
             * method checks their range.
             */
            private int commentMaterialBtn;
            private int commentMaterialBtnVisibility;
            private String commentMaterialImg;
            private String materialId;

            public String getHasCollected() {
                return hasCollected;
            }

            public void setHasCollected(String hasCollected) {
                this.hasCollected = hasCollected;
            }

            /**
             * Held as a String here, while the outer entry keeps hasCollected as an int.
             */
            private String hasCollected;



            private String materialPic;
            private String materialType;
            /**
             * playStatus is a string, whereas MaterialBean tracks playback with the boolean
             * isPlaying; the two types never exchange state.
             */
            private String playStatus;

            public String getCommentMaterialImg() {
                return commentMaterialImg;
            }

            public void setCommentMaterialImg(String commentMaterialImg) {
                this.commentMaterialImg = commentMaterialImg;
            }

            public String getMaterialPic() {
                return materialPic;
            }

            public void setMaterialPic(String materialPic) {
                this.materialPic = materialPic;
            }

            public int getCommentMaterialBtn() {
                return commentMaterialBtn;
            }

            public void setCommentMaterialBtn(int commentMaterialBtn) {
                this.commentMaterialBtn = commentMaterialBtn;
            }

            public int getCommentMaterialBtnVisibility() {
                return commentMaterialBtnVisibility;
            }

            public void setCommentMaterialBtnVisibility(int commentMaterialBtnVisibility) {
                this.commentMaterialBtnVisibility = commentMaterialBtnVisibility;
            }


            public String getPlayStatus() {
                return playStatus;
            }

            public void setPlayStatus(String playStatus) {
                this.playStatus = playStatus;
            }

            public String getMaterialType() {
                return materialType;
            }

            public void setMaterialType(String materialType) {
                this.materialType = materialType;
            }

            public String getMaterialId() {
                return materialId;
            }

            public void setMaterialId(String materialId) {
                this.materialId = materialId;
            }
        }
    }

    /**
     * The same type serves audio, image, video, web and generic material lists. Fields that a
     * given kind does not use stay at null or 0.
     */
    public static class MaterialBean {

        /**
         * duration is a primitive long that defaults to 0, and the class stores it without
         * converting units.
         */
        private long duration;
        /**
         * Because the accessors are isPlaying() and setPlaying, the JavaBeans property name is
         * "playing". A tool that maps fields by name would instead see "isPlaying".
         */
        private boolean isPlaying;



        private String webStr;
        private String materialId;
        private String materialType;
        private String materialPic;
        public String getHasCollected() {
            return hasCollected;
        }

        public void setHasCollected(String hasCollected) {
            this.hasCollected = hasCollected;
        }

        private String hasCollected;
        public String getWebStr() {
            return webStr;
        }

        public void setWebStr(String webStr) {
            this.webStr = webStr;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getMaterialType() {
            return materialType;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public String getMaterialPic() {
            return materialPic;
        }

        public void setMaterialPic(String materialPic) {
            this.materialPic = materialPic;
        }

        /**
         * Width and height default to 0 and are independent of the outer messagePicWidth and
         * messagePicHeight.
         */
        private int width;
        private int height;
        private String materialName;
        /**
         * url, urlStr and webStr are three separate strings, and none is derived from the others.
         */
        private String url;
        private String videoMaterialPic;
        private String urlStr;
        /**
         * Kept as a raw string; nothing here parses its contents.
         */
        private String videoMaterialJo;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isPlaying() {
            return isPlaying;
        }

        /**
         * This writes the isPlaying field directly, so reading isPlaying() right after returns the
         * value just passed in.
         */
        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideoMaterialPic() {
            return videoMaterialPic;
        }

        public void setVideoMaterialPic(String videoMaterialPic) {
            this.videoMaterialPic = videoMaterialPic;
        }

        public String getVideoMaterialJo() {
            return videoMaterialJo;
        }

        public void setVideoMaterialJo(String videoMaterialJo) {
            this.videoMaterialJo = videoMaterialJo;
        }

        public String getUrlStr() {
            return urlStr;
        }

        public void setUrlStr(String urlStr) {
            this.urlStr = urlStr;
        }

        public String getWebTitle() {
            return webTitle;
        }

        public void setWebTitle(String webTitle) {
            this.webTitle = webTitle;
        }

        /**
         * webTitle is declared last but is used by the accessors above it, which Java allows
         * anywhere in a class body.
         */
        private String webTitle;
    }

    /**
     * The fields are public and also have getters and setters. Direct access and accessor calls
     * read and write the same storage, so either way sees the other's changes.
     */
    public static class TeacherBean {

        public String teacherId;
        public String teacherName;
        public String duty;

        public String getHeadImagePic() {
            return headImagePic;
        }

        public void setHeadImagePic(String headImagePic) {
            this.headImagePic = headImagePic;
        }

        /**
         * headImagePic is public like the other teacher fields and is stored as a plain string.
         */
        public String headImagePic;


        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }
    }


}
