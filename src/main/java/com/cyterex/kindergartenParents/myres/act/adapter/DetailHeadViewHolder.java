/*
 * Binds the activity detail header: title, school/class and teacher text, text colours by activity
 * type, and a background-music button whose icon switches between a still image and a spinning
 * one. Music control is delegated to DetailActivity. The first bind with a music path asks it to
 * play, clicks toggle pause and resume by its play type, and playAnimation lets outside code keep
 * the icon in step. The rotation animator is built lazily once and reused, and isfirst stops a
 * rebind from restarting playback.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.utils.TextUtil;

/**
 * 活动详情头部
 */
public class DetailHeadViewHolder extends BaseDetailViewHolder {

	/**
	 * Set once playback has been requested, so later fillData calls on this holder never call
	 * playBackgroundMusic again.
	 */
	private boolean isfirst;
	public TextView tv_title;
	public TextView tv_schoolName;
	public TextView tv_teacherName;
	public TextView tv_concern;

	private Context mContext;
	private DetailActivity mDetailActivity;
	private DetailBean detailBean;
	public RelativeLayout ral_bg_music;
	public ImageView iv_music;
	public ImageView iv_gif;
	public ObjectAnimator animationDrawable;

	/**
	 * Both the music area and the concern button use this holder as their click listener.
	 */
	public DetailHeadViewHolder(Context mContext,
			DetailActivity mDetailActivity, View v) {
		super(v);
		isfirst = false;
		this.mContext = mContext;
		this.mDetailActivity = mDetailActivity;
		tv_title = (TextView) v.findViewById(R.id.tv_detail_title);
		tv_schoolName = (TextView) v.findViewById(R.id.tv_detail_classname);
		tv_teacherName = (TextView) v.findViewById(R.id.tv_detail_teacher);
		tv_concern = (TextView) v.findViewById(R.id.tv_concern);
		ral_bg_music = (RelativeLayout) v
				.findViewById(R.id.detail_id_bgmusic_rala);
		iv_music = (ImageView) v.findViewById(R.id.detail_id_bgmusic);
		iv_gif = (ImageView) v.findViewById(R.id.detail_id_bgmusic_gif);

		ral_bg_music.setOnClickListener(this);
		tv_concern.setOnClickListener(this);
	}

	// 初始化头部信息
	@Override
	public void fillData(int position) {
		// Any exception while binding is caught and printed, leaving the header partly filled
		// instead of ending the app.
		try {

			if (detailBean != null) {
				// 活动标题
				tv_title.setText(TextUtil.ToDBC(detailBean.getActivityTitle()));

				// 园和班级 名称
				tv_schoolName.setText(detailBean.getSchoolName());

				// 老师名称
				tv_teacherName.setText(detailBean.getTeacherName());
				// 背景音乐获取
				String musicPath = detailBean.getMusicAlbumMusic();

				// The music area is shown only when the bean has a non-empty music path; otherwise
				// it is removed from layout with GONE.
				if (!TextUtils.isEmpty(musicPath)) {
					ral_bg_music.setVisibility(View.VISIBLE);
					initMusic(musicPath);
				} else {
					ral_bg_music.setVisibility(View.GONE);
				}

				// 隐藏关注按钮
				tv_concern.setVisibility(View.GONE);

				// 按活动类型设置文字颜色
				String activityType = detailBean.getActivityType();
				
				// Types "21" and "22" get dark grey text, 0xff333333. Every other type gets bold
				// white text, with a shadow on the title.
				if ("21".equals(activityType) || "22".equals(activityType)) {
					tv_title.setTextColor(0xff333333);
					tv_teacherName.setTextColor(0xff333333);
					tv_schoolName.setTextColor(0xff333333);

				} else {
					tv_title.getPaint().setFakeBoldText(true);
					tv_title.setTextColor(Color.WHITE);
					// Shadow radius 1, shifted 0 px across and 5 px down, in black at alpha 0x40,
					// which is about 25% opacity.
					tv_title.setShadowLayer(
					        1, 0, 5, 0x40000000
					);
					tv_teacherName.setTextColor(Color.WHITE);
					tv_schoolName.setTextColor(Color.WHITE);
				}

				// 判断背景音乐是否在播放
				if (mDetailActivity.getBackgroundMediaPlayer().isPlaying()) {
					// The icon spins only if the activity's player reports playing at this moment;
					// otherwise stopAnimation shows the still icon.
					startAnimation(true);
				} else {
					stopAnimation();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHeadData(DetailBean detailBean) {
		this.detailBean = detailBean;

	}

	// 初始化音乐的相关数据
	private void initMusic(String musicPath) {
		// initMusic is guarded by isfirst, so playback starts only once per holder.
		// startAnimation(false) swaps in the spinning icon without turning it, and then the
		// activity plays the path.
		if (!isfirst) {
			startAnimation(false);
			mDetailActivity.playBackgroundMusic(musicPath);

			isfirst = true;
		}
	}

	@Override
	public void onClick(View v) {
		// onClick serves both registered views. A PAUSE play type resumes the music; any other
		// state pauses it.
		if (mDetailActivity.getBackgroundPlayType() == DetailActivity.PlayType.PAUSE) {

			mDetailActivity.resumeBackgroundMusic();

		} else {
			mDetailActivity.pauseBackgroundMusic();
		}

	}

	/**
	 * startAnimation shows the spinning icon and hides the still one. With isBegin false, the
	 * animator is only prepared and not started.
	 */
	public void startAnimation(boolean isBegin) {
		iv_gif.setVisibility(View.VISIBLE);
		iv_music.setVisibility(View.GONE);
		if (animationDrawable == null) {
			// One full turn every 1500 ms at constant speed, restarting from 0° forever until it
			// is cancelled.
			animationDrawable = ObjectAnimator
					.ofFloat(iv_gif, "rotation", 0f, 360f);
			animationDrawable.setDuration(1500);
			animationDrawable.setInterpolator(new LinearInterpolator());
			animationDrawable.setRepeatCount(ValueAnimator.INFINITE);

			animationDrawable.setRepeatMode(ValueAnimator.RESTART);
		}
		if (isBegin)
			animationDrawable.start();
	}

	public void stopAnimation() {
		// The animator is null until startAnimation first runs, so it is checked before cancel.
		if (animationDrawable != null) {
			animationDrawable.cancel();
		}
		iv_gif.setVisibility(View.GONE);
		iv_music.setVisibility(View.VISIBLE);
	}

	@Override
	public void playAnimation(int flag) {
		// In playAnimation, flag 0 stops the animation, flag 1 shows the spinning icon without
		// starting it, and any other value starts the spin.
		if (flag == 0) {
			stopAnimation();
		} else if (flag == 1) {
			startAnimation(false);
		} else {
			startAnimation(true);
		}
	}

}
