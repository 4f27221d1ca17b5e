/*
 * Fills the grid cells for materials picked while publishing a dynamic post, choosing each cell's
 * picture from the item's fromType (1, 2 or 3) and type (1 video, 2 image, 3 audio). Library
 * videos and images load by URL through ImageLoaderUtils, while local videos get a thumbnail from
 * ThumbAsync on a background thread. ThumbAsync checks a path tag on the ImageView before drawing,
 * so a recycled cell is not overwritten. The delete button edits the static
 * PublishDynamicActivity.activityMaterialBeanList directly and then calls notifyDataSetChanged, so
 * a removal only shows when this adapter's data is that same list.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.GetThumbnailUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.ResourceUtil;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 
 * 用来填充添加素材的GridView
 *
 */
public class AddMaterialsByPublishDynamicAdapter extends CommonAdapter<ActivityMaterialBean> {

    private final String TAG = "AddMaterialsByPublishDynamicAdapter";
    /**
     * Used both for loading images and, inside ThumbAsync, for reading the fallback drawable.
     */
    private Context mContext;

    public AddMaterialsByPublishDynamicAdapter(Activity activity, Context context,
                                               List<ActivityMaterialBean> datas, int layoutId) {
        super(activity, context, datas, layoutId);
        mContext = context;
    }

