/*
 * Holder for a single-image item, adding its container and image view to the base lookups.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;

/**
 * 单图
 */

public class ViewHolderSingleImg extends BaseViewHolder {
    public RelativeLayout ral_grow_singleImg_content;
    public ImageView iv_singleImag;

    public ViewHolderSingleImg(View itemView) {
        super(itemView);
        ral_grow_singleImg_content=(RelativeLayout)itemView.findViewById(R.id.grow_singleImg_content);

        // The image comes from the grow_singleImg_horizontal id, so the layout must define it
        // under that name or this field is null.
        iv_singleImag=(ImageView)itemView.findViewById(R.id.grow_singleImg_horizontal);
    }
}
