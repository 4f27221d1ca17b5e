/*
 * Callback a library row calls with its UploadBean when the row is tapped.
 */
package com.cyterex.kindergartenParents.myres.musicselect.listener;

import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;

/**
 * 本地音乐选择回调
 * */
public interface MusicLibraryListener {
    void changeSelect(UploadBean uploadBean);
}
