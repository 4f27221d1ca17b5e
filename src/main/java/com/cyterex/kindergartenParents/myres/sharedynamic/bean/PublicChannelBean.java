/*
 * Public fields for one channel record, mostly filled from a response; several fields are typed
 * Object, so their contents are not given a fixed type here. Only the emoji detail has an
 * accessor.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.bean;

public class PublicChannelBean {

    public Object alias;
    public long channelId;
    public String channelName;
    public int channelType;
    public int editType;
    public String emojiDetail;
    public String emojiMaterialId;
    public int emojiType;
    public String introduce;
    public Object isAdmin;
    public long lastUpdateTime;
    public Object llCount;
    public String materialId;
    public Object newSearchTime;
    public Object noReadCount;
    public Object privacy;
    public Object recentChangeList;
    public Object roleId;
    public long schoolId;
    public Object shareUrl;
    public Object totalCount;
    public Object userCount;

    /**
     * Turns a null emoji detail into "", so callers can use the result without a null check.
     */
    public String getEmojiDetail(){
        return emojiDetail == null ? "" : emojiDetail;
    }
}
