/*
 * Builds the objects the share screens use: each static factory fills a new ShareBean with a page
 * link, image, title, description and the ids for the kind of content being shared. Most
 * descriptions start with the nickname and duty read from the static User fields, so those must be
 * set before any factory runs. Activity beans use getTitleFromType and getDescFromMode, which map
 * a string mode code to a default title and text when the caller supplies none. The shorter
 * overloads differ only in the shareToClass value they pass.
 */
package com.cyterex.kindergartenParents.myres.actedit.sharePop;

import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;

import java.io.Serializable;

/**
 * Serializable with all-public fields that the factories set directly.
 */
public class ShareBean implements Serializable{
	public String pageUrl;
	public String imageUrl;
	public String title;
	public String description;
	public String msgId;
	public String activityId;
	public String planId;
	public String channelId;
	public String content;
	public String subjectId;
	public String detailId;
	public String fromAct;
	/**
	 * The factories always overwrite this default. The short overloads of createShareBean and
	 * createWebViewBean pass false, and every other short overload passes true.
	 */
	public boolean shareToClass = true;
	public String materialId;
	
	public String activityType;

	/**
	 * Uses pkgContent when it is non-empty. Otherwise it picks a fixed prompt by mode: 6 notice,
	 * 15 theme teaching, 20 invitation, 21 sign-up, 22 vote, 23 recipe, 24 homework, and any other
	 * code gets the generic activity prompt. For example, mode "23" with empty content returns
	 * nickname, duty, a line break, then the recipe sentence.
	 */
	public static String getDescFromMode(String mode, String pkgContent) {
		String contentString = "";
		if ("6".equals(mode)) {   //通知
			if (Common.isEmpty(pkgContent)) {
				contentString = "给你发送了一个重要通知, 快来看看吧！";
			} else {
				contentString = pkgContent;
			}
		} else if ("15".equals(mode)) { //主题教学
			if (Common.isEmpty(pkgContent)) {
				contentString = "分享了一个主题教学，看看孩子们在学校里发生了什么吧";
			} else {
				contentString = pkgContent;
			}
		} else if ("20".equals(mode)) { //邀请函
			if (Common.isEmpty(pkgContent)) {
				contentString = "分享了一个邀请函,邀请你参与";
			} else {
				contentString = pkgContent;
			}
		} else if ("21".equals(mode)) { //报名
			if (Common.isEmpty(pkgContent)) {
				contentString = "分享了一个活动,有一个需要你报名哦";
			} else {
				contentString = pkgContent;
			}

		} else if ("22".equals(mode)) { //投票
			if (Common.isEmpty(pkgContent)) {
				contentString = "分享了一个问卷投票,邀请你参与";
			} else {
				contentString = pkgContent;
			}

		} else if ("23".equals(mode)) { //食谱
			if (Common.isEmpty(pkgContent)) {
				contentString = "分享了一个食谱，看一下孩子在园的饮食安排吧！";

			} else {
				contentString = pkgContent;
			}
		}else if ("24".equals(mode)) { //作业
			if (Common.isEmpty(pkgContent)) {
				contentString = "分享了一个作业，看一下孩子在园的作业吧！";

			} else {
				contentString = pkgContent;
			}
		} else {
			if (Common.isEmpty(pkgContent)) {
				contentString = "分享了一个精彩活动，让我们共同见证和记录孩子的点滴珍贵成长！";

			} else {
				contentString = pkgContent;
			}

		}
		// The nickname and duty are joined with no separator, and the line break puts the content
		// on its own line.
		return User.userNick + User.duty + "\n" + contentString;
	}

	/**
	 * A non-empty title comes back unchanged, and only an empty one is replaced. Mode "1" and any
	 * unlisted code both get the unnamed-activity title, while "23" gets a weekly-recipe title
	 * rather than an unnamed one.
	 */
	public static String getTitleFromType(String mode, String title) {
		String retTitle = title;
		if (Common.isEmpty(title)) {
			if ("1".equals(mode)) {
				retTitle = "未命名活动";
			} else if ("6".equals(mode)) {
				retTitle = "未命名通知";
			} else if ("15".equals(mode)) {  //主题教学
				retTitle = "未命名主题教学";
			} else if ("20".equals(mode)) {  //邀请函
				retTitle = "未命名邀请函";
			} else if ("21".equals(mode)) {  //报名
				retTitle = "未命名报名";
			} else if ("22".equals(mode)) {  //投票
				retTitle = "未命名投票";
			} else if ("23".equals(mode)) {  //食谱
				retTitle = "一周食谱";
			} else if ("24".equals(mode)) {  //作业
				retTitle = "作业未命名";
			}else {
				retTitle = "未命名活动";
			}
		}
		return retTitle;

	}
	public static ShareBean createShareBean(String title, String describe, String imageUrl, String pageUrl, String type){
		return createShareBean(title, describe, imageUrl, pageUrl, type, false);
	}

