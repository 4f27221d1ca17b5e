/*
 * Binds the shared layout of a text feed item and routes its taps; the other content holders here
 * extend it. fillData collapses the row when isDel is not 1 or 4. Otherwise it fills the title bar
 * and unread badge, plus one of two content blocks: a related block for relation type 2 or 3
 * posted by someone other than the current user, or the plain block. Each block gets the message
 * text and up to the two newest comments. onClick sorts taps by view id and hands them to
 * OnShowBabyListener, and the menu popup calls back into onShare, noInterest and onDelete after
 * openMenu registers this holder.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyMenuListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.cyterex.kindergartenParents.view.AutoTitleTextView;

import java.util.List;

/**
 *
 * Description: 纯文本类型
 *
 */
public class TextHolder extends BaseShowBabyHolder
        implements View.OnClickListener, OnShowBabyMenuListener {
    protected AutoTitleTextView mTitle;
    protected ImageView mTitleIcon;
    protected ImageView mTitleBar;
    protected TextView mDesc;
    protected View mPoints;
    protected View mDayQuestion;
    protected View mNoRead;
    protected TextView mNoReadCount;
    /**
     * Outer plain block. fillData shows it only when a message or at least one comment was bound.
     */
    protected View mContentLayer;
    /**
     * Must hold at least two child comment views, addressed as slots 0 and 1.
     */
    protected ViewGroup mCommentLayer;
    protected TextView mContent;
    protected ImageView mContentIcon;
    /**
     * Message row inside the plain block; tapping it asks to add a comment.
     */
    protected View mContentLayer2;
    /**
     * Outer related block, used for items posted by others with relation type 2 or 3.
     */
    protected View mRelationContentLayer;
    /**
     * Message row inside the related block; it also opens the add-comment flow.
     */
    protected View mRelationContentLayer2;
    protected TextView mRelationContent;
    protected ImageView mRelationContentIcon;
    protected ViewGroup mRelationCommentLayer;
    protected ImageView mRelation;
    protected TextView mRelationName;


    protected ShowBabyMenuWindow mShowBabyMenuWindow;
    protected ConcernPopuWindow mConcernPopupWindow;
    /**
     * Layout padding captured at construction. fillData zeroes padding on hidden rows, so reused
     * holders restore it from these values.
     */
    protected int mPaddingTop;
    protected int mPaddingBottom;
    protected int mPaddingLeft;
    protected int mPaddingRight;

    public TextHolder(View itemView,
                      ShowBabyMenuWindow showBabyMenuWindow,
                      ConcernPopuWindow concernPopuWindow,
                      OnShowBabyListener onShowBabyListener) {
        super(itemView, onShowBabyListener);

        mShowBabyMenuWindow = showBabyMenuWindow;
        mConcernPopupWindow = concernPopuWindow;

        // These lookups must come before the listener registrations below, which use views they
        // assign.
        initTitle();
        initContent();

        mPaddingTop = itemView.getPaddingTop();
        mPaddingBottom = itemView.getPaddingBottom();
        mPaddingLeft = itemView.getPaddingLeft();
        mPaddingRight = itemView.getPaddingRight();

        // The row itself has no case in onClick, so tapping empty row space falls to the default
        // branch and opens the detail.
        itemView.setOnClickListener(this);
        mContentLayer2.setOnClickListener(this);
        mRelationContentLayer2.setOnClickListener(this);
    }

    // 填充数据
    @Override
    public void fillData(ContentBean showBabyBean) {
        super.fillData(showBabyBean);

        // Only isDel 1 or 4 is drawn; any other value collapses the row.
        if(mShowBabyBean.isDel == 1 || mShowBabyBean.isDel == 4) {
            // The recursive show undoes any GONE left by a previous bind. The steps below then set
            // each part's own visibility.
            setVisible(itemView, View.VISIBLE);
            itemView.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            // The daily question button appears only when getNowPosition is 0 and manageTag is 1.
            boolean show = getNowPosition() == 0 && showBabyBean.manageTag == 1;
            mDayQuestion.setVisibility(show ? View.VISIBLE : View.GONE);
            mTitle.setTitle(Html.fromHtml(showBabyBean.channelName == null ? "" : showBabyBean.channelName));
            ImageLoaderUtils.getInstance().loadImageFromUrlNormal(mContext,
                    mShowBabyBean.emojiMaterialId, mTitleIcon);
            mDesc.setText(showBabyBean.emojiDetail == null ? "" : showBabyBean.emojiDetail);
            setNoReadCount();
            // 他人发布的关联内容（学校或好友）
            if ((showBabyBean.relationType == 2 || showBabyBean.relationType == 3)
                    && !User.userId.equals(showBabyBean.cuserId)) {
                mContentLayer.setVisibility(View.GONE);
                // In the related case setContentData always returns true, so this block is always
                // shown.
                boolean hasContent = setContentData(true);
                // dealComment comes first in the OR so it always runs and fills the comment slots,
                // even when the message already counts as content.
                hasContent = dealComment(true) || hasContent;
                mRelationContentLayer.setVisibility(hasContent ? View.VISIBLE : View.GONE);
            } else {
                mRelationContentLayer.setVisibility(View.GONE);
                // Returns false only when the message is empty. For example, an empty message with
                // one comment still shows the block through dealComment.
                boolean hasContent = setContentData(false);
                hasContent = dealComment(false) || hasContent;
                mContentLayer.setVisibility(hasContent ? View.VISIBLE : View.GONE);
            }
        } else {
            setVisible(itemView, View.GONE);
            // Zero padding together with GONE children keeps a hidden row from taking space.
            itemView.setPadding(0, 0, 0, 0);
        }
    }

    protected void loadPic(String materialId, ImageView imageView) {
        ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext,  materialId, imageView);
    }

    /**
     * Shows at most the two newest comments, which are the tail of the list, in the chosen block.
     * Returns whether the list has any comments.
     */
    private boolean dealComment(boolean relation) {
        List<CommentBean> list = mShowBabyBean.commentList;
        if (list == null || list.size() == 0) {
            // Even with no comments, this still switches which block's comment layer is shown and
            // hides both slots.
            setCommentNumberVisible(relation, 0);
            return false;
        }

        // 设置评论数量
        int length = list.size() > 2 ? 2 : list.size();
        setCommentNumberVisible(relation, length);

        // 从最后一位往前显示
        int start = list.size() >= 2 ? list.size() - 2 : 0;
        int end = list.size();
        for(int i = start; i < end; i++) {
            setCommentData(relation, i - start, list.get(i));
        }
        return true;
    }

    protected void setCommentNumberVisible(boolean relation, int length) {
		// Shows the comment layer of the chosen block, hides the other block's layer, then shows
		// only the first length slots.
		mCommentLayer.setVisibility(relation ? View.GONE : View.VISIBLE);
		mRelationCommentLayer.setVisibility(relation ? View.VISIBLE : View.GONE);
		ViewGroup commentLayer = relation ? mRelationCommentLayer : mCommentLayer;
		// Assumes both comment layers have at least two children; getChildAt would return null
		// otherwise.
		for (int i = 0; i < 2; ++i) {
			commentLayer.getChildAt(i).setVisibility(i < length ? View.VISIBLE : View.GONE);
		}
	}

    protected void setCommentData(boolean relation, int position, final CommentBean commentBean) {
		ViewGroup commentLayer = (relation ? mRelationCommentLayer : mCommentLayer);
		View view = commentLayer.getChildAt(position);
		// Listeners are set again on every bind so a reused slot acts on the comment bound to it
		// now.
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (mOnShowBabyListener != null) {
					mOnShowBabyListener.onReplyComment(mShowBabyBean, commentBean);
				}
			}
		});
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mOnShowBabyListener != null) {
					mOnShowBabyListener.onDeleteComment(mShowBabyBean, commentBean);
				}
				// Returning true consumes the long press, so no click fires after a delete
				// request.
				return true;
			}
		});
		String commentContent = commentBean.commentContent;
		String headIcon = commentBean.fromUserImageId;
		// An empty comment text hides the slot even though it was just counted as visible, and
		// dealComment still returns true.
		if (TextUtils.isEmpty(commentContent)) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) view.findViewById(R.id.fragment_show_baby_layer_comment_icon);
			TextView textView = (TextView) view.findViewById(R.id.fragment_show_baby_layer_comment_content);
			ImageLoaderUtils.getInstance().loadHeadImageFromMaterialId(mContext, headIcon, imageView);
			textView.setText(commentContent);
		}
	}

    /**
     * Picks which message row shows and loads the poster's small head image. It sets the HTML
     * message text and, for the related block, the relation icon and poster name. It returns false
     * only for the plain block with an empty message.
     */
    protected boolean setContentData(boolean relation) {
        mRelationContentLayer2.setVisibility(relation ? View.VISIBLE : View.GONE);
        mContentLayer2.setVisibility(relation ? View.GONE : View.VISIBLE);
        // Only the plain block takes this early exit; the related block continues with an empty
        // message.
        if(TextUtils.isEmpty(mShowBabyBean.msgContent) && !relation) {
            mContentLayer2.setVisibility(View.GONE);
            return false;
        } else {
            ImageView icon = relation ? mRelationContentIcon : mContentIcon;
            TextView content = relation ? mRelationContent : mContent;

            // dealIcon
            String path = MaterialUtils.getImageUrlByMaterialId(mShowBabyBean.cuserImageId, MaterialUtils.PicType.small);
            // The head image path comes from the poster's image id in small size, with a square
            // no-head placeholder.
            ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, path, icon, R.drawable.common_drawable_pictures_no_head_square);
            if (mShowBabyBean.msgContent == null || "".equals(mShowBabyBean.msgContent)) {
                // Reached only in the related case, because an empty plain message has already
                // returned.
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(Html.fromHtml(mShowBabyBean.msgContent));
            }

            if(relation) {
                // relationType 2 gets the school icon; any other value, which here means 3, gets
                // the friend icon.
                mRelation.setImageResource(mShowBabyBean.relationType == 2 ? R.drawable.photo_relation_shool : R.drawable.photo_relation_friend);
                // Joins nickname and duty with no separator, treating nulls as empty. For example,
                // "Lily" and "Teacher" give "LilyTeacher".
                mRelationName.setText(new StringBuilder((mShowBabyBean.cuserNick == null ? "" : mShowBabyBean.cuserNick))
                        .append((mShowBabyBean.cuserDuty == null ? "" : mShowBabyBean.cuserDuty)).toString());
            }

            return true;
        }
    }

    private void initTitle() {
        mNoRead = itemView.findViewById(R.id.fragment_show_baby_layer_title_no_read);
        mNoReadCount = (TextView) itemView.findViewById(R.id.fragment_show_baby_layer_title_no_read_count);
        mTitle = (AutoTitleTextView) itemView.findViewById(R.id.view_holder_item_title);
        mTitleIcon = (ImageView) itemView.findViewById(R.id.view_holder_item_title_icon);
        mTitleBar = (ImageView) itemView.findViewById(R.id.view_holder_item_desc_icon);
        mDesc = (TextView) itemView.findViewById(R.id.view_holder_item_desc);
        mPoints = itemView.findViewById(R.id.fragment_show_baby_layer_title_points);
        mDayQuestion = itemView.findViewById(R.id.activity_show_baby_day_question);
        // Both title views route their taps through onClick by view id.
        mPoints.setOnClickListener(this);
        mDayQuestion.setOnClickListener(this);
    }

    private void initContent() {
        mContentLayer = itemView.findViewById(R.id.fragment_show_baby_content);
        mContentLayer2 = itemView.findViewById(R.id.fragment_show_baby_layer_content_main);
        mContent = (TextView) itemView.findViewById(R.id.fragment_show_baby_layer_content);
        mContentIcon = (ImageView) itemView.findViewById(R.id.fragment_show_baby_layer_content_icon);
        mCommentLayer = (ViewGroup) itemView.findViewById(R.id.fragment_show_baby_layer_comment);

        mRelationContentLayer = itemView.findViewById(R.id.fragment_show_baby_content_relation);
        mRelationContentLayer2 = itemView.findViewById(R.id.fragment_show_baby_layer_relation_content_main);
        mRelationContent = (TextView) itemView.findViewById(R.id.fragment_show_baby_layer_relation_content);
        mRelationContentIcon = (ImageView) itemView.findViewById(R.id.fragment_show_baby_layer_content_relation_icon);
        mRelationName = (TextView) itemView.findViewById(R.id.fragment_show_baby_layer_content_relation_name);
        mRelation = (ImageView) itemView.findViewById(R.id.fragment_show_baby_layer_content_relation);
        mRelationCommentLayer = (ViewGroup) itemView.findViewById(R.id.fragment_show_baby_layer_relation_comment);

        // The relation icon's tap goes to showSchool through onClick.
        mRelation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: daily question, menu points, either message row, or relation
        // icon. Any other id, including the row itself, opens the detail.
        switch (v.getId()) {
            case R.id.activity_show_baby_day_question:
                onDayQuestion();
                break;
            case R.id.fragment_show_baby_layer_title_points:
                openMenu();
                break;
            case R.id.fragment_show_baby_layer_content_main:
            case R.id.fragment_show_baby_layer_relation_content_main:
                addComment();
                break;
            case R.id.fragment_show_baby_layer_content_relation:
                showSchool();
                break;
            default:
                onOpenDetail();
        }
    }

    @Override
    public void onShare() {
        if(mOnShowBabyListener != null) {
            // The popup is dismissed before the share callback here, while noInterest and onDelete
            // dismiss after their callbacks.
            mShowBabyMenuWindow.dismiss();
            mOnShowBabyListener.onShare(mShowBabyBean);
        }
    }

    @Override
    public void noInterest() {
        if(mOnShowBabyListener != null) {
            mOnShowBabyListener.onNoInterest(mShowBabyBean);
            mShowBabyMenuWindow.dismiss();
        }
    }

    @Override
    public void onDelete() {
        if(mOnShowBabyListener != null) {
            mOnShowBabyListener.onDelete(mShowBabyBean);
            mShowBabyMenuWindow.dismiss();
        }
    }

    private void openMenu() {
        if(mOnShowBabyListener != null) {
            // Delete is offered only for the current user's own items; other users' items get the
            // not-interested option instead.
            boolean showDelete = mShowBabyBean.cuserId != null && mShowBabyBean.cuserId.equals(User.userId);
            // Share is hidden only when contentType is 5 and channelType is 2 together.
            boolean showShare = !(mShowBabyBean.contentType == 5 && mShowBabyBean.channelType == 2);

            mShowBabyMenuWindow.setShare(showShare);
            mShowBabyMenuWindow.setShowMode(showDelete ? ShowBabyMenuWindow.MODE_DELETE : ShowBabyMenuWindow.MODE_NO_INTEREST);
            // The listener is told a menu is opening before the popup is shown.
            mOnShowBabyListener.openMenu();
            mShowBabyMenuWindow.showAsDropDown(mPoints);
            // The popup's callback is set again on each open so menu actions reach the holder
            // whose menu was opened.
            mShowBabyMenuWindow.setOnShowBabyMenuListener(this);
        }
    }

    private void onOpenDetail() {
        if (mOnShowBabyListener == null) {
            return;
        }
        mOnShowBabyListener.openDetail(mShowBabyBean);
    }

    private void onDayQuestion() {
        if (mOnShowBabyListener == null) {
            return;
        }
        mOnShowBabyListener.dayQuestion(mShowBabyBean);
    }

    private void showSchool() {
        // Only school relations (type 2) show the popup; other relation types fall back to opening
        // the detail.
        if(mShowBabyBean.relationType != 2) {
            onOpenDetail();
           return;
        }
        if(mOnShowBabyListener != null) {
            // Notifies the listener the same way openMenu does, before the popup appears under the
            // relation icon.
            mOnShowBabyListener.openMenu();
        }
        String name = mShowBabyBean.schoolName == null ? "" : mShowBabyBean.schoolName;
        mConcernPopupWindow.setSchoolName(name);
        mConcernPopupWindow.showAsDropDown(mRelation);
    }

    private void addComment() {
        if(mOnShowBabyListener == null) {
            return;
        }
        mOnShowBabyListener.onAddComment(mShowBabyBean);
    }

    private void setNoReadCount() {
        // The badge shows only for channelType 7 with a nonzero unread count.
        if(mShowBabyBean.noReadCount == 0 || mShowBabyBean.channelType != 7) {
            mNoRead.setVisibility(View.GONE);
            mNoReadCount.setVisibility(View.GONE);
        } else {
            mNoRead.setVisibility(View.VISIBLE);
            mNoReadCount.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, so 150 shows "99" and 42 shows "42".
            mNoReadCount.setText(mShowBabyBean.noReadCount > 99 ? "99" :
                    String.format("%d", mShowBabyBean.noReadCount));
        }
    }

    /**
     * Applies the visibility to the view and, recursively, to every descendant before the view
     * itself. This lets showing a row undo GONE set on inner views by an earlier bind.
     */
    protected void setVisible(View view, int vis) {
        if(view == null) {
            return;
        }

        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for(int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
                setVisible(viewGroup.getChildAt(i), vis);
            }
        }
        view.setVisibility(vis);
    }

}
