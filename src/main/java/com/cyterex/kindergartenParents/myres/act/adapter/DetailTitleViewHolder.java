/*
 * Binds a subtitle row of a detail list. The owner stores the shared item list with setData and
 * the DetailBean with setHeadData; fillData passes the adapter position to updateData, which reads
 * the item at position - 1. updateData sets the title text, looks at the next item's content type,
 * then picks the background and the visibility of a spacer view from the DetailBean's activity
 * type.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;

import java.util.List;

/**
 * 详情的题目
 */
public class DetailTitleViewHolder extends BaseDetailViewHolder {

    private List<DetailItemBean> mData;
    private TextView tv_title;
    // 话题detail
    private DetailBean detailBean;
    private RelativeLayout ral_root_item_bg;
    private View v_blank;

    /**
     * 构造函数
     *
     * @param view
     */
    public DetailTitleViewHolder(View view) {
        super(view);
        ral_root_item_bg = (RelativeLayout) view.findViewById(R.id.ral_root_item_bg);
        tv_title = (TextView) view.findViewById(R.id.detail_id_item_subtitle);
        v_blank = view.findViewById(R.id.ral_button_blank);
    }

    @Override
    public void fillData(int position) {
        updateData(position);
    }

    /**
     * @param position
     * @Title: updateData
     * @Description: 刷新数据
     */
    public void updateData(int position) {
        // 判断
        if (v_blank == null) {
            // Any failed guard leaves the row exactly as it was: no spacer view, position below 1,
            // no list, or a position past the end, e.g. position 5 with only 4 items.
            return;
        }
        if (position <= 0) {
            return;
        }
        if (mData == null) {
            return;
        }
        if (position - 1 >= mData.size()) {
            return;
        }
        DetailItemBean detailItemBean = mData.get(position - 1);
        String detailContent = detailItemBean.getDetailContent();
        // An empty string skips setText, so a recycled row keeps its previous title in that case.
        if (!"".equals(detailContent)) {
            // 设置值
            tv_title.setText(detailContent);
        }
        // Index position is the item after this one, because this row's own item is at position -
        // 1; the last item has no successor and takes the else branch.
        if (position < mData.size()) {
            // 判断下一项的类型
            if (mData.get(position) != null && mData.get(position).getContentType().equals("2")) {
                // 设置显示
                v_blank.setVisibility(View.VISIBLE);
            } else {
                v_blank.setVisibility(View.GONE);
            }
        } else {
            v_blank.setVisibility(View.GONE);
        }

        // 获取话题类型
        String activityType = detailBean.getActivityType();
        // 判断
        if ("20".equals(activityType)
                || "6".equals(activityType)
                || "23".equals(activityType)) {
            // 详情
            setBgColorFromNet(ral_root_item_bg, tv_title, detailBean);
            // 设置显示状态
            v_blank.setVisibility(View.GONE);
        } else if ("21".equals(activityType)
                || "22".equals(activityType)) {
            // Every activity-type branch sets v_blank again after the next-item check. Types "21"
            // and "22" hide it on white, types "20", "6" and "23" hide it with setBgColorFromNet,
            // and all others show it on white.
            v_blank.setVisibility(View.GONE);
            ral_root_item_bg.setBackgroundColor(Color.WHITE);
        } else {
            ral_root_item_bg.setBackgroundColor(Color.WHITE);
            // 设置显示状态
            v_blank.setVisibility(View.VISIBLE);
        }


    }

    /**
     * @param detailBean
     * @Title: setHeadData
     * @Description: Head
     */
    public void setHeadData(DetailBean detailBean) {
        // Must be set before fillData; updateData dereferences it without a null check.
        this.detailBean = detailBean;
    }

    /**
     * @param mData
     * @Title: setData
     * @Description: Body
     */
    public void setData(List<DetailItemBean> mData) {
        this.mData = mData;
    }

    @Override
    public void onClick(View v) {
    }
}
