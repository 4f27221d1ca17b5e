/*
 * Callback with no arguments for a request to add a user.
 */
package com.cyterex.kindergartenParents.myres.classes.listener;

public interface ClassSettingListener {
    void addUser();
}
