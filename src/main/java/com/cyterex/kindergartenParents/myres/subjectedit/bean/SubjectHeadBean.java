/*
 * Holds the header data of a subject being edited, such as its title, summary, class, school,
 * music-album settings, counters, privacy flags and teacher list, and derives display text from
 * it. The teacher getters fall back to the logged-in user from User when the list is empty or
 * holds only the "系统通知" (system notice) entry.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.bean;

import android.text.TextUtils;

import com.cyterex.kindergartenParents.dao.bean.TeacherBean;
import com.cyterex.kindergartenParents.myres.common.User;

import java.util.List;

public class SubjectHeadBean {

    public String subjectTitle;
    public String summary;
    public long subjectId;
    public int backpicId;
    public String backpicName;
    public long classId;
    public String className;
    public long schoolId;
    public String schoolName;
    public long parseId;
    public String activityTitle;
    public String materialId;

    public int albumShape;
    public int isMusicAlbum;
    public String musicAlbumUrl;
    public String musicAlbumMusic;
    public String musicAlbumPost;
    public int albumMultiPlay;
    public int musicAlbumTheme;
    public String albumMusicName;
    public int activityType;

    /**
     * Null reads as "", so views can show the value directly.
     */
    public String getAlbumMusicName() {
        return albumMusicName == null ? "" : albumMusicName;
    }

    public String getBackpicName() {
        return backpicName == null ? "" : backpicName;
    }

    public long activityId;
    public int isInterest;


    //隐私
    public int privacy;

    //家长补充
    public int parentAddition;

    //第三方入园
    public int thirdPartyIn;

    //主题是否被收藏
    public int hasCollected;

    public int dzCount;

    //评论数plCount
    public int plCount;

    public int sxCount;

    public int llCount;

    //是否允许分享
    public int allowShare;

    public List<TeacherBean> teachers;

    public int state;//state 主题状态

    /**
     * Joins teacher names with "/", so teachers A and B give "A/B". The fallback to User.realName
     * applies when there are no teachers or when the joined text is exactly "系统通知", which can only
     * happen with a single such entry.
     */
    public String getTeachers() {
        StringBuffer tls = new StringBuffer();
        int tlSize = teachers == null ? 0 : teachers.size();
        for (int i = 0; i < tlSize; i++) {
            TeacherBean t = teachers.get(i);
            if (i != 0) {
                tls.append("/");
            }
            tls.append(t.getTeacherName());
        }
        if (tlSize == 0 || "系统通知".equals(tls.toString())) {
            return User.realName;
        }
        return tls.toString();
    }
    /**
     * Uses the same fallback rule as getTeachers, but returns one array element per teacher
     * instead of a joined string.
     */
    public String[] getTeacherNames() {
        int tlSize = teachers == null ? 0 : teachers.size();
        String[] teacherNames = new String[tlSize];
        for (int i = 0; i < tlSize; i++) {
            teacherNames[i] = teachers.get(i).getTeacherName();
        }
        if (tlSize == 0 || (tlSize == 1 && "系统通知".equals(teacherNames[0]))) {
            return new String[]{User.realName};
        }
        return teacherNames;
    }

    /**
     * Ids are built in the same order as getTeacherNames and fall back under the same condition,
     * here to User.userId. Index i therefore matches in both arrays.
     */
    public String[] getTeacherIds() {
        int tlSize = teachers == null ? 0 : teachers.size();
        String[] teacherIds = new String[tlSize];
        for (int i = 0; i < tlSize; i++) {
            teacherIds[i] = String.valueOf(teachers.get(i).teacherId);
        }
        if (tlSize == 0 || (tlSize == 1 && "系统通知".equals(teachers.get(0).getTeacherName()))) {
            return new String[]{User.userId};
        }
        return teacherIds;
    }

    /**
     * A non-empty stored title always wins. Otherwise the prompt depends on activityType: 1, 7, 8,
     * 9, 10 and 16 get the edit-activity-title prompt, 15 gets the edit-theme-teaching prompt, and
     * any other type gets "".
     */
    public String getActivityTitle() {
        if(!TextUtils.isEmpty(activityTitle)) return activityTitle;
        switch (activityType) {
            case 1:
            case 16:
            case 7:
            case 8:
            case 9:
            case 10:
                return "点击编辑活动标题";
            case 15:
                return "点击编辑主题教学";
            default:
                return "";
        }
    }
}
