/*
 * Holds one comment on an activity: its text, id, raw and display time, sender and recipient names
 * and ids, school, type, avatar URL, attached media, a total count and a flag for the viewer's own
 * comments. All members are plain getters and setters. CommentMaterials describes each attachment
 * by its id, name, type, size, collection flag and separate image, audio and video URLs.
 */
package com.cyterex.kindergartenParents.myres.act.bean;

import java.util.List;

/**
 * 评论bean
 */
public class DetailCommentBean {


    /**
     * Declared before the field it reads; Java resolves fields anywhere in the class, so this
     * order has no effect.
     */
    public boolean isMe() {
        return isMe;
    }

    /**
     * Named setMe because the boolean field isMe gives its getter the is prefix.
     */
    public void setMe(boolean me) {
        isMe = me;
    }

    private String commentContent;
    private int commentId;
    /**
     * A raw long time kept beside the separate time string below; neither setter derives one from
     * the other.
     */
    private long commentTime;
    private String fromRealName;
    /**
     * The sender id is an int while toUserId is a String, so comparing the two needs a conversion
     * first.
     */
    private int fromUserId;
    private String fromUserImageId;
    private String fromUserNick;
    private String schoolName;
    private String toRealName;
    private String toUserNick;
    private int type;

    private String userImageUrl;//头像
    private String time;

    private String toUserId;

    /**
     * Null until setMaterials runs; the stored list reference is shared with the caller, not
     * copied.
     */
    private List<CommentMaterials> materials;

    /**
     * A total stored on each comment bean; nothing here ties it to the materials or to any list.
     */
    private int totalCount;

    private boolean isMe;//是否是自己留的评论

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public List<CommentMaterials> getMaterials() {
        return materials;
    }

    public void setMaterials(List<CommentMaterials> materials) {
        this.materials = materials;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUserImageId(String fromUserImageId) {
        this.fromUserImageId = fromUserImageId;
    }

    public void setFromUserNick(String fromUserNick) {
        this.fromUserNick = fromUserNick;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setToRealName(String toRealName) {
        this.toRealName = toRealName;
    }

    public void setToUserNick(String toUserNick) {
        this.toUserNick = toUserNick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getCommentId() {
        return commentId;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public String getFromRealName() {
        return fromRealName;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public String getFromUserImageId() {
        return fromUserImageId;
    }

    public String getFromUserNick() {
        return fromUserNick;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getToRealName() {
        return toRealName;
    }

    public String getToUserNick() {
        return toUserNick;
    }

    public int getType() {
        return type;
    }

    /**
     * One attachment of a comment. A single class covers image, audio and video through separate
     * URL fields, and materialType is stored without any check.
     */
    public static class CommentMaterials{
        private String audioUrl;
        /**
         * An int flag stored and returned unchanged, with no range check.
         */
        private int hasCollected;
        /**
         * Width and height are plain ints that stay 0 until set, and no aspect ratio is computed
         * from them here.
         */
        private int height;
        private String imageUrl;
        private String materialId;
        private String materialName;
        private int materialType;
        private int width;
        private String videoUrl;

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setHasCollected(int hasCollected) {
            this.hasCollected = hasCollected;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHasCollected() {
            return hasCollected;
        }

        public int getHeight() {
            return height;
        }

        public String getMaterialId() {
            return materialId;
        }

        public String getMaterialName() {
            return materialName;
        }

        public int getMaterialType() {
            return materialType;
        }

        public int getWidth() {
            return width;
        }

    }
}
