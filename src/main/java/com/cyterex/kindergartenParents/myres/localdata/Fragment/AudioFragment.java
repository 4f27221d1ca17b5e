/*
 * Lists local audio files grouped by the day they were last modified, shown in a ListView.
 * onCreateView calls getAudios, which shows a loading dialog and starts a background thread. That
 * thread queries the media store twice, first for paths ending in .m4a and then for the whole
 * audio table, and files each path in mGruopMap under a day label from longToyyyy_MM_dd. It then
 * reorders the map newest first with StringComparator and posts SCAN_OK or NO_STORAGE to mHandler.
 * On the main thread the handler closes the dialog and, on SCAN_OK, flattens the map through
 * subGroupOfImage into the lists the AudioAdapter shows. The worker and the main thread share
 * mGruopMap, so every access to it is synchronized on the map.
 */
package com.cyterex.kindergartenParents.myres.localdata.Fragment;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.DateUtil;
import com.cyterex.kindergartenParents.myres.localdata.LoadingDialog;
import com.cyterex.kindergartenParents.myres.localdata.adapter.AudioAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.AudioBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

/**
 * 音频本地数据库获取
 */
public class AudioFragment extends Fragment {

    private static final String TAG = "AudioFragment";

    private static final int SCAN_OK = 1;

    private static final int NO_STORAGE = 2;

