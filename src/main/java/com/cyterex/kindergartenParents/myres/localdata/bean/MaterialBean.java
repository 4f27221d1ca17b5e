/*
 * Serializable holder for a picked material, so it can travel in an Intent or Bundle. Its width
 * and height are int pixels, unlike AlbumBean, which keeps sizes as strings.
 */
package com.cyterex.kindergartenParents.myres.localdata.bean;

import java.io.Serializable;

/**
 * 选中的素材：materialName 存素材 id，随宽高一起提交
 */
public class MaterialBean implements Serializable {
    private String materialName;
    private String materialId;
    private int width;
    private int height;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
