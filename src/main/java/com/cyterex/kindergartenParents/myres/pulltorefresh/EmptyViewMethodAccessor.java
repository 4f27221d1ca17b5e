/*
 * Declares two setters that each take a View to use as an empty view.
 */
package com.cyterex.kindergartenParents.myres.pulltorefresh;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}
