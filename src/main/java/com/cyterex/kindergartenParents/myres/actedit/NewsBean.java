/*
 * Holds the fields of one content item as a plain bean, with three nested record types for
 * praises, comments and media entries. On the Parcel path, writeToParcel appends every field in a
 * fixed sequence and CREATOR hands the Parcel to the protected constructor, which reads them back
 * in the same sequence. The nested lists go into the Parcel through writeList, which stores each
 * non-Parcelable element with Java serialization, so the nested classes and everything they hold
 * must remain Serializable. All getters return the stored references, so callers share the lists
 * and arrays with the bean.
 */
package com.cyterex.kindergartenParents.myres.actedit;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bean shared by subject, activity, album, personal post and lesson-notice content. It is both
 * Serializable and Parcelable, and the two paths carry the same fields: the Parcel form
 * holds what writeToParcel writes.
 */
public class NewsBean implements Serializable,Parcelable{
     /**
      * materialId and state start as empty strings rather than null; most other String fields
      * start null.
      */
     private String materialId = "";
     private String state = "";
     private int allowShare = 1;//1允许 2不允许

     private String subjectId;
     private String subjectTitle;
     private String subjectPic;

     private String activityId;
     private String activityTitle;
     private String activityPic;
     private String parseId;
    //专辑
     private String albumMusicName = "";//专辑名字
     private String musicAlbumMusicUrl = "";//专辑地址

    //个人动态
     private String createTime;
     /**
      * These counts are held as Strings exactly as set; nothing in this class parses them as
      * numbers.
      */
     private String dzCount;
     private String sxCount;
     private String plCount;
     private String msgId;
     private String cuserId;
     private String classId;
     private String schoolId;
     private String schoolName;
     private String className;
     private String cuserNick;
     private String cuserDuty;
     private String cuserImageId;
     private String crealName;
     private String msgContent;
     private String msgType;
     private String userType;
     private String thumbsUpFlag;
     private int privacy = 1;//1班级可见 2老师可见 3家长可见
     /**
      * Kept as the given array reference with no copy; a null array survives a Parcel round trip
      * as null.
      */
     private String[] teacherNames;
     private String[] teacherIds;


    //课通知
     private String teachersStr;

     private String activityRecordName;
     private String activityRecordContent;
     private String activityRecordId;

     /**
      * After unparcelling these lists are always non-null ArrayLists, even when null was written.
      */
     private List<ActivityContentMaterial> recordPhotoMaterials;
     private List<ActivityContentMaterial> recordVideoMaterials;
     private List<ActivityContentMaterial> recordAudioMaterials;

     /**
      * Package-private, unlike the other fields, so code in this package can reach them without
      * the accessors.
      */
     List<MsgPraise> msgPraiseList;
     List<MsgComment> msgCommentList;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Not Parcelable, so inside a Parcel each entry is written with Java serialization; every
     * field, including whatever List implementation is set for msgPraises, must be Serializable.
     */
    public static class MsgPraise implements Serializable {
        private String totalCount ;
        private String userId;
        private String userNick;
        private String realName;
        private String userImageId;
        private String createTime;

        /**
         * A list of the same type, so entries can nest; serialization walks it recursively to any
         * depth.
         */
        private List<MsgPraise> msgPraises;

        public List<MsgPraise> getMsgPraises() {
            return msgPraises;
        }

