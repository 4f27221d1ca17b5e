/*
 * Shows the first three type-1 materials of a feed item in left, center and right image views,
 * plus a count label when there are more. setMaterial loads the images and sets the label. onClick
 * maps each image to its list position (0, 1, 2) and reads the material list from the item again
 * on every tap, so the reported bean comes from the item's current list.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;

import java.util.List;

public class ThreePicClassDetailViewHolder extends ClassDetailDataViewHolder {
    private ImageView mLeft;
    private ImageView mCenter;
    private ImageView mRight;
    private TextView mCount;

    public ThreePicClassDetailViewHolder(View itemView, ClassDetailListener classDetailListener, ClassDetailPopupWindow classDetailPopupWindow) {
        super(itemView, classDetailListener, classDetailPopupWindow);

        mLeft = (ImageView) itemView.findViewById(R.id.view_holder_item_three_pic_left);
        mCenter = (ImageView) itemView.findViewById(R.id.view_holder_item_three_pic_center);
        mRight = (ImageView) itemView.findViewById(R.id.view_holder_item_three_pic_right);
        mCount = (TextView) itemView.findViewById(R.id.view_holder_item_three_pic_number);

        mLeft.setOnClickListener(this);
        mCenter.setOnClickListener(this);
        mRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mClassDetailListener == null)
            return;

        // Each image tap reports the material at its own position unless isTeacherSendActivity()
        // is true; in that case, as for any other view, the base handler runs. A null listener
        // stops all handling.
        if (v.getId() == R.id.view_holder_item_three_pic_left && !isTeacherSendActivity())
            mClassDetailListener.onMaterialClick(mChannelBean, mChannelBean.getMaterialByType(1).get(0), 0);
        else if (v.getId() == R.id.view_holder_item_three_pic_center && !isTeacherSendActivity())
            mClassDetailListener.onMaterialClick(mChannelBean, mChannelBean.getMaterialByType(1).get(1), 1);
        else if (v.getId() == R.id.view_holder_item_three_pic_right && !isTeacherSendActivity())
            mClassDetailListener.onMaterialClick(mChannelBean, mChannelBean.getMaterialByType(1).get(2), 2);
        else
            super.onClick(v);
    }

    @Override
    public void setMaterial() {
        List<MaterialBean> materials = mChannelBean.getMaterialByType(1);
        int size = materials.size();
        ImageView[] imageViews = new ImageView[]{mLeft, mCenter, mRight};
        MaterialBean materialBean;
        // The loop reads indices 0 to 2 whatever the size, so the item must hold at least three
        // type-1 materials.
        for (int i = 0; i < imageViews.length; i++) {
            Log.d("JustTest"," -------------imageviews-----------");
            materialBean = materials.get(i);
            loadMaterial(imageViews[i], materialBean.materialId, ERROR_PIC);
        }

        // The label appears only past three: five materials show 5 with the suffix, while exactly
        // three hide it.
        if (size > 3) {
            mCount.setVisibility(View.VISIBLE);
            mCount.setText(String.format("%d张", size));
        } else
            mCount.setVisibility(View.GONE);
    }
}
