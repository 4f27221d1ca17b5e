/*
 * Binds an edit list of ActEditBean items into a RecyclerView, with an optional header row filled
 * from a NewsBean, content rows, and an optional footer row showing a string. Each content row
 * inflates one layout that holds every kind of block; fillView picks one block by the item's
 * contentType (and type for media) and hides the rest. Taps on delete, add, content and header are
 * passed to abstract methods that a subclass implements, each given a data index, which is the
 * adapter position minus one because of the header row. Map images load through one Glide target
 * per ImageView, kept in mTargets, and the view is resized to the bitmap's aspect ratio at the
 * width read from MainActivity.screenWidth when the adapter is built.
 */
package com.cyterex.kindergartenParents.myres.subjectedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.NewsBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Cache;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.CommonRecyclerAdapter;
import com.cyterex.kindergartenParents.myres.common.ImageLoader;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  专题编辑 适配器
 */
public abstract class SubjectEditAdapter extends CommonRecyclerAdapter<ActEditBean> {

	private static final String TAG = "SubjectEditAdapter";
	/**
	 * Set only by setHeadData with a non-null bean, so passing null hides the header but keeps the
	 * earlier bean for later refreshes.
	 */
	private NewsBean mNewsBean;
	// 每个地图视图各自的图片加载 target
	private final Map<ImageView, Target> mTargets = new HashMap<>();
	/**
	 * Footer text, read by the footer holder on each bind; it keeps its old value while the footer
	 * is hidden.
	 */
	private String end_tittle;
	private EditInfoViewHolder editInfoViewHolder;
	/**
	 * The holder created most recently for each view type; setHeadData uses the header one to
	 * refresh the header in place.
	 */
	private EditInfoHeaderViewHolder headerViewHolder;
	private EditInfoFootViewHolder footViewHolder;
	/**
	 * Used as the context for the image loaders and resource decoding below.
	 */
	private SubjectEditActivity mActivity;
	// 屏幕宽度
	private int imageWidth;

