/*
 * Holds the data for one row of the activity chooser, namely picture path, activity id, title,
 * type code, creation time, material id, state and author line. The list loader builds one bean
 * per server item and the adapter reads it.
 */
package com.cyterex.kindergartenParents.myres.choosepro;

public class SelectActBean {
    /**
     * Small-picture path; the list loader passes "" when the item has no material id or no path
     * was found.
     */
    private String pic;
    private String activityId;
    private String activityTitle;
    private String activityType;
    private String createTime;
    /**
     * The material id the picture path was looked up from.
     */
    private String materialId;
    private String state;
    /**
     * As built by the list loader, "作者：" followed by the teacher names joined with "/".
     */
    private String teacherStr;

    public String getTeacherStr() {
        return teacherStr;
    }

    public void setTeacherStr(String teacherStr) {
        this.teacherStr = teacherStr;
    }

    /**
     * The adapter calls equals on pic and activityTitle, so callers pass "" rather than null for
     * them.
     */
    public SelectActBean(String pic, String activityId, String activityTitle,
                         String activityType, String createTime, String materialId,
                         String state, String teacherStr) {
        super();
        this.pic = pic;
        this.activityId = activityId;
        this.activityTitle = activityTitle;
        this.activityType = activityType;
        this.createTime = createTime;
        this.materialId = materialId;
        this.state = state;
        this.teacherStr = teacherStr;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}
