/*
 * Holds one message record, with its attached media and comments, as plain mutable data.
 * MessageBean carries scalar fields plus lists of MaterialBean and CommentBean, and each
 * CommentBean carries its own list of CommentMaterialsBean. No method computes anything: each
 * getter returns its field as stored, and each setter overwrites exactly one field, so no field is
 * derived from another or kept in step with it. Lists are handed in and returned by reference, so
 * a caller that edits a returned list edits the bean's own data. No call order is required, and
 * unset fields keep Java defaults (null, 0, false).
 */
package com.cyterex.kindergartenParents.myres.picturealbum.bean;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every reference field
 * null, every int and long 0, and isSelected false. Neither equals nor hashCode is overridden, so
 * two instances with the same msgId are still distinct. List.contains, List.remove(Object) and map
 * lookups match only the very same object, not an equal-looking copy.
 */
public class MessageBean {
    /**
     * createTime and lastUpdateTime are plain longs with no link to datetime, day or time declared
     * further down. Setting one never updates the others, so code that shows more than one of them
     * must set each itself. No range check is made, so negative values are stored as given.
     */
    private long createTime;
    private long lastUpdateTime;
    private String schoolName;
    private String crealName;
    private String cuserId;
    private String cuserNick;
    private String cuserImageId;
    private String cuserDuty;
    private String content;
    /**
     * The three activityPic fields are separate strings rather than a list. Each can be null on
     * its own, so code reading them must null-check each one; setting the second does not imply
     * the first is set.
     */
    private String activityPic1;
    private String activityPic2;
    private String activityPic3;
    private String urlStr;
    private String msgContentText;
    private String headPic;
    private String state;
    /**
     * These three counters are Strings, while sxCount further down is an int. Any arithmetic on
     * them needs parsing, and Integer.parseInt throws NumberFormatException on null or non-numeric
     * text. For example, parseInt("3") + 1 gives 4, but parseInt(null) throws.
     */
    private String dzCount;
    private String plCount;
    private String activityId;
    private String activityType;
    private String allowShare;
    private String activityTitle;
    private String userType;
    private String isDel;
    /**
     * schoolId and classId are ints that default to 0, so a value of 0 cannot be told apart from a
     * value that was never set.
     */
    private int schoolId;
    private String deleteVis;
    private String datetime;
    private int classId;
    private String privacy;
    private String typeVis;
    private String msgContent;
    private String msgType;
    private String module;
    private String msgId;
    private String isMusicAlbum;
    private String musicAlbumPost;
    private String musicAlbumUrl;
    private String subjectId;
    private String subjectTitle;
    private String subjectPic;
    private String materialId;
    private String editUrl;
    private String hasInterest;
    private String hasCollected;
    private String llCount;
    private String thumbsUpFlag;
    private int sxCount;
    private int musicAlbumTheme;
    private String isOneActivity;
    /**
     * Every list field starts null, and no getter substitutes an empty list, so callers must
     * null-check before iterating. Five of these fields share the element type MaterialBean. The
     * same list or element can therefore be stored in more than one of them, and an edit made
     * through one shows in the others.
     */
    private List<MaterialBean> webMaterialList;
    private List<MaterialBean> materials;
    /**
     * MessageBean.CommentBean is the same nested type as CommentBean declared below; the qualified
     * name changes nothing.
     */
    private List<MessageBean.CommentBean> commentList;
    private List<MaterialBean> messageImgList;
    private List<MaterialBean> messageAudioList;
    private List<MaterialBean> messageVideoList;
    private String zaned;
    private String zanNames;
    private List<String> teachers;
    private String musicId;
    private String messageMusicPic;
    /**
     * Both dimensions default to 0 until set. An int ratio taken from them while unset, for
     * example 300 / messagePicWidth with width 0, throws ArithmeticException, and in float
     * arithmetic gives Infinity instead.
     */
    private int messagePicWidth;
    private int messagePicHeight;
    private String messagePic;
    /**
     * The field is named isSelected, but its accessors are isSelected() and setSelected(). Under
     * JavaBeans naming, that makes the property "selected", while anything reading fields directly
     * sees "isSelected".
     */
    private boolean isSelected;
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only this setter changes the flag, and nothing in the class resets it. If an instance is
     * reused, the flag carries over until it is set again.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * day and time are independent strings placed among the methods. They are filled only through
     * their own setters and are never computed from createTime or datetime.
     */
    private String day;
    private String time;
    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing through the result changes
     * this bean. The result is null until setTeachers has been called with a list.
     */
    public List<String> getTeachers() {
        return teachers;
    }

