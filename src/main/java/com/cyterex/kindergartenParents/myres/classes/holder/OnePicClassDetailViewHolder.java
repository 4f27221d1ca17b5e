/*
 * Binds a single image for one feed item: setMaterial takes the first type-1 material of the item,
 * keeps it and loads it into the image view, and a tap on that image reports the kept material to
 * the listener.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;

public class OnePicClassDetailViewHolder extends ClassDetailDataViewHolder{
    private ImageView mImageView;
    private MaterialBean mPicMaterialBean;

    public OnePicClassDetailViewHolder(View itemView, ClassDetailListener classDetailListener, ClassDetailPopupWindow classDetailPopupWindow) {
        super(itemView, classDetailListener, classDetailPopupWindow);

        mImageView = (ImageView) itemView.findViewById(R.id.view_holder_item_one_img);

        mImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mClassDetailListener == null)
            return;

        // A tap on the image goes to onMaterialClick with position 0 only when
        // isTeacherSendActivity() is false; any other tap falls through to the base class. With no
        // listener nothing runs, not even the base handling.
        if (v.getId() == R.id.view_holder_item_one_img && !isTeacherSendActivity())
            mClassDetailListener.onMaterialClick(mChannelBean, mPicMaterialBean, 0);
        else
            super.onClick(v);
    }

    @Override
    public void setMaterial() {
        mPicMaterialBean = mChannelBean.getMaterialByType(1).get(0);
        Log.d("JustTest"," -------------fillCommonData-----------");
        loadMaterial(mImageView, mPicMaterialBean.materialId, ERROR_PIC);
    }
}
