// Stand-in for the Tencent cloud upload SDK (com.tencent.upload.task): result of a directory command.
package com.tencent.upload.task;

public interface ICmdTaskListener {
    void onSuccess(Dentry result);

    void onFailure(int errorCode, String errorMsg);
}
