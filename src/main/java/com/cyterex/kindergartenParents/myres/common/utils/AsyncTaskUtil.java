/*
 * Runs one Request on a background thread and delivers the outcome to a RequestCallBack on the
 * main thread.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.os.AsyncTask;

/**
 * 后台执行一个请求，结果回到主线程：非 null 为成功，null 为失败
 */
public class AsyncTaskUtil extends AsyncTask<Void, Void, Object> {

    public interface Request {
        Object doRequest();
    }

    public interface RequestCallBack {
        void sucess(Object obj);

        void error(String msg);
    }

    private final Request request;
    private final RequestCallBack callBack;

    public AsyncTaskUtil(Request request, RequestCallBack callBack) {
        this.request = request;
        this.callBack = callBack;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            // Any exception is printed and turned into null. It therefore reaches the callback as
            // the same error as a request that simply returns null.
            return request.doRequest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // Without a callback the result is dropped.
        if (callBack == null) return;
        if (result != null) {
            callBack.sucess(result);
        } else {
            // The message is fixed, so the cause of the failure is not passed on.
            callBack.error("请求失败");
        }
    }
}
