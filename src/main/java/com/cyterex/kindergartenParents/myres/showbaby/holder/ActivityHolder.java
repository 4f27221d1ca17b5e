/*
 * Binds an activity feed item. It first runs the text item binding from TextHolder, then loads one
 * picture into its own image view. It then hides the plain and related content blocks, so the
 * title area and the picture are what the row shows.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;

/**
 *
 * Description: 活动
 *
 */
public class ActivityHolder extends TextHolder {

    private ImageView mImage;

    public ActivityHolder(View itemView,
                          ShowBabyMenuWindow showBabyMenuWindow,
                          ConcernPopuWindow mConcernPopupWindow,
                          OnShowBabyListener onShowBabyListener) {
        super(itemView,
                showBabyMenuWindow,
                mConcernPopupWindow,
                onShowBabyListener);
        // Looked up once per holder; each fillData call reuses this view for whatever item is
        // bound.
        mImage = (ImageView)itemView.findViewById(R.id.fragment_show_baby_view_holder_item_activity_pic);
    }

    @Override
    public void fillData(ContentBean showBabyBean) {
        super.fillData(showBabyBean);
        // The picture comes from the item's own materialId, not from its materials list.
        loadPic(showBabyBean.materialId, mImage);
        // These run after super.fillData, which may have just shown the blocks, so the hiding here
        // takes effect.
        mContentLayer.setVisibility(View.GONE);
        mRelationContentLayer.setVisibility(View.GONE);
    }

}
