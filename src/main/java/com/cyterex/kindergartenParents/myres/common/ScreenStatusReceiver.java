/*
 * On a screen-on broadcast this receiver sends an open-app report through UserCGI with an empty
 * parameter map; a screen-off broadcast is received but does nothing.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 监听屏幕的动作
 */

public class ScreenStatusReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {// 开屏

      /**
       * 数据上报
       * */
      openAppReport();

    } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {// 锁屏

    }
  }

  /**
   * CGI>>数据上报
   * */
  private void openAppReport() {
    HashMap map = new HashMap();
    // Both listeners have empty bodies, so the report's success or failure has no effect here.
    UserCGI.openAppReport(map, openAppReportSuccessListener(), openAppReportListener());
  }

  private Callback openAppReportSuccessListener() {
    return new Callback<JSONObject>() {

      @Override
      public void run(JSONObject results) {

      }
    };
  }

  private Callback openAppReportListener() {
    return new Callback<VolleyError>() {

      @Override
      public void run(VolleyError results) {
      }
    };
  }

}
