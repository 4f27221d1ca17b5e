/*
 * Binds a growth-record message's picture materials into a FlowLayout inside a feed item.
 * fillPictureData chooses a layout from the size of the material list. Exactly one entry goes to
 * loadSinglePicture, which reuses the one RoundImageViewTwo made in the constructor and sizes it
 * from the picture's aspect ratio. Several entries become a grid of inflated square tiles, and an
 * empty or null list hides the container. Each grid tile also adds a ThemePagerBean to a list
 * shared by all tile click handlers, so a tap can open a multi-picture browser at that tile. Taps
 * go to the GrowRecordClickListener held by BaseViewHolder, with positions passed through view
 * tags.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageViewThree;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageViewTwo;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordClickListener;
import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 图片
 */
public class PictureViewHolder extends BaseViewHolder {
    /**
     * Cleared with removeAllViews on each bind before it is refilled, because recycled holders
     * keep the views from their previous binding.
     */
    public FlowLayout fl_picture;
    private Context mContext;
    private RoundImageViewTwo imageView;

    private final LinearLayout mLl_root;
    public PictureViewHolder(View rootView, List<MessageBean> listdata, GrowRecordClickListener listener) {
        super(rootView,listdata,listener);
        dataList = listdata;
        mContext = rootView.getContext();
        mLl_root = (LinearLayout) rootView.findViewById(R.id.ll_picture_root_newgrow);
        fl_picture = (FlowLayout) rootView.findViewById(R.id.fl_picture_id_newgrow);

        // Created once per holder and added again on each single-picture bind; the removeAllViews
        // that runs first detaches it, so addView never meets a view that already has a parent.
        imageView = new RoundImageViewTwo(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void fillPictureData(int position) {
        dataPosition = position;
        final MessageBean messageBean = dataList.get(position);
        // The root click handler reads this tag back and looks the message up in dataList when the
        // tap happens.
        mLl_root.setTag(position);
        mLl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                if (mGrowRecordClickListener != null) {
                    mGrowRecordClickListener.clickToActivity(dataList.get(index));
                }
            }
        });

        // The size of this list picks the branch below: exactly one, more than one, or null or
        // empty, which hides the container.
        List<MessageBean.MaterialsBean> materiallist = messageBean.getMaterialList(1);

        if (materiallist != null && materiallist.size() == 1) {
            loadSinglePicture(materiallist.get(0), position);
        } else if (materiallist != null && materiallist.size() > 1) {
            fl_picture.setVisibility(View.VISIBLE);
            fl_picture.removeAllViews();
            // Read once, outside the loop, and copied into every pager bean built for this
            // message.
            boolean isZan= messageBean.hasZaned();
            // Final so the tile click handlers can capture it; they run after the loop, so they
            // see every bean the loop added.
            final ArrayList<ThemePagerBean> pagerBeans = new ArrayList<>();
            for (int i = 0, size = materiallist.size(); i < size; i++) {
                final MessageBean.MaterialsBean bean = materiallist.get(i);
                if (bean != null) {

                    final ThemePagerBean mThemePagerBean=new ThemePagerBean();
                    // Stays empty when the material has no id; otherwise it is built by
                    // getBigPicUrl with variant 2.
                    String url = "";
                    if (!Common.isEmpty(bean.materialId)) {
                        url = Common.getBigPicUrl(bean.materialId, 2);
                    }
                    mThemePagerBean.setContent(messageBean.getContent());
                    mThemePagerBean.setActivityId(String.valueOf(messageBean.activityId));
                    mThemePagerBean.setMsgId(String.valueOf(messageBean.msgId));
                    mThemePagerBean.setSubjectId(String.valueOf(messageBean.subjectId));
                    mThemePagerBean.setMaterialId(String.valueOf(bean.materialId));
                    mThemePagerBean.setDetailId("");
                    mThemePagerBean.setFromAct("GrowFragment");
                    mThemePagerBean.setUrl(url);
                    // The comment count falls back to "0" when commentList is null.
                    mThemePagerBean.setCommentNum(messageBean.commentList == null ? "0" : String.valueOf(messageBean.commentList.size()));
                    mThemePagerBean.setHasSelf(isZan);
                    mThemePagerBean.setIsHasClaim(String.valueOf(messageBean.hasCollected));
                    mThemePagerBean.setUserType(String.valueOf(messageBean.userType));
                    mThemePagerBean.setUpdate_position(position);

                    pagerBeans.add(mThemePagerBean);

                    RelativeLayout item = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.grow_fl_item_pic, null);
                    int width = 0;

                    //判断是2张原和4张原的处理
                    if(size==4 || size==2){
                        int temWidth=MainActivity.screenWidth - Common.dp2px(110f);
                        width=temWidth/2;
                    }else {
                        int temWidth = MainActivity.screenWidth - Common.dp2px(110f);
                        width = temWidth / 3;
                        LogUtil.Log_E("44", MainActivity.screenWidth + "|" + Common.dp2px(75f) + "|" + width);
                    }
                            FlowLayout.LayoutParams flp = new FlowLayout.LayoutParams(width, width);
                            // These margins are raw pixels, not dp.
                            flp.setMargins(0, 4, 4, 0);
                            item.setLayoutParams(flp);
                            final RoundImageViewThree ivItem = (RoundImageViewThree)item.findViewById(R.id.grow_iv_item);
                            TextView tvItem = (TextView) item.findViewById(R.id.grow_tv_materialCount);
                            // The image is given the tile width in both directions so it fills the
                            // square tile.
                            if (size == 4 || size == 2) {
                                //修改item的宽高，使用的是RelativeLayout
                                RelativeLayout.LayoutParams imagelp = (RelativeLayout.LayoutParams)ivItem.getLayoutParams();
                                imagelp.width = width;
                                imagelp.height = width;
                                ivItem.setLayoutParams(imagelp);
                    }else {

                                //修改item的宽高，显示总数，使用的是RelativeLayout
                                RelativeLayout.LayoutParams imagelp = (RelativeLayout.LayoutParams)ivItem.getLayoutParams();
                                imagelp.width = width;
                                imagelp.height = width;
                                ivItem.setLayoutParams(imagelp);
                                //显示文本设置布局
                                RelativeLayout.LayoutParams tvlp = (RelativeLayout.LayoutParams)tvItem.getLayoutParams();

                                // In the three-column layout the count label is placed over the
                                // image by aligning it to the image's right edge and applying
                                // fixed dp margins.
                                tvlp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.grow_iv_item);
                                tvlp.setMargins(Common.dp2px(45f),Common.dp2px(65f),0,0);

                                tvlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                tvlp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                tvItem.setLayoutParams(tvlp);
                            }

                    // The label shows only on the tile at index 8 when there are more than nine
                    // pictures, and it gives the total. For example, 12 pictures put "12张" on the
                    // ninth tile. Every other tile hides the label, so two- or four-picture grids
                    // never show it.
                    if (i == 8 && size > 9) {
                        tvItem.setText(String.valueOf(size) + "张");
                    }else{
                        tvItem.setVisibility(View.GONE);
                    }


                    // The material id itself is passed to the loader as the image source.
                    String imageUrl = bean.materialId;
                    ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, imageUrl, ivItem);

