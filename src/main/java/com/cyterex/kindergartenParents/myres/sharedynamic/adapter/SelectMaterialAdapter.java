/*
 * Shows the materials picked for a post, plus an optional add cell. The view type comes from each
 * bean's type: 1 is video, 2 is image, 3 is audio, and null or unknown types show as images. A
 * position past the end of the list is the add cell. The add cell is added after the list only
 * while every typed bean is an image and there are fewer than the maximum, which is 9 in mode 0
 * and 3 otherwise. An empty list shows only the add cell. Delete removes the exact bean from the
 * static PublishDynamicActivity.activityMaterialBeanList, notifies OnMaterialChangeListener and
 * refreshes, so the display follows only when dataList is that same list.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.GetThumbnailUtil;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SelectMaterialAdapter extends RecyclerView.Adapter<SelectMaterialAdapter.BaseViewHolder> {

    private Activity mActivity;
    private List<ActivityMaterialBean> dataList;

    /**
     * Keys for the view types; RecyclerView reuses a holder only within the same key.
     */
    private int TYPE_ADD = 1;
    private int TYPE_VIDEO = 2;
    private int TYPE_MUSIC = 3;
    private int TYPE_IMAGE = 4;

    /**
     * Mode 0 allows up to 9 images; any other mode allows 3.
     */
    private int materialMode = 0; // 查看素材页面的模式。

    public SelectMaterialAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_VIDEO){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.select_material_item, parent, false);
            return new VideoViewHolder(view);
        }else if(viewType == TYPE_MUSIC){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.select_material_item, parent, false);
            return new MusicViewHolder(view);
        }else if(viewType == TYPE_IMAGE){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.select_material_item, parent, false);
            return new ImageViewHolder(view);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.select_material_item, parent, false);
        return new AddViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int  position) {
        // The add cell has no bean, and its position may equal the list size, so indexing the list
        // there would throw.
        if(holder.getItemViewType() != TYPE_ADD) {
            holder.fillData(dataList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no data, every position is the add cell; getItemCount then returns 1.
        if(dataList == null || dataList.size() == 0){
            return TYPE_ADD;
        }
        // A position at or past the list size can only be the trailing add cell.
        if(position < dataList.size()) {
            ActivityMaterialBean bean = dataList.get(position);
            if(bean.getType() != null && bean.getType() == 1){
                return TYPE_VIDEO;
            }else if(bean.getType() != null && bean.getType() == 2){
                return TYPE_IMAGE;
            }else if(bean.getType() != null && bean.getType() == 3){
                return TYPE_MUSIC;
            }
            return TYPE_IMAGE;
        }else{
            return TYPE_ADD;
        }
    }

    @Override
    public int getItemCount() {
        if(dataList == null || dataList.size() == 0){
            return 1;
        }
        // Beans with a null type do not block the add cell. For example, in mode 0, 3 images give
        // 4 rows, 9 images give 9, and 2 images plus a video give 3 with no add cell.
        boolean isAllImage = true;
        for(ActivityMaterialBean bean: dataList){
            if(bean.getType() != null && bean.getType() != 2){
                isAllImage = false;
            }
        }
        if(!isAllImage){

            return dataList.size();
        }
        if(dataList.size() < getPicMax()){
            return dataList.size() + 1;
        }else{
            return dataList.size();
        }
    }

    /**
     * The mode is stored together with the list because getItemCount reads it through getPicMax.
     */
    public void setDataList(List<ActivityMaterialBean> dataList, int mode){
        this.materialMode = mode;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 最大图片数
     */
    private int getPicMax(){
        return materialMode == 0 ? 9 : 3;
    }

    public boolean isDataEmpty(){
        return dataList == null || dataList.size() == 0;
    }

    class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        protected ImageView mImage;
        protected ImageView mDelete;
        protected ActivityMaterialBean bean;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.select_material_item_image);
            mDelete = (ImageView) itemView.findViewById(R.id.select_material_item_delete);
            mDelete.setOnClickListener(this);
        }

        public void fillData(ActivityMaterialBean bean){
            // Kept so the delete button knows which bean to remove.
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if(bean == null){
                return;
            }
            ReportingUtils.report(mActivity, ReportingUtils.EDIT_SOURCE_DEL_CLICK);
            for (int i = 0; i < PublishDynamicActivity.activityMaterialBeanList.size(); i++) {
                // Compares by reference, so only this exact object is removed, even when other
                // entries share its path; the loop stops after the first match.
                if (bean == PublishDynamicActivity.activityMaterialBeanList.get(i)) {
                    PublishDynamicActivity.activityMaterialBeanList.remove(i);
                    // The listener hears about the change before the list is redrawn.
                    if(onMaterialChangeListener != null){
                        onMaterialChangeListener.onChange();
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    class VideoViewHolder extends BaseViewHolder {

        private ThumbAsync thumbTask;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void fillData(ActivityMaterialBean bean) {
            super.fillData(bean);
            // A task cancelled before it finishes reports to onCancelled instead of onPostExecute,
            // so an old thumbnail cannot land on the reused cell. Passing false does not interrupt
            // work already running.
            if(thumbTask != null){
                thumbTask.cancel(false);
                thumbTask = null;
            }
            // fromType 1 loads a small remote image by material id; fromType 2 builds a thumbnail
            // from the local file.
            if(bean.getFromType() == 1){
                String remotePath = MaterialUtils.getImageUrlByMaterialId(bean.getFilePath(), MaterialUtils.PicType.small);
                Glide.with(mActivity).load(remotePath).placeholder(R.drawable.recommend_no_pic_bg).dontAnimate().into(mImage);
            }else if(bean.getFromType() == 2){
                thumbTask = new ThumbAsync(mImage);
                thumbTask.execute(bean.getFilePath());
            }
        }
    }

    class ThumbAsync extends AsyncTask<String,Void,Bitmap> {

        private ImageView mImage;

        public ThumbAsync(ImageView imageView){
            mImage = imageView;
            // The placeholder is set right away on the UI thread, so a reused cell does not show
            // the old picture while the thumbnail is built.
            mImage.setImageResource(R.drawable.recommend_no_pic_bg);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Same 96x96 micro thumbnail with a pictures_no fallback as in the grid adapter; a
            // failure to close the stream is only logged.
            Bitmap bm = GetThumbnailUtil.getVideoThumbnail(params[0],96,96, MediaStore.Video.Thumbnails.MICRO_KIND);
            if(bm == null){
                InputStream is = mActivity.getResources().openRawResource(R.drawable.pictures_no);
                try {
                    bm = BitmapFactory.decodeStream(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log.w("Test", "close failed", e);
                    }
                }
            }
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Log.i("Test","onPostExecute");
            // There is no path check here. The cancel in VideoViewHolder.fillData is what keeps
            // stale results away.
            mImage.setImageBitmap(bitmap);
        }
    }

    class AddViewHolder extends BaseViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
            // The add cell hides delete and sends image taps to its own onClick.
            mDelete.setVisibility(View.GONE);
            mImage.setImageResource(R.drawable.act_add_material);
            mImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the image tap opens the picker. Any other view goes to the base handler, which
            // returns at once because this holder never has a bean.
            switch (v.getId()){
                case R.id.select_material_item_image:
                    ReportingUtils.report(mActivity, ReportingUtils.EDIT_SOURCE_ADD_CLICK);
                    Intent intent = new Intent();
                    intent.putExtra("operate", "add");
                    intent.putExtra("fromAct", "PublishDynamicActivity");
                    // Passes the whole limit for the current mode, not the number of slots still
                    // free.
                    intent.putExtra("maxNum",getPicMax());
                    intent.setClass(mActivity, LocalDataActivity.class);
                    // The result comes back with request code 1, and the picker slides in from
                    // below.
                    mActivity.startActivityForResult(intent, 1);
                    mActivity.overridePendingTransition(R.anim.activity_in_from_down,R.anim.activity_out_to_up);
                    break;
                default:
                    super.onClick(v);
            }
        }
    }

    class ImageViewHolder extends BaseViewHolder {

        public ImageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void fillData(ActivityMaterialBean bean) {
            super.fillData(bean);
            // Remote images load by material id and local images from the file path. Other
            // fromType values leave the image unchanged.
            if(bean.getFromType() == 1){
                String remotePath = MaterialUtils.getImageUrlByMaterialId(bean.getFilePath(), MaterialUtils.PicType.small);
                Glide.with(mActivity).load(remotePath).placeholder(R.drawable.recommend_no_pic_bg).dontAnimate().into(mImage);
            }else if(bean.getFromType() == 2){
                File f = new File(bean.getFilePath());
                Glide.with(mActivity).load(f).placeholder(R.drawable.recommend_no_pic_bg).dontAnimate().into(mImage);
            }
        }
    }

    class MusicViewHolder extends BaseViewHolder {

        public MusicViewHolder(View itemView) {
            super(itemView);
            // The audio icon is set once in the constructor, because this holder is only ever
            // reused for audio rows.
            mImage.setImageResource(R.drawable.icon_audio_img);
        }
    }

    public interface OnMaterialChangeListener {
        void onChange();
    }

    /**
     * Called after a delete removes a bean from the shared list.
     */
    private OnMaterialChangeListener onMaterialChangeListener;

    public void setOnMaterialChangeListener(OnMaterialChangeListener l){
        onMaterialChangeListener = l;
    }
}
