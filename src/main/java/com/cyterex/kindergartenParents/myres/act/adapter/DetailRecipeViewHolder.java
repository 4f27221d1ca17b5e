/*
 * Binds the header row of a recipe detail, with the same layout as the notice header. The
 * background URL comes from the "big" entry of Common.getMaterialPath for the bean's material id.
 * Title, school and author text get fixed sp sizes and optional hex colors, and a music badge
 * mirrors DetailActivity's background player. The first bind that carries a music id starts
 * playback, once per holder. setHeadData must precede fillData, and playAnimation switches the
 * badge on request.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.view.RecipeHeadView;
import com.cyterex.kindergartenParents.myres.common.Common;

import java.util.Map;

public class DetailRecipeViewHolder extends BaseDetailViewHolder {
	public RecipeHeadView headerView;
	private DetailBean detailBean;
	private boolean isStart = false;
	public ObjectAnimator animationDrawable;
	public MediaPlayer mediaPlayer = null;
	private boolean isfirst = false;
	private DetailActivity mDetailActivity;
	public static boolean isPlay = true;
	public static long mCurrentPlayTime;

	/**
	 * The view must be a RecipeHeadView for the cast; the rotation animator is built here, so
	 * startAnimation's null branch runs only if the public field is cleared.
	 */
	public DetailRecipeViewHolder(final View v, final DetailActivity dt, int h) {
		super(v);
		headerView = (RecipeHeadView) v;
		mDetailActivity = dt;
		v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.WRAP_CONTENT));

		animationDrawable = ObjectAnimator.ofFloat(headerView.iv_music_play,
				"rotation", 0f, 360f);
		animationDrawable.setDuration(1500);
		animationDrawable.setInterpolator(new LinearInterpolator());
		animationDrawable.setRepeatCount(ValueAnimator.INFINITE);
		animationDrawable.setRepeatMode(ValueAnimator.RESTART);
	}


	@Override
	public void onClick(View v) {
		// Any play type other than PAUSE counts as playing, so a tap then pauses.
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
			Map<String, String> data = Common.getMaterialPath(1,
					detailBean.getMaterialId());
			String imageUrl = "";
			// A null map from getMaterialPath leaves the URL empty, and the empty string is still
			// passed to the header.
			if (data != null) {
				imageUrl = data.get("big");
			}
			headerView.setHeaderBackground(imageUrl);
		}

		headerView.setTitle(detailBean.getActivityTitle());
		headerView.setTitleSize(TypedValue.COMPLEX_UNIT_SP, 25);
		String titleColor = detailBean.getTitleColor();
		if (!Common.isEmpty(titleColor)) {
			// Base-16 parse with alpha forced on: "00ff00" gives 0xFF00FF00; a non-hex string
			// throws NumberFormatException.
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
		// Checked after initMusic, so the player's current isPlaying state sets the badge for this
		// bind.
		if(mDetailActivity.getBackgroundMediaPlayer().isPlaying()){
			startAnimation(true);
		}else{
			stopAnimation();
		}
		
	}
	
	
	private void initMusic(String musicMaterialId) {
		// Guards against restarting playback each time the holder is rebound.
		if (!isfirst) {
			startAnimation(false);
			mDetailActivity.playBackgroundMusic(musicMaterialId);
			isfirst = true;
		}

	}


	/**
	 * Shows the play icon every time, but the animator starts only when isStart is true.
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
	 * 0 stops and shows the pause icon, 1 shows a still play icon, and any other value spins it.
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
