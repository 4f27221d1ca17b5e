/*
 * Holder for a new-course item, adding the course area, main block, picture and title to the base
 * lookups.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * 新课程
 */

public class ViewHolderNewSub extends BaseViewHolder {

    public RelativeLayout ral_grow_new_subject;//主布局区域
    public ImageView iv_grow_new_subject_pic;
    public TextView tv_grow_new_subject_title; //标题


    /**
     * The ids here differ from ViewHolderSubject's only by their new_sub and new_subject suffixes.
     * That lets both layouts live in one R class while the binding code fills matching parts
     * through different fields.
     */
    public RelativeLayout ral_privcayOrallShare_content_new_sub; //课程区域
    public ViewHolderNewSub(View itemView) {
        super(itemView);
        ral_privcayOrallShare_content_new_sub=(RelativeLayout)itemView.findViewById(R.id.ral_privcayOrallShare_content_new_sub);
        ral_grow_new_subject=(RelativeLayout)itemView.findViewById(R.id.ral_grow_new_subject);
        iv_grow_new_subject_pic=(ImageView)itemView.findViewById(R.id.iv_grow_new_subject_pic);
        tv_grow_new_subject_title=(TextView)itemView.findViewById(R.id.tv_grow_new_subject_title);
    }
}
