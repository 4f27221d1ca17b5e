/*
 * Extends the post row with an audio player: a play button, an animated background and a duration
 * label. It overrides the setMaterial hook, which the base calls from fillData and
 * refreshMaterial, to show the play state of the post's first type-2 material. onClick intercepts
 * play taps and hands every other tap to the base class.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;

/**
 * 音频素材
 * 
 */
public class MusicClassDetailViewHolder extends ClassDetailDataViewHolder {


	private ImageView mIcon;

	private ImageView mMusicBackground;
	private TextView mTime;
	private AnimationDrawable animation;

	public MusicClassDetailViewHolder(View convertView,
			ClassDetailListener classDetailListener,
			ClassDetailPopupWindow classDetailPopupWindowEdit) {
		super(convertView, classDetailListener, classDetailPopupWindowEdit);

		mIcon = (ImageView) convertView.findViewById(R.id.view_holder_item_music_play);
		mMusicBackground = (ImageView) convertView.findViewById(R.id.view_holder_item_music_background);
		mTime = (TextView) convertView.findViewById(R.id.view_holder_item_music_time);

		// The layout must give the background an AnimationDrawable; setMaterial starts and stops
		// it.
		animation = (AnimationDrawable)mMusicBackground.getDrawable();

		mIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mClassDetailListener == null) return;
		switch (v.getId()) {
			case R.id.view_holder_item_music_play:{ // 在家园共育中点击播放
				// For msgType above 50 the tap goes to the base onClick, which has no case for
				// this id and so opens the detail. Other posts report the first type-2 material
				// with index 0.
				if (isTeacherSendActivity()) {
					super.onClick(v);
				} else {
					mClassDetailListener.onMaterialClick(mChannelBean, mChannelBean.getMaterialByType(2).get(0), 0);
				}
				break;
			}
			default:
				super.onClick(v);
		}
	}

	@Override
	public void setMaterial() {
		// Every bind requires at least one type-2 material, since only the first one is read.
		MaterialBean materialBean = mChannelBean.getMaterialByType(2).get(0);

		mIcon.setImageResource(materialBean.isPlaying ? R.drawable.photo_show_baby_music_pause : R.drawable.photo_show_baby_music_play);

		if (materialBean.isPlaying) {
			animation.start();
		} else {
			animation.stop();
		}

		// Duration is in milliseconds: 125000 gives 125 s, shown as 02:05 followed by a closing
		// quote mark. A duration of 0 hides the label.
		if (materialBean.duration == 0) {
			mTime.setVisibility(View.GONE);
		} else {
			mTime.setVisibility(View.VISIBLE);
			long secs = materialBean.duration / 1000;
			long min = secs / 60;
			secs = secs % 60;
			mTime.setText(String.format("%02d:%02d”", min, secs));
		}
	}

}
