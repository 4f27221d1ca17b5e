/*
 * Base ViewHolder for the subject edit list. It stores the listener and whichever bean the adapter
 * binds through the overloaded fillData (activity item, head or foot). Its empty refresh hooks let
 * subclasses redraw one part without a full rebind. It computes the usable item width once and
 * offers image helpers, one of which sizes the ImageView to the bitmap's aspect ratio at that
 * width.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.ActEditBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEditFootBean;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectHeadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SubjectEditListener;
import com.cyterex.kindergartenParents.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseSubjectEditHolder extends RecyclerView.ViewHolder {

    protected SubjectEditListener mSubjectEditListener;
    protected ActEditBean mActEditBean;
    protected SubjectHeadBean mHeadBean;
    protected SubjectEditFootBean mFootBean;
    protected int mWidth;
    /**
     * Remembers the last Glide target per ImageView so that a new load can clear the old one
     * first. This stops a late result from an earlier request in a recycled holder from
     * overwriting the new picture.
     */
    private final Map<ImageView, Target> mPicTargets = new HashMap<>();

    public BaseSubjectEditHolder(View itemView, SubjectEditListener listener) {
        super(itemView);
        Context context = itemView.getContext();
        // Screen width minus both item margins. For example, a 1080px screen with 30px margins on
        // each side gives 1020.
        mWidth = ScreenUtils.getScreenWidth(context)
                - context.getResources().getDimensionPixelOffset(R.dimen.subject_item_margin_left)
                - context.getResources().getDimensionPixelOffset(R.dimen.subject_item_margin_right);
        mSubjectEditListener = listener;
    }

    public void fillData(ActEditBean actEditBean) {
        mActEditBean = actEditBean;
    }

    public void fillData(SubjectHeadBean headBean) {
        mHeadBean = headBean;
    }

    public void fillData(SubjectEditFootBean footBean) {
        mFootBean = footBean;
    }

    /**
     * All refresh hooks do nothing here. Only subclasses that show the matching part override
     * them.
     */
    public void refreshTitle() {
    }

    public void refreshContent() {
    }

    public void refreshAdd() {
    }

    public void refreshSubtitleAdd() {
    }

    public void refreshTemplate() {
    }

    public void refreshParentAddition() {
    }

    public void refreshMusic() {
    }

    public void refreshPrivacy() {
    }

    protected void loadPic(ImageView iv, String url) {
        if (iv == null) return;
        ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(iv.getContext(), url, iv);
    }

    protected void loadPic(ImageView iv, String url, int error) {
        if (iv == null) return;
        ImageLoaderUtils.getInstance().loadImageFromUrl(iv.getContext(), url, iv, error);
    }

    /**
     * Clears any pending load on this view, creates and records a fresh target, then starts the
     * URL load into that target instead of straight into the view.
     */
    protected void loadPicFillPic(final ImageView iv, String url) {
        if (iv == null) return;

        Target oldTarget = mPicTargets.get(iv);
        if (oldTarget != null) Glide.clear(oldTarget);
        Target target = getTarget(iv);
        mPicTargets.put(iv, target);
        ImageLoaderUtils.getInstance().loadImageFromUrlTarget(iv.getContext(),
                url, target);
    }

    private Target getTarget(final ImageView iv) {
        return new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                setImageViewByBitmap(bitmap, iv);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Shows the same no-picture drawable that onLoadStarted sets, so a failed load
                // keeps the placeholder.
                iv.setImageResource(R.drawable.pictures_no);
            }


            @Override
            public void onLoadStarted(Drawable placeholder) {
                iv.setImageResource(R.drawable.pictures_no);
            }


        };
    }

    private void setImageViewByBitmap(Bitmap bitmap, ImageView iv) {
        iv.setImageBitmap(bitmap);
        // The cast requires the ImageView's layout params to be MarginLayoutParams. Other params
        // would throw ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
        marginLayoutParams.width = mWidth;
        // The height keeps the bitmap's aspect ratio at the full item width, for example 1020 *
        // 600 / 800 = 765 for an 800x600 bitmap. Multiplying before dividing keeps the integer
        // result precise.
        marginLayoutParams.height = mWidth * Math.abs(bitmap.getHeight()) / Math.abs(bitmap.getWidth());
        iv.setLayoutParams(marginLayoutParams);
    }

    // position within the content items, skipping the two leading rows
    protected int getRealPosition() {
        return getLayoutPosition() - 2;
    }

    /**
     * Needs the view to already have layout params, since it changes their height in place.
     */
    protected void setHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }
}
