/*
 * Sits between screens and ChannelCGI for channel content. It sends requests, parses the JSON
 * replies with Gson into beans and reports through a ProxyListener, and it mirrors show-baby
 * content in the local database reached through Application.dbProvider. A page load always goes to
 * the network on pull-to-refresh, but on load-more it can fall back to the database, steered by
 * the shared static flag isLoadingDB. Each page served from the database triggers detailChanges,
 * whose callback rewrites the emoji and comment state in both the database rows and the in-memory
 * list. Network failures from every request pass through error(), which forwards them only when a
 * listener was given.
 */
package com.cyterex.kindergartenParents.myres.common.proxy;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.proxy.listener.ProxyListener;
import com.cyterex.kindergartenParents.myres.showbaby.bean.DetailChangeBean;
import com.cyterex.kindergartenParents.myres.showbaby.bean.DetailChangeResponseBean;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyResponseBean;
import com.cyterex.kindergartenParents.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChannelProxy {

    /**
     * 公共频道详情
     * @param channelId
     * @param pageNum
     * @param pageSize
     * @param l
     */
    public static void publicChannelDetails(int channelId,int pageNum, int pageSize,ProxyListener<ShowBabyResponseBean> l) {
        Map<String, String> args = new HashMap<>();
        // Paging values go out as decimal strings.
        args.put("pageSize",String.valueOf(pageSize));
        args.put("pageNum", String.valueOf(pageNum));
        ChannelCGI.publicChannelDetails(args, getChannelSuccess(l), error(l));
    }

    /**
     * Parses the whole reply into ShowBabyResponseBean without checking errCode and without
     * touching the database. A Gson failure is reported via onError, and with a null listener the
     * parsed reply is simply dropped.
     */
    private static Callback getChannelSuccess(final ProxyListener<ShowBabyResponseBean> l) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject json) {
                try {
                    Gson gson = new Gson();
                    ShowBabyResponseBean responseBean = gson.fromJson(json.toString(),ShowBabyResponseBean.class);
                    if (l == null) {
                        return;
                    }
                    l.onSuccess(responseBean);
                } catch (Exception ex) {
                    if (l == null) {
                        return;
                    }
                    l.onError(ex);
                }

            }
        };
    }

    /**
     * Shared by all load-more calls. Nothing in this class sets it back to false, so once a
     * load-more has used the cache, later load-more calls keep reading the database and skip the
     * network. Pull-to-refresh calls never consult the flag.
     */
    private static boolean isLoadingDB = false;

    /**
     * 获取频道信息
     */
    public static void queryContents(final String channelId, final boolean isPushToRefresh, final int showCount, final int pageNum, final ProxyListener<ShowBabyResponseBean> l){

        // With no listener, nothing is requested and no cache is read.
        if (l == null) {
            return;
        }

        /**
         * 刷新列表的时候，必须链接网络
         * 否则直接调用数据库的缓存
         */
        if (!isPushToRefresh) {
            // On load-more, the database page is read and delivered synchronously, before this
            // method returns, when the flag is already set or there is no connection. Setting the
            // flag keeps later load-more calls on the cache.
            if (isLoadingDB || !NetworkUtils.isNetworkConnected()) {
                isLoadingDB = true;
                l.onSuccess(getShowBabyNativeData(showCount, pageNum));
                return;
            }

        }
        // Pull-to-refresh always reaches this request. Load-more reaches it only while online and
        // before any fallback has happened.
        ChannelCGI.queryContents(channelId, queryContentsSuccess(isPushToRefresh,showCount, pageNum, l), error(l));
    }

    private static Callback queryContentsSuccess(final boolean isPushToRefresh, final int showCount, final int pageNum, final ProxyListener<ShowBabyResponseBean> proxyListener){
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                if (proxyListener == null) {
                    return;
                }
                try{
                    Gson gson = new Gson();
                    ShowBabyResponseBean bean = gson.fromJson(obj.toString(), ShowBabyResponseBean.class);
                    if (bean != null) {
                        // A non-zero errCode ends the load with the server's msg as the error,
                        // before anything is cached.
                        if (bean.errCode != 0) {
                            proxyListener.onError(new Exception(bean.msg));
                            return;
                        }
                    }
                    if (bean.data != null && bean.data.resultList != null && bean.data.resultList.size() > 0) {
                        // A non-empty page is written to the show-baby store, the content store
                        // and the user store before the listener hears of it.
                        List<ContentBean> tmpList = Application.dbProvider.addShowBabyBean(isPushToRefresh, bean.data.resultList);
                        Application.dbProvider.addContentBean(bean.data.resultList);
                        Application.dbProvider.insertAndUpdateUser(bean.data.resultList);
                        // The list returned by addShowBabyBean replaces the server's list, and
                        // totalCount is recomputed from it. A returned list of 7 items gives
                        // totalCount 7, and a null list gives 0.
                        bean.data.resultList = tmpList;
                        bean.data.totalCount = tmpList == null ? 0 : tmpList.size();
                    }
                    /**
                     * 上拉加载更多时，网络没有返回数据则改用数据库的缓存
                     */
                    if (!isPushToRefresh && getShowBabyCount(bean) == 0) {
                        // An empty load-more page, whether empty from the server or after the
                        // replacement above, is swapped for the database page and sets the flag
                        // for later calls.
                        isLoadingDB = true;
                        bean = getShowBabyNativeData(showCount, pageNum);
                    }
                    proxyListener.onSuccess(bean);
                }catch (Exception ex) {
                    // Any exception, including parse and database failures, reaches the listener
                    // as onError.
                    proxyListener.onError(ex);
                }
            }
        };
    }


    /**
     * Reads one page from the database and then asks the server for the current state of those
     * posts. The bean is returned at once, while the detailChanges reply may later rewrite items
     * of its resultList in place. bean and bean.data must be non-null here.
     */
    public static ShowBabyResponseBean getShowBabyNativeData(int showCount, int pageNum) {
        ShowBabyResponseBean bean = Application.dbProvider.getShowBabyResponseBean(showCount, pageNum);
        detailChanges(bean.data.resultList);
        return bean;
    }

    /**
     * 获取微秀数据有多少
     * @param bean
     * @return
     */
    private static int getShowBabyCount(ShowBabyResponseBean bean) {
        // A missing bean, data or list counts as zero posts, the same as an empty list.
        if (bean == null || bean.data == null || bean.data.resultList == null || bean.data.resultList.size() == 0) {
            return 0;
        }
        return bean.data.resultList.size();
    }

    /**
     * 删除状态
     * @param channelDetailId
     * @param l
     */
    public static void deleteDetailChannel(final long channelDetailId, ProxyListener<JSONObject> l) {
        Map<String, String> args = new HashMap<>();
        args.put("channelDetailId", String.valueOf(channelDetailId));
        // On success the cached row for channelDetailId is removed; the listener may be null.
        ChannelCGI.deleteDetailChannel(args, deleteDetailChannelSuccess(channelDetailId, l), error(l));

    }
    private static Callback deleteDetailChannelSuccess(final long channelDetailId, final ProxyListener<JSONObject> l){
        return new Callback<JSONObject>(){
            @Override
            public void run(JSONObject data) {
                // The cache row is removed only when the server deleted it (errCode 0), before the
                // listener check, so the removal happens even when no listener is given.
                if (data != null && data.optInt("errCode", 0) == 0) {
                    Application.dbProvider.deleteShowBabyDetailId(channelDetailId);
                }
                if (l == null){
                    return;
                }
                l.onSuccess(data);
            }
        };
    }


    /**
     * Public form for callers that hold only ids. With no list, the callback updates the database
     * alone, and network errors are dropped because error() gets no listener.
     */
    public static void detailChanges(long[] detailIds) {
        ChannelCGI.detailChanges(detailIds, detailChangesSuccess(null, detailIds), error(null));
    }

    /**
     * 请求点赞 评论
     *
     */
    private static void detailChanges(List<ContentBean> resultList) {
        // An empty or null list sends no request.
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        // Ids are collected in list order. The callback relies on this order, matching the i-th
        // reply entry to the i-th list item and the i-th id.
        long[] detailIds = new long[resultList.size()];
        for (int i = 0; i < resultList.size(); i++) {
            detailIds[i] = resultList.get(i).detailId;
        }
        ChannelCGI.detailChanges(detailIds, detailChangesSuccess(resultList, detailIds), error(null));
    }

    private static Callback detailChangesSuccess(final List<ContentBean> resultList, final long[] detailIds) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                // Any failure, parse or database, is swallowed; changes already applied to earlier
                // entries stay in place.
                try {
                    DetailChangeResponseBean bean = new Gson().fromJson(obj.toString(), DetailChangeResponseBean.class);
                    // A non-zero errCode leaves both the cache and the list unchanged.
                    if (bean.errCode != 0) {
                        return;
                    }
                    List<DetailChangeBean> list = bean.data.emojiDetails;
                    for (int i = 0; i < list.size(); i++) {
                        DetailChangeBean change = list.get(i);
                        // Entries whose isDel is neither 1 nor 4 are removed from both cached
                        // tables, and the matching in-memory item gets isDel 2. For example, isDel
                        // 3 takes this branch, while 1 or 4 takes the update branch.
                        if (change.isDel != 1 && change.isDel != 4) {
                            /**
                             * 删除关联的状态信息，并标记为已经删除
                             */
                            Application.dbProvider.deleteShowBabyDetailId(change.detailId);
                            Application.dbProvider.deleteContentDetailId(change.detailId);
                            if (resultList != null) {
                                resultList.get(i).isDel = 2;
                            }
                        } else {
                            /**
                             * 更新点赞和评论
                             */
                            if (resultList != null) {
                                resultList.get(i).commentList = change.commentVos;
                                resultList.get(i).emojiDetail = change.emojiDetail;
                            }
                            // The cached row is looked up by the requested id at the same
                            // position, whereas the delete branch uses the id carried in the
                            // reply.
                            ContentBean contentBean = Application.dbProvider.findContentBean(detailIds[i]);
                            if (contentBean != null) {
                                contentBean.emojiDetail = change.emojiDetail;
                                contentBean.commentList = change.commentVos;
                                Application.dbProvider.updateContent(contentBean);
                            }
                        }
                    }
                } catch (Exception ex) {

                }
            }
        };
    }

    /**
     * 查看个人详情
     * channelDetailId:xxxx,userId:xx,token:xxx
     */
    public static void channelDetails(Map<String, String> params, ProxyListener l){
        // The raw reply JSON is passed through to the listener, with no parsing and no errCode
        // check.
        ChannelCGI.channelDetails(params, channelDetailsSuccess(l), error(l));
    }
    private static Callback channelDetailsSuccess(final ProxyListener<JSONObject> proxyListener){
        return new Callback<JSONObject>(){
            @Override
            public void run(JSONObject data) {
                if (proxyListener != null){
                    proxyListener.onSuccess(data);
                }

            }
        };
    }


    /**
     * Shared failure path: the VolleyError is forwarded as is, and a null listener means the
     * failure is ignored.
     */
    private static Callback error(final ProxyListener proxyListener) {
        return new Callback<VolleyError>()
        {
            @Override
            public void run(VolleyError e) {
                if (proxyListener == null) {
                    return;
                }
                proxyListener.onError(e);
            }
        };
    }
}
