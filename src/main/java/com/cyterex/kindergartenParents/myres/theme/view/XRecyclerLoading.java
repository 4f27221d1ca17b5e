/*
 * An empty class with no fields or methods, so it adds no behavior.
 */
package com.cyterex.kindergartenParents.myres.theme.view;

public class XRecyclerLoading {
}
