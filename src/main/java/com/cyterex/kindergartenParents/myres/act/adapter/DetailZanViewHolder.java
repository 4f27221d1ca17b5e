/*
 * Binds the footer row of a detail list that shows who praised or read an item. The owner stores
 * the list with setDataList and the DetailBean with setHeadData, then calls fillData. fillData
 * saves the activity type in a field, sets the background, and has setZanData rebuild a flow
 * layout of 41dp avatars. For types "6" and "20" the row reads as a reader count, and for other
 * types as a praise count. Tapping the avatars or the text panel starts a rotation through
 * applyRotation. When it ends, DisplayNextView swaps which of the two occupies ral_zan_bot.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailZanBean;
import com.cyterex.kindergartenParents.myres.actedit.Rotate3dAnimation;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * @Title: DetailZanViewHolder.java
 * @Package com.cyterex.kindergartenParents.myres.act.adapter
 * @Description: 赞Topic、阅读人数
 */
public class DetailZanViewHolder extends BaseDetailViewHolder {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Must be non-null before setZanData runs, because its size is read without a check; an empty
     * list hides the row.
     */
    private List<DetailZanBean> mZanData;// 赞列表
    /**
     * Display density, captured once, used to turn the 41dp avatar size into pixels.
     */
    private final float scale;// 屏幕密度
    private RelativeLayout ral_root_item_bg;
    private TextView tv_read;//阅读文本
    private TextView tv_read_count;//阅读人数
    private RelativeLayout ral_zan_content;//赞的内容
    private TextView tv_zan_count;//赞的个数
    private TextView tv_zanCount_text;//赞文本
    private RelativeLayout ral_read;//阅读内容
    private RelativeLayout ral_zan_bot;//赞的内容
    private FlowLayout fl_zan_item_root;// 容器
    // 赞人的信息设定
    private LinearLayout zanTextLayout;// 赞的内容
    private ImageView iv_zanTextIcon;// 赞的图标
    private TextView tv_zanText;
    // 话题detail
    private DetailBean detailBean;
    // 话题类型
    private String activityType;

