/*
 * Plain data holder for one row of the local show-baby list index, with public fields and matching
 * getters and setters.
 */
package com.cyterex.kindergartenParents.dao.bean;

/**
 * 秀宝贝列表的本地索引：一行记一条内容（detailId）属于哪个登录用户、哪个频道，id 越大越新
 */
public class ShowBabyTableBean {
    // 自增主键
    public Long id;
    // 内容id
    public long detailId;
    // 登录用户id
    public String userId;
    // 频道id
    public Long channelId;

    /**
     * id and channelId are boxed Longs and may hold null, unlike the primitive detailId, which is
     * always a number and reads 0 when nothing real was passed.
     */
    public ShowBabyTableBean(Long id, long detailId, String userId, Long channelId) {
        this.id = id;
        this.detailId = detailId;
        this.userId = userId;
        this.channelId = channelId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDetailId() {
        return detailId;
    }

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }
}
