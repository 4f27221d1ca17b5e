/*
 * Holds one theme-page item's state as a Serializable value: counts, ids, content, the viewer's
 * claim state, and the list position to refresh. Apart from setIsHasClaim, every method is a plain
 * getter or setter; that one setter also rewrites the numeric claim flag.
 */
package com.cyterex.kindergartenParents.myres.theme.bean;

import java.io.Serializable;

/**
 * Every field is non-transient, so a serialized copy carries the whole state, including
 * update_position.
 */
public class ThemePagerBean implements Serializable {
	/**
	   * 更新对应item的位置
	   */
	  private  int update_position;
	  /**
	   * Numeric claim flag with two writers: setHasCollected and setIsHasClaim. Whichever of those
	   * setters runs last decides the stored value.
	   */
	  private int hasCollected;
	  private String userType;
	  private String content;
	  /**
	   * Claim state kept exactly as the caller gave it; its parsed int is stored separately in
	   * hasCollected.
	   */
	  private String isHasClaim;
	  private String thumbsNum;
	  private boolean isHasSelf;
	  private String commentNum;
	  private String activityId;
	  private String msgId;
	  private String subjectId;
	  private String detailId;
	  private String materialId;
	  private String fromAct;
	  private String url;
	/**
	 * update_position is an int field, so it reads 0 until set. Index 0 is also a valid first
	 * position, so 0 alone does not mean the field was left unset.
	 */
	public int getUpdate_position() {
		return update_position;
	}
	public void setUpdate_position(int update_position) {
		this.update_position = update_position;
	}
	public int getHasCollected() {
		return hasCollected;
	}
	public void setHasCollected(int hasCollected) {
		this.hasCollected = hasCollected;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIsHasClaim() {
		return isHasClaim;
	}
	public void setIsHasClaim(String isHasClaim) {
		this.isHasClaim = isHasClaim;
		// ThemePageActivity.setClaimVis reads the claim state through getHasCollected.
		this.hasCollected = com.cyterex.kindergartenParents.myres.common.Common.string2Int(isHasClaim, 0);
	}
	public String getThumbsNum() {
		return thumbsNum;
	}
	public void setThumbsNum(String thumbsNum) {
		this.thumbsNum = thumbsNum;
	}
	public boolean isHasSelf() {
		return isHasSelf;
	}
	public void setHasSelf(boolean isHasSelf) {
		this.isHasSelf = isHasSelf;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getDetailId() {
		return detailId;
	}
	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
	public String getMaterialId() {
		return materialId;
	}
	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}
	public String getFromAct() {
		return fromAct;
	}
	public void setFromAct(String fromAct) {
		this.fromAct = fromAct;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	  
}
