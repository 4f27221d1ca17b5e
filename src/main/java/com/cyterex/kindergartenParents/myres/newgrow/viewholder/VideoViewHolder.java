/*
 * Binds the video part of a growth-record message in a feed item. fillVideoData first makes the
 * whole item open the message. It then takes the list from getMaterialList(3) and shows only its
 * first entry, as an inflated thumbnail tile in fl_video. Tapping the thumbnail reports a click
 * and asks the GrowRecordClickListener held by BaseViewHolder to play that video for the feed
 * position.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordClickListener;
import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 视频
 */
public class VideoViewHolder extends BaseViewHolder {
    public FlowLayout fl_video;
    private final LinearLayout mLl_root;

    private Context mContext;
    public VideoViewHolder(View rootView,List<MessageBean> listdata,GrowRecordClickListener listener) {
        super(rootView,listdata,listener);
        dataList = listdata;
        mContext = rootView.getContext();

        mLl_root = (LinearLayout) rootView.findViewById(R.id.ll_video_root_newgrow);
        fl_video = (FlowLayout) rootView.findViewById(R.id.fl_video_id_newgrow);
    }

    /**
     * position is final so the thumbnail click handler can pass it to playVideo.
     */
    public void fillVideoData(final int position) {
        dataPosition = position;
        final MessageBean messageBean = dataList.get(position);
        // This handler captures messageBean directly rather than reading a position tag as
        // PictureViewHolder does.
        mLl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGrowRecordClickListener != null) {
                    mGrowRecordClickListener.clickToActivity(messageBean);
                }
            }
        });


        List<MessageBean.MaterialsBean> videolist = messageBean.getMaterialList(3);

        // A null or empty list returns before fl_video is cleared or its visibility is set.
        if (videolist == null || videolist.size() == 0) {
            return;
        }
        // Clears the tile from the previous binding, since recycled holders keep their child
        // views.
        fl_video.removeAllViews();
        fl_video.setVisibility(View.VISIBLE);
        final MessageBean.MaterialsBean bean = videolist.get(0);
        // An empty material id hides the container rather than showing a tile with nothing to
        // load.
        if (!Common.isEmpty(bean.materialId)) {
            RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.grow_fl_item_video, null);
            final ImageView ivItem = (ImageView) item.findViewById(R.id.grow_video_item_videoImg);
            // The material id is passed to the loader as the thumbnail's image source.
            String imageUrl = bean.materialId;
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, imageUrl, ivItem);
            ivItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportingUtils.report(mContext, ReportingUtils.GROW_CONTENT_CLICK);
                    if (mGrowRecordClickListener != null) {
                        // Passes the captured material bean and feed position so the listener
                        // knows which video to play and for which item.
                        mGrowRecordClickListener.playVideo(bean, position);
                    }
                }
            });
            fl_video.addView(item);
        } else {
            fl_video.setVisibility(View.GONE);
        }

    }

}
