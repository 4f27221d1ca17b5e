/*
 * Dispatches messages to callbacks registered by what code, kept in two tables: callbackMap holds
 * one-shot callbacks removed after they run, callbackingMap holds callbacks that stay until
 * unregistered. handleMessage runs the matching callbacks from both tables and falls back to the
 * default Handler handling only when none ran. getMessageWhat turns a string tag into a negative
 * what code so callers can register by name.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageHandler extends Handler {
  /**
   * These fixed codes are positive, while getMessageWhat returns only 0 or values of -800000 or
   * less, so the two cannot collide.
   */
  public static final int IMAGE_LOADED_MESSAGE = 800001;
  public static final int LOGIN_SUCCESS_MESSAGE = 800001 + 1;
  // 回调表
  private Map<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>> callbackMap = new HashMap<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>>();
  private Map<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>> callbackingMap = new HashMap<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>>();

  @Override
  public void handleMessage(Message message) {
    // Both tables are always run, in this order, so a what registered in both reaches the one-shot
    // callbacks first.
    boolean isCallbackMap = handleMessageDo(message, callbackMap);
    boolean isCallbackingMap = handleMessageDo(message, callbackingMap);
    if (!(isCallbackMap || isCallbackingMap)) {
      super.handleMessage(message);
    }
  }

  // 根据标签生成 Message Tag
  public int getMessageWhat(String tag) {
    // A tag that trims to empty gives 0. The looper thread's id is mixed in, so one tag gives
    // different codes on handlers of different threads.
    tag = Common.trim(tag);
    if (tag.equals(""))
      return 0;
    int what = 0;
    tag = getLooper().getThread().getId() + "_" + tag;
    char[] chars = Common.encode(tag).toCharArray();
    for (char c : chars) {
      // Folds the encoded chars in order (times 31 per step, kept within 30 bits), so different
      // tags practically never share a what.
      what = (what * 31 + c) & 0x3fffffff;
    }
    // what lies in 0 to 2^30-1, so the result ranges from -800000 down to -(2^30+799999), never
    // positive.
    return -(what + 800000);
  }

  // =======================================================================
  // 注册回调
  // =======================================================================
  public void register(int what, com.cyterex.kindergartenParents.myres.common.Callback<Message> callback) {
    // One-shot: removed after it handles a single message. The same callback may be added more
    // than once and then runs once per copy.
    registerDo(what, callback, callbackMap);
  }

  /**
   * Persistent: stays until unregistering is called.
   */
  public void registering(int what, com.cyterex.kindergartenParents.myres.common.Callback<Message> callback) {
    registerDo(what, callback, callbackingMap);
  }

  /**
   * Drops every callback for this what in one table only; the other table is untouched.
   */
  public void unregister(int what) {
    unregisterDo(what, callbackMap);
  }

  public void unregistering(int what) {
    unregisterDo(what, callbackingMap);
  }

  // 停用回调
  public void unregister(int what, com.cyterex.kindergartenParents.myres.common.Callback<Message> callback) {
    // Removes one equal occurrence of the callback; a list left empty is dropped from the table.
    unregisterDo(what, callback, callbackMap);
  }

  public void unregistering(int what, com.cyterex.kindergartenParents.myres.common.Callback<Message> callback) {
    unregisterDo(what, callback, callbackingMap);
  }

  // =======================================================================
  // 辅助方法
  // =======================================================================

  // 消息回调
  private boolean handleMessageDo(Message message, Map<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>> map) {
    boolean status = false;
    List<com.cyterex.kindergartenParents.myres.common.Callback<Message>> callbacks = map.get(message.what);
    if (callbacks != null) {
      // Iterates a copy so callbacks may register or unregister during dispatch; the check below
      // skips callbacks removed meanwhile, or all of them if the list was unregistered and
      // replaced.
      List<com.cyterex.kindergartenParents.myres.common.Callback<Message>> snapshot = new ArrayList<com.cyterex.kindergartenParents.myres.common.Callback<Message>>(callbacks);
      for (com.cyterex.kindergartenParents.myres.common.Callback<Message> callback : snapshot) {
        if (map.get(message.what) != callbacks || !callbacks.contains(callback)) {
          continue;
        }
        status = true;
        callback.run(message);
        // callbackMap 中的回调只执行一次
        if (map == callbackMap) {
          callbacks.remove(callback);
        }
      }
      // An emptied list is removed only if it is still the table's list, so a list created by a
      // registration during dispatch is kept.
      if (callbacks.size() == 0 && map.get(message.what) == callbacks) {
        map.remove(message.what);
      }
    }
    return status;
  }

  // 注册回调
  private void registerDo(int what, com.cyterex.kindergartenParents.myres.common.Callback<Message> callback, Map<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>> map) {
    List<com.cyterex.kindergartenParents.myres.common.Callback<Message>> callbacks = map.get(what);
    if (callbacks == null) {
      callbacks = new ArrayList<com.cyterex.kindergartenParents.myres.common.Callback<Message>>();
      map.put(what, callbacks);
    }
    callbacks.add(callback);
  }

  // 停用回调
  private void unregisterDo(int what, Map<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>> map) {
    List<com.cyterex.kindergartenParents.myres.common.Callback<Message>> callbacks = map.get(what);
    if (callbacks != null) {
      map.remove(what);
    }
  }

  // 停用指定单个回调
  private void unregisterDo(int what, com.cyterex.kindergartenParents.myres.common.Callback<Message> callback, Map<Integer, List<com.cyterex.kindergartenParents.myres.common.Callback<Message>>> map) {
    List<com.cyterex.kindergartenParents.myres.common.Callback<Message>> callbacks = map.get(what);
    if (callbacks != null) {
      callbacks.remove(callback);
      if (callbacks.size() == 0) {
        unregisterDo(what, map);
      }
    }
  }

}
