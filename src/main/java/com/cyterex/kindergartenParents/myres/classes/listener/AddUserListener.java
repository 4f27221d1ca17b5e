/*
 * Callback for adding a user, with an int type chosen by the caller.
 */
package com.cyterex.kindergartenParents.myres.classes.listener;

public interface AddUserListener {
    void addUser(int type);
}
