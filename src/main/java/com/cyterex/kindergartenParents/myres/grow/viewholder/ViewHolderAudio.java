/*
 * Holder for an audio item, adding one FlowLayout looked up by grow_fl_item_audio on top of the
 * shared base lookups.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;

import com.cyterex.kindergartenParents.R;

/**
 * 录音
 */

public class ViewHolderAudio extends BaseViewHolder {

    public org.apmem.tools.layouts.FlowLayout grow_fl_item_audio; //成长
    public ViewHolderAudio(View itemView) {
        super(itemView);
        grow_fl_item_audio=(org.apmem.tools.layouts.FlowLayout)itemView.findViewById(R.id.grow_fl_item_audio);
    }
}
