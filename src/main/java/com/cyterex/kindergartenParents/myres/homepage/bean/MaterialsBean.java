/*
 * Plain data holder for one media item: its identifiers, type, pixel size, creation time,
 * duration, collected flag and a mutable playing flag.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean;

public class MaterialsBean {
    public int height;

    public String materialId;

    public String materialName;

    public int materialType;

    public int width;

    public long createTime;

    public String duration;

    public int hasCollected;
    public String hasInterest;
    public boolean isPlaying = false;
}
