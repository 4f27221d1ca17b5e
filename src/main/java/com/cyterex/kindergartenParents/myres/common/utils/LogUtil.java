/*
 * Gates android.util.Log output behind static switches: a message is written only when the master
 * switch and the switch for its level are both on. By default only error logging is enabled, and
 * no code here turns the other levels on. setLogSwitch forces debug, info, warn and verbose off
 * and leaves error and the master switch as they are.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.content.Context;
import android.util.Log;

public class LogUtil  {

    private  static boolean allSwitch_i = false;
    private  static boolean allSwitch_d = false;
    private  static boolean allSwitch_e = true;
    private  static boolean allSwitch   = true;
    private  static boolean allSwitch_w = false;
    private  static boolean allSwitch_v = false;
    
    public static void setLogSwitch (){
        allSwitch_d = false;
        allSwitch_i = false;
        allSwitch_w = false;
        allSwitch_v = false;
    }

    public static void Log_I(String mTag, String mTxt) {
        if (allSwitch && allSwitch_i && mTxt != null) {
            Log.i(mTag, mTxt);
        }
    }

    public static void Log_D(String mTag, String mTxt) {
        if (allSwitch && allSwitch_d && mTxt != null) {
            Log.d(mTag, mTxt);
        }
    }
    
    public static void Log_E(String mTag, String mTxt) {
        if (allSwitch && allSwitch_e && mTxt != null) {
            Log.e(mTag, mTxt);
        }
    }
    
    /**
     * Checks the context rather than the text, and uses the context's simple class name as the
     * tag, so a call from an activity named MainActivity logs under "MainActivity".
     */
    public static void Log_E(Context context, String mTxt) {
        if (allSwitch && allSwitch_e && context != null) {
            Log.e(context.getClass().getSimpleName(), mTxt);
        }
    }

    public static void Log_E(String mTag, String mTxt, Throwable mThrowable) {
        if (allSwitch && allSwitch_e && mTxt != null) {
            Log.e(mTag, mTxt, mThrowable);
        }
    }

    public static void Log_W(String mTag, String mTxt) {
        if (allSwitch && allSwitch_w && mTxt != null) {
            Log.w(mTag, mTxt);
        }
    }

    // 尽量不用v
    public static void Log_V(String mTag, String mTxt) {
        if (allSwitch && allSwitch_v && mTxt != null) {
            Log.v(mTag, mTxt);
        }
    }

}
