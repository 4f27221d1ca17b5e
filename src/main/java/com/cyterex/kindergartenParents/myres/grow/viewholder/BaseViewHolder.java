/*
 * Caches child views of a RecyclerView item, each looked up once by resource id when the holder is
 * built, so binding code can set data through the public fields without searching the view tree
 * again. Every holder in this package extends this class and calls this constructor first. As a
 * result, all of these lookups run against each subclass's own item layout, and any id missing
 * from that layout leaves its field null. Only the fields from v_left_white through
 * tv_about_activitytitle are assigned here.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * Base Type ViewHolder
 */

public  class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept as a plain View with no cast, so a view of any class under this id is accepted.
     */
    public View v_left_white;
    public TextView tv_grow_Content=null;
    public ImageView iv_grow_icon_look;//查看
    public TextView tv_look_num;//查看数量
    public RelativeLayout ral_grow_comment;//整个评论区域
    public LinearLayout ll_grow_id_item_comment_layout;//点赞内容
    public  LinearLayout ll_grow_commentbox_ll_content;//点赞前的内容
    public  RelativeLayout grow_commentbox_bot_ral;//点赞后的内容
    public  TextView grow_tv_commentbox_bot_open;   //点赞后的展开文字
    public RelativeLayout ral_grow_icon_bot_arrow_open;//右边展开的箭头布局
    public ImageView grow_icon_bot_arrow_open;//右边展开的箭头

    public RelativeLayout ral_about_content;//关于文章
    public RelativeLayout ral_common_about;//关于活动
    public ImageView iv_about_pic;
    public  TextView tv_about_activitytitle;

    /**
     * This field and every field declared below it are never looked up in the constructor, so each
     * one is null after construction unless assigned from outside.
     */
    public ImageView iv_grow_permissons;

    public TextView tv_grow_edit;//编辑(外层)
    public TextView tv_grow_delete;//删除(外层)
    public TextView tv_notice_edit;//编辑(里层)
    public TextView tv_notice_delete;//删除(里层)
    public TextView tv_notice_share;//转发(里层)

    public ImageView grow_icon_bot_arrow_close;//右边收起的箭头
    public RelativeLayout ral_grow_icon_bot_arrow_close;//右边收起的箭头布局

    public TextView grow_tv_commentbox_bot_num;//点赞数量
    public TextView grow_tv_commentbox_bot_priase_num;//字面点赞数量
    public TextView grow_tv_commentbox_bot_close;   //点赞前的收起文字
    public RelativeLayout ral_grow_commentbox_praise_content;//点赞的内容外层布局
    public TextView tv_grow_commentbox_zanname_text;//点赞的名字
    public TextView tv_grow_commentbox_zanname_text_long;//点赞的名字
    public TextView tv_grow_release;

    public TextView tv_grow_date_today;
    public TextView tv_date_month;
    public TextView tv_date_day;

    /**
     * Each cast throws ClassCastException if the layout holds a different view class under that
     * id, while a missing id simply yields null; the order of the lookups has no effect.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        v_left_white = itemView.findViewById(R.id.v_left_white);
        // The layout id is grow_content, not the field's name, so the item layout must define it
        // under that name.
        tv_grow_Content=(TextView)itemView.findViewById(R.id.grow_content);
        iv_grow_icon_look=(ImageView)itemView.findViewById(R.id.iv_grow_icon_look);
        tv_look_num=(TextView)itemView.findViewById(R.id.tv_grow_look_num);
        ral_grow_comment=(RelativeLayout)itemView.findViewById(R.id.ral_grow_comment);
        ll_grow_id_item_comment_layout=(LinearLayout) itemView.findViewById(R.id.grow_id_item_comment_layout);
        ll_grow_commentbox_ll_content=(LinearLayout) itemView.findViewById(R.id.grow_commentbox_ll_content);
        grow_commentbox_bot_ral=(RelativeLayout)itemView.findViewById(R.id.grow_commentbox_bot_ral);
        grow_tv_commentbox_bot_open=(TextView)itemView.findViewById(R.id.grow_tv_commentbox_bot_open);
        ral_grow_icon_bot_arrow_open=(RelativeLayout)itemView.findViewById(R.id.ral_grow_icon_bot_arrow_open);
        grow_icon_bot_arrow_open=(ImageView)itemView.findViewById(R.id.grow_icon_bot_arrow_open);
        ral_about_content=(RelativeLayout)itemView.findViewById(R.id.ral_about_content);
        ral_common_about=(RelativeLayout)itemView.findViewById(R.id.ral_common_about);
        iv_about_pic=(ImageView)itemView.findViewById(R.id.iv_about_pic);
        tv_about_activitytitle=(TextView)itemView.findViewById(R.id.tv_about_activitytitle);
    }

}
