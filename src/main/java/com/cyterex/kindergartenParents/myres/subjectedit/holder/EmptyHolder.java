/*
 * Placeholder row that takes no space: its item view gets 0x0 RecyclerView layout params, and it
 * keeps the base class's binding.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class EmptyHolder extends BaseSubjectEditHolder {
    public EmptyHolder(View itemView,SubjectEditListener listener) {
        super(itemView,listener);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
    }
}
