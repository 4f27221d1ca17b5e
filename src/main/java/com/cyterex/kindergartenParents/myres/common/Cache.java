package com.cyterex.kindergartenParents.myres.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 缓存中心<br><br>
 * setCache():把缓存同时缓存到内存和磁盘<br>
 * getCache():读取缓存时首先读内存，如果没有，再读取磁盘缓存，如果有则同时缓存到内存<br>
 * clearCacheRegEx():清除相关正则缓存<br>
 * clearCache():删除相关缓存<br>
 * clearCache():清除所有缓存<br>
 * <i>不推荐操作内存缓存、推荐操作总缓存接口<i/><br>
 * <i>不推荐操作磁盘缓存、未实现读取缓存时自动加载到内存<i/><br><br>
 *
 * <i>图片缓存使用键名"^image_[\s\S]*"<i/><br>
 * <i>String缓存使用键名"^json_[\s\S]*"<i/><br>
 * <i>需转换类型的数据缓存增加键名"^json_[\s\S]*"，使用String缓存JSONObject<i/><br>
 * <i>建议除图片缓存外所有缓存均使用String<i/><br>
 *
 */
@SuppressLint("NewApi")
public class Cache {

    private static LruCache<String, Object> memoryCache;

    private static DiskLruCache diskCache;

    static {
        // Runs once at class load. Memory is set up first and on its own, so it exists even if
        // opening the disk cache fails.
        initMemoryCache();
        initDiskCache();
    }

    /*--- 缓存接口 ---*/

    /**
     * 设置缓存接口
     *
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void setCache(String key, Object value) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<缓存设置 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<缓存设置 end>>>>>>>>>>");

        // 先设置磁盘再设置内存
        try {
            // Disk is written before memory. A disk failure is only logged and the value still
            // goes into memory, so callers see it until eviction or restart.
            setDiskCache(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMemoryCache(key, value);
    }

    /**
     * 获取缓存接口
     *
     * @return Object——图片缓存为Bitmap，json缓存为String
     * @note 图片缓存和正则转换类型的缓存必须先判断null，否则报异常
     */
    @SuppressWarnings("UnusedDeclaration")
    public static Object getCache(String key) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<缓存读取 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<缓存读取 end>>>>>>>>>>");

        Object value = null;