    /**
     * Stores the caller's reference as given and accepts null. Later changes the caller makes to
     * that same list show through getTeachers.
     */
    public void setTeachers(List<String> teachers) {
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
    /**
     * urlStr also exists in MaterialBean under the same name. The two are unrelated fields, and
     * setting one never touches the other.
     */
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
    /**
     * deleteVis and typeVis are Strings, not ints or booleans, so any conversion to a display
     * value is left entirely to callers.
     */
    public String getDeleteVis() {
        return deleteVis;
    }

    public void setDeleteVis(String deleteVis) {
        this.deleteVis = deleteVis;
    }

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
     * Returns null until setWebMaterialList stores a list, and otherwise returns the stored list
     * by reference.
     */
    public List<MaterialBean> getWebMaterialList() {
        return webMaterialList;
    }

    public void setWebMaterialList(List<MaterialBean> webMaterialList) {
        this.webMaterialList = webMaterialList;
    }

    /**
     * Returns 0 while unset; see the note on the dimension fields about dividing by this value.
     */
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
    /**
     * The image, audio and video lists are three separate references. Nothing here keeps them
     * consistent with materials or webMaterialList, so each must be filled on its own.
     */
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
     * Accepts any long with no validation. The value does not propagate to datetime, day or time.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Flag-like fields such as isMusicAlbum, isDel, isOneActivity, hasInterest, hasCollected and
     * allowShare are Strings, so tests must use equals against an agreed value; == compares
     * references, and an unset field is null. Because the getter is getIsMusicAlbum, the bean
     * property name keeps the "is" prefix, unlike isSelected above.
     */
    public void setIsMusicAlbum(String isMusicAlbum) {
        this.isMusicAlbum = isMusicAlbum;
    }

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

    public void setHasCollected(String hasCollected) {
        this.hasCollected = hasCollected;
    }

    /**
     * sxCount is an int, unlike the String counters, so it defaults to 0 and needs no parsing.
     */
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

    public void setHasInterest(String hasInterest) {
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

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setCuserDuty(String cuserDuty) {
        this.cuserDuty = cuserDuty;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    /**
     * Stores the list by reference without copying or null-checking. The same list object can be
     * passed to several setters and will then be shared.
     */
    public void setMaterials(List<MaterialBean> materials) {
        this.materials = materials;
    }

    /**
     * Stores the caller's list by reference. The comments inside it are not checked against this
     * message's msgId or activityId.
     */
    public void setCommentList(List<MessageBean.CommentBean> commentList) {
        this.commentList = commentList;
    }

    /**
     * Returns 0 when createTime was never set, which is indistinguishable from an explicit 0.
     */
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

    public String getHasCollected() {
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

    public String getHasInterest() {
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

    public int getSchoolId() {
        return schoolId;
    }

    public String getActivityType() {
        return activityType;
    }

    /**
     * Returns the stored list itself, so sorting or filtering the result in place reorders or
     * changes this bean's data.
     */
    public List<MaterialBean> getMaterials() {
        return materials;
    }

    public List<MessageBean.CommentBean> getCommentList() {
        return commentList;
    }

    /**
     * As a static nested class, it can be created with new MessageBean.MaterialBean() without any
     * MessageBean, and it holds no reference back to one. One instance can sit in the lists of
     * several messages at once. Like the outer class, it relies on identity equality.
     */
    public static class MaterialBean {
        private String materialId;
        private String materialType;
        private String materialPic;
        /**
         * picWidth and picHeight default to 0 until set, so the same zero-division caution as for
         * messagePicWidth applies here.
         */
        private int picWidth;
        private int picHeight;
        private String materialName;
        private String url;
        private String videoMaterialPic;
        private String videoMaterialJo;
        private String urlStr;
        private String webTitle;
        private String webStr;
        /**
         * This hasCollected is separate from MessageBean.hasCollected; changing a material's value
         * leaves the message's value as it was.
         */
        private String hasCollected;
        /**
         * The field is named isMaterialSelected with accessors isMaterialSelected() and
         * setMaterialSelected(), so the JavaBeans property name is "materialSelected". It starts
         * false and is changed only by its setter.
         */
        private boolean isMaterialSelected;
        public boolean isMaterialSelected() {
            return isMaterialSelected;
        }

        public void setMaterialSelected(boolean materialSelected) {
            isMaterialSelected = materialSelected;
        }

        public String getHasCollected() {
            return hasCollected;
        }

        public void setHasCollected(String hasCollected) {
            this.hasCollected = hasCollected;
        }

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

        /**
         * Reads this material's own urlStr, not the enclosing message's field of the same name.
         */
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
     * A static nested class with no reference to any MessageBean. Its msgId, activityId and
     * subjectId are plain stored values, and nothing checks that they match the message whose
     * commentList holds the comment.
     */
    public static class CommentBean {
        private String commentId;
        private String fromUserId;
        private String fromRealName;
        /**
         * commentTime is a long that defaults to 0; no ordering of comments by this value is done
         * here.
         */
        private long commentTime;
        private String commentContent;
        private String fromUserNick;
        private String toUserId;
        private String toRealName;
        private String toUserNick;
        private String fromUserImageId;
        /**
         * schoolName repeats a field name from MessageBean, but the two are independent, and
         * setting one never fills the other.
         */
        private String schoolName;
        private String subjectId;
        private String commentType;
        private String commentfromRealName;
        private String type;
        private String commentboxType;
        private String commenttoRealName;
        private String itemVis;
        private String msgId;
        private String activityId;
        /**
         * The underscore name gives accessors getComment_materials and setComment_materials, so
         * the bean property name keeps the underscore. The list starts null.
         */
        private List<CommentMaterialsBean> comment_materials;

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
         * Stores the list by reference, so later edits by the caller appear in this comment, and
         * null is accepted.
         */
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

        /**
         * Returns the stored list itself or null. Callers iterating it should null-check first.
         */
        public List<CommentMaterialsBean> getComment_materials() {
            return comment_materials;
        }

        /**
         * Nested static inside a static nested class, so it is created as new
         * MessageBean.CommentBean.CommentMaterialsBean() without any enclosing comment or message.
         * An instance does not know which comment lists it.
         */
        public static class CommentMaterialsBean {
            private String commentMaterialImg;
            /**
             * Both int fields default to 0, so an item that was never configured reports 0 for
             * each. Callers cannot tell that apart from an explicit 0.
             */
            private int commentMaterialBtn;
            private int commentMaterialBtnVisibility;
            private String materialId;
            private String materialType;
            private String materialPic;
            /**
             * playStatus is a String that nothing in this class changes. Any change of state is
             * made by callers through setPlayStatus, and the value stays null until then.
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

            /**
             * Overwrites the status with whatever is passed, including null, without checking the
             * previous value.
             */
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
}
