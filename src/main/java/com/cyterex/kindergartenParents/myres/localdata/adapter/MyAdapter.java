/*
 * Binds each cell of a local media picker grid, handles taps that select or deselect files, and
 * looks up video thumbnails. Each cell is one of three kinds: a "Camera" entry, a video recognised
 * by its extension, or anything else, which is treated as an image. Selection is kept in two
 * static lists shared with other screens. mSelectedImage orders the number badges, and
 * mSelectedItem holds typed UploadBean entries. The base class's position-keyed SparseArray
 * mirrors which cells are marked. Limits come from maxNum, from materials already held in
 * PublishDynamicActivity.activityMaterialBeanList, and, when Application.litmit is set, from rules
 * against mixing types. When AddTextActivity or WebViewActivity has singleFlag set, the first
 * selected file is returned in a result intent with code 102 and the current activity finishes.
 */
package com.cyterex.kindergartenParents.myres.localdata.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Cache;
import com.cyterex.kindergartenParents.myres.common.ImageLoader;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.AppUtil;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.PictureUtil;
import com.cyterex.kindergartenParents.myres.localdata.ResourceUtil;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.news.WebViewActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.lansosdk.videoeditor.MediaInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over a list of file path strings plus the "Camera" sentinel; the CommonAdapter base
 * calls convert once per bound cell with a ViewHolder for that position.
 */
public class MyAdapter extends CommonAdapter<String> {

    /**
     * Used only after a deselection, to call notifyTextViewVisible so the group list can refresh
     * its text state.
     */
    private GroupAdapter groupAdapter;
    /**
     * Paths of the selected files, in selection order.
     */
    public static List<String> mSelectedImage = new LinkedList<>();
    /**
     * Selected files together with their type (1 video, 2 image, 3 audio).
     */
    public static List<UploadBean> mSelectedItem = new LinkedList<>();
    private Context mContext;
    private HashMap<String, Bitmap> videoPicture;
    /**
     * Paths passed in by the caller; on the first bind, a cell whose item equals either one is
     * preselected.
     */
    private String videoPath = "";
    private String picturePath = "";
    /**
     * Default limit of 9 selectable items, counted together with the materials already on the
     * publish screen.
     */
    private int maxNum = 9;
    /**
     * Snapshot of how many materials the publish screen already holds, taken once at construction
     * and not refreshed while this adapter lives.
     */
    private int selectedSize = 0;

    public MyAdapter(Context context, List<String> mDatas, HashMap<String, Bitmap> videoPicture, int itemLayoutId,
                     GroupAdapter groupAdapter, String picturePath, String videoPath, int maxNum) {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
        this.groupAdapter = groupAdapter;
        this.videoPicture = videoPicture;
        this.picturePath = picturePath;
        this.videoPath = videoPath;
        // A maxNum of 0 means "keep the default of 9", so callers cannot set a zero limit.
        if (maxNum != 0) {
            this.maxNum = maxNum;
        }
        // Both branches end up with the list size, which cannot be negative. Example: with 3
        // materials already on the publish screen and maxNum 9, at most 6 more pictures can be
        // picked here.
        if (PublishDynamicActivity.activityMaterialBeanList.size() <= 0) {
            LogUtil.Log_D("SelectedImage", "PublishDynamicActivity.activityMaterialBeanList.size() <= 0");
            selectedSize = 0;
        } else {
            selectedSize = PublishDynamicActivity.activityMaterialBeanList.size();
        }
        LogUtil.Log_D("43994399", "\u4f20\u5165MyAdapter\uff1a " + picturePath);
    }

