/*
 * Holds one local media item for an activity: its file path, media type, upload status and remote
 * path, plus size and duration. Instances move between Android components as a Parcel, through
 * CREATOR and the Parcel constructor. They can also be saved as a short JSON string with
 * toJsonString and read back with fromJsonString. Equality and hashing use only the file path, so
 * beans for the same file collapse to one entry in hash-based collections.
 */
package com.cyterex.kindergartenParents.myres.localdata.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMaterialBean implements Serializable, Parcelable {


    private static final long serialVersionUID = 2546219379410194169L;
    /**
     * Android calls createFromParcel to rebuild a bean that writeToParcel wrote; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<ActivityMaterialBean> CREATOR = new Creator<ActivityMaterialBean>() {
        @Override
        public ActivityMaterialBean createFromParcel(Parcel in) {
            return new ActivityMaterialBean(in);
        }

        @Override
        public ActivityMaterialBean[] newArray(int size) {
            return new ActivityMaterialBean[size];
        }
    };
    /**
     * 来源类型
     */
    private Integer fromType;
    private String filePath;
    /**
     * 媒体类型
     */
    private Integer type;
    /**
     * 入库时间
     */
    private long updateTime;
    /**
     * 上传状态, 新建时为 0
     */
    private Integer status;
    /**
     * 上传的远程路径
     */
    private String remotePath;
    private Integer width;
    private Integer height;
    private long duration;

    public ActivityMaterialBean() {
    }

    /**
     * Starts a new item with upload status 0; fromType, width, height and the remote path stay
     * null or zero until set.
     */
    public ActivityMaterialBean(String mediaPath, int type) {
        this.filePath = mediaPath;
        this.type = type;
        status = 0;
    }

    public Integer getFromType() {
        return fromType;
    }

    public void setFromType(Integer fromType) {
        this.fromType = fromType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    /**
     * Width and height are nullable Integers, and a null reads as 0, so an item that was never
     * measured reports 0 by 0 rather than null.
     */
    public Integer getHeight() {
        if (height == null)
            return 0;
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWidth() {
        if (width == null)
            return 0;
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans match when their paths are equal, so the test holds in either order and
        // agrees with hashCode.
        if (!(obj instanceof ActivityMaterialBean))
            return false;
        String path = ((ActivityMaterialBean) obj).getFilePath();
        // Null paths match only each other, so a bean with a path never equals one without a path.
        if (filePath == null || path == null)
            return filePath == path;
        return filePath.equals(path);
    }

    @Override
    public int hashCode() {
        // Uses the same path as equals, with 0 for a null path, so equal beans always share a
        // hash.
        return filePath == null ? 0 : filePath.hashCode();
    }

    /**
     * Writes only filePath, type, status and updateTime, so fromType, remotePath, width, height
     * and duration come back as null or 0 after a round trip through fromJsonString.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("filePath", filePath);
            json.put("type", type);
            json.put("status", status);
            json.put("updateTime", updateTime);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json.toString();
    }

    /**
     * All four keys must be present with the right types; a missing key or malformed text throws
     * JSONException, which is printed and turned into a null result that callers must check.
     */
    public static ActivityMaterialBean fromJsonString(String jsonString) {
        ActivityMaterialBean bean = new ActivityMaterialBean();
        try {
            JSONObject json = new JSONObject(jsonString);
            bean.setFilePath(json.getString("filePath"));
            bean.setType(json.getInt("type"));
            bean.setStatus(json.getInt("status"));
            bean.setUpdateTime(json.getLong("updateTime"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format: the Parcel constructor must read the same
        // fields in the same order, so any field added or moved here must change there too.
        // writeValue keeps a null Integer, which writeInt cannot.
        dest.writeValue(this.fromType);
        dest.writeString(this.filePath);
        dest.writeValue(this.type);
        dest.writeLong(this.updateTime);
        dest.writeValue(this.status);
        dest.writeString(this.remotePath);
        dest.writeValue(this.width);
        dest.writeValue(this.height);
        dest.writeLong(this.duration);
    }

    protected ActivityMaterialBean(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote; the Integer class loader lets
        // readValue rebuild boxed values, null included.
        this.fromType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.filePath = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.updateTime = in.readLong();
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.remotePath = in.readString();
        this.width = (Integer) in.readValue(Integer.class.getClassLoader());
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
        this.duration = in.readLong();
    }
}
