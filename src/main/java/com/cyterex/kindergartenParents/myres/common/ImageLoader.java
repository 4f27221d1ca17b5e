/*
 * Loads images from numeric resource ids, absolute local file paths or http(s) URLs into
 * ImageViews, decoding them down to a target box, optionally rounding the corners and caching the
 * result. get trims the URL and hands off to getCache, which works off the handler: it tries the
 * cache, then an optional preview from preUrl, and finally posts loadImage. loadImage lets only
 * one request per URL run; later callers with the same URL wait in waitOptionsQueue until the
 * success path broadcasts IMAGE_LOADED_MESSAGE or the failure path sets their fail image. A URL
 * tag on each ImageView makes late results land only on views still meant to show that URL.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

public class ImageLoader {
  /**
   * Both are read once, when the class is first loaded, so Application must have them ready before
   * any ImageLoader method runs; results of the async work are posted back through this handler.
   */
  private static MessageHandler handler = Application.getHandler();
  private static Context context = Application.getContext();

  /**
   * URLs with a request in flight; loadImage adds an entry and the success or failure path removes
   * it, and while it is present further loads of that URL are queued instead of fetched again.
   */
  private static HashSet<String> requestQueue = new HashSet<String>();
  /**
   * Options waiting on an in-flight URL. Options does not override equals or hashCode, so each get
   * call is its own entry even for the same view and URL.
   */
  private static HashSet<Options> waitOptionsQueue = new HashSet<Options>();

  // =======================================================================
  // 消息处理
  // =======================================================================

  static {
    // Registers the image-loaded listener once, at class load, before any request can send that
    // message.
    handleMessage();
  }

  /**
   * Uses registering, the persistent table in MessageHandler, so the listener stays for every
   * later IMAGE_LOADED_MESSAGE instead of running once. Every waiting Options with the finished
   * URL gets the bitmap, if its view tag still matches, and is removed through the iterator so the
   * set is not changed mid-loop.
   */
  private static void handleMessage() {
    // 注册本地消息通道消息回调 使图片满足于固定的Tag
    handler.registering(MessageHandler.IMAGE_LOADED_MESSAGE, new Callback<Message>() {
      @Override
      public void run(Message result) {
        Bundle bundle = result.getData();
        if (bundle != null) {
          Options options = (Options) bundle.getSerializable("options");
          Bitmap bitmap = (Bitmap) bundle.getParcelable("bitmap");
          if (options != null && bitmap != null) {
            Iterator<Options> iterator = waitOptionsQueue.iterator();
            while (iterator.hasNext()) {
              Options optionsWait = iterator.next();
              if (optionsWait.url.equals(options.url)) {
                setImage(optionsWait, bitmap);
                iterator.remove();
                System.out.println("消息载入图片 " + options.url);
              }
            }
          }
        }
      }
    });
  }

  // =======================================================================
  // 调用API
  // =======================================================================

  public static void get(Options options) {
    // Null options or a null view are ignored; a URL that trims to empty shows failImage at once
    // and skips the cache and network.
    if (options == null || options.imageView == null)
      return;
    options.url = Common.trim(options.url);
    if (options.url.equals("")) {
      options.imageView.setImageResource(options.failImage);
      return;
    }
    getCache(options);
  }

  // =======================================================================
  // 辅助方法
  // =======================================================================

  private static boolean setImage(Options options, Bitmap bitmap) {
    ImageView imageView = options.imageView;
    if (options == null || imageView == null || bitmap == null)
      return false;
    // The bitmap is applied only when the view's tag still equals this URL, so a view that get has
    // since pointed at another URL keeps its newer image; the return is true whenever the inputs
    // are non-null, applied or not.
    if (getTag(options)) {
      imageView.setImageBitmap(bitmap);
      fitScale(options);
    }
    return true;
  }

  /**
   * Resizes the ImageView's layout to the bitmap's aspect ratio against its parent: autoHeight
   * takes the parent's width and derives the height, autoWidth the reverse, and autoHeight wins
   * when both are set. It does nothing until the parent has the needed side, and expects the
   * drawable to be a BitmapDrawable.
   */
  public static void fitScale(Options options) {
    if (options.imageView == null)
      return;
    Drawable drawable = options.imageView.getDrawable();
    if (drawable == null)
      return;
    View parentView = (View) options.imageView.getParent();
    if (parentView == null || (options.autoWidth == false && options.autoHeight == false))
      return;

    int scaleWidth = parentView.getWidth();
    int scaleHeight = parentView.getHeight();
    // A parent not yet laid out reports width 0; for these two views the width falls back to the
    // screen width less 20dp so autoHeight can still size them.
    if (scaleWidth == 0 && options.imageView.getId() == R.id.actedit_id_image_box) {
      scaleWidth = MainActivity.screenWidth - Common.dp2px(20);
    } else if (scaleWidth == 0 && options.imageView.getId() == R.id.actedit_id_video_pic) {
      scaleWidth = MainActivity.screenWidth - Common.dp2px(20);
    }

    // 适应图片
    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
    int wi = bitmap.getWidth();
    int he = bitmap.getHeight();
    if (wi == 0 || he == 0 || (!options.autoWidth && !options.autoHeight))
      return;
    if (options.autoWidth && scaleHeight == 0)
      return;
    if (options.autoHeight && scaleWidth == 0)
      return;
    if (options.autoHeight) {
      // Example: parent width 1000 and a 400x300 bitmap give 1000*300/400 = 750; integer division
      // truncates.
      scaleHeight = scaleWidth * Math.abs(he) / Math.abs(wi);
    } else if (options.autoWidth) {
      scaleWidth = scaleHeight * Math.abs(wi) / Math.abs(he);
    } else {
      scaleWidth = 0;
      scaleHeight = 0;
    }

    // 适应ImageView
    ViewGroup.LayoutParams layoutParams = options.imageView.getLayoutParams();
    // Layout is only touched when the size differs and both sides are positive; FIT_XY then
    // stretches the bitmap into a box that already has its ratio.
    if (scaleWidth != layoutParams.width || scaleHeight != layoutParams.height) {
      if (scaleWidth > 0 && scaleHeight > 0) {
        options.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        layoutParams.width = scaleWidth;
        layoutParams.height = scaleHeight;
        options.imageView.setLayoutParams(layoutParams);
      }
    }
  }

  /**
   * A filled rounded rectangle with options.radius on both axes is drawn first as a mask, then
   * SRC_IN keeps only the bitmap pixels inside it. The result is a new ARGB_8888 bitmap of the
   * same size; a null bitmap or zero radius returns the input unchanged.
   */
  public static Bitmap radiusBitmap(Options options, Bitmap bitmap) {
    if (bitmap == null || options.radius == 0)
      return bitmap;
    int radius = options.radius;
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    Bitmap radiusBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(radiusBitmap);
    canvas.drawRoundRect(new RectF(0, 0, bitmapWidth, bitmapHeight), radius, radius, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, 0, 0, paint);
    return radiusBitmap;
  }

  /**
   * Resource ids are keyed by their resource name rather than the number, other URLs by the URL
   * itself, both passed through Common.encode with an "image_" prefix. Previews use the same
   * scheme under preUrl.
   */
  public static String getCacheKey(String url) {
    return "image_" + Common.encode(isResourceUrl(url) ? context.getResources().getResourceName(Integer.parseInt(url)) : url);
  }

  /**
   * True only for an all-digit string that resolves to a resource; a number too large for an int,
   * or one naming no resource, throws and gives false.
   */
  public static boolean isResourceUrl(String url) {
    url = Common.trim(url);
    if (!url.equals("") && url.matches("^\\d+$")) {
      try {
        context.getResources().getResourceName(Integer.parseInt(url));
        return true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  /**
   * True only for an absolute path, starting with '/', to a file that exists at the time of the
   * call.
   */
  public static boolean isLocalUrl(String url) {
    url = Common.trim(url);
    return url.equals("") ? false : url.matches("^/[\\s\\S]+") ? (new File(url)).exists() : false;
  }

  /**
   * Any string starting with http in any case matches, so https URLs pass too; the rest is not
   * checked.
   */
  public static boolean isHttpUrl(String url) {
    url = Common.trim(url);
    return url.equals("") ? false : url.matches("(?i)^http[\\s\\S]+");
  }

  /**
   * The fixed tag key holds the URL last requested for this view; getTag compares against it, so
   * the last get call for a view decides which result may be shown.
   */
  private static void setTag(Options options) {
    if (options == null || options.imageView == null)
      return;
    options.url = Common.trim(options.url);
    if (options.url.equals(""))
      return;
    options.imageView.setTag(1476395008, options.url);
  }

  /**
   * True only when the view's stored URL, trimmed, equals the options URL.
   */
  private static boolean getTag(Options options) {
    if (options == null || options.imageView == null)
      return false;
    options.url = Common.trim(options.url);
    if (options.url.equals(""))
      return false;
    String tag = (String) options.imageView.getTag(1476395008);
    tag = Common.trim(tag);
    return tag.equals(options.url) ? true : false;
  }

  // =======================================================================
  // 网络请求
  // =======================================================================

  private static void getCache(final Options options) {
    // The tag is set before going async, so from now on setImage rejects results of any earlier
    // request for this view.
    setTag(options);
    Common.async(new Callback() {
      @Override
      public void run() {
        // 获取高清缓存
        String key = getCacheKey(options.url);
        // A cached full image is posted straight to the view, with no request.
        final Bitmap cache = (Bitmap) Cache.getCache(key);
        if (cache != null) {
          System.out.println("缓存图片 " + options.url);
          handler.post(new Runnable() {
            @Override
            public void run() {
              setImage(options, cache);
            }
          });
          return;
        }
        // 获取预加载缓存
        if (isResourceUrl(options.preUrl) || isLocalUrl(options.preUrl)) {
          System.out.println("预加载图片 " + options.url);
          // compressBitmap decodes from options.url, so the URL is swapped to preUrl for the
          // decode and restored right after; the preview is cached under preUrl's key, not the
          // full image's.
          String url = options.url;
          options.url = options.preUrl;
          final Bitmap preBitmap = compressBitmap(null, options);
          options.url = url;
          Cache.setCache(getCacheKey(options.preUrl), preBitmap);
          handler.post(new Runnable() {
            @Override
            public void run() {
              // The full image is still requested; the preview stands in for the wait image.
              loadImage(options);
              setImage(options, preBitmap);
            }
          });
          return;
        }
        // 获取高清图
        handler.post(new Runnable() {
          @Override
          public void run() {
            loadImage(options);
          }
        });
      }
    });
  }

  // 装载网络请求
  public static void loadImage(final Options options) {
    // 存在并发请求时
    if (requestQueue.contains(options.url)) {
      // Another request for this URL is running; these options are parked and later served by the
      // IMAGE_LOADED_MESSAGE listener or the failure callback, with no wait image set here.
      waitOptionsQueue.add(options);
      return;
    }
    // 加入网络队列
    System.out.println("载入图片 " + options.url);
    requestQueue.add(options.url);
    // 载入默认图
    options.imageView.setImageResource(options.waitImage);

    // 请求成功之回调
    Callback<Bitmap> volleySuccessCallback = new Callback<Bitmap>() {
      @Override
      public void run(Bitmap bitmap) {
        // 成功之后再回调
        Callback<Bitmap> successCallback = new Callback<Bitmap>() {
          @Override
          public void run(Bitmap results) {
            // The requester's own view is set directly; other views waiting on the same URL are
            // served by the message sent below.
            setImage(options, results);
            // 解除网络队列中的该URL
            if (requestQueue.contains(options.url)) {
              // Removed before the message is sent, so a new load of this URL after this point
              // starts its own request instead of queueing.
              requestQueue.remove(options.url);
            }
            // 发送消息通知所有Tag为该url的图片
            Bundle bundle = new Bundle();
            bundle.putSerializable("options", options);
            bundle.putParcelable("bitmap", results);
            Message message = Message.obtain();
            message.what = MessageHandler.IMAGE_LOADED_MESSAGE;
            message.setData(bundle);
            handler.sendMessage(message);
          }
        };
        // 请求成功后压缩缓存
        compressCache(bitmap, options, successCallback);
      }
    };

    // 请求失败之回调
    Callback<VolleyError> volleyErrorCallback = new Callback<VolleyError>() {
      @Override
      public void run(VolleyError results) {
        options.imageView.setImageResource(options.failImage);
        // 解除网络队列中的该URL
        if (requestQueue.contains(options.url)) {
          requestQueue.remove(options.url);
        }
        Iterator<Options> iterator = waitOptionsQueue.iterator();
        while (iterator.hasNext()) {
          Options optionsWait = iterator.next();
          if (optionsWait.url.equals(options.url)) {
            // Waiters whose view has moved on to another URL are dropped without touching the
            // view.
            if (getTag(optionsWait))
              optionsWait.imageView.setImageResource(optionsWait.failImage);
            iterator.remove();
          }
        }
      }
    };

    // 是否为本地图片
    if (isResourceUrl(options.url) || isLocalUrl(options.url)) {
      // Resource and local sources skip the network: the success path runs with a null bitmap and
      // compressBitmap decodes straight from options.url.
      volleySuccessCallback.run(null);
    }
    // 是否为网络图片
    else if (isHttpUrl(options.url)) {
      HTTP.http("image", "get", options.url, "", volleySuccessCallback, volleyErrorCallback);
    } else {
      // A URL of none of the three kinds fails at once, which also releases its requestQueue entry
      // and its waiters.
      volleyErrorCallback.run(null);
    }
  }

  // =======================================================================
  // 图片缓存
  // =======================================================================

  private static void compressCache(final Bitmap bitmap, final Options options, final Callback callback) {
    // Decoding runs off the handler; the cache is checked again first, so a bitmap stored by
    // another request for this key is reused. Either way the callback runs through handler.post.
    Common.async(new Callback() {
      @Override
      synchronized public void run() {
        String key = getCacheKey(options.url);
        final Bitmap cache = (Bitmap) Cache.getCache(key);
        if (cache != null) {
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.run(cache);
            }
          });
        } else {
          // The result is cached under the full URL's key before the callback, so getCache finds
          // it on the next request.
          final Bitmap result = compressBitmap(bitmap, options);
          Cache.setCache(key, result);
          handler.post(new Runnable() {
            @Override
            public void run() {
              callback.run(result);
            }
          });
        }
      }
    });
  }

  // =======================================================================
  // 压缩图片
  // =======================================================================

  public static Bitmap compressBitmap(Bitmap inputBitmap) {
    // With default Options there is no radius and no scale size, and neither auto flag is set, so
    // the box falls back to the full screen.
    return compressBitmap(inputBitmap, new Options());
  }

  /**
   * Decodes a resource id or local file path; other URLs give null.
   */
  public static Bitmap compressBitmap(String url) {
    Options options = new Options();
    options.url = url;
    return compressBitmap(null, options);
  }

  /**
   * Decodes in two passes, bounds first to pick inSampleSize against a target box, then the
   * pixels, then optional corner rounding. It returns null unless the source is a resource, an
   * existing local file or an in-memory bitmap, and returns the cached bitmap for options.url when
   * one exists.
   */
  private static Bitmap compressBitmap(Bitmap inputBitmap, Options options) {
    Bitmap bitmap = null;
    boolean resourceUrl = isResourceUrl(options.url);
    boolean localUrl = isLocalUrl(options.url);
    boolean memoryBit = inputBitmap != null ? true : false;
    if (!(resourceUrl || localUrl || memoryBit))
      return null;
    bitmap = (Bitmap) Cache.getCache(getCacheKey(options.url));
    if (bitmap != null)
      return bitmap;
    Resources resources = context.getResources();

    byte[] bytes = null;

    // 获取大小
    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
    bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 默认为8888
    int scaleWidth = options.scaleWidth;
    int scaleHeight = options.scaleHeight;
    // Bounds are always decoded so the size test below can pick inSampleSize. The box is derived
    // only when a scale size is missing.
    bitmapOptions.inJustDecodeBounds = true;
    if (resourceUrl) {
      bitmap = BitmapFactory.decodeResource(resources, Integer.parseInt(options.url), bitmapOptions);
    } else {
      try {
        if (localUrl) {
          bitmap = BitmapFactory.decodeFile(options.url, bitmapOptions);
        } else if (memoryBit) {
          ByteArrayOutputStream baos = new ByteArrayOutputStream();
          // An in-memory bitmap has no file to read bounds from, so it is encoded to PNG bytes,
          // where the quality value has no effect; the bytes are kept for the second pass.
          inputBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
          bytes = baos.toByteArray();
          bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);
        }
      } catch (java.lang.OutOfMemoryError e) {

      }
    }
    if (scaleWidth == 0 || scaleHeight == 0) {
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      if (options.autoHeight) {
        scaleWidth = displayMetrics.widthPixels;
        // Example: autoHeight, screen width 1080 and bounds 800x600 give 600/800*1080 = 810, a
        // 1080x810 box.
        scaleHeight = Math.round((float) bitmapOptions.outHeight / (float) bitmapOptions.outWidth * scaleWidth);
      } else if (options.autoWidth) {
        scaleHeight = displayMetrics.heightPixels;
        scaleWidth = Math.round((float) bitmapOptions.outWidth / (float) bitmapOptions.outHeight * scaleHeight);
      }
      // With neither auto flag set, or a derived side of 0, the box is the full screen.
      if (scaleWidth == 0 || scaleHeight == 0) {
        scaleWidth = displayMetrics.widthPixels;
        scaleHeight = displayMetrics.heightPixels;
      }
    }
    // 获取缩放比例
    bitmapOptions.inSampleSize = Math.round((float) bitmapOptions.inTargetDensity / bitmapOptions.inDensity);
    // Example: 2000x1000 bounds against a 1080x1920 box give round(1.85) = 2 and round(0.52) = 1,
    // so 2 is added to the density-based start value.
    if (bitmapOptions.outWidth > scaleWidth || bitmapOptions.outHeight > scaleHeight) {
      int widthScale = Math.round((float) bitmapOptions.outWidth / scaleWidth);
      int heightScale = Math.round((float) bitmapOptions.outHeight / scaleHeight);
      bitmapOptions.inSampleSize += Math.max(widthScale, heightScale);
    }
    // 载入图片
    bitmapOptions.inJustDecodeBounds = false;
    bitmapOptions.inPurgeable = true;
    bitmapOptions.inInputShareable = true;
    if (resourceUrl) {
      bitmap = BitmapFactory.decodeResource(resources, Integer.parseInt(options.url), bitmapOptions);
    } else {
      try {
        if (localUrl) {
          bitmap = BitmapFactory.decodeFile(options.url, bitmapOptions);
        } else if (memoryBit) {
          // 尚未转换为字节时
          if (bytes == null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            inputBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
            bytes = baos.toByteArray();
          }
          bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bitmapOptions);
        }
      } catch (java.lang.OutOfMemoryError e) {

      }
    }
    try {
      // If rounding runs out of memory, the unrounded bitmap is returned.
      bitmap = radiusBitmap(options, bitmap);
    } catch (java.lang.OutOfMemoryError e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  // =======================================================================
  // Options
  // =======================================================================

  public static class Options implements Serializable {
    /**
     * The target view; it also carries the URL tag that decides whether a result may be shown.
     */
    public ImageView imageView;
    public String url;
    /**
     * Optional resource id or local path decoded as a preview while the full url loads; other
     * values are not used as a preview.
     */
    public String preUrl;
    /**
     * Corner radius in bitmap pixels for radiusBitmap; 0 keeps square corners.
     */
    public int radius;
    /**
     * waitImage shows while a request runs, failImage on failure or an empty URL; both are
     * package-private, so only this package can change them.
     */
    int waitImage = R.drawable.common_drawable_pictures_no;
    int failImage = R.drawable.common_drawable_pictures_no;
    /**
     * Target decode box in pixels; when either side is 0, compressBitmap derives the box from the
     * screen.
     */
    public int scaleWidth = 0;
    public int scaleHeight = 0;
    /**
     * Size the view to the bitmap's ratio in fitScale and shape the derived box in compressBitmap;
     * autoHeight takes priority when both are set.
     */
    public boolean autoWidth = false;
    public boolean autoHeight = false;
  }

}
