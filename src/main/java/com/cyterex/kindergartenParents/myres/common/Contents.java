/*
 * Holds user-facing prompt texts and broadcast action names shared across screens as public static
 * strings. They are not final, so any code can reassign one at runtime and every later reader sees
 * the new value.
 */
package com.cyterex.kindergartenParents.myres.common;

/**
 * 提醒内容
 */
public class Contents {

	/* 通用 */
	public static String NO_NETWORK = "网络不给力，请检查网络";// 无网络
	public static String MODIFY_SUCCESS = "修改成功";// 修改成功
	public static String MODIFY_FAIL = "修改失败";// 修改失败
	public static String PUSH_SUCCESS = "发布成功";// 发布成功
	public static String PUSH_FAIL = "发布失败";// 发布失败
	public static String NO_DATA = "数据获取失败";// 没取到数据
	public static String LOAD_FAIL = "系统开小差啦，请稍后重试";// 加载失败
	public static String LOAD_TIMEOUT = "加载超时，请重试";// 加载超时，加载失败
	public static String LOAD_TIMEOUTS = "网络较差，加载中...请稍后";
	public static String LOADING = "加载中，请稍候";// 加载中
	public static String DOWN_END = "没有更多内容了";// 没有更多内容了
	public static String NO_EMPTY = "活动内容不能为空";// 活动内容为空
	// 留言发布，回复确认
	public static String PUBLISH_SUCCESS = "确认发布吗?";
	public static String NOTDELETE = "确认屏蔽该内容吗?";
	public static String SUREDELETE = "确认删除该内容吗?";
	public static String SHARE_FAIL = "分享失败";
	public static String SHARE_SUCCESS = "分享成功";

	/* 广播 */
	public static String SUBJECTEDITREFRESH = "action.refreshDetailAndSubjectEdit";// 话题编辑
	/**
	 * Has the same action string as SUBJECTEDITREFRESH, so a receiver registered for either name
	 * receives broadcasts sent under both.
	 */
	public static String DETAILPUBLISH = "action.refreshDetailAndSubjectEdit";// 主题详情
	public static String MYFRAGMENT_RESEIVED = "action.refreshMyFragmentChild";// 我的——我的孩子
	public static String MYFRAGMENTTHISCHOOL_RESEIVED = "action.refreshMyFragmentThisSchool";// 我的——本校园
	public static String MYFRAGMENTATTENTION_RESEIVED = "action.refreshMyFragmentAttention";// 我的——关注

}
