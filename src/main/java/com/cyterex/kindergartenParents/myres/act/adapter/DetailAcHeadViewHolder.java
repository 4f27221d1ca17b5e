/*
 * Header row of the activity detail list. fillData shows the title, school and teacher from the
 * DetailBean given through setHeadData. On the first fill with a music path, it starts that
 * background music through DetailActivity. Each fill makes the play/pause icon follow whether the
 * activity's player is playing. Taps on the music control toggle pause and resume, and
 * playAnimation lets callers push the player state as 0, 1 or any other value.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.view.HeadActivityView;
import com.cyterex.kindergartenParents.myres.common.Common;

/**
 * 头部
 */
public class DetailAcHeadViewHolder extends BaseDetailViewHolder {
	public HeadActivityView headActivityView;
	private Context mContext;
	/**
	 * 音乐动画
	 */
	public ObjectAnimator animationDrawable;
	private boolean isfirst = false;
	private DetailActivity mDetailActivity;
	private DetailBean detailBean;

	public DetailAcHeadViewHolder(View itemView, Context mContext, DetailActivity detailActivity) {
		super(itemView);
		headActivityView = (HeadActivityView) itemView;
		this.mContext = mContext;
		mDetailActivity = detailActivity;
		// The header is full width with a fixed height of 200dp.
		int height = Common.Dp2Px(this.mContext, 200.0F);
		itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height));
	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
	}

	@Override
	public void fillData(int position) {
		// If setHeadData has not been called, only the music click listener is attached.
		if (detailBean != null) {
			// 标题
			headActivityView.setTitle(detailBean.getActivityTitle());
			headActivityView.setTitleSize(TypedValue.COMPLEX_UNIT_SP, 20);
			headActivityView.setTitleColor(Color.WHITE);


			// 学校
			headActivityView.setSchoolName(detailBean.getSchoolName());
			headActivityView.setSchoolNameSize(TypedValue.COMPLEX_UNIT_SP, 11);
			headActivityView.setSchoolNameColor(Color.WHITE);

			// 老师
			headActivityView.setAuthor(detailBean.getTeacherName());
			headActivityView.setAuthorSize(TypedValue.COMPLEX_UNIT_SP, 11);
			headActivityView.setAuthorColor(Color.WHITE);

			String music = detailBean.getMusicAlbumMusic();
			if (!TextUtils.isEmpty(music)) {
				headActivityView.ral_music_bg.setVisibility(View.VISIBLE);
				initMusic(music);
			} else {
				headActivityView.ral_music_bg.setVisibility(View.GONE);
			}

			// Both branches hide the concern label.
			if (detailBean.isHasAuthor()) {
				headActivityView.tv_id_concern.setVisibility(View.GONE);
			} else {
				headActivityView.tv_id_concern.setVisibility(View.GONE);
			}

			// Each rebind resyncs the icon with the real player state, so a recycled header shows
			// the right icon.
			if (mDetailActivity.getBackgroundMediaPlayer().isPlaying()) {
				startAnimation(true);
			} else {
				stopAnimation();
			}
		}
		headActivityView.setMusicClick(this);

	}

	private void initMusic(String backMusicPath) {
		// isfirst is per holder, so music is started only on the first fill that has a path.
		// startAnimation(false) shows the play icon without spinning it.
		if (!isfirst) {
			startAnimation(false);
			mDetailActivity.playBackgroundMusic(backMusicPath);
			isfirst = true;
		}
	}

	@Override
	public void onClick(View v) {
		// Registered through setMusicClick(this). From PAUSE it resumes; from any other state it
		// pauses.
		if (mDetailActivity.getBackgroundPlayType() == DetailActivity.PlayType.PAUSE) {
			mDetailActivity.resumeBackgroundMusic();
		} else {
			mDetailActivity.pauseBackgroundMusic();
		}
	}

	/**
	 * Only isBegin true starts the spin. The animator is created once, turns 360 degrees every
	 * 1500 ms and repeats without end.
	 */
	public void startAnimation(boolean isBegin) {
		// The play icon is shown and pause hidden even when isBegin is false.
		headActivityView.iv_music_play.setVisibility(View.VISIBLE);
		headActivityView.iv_music_pause.setVisibility(View.GONE);
		if (animationDrawable == null) {
			animationDrawable = ObjectAnimator.ofFloat(headActivityView.iv_music_play, "rotation", 0f, 360f);
			animationDrawable.setDuration(1500);
			animationDrawable.setInterpolator(new LinearInterpolator());
			animationDrawable.setRepeatCount(ValueAnimator.INFINITE);
			animationDrawable.setRepeatMode(ValueAnimator.RESTART);
		}
		if (isBegin) {
			animationDrawable.start();
		}
	}

	public void stopAnimation() {
		if (animationDrawable != null) {
			animationDrawable.cancel();
		}
		headActivityView.iv_music_play.setVisibility(View.GONE);
		headActivityView.iv_music_pause.setVisibility(View.VISIBLE);
	}

	@Override
	public void playAnimation(int playStatus) {
		switch (playStatus) {
			// 0 stops the spin and shows the pause icon. 1 shows the play icon but starts nothing,
			// and does not cancel a spin already running. Any other value starts the spin.
			case 0:
				// 取消
				stopAnimation();
				break;
			case 1:
				// 暂停
				startAnimation(false);
				break;
			default:
				// 播放
				startAnimation(true);
				break;
		}
	}

}
