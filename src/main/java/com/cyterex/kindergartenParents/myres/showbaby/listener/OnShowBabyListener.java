/*
 * Callback contract a feed holder uses to pass user actions back to its host. Every action except
 * openMenu and onClickRefresh carries the ContentBean involved, and the comment delete and reply
 * actions also carry the CommentBean.
 */
package com.cyterex.kindergartenParents.myres.showbaby.listener;

import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;

public interface OnShowBabyListener {
    void openDetail(ContentBean contentBean);

    void openMenu();

    void onAddComment(ContentBean contentBean);

    void onDeleteComment(ContentBean contentBean, CommentBean commentBean);

    void onReplyComment(ContentBean contentBean, CommentBean commentBean);

    void onDelete(ContentBean contentBean);

    void onShare(ContentBean contentBean);

    void onNoInterest(ContentBean contentBean);
    /**
     *每日一问
     */
    void dayQuestion(ContentBean contentBean);
    /**
     * 点击刷新
     */

    void onClickRefresh();
}
