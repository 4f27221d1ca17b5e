/*
 * Holds a tree of plain data values. The outer bean keeps page-level strings, two numbers and
 * resultList. Each ResultListEntity in that list nests MaterialBean items, ThumbsBean items and
 * CommentBean items, and each comment carries its own CommentMaterialsBean list. Every getter
 * returns exactly what its setter last stored, with no checks, no copies and nothing derived from
 * other fields, so code may fill and read the tree in any order. Until set, object and String
 * fields read as null, numbers as 0 and booleans as false. Only the static nested classes
 * implement Serializable.
 */
package com.cyterex.kindergartenParents.myres.theme.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, so writing an instance with ObjectOutputStream throws
 * NotSerializableException. The nested classes are static and keep no reference to an outer
 * instance, so each of them can be serialized on its own.
 */
public class ThemeDetailBean {


    /**
     * Each top-level String is stored and returned exactly as given. Nothing trims or validates
     * it, and nothing turns null into another value.
     */
    private String bgImg;

    public String getBgImg() {
        return bgImg;
    }

    /**
     * Overwrites the previous value outright; passing null clears it.
     */
    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    private String userNick;

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    private String userDuty;

    public String getUserDuty() {
        return userDuty;
    }

    public void setUserDuty(String userDuty) {
        this.userDuty = userDuty;
    }

    private String emojiDetail;

    public String getEmojiDetail() {
        return emojiDetail;
    }

    public void setEmojiDetail(String emojiDetail) {
        this.emojiDetail = emojiDetail;
    }

    private String editType;

    public String getEditType() {
        return editType;
    }

    public void setEditType(String editType) {
        this.editType = editType;
    }

    private String channelUserId;

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    /**
     * Independent of ResultListEntity.channelId. Setting one never updates the other, so code that
     * needs them equal must copy the value itself.
     */
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    private String channelName;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    private String channelType;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    private String introduce;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Kept as a String rather than a boolean, so callers compare text and must handle null when it
     * was never set; nothing here parses it.
     */
    private String isAdmin;

