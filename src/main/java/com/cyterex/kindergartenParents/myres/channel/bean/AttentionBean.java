/*
 * Plain data holder for one related-person entry; AttentionAdapter reads its flag to pick the row
 * type, and its name, duty, image id and interest value to fill a person row.
 */
package com.cyterex.kindergartenParents.myres.channel.bean;

/**
 * 关注
 */

public class AttentionBean {

    /**
     * When false, the adapter shows the default placeholder row for this entry instead of a person
     * row.
     */
    private boolean isTrue;//为true时显示相关人条目

    private String duty;//职务
    /**
     * Compared against the string "1" by the adapter to choose between two icon drawables; any
     * other value, null included, picks the second one.
     */
    private String hasInterest;
    private String imageId;//图像id
    private String targetId;//相关人id或者相关产品id
    private String targetName;//产品或相关人名字

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }

    public String getHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(String hasInterest) {
        this.hasInterest = hasInterest;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }


}
