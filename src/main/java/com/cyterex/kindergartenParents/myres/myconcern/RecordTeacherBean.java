/*
 * Holds one teacher or class entry for the concern list, and can be passed between components by
 * Java serialization or as an Android Parcel. Each constructor fills a different subset of fields.
 * Fields a constructor does not set stay null, or false for teacherFlag, until a setter fills
 * them. The Parcel path writes and reads a fixed sequence of fields, so writeToParcel and the
 * Parcel constructor must change together.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 最近上课老师Bean
 */
public class RecordTeacherBean implements Serializable, Parcelable{

    /**
     * Fixed so that serialized instances stay readable across builds while the fields stay
     * compatible; changing it makes objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6339922623737891040L;
    
	private String teacherId;
    /**
     * ConcernAdapter treats the value "2" as the teacher being blocked and shows its switch off;
     * any other value, null included, shows the switch on.
     */
    private String status;

	private String teacherName;
    private boolean teacherFlag; //是否添加特别关注
    private String teacherPic;// 老师照片
    private String schoolName;// 老师所在学校
    private String hasInterest;//是否感兴趣;0:未关注 1:已关注  2:不关注
    private String interestCount;// 关注人数
    private String remark;// 介绍
    private String targetType;// 0: 班级  1:老师
    private String duty;// 老师职务

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHasInterest() {
        return hasInterest;
    }

    public void setHasInterest(String hasInterest) {
        this.hasInterest = hasInterest;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getInterestCount() {
        return interestCount;
    }

    public void setInterestCount(String interestCount) {
        this.interestCount = interestCount;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Leaves status, hasInterest, interestCount and duty null and teacherFlag false.
     */
    public RecordTeacherBean(String teacherId, String teacherName, String teacherPic, String schoolName,String remark, String targetType){
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.teacherPic = teacherPic;
        this.schoolName = schoolName;
        this.remark = remark;
        this.targetType = targetType;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getTeacherPic() {
        return teacherPic;
    }

    public void setTeacherPic(String teacherPic) {
        this.teacherPic = teacherPic;
    }

    public RecordTeacherBean(String teacherId, String teacherName, String hasInterest){
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.hasInterest = hasInterest;
    }
    
    public RecordTeacherBean(String teacherId,String teacherName){
    	this.teacherId = teacherId;
    	this.teacherName = teacherName;
    	
    }

    /**
     * Leaves schoolName, remark, targetType, status and hasInterest null, so a row bound from this
     * bean shows no school.
     */
    public RecordTeacherBean(String teacherId,String teacherName, String teacherPic,String interestCount,String duty){
    	this.teacherId = teacherId;
    	this.teacherName = teacherName;
        this.teacherPic = teacherPic;
        this.interestCount = interestCount;
        this.duty = duty;

    }

	public RecordTeacherBean(){
		
	}
	
	public String getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	
	public boolean isTeacherFlag() {
		return teacherFlag;
	}
	
	public void setTeacherFlag(boolean teacherFlag) {
		this.teacherFlag = teacherFlag;
	}


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings and then one byte, in this order; status, hasInterest, interestCount and
     * duty are not written, so they come back null after a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teacherId);
        dest.writeString(this.teacherName);
        dest.writeString(this.schoolName);
        dest.writeString(this.teacherPic);
        dest.writeString(this.remark);
        dest.writeString(this.targetType);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.teacherFlag ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; swapping two reads puts, say, the school
     * name into teacherPic. Any non-zero byte gives true.
     */
    protected RecordTeacherBean(Parcel in) {
        this.teacherId = in.readString();
        this.teacherName = in.readString();
        this.schoolName = in.readString();
        this.teacherPic = in.readString();
        this.remark = in.readString();
        this.targetType = in.readString();
        this.teacherFlag = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel; createFromParcel defers to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<RecordTeacherBean> CREATOR = new Parcelable.Creator<RecordTeacherBean>() {
        @Override
        public RecordTeacherBean createFromParcel(Parcel source) {return new RecordTeacherBean(source);}

        @Override
        public RecordTeacherBean[] newArray(int size) {return new RecordTeacherBean[size];}
    };
}