    public String getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(String isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * A primitive long, so a bean whose setter never ran reports 0, which looks the same as an
     * explicit 0. Each ResultListEntity has its own lastUpdateTime that is set separately.
     */
    private long lastUpdateTime;

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Held apart from ResultListEntity.materialId and MaterialBean.materialId; nothing here links
     * these values.
     */
    private String materailId;

    public String getMaterailId() {
        return materailId;
    }

    public void setMaterailId(String materailId) {
        this.materailId = materailId;
    }

    /**
     * This count is text, so any arithmetic must parse it first. Integer.parseInt throws
     * NumberFormatException on null or on non-digit text, and the result has to be turned back
     * into a String before it is stored.
     */
    private String noReadCount;

    public String getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(String noReadCount) {
        this.noReadCount = noReadCount;
    }

    private String privacy;

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    /**
     * Stored, not computed. setResultList leaves it alone, so after a list of 10 items is set,
     * totalCount still holds its last set value (0 by default) until setTotalCount is called.
     */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Null until setResultList runs, so a caller that iterates must check for null. An unset list
     * and an empty list are different states here.
     */
    private List<ResultListEntity> resultList;

    public List<ResultListEntity> getResultList() {
        return resultList;
    }

    /**
     * Keeps the caller's list object itself. Later adds or removes on that list, or on the list
     * returned by getResultList, change what this bean holds.
     */
    public void setResultList(List<ResultListEntity> resultList) {
        this.resultList = resultList;
    }

    /**
     * One entry of resultList. It holds values supplied through setters plus the flags isPlaying,
     * isCommentShow and isSelected, which start false. None of its fields are transient, so Java
     * serialization writes the flags too. Serialization succeeds only if every List set on the
     * entry is itself a serializable implementation.
     */
    public static class ResultListEntity implements Serializable{
        private String activityId;
        private String contentId;
        private String crealName;
        /**
         * Defaults to 0 when never set. The day and time Strings further down are separate fields
         * that nothing here derives from this number.
         */
        private long createTime;
        private String cuserDuty;
        private String cuserId;
        private String cuserImageId;
        private String cuserNick;

        private String subjectId;
        /**
         * Belongs to this entry only; the outer bean's channelId is a different field and is not
         * consulted.
         */
        private String channelId;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        /**
         * Declared public, so it can be read or written directly as well as through isPlaying()
         * and setPlaying(); both routes touch the same field.
         */
        public boolean isPlaying;

        /**
         * With this isX/setX pair, a bean introspector names the property playing, while tools
         * that read fields see the name isPlaying.
         */
        public boolean isPlaying() {
            return isPlaying;
        }

        public void setPlaying(boolean playing) {
            isPlaying = playing;
        }

        /**
         * Related ids and names stored independently; setting one does not clear, check or fill
         * the others.
         */
        private String includId;
        private String includName;
        private String includDetailId;
        private String schoolName;
        public String getIncludId() {
            return includId;
        }

        public void setIncludId(String includId) {
            this.includId = includId;
        }

        public String getIncludName() {
            return includName;
        }

        public void setIncludName(String includName) {
            this.includName = includName;
        }

        public String getIncludDetailId() {
            return includDetailId;
        }

        public void setIncludDetailId(String includDetailId) {
            this.includDetailId = includDetailId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        /**
         * Declared after its accessors. Java resolves field names across the whole class body, so
         * the placement has no effect on behavior.
         */
        private String relationType;


        /**
         * Its setter and getter sit further down, grouped with the other id accessors.
         */
        private String schoolId;

        /**
         * Starts false for every new entry and changes only through setCommentShow. The accessor
         * pair exposes it to bean tools as commentShow.
         */
        private boolean isCommentShow;

        public boolean isCommentShow() {
            return isCommentShow;
        }

        public void setCommentShow(boolean commentShow) {
            isCommentShow = commentShow;
        }

        private String msgTitle;

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }


        private String shareUrl;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        /**
         * An int, so an entry never given a role reads 0 rather than null. roleName and roleColor
         * are Strings that stay null in that case, so the three values need not agree.
         */
        private int roleId;

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        private String roleName;

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        private String roleColor;

        public String getRoleColor() {
            return roleColor;
        }

        public void setRoleColor(String roleColor) {
            this.roleColor = roleColor;
        }

        private String contentType;

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public void setThumbsList(List<ThumbsBean> thumbsList) {
            this.thumbsList = thumbsList;
        }

        public List<ThumbsBean> getThumbsList() {
            return thumbsList;
        }

        /**
         * Null until setThumbsList runs. Its ThumbsBean entries use int ids, unlike this entry's
         * String msgId.
         */
        private List<ThumbsBean> thumbsList;

        private String picVis;

        public String getPicVis() {
            return picVis;
        }

        public void setPicVis(String picVis) {
            this.picVis = picVis;
        }

        /**
         * Starts false; only setSelected changes it, and the bean property name is selected.
         */
        private boolean isSelected;


        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * A String here, while CommentBean.isDel and ThumbsBean.isDel are ints. A check written
         * for one class needs a different comparison on the others: equals on text here, == on a
         * number there.
         */
        private String isDel;

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        private String activityTitle;

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        private String musicAlbumUrl;

        public String getMusicAlbumUrl() {
            return musicAlbumUrl;
        }

        public void setMusicAlbumUrl(String musicAlbumUrl) {
            this.musicAlbumUrl = musicAlbumUrl;
        }

        private String  activityType;

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        /**
         * Independent of each MaterialBean.hasCollected in materials; changing one leaves the
         * others untouched.
         */
        private String hasCollected;


        public String getHasCollected() {
            return hasCollected;
        }

        public void setHasCollected(String hasCollected) {
            this.hasCollected = hasCollected;
        }
        private String module;

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }
        /**
         * A single String on the entry. The materials list carries its own per-item materialId
         * values, and nothing keeps them in step.
         */
        private String materialId;

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        private String messagePic;

        public String getMessagePic() {
            return messagePic;
        }

        public void setMessagePic(String messagePic) {
            this.messagePic = messagePic;
        }

        private String typeVis;

        public String getTypeVis() {
            return typeVis;
        }

        public void setTypeVis(String typeVis) {
            this.typeVis = typeVis;
        }

        private String day;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        private String headPic;

        public String getHeadPic() {
            return headPic;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        /**
         * A String, while ThumbsBean.msgId is an int. Matching thumbs to this entry therefore
         * needs a conversion such as Integer.parseInt, which throws NumberFormatException on
         * non-numeric text.
         */
        private String msgId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        private String zaned;

        public String getZaned() {
            return zaned;
        }

        public void setZaned(String zaned) {
            this.zaned = zaned;
        }

        private String zanNames;

        public String getZanNames() {
            return zanNames;
        }

        public void setZanNames(String zanNames) {
            this.zanNames = zanNames;
        }

        /**
         * Null until set. No count field on this entry is computed from the list's size.
         */
        private List<CommentBean> commentList;

        public List<CommentBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentBean> commentList) {
            this.commentList = commentList;
        }

        /**
         * Each setter below assigns its field directly. Many of those fields are declared at the
         * end of the class.
         */
        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public void setCrealName(String crealName) {
            this.crealName = crealName;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCuserDuty(String cuserDuty) {
            this.cuserDuty = cuserDuty;
        }

        public void setCuserId(String cuserId) {
            this.cuserId = cuserId;
        }

        public void setCuserImageId(String cuserImageId) {
            this.cuserImageId = cuserImageId;
        }

        public void setCuserNick(String cuserNick) {
            this.cuserNick = cuserNick;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setDzCount(String dzCount) {
            this.dzCount = dzCount;
        }

        public void setHasInterest(String hasInterest) {
            this.hasInterest = hasInterest;
        }

        public void setIsInterest(String isInterest) {
            this.isInterest = isInterest;
        }

        /**
         * Writes this entry's own lastUpdateTime, separate from the outer bean's field of the same
         * name.
         */
        public void setLastUpdateTime(long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        public void setLlCount(String llCount) {
            this.llCount = llCount;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public void setPlCount(String plCount) {
            this.plCount = plCount;
        }

        /**
         * Sets the entry's privacy only; the outer bean's privacy stays as it was.
         */
        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        /**
         * sxCount is an int, while dzCount, llCount and plCount are Strings. sxCount can be
         * incremented directly, but the others must be parsed and then formatted back to text.
         */
        public void setSxCount(int sxCount) {
            this.sxCount = sxCount;
        }

        public void setThumbsUpFlag(int thumbsUpFlag) {
            this.thumbsUpFlag = thumbsUpFlag;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        /**
         * Stores the given list reference as is. getMaterials returns that same object, so edits
         * made through either side are shared.
         */
        public void setMaterials(List<MaterialBean> materials) {
            this.materials = materials;
        }

        public String getActivityId() {
            return activityId;
        }

        public String getContentId() {
            return contentId;
        }

        public String getCrealName() {
            return crealName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCuserDuty() {
            return cuserDuty;
        }

        public String getCuserId() {
            return cuserId;
        }

        public String getCuserImageId() {
            return cuserImageId;
        }

        public String getCuserNick() {
            return cuserNick;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getDzCount() {
            return dzCount;
        }

        public String getHasInterest() {
            return hasInterest;
        }

        public String getIsInterest() {
            return isInterest;
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public String getLlCount() {
            return llCount;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getMsgType() {
            return msgType;
        }

        public String getPlCount() {
            return plCount;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getPlanId() {
            return planId;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public int getSxCount() {
            return sxCount;
        }

        public int getThumbsUpFlag() {
            return thumbsUpFlag;
        }

        public int getUserType() {
            return userType;
        }

        public List<MaterialBean> getMaterials() {
            return materials;
        }

        /**
         * Backing fields for the accessors above; Java lets methods refer to fields declared later
         * in the class body.
         */
        private String detailId;
        private String dzCount;
        private String hasInterest;
        private String isInterest;
        /**
         * A primitive long that reads 0 when never set.
         */
        private long lastUpdateTime;
        private String llCount;
        private String msgContent;
        private String msgType;
        private String plCount;
        private String privacy;
        private String planId;

        /**
         * Primitive ints that read 0 when never set, so an unset value and a real 0 look the same.
         */
        private int sxCount;
        private int thumbsUpFlag;
        private int userType;
        private List<MaterialBean> materials;
    }

    /**
     * One item of an entry's materials list. Apart from isMaterialSelected, which starts false,
     * every field is filled only through its setter. duration and createTime are longs and read 0
     * when unset.
     */
    public static class MaterialBean implements Serializable{

        private long duration;
        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
        private String msgId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
        private long createTime;

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        /**
         * The accessor pair isMaterialSelected/setMaterialSelected gives the bean property
         * materialSelected; field-based tools see isMaterialSelected.
         */
        private boolean isMaterialSelected;

        public boolean isMaterialSelected() {
            return isMaterialSelected;
        }

        public void setMaterialSelected(boolean materialSelected) {
            isMaterialSelected = materialSelected;
        }

        private String hasCollected;

        public String getHasCollected() {
            return hasCollected;
        }

        public void setHasCollected(String hasCollected) {
            this.hasCollected = hasCollected;
        }


        private String webStr;

        public String getWebStr() {
            return webStr;
        }

        public void setWebStr(String webStr) {
            this.webStr = webStr;
        }
        /**
         * Strings stored verbatim. url, urlStr and webStr are three independent fields, and none
         * is filled from another.
         */
        private String materialId;
        private String materialType;
        private String materialPic;
        /**
         * Both default to 0. For a 400-wide, 300-high picture, 300/400 gives 0 in int arithmetic
         * but 0.75 as (float) 300 / 400. Code that derives a ratio must cast and must handle a
         * zero width before dividing.
         */
        private int picWidth;
        private int picHeight;
        private String materialName;
        private String url;
        private String videoMaterialPic;
        private String videoMaterialJo;
        private String urlStr;
        private String webTitle;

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

        public int getPicWidth() {
            return picWidth;
        }

        public void setPicWidth(int picWidth) {
            this.picWidth = picWidth;
        }

        public int getPicHeight() {
            return picHeight;
        }

        public void setPicHeight(int picHeight) {
            this.picHeight = picHeight;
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
    }

    /**
     * One item of an entry's commentList. It has pairs of similar fields, such as
     * commentfromRealName and fromRealName, or commentType and type. Each pair is stored
     * separately, so reading one field after setting only the other returns null.
     */
    public static class CommentBean implements Serializable{

        /**
         * A String id, the same type as ResultListEntity.msgId, so the two compare with equals.
         */
        private String msgId;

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

        public String getCommentType() {
            return commentType;
        }

        public void setCommentType(String commentType) {
            this.commentType = commentType;
        }

        public String getCommentfromRealName() {
            return commentfromRealName;
        }

        public void setCommentfromRealName(String commentfromRealName) {
            this.commentfromRealName = commentfromRealName;
        }

        public String getCommentboxType() {
            return commentboxType;
        }

        public void setCommentboxType(String commentboxType) {
            this.commentboxType = commentboxType;
        }

        public String getCommenttoRealName() {
            return commenttoRealName;
        }

        public void setCommenttoRealName(String commenttoRealName) {
            this.commenttoRealName = commenttoRealName;
        }

        public String getItemVis() {
            return itemVis;
        }

        public void setItemVis(String itemVis) {
            this.itemVis = itemVis;
        }

        private String activityId;
        private String subjectId;
        private String commentType;
        private String commentfromRealName;
        private String commentboxType;
        private String commenttoRealName;
        /**
         * Stored as a String; nothing here checks or converts it.
         */
        private String itemVis;

        private String schoolName;


        private String fromUserId; //评论人用户Id
        private String type; //评论类型
        private String commentId; //评论id
        private String fromRealName; //评论人姓名
        /**
         * A primitive long, so it reads 0 when absent. lastUpdateTime below is a boxed Long and
         * stays null instead.
         */
        private long commentTime; //评论时间
        private String toUserId; //被评论人用户Id
        private String toRealName; //被评论人真实名字
        private String commentContent; //评论内容
        private String toUserNick; //被评论人昵称
        private String fromUserImageId; //评论人头像
        private String fromUserNick; //评论人昵称
        /**
         * Null until setComment_materials runs; the getter returns the same list object that was
         * stored.
         */
        private List<CommentMaterialsBean> comment_materials;//{"评论的素材"}

        /**
         * An int that reads 0 when unset, unlike the String isDel on ResultListEntity.
         */
        private int isDel;

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        /**
         * A boxed Long that stays null until set. Assigning getLastUpdateTime() to a primitive
         * long unboxes it and throws NullPointerException in that case.
         */
        private Long lastUpdateTime;


        public Long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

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

        public void setComment_materials(List<CommentMaterialsBean> comment_materials) {
            this.comment_materials = comment_materials;
        }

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
    }

    /**
     * Media attached to one comment. It keeps commentMaterialImg and materialPic as separate
     * Strings, two int settings that default to 0, and a playStatus String that stays null until
     * set.
     */
    public static class CommentMaterialsBean implements Serializable{


        private String commentMaterialImg;

        public String getCommentMaterialImg() {
            return commentMaterialImg;
        }

        public void setCommentMaterialImg(String commentMaterialImg) {
            this.commentMaterialImg = commentMaterialImg;
        }
        private String materialPic;

        public String getMaterialPic() {
            return materialPic;
        }

        public void setMaterialPic(String materialPic) {
            this.materialPic = materialPic;
        }

        /**
         * Plain ints with no range check; any int is stored as given, and 0 is the default.
         */
        private int commentMaterialBtn;
        private int commentMaterialBtnVisibility;
        private String playStatus;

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

        /**
         * Same names as fields in MaterialBean, but they belong to this class only; nothing copies
         * values between the two.
         */
        private String materialType;
        private String materialId;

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

    /**
     * An entry in an entry's thumbsList. Its ids are ints and default to 0, and its lastUpdateTime
     * is a boxed Long that stays null until set.
     */
    public static class ThumbsBean implements Serializable{

        /**
         * An int, while ResultListEntity.msgId is a String, so comparing the two needs a
         * conversion in one direction.
         */
        private int msgId;

        /**
         * Starts false. The isHasSelf/setHasSelf pair exposes it to bean tools as hasSelf.
         */
        private boolean isHasSelf;

        public boolean isHasSelf() {
            return isHasSelf;
        }

        public void setHasSelf(boolean hasSelf) {
            isHasSelf = hasSelf;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        private int thumbsupId;

        public int getThumbsupId() {
            return thumbsupId;
        }

        public void setThumbsupId(int thumbsupId) {
            this.thumbsupId = thumbsupId;
        }

        /**
         * An int, while ResultListEntity.cuserId is a String, so the types differ when the two are
         * matched.
         */
        private int userId;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        private int activityId;

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        /**
         * A boxed Long: null until set, and auto-unboxing it while null throws
         * NullPointerException.
         */
        private Long lastUpdateTime;

        public Long getLastUpdateTime() {
            return lastUpdateTime;
        }

        public void setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }

        private String realName;

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        private String userImageId;

        public String getUserImageId() {
            return userImageId;
        }

        public void setUserImageId(String userImageId) {
            this.userImageId = userImageId;
        }

        /**
         * An int that reads 0 when never set, so an unset value and an explicit 0 are the same.
         */
        private int isDel;

        public int getIsDel() {
            return isDel;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }
    }
}
