/*
 * Holds one poster template. Material id, name and type are fixed by the constructor and exposed
 * only through getters, while the theme id is the single mutable field and reads as null until
 * setThemeId is called.
 */
package com.cyterex.kindergartenParents.myres.musictemplate;

/**
 * 一个海报模板：type 1 为服务器模板（materialId 是图片素材 id），type 2 为"自定义"入口
 */
public class TemplateBean {
    private String materialId;
    private String postName;
    private int type;
    private String themeId;

    public TemplateBean(String materialId, String postName, int type) {
        this.materialId = materialId;
        this.postName = postName;
        this.type = type;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getPostName() {
        return postName;
    }

    public int getType() {
        return type;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
