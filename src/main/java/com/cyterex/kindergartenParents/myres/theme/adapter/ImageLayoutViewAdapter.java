/*
 * Shows a strip of local photos behind a camera-preview cell and lets the user pick photos up to
 * ImageLayoutView.MAX_SELECT_PHONE_NUMBER. Adapter position 0 is always the MySurfaceView built in
 * the constructor, and position p of 1 or more maps to mPhotoList index p - 1. Selection is held
 * twice: as ordered paths in mSelectPhoto, whose order gives the number drawn on each cell, and as
 * the isSelect flag on each bean. setPhotoList, setSelectPhoto, addSelectedPhoto,
 * clearSelectedPhoto and the cell click handler each update both records. Taps and limit hits are
 * reported through OnImageLayoutClickListener.
 */
package com.cyterex.kindergartenParents.myres.theme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.theme.bean.ImageLayoutNativeBean;
import com.cyterex.kindergartenParents.myres.theme.view.ImageLayoutView;
import com.cyterex.kindergartenParents.myres.theme.view.MySurfaceView;
import com.cyterex.kindergartenParents.myres.theme.view.SelectImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageLayoutViewAdapter extends RecyclerView.Adapter<ImageLayoutViewAdapter.SimpleHolder> {
    /**
     * Null until setPhotoList is called; getItemCount treats null as having no photos.
     */
    private List<ImageLayoutNativeBean> mPhotoList;
    private Context mContext;
    /**
     * One preview view serves the single take-photo cell, and getSurfaceView hands the same
     * instance to callers.
     */
    private MySurfaceView mSurfaceView;
    /**
     * View types returned by getItemViewType: TYPE_TAKE_PHOTO for position 0 and TYPE_PHOTO for
     * every later position.
     */
    public static final int TYPE_TAKE_PHOTO = 1;
    public static final int TYPE_PHOTO = 2;
    private ImageLayoutView.OnImageLayoutClickListener mOnImageLayoutClickListener;

    // save selected photo path
    private List<String> mSelectPhoto = new ArrayList<>();

    public ImageLayoutViewAdapter(Context context) {
        mContext = context;
        mSurfaceView = new MySurfaceView(context);
    }

    @Override
    public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are square, with each side equal to the RecyclerView's height as read when the
        // holder is created.
        int size = parent.getHeight();
        if (viewType == TYPE_TAKE_PHOTO) {
            return new SurfaceViewHolder(mSurfaceView, size);
        }
        return new PhotoViewHolder(new SelectImageView(mContext), size);
    }

    @Override
    public void onBindViewHolder(SimpleHolder holder, int position) {
        holder.onBindViewData(position);
    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the camera cell, so 5 photos give 6 items and a null list
        // gives 1.
        int count = mPhotoList == null ? 0 : mPhotoList.size();
        count++;
        return count;
    }

    public void setPhotoList(List<ImageLayoutNativeBean> photoList) {
        int oldCount = getItemCount();
        mPhotoList = photoList;
        // Only sets flags to true for beans whose path is already selected; other flags are left
        // as they came in the new beans.
        for (int i = 0; i < mSelectPhoto.size(); i++) {
            for (ImageLayoutNativeBean bean : mPhotoList) {
                if (bean.path.equals(mSelectPhoto.get(i))) {
                    bean.isSelect = true;
                    break;
                }
            }
        }
        // Starts at 1 so the take-photo cell is left alone. Rows both lists have are changed; the
        // rest are reported as inserted or removed, so the item count stays consistent.
        int newCount = getItemCount();
        // With 3 old photos (4 items) and 5 new photos (6 items), rows 1 to 3 are changed and 2
        // rows are inserted at position 4.
        notifyItemRangeChanged(1, Math.min(oldCount, newCount) - 1);
        if (newCount > oldCount) notifyItemRangeInserted(oldCount, newCount - oldCount);
        if (newCount < oldCount) notifyItemRangeRemoved(newCount, oldCount - newCount);
    }

    public void setOnImageLayoutClickListener(ImageLayoutView.OnImageLayoutClickListener listener) {
        mOnImageLayoutClickListener = listener;
    }

    /**
     * The given list is kept, not copied, so later taps add and remove paths in the caller's list.
     */
    public void setSelectPhoto(List<String> photo) {
        mSelectPhoto = photo;
        // A list set before keeps its beans, so their flags are brought in line with the paths.
        for (int pos = 0; mPhotoList != null && pos < mPhotoList.size(); pos++) {
            mPhotoList.get(pos).isSelect = mSelectPhoto.contains(mPhotoList.get(pos).path);
        }
        // Rebinds every photo cell but leaves the camera cell at position 0 alone.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public List<String> getSelectedPhoto() {
        return mSelectPhoto;
    }

    /**
     * Needs setPhotoList to have run first. The new photo goes to the front of mPhotoList, so it
     * shows at adapter position 1. Its path is appended to the selection, so it gets the highest
     * number. The selection limit is not checked here.
     */
    public void addSelectedPhoto(String localPath) {
        ImageLayoutNativeBean bean = new ImageLayoutNativeBean(localPath);
        bean.isSelect = true;
        mPhotoList.add(0, bean);
        mSelectPhoto.add(localPath);
        notifyItemInserted(1);
    }

    public void clearSelectedPhoto() {
        if (mPhotoList == null) {
            return;
        }
        for (int pos = 0; pos < mPhotoList.size(); pos++) {
            mPhotoList.get(pos).isSelect = false;
        }
        mSelectPhoto.clear();
        // All photo cells are rebound so their checked marks and numbers disappear.
        notifyItemRangeChanged(1, getItemCount() - 1);
    }

    public MySurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Linear search giving the path's place in the selection order, or -1 when the path is not
     * selected.
     */
    private int findIndex(String path) {
        for (int i = 0; i < mSelectPhoto.size(); i++) {
            if (mSelectPhoto.get(i).equals(path))
                return i;
        }
        return -1;
    }

    public abstract class SimpleHolder extends RecyclerView.ViewHolder {
        /**
         * The adapter position from the last bind. Click handlers call getAdapterPosition instead
         * of reading this field.
         */
        protected int position;

        public SimpleHolder(View itemView, int size) {
            super(itemView);
            // Square layout params are set here, so every cell type gets the same size.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        }

        public void onBindViewData(int index) {
            position = index;
        }
    }

    private class PhotoViewHolder extends SimpleHolder {
        private SelectImageView mSelectImageVIew;

        public PhotoViewHolder(View itemView, int size) {
            super(itemView, size);
            mSelectImageVIew = (SelectImageView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the adapter position into a mPhotoList index by skipping the
                    // take-photo cell. The current position is asked for, as rows shift on insert.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // For example, adapter position 3 gives mPhotoList index 2.
                    int index = getAdapterPosition() - 1;
                    ImageLayoutNativeBean bean = mPhotoList.get(index);
                    if (bean.isSelect) {
                        // remove current item
                        String path = bean.path;
                        // The loop stops right after removing the match, so it never iterates on
                        // after changing the list, which would throw
                        // ConcurrentModificationException.
                        for (String str : mSelectPhoto) {
                            if (str.equals(path)) {
                                mSelectPhoto.remove(str);
                                break;
                            }
                        }
                        bean.isSelect = !bean.isSelect;
                    } else {
                        // The limit only applies when adding. Deselecting is always allowed, and
                        // with no listener an over-limit tap does nothing.
                        if (getSelectedPhoto().size() >= ImageLayoutView.MAX_SELECT_PHONE_NUMBER) {
                            if (mOnImageLayoutClickListener == null)
                                return;
                            mOnImageLayoutClickListener.onExceedSelectPhoto();
                            return;
                        }
                        // add current item
                        mSelectPhoto.add(bean.path);
                        bean.isSelect = !bean.isSelect;
                    }
                    if (mOnImageLayoutClickListener != null) {
                        mOnImageLayoutClickListener.onSelectPhotoListener(mSelectPhoto.size());
                    }
                    // Every photo cell is rebound, not just this one, because removing a path
                    // shifts the numbers shown on the others.
                    notifyItemRangeChanged(1, getItemCount() - 1);
                }
            });
        }

        @Override
        public void onBindViewData(int index) {
            super.onBindViewData(index);
            // Skips the camera cell to reach the matching bean.
            index -= 1;
            Glide.with(mContext)
                    .load(mPhotoList.get(index).path)
                    .placeholder(R.drawable.recommend_no_pic_bg)
                    .dontAnimate()
                    .into(mSelectImageVIew.getBackGround());
            int selectIndex = findIndex(mPhotoList.get(index).path);
            // A path second in mSelectPhoto gives findIndex 1 and is drawn with number 2; an
            // unselected path gives -1 and passes 0.
            mSelectImageVIew.setSelect(mPhotoList.get(index).isSelect, selectIndex + 1);
        }
    }

    private class SurfaceViewHolder extends SimpleHolder {

        public SurfaceViewHolder(View itemView, int size) {
            super(itemView, size);
            // itemView is the adapter's own mSurfaceView passed in by onCreateViewHolder, so this
            // assignment keeps the same instance.
            mSurfaceView = (MySurfaceView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener the tap does nothing, not even the limit check.
                    if (mOnImageLayoutClickListener == null)
                        return;
                    if (getSelectedPhoto().size() >= ImageLayoutView.MAX_SELECT_PHONE_NUMBER) {
                        mOnImageLayoutClickListener.onExceedSelectPhoto();
                    } else {
                        // The preview is hidden before the listener is told to take a photo.
                        mSurfaceView.setVisibility(View.GONE);
                        mOnImageLayoutClickListener.onTakePhotoClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TAKE_PHOTO : TYPE_PHOTO;
    }
}
