/*
 * Plain holder for one emoji entry: detail, name and material ID.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.bean;

public class EmojisBean {
    public String emojiDetail;
    public String emojiName;
    public String materialId;
}
