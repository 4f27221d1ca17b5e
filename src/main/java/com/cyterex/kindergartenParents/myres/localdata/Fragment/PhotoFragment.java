/*
 * Lists local JPEG, PNG and GIF images grouped by the day they were last modified. onCreateView
 * calls getImages, which shows a loading dialog and, on a background thread, reads the media store
 * newest first. That thread files paths in mGruopMap under labels from longToyyyy_MM_dd, reorders
 * the groups newest first with StringComparator and puts the marker "Camera" at the front of the
 * first group. It then sends SCAN_OK or NO_STORAGE to mHandler. On success the handler turns each
 * group into an ImageBean and builds a GroupAdapter, passing picturePath if choseDefaultPic set
 * one and maxNum from setMaxNum. The map is cleared before each scan, and access to it is not
 * locked.
 */
package com.cyterex.kindergartenParents.myres.localdata.Fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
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
import com.cyterex.kindergartenParents.myres.localdata.adapter.GroupAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.ImageBean;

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
 * 图片本地数据获取
 *
 */
public class PhotoFragment extends Fragment {

    private static final String TAG = "PhotoFragment";

    private static final int SCAN_OK = 1;

    private static final int NO_STORAGE = 2;

    private ListView mGroupGridView;// 分组
    /**
     * LinkedHashMap keeps insertion order, which the re-insert after sorting relies on. Keys are
     * "今天", "昨天" or yyyy-MM-dd, values are paths, and the first group's list starts with "Camera".
     */
    private HashMap<String, List<String>> mGruopMap = new LinkedHashMap<>();
    private LoadingDialog dialog;
    private List<ImageBean> list = new ArrayList<>();
    private GroupAdapter adapter;// 刷新adapter
    /**
     * Defaults to 9 and is passed to the adapter. It is read only when SCAN_OK is handled, so
     * setMaxNum must run before the scan ends to take effect.
     */
    private int maxNum=9;
    /**
     * An empty string means no default picture; the SCAN_OK handler uses it to choose the adapter
     * constructor.
     */
    private String picturePath = "";
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCAN_OK:
                    // 关闭进度条
                    dialog.hide();
                    dialog.dismiss();
                    //查询完毕更新UI
                    list = subGroupOfImage(mGruopMap);
                    if (!picturePath.isEmpty()){
                        // Built with Application.getActivity() rather than the fragment's own
                        // Activity. The picture path is passed together with a null argument.
                        adapter = new GroupAdapter(2,Application.getActivity(), list, mGroupGridView,picturePath,null,maxNum);
                    }
                    else {
                        adapter = new GroupAdapter(2,Application.getActivity(), list, mGroupGridView,maxNum);
                    }
                    mGroupGridView.setAdapter(adapter);
                    break;
                case NO_STORAGE:
                    dialog.hide();
                    dialog.dismiss();
                    UI.showToast("暂无照片存储...");
                    break;
            }
        }
    };


    public PhotoFragment() {
        // Required empty public constructor
    }

    public void setMaxNum(int maxNum) {
        // Zero is ignored and the current value kept; any other value, negative ones included, is
        // stored.
        if (maxNum == 0)return;
        this.maxNum = maxNum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collectdata_photo_layout, container, false);
        mGroupGridView = (ListView) view.findViewById(R.id.photo_listview);
        getImages();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Redraws the current groups without scanning again; does nothing until a scan has succeeded.
     */
    public void notifyGroupAdapter(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //获取本地图片的存储内容
    private void getImages() {
        // When storage is missing only a toast is shown; no dialog is created and no thread
        // starts.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//没有内存卡显示提示
            UI.showToast("暂无外部存储");
            return;
        }
        // 显示进度条
        if (getActivity() != null) {
            dialog = new LoadingDialog(getActivity());
            dialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Checked on the worker thread. If the fragment is detached, the thread returns
                // without sending any message.
                if (getActivity() == null) {
                    return;
                }
                ContentResolver mContentResolver = getActivity().getContentResolver();
                // 只查询jpeg、png和gif的图片
                Cursor cursor = mContentResolver.query(mImageUri, new String[]{
                                MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.DATA,//图片路径
                                MediaStore.Images.Media.SIZE
                        },
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

                if (cursor == null) {
                    mHandler.sendEmptyMessage(NO_STORAGE);
                    return;
                }

                if (cursor.getCount() > 0) {
                    // Clears results from any earlier scan. Paths are added here without a repeat
                    // check.
                    mGruopMap.clear();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        //获取图片的路径
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // The group comes from the file's own modification time, not the media
                        // store column used for sorting. A missing file gives 0L, which is the
                        // epoch date.
                        long lastModified = new File(path).lastModified();
                        String parentName = longToyyyy_MM_dd(lastModified);
                        // 利用一个HashMap来分类
                        if (!mGruopMap.containsKey(parentName)) {
                            List<String> imageLists = new ArrayList<>();
                            imageLists.add(path);
                            mGruopMap.put(parentName, imageLists);
                        } else {
                            mGruopMap.get(parentName).add(path);
                        }
                        cursor.moveToNext();
                    }
                    List<Entry<String, List<String>>> list = new ArrayList<>(mGruopMap.entrySet());
                    Collections.sort(list, new StringComparator());//排序
                    mGruopMap.clear();
                    for (int i = 0; i < list.size(); i++) {
                        String key = list.get(i).getKey();
                        List<String> value = list.get(i).getValue();
                        // Only the first group after sorting, the newest, gets the marker. For
                        // example a today group [a, b] becomes ["Camera", a, b], so its ImageBean
                        // counts 3 and has "Camera" as its top path.
                        if (i == 0) {
                            value.add(0, "Camera");
                        }
                        mGruopMap.put(key, value);
                    }

                    // 关闭游标
                    cursor.close();

                    //通知Handler扫描图片完成
                    if (list.size() > 0) {
                        //如果有数据则将消息发送到主线程
                        mHandler.sendEmptyMessage(SCAN_OK);
                    } else {
                        mHandler.sendEmptyMessage(NO_STORAGE);
                    }
                } else {
                    // An empty result closes the cursor and reports that there are no images.
                    cursor.close();
                    mHandler.sendEmptyMessage(NO_STORAGE);
                }
            }
        }).start();
    }

    /**
     * Makes one ImageBean per group, using the key, the list size, the first path as the top image
     * and the list itself. value.get(0) cannot fail, because each list is created holding one
     * path. An empty map gives null.
     */
    private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> gruopMap) {
        if (gruopMap.size() == 0) {
            return null;
        }
        List<ImageBean> list = new ArrayList<>();

        Iterator<Entry<String, List<String>>> it = gruopMap.entrySet().iterator();

        while (it.hasNext()) {
            ImageBean ImageBean = new ImageBean();
            Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            ImageBean.setFolderName(key);
            ImageBean.setImageCounts(value.size());
            ImageBean.setTopImagePath(value.get(0));
            ImageBean.setImagePath(value);
            list.add(ImageBean);
        }
        return list;

    }

    /**
     * Stores the path that is passed to the adapter when the next SCAN_OK is handled; setting it
     * after that changes no adapter already built.
     */
    public void choseDefaultPic(String path){
        picturePath = path;
        LogUtil.Log_D("43994399","photoFragment中通过choseDefaultPic接收值： "+path);
    }

    private String longToyyyy_MM_dd(long modified) {
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        long dayStart = 0L;
        long zoneOffset = 0L;
        // 86,400,000 fits in an int. The division and the multiplication are done in long because
        // dayStart is long.
        int oneDay = 86400000;
        // The same local-midnight calculation as in the audio listing: add the raw offset, floor
        // to a whole day, then subtract the offset again.
        zoneOffset = TimeZone.getDefault().getRawOffset();
        dayStart = (System.currentTimeMillis() + zoneOffset) / oneDay;
        dayStart = dayStart * oneDay;
        dayStart = dayStart - zoneOffset;  // 今日零点的毫秒数


        // oneDay is promoted to long, so this subtraction and the comparisons below use long
        // arithmetic.
        long yesterday = dayStart - oneDay;
        if (modified > dayStart) {
            return "今天";
        } else if (modified < dayStart && modified > yesterday) {
            return "昨天";
        }
        return myFmt.format(new Date(modified));
    }

    //实现Comparator接口

    private class StringComparator implements Comparator<Map.Entry<String, List<String>>> {

        @Override
        public int compare(Entry<String, List<String>> key1, Entry<String, List<String>> key2) {
            int oneDay = 86400000;
            // Floors UTC time to UTC midnight, and the offset is subtracted afterwards. This gives
            // "今天" a value two hours above "昨天", so "今天" always sorts first.
            long dayStart = System.currentTimeMillis() / oneDay;
            long longKey1;
            long longKey2;
            dayStart = dayStart * oneDay;
            long zoneOffset = TimeZone.getDefault().getRawOffset();
            longKey1 = 0L;
            longKey2 = 0L;

            if (key1.getKey().equals("今天")) {
                longKey1 = dayStart - zoneOffset + (1000 * 60 * 60);
            } else if (key1.getKey().equals("昨天")) {
                longKey1 = dayStart - zoneOffset - (1000 * 60 * 60);
            } else {
                // Date keys are parsed by DateUtil.convert2long using the same pattern that
                // longToyyyy_MM_dd formats with.
                longKey1 = DateUtil.convert2long(key1.getKey(), "yyyy-MM-dd");
            }


            if (key2.getKey().equals("今天")) {
                longKey2 = dayStart - zoneOffset + (1000 * 60 * 60);
            } else if (key2.getKey().equals("昨天")) {
                longKey2 = dayStart - zoneOffset - (1000 * 60 * 60);
            } else {
                longKey2 = DateUtil.convert2long(key2.getKey(), "yyyy-MM-dd");
            }

            // Descending order, so later days come first in the sorted list and in the rebuilt
            // map.
            if (longKey1 > longKey2) {
                return -1;
            } else if (longKey1 < longKey2) {
                return 1;
            } else {
                return 0;
            }
        }

    }
}
