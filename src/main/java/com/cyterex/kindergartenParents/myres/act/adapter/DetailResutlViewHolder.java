/*
 * Binds one enrollment-result row of a detail list. The row has a count label and one inflated
 * child row per EnrollItemBean, each with an index badge and an HTML-coloured line of name, duty
 * and text. The owner stores the shared list with setData and the DetailBean with setHeadData,
 * then calls fillData with an adapter position whose item sits at index position - 1. fillData
 * chooses the root background from the DetailBean's activity type, then rebuilds the child rows in
 * setShowResult. setContent and setMessageCount fill each child's two text views.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.act.bean.DetailItemBean;
import com.cyterex.kindergartenParents.myres.act.bean.EnrollItemBean;

import java.util.List;

/**
 * @Title: DetailResutlViewHolder.java
 * @Package com.cyterex.kindergartenParents.myres.act.adapter
 * @Description: 报名结果Topic
 */
public class DetailResutlViewHolder extends BaseDetailViewHolder {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Body items shared with the adapter; fillData reads only the entry at position - 1, so
     * setData must be called before the first fillData.
     */
    private List<DetailItemBean> mData;
    // 话题detail
    private DetailBean detailBean;
    private RelativeLayout ral_item_root;
    private TextView tv_read_count;//报名人数文本
    //报名人信息设定
    private LinearLayout ll_result_content;// 报名结果容器

    /**
     * 构造方法
     *
     * @param context
     * @param view
     */
    public DetailResutlViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        // Cached once and reused for every child row that setShowResult inflates.
        mInflater = LayoutInflater.from(context);
        ral_item_root = (RelativeLayout) view.findViewById(R.id.ral_item_root);
        tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
        ll_result_content = (LinearLayout) view.findViewById(R.id.ll_result_content);
    }

    /**
     * @param detailBean
     * @Title: setHeadData
     * @Description: 设置话题 Head Data
     */
    public void setHeadData(DetailBean detailBean) {
        this.detailBean = detailBean;
    }

    /**
     * @param mData
     * @Title: setData
     * @Description: 设置话题BODY Data
     */
    public void setData(List<DetailItemBean> mData) {
        this.mData = mData;
    }

    @Override
    public void fillData(int position) {
        // Position must be at least 1: position 1 reads index 0, and position 0 would ask for
        // index -1.
        DetailItemBean detailItemBean = mData.get(position - 1);
        // Unlike the other detail holders, a missing DetailBean is tolerated here; the root
        // background is then left as it was.
        if (detailBean != null) {
            String activityType = detailBean.getActivityType();
            if ("20".equals(activityType)
                    || "6".equals(activityType)) {
                setBgColorFromNet(ral_item_root, detailBean);
            } else {
                ral_item_root.setBackgroundColor(Color.WHITE);
            }
        }
        setShowResult(detailItemBean);
    }

    /**
     * @param item
     * @Title: setShowResult
     * @Description: 设置报名结果信息
     */
    private void setShowResult(DetailItemBean item) {
        // Clearing the rows and the count first means a recycled holder never keeps the previous
        // item's rows, even when the new item has no results and the method returns early.
        ll_result_content.removeAllViews();
        tv_read_count.setText("");
        if (item.getResultList() == null)
            return;
        if (item.getResultList().size() <= 0)
            return;

        // The label shows the number of entries, e.g. three results give "(3人)".
        tv_read_count.setText("(" + item.getResultList().size() + "人)");
        for (int i = 0; i < item.getResultList().size(); i++) {
            EnrollItemBean result = item.getResultList().get(i);
            // Inflating against ll_result_content with attachToRoot false keeps the container's
            // layout params on the child, which is added by hand below.
            RelativeLayout result_layout = (RelativeLayout) mInflater.inflate(R.layout.detail_layout_enroll_result_item,
                    ll_result_content, false);

            {
                // 设置报名人序号、内容
                TextView tv_number = (TextView) result_layout.findViewById(R.id.tv_number);
                TextView tv_content = (TextView) result_layout.findViewById(R.id.tv_content);
                setMessageCount(result.getIndex(), tv_number);
                setContent(result, tv_content);
                {
                    // 添加到父类容器 addView();
                    ll_result_content.addView(result_layout);
                }
            }
        }
    }

    /**
     * @param item
     * @param tv_content
     * @Title: setContent
     * @Description: 设置报名人序号、内容
     */
    private void setContent(EnrollItemBean item, TextView tv_content) {
        // Name, duty and text are HTML-encoded because they are spliced into markup for
        // Html.fromHtml; characters such as '<' or '&' then appear literally instead of being read
        // as tags.
        String userName = item.getName() == null ? "" : TextUtils.htmlEncode(item.getName());
        String userDuty = item.getDuty() == null ? "" : TextUtils.htmlEncode(item.getDuty());
        String content = item.getText() != null ? TextUtils.htmlEncode(item.getText()) : "";
        // Name and duty are joined with no separator and end in a full-width colon in dark text;
        // the entry text follows in grey.
        tv_content.setText(Html.fromHtml("<font color='#141414'>" + userName + userDuty + "：</font><font color='#777777'>" + content + "</font>"));
    }

    /**
     * @param messageCount
     * @param tv_number
     * @Title: setMessageCount
     * @Description: 设置序号，按位数调整字体大小
     */
    public void setMessageCount(int messageCount, TextView tv_number) {
        // 判断
        if (messageCount == 0) {
            // 隐藏
            tv_number.setVisibility(View.GONE);
        } else {
            // 显示
            tv_number.setVisibility(View.VISIBLE);
            // 判断字体的大小位数
            if (messageCount < 10) {
                // 设置文本
                tv_number.setText("" + messageCount);
                // Text size shrinks with the digit count: 7 gets 11, 42 gets 10, 512 gets 8 and
                // 1500 gets 6. Zero hides the badge, and negative values fall into this first
                // branch.
                tv_number.setTextSize(11);
            } else if (messageCount < 100) {
                // 设置文本
                tv_number.setText("" + messageCount);
                tv_number.setTextSize(10);

            } else if (messageCount < 1000) {
                // 设置文本
                tv_number.setText("" + messageCount);
                tv_number.setTextSize(8);
            } else {
                // 设置文本
                tv_number.setText("" + messageCount);
                tv_number.setTextSize(6);
            }
        }
        // UI重画
        tv_number.invalidate();
    }

    @Override
    public void onClick(View v) {
    }
}
