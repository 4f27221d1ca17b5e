/*
 * Reports whether the device is online by asking HTTP.isNet.
 */
package com.cyterex.kindergartenParents.utils;

import com.cyterex.kindergartenParents.myres.common.HTTP;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkConnected() {
        return HTTP.isNet();
    }
}
