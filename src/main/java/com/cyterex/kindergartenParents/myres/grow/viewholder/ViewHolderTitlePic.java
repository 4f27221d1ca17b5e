/*
 * Holder for an item with a title next to a leading icon. After the base lookups it finds the
 * title background and left areas, a ral_privcayOrallShare container, two text views and three
 * image views.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * 带标题的前面有个图标的布局
 */

public class ViewHolderTitlePic extends BaseViewHolder {
    /**
     * The layout ids drop the prefixes the fields carry; for example, ral_grow_titlepic_content
     * comes from grow_titlepic_content. When editing the layout, search by id rather than by field
     * name.
     */
    public RelativeLayout ral_grow_titlepic_content;  //标题背景区域
    public RelativeLayout grow_titlePic_left;   //左边背景区域
    public RelativeLayout ral_privcayOrallShare_content_titlepic;  //私密 公共区域
    public TextView tv_grow_titlepic_msgContent; //标题内容
    public  TextView tv_grow_titlepic_activityText;//标题内容文件
    public ImageView iv_grow_title_rigsubpic;  //左边图标
    public ImageView iv_grow_title_musicPic; //播放音乐的按钮
    public ImageView iv_grow_state;//状态

    public ViewHolderTitlePic(View itemView) {
        super(itemView);
        ral_grow_titlepic_content=(RelativeLayout)itemView.findViewById(R.id.grow_titlepic_content);
        grow_titlePic_left=(RelativeLayout)itemView.findViewById(R.id.grow_titlePic_left);
        ral_privcayOrallShare_content_titlepic=(RelativeLayout)itemView.findViewById(R.id.ral_privcayOrallShare_content_titlepic);
        tv_grow_titlepic_msgContent=(TextView)itemView.findViewById(R.id.grow_titlepic_msgContent);
        tv_grow_titlepic_activityText=(TextView)itemView.findViewById(R.id.grow_titlepic_activityText);
        iv_grow_title_rigsubpic=(ImageView)itemView.findViewById(R.id.grow_title_rigsubpic);
        iv_grow_title_musicPic=(ImageView)itemView.findViewById(R.id.grow_title_musicPic);
        // Same id as in ViewHolderThreePic. The two iv_grow_state fields are separate declarations
        // rather than inherited ones, so code must reach each through its own holder type.
        iv_grow_state=(ImageView)itemView.findViewById(R.id.iv_grow_state);
    }
}
