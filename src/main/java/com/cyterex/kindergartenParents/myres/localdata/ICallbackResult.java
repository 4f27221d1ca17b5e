/*
 * A single-method callback that hands a result of any type back to the caller.
 */
package com.cyterex.kindergartenParents.myres.localdata;

public interface ICallbackResult {
    public void OnBackResult(Object s);
}
