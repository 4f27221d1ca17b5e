/*
 * Carries one content record as public fields with getter and setter pairs: ids, text, names,
 * counters, flags, and lists of attached materials, comments, thumbs and teachers. DaoSession
 * registers this class with ContentBeanDao, so a session can find that DAO by this class. Most
 * accessors pass a field through unchanged. getMsgId, getActivityId and getChannelId turn null
 * into 0, getChannelName turns null into an empty string, and getDetailId falls back from detailId
 * to channelDetailId and then to 0. The constructors only assign fields and check nothing.
 */
package com.cyterex.kindergartenParents.dao.bean;

import java.util.List;

/**
 * Every field is public, so code that reads a field directly sees the raw null in Long and String
 * fields. For example, msgId can be null where getMsgId gives 0.
 */
public class ContentBean {
    /**
     * When this is null, getDetailId uses channelDetailId instead, so a record can be identified
     * by either field.
     */
    public Long detailId;
    /**
     * A nullable Long, unlike the int msgId in MessageBean; getMsgId hides a null as 0, but the
     * field itself keeps it.
     */
    public Long msgId;
    public Long activityId;
    public String location;
    public String shareUrl;
    public String msg;
    public String editUrl;
    public String cuserNick;
    public String cuserId;
    public String cuserImageId;
    public String cuserDuty;
    public String schoolName;
    public int roleColor;
    public int msgType;
    public int isInterest;
    public int hasInterest;
    public int isDel;
    public int dzCount;
    public int plCount;
    public int hasCollected;
    public Long createTime;
    public String crealName;
    /**
     * A String here, while MessageBean keeps isMusicAlbum, musicAlbumTheme and privacy as ints, so
     * copying values between the two beans needs a conversion.
     */
    public String isMusicAlbum;//是否精彩专辑内容
    public int allowShare;
    public String emojiName;
    public int emojiType;
    public String emojiMaterialId;
    public String emojiDetail;
    /**
     * Read only by getDetailId, as its fallback when detailId is null. The constructors leave it
     * null, so the fallback applies only after something assigns this public field.
     */
    public Long channelDetailId;
    public int relationType;
    public int contentType;
    public int channelType;
    public int otherType;
    /**
     * An int, while cuserId above is a String.
     */
    public int channelCuserId;

    /**
     * Held by reference: getMaterials returns this same list object and setMaterials stores the
     * caller's list, so later edits through either side show up here.
     */
    public List<MaterialBean> materials;

    public List<CommentBean> commentList;

    /**
     * The constructors leave thumbsList and teachers null and no getter wraps them, so readers
     * must check for null themselves.
     */
    public List<ThumbBean> thumbsList;

    public List<TeacherBean> teachers;
    /**
     * Nullable here; getChannelId reports a missing value as 0.
     */
    public Long channelId;
    public String channelName;
    public String musicAlbumUrl;
    public String musicAlbumTheme;
    public String musicAlbumPost;
    /**
     * A primitive long, so it defaults to 0 and can never be null, unlike the Long ids around it;
     * MessageBean stores schoolId as an int.
     */
    public long schoolId;
    /**
     * contentId and roleId are nullable Longs whose getters return them unchanged, so unboxing a
     * missing value into a long throws NullPointerException.
     */
    public Long contentId;
    public Long roleId;
    public String roleName;
    public int sxCount;
    public String materialId;
    /**
     * Stored as a String rather than a boolean, here and in MessageBean.
     */
    public String thumbsUpFlag; //是否点赞 / 投票
    public int manageTag;
    //  正在浏览的人数
    public int userCount;
    public Long lastUpdateTime;
    public String alias;
    /**
     * Defaults to false and is set by neither constructor.
     */
    public boolean isVisible ;

    public int state;

    public int stickType;

    public int userType;


    public int editType;

    public int noReadCount;

    public String activityTitle;
    public int activityType;
    public String msgContent;
    public String introduce;
    public String content;
    public String privacy;
    /**
     * A String here but an int in MessageBean.
     */
    public String subjectId;
    public String subjectTitle;
    /**
     * An int here and in MessageBean, so this id needs no conversion between the two.
     */
    public int classId;
    public String isOneActivity;
    public String msgTitle;


    public int llCount;
    public int joinRanking;

    /**
     * Leaves every field at its default: Long, String and List fields are null and numbers are 0.
     * Only the defaulting getters avoid returning null on such an instance.
     */
    public ContentBean() {
    }

