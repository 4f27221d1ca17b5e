/*
 * Binds one message from the adapter's shared list into a feed row: a title, relative time and
 * location at the top, the author (one parent, or up to three teachers) with text, a like area,
 * and a comment list. The constructor looks up every child view once and registers this holder as
 * the click listener. After that, fillCommonData(position) runs fillTop, fillContent, fillZan and
 * fillComment in turn, and each step resets visibility, text and listeners. Each step resets these
 * because a recycled row still holds the previous message's state. The tappable views carry the
 * bound MessageBean as their tag so that onClick can recover it. User actions are handed to
 * GrowRecordClickListener rather than being handled here.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.view.ActionItem;
import com.cyterex.kindergartenParents.myres.common.view.TitlePopup;
import com.cyterex.kindergartenParents.myres.grow.CommentPop;
import com.cyterex.kindergartenParents.myres.grow.ZanDetailActivity;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordClickListener;
import com.cyterex.kindergartenParents.myres.newgrow.ShowMorePopupWindow;
import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.TextViewUtils;
import com.cyterex.kindergartenParents.view.AutoTitleTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewHolder基类
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected int dataPosition;
    /**
     * 上下文对象
     */
    protected Context mContext;
    private BaseViewHolder mBaseViewHolder = this;
    /**
     * 适配器中维护的消息列表
     */
    protected List<MessageBean> dataList;
    /**
     * 成长记录监听事件
     */
    protected GrowRecordClickListener mGrowRecordClickListener;
    private AutoTitleTextView mAtv_title;
    private RelativeLayout mRl_more;
    private ImageView mIv_more;
    private TextView mTv_time;
    private TextView mTv_location;
    private ImageView mIv_location;
    // 具体内容的控件
    private RelativeLayout mRl_author;
    private CircleImageView mCiv_head;
    private TextView mTv_authorname;
    private LinearLayout mLl_teachersAuthor;
    private TextView mTv_content;
    // 底部点赞,评论内容
    private LinearLayout mLl_dzplCount;
    private TextView mTv_lookNum;
    private TextView mTv_zanNum;
    private ImageView mIv_commentBtn;
    private RelativeLayout mRl_zanImgs;
    private LinearLayout mLl_comment;
    private LinearLayout mLl_commentContent;
    private RelativeLayout mRl_arrowopen;
    private TextView mTv_commentbox;
    /**
     * Five avatar views are created once per holder and reused on every bind of the like row, so
     * binding never allocates new avatar views. The count matches the five-avatar cap enforced in
     * addZanHeadImgs.
     */
    private List<CircleImageView> headImgList;

    /**
     * initView must run before any fill method, because every fill step dereferences the view
     * fields it assigns; a layout missing one of these ids would fail later with a
     * NullPointerException.
     */
    public BaseViewHolder(View itemView, List<MessageBean> messageList, GrowRecordClickListener growRecordClickListener) {
        super(itemView);
        this.mContext = itemView.getContext();
        this.dataList = messageList;
        this.mGrowRecordClickListener = growRecordClickListener;
        initView();
        //头像List
        initHeadImgList();
    }

    private void initHeadImgList() {
        headImgList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            CircleImageView civ = new CircleImageView(mContext);
            headImgList.add(civ);
        }
    }

    private void initView() {
        initTop();
        initContent();
        initZanAndComment();
    }

    /**
     * Only the title and the "more" container get this holder as click listener; onClick then
     * branches on the view id, so these ids must stay in its switch.
     */
    private void initTop() {
        mAtv_title = (AutoTitleTextView) itemView.findViewById(R.id.atv_title_id_newgrow);
        mTv_time = (TextView) itemView.findViewById(R.id.tv_time_id_newgrow);
        mIv_location = (ImageView) itemView.findViewById(R.id.iv_location_id_newgrow);
        mTv_location = (TextView) itemView.findViewById(R.id.tv_location_id_newgrow);
        mRl_more = (RelativeLayout) itemView.findViewById(R.id.rl_more_id_newgrow);
        mIv_more = (ImageView) itemView.findViewById(R.id.iv_more_id_newgrow);

        mAtv_title.setOnClickListener(this);
        mRl_more.setOnClickListener(this);
    }

    /**
     * 具体内容,包括{头像,老师}以及文字内容
     */
    private void initContent() {
        mRl_author = (RelativeLayout) itemView.findViewById(R.id.rl_author_id_newgrow);
        mCiv_head = (CircleImageView) itemView.findViewById(R.id.civ_head_id_newgrow);
        mTv_authorname = (TextView) itemView.findViewById(R.id.tv_authorname_id_newgrow);
        mLl_teachersAuthor = (LinearLayout) itemView.findViewById(R.id.ll_teachersauthor_id_newgrow);
        mTv_content = (TextView) itemView.findViewById(R.id.tv_content_id_newgrow);
    }

    private void initZanAndComment() {
        mLl_dzplCount = (LinearLayout) itemView.findViewById(R.id.ll_dzandllcount_id_newgrow);
        mTv_lookNum = (TextView) itemView.findViewById(R.id.tv_looknum_id_newgrow);
        mTv_zanNum = (TextView) itemView.findViewById(R.id.tv_zannum_id_newgrow);
        mRl_zanImgs = (RelativeLayout) itemView.findViewById(R.id.rl_zanheadImgs_id_newgrow);
        mIv_commentBtn = (ImageView) itemView.findViewById(R.id.iv__commentbtn_id_newgrow);
        mLl_comment = (LinearLayout) itemView.findViewById(R.id.ll_comment_id_newgrow);
        mLl_commentContent = (LinearLayout) itemView.findViewById(R.id.ll_commentcontent_id_newgrow);
        mRl_arrowopen = (RelativeLayout) itemView.findViewById(R.id.rl_arrowopen_id_newgrow);
        mTv_commentbox = (TextView) itemView.findViewById(R.id.tv_commentbox_id_newgrow);

        // The count row, the comment button and the avatar row all route to onClick; the count row
        // and the avatar row share one case there, because the two are alternatives for the same
        // data.
        mLl_dzplCount.setOnClickListener(this);
        mIv_commentBtn.setOnClickListener(this);
        mRl_zanImgs.setOnClickListener(this);
    }

    /**
     * 绑定通用数据,子类需要操作的部分交给子类去操作
     *
     * @param position
     */
    public void fillCommonData(final int position) {
        // The bean is stored as a tag on every view that onClick serves. onClick reads the message
        // from the tag and not from a position, so the tag has to be set again on every bind, or a
        // recycled row would act on an old message.
        final MessageBean messageBean = dataList.get(position);
        mAtv_title.setTag(messageBean);
        mRl_more.setTag(messageBean);
        mLl_dzplCount.setTag(messageBean);
        mIv_commentBtn.setTag(messageBean);
        mRl_zanImgs.setTag(messageBean);

        // 图文 上方数据填充 将标题 文字 地点 作一个简单的解析
        // 1.标题 msgTitle 或 activityTitle
        fillTop(messageBean);
        // 2.头像 + 具体内容
        fillContent(messageBean);
        // 4.点赞
        fillZan(messageBean);
        // 5.评论
        fillComment(messageBean);

        // The content block sits 7dp below the header when the first material exists and its
        // materialType is not 4, and 3dp below otherwise, including when there are no materials.
        // The same LayoutParams object is edited and set back so that the layout is requested
        // again.
        View includeView = itemView.findViewById(R.id.include_id_content_newgrow);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) includeView.getLayoutParams();
        if (messageBean.materials != null
                && messageBean.materials.size() != 0
                && messageBean.materials.get(0).materialType != 4) {
            lp.topMargin = Common.dp2px(7);
        } else {
            lp.topMargin = Common.dp2px(3);
        }
        itemView.findViewById(R.id.include_id_content_newgrow).setLayoutParams(lp);
    }

    /**
     * 标题 时间 地点 作一个简单的解析
     * 1.标题 msgTitle 或 activityTitle
     *
     * @param bean
     */
    private void fillTop(MessageBean bean) {
        // 标题
        mAtv_title.setVisibility(View.VISIBLE);
        // A non-empty msgTitle wins over activityTitle. When both are empty the title view is
        // hidden, and it is made visible first so that a recycled row that hid it can show it
        // again.
        if (!Common.isEmpty(bean.msgTitle)) {
            mAtv_title.setText(bean.msgTitle);
        } else if (!Common.isEmpty(bean.activityTitle)) {
            mAtv_title.setText(bean.activityTitle);
        } else {
            mAtv_title.setVisibility(View.GONE);
        }

        //1分钟内：显示为：刚刚
        //超过1分钟，不足60分钟：显示为：XX分钟前
        //超过1小时,24小时内，显示：XX小时前
        //超过1天，不足4天，显示：XX天前
        //超过4天 ，显示日期时间
        mTv_time.setVisibility(View.VISIBLE);
        if (bean.createTime > 0) {
            long createTime = bean.createTime;
            // The age is measured against the device clock in milliseconds, so createTime is
            // expected to be epoch milliseconds. Example: a diff of 150000 ms gives 2.5 minutes
            // and shows "2分钟前".
            long diff = System.currentTimeMillis() - createTime;
            float sec = diff / 1000.0F;
            float hour = sec / 3600.0F;
            float min = sec / 60.0F;

            if (min < 1) {
                mTv_time.setText("刚刚");
            } else if (min >= 1 && min <= 60) {
                // The minute count uses integer division on the millisecond diff, so it truncates.
                // A diff of 3599000 ms gives 59; exactly 60 minutes also stays in this branch.
                mTv_time.setText((int) diff / 1000 / 60 + "分钟前");
            } else if (hour > 1 && hour <= 24) {
                mTv_time.setText((int) hour + "小时前");
            } else if (hour > 24 && hour < 24 * 4) {
                // hour is cast to int before dividing by 24, so the days truncate. Example: 50.5
                // hours becomes 50 / 24 = 2, shown as "2天前". This branch covers more than 24 and
                // less than 96 hours.
                mTv_time.setText((int) hour / 24 + "天前");
            } else if (hour > 24 * 4) {
                // Past 96 hours the absolute month, day and time from createTime are shown instead
                // of a relative age.
                mTv_time.setText(Common.longToMM_dd_HHmm(createTime));
            }
        } else {
            mTv_time.setVisibility(View.GONE);
        }

        // 地点
        String loc = bean.location == null ? "" : bean.location;
        // A null location is first mapped to "", so whitespace-only text hides the pin icon and
        // the label together, exactly as a missing location does.
        if (!Common.trim(loc).equals("")) {
            mTv_location.setText(loc);
            mTv_location.setVisibility(View.VISIBLE);
            mIv_location.setVisibility(View.VISIBLE);
        } else {
            mTv_location.setVisibility(View.GONE);
            mIv_location.setVisibility(View.GONE);
        }
    }

    /**
     * 头像 有可能是老师发布的 有可能是家长发布的 两者的ui有些差异
     * 1.头像 2.内容
     */
    private void fillContent(MessageBean bean) {
        // A userType of 1 takes the teacher layout and every other value takes the parent layout.
        // setContent runs after either one, so any listener or layout it sets overrides what the
        // author step set on mTv_content.
        if (bean.userType == 1) {
            setTeachers(bean);
        } else {
            setParent(bean);
        }
        // 上方的文字信息
        setContent(bean);
    }

    /**
     * 点赞 1.看到 2.有/没有 头像
     *
     * @param bean
     */
    public void fillZan(MessageBean bean) {
        // The avatar strip shows only when all four conditions hold: userType is 2, thumbsList is
        // non-null and non-empty, and channelId is 0. In every other case the plain view and like
        // counts are shown. The two layouts are toggled in opposite directions so that only one is
        // ever visible.
        if (2 == bean.userType
                && null != bean.thumbsList
                && bean.thumbsList.size() > 0
                && bean.channelId == 0) {
            // 显示头图的布局
            mRl_zanImgs.setVisibility(View.VISIBLE);
            mLl_dzplCount.setVisibility(View.GONE);
            addZanHeadImgs(mRl_zanImgs, bean);// 动态add
        } else {
            // 显示数字的布局
            mRl_zanImgs.setVisibility(View.GONE);
            mLl_dzplCount.setVisibility(View.VISIBLE);
            mTv_lookNum.setText(String.valueOf(bean.llCount));
            mTv_zanNum.setText(String.valueOf(bean.dzCount));
        }
    }

    /**
     * 评论ui显示
     */
    public void fillComment(final MessageBean bean) {
        // Comments of type 2 or 10 are kept only when the current user sent or received them,
        // while every other type is always kept. Example: a type 2 comment between two other users
        // is dropped, so it neither shows nor counts toward the "所有N条评论" total.
        List<MessageBean.CommentBean> comments = new ArrayList<>();// 带删除逻辑的评论List
        // commentList is dereferenced without a null check, so the bound message must carry a
        // list, even an empty one.
        for (int j = 0; j < bean.commentList.size(); j++) {
            if (bean.commentList.get(j).type == 2 || bean.commentList.get(j).type == 10) {
                if (User.userId.equals(String.valueOf(bean.commentList.get(j).fromUserId))
                        || User.userId.equals(String.valueOf(bean.commentList.get(j).toUserId))) {
                    comments.add(bean.commentList.get(j));
                }
            } else {
                comments.add(bean.commentList.get(j));
            }
        }

        if (comments.size() > 0) {
            // 有数据
            mLl_comment.setVisibility(View.VISIBLE);

            // 只展示最后3条
            showComment(mLl_commentContent, bean, comments, false);

            // The expand bar appears only for more than three visible comments. Tapping it hides
            // the bar and rebuilds the list with hasOpen true, which shows every filtered comment.
            if (comments.size() > 3) {
                mRl_arrowopen.setVisibility(View.VISIBLE);// 三角形展开
                mTv_commentbox.setText("所有" + comments.size() + "条评论");
                // 点击3角形之后,才展示了所有的评论
                final List<MessageBean.CommentBean> finalComments = comments;
                // The listener is replaced on each bind, so it always captures the current bean
                // and its filtered list rather than those of a message this row showed earlier.
                mRl_arrowopen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRl_arrowopen.setVisibility(View.GONE);
                        showComment(mLl_commentContent, bean, finalComments, true);
                    }
                });
            } else {
                mRl_arrowopen.setVisibility(View.GONE);
            }
        } else {
            // 没有评论ui隐藏
            mLl_comment.setVisibility(View.GONE);
        }
    }

    /**
     * 文字内容
     */
    private void setContent(MessageBean bean) {
        // When the text is non-empty it is passed through the URL helper with mContext cast to
        // Activity, so the row must be inflated with an Activity context.
        String content = bean.getContent();
        // 上方文字内容展示
        if (!Common.trim(content).isEmpty()) {
            mTv_content.setVisibility(View.VISIBLE);
            TextViewUtils.identifyURLToWebView((Activity) mContext, mTv_content, content);
            // Line limits: a teacher post with any type 1 material gets 2 lines, any other teacher
            // post gets 5, and a parent post is unlimited. The setEllipsize call below adds "…" at
            // the cut.
            if (bean.userType == 1 && null != bean.getMaterialList(1) && bean.getMaterialList(1).size() > 0) {
                // 老师发布的带图信息,文字最多显示2行
                mTv_content.setMaxLines(2);
            } else if (bean.userType == 1) {
                // 老师发布的其他信息,文字最多显示5行
                mTv_content.setMaxLines(5);
            } else {
                // 家长发布的信息,将内容显示完整
                mTv_content.setMaxLines(Integer.MAX_VALUE);
            }
            mTv_content.setEllipsize(TextUtils.TruncateAt.END);
            // 去除点击
            mTv_content.setMovementMethod(null);
            mTv_content.setTextIsSelectable(true);// 使TextView具有长按复制功能
            mTv_content.setTag(bean);// 一般放置对象信息
            mTv_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Common.showDialog(mContext, mTv_content);
                    return true;
                }
            });

            // A tap reports the event and then opens the message through the listener. It uses the
            // tag set just above, so the bean it opens is always the one from the current bind.
            mTv_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportingUtils.report(mContext, ReportingUtils.GROW_CONTENT_CLICK);
                    if (v.getTag() == null) return;
                    if (mGrowRecordClickListener != null) {
                        mGrowRecordClickListener.clickToActivity((MessageBean) v.getTag());
                    }
                }
            });
        } else {
            mTv_content.setVisibility(View.GONE);
            // With no text, a teacher post gets fresh params with a 6dp bottom margin on the
            // teacher row. These params replace any rules that row had.
            if (bean.userType == 1) {
                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp2.bottomMargin = Common.dp2px(6);
                mLl_teachersAuthor.setLayoutParams(lp2);
            }
        }
    }

    /**
     * 家长头像家长信息
     *
     * @param bean
     */
    private void setParent(MessageBean bean) {
        mRl_author.setVisibility(View.VISIBLE);
        mLl_teachersAuthor.setVisibility(View.GONE);
        // The parent's avatar is loaded by material id into the single shared head view. The
        // teacher container is hidden so that a recycled row that last showed a teacher does not
        // keep those views.
        ImageLoaderUtils.getInstance().loadHeadImageFromMaterialId(mContext, bean.cuserImageId, mCiv_head);

        // The content is placed to the right of the author block, with a 10dp left and 6dp top
        // margin; setTeachers instead puts it below the teacher row, so both must set params on
        // every bind.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.rl_author_id_newgrow);
        lp.leftMargin = Common.dp2px(10);
        lp.topMargin = Common.dp2px(6);
        mTv_content.setLayoutParams(lp);
        // The content click is cleared here, but setContent runs next and sets a new one whenever
        // there is text, so only empty parent posts end up with no click.
        mTv_content.setOnClickListener(null);
        mTv_authorname.setText("");
        if (bean.cuserDuty != null) {
            mTv_authorname.setText(bean.cuserDuty);
        }
    }

    /**
     * 老师头像详细信息
     *
     * @param bean
     */
    private void setTeachers(final MessageBean bean) {
        // Old teacher views are removed first because the container is reused across binds, and
        // without this each bind would add more rows.
        mLl_teachersAuthor.removeAllViews();
        mLl_teachersAuthor.setVisibility(View.VISIBLE);
        mRl_author.setVisibility(View.GONE);


        // With teacher data, the whole teacher row opens the message. Without it, the listener is
        // cleared and a single entry is built from the poster's name, duty and avatar.
        if (null != bean.teachers && bean.teachers.size() > 0) {
            List<MessageBean.TeachersBean> teachers = bean.teachers;
            mLl_teachersAuthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportingUtils.report(mContext, ReportingUtils.GROW_CONTENT_CLICK);
                    if (mGrowRecordClickListener != null) {
                        mGrowRecordClickListener.clickToActivity(bean);
                    }
                }
            });
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The text is placed under the teacher row with no left margin, which differs from the
            // parent layout.
            lp3.addRule(RelativeLayout.BELOW, R.id.ll_teachersauthor_id_newgrow);
            lp3.leftMargin = Common.dp2px(0);
            lp3.topMargin = Common.dp2px(4);
            mTv_content.setLayoutParams(lp3);
            for (int i = 0; i < teachers.size(); i++) {
                MessageBean.TeachersBean item = teachers.get(i);
                String teachersName = item.teacherName == null ? "" : item.teacherName;
                String teachersDuty = item.duty == null ? "" : item.duty;
                View view = LayoutInflater.from(mContext).inflate(R.layout.grow_common_content_teacher, null);
                TextView tv_name = (TextView) view.findViewById(R.id.grow_teacher_name);
                CircleImageView civ_head = (CircleImageView) view.findViewById(R.id.grow_teacher_headpic);
                ImageLoaderUtils.getInstance().loadHeadImageFromMaterialId(mContext, item.headImageId, civ_head);
                tv_name.setSingleLine();
                // maxem规则
                if (teachers.size() == 2) {
                    tv_name.setMaxEms(8);
                } else if (teachers.size() >= 3) {
                    tv_name.setMaxEms(5);
                }
                String teacherName = teachersName + teachersDuty;
                tv_name.setEllipsize(TextUtils.TruncateAt.END);
                tv_name.setText(teacherName);
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each teacher after the first is spaced 10dp from the one before it.
                if (i != 0) {
                    lp1.leftMargin = Common.dp2px(10);
                }
                view.setLayoutParams(lp1);
                mLl_teachersAuthor.addView(view);
                // The loop stops after index 2, so at most three teachers are added. The maxEms
                // rule still uses the full list size, so a list of five uses 5 ems.
                if (i == 2) {
                    break;// 最多显示三个老师的头像
                }
            }
        } else {
            // 没有teachers数据时使用发布者的信息
            mLl_teachersAuthor.setOnClickListener(null);
            String teachersName = bean.crealName == null ? "" : bean.crealName;
            String teachersDuty = bean.cuserDuty == null ? "" : bean.cuserDuty;
            View view = LayoutInflater.from(mContext).inflate(R.layout.grow_common_content_teacher, null);
            TextView tv_name = (TextView) view.findViewById(R.id.grow_teacher_name);
            CircleImageView civ_head = (CircleImageView) view.findViewById(R.id.grow_teacher_headpic);
            ImageLoaderUtils.getInstance().loadHeadImageFromMaterialId(mContext, bean.cuserImageId, civ_head);
            String teacherName = teachersName + teachersDuty;
            tv_name.setText(teacherName);
            mLl_teachersAuthor.addView(view);
        }
    }

    /**
     * 添加头像集合
     *
     * @param rl
     * @param bean
     */
    private void addZanHeadImgs(RelativeLayout rl, MessageBean bean) {
        // Every child is removed before adding because the five reused avatars are still attached
        // from the last bind, and Android throws if a view with a parent is added again.
        List<ThumbBean> thumbsList = bean.thumbsList;
        // 移除原有所有控件
        rl.removeAllViews();
        // 头像边长度
        int viewSideLength = Common.dp2px(18);
        //添加头像个数
        int count = thumbsList.size();
        // 每个头像之间的边距
        int mPadingRight = Common.dp2px(11);

        // Each avatar is 18dp square and aligned to the right edge. The right margin grows by 11dp
        // per index, so with 18dp sides each avatar overlaps the one to its right by 7dp. Avatars
        // added later are drawn over earlier ones.
        for (int i = 0; i < count; i++) {
            // 网络图片绝对地址
            String url = ImageUtil.getURL_small(thumbsList.get(i).userImageId);
            // 宽高均为头像边长
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    viewSideLength, viewSideLength);
            //向右对齐RIGHT
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            //四个设置值：对应左上右下的值
            params.setMargins(0, Common.dp2px(6), i == 0 ? 0 : i * mPadingRight, 0);

            // The avatar comes from the pre-built list, whose size of five matches the break
            // below; one more iteration would be out of range.
            CircleImageView civ = headImgList.get(i);
            civ.setBorderWidth(3);
            civ.setBorderColor((mContext).getResources().getColor(R.color.grow_zan_headpic_bordercolor));
            // 加载网络头像
            ImageLoaderUtils.getInstance().loadHeadImageFromUrl(mContext, url, civ);
            civ.setLayoutParams(params);
            rl.addView(civ);
            if (i == 4) {
                break;// 最多允许显示5个头像
            }
        }

        ViewGroup.LayoutParams rlParams = rl.getLayoutParams();
        // Width of the overlapping avatar row. The first avatar takes the full side and each
        // further one adds only the 11dp step. With count 3: 3*18 - (18-11)*2 = 40dp, which equals
        // 18 + 2*11. At most five avatars are drawn, so at most five are counted.
        count = Math.min(count, 5);
        rlParams.width = count * viewSideLength - ((viewSideLength - mPadingRight) * (count - 1));
    }

    /**
     * 在底部评论区展示评论
     *
     * @param llcomment
     * @param bean
     * @param comments
     * @param hasOpen
     */
    private void showComment(final LinearLayout llcomment, final MessageBean bean, final List<MessageBean.CommentBean> comments, final boolean hasOpen) {
        // The container is cleared on every call, so collapsing and expanding rebuild the rows
        // from scratch and never append to old ones.
        llcomment.removeAllViews();
        List<MessageBean.CommentBean> sublist = comments;
        // When collapsed with more than three comments, the last three are copied. With a size of
        // 5, i goes 3, 2, 1 and picks indices 2, 3 and 4, which keeps them in their original
        // order.
        if (!hasOpen && comments.size() > 3) {
            sublist = new ArrayList<>();
            for (int i = 3; i > 0; i--) {
                sublist.add(comments.get(comments.size() - i));
            }
        }
        if (null == sublist || 0 == sublist.size()) {
            return;
        }

        for (int i = 0; i < sublist.size(); i++) {
            final MessageBean.CommentBean subItem = sublist.get(i);
            // An isDel of 2 hides a row for everyone, and an isDel of 3 hides it from anyone but
            // its author. Skipped rows still count toward the total shown in the expand bar.
            if (subItem.isDel == 2 //直接不能看的评论
                    || (subItem.isDel == 3 //只有评论者本人能看的评论
                    && !User.userId.equals(String.valueOf(subItem.fromUserId)))) {
                continue;
            }
            // The row is inflated with the container as parent but not attached, so its
            // LayoutParams match the LinearLayout, and it is added only after its text is set.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.grow_item_commentbox_pic, llcomment, false);
            view.setTag(subItem);
            // A long press on the row always opens the comment popup, but only the author gets the
            // delete label and a delete that leads anywhere. The tap on the same row replies only
            // when the comment is from someone else.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    LogUtil.Log_D("itemclick", "longClick");
                    if (v.getTag() == null) return false;
                    final MessageBean.CommentBean mic = (MessageBean.CommentBean) v.getTag();
                    CommentPop mp = new CommentPop(mContext, v);
                    try {
                        if (User.userId.equals(String.valueOf(mic.fromUserId))) {
                            mp.setText("删除");
                        }
                        mp.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (User.userId.equals(String.valueOf(mic.fromUserId))) {
                                    showDeleteConfirm(mic, bean, true);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) return;
                    final MessageBean.CommentBean mic = (MessageBean.CommentBean) v.getTag();
                    if (!User.userId.equals(String.valueOf(mic.fromUserId))) {
                        if (mGrowRecordClickListener != null) {
                            // The reply passes getLayoutPosition, the position as currently laid
                            // out, whereas the comment action in showTitlePop passes
                            // getAdapterPosition.
                            mGrowRecordClickListener.onReplyComment(mic, getLayoutPosition());
                        }
                    }
                }
            });
            TextView tv = (TextView) view.findViewById(R.id.grow_id_item__commentText);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            // The first row has no top margin and every later row has a 2dp gap, so the block
            // starts flush with its container.
            if (i == 0) {
                lp.topMargin = 0;
            } else {
                lp.topMargin = Common.dp2px(2);
            }
            tv.setLayoutParams(lp);
            tv.setTag(subItem);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) return;
                    final MessageBean.CommentBean mic = (MessageBean.CommentBean) v.getTag();
                    if (!User.userId.equals(String.valueOf(mic.fromUserId))) {
                        if (mGrowRecordClickListener != null) {
                            mGrowRecordClickListener.onReplyComment(mic, getLayoutPosition());
                        }
                    }
                }
            });
            tv.setOnLongClickListener(new View.OnLongClickListener() { //长按删除

                @Override
                public boolean onLongClick(View v) {
                    // The text view's long press returns false right away for other users'
                    // comments, so only the author sees the delete popup from the text itself.
                    if (!User.userId.equals(String.valueOf(subItem.fromUserId))) {
                        return false;
                    }
                    CommentPop mp = new CommentPop(mContext, v);
                    try {
                        if (User.userId.equals(String.valueOf(subItem.fromUserId))) {
                            mp.setText("删除");
                        }
                        mp.setItemOnClickListener(new CommentPop.OnItemOnClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (User.userId.equals(String.valueOf(subItem.fromUserId))) {
                                    showDeleteConfirm(subItem, bean, true);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            // 评论的内容
            String fromNick = subItem.fromUserNick == null ? "" : subItem.fromUserNick;
            String toNick = subItem.toUserNick == null ? "" : subItem.toUserNick;
            String commentContent = subItem.commentContent == null ? "" : subItem.commentContent;
            String html = "";
            // Only type 1 comments build html. Any other type leaves html empty, so its row is
            // added with blank text. Without toRealName the row reads "fromNick：content"; with one
            // it reads "fromNick 回复 toNick：content".
            if (subItem.type == 1 && Common.isEmpty(subItem.toRealName)) {
                // The URL helper runs on the text view before setText, and the html set below
                // replaces the text it produced.
                TextViewUtils.identifyURLToWebView((Activity) mContext, tv, commentContent);
                if (commentContent.isEmpty()) {
                    html = "<font color=\"#141414\">" + fromNick + "：</font>";
                } else {
                    html = "<font color=\"#141414\">" + fromNick + "：</font>"
                            + "<font color=\"#666666\">" + commentContent + "</font>";
                }

            } else if (subItem.type == 1 && !Common.isEmpty(subItem.toRealName)) {
                if (commentContent.isEmpty()) {
                    html = "<font color=\"#141414\">" + fromNick + "</font>"
                            + "<font color=\"#666666\">回复</font>"
                            + "<font color=\"#141414\">" + toNick + "</font>"
                            + "<font color=\"#666666\">：</font>";
                } else {
                    html = "<font color=\"#141414\">" + fromNick + "</font>"
                            + "<font color=\"#666666\">回复</font>"
                            + "<font color=\"#141414\">" + toNick + "</font>"
                            + "<font color=\"#666666\">：" + commentContent + "</font>";
                }
            }
            // For a type 1 comment the name is drawn dark and the body grey, through font tags
            // that Html.fromHtml turns into spans. An empty body still shows the name and the
            // colon.
            tv.setText(Html.fromHtml(html));
            llcomment.addView(view);
            // The break is by index in the sublist, which is at most three long when collapsed.
            // Rows skipped by the isDel rule are not replaced, so fewer than three may show.
            if (i == 2 && !hasOpen) {
                break; // 只展示3条
            }
        }
    }

    /**
     * 删除评论
     *
     * @param mic
     * @param bean
     */
    private void showDeleteConfirm(final MessageBean.CommentBean mic, final MessageBean bean, final boolean delete) {
        // The confirm dialog calls the delete callback only when delete is true and a listener
        // exists, then closes itself. Any exception while building the dialog is caught and only
        // printed.
        try {
            UI.ConfirmOptions opt = new UI.ConfirmOptions();
            opt.content = "确定删除自己的评论";
            opt.btnYesClick = new Callback() {
                @Override
                public void run() {
                    if (delete && mGrowRecordClickListener != null) {
                        mGrowRecordClickListener.onDeleteCommend(mic, bean);
                    }
                    UI.closeConfirm();
                }
            };
            UI.showConfirm(opt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出框
     *
     * @param bean
     * @param v
     */
    private void showTitlePop(final MessageBean bean, final View v) {
        // The 140 by 35dp popup gets the like action first and the comment action second. The like
        // icon shows whether the user has already liked the message.
        final TitlePopup titlePopup = new TitlePopup(mContext, Common.dp2px(140), Common.dp2px(35));

        if (bean.hasZaned()) {
            titlePopup.addAction(new ActionItem(mContext, " 赞", R.drawable.grow_praised));
        } else {
            titlePopup.addAction(new ActionItem(mContext, " 赞", R.drawable.grow_icon_dianzan));
        }
        titlePopup.addAction(new ActionItem(mContext, " 评论", R.drawable.icon_pinglun));

        // When the current user wrote the message the popup opens through showMine, and otherwise
        // through show. Both use the same animation style.
        if (User.userId.equals(String.valueOf(bean.cuserId))) {
            titlePopup.setAnimationStyle(R.style.popWindowAnimationOne);
            titlePopup.showMine(v);
        } else {
            titlePopup.setAnimationStyle(R.style.popWindowAnimationOne);
            titlePopup.show(v);
        }

        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // Position 0 reports the like tap and blocks a second like with a toast. It calls
                // onZan only when the message is not yet liked.
                switch (position) {
                    case 0:
                        ReportingUtils.report(mContext, ReportingUtils.GROW_THUMB_UP_CLICK);
                        if (bean.hasZaned()) {
                            UI.showToast("您已经点过赞了");
                            return;
                        }
                        if (mGrowRecordClickListener != null) {
                            mGrowRecordClickListener.onZan(bean);
                        }
                        break;
                    // Positions 2 and 8 both report a comment tap and pass the message and its
                    // adapter position to onComment.
                    case 2:
                    case 8:
                        ReportingUtils.report(mContext, ReportingUtils.GROW_COMMENT_CLICK);
                        if (mGrowRecordClickListener != null) {
                            mGrowRecordClickListener.onComment(bean, getAdapterPosition());
                        }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        MessageBean bean;
        try {
            // The tag is cast inside a try, so a view whose tag is not a MessageBean makes the
            // click do nothing rather than crash. A missing tag is caught by the null check just
            // after.
            bean = (MessageBean) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (bean == null) return;
        switch (v.getId()) {
            case R.id.rl_more_id_newgrow:
                ReportingUtils.report(mContext, ReportingUtils.GROW_FUNCTION_CLICK);
                ShowMorePopupWindow showMorePopupWindow = new ShowMorePopupWindow(mContext, mRl_more, bean, mGrowRecordClickListener);
                // The "more" popup is anchored under its button, shifted 65dp left and 6dp up, and
                // receives the listener so that its actions go to the same place.
                showMorePopupWindow.showAsDropDown(mRl_more, -Common.dp2px(65), -Common.dp2px(6));
                break;
            case R.id.iv__commentbtn_id_newgrow:
                showTitlePop(bean, v);
                break;
            case R.id.ll_dzandllcount_id_newgrow:
            case R.id.rl_zanheadImgs_id_newgrow:
                ReportingUtils.report(mContext, ReportingUtils.GROW_VISITORS_CLICK);
                Bundle bundle = new Bundle();
                bundle.putString("msgId", String.valueOf(bean.msgId));
                bundle.putString("subjectId", String.valueOf(bean.subjectId));
                // msgId and subjectId are always passed as strings, and activityId is added only
                // when planId is 0.
                if (bean.planId == 0) {
                    bundle.putString("activityId", String.valueOf(bean.activityId));
                }
                Common.locationActivity((Activity) mContext, ZanDetailActivity.class, bundle);
                break;
            case R.id.atv_title_id_newgrow:// 去往详情页面
                ReportingUtils.report(mContext, ReportingUtils.GROW_TITLE_CLICK);
                // A title tap reports the event and then opens the message through
                // Common.clickToActivity. This path does not go through the listener.
                Common.clickToActivity((Activity) mContext, bean);
                break;
        }
    }
}
