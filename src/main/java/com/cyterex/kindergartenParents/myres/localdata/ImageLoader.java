/*
 * Displays local image files in an ImageView through a lazily created singleton that forwards each
 * request to ImageLoaderUtils with the view's own context.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.widget.ImageView;

import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;

/**
 * 本地图片（文件路径）缩略图的异步加载器；加载与缓存交给 ImageLoaderUtils（Glide）
 */
public class ImageLoader {

    /** 任务的调度方式 */
    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader mInstance;

    private ImageLoader() {
    }

    /**
     * Creates the instance on the first call inside a class lock and returns that same instance
     * afterwards.
     */
    public static ImageLoader getInstance() {
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader();
                }
            }
        }
        return mInstance;
    }

    /**
     * threadCount and type are ignored; this returns the same instance as the no-argument form.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        return getInstance();
    }

    /**
     * 把本地图片 path 显示到 imageView
     */
    public void loadImage(String path, ImageView imageView) {
        // A null view is a silent no-op, because the load needs the view's context.
        if (imageView == null) {
            return;
        }
        ImageLoaderUtils.getInstance().loadImageFromPath(imageView.getContext(), path, imageView);
    }
}
