/*
 * Data holder for one submitted block: a content type, a selected id and its list of Item entries.
 */
package com.cyterex.kindergartenParents.myres.act.bean;

import com.cyterex.kindergartenParents.myres.invite.bean.Item;

import java.util.List;

/**
 * 提交的一个投票或报名块
 */
public class DetailCommitBean {

    private String contentType;
    private String selectId;
    /**
     * Stays null until setItemList is called, so readers must check before iterating.
     */
    private List<Item> itemList;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }
}
