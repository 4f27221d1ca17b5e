/*
 * Holder for a three-image item. After the base lookups it finds the image block, a
 * ral_privcayOrallShare container, a state icon and the left, top-right and bottom-right image
 * views.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;

public class ViewHolderThreePic extends BaseViewHolder {
    /**
     * Despite its ral_ prefix this field is a LinearLayout, so the view with the
     * grow_threepic_content id must be a LinearLayout or the cast throws.
     */
    public LinearLayout ral_grow_threepic_content;  //成长三图区域
    public RelativeLayout ral_privcayOrallShare_content_threepic;  //私密 公共区域
    public ImageView iv_grow_state;//状态
    public ImageView iv_grow_threepic_leftImg;//左边
    public ImageView iv_grow_threepic_rigTopImg;//右上
    public ImageView iv_grow_threepic_rigBotImg;//右下

    public ViewHolderThreePic(View itemView) {
        super(itemView);
        ral_grow_threepic_content=(LinearLayout)itemView.findViewById(R.id.grow_threepic_content);
        ral_privcayOrallShare_content_threepic=(RelativeLayout)itemView.findViewById(R.id.ral_privcayOrallShare_content_threepic);
        // Uses the same iv_grow_state id as ViewHolderTitlePic, so each of the two layouts holds
        // its own view under that shared id.
        iv_grow_state=(ImageView)itemView.findViewById(R.id.iv_grow_state);
        iv_grow_threepic_leftImg=(ImageView)itemView.findViewById(R.id.grow_threepic_leftImg);
        iv_grow_threepic_rigTopImg=(ImageView)itemView.findViewById(R.id.grow_threepic_rigTopImg);
        iv_grow_threepic_rigBotImg=(ImageView)itemView.findViewById(R.id.grow_threepic_rigBotImg);
    }
}
