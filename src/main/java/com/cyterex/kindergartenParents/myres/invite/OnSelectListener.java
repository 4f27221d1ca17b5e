/*
 * Callbacks that the invite editor views send to their host: adding, deleting or editing an item
 * of an ActEditBean, switching multi-choice, and a detail request.
 */
package com.cyterex.kindergartenParents.myres.invite;

import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;

public interface OnSelectListener {

    void onCreateSelectItem(ActEditBean actEditBean);

    void onDeleteSelect(ActEditBean actEditBean);

    void onChangeMulti(ActEditBean actEditBean);

    void editSelectItemDel(ActEditBean actEditBean, int pos);

    void editSelectItem(ActEditBean actEditBean, int pos);

    void onDetail();
}