    @Override
    public void convert(final ViewHolder helper, final String item) {
        // The whole bind is wrapped in a try block, so an exception only prints a stack trace and
        // may leave this cell partly bound.
        try {
        final ImageView mImageView = helper.getView(R.id.id_item_image);
        final TextView mSelect = helper.getView(R.id.id_item_select);

        // The position is the key into getIsSelected() and is captured by the click listener
        // created below.
        final int position = helper.getPosition();
        // The placeholder is set first so a recycled view does not keep showing the previous
        // cell's picture while the new one loads.
        helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);

        // Lower-casing with Locale.ROOT makes the extension test case-insensitive, so "clip.MP4"
        // counts as a video. The suffixes are matched without a leading dot.
        final String lowerItem = item.toLowerCase(Locale.ROOT);
        // "Camera" is compared against the original item with exact case, before the lower-cased
        // extension checks run.
        if (item.equals("Camera")) {
            helper.setImageResource(R.id.id_item_image, R.drawable.common_drawable_camera);
            mImageView.setColorFilter(null);
        } else if (lowerItem.endsWith("mp4") || lowerItem.endsWith("mov") || lowerItem.endsWith("rm") || lowerItem.endsWith("rmvb") || lowerItem.endsWith("avi")) {
            ImageLoaderUtils.getInstance().loadVideoThumbnail(
                    mContext, Uri.fromFile(new File(item)), helper.getImage(R.id.id_item_image));
            // Type 1 marks a video. The holder keeps this type, and the selection code reads it
            // back through helper.getType().
            helper.setType(1);
        } else {
            // Every item that is neither "Camera" nor a recognised video extension is loaded as an
            // image and tagged type 2.
            helper.setImageByUrl(R.id.id_item_image, item);
            helper.setType(2);
        }


        if (getIsSelected().get(position)) {
            // The badge shows the 1-based index in mSelectedImage. For example, the third file
            // picked shows "3".
            num = mSelectedImage.indexOf(item) + 1;
            mSelect.setText(String.valueOf(num));
            mSelect.setVisibility(View.VISIBLE);
            getIsSelected().put(position, true);
            mImageView.setColorFilter(Color.parseColor("#80000000"));
        } else {
            mSelect.setVisibility(View.GONE);
            mImageView.setColorFilter(null);
        }


            // On the first bind, preselect the file that was passed in
            if (LocalDataActivity.first && (item.equals(picturePath) || item.equals(videoPath))) {
                // Clearing the flag limits the preselection to a single match, even if the
                // matching cell is bound again later.
                LocalDataActivity.first = false;
            LogUtil.Log_D("43994399", "\u56fe\u7247url\u5339\u914d");
                // This reads the type set just above: 1 for a video and 2 for an image. Any other
                // value falls through the switch without selecting anything.
                int type = helper.getType();
                switch (type) {
                    case 1:
                        // The contains check keeps both lists free of duplicate paths when the
                        // same file is matched or tapped again.
                        if(!mSelectedImage.contains(item)){
                            mSelectedImage.add(item);
                            mSelectedItem.add(new UploadBean(item, helper.getType()));
                        }
                        mSelect.setText("" + (mSelectedImage.indexOf(item) + 1));
                        mSelect.setVisibility(View.VISIBLE);
                        getIsSelected().put(position, true);
                        // Single-selection mode sends the result back right away instead of
                        // waiting for the user to confirm a batch.
                        if (AddTextActivity.singleFlag == true || WebViewActivity.singleFlag == true) {
                            // The material id and bitmap come from mSelectedItem.get(0), the first
                            // entry in the shared list. If earlier selections exist, that entry
                            // may not be the file just matched.
                            final String singleMaterialId = AppUtil.genrateMaterialId(mSelectedItem.get(0).getFilePath(), User.userId, 0);
                            final Bitmap singleBitmap = ImageLoader.compressBitmap(mSelectedItem.get(0).getFilePath());
                            // The big-image URL is built from the generated material id, so the
                            // caller receives the address the file will have on the server.
                            final String httpUrlBig = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(singleMaterialId);
                            int serverPicWidth = 0;
                            int serverPicHieght = 0;
                            Intent i = new Intent();
                            // If the file cannot be decoded, width and height stay 0 and nothing
                            // is cached, but the intent is still sent.
                            if (singleBitmap != null) {
                                String widthAndHeight = PictureUtil.getServerPicWidthHeight(singleBitmap.getWidth(), singleBitmap.getHeight());
                                serverPicWidth = PictureUtil.getServerPicWidth(widthAndHeight);
                                serverPicHieght = PictureUtil.getServerPicHeight(widthAndHeight);
                                // Caching the local bitmap under the remote URL's key lets the
                                // caller show the picture at once through the image cache.
                                Cache.setCache(ImageLoader.getCacheKey(httpUrlBig), singleBitmap);

                            }
                            i.putExtra("httpUrlBig", httpUrlBig);
                            i.putExtra("singleMaterialId", singleMaterialId);
                            i.putExtra("serverPicWidth", serverPicWidth);
                            i.putExtra("serverPicHieght", serverPicHieght);
                            // The shared static list is passed as the extra. The cast relies on
                            // LinkedList implementing Serializable.
                            i.putExtra("materialList", (Serializable) mSelectedItem);
                            // The result code 102 and finish() apply to whichever activity
                            // Application.getActivity() returns, not necessarily the context held
                            // by this adapter.
                            Application.getActivity().setResult(102, i);
                            Application.getActivity().finish();

                        }
                        // Both flags are reset after the preselection whether or not single mode
                        // fired, so later taps behave as multi-select.
                        WebViewActivity.singleFlag = false;
                        AddTextActivity.singleFlag = false;
                        break;
                    case 2:
                        if(!mSelectedImage.contains(item)){
                            mSelectedImage.add(item);
                            mSelectedItem.add(new UploadBean(item, helper.getType()));
                        }
                        mSelect.setText("" + (mSelectedImage.indexOf(item) + 1));
                        mSelect.setVisibility(View.VISIBLE);
                        getIsSelected().put(position, true);

                        // Single selection mode: return the picture to the caller right away
                        if (AddTextActivity.singleFlag == true || WebViewActivity.singleFlag == true) {
                            final String singleMaterialId = AppUtil.genrateMaterialId(mSelectedItem.get(0).getFilePath(), User.userId, 0);
                            final Bitmap singleBitmap = ImageLoader.compressBitmap(mSelectedItem.get(0).getFilePath());
                            final String httpUrlBig = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(singleMaterialId);
                            int serverPicWidth = 0;
                            int serverPicHieght = 0;
                            Intent i = new Intent();
                            if (singleBitmap != null) {
                                String widthAndHeight = PictureUtil.getServerPicWidthHeight(singleBitmap.getWidth(), singleBitmap.getHeight());
                                serverPicWidth = PictureUtil.getServerPicWidth(widthAndHeight);
                                serverPicHieght = PictureUtil.getServerPicHeight(widthAndHeight);
                                Cache.setCache(ImageLoader.getCacheKey(httpUrlBig), singleBitmap);

                            }
                            i.putExtra("httpUrlBig", httpUrlBig);
                            i.putExtra("singleMaterialId", singleMaterialId);
                            i.putExtra("serverPicWidth", serverPicWidth);
                            i.putExtra("serverPicHieght", serverPicHieght);
                            i.putExtra("materialList", (Serializable) mSelectedItem);
                            Application.getActivity().setResult(102, i);
                            Application.getActivity().finish();

                        }
                        WebViewActivity.singleFlag = false;
                        AddTextActivity.singleFlag = false;
                        break;
                }

            }

            // A new listener is attached on every bind. It captures this bind's position, item and
            // helper, so a recycled view always acts on its current cell.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.Log_D("43994399", "" + position);
                    try {
                        // A tap on the camera cell is reported first. It then asks
                        // LocalDataActivity, through an EventBus message, to open the camera.
                        if (item.equals("Camera")) {
                            ReportingUtils.report(mContext, ReportingUtils.SOURCE_CAMERA_CLICK);
                            // This uses a fixed limit of 9, not maxNum. Example: 5 picked here
                            // plus 4 on the publish screen gives 9, so a toast is shown instead of
                            // opening the camera.
                            if ((mSelectedItem.size() + PublishDynamicActivity.activityMaterialBeanList.size()) < 9) {
                                EventBus.getDefault().post(new MessageEvent("MyAdapter2LocalDataActivity.ClickCamera"));
                            } else {
                                UI.showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e99\u4e2a\u56fe\u7247");
                            }
                        } else {
                            // Tapping an unmarked cell selects it according to its type; tapping a
                            // marked cell takes the deselect branch further down.
                            if (!getIsSelected().get(position)) {
                                switch (helper.getType()) {
                                    case 2:
                                        // When litmit is set, images are checked against the
                                        // selected types and the count limit. Without it, the
                                        // image is added with no limits.
                                        if (Application.litmit == true) {

                                            // Pictures cannot be mixed with videos or audio
                                            for (int i = 0; i < mSelectedItem.size(); i++) {
                                                // Types 1 (video) and 3 (audio) block adding a
                                                // picture. The first one found shows a toast and
                                                // ends the click.
                                                if ((mSelectedItem.get(i).getType() == 1) ||
                                                        mSelectedItem.get(i).getType() == 3) {
                                                    UI.showToast("\u4e0d\u80fd\u540c\u65f6\u9009\u62e9\u56fe\u7247\u6216\u89c6\u9891\u3001\u97f3\u9891");
                                                    return;
                                                }
                                            }
                                            LogUtil.Log_D("SelectedImage", "\u9009\u4e2dItem\u96c6\u5408\uff1a" + mSelectedItem.size());
                                            LogUtil.Log_D("SelectedImage", "\u53d1\u5e03\u754c\u9762\u9884\u89c8\u56fe\u7247\u96c6\u5408\uff1a" + selectedSize);

                                            // Example: maxNum 9, selectedSize 3 and 6 already
                                            // picked gives 9, which is at least 9, so the seventh
                                            // pick here is refused with a toast naming maxNum.
                                            if ((mSelectedItem.size() + selectedSize) >= maxNum) {
                                                UI.showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9" + maxNum + "\u4e2a\u56fe\u7247");
                                            } else {
                                                if(!mSelectedImage.contains(item))
                                                {
                                                    mSelectedImage.add(item);
                                                    LogUtil.Log_D("getPath", "-------------path:  " + item);
                                                    mSelectedItem.add(new UploadBean(item, helper.getType()));
                                                }
                                                // The badge number is recomputed from the list
                                                // rather than counted, so it stays correct if the
                                                // path was already present.
                                                num = mSelectedImage.indexOf(item) + 1;
                                                mSelect.setText(String.valueOf(num));
                                                mSelect.setVisibility(View.VISIBLE);
                                                getIsSelected().put(position, true);
                                                mImageView.setColorFilter(Color.parseColor("#80000000"));
                                                if ((AddTextActivity.singleFlag == true || WebViewActivity.singleFlag == true)) {
                                                    String singleMaterialId = AppUtil.genrateMaterialId(mSelectedItem.get(0).getFilePath(), User.userId, 0);
                                                    final Bitmap singleBitmap = ImageLoader.compressBitmap(mSelectedItem.get(0).getFilePath());
                                                    final String httpUrlBig = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(singleMaterialId);
                                                    int serverPicWidth = 0;
                                                    int serverPicHieght = 0;
                                                    Intent i = new Intent();
                                                    if (singleBitmap != null) {
                                                        String widthAndHeight = PictureUtil.getServerPicWidthHeight(singleBitmap.getWidth(), singleBitmap.getHeight());
                                                        serverPicWidth = PictureUtil.getServerPicWidth(widthAndHeight);
                                                        serverPicHieght = PictureUtil.getServerPicHeight(widthAndHeight);
                                                        // The cache key is computed on the UI thread. Only
                                                        // the Cache write runs on a new thread, while the
                                                        // intent is sent and the activity finishes, so the
                                                        // entry may be stored after finish() has returned.
                                                        final String httpUrlBigCacheKey = ImageLoader.getCacheKey(httpUrlBig);
                                                        // Cache the bitmap off the UI thread
                                                        new Thread(new Runnable() {
                                                            public void run() {
                                                                Cache.setCache(httpUrlBigCacheKey, singleBitmap);
                                                            }
                                                        }).start();
                                                    }

                                                    i.putExtra("httpUrlBig", httpUrlBig);
                                                    i.putExtra("singleMaterialId", singleMaterialId);
                                                    i.putExtra("serverPicWidth", serverPicWidth);
                                                    i.putExtra("serverPicHieght", serverPicHieght);
                                                    i.putExtra("materialList", (Serializable) mSelectedItem);
                                                    Application.getActivity().setResult(102, i);
                                                    Application.getActivity().finish();
                                                }
                                            }
                                        } else {
                                            if(!mSelectedImage.contains(item))
                                            {
                                                mSelectedImage.add(item);
                                                mSelectedItem.add(new UploadBean(item, helper.getType()));
                                            }
                                            mSelect.setText("" + (mSelectedImage.indexOf(item) + 1));
                                            mSelect.setVisibility(View.VISIBLE);
                                            mImageView.setColorFilter(Color.parseColor("#80000000"));
                                            getIsSelected().put(position, true);
                                            if (AddTextActivity.singleFlag == true || WebViewActivity.singleFlag == true) {
                                                String singleMaterialId = AppUtil.genrateMaterialId(mSelectedItem.get(0).getFilePath(), User.userId, 0);
                                                final Bitmap singleBitmap = ImageLoader.compressBitmap(mSelectedItem.get(0).getFilePath());
                                                final String httpUrlBig = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(singleMaterialId);
                                                int serverPicWidth = 0;
                                                int serverPicHieght = 0;
                                                Intent i = new Intent();
                                                if (singleBitmap != null) {
                                                    String widthAndHeight = PictureUtil.getServerPicWidthHeight(singleBitmap.getWidth(), singleBitmap.getHeight());
                                                    serverPicWidth = PictureUtil.getServerPicWidth(widthAndHeight);
                                                    serverPicHieght = PictureUtil.getServerPicHeight(widthAndHeight);
                                                    Cache.setCache(ImageLoader.getCacheKey(httpUrlBig), singleBitmap);
                                                }

                                                i.putExtra("httpUrlBig", httpUrlBig);
                                                i.putExtra("singleMaterialId", singleMaterialId);
                                                i.putExtra("serverPicWidth", serverPicWidth);
                                                i.putExtra("serverPicHieght", serverPicHieght);
                                                i.putExtra("materialList", (Serializable) mSelectedItem);
                                                Application.getActivity().setResult(102, i);
                                                Application.getActivity().finish();
                                            }
                                        }
                                        // The flags are cleared after every image tap, including
                                        // taps refused for mixing or count, so single mode only
                                        // lasts for one attempt.
                                        WebViewActivity.singleFlag = false;
                                        AddTextActivity.singleFlag = false;
                                        break;
                                    case 1:
                                        if (Application.litmit == true) {
                                            // Under litmit, a video is refused as soon as the
                                            // publish screen already holds any material, whatever
                                            // its type.
                                            if (selectedSize > 0 || selectedSize > 0) {

                                                UI.showToast("\u4e0d\u80fd\u540c\u65f6\u9009\u62e9\u56fe\u7247\u6216\u89c6\u9891\u3001\u97f3\u9891");
                                                return;
                                            } else {
                                                // A video is also refused when the current selection
                                                // contains an image (2) or audio (3).
                                                for (int i = 0; i < mSelectedItem.size(); i++) {
                                                    if ((mSelectedItem.get(i).getType() == 2)
                                                            || mSelectedItem.get(i).getType() == 3) {
                                                        UI.showToast("\u4e0d\u80fd\u540c\u65f6\u9009\u62e9\u56fe\u7247\u6216\u89c6\u9891\u3001\u97f3\u9891");
                                                        return;
                                                    }
                                                }
                                                // At most one video can be selected. A second video
                                                // tap shows a toast and changes nothing.
                                                if (mSelectedItem.size() >= 1) {
                                                    UI.showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e91\u4e2a\u89c6\u9891");
                                                } else {
                                                    // The file is probed for its duration. If prepare()
                                                    // fails, the duration warning is skipped and the
                                                    // video is still selected.
                                                    MediaInfo info = new MediaInfo(item, false);
                                                    if (info.prepare()) {
                                                        // A video longer than Application.VIDEO_MAX_DURATION
                                                        // is not refused. The toast only warns, inserting
                                                        // the limit through %d, and selection goes on.
                                                        if (info.vDuration > Application.VIDEO_MAX_DURATION) {

                                                            UI.showToast(String.format("\u89c6\u9891\u6709\u70b9\u5927\n\u5c06\u622a\u53d6\u524d%d\u79d2", Application.VIDEO_MAX_DURATION));
                                                        }
                                                    }
                                                    if(!mSelectedImage.contains(item))
                                                    {
                                                        mSelectedImage.add(item);
                                                        mSelectedItem.add(new UploadBean(item, helper.getType()));
                                                    }
                                                    mSelect.setText("" + (mSelectedImage.indexOf(item) + 1));
                                                    mSelect.setVisibility(View.VISIBLE);
                                                    mImageView.setColorFilter(Color.parseColor("#80000000"));
                                                    getIsSelected().put(position, true);
                                                    if (AddTextActivity.singleFlag == true || WebViewActivity.singleFlag == true) {
                                                        String singleMaterialId = AppUtil.genrateMaterialId(mSelectedItem.get(0).getFilePath(), User.userId, 0);
                                                        final Bitmap singleBitmap = ImageLoader.compressBitmap(mSelectedItem.get(0).getFilePath());
                                                        final String httpUrlBig = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(singleMaterialId);
                                                        int serverPicWidth = 0;
                                                        int serverPicHieght = 0;
                                                        Intent i = new Intent();
                                                        if (singleBitmap != null) {
                                                            String widthAndHeight = PictureUtil.getServerPicWidthHeight(singleBitmap.getWidth(), singleBitmap.getHeight());
                                                            serverPicWidth = PictureUtil.getServerPicWidth(widthAndHeight);
                                                            serverPicHieght = PictureUtil.getServerPicHeight(widthAndHeight);
                                                            Cache.setCache(ImageLoader.getCacheKey(httpUrlBig), singleBitmap);
                                                        }

                                                        i.putExtra("httpUrlBig", httpUrlBig);
                                                        i.putExtra("singleMaterialId", singleMaterialId);
                                                        i.putExtra("serverPicWidth", serverPicWidth);
                                                        i.putExtra("serverPicHieght", serverPicHieght);
                                                        i.putExtra("materialList", (Serializable) mSelectedItem);
                                                        Application.getActivity().setResult(102, i);
                                                        Application.getActivity().finish();

                                                    }
                                                }
                                            }
                                        } else {
                                            // Without litmit, a video is added with no type, count
                                            // or duration checks.
                                            if(!mSelectedImage.contains(item))
                                            {
                                                mSelectedImage.add(item);
                                                mSelectedItem.add(new UploadBean(item, helper.getType()));
                                            }
                                            mSelect.setText("" + (mSelectedImage.indexOf(item) + 1));
                                            mSelect.setVisibility(View.VISIBLE);
                                            getIsSelected().put(position, true);
                                            if (AddTextActivity.singleFlag == true || WebViewActivity.singleFlag == true) {
                                                String singleMaterialId = AppUtil.genrateMaterialId(mSelectedItem.get(0).getFilePath(), User.userId, 0);
                                                final Bitmap singleBitmap = ImageLoader.compressBitmap(mSelectedItem.get(0).getFilePath());
                                                final String httpUrlBig = HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrlBig(singleMaterialId);
                                                int serverPicWidth = 0;
                                                int serverPicHieght = 0;
                                                Intent i = new Intent();
                                                if (singleBitmap != null) {
                                                    String widthAndHeight = PictureUtil.getServerPicWidthHeight(singleBitmap.getWidth(), singleBitmap.getHeight());
                                                    serverPicWidth = PictureUtil.getServerPicWidth(widthAndHeight);
                                                    serverPicHieght = PictureUtil.getServerPicHeight(widthAndHeight);
                                                    Cache.setCache(ImageLoader.getCacheKey(httpUrlBig), singleBitmap);
                                                }

                                                i.putExtra("httpUrlBig", httpUrlBig);
                                                i.putExtra("singleMaterialId", singleMaterialId);
                                                i.putExtra("serverPicWidth", serverPicWidth);
                                                i.putExtra("serverPicHieght", serverPicHieght);
                                                i.putExtra("materialList", (Serializable) mSelectedItem);
                                                Application.getActivity().setResult(102, i);
                                                Application.getActivity().finish();
                                            }
                                        }
                                        WebViewActivity.singleFlag = false;
                                        AddTextActivity.singleFlag = false;
                                        break;
                                }
                            } else {
                                // Deselecting removes the path from both lists. The remaining
                                // cells renumber on their next bind, because each badge is derived
                                // from indexOf.
                                if (mSelectedImage.contains(item)) {
                                    mSelectedImage.remove(item);
                                    // The typed entry is removed by comparing a new UploadBean
                                    // built from the same path and type, so the match relies on
                                    // UploadBean's equals.
                                    mSelectedItem.remove(new UploadBean(item, helper.getType()));
                                }
                                mSelect.setVisibility(View.GONE);

                                mImageView.setColorFilter(null);

                                getIsSelected().put(position, false);

                                // The group adapter is told after every deselection so it can
                                // update whatever text visibility it tracks.
                                groupAdapter.notifyTextViewVisible();
                            }
                        }
                    } catch (Exception e) {
                        // Errors in click handling are printed and logged, not rethrown, so a
                        // failed tap leaves the selection as it was at the point of failure.
                        e.printStackTrace();
                        LogUtil.Log_E("Myadapter", "Myadapter", e);
                    }
                }

            });
            // This final pass treats mSelectedImage as the authority. It overrides the
            // SparseArray-based state drawn above, so a position whose flag is stale still shows
            // the right badge and tint.
            if (mSelectedImage.contains(item)) {
                num = mSelectedImage.indexOf(item) + 1;
                mSelect.setText(String.valueOf(num));
                mSelect.setVisibility(View.VISIBLE);
                getIsSelected().put(position, true);
                mImageView.setColorFilter(Color.parseColor("#80000000"));
            } else {
                mSelect.setVisibility(View.GONE);
                mImageView.setColorFilter(null);
                // The camera cell never keeps the dark tint, even after the tint was cleared in
                // the line above.
                if ("Camera".equals(item)) {
                    mImageView.setColorFilter(null);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Scratch field shared by convert and its click listeners to hold the badge number being
     * written.
     */
    private int num = 0;

    /**
     * Exposes the base class's position-keyed selection flags to callers outside the adapter.
     */
    public SparseArray<Boolean> getIsSelectedMap() {
        return getIsSelected();
    }

    /**
     * Returns the 1-based badge text for a position, or "" if its path is not selected. An
     * out-of-range position fails inside mDatas.get.
     */
    public String getIsSelectedMap(int mPosition) {
        String imagePath = mDatas.get(mPosition);
        if (mSelectedImage.contains(imagePath)) {
            return (mSelectedImage.indexOf(imagePath) + 1) + "";
        } else {
            return "";
        }
    }

    /**
     * Reads one frame of the video through MediaMetadataRetriever and returns it. Bad paths or
     * unreadable files end in null, and the retriever is released in every case.
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With no time argument, the retriever chooses a representative frame itself.
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Looks up the thumbnail path of a video in the media store.
     *
     * @param context
     * @param path    path of the video file
     * @return the thumbnail path, or null if there is none
     */
    public static String queryVideoThumbnailByPath(Context context, String path) {
        // The value -1 marks "not found", because a media store _ID lookup that matches no row
        // leaves it unchanged.
        int id = -1;
        // The first query finds the video's media store _ID by matching its file path against the
        // DATA column.
        Cursor cursor = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " = ? ", new String[]{path});
        if (cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        }
        // The first cursor is closed before the variable is reused for the thumbnail query.
        cursor.close();

        // A path the media store does not know returns null without running the thumbnail query.
        if (id == -1) {
            return null;
        }

        // The second query maps that _ID through VIDEO_ID to the thumbnail's file path. It yields
        // null when the store has no thumbnail row for the video yet.
        cursor = query(context, MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + " =  ? ", new String[]{String.valueOf(id)});
        String thumbnailPath = null;
        if (cursor.moveToFirst()) {
            thumbnailPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
        }
        cursor.close();
        return thumbnailPath;
    }

    /**
     * Thin wrapper around ContentResolver.query that passes no sort order, so rows come back in
     * the provider's default order.
     */
    private static Cursor query(Context context, Uri uri, String[] columns, String selection, String[] selectionArgs) {
        return context.getContentResolver().query(uri, columns, selection, selectionArgs, null);
    }
}
