/*
 * Binds a feed row whose materials are spread over four layers: pictures, video, music and links.
 * initLayer sorts the materials by materialType and builds the views before the base setup runs.
 * clearAllLayer empties the layers, and setLayerVisible hides any layer that has no children.
 * notifyMusic refreshes the play icon and duration text in the music views.
 */
package com.cyterex.kindergartenParents.myres.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.homepage.adapter.HotRecommendAdapter;
import com.cyterex.kindergartenParents.myres.homepage.bean.HotRecommendBean;
import com.cyterex.kindergartenParents.myres.homepage.bean.MaterialsBean;

import java.util.ArrayList;
import java.util.List;

public class FixHolder extends BaseViewHolder {

    private ViewGroup mImageLayer, mVideoLayer, mMusicLayer, mLinkLayer;

    public FixHolder(Context context, View itemView, HotRecommendAdapter.OnHotRecommendAdapterListener listener) {
        super(context, itemView, listener);

        mImageLayer = (ViewGroup) itemView.findViewById(R.id.recommend_common_item_pic);
        mVideoLayer = (ViewGroup) itemView.findViewById(R.id.recommend_common_item_video);
        mMusicLayer = (ViewGroup) itemView.findViewById(R.id.recommend_common_item_music);
        mLinkLayer = (ViewGroup) itemView.findViewById(R.id.recommend_common_item_link);
    }

    @Override
    protected void initLayer(HotRecommendBean.ResultBean bean, int position) {
        // With no materials no layer gets any views, so all four are hidden.
        if (bean.materials != null) {
            List<MaterialsBean> picList = new ArrayList<MaterialsBean>();

            for (MaterialsBean material : bean.materials) {
                // Pictures are collected and built together in one call after the loop, while
                // music, video and link views are created one per material as they come. Types
                // other than 1, 2, 3 and 5 are skipped.
                if (material.materialType == 1) {//图片类型
                    picList.add(material);
                } else if (material.materialType == 2) {//音乐类型
                    createMusicView(mMusicLayer, material);
                } else if (material.materialType == 3) {//视频类型
                    createVideoView(mVideoLayer, material);
                } else if (material.materialType == 5) {//链接类型
                    createLinkView(mLinkLayer, material);
                }
            }
            //传入筛选出的图片素材集合
            createPicView(mImageLayer, picList, bean);
        }
        super.initLayer(bean, position);
    }

    @Override
    protected void setLayerVisible() {
        super.setLayerVisible();
        // A layer is shown only if the build added at least one view to it.
        mImageLayer.setVisibility(mImageLayer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        mVideoLayer.setVisibility(mVideoLayer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        mMusicLayer.setVisibility(mMusicLayer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        mLinkLayer.setVisibility(mLinkLayer.getChildCount() == 0 ? View.GONE : View.VISIBLE);

    }

    @Override
    protected void clearAllLayer() {
        super.clearAllLayer();
        // Emptying every layer lets the next bind start without views left from the previous one.
        mImageLayer.removeAllViews();
        mVideoLayer.removeAllViews();
        mMusicLayer.removeAllViews();
        mLinkLayer.removeAllViews();
    }

    @Override
    public void notifyMusic(BaseViewHolder notifyHolder, int position, MaterialsBean bean) {
        // Every music view in the layer gets the same play state and duration from bean; a null
        // duration shows as empty text.
        for (int i = 0; i < mMusicLayer.getChildCount(); i++) {
            View aniPlayerView = mMusicLayer.getChildAt(i);

            ImageView voiceIv = (ImageView) aniPlayerView.findViewById(R.id.recommend_audio_icon);
            TextView duration = (TextView) aniPlayerView.findViewById(R.id.recommend_item_audio_time);
            setVoiceStatus(voiceIv, bean.isPlaying);
            duration.setText(bean.duration == null ? "" : bean.duration);
        }
    }
}
