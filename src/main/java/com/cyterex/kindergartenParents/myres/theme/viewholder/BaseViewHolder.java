package com.cyterex.kindergartenParents.myres.theme.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyterex.kindergartenParents.myres.theme.svc.ThemeDataSvc;

/**
 * Base of the theme list rows: keeps the data service and binds a row by its position.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected ThemeDataSvc themeDataSvc;

    public BaseViewHolder(View itemView, ThemeDataSvc themeDataSvc) {
        super(itemView);
        this.themeDataSvc = themeDataSvc;
    }

    public void fillData(int position) {

    }
}
