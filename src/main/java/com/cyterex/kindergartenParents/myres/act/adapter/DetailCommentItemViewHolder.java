/*
 * Binds one comment row of the detail list. fillData picks the row background, then setCommentData
 * turns the adapter position into an index into the comment list and fills the avatar, names,
 * reply/delete label, time and text. It also builds a flow of 52dp thumbnails for the comment's
 * image, voice and video materials. Tapping the label either confirms and sends a delete request,
 * whose success callback removes the comment and refreshes the adapter, or puts the activity's
 * comment box into reply mode. Voice clips share one MediaPlayer, and mAudioAnim tracks the button
 * currently animated. setHeadData must run before fillData, because fillData reads bean right
 * away.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailCommentBean;
import com.cyterex.kindergartenParents.myres.actedit.OnFrameAnimationListener;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.Collection;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

/**
 * 评论的ItemViewHolder
 * 
 */
public class DetailCommentItemViewHolder extends BaseDetailViewHolder {

	private Context mContext;
	private DetailActivity mDetailActivity;
	private ImageView mAudioAnim;
	/**
	 * Voice player shared by every voice button in this row; playVoice releases it and creates a
	 * new one when a different button is played.
	 */
	private MediaPlayer audioPlayer = new MediaPlayer();
	private DetailCommentBean commentBean = null;
	private DetailBean bean;
	private List<DetailCommentBean> mCommentData;
	private DetailHeadViewHolder headViewHolder = null;
	/**
	 * Recomputed from adapter.getMidData() on every bind, so the constructor's size argument is
	 * only an initial value.
	 */
	private int mDatasize = 0;
	/**
	 * Index into mCommentData for the row being bound; it is also stored as the tag of the
	 * delete/reply label.
	 */
	private int pos;
	private String isFlag = "";
	private DetailAdapter adapter;
	private ImageView iv_headPic;
	private TextView tv_comment_name;
	private TextView tv_comment_time;
	private TextView tv_comment_delete;
	private FlowLayout fl_comment_item_root;
	private TextView tv_comment_content;
	private LayoutInflater mInflater;
	private int comment_len;
	/**
	 * Filled in the image click handler from the FlowLayout tag, so it holds the material list of
	 * whichever row was tapped.
	 */
	private List<DetailCommentBean.CommentMaterials> fl_material;
	private DetailCommentBean.CommentMaterials commentMaterials;
	/**
	 * Screen density, used to convert dp to pixels.
	 */
	private final float scale;
	private final RelativeLayout ral_top_count;
	private TextView tv_comment_count;
	private TextView tv_comment_text;
	private RelativeLayout ral_root_item_bg;
	
	public DetailCommentItemViewHolder(Context context, DetailActivity activity,DetailAdapter adapter,
			DetailHeadViewHolder headViewHolder, View itemView,int size,String where) {
		super(itemView);
		this.mContext = context;
		this.mDetailActivity = activity;
		this.adapter = adapter;
		this.mDatasize = size;
		this.headViewHolder = headViewHolder;
		this.isFlag = where;
		mInflater 		= LayoutInflater.from(context);
		scale 			= context.getResources().getDisplayMetrics().density;
		
		ral_root_item_bg = (RelativeLayout) itemView.findViewById(R.id.ral_root_item_bg);
		ral_top_count 	= (RelativeLayout) itemView.findViewById(R.id.ral_top_count);
		tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
		tv_comment_text = (TextView) itemView.findViewById(R.id.tv_comment_text);
		iv_headPic = (ImageView) itemView.findViewById(R.id.detail_id_comment_HeadPic);
		tv_comment_name = (TextView) itemView.findViewById(R.id.tv_comment_name);
		tv_comment_delete = (TextView) itemView.findViewById(R.id.tv_comment_delete);
		tv_comment_time = (TextView) itemView.findViewById(R.id.tv_comment_time);
		tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
		fl_comment_item_root = (FlowLayout) itemView.findViewById(R.id.fl_comment_item_root);
		// Only the delete/reply label routes to onClick; the material thumbnails get their own
		// listeners while binding.
		tv_comment_delete.setOnClickListener(this);
	}

	@Override
	public void fillData(int position) {
		String activityType = bean.getActivityType();
		// Activity types "20" and "6" take their colors from setBgColorFromNet using bean; every
		// other type gets a plain white background.
		if("20".equals(activityType)||"6".equals(activityType)){
			setBgColorFromNet(ral_root_item_bg, tv_comment_count, tv_comment_text, tv_comment_name, tv_comment_delete, tv_comment_time, tv_comment_content, bean);
		}else{
			ral_root_item_bg.setBackgroundColor(Color.WHITE);
		}
		
		setCommentData(position);
	}

