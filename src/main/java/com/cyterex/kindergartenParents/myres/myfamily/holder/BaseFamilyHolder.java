/*
 * Common base for the family list view holders. It keeps the listener that subclasses call on
 * clicks, and offers fillData as an empty hook that subclasses override to bind a member.
 */
package com.cyterex.kindergartenParents.myres.myfamily.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnMyFamilyListener;

/**
 * @Description : Holder基类
 */

public class BaseFamilyHolder extends RecyclerView.ViewHolder {

    protected OnMyFamilyListener mOnMyFamilyListener;

    public BaseFamilyHolder(View itemView, OnMyFamilyListener listener) {
        super(itemView);
        mOnMyFamilyListener = listener;
    }

    public void fillData(MyFamilyBean bean) {

    }
}