	/**
	 * The screen width is read once here, so a later change to MainActivity.screenWidth does not
	 * reach imageWidth; if the read throws, the exception is printed and imageWidth stays 0.
	 */
	public SubjectEditAdapter(Context context, SubjectEditActivity mSubjectEditActivity) {
		super(context);
		this.mActivity = mSubjectEditActivity;
		try {
			imageWidth = MainActivity.screenWidth;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 首次设置适配器的时候调用
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	/**
	 * 直接从集合移除对应位置的内容，集合第0个是标题内容，刷新时位置要加1
	 */
	public void remove(int position) {
		// Positions outside 0..size-1 are ignored, so nothing is removed or notified for them.
		if (mData != null && mData.size() > 0) {
			if (position >= 0 && position <= mData.size() - 1) {
				mData.remove(position);
				notifyItemRemoved(position + 1);
			}
		}
		// Runs even when nothing was removed: with one item left, that item becomes the empty-list
		// entry ("20"). For example, remove(0) on [A, B] leaves [B] and marks B as "20". The new
		// look shows only when that row is next bound, because this step sends no notify.
		if (mData != null && mData.size() == 1) {
			mData.get(0).setContentType("20");
		}
	}

	/**
	 * 点击添加
	 * 
	 * @param position
	 * @param code 
	 */
	public abstract void setClickAdd(int position, int code);

	/**
	 * 点击删除按钮
	 * 
	 * @param position
	 */
	public abstract void setClickDelete(int position);

	@Override
	public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		CommonViewHolder holder;
		// Codes 101, 102 and 103 pick the header, content and footer layouts; each new holder is
		// also stored in its field.
		if (viewType == 101) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.subjectedit_layout_edit_header, parent, false);
			headerViewHolder = new EditInfoHeaderViewHolder(view);
			holder = headerViewHolder;
		} else if (viewType == 102) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.subjectedit_layout_edit_item, parent, false);
			editInfoViewHolder = new EditInfoViewHolder(view);
			holder = editInfoViewHolder;
		} else if (viewType == 103) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.subjectedit_layout_edit_foot, parent, false);
			footViewHolder = new EditInfoFootViewHolder(view);
			holder = footViewHolder;
		} else {
			holder = super.createViewHolder(parent, viewType);
		}
		return holder;
	}

	/**
	 * 设置标题栏数据 （活动内容为文字）
	 * 
	 * @param newsBean
	 */
	public void setHeadData(NewsBean newsBean) {
		// Does not notify the adapter; only an existing header holder is refreshed right away, and
		// a holder created later fills itself in its constructor.
		if (newsBean == null) {
			setHasHeader(false);
		} else {
			setHasHeader(true);
			mNewsBean = newsBean;
		}
		if (headerViewHolder != null) {
			headerViewHolder.updataHead();
		}
	}

	/**
	 * 设置页脚数据为文字
	 * 
	 * @param content
	 */
	public void setFooterData(String content) {
		// Only the exact empty string hides the footer; any other value, null included, turns it
		// on and is stored as the text.
		if("".equals(content)){
			setHasFooter(false);
		}else{
			setHasFooter(true);
			end_tittle = content;
		}
	}

	/**
	 * Holds the header views; its fillView does nothing, so the header text changes only through
	 * updataHead.
	 */
	public class EditInfoHeaderViewHolder extends CommonViewHolder {
		private TextView tv_title, tv_schoolname, tv_atuthor;
		private RelativeLayout ral_title_content;
		private ImageView iv_edit_info;

		public EditInfoHeaderViewHolder(View view) {
			super(view);
			ral_title_content = (RelativeLayout) view.findViewById(R.id.ral_title_content);
			tv_title = (TextView) view.findViewById(R.id.subject_id_edit_thematic_name);
			tv_schoolname = (TextView) view.findViewById(R.id.subject_id_edit_class_name);
			tv_atuthor = (TextView) view.findViewById(R.id.subject_id_edit_record_teacher);
			iv_edit_info = (ImageView) view.findViewById(R.id.subject_id_edit_actTitleIcon);
			// Filling at creation lets a header built after setHeadData show the bean without an
			// extra call.
			updataHead();
		}

		@Override
		public void fillView(int position) {
		}

		/*
		 * 设置活动标题和内容
		 */
		public void updataHead() {
			// With no bean yet, the views keep their inflated content and no click listener is
			// attached.
			if (mNewsBean != null) {

				tv_title.setText(mNewsBean.getActivityTitle());

				// A null or empty school name collapses its TextView with GONE, so it takes no
				// space; the teacher line below works the same way.
				if ((mNewsBean.getSchoolName() != null) && !mNewsBean.getSchoolName().equals("")) {
					tv_schoolname.setVisibility(View.VISIBLE);
					tv_schoolname.setText(mNewsBean.getSchoolName());
				} else {
					tv_schoolname.setVisibility(View.GONE);
				}
				if ((mNewsBean.getTeachersStr() != null) && !mNewsBean.getTeachersStr().equals("")) {
					tv_atuthor.setVisibility(View.VISIBLE);
					tv_atuthor.setText(mNewsBean.getTeachersStr());
				} else {
					tv_atuthor.setVisibility(View.GONE);
				}
				// Tapping the title area hands control to the subclass through setHeadClick.
				ral_title_content.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						setHeadClick();
					}
				});
			}
		}
	}

	/**
	 * One holder type serves every content kind; each bind must set the visibility of every block,
	 * because a reused holder still shows whatever the previous item turned on.
	 */
	public class EditInfoViewHolder extends CommonViewHolder {

		// 发布动态内容部分
		private RelativeLayout addtext_rela, addMartic_rela, subtitle_rela, addAct_real, addNodata_real;
		private ImageView addImageView;
		// 发布动态内容部分+
		private RelativeLayout addtext_add, addmartic_add, subtitle_add, addAct_add;
		// 添加的内容
		private ImageView addmartic_pic;
		private TextView addmartic_text, subtitle;
		// 发布活动部分的控件
		private TextView tv_edit_act_title ,tv_edit_state, tv_edit_act_content;
		private ImageView iv_act_pic, iv_act_default_pic;
		private ImageButton mbtn_add_default;
		// 地图有关
		private RelativeLayout addMap_real;
		private RelativeLayout addMap_add;
		private ImageView iv_map_pic;
		private ImageView deleteMap;
		// 删除
		private ImageView deleteaddtext, deleteMartic, deleteSub, deleteAct;
		private TextView addtext_textview;
		// 字标题添加点击事件
		private RelativeLayout subtitle_add_text;
		private ImageView subtitle_add_img;

		public EditInfoViewHolder(View view) {
			super(view);
			addtext_rela = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_addtext_rela);
			addMartic_rela = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_addmartic_rela);
			subtitle_rela = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_subtitle_rela);
			addAct_real = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_add_act_ral);
			addMap_real = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_map_ral);
			addNodata_real = (RelativeLayout) view.findViewById(R.id.subject_id_editBoxs);

			addtext_add = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_addtext_add);
			addmartic_add = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_addmartic_add);
			subtitle_add = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_subtitle_add);
			addAct_add = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_add_act);
			addMap_add = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_map_act);

			deleteaddtext = (ImageView) view.findViewById(R.id.subject_id_edit_item_deleteaddtext);
			deleteMartic = (ImageView) view.findViewById(R.id.subject_id_edit_item_deleteMartic);
			deleteSub = (ImageView) view.findViewById(R.id.subject_id_edit_item_deleteSub);
			deleteAct = (ImageView) view.findViewById(R.id.subject_id_edit_item_deleteAct);
			deleteMap = (ImageView) view.findViewById(R.id.subject_id_edit_item_map_deleteAct);

			addtext_textview = (TextView) view.findViewById(R.id.subject_id_edit_item_addtext_textview);
			addmartic_pic = (ImageView) view.findViewById(R.id.subject_id_edit_item_addmartic_pic);
			addmartic_text = (TextView) view.findViewById(R.id.subject_id_edit_item_addmartic_text);
			subtitle = (TextView) view.findViewById(R.id.subject_id_edit_item_subtitle);

			subtitle_add_text = (RelativeLayout) view.findViewById(R.id.subject_id_edit_item_subtitle_add_text);
			subtitle_add_img = (ImageView) view.findViewById(R.id.subject_id_edit_item_subtitle_add_img);
			iv_act_pic = (ImageView) view.findViewById(R.id.subject_id_edit_item_add_act_pic);
			iv_act_default_pic = (ImageView) view.findViewById(R.id.subject_id_edit_item_add_act_default_pic);
			tv_edit_act_title = (TextView) view.findViewById(R.id.subject_id_edit_item_addact_text);
			tv_edit_state = ( TextView)view.findViewById(R.id.tv_edit_state);
			tv_edit_act_content = (TextView) view.findViewById(R.id.subject_id_edit_item_addact_text_content);
			iv_map_pic = (ImageView) view.findViewById(R.id.subject_id_edit_item_map_pic);
			mbtn_add_default = (ImageButton) view.findViewById(R.id.subject_id_first_add_btns);
			addImageView = (ImageView) view.findViewById(R.id.subject_id_edit_item_lastAdd);
		}

		@SuppressWarnings ("deprecation")
		@Override
		public void fillView(int position) {
			// Any exception in binding, such as a null contentType, is only printed, and the row
			// keeps the visibility and listeners of its previous item.
			try {

				ActEditBean actEditBean = getItem(position);

				// 第0项是标题，数据位置要减1
				final int pos = position - 1;

				if (actEditBean.getContentType().equals("1")) {
					addImageView.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.GONE);
					// 1照片 2音频 3视频 4文字
					if (actEditBean.getType().equals("4")) {
						subtitle_rela.setVisibility(View.GONE);
						addMartic_rela.setVisibility(View.GONE);
						addtext_rela.setVisibility(View.VISIBLE);

						addtext_textview.setText(StringUtils.getSubString(addtext_textview, actEditBean.getDetailContent(),
								5, MainActivity.screenWidth - Common.Dp2Px(mContext, 70)));
						clickDel_Add(deleteaddtext, addtext_add, addtext_rela, pos);
					} else {
						// The media block is given the screen width less 190dp, narrower than the
						// 70dp margin used for plain text.
						addtext_rela.setVisibility(View.GONE);
						addMartic_rela.setVisibility(View.VISIBLE);
						subtitle_rela.setVisibility(View.GONE);

						addmartic_text.setText(StringUtils.getSubString(addmartic_text, actEditBean.getDetailContent(),
								5, MainActivity.screenWidth - Common.Dp2Px(mContext, 190)));
						clickDel_Add(deleteMartic, addmartic_add, addMartic_rela, pos);
						// Pictures load through the memory cache first; a type other than 1, 2 or
						// 3 leaves the hint and thumbnail from the previous bind.
						if (actEditBean.getType().equals("1")) {
							addmartic_text.setHint("添加图片描述...");
							getImageViewByCache(addmartic_pic, actEditBean.getImageUrl(),
									R.drawable.pictures_no);

						} else if (actEditBean.getType().equals("2")) {
							addmartic_text.setHint("添加语音描述...");
							addmartic_pic.setImageResource(R.drawable.actedit_drawable_normal_voice);
						} else if (actEditBean.getType().equals("3")) {
							addmartic_text.setHint("添加视频描述...");
							getImageViewByCache(addmartic_pic, actEditBean.getVideoPic(),
									R.drawable.pictures_no);
						}
					}
					// 第二个标题
				} else if (actEditBean.getContentType().equals("2")) {
					subtitle_rela.setVisibility(View.VISIBLE);
					addMartic_rela.setVisibility(View.GONE);
					addtext_rela.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.GONE);
					addImageView.setVisibility(View.GONE);
					subtitle.setText(actEditBean.getDetailContent());
					// The subtitle text area is passed as the content view, so tapping it calls
					// clickItemTo.
					clickDel_Add(deleteSub, subtitle_add, subtitle_add_text, pos);

					// The flag is read from mData at pos; if pos is out of range, the exception is
					// printed and the add icon keeps its previous state and listener.
					try {
						// 第2内容的标题有添加图标
						if (mData.get(pos).isHasActedit()) {
							subtitle_add_img.setVisibility(View.VISIBLE);
							subtitle_add_img.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Code 1 marks an add started from a subtitle icon; every
									// other add path passes 0.
									setClickAdd(pos, 1);
								}
							});
						} else {
							subtitle_add_img.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (actEditBean.getContentType().equals("5")) {
					String activityType = actEditBean.getActivityType();
					subtitle_rela.setVisibility(View.GONE);
					addMartic_rela.setVisibility(View.GONE);
					addtext_rela.setVisibility(View.GONE);
					addAct_real.setVisibility(View.VISIBLE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.GONE);
					addImageView.setVisibility(View.GONE);

					// With a material URL, the image loads from it and the overlay picture shows
					// except for activity types "2" and "15". Without a URL, a built-in icon is
					// chosen by the same two types and the overlay is hidden.
					if (!Common.isEmpty(actEditBean.getDetailMaterialUrl())) {
						if ("2".equals(activityType) || "15".equals(activityType)) {
							iv_act_default_pic.setVisibility(View.GONE);
						} else {

							iv_act_default_pic.setVisibility(View.VISIBLE);
						}
						ImageLoaderUtils.getInstance().loadImageFromUrl(mActivity,
								actEditBean.getDetailMaterialUrl(), iv_act_pic);
					} else {
						if ("2".equals(activityType) || "15".equals(activityType)) {
							iv_act_pic.setImageResource(R.drawable.attention_drawable_icon_u_default);
						} else {

							iv_act_pic
									.setImageResource(R.drawable.act_drawable_default_act_icon);
						}
						iv_act_default_pic.setVisibility(View.GONE);
					}
					String act_state = actEditBean.getState();

					// The state label shows only for state "1".
					if ("1".equals(act_state)) {
						tv_edit_state.setVisibility(View.VISIBLE);
					} else {
						tv_edit_state.setVisibility(View.GONE);
					}
					// An empty title is replaced by the placeholder text "未命名标题".
					if (!Common.isEmpty(actEditBean.getDetailContent())) {
						
						tv_edit_act_title
						.setText(actEditBean.getDetailContent());
						
					} else {
						tv_edit_act_title
						.setText("未命名标题");
						
						
					}
					tv_edit_act_content.setText(actEditBean.getSubContent());
					clickDel_Add(deleteAct, addAct_add, addAct_real, pos);
					// 地图

				} else if (actEditBean.getContentType().equals("7")) {
					subtitle_rela.setVisibility(View.GONE);
					addMartic_rela.setVisibility(View.GONE);
					addtext_rela.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.VISIBLE);
					addNodata_real.setVisibility(View.GONE);
					addImageView.setVisibility(View.GONE);

					// The map image resizes its view when it arrives; see setImageViewByBitmap.
					setImageViewByPicasso(actEditBean.getDetailMaterialUrl(), iv_map_pic);
					clickDel_Add(deleteMap, addMap_add, addMap_real, pos);
				} else if (actEditBean.getContentType().equals("4")) {
					// Content types "4" and "0" hide every block and attach no listeners, so such
					// a row shows none of its blocks and responds to no taps.
					subtitle_rela.setVisibility(View.GONE);
					addMartic_rela.setVisibility(View.GONE);
					addtext_rela.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.GONE);
					addImageView.setVisibility(View.GONE);

				} else if (actEditBean.getContentType().equals("0")) {

					subtitle_rela.setVisibility(View.GONE);
					addMartic_rela.setVisibility(View.GONE);
					addtext_rela.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.GONE);
					addImageView.setVisibility(View.GONE);
					// 无数据布局
				} else if (actEditBean.getContentType().equals("20")) {
					// Empty-list layout: only the first-add button shows, and it asks the subclass
					// to add at pos with code 0.
					subtitle_rela.setVisibility(View.GONE);
					addMartic_rela.setVisibility(View.GONE);
					addtext_rela.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.VISIBLE);
					addImageView.setVisibility(View.GONE);
					mbtn_add_default.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setClickAdd(pos, 0);
						}
					});
				} else if (actEditBean.getContentType().equals("21")) {
					// Trailing add row: only the add icon shows, with the same setClickAdd(pos, 0)
					// call.
					subtitle_rela.setVisibility(View.GONE);
					addMartic_rela.setVisibility(View.GONE);
					addtext_rela.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.GONE);
					addImageView.setVisibility(View.VISIBLE);
					addImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							setClickAdd(pos, 0);
						}
					});
				} else {

					// Any contentType not matched above is drawn as a picture block from
					// getImageUrl.
					addImageView.setVisibility(View.GONE);
					addAct_real.setVisibility(View.GONE);
					addMap_real.setVisibility(View.GONE);
					addNodata_real.setVisibility(View.GONE);
					// 其他类型按图片内容显示

					addtext_rela.setVisibility(View.GONE);
					addMartic_rela.setVisibility(View.VISIBLE);
					subtitle_rela.setVisibility(View.GONE);

					addmartic_text.setText(StringUtils.getSubString(addmartic_text,
							actEditBean.getDetailContent(), 5, MainActivity.screenWidth - Common.Dp2Px(mContext, 190)));
					clickDel_Add(deleteMartic, addmartic_add, addMartic_rela, pos);
					addmartic_text.setHint("添加图片描述...");

					getImageViewByCache(addmartic_pic, actEditBean.getImageUrl(),
							R.drawable.pictures_no);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The footer reads end_tittle on every bind, so a new setFooterData value shows once the
	 * footer row is next bound.
	 */
	public class EditInfoFootViewHolder extends CommonViewHolder {
		private TextView tv_end_title;

		public EditInfoFootViewHolder(View view) {
			super(view);
			tv_end_title = (TextView) view.findViewById(R.id.subject_id_edit_end);

		}

		@Override
		public void fillView(int position) {
			tv_end_title.setText(end_tittle);
		}
	}

	public void notifyAllData() {

		try {
			// Rebinds every row, since the list may have changed size. Exceptions and Errors are
			// only printed.
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies into the existing list object. Passing the adapter's own list empties it, because
	 * clear runs before addAll. No notify is sent here.
	 */
	public void updateList(List<ActEditBean> mList) {
		mData.clear();
		mData.addAll(mList);
	}

	/**
	 * Shares the caller's list object, so later changes the caller makes to it are seen by the
	 * adapter.
	 */
	public void setList(List<ActEditBean> mList) {
		mData = mList;
	}

	/**
	 * 设置标题栏点击事件---进行活动信息编辑
	 */
	public abstract void setHeadClick();

	/**
	 * 从集合中删除对应位置的内容
	 * 
	 * @param position
	 */
	public void delete(int position) {
		// Unlike remove, this sends no notify, does no bounds check, and does not turn a lone
		// remaining item into "20"; an out-of-range index throws IndexOutOfBoundsException from
		// the list.
		mData.remove(position);
		LogUtil.Log_I(TAG, "mData.size()" + mData.size());
	}

	public void notifyPos(int position) {
		// Rebinds the row at this position, so the holder that shows it is filled with its own item.
		notifyItemChanged(position);
	}

	/**
	 * 交换位置
	 * 
	 * @param fromPosition
	 *            开始交换的位置
	 * @param toPosition
	 *            交换到什么地方去
	 */
	public void swipList(int fromPosition, int toPosition) {
		// Takes data indices, not adapter positions. An index at or past the end makes the call do
		// nothing, and no notify is sent.
		if ((fromPosition < mData.size()) && (toPosition < mData.size())) {
			Collections.swap(mData, fromPosition, toPosition);
		}

	}

	public abstract void clickItemTo(int position);

	/**
	 * Clearing the flag hides the subtitle's add icon and, through setAddIsVisible, shows the add
	 * button again on the next row once rows are rebound; out-of-range positions are ignored.
	 */
	public void setHasAct(int pos) {
		if ((pos >= 0 && pos < mData.size())) {
			mData.get(pos).setHasActedit(false);
		}
	}

	/**
	 * 判断添加按钮是否显示：前一项是带添加图标的子标题时隐藏
	 * 
	 * @param root
	 */

	private void setAddIsVisible(RelativeLayout root, int position) {
		// Example: with mData = [subtitle "2" with hasActedit true, picture], the picture row at
		// pos 1 hides its add button, while pos 0 always shows its own.
		if (position == 0) {
			root.setVisibility(View.VISIBLE);
		} else {

			if (mData.get(position - 1).getContentType().equals("2") && mData.get(position - 1).isHasActedit()) {
				root.setVisibility(View.GONE);
			} else {
				root.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * pos is fixed when the row is bound, so after the list changes the row must be bound again
	 * before its buttons act on the new index.
	 */
	public void clickDel_Add(final ImageView delate, final RelativeLayout add, final RelativeLayout content, final int pos) {
		LogUtil.Log_I(TAG, "pos" + pos);
		delate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete first asks for confirmation; only the yes button calls
				// setClickDelete(pos) and then closes the dialog.
				UI.ConfirmOptions options = new UI.ConfirmOptions();
				options.content = "确定删除吗";
				options.btnYesClick = new Callback() {

					@Override
					public void run() {
						// 在集合中移除删除的内容
						setClickDelete(pos);
						UI.closeConfirm();
					}
				};
				UI.showConfirm(options);
			}
		});

		// Visibility is set before the listener so the add button's state always matches the
		// current neighbours when bound.
		setAddIsVisible(add, pos);
		// 判断能否添加
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 传位置和添加类型方便判断是从哪添加
				setClickAdd(pos, 0);

			}
		});
		// 绑定内容跳转点击事件
		content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickItemTo(pos);
			}
		});
	}


	// 获取imageloader加载缓存Bitmap
	public void getImageViewByCache(ImageView mImage, String url, int normal) {
		// An empty URL shows the fallback drawable decoded from resources. Otherwise a bitmap in
		// the memory cache under ImageLoader's key is shown at once, and a miss loads from the URL
		// with the fallback as placeholder.
		if (StringUtils.isEmpty(url) || url.equals("") || url.equals(null)) {
			mImage.setImageBitmap(ImageUtil.readBitMap(mActivity, normal));
		} else {
			try {
				LogUtil.Log_I(TAG, " url " + url);
				final String cacheKey = ImageLoader.getCacheKey(url);
				Bitmap bitmap = (Bitmap) Cache.getMemoryCache(cacheKey);
				if (null == bitmap) {
					ImageLoaderUtils.getInstance().loadImageFromUrl(mActivity, url, mImage, normal);
				} else {
					mImage.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				ImageLoaderUtils.getInstance().loadImageFromUrl(mActivity, url, mImage, normal);
				e.printStackTrace();
			} catch (Error e) {
				ImageLoaderUtils.getInstance().loadImageFromUrl(mActivity, url, mImage, normal);
				e.printStackTrace();
			}
		}

	}

	/**
	 * Each target is bound to one ImageView, so a finished load always lands in the view it was
	 * made for.
	 */
	private Target getTarget(final ImageView mapView) {
		return new SimpleTarget<Bitmap>() {

			@Override
			public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

				// On success the bitmap is shown and the view is resized to match it.
				if (mapView != null) {
					setImageViewByBitmap(bitmap, mapView);
				}
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				super.onLoadFailed(e, errorDrawable);
				// A failed load shows the no-picture image in this target's map view.
				if (mapView != null)
					mapView.setImageResource(R.drawable.pictures_no);
			}
		};
	}

	private void setImageViewByPicasso(String imageUrl, ImageView tempImageView) {

		// An empty URL shows the no-picture image but keeps whatever size an earlier bitmap gave
		// this view.
		if (StringUtils.isEmpty(imageUrl) || imageUrl.equals("") || imageUrl.equals(null)) {
			tempImageView.setImageBitmap(ImageUtil.readBitMap(mActivity, R.drawable.pictures_no));

		} else {
			// Each map view keeps its own target, so every map row gets its own image. Loading into
			// the same target again drops that view's earlier load, as when its row is reused.
			Target target = mTargets.get(tempImageView);
			if (target == null) {
				target = getTarget(tempImageView);
				mTargets.put(tempImageView, target);
			}
			LogUtil.Log_I(TAG, " imageUrl " + imageUrl);
			ImageLoaderUtils.getInstance().loadImageFromUrlTarget(mActivity, imageUrl, target);

		}

	}

	/**
	 * The view's layout params must be MarginLayoutParams, or the cast throws.
	 */
	private void setImageViewByBitmap(Bitmap bitmap, ImageView tempImageView) {
		tempImageView.setImageBitmap(bitmap);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tempImageView.getLayoutParams();
		params.width = imageWidth;
		// Height keeps the bitmap's aspect ratio with integer division: imageWidth 1080 and an
		// 800x600 bitmap give 1080*600/800 = 810.
		params.height = imageWidth * Math.abs(bitmap.getHeight()) / Math.abs(bitmap.getWidth());
		LogUtil.Log_I(TAG, "  width  " + params.width + " height " + params.height);
		tempImageView.setLayoutParams(params);
		// FIT_XY fills the box exactly; since the box already has the bitmap's ratio, only
		// rounding changes the shape.
		tempImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	// 按比例设置新的宽和高
	private void setAutoHeight(ImageView mImage, int bitMapwidth, int bitMapheght, int realHeight) {
		// A null view is ignored. realHeight is used as the width: 500 with a 1000x400 bitmap
		// gives a 500 by 200 box.
		if (mImage != null) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mImage.getLayoutParams();
			params.width = realHeight;
			params.height = realHeight * Math.abs(bitMapheght) / Math.abs(bitMapwidth);
			mImage.setLayoutParams(params);
			mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

}
