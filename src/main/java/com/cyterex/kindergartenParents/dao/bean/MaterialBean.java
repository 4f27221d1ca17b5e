/*
 * Plain data record for one attached material; MessageBean counts and filters these by
 * materialType.
 */
package com.cyterex.kindergartenParents.dao.bean;

public class MaterialBean {

    public String materialId;
    public int materialType;
    public int width;
    public int height;
    public long duration;
    public String materialName;
    public int hasCollected;
    /**
     * 是否正在播放
     */
    public boolean isPlaying;
}
