/*
 * Marker interface with no members; GridView implements it.
 */
package com.cyterex.kindergartenParents.myres.common.view;

public interface CustomView {
}
