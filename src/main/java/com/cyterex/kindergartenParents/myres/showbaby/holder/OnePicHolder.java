/*
 * Binds a single-picture feed item. It runs the text item binding, then loads the first picture
 * material into a rounded image view.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageViewTwo;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;

/**
 *
 * Description: 单个图片的内容处理
 *
 */
public class OnePicHolder extends TextHolder {

    private RoundImageViewTwo mImage;

    public OnePicHolder(View itemView,
                        ShowBabyMenuWindow showBabyMenuWindow,
                        ConcernPopuWindow concernPopupWindow,
                        OnShowBabyListener onShowBabyListener) {
        super(itemView,
                showBabyMenuWindow,
                concernPopupWindow,
                onShowBabyListener);
        initImageView();
    }
    private void initImageView() {
        mImage = (RoundImageViewTwo) itemView.findViewById(R.id.view_holder_item_one_img);
        // The corner radius does not depend on the bound item, so it is set once here rather than
        // on every bind.
        mImage.setRectAdius(8.0F);
    }
    @Override
    public void fillData(ContentBean showBabyBean) {
        super.fillData(showBabyBean);
        // Assumes at least one type-1 material. With none, get(0) throws
        // IndexOutOfBoundsException. Any further pictures are ignored.
        MaterialBean materialBean = getPicList().get(0);
        // Passes the picture's material id to TextHolder's shared image loader.
        loadPic(materialBean.materialId, mImage);
    }
}
