/*
 * Holds the data of one activity detail: identifiers, title and type, album and music settings,
 * colours and pictures, counters, read statistics, like and author flags, and nested teacher
 * entries. Every member is a plain field with a getter and setter, and getTeacherName is the only
 * accessor with logic. The end row of the detail list reads the title, type, ids, user type and
 * the like and author flags, and writes the like flag back after loading likers.
 */
package com.cyterex.kindergartenParents.myres.act.bean;

import java.util.List;

/**
 * Mutable and unsynchronized: the end view holder keeps the caller's instance and its network
 * callbacks write to it, so the next bind sees their changes.
 */
public class DetailBean {

    /**
     * Sent with msgId and subjectId as parameters of both the like request and the liker-list
     * request.
     */
    private String activityId;
    private String activityTitle;
    /**
     * Kept as a string; the end row compares it with "6" to decide whether like toasts appear, and
     * a null value makes that comparison throw.
     */
    private String activityType;
    /**
     * The album, music and other int fields are 0 until set, and no setter here checks or converts
     * what it receives.
     */
    private int albumMultiPlay;
    private String albumMusicName;
    private int albumShape;
    private int allowShare;
    private String backpicName;
    private String backColor;
    private String detailColor;
    private String materialId;
    private String musicAlbumMusic;
    private String musicAlbumPost;
    private int musicAlbumTheme;
    private String musicAlbumUrl;
    private int parseId;
    private int privacy;
    private int schoolId;
    private String schoolName;
    private int state;
    private String subjectId;
    private String subjectTitle;
    private String summary;
    private int thirdPartyIn;

    /**
     * The setter stores the caller's list and the getter returns that same reference, so changes
     * through either are shared; it is null until set.
     */
    private List<TeachersEntity> teachers;

    private String authColor;//作者字体颜色
    private String backpic ;
    private String backpicId;
    private String bottomPic;
    private String titleColor;//活动标题字体颜色

    /**
     * The end row's like flow does not change this count; it updates only the like flag.
     */
    private int dzCount;//点赞数
    /**
     * Because the field takes the is prefix, its accessors are isZanflag and setZanflag. It is
     * false until set, and the end row sets it true once the current user's id appears among the
     * loaded likers.
     */
    private boolean isZanflag;//是否已经点过赞

    private int isInterest;//是否喜欢

    private int hasCollected;
    private int isMusicAlbum;

    /**
     * Names the message that the like and liker-list requests refer to, next to activityId and
     * subjectId.
     */
    private String msgId;

    /**
     * These counters are 0 until set, and their getters return the stored value with no fallback.
     */
    private int llCount;
    private int plCount;
    private int sxCount;

    private String fromAct;//从哪个页面跳转来的
    
    /**
     * Chooses what the end row shows: true shows the author content and round background, false
     * shows the like prompt.
     */
    private boolean hasAuthor ;

    /**
     * Each read statistic is kept as both a count and a separate text, and no setter derives one
     * from the other.
     */
    private int noReadCount;
    private String noReadText;
    private int readCount;//已经阅读总人数
    private String readText;

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public String getNoReadText() {
        return noReadText;
    }

