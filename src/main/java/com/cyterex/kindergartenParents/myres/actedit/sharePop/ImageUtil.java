/*
 * Helpers that decode a drawable resource into a Bitmap, turn a material id into a normal, small
 * or big image URL through MaterialUtils, and take the last path segment of a URL as a file name.
 */
package com.cyterex.kindergartenParents.myres.actedit.sharePop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyterex.kindergartenParents.utils.MaterialUtils;

/**
 * 图片工具：资源图片解码，素材短路径转图片地址。
 */
public class ImageUtil {

    //读取本地资源的图片
    public static Bitmap readBitMap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    //原图地址
    public static String getURL(String materialId) {
        return MaterialUtils.getImageUrlByMaterialId(materialId, MaterialUtils.PicType.normal);
    }

    //小图地址
    public static String getURL_small(String materialId) {
        return MaterialUtils.getImageUrlByMaterialId(materialId, MaterialUtils.PicType.small);
    }

    //大图地址
    public static String getURL_big(String materialId) {
        return MaterialUtils.getImageUrlByMaterialId(materialId, MaterialUtils.PicType.big);
    }

    //地址最后一段，作为保存的文件名
    public static String getURLToEnd(String url) {
        // A null URL gives an empty name rather than throwing.
        if (url == null) {
            return "";
        }
        String name = url.trim();
        // The query string is cut first, so a part after '?' never ends up in the file name.
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Example: " a/b/c.jpg?x=1 " is trimmed, cut to "a/b/c.jpg" and yields "c.jpg"; a string
        // with no '/' comes back whole, because lastIndexOf gives -1 and the substring starts at
        // 0.
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