    /**
     * Assigns each argument to the field of the same name. The parameter order differs from the
     * field order, and many neighbouring parameters share a type, so a swapped argument still
     * compiles. Fields with no parameter, such as cuserNick, schoolName, channelDetailId,
     * schoolId, teachers and thumbsList, keep their defaults.
     */
    public ContentBean(Long detailId, Long activityId, Long msgId, Long channelId, String channelName, int channelType, int editType, int channelCuserId, Long contentId, String emojiName, int emojiType, String emojiDetail, String emojiMaterialId, int manageTag, List<MaterialBean> materials, String materialId, String msgContent, String location, String shareUrl, int isDel, int isInterest, int state, int allowShare, String introduce, int llCount, int msgType, int roleColor, Long roleId, String roleName, String activityTitle, int activityType, Long createTime, Long lastUpdateTime, String alias, List<CommentBean> commentList, String content, int dzCount, String editUrl, int hasCollected, int hasInterest, String isMusicAlbum, String musicAlbumPost, String musicAlbumTheme, String musicAlbumUrl, int plCount, String privacy, String subjectId, String subjectTitle, String cuserId, String msg, int classId, String isOneActivity, String msgTitle, String thumbsUpFlag, int sxCount, int userCount) {
        this.detailId = detailId;
        this.activityId = activityId;
        this.msgId = msgId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
        this.editType = editType;
        this.channelCuserId = channelCuserId;
        this.contentId = contentId;
        this.emojiName = emojiName;
        this.emojiType = emojiType;
        this.emojiDetail = emojiDetail;
        this.emojiMaterialId = emojiMaterialId;
        this.manageTag = manageTag;
        this.materials = materials;
        this.materialId = materialId;
        this.msgContent = msgContent;
        this.location = location;
        this.shareUrl = shareUrl;
        this.isDel = isDel;
        this.isInterest = isInterest;
        this.state = state;
        this.allowShare = allowShare;
        this.introduce = introduce;
        this.llCount = llCount;
        this.msgType = msgType;
        this.roleColor = roleColor;
        this.roleId = roleId;
        this.roleName = roleName;
        this.activityTitle = activityTitle;
        this.activityType = activityType;
        this.createTime = createTime;
        this.lastUpdateTime = lastUpdateTime;
        this.alias = alias;
        this.commentList = commentList;
        this.content = content;
        this.dzCount = dzCount;
        this.editUrl = editUrl;
        this.hasCollected = hasCollected;
        this.hasInterest = hasInterest;
        this.isMusicAlbum = isMusicAlbum;
        this.musicAlbumPost = musicAlbumPost;
        this.musicAlbumTheme = musicAlbumTheme;
        this.musicAlbumUrl = musicAlbumUrl;
        this.plCount = plCount;
        this.privacy = privacy;
        this.subjectId = subjectId;
        this.subjectTitle = subjectTitle;
        this.cuserId = cuserId;
        this.msg = msg;
        this.classId = classId;
        this.isOneActivity = isOneActivity;
        this.msgTitle = msgTitle;
        this.thumbsUpFlag = thumbsUpFlag;
        this.sxCount = sxCount;
        this.userCount = userCount;
    }

