// Stand-in for the Tencent cloud upload SDK (com.tencent.upload): runs upload tasks one after another
// on its own thread against the cloud at cloudUrl (the app passes its cloud root, e.g.
// Application.QC_CLOUD_URL). Listeners are called on that thread.
package com.tencent.upload;

import android.content.Context;

import com.tencent.upload.task.ITask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UploadManager {
    private final String appId;
    private final String baseUrl;
    private ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "UploadManager");
            t.setDaemon(true);
            return t;
        }
    });

    public UploadManager(Context context, String appId, Const.FileType fileType, String cloudUrl) {
        this.appId = appId;
        this.baseUrl = cloudUrl.endsWith("/") ? cloudUrl : cloudUrl + "/";
    }

    /** Queues the task; false once the manager is closed. */
    public synchronized boolean upload(final ITask task) {
        if (executor == null || task == null) {
            return false;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.run(baseUrl, appId);
            }
        });
        return true;
    }

    public boolean cancel(ITask task) {
        task.cancel();
        return true;
    }

    public synchronized void close() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
