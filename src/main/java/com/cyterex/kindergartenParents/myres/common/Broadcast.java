/*
 * Shares one BroadcastReceiver per key among many callbacks, where a key is one or more intent
 * actions joined by "|". A first registration for a key creates the receiver and registers it on
 * the context captured at class load; each delivery runs the key's one-shot callbacks in
 * callbackMap and then its persistent ones in callbackingMap. The receiver is unregistered only
 * through the unregister methods, and only once neither map holds the key.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Broadcast {

    private static final String SEPARATOR = "|";
    public static final String CONNECTIVITY_CHANGE_BROADCAST = ConnectivityManager.CONNECTIVITY_ACTION;
    public static final String SCREEN_CHANGE_BROADCAST = Intent.ACTION_SCREEN_ON + SEPARATOR + Intent.ACTION_SCREEN_OFF;
    /**
     * Captured once when the class loads; if Broadcast is touched before Application.onCreate
     * stores the context, this stays null.
     */
    private static Context context = Application.getContext();
    /**
     * Keyed by the exact string, so "A|B" and "B|A" would get two separate receivers.
     */
    private static Map<String, BroadcastReceiver> broadcastMap = new HashMap<String, BroadcastReceiver>();
    private static Map<String, List<Callback<Broadcast.Param>>> callbackMap = new HashMap<String, List<Callback<Broadcast.Param>>>();
    private static Map<String, List<Callback<Broadcast.Param>>> callbackingMap = new HashMap<String, List<Callback<Broadcast.Param>>>();

    public static void register(String broadcast, Callback<Broadcast.Param> callback) {
        registerDo(broadcast, callback, callbackMap);
    }

    /**
     * Persistent callbacks stay until unregistering removes them.
     */
    public static void registering(String broadcast, Callback<Broadcast.Param> callback) {
        registerDo(broadcast, callback, callbackingMap);
    }

    /**
     * Drops every one-shot callback for the key at once.
     */
    public static void unregister(String broadcast) {
        unregisterDo(broadcast, callbackMap);
    }

    public static void unregistering(String broadcast) {
        unregisterDo(broadcast, callbackingMap);
    }

    public static void unregister(String broadcast, Callback<Broadcast.Param> callback) {
        unregisterDo(broadcast, callback, callbackMap);
    }

    public static void unregistering(String broadcast, Callback<Broadcast.Param> callback) {
        unregisterDo(broadcast, callback, callbackingMap);
    }

    /**
     * Iterates over a copy, so callbacks may register or unregister during delivery while removals
     * still act on the live list. Returns whether any callback ran; the receiver ignores the
     * result.
     */
    private static boolean onReceiveDo(String broadcast, Broadcast.Param param, Map<String, List<Callback<Broadcast.Param>>> map) {
        boolean isSend = false;
        List<Callback<Broadcast.Param>> callbackList = map.get(broadcast);
        if (callbackList != null) {
            Iterator<Callback<Broadcast.Param>> iterator = new ArrayList<Callback<Broadcast.Param>>(callbackList).iterator();
            while (iterator.hasNext()) {
                isSend = true;
                Callback<Broadcast.Param> current = iterator.next();
                current.run(param);
                // callbackMap holds one-shot callbacks
                if (map == callbackMap) {
                    callbackList.remove(current);
                }
            }

            // After the last one-shot callback runs, the key leaves the map but the receiver stays
            // in broadcastMap, still registered, and is reused by the next registration.
            if (callbackList.size() == 0) {
                map.remove(broadcast);
            }
        }
        return isSend;
    }

    private synchronized static void registerDo(String broadcast, final Callback<Broadcast.Param> callback, Map<String, List<Callback<Broadcast.Param>>> map) {
        BroadcastReceiver broadcastReceiver = broadcastMap.get(broadcast);
        if (broadcastReceiver == null) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    Broadcast.Param param = new Broadcast.Param(context, intent);
                    // One-shot callbacks run before persistent ones within the same delivery.
                    onReceiveDo(broadcast, param, callbackMap);
                    onReceiveDo(broadcast, param, callbackingMap);
                }
            };
            IntentFilter filter = new IntentFilter();
            // The key is split back into actions, so SCREEN_CHANGE_BROADCAST puts both screen-on
            // and screen-off in one filter.
            String actions[] = broadcast.split("\\|");
            for (String action : actions) {
                filter.addAction(action);
            }

            context.registerReceiver(receiver, filter);
            broadcastMap.put(broadcast, receiver);
        }
        List<Callback<Broadcast.Param>> callbackList = map.get(broadcast);
        if (callbackList == null) {
            callbackList = new ArrayList<Callback<Broadcast.Param>>();
            map.put(broadcast, callbackList);
        }
        // Duplicates are not checked: adding the same callback twice makes it run twice per
        // delivery.
        callbackList.add(callback);
    }

    /**
     * Unregisters the shared receiver only when the other map holds no callbacks for the same
     * key.
     */
    private synchronized static void unregisterDo(String broadcast, Map<String, List<Callback<Broadcast.Param>>> map) {
        BroadcastReceiver receiver = broadcastMap.get(broadcast);
        Map<String, List<Callback<Broadcast.Param>>> other = (map == callbackMap) ? callbackingMap : callbackMap;
        if (receiver != null && !other.containsKey(broadcast)) {
            context.unregisterReceiver(receiver);
            broadcastMap.remove(broadcast);
        }
        // The callback list is removed whether or not the receiver was kept.
        map.remove(broadcast);
    }

    private static void unregisterDo(String broadcast, Callback<Broadcast.Param> callback, Map<String, List<Callback<Broadcast.Param>>> map) {
        List<Callback<Broadcast.Param>> callbackList = map.get(broadcast);
        if (callbackList != null) {
            // Removes only the first matching entry. Emptying the list takes down the receiver
            // unless the other map still uses it.
            callbackList.remove(callback);
            if (callbackList.size() == 0) {
                unregisterDo(broadcast, map);
            }
        }
    }


    /**
     * Carries the receiver's context and intent to each callback.
     */
    public static class Param {

        public Context context;
        public Intent intent;

        public Param(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }
    }

}
