// Stand-in for the Tencent cloud upload SDK (com.tencent.upload.task): progress and result of a file upload.
package com.tencent.upload.task;

public interface IUploadTaskListener {
    void onUploadSucceed(Dentry result);

    void onUploadFailed(int errorCode, String errorMsg);

    void onUploadProgress(long totalSize, long sendSize);

    void onUploadStateChange(ITask.TaskState state);
}
