/*
 * Holds the single text view of the join-reminder row; setJoinRemind shows the given text and
 * shows an empty string for null.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * “XX开始在这里记录…”的提醒
 */
public class JoinRemindViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTv_joinRemind;

    public JoinRemindViewHolder(View itemView) {
        super(itemView);
        mTv_joinRemind = (TextView) itemView.findViewById(R.id.tv_joinremind_newgrow);
    }

    public void setJoinRemind(String text) {
        mTv_joinRemind.setText(text == null ? "" : text);
    }
}