    /**
     * 构造方法
     *
     * @param context
     * @param view
     */
    public DetailZanViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        // 获取屏幕密度
        scale = context.getResources().getDisplayMetrics().density;
        // Reused for every avatar cell inflated in setZanData.
        mInflater = LayoutInflater.from(context);
        ral_root_item_bg = (RelativeLayout) view.findViewById(R.id.ral_root_item_bg);
        tv_read = (TextView) view.findViewById(R.id.tv_read);//阅读文本
        tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);//阅读人数
        ral_zan_content = (RelativeLayout) view.findViewById(R.id.ral_zan_content);//赞的内容
        tv_zan_count = (TextView) view.findViewById(R.id.tv_zan_count);//赞的个数
        tv_zanCount_text = (TextView) view.findViewById(R.id.tv_zan_text);//赞文本
        ral_read = (RelativeLayout) view.findViewById(R.id.ral_read);//阅读内容

        ral_zan_bot = (RelativeLayout) view.findViewById(R.id.ral_zan_bot);//赞的内容
        // 容器
        fl_zan_item_root = (FlowLayout) view.findViewById(R.id.fl_zan_item_root);
        // 赞人员设定
        zanTextLayout = (LinearLayout) view.findViewById(R.id.detail_id_zanTextLayout);
        // 赞的图标
        iv_zanTextIcon = (ImageView) view.findViewById(R.id.detail_id_zanTextIcon);
        // 赞的内容
        tv_zanText = (TextView) view.findViewById(R.id.detail_id_zanText);
        // 事件监听器
        {
            // The holder itself is the click listener for both views, and onClick tells them apart
            // by view id.
            fl_zan_item_root.setOnClickListener(this);
            zanTextLayout.setOnClickListener(this);
        }
    }

    @Override
    public void fillData(int position) {
        // 获取话题类型
        activityType = detailBean.getActivityType();
        // activityType is kept in a field because setZanData reads it, so fillData has to run
        // before setZanData for the modes to match the current DetailBean.
        if ("20".equals(activityType)
                || "6".equals(activityType)) {
            {
                setBgColorFromNet(ral_root_item_bg, tv_zan_count, tv_zanCount_text, tv_zanText, detailBean);
            }
        } else {
            // All types other than "20" and "6" get a white root; those two call setBgColorFromNet
            // with the three count and text views.
            ral_root_item_bg.setBackgroundColor(Color.WHITE);
        }
        // 赞列表
        setZanData();
    }

    /**
     * @param mData
     * @Title: setDataList
     * @Description: 设置赞的数据源
     */
    public void setDataList(List<DetailZanBean> mData) {
        // Replaces the list reference only; nothing is redrawn until fillData or setZanData runs.
        mZanData = mData;
    }

    /**
     * @param detailBean
     * @Title: setHeadData
     * @Description: 设置话题Detail
     */
    public void setHeadData(DetailBean detailBean) {
        // Must be set before fillData, which reads the activity type from it without a null check.
        this.detailBean = detailBean;
    }

    @Override
    public void onClick(View v) {
        // Tapping the text panel rotates it from 0 to 90 degrees, and tapping the avatar flow
        // rotates the flow from 0 to 180 degrees. Either way, DisplayNextView swaps the two views
        // when the animation ends.
        switch (v.getId()) {
            case R.id.detail_id_zanTextLayout:
                // 翻转动画
                applyRotation(0f, 90f, v);
                break;
            case R.id.fl_zan_item_root:
                applyRotation(0f, 180f, fl_zan_item_root);
                break;
        }
    }

    /**
     * @Title: setZanData
     * @Description: 赞填充数据
     */
    public void setZanData() {
        // An empty list makes the root INVISIBLE rather than GONE, so the row keeps its space but
        // shows nothing.
        if (mZanData.size() > 0) {
            // 显示
            ral_root_item_bg.setVisibility(View.VISIBLE);
            // 清除view
            fl_zan_item_root.removeAllViews();
            // 41dp 转换为像素
            int zan_item_width = (int) (scale * 41.0f + 0.5f);
            // zan_item_width rounds 41dp to whole pixels; at density 2.0, 82.0 + 0.5 = 82.5, which
            // truncates to 82.
            for (int i = 0; i < mZanData.size(); i++) {
                // 填充流式布局的每个孩子对象
                RelativeLayout zanLayout = (RelativeLayout) mInflater.inflate(R.layout.detail_layout_zan_item, null);

                // Cells are inflated with no parent, so their size has to be given explicitly
                // here; the 7-unit margins are raw pixels and do not scale with density.
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(zan_item_width, zan_item_width);
                params.setMargins(0, 7, 7, 7);
                zanLayout.setLayoutParams(params);

                ImageView iv_zanHeadPic = (ImageView) zanLayout
                        .findViewById(R.id.detail_id_zanHeadPic);
                // 设置头像
                ImageLoaderUtils.getInstance().loadHeadImageFromUrl(context, mZanData.get(i).getUserImageUrl(), iv_zanHeadPic);

                // 增加子View
                fl_zan_item_root.addView(zanLayout);
            }
            // The count shown is read from the first entry rather than from the list size.
            tv_zan_count.setText(mZanData.get(0).getCount());
            // Types "6" and "20" switch to reading mode: the praise content and icon are hidden,
            // the reader count reads like "(5人)", and the label becomes "人阅读". Other types show
            // the praise count with the "人赞过" label.
            if ("6".equals(activityType) || "20".equals(activityType)) {
                ral_zan_content.setVisibility(View.GONE);
                iv_zanTextIcon.setVisibility(View.GONE);
                ral_read.setVisibility(View.VISIBLE);
                tv_read_count.setText("(" + mZanData.get(0).getCount() + "人)");
                // The icon image is swapped even though the icon was just hidden, so it is already
                // in place if it is shown later.
                iv_zanTextIcon.setImageResource(R.drawable.detail_notice_readed);
                tv_read.setVisibility(View.VISIBLE);
                tv_zanCount_text.setText("人阅读");
            } else {
                ral_zan_content.setVisibility(View.VISIBLE);
                iv_zanTextIcon.setVisibility(View.VISIBLE);
                ral_read.setVisibility(View.GONE);
                // 设置赞的个数
                tv_zan_count.setText(mZanData.get(0).getCount());
                // 隐藏阅读
                tv_read.setVisibility(View.GONE);
                iv_zanTextIcon.setVisibility(View.VISIBLE);
                tv_zanCount_text.setText("人赞过");
                iv_zanTextIcon.setImageResource(R.drawable.detail_drawable_praised);
            }
            // An empty text leaves tv_zanText with whatever it held before.
            if (!Common.isEmpty(detailBean.getZanText())) {
                tv_zanText.setText(detailBean.getZanText());
            }
        } else {
            // Only the empty-list case reaches here; the flow layout keeps the avatars from the
            // last non-empty bind, but they are not visible.
            ral_root_item_bg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param fromDegree
     * @param toDegree
     * @param objectView
     * @Title: applyRotation
     * @Description: 翻转
     */
    private void applyRotation(float fromDegree, float toDegree, View objectView) {
        // 赞的内容
        zanTextLayout.setMinimumHeight(Common.Dp2Px(context, 45));
        // The pivot is the centre of the tapped view, so it turns about its own middle; it is
        // measured at tap time, when the view already has a size.
        final float centerX = objectView.getWidth() / 2.0f;
        final float centerY = objectView.getHeight() / 2.0f;
        final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegree, toDegree, centerX, centerY, 310.0f, true);
        // Runs for 300 ms and speeds up toward the end; fillAfter keeps the final frame of the
        // transform applied once the animation has finished.
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // 设置监听器
        rotation.setAnimationListener(new DisplayNextView(objectView));
        // 开启动画
        objectView.startAnimation(rotation);
    }

    /**
     * 类名称：DisplayNextView
     * 类描述：动画回调
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        // 执行动画的View
        private View v;

        public DisplayNextView() {

        }

        public DisplayNextView(View view) {
            v = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The swap is decided by which view was animated: a visible avatar flow is replaced by
            // the text panel, and any other case, such as tapping the text panel, puts the avatar
            // flow back.
            if (v == fl_zan_item_root && fl_zan_item_root.getVisibility() == View.VISIBLE) {
                // ral_zan_bot is emptied before each addView, so it holds only the view being
                // shown.
                ral_zan_bot.removeAllViews();
                ral_zan_bot.addView(zanTextLayout);
                zanTextLayout.setVisibility(View.VISIBLE);
                fl_zan_item_root.setVisibility(View.GONE);
            } else {
                ral_zan_bot.removeAllViews();
                ral_zan_bot.addView(fl_zan_item_root);
                zanTextLayout.setVisibility(View.GONE);
                fl_zan_item_root.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
