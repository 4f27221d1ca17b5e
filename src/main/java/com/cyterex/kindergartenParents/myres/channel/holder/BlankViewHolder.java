/*
 * A row with no content: it binds nothing and ignores clicks, only taking up a slot in the list.
 */
package com.cyterex.kindergartenParents.myres.channel.holder;

import android.view.View;

import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

public class BlankViewHolder extends BaseViewHolder {

    public BlankViewHolder(View itemView, ThemeDataSvc themeDataSvc) {
        super(itemView, themeDataSvc);
    }

    @Override
    public void fillData(int position) {

    }

    @Override
    public void onClick(View v) {

    }
}