        public void setMsgPraises(List<MsgPraise> msgPraises) {
            this.msgPraises = msgPraises;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserNick() {
            return userNick;
        }

        public void setUserNick(String userNick) {
            this.userNick = userNick;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getUserImageId() {
            return userImageId;
        }

        public void setUserImageId(String userImageId) {
            this.userImageId = userImageId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Java-serialized inside the Parcel together with its MaterialBean list, so MaterialBean must
     * be Serializable for a comment with materials to be written.
     */
    public static class MsgComment implements Serializable {
        private List<MaterialBean> materials;
        private String totalCount;
        private String fromUserId;
        private String fromUserNick;
        private String fromUserImageId;
        private String fromRealName;
        private String commentContent;
        private String toUserNick;
        private String toUserId;
        private String toRealName;
        private String commentTime;
        private String commentId;
        //0回复 1：评论  2：回复的回复、
        private String type;
        /**
         * Nested replies of the same type, carried recursively like the praise list.
         */
        private List<MsgComment> msgComments;

        public List<MaterialBean> getMaterials() {
            return materials;
        }

        public void setMaterials(List<MaterialBean> materials) {
            this.materials = materials;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public List<MsgComment> getMsgComments() {
            return msgComments;
        }

        public void setMsgComments(List<MsgComment> msgComments) {
            this.msgComments = msgComments;
        }

        public String getFromRealName() {
            return fromRealName;
        }

        public void setFromRealName(String fromRealName) {
            this.fromRealName = fromRealName;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToRealName() {
            return toRealName;
        }

        public void setToRealName(String toRealName) {
            this.toRealName = toRealName;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public String getToUserNick() {
            return toUserNick;
        }

        public void setToUserNick(String toUserNick) {
            this.toUserNick = toUserNick;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getFromUserNick() {
            return fromUserNick;
        }

        public void setFromUserNick(String fromUserNick) {
            this.fromUserNick = fromUserNick;
        }

        public String getFromUserImageId() {
            return fromUserImageId;
        }

        public void setFromUserImageId(String fromUserImageId) {
            this.fromUserImageId = fromUserImageId;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }
    }

    /**
     * Element type of the three record lists; like the other nested types it is written into the
     * Parcel with Java serialization, and width and height stay 0 when unset.
     */
    public static class ActivityContentMaterial implements Serializable {
        private String materialName;
        private String materialId;
        private String materialType;
        private String materialIds;
        private int width;
        private int height;
        private long gatherTime;

        public long getGatherTime() {
            return gatherTime;
        }

        public void setGatherTime(long gatherTime) {
            this.gatherTime = gatherTime;
        }

        public String getMaterialName() {
            return materialName;
        }

        public void setMaterialName(String materialName) {
            this.materialName = materialName;
        }

        public String getMaterialId() {
            return materialId;
        }

        public void setMaterialId(String materialId) {
            this.materialId = materialId;
        }

        public String getMaterialType() {
            return materialType;
        }

        public void setMaterialType(String materialType) {
            this.materialType = materialType;
        }

        public String getMaterialIds() {
            return materialIds;
        }

        public void setMaterialIds(String materialIds) {
            this.materialIds = materialIds;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    public String[] getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String[] teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String[] getTeacherIds() {
        return teacherIds;
    }

    public void setTeacherIds(String[] teacherIds) {
        this.teacherIds = teacherIds;
    }

    public String getAlbumMusicName() {
        return albumMusicName;
    }

    public void setAlbumMusicName(String albumMusicName) {
        this.albumMusicName = albumMusicName;
    }

    public String getMusicAlbumMusicUrl() {
        return musicAlbumMusicUrl;
    }

    public void setMusicAlbumMusicUrl(String musicAlbumMusicUrl) {
        this.musicAlbumMusicUrl = musicAlbumMusicUrl;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }



    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getAllowShare() {
        return allowShare;
    }

    public void setAllowShare(int allowShare) {
        this.allowShare = allowShare;
    }

    /**
     * Leaves every field at its initializer: empty strings for materialId, state and the two album
     * fields, 1 for allowShare and privacy, null for the rest.
     */
    public NewsBean() {
    }
    /**
     * Sets only these four fields; the rest keep the same initial values as the no-argument
     * constructor.
     */
    public NewsBean(String schoolName, String teachersStr, String activityTitle, String cuserImageId) {
        this.schoolName = schoolName;
        this.teachersStr = teachersStr;
        this.activityTitle = activityTitle;
        this.cuserImageId = cuserImageId;
    }

    public String getTeachersStr() {
        return teachersStr;
    }

    public void setTeachersStr(String teachersStr) {
        this.teachersStr = teachersStr;
    }

    public String getActivityPic() {
        return activityPic;
    }

    public void setActivityPic(String activityPic) {
        this.activityPic = activityPic;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getParseId() {
        return parseId;
    }

    public void setParseId(String parseId) {
        this.parseId = parseId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectPic() {
        return subjectPic;
    }

    public void setSubjectPic(String subjectPic) {
        this.subjectPic = subjectPic;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getActivityRecordId() {
        return activityRecordId;
    }

    public void setActivityRecordId(String activityRecordId) {
        this.activityRecordId = activityRecordId;
    }

    public String getActivityRecordContent() {
        return activityRecordContent;
    }

    public void setActivityRecordContent(String activityRecordContent) {
        this.activityRecordContent = activityRecordContent;
    }

    public String getActivityRecordName() {
        return activityRecordName;
    }

    public void setActivityRecordName(String activityRecordName) {
        this.activityRecordName = activityRecordName;
    }

    /**
     * Returns the live list, so a caller's changes show in this bean and in anything written from
     * it afterwards.
     */
    public List<ActivityContentMaterial> getRecordPhotoMaterials() {
        return recordPhotoMaterials;
    }

    public void setRecordPhotoMaterials(List<ActivityContentMaterial> recordPhotoMaterials) {
        this.recordPhotoMaterials = recordPhotoMaterials;
    }

    public List<ActivityContentMaterial> getRecordVideoMaterials() {
        return recordVideoMaterials;
    }

    public void setRecordVideoMaterials(List<ActivityContentMaterial> recordVideoMaterials) {
        this.recordVideoMaterials = recordVideoMaterials;
    }

    public List<ActivityContentMaterial> getRecordAudioMaterials() {
        return recordAudioMaterials;
    }

    public void setRecordAudioMaterials(List<ActivityContentMaterial> recordAudioMaterials) {
        this.recordAudioMaterials = recordAudioMaterials;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDzCount() {
        return dzCount;
    }

    public void setDzCount(String dzCount) {
        this.dzCount = dzCount;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCrealName() {
        return crealName;
    }

    public void setCrealName(String crealName) {
        this.crealName = crealName;
    }

    public String getPlCount() {
        return plCount;
    }

    public void setPlCount(String plCount) {
        this.plCount = plCount;
    }

    public String getCuserNick() {
        return cuserNick;
    }

    public void setCuserNick(String cuserNick) {
        this.cuserNick = cuserNick;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getSxCount() {
        return sxCount;
    }

    public void setSxCount(String sxCount) {
        this.sxCount = sxCount;
    }

    public String getThumbsUpFlag() {
        return thumbsUpFlag;
    }

    public void setThumbsUpFlag(String thumbsUpFlag) {
        this.thumbsUpFlag = thumbsUpFlag;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getCuserImageId() {
        return cuserImageId;
    }

    public void setCuserImageId(String cuserImageId) {
        this.cuserImageId = cuserImageId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCuserDuty() {
        return cuserDuty;
    }

    public void setCuserDuty(String cuserDuty) {
        this.cuserDuty = cuserDuty;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public List<MsgComment> getMsgCommentList() {
        return msgCommentList;
    }

    public void setMsgCommentList(List<MsgComment> msgCommentList) {
        this.msgCommentList = msgCommentList;
    }

    public List<MsgPraise> getMsgPraiseList() {
        return msgPraiseList;
    }

    public void setMsgPraiseList(List<MsgPraise> msgPraiseList) {
        this.msgPraiseList = msgPraiseList;
    }

    /**
     * The flags argument is not read. A new field must be written here and read at the matching
     * position in the Parcel constructor; otherwise every later read shifts and gets the wrong
     * value or type.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, and readString returns it as null.
        parcel.writeString(createTime);
        parcel.writeString(dzCount);
        parcel.writeString(schoolName);
        parcel.writeString(classId);
        parcel.writeString(crealName);
        parcel.writeString(plCount);
        parcel.writeString(cuserNick);
        parcel.writeString(userType);
        parcel.writeString(cuserId);
        parcel.writeString(sxCount);
        parcel.writeString(thumbsUpFlag);
        parcel.writeString(msgId);
        parcel.writeString(msgType);
        parcel.writeString(cuserImageId);
        parcel.writeString(msgContent);
        parcel.writeString(className);
        parcel.writeString(cuserDuty);
        parcel.writeString(schoolId);

        parcel.writeString(teachersStr);

        parcel.writeString(activityRecordId);
        parcel.writeString(activityRecordContent);
        parcel.writeString(activityRecordName);
        // writeList writes a count and then each element, or -1 for a null list; these elements
        // are written with Java serialization because they are not Parcelable.
        parcel.writeList(recordPhotoMaterials);
        parcel.writeList(recordVideoMaterials);
        parcel.writeList(recordAudioMaterials);

        parcel.writeString(parseId);
        parcel.writeString(activityId);
        parcel.writeString(activityPic);
        parcel.writeString(activityTitle);

        parcel.writeString(subjectId);
        parcel.writeString(subjectPic);
        parcel.writeString(subjectTitle);

        // Every praise and comment, including nested replies, is serialized, so the Parcel grows
        // with the whole tree.
        parcel.writeList(msgPraiseList);
        parcel.writeList(msgCommentList);

        parcel.writeString(materialId);
        parcel.writeString(state);
        // allowShare and privacy are the only int fields, written bare with writeInt.
        parcel.writeInt(allowShare);
        parcel.writeString(albumMusicName);
        parcel.writeString(musicAlbumMusicUrl);
        parcel.writeInt(privacy);
        // writeStringArray writes -1 for a null array, and createStringArray turns that back into
        // null, unlike the lists.
        parcel.writeStringArray(teacherNames);
        parcel.writeStringArray(teacherIds);
    }


    /**
     * Android locates unparcelling through this public static field named CREATOR; it routes to
     * the Parcel constructor.
     */
    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            // Returns an array of nulls of the requested length for the caller to fill.
            return new NewsBean[size];
        }
    };
    /**
     * Reads in exactly the order writeToParcel writes. Field initializers still run here, but
     * every field is then set from the Parcel.
     */
    protected NewsBean(Parcel in) {
        createTime = in.readString();
        dzCount = in.readString();
        schoolName = in.readString();
        classId = in.readString();
        crealName = in.readString();
        plCount = in.readString();
        cuserNick =in.readString();
        userType =in.readString();
        cuserId = in.readString();
        sxCount =in.readString();
        thumbsUpFlag =in.readString();
        msgId = in.readString();
        msgType = in.readString();
        cuserImageId = in.readString();
        msgContent = in.readString();
        className = in.readString();
        cuserDuty = in.readString();
        schoolId = in.readString();

        teachersStr = in.readString();

        activityRecordId = in.readString();
        activityRecordContent = in.readString();
        activityRecordName = in.readString();
        // readList appends into the list it is given rather than returning one, so an ArrayList is
        // created first; for a -1 count nothing is appended and it stays empty.
        recordPhotoMaterials = new ArrayList<>();
        // The class loader lets the serialized elements resolve to this app's classes.
        in.readList(recordPhotoMaterials, ActivityContentMaterial.class.getClassLoader());

        recordVideoMaterials = new ArrayList<>();
        in.readList(recordVideoMaterials, ActivityContentMaterial.class.getClassLoader());

        recordAudioMaterials = new ArrayList<>();
        in.readList(recordAudioMaterials, ActivityContentMaterial.class.getClassLoader());

        parseId = in.readString();
        activityId = in.readString();
        activityPic = in.readString();
        activityTitle = in.readString();

        subjectId = in.readString();
        subjectPic = in.readString();
        subjectTitle = in.readString();

        msgPraiseList = new ArrayList<>();
        in.readList(msgPraiseList,MsgPraise.class.getClassLoader());

        msgCommentList = new ArrayList<>();
        in.readList(msgCommentList,MsgComment.class.getClassLoader());

        materialId = in.readString();
        state = in.readString();
        // Read with readInt to match writeInt; reading a string here would misalign every later
        // field.
        allowShare = in.readInt();
        albumMusicName = in.readString();
        musicAlbumMusicUrl = in.readString();
        privacy = in.readInt();
        // Allocates a new array of the written length, or returns null for a -1 count.
        teacherNames = in.createStringArray();
        teacherIds = in.createStringArray();
    }
}
