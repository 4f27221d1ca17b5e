/*
 * Shows a category tag row with its name, or empty text when the name is null.
 */
package com.cyterex.kindergartenParents.myres.musicselect.holder;

import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectItem;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicSelectListener;

/**
 * 分类标签 ViewHolder
 * */
public class MusicTagHolder extends MusicSelectHolder {
    private TextView mName;

    public MusicTagHolder(View itemView, MusicSelectListener musicSelectListener) {
        // No click listener is set, so tag rows report neither play nor select taps.
        super(itemView, musicSelectListener);

        mName = (TextView) itemView.findViewById(R.id.holder_music_tag_name);
    }

    @Override
    public void setData(MusicSelectItem musicSelectItem) {
        super.setData(musicSelectItem);

        mName.setText(musicSelectItem.musicName == null ? "" : musicSelectItem.musicName);
    }
}
