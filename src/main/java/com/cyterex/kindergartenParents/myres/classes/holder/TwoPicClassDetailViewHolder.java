/*
 * Shows the first two type-1 materials of a feed item side by side. setMaterial loads positions 0
 * and 1 into the left and right views, and onClick reports the tapped material with that same
 * position as mark, fetching it again from the item's list at tap time.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;

import java.util.List;

public class TwoPicClassDetailViewHolder extends ClassDetailDataViewHolder{
    private ImageView mLeft;
    private ImageView mRight;

    public TwoPicClassDetailViewHolder(View itemView, ClassDetailListener classDetailListener, ClassDetailPopupWindow popupWindow) {
        super(itemView, classDetailListener, popupWindow);

        mLeft = (ImageView) itemView.findViewById(R.id.view_holder_item_two_pic_left);
        mRight = (ImageView) itemView.findViewById(R.id.view_holder_item_two_pic_right);

        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mClassDetailListener == null)
            return;

        // Image taps go to onMaterialClick only when isTeacherSendActivity() is false; otherwise
        // they reach the base handler, and with no listener nothing runs.
        if (v.getId() == R.id.view_holder_item_two_pic_left && !isTeacherSendActivity())
            mClassDetailListener.onMaterialClick(mChannelBean, mChannelBean.getMaterialByType(1).get(0), 0);
        else if (v.getId() == R.id.view_holder_item_two_pic_right && !isTeacherSendActivity())
            mClassDetailListener.onMaterialClick(mChannelBean, mChannelBean.getMaterialByType(1).get(1), 1);
        else
            super.onClick(v);
    }

    @Override
    public void setMaterial() {
        List<MaterialBean> materials = mChannelBean.getMaterialByType(1);
        ImageView[] imageViews = new ImageView[]{mLeft, mRight};
        MaterialBean materialBean;
        // Exactly two images are loaded, so the list needs at least two entries; any further
        // materials are not shown.
        for (int i = 0; i < imageViews.length; i++) {
            materialBean = materials.get(i);
            loadMaterial(imageViews[i], materialBean.materialId, ERROR_PIC);
        }
    }
}
