/*
 * Pairs a tag's display name with its numeric id. Both are set once in the constructor and read
 * only through getters.
 */
package com.cyterex.kindergartenParents.myres.musicshape;

/**
 * 一个标签（模板分类或相框形状）：名称与 id
 */
public class TemplateTagBean {
    private String tagName;
    private int tagId;

    public TemplateTagBean(String tagName, int tagId) {
        this.tagName = tagName;
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public int getTagId() {
        return tagId;
    }
}
