/*
 * Binds the header row of a notice detail: a background image picked from the bean's material id,
 * title, school and author text at fixed sp sizes with optional hex colors, and a music badge.
 * Playback belongs to DetailActivity, and the holder only asks it to play, pause or resume. The
 * holder mirrors the player's state by swapping the play and pause icons and spinning the play
 * icon. setHeadData must run before fillData, which dereferences the bean. The first bind that
 * carries a music id starts playback, once per holder, and playAnimation lets callers switch the
 * badge.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.view.NotifyHeaderView;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

public class DetailNoticeHeadViewHolder extends BaseDetailViewHolder {

	public NotifyHeaderView headerView;
	private DetailBean detailBean;
	public ObjectAnimator animationDrawable;
	/**
	 * Set after the first playBackgroundMusic call, so rebinding this holder does not start the
	 * music again.
	 */
	private boolean isfirst = false;
	private DetailActivity mDetailActivity;

	/**
	 * The view is cast to NotifyHeaderView, so it must be one; it gets full-width, wrap-content
	 * layout params so it spans the list.
	 */
	public DetailNoticeHeadViewHolder(final View v, DetailActivity dt) {
		super(v);
		headerView = (NotifyHeaderView) v;
		mDetailActivity = dt;
		v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.WRAP_CONTENT));

	}

	@Override
	public void onClick(View v) {
		// Any play type other than PAUSE counts as playing, so a tap then pauses; this method
		// leaves the badge icons alone.
		if(mDetailActivity.getBackgroundPlayType()==DetailActivity.PlayType.PAUSE){
			mDetailActivity.resumeBackgroundMusic();
		}else{
			mDetailActivity.pauseBackgroundMusic();
		}
	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;
	}

	@Override
	public void fillData(int position) {
		if (detailBean.getMaterialId() != null) {
			String imageUrl = MaterialUtils.getImageUrlByMaterialId(detailBean.getMaterialId(), MaterialUtils.PicType.big);
			headerView.setHeaderBackground(imageUrl);
		}

		headerView.setTitle(detailBean.getActivityTitle());
		headerView.setTitleSize(TypedValue.COMPLEX_UNIT_SP, 25);
		String titleColor = detailBean.getTitleColor();
		if (!Common.isEmpty(titleColor)) {
			// Parses the string as base 16 and forces full alpha, e.g. "ff0000" becomes
			// 0xFFFF0000, opaque red; a non-hex string or one above Integer.MAX_VALUE throws
			// NumberFormatException.
			int color = Integer.valueOf(titleColor, 16) | 0xff000000;
			headerView.setTitleColor(color);
		}

		headerView.setSchool(detailBean.getSchoolName());
		headerView.setSchoolSize(TypedValue.COMPLEX_UNIT_SP, 14);
		String schoolColor = detailBean.getAuthColor();
		if (!Common.isEmpty(schoolColor)) {
			int color = Integer.valueOf(schoolColor, 16) | 0xff000000;
			headerView.setSchoolColor(color);
		}

		headerView.setAuthor(detailBean.getTeacherName());
		headerView.setAuthorSize(TypedValue.COMPLEX_UNIT_SP, 14);
		String authorColor = detailBean.getAuthColor();
		if (!Common.isEmpty(authorColor)) {
			int color = Integer.valueOf(authorColor, 16) | 0xff000000;
			headerView.setAuthorColor(color);
		}

		String  musicMaterialId= detailBean.getMusicAlbumMusic();
		if(!TextUtils.isEmpty(musicMaterialId)){
			headerView.ral_music_bg.setVisibility(View.VISIBLE);
			initMusic(musicMaterialId);
		}else{
			headerView.ral_music_bg.setVisibility(View.GONE);
		}
		
		headerView.setMusicClick(this);
		// Runs after initMusic, so the player's isPlaying state decides the final icon for this
		// bind.
		if(mDetailActivity.getBackgroundMediaPlayer().isPlaying()){
			startAnimation(true);
		}else{
			stopAnimation();
		}
		
	}
	
	
	private void initMusic(String musicMaterialId) {
		if (!isfirst) {
			startAnimation(false);
			mDetailActivity.playBackgroundMusic(musicMaterialId);
			isfirst = true;
		}

	}


	/**
	 * Always shows the play icon; the rotation animator (0 to 360 degrees, 1.5 s, linear,
	 * repeating forever) is built on first use and only started when isStart is true.
	 */
	public void startAnimation(boolean isStart) {
		headerView.iv_music_play.setVisibility(View.VISIBLE);
		headerView.iv_music_pause.setVisibility(View.GONE);
		if (animationDrawable == null) {
			animationDrawable = ObjectAnimator.ofFloat(headerView.iv_music_play, "rotation", 0f, 360f);
			animationDrawable.setDuration(1500);
			animationDrawable.setInterpolator(new LinearInterpolator());
			animationDrawable.setRepeatCount(ValueAnimator.INFINITE);
			animationDrawable.setRepeatMode(ValueAnimator.RESTART);
		}
		if (isStart) {
			animationDrawable.start();
		}
	}

	public void stopAnimation() {
		if (animationDrawable != null) {
			animationDrawable.cancel();
		}
		headerView.iv_music_play.setVisibility(View.GONE);
		headerView.iv_music_pause.setVisibility(View.VISIBLE);
	}


	/**
	 * Type 0 shows the paused icon, 1 shows the play icon without spinning, and any other value
	 * spins it.
	 */
	@Override
	public void playAnimation(int type) {
		if(type==0){
			stopAnimation();
		}else if(type==1){
			startAnimation(false);
		}else{
			startAnimation(true);
		}

	}

}
