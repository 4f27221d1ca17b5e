/*
 * Fetches a message detail and deletes comments, keeping the locally cached ContentBean rows in
 * step with the server. messageDetail sends the msgId; on a successful reply it copies the
 * server's version of the post onto the cached row found by detailId and saves that row before
 * telling the listener. deleteComment removes the comment locally only after the server reports
 * success. Transport failures go through error(), which forwards them to the listener when there
 * is one.
 */
package com.cyterex.kindergartenParents.myres.common.proxy;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.proxy.listener.ProxyListener;
import com.cyterex.kindergartenParents.myres.grow.bean.MessageDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageProxy {
    /**
     * detailId is not sent; it only selects the cached row that the reply updates.
     */
    public static void messageDetail(String msgId, final long detailId, ProxyListener<MessageDetailBean> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("msgId", msgId);
        MessageCGI.messageDetail(params, messageDetailSuccess(detailId, listener), error(listener));
    }



    private static Callback messageDetailSuccess(final long detailId, final ProxyListener<MessageDetailBean> proxyListener){
        return new Callback<JSONObject>(){
            @Override
            public void run(JSONObject data) {
                try {
                    MessageDetailBean bean = new Gson().fromJson(data.toString(), MessageDetailBean.class);
                    // A non-zero errCode is turned into an exception so it takes the same onError
                    // path as a parse failure, carrying the server's msg.
                    if (bean.errCode != 0) {
                        throw new Exception(bean.msg);
                    }
                    // A cached row for detailId must exist. Otherwise the field copy below throws,
                    // nothing is saved and the listener gets onError.
                    ContentBean reqContentBean = Application.dbProvider.findContentBean(detailId);
                    ContentBean resContentBean = bean.data.detail;
                    reqContentBean.channelName = resContentBean.channelName;
                    reqContentBean.msgContent = resContentBean.msgContent;
                    reqContentBean.materials = resContentBean.materials;
                    reqContentBean.commentList = resContentBean.commentList;
                    reqContentBean.cuserId = resContentBean.cuserId;
                    reqContentBean.cuserImageId = resContentBean.cuserImageId;
                    reqContentBean.cuserNick = resContentBean.cuserNick;
                    reqContentBean.cuserDuty = resContentBean.cuserDuty;
                    // emojiDetail and emojiMaterialId overwrite the cache only when the server
                    // sent them, so a reply without them keeps the cached values. The fields above
                    // are copied even when they are null.
                    if (resContentBean.emojiDetail != null) {
                        reqContentBean.emojiDetail = resContentBean.emojiDetail;
                    }

                    if (resContentBean.emojiMaterialId != null) {
                        reqContentBean.emojiMaterialId = resContentBean.emojiMaterialId;
                    }
                    /**
                     * 更新数据库
                     */
                    Application.dbProvider.updateContent(reqContentBean);
                    // The row was saved before this check, so the cache is updated even when there
                    // is no listener.
                    if (proxyListener == null) {
                        return;
                    }
                    proxyListener.onSuccess(bean);
                } catch (Exception ex) {
                    if (proxyListener == null) {
                        return;
                    }
                    proxyListener.onError(ex);
                }
            }
        };
    }

    public static void deleteComment(final ContentBean contentBean, final CommentBean commentBean, ProxyListener<JSONObject> listener) {

        Map<String, String> params = new HashMap<>();
        // The comment's own msgId and commentId identify it to the server; contentBean is kept
        // only for the local removal.
        params.put("msgId", commentBean.msgId);
        params.put("commentId", commentBean.commentId);
        MessageCGI.deleteComment(params, deleteCommentSuccess(contentBean, commentBean, listener), error(listener));
    }

    private static Callback deleteCommentSuccess(final ContentBean contentBean, final CommentBean commentBean, final ProxyListener<JSONObject> proxyListener) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                // optInt defaults to 0, so a reply without errCode counts as success. Any other
                // value reports the fixed failure message and leaves the cache untouched.
                if (data.optInt("errCode") != 0) {
                    if (proxyListener != null) {
                        proxyListener.onError(new Exception("删除失败"));
                    }
                    return;
                }
                Application.dbProvider.deleteCommentInContent(contentBean, commentBean);
                if (proxyListener != null) {
                    proxyListener.onSuccess(data);
                }
            }
        };
    }

    /**
     * The VolleyError is forwarded as is; with a null listener the failure is ignored.
     */
    private static Callback error(final ProxyListener listener) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                if (listener == null) {
                    return;
                }
                listener.onError(error);
            }
        };
    }

}
