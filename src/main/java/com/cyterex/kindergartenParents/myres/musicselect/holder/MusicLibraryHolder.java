/*
 * Binds a local UploadBean to a library row and reports row taps to MusicLibraryListener, leaving
 * the selection change itself to the listener. setData stores the bean and draws its mark.
 * setSelect redraws only the mark from the stored bean, so it can be called after the selection
 * changes without a full rebind.
 */
package com.cyterex.kindergartenParents.myres.musicselect.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicLibraryListener;

/**
 * 本地音乐 ViewHolder
 * */
public class MusicLibraryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private MusicLibraryListener musicLibraryListener;

    private TextView mName;
    private TextView mSize;
    private ImageView mSelect;

    private UploadBean mUploadBean;

    public MusicLibraryHolder(View itemView, MusicLibraryListener musicLibraryListener) {
        super(itemView);
        this.musicLibraryListener = musicLibraryListener;

        mName = (TextView) itemView.findViewById(R.id.activity_music_library_item_name);
        mSize = (TextView) itemView.findViewById(R.id.activity_music_library_item_size);
        mSelect = (ImageView) itemView.findViewById(R.id.activity_music_library_item_select);

        itemView.setOnClickListener(this);
    }

    public void setData(UploadBean uploadBean) {
        // A null bean is ignored, and the row keeps showing whatever bean it held before.
        if (uploadBean == null) {
            return;
        }

        this.mUploadBean = uploadBean;

        mName.setText(uploadBean.getMateralId());
        mSize.setText(uploadBean.getRemotePath());

        setSelect();
    }

    public void setSelect() {
        if (mUploadBean == null) {
            return;
        }

        // INVISIBLE rather than GONE keeps the row layout fixed whether or not the mark shows.
        mSelect.setVisibility(mUploadBean.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        musicLibraryListener.changeSelect(mUploadBean);
    }
}
