/*
 * Row cache for the common ListView adapter, built on the localdata ViewHolder. It inflates a new
 * row when there is nothing to recycle and otherwise leaves reuse to the parent class's get.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * ListView 通用的 ViewHolder：缓存一行里查找过的子视图，即 localdata 的行缓存
 */
public class ViewHolder extends com.cyterex.kindergartenParents.myres.localdata.ViewHolder {

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // The cast expects the recycled row to have been built through this class.
        return (ViewHolder) com.cyterex.kindergartenParents.myres.localdata.ViewHolder.get(context, convertView, parent, layoutId, position);
    }
}
