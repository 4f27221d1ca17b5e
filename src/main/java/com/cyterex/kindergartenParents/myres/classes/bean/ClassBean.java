package com.cyterex.kindergartenParents.myres.classes.bean;

/**
 * Plain data holder for one channel. Fields typed Object accept whatever JSON type arrives, so
 * check the runtime type before casting. The int and long fields stay 0 if they are never
 * assigned, so 0 can also mean missing.
 */
public class ClassBean {

    //频道id
    public int  channelId;
    //频道名称
    public String  channelName;
    //权限
    public Object  privacy;
    //身份
    public Object  duty;
    //是否为管理员
    public Object  isAdmin;
    //班级介绍
    public String  introduce;
    //分享连接
    public Object  shareUrl;
    //消息数量
    public Object  detailCount;
    //家长数量
    public Object  parentCount;
    //学校名称
    public String  schoolName;
    //别名
    public Object  alias;
    //背景图片
    public Object  bgImg;
    //按什么排序
    public int  orderBy;
    //排序方式
    public int  orderType;
    //最后更新时间
    public long lastUpdateTime;
    //用户id
    public Object  userId;
    //学校id
    public int  schoolId;
    //用户昵称
    public Object  userNick;
    //素材id
    public String  materialId;
    //频道类型
    public int  channelType;
    //角色id
    public Object  roleId;
    //用户数量
    public Object  userCount;
    //编辑类型
    public Object  editType;
    //周赞数量
    public Object  llCount;
    //是否已收藏
    public Object  isFavor;
    //未读消息数量
    public int  noReadCount;
    //查询消息时间
    public Object  newSearchTime;
    //最近变更列表
    public Object  recentChangeList;
    public Object  _sebTableIndex;
    //艾特类型
    public int  emojiType;
    //艾特内容详情
    public String  emojiDetail;
    //艾特id
    public String  emojiMaterialId;
    //管理标记
    public Object  manageTag;
    //对象列表
    public Object  resultList;
    //总数
    public Object  totalCount;

}
