/*
 * Callbacks through which feed item holders hand user actions on a ChannelBean to their host, such
 * as detail, comment, share, reply, delete and material taps; onMaterialClick gets the tapped
 * material and its position in the item's list.
 */
package com.cyterex.kindergartenParents.myres.classes.listener;

import com.cyterex.kindergartenParents.dao.bean.ChannelBean;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;

public interface ClassDetailListener {
    void onDetail(ChannelBean channelBean);
    void onComment(ChannelBean channelBean, int mark);
    void onShare(ChannelBean channelBean);
    void onZan(ChannelBean channelBean);
    void onReplyComment(ChannelBean channelBean, CommentBean commentBean);
    void onDeleteComment(ChannelBean channelBean, CommentBean commentBean, String reason);
    void onRepeatCreateMessage(ChannelBean channelBean);
    void onShowMoreMessage(ChannelBean channelBean);
    void onMaterialClick(ChannelBean channelBean, MaterialBean materialBean, int mark);
    void openMenu();
}