                    // The loop index stored here becomes the start index passed to morePicBrower.
                    ivItem.setTag(Integer.valueOf(i));
                    ivItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (int) v.getTag();
                            ReportingUtils.report(mContext, ReportingUtils.GROW_CONTENT_CLICK);


                            // For userType 2 the click opens the multi-picture browser over
                            // pagerBeans. Any other type opens the message page instead, which
                            // requires mContext to be an Activity for the cast.
                            if (messageBean.userType == 2) {
                                if (mGrowRecordClickListener != null) {
                                    // getLayoutPosition gives the holder's position at click time,
                                    // not the position it was bound with.
                                    mGrowRecordClickListener.morePicBrower(pagerBeans,getLayoutPosition(),index);
                                }
                            } else {

                                Common.clickToActivity((Activity) mContext, messageBean);

                            }
                        }
                    });


                    fl_picture.addView(item);
                    // The loop stops after the tile at index 8 is added; the count label on that
                    // tile stands for the pictures left out.
                    if (i == 8) {
                        break;
                    }
                }
            }

        } else {
            // Reached when the material list is null or empty.
            fl_picture.setVisibility(View.GONE);
        }
    }

    /**
     * index is the feed position; it is stored as the image's tag and read back on click.
     */
    private void loadSinglePicture(MessageBean.MaterialsBean bean, int index) {
        fl_picture.setVisibility(View.VISIBLE);
        fl_picture.removeAllViews();
        // A zero width would divide by zero in the ratio, so such a picture hides the container
        // instead.
        if (bean.width != 0) {
            final float ratio = ((float) bean.height) / ((float) bean.width);

            // Added before getLayoutParams because addView gives a view with no params a default
            // set, so layoutParams is not null below.
            fl_picture.addView(imageView);
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Square or landscape pictures (ratio at most 1) get a full-width 170dp band, while
            // portrait pictures get a fixed 205x300dp box. For example, 600 wide by 800 high gives
            // a ratio of about 1.33 and takes the 205x300dp branch.
            if (ratio <= 1) {
                layoutParams.height = Common.dp2px(170f);
                layoutParams.width = FlowLayout.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.height = Common.dp2px(300F);
                layoutParams.width = Common.dp2px(205F);
            }
            imageView.setLayoutParams(layoutParams);
            String imageUrl = bean.materialId;
            imageView.setTag(index);
            ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(mContext, imageUrl, imageView, MaterialUtils.PicType.big);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is checked to be an Integer before it is used as an index into
                    // dataList.
                    if (imageView.getTag() != null && imageView.getTag() instanceof Integer) {
                        Integer position = (Integer) imageView.getTag();
                        MessageBean bean = dataList.get(position);
                        if (mGrowRecordClickListener != null) {
                            ReportingUtils.report(mContext, ReportingUtils.GROW_CONTENT_CLICK);
                            // Only messages with msgType 1 and userType 2 open the single-picture
                            // browser; all others open the message page.
                            if (bean.msgType == 1 && bean.userType == 2)
                                mGrowRecordClickListener.singlePicBrower(position);
                            else
                                mGrowRecordClickListener.clickToActivity(bean);
                        }
                    }
                }
            });
        } else {
            fl_picture.setVisibility(View.GONE);
        }
    }

}
