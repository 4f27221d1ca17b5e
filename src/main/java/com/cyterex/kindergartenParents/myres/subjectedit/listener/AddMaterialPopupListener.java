/*
 * Callbacks the add-material popup forwards each chosen option to; canAddEntry gates the entry
 * option.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.listener;

public interface AddMaterialPopupListener {

    void addLocalMaterial();

    void addMindMap();

    void showSelectActivityPopup();

    void addText();

    void addSubTitle();

    void createSelect(int type);

    boolean canAddEntry();

}
