package com.cyterex.kindergartenParents.myres.subjectedit.listener;

public interface SubjectEditListener {
    void onTitleChange(String brif);

    void onPrivacyChange(int type);

    void onAddLast();

    void editParentEntrance();

    void createSelectItem(int type);

    void editSelectItem(int position, int entry_id);
    void editSelectItemDel(int position ,int ento_id);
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
