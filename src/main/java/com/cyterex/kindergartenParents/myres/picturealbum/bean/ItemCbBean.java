/*
 * Holds one item's checkbox selected state, read and written through its two accessors.
 */
package com.cyterex.kindergartenParents.myres.picturealbum.bean;

/**
 * 用来保存当前这个item_select的状态
 */
public class ItemCbBean {
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
