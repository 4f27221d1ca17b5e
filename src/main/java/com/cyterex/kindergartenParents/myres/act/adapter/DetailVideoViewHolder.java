/*
 * Binds a video section of a detail list: a thumbnail, a play icon, an optional description and,
 * for content type "8", a sender header. The owner stores the shared item list with setData and
 * the DetailBean with setHeadData; fillData passes the adapter position to updateData, which reads
 * the item at position - 1. updateData chooses the thumbnail source and the description text, then
 * moves that text into the header for type "8" items. Last, it picks the root background from the
 * DetailBean's activity type.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.util.List;

/**
 * @Title: DetailVideoViewHolder.java
 * @Description: 详情 Video Detail
 */
public class DetailVideoViewHolder extends BaseDetailViewHolder {

    private Context mContext;
    private List<DetailItemBean> mData;
    private ImageView iv_video;
    private RelativeLayout ral_detail_video;
    private TextView tv_content;
    // 01、Video连接地址
    private String videoUrl;
    // 02、Video缩略图地址
    private String videoPic;
    // 03、Video播放按钮
    private ImageView iv_video_play;
    // 话题detail
    private DetailBean detailBean;
    /**
     * Public, like the header views below, so code outside the holder can reach these views
     * directly.
     */
    public RelativeLayout ral_root_item_bg;
    private RelativeLayout common_parent;
    // 群发消息--发送人信息
    public TextView tv_head_realname;
    public ImageView iv_head_img;
    public ImageView iv_head_delelte;
    public TextView tv_head_content;

    /**
     * 构造方法
     *
     * @param context
     * @param view
     */
    public DetailVideoViewHolder(Context context, View view) {
        super(view);
        mContext = context;

        // 实例化
        {
            ral_root_item_bg = (RelativeLayout) view.findViewById(R.id.ral_root_item_bg);
            // 头布局
            common_parent = (RelativeLayout) view.findViewById(R.id.common_parent);
            // 发送人信息
            tv_head_realname = (TextView) view.findViewById(R.id.tv_head_realname);
            iv_head_img = (ImageView) view.findViewById(R.id.iv_head_img);
            iv_head_delelte = (ImageView) view.findViewById(R.id.iv_head_delelte);
            tv_head_content = (TextView) view.findViewById(R.id.tv_head_content);
        }

        // 实例化
        ral_detail_video = (RelativeLayout) view.findViewById(R.id.ral_detail_video);
        iv_video = (ImageView) view.findViewById(R.id.detail_id_video_pic);
        iv_video_play = (ImageView) view.findViewById(R.id.iv_video_play);
        {
            // 视频描述文本
            tv_content = (TextView) view.findViewById(R.id.detail_id_detailContent_video_text);
        }
    }

    /**
     * 填充数据
     */
    @Override
    public void fillData(int position) {
        // All binding is done in updateData, so both paths give the same result.
        updateData(position);
    }

    /**
     * @param position
     * @Title: updateData
     * @Description: 刷新数据
     */
    public void updateData(int position) {
        // Position must be at least 1; position 1 reads index 0.
        DetailItemBean detailItemBean = mData.get(position - 1);
        String detailContent = detailItemBean.getDetailContent();
        // Both fields are overwritten on every bind, so they describe only the item most recently
        // bound to this holder.
        videoPic = detailItemBean.getVideoPic();
        videoUrl = detailItemBean.getVideoUrl();
        // With a thumbnail URL present, a non-empty material id wins and is passed to
        // loadImageFromNativeOrUrl instead of the URL; without a material id the URL itself is
        // loaded. With no URL, the fixed placeholder drawable is shown.
        if (videoPic != null && !Common.isEmpty(videoPic)) {
            // 判断是否有缓存视屏缩略图
            if (!Common.isEmpty(detailItemBean.getDetailMaterialId())) {
                // 设置视屏缩略图
                ImageLoaderUtils
                        .getInstance()
                        .loadImageFromNativeOrUrl(mContext,
                                detailItemBean.getDetailMaterialId(), iv_video);

            } else {
                // 设置视屏缩略图
                ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,
                        videoPic, iv_video);
            }
        } else {
            // 设置视屏缩略图
            iv_video.setImageResource(R.drawable.pictures_no);
        }
        // Description shows only when non-empty; hiding it with GONE removes its space from the
        // layout.
        if (!Common.isEmpty(detailContent)) {
            // 设置值
            tv_content.setText(detailContent);
            // 显示
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // 判断消息类型
        if ("8".equals(detailItemBean.getContentType())) {
            {
                // Type "8" items show a sender header with avatar and name; the description is
                // moved into the header below.
                common_parent.setVisibility(View.VISIBLE);
                // 设置头像
                if (!Common.isEmpty(detailItemBean.getAuthorHeadImage())) {
                    // 设置一寸照头像
                    ImageLoaderUtils
                            .getInstance()
                            .loadHeadImageFromUrl(mContext,
                                    detailItemBean.getAuthorHeadImage(), iv_head_img);
                } else {
                    // 设置一寸照头像
                    iv_head_img
                            .setImageResource(R.drawable.common_drawable_pictures_no_head);
                }
                // 设置名称
                String authorName = detailItemBean.getAuthorName();
                // 设置Duty
                String authorDuty = detailItemBean.getAuthorDuty();

                // Name and duty are joined with no separator. When there is no name, the label
                // is cleared.
                if (!Common.isEmpty(authorName)) {
                    // 设置文本内容
                    tv_head_realname.setText(authorName + authorDuty);
                } else {
                    tv_head_realname.setText("");
                }

                {
                    // The description moves into the header view, and the body view is hidden
                    // whether or not there is text, so type "8" never shows it twice.
                    if (!Common.isEmpty(detailContent)) {
                        // 设置Head内容
                        tv_head_content.setText(detailContent);
                        // 显示Head内容
                        tv_head_content.setVisibility(View.VISIBLE);
                    } else {
                        tv_head_content.setVisibility(View.GONE);
                    }
                    // 隐藏body内容
                    tv_content.setVisibility(View.GONE);
                }
            }
        } else {
            // Outside type "8" the header is hidden, and tv_content keeps the visibility set by
            // the description check above.
            common_parent.setVisibility(View.GONE);
            tv_head_content.setVisibility(View.GONE);
        }

        // 获取话题类型
        String activityType = detailBean.getActivityType();
        // 判断
        if ("20".equals(activityType)
                || "6".equals(activityType)) {
            // 详情
            setBgColorFromNet(ral_root_item_bg, tv_content, detailBean);
        } else {
            // Only activity types "20" and "6" call setBgColorFromNet, which also receives
            // tv_content; all other types get a white root.
            ral_root_item_bg.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * @param mData
     * @Title: setData
     * @Description: 设置数据源
     */
    public void setData(List<DetailItemBean> mData) {
        // Must be set before fillData, because updateData indexes this list with position - 1.
        this.mData = mData;
    }

    /**
     * @param detailBean
     * @Title: setHeadData
     * @Description: 设置数据源
     */
    public void setHeadData(DetailBean detailBean) {
        // Must be set before fillData; updateData reads the activity type from it without a null
        // check.
        this.detailBean = detailBean;
    }

    @Override
    public void onClick(View v) {
    }
}
