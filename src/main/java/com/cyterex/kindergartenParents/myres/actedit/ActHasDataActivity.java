/*
 * Activity subclass declaring no members, relying wholly on inherited Activity behavior.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.app.Activity;

public class ActHasDataActivity extends Activity {
}
