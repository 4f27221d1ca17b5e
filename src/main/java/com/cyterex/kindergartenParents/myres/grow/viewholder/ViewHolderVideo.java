/*
 * Holder for a video item, adding one FlowLayout looked up by grow_fl_item_video to the base
 * lookups; the field is null if the layout lacks that id.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;

import com.cyterex.kindergartenParents.R;

/**
 * 视频
 */

public class ViewHolderVideo extends BaseViewHolder {
    public org.apmem.tools.layouts.FlowLayout grow_fl_item_video; //成长视频

    public ViewHolderVideo(View itemView) {
        super(itemView);
        grow_fl_item_video=(org.apmem.tools.layouts.FlowLayout)itemView.findViewById(R.id.grow_fl_item_video);
    }
}
