/*
 * Wraps Glide behind one lazily created shared instance so that screens can load network images,
 * local files, GIFs, video thumbnails, rounded or circular crops and blocking bitmaps, using the
 * app's placeholder drawables. Material ids become URLs through MaterialUtils or Common.
 * loadImageFromNativeOrUrl and loadImage first look in NATIVE_PATH, which saveNativePath fills
 * with local files keyed by id, and pick the file, GIF or video loader by the id's suffix. Most
 * loaders return on a null view, show a fixed drawable when the context or source is missing, and
 * print and drop exceptions raised while starting the request.
 */
package com.cyterex.kindergartenParents.myres.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.cyterex.kindergartenParents.utils.MaterialUtils.PicType;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class ImageLoaderUtils {
    /**
     * Created on the first getInstance call. Every caller then shares the same NATIVE_PATH map and
     * mImageViewRef.
     */
    private static ImageLoaderUtils inst;
    /**
     * Only the two head-image loaders set this, so clear() can cancel the most recent head-image
     * request. The reference is weak, so holding it does not keep the view alive.
     */
    private WeakReference<ImageView> mImageViewRef;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static ImageLoaderUtils getInstance() {
        if (inst == null) {
            inst = new ImageLoaderUtils();
        }
        return inst;
    }

    /**
     * Maps a material id to a local file path. loadImageFromNativeOrUrl and loadImage check it
     * before going to the network. A second saveNativePath call for the same id replaces the
     * earlier path.
     */
    private Map<String, String> NATIVE_PATH = new HashMap<>();

    /**
     * Uses the middle picture size and no size override (0, 0).
     */
    public void loadImageFromNativeOrUrl(Context context, String materialId, ImageView imageView) {
        loadImageFromNativeOrUrl(context, materialId, imageView, PicType.middle);
    }

    public void loadImageFromNativeOrUrl(final Context context, final String materialId, final ImageView imageView, PicType picType) {
        loadImageFromNativeOrUrl(context, materialId, imageView, picType, 0, 0);
    }

    /**
     * Any null argument ends the call and leaves the view as it is. If a path is saved for the id
     * and the file still exists, it is loaded locally. A saved path whose file is gone falls
     * through to the URL branch. Example: "x_mp4" with an existing saved file gets a video
     * thumbnail from the file Uri. Without the file, it gets a network request in which ".mp4" in
     * the URL is replaced by ".jpg". A width and height of 0 and 0 mean no override.
     */
    public void loadImageFromNativeOrUrl(final Context context, final String materialId, final ImageView imageView, PicType picType, int width, int height) {
        if (materialId == null || imageView == null || context == null) {
            return;
        }
        if (NATIVE_PATH.containsKey(materialId)) {
            String imagePath = NATIVE_PATH.get(materialId);
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                // The suffix chooses the local loader. Ids ending in "_mp4" get a 150x150 video
                // frame, ids ending in "_gif" play as an animation, and all other ids decode as a
                // still image.
                if (materialId.endsWith("_mp4")) {
                    loadVideoThumbnail(context, Uri.fromFile(imageFile), imageView);
                } else if (materialId.endsWith("_gif")) {
                    loadImageFromPathAsGif(context, imagePath, imageView);
                } else {
                    loadImageFromPath(context, imagePath, imageView, width, height);
                }
                // Returning here skips the network request, because the local file has already
                // been handed to Glide.
                return;
            }
        }
        // GIF ids load through the animated loader with no placeholder override and no size
        // override.
        if (materialId.endsWith("_gif")) {
            String url = MaterialUtils.getImageUrlByMaterialId(materialId, picType);
            loadImageAsGif(context, url, imageView);
            LogUtil.Log_D("ImageLoaderUtils", "-----------loadImageAsGif: " + materialId + "  url: " + url);
        } else {
            String url = MaterialUtils.getImageUrlByMaterialId(materialId, picType);
            // Unlike the local branch, this test uses contains rather than endsWith. Any id with
            // "_mp4" anywhere in it has its URL extension swapped, so a .jpg of the same name is
            // requested instead of the video.
            if (materialId.contains("_mp4")) {
                url = url.replace(".mp4", ".jpg");
            }
            LogUtil.Log_D("ImageLoaderUtils", "materialId: " + materialId + "  url: " + url);
            // The same drawable serves as both placeholder and error image for material loads.
            loadImageFromUrl(context, url, imageView, R.drawable.recommend_no_pic_bg, R.drawable.recommend_no_pic_bg, width, height);
        }
    }

    public void saveNativePath(String materialId, String path) {
        NATIVE_PATH.put(materialId, path);
    }

    public void loadImageFromUrl(Context context, String url, ImageView imageView) {
        loadImageFromUrl(context, url, imageView, R.drawable.recommend_no_pic_bg);
    }

    /**
     * Uses the loading drawable as the failure drawable too.
     */
    public void loadImageFromUrl(Context context, String url, ImageView imageView,
                                 @DrawableRes int loadingResourceId) {
        loadImageFromUrl(context, url, imageView, loadingResourceId, loadingResourceId);
    }

    public void loadImageFromUrl(Context context, String url, ImageView imageView,
                                 @DrawableRes int loadingResourceId, @DrawableRes int failResourceId) {
        loadImageFromUrl(context, url, imageView, loadingResourceId, failResourceId, 0, 0);
    }

    /**
     * A null or empty URL, or a null context, sets failResourceId right away and skips Glide.
     * Width and height both 0 load without override and fit the image inside the view. Any other
     * pair, even one with a single zero, is passed to override. SOURCE caches the original
     * download, so different sizes of the same URL reuse one disk entry.
     */
    public void loadImageFromUrl(Context context, String url, ImageView imageView,
                                 @DrawableRes int loadingResourceId, @DrawableRes int failResourceId, int width, int height) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                if (width == 0 && height == 0) {
                    Glide.with(context).load(url).placeholder(loadingResourceId).
                            error(failResourceId).fitCenter().
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(listener).dontAnimate().into(imageView);
                } else {
                    Glide.with(context).load(url).placeholder(loadingResourceId).
                            error(failResourceId).fitCenter().
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(listener).dontAnimate().override(width, height).into(imageView);
                }
            } catch (Exception e) {
                // An exception thrown while building or starting the request is only printed. The
                // view keeps whatever it showed before.
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(failResourceId);
        }
    }

    /**
     * Glide.with(fragment) is only reached while the fragment has an activity. A detached
     * fragment, or an empty URL, gets the default drawable instead.
     */
    public void loadImageFromUrl(Fragment fragment, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (fragment != null && fragment.getActivity() != null && !TextUtils.isEmpty(url)) {
            try {
                Glide.with(fragment).load(url).placeholder(R.drawable.recommend_no_pic_bg).
                        error(R.drawable.recommend_no_pic_bg).fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(listener).dontAnimate().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * Stores the view in mImageViewRef before the request starts, so clear() can later cancel it.
     * DiskCacheStrategy.ALL keeps both the original data and the fitted result on disk.
     */
    public void loadHeadImageFromUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            this.mImageViewRef = new WeakReference<>(imageView);
            try {
                Glide.with(context).load(url).placeholder(R.drawable.common_drawable_pictures_no_head).
                        error(R.drawable.common_drawable_pictures_no_head).fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.ALL).listener(listener).dontAnimate().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.common_drawable_pictures_no_head);
        }
    }

    /**
     * A null context or empty id shows the default head drawable and returns. GIF ids use the big
     * picture size through the animated loader and do not update mImageViewRef. Other ids take the
     * "small" entry of Common.getMaterialPath(1, id), or "" when that returns null.
     */
    public void loadHeadImageFromMaterialId(Context context, String materialId, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context == null || TextUtils.isEmpty(materialId)) {
            imageView.setImageResource(R.drawable.common_drawable_pictures_no_head);
            return;
        }
        String url;
        if (materialId.endsWith("_gif")) {
            url = MaterialUtils.getImageUrlByMaterialId(materialId, PicType.big);
            loadImageAsGif(context, url, imageView);
            LogUtil.Log_D("ImageLoaderUtils", "-----------loadImageAsGif: " + materialId + "  url: " + url);
        } else {
            Map<String, String> urlMap = Common.getMaterialPath(1, materialId);
            if (urlMap != null) {
                url = urlMap.get("small");
            } else {
                url = "";
            }
            if (materialId.contains("_mp4")) {
                url = url.replace(".mp4", ".jpg");
            }
            mImageViewRef = new WeakReference<>(imageView);
            // Unlike the other loaders, this Glide call has no try/catch, so an exception thrown
            // while starting the load reaches the caller.
            Glide.with(context).load(url).placeholder(R.drawable.common_drawable_pictures_no_head).
                    error(R.drawable.common_drawable_pictures_no_head).fitCenter().
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(listener).dontAnimate().into(imageView);
        }
    }

    /**
     * The image is cropped to fill exactly width by height. RESULT caches the cropped output, so
     * each size is its own disk entry. No placeholder or error drawable is set.
     */
    public void loadImageFromUrlResize(Context context, String url, ImageView imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Glide.with(context).load(url).override(width, height).centerCrop().
                        diskCacheStrategy(DiskCacheStrategy.RESULT).listener(listener).dontAnimate().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * Has no else branch. An empty URL or null context leaves the view unchanged, and the shared
     * listener is not attached.
     */
    public void loadImageFromUrlNoPlaceHolder(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Glide.with(context).load(url).fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The result is decoded as a Bitmap and handed to the caller's target rather than set into a
     * view. There is no empty-URL check here.
     */
    public void loadImageFromUrlTarget(Context context, String url, Target target) {
        if (context == null) {
            return;
        }
        try {
            Glide.with(context).load(url).asBitmap().into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The url argument goes through MaterialUtils.getImageUrlByMaterialId with the normal size, so
     * it is read as a material id, not as a finished URL. No fit transformation is applied.
     */
    public void loadImageFromUrlNormal(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            String normalUrl = MaterialUtils.getImageUrlByMaterialId(url, PicType.normal);
            try {
                Glide.with(context).load(normalUrl).placeholder(R.drawable.recommend_no_pic_bg).
                        error(R.drawable.recommend_no_pic_bg).
                        diskCacheStrategy(DiskCacheStrategy.ALL).listener(listener).dontAnimate().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * Loads a drawable resource through Glide with centerCrop. Only a null context is checked
     * before the call.
     */
    public void loadImageFromResource(Context context, int resourceId, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            Glide.with(context).load(resourceId).error(R.drawable.recommend_no_pic_bg).centerCrop().
                    diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadImageFromPath(Context context, String path, ImageView imageView) {
        loadImageFromPath(context, path, imageView, 0, 0);
    }

    /**
     * Loads from a File object. Width and height both 0 mean no override, the same rule as in
     * loadImageFromUrl. The log message means "image load path".
     */
    public void loadImageFromPath(Context context, String path, ImageView imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(path)) {
            LogUtil.Log_D("loadImageFromPath", "图片加载路径： " + path);
            try {
                if (width == 0 && height == 0) {
                    Glide.with(context).load(new File(path)).placeholder(R.drawable.recommend_no_pic_bg).
                            error(R.drawable.recommend_no_pic_bg).fitCenter().
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imageView);
                } else {
                    Glide.with(context).load(new File(path)).placeholder(R.drawable.recommend_no_pic_bg).
                            error(R.drawable.recommend_no_pic_bg).fitCenter().
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().override(width, height).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * Same attachment guard as the fragment URL loader. A fragment without an activity gets the
     * default drawable.
     */
    public void loadImageFromPath(Fragment fragment, String path, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (fragment != null && fragment.getActivity() != null && !TextUtils.isEmpty(path)) {
            LogUtil.Log_D("loadImageFromPath", "图片加载路径： " + path);
            try {
                Glide.with(fragment).load(new File(path)).placeholder(R.drawable.recommend_no_pic_bg).
                        error(R.drawable.recommend_no_pic_bg).fitCenter().
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * Makes a fixed 120x120 centre-cropped thumbnail. With RESULT, only that cropped version is
     * cached on disk.
     */
    public void loadSmallImageFromPath(Context context, String path, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(path)) {
            try {
                Glide.with(context).load(new File(path)).placeholder(R.drawable.recommend_no_pic_bg).
                        error(R.drawable.recommend_no_pic_bg).centerCrop().
                        diskCacheStrategy(DiskCacheStrategy.RESULT).
                        dontAnimate().override(120, 120).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * asBitmap makes Glide decode a still Bitmap even when the source is a GIF. The listener only
     * logs: the error message reads "load error" and the ready message reads "load finished".
     */
    public void loadImageAsBitmap(Context context, final String imageUrl, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(imageUrl)) {
            try {
                Glide.with(context).load(imageUrl).asBitmap().
                        placeholder(R.drawable.recommend_no_pic_bg).error(R.drawable.recommend_no_pic_bg).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        if (e != null && e.getMessage() != null) {
                            LogUtil.Log_D("GIFTEST", "加载错误:  " + e.getMessage() + "  url: " + imageUrl);
                        }
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        LogUtil.Log_D("GIFTEST", "加载完毕  ");
                        // Returning false lets Glide set the bitmap into the view as usual.
                        return false;
                    }
                }).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * Same as the string version, but the source is a Uri and no listener is attached. A null Uri
     * shows the default drawable.
     */
    public void loadImageAsBitmap(Context context, Uri uri, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && uri != null) {
            try {
                Glide.with(context).load(uri).asBitmap().
                        placeholder(R.drawable.recommend_no_pic_bg).error(R.drawable.recommend_no_pic_bg).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * asGif makes Glide decode an animated drawable. SOURCE caching keeps the raw GIF bytes, which
     * the animation needs. The log line runs even when starting the request threw.
     */
    public void loadImageAsGif(Context context, String imageUrl, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(imageUrl)) {
            try {
                Glide.with(context).load(imageUrl).asGif().placeholder(R.drawable.recommend_no_pic_bg).
                        error(R.drawable.recommend_no_pic_bg).
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().
                        into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.Log_D("GIFTEST", "loadImageAsGif,  url: " + imageUrl);
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * The file-based twin of loadImageAsGif. NATIVE_PATH lookups use it for ids ending in "_gif".
     */
    public void loadImageFromPathAsGif(Context context, String imagePath, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(imagePath)) {
            try {
                Glide.with(context).load(new File(imagePath)).asGif().placeholder(R.drawable.recommend_no_pic_bg).
                        error(R.drawable.recommend_no_pic_bg).
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().
                        into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.Log_D("GIFTEST", "loadImageFromPathAsGif,  path: " + imagePath);
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * into(width, height).get() blocks the calling thread until the bitmap is ready. An interrupt
     * or a failed load returns null. Other exceptions are not caught and reach the caller. It uses
     * the application context, so no screen's lifecycle is tied to it.
     */
    public Bitmap getBitmapFromUrl(String url, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(Application.getContext()).load(url).asBitmap().centerCrop().into(width, height).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The path is passed to Glide as a String, so it goes through the same string loader as URLs.
     * Otherwise it behaves like getBitmapFromUrl.
     */
    public Bitmap getBitmapFromPath(String path, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = Glide.with(Application.getContext()).load(path).asBitmap().centerCrop().into(width, height).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Used for local video files found through NATIVE_PATH. Glide decodes a frame from the Uri at
     * a fixed 150x150 size. The view is not null-checked before the call.
     */
    public void loadVideoThumbnail(Context context, Uri uri, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            Glide.with(context).
                    load(uri).placeholder(R.drawable.recommend_no_pic_bg).
                    error(R.drawable.recommend_no_pic_bg).
                    dontAnimate().override(150, 150).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * radiusDP is converted to pixels inside GlideRoundTransform. RESULT caching stores the
     * rounded output, keyed partly by that transform's id.
     */
    public void loadRoundImageFromUrl(Context context, String url, ImageView imageView, int radiusDP) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Glide.with(context).load(url).
                        placeholder(R.drawable.recommend_no_pic_bg).error(R.drawable.recommend_no_pic_bg).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().transform(new GlideRoundTransform(context, radiusDP))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    /**
     * Crops the image to a centred circle. RESULT caching stores the circular output.
     */
    public void loadCircleImageFromUrl(Context context, String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                Glide.with(context).load(url).
                        placeholder(R.drawable.recommend_no_pic_bg).error(R.drawable.recommend_no_pic_bg).
                        diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().transform(new GlideCircleTransform(context))
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageResource(R.drawable.recommend_no_pic_bg);
        }
    }

    public void clearDiskCache(Context context) {
        if (context == null) {
            return;
        }
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker does nothing; the disk cache is left untouched.
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties Glide's in-memory cache. Glide requires this call on the main thread.
     */
    public void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }

    /**
     * Cancels only the view recorded by the last head-image load. It does nothing when no head
     * image has loaded or the view has been garbage collected.
     */
    public void clear() {
        LogUtil.Log_D("ImageLoaderUtils", "--------clear");
        ImageView imageView = mImageViewRef != null ? mImageViewRef.get() : null;
        if (imageView != null) {
            Glide.clear(imageView);
        }
    }

    /**
     * The same NATIVE_PATH check as loadImageFromNativeOrUrl, but local files get the standard
     * drawables. The network request uses the caller's defPic as both placeholder and error image.
     * skipMemoryCache(false) keeps the memory cache in use.
     */
    public void loadImage(Context context, String materialId, PicType type, ImageView imageView, int defPic) {
        if (context == null || imageView == null) {
            return;
        }
        if (NATIVE_PATH.containsKey(materialId)) {
            String imagePath = NATIVE_PATH.get(materialId);
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                if (materialId.endsWith("_mp4")) {
                    loadVideoThumbnail(context, Uri.fromFile(imageFile), imageView);
                } else if (materialId.endsWith("_gif")) {
                    loadImageFromPathAsGif(context, imagePath, imageView);
                } else {
                    loadImageFromPath(context, imagePath, imageView);
                }
                return;
            }
        }
        String url = MaterialUtils.getImageUrlByMaterialId(materialId, type);
        Glide.with(context).
                load(url).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).
                listener(listener).
                placeholder(defPic).error(defPic).
                into(imageView);
    }

    /**
     * Rounds the corners of the source bitmap. The output keeps the source size and ignores
     * outWidth and outHeight.
     */
    private class GlideRoundTransform extends BitmapTransformation {

        /**
         * Corner radius in pixels, set from dp in the constructor.
         */
        private float radius = 0f;

        /**
         * Defaults to a 4 dp radius.
         */
        public GlideRoundTransform(Context context) {
            this(context, 4);
        }

        public GlideRoundTransform(Context context, int dp) {
            super(context);
            // Uses the system display density. Example: density 2.0 with dp 4 gives radius 8.0 px,
            // and density 3.0 with dp 8 gives 24.0 px.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return roundCrop(pool, toTransform);
        }

        /**
         * Reuses a pooled bitmap of the same size when the pool has one, and otherwise allocates a
         * new bitmap. The CLAMP shader paints the source through a round rectangle that covers the
         * whole bitmap, so only the corners are cut away.
         */
        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id in its cache key. Adding the rounded radius keeps different radii
            // apart, for example a radius of 8.0 px gives the class name followed by "8".
            return getClass().getName() + Math.round(radius);
        }
    }

    private class GlideCircleTransform extends BitmapTransformation {

        public GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return circleCrop(pool, toTransform);
        }

        /**
         * Takes the centred square of the source, then draws it through a circle of half its side.
         * Example: a 300x200 source gives size 200, x 50 and y 0, so the circle has radius 100 and
         * its centre at (100, 100). The square is made with createBitmap, and only the output
         * comes from the pool.
         */
        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) {
                return null;
            }

            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Has no parameters, so the class name alone identifies the result in the cache.
            return getClass().getName();
        }
    }

    /**
     * One listener object is shared by every load that attaches it. It is created with the
     * instance, before any loader can run.
     */
    private ImageLoaderUtils.loadListener listener = new ImageLoaderUtils.loadListener();

    /**
     * Typed for String models and GlideDrawable results, so it only fits URL loads that are not
     * converted with asBitmap or asGif.
     */
    private class loadListener implements RequestListener<String, GlideDrawable> {

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable>
                target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide, which shows the request's error
            // drawable.
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model,
                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean
                                               isFirstResource) {
            // Logs whether the image came from the memory cache, which makes cache hits visible in
            // the logs. Returning false lets Glide set the drawable as usual.
            LogUtil.Log_D("ImageLoaderUtils", "isFromMemoryCache: " + isFromMemoryCache + "  model:" + model + " isFirstResource: " + isFirstResource);
            return false;
        }
    }
}
