package com.cyterex.kindergartenParents.dao.bean;

import java.util.List;

/**
 * 广场 和 主题教学 共用
 */
public class ChannelDetailBean {
    public String introduce;//频道介绍
    public long lastUpdateTime;
    public int manageTag;//详见ChannelBean
    public int editType;
    public long newSearchTime;//上次获取频道信息时间
    public int privacy;
    public String duty;// 角色职责
    public String channelName;// 频道名字
    public int schoolId; //频道所属幼儿园
    public String schoolName;// 幼儿园名字
    public int userId;
    public int isAdmin;//是否为管理员
    public int channelType;//主题频道的分类ID
    public int isFavor;//是否已经关注，0：未关注；1：已关注
    public int totalCount;
    public int roleId;
    public int llCount;
    public int noReadCount;//未读数
    /**
     * One page of items. Each item's msgType drives the same icon, label and share rules as in
     * ChannelBean.
     */
    public List<ChannelBean> resultList;//广场的分页查询结果
    public Object recentChangeList;
    /**
     * Distinct from ChannelBean.userCount. Here it is the channel's follower count.
     */
    public int userCount;//关注人数
    public String userNick;//当前账号 昵称
    public String alias;// 别名
    public int channelId;//频道id
    public int parentCount;

    public Object detailCount;
    public String materialId;// 主题频道头像
    public String emojiDetail;// 主题频道的描述
    public String emojiMaterialId;//主题频道的 图标
    public int emojiType;// 主题频道的 分类 ID
    public String shareUrl;// 频道分享地址
}
