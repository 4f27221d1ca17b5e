/*
 * Callback contract for the three actions offered by the channel detail popup menu.
 */
package com.cyterex.kindergartenParents.myres.channel.listener;

public interface OnPopuMenuListener{
    void  onDelete();
    void  onEdit();
    void  onGrow();
}
