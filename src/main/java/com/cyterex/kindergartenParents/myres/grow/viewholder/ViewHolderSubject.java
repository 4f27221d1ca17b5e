/*
 * Holder for an elective-course item. After the base lookups it finds the course area, main block,
 * picture and title, mirroring ViewHolderNewSub but with its own ids.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * 选修课
 */

public class ViewHolderSubject extends  BaseViewHolder {
    public RelativeLayout ral_grow_item_subject;//主布局区域
    public ImageView iv_grow_item_subject_pic;
    public TextView tv_grow_item_subject_title;//标题


    /**
     * Cast to RelativeLayout, so the view under this id must be that class or construction throws
     * ClassCastException.
     */
    public RelativeLayout ral_privcayOrallShare_content_subject; //课程区域


    public ViewHolderSubject(View itemView) {
        super(itemView);
        ral_privcayOrallShare_content_subject=(RelativeLayout)itemView.findViewById(R.id.ral_privcayOrallShare_content_subject);
        ral_grow_item_subject=(RelativeLayout)itemView.findViewById(R.id.ral_grow_item_subject);
        iv_grow_item_subject_pic=(ImageView)itemView.findViewById(R.id.iv_grow_item_subject_pic);
        tv_grow_item_subject_title=(TextView)itemView.findViewById(R.id.tv_grow_item_subject_title);
    }
}
