/*
 * Holder for the empty placeholder row, adding only the image found by iv_grow_no_pro, an id that
 * differs from the field name.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;

/**
 * 暂无课程
 */

public class ViewHolderNoPro extends BaseViewHolder {
    public ImageView iv_no_pro; //暂无课程图片
    public ViewHolderNoPro(View itemView) {
        super(itemView);
        iv_no_pro=(ImageView)itemView.findViewById(R.id.iv_grow_no_pro);
    }
}