    private ListView mGroupGridView;
    /**
     * Declared as HashMap but built as LinkedHashMap, so iteration follows insertion order; the
     * re-insert after sorting relies on this to keep groups newest first. Keys are "今天", "昨天" or
     * yyyy-MM-dd strings, and values are file paths with no repeats inside one group.
     */
    private HashMap<String, List<String>> mGruopMap = new LinkedHashMap<>();
    private LoadingDialog dialog;
    /**
     * Holds one AudioBean per group header, followed by one empty AudioBean per path, so it lines
     * up index for index with allList.
     */
    private List<AudioBean> list = new ArrayList<>();
    /**
     * A flat list of each group key followed by that group's paths, filled by subGroupOfImage.
     */
    private List<String> allList = new ArrayList<>();
    private AudioAdapter audioAdapter;

    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the
     * fragment, so the worker's messages are handled on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // 关闭进度条
                    dialog.hide();
                    dialog.dismiss();
                    // The fragment may have been detached while the scan ran. Without an Activity
                    // no adapter can be built, so the result is dropped once the dialog is closed.
                    if (getActivity() == null){
                        return;
                    }
                    //查询完毕更新UI
                    synchronized (mGruopMap) {
                        list = subGroupOfImage(mGruopMap);
                    }
                    audioAdapter = new AudioAdapter(getActivity(), allList, list, R.layout.fragment_collectdata_audio_item);
                    mGroupGridView.setAdapter(audioAdapter);
                    break;
                case NO_STORAGE:
                    dialog.hide();
                    dialog.dismiss();
                    if (getActivity() == null) {
                        return;
                    }
                    UI.showToast("暂无音频存储...");
                    break;
            }
        }
    };

    public AudioFragment() {
        // Required empty public constructor
    }

    /**
     * Redraws the current rows without scanning again; does nothing until a scan has succeeded.
     */
    public void notifyAudioAdapter(){
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collectdata_audio_layout, container, false);
        mGroupGridView = (ListView) view.findViewById(R.id.audio_listview);
        // A scan runs every time the view is created. mGruopMap is not cleared first, so paths
        // from earlier scans stay and the contains checks skip repeats.
        getAudios();
        return view;
    }

    //获取本地音频存储内容
    private void getAudios() {
        if (getActivity() == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//没有内存卡显示提示
            UI.showToast("暂无外部存储");
            return;
        }
        if (getActivity() != null) {
            // Closes any dialog left from an earlier scan before a new one replaces the reference.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new LoadingDialog(getActivity());
            dialog.show();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                String[] m = {
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.SIZE,
                        MediaStore.Files.FileColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.DATA
                };
                // Only the DATA column is read later. The LIKE selection keeps rows of the
                // external Files table whose path ends in .m4a, with no sort order.
                Cursor cursor = Application.getActivity().getContentResolver().query(MediaStore.Files.getContentUri("external"), m, "(" + MediaStore.Files.FileColumns.DATA + " LIKE '%.m4a')", null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));

                        LogUtil.Log_D("FileColumns", "path : " + path);
                        // File.lastModified returns 0L for a file that no longer exists, so such a
                        // path is grouped under the epoch date.
                        long lastModified = new File(path).lastModified();
                        String parentName = longToyyyy_MM_dd(lastModified);
                        LogUtil.Log_D("FileColumns", "parentName : " + parentName);
                        synchronized (mGruopMap) {
                            if (!mGruopMap.containsKey(parentName)) {
                                List<String> imageLists = new ArrayList<>();
                                imageLists.add(path);
                                mGruopMap.put(parentName, imageLists);
                            } else {
                                List<String> list = mGruopMap.get(parentName);
                                // A file can come back from both queries; the check keeps it once
                                // per group, at the cost of a linear scan of that group.
                                if (!list.contains(path)) {
                                    list.add(path);
                                }
                            }
                        }
                    }
                    cursor.close();
                }
                // Rows come sorted by title key, so within a group these paths follow the .m4a
                // ones in title order.
                Cursor cursor2 = Application.getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                        MediaStore.Audio.Media.TITLE_KEY);
                if (cursor2 != null) {
                    // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body
                    // never runs.
                    cursor2.moveToFirst();
                    while (!cursor2.isAfterLast()) {
                        String path = cursor2.getString(cursor2.getColumnIndex(MediaStore.Audio.Media.DATA));
                        long lastModified = new File(path).lastModified();
                        String parentName = longToyyyy_MM_dd(lastModified);
                        synchronized (mGruopMap) {
                            if (!mGruopMap.containsKey(parentName)) {
                                List<String> imageLists = new ArrayList<>();
                                imageLists.add(path);
                                mGruopMap.put(parentName, imageLists);
                            } else {
                                List<String> list = mGruopMap.get(parentName);
                                if (!list.contains(path)) {
                                    list.add(path);
                                }
                            }
                        }
                        cursor2.moveToNext();
                    }

                    // Groups are sorted whenever the Audio table query returned a cursor.
                    List<Entry<String, List<String>>> list;
                    synchronized (mGruopMap) {
                        // Copies the entries, sorts them, then clears and refills the map, so the
                        // LinkedHashMap's insertion order becomes the sorted order. The value
                        // lists are the same objects and are not copied.
                        list = new ArrayList<>(mGruopMap.entrySet());
                        Collections.sort(list, new StringComparator());//排序


                        mGruopMap.clear();
                        for (int i = 0; i < list.size(); i++) {
                            String key = list.get(i).getKey();
                            List<String> value = list.get(i).getValue();
                            mGruopMap.put(key, value);
                        }
                    }
                    cursor2.close();
                    // Counts groups, including those kept from earlier scans.
                    if (list.size() > 0) {
                        //如果有数据则将消息发送到主线程
                        mHandler.sendEmptyMessage(SCAN_OK);
                    } else {
                        //如果无数据则发送此消息
                        mHandler.sendEmptyMessage(NO_STORAGE);
                    }
                } else {
                    //如果无数据则发送此消息
                    mHandler.sendEmptyMessage(NO_STORAGE);
                }
            }
        }).start();
    }

    //组装数据
    private List<AudioBean> subGroupOfImage(HashMap<String, List<String>> gruopMap) {
        if (gruopMap.size() == 0) {
            return null;
        }

        // allList is emptied in place and refilled, so the list object handed to earlier adapters
        // is reused.
        if (allList.size() > 0) {
            allList.clear();
        }
        List<AudioBean> list = new ArrayList<>();
        Iterator<Entry<String, List<String>>> it = gruopMap.entrySet().iterator();

        while (it.hasNext()) {
            AudioBean audioBean = new AudioBean();
            Entry<String, List<String>> entry = it.next();
            audioBean.setFolderName(entry.getKey());
            allList.add(entry.getKey());
            List<String> audioNames = entry.getValue();
            audioBean.setAudioName(audioNames);
            list.add(audioBean);
            for (int i = 0; i < audioNames.size(); i++) {
                allList.add(audioNames.get(i));
                list.add(new AudioBean());
            }
        }

        return list;
    }

    private String longToyyyy_MM_dd(long modified) {
        // Each call creates a new formatter that uses the default time zone and locale.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        long dayStart = 0L;
        long zoneOffset = 0L;
        long oneDay = 86400000L;
        // 86,400,000 ms is one day. Dividing and then multiplying floors the current local time
        // (UTC plus the raw offset) to the start of the local day.
        // The raw offset leaves out daylight saving. For UTC+8 it is 28,800,000 ms.
        zoneOffset = TimeZone.getDefault().getRawOffset();
        dayStart = (System.currentTimeMillis() + zoneOffset) / oneDay;
        dayStart = dayStart * oneDay;
        dayStart = dayStart - zoneOffset;  // 今日零点的毫秒数

        // The start of yesterday in UTC milliseconds, one day before local midnight.
        long yesterday = dayStart - oneDay;
        // The comparisons are strict, so a time exactly equal to dayStart or to yesterday gets a date
        // string.
        if (modified > dayStart) {
            // Any time after local midnight is labelled today, future times included.
            return "今天";
        } else if (modified < dayStart && modified > yesterday) {
            return "昨天";
        }
        return myFmt.format(new Date(modified));
    }

    //实现Comparator接口

    private class StringComparator implements Comparator<Map.Entry<String, List<String>>> {

        /**
         * These fields are instance state, overwritten on every compare call.
         */
        long oneDay = 86400000L;
        long dayStart = 0L;
        long zoneOffset = 0L;

        //定义比较方法
        @Override
        public int compare(Entry<String, List<String>> key1, Entry<String, List<String>> key2) {
            // Floors the current UTC time to UTC midnight without adding the offset first. For
            // UTC+8 "今天" becomes UTC midnight minus 7 hours and "昨天" UTC midnight minus 9 hours.
            // The two values are two hours apart, so "今天" always sorts before "昨天".
            dayStart = System.currentTimeMillis() / oneDay;
            dayStart = dayStart * oneDay;
            zoneOffset = TimeZone.getDefault().getRawOffset();
            long longKey1 = 0L;
            long longKey2 = 0L;
            if (key1.getKey().equals("今天")) {
                longKey1 = dayStart - zoneOffset + (1000 * 60 * 60);
            } else if (key1.getKey().equals("昨天")) {
                longKey1 = dayStart - zoneOffset - (1000 * 60 * 60);
            } else {
                longKey1 = DateUtil.convert2long(key1.getKey(), "yyyy-MM-dd");
            }


            if (key2.getKey().equals("今天")) {
                longKey2 = dayStart - zoneOffset + (1000 * 60 * 60);
            } else if (key2.getKey().equals("昨天")) {
                longKey2 = dayStart - zoneOffset - (1000 * 60 * 60);
            } else {
                longKey2 = DateUtil.convert2long(key2.getKey(), "yyyy-MM-dd");
            }

            // Larger times come first, and equal times return 0, so their relative order is left
            // to the sort.
            if (longKey1 > longKey2) {
                LogUtil.Log_D("Compare", "-----------------: -1");
                return -1;
            } else if (longKey1 < longKey2) {
                LogUtil.Log_D("Compare", "-----------------: 1");
                return 1;
            } else {
                LogUtil.Log_D("Compare", "-----------------: 0");
                return 0;
            }
        }

    }

}
