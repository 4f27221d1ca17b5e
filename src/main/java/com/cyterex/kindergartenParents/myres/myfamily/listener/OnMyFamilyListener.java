/*
 * Callbacks from the family list holders: delete passes that row's member, and share comes from
 * the header invite button.
 */
package com.cyterex.kindergartenParents.myres.myfamily.listener;

import com.cyterex.kindergartenParents.myres.myfamily.bean.MyFamilyBean;

/**
 * @Description : 家人删除与邀请的接口
 */

public interface OnMyFamilyListener {

    void onDelete(MyFamilyBean bean);

    void onShare();
}
