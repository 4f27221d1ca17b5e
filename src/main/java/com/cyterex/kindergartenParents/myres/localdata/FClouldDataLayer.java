/*
 * Uploads files and creates directories in cloud storage through one UploadManager, created lazily
 * for the given file type. Every task is stamped with BizService.VIDEO_SIGN when it is created, so
 * the signature must be set before these calls. Only the most recent upload is remembered, for
 * cancelUploadTask. A per-upload flag makes sure the caller gets at most one of success or
 * failure, even when a cancel races with the real result. clear closes the manager, and the next
 * call builds a new one.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.content.Context;

import com.cyterex.kindergartenParents.myres.common.Application;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.CreateDirTask;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.FileUploadTask;
import com.tencent.upload.task.ICmdTaskListener;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 云存储的数据层：建目录、上传文件（视频、音频），签名取自 BizService
 */
public class FClouldDataLayer {
    /** 取消上传时回调的错误码 */
    public static final int ERROR_CANCEL = -1;

    public interface IMkDirListener {
        void onMkDirSuccess(String path, String attribute);

        void onMkDirFailure(String path, int errcode, String errmsg);
    }

    public interface IUploadListener {
        void onUploadSucceed(Dentry result);

        void onUploadProgress(long total, long uploaded);

        void onUploadFailed(int errcode, String errmsg);

        void onUploadStateChange(ITask.TaskState state);
    }

    private final Context context;
    private final Const.FileType fileType;
    private UploadManager uploadManager;
    private FileUploadTask currentTask;
    private IUploadListener currentListener;
    /**
     * Guards the latest upload. Whichever of success, failure or cancel sets it first is the only
     * one reported.
     */
    private AtomicBoolean currentDone;

    public FClouldDataLayer(Context context, Const.FileType fileType) {
        this.context = context;
        this.fileType = fileType;
    }

    /**
     * Synchronized so that concurrent first calls build only one manager, including after clear()
     * has reset it.
     */
    private synchronized UploadManager manager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(context, BizService.APPID, fileType, Application.QC_CLOUD_URL);
        }
        return uploadManager;
    }

    public boolean asyncMkDir(final Dentry dentry, final IMkDirListener listener) {
        CreateDirTask task = new CreateDirTask(BizService.VIDEO_BUCKET, dentry.getPath(), dentry.getAttribute(),
                new ICmdTaskListener() {
                    @Override
                    public void onSuccess(Dentry result) {
                        listener.onMkDirSuccess(result.getPath(), result.getAttribute());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Success reports the path returned by the server, while failure reports
                        // the path that was requested.
                        listener.onMkDirFailure(dentry.getPath(), errorCode, errorMsg);
                    }
                });
        task.setAuth(BizService.VIDEO_SIGN);
        return manager().upload(task);
    }

    public synchronized boolean asyncUploadFile(String localPath, Dentry dentry, Object bizAttr, final IUploadListener listener) {
        // A new flag for each upload, so a late callback from an older task cannot block the
        // outcome of a newer one.
        final AtomicBoolean done = new AtomicBoolean(false);
        FileUploadTask task = new FileUploadTask(BizService.VIDEO_BUCKET, localPath, dentry.getPath(),
                bizAttr == null ? null : bizAttr.toString(), new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(Dentry result) {
                if (done.compareAndSet(false, true)) {
                    listener.onUploadSucceed(result);
                }
            }

            @Override
            public void onUploadFailed(int errorCode, String errorMsg) {
                if (done.compareAndSet(false, true)) {
                    listener.onUploadFailed(errorCode, errorMsg);
                }
            }

            @Override
            public void onUploadProgress(long totalSize, long sendSize) {
                listener.onUploadProgress(totalSize, sendSize);
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {
                listener.onUploadStateChange(state);
            }
        });
        task.setAuth(BizService.VIDEO_SIGN);
        // Overwrites any earlier upload, so cancelUploadTask can only cancel the latest one.
        currentTask = task;
        currentListener = listener;
        currentDone = done;
        return manager().upload(task);
    }

    /**
     * 取消正在进行的上传；还没有结果的任务以 ERROR_CANCEL 失败回调，等待它的线程因此得以继续
     */
    public synchronized void cancelUploadTask() {
        if (currentTask != null) {
            manager().cancel(currentTask);
            // If the task had already succeeded or failed, the flag is set and no cancel failure
            // is reported. Otherwise the listener gets ERROR_CANCEL right away, without waiting
            // for the manager.
            if (currentDone.compareAndSet(false, true)) {
                currentListener.onUploadFailed(ERROR_CANCEL, "cancelled");
            }
            currentTask = null;
            currentListener = null;
            currentDone = null;
        }
    }

    /**
     * Closing is done only once, since the field is then null. Any later request creates a new
     * manager through manager().
     */
    public synchronized void clear() {
        if (uploadManager != null) {
            uploadManager.close();
            uploadManager = null;
        }
    }
}
