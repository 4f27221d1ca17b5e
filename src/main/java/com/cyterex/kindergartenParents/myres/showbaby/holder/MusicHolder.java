/*
 * Binds an audio feed item. On top of TextHolder's binding, it shows the first audio material's
 * length as minutes and seconds. It hides the time label when no length can be formatted.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;

import java.util.List;

/**
 *
 * Description: 音乐ViewHolder
 *
 */
public class MusicHolder extends TextHolder {

	// 播放按钮
	private ImageView mPlay;

	// 音频时间
	private TextView mTime;

	@Override
	public void fillData(ContentBean showBabyBean) {
		super.fillData(showBabyBean);
		List<MaterialBean> list = getMusicList();
		String time = "";
		try {
			// An empty audio list makes get(0) throw, and the catch leaves time empty so the label
			// is hidden. The division treats duration as milliseconds.
			long duration = list.get(0).duration / 1000;
			long second60 = duration % 60;
			// For example, 125000 becomes 125 seconds and prints as 02:05 followed by a closing
			// quote mark. Minutes are not capped, so 3600 seconds prints as 60:00.
			time = String.format("%02d:%02d”", duration / 60, second60);
		} catch (Exception e) {
		}
		mTime.setVisibility((time == null || "".equals(time)) ? View.GONE : View.VISIBLE);
		mTime.setText(time == null ? "" : time);
	}

	public MusicHolder(View itemView, ShowBabyMenuWindow showBabyMenuWindow,
			ConcernPopuWindow concernPopupWindow, OnShowBabyListener onShowBabyListener) {
		super(itemView, showBabyMenuWindow, concernPopupWindow, onShowBabyListener);
		// Runs after the super constructor, which has already found the shared title and content
		// views.
		initMusic();
	}

	private void initMusic() {
		mPlay = (ImageView) itemView.findViewById(R.id.view_holder_item_music_play);
		mTime = (TextView) itemView.findViewById(R.id.view_holder_item_music_time);
	}
}
