/*
 * Binds a school invitation item. After the text item binding, it replaces the title with the
 * school name followed by the invitation suffix and hides both content blocks.
 */
package com.cyterex.kindergartenParents.myres.showbaby.holder;

import android.view.View;

import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.myres.channel.popup.ConcernPopuWindow;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyMenuWindow;

/**
 *
 * Description: 学校邀请函的通知
 *
 */
public class SchoolHolder extends TextHolder {

    public SchoolHolder(View itemView,
                        ShowBabyMenuWindow menuWindow,
                        ConcernPopuWindow concernPopuWindow,
                        OnShowBabyListener onShowBabyListener) {
        super(itemView,
                menuWindow,
                concernPopuWindow,
                onShowBabyListener);
    }

    @Override
    public void fillData(ContentBean showBabyBean) {
        super.fillData(showBabyBean);
        // A school name "X" gives "X" plus the suffix; a null name leaves only the suffix.
        String name = (showBabyBean.schoolName == null ? "" : showBabyBean.schoolName) + "邀请函";
        // This overwrites the channel name title that super.fillData just set.
        mTitle.setTitle(name);
        // Hiding after super.fillData overrides whatever the content and comment logic chose.
        mContentLayer.setVisibility(View.GONE);
        mRelationContentLayer.setVisibility(View.GONE);
    }
}
