/*
 * Foot row holder that adds nothing to the base and only passes the view and listener up.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;

public class FootHolder extends BaseSubjectEditHolder {


    public FootHolder(View itemView, SubjectEditListener listener) {
        super(itemView, listener);

    }
}
