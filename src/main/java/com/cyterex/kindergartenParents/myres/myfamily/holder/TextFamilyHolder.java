/*
 * Binds the family count row, showing the current user's nickname with a fixed suffix and the
 * count in parentheses. Callers use setFamilyCount, and fillData is the inherited empty hook.
 */
package com.cyterex.kindergartenParents.myres.myfamily.holder;

import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnMyFamilyListener;

/**
 * @Description : 家人数量的holder
 */

public class TextFamilyHolder extends BaseFamilyHolder {

    private TextView mText;
    private TextView mCount;

    public TextFamilyHolder(View itemView, OnMyFamilyListener listener) {
        super(itemView, listener);

        mText = (TextView) itemView.findViewById(R.id.view_holder_item_text);
        mCount = (TextView) itemView.findViewById(R.id.activity_my_family_item_text_count);
    }

    public void setFamilyCount(int count) {
        // A null nickname is shown as empty rather than as "null".
        String userNick = User.userNick == null ? "" : User.userNick;
        String text = String.format("%s的家人", userNick);
        mText.setText(text);
        // For example, a count of 3 is shown as "(3)".
        mCount.setText(String.format("(%d)", count));
    }
}
