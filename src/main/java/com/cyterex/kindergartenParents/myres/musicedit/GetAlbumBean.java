/*
 * Carries the fields of one music album between screens, packed into a Parcel so it can travel in
 * an Intent or Bundle. All ten fields are strings, and they are written and read in the same fixed
 * order. That shared order is what lets the Parcel constructor rebuild an equal object, so a new
 * field must be added at the same place in both.
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import android.os.Parcel;
import android.os.Parcelable;

public class GetAlbumBean implements Parcelable {
	private String materialId;
	private String activityTitle;
	private String musicAlbumUrl;
	private String teachersStr;
	private String musicAlbumPost;
	private String activityId;
	private String subjectId;
	private String parseId;
	private String musicAlbumMusic;
	private String albumShape;
	public String getAlbumShape() {
		return albumShape;
	}

	public void setAlbumShape(String albumShape) {
		this.albumShape = albumShape;
	}

	public String getMusicAlbumMusic() {
		return musicAlbumMusic;
	}

	public void setMusicAlbumMusic(String musicAlbumMusic) {
		this.musicAlbumMusic = musicAlbumMusic;
	}
	public String getParseId() {
		return parseId;
	}

	public void setParseId(String parseId) {
		this.parseId = parseId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	/**
	 * Creates an empty bean for callers that fill it through setters.
	 */
	public GetAlbumBean(){
		
	};
	public String getMusicAlbumPost() {
		return musicAlbumPost;
	}

	public void setMusicAlbumPost(String musicAlbumPost) {
		this.musicAlbumPost = musicAlbumPost;
	}
	
	/**
	 * The parameter order here is materialId, teachersStr, activityTitle, unlike the four-argument
	 * constructor where the title comes second; all other fields stay null.
	 */
	public GetAlbumBean(String materialId, String teachersStr,
			String activityTitle) {
		this.materialId = materialId;
		this.teachersStr = teachersStr;
		this.activityTitle = activityTitle;
	}
	
	/**
	 * Sets the id, title, album URL and teachers; the other six fields stay null.
	 */
	public GetAlbumBean(String materialId, String activityTitle,
			String musicAlbumUrl, String teachersStr) {
		this.materialId = materialId;
		this.activityTitle = activityTitle;
		this.musicAlbumUrl = musicAlbumUrl;
		this.teachersStr = teachersStr;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getMusicAlbumUrl() {
		return musicAlbumUrl;
	}

	public void setMusicAlbumUrl(String musicAlbumUrl) {
		this.musicAlbumUrl = musicAlbumUrl;
	}

	public String getTeachersStr() {
		return teachersStr;
	}

	public void setTeachersStr(String teachersStr) {
		this.teachersStr = teachersStr;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor exactly; otherwise every
		// later value would land in the wrong field.
		dest.writeString(materialId);
		dest.writeString(activityTitle);
		dest.writeString(musicAlbumUrl);
		dest.writeString(teachersStr);
		dest.writeString(musicAlbumPost);
		dest.writeString(activityId);
		dest.writeString(subjectId);
		dest.writeString(parseId);
		dest.writeString(musicAlbumMusic);
		dest.writeString(albumShape);
	}

	/**
	 * Reads the strings back in the order writeToParcel wrote them; fields written as null come
	 * back as null.
	 */
	protected GetAlbumBean(Parcel in) {
		materialId = in.readString();
		activityTitle = in.readString();
		musicAlbumUrl = in.readString();
		teachersStr = in.readString();
		musicAlbumPost = in.readString();
		activityId = in.readString();
		subjectId = in.readString();
		parseId=in.readString();
		musicAlbumMusic= in.readString();
		albumShape = in.readString();
	}

	/**
	 * Android looks up this static field by name to rebuild beans from a Parcel, and newArray lets
	 * it create typed arrays.
	 */
	public static final Creator<GetAlbumBean> CREATOR = new Creator<GetAlbumBean>() {
		@Override
		public GetAlbumBean createFromParcel(Parcel source) {
			return new GetAlbumBean(source);
		}

		@Override
		public GetAlbumBean[] newArray(int size) {
			return new GetAlbumBean[size];
		}
	};
}