	/**
	 * A missing title becomes a generic placeholder, and a missing description becomes the
	 * sample-content prompt, in both cases after the nickname and duty prefix.
	 */
	public static ShareBean createShareBean(String title, String describe, String imageUrl, String pageUrl, String type, boolean shareToClass) {

		ShareBean shareBean = new ShareBean();
		shareBean.pageUrl = pageUrl;
		shareBean.imageUrl = imageUrl;
		// The type argument is kept only in detailId.
		shareBean.detailId = type;
		shareBean.title = Common.isEmpty(title) ? "未命名" : title;
		String description = describe;
		if (Common.isEmpty(describe)) {
			description = "分享了一个示例精彩内容，快来看看吧！";
		}
		shareBean.description = User.userNick + User.duty + "\n" + description;
		shareBean.shareToClass = shareToClass;
		return shareBean;
	}
	public static ShareBean createGrowBean(String title, String describe, String imageUrl, String pageUrl, String msgId){
		return createGrowBean(title, describe, imageUrl, pageUrl, msgId, true);
	}
	/**
	 * Applies the same defaults as createShareBean but records msgId instead of detailId.
	 */
	public static ShareBean createGrowBean(String title, String describe, String imageUrl, String pageUrl, String msgId, boolean shareToClass) {

		ShareBean shareBean = new ShareBean();
		shareBean.pageUrl = pageUrl;
		shareBean.imageUrl = imageUrl;
		shareBean.msgId = msgId;
		shareBean.title = Common.isEmpty(title) ? "未命名" : title;
		String description = describe;
		if (Common.isEmpty(describe)) {
			description = "分享了一个示例精彩内容，快来看看吧！";
		}
		shareBean.description = User.userNick + User.duty + "\n" + description;

		shareBean.shareToClass = shareToClass;
		return shareBean;
	}
	public static ShareBean createActivityBean(String title, String imageUrl, String activityId, String msgId, String subjectId, String mode, String pkgContent){
		return createActivityBean(title, imageUrl, activityId, msgId, subjectId, mode, pkgContent, true);
	}
	public static ShareBean createActivityBean(String title, String imageUrl, String activityId, String msgId, String subjectId, String mode, String pkgContent, boolean shareToClass) {
		ShareBean shareBean = new ShareBean();
		// The page link is the subject share base URL with activityId appended directly.
		shareBean.pageUrl = HttpRequestUrl.SHARE_WEIXIN_SUBJECT_URL + activityId;
		shareBean.imageUrl = imageUrl;
		shareBean.activityId = activityId;
		shareBean.subjectId = subjectId;
		shareBean.msgId = msgId;

		// Both lookups take the same mode, and a non-empty pkgContent replaces the mode prompt as
		// the description body.
		shareBean.title = getTitleFromType(mode, title);
		shareBean.description = getDescFromMode(mode, pkgContent);

		shareBean.shareToClass = shareToClass;
		return shareBean;
	}

