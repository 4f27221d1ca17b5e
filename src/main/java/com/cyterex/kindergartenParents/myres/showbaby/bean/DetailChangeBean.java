/*
 * Describes one changed detail entry: Gson's SerializedName fills isDel from the JSON key "isdel",
 * alongside the detail id, the emojiDetail text and the comment list.
 */
package com.cyterex.kindergartenParents.myres.showbaby.bean;

import com.google.gson.annotations.SerializedName;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;

import java.util.List;

public class DetailChangeBean {
	@SerializedName ( "isdel" )
	public int                 isDel            ;//是否删除
	public long                detailId         ;//详情id
	public String              emojiDetail      ;
	public List<CommentBean> commentVos         ;//评论
}
