/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.cyterex.kindergartenParents.myres.theme;

public class ThemeActivity {
}
