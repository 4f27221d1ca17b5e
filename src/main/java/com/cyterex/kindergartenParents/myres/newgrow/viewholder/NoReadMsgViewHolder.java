/*
 * Binds the unread-message row of GrowRecordAdapter. The click handler is set once in the
 * constructor and captures the adapter, so the count is reset and the whole list redrawn before
 * NewsMyMsgActivity starts.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordAdapter;
import com.cyterex.kindergartenParents.myres.news.NewsMyMsgActivity;

/**
 * 未读消息通知：“N条新消息”，点击清零并进入消息列表
 */
public class NoReadMsgViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTv_noReadCount;

    public NoReadMsgViewHolder(View itemView, final GrowRecordAdapter adapter) {
        super(itemView);
        mTv_noReadCount = (TextView) itemView.findViewById(R.id.tv_noreadcount_newgrow);
        mTv_noReadCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将未读消息数字重置为0
                adapter.setNoReadCount(0);
                adapter.notifyDataSetChanged();
                //跳转到消息界面
                Common.locationActivity((Activity) v.getContext(), NewsMyMsgActivity.class);
            }
        });
    }

    public void setNoReadCount(int count) {
        mTv_noReadCount.setText(count + "条新消息");
    }
}
