/*
 * Holder for a multi-image item, adding one FlowLayout looked up by grow_fl_item_morePic to the
 * shared base lookups; the field is null if the layout lacks that id.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;

import com.cyterex.kindergartenParents.R;

/**
 * 多图
 */

public class ViewHolderMorePic extends BaseViewHolder {
    public org.apmem.tools.layouts.FlowLayout grow_fl_item_morePic; //成长多图

    public ViewHolderMorePic(View itemView) {
        super(itemView);
        grow_fl_item_morePic=(org.apmem.tools.layouts.FlowLayout)itemView.findViewById(R.id.grow_fl_item_morePic);
    }
}