    /**
     * Accepts null; getMsgId then reports 0 while the field stays null.
     */
    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    /**
     * Never returns null.
     */
    public Long getMsgId() {
        // The int 0 and the Long field make the conditional a long expression, and the result is
        // boxed again. A null msgId gives 0L, a msgId of 42 gives 42L, and the field is unboxed
        // only after the null check.
        return msgId == null ? 0 : msgId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Long getActivityId() {
        // Same rule as getMsgId: a null activityId yields 0L, and any other value is returned as
        // is.
        return activityId == null ? 0 : activityId;
    }

    /**
     * Setting null here makes getDetailId fall back to channelDetailId.
     */
    public void setDetailId(Long detailId) {
        this.detailId = detailId;
    }

    /**
     * Never returns null, because the last fallback is 0L.
     */
    public Long getDetailId() {
        // Trace: detailId 5 returns 5 whatever channelDetailId holds; detailId null with
        // channelDetailId 7 returns 7; both null return 0L.
        if (detailId == null) {
            return channelDetailId == null ? 0L : channelDetailId;
        }
        return detailId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public Long getLastUpdateTime() {
        // Returns the field as is, possibly null. Assigning the result to a long unboxes it and
        // throws NullPointerException when no time was set.
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getCreateTime() {
        // Like getLastUpdateTime, this may return null.
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public int getRoleColor() {
        return roleColor;
    }

    public void setRoleColor(int roleColor) {
        this.roleColor = roleColor;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getLlCount() {
        return llCount;
    }

    public void setLlCount(int llCount) {
        this.llCount = llCount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getAllowShare() {
        return allowShare;
    }

    public void setAllowShare(int allowShare) {
        this.allowShare = allowShare;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(int isInterest) {
        this.isInterest = isInterest;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getManageTag() {
        return manageTag;
    }

    public void setManageTag(int manageTag) {
        this.manageTag = manageTag;
    }

    public String getCuserImageId() {
        return cuserImageId;
    }

    public void setCuserImageId(String cuserImageId) {
        this.cuserImageId = cuserImageId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getCuserNick() {
        return cuserNick;
    }

    public void setCuserNick(String cuserNick) {
        this.cuserNick = cuserNick;
    }

    public String getCrealName() {
        return crealName;
    }

    public void setCrealName(String crealName) {
        this.crealName = crealName;
    }

    public String getCuserDuty() {
        return cuserDuty;
    }

    public void setCuserDuty(String cuserDuty) {
        this.cuserDuty = cuserDuty;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getEmojiMaterialId() {
        return emojiMaterialId;
    }

    public void setEmojiMaterialId(String emojiMaterialId) {
        this.emojiMaterialId = emojiMaterialId;
    }

    public int getEmojiType() {
        return emojiType;
    }

    public void setEmojiType(int emojiType) {
        this.emojiType = emojiType;
    }

    public String getEmojiName() {
        return emojiName;
    }

    public void setEmojiName(String emojiName) {
        this.emojiName = emojiName;
    }

    public Long getContentId() {
        return contentId;
    }

    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }

    public int getChannelCuserId() {
        return channelCuserId;
    }

    public void setChannelCuserId(int channelCuserId) {
        this.channelCuserId = channelCuserId;
    }

    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelName() {
        // Never null: a missing channelName comes back as an empty string, so callers can
        // concatenate or compare it without a check.
        return channelName == null ? "" : channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Long getChannelId() {
        // Returns 0L for a null channelId, through the same long promotion as getMsgId.
        return channelId == null ? 0 : channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public int getPlCount() {
        return plCount;
    }

    public void setPlCount(int plCount) {
        this.plCount = plCount;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getMusicAlbumUrl() {
        return musicAlbumUrl;
    }

    public void setMusicAlbumUrl(String musicAlbumUrl) {
        this.musicAlbumUrl = musicAlbumUrl;
    }

    public String getMusicAlbumTheme() {
        return musicAlbumTheme;
    }

    public void setMusicAlbumTheme(String musicAlbumTheme) {
        this.musicAlbumTheme = musicAlbumTheme;
    }

    public String getMusicAlbumPost() {
        return musicAlbumPost;
    }

    public void setMusicAlbumPost(String musicAlbumPost) {
        this.musicAlbumPost = musicAlbumPost;
    }

    public String getIsMusicAlbum() {
        return isMusicAlbum;
    }

    public void setIsMusicAlbum(String isMusicAlbum) {
        this.isMusicAlbum = isMusicAlbum;
    }

    public int getHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(int hasInterest) {
        this.hasInterest = hasInterest;
    }

    public int getHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(int hasCollected) {
        this.hasCollected = hasCollected;
    }

    public String getEditUrl() {
        return editUrl;
    }

    public void setEditUrl(String editUrl) {
        this.editUrl = editUrl;
    }

    public int getDzCount() {
        return dzCount;
    }

    public void setDzCount(int dzCount) {
        this.dzCount = dzCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public List<MaterialBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialBean> materials) {
        // Stores the caller's list without copying; passing null makes getMaterials return null.
        this.materials = materials;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getEmojiDetail() {
        return emojiDetail;
    }

    public void setEmojiDetail(String emojiDetail) {
        this.emojiDetail = emojiDetail;
    }

    public int getSxCount() {
        return sxCount;
    }

    public void setSxCount(int sxCount) {
        this.sxCount = sxCount;
    }

    public String getThumbsUpFlag() {
        return thumbsUpFlag;
    }

    public void setThumbsUpFlag(String thumbsUpFlag) {
        this.thumbsUpFlag = thumbsUpFlag;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getIsOneActivity() {
        return isOneActivity;
    }

    public void setIsOneActivity(String isOneActivity) {
        this.isOneActivity = isOneActivity;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public List<CommentBean> getCommentList() {
        // Returns the stored list, or null, by reference like materials.
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        // Keeps the caller's list object itself.
        this.commentList = commentList;
    }
}
