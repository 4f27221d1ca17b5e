/*
 * Holds a text-only feed item: it adds no views or click handling of its own, so binding and taps
 * are left entirely to the base holder.
 */
package com.cyterex.kindergartenParents.myres.classes.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.classes.listener.ClassDetailListener;
import com.cyterex.kindergartenParents.myres.classes.popup.ClassDetailPopupWindow;

public class TextClassDetailViewHolder extends ClassDetailDataViewHolder{
    public TextClassDetailViewHolder(View itemView, ClassDetailListener classDetailListener, ClassDetailPopupWindow classDetailPopupWindow) {
        super(itemView, classDetailListener, classDetailPopupWindow);
    }

}
