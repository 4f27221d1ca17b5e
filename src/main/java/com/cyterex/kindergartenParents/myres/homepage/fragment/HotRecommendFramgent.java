/*
 * Shows the recommended feed in pages of 10 and sends row actions from HotRecommendAdapter to the
 * server. Page 1 loads when the view is created and again after a like, a comment or a return from
 * the image screen. Paging state and the header come from BaseFragment. Each reply is parsed into
 * HotRecommendBean and handed to the adapter with its page number. Comments and replies open
 * AddCommentActivity and set mNeedRefresh, so onResume reloads when the user returns. Deleting a
 * comment and following an author update the adapter in place instead of reloading.
 */
package com.cyterex.kindergartenParents.myres.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.homepage.adapter.HotRecommendAdapter;
import com.cyterex.kindergartenParents.myres.homepage.bean.CommentBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.HotRecommendBean;
import com.cyterex.kindergartenParents.myres.homepage.ui.HomePageHeader;
import com.cyterex.kindergartenParents.myres.homepage.viewholder.BaseViewHolder;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐：message/recommendList 分页列表，点赞、评论、回复、删除评论、关注、分享
 */
public class HotRecommendFramgent extends BaseFragment implements HotRecommendAdapter.OnHotRecommendAdapterListener {
    /**
     * A reply with fewer rows than this marks the last page.
     */
    private static final int PAGE_SIZE = 10;
    private HotRecommendAdapter mAdapter;
    private View mRootView;
    /** 去评论后回来时刷新 */
    private boolean mNeedRefresh;

    public HotRecommendFramgent(HomePageHeader headView) {
        super(headView);
    }

