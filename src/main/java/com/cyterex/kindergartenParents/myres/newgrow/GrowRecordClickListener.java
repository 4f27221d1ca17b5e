/*
 * Callback contract that carries user actions on a feed item back to one implementer: actions on
 * the item itself, its comments, its pictures, audio and video, and the publish row. The adapter
 * hands the same listener to its publish, picture, audio and video holders, and the more-actions
 * popup calls onEdit, onDelete, onShare or onHide.
 */
package com.cyterex.kindergartenParents.myres.newgrow;

import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;

import java.util.ArrayList;

public interface GrowRecordClickListener {

     void clickToActivity(MessageBean messageBean);
     void onZan(MessageBean messageBean);
     void onComment(MessageBean messageBean, int position);
     void onReplyComment(MessageBean.CommentBean commentBean, int position);
     void onDeleteCommend(MessageBean.CommentBean  commentBean, MessageBean  messageBean);

     void onHide(MessageBean messageBean);
     void onEdit(MessageBean messageBean);
     void onDelete(MessageBean messageBean);
     void onShare(MessageBean messageBean);

     void singlePicBrower(int position);
     void morePicBrower(ArrayList<ThemePagerBean> pagerbeans, int position, int code);
     void playAudio(String url, int id);
     void playVideo(MessageBean.MaterialsBean materialsBean, int type);

     void clickPublish();
}