	public void setDataList(List<DetailCommentBean> datalist) {
		this.mCommentData = datalist;
	}

	public void setHeadData(DetailBean detailBean) {
		this.bean = detailBean;
	}
	
	@SuppressWarnings("deprecation")
	public void setCommentData(int position) {
		
		// Comments come after the middle data plus three more rows. With four middle items,
		// position 7 maps to comment 0 and position 9 to comment 2, while positions below 7 return
		// without binding.
		mDatasize = adapter.getMidData() == null ? 0 : adapter.getMidData().size();
		this.pos = position - (mDatasize + 3);
		if (pos<0) {
			return;
		}
		if (mCommentData == null || pos >= mCommentData.size()) {
			return;
		}
		commentBean = mCommentData.get(pos);
		
		// Only the first comment row shows the header with the total comment count.
		if (pos == 0) {
			ral_top_count.setVisibility(View.VISIBLE);
			tv_comment_count.setText(mCommentData.size()+"");
		} else {
			ral_top_count.setVisibility(View.GONE);
		}
		
		// 1.加载头像
		if (!commentBean.getUserImageUrl().equals("")) {
			ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext,
					commentBean.getUserImageUrl(), iv_headPic);
		} else {
			iv_headPic.setImageResource(R.drawable.act_drawable_userhead);
		}
		
		// 2.评论回复名字
		if (!commentBean.getToRealName().equals("")) {
			// When there is a reply target, the name reads "from  回复  to".
			String str = commentBean.getFromRealName() + "  " + "回复"
					+ "  " + commentBean.getToRealName();
			tv_comment_name.setText(str);
		} else {
			tv_comment_name.setText(commentBean.getFromRealName());
		}
		
		// 3.自己的评论显示
		tv_comment_delete.setTag(pos);
		// Own comments show 删除 (delete) in grey; other people's show 回复 (reply) in amber.
		if (commentBean.isMe()) {
			tv_comment_delete.setText("删除");
			tv_comment_delete.setTextColor(Color.parseColor("#666666"));
		} else {
			tv_comment_delete.setText("回复");
			tv_comment_delete.setTextColor(0xfff7ca58);
		}
		
		// 4.评论时间
		if (!Common.isEmpty(commentBean.getTime())) {
			tv_comment_time.setText(commentBean.getTime());
		} else {
			tv_comment_time.setText("");
		}
		
		// 5.评论内容
		if (!Common.isEmpty(commentBean.getCommentContent())) {
			tv_comment_content.setVisibility(View.VISIBLE);
			tv_comment_content.setText(commentBean.getCommentContent());
			
		} else {
			tv_comment_content.setVisibility(View.GONE);
		}
		
		/**
		 * 加载评论的模块
		 */
		
		fl_comment_item_root.removeAllViews();
		if(commentBean.getMaterials() == null){
			return;
		}else if(commentBean.getMaterials().size() <= 0){
			return;
		}
			// Storing the material list on the FlowLayout lets the image click handler reach it
			// through the thumbnail's grandparent.
			fl_comment_item_root.setTag(commentBean.getMaterials());
			comment_len = commentBean.getMaterials().size();
			