    public HotRecommendFramgent() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_home_page_list, container, false);
        com.cyterex.kindergartenParents.view.recyclerview.LoadRecyclerView recyclerView =
                (com.cyterex.kindergartenParents.view.recyclerview.LoadRecyclerView) mRootView.findViewById(R.id.fragment_home_page_list);
        mAdapter = new HotRecommendAdapter(getContext());
        mAdapter.setOnHotRecommendAdapterListener(this);
        bindList(recyclerView, mAdapter);
        loadData(1);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only openComment sets this flag. Clearing it first makes the reload happen once per
        // return, and on the first resume it is false, so the load from onCreateView does not run
        // twice.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            loadData(1);
        }
    }

    @Override
    protected void loadData(final int pageNum) {
        if (!startLoading(pageNum)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        MessageCGI.getRecommendList(param, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                // Called before any check, so mLoading is cleared and the header closes even when
                // the reply is rejected below.
                loadFinished();
                HotRecommendBean bean = new Gson().fromJson(jsonObject.toString(), HotRecommendBean.class);
                // A rejected reply changes neither mPageNum nor mHasMore, so the same page is
                // requested again on the next scroll.
                if (bean.errCode != 0 || bean.data == null || bean.data.result == null) {
                    UI.showToast(bean.msg);
                    return;
                }
                mAdapter.setData(bean.data.result, pageNum);
                mPageNum = pageNum;
                // Example: page 3 returning 7 rows sets mHasMore false and stops scroll loading
                // until a refresh; exactly 10 rows leaves it true, which can cost one empty
                // request.
                mHasMore = bean.data.result.size() >= PAGE_SIZE;
            }
        }, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                // A failed request only ends the loading state; the rows already shown stay.
                loadFinished();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片浏览页（请求码 1000）里可能点赞或评论过
        if (requestCode == 1000) {
            loadData(1);
        }
    }

    /**
     * Builds the extras that AddCommentActivity receives; String.valueOf turns a null id into the
     * text null. A new comment sends type 1. A reply sends the replied comment's own type and
     * names that comment's author as the recipient.
     */
    private void openComment(HotRecommendBean.ResultBean bean, String titleText, CommentBean replyTo) {
        Bundle bundle = new Bundle();
        bundle.putString("titleText", titleText);
        bundle.putString("activityId", String.valueOf(bean.activityId));
        bundle.putString("subjectId", String.valueOf(bean.subjectId));
        bundle.putString("msgId", String.valueOf(bean.msgId));
        bundle.putString("type", replyTo == null ? "1" : String.valueOf(replyTo.type));
        if (replyTo != null) {
            bundle.putString("toUserId", replyTo.fromUserId);
            bundle.putString("toUserName", replyTo.fromRealName);
        }
        bundle.putString("from", "HotRecommendFragment");
        mNeedRefresh = true;
        Common.openActToUp(getActivity(), AddCommentActivity.class, bundle);
    }

    @Override
    public void onCommend(HotRecommendBean.ResultBean resultBean, BaseViewHolder holder) {
        openComment(resultBean, "评论", null);
    }

    @Override
    public void onReplyCommend(HotRecommendBean.ResultBean resultBean, CommentBean comment, BaseViewHolder holder) {
        // Replies are offered only on other users' comments; tapping your own comment, or one with
        // no author id, does nothing. A missing name leaves the title as the bare reply prefix.
        if (comment.fromUserId != null && !comment.fromUserId.equals(User.userId)) {
            openComment(resultBean, "回复" + (comment.fromRealName == null ? "" : comment.fromRealName), comment);
        }
    }

    @Override
    public void onDeleteCommend(final HotRecommendBean.ResultBean resultBean, final CommentBean comment, BaseViewHolder holder) {
        // Only the author may delete; any other comment, or one with no author id, is ignored
        // without a prompt.
        if (comment.fromUserId == null || !comment.fromUserId.equals(User.userId)) {
            return;
        }
        UI.ConfirmOptions options = new UI.ConfirmOptions();
        options.content = "确定删除自己的评论";
        options.btnYesClick = new Callback() {
            @Override
            public void run() {
                UI.closeConfirm();
                Map<String, String> param = new HashMap<>();
                param.put("msgId", resultBean.msgId);
                param.put("commentId", comment.commentId);
                MessageCGI.deleteComment(param, new Callback<JSONObject>() {
                    @Override
                    public void run(JSONObject jsonObject) {
                        // optInt falls back to -1, so a reply without errCode counts as a failure
                        // and the list is left as it was.
                        if (jsonObject.optInt("errCode", -1) == 0) {
                            // Removes the same object the adapter holds and redraws, instead of
                            // reloading the page.
                            resultBean.commentList.remove(comment);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }, null);
            }
        };
        UI.showConfirm(getActivity(), options, true);
    }

    @Override
    public void onZan(final HotRecommendBean.ResultBean resultBean, BaseViewHolder holder) {
        Map<String, String> param = new HashMap<>();
        param.put("activityId", resultBean.activityId);
        param.put("subjectId", resultBean.subjectId);
        param.put("msgId", resultBean.msgId);
        MessageCGI.thumbsUp(param, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                if (jsonObject.optInt("errCode", -1) == 0) {
                    // Reloads page 1 to show the new like state, which also resets paging to the
                    // first page.
                    loadData(1);
                }
            }
        }, null);
    }

    @Override
    public void onConcern(final HotRecommendBean.ResultBean resultBean, BaseViewHolder holder) {
        Map<String, String> param = new HashMap<>();
        param.put("targetId", resultBean.cuserId);
        UserCGI.addInterest(param, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                if (jsonObject.optInt("errCode", -1) == 0) {
                    // Passes the author's id rather than the row.
                    mAdapter.notifyConcernSuccess(resultBean.cuserId);
                }
            }
        }, null);
    }

    @Override
    public void onShare(HotRecommendBean.ResultBean resultBean) {
        // Each share field has a fallback when the row lacks it: a default title and text, no
        // image without materialId, and musicAlbumUrl when shareUrl is empty.
        String title = Common.isEmpty(resultBean.activityTitle) ? "精彩动态分享" : resultBean.activityTitle;
        String image = Common.isEmpty(resultBean.materialId) ? ""
                : MaterialUtils.getImageUrlByMaterialId(resultBean.materialId, MaterialUtils.PicType.small);
        String url = Common.isEmpty(resultBean.shareUrl) ? resultBean.musicAlbumUrl : resultBean.shareUrl;
        String content = Common.isEmpty(resultBean.msgContent) ? "我分享了一个精彩内容，快来看看吧！" : resultBean.msgContent;
        ShareBean shareBean = ShareBean.createChannelBean(title, image, url, content, "");
        // The popup is anchored to the bottom of this fragment's root view.
        new ShareWxQQCirclePopupWindow(getContext(), getActivity(), shareBean).showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }
}
