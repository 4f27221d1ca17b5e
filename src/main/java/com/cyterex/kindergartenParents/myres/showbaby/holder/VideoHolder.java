/*
 * Binds a video feed item. The parent TextHolder fills the shared content, then the cover image is
 * loaded from the first entry of getVideoList. The constructor fixes the play area's height once
 * from the screen width, so fillData never resizes it.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;
import com.cyterex.kindergartenParents.utils.ScreenUtils;

import java.util.List;

public class VideoHolder extends TextHolder {

    private View mVideoPlay;
    private ImageView mImage;

    public VideoHolder(View itemView, ShowBabyMenuWindow pop, ConcernPopuWindow attention, OnShowBabyListener listener) {
        super(itemView, pop, attention, listener);
        initVideo();
        ViewGroup.LayoutParams layoutParams = mVideoPlay.getLayoutParams();
        // The height is 3/8 of the screen width minus 42dp, truncated to an int. For example, on a
        // 1080px screen where dp2px(42) gives 126, (954 * 3) / 8 = 357.75, so 357.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mContext) - Common.dp2px(42.0f)) * 3 / 8.0f);
        mVideoPlay.setLayoutParams(layoutParams);
    }

    private void initVideo() {
        mVideoPlay = itemView.findViewById(R.id.view_holder_item_video_play);
        mImage = (ImageView) itemView.findViewById(R.id.fragment_show_baby_view_holder_item_video_pic);
    }

    @Override
    public void fillData(ContentBean showBabyBean) {
        super.fillData(showBabyBean);
        List<MaterialBean> videoList = getVideoList();
        // This requires a non-empty video list, or get throws.
        loadPic(videoList.get(0).materialId, mImage);
    }
}
