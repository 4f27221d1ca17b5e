/*
 * A grid adapter that shows gallery photos and toggles their selection on tap. Selections go into
 * the static mSelectedImage, which ActivityMusicAlbum reads on confirm. The base class's
 * getIsSelected flags, kept per position, decide whether a tap adds or removes.
 */
package com.cyterex.kindergartenParents.myres.musicalbum;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.CommonAdapter;
import com.cyterex.kindergartenParents.myres.localdata.ViewHolder;

import java.util.LinkedList;
import java.util.List;

public class ActivityMusicAlbumAdapter extends CommonAdapter<AlbumBean>
{

    private Context mContext;
    /**
     * Static, so the activity reads it without holding the adapter. A LinkedList keeps pick order,
     * so get(0) is the first image picked.
     */
    public static List<AlbumBean> mSelectedImage = new LinkedList<AlbumBean>();

    public ActivityMusicAlbumAdapter(Context context, List<AlbumBean> mDatas, int itemLayoutId)
    {
        super(context, mDatas, itemLayoutId);
        this.mContext = context;
    }

    @Override
    public void convert(ViewHolder helper, final AlbumBean item)
    {
        // 设置占位图
        helper.setImageResource(R.id.id_griditem_image, R.drawable.pictures_no);

        final ImageView mImageView = helper.getView(R.id.id_griditem_image);
        // 设置选择状态
        final ImageView mSelect = helper.getView(R.id.id_griditem_select);
        // Views are recycled, so any filter left from an earlier item is cleared.
        mImageView.setColorFilter(null);
        final int position = helper.getPosition();
        // 显示图片
        ImageLoaderUtils.getInstance().loadImageFromPath(mContext, mDatas.get(position).getPhotoPath(), mImageView);
        mImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The first tap adds the item and shows the tick; the next tap removes it.
                if (!getIsSelected().get(position))
                {
                    mSelectedImage.add(item);
                    mSelect.setImageResource(R.drawable.photo_selected);
                    mSelect.setVisibility(View.VISIBLE);
                    getIsSelected().put(position, true);
                }
                else
                {
                    mSelectedImage.remove(item);
                    mSelect.setVisibility(View.INVISIBLE);
                    mImageView.setColorFilter(null);
                    getIsSelected().put(position, false);
                }
            }
        });

        // When a recycled view is bound, the tick is restored from mSelectedImage.
        if (mSelectedImage.contains(item))
        {
            mSelect.setImageResource(R.drawable.photo_selected);
            mSelect.setVisibility(View.VISIBLE);
            getIsSelected().put(position, true);
        }
        else
        {
            mSelect.setVisibility(View.INVISIBLE);
        }

    }

}
