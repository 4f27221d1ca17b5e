/*
 * Callback pair for proxy requests: onSuccess gets the parsed result, onError any failure.
 */
package com.cyterex.kindergartenParents.myres.common.proxy.listener;

public interface ProxyListener<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
