/*
 * Sends an Intent that carries only the given action through Context.sendBroadcast.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 发送应用内的刷新广播
 */
public class BroadCastUtil {

    public static void SendBroadCast(Context context, String action) {
        // A null context sends nothing.
        if (context == null) return;
        context.sendBroadcast(new Intent(action));
    }
}
