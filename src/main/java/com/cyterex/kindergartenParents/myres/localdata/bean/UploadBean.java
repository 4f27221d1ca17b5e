/*
 * Describes one upload job: the local file, media type, status, material id and remote path,
 * together with callbacks to run before and after the upload and a retry counter. Callers attach a
 * before action and a completion, then fire them through executeBeforeAction and executeCompetion,
 * and each passes this bean back to its callback. Retries are tracked by counting retryLimit down
 * with tryAgain and testing it with isCanNotRetry and shouldTurnRetryFailed. Only plain data
 * fields go into the JSON form; the callbacks, the Handler and the retry state are not saved.
 */
package com.cyterex.kindergartenParents.myres.localdata.bean;

import android.os.Handler;

import com.cyterex.kindergartenParents.myres.localdata.UploadService;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadBean implements Serializable {


    public static final int DEFAULT_UPLOAD_RETRY_COUNT = 5;
    //最多转换失败 次数
    public static final int DEFAULT_UPLOAD_RETRY_LIMIT = DEFAULT_UPLOAD_RETRY_COUNT - 8;
    private static final long serialVersionUID = 285887190568856670L;
    private String filePath;
    /**
     * 媒体类型
     */
    private int type;
    /**
     * 入库时间
     */
    private long updateTime;
    /**
     * 上传状态, 新建时为 0
     */
    private int status;
    /**
     * 如果是上传失败是否需要重试
     */
    private boolean isNeedRetry = false;
    /**
     * 素材id
     */
    private String materalId;
    /**
     * 上传的远程路径
     */
    private String remotePath;
    private UploadService.UploadCallBack beforeAction, completion;
    /**
     * 把执行回调的对象发送过来
     */
    private Handler actor;
    /**
     * 标记是否需要剪切
     */
    private boolean isNeedCut = true;
    /**
     * Starts at 5 for every new bean, including one read by fromJsonString, because the counter is
     * not stored in JSON.
     */
    private Integer retryLimit = DEFAULT_UPLOAD_RETRY_COUNT;

    /**
     * 添加多个媒体时是否选中
     */
    private boolean isSelect;


    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public UploadBean() {
    }

    public UploadBean(String filePath, int type) {
        this.filePath = filePath;
        this.type = type;
        status = 0;
    }

    /**
     * Leaves type and status at their int default of 0, so this bean starts in the same status as
     * one from the (String, int) constructor.
     */
    public UploadBean(String filePath, String materalId) {
        super();
        this.filePath = filePath;
        this.materalId = materalId;
    }

    public boolean isNeedCut() {
        return isNeedCut;
    }

    public void setNeedCut(boolean isNeedCut) {
        this.isNeedCut = isNeedCut;
    }

    public Integer getRetryLimit() {
        return retryLimit;
    }

    public void setRetryLimit(Integer retryLimit) {
        this.retryLimit = retryLimit;
    }

    public String getMateralId() {
        return materalId;
    }

    public void setMateralId(String materalId) {
        this.materalId = materalId;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedRetry() {
        return isNeedRetry;
    }

    public void setIsNeedRetry(boolean isNeedRetry) {
        this.isNeedRetry = isNeedRetry;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean equals(Object obj) {
        String path = ((UploadBean) obj).getFilePath();
        if (filePath.endsWith(path)) {
            return true;
        }
        return false;
    }

    /**
     * Writes six fields; remotePath, isNeedCut, retryLimit, isSelect, the callbacks and the
     * Handler are left out. Returns null if a JSONException is thrown.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("filePath", filePath);
            json.put("type", type);
            json.put("status", status);
            json.put("updateTime", updateTime);
            json.put("materalId", materalId);
            json.put("isNeedRetry", isNeedRetry);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return json.toString();
    }

    public static UploadBean fromJsonString(String jsonString) {
        // Starts from the no-argument constructor, so fields that are not in the JSON keep their
        // initial values: isNeedCut true, retryLimit 5 and isSelect false. A missing required key
        // or bad input yields null.
        UploadBean bean = new UploadBean();
        try {
            JSONObject json = new JSONObject(jsonString);
            bean.setFilePath(json.getString("filePath"));
            bean.setType(json.getInt("type"));
            bean.setStatus(json.getInt("status"));
            bean.setUpdateTime(json.getLong("updateTime"));
            // Every key but materalId must be present. A bean saved without materalId gets a null
            // materalId back.
            bean.setMateralId(json.optString("materalId", null));
            bean.setIsNeedRetry(json.getBoolean("isNeedRetry"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return bean;
    }

    /**
     * get beforeAction 上传前执行
     */
    public UploadService.UploadCallBack getBeforeAction() {
        return beforeAction;
    }

    public void setBeforeAction(UploadService.UploadCallBack upload) {
        this.beforeAction = upload;
    }

    /**
     * get completion 上传完回调
     */
    public UploadService.UploadCallBack getCompletion() {
        return completion;
    }

    public void setCompletion(UploadService.UploadCallBack upload) {
        this.completion = upload;
    }

    public Handler getActor() {
        return actor;
    }

    public void setActor(Handler actor) {
        this.actor = actor;
    }

    /**
     * Calls the before action with this bean as the third argument; when no callback is set, the
     * call does nothing.
     */
    public void executeBeforeAction(Boolean success, Integer index) {
        if (beforeAction != null) {
            beforeAction.onRequestComplete(success, index, this);
        }
    }

    /**
     * Same pattern for the completion callback; success and index are passed through unchanged.
     */
    public void executeCompetion(Boolean success, Integer index) {
        if (completion != null) {
            completion.onRequestComplete(success, index, this);
        }
    }

    /**
     * 减少直接失败的次数
     */
    public void tryAgain() {
        // Each call lowers the counter by one. From the default of 5, the sixth call takes it to
        // -1 and isCanNotRetry turns true; the eighth takes it to -3 and shouldTurnRetryFailed
        // turns true.
        retryLimit--;
    }

    /**
     * 不够次数,默认是小于0
     */
    public boolean isCanNotRetry() {
        // True only once the counter is below zero; a counter of exactly 0 still reads as
        // retryable.
        return retryLimit < 0;
    }

    /**
     * 是否该变发送状态为失败了
     */
    public boolean shouldTurnRetryFailed() {
        // Compares against -3, so from the default this turns true two tryAgain calls after
        // isCanNotRetry does.
        return retryLimit <= DEFAULT_UPLOAD_RETRY_LIMIT;
    }
}