        // 先读取内存，内存读取不到就读取磁盘
        value = getMemoryCache(key);
        if (value == null) {
            try {
                // A disk hit is copied into memory so the next read of the same key skips
                // decoding.
                if ((value = getDiskCache(key)) != null) {
                    setMemoryCache(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * 清除相关正则缓存接口
     *
     * @eg 可以清除在key中包含有"***"的缓存
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void clearCacheRegEx(String RegEx) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<正则缓存清除 Begin>>>>>>>>>>\nkey：" + RegEx + "\n<<<<<<<<<<正则缓存清除 end>>>>>>>>>>");

        try {
            // The loop walks a snapshot copy, so removing entries inside it does not disturb the
            // iteration.
            for (Map.Entry<String, Object> entry : memoryCache.snapshot().entrySet()) {
                String key = entry.getKey();
                // String.matches needs the whole key to match, so a "contains" pattern must be
                // written like ".*abc.*".
                if (key.matches(RegEx)) {
                    memoryCache.remove(key);
                    diskCache.remove(key);
                }
            }
            // Entries kept only on disk (after a restart or a memory eviction) are found by their
            // file names, which are the key followed by ".0".
            for (String name : diskCache.getDirectory().list()) {
                if (name.endsWith(".0") && name.substring(0, name.length() - 2).matches(RegEx)) {
                    diskCache.remove(name.substring(0, name.length() - 2));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除相关缓存接口
     *
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void clearCache(String key) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<缓存清除 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<缓存清除 end>>>>>>>>>>");

        // 先清除磁盘再清除内存
        try {
            clearDiskCache(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearMemoryCache(key);
    }

    /**
     * 清除全部缓存接口
     *
     */
    @SuppressWarnings("UnusedDeclaration")
    public static void clearCache() {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<缓存清除>>>>>>>>>>");

        // 先清除磁盘再清除内存
        try {
            clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearMemoryCache();
    }

    /*--- 缓存方法 ---*/

    /**
     * 初始化内存缓存区(只能初始化一次)
     */
    private static void initMemoryCache() {
        int maxMemory = (int)Runtime.getRuntime().maxMemory();
        // The limit is in bytes because sizeOf returns bytes. For example, a 256 MB heap gives
        // 268435456 / 8 = 33554432 bytes.
        int CACHE_SIZE = maxMemory / 8;
        memoryCache = new LruCache<String, Object>(CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Object value) {
                // Values that are neither Bitmap nor String weigh 0, so they never push other
                // entries out.
                int size = 0;
                if (value instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap)value;
                    // For example, a 100x100 ARGB_8888 bitmap has 400 row bytes × 100 rows = 40000
                    // bytes.
                    size = bitmap.getRowBytes() * bitmap.getHeight();
                } else if (value instanceof String) {
                    String string = (String)value;
                    // This counts bytes in the default charset, not chars. Under UTF-8 a
                    // 3-character Chinese string weighs 9.
                    size = string.getBytes().length;
                }
                return size;
            }
        };
    }

    /**
     * 设置内存缓存
     */
    public static void setMemoryCache(String key, Object value) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<内存缓存设置 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<内存缓存设置 end>>>>>>>>>>");
        memoryCache.put(key, value);
    }

    /**
     * 获取内存缓存
     */
    public static Object getMemoryCache(String key) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<内存缓存读取 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<内存缓存读取 end>>>>>>>>>>");
        return memoryCache.get(key);
    }

    /**
     * 清除内存缓存
     */
    public static void clearMemoryCache(String key) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<内存缓存清除 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<内存缓存清除 end>>>>>>>>>>");
        memoryCache.remove(key);
    }

    /**
     * 清除全部内存缓存
     */
    public static void clearMemoryCache() {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<内存缓存清除>>>>>>>>>>");
        memoryCache.evictAll();
    }

    /**
     * 初始化磁盘缓存区(只能初始化一次)
     */
    private static void initDiskCache() {
        try {
            File diskCacheDir = getDiskCacheDir();
            // DiskLruCache drops existing entries when this version differs from the one it was
            // opened with, so each app upgrade starts with an empty disk cache.
            int appVersion = getAppVersion();
            // Each entry has one stream, and every read and write here uses index 0.
            int valueCount = 1;
            // 10 × 1024 × 1024 = 10485760 bytes; least recently used entries are evicted past
            // this.
            long CACHE_SIZE = 10 * 1024 * 1024;
            diskCache = DiskLruCache.open(diskCacheDir, appVersion, valueCount, CACHE_SIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取磁盘缓存地址
     */
    private static File getDiskCacheDir() {

        File result;

        Context context = Application.getContext();
        // The external cache dir is used only while that storage is mounted; otherwise the
        // internal cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            result = new File(context.getExternalCacheDir().getPath());
        } else {
            result = new File(context.getCacheDir().getPath());
        }

        return result;
    }

    /**
     * 获取当前版本号
     */
    private static int getAppVersion() {

        // Stays 0 if the package lookup fails.
        int result = 0;

        Context context = Application.getContext();
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置磁盘缓存
     */
    public static void setDiskCache(String key, Object value) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<磁盘缓存设置 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<磁盘缓存设置 end>>>>>>>>>>");

        int index = 0;
        try {
            DiskLruCache.Editor editor = diskCache.edit(key);
            OutputStream outputStream = editor.newOutputStream(index);
            boolean committed = false;
            try {
                if (value instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap)value;
                    // PNG is lossless, so the quality 100 is ignored and alpha is kept in the
                    // stored file.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } else if (value instanceof String) {
                    String string = (String)value;
                    // Written with the default charset, which getDiskCache uses again when reading
                    // back.
                    outputStream.write(string.getBytes());
                }
                outputStream.flush();
                // The entry becomes visible to get() only after commit.
                editor.commit();
                committed = true;
            } finally {
                outputStream.close();
                if (!committed) {
                    editor.abort();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取磁盘缓存接口
     *
     * @return Object——图片缓存和正则转换类型的缓存必须先判断null，否则报异常
     */
    public static Object getDiskCache(String key) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<磁盘缓存读取 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<磁盘缓存读取 end>>>>>>>>>>");

        Object result = null;

        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot != null) {
                int index = 0;
                InputStream inputStream = snapshot.getInputStream(index);
                try {
                    // The key prefix, not the stored bytes, picks the decoder. A key with neither
                    // prefix reads back as null even when a disk entry exists.
                    if (key.matches("^image_[\\s\\S]*")) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        // 2 bytes per pixel instead of 4 halves the decoded bitmap's memory, at
                        // the cost of alpha.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inPurgeable = true;
                        options.inInputShareable = true;
                        result = BitmapFactory.decodeStream(inputStream, null, options);
                    } else if (key.matches("^json_[\\s\\S]*")) {
                        // An empty entry gives an empty string, not null.
                        result = new String(toByteArray(inputStream));
                    }
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 清除磁盘缓存
     */
    public static void clearDiskCache(String key) {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<磁盘缓存清除 Begin>>>>>>>>>>\nkey：" + key + "\n<<<<<<<<<<磁盘缓存清除 End>>>>>>>>>>");

        try {
            diskCache.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有磁盘缓存
     */
    public static void clearDiskCache() {
        Log.d(Cache.class.getSimpleName(), "<<<<<<<<<<磁盘缓存清除>>>>>>>>>>");

        try {
            // delete() removes every file in the cache directory and closes the cache.
            diskCache.delete();
            initDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the contents of an <code>InputStream</code> as a <code>byte[]</code>.
     * <p/>
     * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
     *
     * @param input the <code>InputStream</code> to read from
     * @return the requested byte array
     * @throws IOException if an I/O error occurs
     */
    @SuppressWarnings("NullableProblems")
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Copy bytes from an <code>InputStream</code> to an <code>OutputStream</code>.
     * <p/>
     * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
     * <p/>
     * Large streams (over 2GB) will return a bytes copied value of <code>-1</code> after the copy has completed since the correct number of bytes cannot be returned as
     * an int. For large streams use the <code>copyLarge(InputStream, OutputStream)</code> method.
     *
     * @param input  the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied, or -1 if &gt; Integer.MAX_VALUE
     * @throws IOException if an I/O error occurs
     */
    @SuppressWarnings("SameParameterValue")
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLarge(input, output);
        // A count above Integer.MAX_VALUE cannot fit an int, so -1 marks overflow. The bytes are
        // still fully copied.
        if (count > Integer.MAX_VALUE) {
            return -1;
        }
        return (int)count;
    }

    /**
     * Copy bytes from a large (over 2GB) <code>InputStream</code> to an <code>OutputStream</code>.
     * <p/>
     * This method buffers the input internally, so there is no need to use a <code>BufferedInputStream</code>.
     * <p/>
     * The buffer size is 4096 bytes.
     *
     * @param input  the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws IOException if an I/O error occurs
     */
    public static long copyLarge(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[4096];
        long count = 0;
        int n;
        // read returns -1 only at end of stream. An empty stream copies 0 bytes.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
