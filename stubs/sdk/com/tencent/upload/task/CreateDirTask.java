// Stand-in for the Tencent cloud upload SDK (com.tencent.upload.task): creates a directory.
// The stand-in cloud stores files under their full paths, so a directory needs nothing stored and
// is reported as made.
package com.tencent.upload.task;

public class CreateDirTask extends ITask {
    private final ICmdTaskListener listener;

    public CreateDirTask(String bucket, String dirPath, String attribute, ICmdTaskListener listener) {
        super(bucket, dirPath, attribute);
        this.listener = listener;
    }

    @Override
    public void run(String baseUrl, String appId) {
        if (cancelled) {
            setState(TaskState.CANCEL);
            return;
        }
        setState(TaskState.SUCCEED);
        if (listener != null) {
            listener.onSuccess(new Dentry(Dentry.DIR).setPath(remotePath).setAttribute(attribute));
        }
    }
}
