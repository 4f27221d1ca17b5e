/*
 * Parcelable item of a music album, holding either a photo or a text entry, with its size, order,
 * detail id and a modified flag. writeToParcel and CREATOR must list the fields in the same order,
 * since the parcel is read back strictly in the order written.
 */
package com.cyterex.kindergartenParents.myres.musicalbum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音乐相册的一项：type 1 为照片（photoPath 是本地路径或素材 id），type 2 为文字（photoPath 是小标题，text 是正文）
 */
public class AlbumBean implements Parcelable {
    private int type;
    private String photoPath;
    private String photoWidth;
    private String photoHeight;
    private String localPath;
    private String text;
    private String title;
    private String sort;
    private String detailId;
    /**
     * Defaults to false; parcelled as the int 1 or 0.
     */
    private boolean modify;

    public AlbumBean() {
    }

    /**
     * Used for photo items; title, text, sort and detailId stay null.
     */
    public AlbumBean(int type, String photoPath, String width, String height) {
        this.type = type;
        this.photoPath = photoPath;
        this.photoWidth = width;
        this.photoHeight = height;
    }

    public AlbumBean(int type, String photoPath, String text, String sort, String detailId) {
        this.type = type;
        this.photoPath = photoPath;
        // The same value is stored as both photoPath and title, so a text item's subtitle is
        // available from either getter.
        this.title = photoPath;
        this.text = text;
        this.sort = sort;
        this.detailId = detailId;
    }

    /**
     * Delegates to the five-argument form and then adds the size, so title still mirrors
     * photoPath.
     */
    public AlbumBean(int type, String photoPath, String text, String sort, String detailId, String width, String height) {
        this(type, photoPath, text, sort, detailId);
        this.photoWidth = width;
        this.photoHeight = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoWidth() {
        return photoWidth;
    }

    public void setPhotoWidth(String photoWidth) {
        this.photoWidth = photoWidth;
    }

    public String getPhotoHeight() {
        return photoHeight;
    }

    public void setPhotoHeight(String photoHeight) {
        this.photoHeight = photoHeight;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * sort and detailId have no setters; they are set only through the constructors or by
     * unparcelling.
     */
    public String getSort() {
        return sort;
    }

    public String getDetailId() {
        return detailId;
    }

    public boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(photoPath);
        dest.writeString(photoWidth);
        dest.writeString(photoHeight);
        dest.writeString(localPath);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(sort);
        dest.writeString(detailId);
        // The boolean is written as an int; CREATOR turns it back into true only when it reads 1.
        dest.writeInt(modify ? 1 : 0);
    }

    public static final Creator<AlbumBean> CREATOR = new Creator<AlbumBean>() {
        @Override
        public AlbumBean createFromParcel(Parcel in) {
            // Builds with the no-argument constructor and assigns fields directly, reading them in
            // exactly the order writeToParcel wrote them. Adding a field means adding it at the
            // same position in both places.
            AlbumBean bean = new AlbumBean();
            bean.type = in.readInt();
            bean.photoPath = in.readString();
            bean.photoWidth = in.readString();
            bean.photoHeight = in.readString();
            bean.localPath = in.readString();
            bean.text = in.readString();
            bean.title = in.readString();
            bean.sort = in.readString();
            bean.detailId = in.readString();
            bean.modify = in.readInt() == 1;
            return bean;
        }

        @Override
        public AlbumBean[] newArray(int size) {
            // Required by the Parcelable contract to create typed arrays.
            return new AlbumBean[size];
        }
    };
}