    public void setNoReadText(String noReadText) {
        this.noReadText = noReadText;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getReadText() {
        return readText;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public String getBackpicName() {
        return backpicName;
    }

    public void setBackpicName(String backpicName) {
        this.backpicName = backpicName;
    }

    
    public String getAuthColor() {
        return authColor;
    }

    public void setAuthColor(String authColor) {
        this.authColor = authColor;
    }

    public String getBackColor() {
        return backColor;
    }

    public void setBackColor(String backColor) {
        this.backColor = backColor;
    }

    public String getDetailColor() {
        return detailColor;
    }

    public void setDetailColor(String detailColor) {
        this.detailColor = detailColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBottomPic() {
        return bottomPic;
    }

    public void setBottomPic(String bottomPic) {
        this.bottomPic = bottomPic;
    }

    /**
     * Declared after accessors that come earlier in the class; in Java, field order has no effect
     * on access from methods.
     */
    private String teacherName;

    /**
     * Compared as the string "1"; null or any other value gets the author wording in the end row.
     */
    private String userType;//用户类型，1表示老师

    /**
     * The end row does not write this; it stores its joined liker names on each DetailZanBean
     * instead.
     */
    private String zanText;//点赞人文本内容

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getZanText() {
        return zanText;
    }

    public void setZanText(String zanText) {
        this.zanText = zanText;
    }

    public boolean isHasAuthor() {
        return hasAuthor;
    }

    public void setHasAuthor(boolean hasAuthor) {
        this.hasAuthor = hasAuthor;
    }

    public int getIsInterest() {
        return isInterest;
    }

    public void setIsInterest(int isInterest) {
        this.isInterest = isInterest;
    }

    public int getHasCollected() {
        return hasCollected;
    }

    public void setHasCollected(int hasCollected) {
        this.hasCollected = hasCollected;
    }

    public int getIsMusicAlbum() {
        return isMusicAlbum;
    }

    public void setIsMusicAlbum(int isMusicAlbum) {
        this.isMusicAlbum = isMusicAlbum;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isZanflag() {
        return isZanflag;
    }

    public void setZanflag(boolean zanflag) {
        isZanflag = zanflag;
    }

    public String getFromAct() {
        return fromAct;
    }

    public void setFromAct(String fromAct) {
        this.fromAct = fromAct;
    }

    public String getTeacherName() {
        // Null becomes "", so callers can append or compare without a null check; an empty string
        // that was set is returned as is.
        if(null == teacherName){
            return "";
        }
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Like the other setters, this is a plain assignment, so null is stored as given and read back
     * unchanged.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAlbumMultiPlay(int albumMultiPlay) {
        this.albumMultiPlay = albumMultiPlay;
    }

    public void setAlbumMusicName(String albumMusicName) {
        this.albumMusicName = albumMusicName;
    }

    public void setAlbumShape(int albumShape) {
        this.albumShape = albumShape;
    }

    public void setAllowShare(int allowShare) {
        this.allowShare = allowShare;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setMusicAlbumMusic(String musicAlbumMusic) {
        this.musicAlbumMusic = musicAlbumMusic;
    }

    public void setMusicAlbumPost(String musicAlbumPost) {
        this.musicAlbumPost = musicAlbumPost;
    }

    public void setMusicAlbumTheme(int musicAlbumTheme) {
        this.musicAlbumTheme = musicAlbumTheme;
    }

    public void setMusicAlbumUrl(String musicAlbumUrl) {
        this.musicAlbumUrl = musicAlbumUrl;
    }

    public void setParseId(int parseId) {
        this.parseId = parseId;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setThirdPartyIn(int thirdPartyIn) {
        this.thirdPartyIn = thirdPartyIn;
    }

    public void setTeachers(List<TeachersEntity> teachers) {
        this.teachers = teachers;
    }

    public int getDzCount() {
        return dzCount;
    }

    public void setDzCount(int dzCount) {
        this.dzCount = dzCount;
    }

    public int getLlCount() {
        return llCount;
    }

    public void setLlCount(int llCount) {
        this.llCount = llCount;
    }

    public int getPlCount() {
        return plCount;
    }

    public void setPlCount(int plCount) {
        this.plCount = plCount;
    }

    public int getSxCount() {
        return sxCount;
    }

    public void setSxCount(int sxCount) {
        this.sxCount = sxCount;
    }

	public String getBackpic() {
        return backpic;
    }

    public void setBackpic(String backpic) {
        this.backpic = backpic;
    }

    public String getBackpicId() {
        return backpicId;
    }

    public void setBackpicId(String backpicId) {
        this.backpicId = backpicId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public String getActivityType() {
        return activityType;
    }

    public int getAlbumMultiPlay() {
        return albumMultiPlay;
    }

    public String getAlbumMusicName() {
        return albumMusicName;
    }

    public int getAlbumShape() {
        return albumShape;
    }

    public int getAllowShare() {
        return allowShare;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMusicAlbumMusic() {
        return musicAlbumMusic;
    }

    public String getMusicAlbumPost() {
        return musicAlbumPost;
    }

    public int getMusicAlbumTheme() {
        return musicAlbumTheme;
    }

    public String getMusicAlbumUrl() {
        return musicAlbumUrl;
    }

    public int getParseId() {
        return parseId;
    }

    public int getPrivacy() {
        return privacy;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getState() {
        return state;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public String getSummary() {
        return summary;
    }

    public int getThirdPartyIn() {
        return thirdPartyIn;
    }

    public List<TeachersEntity> getTeachers() {
        return teachers;
    }

    /**
     * One entry of the teachers list. Its teacherName is separate from the outer class's field of
     * the same name, and its userType is an int where the outer one is a String.
     */
    public static class TeachersEntity {

        private String duty;
        private int hasInterest;
        private int teacherId;
        private String teacherName;
        /**
         * An int here, so code that checks the outer String userType against "1" cannot apply the
         * same check to this field unchanged.
         */
        private int userType;

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public void setHasInterest(int hasInterest) {
            this.hasInterest = hasInterest;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }

        public String getDuty() {
            return duty;
        }

        public int getHasInterest() {
            return hasInterest;
        }

        public int getTeacherId() {
            return teacherId;
        }

        /**
         * Returns null when unset, unlike the outer getTeacherName, which maps null to "".
         */
        public String getTeacherName() {
            return teacherName;
        }

        public int getUserType() {
            return userType;
        }
    }
}
