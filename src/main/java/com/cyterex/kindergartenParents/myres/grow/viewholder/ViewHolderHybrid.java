/*
 * Holder for a mixed item layout, combining the main-photo views with three FlowLayouts for
 * images, video and audio, all found after the base lookups.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;

/**
 * 混合布局
 *
 */

public class ViewHolderHybrid extends  BaseViewHolder {

    public RelativeLayout ral_hybrid_img_content;//主照片
    public RelativeLayout ral_grow_hybrid_singImg;//主照片
    public ImageView iv_grow_hybrid_singleImg;//主照片

    public org.apmem.tools.layouts.FlowLayout grow_fl_item_morePic; //成长多图
    public org.apmem.tools.layouts.FlowLayout grow_fl_item_video; //成长视频
    /**
     * These field names match those in ViewHolderMorePic, ViewHolderVideo and ViewHolderAudio, but
     * here they resolve from the grow_fl_item_hybrid_* ids, so shared binding code must not assume
     * the same ids.
     */
    public org.apmem.tools.layouts.FlowLayout grow_fl_item_audio; //成长音频

    public ViewHolderHybrid(View itemView) {
        super(itemView);
        grow_fl_item_morePic=(org.apmem.tools.layouts.FlowLayout)itemView.findViewById(R.id.grow_fl_item_hybrid_morePic);
        grow_fl_item_video=(org.apmem.tools.layouts.FlowLayout)itemView.findViewById(R.id.grow_fl_item_hybrid_video);
        grow_fl_item_audio=(org.apmem.tools.layouts.FlowLayout)itemView.findViewById(R.id.grow_fl_item_hybrid_audio);
        // The field ral_hybrid_img_content is read from the differently named id
        // ral_grow_hybrid_img_content.
        ral_hybrid_img_content = (RelativeLayout)itemView.findViewById(R.id.ral_grow_hybrid_img_content);
        ral_grow_hybrid_singImg=(RelativeLayout)itemView.findViewById(R.id.ral_grow_hybrid_singImg);
        iv_grow_hybrid_singleImg=(ImageView)itemView.findViewById(R.id.iv_grow_hybrid_singleImg);
    }
}
