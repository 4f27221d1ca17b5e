/*
 * Receives XG push callbacks for notification display and click, registration, unregistration, tag
 * changes and pass-through messages, and logs each outcome under the TPushReceiver tag. Every
 * handler except onTextMessage returns silently when the context is null. Display, click and
 * registration also require a non-null result object. Nothing is stored or forwarded;
 * WelcomeActivity reads clicks itself through XGPushManager.onActivityStarted.
 */
package com.cyterex.kindergartenParents.myres.xg;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;

public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MessageReceiver() {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
        Log.d(LogTag, "通知回调:" + notifiShowedRlt);
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // An errorCode of 0 means success. Any other value is appended to the log text so the
        // failure code can be seen.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 设置TAG
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null)
            return;
        String text = "";
        if (errorCode == 0) {
            // The tag name is quoted in the log so empty or space-padded tags stand out.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 删除TAG
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null)
            return;
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 通知点击回调，actionType=0为该消息被点击
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        Log.d(LogTag, "事件回调" + message);
        if (message.getActionType() != 0) {
            message.getActionType();
        }
    }

    // 注册
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null)
            return;
        String text = "";
        // The registration result's own string form is placed in front of the status text.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(LogTag, text);
    }

    // 透传消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Only a fixed label is logged; the message's title and content are not read.
        String text = "透传消息";
        Log.d(LogTag, "onTextMessage:" + text);
    }
}
