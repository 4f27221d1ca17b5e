/*
 * Callbacks that move an automatic footer through its loading, finished and no-more-data labels.
 */
package com.cyterex.kindergartenParents.view.recyclerview.listener;

public interface AutoFootListener {
    void startLoading();
    void loadComplete(boolean isSuccess);
    void setLoadingMore(boolean isLoadingMore);
}
