/*
 * Holds one editable content item of an activity. It stores the item's kind, text, media
 * addresses, sort value and author details, plus the settings of an optional choice list kept in
 * itemList. Each overloaded constructor fills only the fields one kind of item needs and leaves
 * the rest at Java defaults; setters supply everything else afterwards. Only getDetailContent and
 * getSelectTitle alter what they return, mapping null to an empty string; every other accessor
 * returns the stored field unchanged.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.bean;

import com.cyterex.kindergartenParents.myres.invite.bean.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 编辑资料Item
 */

public class ActEditBean {
    /**
     * Identifier of this detail entry. It stays null until the four- or five-argument constructor
     * or setDetailId supplies one.
     */
    private String detailId;
    private String activityId;
    private String contentType;
    private String imageUrl;
    private String detailContent;
    /**
     * Ordering value kept as text rather than a number, so numeric ordering needs parsing first.
     */
    private String sort;
    private String materialName;
    private String detailMaterialId;
    private boolean hasActedit = false;     //标记当前活动是否是选择抽取
    /**
     * Starts as an empty list, so getItemList returns non-null unless setItemList stores null.
     */
    private List<Item> itemList = new ArrayList<>();    //选择抽取数组
    private String type;        //活动类型
    private String teacherType;     //跟随老师样式
    private String parentPic;       //父母的头像
    private String parentName;      //父母的昵称
    /**
     * Read through isMe() and written through setMe(boolean).
     */
    private boolean isMe;            //是否为本人

    /**
     * 0标记为新建；1弹出键盘
     */
    public int otherType;
 /**-----------------------从服务器获取来的字段----------------------------------------------------*/
    private ActEditBean actEditBean;
    private String authorHeadImage;
    private String state;
    /**
     * hasBtn, isCreateTemplate and isShowAdd have no accessors and are read and written directly;
     * they stay 0 or false until assigned.
     */
    public int hasBtn;
    public boolean isCreateTemplate;
    public int isShowAdd;

    private String targetId;
    private String thirdPartyIn;
    private String voiceUrl;
    private String videoUrl;
    private String videoPic;
    /**
     * Media height and width, both 0 until their setters run.
     */
    private int height;
    private int width;
    private String authorId;
    private String musicAlbumUrl;
    /**
     * 0：示例	  1：正式
     */
    private String activityType;
    /**
     * 备注信息
     */
    private String subContent;
    private String detailMaterialUrl;
    /**
     * 抽取标题
     */
    private String selectTitle; //抽取列表标题
    /**
     * 0：默认 1：实时选择（用户发起 执行）2：预先选择（老师发出 等待）
     */
    private String selectId; //选取类型
    /**
     * 是否被选择
     */
    private int isChosen;
    /**
     * 被选择数量
     */
    private int userCount; //被选择人数
    /**
     * 选择类型0 一次性选择1可重复选择
     */
    private int isMulti;
    /**
     * 是否公开
     */
    private int isOpen;

    /**
     * Leaves every field at its default: strings null, numbers 0, hasActedit false and itemList
     * empty.
     */
    public ActEditBean() {
    }

    /**
     * Sets contentType to an empty string instead of null, so string methods called on
     * getContentType() for items built this way do not meet null.
     */
    public ActEditBean(int otherType) {
        this.otherType = otherType;
        this.contentType = "";
    }

    /**
     * 图片、视频类型
     */
    public ActEditBean(String contentType, String imageUrl) {
        // Picture and video items. detailId, sort and detailContent stay null, although
        // getDetailContent still returns an empty string.
        this.contentType = contentType;
        this.imageUrl = imageUrl;
    }

    /**
     * 活动类型
     */
    public ActEditBean(String contentType, String imageUrl, String activityId) {
        // Same as the two-argument form, plus the id of the owning activity.
        this.contentType = contentType;
        this.imageUrl = imageUrl;
        this.activityId = activityId;
    }

    /**
     * 标题/文本/老师出色
     */
    public ActEditBean(String contentType, String detailContent, String detailId, String sort) {
        // Text-style items. No image address or material id is set here.
        this.contentType = contentType;
        this.detailContent = detailContent;
        this.detailId = detailId;
        this.sort = sort;
    }

    /**
     * 声音/引导文/大事件
     */
    public ActEditBean(String contentType, String detailContent, String detailId, String sort, String detailMaterialId) {
        // Extends the four-argument form with detailMaterialId, the id of the attached material.
        this.contentType = contentType;
        this.detailContent = detailContent;
        this.detailId = detailId;
        this.sort = sort;
        this.detailMaterialId = detailMaterialId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    /**
     * isChosen, userCount, isMulti and isOpen are ints that read 0 until their setters run.
     */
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

    public int getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this bean.
     */
    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Never returns null. A missing text comes back as an empty string while the field itself
     * stays null.
     */
    public String getDetailContent() {
        return detailContent == null ? "" : detailContent;
    }

    public void setDetailContent(String detailContent) {
        this.detailContent = detailContent;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getDetailMaterialId() {
        return detailMaterialId;
    }

    public void setDetailMaterialId(String detailMaterialId) {
        this.detailMaterialId = detailMaterialId;
    }

    /**
     * The kind is kept as a String, separate from contentType.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isHasActedit() {
        return hasActedit;
    }

    public void setHasActedit(boolean hasActedit) {
        this.hasActedit = hasActedit;
    }

    public String getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(String teacherType) {
        this.teacherType = teacherType;
    }

    public String getParentPic() {
        return parentPic;
    }

    public void setParentPic(String parentPic) {
        this.parentPic = parentPic;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isMe() {
        return isMe;
    }

    public void setMe(boolean me) {
        isMe = me;
    }

    /**
     * Another ActEditBean nested inside this one. It is null unless setActEditBean stores one,
     * since no constructor fills it.
     */
    public ActEditBean getActEditBean() {
        return actEditBean;
    }

    public void setActEditBean(ActEditBean actEditBean) {
        this.actEditBean = actEditBean;
    }

    public String getAuthorHeadImage() {
        return authorHeadImage;
    }

    public void setAuthorHeadImage(String authorHeadImage) {
        this.authorHeadImage = authorHeadImage;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getThirdPartyIn() {
        return thirdPartyIn;
    }

    public void setThirdPartyIn(String thirdPartyIn) {
        this.thirdPartyIn = thirdPartyIn;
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

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getMusicAlbumUrl() {
        return musicAlbumUrl;
    }

    public void setMusicAlbumUrl(String musicAlbumUrl) {
        this.musicAlbumUrl = musicAlbumUrl;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getDetailMaterialUrl() {
        return detailMaterialUrl;
    }

    public void setDetailMaterialUrl(String detailMaterialUrl) {
        this.detailMaterialUrl = detailMaterialUrl;
    }

    /**
     * Like getDetailContent, maps a null title to an empty string without changing the field.
     */
    public String getSelectTitle() {
        return selectTitle == null ? "" : selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    public int getIsOpen() {
        return isOpen;
    }

    /**
     * Takes the new value under the parameter name open and stores it in isOpen.
     */
    public void setIsOpen(int open) {
        isOpen = open;
    }
}
