/*
 * Parcelable record of one image in the image browser, carrying its URL, a collection flag and the
 * message, detail, material and collection ids it belongs to. Every field starts as an empty
 * string, so constructors that skip fields leave "" rather than null. writeToParcel and the Parcel
 * constructor must keep the same field order, because a Parcel is read back by position, not by
 * name.
 */
package com.cyterex.kindergartenParents.myres.actedit.imagePage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片浏览器中的一张图片：地址、收藏状态，以及它所属的消息、明细和素材。
 */
public class Collection implements Parcelable {
    private String url = "";
    private String hasCollection = "";
    private String msgId = "";
    private String detailId = "";
    private String materialId = "";
    private String collectionId = "";
    private String msgContent = "";

    public Collection() {
    }

    public Collection(String url) {
        this.url = url;
    }

    /**
     * Leaves url, detailId and collectionId as empty strings.
     */
    public Collection(String hasCollection, String msgId, String materialId, String msgContent) {
        this.hasCollection = hasCollection;
        this.msgId = msgId;
        this.materialId = materialId;
        this.msgContent = msgContent;
    }

    /**
     * Leaves msgContent as an empty string.
     */
    public Collection(String url, String hasCollection, String msgId, String detailId,
                      String materialId, String collectionId) {
        this.url = url;
        this.hasCollection = hasCollection;
        this.msgId = msgId;
        this.detailId = detailId;
        this.materialId = materialId;
        this.collectionId = collectionId;
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them; adding a field means
     * changing both places in step.
     */
    protected Collection(Parcel in) {
        url = in.readString();
        hasCollection = in.readString();
        msgId = in.readString();
        detailId = in.readString();
        materialId = in.readString();
        collectionId = in.readString();
        msgContent = in.readString();
    }

    /**
     * CREATOR is the static field the Parcel framework looks up to rebuild single Collection
     * objects and arrays of them.
     */
    public static final Creator<Collection> CREATOR = new Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(hasCollection);
        dest.writeString(msgId);
        dest.writeString(detailId);
        dest.writeString(materialId);
        dest.writeString(collectionId);
        dest.writeString(msgContent);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHasCollection() {
        return hasCollection;
    }

    /**
     * Besides url, this is the only field with a setter; the ids and msgContent are fixed once
     * constructed.
     */
    public void setHasCollection(String hasCollection) {
        this.hasCollection = hasCollection;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
