/*
 * A central table of server endpoints and identifier strings. Base addresses are copied from
 * Application and are fixed once this class is initialised. Relative paths such as subject/... and
 * message/... are appended to REQUEST_URL by callers; CGIDataFetcher does this for the three
 * upload callbacks. Strings beginning com.kindergartenParent are dotted identifiers rather than
 * paths, and a few constants hold complete absolute addresses.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import com.cyterex.kindergartenParents.myres.common.Application;

public class HttpRequestUrl {

    /**
     * REQUEST_URL is the prefix that callers put before the relative paths below, and FileUpload
     * uses UPLOAD_URL on its own as a complete address with only a query string added.
     */
    public static final String UPDATE_APP = Application.UPDATE_APP;
    public static final String MAIN_SERVICE = Application.MAIN_SERVICE;
    public static final String LOGIN_SERVICE = Application.LOGIN_SERVICE;
    public static final String QC_CLOUD_URL = Application.QC_CLOUD_URL;
    public static final String UPLOAD_SERVICE = Application.UPLOAD_SERVICE;
    public static final String REQUEST_URL = Application.REQUEST_URL;
    public static final String UPLOAD_URL = Application.UPLOAD_URL;
    public static final String PICTURE_URL = Application.PICTURE_URL;
    public static final String QUERY_MUSIC_URL = Application.QUERY_MUSIC_URL;

    /**
     * These are complete absolute image addresses, not paths to append to a base.
     */
    public static final String DEFAULT_SHARE_LOGO_RADIO = "https://photo.example/static/1089/1505903148791030768.jpg";
    public static final String DEFAULT_SHARE_WEEKLY_PIC = "http://photo.example/static/1079/1487575309836244490_big.jpg";
    public static final String SHARE_ACTIVITY_BASE_URL = Application.SHARE_ACTIVITY_BASE_URL;  //分享活动
    public static final String SHARE_WEIXIN_WEEKPLAN_URL = Application.SHARE_WEIXIN_WEEKPLAN_URL;  //分享周计划
    public static final String SHARE_WEIXIN_SUBJECT_URL = Application.SHARE_WEIXIN_SUBJECT_URL;  //分享教学摘要
    public static final String SHARE_THEME_URL = Application.SHARE_THEME_URL;  // 分享主题
    public static final String SHARE_NEWS_BASE_URL = Application.SHARE_NEWS_BASE_URL;  //分享新闻
    /**
     * These three are relative to REQUEST_URL, and CGIDataFetcher posts to them with utoken and
     * userName in the query string.
     */
    public static final String UPLOAD_ACTIVITY_MATERIAL_CALLBACK = "subject/updateActivityMaterialState";  //上传状态结果回调
    public static final String UPLOAD_RECORD_MATERIAL_CALLBACK = "subject/updateRecordMaterialState";  //成长档案上传结果回调
    public static final String UPLOAD_MSG_MATERIAL_CALLBACK = "message/updateMsgMaterialState";  //添加数据结果回调
    /**
     * These dotted identifiers share a package-style prefix and, unlike the entries around them,
     * are not server paths.
     */
    public static final String THISSCHOOL = "com.kindergartenParent.thisschool";//本校数据
    public static final String COLLECTION_FRAGMENT = "com.kindergartenParent.collectionFragment";//收藏内容（成长）
    public static final String CONCERNFRAGMENT = "com.kindergartenParent.concernfragment";//关注（宝宝，成长）
    public static final String XG_MESSAGE = "com.kindergartenParent.message";//本校数据消息通知
    public static final String XG_CONCERN = "com.kindergartenParent.concern";//关注的宝宝消息通知（）
    public static final String GROW_FRAGMENT = "com.kindergartenParent.growFragment";//全部成长
    /**
     * A complete image address, used as it stands rather than joined to a base.
     */
    public static final String FEEDBACK = "http://photo.example/static/1089/1475203619614241838_big.jpg";//反馈图
    public static final String EDITMYINFO = "com.kindergartenParent.EDITMYINFO";//个人信息编辑
    public static final String SCHOOL_SWITCH = "com.kindergartenParent.schoolSwitch";//幼儿园切换
    public static final String DELETECOLLECT = "com.kindergartenParent.deletecollect";//删除收藏
    public static final String GET_MUSIC = "activity/getAlbumMusic";
    /**
     * A complete address, not relative to any base in this table.
     */
    public static final String LOAD_APP = "http://a.app.qq.com/o/simple.jsp?pkgname=com.cyterex.kindergartenParents";


    /**
     * From here on, the values are relative paths of the form segment/action, grouped by their
     * first segment: message, user, class, teacher, subject or activity.
     */
    public static final String XIANGQING = "activity/activityAndDetailList"; //主题化（活动）接口

    //添加幼儿音频接口
    public static final String ADD_MESSAGE_METHOD = "message/addMessage";

    //删除记录(音频，视频)
    public static final String DELETE_MESSAGE = "message/deleteMessage";

    //点赞接口
    public static final String THUMBS_UP = "message/thumbsUp";

    //温馨提示(点赞列表)
    public static final String THUMBS_UP_LIST = "message/thumbsUpList";

    //参与评论列表
    public static final String USER_COMMENT_LIST = "message/userCommentList";

    //系统消息(评论列表)
    public static final String MESSAGE_COMMENT_LIST = "message/messageCommentList";

    //百味数据
    public static final String RECOMMEND_LIST = "message/recommendList";

    // 增加评论 type类型二级评论为2，hostid是回复的被评论的id，1是直接回复 评论二级评论accepeId和nickName 都为null
    public static final String ADD_COMMENT = "message/addComment";

    //　查询班级的用户组群通讯录 只在接收人接口上使用 其他的地方增加了类似功能的接口
    public static final String USER_AND_GROUP_LIST = "user/userAndGroupList";

    //　查询班级的用户组群最近联系人列表
    public static final String GET_USER_AND_GROUP_LIST = "message/recentRevGroupUsers";

    //查询班级及老师列表
    public static final String CLASS_LIST = "class/classList";

    //查询老师
    public static final String TEACHER_LIST = "teacher/teacherList";

    //查询用户详情
    public static final String USER_DETAIL = "user/userDetail";
    //修改用户信息接口
    public static final String UPDATE_USER = "user/updateUser";

    //查询我的幼儿园
    public static final String MY_SCHOOL = "user/mySchool";

    //查询未读评论数量
    public static final String NO_READ_COMMENT_COUNT = "message/noReadCommentCount";

    //读评论
    public static final String READ_COMMENT = "message/readComment";
    /**
     *主题化 开始
     *
     */
    //主题列表
    public static final String SUBJECT_LIST = "subject/subjectList"; //主题化列表
    /**
     * The subject paths below all sit under the subject segment and are appended to the same base
     * as the message paths.
     */
    public static final String ACTIVITY_LIST_FOR_APP = "subject/activityListForApp"; //主题化（活动）列表
    public static final String ADD_ACTIVITY_FOR_APP = "subject/addActivityForApp"; //添加主题化（活动）
    public static final String EDIT_SUBJECT = "subject/editSubject"; //编辑主题化
    public static final String DELETE_SUBJECT = "subject/deleteSubject"; //删除主题化
    /**
     * SUBJECT_LIST and this constant carry the same trailing comment but name different paths, so
     * choosing between them changes which endpoint is called.
     */
    public static final String SUBJECT_LIST_FOR_APP = "subject/subjectListForApp"; //主题化列表
    public static final String SUBJECT_DETAIL_INFO_FOR_APP = "subject/subjectDetailInfoForApp"; //主题化详情(查询单个主题化详情)

    /**
     * These two add paths differ only by Activity in the action name, and they are separate
     * endpoints.
     */
    public static final String ADD_SUBJECT_PARSE_FOR_APP = "subject/addSubjectParseForApp";
    public static final String ADD_SUBJECT_PARSE_ACTIVITY_FOR_APP = "subject/addSubjectParseActivityForApp";
    //获取主题化摘要
    public static final String SUBJECT_SUMMARY = "subject/subjectSummary";
    //添加主题化
    public static final String INSERT_SUBJECT = "subject/insertSubject";

    /**
     * This differs from UPDATE_SUBJECT_PARSE_SUMMARY only by the Parse segment, and each names its
     * own endpoint.
     */
    public static final String UPDATE_SUBJECT_SUMMARY = "subject/updateSubjectSummary";

    public static final String UPDATE_SUBJECT_PARSE_ACTIVITY_SUMMARY = "subject/updateSubjectParseActivitySummary";
    //上传音频,视频成功后请求此接口
    public static final String UPDATE_ACTIVITY_CONTENT_FOR_APP = "subject/updateActivityContentForApp";

    //添加实录
    public static final String ADD_ACTIVITY_RECORD = "subject/addActivityRecord";

    //分级阅读pc端教育解析列表
    public static final String SUBJECT_PARSE_LIST = "subject/subjectParseList";
    //分级阅读pc端教育解析
    public static final String SUBJECT_PARSE_ACTIVITY_CONTENT_DETAIL = "subject/subjectParseActivityContentDetail";
    //删除自己上传的教育解析内容
    public static final String DELETE_SUBJECT_PARSE_ACTIVITY_RECORD = "subject/deleteSubjectParseActivityRecord";
    //app端主题化  分级阅读 请求主题化活动接口
    public static final String SUBJECT_ACTIVITY_DETAIL_FOR_APP = "subject/subjectActivityDetailForApp";
    //修改主题化标题
    public static final String UPDATE_SUBJECT_PARSE_SUMMARY = "subject/updateSubjectParseSummary";
    /**
     * This differs from UPDATE_SUBJECT_PARSE_ACTIVITY_RECORD only by the trailing Record, so check
     * which endpoint a caller needs.
     */
    public static final String UPDATE_SUBJECT_PARSE_ACTIVITY = "subject/updateSubjectParseActivity";
    //修改自己添加的分级阅读
    public static final String UPDATE_SUBJECT_PARSE_ACTIVITY_RECORD = "subject/updateSubjectParseActivityRecord";
    /**
     *主题化 结束
     *
     */
}
