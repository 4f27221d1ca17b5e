/*
 * Callbacks for edits to a subject: title and privacy changes; header, demo, music and author
 * clicks; and per-position item actions such as creating, editing, deleting, adding to and
 * clicking items.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.listener;

public interface SubjectEditListener {
    void onTitleChange(String title);

    void onPrivacyChange(int type);

    void onAddLast();

    void editParentEntrance();

    void createSelectItem(int position);

    void editSelectItem(int position, int childPosition);
    void editSelectItemDel(int position ,int childPosition);
    void exchangeTip(int position);

    void copyActivity();

    void onHeadClick();

    void onDemoClick();

    void onMusicClick();

    void onAuthorClick();

    void addToItem(int position, int type);

    void onAddRecipeMaterial();

    void deleteItem(int position);

    void clickToItem(int position);

    void changeMulti(int position);
}
