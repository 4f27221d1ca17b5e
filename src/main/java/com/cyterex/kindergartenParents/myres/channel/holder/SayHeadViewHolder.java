/*
 * Binds one channel post to a list row: header title, author, follow and relation icons, like
 * count and icon, a picture strip and a collapsible comment list. fillData drives everything:
 * setContentData and the picture and like helpers fill the views, and either setAllCommentData or
 * setPartCommentData chooses the comment layout from the bean's commentShow flag. Clicks either go
 * back to the adapter's onRecyclerViewListener with the bound position or are handled here
 * (comment toggle, reply, delete). The popup menu calls back through onDelete, onEdit and onGrow.
 * setDetailBean must be called before the row at position 1 is bound, because that row reads the
 * channel-wide bean.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailAdapter;
import com.cyterex.kindergartenParents.myres.channel.listener.OnPopuMenuListener;
import com.cyterex.kindergartenParents.myres.channel.popup.ChannelDetailMenuWindow;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.grow.CommentPop;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SayHeadViewHolder extends BaseViewHolder implements OnPopuMenuListener{

	public RelativeLayout ral_delete_content;
	public ImageView iv_item_concern;
	public TextView tv_title;
	public ImageView round_head_pic;
	public TextView tv_author;
	public ImageView iv_relation;
	public TextView tv_content;
	public LinearLayout ll_content;

	public TextView tv_zanCount;
	public ImageView iv_rig_thumps;
	/**
	 * Mirrors whether all comments are shown, so onClick knows which way to toggle; the two
	 * comment setters set it.
	 */
	private  boolean isOpen = false;
	private ThemeDetailBean.ResultListEntity mBean;
	/**
	 * True when the current user is among the likers; setDataForZan recomputes it on every bind.
	 */
	private  boolean isHasSelf = false;
	private ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener;
	private LayoutInflater mInflater;
	private Context mContext;

	public TextView tv_emojidetail;
	public View v_bot_line;
	ThemeDetailBean detailBean;
	/**
	 * Stored before the null check in fillData, so the menu callbacks and the follow click use the
	 * most recently bound position.
	 */
	private int mPosition;
	private ChannelDetailMenuWindow detailMenuWindow;

	public SayHeadViewHolder(Context mContext, View itemView,ThemeDataSvc dataSvc,
							 ChannelDetailAdapter.onRecyclerViewListener onRecyclerViewClickListener, ChannelDetailMenuWindow detailMenuWindow) {
		super(itemView,dataSvc);

		this.mContext = mContext;
		this.onRecyclerViewClickListener = onRecyclerViewClickListener;
		mInflater = LayoutInflater.from(mContext);
		ral_delete_content = (RelativeLayout) itemView.findViewById(R.id.ral_delete_content);
		iv_item_concern = (ImageView) itemView.findViewById(R.id.iv_item_concern);
		tv_title = (TextView) itemView.findViewById(R.id.tv_title);
		round_head_pic = (ImageView) itemView.findViewById(R.id.round_head_pic);
		tv_author = (TextView) itemView.findViewById(R.id.tv_author);
		iv_relation = (ImageView) itemView.findViewById(R.id.iv_relation);
		tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);

		tv_zanCount = (TextView) itemView.findViewById(R.id.tv_zanCount);
		iv_rig_thumps = (ImageView) itemView.findViewById(R.id.iv_rig_thumps);
		tv_emojidetail = (TextView) itemView.findViewById(R.id.tv_emojidetail);

		v_bot_line = itemView.findViewById(R.id.v_bot_line);
		this.detailMenuWindow = detailMenuWindow;
	}

	@Override
	public void fillData(ThemeDetailBean.ResultListEntity bean, final int position) {

		// Row 1 is treated as the post header in setContentData, so the position must be passed
		// through unchanged.
		mPosition = position;
		if(bean==null){
			return;
		}
		mBean = bean;
		setContentData(mBean,position);

		// commentShow is written back by onClick, so an expanded comment list stays expanded when
		// the row is rebound.
		if(mBean.isCommentShow()){
			setAllCommentData(position);
		}else{
			setPartCommentData(position);
		}

		showAllPic(position);

		//显示点赞的按钮
		setDataForZan(mBean);
		ral_delete_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				if(detailMenuWindow!=null){
					detailMenuWindow.setOnPopuMenuListener(SayHeadViewHolder.this);
					detailMenuWindow.showAsDropDown(ral_delete_content);
					// Dims the background while the menu is open; onDelete, onEdit and onGrow
					// restore 1.0 when they dismiss it.
					backgroundAlpha(0.5f);
				}
			}
		});

		iv_rig_thumps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onRecyclerViewClickListener!=null){
					onRecyclerViewClickListener.onRecyclerViewCommentThumbsClick(v,position,1);
				}
			}
		});

		iv_item_concern.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(onRecyclerViewClickListener!=null){
					onRecyclerViewClickListener.onRecyclerViewItemConcern(v,mPosition,SayHeadViewHolder.this);
				}
			}
		});

		iv_relation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The school name is passed to showSchool. Empty or null names do nothing.
				if("2".equals(mBean.getRelationType())){ //同学圈
					String schoolName = mBean.getSchoolName();
					if(schoolName!=null&&!Common.isEmpty(schoolName)){
						showSchool(mContext,schoolName);
					}
				}
			}
		});



	}

	/**
	 * Picks the liked or unliked icon by checking whether the current user appears in the thumbs
	 * list. A null userId maps to 0, so no real liker matches. An empty or null list always shows
	 * the unliked icon.
	 */
	private void setDataForZan(ThemeDetailBean.ResultListEntity bean)  {
		if(bean.getThumbsList()!=null&&bean.getThumbsList().size()>0){


			int thumbsCount = bean.getThumbsList().size();
			String thumbsName="";
			for(int i=0;i<thumbsCount;i++){
				if(bean.getThumbsList().size()==1){
					thumbsName=bean.getThumbsList().get(i).getRealName();
				}else{
					thumbsName=thumbsName+bean.getThumbsList().get(i).getRealName()+",";
				}
			}

			int intUId;
			if (User.userId==null){
				intUId=0;
			}else {
				intUId= Integer.valueOf(User.userId);
			}
			LogUtil.Log_I("singleVh","userId"+intUId);

			// Reset before the scan so a stale true from a recycled row cannot carry over.
			isHasSelf = false;
			for(int i=0;i<thumbsCount;i++){
				if(bean.getThumbsList().get(i).getUserId()==intUId){
					isHasSelf=true;
					break;
				}
			}

			if(thumbsName.contains(",")){
				thumbsName = thumbsName.substring(0, thumbsName.length() - 1);
			}
			if(isHasSelf){
				iv_rig_thumps.setImageResource(R.drawable.channel_drawable_zaned);
			}else{
				iv_rig_thumps.setImageResource(R.drawable.channel_drawable_thumps);
			}

		}else{
			iv_rig_thumps.setImageResource(R.drawable.channel_drawable_thumps);
			isHasSelf=false;
		}
	}

	/**
	 * Fills the text parts of the row and decides which action icons show, depending on whether
	 * the current user wrote the post.
	 */
	private void setContentData(ThemeDetailBean.ResultListEntity bean,int position) {
		if(bean!=null){
			// Only the header row shows a title, falling back to the channel name when the post
			// has none. It reads detailBean, so setDetailBean is required first.
			if(position==1){
				if(!Common.isEmpty(bean.getMsgTitle())){
					tv_title.setText(bean.getMsgTitle());
				}else{
					tv_title.setText(detailBean.getChannelName());
				}
				tv_title.setVisibility(View.VISIBLE);
				//频道描述
				tv_emojidetail.setText(detailBean.getEmojiDetail());
			}else{
				tv_title.setVisibility(View.GONE);
			}


			if(!Common.isEmpty(bean.getMsgContent())){
				tv_content.setVisibility(View.VISIBLE);
				tv_content.setText(bean.getMsgContent()==null?"":bean.getMsgContent());
			}else{
				tv_content.setVisibility(View.GONE);
			}

			if(bean.getThumbsList()!=null&&bean.getThumbsList().size()>0){
				int size = bean.getThumbsList().size();
				tv_zanCount.setText(size+"");
			}else{
				tv_zanCount.setText("0");
			}
			ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, bean.getHeadPic(), round_head_pic,R.drawable.common_drawable_pictures_no_head);
			// Null nick or duty becomes "", and the two are joined with no separator, e.g. "Anna"
			// + "Teacher" gives "AnnaTeacher".
			String duty = "";
			if(bean.getCuserDuty()==null){
				duty = "";
			}else{
				duty = bean.getCuserDuty();
			}
			String nick = "";
			if(bean.getCuserNick()==null){
				nick = "";
			}else{
				nick = bean.getCuserNick();
			}
			nick = Common.isEmpty(nick)?"":nick;
			duty = Common.isEmpty(duty)?"":duty;

			tv_author.setText(nick+duty);
			// The author's own post shows only the menu button; everyone else gets follow and
			// relation icons.
			if(bean.getCuserId()!=null&&bean.getCuserId().equals(User.userId)){
				//显示删除按钮，隐藏关注和关系图标
				ral_delete_content.setVisibility(View.VISIBLE);
				iv_item_concern.setVisibility(View.GONE);
				iv_relation.setVisibility(View.GONE);
			}else{
				//不显示删除按钮，判断是否关注了，以及显示关注和关系图标
				ral_delete_content.setVisibility(View.INVISIBLE);
				//是否关注显示
				if("1".equals(bean.getHasInterest())){
					iv_item_concern.setVisibility(View.VISIBLE);
					iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concern);//+关注
				}else if("3".equals(bean.getHasInterest())){
					iv_item_concern.setVisibility(View.VISIBLE);
					iv_item_concern.setImageResource(R.drawable.channel_drawable_item_concerned);//已关注
				}else{
					iv_item_concern.setVisibility(View.GONE);
				}
				//关系图标显示
				if ("2".equals(bean.getRelationType())){ //同学图标
					iv_relation.setVisibility(View.VISIBLE);
					iv_relation.setImageResource(R.drawable.channel_drawable_shchoolmate);
				}else if ("3".equals(bean.getRelationType())){//朋友图标
					iv_relation.setVisibility(View.VISIBLE);
					iv_relation.setImageResource(R.drawable.channel_drawable_friend);
				}else{
					iv_relation.setVisibility(View.GONE);
				}
			}
		}
	}
	@SuppressWarnings("deprecation")
	private void showAllPic(final int position) {
		ll_content.removeAllViews();
		List<ThemeDetailBean.MaterialBean> materialList = mBean.getMaterials();
		if(materialList!=null&&materialList.size()>0){
			int size = materialList.size();

			for(int i=0;i<size;i++){
				ThemeDetailBean.MaterialBean bean = materialList.get(i);
				RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.view_item_pic, ll_content, false);
				ImageView iv = (ImageView)itemLayout.findViewById(R.id.iv_pic);
				TextView tv_pic_count = (TextView) itemLayout.findViewById(R.id.tv_pic_count);

				tv_pic_count.setVisibility(View.GONE);
				itemLayout.setTag(i);
				itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(onRecyclerViewClickListener!=null){
							onRecyclerViewClickListener.onReycylerViewLayoutClick(v,position,(Integer)v.getTag());
						}
					}
				});
				// Materials with zero width are skipped entirely, which also avoids dividing by
				// zero.
				if(bean.getPicWidth()!=0){
					// scale is height/width. A landscape 1000x500 picture gives 0.5, so on a 1080
					// px screen the box is 540 px tall.
					float scale = bean.getPicHeight()*1.0f/bean.getPicWidth();
					if(scale<1){
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv.getLayoutParams();
						params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
						params.height = (int)(scale * MainActivity.screenWidth);
						iv.setLayoutParams(params);
					}else{
						// Otherwise the ratio is capped at 1.4 and the height is width/scale, e.g.
						// 1000x2000 gives 2.0, which is capped to 1.4, giving 1080/1.4 = 771 px.
						scale = scale>1.4f?1.4f:scale;

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)iv.getLayoutParams();
						params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
						params.height = (int)(MainActivity.screenWidth /scale);
						iv.setLayoutParams(params);
					}
					ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext,bean.getMaterialId(), iv);
					ll_content.addView(itemLayout);
				}
			}
		}
	}
	/**
	 * Collapsed view: with more than three comments, only the last three are shown, together with
	 * an "all N comments" label and a down arrow that expands the list.
	 */
	private void setPartCommentData(final int position) {
		isOpen = false;
		ll_comment_container.removeAllViews();
		if(mBean.getCommentList()!=null&&mBean.getCommentList().size()>0){
			ral_comment_content.setVisibility(View.VISIBLE);
			v_bot_line.setVisibility(View.VISIBLE);
			final List<ThemeDetailBean.CommentBean> commentList = mBean.getCommentList();
			int size = mBean.getCommentList().size();
			boolean hasMore = false;
			if(size>3){ //需要显示更多评论
				hasMore = true;
				ral_comment_icon.setVisibility(View.VISIBLE);
				tv_comment_count.setText("所有"+size+"条评论");
				tv_comment_count.setVisibility(View.VISIBLE);
				iv_comment_icon.setVisibility(View.VISIBLE);
				iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_down);//箭头向下
			}else{
				hasMore = false;
				ral_comment_icon.setVisibility(View.GONE);
			}

			if(hasMore){
				// For 5 comments, start is 2, so indices 2, 3 and 4 are shown.
				int start = size-3;
				for(int i=start;i<size;i++){
					setCommentItem(position, commentList, i);
				}
			}else{
				for(int i=0;i<size;i++){
					setCommentItem(position, commentList, i);
				}
			}
		}else{
			ral_comment_content.setVisibility(View.GONE);
			v_bot_line.setVisibility(View.GONE);
		}

		// The tag carries the row position for onClick, which reads it back to rebuild the list.
		ral_comment_icon.setTag(position);
		ral_comment_icon.setOnClickListener(this);
	}

	/**
	 * 设置评论Item
	 * @param position
	 * @param commentList
	 * @param i
	 */
	private void setCommentItem(final int position, final List<ThemeDetailBean.CommentBean> commentList, int i) {
		final ThemeDetailBean.CommentBean commentBean = commentList.get(i);
		@SuppressWarnings("deprecation")
		RelativeLayout itemLayout = (RelativeLayout) mInflater.inflate(R.layout.view_item_comment,null);
		final int commentIndex = i;
		itemLayout.setTag(commentIndex);
		//长按弹出菜单选项
		itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				ChannelDetailActivity.click_pos = position;
				ChannelDetailActivity.comment_pos = commentIndex;

				//自己的评论（长按时）弹出删除
				if(commentBean.getFromUserId()!=null&&commentBean.getFromUserId().equals(User.userId)){
					CommentPop pop = new CommentPop(mContext, v);
					pop.setText("删除");
					pop.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {

						@Override
						public void onItemClick(int index) {
							deleteComment(commentBean,position);
						}
					});
				}


				return false;
			}
		});
		//点击条目弹出回复输入框
		itemLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ChannelDetailActivity.click_pos = position;
				ChannelDetailActivity.comment_pos = commentIndex;
				try{
					// Tapping your own comment does nothing; only other users' comments open the
					// reply box.
					if(commentBean.getFromUserId()!=null&&!commentBean.getFromUserId().equals(User.userId)){
						clickToAddComment(commentBean,position);
					}
				}catch (Exception e){
					e.printStackTrace();
				}

			}

		});
		TextView tv_text = (TextView) itemLayout.findViewById(R.id.tv_comment_text);
		// User text is HTML-escaped before it is put into the markup, so characters such as <
		// appear literally. String.valueOf turns a null field into the text "null".
		String fromName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentfromRealName()));//评论人
		String fromUserId = commentBean.getFromUserId();
		String content = TextUtils.htmlEncode(String.valueOf(commentBean.getCommentContent()));// 评论内容
		String commentBoxType = commentBean.getCommentboxType();// 评论类型
		String toUserName = TextUtils.htmlEncode(String.valueOf(commentBean.getCommenttoRealName()));// 被回复人

		String htmlText = "";
		if("1".equals(commentBoxType)){ // 普通评论
			htmlText = "<font color=\"#141414\">"+fromName+":</font>&nbsp;&nbsp;<font color=\"#555555\">"+content+"</font>";
		} else if("2".equals(commentBoxType)){// 类型2不显示内容
		} else if("3".equals(commentBoxType)){// 回复
			htmlText = "<font color=\"#141414\">"+fromName+"</font><font color='#666'>回复</font><font color=\"#141414\">"+toUserName+":</font>&nbsp;&nbsp;<font color=\"#555555\">"+content+"</font>";
		}
		// Types other than 1 and 3 leave htmlText empty, so the line is added with blank text.
		tv_text.setText(Html.fromHtml(htmlText));

		ll_comment_container.addView(itemLayout);
	}

	/**
	 * Prepares the shared publish box in ChannelDetailActivity for a reply: it sets the hint,
	 * focuses the box and opens the keyboard. isCommentOther marks the next send as a reply.
	 */
	private void clickToAddComment(ThemeDetailBean.CommentBean bean,final int position) {
		ChannelDetailActivity.edit_text_publish.setHint("回复:"+bean.getFromRealName());
		ChannelDetailActivity.edit_text_publish.requestFocus();

		InputMethodManager imm = (InputMethodManager)ChannelDetailActivity.edit_text_publish.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(ChannelDetailActivity.edit_text_publish, 0);
		ChannelDetailActivity.isCommentOther = true;

	}
	/**
	 * Expanded view: shows every comment with a "collapse N comments" label and an up arrow.
	 */
	private void setAllCommentData(final int position) {
		isOpen = true;
		ll_comment_container.removeAllViews();
		if(mBean.getCommentList()!=null&&mBean.getCommentList().size()>0){
			ral_comment_content.setVisibility(View.VISIBLE);
			v_bot_line.setVisibility(View.VISIBLE);

			final List<ThemeDetailBean.CommentBean> commentList = mBean.getCommentList();
			int size = mBean.getCommentList().size();

			ral_comment_icon.setVisibility(View.VISIBLE);
			tv_comment_count.setVisibility(View.VISIBLE);
			iv_comment_icon.setVisibility(View.VISIBLE);
			tv_comment_count.setText("收起"+size+"条评论");
			iv_comment_icon.setImageResource(R.drawable.channel_drawable_comment_icon_arrow_up);//箭头向上
			for(int i=0;i<size;i++){
				setCommentItem(position, commentList, i);
			}
		}else{
			ral_comment_content.setVisibility(View.GONE);
			v_bot_line.setVisibility(View.GONE);
		}

		ral_comment_icon.setTag(position);
		ral_comment_icon.setOnClickListener(this);
	}
	/**
	 * 删除评论
	 */
	private void deleteComment(final ThemeDetailBean.CommentBean commentBean, int position) {
		String commentId = commentBean.getCommentId();

		String msgId = commentBean.getMsgId();
		String subjectId = commentBean.getSubjectId();
		String activityId = commentBean.getActivityId();
		Map<String, String> params = new HashMap<String, String>();

		params.put("msgId",""+msgId);
		params.put("subjectId",""+subjectId);
		params.put("activityId",""+activityId);
		params.put("commentId",""+commentId);

		MessageCGI.deleteComment(params, deleteCommentSucListener(position), deleteCommentErrListener());

	}

	/**
	 * On errCode 0 it closes the confirm dialog and posts MessageEvent(3, "notifyCommentMsg") on
	 * EventBus for listeners to refresh. Any other code shows a "delete failed" toast. A reply
	 * with no errCode only prints the exception.
	 */
	private Callback<JSONObject> deleteCommentSucListener(final int position) {
		return new Callback<JSONObject>() {

			@Override
			public void run(JSONObject result) {
				try {
					int errCode = result.getInt("errCode");
					if(errCode==0){
						UI.closeConfirm();
						EventBus.getDefault().post(new MessageEvent(3,"notifyCommentMsg"));

					}else{
						UI.showToast(mContext, "删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Network or server failures show a "server error" toast; nothing is retried.
	 */
	private Callback<VolleyError> deleteCommentErrListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError result) {
				UI.showToast(mContext,"服务器异常");
			}
		};
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ral_comment_icon:
				if(!isOpen){ //全部展开
					setAllCommentData((Integer)v.getTag());
					mBean.setCommentShow(true);
				}else{//只显示部分评论
					setPartCommentData((Integer)v.getTag());
					mBean.setCommentShow(false);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onDelete() {
		if(onRecyclerViewClickListener!=null){
			onRecyclerViewClickListener.onRecyclerViewItemDelete(itemView,mPosition);
		}
		if(detailMenuWindow!=null){
			detailMenuWindow.dismiss();
			backgroundAlpha(1.0f);
		}
	}

	@Override
	public void onEdit() {
		if(onRecyclerViewClickListener!=null){
			onRecyclerViewClickListener.onRecyclerViewItemEdit(itemView,mPosition);
		}
		if(detailMenuWindow!=null){
			detailMenuWindow.dismiss();
			backgroundAlpha(1.0f);
		}
	}

	@Override
	public void onGrow() {

		if(onRecyclerViewClickListener!=null){
			onRecyclerViewClickListener.onRecyclerViewItemGrow(itemView,mPosition);
		}
		if(detailMenuWindow!=null){
			detailMenuWindow.dismiss();
			backgroundAlpha(1.0f);
		}
	}

    /**
     * Channel-wide data used only by the header row at position 1.
     */
    public void setDetailBean(ThemeDetailBean detailBean) {
        this.detailBean = detailBean;
    }
}
