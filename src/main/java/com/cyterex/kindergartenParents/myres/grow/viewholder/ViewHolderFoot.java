/*
 * Holder for the trailing load-more row, adding its container, message text and progress bar to
 * the base lookups.
 */
package com.cyterex.kindergartenParents.myres.grow.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * 加载更多
 */

public class ViewHolderFoot extends BaseViewHolder {
    public RelativeLayout ral_loadmore;//加载更多
    public TextView tvFooter; //加载更多提示语
    public ProgressBar progressbar;//加载更多

    /**
     * The base constructor still runs every content-item lookup against this footer layout, and
     * inherited fields whose ids the footer lacks stay null.
     */
    public ViewHolderFoot(View itemView) {
        super(itemView);

        ral_loadmore=(RelativeLayout)itemView.findViewById(R.id.ral_loadmore);
        tvFooter=(TextView)itemView.findViewById(R.id.tv_pro_foot);
        progressbar=(ProgressBar)itemView.findViewById(R.id.pro_pb);
    }
}
