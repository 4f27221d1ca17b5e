/*
 * Holds one entry of the activity detail list as plain fields, each with a getter and a setter
 * that only store or return the value. Author data, media addresses (image, voice, video, music
 * album), option fields (chosen, multi-select, user count) and layout numbers sit side by side in
 * one object. No method checks that the fields agree with each other. Fields that are never set
 * keep Java defaults: 0 for ints, null for Strings, false for the layout flag, and an empty list
 * for itemList.
 */
package com.cyterex.kindergartenParents.myres.act.bean;

import com.cyterex.kindergartenParents.myres.invite.bean.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情列表的bean
 */
public class DetailItemBean {

    /**
     * Only some fields are declared up here; authorId, the media addresses and the author and
     * layout fields are declared between accessors further down, which Java allows because
     * declaration order does not affect access.
     */
    private String parentName;
    private String parentPic;
    /**
     * detailId and targetId are ints, while selectId and detailMaterialId are Strings, so ids
     * cannot be compared across these fields without converting one side.
     */
    private int detailId;
    private int targetId;
    private int uploadStatus;

    /**
     * Stored as an int, not a boolean, like isMulti and hasCollected; a new bean holds 0 until the
     * setter is called.
     */
    private int isChosen;  // 选项是否被选中
    private int isMulti; // 是否多选
    private int userCount;
    private String selectTitle;
    private String selectId;
    private String subContent;
    private String teacherType;
    private String contentType; // 文章类型

    public int getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }

    public int getIsChosen() {
        return isChosen;
    }

    public void setIsChosen(int isChosen) {
        this.isChosen = isChosen;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getSelectTitle() {
        return selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    /**
     * Starts as an empty ArrayList, so getItemList on a fresh bean returns a usable list instead
     * of null; setItemList(null) removes that guarantee.
     */
    private List<Item> itemList = new ArrayList<>();

    /**
     * Returns the bean's own list, not a copy, so items a caller adds or removes change this bean.
     */
    public List<Item> getItemList() {
        return itemList;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show up here as
     * well.
     */
    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    /**
     * Has no initializer, unlike itemList, so getResultList returns null until setResultList is
     * called.
     */
    private List<EnrollItemBean> resultList;

    public List<EnrollItemBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<EnrollItemBean> resultList) {
        this.resultList = resultList;
    }

    public String getDetailColor() {
        return detailColor;
    }

    public void setDetailColor(String detailColor) {
        this.detailColor = detailColor;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    private String authorId;

    public String getMusicAlbumUrl() {
        return musicAlbumUrl;
    }

    public void setMusicAlbumUrl(String musicAlbumUrl) {
        this.musicAlbumUrl = musicAlbumUrl;
    }

    /**
     * The getter is named isDefaultLayout and the setter setDefaultLayout, so tools that pair
     * accessors by JavaBeans naming see a property called defaultLayout; the field defaults to
     * false.
     */
    public boolean isDefaultLayout() {
        return isDefaultLayout;
    }

    public void setDefaultLayout(boolean defaultLayout) {
        isDefaultLayout = defaultLayout;
    }

    private String musicAlbumUrl; // 音频专辑
    private boolean isDefaultLayout; // 是否默认布局

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    /**
     * All four media addresses are null until set, and their getters return null rather than an
     * empty string.
     */
    private String imageUrl;  // 图片地址
    private String voiceUrl; // 录音地址
    private String videoUrl; // 视频地址
    private String videoPic;  // 视频封面

    private String activityType;

    private String authorDuty; // 老师身份
    private String authorHeadImage; // 作者头像

    private String authorName; // 作者名字
    private int authorUserType;

    private String detailColor;

    private String detailContent;
    private int duration;
    private String detailMaterialId;
    private String materialName;
    private int hasCollected;  // 是否收藏过
    /**
     * height and width default to 0 and accept any int, including negatives, since their setters
     * do no checking.
     */
    private int height;

    private int sort;
    private int state;
    private int type;
    private int width;

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAuthorDuty(String authorDuty) {
        this.authorDuty = authorDuty;
    }

    public void setAuthorHeadImage(String authorHeadImage) {
        this.authorHeadImage = authorHeadImage;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentPic() {
        return parentPic;
    }

    public void setParentPic(String parentPic) {
        this.parentPic = parentPic;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorUserType(int authorUserType) {
        this.authorUserType = authorUserType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    /**
     * Like every setter in this bean, it stores the argument as given: no range check for ints and
     * no null check for Strings.
     */
    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public void setDetailMaterialId(String detailMaterialId) {
        this.detailMaterialId = detailMaterialId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHasCollected(int hasCollected) {
        this.hasCollected = hasCollected;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getAuthorDuty() {
        return authorDuty;
    }

    public String getAuthorHeadImage() {
        return authorHeadImage;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getAuthorUserType() {
        return authorUserType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public int getDetailId() {
        return detailId;
    }

    public String getDetailMaterialId() {
        return detailMaterialId;
    }

    public int getDuration() {
        return duration;
    }

    public int getHasCollected() {
        return hasCollected;
    }

    public int getHeight() {
        return height;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getSort() {
        return sort;
    }

    public int getState() {
        return state;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public int getWidth() {
        return width;
    }
}
