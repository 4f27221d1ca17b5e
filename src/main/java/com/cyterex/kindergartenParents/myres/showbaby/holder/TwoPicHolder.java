/*
 * Binds a feed item with two pictures. The parent TextHolder fills the shared content, then the
 * first two entries of getPicList are loaded into the left and right image views, which are looked
 * up once in the constructor.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;

import java.util.List;

public class TwoPicHolder extends TextHolder {
    /**
     * 左，右两张图
     */
    private ImageView mLeft, mRight;

    public TwoPicHolder(View itemView, ShowBabyMenuWindow pop, ConcernPopuWindow attention, OnShowBabyListener listener) {
        super(itemView, pop, attention, listener);
        initImageView();
    }

    @Override
    public void fillData(ContentBean showBabyBean) {
        super.fillData(showBabyBean);
        List<MaterialBean> pics = getPicList();
        // This expects at least two pictures. Entries after the second are not shown, and with
        // fewer than two, get throws.
        loadPic(pics.get(0).materialId, mLeft);
        loadPic(pics.get(1).materialId, mRight);
    }

    private void initImageView() {
        mLeft = (ImageView) itemView.findViewById(R.id.view_holder_item_two_pic_left);
        mRight = (ImageView) itemView.findViewById(R.id.view_holder_item_two_pic_right);
    }
}
