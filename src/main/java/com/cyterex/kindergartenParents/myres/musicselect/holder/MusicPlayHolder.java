/*
 * Binds a playable music row, showing its name, a play or pause button with a playing animation,
 * and a selection mark. A tap on the play button goes to changePlay, and a tap anywhere else on
 * the row goes to changeSelect. setPlayData and setSelectData read the item stored by the base
 * setData, so they can redraw play and selection state later without a full rebind.
 */
package com.cyterex.kindergartenParents.myres.musicselect.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.musicselect.bean.MusicSelectItem;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicSelectListener;

/**
 * 可播放音乐 ViewHolder
 * */
public class MusicPlayHolder extends MusicSelectHolder implements View.OnClickListener {

    private TextView mName;
    private ImageView mPlay;
    private ImageView mState;
    private ImageView mSelect;

    public MusicPlayHolder(View itemView, MusicSelectListener musicSelectListener) {
        super(itemView, musicSelectListener);

        mPlay = (ImageView) itemView.findViewById(R.id.holder_music_play_btn);
        mState = (ImageView) itemView.findViewById(R.id.holder_music_play_state);
        mName = (TextView) itemView.findViewById(R.id.holder_music_play_name);
        mSelect = (ImageView) itemView.findViewById(R.id.holder_music_play_select);

        itemView.setOnClickListener(this);

        mPlay.setOnClickListener(this);
    }

    @Override
    public void setData(MusicSelectItem musicSelectItem) {
        // This must run first, because the play and select refreshes below read the stored data.
        super.setData(musicSelectItem);

        setPlayData();
        setSelectData();

        mName.setText(musicSelectItem.musicName);

        // Only type 0 shows the play button; GONE frees its space for every other type.
        mPlay.setVisibility(musicSelectItem.type == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // 播放按钮
        if (v.getId() == R.id.holder_music_play_btn) {
            musicSelectListener.changePlay(data);
        } else {
            musicSelectListener.changeSelect(data);
        }
    }

    @Override
    public void setPlayData() {
        if (data.isPlay) {
            // The state image must hold an AnimationDrawable or the cast below throws, and the
            // animation is restarted each time a playing item is drawn.
            mPlay.setImageResource(R.drawable.musicselect_drawable_music_pause);
            mState.setVisibility(View.VISIBLE);

            ((AnimationDrawable) mState.getDrawable()).start();
        } else {
            mPlay.setImageResource(R.drawable.musicselect_drawable_music_play);
            mState.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelectData() {
        // The name is highlighted while the item is selected or playing, and the mark shows only
        // while it is selected.
        mName.setTextColor(data.isSelect || data.isPlay ? 0xFF57B67F : 0xFF666666);
        mSelect.setVisibility(data.isSelect ? View.VISIBLE : View.INVISIBLE);
    }
}
