/*
 * Holder for a notice item. After the base lookups it finds the notice block, its content area, a
 * sub-layout, a single image and a FlowLayout for side-by-side content.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;

/**
 * 通知
 */

public class ViewHolderWeb extends BaseViewHolder {
    public org.apmem.tools.layouts.FlowLayout grow_fl_item_notice; //成长通知图文并排
    public RelativeLayout ral_grow_item_notice;
    public RelativeLayout grow_notice_content;
    /**
     * The constructor never assigns this field, so it stays null after construction unless set
     * from outside.
     */
    public RelativeLayout ral_notice_singleImg_notice;
    public ImageView iv_grow_notice_singleImg;
    public LinearLayout ll_notice_sub;

    /**
     * The lookups run in a different order than the fields are declared, which has no effect,
     * since each one is an independent id search on the same item view.
     */
    public ViewHolderWeb(View itemView) {
        super(itemView);
        ral_grow_item_notice=(RelativeLayout)itemView.findViewById(R.id.ral_grow_item_notice);
        grow_notice_content =(RelativeLayout) itemView.findViewById(R.id.grow_notice_content);
        ll_notice_sub=(LinearLayout)itemView.findViewById(R.id.ll_notice_sub);
        iv_grow_notice_singleImg=(ImageView)itemView.findViewById(R.id.iv_grow_notice_singleImg);
        grow_fl_item_notice = (org.apmem.tools.layouts.FlowLayout)itemView.findViewById(R.id.grow_fl_item_notice);
    }
}
