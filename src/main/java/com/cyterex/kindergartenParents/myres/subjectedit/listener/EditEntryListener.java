/*
 * Callbacks for changing a title, editing a select item by position, and adding an item.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.listener;

public interface EditEntryListener {
    void onChangeTitle(String name);

    void onEditSelectItem(int position, String title, int isDel);

    void onAddItem();
}
