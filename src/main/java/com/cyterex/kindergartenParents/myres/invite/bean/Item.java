/*
 * Serializable record for one sign-up or vote item. The create views edit its title and switch
 * state, and EntryView fills in its text.
 */
package com.cyterex.kindergartenParents.myres.invite.bean;

import java.io.Serializable;

public class Item implements Serializable {

    public boolean isSelect;

    public int itemType;
    public String itemTitle;//标题
    public long itemId;
    public String text;
    public int isDel;//是否删除  1－不删除，2－删除
    public int id;//-1是新添加的，0是旧的
    public int count;

    /**
     * A new item starts with an empty title and isDel 1, so its row first shows as kept.
     */
    public Item(long itemId, int id) {
        this.itemId = itemId;
        this.itemTitle = "";
        this.isDel = 1;
        this.id = id;
    }

    public Item() {
    }
}
