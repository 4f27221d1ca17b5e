/*
 * Header row of the list, with a theme icon, title, introduction, join count and two action icons.
 * The constructor only looks up these views and forces the row to full width. Neither fillData nor
 * onClick does anything here, so binding leaves the views as they are and they are filled
 * elsewhere through the public fields.
 */
package com.cyterex.kindergartenParents.myres.theme.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

public class ViewHolderHeader extends BaseViewHolder {


    public ImageView iv_theme_icon;
    public TextView tv_theme_title;
    public TextView tv_introduce;
    public TextView tv_join_count;
    public ImageView iv_claim;
    public ImageView iv_invite;

    public ViewHolderHeader(View itemView,ThemeDataSvc themeDataSvc) {
        super(itemView,themeDataSvc);
        // The row width matches the RecyclerView and its height wraps the content, replacing
        // whatever params the inflated view had.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);
        iv_theme_icon= (ImageView) itemView.findViewById(R.id.iv_theme_icon);
        tv_theme_title = (TextView) itemView.findViewById(R.id.tv_theme_title);
        tv_introduce = (TextView) itemView.findViewById(R.id.tv_introduce);
        tv_join_count = (TextView) itemView.findViewById(R.id.tv_join_count);
        iv_claim = (ImageView) itemView.findViewById(R.id.iv_claim);
        iv_invite = (ImageView) itemView.findViewById(R.id.iv_invite);
    }


    @Override
    public void fillData(int position) {

    }

    @Override
    public void onClick(View v) {

    }

}
