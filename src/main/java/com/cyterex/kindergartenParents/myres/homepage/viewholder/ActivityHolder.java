/*
 * Binds a feed row that shows a title and one cover image, and opens a screen when the row is
 * tapped. The cover comes from the row's materialId, or else from the first of its materials, and
 * is hidden when neither exists. A tap goes to onClickItem, which reads the bean the base holder
 * kept at bind time. It picks the screen from msgType and module, and refuses deleted rows with a
 * toast.
 */
package com.cyterex.kindergartenParents.myres.homepage.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.homepage.adapter.HotRecommendAdapter;
import com.cyterex.kindergartenParents.myres.homepage.bean.HotRecommendBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.MaterialsBean;
import com.cyterex.kindergartenParents.myres.news.AlbumEditWebViewActivity;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.weeklyplan.ui.WeeklyPlanActivity;

import java.util.List;

public class ActivityHolder extends BaseViewHolder {
    private TextView mActivityTitle;
    private ImageView mImage;

    public ActivityHolder(Context context, View itemView, HotRecommendAdapter.OnHotRecommendAdapterListener listener) {
        super(context, itemView, listener);

        mActivityTitle = (TextView) itemView.findViewById(R.id.tv_recommend_title);
        mImage = (ImageView) itemView.findViewById(R.id.iv_titleImg);
        // mOnClickListener is already set here, because field initializers run right after the
        // super call and before the rest of this constructor.
        itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onBindViewHolder(HotRecommendAdapter adapter, HotRecommendBean
            .ResultBean bean, int position) {
        super.onBindViewHolder(adapter, bean, position);
        mActivityTitle.setText(bean.activityTitle == null ? "" : bean.activityTitle);
        // A null or empty title hides the view instead of leaving a blank line.
        mActivityTitle.setVisibility(Common.isEmpty(bean.activityTitle) ? View.GONE : View.VISIBLE);
        if (!Common.isEmpty(bean.materialId)) {
            requestByMatericalId(bean.materialId, mImage);
            mImage.setVisibility(View.VISIBLE);
        } else {
            List<MaterialsBean> materialsBeen = bean.materials;
            // With no materialId and no materials, the image is hidden and binding stops.
            if (materialsBeen == null || materialsBeen.size() <= 0) {
                mImage.setVisibility(View.GONE);
                return;
            }

            MaterialsBean materialsBean = materialsBeen.get(0);
            mImage.setVisibility(View.VISIBLE);
            requestByMatericalId(materialsBean.materialId, mImage);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public
        void onClick(View view) {
            // Only taps on the row view itself open anything.
            if (view.getId() == itemView.getId()) {
                onClickItem();
            }
        }
    };

    private void onClickItem() {

        // The bean stays null until the first bind, so an earlier tap does nothing.
        if (mResultBean == null){
            return;
        }

        //消息类型
        int msgType = mResultBean.msgType;
        // Null fields become empty strings so that no extra is null; a missing title falls back to
        // the new-album label.
        String activityId = mResultBean.activityId == null ? "" : mResultBean.activityId;
        String subjectId = mResultBean.subjectId == null ? "" : mResultBean.subjectId;
        String msgId = mResultBean.msgId == null ? "" : mResultBean.msgId;
        String module = mResultBean.module == null ? "" : mResultBean.module;
        String mMusicAlbumUrl = mResultBean.musicAlbumUrl == null ? "" : mResultBean.musicAlbumUrl;
        String mMusicAlbumTitle = mResultBean.activityTitle == null ? "新建相册" : mResultBean.activityTitle;
        String mMusicAlbumPost = mResultBean.musicAlbumPost == null ? "" : mResultBean.musicAlbumPost;
        String mCuserId = mResultBean.cuserId == null ? "" : mResultBean.cuserId;

        // msgType 53 opens AlbumEditWebViewActivity, 54 and 55 open WebViewActivity with the album
        // url, and 56 opens WeeklyPlanActivity. All other rows go to DetailActivity by one of the
        // two branches below. In every branch that checks it, isDel 2 stops with a toast.
        if (msgType == 53) {
            if (mResultBean.isDel == 2){//已删除
                UI.showToast(mContext,"该相册已被删除");
                return;
            }
            Intent intent = new Intent(mContext, AlbumEditWebViewActivity.class);
            intent.putExtra("musicAlbumUrl", mMusicAlbumUrl);
            intent.putExtra("musicAlbumTitle", mMusicAlbumTitle);
            intent.putExtra("musicAlbumPost", mMusicAlbumPost);
            intent.putExtra("state", mResultBean.state + "");
            intent.putExtra("activityId", activityId);
            intent.putExtra("isMe", "true");
            // This overwrites the isMe extra put just above, so isMe is true only when the row's
            // author is the current user.
            if (mCuserId.equals(User.userId))
                intent.putExtra("isMe", "true");
            else
                intent.putExtra("isMe", "false");

            mContext.startActivity(intent);
        }else {
            if (msgType == 54 || msgType == 55) {
                Bundle param = new Bundle();
                param.putString("url", mMusicAlbumUrl);
                param.putString("activityId",activityId);
                // The branches other than 53 cast mContext to Activity, so a holder built with a
                // context that is not an Activity would throw here.
                Common.locationActivity((Activity) mContext, WebViewActivity.class , param);
            } else if (msgType == 56) {
                Bundle bundle = new Bundle();
                bundle.putString("weeklyPlan", "detail");
                bundle.putString("subjectId", subjectId);
                Common.locationActivity((Activity) mContext, WeeklyPlanActivity.class ,bundle);
            } else if (!"subjectActivityDetail".equals(module) && msgType != 52) {
                if ("subjectDetail".equals(module) || msgType == 51) {//专题详情
                    if (mResultBean.isDel == 2){//已删除
                        UI.showToast(mContext,"该专题已被删除");
                        return;
                    }
                    Bundle param = new Bundle();
                    param.putString("activityId",activityId);
                    param.putString("msgId",msgId);
                    Common.locationActivity((Activity) mContext, DetailActivity.class , param);
                }
            } else {//进入活动详情
                if (mResultBean.isDel == 2){//已删除
                    UI.showToast(mContext,"该活动已被删除");
                    return;
                }
                Bundle param = new Bundle();
                param.putString("activityId",activityId);
                param.putString("msgId",msgId);
                param.putString("activityType",mResultBean.activityType + "");
                Common.locationActivity((Activity) mContext, DetailActivity.class , param);
            }
        }
    }
}
