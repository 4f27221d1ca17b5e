/*
 * Abstract class with no members; only concrete subclasses can be instantiated.
 */
package com.cyterex.kindergartenParents.myres.actedit;

public abstract class ActEditAdapter {
}
