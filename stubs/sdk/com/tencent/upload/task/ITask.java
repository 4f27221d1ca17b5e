// Stand-in for the Tencent cloud upload SDK (com.tencent.upload.task): a job an UploadManager runs.
package com.tencent.upload.task;

public abstract class ITask {
    public enum TaskState {
        WAIT, SENDING, SUCCEED, FAILED, CANCEL
    }

    protected final String bucket;
    protected final String remotePath;
    protected final String attribute;
    protected String auth;
    protected volatile boolean cancelled;
    private volatile TaskState state = TaskState.WAIT;

    protected ITask(String bucket, String remotePath, String attribute) {
        this.bucket = bucket;
        this.remotePath = remotePath;
        this.attribute = attribute;
    }

    /** The upload signature the app server issued. */
    public void setAuth(String sign) {
        this.auth = sign;
    }

    public TaskState getTaskState() {
        return state;
    }

    public void cancel() {
        cancelled = true;
    }

    protected void setState(TaskState state) {
        this.state = state;
        onStateChange(state);
    }

    protected void onStateChange(TaskState state) {
    }

    /** Runs the job against the cloud at baseUrl (ends in '/'); called on the manager's thread. */
    public abstract void run(String baseUrl, String appId);
}
