/*
 * Loads every audio entry from the device's external MediaStore on a background thread and hands
 * the result to a MusicLibraryAdapter. The activity's loading indicator covers the query.
 * onPreExecute shows loading on the UI thread, and doInBackground builds UploadBean rows with the
 * most recently modified first. onPostExecute closes loading, sets the adapter data and shows a
 * toast when nothing was found. The UploadBean fields are reused: remotePath holds a formatted
 * size and materalId the track title.
 */
package com.cyterex.kindergartenParents.myres.musicselect;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 *  <p> Title: 搜索本地的音乐</p>
 */

class SearchNativeMusicAsync extends AsyncTask<Void,Void,List<UploadBean>>{


    private MusicLibraryAdapter mAdapter;
    private BaseActivity mContext;

    public SearchNativeMusicAsync(BaseActivity localMusicActivity,MusicLibraryAdapter adapter) {
        this.mContext = localMusicActivity;
        this.mAdapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mContext.showLoading();

    }

    /**
     * Bytes to megabytes, rounded to two decimals. Example: "1572864" gives 1.5 × 100 = 150, then
     * 150 / 100 = 1.5, so "1.5MB"; "5242880" gives "5.0MB".
     */
    public String getSize(String s) {
        //计算文件的大小
        double size = Math.round(Float.valueOf(s) / 1024f / 1024f * 100f);
        return (size / 100) + "MB";
    }

    @Override
    protected List<UploadBean> doInBackground(Void... voids) {
        List<UploadBean> music = new ArrayList<>();
        //获取系统的SD卡内容处理者
        ContentResolver resolver = mContext.getContentResolver();
        //搜索sd卡中所有的音频文件,返回Cursor
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.DATE_MODIFIED);

        //如果音频文件数量大于0的话
        if(cursor.getCount()>0) {
            //从最后一个开始倒序遍历
            cursor.moveToLast();
            do {
                //封装音乐文件对象
                UploadBean item = new UploadBean();
                //获取路径
                item.setFilePath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                //文件大小存入remotePath
                item.setRemotePath(getSize(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE))));
                //获取名称
                item.setMateralId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                //将一个音乐信息对象添加到播放列表中
                music.add(item);
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        return music;
    }

    @Override
    protected void onPostExecute(List<UploadBean> uploadBeans) {
        super.onPostExecute(uploadBeans);
        mContext.closeLoading();

        mAdapter.setData(uploadBeans);
        if(uploadBeans.size()==0){
            UI.showToast(mContext,"暂无音频存储...");
        }
    }
}
