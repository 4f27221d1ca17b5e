/*
 * Plain holder for one date group of local images or videos: the cover path, the group name, a
 * count and the list of paths.
 */
package com.cyterex.kindergartenParents.myres.localdata.bean;

import java.util.List;

/**
 * 按日期分组的一组本地图片或视频
 */
public class ImageBean {
    private String topImagePath;
    private String folderName;
    /**
     * Set separately from imagePath, and nothing here keeps the two in step, so callers have to
     * update both together.
     */
    private int imageCounts;
    private List<String> imagePath;

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public List<String> getImagePath() {
        return imagePath;
    }

    public void setImagePath(List<String> imagePath) {
        this.imagePath = imagePath;
    }
}
