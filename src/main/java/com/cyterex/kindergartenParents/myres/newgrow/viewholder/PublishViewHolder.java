/*
 * Holds the feed's publish header, and its only behaviour is to forward a tap on the publish
 * button to GrowRecordClickListener.clickPublish.
 */
package com.cyterex.kindergartenParents.myres.newgrow.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.newgrow.GrowRecordClickListener;

/**
 * 发布成长记录
 */
public class PublishViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;


    public PublishViewHolder(View rootView, final GrowRecordClickListener growRecordClickListener) {
        super(rootView);

        mContext = rootView.getContext();

        //发布按钮
        rootView.findViewById(R.id.grow_publish_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the header be built without a listener, in which case taps
                // do nothing.
                if (null != growRecordClickListener) {
                    growRecordClickListener.clickPublish();
                }
            }
        });



    }

}
