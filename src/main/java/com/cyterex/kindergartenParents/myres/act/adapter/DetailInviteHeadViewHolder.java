/*
 * Binds the full-size invitation header, an InviteHeaderView that is the item view itself. It sets
 * the background image, the title, school and author text with fixed sizes and optional hex
 * colours, and a music button. Music works as in the regular header: the first bind with a path
 * asks DetailActivity to play, clicks toggle pause and resume by its play type, and
 * startAnimation, stopAnimation and playAnimation drive the rotating play icon. setHeadData must
 * be called before fillData.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.view.InviteHeaderView;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.Map;

public class DetailInviteHeadViewHolder extends BaseDetailViewHolder {
	private DetailActivity mDetailActivity;
	public ObjectAnimator animationDrawable;

	private boolean isfirst;
	private DetailBean detailBean;
	public InviteHeaderView headerView;

	public DetailInviteHeadViewHolder(View parent, DetailActivity activity) {
		super(parent);
		isfirst = false;
		mDetailActivity = activity;
		headerView = (InviteHeaderView) parent;
		// Match-parent in both directions, so the header fills the RecyclerView's whole viewport.
		parent.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;

	}

	// 初始化头部信息
	@Override
	public void fillData(int position) {
		// 背景
		if (detailBean.getMaterialId() != null) {
			// Uses the "big" entry of the returned path map. When no map comes back, the
			// background is set with an empty path.
			Map<String, String> path = Common.getMaterialPath(1,
					detailBean.getMaterialId());
			String fitPath = "";
			if (path != null) {
				fitPath = path.get("big");
			}
			headerView.setBackground(fitPath);
		}
		
		// 活动标题
		headerView.setTitle(detailBean.getActivityTitle());
		headerView.setTitleSize(TypedValue.COMPLEX_UNIT_SP, 26);
		String colorInvitationTitle = detailBean.getTitleColor();
		if (!Common.isEmpty(colorInvitationTitle)) {
			// Each colour string is parsed as hex RGB, and OR-ing in 0xff000000 makes it opaque:
			// for example, "ff0000" gives 0xffff0000. Text that is not hex throws
			// NumberFormatException from valueOf.
			int titleColor = Integer.valueOf(colorInvitationTitle, 16);
			headerView.setTitleColor(0xff000000 | titleColor);
		}

		// 园和班级 名称
		headerView.setSchool(detailBean.getSchoolName());
		headerView.setSchoolSize(TypedValue.COMPLEX_UNIT_SP, 18);
		String colorSchoolTitle = detailBean.getAuthColor();
		if (!Common.isEmpty(colorSchoolTitle)) {
			int titleColor = Integer.valueOf(colorSchoolTitle, 16);
			headerView.setSchoolColor(0xff000000 | titleColor);
		}

		// 老师名称
		headerView.setAuthor(detailBean.getTeacherName());
		headerView.setAuthorSize(TypedValue.COMPLEX_UNIT_SP, 14);

		String colorTeacherTitle = detailBean.getAuthColor();
		if (!Common.isEmpty(colorTeacherTitle)) {
			int titleColor = Integer.valueOf(colorTeacherTitle, 16);
			headerView.setAuthorColor(0xff000000 | titleColor);
		}

		// 背景音乐获取
		String musicPath = detailBean.getMusicAlbumMusic();

		// The music area shows only for a non-empty music path, and only then is initMusic
		// reached.
		if (!TextUtils.isEmpty(musicPath)) {
			headerView.ral_music_bg.setVisibility(View.VISIBLE);
			initMusic(musicPath);
		} else {
			headerView.ral_music_bg.setVisibility(View.GONE);
		}

		// 判断背景音乐是否在播放
		if (mDetailActivity.getBackgroundMediaPlayer().isPlaying()) {
			// The icon spins only if the activity's player reports playing now; otherwise the
			// pause icon is shown.
			startAnimation(true);
		} else {
			stopAnimation();
		}
		// 音乐
		headerView.setMusicClick(this);

	}

	// 初始化音乐的相关数据
	private void initMusic(String musicPath) {
		// initMusic is guarded by isfirst, so playback is requested only once per holder. The play
		// icon appears first, without rotating.
		if (!isfirst) {
			startAnimation(false);
			mDetailActivity.playBackgroundMusic(musicPath);

			isfirst = true;
		}
	}

	@Override
	public void onClick(View v) {
		// A PAUSE play type resumes the music; any other state pauses it.
		if (mDetailActivity.getBackgroundPlayType() == DetailActivity.PlayType.PAUSE) {

			mDetailActivity.resumeBackgroundMusic();

		} else {
			mDetailActivity.pauseBackgroundMusic();
		}

	}

	/**
	 * startAnimation makes the play icon visible and hides the pause icon. The rotation animator
	 * is created on first use and started only when isBegin is true.
	 */
	public void startAnimation(boolean isBegin) {
		headerView.iv_music_play.setVisibility(View.VISIBLE);
		headerView.iv_music_pause.setVisibility(View.GONE);
		if (animationDrawable == null) {
			animationDrawable = ObjectAnimator.ofFloat(
					headerView.iv_music_play, "rotation", 0f, 360f);
			// One full turn every 1500 ms at constant speed, repeating until it is cancelled.
			animationDrawable.setDuration(1500);
			animationDrawable.setInterpolator(new LinearInterpolator());
			animationDrawable.setRepeatCount(ValueAnimator.INFINITE);

			animationDrawable.setRepeatMode(ValueAnimator.RESTART);
		}
		if (isBegin)
			animationDrawable.start();
	}

	public void stopAnimation() {
		// The animator stays null until startAnimation first runs.
		if (animationDrawable != null) {
			animationDrawable.cancel();
		}
		headerView.iv_music_play.setVisibility(View.GONE);
		headerView.iv_music_pause.setVisibility(View.VISIBLE);
	}

	@Override
	public void playAnimation(int flag) {
		// In playAnimation, flag 0 stops the animation, flag 1 shows the play icon without
		// spinning, and any other value starts the spin.
		if (flag == 0) {
			stopAnimation();
		} else if (flag == 1) {
			startAnimation(false);
		} else {
			startAnimation(true);
		}
	}

}
