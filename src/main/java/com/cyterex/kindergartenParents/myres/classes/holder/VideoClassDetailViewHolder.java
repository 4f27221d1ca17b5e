/*
 * Shows a video entry as a background image with a play control. setMaterial takes the first
 * type-3 material, keeps it and loads its id into the background view; tapping the play control
 * reports that kept material with position 0.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;

public class VideoClassDetailViewHolder extends ClassDetailDataViewHolder{
    private View mPlayVideo;
    private MaterialBean mVideoMaterialBean;
    private ImageView mBackground;

    public VideoClassDetailViewHolder(View itemView, ClassDetailListener classDetailListener, ClassDetailPopupWindow popupWindow) {
        super(itemView, classDetailListener, popupWindow);

        mPlayVideo = itemView.findViewById(R.id.view_holder_item_video_play);
        mBackground = (ImageView) itemView.findViewById(R.id.fragment_show_baby_view_holder_item_video_pic);
        mPlayVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mClassDetailListener == null)
            return;

        // Only the play control has this holder as its click listener; the background image gets
        // none here. When isTeacherSendActivity() is true the tap goes to the base handler
        // instead.
        if (v.getId() == R.id.view_holder_item_video_play && !isTeacherSendActivity())
            mClassDetailListener.onMaterialClick(mChannelBean, mVideoMaterialBean, 0);
        else
            super.onClick(v);
    }

    @Override
    public void setMaterial() {
        mVideoMaterialBean = mChannelBean.getMaterialByType(3).get(0);
        loadMaterial(mBackground, mVideoMaterialBean.materialId, ERROR_PIC);
    }
}