    @Override
    public void convert(final ViewHolder helper, final ActivityMaterialBean item) {

        // Cells are reused, so the placeholder is put back and the path tag cleared first;
        // otherwise a reused cell could keep an old bitmap, or a late ThumbAsync could still match
        // the old tag.
        helper.setImageResource(R.id.add_materials_item_image, R.drawable.pictures_no);
        final ImageView view = (ImageView) helper.getView(R.id.add_materials_item_image);
        view.setTag(R.id.add_materials_item_image, null);
        final ImageButton mSelect = (ImageButton) helper.getView(R.id.add_materials_item_select);
        // The delete button is shown by default and hidden only for the fromType 3 cell, so this
        // reset matters when a reused cell held that add cell before.
        mSelect.setVisibility(View.VISIBLE);

        // This unbraced condition covers only the fromType chain. The click listener below is set
        // for every item, which is why it repeats the null check.
        if (item != null && item.getFromType() != null)
            if(item.getFromType() == 1) {// 素材来自互动素材库
                if (item.getType() != null ) {
                    if (item.getType() == 1) {// 素材为视频
                        setImageView_MP4(helper, item);
                        helper.setType(1);
                    } else if (item.getType() == 2) {// 素材为图片
                        setImageView(helper, item);
                        helper.setType(2);
                    } else if (item.getType() == 3) {// 素材为音频
                        helper.setImageResource(R.id.add_materials_item_image, R.drawable.icon_audio_img);
                        helper.setType(3);
                    }
                }
            }else if(item.getFromType() == 2){// 素材来自手机本地
                if (item.getType() != null) {
                    if(item.getType() == 1){
                        helper.setType(1);
                        // The tag is set before the task starts so that onPostExecute can compare
                        // it with the path the task was started for.
                        view.setTag(R.id.add_materials_item_image, item.getFilePath());
                        new ThumbAsync(helper).execute(item.getFilePath());
                    }else if(item.getType() == 2){
                        helper.setImageByUrl(R.id.add_materials_item_image, item.getFilePath());
                        helper.setType(2);
                    }else if(item.getType() == 3){
                        helper.setImageResource(R.id.add_materials_item_image, R.drawable.icon_audio_img);
                        helper.setType(3);
                    }
                }
            }else if(item.getFromType() == 3){
                // fromType 3 is the add-more cell: it has no delete button, shows the add icon,
                // and opens the picker when tapped.
                mSelect.setVisibility(View.GONE);
                helper.setImageResource(R.id.add_materials_item_image, R.drawable.act_add_material);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != item && null != item.getFromType() && item.getFromType() == 3) {
                        Intent intent = new Intent();
                        intent.putExtra("operate", "add");
                        intent.putExtra("fromActivity", "modify");
                        intent.setClass(activity, LocalDataActivity.class);
                        // The result comes back to the hosting activity's onActivityResult with
                        // request code 1.
                        activity.startActivityForResult(intent, 1);
                    }
                }
            });
        mSelect.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swaps the background for the pressed look. Returning false lets the click
                // listener below still receive the tap.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mSelect.setBackgroundResource(R.drawable.icon_delete_img_active);
                }
                else if (MotionEvent.ACTION_UP == event.getAction()) {
                    mSelect.setBackgroundResource(R.drawable.icon_delete_img);
                }
                return false;
            }
        });

        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every entry with the same file path, stepping i back after each removal
                // so the element that shifts into slot i is checked too. For example, with [a, a,
                // b], removing slot 0 leaves i at 0 again, so the second a is also removed.
                for (int i = 0; i < PublishDynamicActivity.activityMaterialBeanList.size(); i++) {
                    if (item.getFilePath().equals(PublishDynamicActivity.activityMaterialBeanList.get(i).getFilePath())) {
                        PublishDynamicActivity.activityMaterialBeanList.remove(i);
                        i--;
                    }
                }
                // When nothing is left, a fromType 3 bean is added so the grid still shows the add
                // cell.
                if (PublishDynamicActivity.activityMaterialBeanList.size() == 0) {
                    ActivityMaterialBean activityMaterialBean = new ActivityMaterialBean();
                    activityMaterialBean.setFromType(3);
                    PublishDynamicActivity.activityMaterialBeanList.add(activityMaterialBean);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 视频素材使用ImageLoader显示缩略图
     */
    private void setImageView_MP4(ViewHolder helper, ActivityMaterialBean item) {
        String localShareUrl = "";
        // Takes the "small" entry of the type 1 paths. If no map comes back, localShareUrl stays
        // empty.
        Map<String, String> maps = Common.getMaterialPath(1, item.getFilePath());
        if (maps != null)
            localShareUrl = maps.get("small");
        // String.replace changes every "mp4" in the path, not just the extension; for example
        // "v/mp4/x.mp4" becomes "v/jpg/x.jpg".
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,localShareUrl.replace("mp4", "jpg"),  (ImageView) helper
                .getView(R.id.add_materials_item_image));
    }
 
    private void setImageView(ViewHolder helper, ActivityMaterialBean item) {

        // The image URL is HttpRequestUrl.PICTURE_URL followed by the converted file path.
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,HttpRequestUrl.PICTURE_URL + ResourceUtil.toImageUrl(item.getFilePath()), (ImageView) helper
                .getView(R.id.add_materials_item_image));

    }

    /**
     * Builds a thumbnail for a local video off the UI thread and sets it on the holder captured
     * when the task was created, if that cell still shows the same video.
     */
    class ThumbAsync extends AsyncTask<String,Void,Bitmap>{

        private ViewHolder mHelper;
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes writes from the
         * background step visible to the UI-thread callback.
         */
        private String mPath;

        public ThumbAsync(ViewHolder helper){
            mHelper = helper;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            mPath = params[0];
            // Requests a 96x96 micro thumbnail. If none comes back, it falls back to decoding the
            // pictures_no drawable, and a failure to close the stream is only logged.
            Bitmap bm = GetThumbnailUtil.getVideoThumbnail(params[0],96,96, MediaStore.Video.Thumbnails.MICRO_KIND);
            if(bm == null){
                InputStream is = mContext.getResources().openRawResource(R.drawable.pictures_no);
                try {
                    bm = BitmapFactory.decodeStream(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.w(TAG, "close failed", e);
                    }
                }
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Log.i("Test","onPostExecute");
            // The cell may have been rebound since the task started. For example, if a cell
            // started for /a.mp4 now shows an image, its tag is null, so the /a.mp4 thumbnail is
            // dropped.
            if (mPath == null || !mPath.equals(mHelper.getView(R.id.add_materials_item_image).getTag(R.id.add_materials_item_image))) {
                return;
            }
            mHelper.setImageBitmap(R.id.add_materials_item_image,bitmap);
        }
    }
}
