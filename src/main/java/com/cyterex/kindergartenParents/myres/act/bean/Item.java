package com.cyterex.kindergartenParents.myres.act.bean;

public class Item{

    /**
     * itemId
     * isDel : 1
     * itemTitle : 报名人
     * text:123123123
     * count:人数统计
     * id : 170
     * itemType : 1
     * isSelect:false
     */

    public long itemId;
    /**
     * Value 2 marks an item that EntryView and VoteView leave out when building rows.
     */
    public int isDel;
    public String itemTitle;
    public String text;
    public int count;
    public int id;
    public int itemType;
    public boolean isSelect;

}
