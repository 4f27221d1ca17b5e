/*
 * Binds the list header: a greeting built from the current user's nickname, and an invite button
 * that calls the listener's onShare. The bean passed to fillData is ignored, and the text comes
 * only from User.userNick.
 */
package com.cyterex.kindergartenParents.myres.myfamily.holder;

import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnMyFamilyListener;

/**
 * @Description : 我的家庭头部Holder
 */

public class HeadFamilyHolder extends BaseFamilyHolder implements View.OnClickListener {

    private View mInvite;
    private TextView mText;

    public HeadFamilyHolder(View itemView, OnMyFamilyListener listener) {
        super(itemView, listener);
        mText = (TextView) itemView.findViewById(R.id.activity_my_family_item_header_text);
        mInvite = itemView.findViewById(R.id.activity_my_family_item_header_invite);
        mInvite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_my_family_item_header_invite) {
            if (mOnMyFamilyListener != null) {
                mOnMyFamilyListener.onShare();
            }
        }
    }

    @Override
    public void fillData(MyFamilyBean bean) {
        super.fillData(bean);
        // A null nickname becomes empty, so the sentence starts directly with its fixed Chinese
        // text instead of printing "null".
        String userNick = User.userNick == null ? "" : User.userNick;
        String text = String.format("%s的成长，让我们一起用心呵护", userNick);
        mText.setText(text);
    }
}
