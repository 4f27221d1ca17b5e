/*
 * Holder for the header row, adding the header-area layouts, picture and text views to the base
 * lookups; it keeps no state beyond these references.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * 头信息
 */

public class ViewHolderHeader extends  BaseViewHolder {
    public  RelativeLayout ral_add_concern;//加关注
    public RelativeLayout ral_grow_setting;//成长配置
    public RelativeLayout grow_ral_redflowers;//领取小红花布局区域
    public ImageView grow_iv_headPic;//孩子头像
    public TextView grow_tv_identity;//--身份
    public TextView tv_contribution_num;
    public TextView tv_redflowers_num;

    /**
     * Each lookup casts to the declared type, so the header layout must hold these ids with
     * matching view classes or construction throws. Inherited content fields whose ids the header
     * lacks stay null.
     */
    public ViewHolderHeader(View itemView) {
        super(itemView);
        ral_add_concern=(RelativeLayout)itemView.findViewById(R.id.ral_add_concern);
        ral_grow_setting=(RelativeLayout)itemView.findViewById(R.id.ral_grow_setting);
        grow_ral_redflowers=(RelativeLayout)itemView.findViewById(R.id.grow_ral_redflowers);
        grow_iv_headPic=(ImageView)itemView.findViewById(R.id.grow_iv_headPic);
        grow_tv_identity=(TextView)itemView.findViewById(R.id.grow_tv_identity);
        tv_contribution_num=(TextView)itemView.findViewById(R.id.tv_contribution_num);
        tv_redflowers_num = (TextView)itemView.findViewById(R.id.tv_redflowers_num);
    }
}
