/*
 * Binds one ChannelBean post to a list row. The constructor looks up and wires each area's views
 * once through the init methods. fillData then runs the base binding and fills, in order, the
 * header, the title and body, the like bar, the status icon, the comment previews and the
 * setMaterial hook that subclasses override. Each refresh method re-runs one of those set methods
 * against the bean already held, so it only makes sense after fillData. Taps on the row and its
 * buttons go to onClick, which turns them into calls on the shared ClassDetailListener, or opens
 * the shared popup for the menu.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ChannelBean;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.classes.LinkMovementMethodOverride;
import com.cyterex.kindergartenParents.myres.classes.bean.CenterImageSpan;
import com.cyterex.kindergartenParents.myres.classes.bean.MyURLSpan;
import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.utils.CommentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClassDetailDataViewHolder extends BaseClassDetailViewHolder implements View.OnClickListener {

	/**
	 * Matches URL-like text in one of two forms: an optional scheme followed by a dotted host, or
	 * a host ending in one of the listed top-level domains or any two-letter one. Either form may
	 * then take an optional port, a path and trailing segments joined by punctuation.
	 * dealContentUrl compiles it case-insensitively on each call.
	 */
	private static String regex = "((http://|www://|ftp://|https://)?[-a-zA-Z0-9]+(\\.[a-zA-Z0-9][-a-zA-Z0-9]*)+|(?i:[a-z0-9](?:[-a-z0-9]*[a-z0-9])?\\.)+(?-i:com\\b|edu\\b|biz\\b|gov\\b|in(?:t|fo)\\b|mil\\b|net\\b|org\\b|[a-z][a-z]\\b))(:\\d+)?(/[^.!,?;\\\"'<>()\\[\\]{}\\s\\x7F-\\xFF]*)?((?:[.!,?]+[^.!,?;\"'<>()\\[\\]{}\\s\\x7F-\\xFF]+)*)?";

	protected int ERROR_PIC = R.drawable.recommend_no_pic_bg;

	/**
	 * Default resource passed to loadMaterial for the avatars of the poster, commenters and
	 * thumbs.
	 */
	protected int ERROR_HEAD_PIC = R.drawable.common_drawable_pictures_no_head;

	/**
	 * Bottom margin of the title layer as inflated, read once in initTitle so setTitle can shrink
	 * and restore it on every bind without dividing it again and again.
	 */
	private int mTitleMarginBottom;

	private View mTitleLayer;

	private View mMenu_TopLayer;

	private View mShowMore_CommentLayer;
	private View mComment_FunctionLayer;
	private View mShare_FunctionLayer;

	private ImageView mIcon_TopLayer;
	private TextView mName_TopLayer;
	private TextView mTime_TopLayer;

	private TextView mTitle_TitleLayer;
	private TextView mContent_TitleLayer;

	private ViewGroup mCommentLayer;

	private ViewGroup mThumbIconViewGroup_FunctionLayer;
	private TextView mZanCount_FunctionLayer;
	private ImageView mZan_FunctionLayer;

	protected ClassDetailPopupWindow mClassDetailPopupWindow;

	private ImageView mStatus;

	private CommentUtils commentUtils;

	public ClassDetailDataViewHolder(View convertView,
			ClassDetailListener classDetailListener,
			ClassDetailPopupWindow classDetailPopupWindow) {
		super(convertView, classDetailListener);

		mClassDetailPopupWindow = classDetailPopupWindow;

		// Views are found here once; the set methods only change their content, so these lookups
		// must happen before fillData runs.
		initTop();
		initTitle();
		initFunction();
		initStatus();
		initComment();
	}

	@Override
	public void fillData(ChannelBean channelBean) {
		// Runs the base binding first; every set method below reads mChannelBean.
		super.fillData(channelBean);

		setTop();
		setTitle();
		setFunction();
		setStatus();
		setComment();

		setMaterial();

		// A tap on the row itself reaches the default branch of onClick, which opens the detail.
		itemView.setOnClickListener(this);
	}

	private void initTop() {
		mIcon_TopLayer = (ImageView) itemView
				.findViewById(R.id.activity_class_layer_title_icon);
		mName_TopLayer = (TextView) itemView
				.findViewById(R.id.activity_class_layer_title_name);
		mTime_TopLayer = (TextView) itemView
				.findViewById(R.id.activity_class_layer_title_date);
		mMenu_TopLayer = itemView
				.findViewById(R.id.activity_class_layer_title_menu);
		mMenu_TopLayer.setOnClickListener(this);
	}

	private void setTop() {
		loadMaterial(mIcon_TopLayer, mChannelBean.cuserImageId, ERROR_HEAD_PIC);
		// Nick and duty are joined with no separator.
		mName_TopLayer.setText(mChannelBean.getCUserNick()
				+ mChannelBean.getCUserDuty());
		mTime_TopLayer.setText(Common.getRegularTime(mChannelBean.createTime));
	}

	private void initTitle() {
		mTitleLayer = itemView
				.findViewById(R.id.activity_class_detail_item_layer_title);
		mTitleMarginBottom = ((ViewGroup.MarginLayoutParams) mTitleLayer
				.getLayoutParams()).bottomMargin;

		mTitle_TitleLayer = (TextView) itemView
				.findViewById(R.id.activity_class_detail_item_title);

		mContent_TitleLayer = (TextView) itemView
				.findViewById(R.id.activity_class_detail_item_content);

		mContent_TitleLayer
				.setOnTouchListener(new LinkMovementMethodOverride());
	}

	private void setTitle() {
		// Activity posts (msgType 51 to 59) with no title get a default name written into the bean
		// itself, so later binds see it as a real title.
		if (TextUtils.isEmpty(mChannelBean.msgTitle)
				&& mChannelBean.msgType > 50 && mChannelBean.msgType < 60) {
			mChannelBean.msgTitle = mChannelBean.getDefaultActivityName();
		}
		if (TextUtils.isEmpty(mChannelBean.msgTitle)) {
			mTitleLayer.setVisibility(View.GONE);
			mTitle_TitleLayer.setVisibility(View.GONE);
		} else {
			mTitleLayer.setVisibility(View.VISIBLE);
			mTitle_TitleLayer.setVisibility(View.VISIBLE);

			// For msgType 50 and up with a non-zero type icon, the title is drawn as text followed
			// by an image; otherwise it is plain text.
			int drawableId = mChannelBean.getDrawableByType();
			if (mChannelBean.msgType >= 50 && drawableId != 0) {
				setTitleImage(drawableId);
			} else {
				mTitle_TitleLayer.setText(mChannelBean.msgTitle);
			}
		}

		// Prefers content over msgContent, and for msgType 53 hides the body when it only repeats
		// the title.
		if (TextUtils.isEmpty(mChannelBean.content)
				&& TextUtils.isEmpty(mChannelBean.msgContent)) {
			mContent_TitleLayer.setVisibility(View.GONE);
		} else {
			String content = !TextUtils.isEmpty(mChannelBean.content) ? mChannelBean.content
					: mChannelBean.msgContent;
			if (mChannelBean.msgType == 53 && content.equals(mChannelBean.msgTitle)) {
				mContent_TitleLayer.setVisibility(View.GONE);
			} else {
				mContent_TitleLayer.setVisibility(View.VISIBLE);
				dealContentUrl(content);
			}
		}

		// Runs after the block above and sets visibility in every branch, so this block decides
		// what the row ends with: content when present, otherwise msgContent, except for msgType
		// 51 to 59 or an empty msgContent, where the body is hidden.
		if (!TextUtils.isEmpty(mChannelBean.content)) {
			mContent_TitleLayer.setVisibility(View.VISIBLE);
			dealContentUrl(mChannelBean.content);
		} else if (mChannelBean.msgType > 50 && mChannelBean.msgType < 60
				|| TextUtils.isEmpty(mChannelBean.msgContent)) {
			mContent_TitleLayer.setVisibility(View.GONE);
		} else {
			mContent_TitleLayer.setVisibility(View.VISIBLE);
			dealContentUrl(mChannelBean.msgContent);
		}

		// With both title and body shown, the gap shrinks to a third of the inflated margin (30px
		// becomes 10px); otherwise the full margin is restored, which a reused row needs.
		if (mTitleLayer.getVisibility() == View.VISIBLE
				&& mContent_TitleLayer.getVisibility() == View.VISIBLE) {
			setTitleMarginBottom(mTitleMarginBottom / 3);
		} else {
			setTitleMarginBottom(mTitleMarginBottom);
		}
	}

	private void setTitleMarginBottom(int margin) {
		ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTitleLayer
				.getLayoutParams();
		marginLayoutParams.bottomMargin = margin;
		mTitleLayer.setLayoutParams(marginLayoutParams);
	}

	/**
	 * True for msgType above 50; the music subclass uses it to send play taps to the detail view
	 * instead of playing.
	 */
	protected boolean isTeacherSendActivity() {
		return mChannelBean.msgType > 50;
	}

	private void setTitleImage(int drawableId) {
		Resources res = itemView.getResources();
		Drawable drawable = res.getDrawable(drawableId);
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		// Insets the image by 5% on each side: a 40px-wide icon gets bounds 2 to 38, so it draws
		// slightly smaller than its natural size.
		drawable.setBounds(imageWidth / 20, imageHeight / 20,
				(int) (0.95f * imageWidth), (int) (0.95 * imageHeight));
		// The span covers only the last of the three spaces, so the icon takes its place and the
		// other two act as a gap after the title.
		String imagePrefix = mChannelBean.msgTitle + "   ";
		SpannableString ss = new SpannableString(imagePrefix);
		ss.setSpan(new CenterImageSpan(drawable), imagePrefix.length() - 1,
				imagePrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTitle_TitleLayer.setText(ss);
	}

	private void dealContentUrl(String content) {
		// HTML is reduced to plain text first, so match offsets refer to the string actually
		// shown.
		content = Common.htmlToStr(content);

		List<Integer> pos = new ArrayList<Integer>();
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(content);
		// Stores the start and exclusive end of each match as consecutive pairs: even slots hold
		// starts, odd slots hold ends.
		while (matcher.find()) {
			pos.add(matcher.start());
			pos.add(matcher.end());
		}

		if (pos.size() == 0) {
			mContent_TitleLayer.setText(content);
			return;
		}

		StringBuffer sb = new StringBuffer();
		// 在所有的URL添加一个字符串
		for (int i = 0, size = pos.size(), curIndex = 0; i < size; i = i + 2) {
			// Inserts a three-character marker before each URL, so every later position shifts by
			// 3 for each earlier URL.
			int m = pos.get(i);
			int n = pos.get(i + 1);

			sb.append(content.substring(curIndex, m));
			sb.append(" P ");
			sb.append(content.substring(m, n));
			curIndex = n;
		}
		// Appends whatever text follows the last URL.
		sb.append(content.substring(pos.size() == 0 ? 0 : pos.get(pos.size() - 1)));

		Resources res = itemView.getResources();
		Drawable drawable = res.getDrawable(R.drawable.photo_class_detail_link);
		int imageWidth = drawable.getIntrinsicWidth();
		int imageHeight = drawable.getIntrinsicHeight();
		// Bounds are inset by 10% per side; this single drawable is reused for every link icon.
		drawable.setBounds(imageWidth / 10, imageHeight / 10,
				(int) (0.9f * drawable.getIntrinsicWidth()),
				(int) (0.9f * drawable.getIntrinsicHeight()));

		SpannableString ss = new SpannableString(sb.toString());

		// 将URL设置成可触摸
		int addStringNum = 0;
		for (int i = 0, size = pos.size(); i < size; i = i + 2) {
			int m = pos.get(i);
			int n = pos.get(i + 1);

			CenterImageSpan mCenterBottomSpan = new CenterImageSpan(drawable);
			ss.setSpan(mCenterBottomSpan, m + addStringNum + 1, m
					+ addStringNum + 1 + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// The link target comes from the unshifted text, so it holds the bare URL without the
			// marker.
			ss.setSpan(
					new MyURLSpan(content.substring(m, n)),
					m + addStringNum,
					n + addStringNum
							+ 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			addStringNum += 3;
		}
		mContent_TitleLayer.setText(ss);
		mContent_TitleLayer.setClickable(true);
		// The URL spans receive taps only through this movement method.
		mContent_TitleLayer.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initComment() {
		commentUtils = new CommentUtils();

		mCommentLayer = (ViewGroup) itemView
				.findViewById(R.id.activity_class_detail_layer_comment);

		mShowMore_CommentLayer = itemView
				.findViewById(R.id.activity_class_detail_layer_comment_show_more);
		mShowMore_CommentLayer.setOnClickListener(this);
	}

	private void setComment() {
		// Comments are filtered by Common.getVisibleComment against the poster's id, and the size
		// and every slot choice below use the filtered list.
		List<CommentBean> unfilteredCommentList = mChannelBean.commentList;
		List<CommentBean> commentList = Common.getVisibleComment(
				mChannelBean.cuserId, unfilteredCommentList);

		int size = commentList.size();
		int pos = 0;
		// The layer must hold at least three item views. Posts with msgType 50 and up show the
		// first three comments, others the last three: with 5 comments, slots 0 to 2 get comments
		// 2, 3 and 4. Slots without a comment are hidden.
		if (mChannelBean.msgType >= 50) {
			for (int i = pos; i < pos + 3; i++) {
				if (i < size) {
					mCommentLayer.getChildAt(i - pos).setVisibility(View.VISIBLE);
					setCommentData(mCommentLayer.getChildAt(i - pos),
							commentList.get(i));
				} else {
					mCommentLayer.getChildAt(i - pos).setVisibility(View.GONE);
				}
			}
		} else {
			int remainder = size > 3 ? size - 3 : 0;
			for (int i = remainder; i < remainder + 3; i++) {
				if (i < size) {
					mCommentLayer.getChildAt(i - remainder).setVisibility(
							View.VISIBLE);
					setCommentData(mCommentLayer.getChildAt(i - remainder),
							commentList.get(i));
				} else {
					mCommentLayer.getChildAt(i - remainder).setVisibility(
							View.GONE);
				}
			}
		}

		// Shown only when some comments are not previewed, that is, when there are more than
		// three.
		mShowMore_CommentLayer.setVisibility(size > 3 ? View.VISIBLE
				: View.GONE);

		// 设置整个评论栏的显示状态
		mCommentLayer
				.setVisibility(size > 0 ? View.VISIBLE : View.GONE);

	}

	private void setCommentData(View view, final CommentBean commentBean) {
		// A null comment leaves the slot showing whatever it held before.
		if (commentBean == null) return;
		ImageView icon = (ImageView) view
				.findViewById(R.id.activity_class_detail_layer_comment_item_icon);
		loadMaterial(icon, commentBean.fromUserImageId, ERROR_HEAD_PIC);

		TextView commentText = (TextView) view
				.findViewById(R.id.activity_class_detail_layer_comment_item_text);
		commentUtils.setComment(commentBean, commentText);

		// A new listener is set on each bind so it captures the current comment. The current
		// user's own comments (fromUserId equal to User.userId) open delete with "0", and others
		// open reply. Comments that fail isUsefulComment open the detail instead.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mClassDetailListener == null || !isUsefulComment(commentBean))
					return;
				if (User.userId.equals(commentBean.fromUserId)) {
					mClassDetailListener.onDeleteComment(mChannelBean,
							commentBean, "0");
				} else {
					mClassDetailListener.onReplyComment(mChannelBean, commentBean);
				}
			}
		});
	}

	// 类型不可回复时打开详情
	private boolean isUsefulComment(CommentBean bean) {
		// Only types 1, 2 and 10 can be replied to or deleted. For any other type, or for null,
		// this opens the detail as a side effect and returns false. Its only caller checks the
		// listener for null first.
		if (bean != null && (bean.type == 1 || bean.type == 2 || bean.type == 10)) {
			return true;
		}
		mClassDetailListener.onDetail(mChannelBean);
		return false;
	}

	private void initFunction() {
		mThumbIconViewGroup_FunctionLayer = (ViewGroup) itemView
				.findViewById(R.id.activity_class_detail_layer_function_list_icon);
		mZanCount_FunctionLayer = (TextView) itemView
				.findViewById(R.id.activity_class_detail_layer_function_zan_count);

		mZan_FunctionLayer = (ImageView) itemView
				.findViewById(R.id.activity_class_detail_layer_function_zan);
		mComment_FunctionLayer = itemView
				.findViewById(R.id.activity_class_detail_layer_function_comment);
		mShare_FunctionLayer = itemView
				.findViewById(R.id.activity_class_detail_layer_function_share);
	}

	private void setFunction() {
		setFunctionZan();

		// Listeners are reattached on each bind, and all of them route to onClick.
		mZan_FunctionLayer.setOnClickListener(this);
		mComment_FunctionLayer.setOnClickListener(this);
		mShare_FunctionLayer.setOnClickListener(this);
	}

	private void setFunctionZan() {
		// Cleared first because the holder is reused and icons are added anew on each bind.
		mThumbIconViewGroup_FunctionLayer.removeAllViews();
		List<ThumbBean> thumbList = mChannelBean.thumbsList;
		if (thumbList == null || thumbList.size() == 0) {
			mThumbIconViewGroup_FunctionLayer.setVisibility(View.GONE);
			mZanCount_FunctionLayer.setVisibility(View.GONE);
		} else {
			mZanCount_FunctionLayer.setVisibility(View.VISIBLE);
			mThumbIconViewGroup_FunctionLayer.setVisibility(View.VISIBLE);
			// The count label's wording depends on the post kind: contentType 7, msgType 52 with
			// activityType 6, or the default.
			if (mChannelBean.contentType == 7) {
				mZanCount_FunctionLayer.setText(String.format("%d人欢迎",
						thumbList.size()));
			} else if (mChannelBean.msgType == 52 && mChannelBean.activityType == 6) {
				mZanCount_FunctionLayer.setText(String.format("%d已读",
						thumbList.size()));
			} else {
				mZanCount_FunctionLayer.setText(String.format("%d赞",
						thumbList.size()));
			}

			int size = thumbList.size();
			// Only the last five thumbs get avatars: with 8 thumbs, indices 3 to 7 are shown.
			int remainder = size > 5 ? size - 5 : 0;

			for (int i = remainder; i < size; i++) {
				// Inflated with attachToRoot false so the group's layout params apply, then added
				// explicitly.
				ImageView iconView = (ImageView) LayoutInflater.from(
						itemView.getContext()).inflate(
						R.layout.activity_class_detail_layer_function_item_icon,
						mThumbIconViewGroup_FunctionLayer, false);
				loadMaterial(iconView, thumbList.get(i).userImageId,
						ERROR_HEAD_PIC);
				mThumbIconViewGroup_FunctionLayer.addView(iconView);
			}
		}

		boolean isAlreadyThumb = checkThumb();

		// The button is hidden for msgType 52 with activityType 6; otherwise its icon pair depends
		// on contentType 7, and the icon within the pair on whether the current user already
		// thumbed.
		if (mChannelBean.msgType == 52 && mChannelBean.activityType == 6) {
			mZan_FunctionLayer.setVisibility(View.GONE);
		} else if (mChannelBean.contentType == 7) {
			mZan_FunctionLayer.setVisibility(View.VISIBLE);
			mZan_FunctionLayer
					.setImageResource(isAlreadyThumb ? R.drawable.photo_welcome
							: R.drawable.photo_no_welcome);
		} else {
			mZan_FunctionLayer.setVisibility(View.VISIBLE);
			mZan_FunctionLayer
					.setImageResource(isAlreadyThumb ? R.drawable.photo_zan
							: R.drawable.photo_no_zan);
		}
	}

	/**
	 * Scans thumbsList in order for an entry whose userId equals User.userId; a null list counts
	 * as not thumbed.
	 */
	private boolean checkThumb() {
		boolean isAlreadyThumb = false;
		int num = mChannelBean.thumbsList == null ? 0
				: mChannelBean.thumbsList.size();
		for (int i = 0; i < num; i++) {
			if (User.userId.equals(mChannelBean.thumbsList.get(i).userId)) {
				isAlreadyThumb = true;
				break;
			}
		}
		return isAlreadyThumb;
	}

	private void initStatus() {
		mStatus = (ImageView) itemView
				.findViewById(R.id.activity_class_layer_title_status);
		mStatus.setOnClickListener(this);

	}

	private void setStatus() {
		// Status 0 hides the icon, 1 shows a running loading animation and 2 shows an error image.
		// Any other non-zero value shows the icon with its previous image. Tapping it asks the
		// listener to create the message again.
		if (mChannelBean.messageStatus == 0) {
			mStatus.setVisibility(View.GONE);
		} else {
			mStatus.setVisibility(View.VISIBLE);
			if (mChannelBean.messageStatus == 1) {
				mStatus.setImageResource(R.drawable.animation_show_baby_loading);
				AnimationDrawable mAnimationDrawable = (AnimationDrawable) mStatus
						.getDrawable();
				mAnimationDrawable.start();
			} else if (mChannelBean.messageStatus == 2) {
				mStatus.setImageResource(R.drawable.photo_class_detail_error);
			}
		}
	}

	/**
	 * Each refresh re-runs one set method on the held bean, so a partial update avoids rebinding
	 * the whole row.
	 */
	@Override
	public void refreshLayerTitle() {
		setTitle();
	}

	@Override
	public void refreshMaterial() {
		setMaterial();
	}

	@Override
	public void refreshThumb() {
		setFunctionZan();
	}

	@Override
	public void refreshComment() {
		setComment();
	}

	@Override
	public void refreshStatus() {
		setStatus();
	}

	protected void loadMaterial(ImageView imageView, String materialId,
			int defaultImageResId) {
		// Empty ids get the default resource directly. For ids containing "_mp4", the "small" path
		// from Common.getMaterialPath has mp4 replaced by jpg to give a still image, and a null
		// map gives an empty URL. Other ids go through ImageUtil.getURL_big.
		if (imageView == null) return;

		if (TextUtils.isEmpty(materialId)) {
			imageView.setImageResource(defaultImageResId);
		} else {

			String URL;
			if (materialId.contains("_mp4")) {
				Map<String, String>  map = Common.getMaterialPath(1, materialId);
				URL = (map != null ? map.get("small") : "").replace("mp4", "jpg");
			} else {
				URL = ImageUtil.getURL_big(materialId);
			}

			ImageLoaderUtils.getInstance().loadImageFromUrl(
					imageView.getContext(), URL, imageView, defaultImageResId);
		}
	}

	@Override
	public void onClick(View v) {
		if (mClassDetailListener == null) return;
		switch (v.getId()) {
		case R.id.activity_class_layer_title_status:
			mClassDetailListener.onRepeatCreateMessage(mChannelBean);
			break;

		case R.id.activity_class_layer_title_menu:
			// The popup mode depends on ownership: if the poster's id as a string equals
			// User.userId the mode is delete, otherwise shield. The bean is set before showing so
			// the popup acts on this row.
			mClassDetailListener.openMenu();
			mClassDetailPopupWindow
					.setShowMode(User.userId.equals(String
							.valueOf(mChannelBean.cuserId)) ? ClassDetailPopupWindow.MODE_DELETE
							: ClassDetailPopupWindow.MODE_SHIELD);
			mClassDetailPopupWindow.setChannelBean(mChannelBean);
			mClassDetailPopupWindow.showAsDropDown(mMenu_TopLayer);
			break;

		case R.id.activity_class_detail_layer_function_comment:
			mClassDetailListener.onComment(mChannelBean, 1);
			break;
		case R.id.activity_class_detail_layer_function_zan:
			mClassDetailListener.onZan(mChannelBean);
			break;
		case R.id.activity_class_detail_layer_function_share:
			mClassDetailListener.onShare(mChannelBean);
			break;
		case R.id.activity_class_detail_layer_comment_show_more:
			mClassDetailListener.onShowMoreMessage(mChannelBean);
			break;

		// Any other id, including the row itself, opens the detail.
		default:
			mClassDetailListener.onDetail(mChannelBean);
		}
	}

	/**
	 * @desc 刷新特定的素材
	 */
	public void setMaterial() {
	}

}
