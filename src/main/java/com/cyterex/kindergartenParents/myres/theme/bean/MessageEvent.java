/*
 * Holds the data for one event as a mutable object. Each constructor fills a different subset of
 * fields and leaves the rest at Java defaults (0, null or false), and setters can add ids
 * afterwards. The fields type, msg and commentId can only be set through a constructor, because
 * they have getters but no setters. A reader must know which constructor built an instance to know
 * which getters return real values.
 */
package com.cyterex.kindergartenParents.myres.theme.bean;

import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;

public class MessageEvent {

    /**
     * Public and without an accessor; nothing in this class assigns it, so it stays 0 unless a
     * caller writes it directly.
     */
    public int focusChange;
    private int type;
    private String message;
    private String commentId;
    public String toRealName;
    public String toUserId;
    /**
     * Kept separate from message: the (type, msg, commentId) constructor stores its text here and
     * leaves message null.
     */
    private String msg;
    /**
     * Set only by the (type, message, update_pos) constructor or its setter; otherwise it stays 0,
     * which cannot be told apart from an explicit position 0.
     */
    private int update_pos;
    private String materialId;
    private String msgId;
    private boolean guide;
    private SchoolInfoBean bean;
    private int schoolId;
    private String activityId;
    private String detailId;
    private String concernId;
    private String channelId;
    private String thumbsId;
    private String growCoverId;

    public String getGrowCoverId() {
        return growCoverId;
    }

    public void setGrowCoverId(String growCoverId) {
        this.growCoverId = growCoverId;
    }

    /**
     * Leaves type at 0, so this event looks the same as one built with type 0.
     */
    public MessageEvent(String message, String detailId){
        this.message = message;
        this.detailId = detailId;
    }

    public int getUpdate_pos() {
        return update_pos;
    }

    public void setUpdate_pos(int update_pos) {
        this.update_pos = update_pos;
    }

    /**
     * Returns the field named bean; null unless the setter was called, since no constructor fills
     * it.
     */
    public SchoolInfoBean getSchoolInfoBean() {
        return bean;
    }

    public void setSchoolInfoBean(SchoolInfoBean bean) {
        this.bean = bean;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setConcernId(String concernId) {
        this.concernId = concernId;
    }

    public String getConcernId() {
        return concernId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public MessageEvent( String message){
        this.message = message;
    }
    public MessageEvent( int type, String message){
        this.type = type;
        this.message = message;
    }
    /**
     * Example: new MessageEvent(2, "hi", "c1") gives getMsg() "hi", getCommentId() "c1" and
     * getMessage() null.
     */
    public MessageEvent( int type, String msg,String commentId){
        this.type=type;
        this.msg=msg;
        this.commentId=commentId;
    }
    /**
     * Fills message and msg at once, so both getMessage() and getMsg() return values for this
     * form.
     */
    public MessageEvent( int type, String message, String msg,String commentId){
        this.type=type;
        this.message=message;
        this.msg=msg;
        this.commentId=commentId;
    }
    /**
     * The argument order differs from the field order: commentId comes third and msg comes last,
     * so swapped strings still compile but end up in the wrong fields.
     */
    public MessageEvent( int type, String message,String commentId,String toRealName,String toUserId, String msg){
        this.type=type;
        this.message=message;
        this.commentId=commentId;
        this.toRealName=toRealName;
        this.toUserId=toUserId;
        this.msg=msg;
    }
    public MessageEvent( int type, String message,int update_pos){
        this.type = type;
        this.message = message;
        this.update_pos = update_pos;
    }


    public String getToRealName() {
        return toRealName;
    }

    public void setToRealName(String toRealName) {
        this.toRealName = toRealName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public String getMessage(){
        return message;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }

    public boolean getGuide() {
        return guide;
    }

    /**
     * Stores the argument in schoolId; the value stays 0 until this is called, because no
     * constructor takes a school id.
     */
    public void setSchoolId(int mSchoolId) {
        this.schoolId = mSchoolId;
    }

    public int getSchoolId() {
        return schoolId;
    }
}