	public static ShareBean createWeeklyBean(String title, String imageUrl, String planId) {
		return createWeeklyBean(title, imageUrl, planId, true);
	}
	/**
	 * Uses a fixed image when imageUrl is empty. The page link is the week-plan base URL plus
	 * planId, and only an exactly empty title gets the placeholder.
	 */
	public static ShareBean createWeeklyBean(String title, String imageUrl, String planId, boolean shareToClass) {
		ShareBean shareBean = new ShareBean();
		//分享参数
		if (Common.isEmpty(imageUrl)) {
			shareBean.imageUrl = "http://photo.sample.example/static/1079/1487575309836244490_big.jpg";
		} else {
			shareBean.imageUrl = imageUrl;
		}
		shareBean.pageUrl = HttpRequestUrl.SHARE_WEIXIN_WEEKPLAN_URL + planId;
		shareBean.planId = planId;
		shareBean.title =  title.equals("") ?"未命名周计划表" : title;
		shareBean.description = User.userNick + User.duty + "\n分享了一个周计划表,快来看看吧!";

		shareBean.shareToClass = shareToClass;
		return shareBean;
	}
	public static ShareBean createWeeklyBean(String title, String planId) {
		return createWeeklyBean(title, planId, true);
	}
	/**
	 * Works like the four-argument overload except that the fixed image is always used.
	 */
	public static ShareBean createWeeklyBean(String title, String planId, boolean shareToClass) {
		ShareBean shareBean = new ShareBean();
		//分享参数

		shareBean.imageUrl = "http://photo.sample.example/static/1079/1487575309836244490_big.jpg";
		shareBean.pageUrl = HttpRequestUrl.SHARE_WEIXIN_WEEKPLAN_URL + planId;
		shareBean.planId = planId;
		shareBean.title =  title.equals("") ?"未命名周计划表" : title;
		shareBean.description = User.userNick + User.duty + "\n分享了一个周计划表,快来看看吧!";

		shareBean.shareToClass = shareToClass;
		return shareBean;
	}

	public static ShareBean createWebViewBean(String title, String imageUrl, String pageUrl, String content, String mode, String cmsId){
		return createWebViewBean(title, imageUrl, pageUrl, content, mode, cmsId, false);
	}
	/**
	 * Builds the description from nickname, duty and content when content is non-empty. Otherwise
	 * it uses a prompt for mode 2 (music album), 3 (course) or 14 (growth handbook), and any other
	 * mode leaves it an empty string.
	 */
	public static ShareBean createWebViewBean(String title, String imageUrl, String pageUrl, String content, String mode, String cmsId, boolean shareToClass) {
		ShareBean shareBean = new ShareBean();
		String description = "";
		if (!Common.isEmpty(content)) {
			description = User.userNick + User.duty + "\n" + content;
		}else{
			if ("2".equals(mode)) {
				description = User.userNick + User.duty + "\n分享了一个音乐相册, 快来看看吧！";
			}else if ("3".equals(mode)) {
				description = User.userNick + User.duty + "\n分享了一个悠课, 看看有什么精彩内容吧";
			}else if ("14".equals(mode)) {
				description = User.userNick + User.duty + "\n分享了一个成长手册, 快来看看吧！";
			}
		}
		// Only modes 2, 3 and 14 set a title, each replacing an exactly empty title with its own
		// placeholder. For any other mode the title field keeps its default of null.
		if ("2".equals(mode)) {
			shareBean.title =  title.equals("") ?"未命名相册" : title;

		}else if ("3".equals(mode)) {
			shareBean.title =  title.equals("") ?"未命名悠课" : title;

		}else if ("14".equals(mode)) {
			shareBean.title =  title.equals("") ?"未命名成长手册" : title;

		}
		shareBean.pageUrl = pageUrl;
		shareBean.imageUrl = imageUrl;
		shareBean.description = description;
		// cmsId is stored in activityId.
		shareBean.activityId = cmsId;


		shareBean.shareToClass = shareToClass;
		return shareBean;
	}
	public static ShareBean createChannelBean(String title, String imageUrl, String pageUrl, String content, String channelId) {
		return  createChannelBean(title, imageUrl, pageUrl, content, channelId, true);
	}
	public static ShareBean createChannelBean(String title, String imageUrl, String pageUrl, String content, String channelId, boolean shareToClass) {

		String description = "";
		if (!Common.isEmpty(content)) {
			// Unlike the other factories, this prefix is User.realName alone. The title is also
			// stored exactly as given, with no placeholder.
			description = User.realName + "\n" + content;
		}else{
			description = (User.realName + "\n" + "分享了一个精彩内容，快来看看吧！");
		}

		ShareBean shareBean = new ShareBean();
		shareBean.channelId = channelId;
		shareBean.pageUrl = pageUrl;
		shareBean.imageUrl = imageUrl;
		shareBean.title = title;
		shareBean.description = description;
		shareBean.shareToClass = shareToClass;
		return shareBean;
	}
}
