/*
 * Plain holder for one file queued for upload, with its gather timestamp, the material id it
 * belongs to and a type kept as a String. The timestamp is stored as a long in whatever unit the
 * caller supplies.
 */
package com.cyterex.kindergartenParents.myres.localdata.bean;

import java.io.File;

/**
 * 一个要上传的文件
 */
public class FileBean {
    private File file;
    private long fileGatherTime;
    private String materialId;
    private String type;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public long getFileGatherTime() {
        return fileGatherTime;
    }

    public void setFileGatherTime(long fileGatherTime) {
        this.fileGatherTime = fileGatherTime;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
