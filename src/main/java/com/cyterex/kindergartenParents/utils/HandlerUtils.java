/*
 * Provides a main-thread Handler that forwards messages to a listener held only by a
 * WeakReference. Once the listener is collected, handleMessage drops messages silently.
 */
package com.cyterex.kindergartenParents.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用接收者的 Handler，避免 Activity 泄漏
 */
public class HandlerUtils {

    public interface OnReceiveMessageListener {
        void handlerMessage(Message msg);
    }

    public static class HandlerHolder extends Handler {
        private final WeakReference<OnReceiveMessageListener> mListener;

        public HandlerHolder(OnReceiveMessageListener listener) {
            super(Looper.getMainLooper());
            // The caller must hold the listener strongly itself; an inline anonymous listener can
            // be collected at any time.
            mListener = new WeakReference<>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            OnReceiveMessageListener listener = mListener.get();
            if (listener != null) {
                listener.handlerMessage(msg);
            }
        }
    }
}
