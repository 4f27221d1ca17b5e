/*
 * Holds one inflated list row for reuse. get either inflates a new row and stores the holder in
 * its tag, or takes the holder back from a recycled row and updates its position. Child views are
 * looked up once by id and cached. The fluent setters all go through getView and return the
 * holder, so calls can be chained. Image setters hand loading to ImageLoaderUtils, and
 * setImageByUrlAnd565_xx_norPic first turns a bare id into a material path through Common.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

import java.io.File;
import java.util.Map;

/**
 * CommonAdapter 的行缓存：按 id 缓存子控件；type 是调用方自用的标记（1 视频，2 图片，3 音频）
 */
public class ViewHolder {
    /**
     * Cache of child views keyed by view id, filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;
    private int type;

    /**
     * Inflates with attachToRoot false, so the parent's layout params apply but the adapter still
     * decides when the row is added. The tag link is what lets get find this holder again.
     */
    protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mContext = context;
        this.mPosition = position;
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * convertView must be a row created here, since its tag is cast to ViewHolder. layoutId is
     * ignored on reuse, so a recycled row keeps whatever layout it was first inflated with.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only the position changes on reuse; cached views and type stay from the previous
        // binding.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // If the id is missing, null is stored, and the lookup repeats next time because a
            // null entry reads as absent.
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view class fails with ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public int getPosition() {
        return mPosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ImageView getImage(int viewId) {
        return getView(viewId);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * 显示本地图片文件
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        ImageView view = getView(viewId);
        // Absolute paths such as "/sdcard/a.jpg" become file Uris; anything else, including null,
        // is passed on unchanged.
        String url = path != null && path.startsWith("/") ? Uri.fromFile(new File(path)).toString() : path;
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, url, view);
        return this;
    }

    /**
     * 按 size 大小加载网络图片（地址或素材 id），失败时显示 defRes
     */
    public ViewHolder setImageByUrlAnd565_xx_norPic(int viewId, String url, int size, int defRes) {
        ImageView view = getView(viewId);
        // A value without "://" is taken as a material id and replaced by the "small" entry of
        // Common.getMaterialPath(1, url). If that map is null, the url becomes null.
        if (url != null && !url.contains("://")) {
            Map<String, String> path = Common.getMaterialPath(1, url);
            url = path == null ? null : path.get("small");
        }
        // size is used as both the requested width and the requested height.
        ImageLoaderUtils.getInstance().loadImageFromUrl(mContext, url, view, defRes, defRes, size, size);
        return this;
    }
}
