/*
 * Row whose whole item view, once bound, sends a tap to the listener's onAddRecipeMaterial. It
 * reads no bean fields itself.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class AddRecipeHolder extends BaseSubjectEditHolder implements View.OnClickListener {
    public AddRecipeHolder(View itemView, SubjectEditListener listener) {
        super(itemView, listener);
    }

    @Override
    public void fillData(ActEditBean actEditBean) {
        super.fillData(actEditBean);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener, the tap is ignored.
        if(mSubjectEditListener == null) return;
        mSubjectEditListener.onAddRecipeMaterial();
    }
}
