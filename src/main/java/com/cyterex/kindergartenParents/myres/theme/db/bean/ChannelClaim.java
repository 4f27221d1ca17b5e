package com.cyterex.kindergartenParents.myres.theme.db.bean;

/**
 * Row of table "CHANNEL_CLAIM", read and written by the hand-written ChannelClaimDao (no @Entity:
 * the DAO's composite key and column order are fixed there).
 */
public class ChannelClaim {

    private String userId;
    private String materialId;

    public ChannelClaim() {
    }

    public ChannelClaim(String userId, String materialId) {
        this.userId = userId;
        this.materialId = materialId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }
}