			// 评论图片宽高 52dp
			final int mImg_w_h =(int) (52 * scale + 0.5f);
			if (comment_len>0) {
				for (int index = 0; index < comment_len; index++) {
					commentMaterials = commentBean.getMaterials().get(index);

					RelativeLayout parent = (RelativeLayout) mInflater
							.inflate(R.layout.detail_layout_item_comment_pic,
									null);
					
					FlowLayout.LayoutParams layoutparams = new FlowLayout.LayoutParams(
							mImg_w_h, mImg_w_h);
					
					// These margins are raw pixels and are not scaled by density.
					layoutparams.setMargins(0, 7, 7, 7);
					parent.setLayoutParams(layoutparams);
					
					ImageView iv_comment = (ImageView) parent
							.findViewById(R.id.detail_comment_img);
					// The tag is the index among all materials, including voice and video, and is
					// remapped to an image index on click.
					iv_comment.setTag(index);
					
					final ImageView iv_comment_btn = (ImageView) parent
							.findViewById(R.id.detail_comment_btn);
					// "0" marks a voice button as idle and "1" as playing; playVoice reads and
					// flips this tag.
					iv_comment_btn.setTag("0");
					
					final int materialType = commentMaterials.getMaterialType();
					final String imageUrl = commentMaterials.getImageUrl();
					// 图片
					if (materialType == 1) {
						
						iv_comment_btn.setVisibility(View.GONE);
						if (!Common.isEmpty(imageUrl)) {
							ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,
									imageUrl, iv_comment);

							iv_comment.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// This index counts all materials, not only images.
											int position = (Integer) v.getTag();
											FlowLayout materialRoot = (FlowLayout) v.getParent()
													.getParent();
											fl_material = (List<DetailCommentBean.CommentMaterials>) materialRoot
													.getTag();
											ArrayList<String> list = new ArrayList<String>();
											ArrayList<Collection> collects = new ArrayList<Collection>();
											try {
												int mSum = 0;	
												for (int i = 0; i < fl_material.size(); i++) {
													if (fl_material.get(i).getMaterialType() == 1) {
														// Replacing "small" with "big" in the URL asks for
														// the large variant for the full-screen viewer.
														list.add(fl_material.get(i).getImageUrl().replace("small","big"));
														Collection mCollection = new Collection();
														mCollection.setUrl(fl_material.get(i).getImageUrl().replace("small","big"));
														collects.add(mCollection);
													}
												}
												// 点击位置减去之前的非图片素材数
												for (int j = 0; j < position; j++) {
													if (fl_material.get(j).getMaterialType() != 1) {
														mSum++;
													}
												}
												if (mSum > 0) {
													position = position - mSum;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											imageBrower(position, list, collects);
										}
									});
						} else {
							iv_comment.setImageResource(R.drawable.pictures_no);
						}

					} else if (materialType == 2) {
						// 语音

						final String voice = commentMaterials.getAudioUrl();
						// 语音评论
						iv_comment_btn.setVisibility(View.VISIBLE);
						iv_comment.setImageResource(R.drawable.voice_bg);
						iv_comment_btn
								.setImageResource(R.drawable.actedit_drawable_voice3);
						
						iv_comment_btn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										playVoice(voice, iv_comment_btn);
									}
								});
					} else if (materialType == 3) {
						// 视频

						final String videoUrl = commentMaterials.getVideoUrl();
						iv_comment_btn.setVisibility(View.VISIBLE);
						iv_comment_btn.setImageResource(R.drawable.video_play);
						
						// Video thumbnails reuse the material's imageUrl as a preview frame.
						if (!"".equals(imageUrl)) {
							ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,
									imageUrl, iv_comment);
						} else {
							iv_comment.setImageResource(R.drawable.pictures_no);
						}
						iv_comment_btn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										playVideo(videoUrl);
									}
								});
					}
					// A material of any type other than 1, 2 or 3 still adds a cell, with no image
					// or listener.
					fl_comment_item_root.addView(parent);
				}
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_comment_delete:
			
			// This index was set in setCommentData.
			final int commentIndex = (Integer) v.getTag();
			// The list may have shrunk after a delete, so a stale index is ignored.
			if (mCommentData == null || mCommentData.size() <= commentIndex)
				break;
			
			// This local bean shadows the field; this.bean, the detail header, supplies msgId.
			final DetailCommentBean bean = mCommentData.get(commentIndex);
			if (bean.isMe()) {
				final String msgId = this.bean.getMsgId();
				final int commentId = bean.getCommentId();

				UI.ConfirmOptions options = new UI.ConfirmOptions();
				options.content = "确定删除自己的评论";
				options.btnYesClick = new Callback() {
					@Override
					public void run() {
						Map<String, String> args = new HashMap<String, String>();
						args.put("msgId", msgId);
						// The delete request identifies the comment by the message id plus the
						// comment's numeric id.
						args.put("commentId", commentId + "");
						MessageCGI.deleteComment(args,
								deleteCommentSucListener(commentIndex),
								deleteCommentErrListener());
					}
				};

				UI.showConfirm(options);
			} else {
				String touser = bean.getFromRealName();
				// Cuts the display name at the first 回 when 回复 appears after the first character,
				// so "A回复B" becomes "A". toUserName below still gets the untrimmed name.
				if (touser.indexOf("回复") > 0) {
					touser = touser.substring(0, touser.indexOf("回"));
				}
				// The reply target is kept in DetailActivity's static fields rather than in this
				// holder.
				DetailActivity.toUserName = bean.getFromRealName();
				DetailActivity.toUserId = bean.getFromUserId() + "";
				mDetailActivity.commentEdt.setHint("回复" + ":" + touser);
				mDetailActivity.commentEdt.requestFocus();
				InputMethodManager m = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Focusing the edit box alone does not open the keyboard, so it is shown
				// explicitly.
				m.showSoftInput(mDetailActivity.commentEdt, 0);
			}
			break;
		}
	}

	/**
	 * 语音播放
	 * */
	private void playVoice(final String audioUrl, final ImageView iv_comment_btn) {
		// Background music is paused before any voice clip plays.
		mDetailActivity.pauseBackgroundMusic();
		try {
			// The status is read before loadAnimation, which may reset the previously animated
			// button's tag.
			final String playStatus = iv_comment_btn.getTag().toString();
			loadAnimation(iv_comment_btn,
					R.drawable.actedit_drawable_voice_animation_list,
					new OnFrameAnimationListener() {

						@Override
						public void onStart() {
							try {
								// Idle button: if it is the same button as last time, the paused
								// player resumes; otherwise the old player is released and a new
								// one is prepared for this URL.
								if (playStatus.equals("0")) {
									iv_comment_btn.setTag("1");
									if (mAudioAnim == iv_comment_btn) {
										audioPlayer.start();
										return;
									} else {
										if (audioPlayer != null) {
											if (audioPlayer.isPlaying()) {
												audioPlayer.stop();
											}
											audioPlayer.release();
											audioPlayer = null;
										}
									}
									audioPlayer = null;
									audioPlayer = audioPlayer == null?new MediaPlayer():audioPlayer;
									audioPlayer.setDataSource(audioUrl);
									// prepareAsync returns immediately; onPrepared starts playback
									// only if the tag is still "1", so a second tap during
									// preparation keeps it silent.
									audioPlayer.prepareAsync();
									audioPlayer
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
												@Override
												public void onCompletion(
														MediaPlayer mp) {
													// On completion the button returns to its static
													// icon and the idle tag.
													iv_comment_btn
															.setImageResource(R.drawable.actedit_drawable_voice3);
													iv_comment_btn.setTag("0");
												}
											});
									audioPlayer
											.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
												@Override
												public void onPrepared(
														MediaPlayer mediaPlayer) {
													String vopen = iv_comment_btn.getTag().toString();
													if (vopen.equals("1")) {
														mediaPlayer.start();
													}
												}
											});
								} else if (playStatus.equals("1")) {
									// Playing button: reset it to idle; the same button pauses, so
									// a later tap resumes from the same spot.
									iv_comment_btn
											.setImageResource(R.drawable.actedit_drawable_voice3);
									iv_comment_btn.setTag("0");
									if (mAudioAnim == iv_comment_btn) {
										audioPlayer.pause();
										return;
									}
									audioPlayer.stop();
								}

							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (SecurityException e1) {
								e1.printStackTrace();
							} catch (IllegalStateException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 启动语音或视频动画
	 * @param mAudioAnim
	 * @param audioAnimResId
	 * @param listener
	 */
	public void loadAnimation(ImageView mAudioAnim, int audioAnimResId,
			OnFrameAnimationListener listener) {
		// The cast needs the resource to be an AnimationDrawable.
		mAudioAnim.setImageResource(audioAnimResId);
		final AnimationDrawable anim = (AnimationDrawable) mAudioAnim
				.getDrawable();
		anim.start();

		if (listener != null) {
			// onStart runs before this.mAudioAnim is updated, so inside onStart the field still
			// names the previous button. This is how playVoice tells a repeat tap from a new clip.
			listener.onStart();
		}

		if (audioAnimResId == R.drawable.actedit_drawable_voice_animation_list) {
			// A different voice button started, so the previous one goes back to its static icon
			// and idle tag.
			if (this.mAudioAnim != null && mAudioAnim != this.mAudioAnim) {
				if (listener != null) {
					this.mAudioAnim
							.setImageResource(R.drawable.actedit_drawable_voice3);
					this.mAudioAnim.setTag("0");
				}
			}
			this.mAudioAnim = mAudioAnim;
		} else {
			// Non-voice animations run once: the frame durations are summed (three 200 ms frames
			// give 600 ms), then the animation stops and onEnd fires.
			int totalDuration = 0;
			for (int i = 0; i < anim.getNumberOfFrames(); ++i) {
				totalDuration += anim.getDuration(i);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						anim.stop();
						listener.onEnd();
					}
				}
			}, totalDuration);
		}

	}

	/**
	 * 视频播放
	 */
	private void playVideo(String videoUrl) {
		// A playing voice clip is stopped and released, and its button reset. Clearing mAudioAnim
		// makes the next voice tap build a fresh player.
		if (audioPlayer != null && audioPlayer.isPlaying()) {
			audioPlayer.stop();
			audioPlayer.release();
			audioPlayer = null;
			if (mAudioAnim != null) {
				mAudioAnim.setImageResource(R.drawable.actedit_drawable_voice3);
				mAudioAnim.setTag("0");
				mAudioAnim = null;
			}
		}
		try {
			// An empty video URL opens nothing.
			if (Common.isEmpty(videoUrl)) {
				return;
			}
			VideoUtil.getInstance().startVideoActivity(videoUrl, mContext);
		} catch (Exception e) {
			LogUtil.Log_E("Act0", "videoUrl" + videoUrl);
			e.printStackTrace();
		}
	}

	/**
	 * 删除评论成功-success
	 */
	private Callback deleteCommentSucListener(final int commentIndex) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject object) {
				try {
					// errCode 0 means the server deleted the comment.
					int result = object.getInt("errCode");
					if (result == 0) {
						UI.showToast(mContext, "删除成功");
						UI.closeConfirm();
						mCommentData.remove(commentIndex);
						if (mCommentData.size() > 0) {
							// notifyDataSetChanged rebinds every row, so the label tags get fresh
							// indices after the removal.
							adapter.setCommnetData(mCommentData);
							adapter.notifyDataSetChanged();
						} else {
							adapter.setCommnetData(mCommentData);
							adapter.notifyDataSetChanged();
						}
					} else {
						UI.showToast(mContext, "删除失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * 删除评论失败-error
	 */
	private Callback deleteCommentErrListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError object) {
				// Only a network or server error reaches this listener; a reply with a nonzero
				// errCode is handled in the success listener.
				UI.showToast(mContext, "服务器异常");
			}
		};
	}
	
	/**
	 * 显示大图
	 * @param clickIndex
	 * @param list
	 * @param collection
	 */
	private void imageBrower(int clickIndex,ArrayList<String> list,ArrayList<Collection> collection) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls",
				list);
		intent.putExtra("image_index", clickIndex);
		intent.putExtra("image_collection",
				collection);
		// 图片所属的活动，大图页的点赞和评论作用于它
		Bundle ids = new Bundle();
		// The bundle carries the ids and the like state as "1" or "0".
		ids.putString("msgId", bean.getMsgId());
		ids.putString("activityId", bean.getActivityId());
		ids.putString("subjectId", bean.getSubjectId());
		ids.putString("zaned", bean.isZanflag() ? "1" : "0");
		intent.putExtra(ImagePagerActivity.EXTRA_BUNDLE, ids);
		mContext.startActivity(intent);
		// The fade transition is applied to the activity returned by Application.getActivity().
		Application.getActivity().overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	public Html.ImageGetter getImageGetterInstance() {
		return new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// Each source string is a drawable resource id, scaled to 17dp high with its
				// aspect ratio kept. At density 2 the height is 34 px, and a 40x20 drawable
				// becomes 68 px wide.
				int imgH = (int) (17 * mContext.getResources()
						.getDisplayMetrics().density + 0.5f);
				int resId = Integer.parseInt(source);
				Drawable drawable = mContext.getResources()
						.getDrawable(resId);
				int bH = drawable.getIntrinsicHeight();
				int bW = drawable.getIntrinsicWidth();
				int bitWidth = 0;
				bitWidth = (int) (imgH * ((float) bW / bH));
				// When the scaled width rounds down to 0, the intrinsic width is used instead.
				if (bitWidth == 0) {
					bitWidth = drawable.getIntrinsicWidth();
				}
				drawable.setBounds(0, 0, bitWidth, imgH);
				return drawable;
			}
		};
	}

	/**
	 * Html实体转字符串
	 */
	public String htmltoStr(String result) {
		// Null input gives an empty string rather than throwing.
		if (result == null) {
			return "";
		}
		// Paired &nbsp; are replaced before single ones, so "a&nbsp;&nbsp;b" becomes "a\tb". HTML
		// comment markers are stripped, but the text between them is kept.
		return result.replace("&quot;", "\"")
				.replace("&nbsp;&nbsp;", "\t").replace("&nbsp;", " ")
				.replace("&lt;", "<").replaceAll("&gt;", ">")
				.replace("<!--", "").replace("-->", "").replaceAll("&amp;", "&");
	}
}
